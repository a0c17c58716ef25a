package leon.info;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import leon.data.LyObjectId;
import leon.info.infointerface.LyExtraInfoInterface;
import leon.info.infointerface.LyXmlWriterInterface;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyXmlPrintWriter;

/**
 * This class encapsulates information for preferences of users on tables. It
 * contains filters and sorts available by choosing them. It also contain
 * information of columns to be displayed and columns to be fixed on the left.<br>
 * A preference can also be read-only which means that the user cannot change it.
 */
public final class LyPreference
        extends LyObjectInfo
        implements LyExtraInfoInterface {

    // =========================================================================
    /**
     * ShowAs.
     */
    public static enum ShowAs {
        /** table. */
        TABLE,
        /** list. */
        LIST
    }

    // =========================================================================
    /**
     * RCS Id.
     */
    public static final String __VERSION =
            "$Id: LyPreference.java 40742 2012-09-11 11:29:29Z jdoe $";

    /** Id of info class. */
    String _objectInfoId;

    /** Filter. */
    LyFilter _filter;

    /** Sort. */
    LySort _sort;

    /** Fixed column. */
    LyFieldInfo _fixedColumn;

    /** Objects number (card). */
    int _nbObjects;

    /** Field infos. */
    LyInfoList<LyFieldInfo> _fieldInfos;

    /** User id. */
    String _user;

    /** Default flag. */
    boolean _default;

    /** Default for mobile flag. */
    boolean _defaultForMobile;

    /** For portlet flag. */
    boolean _forPortlet;

    /** Read only flag. */
    boolean _readOnly;

    /** Last file name. */
    String _lastFileName;

    /** Column sizes. */
    String _columnSizes;

    /** ShowAs. */
    ShowAs _showAs;

    // ========================================================================
    /**
     * Default constructor : create a preference for an object info. It can be
     * exported to Xml object representing it.
     *
     * @param id
     *        preference id.
     * @param objectInfo
     *        object info (action or class).
     * @param name
     *        preference name.
     * @param fixedColumn
     *        first column to be fixed on the left side (can be
     *        <code>null</code>).
     * @param nbObjects
     *        number of object to be displayed per page (0 means
     *        "all on the same page").
     * @param user
     *        user id (can be <code>null</code>).
     * @param defaultPref
     *        default flag.
     */
    public LyPreference(
            final String id,
            final LyObjectInfo objectInfo,
            final String name,
            final LyFieldInfo fixedColumn,
            final int nbObjects,
            final String user,
            final boolean defaultPref) {
        // The id is passed as null first and then set through setObjectInfo, so the given object
        // info is checked. A null object info, or one that is neither an action nor a class info,
        // makes construction fail with IllegalStateException.
        this(id, null, name, fixedColumn, nbObjects, user, defaultPref, null);
        setObjectInfo(objectInfo);
    }

    /**
     * Internal constructor : create a preference for an object info. It can be
     * exported to Xml object representing it. Filter and sort must be added
     * later.
     *
     * @param id
     *        preference id.
     * @param objectInfoId
     *        object info id.
     * @param name
     *        preference name.
     * @param fixedColumn
     *        first column to be fixed on the left side (can be
     *        <code>null</code>).
     * @param nbObjects
     *        number of object to be displayed per page (0 means
     *        "all on the same page").
     * @param user
     *        user id (can be <code>null</code>).
     * @param defaultPref
     *        default flag.
     * @param columnSizes
     *        column sizes.
     */
    protected LyPreference(
            final String id,
            final String objectInfoId,
            final String name,
            final LyFieldInfo fixedColumn,
            final int nbObjects,
            final String user,
            final boolean defaultPref,
            final String columnSizes) {
        super(id);
        _objectInfoId = objectInfoId;
        // Filter and sort start empty; they are attached later through setFilter and setSort.
        _filter = null;
        _sort = null;
        _fixedColumn = fixedColumn;
        _nbObjects = nbObjects;
        _user = user;
        _default = defaultPref;
        _defaultForMobile = false;
        _forPortlet = false;
        _columnSizes = columnSizes;
        _lastFileName = null;
        setName(name);
    }

    /**
     * Clone preference in case of modification.
     *
     * @return cloned preference.
     */
    public LyPreference clonePreference() {
        // The clone id is this id with a random suffix appended.
        return clonePreference(_id + LyString.getRandomId());
    }

    /**
     * Clone preference in case of modification.
     *
     * @param id
     *        id of cloned preference.
     * @return cloned preference.
     */
    public LyPreference clonePreference(final String id) {
        // Only the constructor fields and the two flags below are carried over to the clone. The
        // read-only flag, last file name and showAs are left at their defaults. The fixed column
        // is the same object as in the source.
        final LyPreference pref =
                new LyPreference(
                        id, _objectInfoId, _name,
                        _fixedColumn, _nbObjects,
                        _user, _default, _columnSizes);
        pref._defaultForMobile = _defaultForMobile;
        pref._forPortlet = _forPortlet;
        if (_fieldInfos != null) {
            // setFieldInfos stores a new list built from this one, so adding to the clone's list
            // does not add to this preference's list.
            pref.setFieldInfos(_fieldInfos);
        }
        if (_filter != null) {
            // Filter and sort are cloned rather than shared, so changing the clone's filter or
            // sort leaves this preference unchanged.
            pref.setFilter(_filter.cloneFilter());
        }
        if (_sort != null) {
            pref.setSort(_sort.cloneSort());
        }
        return pref;
    }

    @Override
    public void free() {
        // The owned filter and sort are released before the base class frees the preference
        // itself.
        if (_filter != null) {
            _filter.free();
        }
        if (_sort != null) {
            _sort.free();
        }
        super.free();
    }

    /**
     * Save preference to the application preference file. If no file name is
     * defined, the file is indicated by a preference file saver then created
     * into the LY_PREFERENCE_DIR or the LY_USER_PREFERENCE_DIR (if an user is
     * defined) directory.
     *
     * @param writer
     *        implementation of LyXmlWriterInterface (optional).
     * @return true if the preference was saved.
     */
    public boolean saveFile(final LyXmlWriterInterface writer) {
        String fileName;
        String dir;
        String id;
        if (writer == null) {
            fileName = getFile();
        } else {
            fileName = writer.getFile(this);
        }
        if (fileName == null) {
            id = getUser();
            if (id == null) {
                id = "";
                dir = "LY_PREFERENCE_DIR";
            } else {
                // Keeps only the part of the user id after the first CLASS_SEP, plus an
                // underscore. If there is no separator, indexOf gives -1, so the whole id is kept.
                // For example, "u" + CLASS_SEP + "42" becomes "42_".
                id = id.substring(id.indexOf(LyObjectId.CLASS_SEP) + 1) + "_";
                dir = "LY_USER_PREFERENCE_DIR";
            }

            final LyEnvironment environment = getEnvironment();
            final String dirPath = environment.getFile(dir);

            File fileDirectory = null;
            if (dirPath != null) {
                fileDirectory = new File(dirPath);
            }
            if (fileDirectory != null && !fileDirectory.exists()) {
                try {
                    environment.logInfo("Creating directory :" + dirPath);
                    fileDirectory.mkdirs();
                } catch (SecurityException e) {
                    environment.logError("Unable to create directory :"
                            + dirPath);
                    return false;
                }

            }

            // Tries numbered names from 0 upward until one does not exist. If preference_42_0.xml
            // is already taken, the file becomes preference_42_1.xml. Preferences without a user
            // get names like preference_0.xml.
            int i = 0;
            File file;
            do {
                fileName = dirPath + "/preference_" + id + i + ".xml";
                file = new File(fileName);
                i++;
            } while (file.exists());
            // The chosen name is stored, so later saves of this preference write to the same file
            // and do not look for a new one.
            setFile(fileName);
        }
        // Any failure while opening or writing is logged, and the method returns false without
        // throwing.
        FileOutputStream o = null;
        try {
            o = new FileOutputStream(fileName);
            final LyXmlPrintWriter pw = new LyXmlPrintWriter(o);

            if (writer == null) {
                // A preference saved without a writer gets both the XML header and the body.
                writeXml(pw, true, true);
            } else {
                writer.writeXml(pw, this);
            }

            pw.close();
            return true;
        } catch (Exception e) {
            final LyEnvironment environment = getEnvironment();
            environment.writeException(e);
            return false;
        } finally {
            if (o != null) {
                try {
                    o.close();
                } catch (IOException ioe) {
                    getEnvironment().writeException(ioe);
                }
            }
        }
    }

    /**
     * Delete file associated to preference.
     *
     * @return true if the file was deleted.
     */
    public boolean deleteFile() {
        final String filePath = getFile();
        // If no file has ever been set or saved, there is nothing to delete.
        if (filePath == null) {
            return false;
        }
        try {
            final File file = new File(filePath);
            // Returns false if the file does not exist or cannot be removed.
            return file.delete();
        } catch (SecurityException e) {
            final LyEnvironment environment = getEnvironment();
            environment.writeException(e);
            return false;
        }
    }

    /**
     * Put content in file. Content can be the header, the body, or both.
     *
     * @param pw
     *        Xml format writer.
     * @param header
     *        write header.
     * @param body
     *        write body.
     */
    public void writeXml(
            final PrintWriter pw,
            final boolean header,
            final boolean body) {
        if (header) {
            // The header names the DTD for PREFERENCE documents, so it is written only when the
            // preference is the root of the file.
            pw.println("<?xml version='1.0' encoding='" + LyString.DEFAULT_CHARSET + "'?>"); //$NON-NLS-1$//$NON-NLS-2$
            pw.println("<!DOCTYPE PREFERENCE SYSTEM 'leon/conf/dtd/leon_gui.dtd'>"); //$NON-NLS-1$
        }
        if (body) {
            writeXml(pw);
        }
    }

    /**
     * Write preference body as Xml.
     *
     * @param pw
     *        Xml format writer.
     */
    public void writeXml(final PrintWriter pw) {
        pw.print("<PREFERENCE"); //$NON-NLS-1$
        pw.print(" id='" + LyString.getXmlString(getId()) + "'"); //$NON-NLS-1$ //$NON-NLS-2$
        pw.print(" idref='" + LyString.getXmlString(_objectInfoId) + "'"); //$NON-NLS-1$ //$NON-NLS-2$
        pw.print(" name='" + LyString.getXmlString(_name) + "'"); //$NON-NLS-1$ //$NON-NLS-2$
        if (_fixedColumn != null) {
            pw.print(" fixedColumn='" + LyString.getXmlString(_fixedColumn.getId()) + "'"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // A value of 0 means "all on one page" and is left out of the XML. Only positive counts
        // are written.
        if (_nbObjects > 0) {
            pw.print(" nbObjects='" + _nbObjects + "'"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (_user != null) {
            pw.print(" user='" + LyString.getXmlString(_user) + "'"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (_columnSizes != null) {
            pw.print(" columnSizes='" + LyString.getXmlString(_columnSizes) + "'"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (_default) {
            pw.print(" default='true'"); //$NON-NLS-1$
        }
        if (_defaultForMobile) {
            pw.print(" defaultForMobile='true'"); //$NON-NLS-1$
        }
        if (_forPortlet) {
            pw.print(" forPortlet='true'"); //$NON-NLS-1$
        }
        if (_lastFileName != null){
            pw.print(" lastFileName='" + LyString.getXmlString(_lastFileName) + "'"); //$NON-NLS-1$ //$NON-NLS-2$

        }
        if (_showAs != null) {
            // The enum constant name is written, either TABLE or LIST.
            pw.print(" showAs='" + _showAs + "'"); //$NON-NLS-1$ //$NON-NLS-2$

        }
        pw.println(">"); //$NON-NLS-1$
        // Child elements follow a fixed order: filter, sort, one FIELD_REF per visible column,
        // then the EXTERN declarations.
        if (_filter != null) {
            _filter.writeXml(pw);
        }
        if (_sort != null) {
            _sort.writeXml(pw);
        }
        if (_fieldInfos != null) {
            final int n = _fieldInfos.getSize();
            LyInfo info;
            for (int i = 0; i < n; i++) {
                info = _fieldInfos.getInfo(i);
                pw.print("<FIELD_REF idref='" //$NON-NLS-1$
                        + LyString.getXmlString(info.getId())
                        + "'/>\n"); //$NON-NLS-1$
            }
        }

        final LyInfoList<LyFieldInfo> externs =
                new LyInfoList<LyFieldInfo>(false);

        // The object info id is declared first. Every field referenced by the fixed column,
        // filter, sort or column list then gets its own EXTERN entry.
        writeExternXml(pw, _objectInfoId);
        if (_fixedColumn != null) {
            externs.addInfo(_fixedColumn);
        }
        if (_filter != null) {
            externs.addList(_filter.getFieldInfos());
        }
        if (_sort != null) {
            externs.addList(_sort.getFieldInfos());
        }
        if (_fieldInfos != null) {
            externs.addList(_fieldInfos);
        }
        final int n = externs.getSize();
        LyInfo info;
        for (int i = 0; i < n; i++) {
            info = externs.getInfo(i);
            writeExternXml(pw, info.getId());
        }
        pw.println("</PREFERENCE>"); //$NON-NLS-1$
    }

    /**
     * Write extern Xml.
     *
     * @param pw
     *        Xml format writer.
     * @param id
     *        id.
     */
    protected void writeExternXml(
            final PrintWriter pw,
            final String id) {
        pw.println("<EXTERN id='" + LyString.getXmlString(id) + "'/>"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Get object info connected with preference.
     *
     * @return object info.
     */
    public LyObjectInfo getObjectInfo() {
        // The object info is looked up by id on each call, so an info replaced in the application
        // is picked up here.
        return (LyObjectInfo) _application.getInfo(_objectInfoId);
    }

    /**
     * Get object info id.
     *
     * @return object info id.
     */
    public String getObjectInfoId() {
        return _objectInfoId;
    }

    /**
     * Get filter (can be null).
     *
     * @return filter.
     */
    public LyFilter getFilter() {
        return _filter;
    }

    /**
     * Get sort (can be null).
     *
     * @return sort.
     */
    public LySort getSort() {
        return _sort;
    }

    /**
     * Get fixed column (can be null).
     *
     * @return fixed column.
     */
    public LyFieldInfo getFixedColumn() {
        return _fixedColumn;
    }

    /**
     * Get number of objects by page.
     *
     * @return number of objects by page.
     */
    public int getNbObjects() {
        return _nbObjects;
    }

    /**
     * Default property.
     *
     * @return default property.
     */
    public boolean isDefault() {
        return _default;
    }

    /**
     * Default for mobile property.
     *
     * @return default for mobile property.
     */
    public boolean isDefaultForMobile() {
        return _defaultForMobile;
    }

    /**
     * For portlet property.
     *
     * @return for portlet property.
     */
    public boolean isForPortlet() {
        return _forPortlet;
    }

    /**
     * ReadOnly property.
     *
     * @return readonly property.
     */
    public boolean isReadOnly() {
        return _readOnly;
    }

    /**
     * Get list of field info. Can return null (preference is valid
     * with filters only).
     *
     * @return field infos.
     */
    public LyInfoList<LyFieldInfo> getFieldInfos() {
        // The list is locked each time it is handed out. addFieldInfo works on the field directly
        // and does not go through this getter.
        if (_fieldInfos != null) {
            _fieldInfos.lock();
        }
        return _fieldInfos;
    }

    /**
     * Get user.
     *
     * @return user id (<code>null</code> value is possible).
     */
    public String getUser() {
        return _user;
    }

    /**
     * Get columns widths.
     *
     * @return columns widths.
     */
    public String getColumnSizes() {
        return _columnSizes;
    }

    /**
     * Get show as.
     *
     * @return show as.
     */
    public ShowAs getShowAs() {
        return _showAs;
    }

    /**
     * Set object info (action or class).

     * @param objectInfo
     *          object info.
     */
    public void setObjectInfo(final LyObjectInfo objectInfo) {
        // A null object info fails both instanceof tests and also ends in the exception below.
        if (objectInfo instanceof LyAction
                || objectInfo instanceof LyClassInfo) {
            _objectInfoId = objectInfo.getId();
        } else {
            throw new IllegalStateException(
                    "BF AppEngine : invalid objectInfo for preference : " //$NON-NLS-1$
                    + objectInfo
                    + ", objectInfo should be an action or a class info"); //$NON-NLS-1$
        }
    }

    /**
     * Set fixed column (can be null).
     *
     * @param fixedColumn
     *        fixed column.
     */
    public void setFixedColumn(final LyFieldInfo fixedColumn) {
        _fixedColumn = fixedColumn;
    }

    /**
     * Set number of objects by page (0 means "all on the same page").
     *
     * @param nbObjects
     *        number of objects by page.
     */
    public void setNbObjects(final int nbObjects) {
        _nbObjects = nbObjects;
    }

    /**
     * Set default property.
     *
     * @param defaultPref
     *        default property.
     */
    public void setDefault(final boolean defaultPref) {
        _default = defaultPref;
    }

    /**
     * Set default for mobile property.
     *
     * @param defaultForMobile
     *        default for mobile property.
     */
    public void setDefaultForMobile(final boolean defaultForMobile) {
        _defaultForMobile = defaultForMobile;
    }

    /**
     * Set for portlet property.
     *
     * @param forPortlet
     *        for portlet property.
     */
    public void setForPortlet(final boolean forPortlet) {
        _forPortlet = forPortlet;
    }

    /**
     * Set readonly property.
     *
     * @param readOnly readonly property.
     */
    public void setReadOnly(final boolean readOnly) {
        _readOnly = readOnly;
    }

    /**
     * Set column sizes.
     *
     * @param columnSizes
     *        column sizes.
     */
    public void setColumnSizes(final String columnSizes) {
        _columnSizes = columnSizes;
    }

    /**
     * Set associated filter.
     *
     * @param filter
     *        filter.
     */
    public void setFilter(final LyFilter filter) {
        _filter = filter;
        // The filter must not be null, because it is used right away. Its parent is set only if it
        // has none, so a filter that already belongs to another parent keeps that parent.
        if (_filter.getParent() == null) {
            _filter.setParent(this);
        }
        // The application is passed to the filter only if this preference already has one.
        if (getApplication() != null) {
            _filter.setApplication(getApplication());
        }
    }

    /**
     * Set associated sort.
     *
     * @param sort
     *        sort.
     */
    public void setSort(final LySort sort) {
        _sort = sort;
        // The same rules as setFilter apply: sort must not be null, and an existing parent is
        // kept.
        if (_sort.getParent() == null) {
            _sort.setParent(this);
        }
        if (getApplication() != null) {
            _sort.setApplication(getApplication());
        }
    }

    /**
     * Set list of field info. If this list is null, the preference can only
     * contain a valid filter (no visible columns).
     *
     * @param fieldInfos
     *        field infos.
     */
    public void setFieldInfos(final LyInfoList<LyFieldInfo> fieldInfos) {
        if (fieldInfos == null) {
            _fieldInfos = null;
        } else {
            // A new list is built from the argument instead of keeping the caller's list.
            _fieldInfos = new LyInfoList<LyFieldInfo>(fieldInfos);
        }
    }

    /**
     * Add field info.
     *
     * @param fieldInfo
     *        field info.
     */
    void addFieldInfo(final LyFieldInfo fieldInfo) {
        // The list is created on first use, so a preference with no columns keeps it null.
        if (_fieldInfos == null) {
            _fieldInfos = new LyInfoList<LyFieldInfo>();
        }
        _fieldInfos.addInfo(fieldInfo);
    }

    /**
     * Get the last file name.
     * @return the last file name.
     */
    public String getLastFileName() {
        return _lastFileName;
    }

    /**
     * Set the last file name.
     * @param fileName the last file name.
     */
    public void setLastFileName(final String fileName) {
        _lastFileName = fileName;
    }

    /**
     * Set showAs.
     *
     * @param showAs
     *        show as.
     */
    public void setShowAs(final ShowAs showAs) {
        _showAs = showAs;
    }

}
