/*
 * Declares how a controller supplies the LyContext that child controllers such as
 * LyConsultController look up.
 */
package leon.control;

import leon.data.LyContext;

/**
 * Interface for declaring context.
 */
public interface LyControllerContextInterface
{
    public final static String __VERSION =
	"$Id: LyControllerContextInterface.java 28422 2010-11-03 12:03:38Z dev2 $";

    public LyContext getControllerContext();
}
