/*
 * Wraps a relation from the view model in one SWT control: a read-only combo, a selector with
 * auto-completion, a multi selector, or an auto-completion multi selector. initialize picks the
 * control once from isMultiple and getAutoCompletionMax, and the constructor then fills it through
 * setContent, which rebuilds the items from the relation's links and sets layout data. User picks
 * come back through the combo selection listener or actionPerformed. Both call
 * updateLinkSelection, which writes the selected flags onto the links, and then pass an action
 * event to the transmitter. The shared _idle flag makes setContent, addLink, removeLink and
 * setSelected return early; updateLinkSelection raises it while it writes the link flags.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyAutoCompletionMultiSelector;
import eu.w4.ae.view.swt.widgets.LyAutoCompletionViewer;
import eu.w4.ae.view.swt.widgets.LyMultiSelector;
import eu.w4.ae.view.swt.widgets.LySelector;

import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.graphic.LyGraphicalRelation;
import leon.view.setinterface.LyFreeInterface;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetFocusInterface;
import leon.view.setinterface.LySetIdleInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Widget;

/**
 * Graphic relation manager, shown as a combo or a multi selector
 */

public class LySwtRelation extends LySwtFieldItem
		implements LyGraphicalRelation,LyActionListener,
					LySetEnabledInterface,LySetEditableInterface,
					LyGetValueInterface,LySetIdleInterface,LySetFocusInterface{
    public static final String __VERSION= "$Id: LySwtRelation.java 36232 2012-07-09 14:24:34Z jdoe $";

    /**
     * updateLinkSelection splits the multi-selector value on this character to get the ids of the
     * selected links.
     */
    public final static char ITEM_SEP = 1;
    public final static char VALUE_SEP = 2;
    /**
     * addLink gives this label to combo items whose translated label is null or empty.
     */
    public final static String DEFAULT_EMPTY_LINK = "                         ";

    /**
     * Standard minimal wdth for this class
     */
    static public int MIN_WIDTH_PIXEL = 450;

    /**
     * Leon object for the item
     */

    protected LyRelation _relation;

    /**
     * Control of that relation
     */

    protected Control _control;

    /**
     * Optional status
     */

    protected boolean _optional;

    /**
     * Idle status
     */

    protected boolean _idle;

    /**
     * Editable status
     */

    protected boolean _editable;

    /**
     * Enabled status
     */

    protected boolean _enabled;

    /**
     * Autocompletion viewer
     */

    protected LyAutoCompletionViewer _autoCompletionViewer;

    /**
     * Builds a graphic item for a relation
     * @param relation the linked relation
     * @param parent the parent
     */

    public LySwtRelation(LyRelation relation,Composite parent) {
	super(relation,parent);
	_relation = relation;
	// initialize must run before setContent, because setContent casts _control to the kind of
	// control built here.
	initialize(parent);
	setContent();
    }

    /**
     * Frees the control when it implements LyFreeInterface, then the auto-completion viewer if one
     * was made, and only then the superclass.
     */
    public void free() {
	if (_control instanceof LyFreeInterface) {
	    ((LyFreeInterface) _control).free();
	}
	if (_autoCompletionViewer != null) {
	    _autoCompletionViewer.free();
	}
	super.free();
    }

    /**
     * Initializes the object
     */

    public void initialize(Composite parent) {
	// A LyFormField must be an ancestor of the relation: the loop climbs parents until it meets
	// one and has no other way out.
	LyComponent parentComponent;
	parentComponent = _relation.getParent();
	while (! (parentComponent instanceof LyFormField)) {
	    parentComponent = parentComponent.getParent();
	}
	LyFormField formField =  (LyFormField) parentComponent;
	LyForm form = null;
	// form stays null unless the field's direct parent is a LyForm; in that case editability
	// depends only on the field.
	if (formField.getParent() instanceof LyForm) {
	    form =  (LyForm) formField.getParent();
	}

	// Single and not auto-completing gives a Combo; single with a nonzero auto-completion max
	// gives a LySelector; multiple gives a LyMultiSelector, or a LyAutoCompletionMultiSelector
	// when the max is nonzero. Later code casts _control on the same two tests.
	if (! _relation.isMultiple()) {
	    if (_relation.getAutoCompletionMax() != 0) {
		_control = createAutoCompletionCombo(parent);
	    } else {
		_control = createCombo(parent);
	    }
	} else {
	    if (_relation.getAutoCompletionMax() != 0) {
		_control = createAutoCompletionMultiSelector(parent);
	    } else {
		_control = createMultiSelector(parent);
	    }
	}

	// Font and colour are set on the whole control, whichever kind was built.
	Font font = getFont(_relation.getFont());
	Color fontColor = getColor(_relation.getFontColor());

	_control.setFont(font);
	_control.setForeground(fontColor);

	// _idle starts false so that the setContent call in the constructor fills the control.
	_optional = formField.isOptional();
	_editable = formField.isEditable()
	    && (form == null || form.isEditable());
	_enabled = formField.isEnabled();
	_idle = false;
    }

    /**
     * Creates a standard combo when the relation is not multiple
     */

    public Combo createCombo(Composite parent) {
	// SWT refuses subclasses of Combo unless checkSubclass is overridden, so the empty override
	// below is needed for this anonymous subclass.
	Combo combo = new Combo(parent, SWT.READ_ONLY) {
		/**
		 * As a standard Control control will not be available in this context
		 * just override.
		 */
		protected void checkSubclass() {
		}

		// The width is raised to the relation's min width, but a positive NCols or NRows on the
		// field's constraint replaces width or height outright. Example: natural width 120 and min
		// 200 give 200, but NCols 150 then gives 150.
		@Override
        public Point computeSize (int wHint, int hHint, boolean changed) {
		    Point size = super.computeSize(wHint, hHint, changed);
		    int minWidth = _relation.getMinWidth();
		    if (size.x<minWidth)
		    	size.x = minWidth;
		    if(_relation.getParent() instanceof LyFormField && ((LyFormField)_relation.getParent()).getConstraint()!=null){
			LyConstraint constraint = ((LyFormField)_relation.getParent()).getConstraint();
			if(constraint!=null){
			    if(constraint.getNCols() > 0)
				size.x = constraint.getNCols();
			    if(constraint.getNRows() > 0)
				size.y = constraint.getNRows();
			}
		    }

		    return size;
		}
	    };

	// One key handler serves both key and traverse events and sends them to this item's action
	// transmitter; selections go through _LySwtRelationSelectionListener.
	LySwtFormKeyHandler keyHandler = new LySwtFormKeyHandler(getActionTransmitter());
	combo.addKeyListener(keyHandler);
	combo.addSelectionListener(new _LySwtRelationSelectionListener());
	combo.addTraverseListener(keyHandler);

    	return combo;
    }

    /**
     * The viewer starts with no values; setContent fills it later. Registering this object as its
     * action listener routes its events into actionPerformed.
     */
    public Control createAutoCompletionCombo(Composite parent) {
	boolean flatMode = LySwtViewManager.SWT_XP_STYLE;
	LySelector selector = new LySelector(parent, null, flatMode, true);
	Button button = selector.addButton(getImage("LY_ARROW_DOWN_BIG"), "");
	_autoCompletionViewer = new LyAutoCompletionViewer(selector.getTextComponent(), button,
			new String[0], new String[0],
			true, _relation.getAutoCompletionMax(), getEnvironment());
	_autoCompletionViewer.setActionListener(this);
	LySwtFormKeyHandler keyHandler = new LySwtFormKeyHandler(getActionTransmitter());
	// Unlike the plain combo's handler, validate notification is switched off on this key handler.
	keyHandler.setNotifyValidate(false);
	selector.addKeyListener(keyHandler);
	return selector;
    }

    /**
     * Returns null for a null or empty name; otherwise builds an image key from the name, the
     * environment's separator strings and the value 15 twice, and looks that key up with getImage.
     */
    public Image getLinkImage(String image) {
	if ((image == null) || (image.length() == 0)) {
	    return null;
	} else {
	    LyEnvironment environment = getEnvironment();
	    StringBuffer buffer = new StringBuffer(image);
	    LyString string = environment.getString();
	    buffer.append(string.VISIBLE_SEP3);
	    buffer.append(15);
	    buffer.append(string.VISIBLE_SEP2);
	    buffer.append(15);
	    buffer.append(string.VISIBLE_SEP3_BIS);
	    return getImage(buffer.toString());
	}
    }

    /**
     * Set the idle status
     * When it moves to false, sets the content of the relation
     */

    public void setIdle(boolean status) {
	// Turning idle off repopulates the control, since setContent, addLink and removeLink did
	// nothing while idle was on.
	_idle = status;
	if (! status) {
	    setContent();
	}
    }

    protected void setContent() {
	// While idle nothing is rebuilt; setIdle(false) calls this method again.
	if (_idle) {
	    return;
	}

	int n = _relation.getLinkCount();

	// fixed specified size via the form field ?
	int fixedWidth = -1;
	int fixedHeight = -1;
	if(_relation.getParent() instanceof LyFormField && ((LyFormField)_relation.getParent()).getConstraint()!=null)
	{
	    LyConstraint constraint = ((LyFormField)_relation.getParent()).getConstraint();
	    if(constraint!=null){
		if(constraint.getNCols() > 0)
		    fixedWidth = constraint.getNCols();
		if(constraint.getNRows() > 0)
		    fixedHeight = constraint.getNRows();
	    }
	}

	// The branches follow the same four control kinds chosen in initialize.
	if (_relation.isMultiple()) {
	    if (_relation.getAutoCompletionMax() == 0) {
		LyMultiSelector multiSelector = (LyMultiSelector) _control;
		// The items are cleared and each link is added again between refresh(false) and
		// refresh(true).
		multiSelector.refresh(false);
		multiSelector.removeAll();

		for (int i = 0;i < n;i ++) {
		    LyLink link = _relation.getLink(i);
		    addLink(link, -1);
		}
		multiSelector.refresh(true);
		Point size = multiSelector.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Composite parent = _control.getParent();
		Layout layout = parent.getLayout();
		if (layout instanceof GridLayout) {
		    GridData gridData = new GridData();
		    // The minimum only applies when the natural width is smaller, and a fixed width always
		    // wins. Example: natural 300 gives hint 450, and NCols 600 then gives 600; with
		    // natural 500 and no constraint the hint stays at the GridData default.
		    if(size.x < MIN_WIDTH_PIXEL)
		    	gridData.widthHint = MIN_WIDTH_PIXEL;
		    if(fixedWidth>0)
			gridData.widthHint = fixedWidth;
		    if(fixedHeight>0)
			gridData.heightHint = fixedHeight;
		    gridData.grabExcessHorizontalSpace = true;
		    gridData.horizontalAlignment = GridData.BEGINNING;
		    gridData.grabExcessVerticalSpace = true;
		    gridData.verticalAlignment = GridData.BEGINNING;
		    multiSelector.setLayoutData(gridData);
		} else if (layout instanceof RowLayout) {
		    // RowData starts from the natural size, and the same minimum and fixed-size rules then
		    // overwrite it.
		    RowData rowData = new RowData(size.x,size.y);
		    if(size.x < MIN_WIDTH_PIXEL)
		    	rowData.width = MIN_WIDTH_PIXEL;
		    if(fixedWidth>0)
			rowData.width = fixedWidth;
		    if(fixedHeight>0)
			rowData.height = fixedHeight;
		    multiSelector.setLayoutData(rowData);
		}
	    } else {
		// Parallel lists of ids and translated labels, plus the ids of the selected links, are
		// built in link order.
		Vector<String>  newInternalValuesList = new Vector<String>(n);
		Vector<String> newDisplayedValuesList = new Vector<String>(n);
		Vector<String> selectedValues = new Vector<String>();
		for (int i = 0; i < n; i ++) {
		    LyLink link = _relation.getLink(i);
		    newInternalValuesList.addElement(link.getId());
		    newDisplayedValuesList.addElement(translate(link.getLabel()));
		    if (link.isSelected()) {
			selectedValues.addElement(link.getId());
		    }
		}
		n = newInternalValuesList.size();
		String[]  newInternalValues = new String[n];
		String[] newDisplayedValues = new String[n];
		for (int i = 0; i < n; i ++) {
		    newInternalValues[i] =  newInternalValuesList.elementAt(i);
		    newDisplayedValues[i] = newDisplayedValuesList.elementAt(i);
		}
		LyAutoCompletionMultiSelector multiSelector =
		    (LyAutoCompletionMultiSelector) _control;
		_autoCompletionViewer.setValues(newInternalValues, newDisplayedValues);
		multiSelector.selectValues(selectedValues);
		_autoCompletionViewer.setTextValue(0, false);
		multiSelector.refresh(true);
		// The width is measured only after setValues, because it is computed from the displayed
		// values.
		updateAutoCompletionWidth();
	    }
	} else if (_relation.getAutoCompletionMax() != 0) {
	    String[]  newInternalValues = new String[n];
	    String[] newDisplayedValues = new String[n];
	    // When several links are marked selected, the loop keeps the last one; when none is, the
	    // viewer's text is not set here.
	    int selectedIndex = -1;
	    for (int i = 0; i < n; i ++) {
		LyLink link = _relation.getLink(i);
		newInternalValues[i] = link.getId();
		newDisplayedValues[i] = translate(link.getLabel());
		if (link.isSelected()) {
		    selectedIndex = i;
		}
	    }
	    _autoCompletionViewer.setValues(newInternalValues, newDisplayedValues);
	    if (selectedIndex >= 0) {
		_autoCompletionViewer.setTextValue(selectedIndex, false);
	    }
	    updateAutoCompletionWidth();
	} else {
	    // The plain combo is rebuilt from scratch; addLink selects the rows of links that are
	    // marked selected.
	    Combo combo = (Combo) _control;
	    combo.removeAll();

	    for (int i = 0;i < n;i ++) {
		LyLink link = _relation.getLink(i);
		addLink(link, -1);
	    }

		Point size = combo.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		int minWidth = _relation.getMinWidth();

		Composite parent = _control.getParent();
		Layout layout = parent.getLayout();
		if (layout instanceof GridLayout) {
		    GridData gridData = new GridData();
		    if(size.x < minWidth)
		    	gridData.widthHint = minWidth;
		    if(fixedWidth>0)
			gridData.widthHint = fixedWidth;
		    if(fixedHeight>0)
			gridData.heightHint = fixedHeight;
		    gridData.grabExcessHorizontalSpace = true;
		    gridData.horizontalAlignment = GridData.BEGINNING;
		    combo.setLayoutData(gridData);
		} else if (layout instanceof RowLayout) {
		    RowData rowData = new RowData(size.x,size.y);
		    if(size.x < minWidth)
			rowData.width = minWidth;
		    if(fixedWidth>0)
			rowData.width = fixedWidth;
		    if(fixedHeight>0)
			rowData.height = fixedHeight;
		    combo.setLayoutData(rowData);
		}

	    // When the relation gives no positive row count, the drop-down shows 12 items.
	    int nrows = _relation.getNRows();
	    if (nrows <=0){ 
		nrows=12;
	    }
	    combo.setVisibleItemCount(nrows);
		Point currentSize = combo.getSize();
		// When the combo is narrower than the larger of its natural width and the min width (for
		// instance 0 before the first layout), the grandparent composite is laid out again so the
		// new hint takes effect.
		if ( currentSize.x<(size.x<minWidth ? minWidth :size.x)) {
			parent.getParent().layout();
		}
	}
    }

    /**
     * Measures each displayed label in the relation's font and widens the selector to fit the
     * widest. The start is min width minus 15, and 2*4 = 8 is added to each label's width.
     * Example: min 200 and labels of 150 and 220 give a start of 185, 158 is smaller, 228 is
     * larger, so the result is 228.
     */
    protected void updateAutoCompletionWidth() {
	Font font = getFont(_relation.getFont());
	GC gc = new GC(_control);
	gc.setFont(font);
	String[] values = _autoCompletionViewer.getDisplayedValues();
	int n = values == null ? 0 : values.length;
	int width = _relation.getMinWidth() - 15, stringWidth;
	for (int i = 0; i < n; i ++) {
		stringWidth = gc.stringExtent(values[i]).x;
		if ((stringWidth + 2 * 4) > width) {
		    width = stringWidth + 2 * 4;
		}
	}
	// A single relation sizes the selector itself; a multiple one sizes the selector inside the
	// multi selector.
	if (! _relation.isMultiple()) {
	    LySelector selector = (LySelector) _control;
	    selector.setWidth(width);
	} else {
	    LyAutoCompletionMultiSelector multiSelector = (LyAutoCompletionMultiSelector) _control;
	    multiSelector.getSelector().setWidth(width);
	}
	// The GC made on the control holds a native resource and is released here after measuring.
	gc.dispose();
    }

    /**
     * Returns the index of that link
     * @return the index of that link, -1 if not present
     */

    protected int getIndex(LyLink link) {
	// Links are compared by identity, not equals, so an equal but distinct link object gives -1.
	int n = _relation.getLinkCount();
	for (int i = 0;i < n;i ++) {
	    if (_relation.getLink(i) == link) return i;
	}
	return -1;
    }

    /**
     * Set that link as the current selection
     */

    public void setSelected(LyLink link,boolean selected) {
		// Ignored while idle. For multiple relations, selecting a link removes it and adds it
		// again, which moves it to the end of the relation's link list; deselecting clears it in
		// the widget by index or by id.
		if (_idle) return;
		if (_relation.isMultiple()) {
		    if (selected)
		    {
				_relation.removeLink(link);
				_relation.addLink(link);
		    } else {
				int idx = getIndex(link);
				if (_relation.getAutoCompletionMax() == 0) {
				    ((LyMultiSelector) _control).unselect(idx);
				} else {
				    ((LyAutoCompletionMultiSelector) _control).
					selectValue(link.getId(), selected);
				}
		    }
		} else {
		    if (_relation.getAutoCompletionMax() == 0) {
			Combo combo = (Combo) _control;
			if (selected) {
			    // For a single combo, a different link that holds the current row is marked
			    // unselected before the combo moves to the new link's row.
			    int selectedIdx = combo.getSelectionIndex();
			    if (selectedIdx >= 0) {
				LyLink selectedLink = _relation.getLink(selectedIdx);
				if (link != selectedLink) {
					selectedLink.setSelected(false);
				}
			    }
			    int idx = getIndex(link);
			    combo.select(idx);
			} else {
			    // Deselecting moves the combo to row 0 rather than clearing it.
			    combo.select(0);
			}
		    } else {
			if (selected) {
			    int idx = getIndex(link);
			    // For auto-completion the viewer text is set from the link's index in the
			    // relation; deselecting sets it from index 0.
			    _autoCompletionViewer.setTextValue(idx, false);
			} else {
			    _autoCompletionViewer.setTextValue(0, false);
			}
		    }
		}
    }

    public void setFocus() {
	if (_control != null) {
	    _control.setFocus();
	}
    }

    /**
     * Turns a combo pick into link flags and one action event. Nothing happens without a
     * transmitter or when the picked link is already selected. Otherwise updateLinkSelection syncs
     * the flags and an event of type 2 carrying the link id is sent.
     */
    public class _LySwtRelationSelectionListener extends SelectionAdapter {
	/**
	 * Sent when selection occurs in the control.
	 * <p>
	 * 
	 * @param e an event containing information about the selection
	 */
	public void widgetSelected(SelectionEvent e) {
	    if (_actionTransmitter == null) return;
	    Combo combo = (Combo) _control;
	    int selectedIndex = combo.getSelectionIndex();
	    LyActionEvent event = null;

	    LyLink link = _relation.getLink(selectedIndex);
	    if(link!=null && !link.isSelected()){
		updateLinkSelection();
		event = new LyActionEvent(LySwtRelation.this,
					  null,link.getId(),
					  2);
		_actionTransmitter.processActionEvent(event);
	    }
	}
    }

    /**
     * Callback
     */

    public void actionPerformed(LyActionEvent actionEvent) {
	// Receives events from the auto-completion viewer and from the multi selectors' transmitters.
	// Type 2 events, the same type the combo listener sends, sync link flags first; every event is
	// then forwarded when a transmitter exists.
	if (actionEvent.getType() == 2) {
	    updateLinkSelection();
	}

	if (_actionTransmitter != null) {
	    _actionTransmitter.processActionEvent(actionEvent);
	}
    }

    /**
     * Returns the id of the current value
     */

    public String getValue() {
	// Returns null when the relation has no links. A single relation maps the combo or viewer
	// index to that link's id, and null when nothing is selected. A multiple relation returns the
	// widget's own value string, which updateLinkSelection splits on ITEM_SEP.
	if (_relation.getLinkCount() <= 0) {
	    return null;
	}

	if (! _relation.isMultiple()) {
	    if (_relation.getAutoCompletionMax() == 0) {
		int idx = ((Combo) _control).getSelectionIndex();
		if (idx >= 0) {
		    LyLink link = _relation.getLink(idx);
		    if(link != null)
			return link.getId();
		}
	    } else {
		int idx = _autoCompletionViewer.getSelectedIndex();
		if (idx >= 0) {
		    LyLink link = _relation.getLink(idx);
		    if(link != null) {
			return link.getId();
		    }
		}
	    }
	    return null;
	} else {
	    if (_relation.getAutoCompletionMax() == 0) {
		return ((LyMultiSelector) _control).getValue();
	    } else {
		return ((LyAutoCompletionMultiSelector) _control).getValue();
	    }
	}
    }

    /**
     * Sets the current value
     * @param value the id of the value to set
     */

    public void setValue(String value) {
	// A null value changes nothing. A single relation is matched by link id first, then by label,
	// and the first match selects the combo row; offset stays 0, so rows line up with link
	// indexes.
	if (value == null) {
	    return;
	}

	if (! _relation.isMultiple()) {
	    Combo combo = (Combo) _control;

	    boolean found = false;
	    int n = _relation.getLinkCount(),i = 0;
	    int offset = 0;

	    for (i = 0;i < n && ! found;i ++) {
		LyLink link = _relation.getLink(i);
		if (value.equals(link.getId())) {
		    combo.select(i + offset);
		    found = true;
		}
	    }

		// or we search by label
		for (i = 0; (i < n) && (! found); i++) {
			LyLink link = _relation.getLink(i);
			if (value.equals(link.getLabel())) {
				combo.select(i + offset);
				found = true;
			}
		}
	    // The combo row is then pushed onto the link flags; when nothing matched, the flags follow
	    // the unchanged row.
	    updateLinkSelection();
	} else {
	    // For a multiple relation the control is rebuilt from the links' own selected flags.
	    setContent();
	}
    }

    /**
     * Sets the edition status
     * @param editable
     */

    public void setEditable(boolean editable) {
	// Only the stored flag and the control's look change; the links are not touched.
	_editable = editable;
	setComponentState();
    }

    public void setEnabled(boolean status) {
	_enabled = status;
	setComponentState();
	// Changing enablement also writes the combo or widget selection back onto the links.
	updateLinkSelection();
    }

    /**
     * The control is enabled only when both enabled and editable, and the background follows the
     * same test, using the enabled or disabled colour.
     */
    protected void setComponentState() {
	if (_control == null) return;
	_control.setEnabled(_enabled && _editable);

	Color bgColor;
	if (_enabled && _editable) {
	    bgColor = getColor("LY_ENABLED_BACKGROUND");
	} else {
	    bgColor = getColor("LY_DISABLED_BACKGROUND");
	}

	_control.setBackground(bgColor);
    }

    /**
     * Writes the control's selection onto the link flags with _idle raised, then restores the
     * previous idle value. The combo marks only the link at the selected row, and row -1 clears
     * all flags. The auto-completion selector marks the links whose id equals the viewer's
     * selected value.
     */
    protected void updateLinkSelection() {
	LyLink link = null;
	int n = _relation.getLinkCount();
	if (! _relation.isMultiple()) {
	    if (_relation.getAutoCompletionMax() == 0) {
		Combo combo = (Combo) _control;
		int idx = combo.getSelectionIndex();
		boolean wasIdle = _idle;
		_idle = true;

		for (int i = 0;i < n;i ++) {
		    link = _relation.getLink(i);
		    link.setSelected(i == idx);
		    }

		_idle = wasIdle;
	    } else {
		String selectedLinkId = _autoCompletionViewer.getSelectedValue();
		boolean wasIdle = _idle;
		_idle = true;
		for (int i = 0;i < n; i ++) {
		    link = _relation.getLink(i);
		    link.setSelected(link.getId().equals(selectedLinkId));
		}
		_idle = wasIdle;
	    }
	} else {
	    // Multiple: all flags are cleared, then each id in the value is looked up, marked and
	    // moved to the end of the relation. The relation's order thus follows the value's order.
	    // Example: ids b then a move b to the end and then a, giving ..., b, a.
	    boolean wasIdle = _idle;
	    _idle = true;
	    int i;

	    for (i = 0;i < n;i ++) {
		link = _relation.getLink(i);
		link.setSelected(false);
	    }

	    String value = getValue();
	    if (value != null) {
		String[] ids = LyString.stringToList(value,ITEM_SEP);
		int ns = ids.length;
		for (int j = 0;j < ns;j ++) {
		    for (i = 0;i < n;i ++) {
			link = _relation.getLink(i);
			if (link.getId().equals(ids[j])) {
				break;
				}
			}
		    // i equal to n means no link has this id, so it is skipped.
		    if (i == n) continue;
		    link.setSelected(true);
		    _relation.removeLink(link);
		    _relation.addLink(link);
		    }
		}
	_idle = wasIdle;
	}
    }

    /**
     * Ignored while idle. A link without an internal view first gets a LySwtLink on this control.
     * A negative pos appends; otherwise the item is inserted at pos.
     */
    public void addLink(LyLink link,int pos) {

	if (_idle) {
	    return;
	}

	if (link.getInternalView(false) == null) {
		new LySwtLink(link,_control);
	}

	String label = translate(link.getLabel());
	boolean selected = link.isSelected();

	if (! _relation.isMultiple()) {
	    if (_relation.getAutoCompletionMax() == 0) {
		Combo combo = (Combo) _control;
		if ((label == null) || (label.length() == 0)) {
		    label = DEFAULT_EMPTY_LINK;
		}
		if (pos < 0) {
		    combo.add(label);
		    pos = combo.getItemCount() - 1;
		} else {
		    int index = combo.getSelectionIndex();
		    combo.add(label, pos);
		    // Inserting an unselected item at or before the selected row shifts that row down, so
		    // the combo reselects index+1 to keep the same link. Example: selected row 3 and
		    // insert at 1 give a reselect of row 4.
		    if (! selected && ! _idle) {
			if (pos <= index) {
			    combo.select(index + 1);
			}
		    }
		}

		// A selected link takes the combo row and syncs the flags, which clears the selected flag
		// of every other link.
		if (selected) {
		    combo.select(pos);
		    updateLinkSelection();
		}
	    } else {
		_autoCompletionViewer.addValue(link.getId(), label, pos);
		if (link.isSelected()) {
		    // A negative pos means the value was appended, so its index is the last displayed
		    // value.
		    if (pos < 0) {
			pos = _autoCompletionViewer.getDisplayedValues().length - 1;
		    }
		    _autoCompletionViewer.setTextValue(pos, false);
		}
	    }
	} else {
	    if (_relation.getAutoCompletionMax() == 0) {
		LyMultiSelector multiSelector = (LyMultiSelector) _control;
		Image image = getLinkImage(link.getImage());
		// The multi selector receives the link's id, image and selected flag together with the
		// label.
		multiSelector.addItem(label, pos, link.getId(), image, link.isSelected());
	    } else {
		if(_idle)
		    return;
		_autoCompletionViewer.addValue(link.getId(), label, pos);
		if (link.isSelected()) {
		    Vector<String> selectedValues = new Vector<String>(1);
		    selectedValues.addElement(link.getId());
		    ((LyAutoCompletionMultiSelector) _control).selectValues(selectedValues);
		}
	    }
	}
    }

    /**
     * Ignored while idle. The auto-completion selector removes the value at the link's index when
     * the relation still has the link, and rebuilds everything when it does not. A plain multi
     * selector removes the item by id; an auto-completion multi selector is rebuilt in full.
     */
    public void removeLink(LyLink link) {

	if (_idle) {
	    return;
	}

	if (! _relation.isMultiple()) {
	    int idx = getIndex(link);
	    if (_relation.getAutoCompletionMax() == 0) {
		// The relation has left the link out already (idx is -1): the combo is filled again
		// with the links left.
		((Combo) _control).removeAll();
		for (int i = 0; i < _relation.getLinkCount(); i++) {
		    addLink(_relation.getLink(i), -1);
		}
	    } else if (idx < 0) {
		setContent();
	    } else {
		_autoCompletionViewer.removeValueAt(idx);
	    }
	} else {
	    if (_relation.getAutoCompletionMax() == 0) {
		((LyMultiSelector) _control).removeItem(link.getId(),
							link.isSelected());
	    } else {
		setContent();
	    }
	}
    }

    /**
     * Builds the multi selector with the relation's row count and ordering. Colours, button
     * images, font and font colour are set only when given. This item listens to the selector's
     * transmitter, so its events reach actionPerformed.
     */
    public Control createMultiSelector(Composite parent) {

	int height = _relation.getNRows();

	LyMultiSelector multiSelector =
	    new LyMultiSelector(parent,getEnvironment(),height,
				_relation.isOrdered());
	
	Color color = getColor("LY_TABLE_SELECT_COLOR");
	if (color != null) {
	    multiSelector.setSelectColor(color);
	}

	color = getColor("LY_INACTIVE_SELECT_COLOR");
	if (color != null) {
	    multiSelector.setInactiveSelectColor(color);
	}
	
	if (_relation.getMoveUpImage() != null) {
	    multiSelector.setButtonUpImage(_relation.getMoveUpImage());
	}
	
	if (_relation.getMoveDownImage() != null) {
	    multiSelector.setButtonDownImage(_relation.getMoveDownImage());
	}
	
	if (_relation.getSelectImage() != null) {
	    multiSelector.setButtonSelectImage(_relation.getSelectImage());
	}
	
	if (_relation.getDeselectImage() != null) {
	    multiSelector.setButtonDeselectImage(_relation.getDeselectImage());
	}
	
	if (_relation.getSelectAllImage() != null) {
	    multiSelector.setButtonSelectAllImage(_relation.getSelectAllImage());
	}
	
	if (_relation.getDeselectAllImage() != null) {
	    multiSelector.setButtonDeselectAllImage(_relation.getDeselectAllImage());
	}

	if (_relation.getFont() != null) {
	    multiSelector.setFont(getFont(_relation.getFont()));
	}
	if (_relation.getFontColor() != null) {
		multiSelector.setFontColor(getColor(_relation.getFontColor()));
	}

	LyActionTransmitter actionTransmitter = multiSelector.getActionTransmitter();
	if (actionTransmitter != null) {
	    actionTransmitter.addActionListener(this);
	}

	LySwtFormKeyHandler keyHandler = new LySwtFormKeyHandler(getActionTransmitter());
	multiSelector.addKeyListener(keyHandler);

	// The parent area's internal view must be a LySwtArea. When the environment has an area
	// background image the button background is null; otherwise it copies the area composite's
	// background.
	LyArea parentArea = _relation.getParentArea();
	LySwtArea swtArea = (LySwtArea) parentArea.getInternalView();
	Image bgImage = (Image) getEnvironment().
	    getImage("LY_AREA_BACKGROUND_IMAGE", null, false);
	if (bgImage != null) {
	    multiSelector.setButtonsBackground(null);
	} else {
	    Composite composite = (Composite) swtArea.getWidget();
	    multiSelector.setButtonsBackground(composite.getBackground());
	}

	return multiSelector;
    }

    /**
     * Built like createMultiSelector but with the auto-completion max, and without custom button
     * images or font.
     */
    public Control createAutoCompletionMultiSelector(Composite parent) {

	int height = _relation.getNRows();

    LyAutoCompletionMultiSelector component =
	new LyAutoCompletionMultiSelector(parent,getEnvironment(),height,
					  _relation.getAutoCompletionMax(),
					  _relation.isOrdered());
    LySwtFormKeyHandler keyHandler = new LySwtFormKeyHandler(getActionTransmitter());
    keyHandler.setNotifyValidate(false);
    component.addKeyListener(keyHandler);

    // The component's own viewer is stored in _autoCompletionViewer, which setContent and
    // updateAutoCompletionWidth then use.
    _autoCompletionViewer = component.getAutoCompletionViewer();

	Color color = getColor("LY_TABLE_SELECT_COLOR");
	
	if (color != null) {
	    component.setSelectColor(color);
	}

	color = getColor("LY_INACTIVE_SELECT_COLOR");
	if (color != null) {
	    component.setInactiveSelectColor(color);
	}

	LyActionTransmitter actionTransmitter = component.getActionTransmitter();
	if (actionTransmitter != null) {
	    actionTransmitter.addActionListener(this);
	}

	LyArea parentArea = _relation.getParentArea();
	LySwtArea swtArea = (LySwtArea) parentArea.getInternalView();
	Image bgImage = (Image) getEnvironment().
	    getImage("LY_AREA_BACKGROUND_IMAGE", null, false);
	if (bgImage != null) {
	    component.setButtonsBackground(null);
	} else {
	    Composite composite = (Composite) swtArea.getWidget();
	    component.setButtonsBackground(composite.getBackground());
	}


	return component;
    }

    /**
     * Attaches the listener to the control and, through the overload below, to every descendant of
     * a composite control, so events reach inner widgets too.
     */
    protected void addMouseListener(MouseTrackListener listener, boolean fromRoot) {
	if (_control == null) {
	    return;
	}
	_control.addMouseTrackListener(listener);
	if (_control instanceof Composite) {
	    addMouseListener((Composite) _control, listener);
	}
    }

    /**
     * Recurses depth-first through the children of each composite.
     */
    protected void addMouseListener(Composite composite,
				    MouseTrackListener listener) {
	Control[] controls = composite.getChildren();
	for (int i = 0; i < controls.length; i++) {
	    Control c = controls[i];
	    c.addMouseTrackListener(listener);
	    if (c instanceof Composite) {
		addMouseListener((Composite) c, listener);
	    }
	}
    }

    /**
     * The widget handed out is the control built in initialize.
     */
    public Widget getWidget() {
	return _control;
    }

    @Override
    protected void setBackground(Color color) {
	// The colour is set directly on the control; a later setComponentState call replaces it with
	// the enabled or disabled background.
	_control.setBackground(color);
    }
}
