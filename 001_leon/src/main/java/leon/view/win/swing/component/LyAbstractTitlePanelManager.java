/*
 * Paints a title bar of background, optional left and right images and left, center and right
 * labels into an offscreen image supplied by a subclass. paintCommon asks the subclass for the
 * buffer and its drawing graphics, draws everything, then has the subclass copy the buffer onto
 * the screen. Labels that do not fit are cut and end with "...". The bounds of both images and the
 * right label are recorded on each paint so callers can hit-test them and show the stored
 * tooltips. Setters only store values, apart from the font setter, which also drops the cached
 * metrics.
 */
package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

import leon.view.event.LyActionListener;
import leon.view.win.swing.LySwingUtils;

abstract public class LyAbstractTitlePanelManager
{


    static public final String __VERSION = "$Id: LyAbstractTitlePanelManager.java 28422 2010-11-03 12:03:38Z devuser $";


    /**
     * Horizontal spacing used between image, labels and edges.
     */
    public static final int X_GAP = 5;

    public static final int Y_GAP = 1;

    /**
     * The most added to each color channel at the right edge when fading is on.
     */
    public static final int FADING = 50;


    protected String _leftLabel;

    protected String _centerLabel;

    protected String _rightLabel;

    protected boolean _fading;

    /**
     * Updated on each paint that draws a right label; it stays empty until then.
     */
    protected Rectangle _rightLabelRect;

    protected Image _bgImage;

    protected Image _image;

    protected String _imageToolTip;

    protected Rectangle _imageRect;

    protected Image _rightImage;

    protected String _rightImageToolTip;

    protected Rectangle _rightImageRect;

    protected Font _titleFont;

    protected Color _titleBgColor;

    protected Color _titleColor;

    protected Color _imageBgColor;

    protected Color _imageBorderColor;

    /**
     * Cached metrics for _titleFont, filled on first paint and cleared by setTitleFont.
     */
    protected FontMetrics _fm;

    protected Component _comp;

    protected LyActionListener _listener;



    /**
    * Constructor
    */
    public LyAbstractTitlePanelManager()
    {
        // All labels become empty strings, and the component and listener stay null.
        this(null,null,null,null,null,null,null,null, null, null);
    }


    /**
    * Constructor
    */
    public LyAbstractTitlePanelManager(Image bgImage, Image image, String imageToolTip, Image rightImage, String rightImageToolTip, String leftLabel, String centerLabel, String rightLabel, Component comp, LyActionListener listener)
    {
        _bgImage = bgImage;
        _image = image;
        _imageToolTip = imageToolTip;
        _imageRect = new Rectangle();
        _rightImage = rightImage;
        _rightImageToolTip = rightImageToolTip;
        _rightImageRect = new Rectangle();
        _rightLabelRect = new Rectangle();
        _leftLabel = leftLabel;
        _centerLabel = centerLabel;
        _rightLabel = rightLabel;
        _fading = false;
        _listener = listener;
        _comp = comp;
        // init runs last so the null label arguments are already stored when it replaces them.
        init();
    }



    protected void init()
    {
        // Empty strings let the size and paint code measure labels without special cases. Later
        // setters can still store null, which paintCommon skips.
        if (_leftLabel == null){_leftLabel = "";}
        if (_centerLabel == null){_centerLabel = "";}
        if (_rightLabel == null){_rightLabel = "";}
    }


    // Must have methods

    abstract public Image   getImageOffScreen     (Dimension       dim);
    /**
     * Receives the buffer from getImageOffScreen and the real graphics; all drawing goes to the
     * returned graphics.
     */
    abstract public Graphics getTargetGraphics     (Image offscreen,Graphics g);
    abstract public void  paintOnScreen           (Image offscreen,Graphics g);

    // Common methods


