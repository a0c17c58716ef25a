/*
 * Writes the counterpart of TWFdataInputStream's format to a wrapped DataOutputStream: big-endian
 * primitives, length-prefixed strings, fixed 32-byte character fields, and optional objects and
 * arrays led by a boolean indicator. The composite writers emit their prefixes through writeShort
 * and writeBoolean, which the graphic subclass overrides for little-endian output. writeObject
 * passes this stream to the object's write method, which writes its own fields. Unlike the reader,
 * it keeps no byte offset.
 */
package fr.w4.io;

import fr.w4.TWFexception;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TWFdataOutputStream
{

    /**
     * One-character buffer reused by every writeChar call.
     */
    private final char[] charBuffer = new char[1];
    private final boolean utf8;
    private final TWFdataManager manager;

    protected final DataOutputStream _dataOutputStream;
    private int protocolVersion;

    public TWFdataOutputStream(TWFdataManager manager, OutputStream stream, int protocolVersion, boolean utf8)
    {
        this.manager = manager;
        this._dataOutputStream = new DataOutputStream(stream);
        this.protocolVersion=protocolVersion;
        this.utf8 = utf8;
    }

    public int getProtocolVersion()
    {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion)
    {
        this.protocolVersion=protocolVersion;
    }


    public void writeBytes(int byteNb, byte[] buf) throws IOException
    {
        // A byteNb of zero or less writes nothing; a byteNb larger than buf throws
        // IndexOutOfBoundsException.
        if (byteNb > 0) _dataOutputStream.write(buf, TWFdataManager.BEGIN_INDEX, byteNb);
    }

    public void writeChar(char value) throws IOException
    {
        charBuffer[0] = value;
        // Encodes with the platform default charset and writes only the first byte, so a character
        // that encodes to several bytes keeps just its first; for example, UTF-8 "é" encodes to
        // 0xC3 0xA9 and only 0xC3 is written.
        writeBytes(1,new String(charBuffer).getBytes());
    }

    public void writeChars(char[] value) throws IOException
    {
        // Always writes 32 as the count, whatever the array's length, so the reader's
        // length-prefixed readChars reads exactly 32 characters.
        writeShort((short) TWFdataManager.CHAR_NB);
        writeCharsAndPad(value);
    }

    protected void writeCharsAndPad(char[] value) throws IOException
    {
        // A null array behaves like an empty one and produces 32 NUL bytes; characters past the
        // 32nd are dropped.
        int valueSize=value==null?TWFdataManager.BEGIN_INDEX:value.length;
        for (int i = 0; i < TWFdataManager.CHAR_NB; i++) writeChar(i < valueSize ? value[i]:'\000');
    }

    public void writeBoolean(boolean value) throws IOException
    {
        writeShort(value? TWFdataManager.BOOLEAN_INDICATOR_TRUE : TWFdataManager.BOOLEAN_INDICATOR_FALSE);
    }

    public void writeShort(int value) throws IOException
    {
        _dataOutputStream.writeShort(value);
    }

    public void writeCoord(int value) throws IOException
    {
        // Note: 2 octets
        writeShort(value);
    }

    public void writeInt(int value) throws IOException
    {
        writeInt(TWFdataManager.INDICATOR_IS_NOT_SET, value);
    }

    public void writeInt(boolean consIndicator, int value) throws IOException
    {
        // With consIndicator set, a true indicator (short 1) precedes the value; this method never
        // writes a false indicator.
        if (consIndicator) writeBoolean(TWFdataManager.INDICATOR_IS_SET);
        _dataOutputStream.writeInt(value);
    }

    public void writeFloat(float value) throws IOException
    {
        _dataOutputStream.writeFloat(value);
    }

    public void writeString(String value) throws IOException
    {
        byte[] currentArray;
        int currentLength;
        if (value == null)
        {
            currentArray = null;
            currentLength = TWFdataManager.BEGIN_INDEX;
        }
        else
        {
            // The length is the encoded byte count, and writeShort keeps only its low 16 bits; for
            // example, a 70000-byte string writes length 4464 followed by all 70000 bytes.
            if (utf8) currentArray = value.getBytes(TWFdataManager.UTF8);
            else currentArray = value.getBytes();
            currentLength = currentArray.length;
        }
        // Writes the length through _dataOutputStream directly, so it is big-endian even in a
        // subclass that overrides writeShort.
        _dataOutputStream.writeShort(currentLength);
        if (currentLength > 0) _dataOutputStream.write(currentArray);
    }

    public void writeObject(boolean checkEmpty, Class dataClass, TWFserializable data) throws IOException, TWFexception
    {
        boolean notEmpty=data!=null;
        if (checkEmpty)
        {
            writeBoolean(notEmpty);
        }
        TWFserializable currentData;
        // With an indicator, null data writes only the false indicator. Without one, null is
        // replaced by an empty object from the manager, because the reader always expects an
        // object there.
        if (checkEmpty || notEmpty) currentData=data;
        else currentData=manager.getEmptyObject(dataClass);
        if (currentData != null) currentData.write(this, dataClass);
    }

    public void writeArray(int[] value) throws IOException, TWFexception
    {
        boolean notEmpty = value != null;
        // Arrays always carry an indicator. The size goes through writeShort, so lengths above
        // 65535 keep only their low 16 bits.
        writeBoolean(notEmpty);
        if (notEmpty)
        {
            int size = value.length;
            writeShort(size);
            for (int i = 0; i < size; i++)
                writeInt(value[i]);
        }
    }

    public void writeArray(TWFserializable[] value) throws IOException, TWFexception
    {
        boolean notEmpty = value != null;
        writeBoolean(notEmpty);
        if (notEmpty)
        {
            int size = value.length;
            // Uses the runtime array's component type, so elements of a subclass are written with
            // the array's declared class; a null element becomes an empty instance of that class,
            // since no indicator is written.
            Class elementClass = value.getClass().getComponentType();
            writeShort(size);
            for (int i = 0; i < size; i++)
                writeObject(TWFdataManager.INDICATOR_IS_NOT_SET, elementClass, value[i]);
        }
    }

    public void close() throws IOException
    {
        _dataOutputStream.close();
    }

}
