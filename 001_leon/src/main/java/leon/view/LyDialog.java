/*
 * Dialog component whose constructors pass the id or parsed node to LyDialogBase, then attach the
 * given or the node's environment.
 */
package leon.view;

import leon.misc.LyEnvironment;

/**
 * DIALOG
 **/

public class LyDialog extends LyDialogBase {

    /**
     * @exclude from jdoc
     */
    public static final String __VERSION = "$Id$";

    protected LyDialog() {
    }

    public LyDialog(String id, LyEnvironment environment) {
	super(id);
	setEnvironment(environment);
    }

    protected LyDialog(LyViewNode node) {
	super(node);
	setEnvironment(node.getEnvironment());
    }
}
