package eu.w4.ae.view.swt.eclipse;

import eu.w4.ae.view.swt.LySwtMessage;

import leon.view.LyFrame;
import leon.view.LyMessage;
import leon.view.LyMessages;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.texteditor.StatusLineContributionItem;

/**
 * Message implementation in an Eclipse framework
 *
 */
public class LyEclipseMessage extends LySwtMessage {

	//---------------------------------
	// Id
	//---------------------------------

	/** Visual version */
	public static final String __VERSION = "$Id: LyEclipseMessage.java 36232 2012-07-09 14:24:34Z asmith $";


	//---------------------------------
	// Constructor
	//---------------------------------

	/**
	 * Constructor
	 * @param message LyMessage, reference of LySwtMessage component
	 * @param parent Composite, parent of the LyMessage component
	 */
	public LyEclipseMessage(LyMessage message, Composite parent) {
		super(message, parent);
	}


	//---------------------------------
	// Initialization process
	//---------------------------------


	/**
	 * Set LyMessage component
	 * @param parent Composite, parent of the LySwtMessage component
	 */
	public void setContent(Composite parent) {

		// The message's parent view must be a LyFrame whose internal view is a LyEclipseFrame.
		// Without a status line manager nothing is shown.
		LyFrame frame = (LyFrame) _message.getParentView();
		IStatusLineManager mgr  = ((LyEclipseFrame)frame.getInternalView()).getSubStatusLine();
		// The successor is looked up before adding, so the new item lands in front of it and the
		// status line keeps the LyMessages order.
		IContributionItem nextItem = getNextContribution();

		IContributionItem item = createContributionItem();
		if ( item == null)
			return;

		if (mgr == null)
			return;

		// This message is appended when it is last, or when the next message has no item on the
		// status line.
		if (nextItem == null) {
			mgr.add(item);
		} else {
			mgr.insertBefore(nextItem.getId(), item);
		}

		// update(true) forces the status line to relayout now.
		mgr.update(true);
	}


	/**
	 * Return the editable component found in the LyMessage component
	 * @return Widget, editable component found in the LyMessage component
	 */
	public Widget getWidget() {
		// No SWT widget of its own: the message lives only as a status line contribution.
		return null;		
	}


	/**
	 * Return the message component
	 * @return Control, reference of the message component
	 */
	public Control getMessage() {
		return null;
	}

	/**
	 * Rebuild the status line item of the message component
	 * @param label String, label of the message component 
	 */
	public void setLabel(String label) {
		LyFrame frame = (LyFrame) _message.getParentView();
		IStatusLineManager mgr = ((LyEclipseFrame)frame.getInternalView()).getSubStatusLine();
		if (mgr == null)
			return;
		IContributionItem nextItem = getNextContribution();
		// The item is rebuilt only if it is already on the status line; otherwise the call has no
		// effect. The text comes from the model, not from the parameter.
		IContributionItem item = mgr.find(_message.getId());
		if ( item == null)
			return;
		// Remove and re-create, then put it back in front of its successor so its position is
		// kept.
		removeMessage();
		item = createContributionItem();
		if (nextItem == null) {
			mgr.add(item);
		} else {
			mgr.insertBefore(nextItem.getId(), item);
		}

		mgr.update(true);
	}


	/**
	 * Rebuild the status line item of the message component
	 * @param image String, image of the message component 
	 */
	public void setImage(String image) {
		// Same rebuild as setLabel: the image is read from the model, not from the parameter.
		LyFrame frame = (LyFrame) _message.getParentView();
		IStatusLineManager mgr = ((LyEclipseFrame)frame.getInternalView()).getSubStatusLine();
		if (mgr == null)
			return;
		IContributionItem nextItem = getNextContribution();
		IContributionItem item = mgr.find(_message.getId());
		if ( item == null)
			return;
		removeMessage();
		item = createContributionItem();
		if (nextItem == null) {
			mgr.add(item);
		} else {
			mgr.insertBefore(nextItem.getId(), item);
		}

		mgr.update(true);
	}



