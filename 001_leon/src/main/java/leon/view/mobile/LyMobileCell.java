/*
 * Renders a cell model as mobile XML or JSON, writing only leaf cells: a cell that holds subcells
 * writes no element of its own and instead writes each subcell, numbered by its position. Each
 * write first calls init to reload id, label, template, image and subcell list from the model,
 * while font and colors come from configuration read in the constructor. An attribute is written
 * only when it differs from the template, or, without a template, when it is set or differs from a
 * configured default. A third, budgeted XML writer always writes the element and limits how many
 * descendants are written.
 */
package leon.view.mobile;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.LyCell;
import leon.view.LyComponent;
import leon.view.graphic.LyGraphicalCell;

/**
 * <p>
 * Cell View
 * </p>
 *
 */

public class LyMobileCell extends LyMobileTableObject implements LyGraphicalCell
{
    protected LyCell _cell;

    protected String _id;
    protected LyCell _template;
    protected String _label;
    protected boolean _editable;
	protected String _image;

    protected ArrayList<LyCell> _cells;
    protected String _rootUrl;
    protected String _font;

    protected String _color;
    protected String _fontColor;

    public LyMobileCell(LyCell cell)
    {
        super(cell);
        _cell=cell;
        _cells= new ArrayList<LyCell>();
        // The view manager must be a LyMobileViewManager or this cast throws ClassCastException;
        // its root URL is put in front of image paths.
        _rootUrl=((LyMobileViewManager)getViewManager()).getRealRootURL();
				 // Font and colors come from configuration here, and init never reloads them from
				 // the cell model.
				 _font= getFontValue(getStringValue("MOBILE_CELL.font"));
				 _color= getStringValue("MOBILE_CELL.color");
        _fontColor= getStringValue("MOBILE_CELL.fontColor");
    }

    public void init()
    {
        _id=_cell.getId();
        _template=_cell.getTemplate();
        _label=_cell.getLabel();
        _editable=_cell.isEditable();
				_image=_cell.getImage();

        // Clearing first keeps the init call made by every write from adding the subcells a second
        // time.
        _cells.clear();
        for (int i=0; i<_cell.getCellCount(); i++)
            _cells.add(_cell.getCell(i));
    }
    public void writeXml(PrintWriter pw)
    {
        writeXml(pw, false, 1);
    }


    /**
     * Starts with init so the output matches the model at the time of writing. Example: a cell
     * with leaf subcells A and B writes <CELL order='1' .../> for A and <CELL order='2' .../> for
     * B, and nothing for itself.
     */
    public void writeXml(PrintWriter pw, boolean repeat, int order)
    {
        init();
        if (_cells==null || _cells.size()==0)
        {
            pw.print("<CELL");
            if (_id!=null) pw.print(" id='"+LyString.getXmlStringStrict(_id)+"'");
            pw.print(" order='"+order+"'");
            // Without a template any non-null label is written; with one, only a label that
            // differs from it, where two nulls count as equal.
            if(((_template==null && _label!=null) || (_template!=null && !same(_label, _template.getLabel()))))
                pw.print(" label='"+LyString.getXmlStringStrict(_label)+"'");
            // Without a template the image is compared to the configured CELL.image value, falling
            // back to $ALL.image, so a cell still using the default image writes no image
            // attribute.
            if(((_template==null && !same(_image, getStringValue("CELL.image", "$ALL.image"))) || (_template!=null && !same(_image, _template.getImage()))))	
				pw.print(" image='"+_rootUrl+getImageUrl(_image)+"'");

            if(((_template==null && _font!=null) || (_template!=null && !same(_font, _template.getFont()))))
                pw.print(" font='"+LyString.getXmlStringStrict(_font)+"'");

            if(((_template==null && _color!=null) || (_template!=null && !same(_color, _template.getColor()))))
                pw.print(" color='"+getColorValue(_color)+"'");

            if(((_template==null && _fontColor!=null) ||
                      (_template!=null && !same(_fontColor, _template.getFontColor()))))
                pw.print(" fontColor='"+getColorValue(_fontColor)+"'");

            // The model's child count is checked apart from the subcell list: a cell with no
            // children self-closes, otherwise the element is opened and, since the subcell loop
            // then has nothing to write, closed right after.
            if(_cell.getChildCount()==0)
            {
                pw.println("/>");
                return;
            }
            pw.println(">");
        }
        int n=(_cells==null?0:_cells.size());
        for (int i=0; i<n; i++)
        {
            // Each subcell's internal view must be a LyMobileCell, or this cast throws
            // ClassCastException.
            LyComponent cells=_cells.get(i);
            ((LyMobileCell)cells.getInternalView()).writeXml(pw, true, i+1);
        }
        // The closing tag is written only for an element this call opened; a call that passes
        // through to subcells writes none.
        if (_cells==null || _cells.size()==0) pw.println("</CELL>");
    }


    public void writeJson(PrintWriter pw, String sessionId)
    {
    	writeJson(pw, false, 1,  sessionId);
    }
	