    public void paintCommon(Graphics g)
    {
        Dimension d1 = _comp.getSize();
        // A component with zero or negative size paints nothing, which also keeps the fading code
        // from dividing by a zero width.
        if (d1.width <= 0 || d1.height <= 0){return;}

        int last_x_pos = 0;




        // Draw background
        int X_offset=X_GAP;

        int X_image_offset=0;
        int X_rightImage_offset=0;


        Image offscreen = getImageOffScreen(d1);

        Graphics targetGraphics= getTargetGraphics(offscreen, g);
        // The background color fills the whole area first, so the background image or gradient is
        // drawn over it.
        targetGraphics.setColor(_titleBgColor);
        targetGraphics.fillRect(0, 0, d1.width, d1.height);


        if (_bgImage != null)
        {
            LySwingUtils.fillBackground(targetGraphics, d1.width, d1.height, _bgImage);
        }
        else if(_fading) {
            int red = _titleBgColor.getRed();
            int green = _titleBgColor.getGreen();
            int blue = _titleBgColor.getBlue();
            int offset = 1;
            // Draws an oval every 10 pixels, each lighter than the last, with each channel clamped
            // at 255. For a width of 200, w=100 gives offset 25, so red 200 becomes 225 and red
            // 240 becomes 255.
            for(int w = 0;w < d1.width;w+=10) {
				offset = (FADING * w) / d1.width;

				targetGraphics.setColor(new Color((red > (255-offset)) ? 255 : red+offset, (green > (255-offset)) ? 255 : green+offset, (blue > (255-offset)) ? 255 : blue+offset));
				targetGraphics.fillOval(w, ((w*d1.height)/d1.width) - d1.height, 2*(d1.width-w), 2*(d1.height-((w*d1.height)/d1.width)+d1.height));
			}
        }


        // Draw image
        if(_image != null) {
            Dimension d_im = new Dimension();
            d_im.width = _image.getWidth(null);
            d_im.height = _image.getHeight(null);

            // Ends as gap plus image width, which is the room the left label skips.
            X_image_offset += X_GAP;

            if (_imageBgColor != null)
            {
                targetGraphics.setColor(_imageBgColor);
                targetGraphics.fillRect(X_offset, (d1.height-d_im.height)/2, d_im.width, d_im.height);
            }
            if (_imageBorderColor != null)
            {
                targetGraphics.setColor(_imageBorderColor);
                targetGraphics.drawRect(X_offset-1, (d1.height-d_im.height)/2-1, d_im.width+2, d_im.height+2);
            }

            // Repaints the component only when the update flags equal FRAMEBITS exactly, so
            // animated images keep advancing frames.
            targetGraphics.drawImage(_image, X_offset, (d1.height-d_im.height)/2 + getImageVerticalOffset(),new ImageObserver(){
        		public boolean imageUpdate(Image img,int infoflags, int x, int y, int width, int height)
        		{
        			if (infoflags == ImageObserver.FRAMEBITS)
        			{
        				_comp.repaint();
        			}
        			return true;
        		}});
            // The recorded bounds leave out getImageVerticalOffset, so they mark the undisplaced
            // position.
            _imageRect.setBounds(X_offset, (d1.height-d_im.height)/2, d_im.width, d_im.height);
            X_image_offset += d_im.width;
        }

        // Child components reserve room at the right: the width used below shrinks by their
        // preferred widths plus one gap. The right image and labels then end before them. getSize
        // returns a new Dimension, so only this local copy changes.
        if(_comp instanceof Container) {
            Component[] components = ((Container)_comp).getComponents();
            int n = components == null ? 0 : components.length;
            for(int i = 0;i < n;i++) {
                Dimension dim = components[i].getPreferredSize();
                d1.width -= dim.width;
            }
            if(n > 0) {
                d1.width -= X_GAP;
            }
        }


        // Draw right image
        if(_rightImage != null) {
            Dimension d_im = new Dimension();
            d_im.width = _rightImage.getWidth(null);
            d_im.height = _rightImage.getHeight(null);

            X_rightImage_offset += X_GAP;

            if (_imageBgColor != null)
            {
                targetGraphics.setColor(_imageBgColor);
                targetGraphics.fillRect(d1.width-X_GAP-d_im.width, (d1.height-d_im.height)/2, d_im.width, d_im.height);
            }
            if (_imageBorderColor != null)
            {
                targetGraphics.setColor(_imageBorderColor);
                targetGraphics.drawRect(d1.width-X_GAP-d_im.width-1, (d1.height-d_im.height)/2-1, d_im.width+2, d_im.height+2);
            };
            // Placed one gap left of the reduced right edge.
            targetGraphics.drawImage(_rightImage, d1.width-X_GAP-d_im.width, (d1.height-d_im.height)/2 + getImageVerticalOffset(), null);

            _rightImageRect.setBounds(d1.width-X_GAP-d_im.width, (d1.height-d_im.height)/2, d_im.width, d_im.height);
            X_rightImage_offset += d_im.width;
        }

        // Draw left label

        X_offset += X_GAP;
        // X_offset becomes twice the gap. Example: a 16-pixel left image gives x_pos = 10 + 5 + 16
        // = 31.
        int x_pos = X_offset + X_image_offset;
        // Right limit for every label: the reduced width minus two gaps and the right image width.
        last_x_pos = d1.width - X_GAP - X_rightImage_offset;

        if(_fm == null)
        _fm = _comp.getFontMetrics(_titleFont);

        // Centers the baseline. Example: height 20, font height 15 and ascent 12 give (20-1-15)/2
        // + 12 = 14.
        int y_pos = (d1.height-Y_GAP-_fm.getHeight())/2 + _fm.getAscent();

        targetGraphics.setColor(_titleColor);
        targetGraphics.setFont(_titleFont);

        if (_leftLabel != null && _leftLabel.length() > 0) {
            String label = getDrawableString(_leftLabel, x_pos, last_x_pos);
            targetGraphics.drawString(label, x_pos, y_pos);
            // The next label starts after the drawn text plus twice the gap.
            x_pos += X_offset + _fm.stringWidth(label);
        }

        // center label

        if (_centerLabel!=null && _centerLabel.length()>0)
        {
            // Prefers centering within the bar less twice the X_offset, but never starts left of
            // where the left label ended.
            int pref_x_pos = (d1.width-2*X_offset-_fm.stringWidth(_centerLabel))/2;
            x_pos = Math.max(x_pos,pref_x_pos);
            String label = getDrawableString(_centerLabel, x_pos, last_x_pos);
            targetGraphics.drawString(label, x_pos, y_pos);
            x_pos += X_offset + _fm.stringWidth(label);
        }

        // right label

        if (_rightLabel!=null && _rightLabel.length()>0)
        {
            // Right-aligned to the limit unless earlier labels push it right, in which case it is
            // cut.
            int pref_x_pos = last_x_pos-_fm.stringWidth(_rightLabel);
            x_pos = Math.max(x_pos,pref_x_pos);
            String label = getDrawableString(_rightLabel, x_pos, last_x_pos);
            targetGraphics.drawString(label, x_pos, y_pos);
            // The rectangle uses the full, uncut label width and starts at the top edge.
            _rightLabelRect.setBounds(x_pos, 0, _fm.stringWidth(_rightLabel), _fm.getHeight());
        }

        // The subclass copies the finished buffer onto the screen.
        paintOnScreen(offscreen,g);

    }


