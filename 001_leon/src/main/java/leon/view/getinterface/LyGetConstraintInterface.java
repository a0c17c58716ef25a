package leon.view.getinterface;

import leon.view.LyConstraint;

/**
 * Get constraint interface.
 */
public interface LyGetConstraintInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id: LyGetConstraintInterface.java 28422 2010-11-03 12:03:38Z devuser $";

    /**
     * Get component constraint
     * 
     * @return Component constraint
     */
    public LyConstraint getConstraint();

}
