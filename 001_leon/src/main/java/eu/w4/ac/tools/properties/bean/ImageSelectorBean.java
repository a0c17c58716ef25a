/*
 * Edits an image reference held in a text item through a form made of an icon preview, a file
 * field and two whole-number width and height fields. setViewComponent builds the form, registers
 * the bean as a demand listener on the view manager and fills the widgets through setLabel. When
 * the file, width or height field raises a demand, demandPerformed rebuilds the value with
 * getLabel, pushes it back through setLabel, writes it into the text item and reports it through
 * valueChanged. setLabel reads the area's environment, so it only works after setViewComponent has
 * set it.
 */
package eu.w4.ac.tools.properties.bean;

import eu.w4.ac.util.StudioUtils;

import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyFieldItem;
import leon.view.LyFile;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyIcon;
import leon.view.LyNumber;
import leon.view.LyText;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;

import org.eclipse.swt.widgets.Composite;

/**
 * The Class ImageSelectorBean.
 */
public class ImageSelectorBean extends PropertyBean
{
    /** The Constant FORM_FIELD_IMAGE. */
    public static final String FORM_FIELD_IMAGE = "formfield_image";

    /** The Constant FORM_FIELD_IMAGE_FILE. */
    public static final String FORM_FIELD_IMAGE_FILE = "formfield_image_file";

    /** The Constant FORM_FIELD_IMAGE_WIDTH. */
    public static final String FORM_FIELD_IMAGE_WIDTH = "formfield_image_width";

    /** The Constant FORM_FIELD_IMAGE_HEIGHT. */
    public static final String FORM_FIELD_IMAGE_HEIGHT = "formfield_image_height";

    /** The text. */
    LyText _text;

    /** The file. */
    LyFile _file;

    /** The icon. */
    LyIcon _icon;

    /** The image width. */
    LyNumber _imageWidth;

    /** The image height. */
    LyNumber _imageHeight;

    /**
     * Instantiates a new image selector bean.
     */
    public ImageSelectorBean()
    {

    }

    /**
     * Instantiates a new image selector bean.
     * 
     * @param fieldItem the field item
     * @param parent the parent
     */
    public ImageSelectorBean( LyFieldItem fieldItem, Composite parent )
    {
        super( fieldItem, parent );
    }

    @Override
    public void setViewComponent( LyFieldItem item )
    {
        super.setViewComponent( item );
        _text = (LyText) item;
        // _initialValue keeps the text item's label as it was when the bean was attached.
        _initialValue = _text.getLabel();
        _area = new LyArea();
        LyForm form = new LyForm( "image_form" );
        form.setBorder( false );
        LyFormField iconField = new LyFormField( FORM_FIELD_IMAGE );
        LyFormField fileField = new LyFormField( FORM_FIELD_IMAGE_FILE );
        LyFormField widthField = new LyFormField( FORM_FIELD_IMAGE_WIDTH );
        LyFormField heightField = new LyFormField( FORM_FIELD_IMAGE_HEIGHT );
        // The icon starts with the raw label as both its label and its image; the setLabel call at
        // the end replaces the image with the resolved one.
        _icon = new LyIcon( _text.getLabel(), _text.getLabel() );
        _icon.setWidth( 250 );
        _icon.setHeight( 250 );
        _file = new LyFile();
        _imageWidth = new LyNumber();
        _imageHeight = new LyNumber();
        // Width and height accept only whole numbers from 1 to 1280.
        _imageWidth.setVMin( 1.0 );
        _imageWidth.setVMax( 1280.0 );
        _imageWidth.setDecimals( 0 );
        _imageHeight.setVMin( 1.0 );
        _imageHeight.setVMax( 1280.0 );
        _imageHeight.setDecimals( 0 );
        form.addFormField( iconField );
        form.addFormField( fileField );
        form.addFormField( widthField );
        form.addFormField( heightField );
        iconField.setFieldItem( _icon );
        fileField.setFieldItem( _file );
        widthField.setFieldItem( _imageWidth );
        heightField.setFieldItem( _imageHeight );
        _area.addPanel( form );
        LyEnvironment environment = _text.getEnvironment();
        _area.setBorder( LyAreaBase.Border.OUT );
        LyViewManager vm = (LyViewManager) environment.getViewManager();
        // This registration lets demandPerformed receive demands from the form fields;
        // PropertyBean.free removes it again.
        vm.addDemandListener( this );
        _area.setController( getId() );
        _area.setEnvironment( environment );
        // This call must come after setEnvironment, because setLabel reads the environment from
        // _area.
        setLabel( _text.getLabel() );
    }