    /**
    * returns draw string
    */
    public String getDrawableString(String label, int xStart, int xEnd)
    {
        // Returns an empty string when there is no room. Otherwise the width is positive, so the
        // loop below always stops because an empty prefix measures 0. _fm must already be set, as
        // paintCommon does before calling.
        if( label == null || xStart >= xEnd ) {
            return "";
        }
        int l,width,w;
        String sub_str;
        width = xEnd - xStart;
        l = label.length();
        sub_str = label;
        w = _fm.stringWidth(label);
        // Drops characters until the prefix fits, then keeps dropping until prefix plus "..."
        // fits. Example: 10-pixel characters, 8 letters and 50 pixels of room give 5 letters, then
        // 2 letters plus a 30-pixel "..." for 50.
        if( w > width ) {
            while( w > width ) {
                l--;
                sub_str = label.substring (0,l);
                w = _fm.stringWidth (sub_str);
            }
        };

        if( sub_str.length() < label.length() ) {
            String points = new String( "..." );
            int w_points = _fm.stringWidth (points);
            w = _fm.stringWidth (sub_str);
            l = sub_str.length();
            while( (l>0) && ((w+w_points) > width) ) {
                l--;
                sub_str = label.substring (0,l);
                w = _fm.stringWidth (sub_str);
            }
            if( l > 0 ) {
                StringBuffer draw_str;
                draw_str = new StringBuffer(sub_str + points);
                sub_str=draw_str.toString();
            }
            else{
                sub_str="";
            }
        }
        else{
            sub_str=label;
        }
        return sub_str;
    }

