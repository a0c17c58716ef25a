/*
 * Shows an image reference read-only: a bordered form with an icon preview and a non-editable
 * label carrying the raw value. setViewComponent builds the form from the label item, and setLabel
 * later refreshes both the label and the icon image resolved by StudioUtils against the item's
 * root controller. Unlike the selector bean, it registers no demand listener and sends no value
 * changes.
 */
package eu.w4.ac.tools.properties.bean;

import eu.w4.ac.util.StudioUtils;

import leon.view.LyArea;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyIcon;
import leon.view.LyLabel;

import org.eclipse.swt.widgets.Composite;

/**
 * The Class ImageViewerBean.
 */
public class ImageViewerBean extends PropertyBean
{

    /**
     * Instantiates a new image viewer bean.
     */
    public ImageViewerBean()
    {

    }

    /**
     * Instantiates a new image viewer bean.
     * 
     * @param fieldItem the field item
     * @param parent the parent
     */
    public ImageViewerBean( LyFieldItem fieldItem, Composite parent )
    {
        super( fieldItem, parent );
    }

    /** The text. */
    LyLabel _text;

    /** The label. */
    LyLabel _label;

    /** The icon. */
    LyIcon _icon;

    @Override
    public void setViewComponent( LyFieldItem item )
    {
        super.setViewComponent( item );
        _text = (LyLabel) item;
        // The image is resolved from the application before the icon is built, so the preview
        // shows it from the start.
        String image = StudioUtils.getImageFromApplication( _text.getLabel(), _text.getRootController() );
        _area = new LyArea();
        LyForm form = new LyForm( "image_form" );
        form.setBorder( true );
        LyFormField field = new LyFormField( "field_image" );
        _icon = new LyIcon( _text.getLabel(), image );
        _icon.setBorder( LyIcon.Border.SINGLE );
        field.setFieldItem( _icon );
        LyConstraint constraint = new LyConstraint();
        // The icon occupies one column and does not take the row's remainder, leaving room for the
        // value label beside it.
        constraint.setColSpan( 1 );
        constraint.setRemainder( false );
        field.setConstraint( constraint );
        form.addFormField( field );
        field = new LyFormField( "field_image_value" );
        _label = new LyLabel();
        _label.setLabel( _text.getLabel() );
        field.setFieldItem( _label );
        field.setEditable( false );
        constraint = new LyConstraint();
        constraint.setVAlign( LyConstraintBase.VAlign.MIDDLE );
        field.setConstraint( constraint );
        form.addFormField( field );
        _area.addPanel( form );
        _area.setEnvironment( _text.getEnvironment() );
    }

    /**
     * Sets the label.
     * 
     * @param label the new label
     */
    public void setLabel( String label )
    {
        // setViewComponent must have run first, because this method writes to _label and _icon and
        // reads _text.
        _label.setLabel( label );
        _icon.setLabel( label );
        String image = StudioUtils.getImageFromApplication( label, _text.getRootController() );
        _icon.setImage( image );
    }
}
