/*
 * Edits a text item through a copy, _text2, placed in a borderless form with a one-tool toolbar.
 * Demands whose source is the bean id come from the form field and copy the demand's value into
 * the original item. A demand from the tool writes the name last given to setComputeName into both
 * texts. The bean listens on the view manager of a new environment built over the item's
 * environment.
 */
package eu.w4.ac.tools.properties.bean;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;

import org.eclipse.swt.widgets.Composite;

/**
 * The Class PropertyJavaBean.
 */
public class PropertyJavaBean extends PropertyBean
{
    /** The text. */
    LyText _text;

    /** The text2. */
    LyText _text2;

    /** The toolbar. */
    LyToolBar _toolbar;

    /** The tool. */
    LyTool _tool;

    /** The compute name. */
    String _computeName;

    /**
     * Instantiates a new property java bean.
     */
    public PropertyJavaBean()
    {
        super();
    }

    /**
     * Instantiates a new property java bean.
     * 
     * @param fieldItem the field item
     * @param parent the parent
     */
    public PropertyJavaBean( LyFieldItem fieldItem, Composite parent )
    {
        super( fieldItem, parent );
        // This runs after the super constructor has already called setViewComponent; until
        // setComputeName is called, the tool sets both texts to null.
        _computeName = null;
    }

    @Override
    public void setViewComponent( LyFieldItem item )
    {
        super.setViewComponent( item );
        _text = (LyText) item;
        _area = new LyArea();
        _area.setBorder( LyAreaBase.Border.NONE );
        // One constraint, with no padding, spacing or fill, is shared by the area, the form and
        // the field.
        LyConstraint constraint = new LyConstraint();
        constraint.setCellPadding( 0 );
        constraint.setCellSpacing( 0 );
        constraint.setFill( LyConstraintBase.Fill.NONE );
        _area.setConstraint( constraint );
        LyForm form = new LyForm( "bean_form" );
        // Naming the field with the bean id makes its demands carry getId() as their source, which
        // demandPerformed matches.
        LyFormField field1 = new LyFormField( getId() );
        form.setBorder( false );
        form.setConstraint( constraint );
        field1.setConstraint( constraint );
        _text2 = new LyText();
        _text2.setLabel( _text.getLabel() );
        _text2.setNCols( _text.getNCols() );
        _text2.setNChars( _text.getNChars() );
        form.addFormField( field1 );
        field1.setFieldItem( _text2 );
        _area.addPanel( form );
        // The tool id getId() + "tool1" is the second source that demandPerformed checks.
        LyTool tool1 = new LyTool( getId() + "tool1", null );
        tool1.setImage( "GENERATE_NAME_FIELD" );
        tool1.setTooltip( "ACT_GENERATE_JAVANAME" );
        _toolbar = new LyToolBar();
        _toolbar.addTool( tool1 );
        _toolbar.setController( getId() );
        field1.setToolBar( _toolbar );
        LyEnvironment environment = new LyEnvironment( null, _text.getEnvironment(), false);
        LyViewManager vm = (LyViewManager) environment.getViewManager();
        vm.addDemandListener( this );
        _area.setController( getId() );
        _area.setEnvironment( environment );
    }

    /**
     * Sets the label.
     * 
     * @param label the new label
     */
    public void setLabel( String label )
    {
        _text2.setLabel( label );
    }

    /**
     * Gets the label.
     * 
     * @return the label
     */
    public String getLabel()
    {
        return _text2.getLabel();
    }

    /*
    * (non-Javadoc)
    * @see leon.view.event.LyDemandListener#demandPerformed(leon.view.event.LyDemand)
    */
    @Override
    public void demandPerformed( LyDemand demand )
    {
        String source = demand.getSource();
        // getSource() is assumed to be non-null; a null source would throw here.
        if( source.equals( getId() ) )
        {
            // The cast assumes that demands from the field are action demands.
            _text.setLabel( ( (LyActionDemand) demand ).getValue() );
        }
        else if( source.equals( getId() + "tool1" ) )
        {
            _text2.setLabel( _computeName );
            _text.setLabel( _computeName );
        }
    }

    /**
     * Sets the compute name.
     * 
     * @param name the new compute name
     */
    public void setComputeName( String name )
    {
        _computeName = name;
    }

    /**
     * Frees the bean and releases its text and toolbar.
     */
    @Override
    public void free()
    {
        // Superclass cleanup runs first, then the bean's own widget references are dropped.
        super.free();
        _text2 = null;
        _tool = null;
        _toolbar = null;
    }
}
