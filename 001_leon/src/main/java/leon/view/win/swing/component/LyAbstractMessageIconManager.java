/*
 * Holds a message's translated text, a 14x14 icon and an alignment, and sizes a component to show
 * the icon followed by the text. The constructor stores the environment first, then sets text and
 * image, then applies the message font and background color. Last, it registers the object as the
 * component's mouse listener, so every click is forwarded to the action listener. Font metrics are
 * fetched on the first size request and then reused.
 */
package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyMessage;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;

abstract public class LyAbstractMessageIconManager implements MouseListener
{

    static public final String __VERSION = "$Id: LyAbstractMessageIconManager.java 28422 2010-11-03 12:03:38Z devuser $";


    final public int IMAGE_HEIGHT = 18;

    /**
     * Horizontal gap in pixels placed after the icon and after the text, and before a missing
     * icon.
     */
    final public int MESSAGE_GAP = 2;


    protected LyEnvironment _environment;

    protected Image _image;

    protected String _text;

    protected LyMessage.Align _align;

    protected Font _font;

    protected FontMetrics _fontMetrics;

    protected Component _comp;

    protected LyActionListener _listener;



    /**
     * Constructor
     */
    public LyAbstractMessageIconManager(LyEnvironment environment, String text, String image, LyMessage.Align align, Component comp, LyActionListener listener)
    {
        // The environment must be stored before setText and setImage below, because both call it.
        _environment = environment;
        _comp = comp;
        _listener = listener;

        setText(text);

        setImage(image);

        setAlign(align);

        _font = (Font)environment.getFont("LY_MESSAGE_FONT");

        Color col = (Color)environment.getColor("LY_MESSAGES_BACKGROUND");
        // Falls back to the default background; if neither color exists, the component keeps its
        // own.
        if (col == null){col = (Color)environment.getColor("LY_DEFAULT_BACKGROUND");}

        if (col != null) {_comp.setBackground(col);}

        _comp.addMouseListener(this);
    }





    public void setText(String text)
    {
        // The text is translated before being stored. In every case, null included, _text ends
        // equal to the translated label.
        String label = _environment.translate(text);

        if ((_text != null && !_text.equals(label)) || (_text == null && label != null))
        {
            _text = label;
        }
    }


    // an empty or missing image name clears the image
    public void setImage(String image)
    {
        if ( image != null && image.length() != 0)
        {

            // Builds a size code from the environment's separators so the image is requested at 14
            // by 14 pixels.
            LyString string = _environment.getString();
            StringBuffer sizeCode = new StringBuffer();
            sizeCode.append(string.VISIBLE_SEP3);
            sizeCode.append(14);
            sizeCode.append(string.VISIBLE_SEP2);
            sizeCode.append(14);
            sizeCode.append(string.VISIBLE_SEP3_BIS);
            Image img = (Image)_environment.getImage(image, sizeCode.toString());

            if (img != _image)
            {
                _image = img;
            }
        }
        else
        {
            _image = null;
        }
    }

    public void setAlign(LyMessage.Align align)
    {
        _align = align;
    }


    public Dimension getPreferredSize()
    {
        // With an icon, the leading gap is replaced by the icon width. Example: a 14-pixel icon
        // and 50-pixel text give 14+2+50+2 = 68.
        int w = MESSAGE_GAP;
        int h = 0;

        if (_image != null)
        {
            w = _image.getWidth(null);
            // Icon height and text height each get 4 pixels of vertical padding, and the larger
            // one wins.
            h = _image.getHeight(null) + 4;
        }
        w += MESSAGE_GAP;

        if (_fontMetrics == null)
        {
            // Metrics come from _font, which is only set in the constructor, so caching them once
            // holds.
            _fontMetrics = _comp.getFontMetrics(_font);
        }

        if (_text != null)
        {
            w = w + _fontMetrics.stringWidth(_text) + MESSAGE_GAP;
        }

        h = Math.max(h, _fontMetrics.getHeight() + 4);
        return new Dimension(w, h);
    }


    public void mousePressed(MouseEvent e)
    {
    }


    public void mouseClicked(MouseEvent e)
    {
        // Every click, whatever the button or click count, sends an action event whose source is
        // the managed component.
        _listener.actionPerformed(new LyActionEvent(_comp));
    }


    public void mouseExited(MouseEvent e)
    {
    }


    public void mouseReleased(MouseEvent e)
    {
    }


    public void mouseEntered(MouseEvent e)
    {
    }


}
