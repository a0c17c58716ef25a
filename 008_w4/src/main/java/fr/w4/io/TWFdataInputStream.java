/*
 * Reads a big-endian binary record format from a wrapped stream and keeps a running byte offset
 * that appears only in trace output. Primitive readers delegate to DataInputStream and add the
 * field's size to _offset. The composite readers (readChars, readString, readBoolean, readObject)
 * get their length prefix or indicator through the overridable readUnsignedShort or readShort, so
 * a subclass that changes byte order changes those prefixes too. readObject asks the manager for a
 * fresh instance and passes this stream back to the object's read method, which pulls its own
 * fields in the order they were written.
 */
package fr.w4.io;

import fr.w4.TWFexception;
import fr.w4.basic.TWFcollection;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.utils.log.TWFlog;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TWFdataInputStream
{

    /**
     * One-byte scratch buffer reused by every readChar call to avoid allocating an array per
     * character.
     */
    private final byte[] oneByte = new byte[1];
    private final boolean utf8;
    private final TWFdataManager manager;

    protected final DataInputStream _dataInputStream;
    private int protocolVersion;
    /**
     * Counts the bytes consumed so far and is used only in trace messages; a subclass that reads
     * from _dataInputStream directly must add to it itself, as TWFgraphicInputStream does.
     */
    protected long _offset;

    public TWFdataInputStream(TWFdataManager manager, InputStream stream, int protocolVersion, boolean utf8)
    {
        this.manager = manager;
        this._dataInputStream = new DataInputStream(stream);
        this.protocolVersion = protocolVersion;
        this.utf8 = utf8;
    }

    public int getProtocolVersion()
    {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion)
    {
        this.protocolVersion = protocolVersion;
    }

    public byte[] readBytes(int byteNb) throws IOException
    {
        if (TWFlog.getTraceMode())
        {
            TWFlog.trace("readBytes in:");
            TWFlog.trace("  byteNb=" + byteNb);
            TWFlog.trace("  offset=" + _offset);
        }
        // A negative byteNb throws NegativeArraySizeException; if the stream ends early, readFully
        // throws EOFException and _offset is left unchanged.
        byte[] result=new byte[byteNb];
        _dataInputStream.readFully(result);
        _offset+=byteNb;
        TWFlog.trace("readBytes return: " + result);
        return result;
    }

    public char readChar() throws IOException
    {
        if (TWFlog.getTraceMode())
        {
            TWFlog.trace("readChar in:");
            TWFlog.trace("  offset=" + _offset);
        }
        oneByte[0]=_dataInputStream.readByte();
        _offset+=1;
        // Decodes the single byte with the platform default charset, so each character takes
        // exactly one byte on the wire; a byte the charset cannot map on its own becomes the
        // replacement character.
        char result=new String(oneByte).charAt(0);
        TWFlog.trace("readChar return: " + result);
        return result;
    }

    public char[] readChars() throws IOException
    {
        if (TWFlog.getTraceMode())
        {
            TWFlog.trace("readChars in:");
            TWFlog.trace("  offset=" + _offset);
        }
        // The count comes from readUnsignedShort, so it ranges from 0 to 65535, and a count of
        // zero yields null rather than an empty array.
        char[] result=readChars(readUnsignedShort());
        TWFlog.trace("readChars return: " + result);
        return result;
    }

    protected char[] readChars(int charNb) throws IOException
    {
        if (TWFlog.getTraceMode())
        {
            TWFlog.trace("readChars in:");
            TWFlog.trace("  charNb=" + charNb);
            TWFlog.trace("  offset=" + _offset);
        }
        char[] result;
        // A zero count returns null instead of an empty array, so callers must null-check the
        // result.
        if (charNb == 0) result = null;
        else
        {
            result = new char[charNb];
            for (int i = 0; i < charNb; i++)
                result[i] = readChar();
        }
        TWFlog.trace("readChars return: " + result);
        return result;
    }

    public boolean readBoolean() throws IOException
    {
        if (TWFlog.getTraceMode())
        {
            TWFlog.trace("readBoolean in:");
            TWFlog.trace("  offset=" + _offset);
        }
        // Any nonzero short counts as true, not only BOOLEAN_INDICATOR_TRUE; for example, a stored
        // 2 reads as true.
        boolean result = (readShort() != TWFdataManager.BOOLEAN_INDICATOR_FALSE);
        TWFlog.trace("readBoolean return: " + result);
        return result;
    }

    public short readShort() throws IOException
    {
        if (TWFlog.getTraceMode())
        {
            TWFlog.trace("readShort in:");
            TWFlog.trace("  offset=" + _offset);
        }
        short result = _dataInputStream.readShort();
        _offset += TWFdataManager.SIZEOF_SHORT;
        TWFlog.trace("readShort return: " + result);
        return result;
    }

    public int readUnsignedShort() throws IOException
    {
        if (TWFlog.getTraceMode())
        {
            TWFlog.trace("readUnsignedShort in:");
            TWFlog.trace("  offset=" + _offset);
        }
        int result = _dataInputStream.readUnsignedShort();
        _offset += TWFdataManager.SIZEOF_SHORT;
        TWFlog.trace("readUnsignedShort return: " + result);
        return result;
    }

    public int readCoord() throws IOException
    {
        if (TWFlog.getTraceMode())
        {
            TWFlog.trace("readCoord in:");
            TWFlog.trace("  offset=" + _offset);
        }
        // Note: 2 octets
        int result = readShort();
        TWFlog.trace("readCoord return: " + result);
        return result;
    }

    public int readInt() throws IOException
    {
        if (TWFlog.getTraceMode())
        {
            TWFlog.trace("readInt in:");
            TWFlog.trace("  offset=" + _offset);
        }
        int result = _dataInputStream.readInt();
        _offset += TWFdataManager.SIZEOF_INT;
        TWFlog.trace("readInt return: " + result);
        return result;
    }

    public float readFloat() throws IOException
    {
        if (TWFlog.getTraceMode())
        {
            TWFlog.trace("readFloat in:");
            TWFlog.trace("  offset=" + _offset);
        }
        float result = _dataInputStream.readFloat();
        _offset += TWFdataManager.SIZEOF_FLOAT;
        TWFlog.trace("readFloat return: " + result);
        return result;
    }

    public String readString() throws IOException
    {
        if (TWFlog.getTraceMode())
        {
            TWFlog.trace("readString in:");
            TWFlog.trace("  offset=" + _offset);
        }
        String result;
        // The prefix counts bytes, not characters, so with UTF-8 a string such as "é" has length
        // 2; zero gives null, so an empty string written by writeString comes back as null.
        int len = readUnsignedShort();
        if (len==0) result = null;
        else
        {
            byte[] utf8L=readBytes(len);
            // An unsupported charset name would surface as UnsupportedEncodingException, an
            // IOException; without utf8 the platform default charset is used.
            if (utf8) result = new String(utf8L, "UTF-8");
            else result = new String(utf8L);
        }
        TWFlog.trace("readString return: " + result);
        return result;
    }

    public TWFserializable readObject(boolean checkEmpty, Class dataClass) throws IOException, TWFexception
    {
        if (TWFlog.getTraceMode())
        {
            TWFlog.trace("readObject in:");
            TWFlog.trace("  isThereIndicator=" + checkEmpty);
            TWFlog.trace("  dataClass=" + dataClass);
            TWFlog.trace("  offset=" + _offset);
        }
        // When checkEmpty is false, no indicator is on the wire and the object is taken to be
        // present.
        boolean notEmpty=!checkEmpty;
        if (checkEmpty)
        {
            boolean consIndicator = readBoolean();
            notEmpty=consIndicator;
        }
        TWFserializable result = null;
        // Collections and TWFTrawVariable types are instantiated even when the indicator says
        // absent, so the caller gets an empty instance instead of null; their read is skipped, so
        // no bytes are consumed for them.
        boolean isTrawVariable=(TWFcollection.class.isAssignableFrom(dataClass) || TWFTrawVariable.class.isAssignableFrom(dataClass));
        if (notEmpty || isTrawVariable)
        {
            // Delegates to the manager's package-private getNewObject, which calls createNewObject
            // with the requested class.
            result= manager.getNewObject(dataClass);
            if (notEmpty) result.read(this);
        }
        TWFlog.trace("readObject return: " + result);
        return result;
    }

    public void close() throws IOException
    {
        if (TWFlog.getTraceMode())
        {
            TWFlog.trace("close in:");
            TWFlog.trace("  offset=" + _offset);
        }
        _dataInputStream.close();
    }

}
