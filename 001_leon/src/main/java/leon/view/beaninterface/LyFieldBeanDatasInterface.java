package leon.view.beaninterface;

import java.util.Hashtable;

/**
 * Interface of a bean that receives the datas (parameters) of its field item.
 */
public interface LyFieldBeanDatasInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set datas
     * 
     * @param datas Datas of the field item
     */
    public void setDatas(Hashtable<String,String> datas);
}