    /**
     * Same selection rules as the XML writer, but each attribute is a one-key object inside a CELL
     * array, and the flag returned by printJsonAttributeSeparator is passed into the next call
     * before each element.
     */
    public void writeJson(PrintWriter pw, boolean repeat, int order, String sessionId)
    {
    	boolean isFirstElement = true;
        init();
        if (_cells==null || _cells.size()==0)
        {
            pw.println("{\"CELL\": [");
            
            if (_id!=null) {
            	isFirstElement = printJsonAttributeSeparator(isFirstElement,pw);
            	pw.print("{\"id\": \""+LyString.getJsonString(_id)+"\"}");            	
            }
            isFirstElement = printJsonAttributeSeparator(isFirstElement,pw);
            pw.print("{\"order\": \""+order+"\"}");
            if(((_template==null && _label!=null) || (_template!=null && !same(_label, _template.getLabel()))))
            {
            	isFirstElement = printJsonAttributeSeparator(isFirstElement,pw);
                pw.print("{\"label\": \""+LyString.getJsonString(_label)+"\"}");
            }
            if(((_template==null && !same(_image, getStringValue("CELL.image", "$ALL.image"))) || (_template!=null && !same(_image, _template.getImage()))))
            {
            	// If getImageUrl already returns a URL under the root URL, the root is not added
            	// again; the session id is written only together with an image.
            	String imageUrl = getImageUrl(_image);

            	isFirstElement = printJsonAttributeSeparator(isFirstElement,pw);
				pw.print("{\"image\": \"" + (imageUrl.startsWith(_rootUrl) ? imageUrl : _rootUrl+imageUrl)  + "\"}");

            	isFirstElement = printJsonAttributeSeparator(isFirstElement,pw);
				pw.print("{\"sessionId\": \"" + sessionId + "\"}");
            }

            if(((_template==null && _font!=null) || (_template!=null && !same(_font, _template.getFont()))))
            {
            	isFirstElement = printJsonAttributeSeparator(isFirstElement,pw);
                pw.print("{\"font\": \""+LyString.getJsonString(_font)+"\"}");
            }

            if(((_template==null && _color!=null) || (_template!=null && !same(_color, _template.getColor()))))
            {
            	isFirstElement = printJsonAttributeSeparator(isFirstElement,pw);
                pw.print("{\"color\": \""+getColorValue(_color)+"\"}");
            }

            if(((_template==null && _fontColor!=null) ||
                      (_template!=null && !same(_fontColor, _template.getFontColor()))))
            {
            	isFirstElement = printJsonAttributeSeparator(isFirstElement,pw);
                pw.print("{\"fontColor\": \""+getColorValue(_fontColor)+"\"}");
            }

            if(_cell.getChildCount()==0)
            {
                pw.println("]}");
                return;
            }            
        }
        int n=(_cells==null?0:_cells.size());
        for (int i=0; i<n; i++)
        {
            LyComponent cells=_cells.get(i);
            // The separator is called before each subcell, so subcells share the flag with any
            // attributes already written in this call.
            isFirstElement = printJsonAttributeSeparator(isFirstElement,pw);
            ((LyMobileCell)cells.getInternalView()).writeJson(pw, true, i+1, sessionId);
        }
        if (_cells==null || _cells.size()==0) pw.println("]}");
    }

    /**
     * These setters do nothing; each write rereads the model through init, which is how changes
     * reach the output.
     */
    public void setLabel(String label) {}

    public void setObjectId(String objectId) {}

    public void setEditable(boolean editable) {}

    public void setSelected(boolean selected) {}

    public void setImage(String image) {}

    public void setColor(String color) {}

    public void setTooltip(String tooltip) {}

    public void setTopBorderColor(String topBorderColor) {}

    public void setBottomBorderColor(String bottomBorderColor) {}

    public void setLeftBorderColor(String leftBorderColor) {}

    public void setRightBorderColor(String rightBorderColor) {}

    public void setTopLeftImage(String topLeftImage) {}

    public void setTopRightImage(String topRightImage) {}

    public void setBottomLeftImage(String bottomLeftImage) {}

    public void setBottomRightImage(String bottomRightImage) {}

    public void addCell(LyCell cells, int pos) {}

    public void removeCell(LyCell cells) {}

    /**
     * Null-safe equality: two nulls are equal, while null and a non-null string are not.
     */
    private static boolean same(String a, String b)
    {
        return a==null ? b==null : a.equals(b);
    }

    /**
     * Always writes this cell's element, with no order attribute, compares font and colors to
     * configured defaults when there is no template, and returns the budget left after using one
     * unit for itself. Example with nb=3 and leaf subcells A, B, C, D: A returns 2, B returns 1, C
     * returns 0, D is skipped, and the parent returns -1.
     */
    public int writeXml(PrintWriter pw, int nb)
    {
        init();
        {
            pw.print("<CELL");
            if (_id!=null)
                pw.print(" id='"+LyString.getXmlStringStrict(_id)+"'");

            if (((_template==null && _label!=null) || (_template!=null && !same(_label, _template.getLabel()))))
                pw.print(" label='"+LyString.getXmlStringStrict(_label)+"'");

            if (((_template==null && !same(_font, getStringValue("$ALL.font"))) ||
                      (_template!=null && !same(_font, _template.getFont()))))
                pw.print(" font='"+LyString.getXmlStringStrict(_font)+"'");

            if (((_template==null && !same(_color, getStringValue("CELL.color", "$ALL.color"))) ||
                      (_template!=null && !same(_color, _template.getColor()))))
                pw.print(" color='"+getColorValue(_color)+"'");

            if (((_template==null && !same(_fontColor, getStringValue("CELL.fontColor", "$ALL.fontColor"))) ||
                      (_template!=null && !same(_fontColor, _template.getFontColor()))))
                pw.print(" fontColor='"+getColorValue(_fontColor)+"'");

            if(_cell.getChildCount()==0)
            {
                pw.println("/>");
                return nb-1;
            }
            pw.println(">");
        }

        int n=(_cells==null?0:_cells.size());
        for (int i=0; i<n; i++)
        {
            // Children are written only while nb is positive. Each child receives the budget left
            // by the previous ones.
            if(nb>0)
            {
                LyComponent cells=_cells.get(i);
                nb=((LyMobileCell)cells.getInternalView()).writeXml(pw,nb);
            }
        }

        pw.println("</CELL>");
        return nb-1;
    }
}