	/**
	 * Remove Message component
	 */
	public void removeMessage() {
		LyFrame frame = (LyFrame) _message.getParentView();
		IStatusLineManager mgr = ((LyEclipseFrame)frame.getInternalView()).getSubStatusLine();
		if (mgr == null)
			return;
		mgr.remove(_message.getId());
		mgr.update(true);
	}


	/**
	 * Create the status lign contribution item
	 * @return IContributionItem, reference of the status lign contribution item
	 */
	protected IContributionItem createContributionItem() {
		LyFrame frame = (LyFrame) _message.getParentView();
		IStatusLineManager mgr = ((LyEclipseFrame)frame.getInternalView()).getSubStatusLine();
		if (mgr == null)
			return null;

		Image img = null;
		// Width in characters is the label length plus a margin. The margin is 3 without an image,
		// or the image's bounds width with one. For example, "Ready" with no image gives 5 + 3 =
		// 8.
		int widthImg = 3;
		int messLength;

		if (_message.getImage() != null)  {
			img = computeImage(_message.getImage());
			widthImg = img.getBounds().width;
		}


		messLength = _message.getLabel() == null ? widthImg : (_message.getLabel().length()+widthImg);

		// Create StatusLineContributionItem
		StatusLineContributionItem mess = new StatusLineContributionItem(_message.getId(),true,messLength);
		mess.setText(_message.getLabel());

		mess.setParent(mgr);
		mess.setVisible(true);

		if (img != null) {
			mess.setImage(img);
		}

		// The handler forwards to this message, which acts as its LyActionListener.
		_LyActionHandler action = new _LyActionHandler(this);
		mess.setActionHandler(action);

		return (IContributionItem) mess;
	}

	/**
	 * Return the contribution item of the message following this one
	 * @return IContributionItem, reference of the next contribution item
	 */
	protected IContributionItem getNextContribution() {
		LyMessages messages = (LyMessages) _message.getParent();
		IContributionItem item = null;

		LyFrame frame = (LyFrame) _message.getParentView();
		IStatusLineManager mgr = ((LyEclipseFrame)frame.getInternalView()).getSubStatusLine();
		if (mgr == null)
			return null;

		// Scans for this message by id. Its successor's item is found only when this message is
		// not last and the successor is already on the status line; otherwise the result is null.
		for (int i=0; i<messages.getMessageCount(); i++) {
			if (_message.getId().equals(messages.getMessage(i).getId()) && (i!=messages.getMessageCount()-1)) {
				item = mgr.find(messages.getMessage(i+1).getId());
			}
		}
		return item;
	}


	/**
	 * Minimal IAction: only run() does work. Getters return fixed defaults (enabled and handled,
	 * no id, text or images), and setters ignore their argument.
	 */
	class _LyActionHandler implements IAction {


		/**
		 * Action listener
		 */
		protected LyActionListener _listener;


		/**
		 * Constructor
		 */
		public _LyActionHandler() {}

		/**
		 * Constructor
		 * @param listener LyActionListener, action listener
		 */
		public _LyActionHandler(LyActionListener listener) {
			_listener = listener;
		}

		//---------------------------------
		// IAction implementation
		//---------------------------------

		/**
		 * Add a property change listener 
		 */
		public void addPropertyChangeListener(IPropertyChangeListener propertyChangelistener) {

		}

		/**
		 * Returns the keycode to be used as this action's keyboard accelerator, or 0 if there is no accelerator
		 * @return 0
		 */
		public int getAccelerator() {
			return 0;
		}

		/**
		 * Returns the key binding defintion id that this action will delegate to, or null if not specified.
		 * @return String
		 */
		public String getActionDefinitionId() {
			return null;
		}

		/**
		 * Returns a short description of this action, or null if none has been set
		 * @return null
		 */
		public String getDescription() {
			return null;
		}

		/**
		 * Returns the descriptor for the image to be used for identifing this action when it is disabled, or null if not specified
		 * @return null
		 */
		public ImageDescriptor getDisabledImageDescriptor() {
			return null;
		}

		/**
		 * Returns the help listener, or null if none has been set.
		 * @return null
		 */
		public HelpListener getHelpListener() {
			return null;
		}