    public Dimension getMinimumSize()
    {
        // Width is fixed at 20 so the bar can shrink to almost nothing while keeping its full
        // height.
        return new Dimension(20, getPreferredSize().height);
    }


    public Dimension getPreferredSize()
    {
        int w = 0;
        int h = 0;

        if (_image != null)
        {
            // Each image counts its width plus gaps and its height plus Y_GAP + 1. The right image
            // adds two gaps, matching its placement in paintCommon.
            w = _image.getWidth(null) + X_GAP;
            h = _image.getHeight(null) + Y_GAP + 1;
        }
        if (_rightImage != null)
        {
            w += _rightImage.getWidth(null) + 2*X_GAP;
            h = Math.max(h, _rightImage.getHeight(null) + Y_GAP + 1);
        }

        // Fresh metrics are used here, not the cache, so this works before the first paint.
        FontMetrics fm = _comp.getFontMetrics(_titleFont);

        if (_leftLabel != null)
        {
            // Each non-null label adds its width plus a gap, so even an empty label adds a gap.
            w = w + fm.stringWidth(_leftLabel) + X_GAP;
        }
        if (_centerLabel != null)
        {
            w = w + fm.stringWidth(_centerLabel) + X_GAP;
        }
        if (_rightLabel != null)
        {
            w = w + fm.stringWidth(_rightLabel) + X_GAP;
        }

        // Example: font height 15 with no taller image gives a height of 17.
        h = Math.max(h,  fm.getHeight() +  Y_GAP + 1);
        return new Dimension(w, h);
    }

    public Component getComponent()
    {
        return _comp;
    }

    public void setLeftLabel(String leftLabel)
    {
        _leftLabel = leftLabel;
    }

    public void setRightLabel(String rightLabel)
    {
        _rightLabel = rightLabel;
    }

    public void setCenterLabel(String centerLabel)
    {
        _centerLabel = centerLabel;
    }

    public void setImage(Image image)
    {
        _image = image;
    }

    public void setImageToolTip(String toolTip)
    {
        _imageToolTip = toolTip;
    }

    public void setRightImage(Image image)
    {
        _rightImage = image;
    }

    public void setRightImageToolTip(String toolTip)
    {
        _rightImageToolTip = toolTip;
    }

    public void setTitleFont(Font font)
    {
        _titleFont = font;
        // Clearing the cache makes the next paint measure with the new font.
        _fm = null;
    }

    public void setTitleBackgroundColor(Color color)
    {
        _titleBgColor = color;
    }

    public void setImageBackgroundColor(Color color)
    {
        _imageBgColor = color;
    }

    public void setImageBorderColor(Color color)
    {
        _imageBorderColor = color;
    }

    public void setTitleColor(Color color)
    {
        _titleColor = color;
    }

    public void setFading(boolean fading)
    {
        _fading = fading;
    }

    public Rectangle getImageRectangle()
    {
        return _imageRect;
    }

    public Rectangle getRightImageRectangle()
    {
        return _rightImageRect;
    }

    public Rectangle getRightLabelRectangle()
    {
        return _rightLabelRect;
    }

    public String getImageToolTip()
    {
        return _imageToolTip;
    }

    public String getRightImageToolTip()
    {
        return _rightImageToolTip;
    }

    protected int getImageVerticalOffset()
    {
    	// Subclasses can return a shift applied to both images when drawn; the recorded rectangles
    	// do not include it.
    	return 0;
    }
}
