package eu.w4.ac.tools.properties.bean;

import eu.w4.ae.view.swt.LySwtArea;
import eu.w4.ae.view.swt.LySwtComponent;
import eu.w4.ae.view.swt.LySwtViewManager;

import java.awt.Component;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyViewManager;
import leon.view.beaninterface.LyFieldBeanInterface;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyDemand;
import leon.view.event.LyDemandListener;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.graphic.LyGraphicalFieldItem;
import leon.view.setinterface.LyFreeInterface;
import leon.view.win.swing.LySwingComponent;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * Generic bean for properties.
 * 
 */
public abstract class PropertyBean implements LyGraphicalFieldItem, LySwtComponent, LySwingComponent, LyFreeInterface, LyFieldBeanInterface, LyDemandListener, LyEventTransmitter
{
    /**
     * The contained area managed by the bean.
     */
    protected LyArea _area;
    /**
     * The item managed by the bean.
     */
    protected LyFieldItem _item;
    /**
     * The id of the bean, used as controller id of its view elements.
     */
    String _id;
    /**
     * The transmitter used to throw LyActionEvent. LyAction Event are used
     * when a value changed to throw to Leon model the change result.
     */
    protected LyActionTransmitter _actionTransmitter;
    /**
     * The initial value.
     */
    protected String _initialValue;
    /**
     * SWT parent.
     */
    protected Composite _parent;
    /**
     * SWT widget managed by the bean.
     */
    protected Widget _widget;
    /**
     * AWT component managed by the bean.
     */
    Component _component;
    /**
     * Counter used to generate unique bean ids.
     */
    public static long _nextId = 0;

    /**
     * Instantiates a new property bean and make generate id.
     */
    public PropertyBean()
    {
        // Id is the simple class name plus a counter shared by all subclasses, e.g.
        // "ImageSelectorBean_0", then "PropertyJavaBean_1".
        String name = getClass().getName();
        int index = name.lastIndexOf( '.' );
        if( index >= 0 )
        {
            name = name.substring( index + 1 );
        }
        _id = name + '_' + _nextId++;
    }

    /**
     * Instantiates a new property bean and make generate id.
     * 
     * @param fieldItem the field item
     * @param parent the parent
     */
    public PropertyBean( LyFieldItem fieldItem, Composite parent )
    {
        // this() must run first: subclasses use getId() and _parent inside setViewComponent. It
        // runs before any subclass constructor body.
        this();
        _parent = parent;
        setViewComponent( fieldItem );
    }

    /**
     * Gets the id associated to the bean.
     * 
     * @return the id
     */
    public final String getId()
    {
        return _id;
    }

    /**
     * Frees the bean, its area and its demand listener registration.
     */
    public void free()
    {
        // Registration is removed through the bound item's environment. Without a bound item there
        // is nothing to remove.
        if( _item != null )
        {
            LyEnvironment env = _item.getEnvironment();
            LyViewManager vm = (LyViewManager) env.getViewManager();
            vm.removeDemandListener( this );
        }
        // Guards against freeing the area twice.
        if( _area != null && ! _area.isFreed() )
        {
            _area.free();
        }
        _component = null;
        _widget = null;
        _parent = null;
    }

    /* (non-Javadoc)
     * @see leon.view.event.LyDemandListener#demandPerformed(leon.view.event.LyDemand)
     */
    public void demandPerformed( LyDemand demand )
    {
      
    }

    /* (non-Javadoc)
     * @see leon.view.event.LyEventTransmitter#getActionTransmitter()
     */
    public LyActionTransmitter getActionTransmitter()
    {
        // Created lazily. Until this is first called, valueChanged sends nothing.
        if( _actionTransmitter == null )
        {
            _actionTransmitter = new LySimpleActionTransmitter();
        }
        return _actionTransmitter;
    }

    /* (non-Javadoc)
     * @see leon.view.event.LyEventTransmitter#getSelectionTransmitter()
     */
    public LySelectionTransmitter getSelectionTransmitter()
    {
        // This bean sends no selection events.
        return null;
    }

    /**
     * Value changed. Generate a LyActionEvent to Leon model to update the value.
     * 
     * @param value the value
     */
    protected void valueChanged( String value )
    {
        if( _actionTransmitter != null )
        {
            _actionTransmitter.processActionEvent( new LyActionEvent( this, null, value, 2 ) );
        }
    }

    /**
     * Sets the view component.
     * 
     * @param item the new view component
     */
    public void setViewComponent( LyFieldItem item )
    {
        _item = item;
    }

    /**
     * Gets the dependant view component.
     * 
     * @return the view component
     */
    public final LyComponent getViewComponent()
    {
        return _item;
    }

    /* (non-Javadoc)
     * @see leon.view.win.swing.LySwingComponent#getComponent()
     */
    public Component getComponent()
    {
        // Built once from the area's Swing view and cached. It stays null while no area exists.
        if( _component == null && _area != null )
        {
            LySwingComponent winComponent = (LySwingComponent) _area.getInternalView( true );
            _component = winComponent.getComponent();
        }
        return _component;
    }

    /* (non-Javadoc)
     * @see eu.w4.ae.view.swt.LySwtComponent#getWidget()
     */
    public Widget getWidget()
    {
        // Reuses the area's SWT view, or builds one under _parent. Requires _area and _item to be
        // set.
        if( _widget == null )
        {
            LySwtArea swtArea = (LySwtArea) _area.getInternalView( false );
            if( swtArea == null )
            {
                LySwtViewManager vm = (LySwtViewManager) _item.getEnvironment().getViewManager();
                swtArea = (LySwtArea) vm.buildInternalView( _area, _parent );
            }
            _widget = swtArea.getWidget();
        }
        return _widget;
    }
}
