package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyBooleanCanvas;

import leon.view.LyBoolean;
import leon.view.LyFormField;
import leon.view.event.LyActionEvent;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.graphic.LyGraphicalBoolean;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetOptionalInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * Three-state field (empty, checked, unchecked) drawn by LyBooleanCanvas. The view's status holds
 * the value the caller set. When the view's not flag is set, the canvas shows the opposite of it.
 */
public class LySwtBoolean extends LySwtFieldItem implements LyGraphicalBoolean,LySetEditableInterface,
        LySetEnabledInterface,LySetOptionalInterface,LyGetValueInterface,SelectionListener
{
    static final public String     __VERSION = "$Id: LySwtBoolean.java 36232 2012-07-09 14:24:34Z jdoe $";
    LyBoolean                      _booleanView;

    protected Composite            _comp;
    protected boolean              _isEditable;
    protected boolean              _isEnable;

    /**
     * Class construction
     */
    public LySwtBoolean ( LyBoolean booleanViewComp , Composite parent )
    {
        // initialize must run before setContent, because setContent casts and configures _comp.
        super(booleanViewComp,parent);
        _booleanView = booleanViewComp;

        // create the boolean
        initialize(parent);

        // prepare the content to be displayed
        setContent();
    }

    /**
     * Creates the boolean canvas and adds the key listeners to it.
     */
    public void initialize ( Composite parent )
    {
        // create the listener of the boolean
        LySwtFormKeyHandler keyHandler = new LySwtFormKeyHandler(getActionTransmitter());
        // _comp is always a LyBooleanCanvas; every cast in this class relies on that.
        _comp = new LyBooleanCanvas(parent, SWT.NONE);
        ((LyBooleanCanvas)_comp).addKeyListener(keyHandler);
        ((LyBooleanCanvas)_comp).addTraverseListener(keyHandler);
    }

    /**
     * Prepare the content to be displayed
     */
    public void setContent ( )
    {
        // prepare image
        Image back =  getImage("LY_BOOLEAN_BACKGROUND");
        Image hoover = getImage("LY_BOOLEAN_BACKGROUND_HOOVER");
        Image empty = getImage("LY_BOOLEAN_EMPTY");
        Image trueV = getImage("LY_BOOLEAN_CHECKED");
        Image falseV = getImage("LY_BOOLEAN_UNCHECKED");

        // prepare text
        String labelEmpty = translate(_booleanView.getLabelEmpty());
        String labelChecked = translate(_booleanView.getLabelChecked());
        String labelUnchecked = translate(_booleanView.getLabelUnchecked());

        
        // prepare font
        Font font = getFont("LY_DEFAULT_FONT");

        // sets up informations
        ((LyBooleanCanvas)_comp).setImages(back,hoover,empty,falseV,trueV);
        ((LyBooleanCanvas)_comp).setLabels(labelEmpty,labelChecked,labelUnchecked);
        ((LyBooleanCanvas)_comp).setFont(font);

        // set the Optional status
        LyFormField parentFormField = (LyFormField)_booleanView.getParent();
        ((LyBooleanCanvas)_comp).setOptional(parentFormField.isOptional());

        ((LyBooleanCanvas)_comp).addSelectionListener(this);

        // set initial value
        if ( _booleanView.getStatus() == LyBoolean.Status.CHECKED )
        {
            // The initial value comes from the view's status. setValue writes the status back and
            // applies the not flag to the canvas.
            setValue(Boolean.TRUE);
        }
        else if ( _booleanView.getStatus() == LyBoolean.Status.EMPTY )
        {
            setValue(null);
        }
        else if ( _booleanView.getStatus() == LyBoolean.Status.UNCHECKED )
        {
            setValue(Boolean.FALSE);
        }
        // When an area background image exists, any explicit background color is cleared with
        // null.
        Image bgImage = (Image)getEnvironment().getImage("LY_AREA_BACKGROUND_IMAGE",null,false);
        if ( bgImage != null )
        {
            setBackground(null);
        }
    }

// ------------------------- Implementation of LySetEditableInterface -------------------------

    /**
     * Sets the editable status of the widget
     * @param status true for editable, false otherwise
     */
    public void setEditable ( boolean status )
    {
        // The canvas is enabled only when both editable and enabled are true. Both flags start
        // false, so it stays disabled until each setter has been called with true.
        _isEditable = status;
        ((LyBooleanCanvas)_comp).setEnabled(_isEditable && _isEnable);
    }

// ------------------------- Implementation of LySetEnabledInterface -------------------------

    /**
     * Sets the enabled status of the widget
     * @param status true for enable, false otherwise
     */
    public void setEnabled ( boolean status )
    {
    	// Same combined rule as setEditable; each setter stores its own flag and recomputes.
    	_isEnable = status;
        ((LyBooleanCanvas)_comp).setEnabled(status && _isEditable);
    }

// ------------------------- Implementation of LySetOptionalInterface -------------------------

    /**
     * Sets the optional status of the widget
     * @param status true for an optional widget, false otherwise
     */
    public void setOptional ( boolean status )
    {
        ((LyBooleanCanvas)_comp).setOptional(status);
    }

// ------------------------- Implementation of LyGraphicalBoolean -------------------------

    /**
     * Sets the current status of the widget
     * @param status the status of the value
     */
    public void setStatus ( LyBoolean.Status status )
    {
        if ( status == LyBoolean.Status.EMPTY )
        {
            setValue(null);
        }
        else if ( status == LyBoolean.Status.CHECKED )
        {
            setValue(Boolean.TRUE);
        }
        else if ( status == LyBoolean.Status.UNCHECKED )
        {
            setValue(Boolean.FALSE);
        }
    }

    /**
     * Indicates whether the boolean is empty, set to true or set to false
     * @return null is the button is empty, Boolean.TRUE or Boolean.FALSE otherwise
     */
    public Boolean getBooleanValue ( )
    {
        // Maps the canvas value back through the not flag. With not set, canvas TRUE gives FALSE
        // and canvas FALSE gives TRUE; null stays null either way.
        Boolean value = ((LyBooleanCanvas)_comp).getValue();
        boolean not = _booleanView.isNot();

        if ( value == null )
        {
            return null;
        }
        else if ( value.booleanValue() )
        {
            return (not == true)?Boolean.FALSE:value;
        }
        else
        {
            return (not == true)?Boolean.TRUE:value;
        }
    }

    /**
     * For a LyBoolean, the value corresponds to the status which can be EMPTY, CHECKED or UNCHECKED.
     */
    public String getValue ( )
    {
        // Returns the string form of the view's status, not the canvas value.
        return _booleanView.getStatus().toString();
    }

    /**
     * Sets the value.
     * @param value the new value
     */
    public void setValue (Boolean value )
    {
        // The status follows the given value, and the canvas gets it inverted when not is set.
        // Example: not set and setValue(TRUE) gives status CHECKED and canvas FALSE. null gives
        // status EMPTY and a null canvas value.
        boolean not = _booleanView.isNot();
        Boolean result = null;
        LyBoolean.Status status = LyBoolean.Status.EMPTY;

        if ( value == null )
        {
            ((LyBooleanCanvas)_comp).setValue(null);
        }
        else if ( value.booleanValue() )
        {
            result = ( not ) ? Boolean.FALSE : value;
            status = LyBoolean.Status.CHECKED;
        }
        else
        {
            result = ( not ) ? Boolean.TRUE : value;
            status = LyBoolean.Status.UNCHECKED;
        }

        _booleanView.setStatus(status);

        ((LyBooleanCanvas)_comp).setValue(result);
    }

// ------------------------- Implementation de SelectionListener -------------------------

    public void widgetSelected ( SelectionEvent se )
    {
        // getBooleanValue inverts once and setValue inverts again, so the canvas value is
        // unchanged and the status becomes the value read. The event is built first and carries
        // that value as "true", "false" or null.
        Boolean bValue = getBooleanValue();
        String value = (( bValue == null ) ? null : bValue.toString());
        LyActionEvent ae = new LyActionEvent(this,null,value,2);
        setValue(bValue);

        // Transmits the event to the action transmitter
        if ( _actionTransmitter != null )
        {
            // Only sent when a transmitter is attached.
            _actionTransmitter.processActionEvent(ae);
        }
    }

    public void widgetDefaultSelected ( SelectionEvent se )
    {
    }

    /**
     * Returns null once free has run.
     */
    public Widget getWidget()
    {
        return _comp;
    }

    /**
     * Set the background.
     * @param color the color of the background
     */
    @Override
    protected void setBackground ( Color color )
    {
        ((LyBooleanCanvas)_comp).setBackground(color);
    }

    /**
     * Frees the resources of the class
     */
    @Override
    public void free ( )
    {
        // _comp is nulled after dispose, so a second call to free skips disposal.
        super.free();
        if ( _comp != null )
        {
            _comp.dispose();
            _comp = null;
        }
    }
}
