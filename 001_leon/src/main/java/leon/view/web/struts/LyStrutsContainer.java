package leon.view.web.struts;

import leon.view.LyContainer;
import leon.view.graphic.LyGraphicalContainer;
import leon.view.web.LyWebPageWriter;

/**
 * The Struts implementation of a {@link LyContainer}.
 * 
 * @see LyWebPageWriter
 */
public abstract class LyStrutsContainer extends LyWebPageWriter implements
		LyGraphicalContainer {
	public final static String __VERSION = "$Id: LyStrutsContainer.java 16172 2009-01-06 11:04:44Z devfour $";

	/**
	 * Instantiates a new struts container.
	 * 
	 * @param container
	 *            The LyContainer
	 */
	public LyStrutsContainer(LyContainer container) {
		// A container is itself the page writer its content is appended to; concrete subclasses
		// supply the rendering.
		super(container);
	}
}
