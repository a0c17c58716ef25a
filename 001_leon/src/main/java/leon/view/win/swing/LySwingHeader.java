/*
 * Exposes an LyHeader to Swing table code through label, id and graphical-header interfaces. The
 * getters read the model on each call: they translate the label and tooltip and resolve the image
 * key, so a change to the LyHeader shows up on the next query. The sort, border and column-width
 * setters have empty bodies, so nothing passed to them is kept here. The only state of its own is
 * the sortable-header font, which is looked up on first request and then reused.
 */
package leon.view.win.swing;

import java.awt.Font;
import java.awt.Image;

import leon.view.LyHeader;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalHeader;

/**
 * translate, getImage and getFont are not defined in this class; every text, image and font shown
 * for a header goes through them.
 */
public class LySwingHeader
    extends LySwingObject
    implements LyGetLabelInterface, LyGetIdInterface, LyGraphicalHeader
{
//##################################################################################################
// Variables
//##################################################################################################
    static public final String __VERSION = "$Id: LySwingHeader.java 32548 2011-09-29 12:59:26Z bkent $";

    /** This variable is used to record the base information
     * needed to make the link between the multiple representations.
     */
    protected LyHeader _header;

    /** This variable contains the font that is used to display
     * headers on which sort is allowed.
     */
    protected Font _sortableHeaderFont;

// #################################################################################################
// Constructors
// #################################################################################################
    /**
     * Constructs a new LySwingHeader object.
     */
    public LySwingHeader(LyHeader header)
    {
        // initialize clears the font cache before setContent runs. setContent is empty, so no
        // Swing component is built when the header is constructed.
        super(header);
        _header = header;
        initialize();
        setContent();
    }
//#################################################################################################
//        ___
//       /   |  _______________
//      / /| | / ___/ ___/ ___/
//     / ___ |/ /__/ /__/ /
//    /_/  |_/\___/\___/_/
//
//#################################################################################################
//-------------------------------------------------------------------------------------------------
//  initialize
//-------------------------------------------------------------------------------------------------
    public void initialize()
    {
        // Starting from null makes the first getSortableHeaderFont call perform the lookup.
        _sortableHeaderFont = null;
    }

    /**
     * Empty, because this view fills no component of its own, unlike the gauge and link views.
     */
    public void setContent()
    {
    }

//#################################################################################################
//     _   ____                  __        ____  ___  ____  ___  ____  ______  ____
//    / | / / /_  ______ ___  __/ /_____ _/_  / /   |/ __ )/ __ \/ __ \/ ____/ / __ \
//   /  |/ / / / / / __ `__ \/ / //_/ __ `// / / /| / __  / /_/ / / / / __/   / /_/ /
//  / /|  / / /_/ / / / / / / / ,< / /_/ // / / ___ / /_/ / _, _/ /_/ /___  _/ ____/
// /_/ |_/_/\__,_/_/ /_/ /_/_/_/|_|\__,_//_/ /_/  |_/_____/_/ |_/_____/ (_)_/
//
//#################################################################################################
//-------------------------------------------------------------------------------------------------
//   setIncreasing
//-------------------------------------------------------------------------------------------------
    public void setIncreasing (boolean increasing)
    {
    }

//-------------------------------------------------------------------------------------------------
//   setFixed
//-------------------------------------------------------------------------------------------------
    public void setFixed (boolean fixed)
    {
    }

//-------------------------------------------------------------------------------------------------
//   setSort
//-------------------------------------------------------------------------------------------------
    public void setSort (int sort)
    {
    }

//-------------------------------------------------------------------------------------------------
//   setBorderColor
//-------------------------------------------------------------------------------------------------
    public void setBorderColor (String borderColor)
    {
    }

//-------------------------------------------------------------------------------------------------
//   setBorderWidth
//-------------------------------------------------------------------------------------------------
    public void setBorderWidth (int borderWidth)
    {
    }

//-------------------------------------------------------------------------------------------------
//   getTooltip
//-------------------------------------------------------------------------------------------------
    public String getTooltip()
    {
        // The tooltip is translated on every call rather than stored. A change of the LyHeader's
        // tooltip, or of the translation, is therefore seen on the next call.
        String label = _header.getTooltip();
        label = translate(label);
        return label;
    }

//-------------------------------------------------------------------------------------------------
//   getLabel
//-------------------------------------------------------------------------------------------------
    public String getLabel()
    {
        // The returned text is the translated one, so it can differ from the raw value held by the
        // LyHeader.
        String label = _header.getLabel();
        label = translate(label);
        return label;
    }

//-------------------------------------------------------------------------------------------------
//   getImage
//-------------------------------------------------------------------------------------------------
    public Image getImage()
    {
        // The header stores only an image key, and it is resolved into an Image on each call
        // through the same lookup the link views use.
        String imageKey = _header.getImage();
        return getImage(imageKey);
    }

//-------------------------------------------------------------------------------------------------
//   getId
//-------------------------------------------------------------------------------------------------
    public String getId()
    {
        // The id is returned exactly as stored, without the translation applied to the label and
        // tooltip.
        return _header.getId();
    }

//-------------------------------------------------------------------------------------------------
//   getSort
//-------------------------------------------------------------------------------------------------
    public int getSort()
    {
        // The sort value and the flags below come straight from the LyHeader. Since setSort,
        // setIncreasing and setFixed here are empty, these values change only through the LyHeader
        // itself.
        return _header.getSort();
    }

//-------------------------------------------------------------------------------------------------
//   isIncreasing
//-------------------------------------------------------------------------------------------------
    public boolean isIncreasing()
    {
        return _header.isIncreasing();
    }

//-------------------------------------------------------------------------------------------------
//   isSortable
//-------------------------------------------------------------------------------------------------
    public boolean isSortable()
    {
       return _header.isSortable();
    }

//-------------------------------------------------------------------------------------------------
//   isResizable
//-------------------------------------------------------------------------------------------------
    public boolean isResizable()
    {
       return _header.isResizable();
    }

//-------------------------------------------------------------------------------------------------
//   isFixed
//-------------------------------------------------------------------------------------------------
    public boolean isFixed()
    {
        return _header.isFixed();
    }

//-------------------------------------------------------------------------------------------------
//   isWrap
//-------------------------------------------------------------------------------------------------
    public boolean isWrap()
    {
       return _header.isWrap();
    }

//-------------------------------------------------------------------------------------------------
//   getAlign
//-------------------------------------------------------------------------------------------------
    public short getAlign()
    {
        // Maps the alignment to a short: CENTER gives 0, RIGHT gives 4, and any other value,
        // including null, gives 2. The == tests work because enum constants are single instances.
        if (_header.getAlign()==LyHeader.Align.CENTER) return 0;
        if (_header.getAlign()==LyHeader.Align.RIGHT) return 4;
        return 2;
    }

//-------------------------------------------------------------------------------------------------
// getSortableHeaderFont()
//-------------------------------------------------------------------------------------------------
/**
 * This method is used to get the font that is used to display sortable headers.
 * The font is looked up once and then kept.
 */
public Font getSortableHeaderFont()
{
    // A non-null font is returned without another lookup.
    if (_sortableHeaderFont != null)
    {
        return _sortableHeaderFont;
    } else
    {
        // When the lookup yields null, nothing is cached, and the lookup is repeated on every
        // later call until a font is found.
        _sortableHeaderFont = getFont("LY_TABLE_LABEL_SORTABLE");
        return _sortableHeaderFont;
    }
}
//-------------------------------------------------------------------------------------------------
// setColumnWidth
//-------------------------------------------------------------------------------------------------
    public void setColumnWidth(double columnWidth)
    {
    }
}
