package eu.w4.leon.appmodel.appdefault.behavior;

import leon.app.behavior.LyClassBehavior;

/**
 * The class behaviour of the workflow application model's task action w4_process_task: the base
 * class of the behaviours the studio generates for the actions made from it.
 */
public class W4TaskClassBehavior extends LyClassBehavior {
}
