package eu.w4.leon.appmodel.appdefault.behavior;

import leon.app.behavior.LySessionBehavior;

/**
 * The session behaviour of the workflow application model (w4_appmodel.jar): the base class of the
 * session behaviour that W4ModelToStudio generates for an application with workflow classes.
 */
public class W4SessionBehavior extends LySessionBehavior {
}
