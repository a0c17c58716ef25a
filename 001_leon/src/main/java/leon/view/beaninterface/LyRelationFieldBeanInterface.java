package leon.view.beaninterface;

/**
 * Interface of a bean that views a relation.
 */
public interface LyRelationFieldBeanInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Select or unselect a link
     * 
     * @param i Index of the link
     * @param select true to select
     */
    public void selectLink(int i, boolean select);
}
