/*
 * Sets the contract for objects that the data streams create and fill: read must consume fields in
 * the same order and widths that write produced, and write receives the declared class that
 * writeObject was given.
 */
package fr.w4.io;

import fr.w4.TWFexception;

import java.io.IOException;

public abstract interface TWFserializable
{

    public void read(TWFdataInputStream dataInputStream) throws IOException, TWFexception;

    public void write(TWFdataOutputStream dataOutputStream, Class dataClass) throws IOException, TWFexception;

}
