/*
 * Lets a controller receive and expose the LyWorkSpace it works in; LyConsultController reads it
 * from its ancestors.
 */
package leon.control;

import leon.data.LyWorkSpace;

/**
 * Interface declaration for context.
 */
public interface LyContextInterface
{
    public final static String __VERSION =
	"$Id: LyContextInterface.java 28422 2010-11-03 12:03:38Z dev2 $";

    public boolean setContext(LyWorkSpace context);

    public LyWorkSpace getContext();
}
