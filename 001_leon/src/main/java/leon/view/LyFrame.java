/*
 * A frame that takes its environment at construction, from the argument or from the view node, and
 * carries a root-frame flag. The flag is false unless setRootFrame changes it.
 */
package leon.view;

import leon.misc.LyEnvironment;

/**
 * FRAME
 **/

public class LyFrame extends LyFrameBase {

    /**
     * @exclude from jdoc
     */
    public static final String __VERSION = "$Id: LyFrame.java 28422 2010-11-03 12:03:38Z devuser $";

    protected boolean _isRootFrame;

    protected LyFrame() {
    }

    public LyFrame(String id, LyEnvironment environment) {
	super(id);
	setEnvironment(environment);
	_isRootFrame = false;
    }

     protected LyFrame(LyViewNode node) {
	 super(node);
	 setEnvironment(node.getEnvironment());
     }

    public void setRootFrame(boolean rootFrame) {
	_isRootFrame = rootFrame;
    }

    public boolean isRootFrame() {
	return _isRootFrame;
    }
}