    /**
     * Sets the label.
     * 
     * @param label the new label
     */
    public void setLabel( String label )
    {
        LyEnvironment environment = _area.getEnvironment();
        if ( label == null )
        {
            // A null label is treated as empty, so the environment lookups below always get a
            // string.
            label = "";
        }
        String path = environment.getPathWithoutSize( label );
        int[] size = environment.getImageSize( label, false );
        String image = StudioUtils.getImageFromApplication( path, _text.getRootController() );
        String height = null;
        String width = null;
        if ( size != null )
        {
            // Example: size {32, 16} gives width "32" and height "16" and appends the
            // environment's size info for 32 by 16 to the image string; size {0, 0} sets both
            // fields to "0" and appends nothing.
            width = "" + size[0];
            height = "" + size[1];
            if ( size[0] > 0 && size[1] > 0 )
            {
                image += environment.getImageSizeInfo( size[0], size[1] );
            }
        }
        _icon.setLabel( path );
        _icon.setImage( image );
        _file.setLabel( path );
        _imageWidth.setLabel( width );
        _imageHeight.setLabel( height );
        LyFormField widthField = (LyFormField) _imageWidth.getParent();
        // The width field is enabled only when a size was found and its second entry, the height,
        // is positive; the height field is never toggled here.
        widthField.setEnabled( size != null && size[1] > 0 );
    }

    /**
     * Gets the label.
     * 
     * @return the label
     */
    public String getLabel()
    {
        // Rebuilds the value from the widgets: the file field's path, with size info from the
        // width and height fields appended when the parsed height is positive. A null file label
        // is returned as null.
        String label = _file.getLabel();
        if ( label != null )
        {
            LyEnvironment environment = _area.getEnvironment();
            String width = _imageWidth.getLabel();
            String height = _imageHeight.getLabel();
            String sizeInfo = null;
            // Both strings are parsed with LyTools.intFromString; only h is checked, so w is
            // passed on as parsed.
            int w = LyTools.intFromString( width );
            int h = LyTools.intFromString( height );
            if ( h > 0 )
            {
                sizeInfo = environment.getImageSizeInfo( w, h );
            }
            if ( sizeInfo != null )
            {
                label += sizeInfo;
            }
        }
        return label;
    }

    /* (non-Javadoc)
     * @see leon.view.event.LyDemandListener#demandPerformed(leon.view.event.LyDemand)
     */
    @Override
    public void demandPerformed( LyDemand demand )
    {
        String label = null;
        if ( ImageSelectorBean.FORM_FIELD_IMAGE_FILE.equals( demand.getSource() ) )
        {
            // getLabel must run before setLabel, because setLabel overwrites the file, width and
            // height widgets from the value.
            label = getLabel();
            setLabel( label );
            _text.setLabel( label );
            valueChanged( label );
        }
        else if ( ImageSelectorBean.FORM_FIELD_IMAGE_WIDTH.equals( demand.getSource() ) || ImageSelectorBean.FORM_FIELD_IMAGE_HEIGHT.equals( demand.getSource() ) )
        {
            // This is the same update as for the file field, so a changed width or height is
            // folded into the stored value.
            label = getLabel();
            setLabel( label );
            _text.setLabel( label );
            valueChanged( label );
        }
    }
}
