/*
 * Renders a form field for the mobile client as either an XML FIELD element or a JSON FIELD array.
 * Each writer first calls init() to copy the current properties of the owning LyFormField into its
 * fields. It then writes the attributes and hands off to the internal views of the caption, field
 * item, toolbar and relation, in that order. Most attributes are written only when they differ
 * from the template field, or from a default when there is no template. The setters from the
 * graphical interface keep no state, since each write reads the owner again.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.LyCaption;
import leon.view.LyFieldItem;
import leon.view.LyFormField;
import leon.view.LyRelation;
import leon.view.LyToolBar;
import leon.view.graphic.LyGraphicalFormField;

public class LyMobileFormField extends LyMobileTableObject
    implements LyGraphicalFormField
{
    // Variables
    //----------

    /** Owner pointer */
    protected LyFormField _field;

    /** display states */
    public static final short STATE_NORMAL = 0;
    /**
     * Values matched against the owner's getState(). Any other value writes no state attribute.
     */
    public static final short STATE_ERROR = 1;
    public static final short STATE_WARNING = 2;

    /** instance identifier */
    protected String _id;

    /** template */
    protected LyFormField _template;

    /** editable */
    protected boolean _editable;

    /** enabled */
    protected boolean _enabled;

    /** optional */
    protected boolean _optional;

    /** need check */
    protected boolean _needCheck;

    /** hidden */
    protected boolean _hidden;

    /** controller */
    protected String _controller;

    /** caption */
    protected LyCaption _caption;

    /** field item */
    protected LyFieldItem _fieldItem;

    /** toolbar */
    protected LyToolBar _toolBar;

    /** relation */
    protected LyRelation _relation;

    /** display state */
    protected short _state;

    // Constructors
    //-------------

    /** Constructor with a LyFormField owner */
    public LyMobileFormField(LyFormField field)
    {
        super(field);
        _field = field;
    }

    // Public methods
    //---------------

    // Overrides writeXml
    public void writeXml(PrintWriter pw)
    {
        // Refreshes the snapshot so that the attributes below reflect the owner at the time of
        // writing, not at construction.
        init();

	pw.print("<FIELD");
        pw.print(" id='"+LyString.getXmlStringStrict(_id)+"'");

        if (_template != null)
            pw.print(" template='"+_template.getId()+"'");

        // Without a template, editable is written only when false. With a template, it is written
        // only when it differs: a template editable true and a field false gives editable='false',
        // and both true gives nothing.
        if (((_template == null) && !_editable) ||
            ((_template != null) && (_editable != _template.isEditable())))
            pw.print(" editable='"+_editable+"'");

        // Same rule as editable: with no template, optional appears only when false.
        if (((_template == null) && !_optional) ||
            ((_template != null) && (_optional != _template.isOptional())))
            pw.print(" optional='"+_optional+"'");

        // needCheck and hidden take the opposite default: with no template they are written only
        // when true.
        if (((_template == null) && _needCheck) ||
            ((_template != null) && (_needCheck != _template.isNeedCheck())))
            pw.print(" needCheck='"+_needCheck+"'");

        if (((_template == null) && _hidden) ||
            ((_template != null) && (_hidden != _template.isHidden())))
            pw.print(" hidden='"+_hidden+"'");

        if(_controller != null)
          pw.print(" controller='"+LyString.getXmlStringStrict(_controller)+"'");

        // state
        if((_template == null) || (_state != _template.getState()))
        {
            // With no template a NORMAL state writes nothing, so NORMAL is spelled out only to
            // override a template in another state. For example, template ERROR with field NORMAL
            // gives state='NORMAL', while no template with ERROR gives state='ERROR'.
            if(_state == LyMobileFormField.STATE_NORMAL && _template != null)
                pw.print(" state='NORMAL'");
            else if(_state == LyMobileFormField.STATE_ERROR)
                pw.print(" state='ERROR'");
            else if(_state == LyMobileFormField.STATE_WARNING)
                pw.print(" state='WARNING'");
        }

        // The test uses the owner's child count, not the snapshot fields. A field with no children
        // closes the element at once and writes none of the nested views.
        if(_field.getChildCount() == 0)
        {
            pw.println("/>");
            return;
        }

        pw.println(">");

        // caption
        if(_caption != null)
          ((LyMobileCaption)_caption.getInternalView()).writeXml(pw);

        // field item
        if (_fieldItem != null)
            ((LyMobileObject)_fieldItem.getInternalView()).writeXml(pw);

        // toolbar
        if (_toolBar != null)
            ((LyMobileToolBar)_toolBar.getInternalView()).writeXml(pw);

        // relation
        if (_relation != null)
            ((LyMobileRelation)_relation.getInternalView()).writeXml(pw);

        pw.println("</FIELD>");
    }

    /**
     * Writes the same data as writeXml as a JSON array of one-key objects, such as {"FIELD":
     * [{"id": ...}, ...]}. Before each entry, isFirstElement is handed to
     * printJsonAttributeSeparator and replaced by the value it returns.
     */
    public void writeJson(PrintWriter pw, String sessionId)
    {
      boolean isFirstElement = true;
      init();
      
      pw.println("{\"FIELD\": [");
      
      // id
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      // The id entry is always first, so every later entry follows one already written.
      pw.print("{\"id\": \"" + LyString.getJsonString(_id) + "\"}");

      // Unlike the XML form, editable is sent as false when the field is either not editable or
      // disabled, and the template is ignored here.
      if (!_editable || !_enabled)
      {
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        pw.print("{\"editable\": \"false\"}");
      }

      if (((_template == null) && !_optional) || ((_template != null) && (_optional != _template.isOptional())))
      {
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        pw.print("{\"optional\": \"" + _optional + "\"}");
      }

      // needCheck is always written here, whatever its value or the template's.
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"needCheck\": \"" + _needCheck + "\"}");

      if (((_template == null) && _hidden) || ((_template != null) && (_hidden != _template.isHidden())))
      {
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        pw.print("{\"hidden\": \"" + _hidden + "\"}");
      }

      if(_controller != null)
      {
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        pw.print("{\"controller\": \""+LyString.getJsonString(_controller)+"\"}");
      }
      // state
      if((_template == null) || (_state != _template.getState()))
      {
        if(_state == LyMobileFormField.STATE_NORMAL && _template != null)
        {
          isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
          pw.print("{\"state\": \"NORMAL\"}");
        }
        else if(_state == LyMobileFormField.STATE_ERROR)
        {
          isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
          pw.print("{\"state\": \"ERROR\"}");
        }
        else if(_state == LyMobileFormField.STATE_WARNING)
        {
          isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
          pw.print("{\"state\": \"WARNING\"}");
        }
      }

      // With no children, the array is closed right after the attribute entries.
      if(_field.getChildCount() == 0)
      {
        pw.println("]}");
        return;
      }

      // caption
      if(_caption != null)
      {
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        ((LyMobileCaption)_caption.getInternalView()).writeJson(pw, sessionId);
      }
      // field item
      if (_fieldItem != null)
      {
        // Command field items receive the flag themselves instead of having a separator printed
        // here. Afterwards the flag is cleared, because an entry now precedes whatever follows.
        if(_fieldItem.getInternalView() instanceof LyMobileCommands)
        {
          ((LyMobileCommands)_fieldItem.getInternalView()).writeJson(pw, isFirstElement, sessionId);
          if(isFirstElement)
            isFirstElement = false;
        }
        else
        {
          isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
          ((LyMobileObject)_fieldItem.getInternalView()).writeJson(pw, sessionId);
        }
      }
      // toolbar
      if (_toolBar != null)
      {
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        ((LyMobileToolBar)_toolBar.getInternalView()).writeJson(pw, sessionId);
      }
      
      // relation
      if (_relation != null)
      {
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        ((LyMobileRelation)_relation.getInternalView()).writeJson(pw, sessionId);
      }

      pw.println("]}");
    }

    /** Updates graphical view */
    public void init()
    {
        // Both writers call this first, and the fields set here are all they read. A new attribute
        // must therefore be copied here as well as written.
        _id = _field.getId();
        _template = _field.getTemplate();
        _editable = _field.isEditable();
        _enabled = _field.isEnabled();
        _optional = _field.isOptional();
        _needCheck = _field.isNeedCheck();
        _hidden = _field.isHidden();
        _controller = _field.getController();
        _caption = _field.getCaption();
        _fieldItem = _field.getFieldItem();
        _toolBar = _field.getToolBar();
        _relation = _field.getRelation();
        _state = _field.getState();
    }

    /** Sets editable */
    public void setEditable(boolean editable)
    {}

    /** Sets optional */
    public void setOptional(boolean optional)
    {}

    /** Sets enabled */
    public void setEnabled(boolean enabled)
    {}

    /** Sets true when the field needs to be checked */
    public void setChecked(boolean checked)
    {}


    // LyFormField interface
    //----------------------

    /** Sets the display state. */
    public void setState(short state)
    {}

    /** Sets the message. */
    public void setMessage(String message)
    {}

    /** Sets hidden */
    public void setHidden(boolean hidden)
    {}

    /** Sets the toolBar. */
    public void setToolBar(LyToolBar toolBar)
    {}
    
    // writes the raw XML
    public int writeXml(PrintWriter pw, int nb) { writeXml(pw); return nb; }
}
