/*
 * Reads a little-endian variant of the format, with fixed 32-byte character fields and four-byte
 * coordinates, at protocol version WF_ENGINE_VERSION and with the platform default charset. It
 * overrides only the primitive readers, and the inherited readBoolean, readString, readChars(int)
 * and readObject call these overrides, so their prefixes are decoded little-endian too. Each
 * override reads bytes directly and adds to _offset itself.
 */
package fr.w4.io;

import fr.w4.utils.log.TWFlog;

import java.io.IOException;
import java.io.InputStream;

public class TWFgraphicInputStream extends TWFdataInputStream
{

    public TWFgraphicInputStream(TWFdataManager manager, InputStream stream)
    {
        super(manager, stream, TWFdataManager.WF_ENGINE_VERSION, TWFdataManager.UTF8_IS_NOT_USED);
    }

    public char[] readChars() throws IOException
    {
        if (TWFlog.getTraceMode())
        {
            TWFlog.trace("readChars in:");
            TWFlog.trace("  offset=" + _offset);
        }
        // Has no length prefix and always reads 32 bytes; because the count is nonzero, the result
        // is never null.
        char[] result=readChars(TWFdataManager.CHAR_NB);
        TWFlog.trace("readChars return: " + result);
        return result;
    }

    public short readShort() throws IOException
    {
        if (TWFlog.getTraceMode())
        {
            TWFlog.trace("readShort in:");
            TWFlog.trace("  offset=" + _offset);
        }
        int d1 = _dataInputStream.readUnsignedByte();
        int d2 = _dataInputStream.readUnsignedByte();
        _offset += TWFdataManager.SIZEOF_SHORT;
        // The low byte comes first: bytes 0x34 0x12 give 0x1234, and the cast turns 0xFF 0xFF into
        // -1.
        short result = (short) ((d2 << 8) + d1);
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
        int d1 = _dataInputStream.readUnsignedByte();
        int d2 = _dataInputStream.readUnsignedByte();
        _offset += TWFdataManager.SIZEOF_SHORT;
        // Unlike readShort, there is no cast, so 0xFF 0xFF gives 65535; readString and readChars
        // take their length from here.
        int result = (d2 << 8) + d1;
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
        // Note: 4 octets
        int result = readInt();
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
        int d0 = _dataInputStream.readUnsignedByte();
        int d1 = _dataInputStream.readUnsignedByte();
        int d2 = _dataInputStream.readUnsignedByte();
        int d3 = _dataInputStream.readUnsignedByte();
        _offset += TWFdataManager.SIZEOF_INT;
        // For example, bytes 0x78 0x56 0x34 0x12 give 0x12345678; a d3 of 0x80 or more sets the
        // sign bit, so the result is negative.
        int result = (d3 << 24) + (d2 << 16) + (d1 << 8) + d0;
        TWFlog.trace("readInt return: " + result);
        return result;
    }

}
