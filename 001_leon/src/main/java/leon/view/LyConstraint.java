package leon.view;

/**
 * Constraint defines the location of the containing component within its parent.
 * 
 */
public class LyConstraint extends LyConstraintBase
{
public static final String __VERSION = "$Id: LyConstraint.java 28422 2010-11-03 12:03:38Z devuser $";

    public static final int DEFAULT_VALUE = -2;
    /**
     * Both values are negative and distinct from each other.
     */
    public static final int REMAINDER = -1;

    /**
     * Adds no state; all behaviour comes from LyConstraintBase.
     */
    public LyConstraint()
    {
        super();
    }

    protected LyConstraint(LyViewNode node)
    {
        super(node);
    }
}
