package eu.w4.ac.editor.swt.xml.hyperlinks;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.util.StudioUtils;
import eu.w4.editor.controller.FileEditorController;

import java.io.File;

import leon.data.LyObject;
import leon.data.LyObjectId;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.hyperlink.IHyperlink;

/**
 * A text hyperlink that opens the java source file of the class named in a tag attribute.
 */
public class SwtXmlJavaLink
        implements IHyperlink
{

    protected FileEditorController _editorController;
    protected String _fileName;
    protected IRegion _region;
    protected String _javaName;
    protected String _tagAttributeName;

    /**
     * @param editor
     *            the Seed XML editor
     * @param region
     *            the region
     * @param fileName
     *            the java file path, relative to the application base directory
     * @param javaName
     *            the java class name the hyperlink is describing
     * @param tagAttName
     *            the tag attribute name that holds the java class name
     */
    public SwtXmlJavaLink(FileEditorController editor, IRegion region, String fileName, String javaName,
            String tagAttName)
    {
        _editorController = editor;
        _fileName = fileName;
        _region = region;
        _javaName = javaName;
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
        // The base directory is resolved at click time, so it follows the application that is
        // current then, not the one current when the link was made.
        LyObjectId applicationId = SessionBehavior.getCurrentApplication(); // get application root id
        LyObject application = applicationId.getLogicalObject(); // get application from its id
        String applicationBaseDir = StudioUtils.getApplicationBaseDirectory(application);

        // One trailing separator is dropped before joining: "/app/" with "a/b/C.java" gives "/app"
        // + separator + "a/b/C.java".
        if (applicationBaseDir.endsWith("/") || applicationBaseDir.endsWith("\\"))
        {
            applicationBaseDir = applicationBaseDir.substring(0, applicationBaseDir.length() - 1);
        }

        // The file name keeps the '/' separators built from the class name.
        File f = new File(applicationBaseDir + File.separator + _fileName);
        StudioUtils.showFile(f, _editorController.getEnvironment(), _editorController);
    }

    /* ****************************************** DEBUG *************************************** */

    /**
     * Get a string that describe the IHyperlink
     * 
     * @return a string that describe the IHyperlink
     */
    public String getStringDesciption()
    {
        String description = "Java Hyperlink detected: \n" +
										"\t- java name\t\t: '" +_javaName+ "' \n" +
										"   - tag attribute : '" +_tagAttributeName + "' \n" +
										"   - file\t\t\t: '" +_fileName + "' \n" +
										"   - position \t\t: (offset='" + _region.getOffset()+
										"', length='" +_region.getLength()+ "')";
        return description;
    }

}
