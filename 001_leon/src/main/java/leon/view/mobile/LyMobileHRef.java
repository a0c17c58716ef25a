/*
 * Renders a hyperlink for the mobile client as an XML HREF element or a JSON HREF array carrying
 * label, font, color and font color. The font and colors come from configuration values read once
 * in the constructor. init(), called at the start of each write, recopies the label and other
 * properties from the owning LyHRef. Each attribute is written when there is no template and the
 * value is non-null, or when it is not the same object as the template's value.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.LyHRef;
import leon.view.graphic.LyGraphicalHRef;

public class LyMobileHRef extends LyMobileObject
    implements LyGraphicalHRef
{
    // Variables
    //----------

    /** Owner pointer */
    protected LyHRef _href;

    /** instance identifier */
    protected String _id;

    /** template */
    protected LyHRef _template;

    /** label (text) */
    protected String _label;

    /** image */
    protected String _image;

    /** visited */
    protected boolean _visited;

    /** sensitive */
    protected boolean _sensitive;

    /** bean */
    protected String _bean;

    /** font */
    protected String _font;

    /** color */
    protected String _color;

    /** font color */
    protected String _fontColor;

    /** font color when the HRef is disabled */
    protected String _disabledFontColor;

    /** font color when the HRef is visited */
    protected String _visitedFontColor;

    /** color when the mouse pass over this HRef */
    protected String _highlightColor;

    /** number of columns */
    protected int _nCols;


    // Constructors
    //-------------

    /** constructor with a LyHRef owner */
    public LyMobileHRef(LyHRef href)
    {
        super(href);
        _href = href;

        // Font and colors are read from the MOBILE_HREF configuration keys only here. init() does
        // not touch them, so they stay fixed for the life of this view.
        _font = getFontValue(getStringValue("MOBILE_HREF.font"));
        _color = getStringValue("MOBILE_HREF.color");
        _fontColor = getStringValue("MOBILE_HREF.fontColor");
    }


    // Public methods
    //---------------

    /** writes in XML format */
    public void writeXml(PrintWriter pw)
    {
        init();

	pw.print("<HREF");
        // Under a template, an attribute is skipped only when the field holds the very same object
        // as the template's value, since the test uses != on the references.
        if (((_template == null) && (_label != null)) || ((_template != null) && (_label != _template.getLabel())))
            pw.print(" label='"+LyString.getXmlStringStrict(_label)+"'");

        if (((_template == null) && (_font != null)) || ((_template != null) && (_font != _template.getFont())))
            pw.print(" font='"+LyString.getXmlStringStrict(_font)+"'");

        // Colors pass through getColorValue rather than string escaping, in both writers.
        if (((_template == null) && (_color != null)) || ((_template != null) && (_color != _template.getColor())))
            pw.print(" color='"+getColorValue(_color)+"'");

        if (((_template == null) && (_fontColor != null)) || ((_template != null) && (_fontColor != _template.getFontColor())))
            pw.print(" fontColor='"+getColorValue(_fontColor)+"'");

        // HREF never has nested content, so the element is always self-closed.
        pw.println("/>");
    }

    /**
     * Mirrors writeXml as {"HREF": [...]} with one single-key object per attribute. When nothing
     * qualifies, the array stays empty.
     */
    public void writeJson(PrintWriter pw, String sessionId)
    {
      boolean isFirstElement = true;
      init();
      pw.println("{\"HREF\": [");
      if (((_template == null) && (_label != null)) || ((_template != null) && (_label != _template.getLabel())))
      {
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);;
        pw.print("{\"label\": \"" + LyString.getJsonString(_label) + "\"}");
      }
      
      if (((_template == null) && (_font != null)) || ((_template != null) && (_font != _template.getFont())))
      {
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);;
        pw.print("{\"font\": \"" + LyString.getJsonString(_font) + "\"}");
      }

      if (((_template == null) && (_color != null)) || ((_template != null) && (_color != _template.getColor())))
      {
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);;
        pw.print("{\"color\": \"" + getColorValue(_color) + "\"}");
      }

      if (((_template == null) && (_fontColor != null)) || ((_template != null) && (_fontColor != _template.getFontColor())))
      {
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);;
        pw.print("{\"fontColor\": \"" + getColorValue(_fontColor) + "\"}");
      }
      
      pw.println("]}");
    }


    /** updates graphical view */
    public void init()
    {
        _id = _href.getId();
        _template = _href.getTemplate();
        // A null or empty label becomes null, so with no template neither writer emits it. Any
        // other label goes through getString before being stored.
        if(_href.getLabel() != null && !_href.getLabel().equals(""))
            _label = getString(_href.getLabel());
        else
            _label = null;
        _image = _href.getImage();
        _visited = _href.isVisited();
        _sensitive = _href.isSensitive();
        _bean = _href.getBean();
        _nCols = _href.getNCols();
    }

    // LyHRef interface
    //-----------------

  /** Sets the label. */
  public void setLabel(String label)
    {}

    /** Sets the image. */
    public void setImage(String image)
    {}

    /** Sets visited */
    public void setVisited(boolean visited)
    {}

    /** Sets sensitive */
    public void setSensitive(boolean sensitive)
    {}
}
