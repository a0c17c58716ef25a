package leon.view.beaninterface;

import leon.view.web.LyWebComponent;
import leon.view.win.swing.LySwingComponent;

import eu.w4.ae.view.swt.LySwtComponent;

/**
 * Interface of a bean shown in every viewer: Swing, SWT and web.
 */
public interface LyFullComponent extends LySwingComponent, LySwtComponent, LyWebComponent
{
}
