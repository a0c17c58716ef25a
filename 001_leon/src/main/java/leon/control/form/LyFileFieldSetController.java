/*
 * Field controller for file-valued fields. getStringValue turns the path shown in the field item
 * into the stored form: it expands meta variables and, unless the directory is absolute or
 * LY_FILE_KEEP_DIRECTORY is set, strips a known directory prefix, replacing document-directory
 * prefixes with the $LY_APP_DOC_DIR$ or $LY_LEON_DOC_DIR$ meta variable. updateValue has two
 * modes. In consult mode it works out a label and a URL (attachment, BLOB location, download
 * action or temporary location) and writes them into an icon or hyperlink item. Otherwise it
 * writes the expanded label and value into the editable item and may size an image file selector.
 */
package leon.control.form;

import java.util.Date;

import leon.app.LySession;
import leon.control.LySetController;
import leon.data.LyFileValue;
import leon.data.LyObject;
import leon.info.LyFileFieldInfo;
import leon.info.LyInfoCache;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyFieldItem;
import leon.view.LyFile;
import leon.view.LyHRef;
import leon.view.LyIcon;
import leon.view.LyViewManager;
import leon.view.getinterface.LyGetLabelInterface;

/**
 * Controler for a file field.
 */
public class LyFileFieldSetController
    extends LyFieldSetController
{
    public static final String __VERSION =
        "$Id: LyFileFieldSetController.java 41849 2012-12-26 14:29:55Z asmith $";

    /**
     * Constructor.
     * @param parent controller containing this area controller
     * @param fieldInfo details of the field to display
     */
    public LyFileFieldSetController(LySetController parent, LyFileFieldInfo fieldInfo)
    {
        super(parent, fieldInfo);
    }

    /**
     * Return the string value to be written into the view corresponding to this controller.
     * The value will be then converted into a value to be assigned to the object managed
     * by the form (see getFieldValue()).
     * The format of the returned string should match the format of the view.
     */
    @Override
    protected String getStringValue()
    {
        // The path text is the item's label; an item without LyGetLabelInterface leaves strValue
        // null, so the method returns null before any prefix handling.
        LyFieldItem fieldItem = getFieldItem();
        String strValue = null;
        LyFileFieldInfo fileField = (LyFileFieldInfo)getFieldInfo();
        String directory = fileField.getDirectory();
        if (fieldItem instanceof LyGetLabelInterface)
            strValue = ((LyGetLabelInterface)fieldItem).getLabel();

        if (strValue == null) return null;
        LyEnvironment environment = getEnvironment();
        LyString string = environment.getString();
        strValue = string.expand(strValue, null);
        // Prefix tests compare lower-cased strings, but substring is applied to the original
        // value, so the remaining part of the path keeps its case.
        String strValueLower = strValue.toLowerCase();
        String docDir;

        String fieldDocDir = null;
        boolean isBlob = false;
        // A field counts as BLOB when its binding's peer type is "BLOB" or its "BLOB" data entry
        // is "true"; only BLOB fields have the temporary directory prefix removed.
        if ((_fieldInfo.getBinding() != null && "BLOB".equals(_fieldInfo.getBinding().getPeerType()))
            || "true".equals(_fieldInfo.getData("BLOB")))
        {
            isBlob = true;
        }

        docDir = string.expand(environment.getEnv("LY_APP_DOC_DIR"), null).toLowerCase();
        if (directory != null)
        {
            fieldDocDir = string.expand(directory, null).toLowerCase();
        }

        // get file name with meta variables
        if (!LyFileFieldInfo.VALUE_ABSOLUTE.equals(directory) &&
            !environment.testResource("LY_FILE_KEEP_DIRECTORY"))
        {
            // Get path relative to document dir
            String tempDir = environment.getViewManager().getTemporaryDir();
            // Prefixes are tried in order: the field's own directory, then the temporary directory
            // (BLOB only), then the application doc dir, then the leon doc dir. The first two are
            // removed without replacement; the doc dirs become meta variables. Example: if
            // LY_APP_DOC_DIR expands to /app/docs, the value /App/Docs/a.pdf becomes
            // $LY_APP_DOC_DIR$/a.pdf.
            if (fieldDocDir != null && strValueLower.startsWith(fieldDocDir))
            {
                int l = fieldDocDir.length();
                strValue = strValue.substring(l);
            }
            else if (isBlob && tempDir != null && strValueLower.startsWith(tempDir.toLowerCase()))
            {
                int l = environment.getViewManager().getTemporaryDir().length();
                strValue = strValue.substring(l);
            }
            else if (strValueLower.startsWith(docDir))
            {
                int l = docDir.length();
                strValue = strValue.substring(l);
                strValue = "$LY_APP_DOC_DIR$" + strValue;
            }
            else
            {
                // docDir is reused for the leon doc dir; when no prefix matches, the expanded
                // value is returned unchanged.
                docDir = string.expand(environment.getEnv("LY_LEON_DOC_DIR"), null).toLowerCase();
                if (strValueLower.startsWith(docDir))
                {
                    int l = docDir.length();
                    strValue = strValue.substring(l);
                    strValue = "$LY_LEON_DOC_DIR$" + strValue;
                }
            }
        }

        return strValue;
    }

    @Override
    protected void updateValue(Object newValue, Object oldValue)
    {
        // The consult branch fills a read-only icon or link; the else branch fills the editable
        // item.
        if (_setController.isConsult(_fieldInfo))
        {
            LyFileFieldInfo fileField = (LyFileFieldInfo)_fieldInfo;
            String mimeTypes = fileField.getMimeTypes();
            LyFieldItem fieldItem = getFieldItem();
            LyEnvironment env = getEnvironment();
    
            // An image mime type shown in a non-icon item, or a field without a mime type whose
            // item is not an LyHRef, leaves the view untouched and skips setLastModified.
            if (mimeTypes != null && mimeTypes.startsWith("image") &&
                !(fieldItem instanceof LyIcon))
            {
                // file image embedded in a file item (not a button)
                return;
            }

            if (mimeTypes == null && !(fieldItem instanceof LyHRef))
                return;

            LyObject object = getObject();
            String label = null;
            // The label comes from the form controller when an object is loaded, otherwise from
            // the field info's toName.
            if (object != null)
                label = _formController.getLabel(object, fileField, newValue);
            else
                label = fileField.toName(newValue);

            int width = fileField.getNCols();
            int height = fileField.getNRows();

            String url = null;
            // For attachment-handled fields the URL is LY_APP_DOC + "/files/" + label, expanded
            // and with backslashes turned into slashes, but only when the view manager has
            // MANAGE_ATTACHMENT; without that property url stays null.
            if (label != null && fileField.getAttachmentHandler() != null)
            {
                LyViewManager vm = getViewManager();

                if (vm.hasProperty("MANAGE_ATTACHMENT"))
                {
                    String docURL = env.getEnv("LY_APP_DOC");
                    String fileDir = docURL + "/files";

                    url = env.getString().expand(fileDir + "/" + label);
                    url = url.replace('\\', '/');
                }
            }
            else if (label != null && ((fileField.getBinding() != null &&
                                        "BLOB".equals(fileField.getBinding().getPeerType())) ||
                                       "true".equals(fileField.getData("BLOB"))))
            {
                LyViewManager vm = getViewManager();
                LyFileValue fileValue = (LyFileValue)_formController.getFieldValue(fileField);
                String value = label;

                if (fileValue.getBlobContent(object))
                {
                    value = fileValue.getLocator();
                    url = "location://" + label;
                }
                else
                {
                    url = "location://" + label;
                    label = label.replace('\\', '/');

                    int n1 = label.lastIndexOf('/');
                    if (n1 > 0) label = label.substring(n1+1);
                }

                // Under MANAGE_ATTACHMENT the location URL is replaced. Without a download action,
                // the temporary location plus the label is used. With one, the value is stored as
                // a session temp file and the returned id is appended to the action.
                if (vm.hasProperty("MANAGE_ATTACHMENT"))
                {
                    String fileDir = vm.getDownloadAction();
                    if (fileDir == null)
                    {
                        fileDir = vm.getTemporaryLocation();
                        url = env.getString().expand(fileDir + "/" + label);
                        url = url.replace('\\', '/');
                    }
                    else
                    {
                        LySession session = getSession();
                        String id = session.storeTempFile(value, label);
                        url = fileDir + id;
                    }
                }
            }

            if (mimeTypes != null)
            {
                mimeTypes = mimeTypes.toLowerCase();
                if (mimeTypes.startsWith("image") && fieldItem instanceof LyIcon)
                {
                    LyIcon icon = (LyIcon)fieldItem;
                    icon.setWidth(width);
                    icon.setHeight(height);
                    icon.setBorder(LyIcon.Border.SINGLE);
                    if (label != null)
                    {
                        String id = url;

                        if (id == null)
                        {
                            // get image url
                            id = fileField.getUrl(env, label);
                            if (id != null) id = id.replace('\\', '/');
                        }
                        else if (id.startsWith("location://"))
                            id = id.substring("location://".length());

                        icon.setLabel(label);
                        if (id != null) icon.setImage(id);
                    }
                    else
                    {
                        // empty image file
                        icon.setLabel("none");
                        // With no label the icon shows the placeholder label "none" and the
                        // default file image.
                        icon.setImage("LY_DEFAULT_FILE_IMAGE");
                    }
                    _formController.resetFormContent();
                }
                else if (mimeTypes.equals("text/x-url"))
                {
                    // file URL = URL of the object
                    LyHRef href = (LyHRef)fieldItem;
                    href.setId("location://" + label);
                    href.setLabel(label);
                }
                else
                {
                    LyHRef href = (LyHRef)fieldItem;
                    if (url == null) href.setId(fileField.getUrl(env, label));
                    else href.setId(url);
                    if (label != null && fileField.getAttachmentHandler() != null)
                    {
                        // For attachment-handled fields, the text between the first two "__"
                        // markers is dropped from the displayed label, markers included:
                        // "a__123__b.pdf" becomes "ab.pdf". A label with a single marker is kept.
                        int n1 = label.indexOf("__");
                        if (n1 >= 0)
                        {
                            int n2 = label.indexOf("__", n1 + 2);
                            if (n2 >= 0)
                            {
                                label = label.substring(0, n1) + label.substring(n2+2);
                            }
                        }
                    }
                    href.setLabel(label);
                }
            }
            else
            {
                LyHRef href = (LyHRef)fieldItem;

                LyString string = env.getString();
                LyViewManager vm = getViewManager();
                LyFileFieldInfo fieldInfo = (LyFileFieldInfo)getFieldInfo();

                if ((fileField.getBinding() != null &&
                     "BLOB".equals(fileField.getBinding().getPeerType()))
                    && vm.hasProperty("MANAGE_ATTACHMENT"))
                {
                    href.setId(url);
                }
                else if ("true".equals(fieldInfo.getData("BLOB")))
                {
                    href.setId("blob://" + label);
                }
                else if (fileField.getDirectory() != null)
                {
                    href.setId("file://" + fileField.getUrl(env, label));
                }
                else
                {
                    href.setId(fileField.getUrl(env, label));
                }

                // The label is expanded only for display, after the link id was built from the
                // unexpanded label.
                label = string.expand(label);
                href.setLabel(label);
            }
            // Records the update time in milliseconds, only on the consult path that reached the
            // view.
            setLastModified(new java.util.Date().getTime());
        }
        else
        {
            LyFieldItem fieldItem = getFieldItem();
            // The edit label comes from the field info's string form of the value, then meta
            // variables are expanded.
            String label = _fieldInfo.toString(newValue);

            LyEnvironment environment = getEnvironment();
            LyString string = environment.getString();

            LyFileFieldInfo fileField = (LyFileFieldInfo)_fieldInfo;
            String mimeTypes = fileField.getMimeTypes();

            // expand meta variables (e.g. $LY_LEON_TMP_DIR$)
            label = string.expand(label);

            // An image field with no label shows the field's default value, cast to String.
            if (label == null && fileField.getType() == LyFileFieldInfo.Type.IMAGE)
            {
                label = (String)fileField.getDefaultValue();
            }

            fieldItem.setLabel(label);
            fieldItem.setFieldValue(newValue);
    
            if (mimeTypes != null)
            {
                mimeTypes = mimeTypes.toLowerCase();
                if (mimeTypes.startsWith("image") && fieldItem instanceof LyFile)
                {
                    LyFile file = (LyFile)fieldItem;
                    // Image file selectors take the field's column and row counts and a single
                    // border only when the view manager has MANAGE_IMAGE_FILE_SELECTOR.
                    if (getViewManager().hasProperty("MANAGE_IMAGE_FILE_SELECTOR"))
                    {
                        int width = fileField.getNCols();
                        int height = fileField.getNRows();

                        file.setNCols(width);
                        file.setNRows(height);
                        file.setBorder(LyFile.Border.SINGLE);
                    }
                }
            }
        }
    }

    @Override
    public void free()
    {
        super.free();
    }
    
    /**
     * Declares a local (temporary) file used by this field.
     * This file will be deleted when its controller will be free.
     * @param path path name of the temporary file.
     */
    @Override
    public void addTempFilePath(String path)
    {
        // Only fields bound to a BLOB or CLOB peer type register temporary paths, and only when
        // the class cache policy is not FULL; in any other case the path is ignored and not added
        // to the controller's cleanup list.
        if (path != null && getFieldInfo() != null &&
            getFieldInfo().getBinding() != null &&
            ("BLOB".equals(getFieldInfo().getBinding().getPeerType()) ||
             "CLOB".equals(getFieldInfo().getBinding().getPeerType())))
        {
            LyInfoCache cache = getClassInfo().getCachePolicy();
            if (cache.getType() != LyInfoCache.CachePolicy.FULL)
                super.addTempFilePath(path);
        }
    }
}
