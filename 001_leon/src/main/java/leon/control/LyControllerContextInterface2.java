/*
 * Extends the context lookup so that a parent can return a context chosen for the controller that
 * asks; LyConsultController uses this form when it is available.
 */
package leon.control;

import leon.data.LyContext;

/**
 *  Interface for publishing context.
 */
public interface LyControllerContextInterface2
	extends LyControllerContextInterface
{
    public final static String __VERSION =
	"$Id: LyControllerContextInterface2.java 28422 2010-11-03 12:03:38Z dev2 $";

    public LyContext getControllerContext(LyController controller);
}
