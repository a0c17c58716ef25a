/*
 * Contract for loading an XMI model, reporting success as a boolean, and for deleting MDR files.
 */
package eu.w4.ac.importer.uml;

public interface UmlLoader {

	public boolean loadXMI() throws UmlReadingException, UmlTransformationException;
	
	public void deleteMDRFiles();
	
}
