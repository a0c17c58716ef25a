/*
 * Shows a dictionary's entry tree as a drop-down. A selector widget displays the current choice,
 * and a popup viewer ties it to an always-on-top shell holding a canvas that draws the tree. The
 * constructor runs initialize, which builds the selector, shell and canvas and registers this
 * object for the canvas's selection events. It then runs setContent, which attaches the root entry
 * and routes the selector's action events back here. A tree selection rebuilds the value from the
 * canvas selection, refreshes the selector text and forwards a type 2 action event through the
 * inherited transmitter. A private listener draws a focus rectangle in the shell while the canvas
 * has focus.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyDictionaryCanvas;
import eu.w4.ae.view.swt.widgets.LyDictionarySelector;
import eu.w4.ae.view.swt.widgets.LyPopupViewer;
import eu.w4.ae.view.swt.widgets.LyTreeElement;

import java.util.Vector;

import leon.view.LyComponent;
import leon.view.LyDictionary;
import leon.view.LyDictionaryBase;
import leon.view.LyEntry;
import leon.view.LyForm;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionListener;
import leon.view.event.LySelectionTransmitter;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.graphic.LyGraphicalDictionary;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetEntryInterface;
import leon.view.setinterface.LySetFocusInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

public class LySwtDictionary extends LySwtFieldItem implements LyGraphicalDictionary, LySelectionListener, LyActionListener,
    LySetEntryInterface, LySetEnabledInterface, LySetEditableInterface, LySetFocusInterface, LyGetValueInterface
{
	public static final String __VERSION = "$Id: LySwtDictionary.java 36232 2012-07-09 14:24:34Z devuser $";

	/**
	 * Draws the entry tree and owns the selection that getValue and getDisplayedValue read.
	 */
	protected LyDictionaryCanvas _dicoCanvas;

	protected LyDictionary _dictionary;

	/**
	 * Returned by getWidget only when there is no selector.
	 */
	protected Composite _panel;

	protected LyDictionarySelector _selector;

	Menu _menuComp;

	/**
	 * Popup shell holding the canvas; owned by this object and disposed in free.
	 */
	protected Shell _dicoShell;

	/**
	 * Couples the selector to the popup shell; freed before that shell is disposed.
	 */
	LyPopupViewer _popupViewer;



	/**
	 * initialize must run first, because setContent fills and resizes the canvas and selector that
	 * it creates.
	 */
	public LySwtDictionary(LyDictionary dico, Composite parent)
	{
		super(dico, parent);
		_dictionary = dico;
		initialize(parent);
		setContent();
	}



	public void initialize(Composite parent)
	{
		// CHECKBOX_SELECTION is used for multiple dictionaries and SINGLE_SELECTION otherwise.
		// SELECTION_ALL_ALLOWED is used for SelectionType.ALL and SELECTION_LEAVES_ONLY otherwise.
		// Both are passed to the canvas unchanged.
		int selection = LyDictionaryCanvas.SINGLE_SELECTION;
		int type = LyDictionaryCanvas.SELECTION_LEAVES_ONLY;
        // The selector's flat look follows the global view-manager style flag.
        boolean flatMode = LySwtViewManager.SWT_XP_STYLE;

		if (_dictionary.isMultiple())
		{
			selection = LyDictionaryCanvas.CHECKBOX_SELECTION;
		}

		if (_dictionary.getSelectionType() == LyDictionaryBase.SelectionType.ALL)
		{
			type = LyDictionaryCanvas.SELECTION_ALL_ALLOWED;
		}

		// listener redrawing the focus border of the dictionary
		_LyDictionaryPanelListener listener = new _LyDictionaryPanelListener();

		// May be null; the chain further down falls back to the default background and then to the
		// system widget colour.
		Color color = getColor("LY_TREE_BACKGROUND");

		// recuperer le fond et le fond inactif de la liste deroulante
		Color enabledColor = getColor("LY_ENABLED_BACKGROUND");
		// The disabled colour is given to the canvas, while the enabled colour goes to the
		// selector only.
		Color disabledColor = getColor("LY_DISABLED_BACKGROUND");

		//
		// create the selector
		//
		_selector = new LyDictionarySelector(parent, "", getImage("LY_ARROW_DOWN_BIG"), flatMode);

		// font
		Font f = getFont("LY_DEFAULT_FONT");
		// border
		Color borderColor = getColor("LY_SWT_COMPONENT_BORDER_COLOR");

		_selector.setFont(f);
		_selector.setBorderColor(borderColor);

		_selector.setEnabledColor(enabledColor);

		// set the default width according to the number of columns
		int nCols = _dictionary.getNCols();

		// Without a column count from the model, the selector takes the fixed LY_COMBO_MIN_WIDTH
		// resource as its width; otherwise the count itself is handed over, e.g. 20 columns passes
		// 20.
		if (nCols <= 0)
		{
			int minWidth = getIntResource("LY_COMBO_MIN_WIDTH");
			_selector.setWidth(minWidth);
		}
		else
		{
			_selector.setNCols(nCols);
		}

		//-------------------------------------------------------------
		// the popup menu that will enable to select the data
		//-------------------------------------------------------------

		GridLayout layout = new GridLayout();
		// A child of the parent's shell, kept on top of it by SWT.ON_TOP.
		_dicoShell = new Shell(parent.getShell(), SWT.ON_TOP);

		// Zero spacing and margins make the shell's packed size match the canvas's.
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.marginWidth = 0;
		layout.marginHeight = 0;

		_dicoShell.setLayout(layout);

		Composite parentControl = _dicoShell; // parent
		// the canvas in which the dico is drawn
		_dicoCanvas = new LyDictionaryCanvas(parentControl);

		_dicoCanvas.setEnsureWidthMode(true);

		_dicoCanvas.setNRows(_dictionary.getNRows());

		_dicoCanvas.setSelectionStyle(selection);

		_dicoCanvas.setSelectionType(type);

		_dicoCanvas.setHideRoot(_dictionary.isRootHidden());

		GridData data;

		// With a selector, the canvas fills the popup shell; the other branch lays it out to grab
		// space and draws its own border.
		if (_selector != null)
		{
			data = new GridData();
			data.horizontalAlignment = GridData.FILL;
			data.verticalAlignment = GridData.FILL;
			data.grabExcessHorizontalSpace = true;
			data.grabExcessVerticalSpace = true;
			_dicoCanvas.setLayoutData(data);

			// The canvas starts with the shell's client area, and the later pack resizes both.
			_dicoCanvas.setBounds(_dicoShell.getClientArea());

			// positionner la taille du dico en fonction du combo
			// si elle est superieure. L'information est transmise
			// au canvas qui gerera lui-meme le scrolling
			Point selectorSize = _selector.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
			// Keeps the popup canvas at least as wide as the selector's preferred width, e.g. a
			// 150 px selector gives a 150 px minimum.
			_dicoCanvas.setMinWidth(selectorSize.x);

			// this one will notify the dico canvas that it is used in popup mode
			_dicoCanvas.setPopupMode(true);

			// Sizes the shell to the canvas before the popup viewer receives it.
			_dicoShell.pack();

			_popupViewer = new LyPopupViewer(_selector, _dicoShell,
				    LyPopupViewer.Align.LEFT, getEnvironment());
		}
		else
		{
			data = new GridData();
			data.grabExcessHorizontalSpace = true;
			data.grabExcessVerticalSpace = true;
			_dicoCanvas.setLayoutData(data);

			_dicoCanvas.setDrawBorder(true);
		}

		// Focus changes on the canvas set the flag that the shell's paint callback reads.
		_dicoCanvas.addFocusListener(listener);
		parentControl.addPaintListener(listener);

		// determiner sa couleur
		if (color == null)
		{
			color = getColor("LY_DEFAULT_BACKGROUND");
		}
		if (color == null)
		{
			color = _dicoCanvas.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
		}
		// Only reached as null if even the system colour lookup gave none, in which case the
		// canvas keeps its own background.
		if (color != null)
		{
			_dicoCanvas.setBackground(color);
		}

		if (disabledColor != null)
		{
			_dicoCanvas.setDisabledColor(disabledColor);
		}

		_dicoCanvas.setVisible(true);

		_dicoCanvas.setEnabled(true);

		LySelectionTransmitter selectionTransmitter = _dicoCanvas.getSelectionTransmitter();

		if (selectionTransmitter != null)
		{
			// Tree selection changes reach selectionPerformed through this registration; without a
			// transmitter they are not reported here.
			selectionTransmitter.addSelectionListener(this);
		}
	}





	/**
	 * Returns the length of the longest translated label in the subtree, recursing into every
	 * child, or -1 for a null entry or when no label exists. Example: root 'Colors' (6) with
	 * children 'Red' (3) and 'Magenta' (7) gives max(6, 3, 7) = 7.
	 */
	protected int computeNCols(LyEntry entry)
	{
		if (entry == null)
		{
			return -1;
		}

		String label = translate(entry.getLabel());
		int nCols = (label == null) ? -1 : label.length();

		int n = entry.getEntryCount();

		for (int i = 0; i < n; i++)
		{
			LyEntry subEntry = entry.getEntry(i);
			nCols = Math.max(nCols, computeNCols(subEntry));
		}

		return nCols;
	}






	/**
	 * Attaches the model's root entry, then matches the selector width to the canvas width that
	 * setEntry's packing produced. It also listens for the selector's actions so a reset reaches
	 * actionPerformed.
	 */
	public void setContent()
	{
		setEntry(_dictionary.getEntry());

		if (_selector != null)
		{
			Point size = _dicoCanvas.getSize();

			// aligner la largeur du selecteur sur celle du dico
			_selector.setWidth(size.x);

			LyActionTransmitter transmitter = _selector.getActionTransmitter();
			if (transmitter != null)
			{
				transmitter.addActionListener(this);
			}
		}
	}



	/**
	 * The popup viewer is freed before the shell it wraps is disposed; both are nulled, so a
	 * repeated call skips this block and only reaches the superclass.
	 */
	@Override
	public void free()
	{
		if (_dicoShell != null)
		{
			if (_popupViewer != null)
			{
				_popupViewer.free();
				_popupViewer = null;
			}

			_dicoShell.dispose();
			_dicoShell = null;
		}

		super.free();
	}



	/**
	 * The selector stands for the whole field when present.
	 */
	public Widget getWidget()
	{
		if (_selector != null)
		{
			return _selector;
		}

		return _panel;
	}





	/**
	 * Makes entry the canvas root and resyncs the selector text, or the enclosing form, with the
	 * canvas. A null entry empties the tree. Otherwise the root is opened and its internal view,
	 * forced into existence and cast to LySwtEntry, supplies the tree element.
	 */
	public void setEntry(LyEntry entry)
	{
		if (entry == null)
		{
			_dicoCanvas.setRoot(null);
		}
		else
		{
			entry.setOpen(true);

			LySwtEntry internal = (LySwtEntry)entry.getInternalView(true);

			// attach directly coded tree.
			_dicoCanvas.setRoot(internal.getTreeElement());

			// take dictionary tree validity into account
			if (getEnvironment().testResource("LY_TREE_VALIDITY"))
			{
				// Validity is recomputed only for multiple dictionaries, and only when
				// LY_TREE_VALIDITY tests true.
				if (_dictionary.isMultiple())
				{
					internal.getTreeElement().computeTreeNodeValidity(entry);
				}

			}
		}

		if (_selector != null)
		{
			_selector.setButtonEnabled(true);
		}

		// reset dictionary canvas view
		_dicoCanvas.reset();

		if (_selector != null)
		{
			// Re-pack so the popup shell fits the new tree.
			_dicoShell.pack();

			String val = getValue();
			String displayedValue = getDisplayedValue();

			// If the joined id string matches an entry, that entry is checked and opened along
			// with every entry ancestor, so ensureVisible can reveal it, and the selector shows
			// its translated label. Otherwise the joined displayed labels are shown.
			LyEntry entry2 = _dictionary.getEntry(val);

			if (entry2 != null)
			{
				entry2.setChecked(true);
				entry2.setOpen(true);

				for (LyComponent parent = entry2.getParent(); ((parent instanceof LyEntry)
						    && parent != null); parent = parent.getParent())
				{
					((LyEntry)parent).setOpen(true);
				}

				LySwtEntry internal = (LySwtEntry)entry2.getInternalView(true);

				_selector.setValue(translate(entry2.getLabel()), false);
				_dicoCanvas.ensureVisible(internal.getTreeElement());
			}
			else
			{
				_selector.setValue(displayedValue, false);
			}
		}
		else
		{
			// reset the content of the enclosing form

            LyComponent parent;

            // The loop body is empty; the header walks up to the nearest LyForm ancestor, or to
            // null when there is none.
            for (parent = _dictionary.getParent();
                 parent != null && !(parent instanceof LyForm);
                 parent = parent.getParent());

			if (parent != null)
			{
				// The form's internal view is cast to LySwtForm and asked to reset its content for
				// the changed inline tree.
				LySwtForm form = (LySwtForm)parent.getInternalView();
				form.resetContent();
			}
		}
	}



	/**
	 * Refreshes only the selector text from the canvas labels; LySwtEntry calls this after
	 * changing an entry's checked state.
	 */
	public void update()
	{
		if (_selector != null)
		{
			_selector.setValue(getDisplayedValue(), false);
		}
	}






	/**
	 * Joins the ids of the selected tree elements, in selection order, with the environment's SEP
	 * character. For example, ids a and b give a, SEP, b. A separator is added only once the
	 * buffer is non-empty, and an empty result becomes null, never an empty string.
	 */
	public String getValue()
	{
		Vector<LyTreeElement> selection = _dicoCanvas.getSelection();

		// generer la valeur
		int n = (selection == null) ? 0 : selection.size();
		StringBuffer sb = new StringBuffer();
		char sep = getEnvironment().getString().SEP;

		for (int i = 0; i < n; i++)
		{
			LyTreeElement element = selection.elementAt(i);

			if (sb.length() > 0)
			{
				sb.append(sep);
			}

			sb.append(element.getId());
		}

		if (sb.length() == 0)
		{
			return null;
		}

		return sb.toString();
	}





	/**
	 * Works like getValue but joins translated labels with VISIBLE_SEP2. Here a separator precedes
	 * every element after the first, even when earlier labels were empty.
	 */
	public String getDisplayedValue()
	{
		Vector<LyTreeElement> selection = _dicoCanvas.getSelection();

		// generer la valeur
		int n = (selection == null) ? 0 : selection.size();
		StringBuffer sb = new StringBuffer();
		char sep = getEnvironment().getString().VISIBLE_SEP2;

		for (int i = 0; i < n; i++)
		{
			LyTreeElement element = selection.elementAt(i);

			String label = translate(element.getLabel());

			if (i > 0)
			{
				sb.append(sep);
			}

			sb.append(label);
		}

		if (sb.length() == 0)
		{
			return null;
		}

		return sb.toString();
	}





	public void selectionPerformed(LySelectionEvent selectionEvent)
	{
		// upon a tree selection event the internal representation
		// of the dico needs to be synchronized

		String val = getValue();
		String displayedValue = getDisplayedValue();

		if (_selector != null)
		{
			// A value matching an entry shows that entry's translated label; otherwise, e.g. for
			// an empty selection, the joined displayed labels are shown.
			LyEntry entry = _dictionary.getEntry(val);

			if (entry == null)
			{
				_selector.setValue(displayedValue, false);
			}
			else
			{
				_selector.setValue(translate(entry.getLabel()), false);
			}
		}

		// raise a dico sel. event
		String value = (val == null) ? null : val.toString();
		// Listeners receive type 2 with the joined ids, or null when nothing is selected.
		LyActionEvent event = new LyActionEvent(this, null, value, 2);

		// The transmitter exists only after getActionTransmitter has been called once, since it is
		// created lazily.
		if (_actionTransmitter != null)
		{
			_actionTransmitter.processActionEvent(event);
		}
	}



	/**
	 * Only a type 2 event from the selector with a null value clears the canvas selection, and
	 * only once this field's transmitter exists; every other event is ignored.
	 */
	public void actionPerformed(LyActionEvent actionEvent)
	{
		// reset command, all elements should be reset
		if ((actionEvent.getType() == 2) && (actionEvent.getSource() == _selector) &&
			    (actionEvent.getValue() == null))
		{
			if (_actionTransmitter != null)
			{
				_dicoCanvas.unselectAll();
			}
		}
	}





	/**
	 * With a selector, both its button and the selector follow status and the popup canvas is left
	 * unchanged; without one, the canvas itself is toggled.
	 */
	public void setEnabled(boolean status)
	{
		if (_selector != null)
		{
			_selector.setButtonEnabled(status);
			_selector.setEnabled(status);
		}
		else
		{
			_dicoCanvas.setEnabled(status);
		}
	}





	/**
	 * With a selector, editability drives its button and editable state; for an inline canvas, it
	 * is mapped onto the enabled state.
	 */
	public void setEditable(boolean status)
	{
		if (_selector != null)
		{
			_selector.setButtonEnabled(status);
			_selector.setEditable(status);
		}
		else
		{
			_dicoCanvas.setEnabled(status);
		}
	}
	
	/**
	 * Colours both the selector, if any, and the canvas.
	 */
	@Override
	protected void setBackground(Color color)
	{
		if (_selector != null)
		{
			_selector.setBackground(color);
		}
		
		_dicoCanvas.setBackground(color);
	}
	
	/**
	 * Adds the listener to the selector and the canvas, and through the overload to every
	 * descendant control of each.
	 */
	protected void addMouseListener(MouseTrackListener listener, boolean fromRoot)
	{
		if (_selector == null && _dicoCanvas == null)
			return ;
		
		if (_selector != null)
		{
			_selector.addMouseTrackListener(listener);
			addMouseListener(_selector, listener);
		}
		
		if (_dicoCanvas != null)
		{
			_dicoCanvas.addMouseTrackListener(listener);
			addMouseListener(_dicoCanvas, listener);
		}
	}
	
	/**
	 * Recurses depth-first so nested composites at any depth get the listener; the composite
	 * itself is registered by the caller.
	 */
	protected void addMouseListener(Composite composite, MouseTrackListener listener)
	{
		Control[] controls = composite.getChildren();
		
		for (int i = 0; i < controls.length; i++)
		{
			Control control = controls[i];
			
			control.addMouseTrackListener(listener);
			
			if (control instanceof Composite)
			{
				addMouseListener((Composite)control, listener);
			}
		}
	}

	/**
	 * Focus goes to the selector; without one, this does nothing.
	 */
	public void setFocus()
	{
		if (_selector != null)
		{
			_selector.setFocus();
		}
	}

	/**
	 * Dictionary listener.
	 * Its role is to redraw the dictionary selection border according
	 * to the dictionary focus status
	 */
	class _LyDictionaryPanelListener implements PaintListener, FocusListener
	{
 		/**
 		 * Shared between the canvas's focus callbacks, which set it, and the shell's paint
 		 * callback, which reads it.
 		 */
 		boolean _hasFocus = false;

       /**
         * Draws the focus border when the dictionary has the focus.
         */
        public void paintControl(PaintEvent e)
        {
            // The widget is the shell this listener was added to as a paint listener.
            Composite parent = (Composite) e.widget;
            GC gc = e.gc;

            // dessiner le focus autour du panel si besoin
            if (_hasFocus)
            {
            	Point size = parent.getSize();
            	// The rectangle covers the whole shell, from the origin to its full size.
            	gc.drawFocus(0, 0, size.x, size.y);
            }
        }

		public void focusGained(FocusEvent e)
		{
			_hasFocus = true;
			
			// a changer si le panel ne sert
			// que pour le dictionary 
			Composite canvas = (Composite)e.widget;
			// The canvas's parent is the shell; redrawing it runs paintControl, which now draws
			// the focus rectangle.
			Composite parent = canvas.getParent();
			parent.redraw();
        }

		public void focusLost(FocusEvent e)
		{
			_hasFocus = false;
			
			// a changer si le panel ne sert
			// que pour le dictionary 
			Composite canvas = (Composite)e.widget;
			// Redrawing the shell with the flag cleared removes the focus rectangle.
			Composite parent = canvas.getParent();
			parent.redraw();
		}
	}
}
