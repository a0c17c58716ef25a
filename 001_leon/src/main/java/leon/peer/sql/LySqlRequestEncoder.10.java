package leon.peer.sql;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import leon.data.LyClass;
import leon.data.LyField;
import leon.data.LyObjectId;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyInfoList;
import leon.info.binding.LyUnionBinding;
import leon.misc.LyDateFormatter;
import leon.misc.LyEnvironment;
import leon.misc.LyFileTools;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.peer.LyBlobRequestEncoder;
import leon.peer.LyPeerClass;
import leon.peer.union.LyJoinRequestEncoder;
import leon.peer.union.LyUnionRequestEncoder;
import leon.peer.util.LyColumnField;
import leon.peer.util.LyRowObject;
import leon.peer.util.LyTableClass;

/**
 * This class provides a base implementation of a relational peer
 * request encoder.
 */
public class LySqlRequestEncoder extends LyBlobRequestEncoder
        implements LyJoinRequestEncoder
{
    protected static HashMap<Thread, ArrayList<Object[]>> _usedBlobsList =
            null;

    /**
     * The character used to delimit table names, ...
     */
    protected String QUOTE_CHAR_LEFT;

    /**
     * @see #QUOTE_CHAR_LEFT
     */
    protected String QUOTE_CHAR_RIGHT;

    /**
     * The separator used for multi-value fields (SELECT data)
     */
    protected String _valueSep;

    /**
     * Should the fetched String value be trimmed ? (remove blanks at the bounds
     * of the value)
     */
    protected boolean _trim = false;

    protected Collection<LyClass> _joinPeerClasses;

    /**
     * Encode a 'update' request for the given object.
     * 
     * @param object
     *            The object to save
     * @return The REQUEST to be used through a JDBC driver, null if no
     *         modifications
     */
    protected String encodeSetRequest(Object object)
    {
        LyFilter classFilter = (_classBinding == null) ? null : _classBinding
                .getFilter();
        getRequestInfo().clearCurrentUsedClasses();
        LyValueSet valueSet = ((LyRowObject) object).getNewValues();
        if (valueSet == null)
        {
            return null;
        }
        StringBuffer ret = new StringBuffer();
        StringBuffer values = new StringBuffer();

        // UPDATE [TABLE_NAME] set [field1]=xxx
        ret.append("update ");
        ret.append(QUOTE_CHAR_LEFT).append(getTableName(_class)).append(
                QUOTE_CHAR_RIGHT);
        ret.append(" set ");

        int i, n = valueSet.getSize();
        for (i = 0; i < n; i++)
        {
            LyValue value = valueSet.getFieldValue(i);
            if (i != 0)
            {
                values.append(", ");
            }
            LyColumnField field = (LyColumnField) (value.getField());

            if ((isBlob(field))
                    && ((field.getId().indexOf(BLOB_SEP)) > 0))
            {
                String id = field.getId();
                int n1 = id.indexOf(BLOB_SEP);
                values.append(QUOTE_CHAR_LEFT).append(id.substring(0, n1))
                        .append(QUOTE_CHAR_RIGHT);
                values.append("=");
                Object val = value.getValue();
                if (val == null)
                {
                    values.append("null");
                }
                else
                {
                    String str = getSqlValue(field,
                            LyFileTools.getFileName(val.toString()),
                            2);
                    values.append(str);
                }
                values.append(", ");
                values.append(id.substring((n1 + (BLOB_SEP.length()))));
            }
            else
            {
                values.append(QUOTE_CHAR_LEFT).append(field.getId()).append(
                        QUOTE_CHAR_RIGHT);
            }

            values.append("=");
            Object val = value.getValue();
            if (val == null)
            {
                values.append("null");
            }
            else
            {
                String str;
                if ((isBlob(field)) || (isClob(field)))
                {
                    Object blobArray[] = getBlobInputStream(field, val);
                    addCurrentBlob(field, blobArray[0], (Integer) blobArray[1]);
                    if (blobArray[2] != null)
                    {
                        // filename must be saved in the field value
                        ((LyRowObject) object).setValue(field,
                                blobArray[2]);
                    }
                    str = "?";
                }
                else if (val instanceof Date)
                {
                    str = getSqlValue(field, val,
                            0);
                }
                else if (val instanceof Object[])
                {
                    str = getSqlValue(field, val,
                            1);
                }
                else if (val instanceof Boolean)
                {
                    str = getSqlValue(field, val,
                            3);
                }
                else
                {
                    str = getSqlValue(field, val.toString(),
                            2);
                }
                values.append(str);
            }
        }
        ret.append(values.toString());

        LyInfoList<LyClassInfo> targetClasses =
                new LyInfoList<LyClassInfo>(false);

        getTargetClasses(classFilter, targetClasses);

        Vector<LyFilter> unionFilters = null; // Vector of LyFilter
        if (_classBinding instanceof LyUnionBinding)
        {
            unionFilters = getFilters(((LyUnionBinding) _classBinding));
        }
        if (unionFilters != null)
        {
            for (i = 0; i < unionFilters.size(); i++)
            {
                LyFilter filter = (unionFilters.elementAt(i));
                getTargetClasses(filter, targetClasses);
            }
        }

        LyObjectId objectId = _class.getObjectId(object);
        String idCondition = encodeCondition(objectId);
        if (idCondition != null)
        {
            ret.append(" where (").append(idCondition).append(")");
        }

        getRequestInfo().clearCurrentUsedClasses();
        return ret.toString();
    }

    /**
     * Return the formated value to be set in a field value
     * 
     * @param field
     *            The column field
     * @param value
     *            The value object
     * @param valueType
     *            The value type (0: Date, 1: Object[], 2: String, 3: Boolean)
     * @return The formated value to be set in a request
     */
    protected String getSqlValue(LyColumnField field, Object value,
            int valueType)
    {
        LySqlSpecificEncoder encoder = ((LySqlDataProvider) _provider)
                .getSpecificEncoder(field);

        if (encoder != null)
        {
            return encoder.getSqlValue(field, value);
        }
        if (valueType == 0)
        {
            return getSqlValue(field, (Date) value);
        }
        if (valueType == 1)
        {
            return getSqlValue(field, ((Object[]) value));
        }
        if (valueType == 2)
        {
            return getSqlValue(field, ((String) value));
        }
        if (valueType == 3)
        {
            return getSqlValue(field, ((Boolean) value));
        }
        return (value == null) ? null : value.toString();
    }

    /**
     * Return the formated date value to be set in a field value
     * 
     * @param field
     *            The column field
     * @param value
     *            The date object
     * @return The formated value to be set in a field
     */
    protected String getSqlValue(LyColumnField field, Date value)
    {
        if (value == null)
        {
            return null;
        }
        Class<?> valueClass = field.getValueClass();
        if (valueClass == Date.class)
        {
            long val = value.getTime();
            Time time = new Time(val);
            java.sql.Date sqlDate = new java.sql.Date(val);
            StringBuffer ret = new StringBuffer();
            ret.append('\'');
            ret.append(sqlDate.toString());
            ret.append(" ");
            ret.append(time.toString());
            ret.append('\'');
            return ret.toString();
        }
        return getSqlValue(field, value.toString());
    }

    /**
     * Return the formated values to be set in a field value
     * 
     * @param field
     *            The column field
     * @param values
     *            The array of values
     * @return The formated value to be set in a field
     */
    protected String getSqlValue(LyColumnField field, Object values[])
    {
        if (values == null)
        {
            return null;
        }
        StringBuffer sb = new StringBuffer(200);
        int i, n = values.length;
        for (i = 0; i < n; i++)
        {
            if (i > 0)
            {
                sb.append(_valueSep);
            }
            if (values[i] != null)
            {
                sb.append(values[i].toString());
            }
        }
        return getSqlValue(field, sb.toString());
    }

    /**
     * Return the formated value to be set in a field value
     * 
     * @param field
     *            The column field
     * @param value
     *            The value
     * @return The formated value to be set in a field
     */
    protected String getSqlValue(LyColumnField field, String value)
    {
        if (value == null)
        {
            return null;
        }
        Class<?> valueClass = field.getValueClass();
        StringBuffer ret = new StringBuffer();

        if ((valueClass == String.class)
                || (valueClass == String[].class)
                || ((valueClass == Short.class || valueClass == String[].class)
                        && !((LyTools.intFromString(value) != 0) || ("0"
                                .equals(value)))))
        {
            String str = LyString.replace(value, "'", "''");
            ret.append('\'');
            if (_trim)
            {
                if (str != null)
                {
                    str = str.trim();
                }
            }
            ret.append(str);
            ret.append('\'');
        }
        else
        {
            if (valueClass == Date.class)
            {
                Date date = LyDateFormatter.fromString(value);
                long val = date.getTime();
                Time time = new Time(val);
                java.sql.Date sqlDate = new java.sql.Date(val);
                ret.append('\'');
                ret.append(sqlDate.toString());
                ret.append(" ");
                ret.append(time.toString());
                ret.append('\'');
            }
            else
            {
                ret.append(value);
            }
        }
        return ret.toString();
    }

    /**
     * Return the formated value to be set in a field value
     * 
     * @param field
     *            The column field
     * @param value
     *            The value
     * @return The formated value to be set in a field
     */
    protected String getSqlValue(LyColumnField field, Boolean value)
    {
        if (value == null)
        {
            return null;
        }
        Class<?> valueClass = field.getValueClass();
        if ((valueClass == Boolean.class) || (valueClass == Short.class))
        {
            return value.booleanValue() ? "1" : "0";
        }
        return getSqlValue(field, value.toString());
    }

    /**
     * Complete an object, by loading all non-loaded blob fields
     * 
     * @param object
     *            The object to load blobs
     * @param connection
     *            The connection to use
     */
    protected void completeObject(Object object, LySqlConnection connection)
    {
        // Blobs are always loaded in peer-classes
    }

    /**
     * Return the Result values, given the Vector of LyFields (SELECT order)
     * 
     * @param encoder
     *            The calling encoder
     * @param rs
     *            The result set
     * @param fields
     *            Vector (LyField) The fields that were in SELECT_FIELDS
     * @return Collection<LyValueSet> The fetched values
     * @exception SQLException
     *                Any exception
     */
    protected Collection<LyValueSet> decodeSelectValues(
            LyUnionRequestEncoder encoder, ResultSet rs, Vector<LyField> fields)
            throws LySqlUnsupportedConversionException, SQLException
    {
        Collection<LyValueSet> values = new ArrayList<LyValueSet>();

        int n = fields.size();
        while (rs.next())
        {
            LyValueSet valueSet = new LyValueSet();
            int i;
            for (i = 0; i < n; i++)
            {
                LyColumnField field = (LyColumnField) (fields.elementAt(i));

                Object value = getPeerValue(rs, field, i + 1, field
                        .getValueClass());
                valueSet.addValue(field, value);
            }
            values.add(valueSet);
        }
        return values;
    }

    /**
     * Return the Result values, given the Vector of LyFields (SELECT order)
     * 
     * @param rs
     *            The result set
     * @param fields
     *            Vector (LyField) The fields that were in SELECT_FIELDS
     * @return Vector (LyRowObject) The built objects
     * @exception SQLException
     *                Any exception
     */
    protected Vector<LyRowObject> decodeSelectValues(ResultSet rs,
            Vector<LyField> fields) throws LySqlUnsupportedConversionException,
            SQLException
    {
        Vector<LyRowObject> objects = new Vector<LyRowObject>();

        int n = fields.size(), i, blobSepOffset = 0;
        int indexes[] = new int[n];
        int nf = ((LyTableClass) _class).getFieldCount();
        for (i = 0; i < n; i++)
        {
            LyColumnField field = (LyColumnField) (fields.elementAt(i));
            indexes[i] = ((LyTableClass) _class).getIndex(field);
        }

        while (rs.next())
        {
            Object values[] = new Object[nf];

            if (n < nf)
            {
                for (i = 0; i < nf; i++)
                {
                    values[i] = LyPeerClass.VALUE_NOT_LOADED;
                }
            }

            for (i = 0, blobSepOffset = 0; i < n; i++)
            {
                LyColumnField field = (LyColumnField) (fields.elementAt(i));

                values[(indexes[i])] = getPeerValue(rs, field, i + 1
                        + blobSepOffset, field.getValueClass());

                if ((field.getId().indexOf(BLOB_SEP)) > 0)
                {
                    blobSepOffset++;
                }
            }

            LyRowObject object = new LyRowObject(((LyTableClass) _class),
                    values);
            objects.addElement(object);
        }
        return objects;
    }

    /**
     * Return the Value corresponding to the given field
     * 
     * @param rs
     *            The ResultSet
     * @param field
     *            The field we want to fetch the value
     * @param index
     *            The Index of fetched value, in the result set
     * @param valueClass
     *            The class of the desired value
     * @return The Object containing the desired value
     * @exception LySqlUnsupportedConversionException
     *                If the conversion was not possible
     */
    protected Object getPeerValue(ResultSet rs, LyColumnField field,
            int index, Class<?> valueClass)
            throws LySqlUnsupportedConversionException, SQLException
    {
        LySqlSpecificEncoder encoder = ((LySqlDataProvider) _provider)
                .getSpecificEncoder(field);

        if (encoder != null)
        {
            return encoder.getPeerValue(rs, field, index, valueClass);
        }

        Object value;
        if (valueClass == String.class)
        {
            String str;
            if ((isBlob(field)) || (isClob(field)))
            {
                str = getPeerValueForBlob(rs, field, index,
                        valueClass);
            }
            else
            {
                str = rs.getString(index);
            }
            if (str != null)
            {
                if (_trim)
                {
                    str = str.trim();
                }
            }
            value = str;
        }
        else if (valueClass == String[].class)
        {
            String str = rs.getString(index);
            if (str != null)
            {
                if (_trim)
                {
                    str = str.trim();
                }
            }
            value = LyString.stringToList(str, LyTools.charFromString(_valueSep));
        }
        else if (valueClass == Short.class)
        {
            value = new Short(rs.getShort(index));
        }
        else if (valueClass == Date.class)
        {
            int type = ((LySqlColumnField) field).getDateType();
            if (type == Types.TIMESTAMP)
            {
                String format = ((LySqlColumnField) field).getFormat();
                if (format != null)
                {
                    value = rs.getTimestamp(index);
                    if (value != null)
                    {
                        value = LyDateFormatter.buildDate(((Timestamp) value)
                                .getTime(), format);
                    }
                }
                else
                {
                    String str = rs.getString(index);
                    if (str == null)
                    {
                        value = null;
                    }
                    else if (str.length() >= 19)
                    {
                        try
                        {
                            value = LyDateFormatter.buildDate(Integer
                                    .parseInt(str.substring(0, 4)) - 1900,
                                    Integer.parseInt(str.substring(5, 7)) - 1,
                                    Integer.parseInt(str.substring(8, 10)),
                                    Integer.parseInt(str.substring(11, 13)),
                                    Integer.parseInt(str.substring(14, 16)),
                                    Integer.parseInt(str.substring(17, 19)));
                        }
                        catch (Exception e)
                        {
                            value = rs.getTimestamp(index);
                            if (value != null)
                            {
                                value = LyDateFormatter.buildDate(
                                        ((Timestamp) value).getTime(), null);
                            }
                        }
                    }
                    else if ((str.length() == 8) && (str.charAt(2) == ':')
                            && (str.charAt(5) == ':'))
                    {
                        try
                        {
                            value = LyDateFormatter.buildDate(0, 0, 0, Integer
                                    .parseInt(str.substring(0, 2)), Integer
                                    .parseInt(str.substring(3, 5)), Integer
                                    .parseInt(str.substring(6, 8)));
                        }
                        catch (Exception e)
                        {
                            value = rs.getTimestamp(index);
                            if (value != null)
                            {
                                value = LyDateFormatter.buildDate(
                                        ((Timestamp) value).getTime(),
                                        "hh:mm:ss");
                            }
                        }
                    }
                    else if ((str.length() == 10) && (str.charAt(4) == '-')
                            && (str.charAt(7) == '-'))
                    {
                        try
                        {
                            value = LyDateFormatter.buildDate(Integer
                                    .parseInt(str.substring(0, 4)) - 1900,
                                    Integer.parseInt(str.substring(5, 7)) - 1,
                                    Integer.parseInt(str.substring(8, 10)), 0,
                                    0, 0);
                        }
                        catch (Exception e)
                        {
                            value = rs.getTimestamp(index);
                            if (value != null)
                            {
                                value = LyDateFormatter.buildDate(
                                        ((Timestamp) value).getTime(),
                                        "yyyy:MM:dd");
                            }
                        }
                    }

                    else
                    {
                        value = rs.getTimestamp(index);
                        if (value != null)
                        {
                            value = LyDateFormatter.buildDate(((Timestamp) value)
                                .getTime(), null);
                        }
                    }
                }
            } // end of Timestamp
            else if (type == Types.DATE)
            {
                value = rs.getDate(index);
                if (value != null)
                {
                    value = LyDateFormatter.buildDate(((java.sql.Date) value)
                        .getTime(), "yyyy:MM:dd");
                }
            }
            else if (type == Types.TIME)
            {
                value = rs.getTime(index);
                if (value != null)
                {
                    value = LyDateFormatter.buildDate(((Time) value).getTime(),
                        "hh:mm:ss");
                }
            }
            else
            {
                LyEnvironment environment = getEnvironment();
                throw new LySqlUnsupportedConversionException("BF AppEngine : "
                    + environment.getMessage("LY_ER_UNSUPPORTED_CONVERSION",
                        field.getId(), valueClass.getName()));
            }
        }
        else if (valueClass == Integer.class)
        {
            value = new Integer(rs.getInt(index));
        }
        else if (valueClass == Long.class)
        {
            value = new Long(rs.getLong(index));
        }
        else if (valueClass == Float.class)
        {
            value = new Float(rs.getFloat(index));
        }
        else if (valueClass == Double.class)
        {
            value = new Double(rs.getDouble(index));
        }
        else if (valueClass == Boolean.class)
        {
            value = Boolean.valueOf(rs.getBoolean(index));
        }
        else
        {
            rs.close();
            LyEnvironment environment = getEnvironment();
            throw new LySqlUnsupportedConversionException("BF AppEngine : "
                + environment.getMessage("LY_ER_UNSUPPORTED_CONVERSION",
                    field.getId(), valueClass.getName()));
        }
        if (rs.wasNull())
        {
            value = null;
        }
        return value;
    }

    /**
     * Return the Value corresponding to the given field
     * 
     * @param rs
     *            The ResultSet
     * @param field
     *            The field we want to fetch the value
     * @param index
     *            The Index of fetched value, in the result set
     * @param valueClass
     *            The class of the desired value
     * @return The String value, or the path of the temporary file holding the
     *         blob when the blob carries a file name
     * @exception LySqlUnsupportedConversionException
     *                If the conversion was not possible
     */
    protected String getPeerValueForBlob(ResultSet rs, LyColumnField field,
            int index, Class<?> valueClass)
            throws LySqlUnsupportedConversionException, SQLException
    {
        String str = null;
        if (isBlob(field))
        {
            int sepIndex = field.getId().indexOf(BLOB_SEP);
            Blob blob;
            InputStream iStream = null;
            String fileNameStr = null;
            int blobLength, nBytesRead = 0, newBytesRead, i;
            if (sepIndex > 0)
            {
                fileNameStr = rs.getString(index);
                blob = rs.getBlob(index + 1);
            }
            else
            {
                blob = rs.getBlob(index);
            }
            if (blob == null)
            {
                blobLength = 0;
            }
            else
            {
                iStream = blob.getBinaryStream();
                blobLength = (int) blob.length();
            }

            if (iStream != null)
            {
                try
                {
                    int c[];
                    byte fileNameBytes[] = BLOB_SEP.getBytes("UTF-8");
                    int l = fileNameBytes.length;
                    PushbackInputStream pbIStream = new PushbackInputStream(
                            iStream, fileNameBytes.length);

                    // at this point, if fileNameStr is null, we don't know
                    // anything on the blob ...
                    if (fileNameStr == null)
                    {
                        c = new int[l];
                        boolean foundSep = false;

                        // let's read fileNameBytes.length to know if we have
                        // the separator bytes
                        for (i = 0; i < l; i++)
                        {
                            c[i] = pbIStream.read();
                        }
                        nBytesRead += l;

                        // check if we have the separator bytes
                        for (i = 0; i < l; i++)
                        {
                            if (!(((byte) (c[i]) == fileNameBytes[i]) && (c[i] >= 0)))
                            {
                                break;
                            }
                        }
                        if (i >= l)
                        {
                            // this is the separator !!
                            foundSep = true;
                        }
                        else
                        {
                            // also accept a separator made of the first two
                            // characters only
                            if ((c[0] == BLOB_SEP.charAt(0))
                                    && (c[1] == BLOB_SEP.charAt(1)))
                            {
                                foundSep = true;
                                for (i = l - 1; i >= 2; i--)
                                {
                                    pbIStream.unread(c[i]);
                                }
                                l = 2;
                                fileNameBytes[0] = (byte) (c[0]);
                                fileNameBytes[1] = (byte) (c[1]);
                            }
                        }

                        if (foundSep)
                        {
                            foundSep = false;

                            List<Byte> fileNameResultBytes = new ArrayList<Byte>();

                            // read the next l bytes
                            for (i = 0; i < l; i++)
                            {
                                c[i] = pbIStream.read();
                            }
                            nBytesRead += l;

                            while (!foundSep && c[0] >= 0)
                            {
                                // check if we have the separator bytes
                                for (i = 0; i < l; i++)
                                {
                                    if (!(((byte) (c[i]) == fileNameBytes[i]) && (c[i] >= 0)))
                                    {
                                        break;
                                    }
                                }
                                if (i >= l)
                                {
                                    // this is the separator !!
                                    foundSep = true;
                                }
                                else
                                {
                                    fileNameResultBytes.add(new Byte(
                                            (byte) (c[0])));

                                    for (i = 0; i < (l - 1); i++)
                                    {
                                        c[i] = c[i + 1];
                                    }
                                    c[(l - 1)] = pbIStream.read();
                                    nBytesRead++;
                                }
                            }

                            byte fileNameResultBytesArray[] = new byte[fileNameResultBytes
                                    .size()];
                            for (int idx = 0; idx < fileNameResultBytes.size(); idx++)
                            {
                                fileNameResultBytesArray[idx] = fileNameResultBytes
                                        .get(idx).byteValue();
                            }

                            fileNameStr = new String(fileNameResultBytesArray,
                                    "UTF-8");
                        }
                        else
                        {
                            for (i = l - 1; i >= 0; i--)
                            {
                                pbIStream.unread(c[i]);
                            }
                            nBytesRead -= l;
                        }

                    }

                    if (fileNameStr == null)
                    {
                        // We want the blob into the peer class
                        ByteArrayOutputStream bOut =
                                new ByteArrayOutputStream();

                        while (nBytesRead < blobLength)
                        {
                            byte data[];
                            if ((blobLength - nBytesRead) < MAX_BLOB_BUFFER)
                            {
                                data = new byte[blobLength - nBytesRead];
                            }
                            else
                            {
                                data = new byte[MAX_BLOB_BUFFER];
                            }
                            newBytesRead = pbIStream.read(data);

                            bOut.write(data, 0, newBytesRead);
                            nBytesRead += newBytesRead;
                        }
                        str = bOut.toString();
                        pbIStream.close();
                    }
                    else
                    {
                        // We want the blob into a file
                        File f = createTempfile(
                                LyFileTools.getFileName(fileNameStr), null);
                        nBytesRead = writeDataToFile(pbIStream, f,
                                nBytesRead, blobLength);
                        str = f.getAbsolutePath();
                    }

                }
                catch (IOException e)
                {
                    getEnvironment().writeException(e);
                }
            }
        }

        else if (isClob(field)) // CLOB
        {
            Reader iStream = rs.getCharacterStream(index);
            if (iStream != null)
            {
                int blobLength, nBytesRead = 0, newBytesRead;

                try
                {
                    Clob clob = rs.getClob(index);
                    if (clob != null)
                    {
                        blobLength = (int) clob.length();

                        StringWriter bOut = new StringWriter();

                        // We want the clob into a string
                        while (nBytesRead < blobLength)
                        {
                            char data[];
                            if ((blobLength - nBytesRead) < MAX_BLOB_BUFFER)
                            {
                                data = new char[blobLength - nBytesRead];
                            }
                            else
                            {
                                data = new char[MAX_BLOB_BUFFER];
                            }
                            newBytesRead = iStream.read(data);

                            bOut.write(data, 0, newBytesRead);
                            nBytesRead += newBytesRead;
                        }
                        str = bOut.toString();
                    }
                }
                catch (IOException e)
                {
                    getEnvironment().writeException(e);
                }
            }
        }
        return str;
    }

    /**
     * Return the Count of fetched objects, given a result set
     * 
     * @param rs
     *            The result set
     * @return The count value (an Integer)
     * @exception SQLException
     *                Any exception
     */
    protected Integer decodeCountValues(ResultSet rs) throws SQLException
    {
        rs.next();
        int n = rs.getInt(1);
        return Integer.valueOf(n);
    }

    /**
     * Returns true if the given SQL database supports case-sensitive values.
     */
    public boolean supportCaseSensitive() {
        return true;
    }

    protected void setJoinPeerClasses(Collection<LyClass> joinPeerClasses)
    {
        _joinPeerClasses = joinPeerClasses;
    }

    /**
     * Build an empty object for a given peer-class.
     * 
     * @param encoder
     *            The calling Union Request-Encoder
     * @param peerClass
     *            The peer-class of the object we wan to build
     * @return An object
     */
    public Object buildObject(LyUnionRequestEncoder encoder,
            LyClass peerClass)
    {
        return new LyRowObject((LyTableClass) peerClass, new LyValueSet());
    }

    protected static void clearCurrentBlobs()
    {
        if (_usedBlobsList == null)
        {
            return;
        }
        _usedBlobsList.remove(Thread.currentThread());
    }

    protected static void addCurrentBlob(LyColumnField field, Object value,
            Integer length)
    {
        if (!((value instanceof Reader) || (value instanceof InputStream)))
        {
            throw new IllegalArgumentException("Value for Blob/Clob "
                    + field.getId()
                    + " must be a Reader or an InputStream. Value=" + value);
        }
        if (_usedBlobsList == null)
        {
            _usedBlobsList = new HashMap<Thread, ArrayList<Object[]>>();
        }
        ArrayList<Object[]> blobList = _usedBlobsList.get(Thread
                .currentThread());
        if (blobList == null)
        {
            blobList = new ArrayList<Object[]>();
            _usedBlobsList.put(Thread.currentThread(), blobList);
        }
        blobList.add(new Object[]
        { field, value, length });
    }

}
