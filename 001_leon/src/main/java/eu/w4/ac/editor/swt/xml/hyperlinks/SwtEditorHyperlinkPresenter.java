package eu.w4.ac.editor.swt.xml.hyperlinks;

import org.eclipse.jface.text.hyperlink.DefaultHyperlinkPresenter;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.swt.graphics.Color;

/**
 * Colors a link by its type while it is shown, then goes back to the default color.
 */
public class SwtEditorHyperlinkPresenter 
	extends DefaultHyperlinkPresenter 
{
    protected Color _tagLinkColor;  // color for tag link
    protected Color _idrefLinkColor;
    protected Color _javaLinkColor;
    protected Color _defaultColor;

    
    /**
     * Only the default color is set here; the per-type colors stay null.
     */
    public SwtEditorHyperlinkPresenter(Color color)
    {
        super(color);
        _defaultColor = color;
    }
    
    /**
     * @param defaultColor
     *            the color of the link if we sent the configuration of the colors.
     * @param tagLinkColor
     *            the color for a tag link.
     * @param idrefLinkColor
     *            the color for a idref link.
     * @param javaLinkColor
     *            the color for a java link.
     */
    public SwtEditorHyperlinkPresenter(Color defaultColor, Color tagLinkColor, Color idrefLinkColor, Color javaLinkColor)
    {
        this(defaultColor);
        _tagLinkColor = tagLinkColor;
        _idrefLinkColor = idrefLinkColor;
        _javaLinkColor = javaLinkColor;
        _defaultColor = defaultColor;
    }
    
 
    /* ************************************************** EVENT HANDLING ************************************************* */

    /**
     * @param links the presented IHyperlinks
     */
    @Override
    public void showHyperlinks(IHyperlink[] links)
    {
        if (links != null)
        {
            // The first link alone decides the color for all the links shown.
            IHyperlink link = links[0];
            if (link instanceof SwtXmlRefLink) // if a ref link
            {
                setColor(_idrefLinkColor);
            }
            else if (link instanceof SwtXmlDocLink) // if a description link
            {
                setColor(_tagLinkColor);
            }
            else if (link instanceof SwtXmlJavaLink) // if a java link
            {
                setColor(_javaLinkColor);
            }
            else
            {
                setColor(_defaultColor);
            }

        }
        
        super.showHyperlinks(links);
        
        // The default color is restored after drawing so that the next presentation does not keep
        // the previous type's color.
        setColor(_defaultColor);

    }

}
