/*
 * Writes the little-endian counterpart of TWFgraphicInputStream: shorts and ints least significant
 * byte first, 32-byte character fields with no count, and four-byte coordinates. The inherited
 * writeBoolean, writeArray and writeInt(boolean, int) go through these overrides for their
 * indicators and sizes.
 */
package fr.w4.io;

import java.io.IOException;
import java.io.OutputStream;

public class TWFgraphicOutputStream extends TWFdataOutputStream
{

    public TWFgraphicOutputStream(TWFdataManager manager, OutputStream stream)
    {
        super(manager, stream, TWFdataManager.WF_ENGINE_VERSION, TWFdataManager.UTF8_IS_NOT_USED);
    }

    public void writeChars(char[] value) throws IOException
    {
        // Skips the count prefix, because the graphic reader always reads a fixed 32 characters.
        writeCharsAndPad(value);
    }

    public void writeShort(int value) throws IOException
    {
        // For example, 0x1234 writes 0x34 then 0x12; bits above the low 16 are dropped.
        _dataOutputStream.writeByte(value & 0xff);
        _dataOutputStream.writeByte((value >>> 8) & 0xff);
    }

    public void writeCoord(int value) throws IOException
    {
        // Note: 4 octets
        writeInt(value);
    }

    public void writeInt(int value) throws IOException
    {
        // For example, 0x12345678 writes 0x78, 0x56, 0x34, 0x12, matching
        // TWFgraphicInputStream.readInt.
        _dataOutputStream.writeByte(value & 0xff);
        _dataOutputStream.writeByte((value >>> 8) & 0xff);
        _dataOutputStream.writeByte((value >>> 16) & 0xff);
        _dataOutputStream.writeByte((value >>> 24) & 0xff);
    }

}
