package eu.w4.ae.view.swt.eclipse;

import eu.w4.ae.view.swt.LySwtMessages;

import leon.view.LyMessage;
import leon.view.LyMessages;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * Message container implementation in an Eclipse framework
 *
 */
public class LyEclipseMessages extends LySwtMessages {

	//---------------------------------
	// Id
	//---------------------------------

	/** Visual version */
	public static final String __VERSION = "$Id: LyEclipseMessages.java 36232 2012-07-09 14:24:34Z asmith $";

	//---------------------------------
	// Constructors
	//---------------------------------

	/**
	 * Constructor
	 * @param messages LyMessages, reference of LyMessages component
	 * @param parent Composite, parent of the LyMessages component
	 */
	public LyEclipseMessages(LyMessages messages, Composite parent) {
		super(messages, parent);

	}

	//---------------------------------
	// Initialization process
	//---------------------------------

	/** Initialize the LyMessages container component */
	public void initialize(Composite parent) {}

	/**
	 * Initialize the subcomponent present in the LyMessages container
	 * @param parent Composite, parent of the LyMessages container
	 */
	public void setContent(Composite parent) {
		// Messages are built on _panel; the parent argument is not used.
		int n = _messages.getMessageCount();
		for (int i=0; i<n; i++) {
			LyMessage message = _messages.getMessage(i);
			createInternalView(message, _panel);
		}
	}

	/** 
	 * Add subcomponent present in the LyMessages, at the correct position
	 * @param message LyMessage, reference of LyMessage component
	 * @param pos int, position of the LyMessage component
	 */
	public void addMessage(LyMessage message, int pos) {
		// pos is not used here. LyEclipseMessage itself places its item before the item of the
		// next message in LyMessages.
		createInternalView(message, _panel);
	}


	/**
	 * Remove subcomponent present in the LyMessages
	 * @param message LyMessage, reference of LyMessage component
	 */
	public void removeMessage(LyMessage message) {
		// The message must already have an LyEclipseMessage internal view. Removal takes its item
		// off the status line by id.
		LyEclipseMessage component = (LyEclipseMessage) message.getInternalView(false);
		component.removeMessage();
	}

	/**
	 * Get the SWT component
	 * @return Widget, null
	 */
	public Widget getWidget() {
		// The container has no widget: its messages exist only as status line items.
		return null;
	}
}
