package eu.w4.ac.editor.swt.xml.hyperlinks;

import eu.w4.ac.command.GenerateDocApplicationCommand;
import eu.w4.ac.editor.behavior.StudioFileEditorBehavior;
import eu.w4.ac.util.StudioUtils;
import eu.w4.editor.controller.FileEditorController;
import eu.w4.editor.viewers.swt.xml.hyperlinks.SwtXmlHyperlinkDetector;
import eu.w4.editor.viewers.swt.xml.utils.SwtXmlUtils;

import java.io.File;

import leon.data.LyClassWorkSpace;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.jface.text.source.ISourceViewer;

/**
 * Turns the text under the pointer into a ref link, a java link or a documentation link, or null
 * when none applies.
 */
public class StudioSwtXmlHyperlinkDetector 
	extends SwtXmlHyperlinkDetector
{

    /* *************************************************** CONSTRUCTOR ********************************************** */
    
    public StudioSwtXmlHyperlinkDetector(ISourceViewer sourceViewer)
    {
        super(sourceViewer);
    }
    
    /* ************************************************* RESEARCH *********************************************** */
    
    /**
     * Get the hyperlink for a tag region.
     * <br>First get the tag region under the text region, then check if is an attribute.
     * <br>If its attribute name is in the ref att list, we search the file that defines the id and we send a <code>SwtXmlRefLink</code>.
     * <br>Else, we search the tag region name <code>String</code> in the references word list and try to find the associated documentation.
     * @param document the current document
     * @param region the text region we search for the hyperlink
     * @param controller the file editor controller
     * @return IHyperlink an text hyperlink (<code>SwtXmlRefLink</code>, <code>SwtXmlJavaLink</code> or <code>SwtXmlDocLink</code>)
     */
    @Override
    public IHyperlink getHyperlink(IDocument document, IRegion region, FileEditorController controller)
    {
        int start = region.getOffset();
        // The end offset is inclusive: offset 10 and length 4 give end 13. A zero length gives end
        // = start - 1, so the check below fails and no link is made.
        int end = region.getOffset() + region.getLength() - 1;
        String file = null;
        
        if (start > -1 && end > -1 && start <= end)
        {
            // get attribute value under the region
            String id = controller.getTextAt(start, end);

            // get attribute name under the region
            String attName = SwtXmlUtils.getHoverRegionAttributeName(document, region);
            
            // Manage ref att
            if (isRefAtt(attName))
            {
                // Only a single matching object gives a file. When none is found this branch does
                // not return, so the entity, system and tag checks below still run.
                file = getFileFromObjectId(controller, id);
                if (file != null)
                {
                    return new SwtXmlRefLink(controller, region, file, id, attName);
                }
            }
            // manage java att
            else if (isJavaAtt(attName))
            {
                String currentFile = controller.getCurrentFileName();
                String standardIncludes = StudioUtils.getStandardIncludesXmlFile();
                // Both paths are turned to backslashes so that mixed separators do not make the
                // same file compare unequal.
                currentFile = currentFile.replace('/', '\\');
                standardIncludes = standardIncludes.replace('/', '\\');
                
                // In the standard includes file the class is shown as javadoc HTML; in any other
                // file its .java source is opened.
                if (currentFile.equals(standardIncludes))
                {
                    // For example, "a.b.C" becomes "a/b/C.html" under the javadoc directory, then
                    // a file URI for the browser.
                    String javaName = id.replace('.', '/');
                    javaName = javaName + ".html";
                    file = getJavadocDir(controller) + File.separator + javaName;
                    File tmp = new File(file);
                    file = tmp.toURI().toString();
                    int docType = SwtXmlDocLink.DOC_TYPE_JAVA;
                    int linkType = SwtXmlDocLink.LINK_TYPE_TAG_ATTRIBUTE_VALUE;
                    return new SwtXmlDocLink(controller, region, file, docType, id, "", linkType);
                }
                else
                {
                    // For example, "a.b.C" becomes "a/b/C.java", which the link resolves against
                    // the application base directory when opened.
                    String javaName = id.replace('.', '/');
                    javaName = javaName + ".java";
                    file = javaName;
                    return new SwtXmlJavaLink(controller, region, file, id, attName);
                }
            }
            // Manage specific att such as view
            else if (isSpecificView(attName))
            {
                // The view attribute value is used as the file name as it stands.
                file = id;
                return new SwtXmlRefLink(controller, region, file, id, attName);
            }
            
            boolean isEntity = SwtXmlUtils.isHoverRegionEntity(document, region);
            boolean isEntityDecl = SwtXmlUtils.isHoverRegionEntityDecl(document, region);
            if (isEntityDecl || isEntity)
            {
                // search system declaration. A&C is not able to find declared referenced entities id in xml schema
                file =  SwtXmlUtils.getHoverRegionSystemDecl(document, region, id, controller);
                // The entity is first looked up in the document's system declaration and then
                // among the objects. The link is returned even if both give null.
                if (file == null)
                {
                    // in case we could not find it we check if we can find it in A&C
                	file = getFileFromObjectId(controller, id);
                }
                return new SwtXmlRefLink(controller, region, file, id, attName);
            }
                        
            boolean isSystemDecl = SwtXmlUtils.isHoverRegionSystemDecl(document, region);
            if (isSystemDecl)
            {
                file = id;
                return new SwtXmlRefLink(controller, region, file, id, attName);
            }
            
            boolean isTagElement = SwtXmlUtils.isHoverRegionTagElement(document, region);
            String tagName = SwtXmlUtils.getHoverRegionTagName(document, region);
            if (isTagElement && tagName != null)
            {
                // we have the tag element name and we get the associated documentation                
                int linkType;
                // When the text equals the tag name the pointer is on the tag itself; otherwise it
                // is on an attribute name.
                if (id.equals(tagName))
                {
                    linkType = SwtXmlDocLink.LINK_TYPE_TAG;
                }
                else
                {
                    linkType = SwtXmlDocLink.LINK_TYPE_TAG_ATTRIBUTE;
                }
                
                // The file is still null here, because every earlier branch that set it returned.
                // Only the data and view doc types name a directory; any other type gives no link.
                int docType = SwtXmlUtils.getDocType(document, region, id, controller);
                if (docType == SwtXmlDocLink.DOC_TYPE_DATA)
                {
                    file = getLeonDtdDocDir(controller) + File.separator + tagName + ".html";
                }
                else if (docType == SwtXmlDocLink.DOC_TYPE_VIEW)
                {
                    file = getViewDtdDocDir(controller) + File.separator + tagName + ".html";
                }
                
                if (file == null)
                {
                    return null;
                }

                File tmp = new File(file);
                file = tmp.toURI().toString();
                if (linkType == SwtXmlDocLink.LINK_TYPE_TAG_ATTRIBUTE)
                {
                    // For an attribute the anchor names tag and attribute: tag "field", attribute
                    // "name" gives "...field.html#field.name".
                    file = file + "#" + tagName + "." + id;
                }
              
                if (file != null)
                {
                    return new SwtXmlDocLink(controller, region, file, docType, id, tagName, linkType);
                }
            }
            
        }
        
        // no link to detect
        return null;
    }

    /**
     * return the file containing the definition of the object id.
     * @param controller the file editor controller
     * @param id the object logical id
     * @return the file containing the definition of the object id or null if not found
     */
    protected String getFileFromObjectId(FileEditorController controller, String id)
    {
        // Looks up the class "info_cls" by its "info_id" field. Zero or several matches return
        // null.
        String file = null;
        // search that object is in A&C
        LyClassInfo infoCls = controller.getClassInfo("info_cls");
        LyFieldInfo fieldId =  infoCls.getFieldInfo("info_id");
        
        // filter id on logical id
        LyFilter filter = new LyFilter();
        filter.addElement(new LyFilterExpression(fieldId, id));
        
        // get workspace
        LyClassWorkSpace ws = new LyClassWorkSpace(controller.getSession(), infoCls, filter, false);
        if (ws != null && ws.getSize() == 1)
        {
            // The controller's behavior must be a StudioFileEditorBehavior, or this cast throws.
            StudioFileEditorBehavior behavior = (StudioFileEditorBehavior)controller.getBehavior();
            file = behavior.getXmlFileFromObject(ws.getObject(0));
        }
        
        return file;
    }
    
    /* ********************************************** LIB LOADER FOR DOC DIR ******************************************** */
    
    protected String getLeonDocDir(FileEditorController controller)
    {
        String leonDocDirUrl = GenerateDocApplicationCommand.getLeonDocDir(controller.getEnvironment());
        // One trailing slash or backslash is dropped so that joining with File.separator does not
        // double it. For example, "/doc/" becomes "/doc".
        if (leonDocDirUrl != null && (leonDocDirUrl.endsWith("/") || leonDocDirUrl.endsWith("\\")))
        {
            leonDocDirUrl = leonDocDirUrl.substring(0, leonDocDirUrl.length() - 1);
        }
        
        return leonDocDirUrl;
        
    }
    
    protected String getDtdDocDir(FileEditorController controller)
    {
        String leonDocDir = getLeonDocDir(controller);
        
        // This gives <doc dir>/leon/conf/dtd, using the platform separator.
        String dtdDocDir = leonDocDir + File.separator + "leon" + File.separator + "conf" + File.separator + "dtd";
        return dtdDocDir;
    }
    
    protected String getJavadocDir(FileEditorController controller)
    {
        String leonDocDir = getLeonDocDir(controller);
        
        // The javadoc root is the doc directory itself.
        String javadocDir = leonDocDir;
        return javadocDir;
    }

    
    protected String getLeonDtdDocDir(FileEditorController controller)
    {
        // Data type DTD docs are under dtd/leon, view docs under dtd/views.
        String leonDtdDocDir = getDtdDocDir(controller) + File.separator + "leon";
        return leonDtdDocDir;
    }
    
    protected String getViewDtdDocDir(FileEditorController controller)
    {
        String viewDtdDocDir = getDtdDocDir(controller) + File.separator + "views";
        return viewDtdDocDir;
    }
    
    /* ************************************************* IS ATT NAME ******************************************** */
    
    /**
     * Return true if the attribute is a specific view. (not a reference)
     * @param attName the attribute name
     * @return true if the attribute is a specific view. (not a reference)
     */
    protected boolean isSpecificView(String attName)
    {
        // A null name means the region is not on an attribute.
        if (attName == null)
        {
            return false;
        }
        return attName.equals("view");
    }
    
    /**
     * Return true if the attribute is a reference to an other file.
     * @param attName the attribute name
     * @return true if the attribute is a reference to an other file.
     */
    protected boolean isRefAtt(String attName)
    {
        if (attName == null)
        {
            return false;
        }
        
        // Exact, case-sensitive match against the attribute names that refer to another object.
        if (!attName.equals("idref") 
                && !attName.equals("idrefs")
                && !attName.equals("template")
                && !attName.equals("type") 
                && !attName.equals("rootAction"))
    	{
            return false;
    	}
        else
        {
            return true;
        }
    }
    
    /**
     * Return true if the attribute is a java class name.
     * @param attName the attribute name
     * @return true if the attribute is a java name
     */
    protected boolean isJavaAtt(String attName)
    {
        if (attName == null)
        {
            return false;
        }
        
        // Exact, case-sensitive match against the attribute names whose value is a dotted java
        // class name.
        if (!attName.equals("controller")
                && !attName.equals("builder")
                && !attName.equals("behavior")
                && !attName.equals("bean")
                && !attName.equals("javaName")
                && !attName.equals("sessionBehavior")
                && !attName.equals("applicationBehavior"))
        	
    	{
            return false;
    	}
        else
        {
            return true;
        }        

    }
    
}
