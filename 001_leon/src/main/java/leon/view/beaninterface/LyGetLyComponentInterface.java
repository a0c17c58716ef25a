package leon.view.beaninterface;

import leon.view.LyComponent;

/**
 * Interface of a bean that holds its own component.
 */
public interface LyGetLyComponentInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Get the component of the bean
     * 
     * @return Component
     */
    public LyComponent getLyComponent();
}
