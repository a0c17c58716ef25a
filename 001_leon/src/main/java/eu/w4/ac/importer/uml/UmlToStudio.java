/*
 * Contract for a single transform step that reports failure as UmlTransformationException.
 */
package eu.w4.ac.importer.uml;

public interface UmlToStudio {

	public void transform() throws UmlTransformationException;
	
}
