/*
 * Lets code reach an SWT area's root panel and choose which stacked composite is shown.
 */
package eu.w4.ac.dataBuilder.bean;

import org.eclipse.swt.widgets.Composite;

public interface SwtAreaInterface {

	Composite getRootPanel();

	void setOnTop(Composite composite);

}
