package leon.view.beaninterface;

import leon.view.LyFieldItem;
import leon.view.setinterface.LySetLabelInterface;

/**
 * Interface of a bean that replaces the view of a field item.
 */
public interface LyFieldBeanInterface extends LySetLabelInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Couples the bean with the field item it stands for
     * 
     * @param item Field item
     */
    public void setViewComponent(LyFieldItem item);
}
