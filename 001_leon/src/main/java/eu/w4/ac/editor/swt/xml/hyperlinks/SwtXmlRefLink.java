package eu.w4.ac.editor.swt.xml.hyperlinks;

import eu.w4.editor.controller.FileEditorController;
import eu.w4.editor.viewers.XmlEditorUtils;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.hyperlink.IHyperlink;

/**
 * A text hyperlink that sends the ref link (corresponding command handler).
 */
public class SwtXmlRefLink
        implements IHyperlink
{

    protected FileEditorController _editorController;
    protected String _fileName;
    protected IRegion _region;
    protected String _refId;
    protected String _tagAttributeName; // the tag attribute name that hold information

    /**
     * @param editor
     *            the Seed XML editor
     * @param region
     *            the region
     * @param fileName
     *            the relative URL of the ref file
     * @param refId
     *            the id the hyperlink is describing
     * @param tagAttName
     *            the tag attribute name that corresponds to the ref information
     */
    public SwtXmlRefLink(FileEditorController editor, IRegion region, String fileName, String refId,
            String tagAttName)
    {
        _editorController = editor;
        // The file name may be a resolved file, the raw attribute value for views and system
        // declarations, or null for entities that were not found.
        _fileName = fileName;
        _region = region;
        _refId = refId;
        _tagAttributeName = tagAttName;
    }

    /*
     * @see IHyperlink#getHyperlinkRegion()
     */
    public IRegion getHyperlinkRegion()
    {
        return _region;
    }

    /*
     * @see IHyperlink#getHyperlinkText()
     */
    public String getHyperlinkText()
    {
        // The link text and the type label are both empty.
        return "";
    }

    /*
     * @see IHyperlink#getTypeLabel()
     */
    public String getTypeLabel()
    {
        return "";
    }

    /*
     * @see IHyperlink#open()
     */
    public void open()
    {
        // The id is searched only when the file was opened, so the search never runs in the wrong
        // document.
        boolean opened = _editorController.setCurrentFile(_fileName);
        if (opened)
        {
            XmlEditorUtils.searchXmlIdDefinition(_editorController, _refId);
        }

    }

    /* ****************************************** DEBUG *************************************** */

    /**
     * Get a string that describe the IHyperlink
     * 
     * @return a string that describe the IHyperlink
     */
    public String getStringDesciption()
    {
        String description = "Reference Hyperlink detected: \n" +
        								"\t- reference id\t\t: '"+_refId+"' \n" +
        								"   - tag attribute name: '"+_tagAttributeName+"' \n" +
        								"   - file\t\t\t\t: '"+_fileName+"' \n" +
        								"   - position \t\t\t: (offset='"+_region.getOffset()+ "', length='"+_region.getLength()+ "')";
        return description;
    }

}