		/** 
		 * Returns the descriptor for the image to be used for identifing this action when the mouse is over an enabled button, or null if not specified.
		 * @return null
		 */
		public ImageDescriptor getHoverImageDescriptor() {
			return null;
		}

		/**
		 * Returns this action's id, or null if none has been set
		 * @return null
		 */
		public String getId() {
			return null;
		}

		/** 
		 * Returns the descriptor for the image to be used for identifing this action.
		 * @return null
		 */
		public ImageDescriptor getImageDescriptor() {
			return null;
		}

		/**
		 * Returns the menu creator, or null if none has been set.
		 * @return null
		 */
		public IMenuCreator getMenuCreator() {
			return null;
		}

		/** 
		 * Returns the action's style.
		 * @return 0
		 */
		public int getStyle() {
			return 0;
		}

		/**
		 * Returns the text for this action, or null if none has been set
		 */
		public String getText() {
			return null;
		}

		/**
		 * Returns the text to be used for tool tips for this item. If a non-null value is returned then it will be used as the tool tip text
		 * @return null
		 */
		public String getToolTipText() {
			return null;
		}

		/**
		 * Indicates whether this action is in a checked, state.
		 * @return false
		 */
		public boolean isChecked() {
			return false;
		}

		/**
		 *Indicates whether this action is enabled.
		 */
		public boolean isEnabled() {
			return true;
		}

		/**
		 * Indicates whether this action is handled.
		 */
		public boolean isHandled() {
			return true;
		}

		/**
		 * Removes a property change listener from this action.
		 */
		public void removePropertyChangeListener(IPropertyChangeListener propertyChangelistener) {}

		/**
		 * Forward an action event to the listener
		 */
		public void run() {
			// The event's source is this handler, not the message.
			_listener.actionPerformed(new LyActionEvent(this));
		}

		/**
		 * Performs this action; the given event is the event that triggered invocation of this action.
		 */
		public void runWithEvent(Event event) {

		}

		/**
		 * Sets the key binding definition id that this action will delegate to.
		 */
		public void setActionDefinitionId(String id) {}


		/**
		 * Sets the checked state of this action.
		 */
		public void setChecked(boolean checked) {}

		/** 
		 * Sets the description for this action.
		 */
		public void setDescription(String description) {}

		/**
		 * Sets the descriptor of the image to use when identifying this action
		 * when it is disabled. Null can be used to indicate that no 
		 * color image is associated with this action.
		 */
		public void setDisabledImageDescriptor(ImageDescriptor imageDescriptor) {}

		/**
		 * Sets the enabled state of this action
		 * @param enabled boolean
		 */
		public void setEnabled(boolean enabled) {}

		/**
		 * Sets the help listener to use for help requests.
		 */
		public void setHelpListener(HelpListener helpListener) {}

		/**
		 * Sets the descriptor of the image to use when identifying this action
		 * when the mouse is over an enabled button. Null can be used to 
		 * indicate that no color image is associated with this action.
		 */
		public void setHoverImageDescriptor(ImageDescriptor imageDescriptor) {}

		/**
		 * Set the id for the toolbar item
		 * @param id String, id of the toolbar item
		 */
		public void setId(String id) {};

		/**
		 * Sets the descriptor for the image used by this action.
		 * @param imageDescriptor
		 */
		public void setImageDescriptor(ImageDescriptor imageDescriptor) {}

		/**
		 * Sets the menu creator.
		 * @param menuCreator MenuCreator, menu creator
		 */
		public void setMenuCreator(IMenuCreator menuCreator) {}

		/**
		 * Sets the text this action will be associated with.
		 * @param text String, text associated with the action
		 */
		public void setText(String text) {}

		/**
		 * Sets the text to be used by tool associated with this action.
		 * @param tooltipText String, text associated with the tool tip
		 */
		public void setToolTipText(String tooltipText) {};

		/**
		 * Keycode to be used as this action's keyboard accelerator, or 0 if there is no accelerator.
		 * @param accelerator int, symbol code for the accelerator
		 */
		public void setAccelerator(int accelerator) {}
	}

}
