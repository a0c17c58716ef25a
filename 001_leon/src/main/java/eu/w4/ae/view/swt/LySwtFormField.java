/*
 * Builds and maintains the SWT controls for one form field: an optional caption panel, an optional
 * relation combo, and an item panel that holds the field item, its unit and its tool bar, each
 * view made from the LyFormField model through createInternalView. The constructor runs setContent
 * once, and resetContent later rebuilds only the parts whose model objects changed, disposing old
 * child controls and putting focus back where it was. The instance listens to the action and
 * selection events of its item, unit and relation views, retypes or re-labels them, turns them
 * into demands when the field has a controller, and relays them through lazily created
 * transmitters. The editable, enabled, optional, state and hidden settings are pushed to the child
 * views and then feed the background color chosen by updateBackgroundColor, while a shared mouse
 * track listener shows the tip overview on hover.
 */
package eu.w4.ae.view.swt;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyCaption;
import leon.view.LyChoice;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyFieldItem;
import leon.view.LyFieldUnit;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyHRef;
import leon.view.LyHRefs;
import leon.view.LyLabel;
import leon.view.LyRelation;
import leon.view.LyTip;
import leon.view.LyToolBar;
import leon.view.LyView;
import leon.view.LyViewComponent;
import leon.view.LyViewManager;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyDemand;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LyMenuDemand;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionListener;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.event.LySimpleSelectionTransmitter;
import leon.view.graphic.LyGraphicalFormField;
import leon.view.setinterface.LyFreeInterface;
import leon.view.setinterface.LyResetContentInterface;
import leon.view.setinterface.LyResetTipInterface;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetFocusInterface;
import leon.view.setinterface.LySetOptionalInterface;
import leon.view.setinterface.LyUpdateViewContentInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Color;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Widget;

/**
 * <b><u>LySwtFormField</u></b>
 */
public class LySwtFormField extends LySwtObject implements LyGraphicalFormField, LyActionListener,
        LySelectionListener, LyEventTransmitter, LyResetContentInterface, LySetFocusInterface, LyResetTipInterface,
        LyFreeInterface {
    /**
     * Constructor.
     * 
     * @param formField LyFormField
     * @param parent Composite
     */
    public LySwtFormField(LyFormField formField, Composite parent) {
        super(formField, parent);
        this._formField = formField;
        // The mouse listener must exist before setContent runs, because setContent attaches it to
        // the caption, the relation combo and the item view.
        this._mouseListener = new _LyMouseListener();

        this.setContent(parent);
    }

    /**
     * Sets the content.
     * 
     * @param parent Composite
     */
    public void setContent(Composite parent) {
        LyConstraint constraint;
        LyFieldItem unitItem;

        // The model objects read here are kept in fields so that resetContent can later compare
        // the form field's current getters against them and rebuild only what changed.
        this._fieldCaption = this._formField.getCaption();
        this._fieldTip = this._formField.getTip();
        String tipOverview = this._fieldTip == null ? null : this._fieldTip.getOverview();
        boolean hasTipOverview = tipOverview != null;
        // When the environment provides an area background image, the panels below get
        // setBackground(null) instead of copying the parent's color, and in SWT a null background
        // returns a control to its default so the image is not covered.
        Image bgImg = (Image) this.getEnvironment().getImage("LY_AREA_BACKGROUND_IMAGE", null, false);

        // parentItemPanel starts as the given parent and is replaced by a private grid composite
        // when the field has a caption and sits directly in an LyArea; the caption panel, relation
        // combo and item panel are then all added to that composite.
        Composite parentItemPanel = parent;

        // FormField panel
        if (this._fieldCaption != null) {
            // Composite
            Composite compositeItemPanel = null;

            // Create form field panel
            if (this._formField.getParent() instanceof LyArea) {
                constraint = this._fieldCaption.getConstraint();

                // A caption constraint marked as remainder gives the wrapper grid a single column,
                // so the item wraps below the caption; otherwise there are two columns and the
                // caption and item sit side by side.
                int nCols = 2;
                if (constraint != null && constraint.isRemainder()) {
                    nCols = 1;
                }

                compositeItemPanel = new Composite(parent, SWT.NONE);

                GridLayout gridLayout = new GridLayout(nCols, false);
                gridLayout.horizontalSpacing = 0;
                gridLayout.marginHeight = 0;
                gridLayout.marginWidth = 0;
                gridLayout.verticalSpacing = 0;

                compositeItemPanel.setLayout(gridLayout);
                compositeItemPanel.setBackground(parent.getBackground());

                // _itemControl points at the wrapper here, and the item section below keeps it
                // that way, so getItemControl, setHidden and free then act on the caption and the
                // item together.
                _itemControl = compositeItemPanel;
                _itemControl.setBackground(null);

                parentItemPanel = compositeItemPanel;
            }

            // Create caption panel
            Composite captPanel = this.createCaptionPanel(parentItemPanel);

            if (this._formField.getParent() instanceof LyArea) {
                // Horizontal row positionning
                GridData c2 = new GridData();
                // The caption starts right-aligned and top-aligned in its cell, buildConstraint
                // merges the caption's own constraint into these defaults, and the indents and
                // horizontal grab set afterwards take precedence over whatever the constraint
                // held.
                c2.horizontalAlignment = GridData.END;
                c2.verticalAlignment = SWT.BEGINNING;

                GridData ld = LySwtConstraint.buildConstraint(this._fieldCaption.getConstraint(), c2);

                ld.horizontalIndent = 0;
                ld.verticalIndent = 0;

                ld.grabExcessHorizontalSpace = false;

                captPanel.setLayoutData(ld);
            }

            this._captionControl = captPanel;

            if (bgImg != null) {
                this._captionControl.setBackground(null);
            } else {
                captPanel.setBackground(parentItemPanel.getBackground());
            }

            // Caption
            this._caption = (LySwtCaption) this.createInternalView(this._fieldCaption, captPanel);
            // The caption panel and all its descendants get the hover listener only when the tip
            // has an overview; fromRoot true includes the panel itself.
            if (hasTipOverview) this.addMouseListener(this._captionControl, this._mouseListener, true);
        }

        this._fieldRelation = this._formField.getRelation();
        if (this._fieldRelation != null) {
            LySwtRelation relation = (LySwtRelation) this.createInternalView(this._fieldRelation, parentItemPanel);

            // The relation view's widget is cast to Combo, so a relation view is expected to be
            // backed by a combo; resizeCombo then fixes its width at its preferred size.
            Combo combo = (Combo) relation.getWidget();
            this.resizeCombo(combo);

            // Registering on the relation's transmitters routes its events through
            // actionPerformed, which rebuilds them as type 13 events, and through
            // selectionPerformed.
            LyActionTransmitter transmitter = relation.getActionTransmitter();
            if (transmitter != null) transmitter.addActionListener(this);
            LySelectionTransmitter transmitter2 = relation.getSelectionTransmitter();
            if (transmitter2 != null) transmitter2.addSelectionListener(this);

            if (hasTipOverview) this.addMouseListener(combo, this._mouseListener, true);

            // An empty label fills the next cell of the parent panel's layout after the relation
            // combo.
            new Label(parentItemPanel, SWT.NONE);
        }

        // Item and units
        this._fieldItem = this._formField.getFieldItem();
        this._fieldToolBar = this._formField.getToolBar();
        this._fieldUnit = this._formField.getFieldUnit();
        if (this._fieldItem != null) {
            Composite itemPanel = this.createItemPanel(parentItemPanel);

            // Require update
            if (this._itemControl != parentItemPanel) this._itemControl = itemPanel;

            if (bgImg != null) {
                this._itemControl.setBackground(null);
            } else {
                this._itemControl.setBackground(parentItemPanel.getBackground());
            }

            // The item view is created first in the item panel, then in this order a one-space
            // separator label, the unit and the tool bar, which is the order their controls take
            // in the panel's grid.
            LySwtComponent view = this.createInternalView(this._fieldItem, itemPanel);

            // Field unit
            if (this._fieldUnit != null) {
                Label separatorField = new Label(itemPanel, SWT.NONE);
                separatorField.setText(" "); //$NON-NLS-1$
                separatorField.setBackground(null);

                unitItem = this._fieldUnit.getFieldItem();

                // A unit that is a relation becomes a combo whose events come back to this
                // instance; its current value is saved in _lastUnit so the next unit change can
                // report both the old and the new unit.
                if (unitItem instanceof LyRelation) {
                    LyRelation unitRelation = (LyRelation) unitItem;
                    LySwtComponent relation = this.createInternalView(unitRelation, itemPanel);

                    Combo combo = (Combo) relation.getWidget();
                    this.resizeCombo(combo);

                    if (relation instanceof LyEventTransmitter) {
                        LyActionTransmitter transmitter = ((LyEventTransmitter) relation).getActionTransmitter();
                        if (transmitter != null) transmitter.addActionListener(this);
                        LySelectionTransmitter transmitter2 = ((LyEventTransmitter) relation)
                                .getSelectionTransmitter();
                        if (transmitter2 != null) transmitter2.addSelectionListener(this);
                    }

                    this._lastUnit = unitRelation.getValue();
                } else {
                    this.createInternalView(unitItem, itemPanel);
                }
            }

            // Tool bar
            if (this._fieldToolBar != null) {
                this._toolBar = (LySwtToolBar) this.createInternalView(this._fieldToolBar, itemPanel);
            }

            // Events
            if (view instanceof LyEventTransmitter) {
                LyActionTransmitter transmitter = ((LyEventTransmitter) view).getActionTransmitter();
                if (transmitter != null) transmitter.addActionListener(this);
                LySelectionTransmitter transmitter2 = ((LyEventTransmitter) view).getSelectionTransmitter();
                if (transmitter2 != null) transmitter2.addSelectionListener(this);
            }
            // Unlike the caption and relation hooks above, this call is not guarded by
            // hasTipOverview; the listener's own methods check for an overview before showing or
            // hiding anything.
            this.addMouseListener(view, this._mouseListener);

            // Initialize current field layout
            if (this._formField.getParent() instanceof LyArea) {
                // Only an item whose view widget is an SWT Control gets grid data, built from
                // start-aligned defaults merged with the form field's own constraint, with both
                // indents forced to zero afterwards.
                Widget widget = view != null ? view.getWidget() : null;
                if (widget instanceof Control) {
                    GridData c2 = new GridData();
                    c2.horizontalAlignment = SWT.BEGINNING;
                    c2.verticalAlignment = SWT.BEGINNING;

                    GridData ld = LySwtConstraint.buildConstraint(this._formField.getConstraint(), c2);

                    ld.horizontalIndent = 0;
                    ld.verticalIndent = 0;

                    ((Control) widget).setLayoutData(ld);
                }
            }
        }

        // Activation of fieldform
        this.setEditable(this._formField.isEditable(), true);
        this.setEnabled(this._formField.isEnabled(), true);
        if (this._formField.isHidden()) this.setHidden(this._formField.isHidden(), false);

        this.setState(this._formField.getState());
        this.setOptional(this._formField.isOptional());

        // Empty field form for GUI Builder use
        if (this._fieldCaption != null || this._fieldItem != null || this._fieldRelation != null
                || this._fieldTip != null || this._fieldToolBar != null || this._fieldUnit != null
                || !this._formField.getEnvironment().testEnv("_LY_GRAPHICAL_BUILDER")) return;

        // Force size of element (required by GUI Builder)
        this._itemControl = new Composite(parent, SWT.NONE) {
            // The placeholder ignores all hints and always reports the fixed empty-field size from
            // LyViewManager, so an otherwise empty field still takes space in the builder's
            // layout.
            public Point computeSize(int wHint, int hHint, boolean changed) {
                Point size = new Point(LyViewManager.EMPTY_FORM_FIELD_WIDTH, LyViewManager.EMPTY_FORM_FIELD_HEIGHT);
                return size;
            }
        };
    }

    /**
     * Sets the preferred size of a combo as layout data, according to the layout of its parent.
     * 
     * @param combo Combo
     */
    protected void resizeCombo(Combo combo) {
        // Layout data follows the type of the parent's layout: a GridLayout gets only a width hint
        // equal to the combo's preferred width, a RowLayout gets both preferred dimensions, and
        // any other layout leaves the combo's layout data untouched.
        Composite parent = combo.getParent();
        Layout layout = parent.getLayout();
        Point size = combo.computeSize(SWT.DEFAULT, SWT.DEFAULT);

        if (layout instanceof GridLayout) {
            GridData gridData = new GridData();
            gridData.widthHint = size.x;
            combo.setLayoutData(gridData);
        } else if (layout instanceof RowLayout) {
            combo.setLayoutData(new RowData(size.x, size.y));
        }
    }

    /**
     * Creates item panel.
     * 
     * @param parent Composite
     * @return Composite
     */
    public Composite createItemPanel(Composite parent) {
        Composite itemPanel = new Composite(parent, SWT.NONE) {
            // Reports a size that depends on the field's current status each time the layout asks,
            // not on a value computed once.
            public Point computeSize(int wHint, int hHint, boolean changed) {
                // Formfield is hidden : set dimension to 1
                if (LySwtFormField.this._formField.isHidden()) return new Point(1, 1);

                try {
                    // An editable item that is not a choice honours the layout's hints and can be
                    // stretched, while a read-only item or a choice is measured at its natural
                    // size; any exception is written to the environment, when there is one, and
                    // the panel falls back to 1 by 1.
                    if (LySwtFormField.this._formField.isEditable()
                            && !(LySwtFormField.this._fieldItem instanceof LyChoice))
                        return super.computeSize(wHint, hHint, changed);
                    else
                        return super.computeSize(SWT.DEFAULT, SWT.DEFAULT, changed);
                } catch (Exception e) {
                    LyEnvironment env = LySwtFormField.this.getEnvironment();
                    if (env != null) env.writeException(e);
                }

                return new Point(1, 1);
            }
        };

        // Four grid columns are reserved per spanned column, matching the up to four controls
        // added here (item, separator, unit, tool bar); a missing constraint or a col span of zero
        // or less counts as 1, giving 4 columns, and a span of 3 gives 12.
        LyConstraint constraint = this._formField.getConstraint();
        int colspan = 1;
        if (constraint != null && constraint.getColSpan() > 0) colspan = constraint.getColSpan();

        GridLayout formLay = new GridLayout(colspan * 4, false);
        formLay.horizontalSpacing = 0;
        formLay.marginHeight = 0;
        formLay.marginWidth = 0;
        formLay.verticalSpacing = 0;

        itemPanel.setLayout(formLay);
        itemPanel.setBackground(parent.getBackground());
        itemPanel.setForeground(parent.getForeground());
        itemPanel.setFont(parent.getFont());

        return itemPanel;
    }

    /**
     * Creates caption panel.
     * 
     * @param parent Composite
     * @return Composite
     */
    public Composite createCaptionPanel(Composite parent) {
        Composite captPanel = new Composite(parent, SWT.NONE) {
            // Like the item panel, the caption panel shrinks to 1 by 1 while the field is hidden,
            // so a hidden field keeps almost no space even though its controls stay in the
            // parent's layout.
            public Point computeSize(int wHint, int hHint, boolean changed) {
                // Formfield is hidden : set dimension to 1
                if (LySwtFormField.this._formField.isHidden()) return new Point(1, 1);
                
                return super.computeSize(wHint, hHint, changed);
            }
        };

        // A horizontal row layout with no spacing and no right margin keeps the caption's controls
        // packed tightly together on one line.
        RowLayout rowLayout = new RowLayout(SWT.HORIZONTAL);
        rowLayout.marginRight = 0;
        rowLayout.spacing = 0;

        captPanel.setLayout(rowLayout);
        captPanel.setBackground(parent.getBackground());
        captPanel.setForeground(parent.getForeground());
        captPanel.setFont(parent.getFont());

        return captPanel;
    }

    /**
     * Default content build.
     * 
     * @see LyResetContentInterface
     */
    public void resetContent() {
        resetContent(false);
    }

    /**
     * Default content build.
     * 
     * @param full is a complete reset wanted ?
     * 
     * @see LyResetContentInterface
     */
    public void resetContent(boolean full) {
        // The caption is replaced only when the form field returns a different caption object, the
        // item is reset whenever one exists, and the tool bar and unit are reset when they changed
        // or the item was reset; old child controls are disposed before any view is created, so
        // rebuilt controls go into emptied panels.
        LyFieldItem item = this._formField.getFieldItem();
        LyCaption newCaption = this._formField.getCaption();
        LyTip tip = this._formField.getTip();
        LyToolBar toolBar = this._formField.getToolBar();

        Composite captPanel = null;
        // _itemControl is cast to Composite; depending on how setContent ran it is the item panel,
        // the LyArea wrapper or the builder placeholder.
        Composite itemPanel = (Composite) this._itemControl;
        Control[] revItemChildren = itemPanel.getChildren();
        Control[] captChildren = null;
        int i, n;
        // focusChild holds the index of the disposed item child that had focus, or -1 when none
        // did, so focus can return to the control at the same position after the rebuild.
        int focusChild = -1;

        // Current components
        LyFieldUnit unit = this._formField.getFieldUnit();
        LyFieldItem unitItem = null;
        LyRelation unitRelation = null;

        boolean updateRequired, captionPrecedence, unitRequired;
        updateRequired = captionPrecedence = unitRequired = false;

        // Reset form field components
        if (tip != null) tip.reset();
        if (newCaption != null && newCaption != this._fieldCaption) {
            newCaption.reset();
            captPanel = (Composite) this._captionControl;
            captChildren = captPanel.getChildren();

            // Update caption
            LySwtComponent view = (LySwtComponent) newCaption.getInternalView(false);
            // A caption that already has a view keeps it; only a caption without one gets a new
            // view in the caption panel, and only then is _caption replaced.
            if (view == null) {
                this._caption = (LySwtCaption) this.createInternalView(newCaption, captPanel);
            }

            this._fieldCaption = newCaption;
            // captionPrecedence marks that the caption panel's current children belong to the old
            // caption and must be disposed and the panel relaid out.
            captionPrecedence = true;
        }

        // Update item
        if (item != null) {
            item.reset();
            this._fieldItem = item;
            updateRequired = true;
        }

        // Update toolbar
        if (toolBar != null) {
            if (toolBar != this._fieldToolBar || updateRequired) {
                toolBar.reset();
                this._fieldToolBar = toolBar;
            }
        }

        // Update unit
        if (unit != null) {
            // A changed unit, or any item update, resets the unit's item and sets unitRequired so
            // the separator and unit views are recreated after the item panel is emptied.
            if (updateRequired || unit != this._fieldUnit) {
                unitItem = unit.getFieldItem();
                unitItem.reset();
                this._fieldUnit = unit;
                unitRequired = true;
            }
        }

        // Dispose of previous elements
        if (captionPrecedence && captChildren != null) {
            // Caption children are disposed from last to first, each losing the hover listener
            // before it is disposed; children already disposed are skipped.
            for (i = captChildren.length - 1; i >= 0; i--) {
                if (!captChildren[i].isDisposed()) {
                    captChildren[i].removeMouseTrackListener(this._mouseListener);
                    captChildren[i].dispose();
                }
            }
        }

        if (updateRequired && revItemChildren != null) {
            n = revItemChildren.length;
            for (i = 0; i < n; i++) {
                if (!revItemChildren[i].isDisposed()) {
                    // The child that currently has focus is recorded before disposal, since a
                    // disposed control can no longer be asked.
                    if (revItemChildren[i].isFocusControl()) focusChild = i;

                    // remove mouse listener
                    revItemChildren[i].removeMouseTrackListener(this._mouseListener);
                    revItemChildren[i].dispose();
                }
            }
        }

        LySwtComponent view = null;
        LySwtComponent toolbarView = null;

        // Instantiate item if not done 
        if (item != null) {
            // An item whose view is returned by getInternalView(false) keeps it; otherwise a new
            // view is created in the emptied item panel.
            view = (LySwtComponent) item.getInternalView(false);
            if (view == null) view = this.createInternalView(item, itemPanel);
        }

        // Instantiate unit if not done
        if (unitRequired) {
            // Separator field
            Label separatorField = new Label(itemPanel, SWT.NONE);
            separatorField.setText(" "); //$NON-NLS-1$
            separatorField.setBackground(null);

            LySwtComponent sv = this.createInternalView(this._fieldUnit, itemPanel);
            Composite svcomposite = (Composite) sv.getWidget();

            if (unitItem instanceof LyRelation) {
                unitRelation = (LyRelation) unitItem;

                LySwtComponent rel = (LySwtComponent) unitRelation.getInternalView(false);
                if (rel == null) {
                    rel = this.createInternalView(unitRelation, svcomposite);
                }

                Combo combo = (Combo) rel.getWidget();
                this.resizeCombo(combo);

                if (rel instanceof LyEventTransmitter) {
                    LyActionTransmitter actionTrans = ((LyEventTransmitter) rel).getActionTransmitter();
                    LySelectionTransmitter selectTrans = ((LyEventTransmitter) rel).getSelectionTransmitter();
                    if (actionTrans != null) actionTrans.addActionListener(this);
                    if (selectTrans != null) selectTrans.addSelectionListener(this);
                }

                // _fieldRelation is pointed at the unit relation, so later code reading that field
                // sees the unit combo rather than the form field's own relation.
                this._lastUnit = unitRelation.getValue();
                this._fieldRelation = unitRelation;
            } else {
                if (unitItem != null) {
                    // potential label field
                    LyLabel swtv = null;
                    // The unit item's view is cast to LyLabel, so a non-relation unit item is
                    // expected to have a label view whenever it has one.
                    swtv = (LyLabel) unitItem.getInternalView(false);

                    // instantiate label if required
                    if (swtv == null) this.createInternalView(unitItem, svcomposite);
                }
            }
        }

        // Instantiate tool bar
        if (toolBar != null) {
            // Requires update
            toolbarView = (LySwtComponent) toolBar.getInternalView(false);
            // A tool bar without a view gets one in the item panel; the result is not stored in
            // _toolBar here.
            if (toolbarView == null) this.createInternalView(toolBar, itemPanel);
        }

        // Actions
        if (view instanceof LyEventTransmitter) {
            LyActionTransmitter actionTrans = ((LyEventTransmitter) view).getActionTransmitter();
            LySelectionTransmitter selectTrans = ((LyEventTransmitter) view).getSelectionTransmitter();
            if (actionTrans != null) actionTrans.addActionListener(this);
            if (selectTrans != null) selectTrans.addSelectionListener(this);
        }

        // Actions
        String overview = tip == null ? null : tip.getOverview();
        // Hover listeners are added again only when the tip has an overview and an item view
        // exists; fromRoot is false for the caption, so its children are registered but the
        // caption panel itself is skipped.
        if (overview != null && view != null) {
            this.addMouseListener(this._captionControl, this._mouseListener, false);
            this.addMouseListener(view, this._mouseListener);
        }

        // Status is pushed again because the new views start without the form field's optional,
        // editable, enabled, hidden and state settings.
        this.setOptional(this._formField.isOptional());

        // Update content
        this.setEditable(this._formField.isEditable(), true);
        this.setEnabled(this._formField.isEnabled(), true);
        // Here setHidden gets true, unlike in setContent, so a hidden field inside an area also
        // lays out the area's composite.
        if (this._formField.isHidden()) this.setHidden(this._formField.isHidden(), true);

        this.setState(this._formField.getState());

        // Update display
        if (captionPrecedence && captPanel != null) {
            // The caption panel is laid out and packed only when its caption was replaced, so its
            // size follows the new caption's controls.
            captPanel.layout();
            captPanel.pack();
        }

        if (updateRequired) {
            // makeLegible resizes the item panel and its ancestors before the panel lays out its
            // new children.
            makeLegible(itemPanel);
            itemPanel.layout();

            // Restore focus on the rebuilt child
            if (focusChild >= 0) {
                // Children are read again because the old array holds disposed controls; the
                // control at the remembered index gets focus only if the rebuilt panel has that
                // many children, so focus on old child 1 moves to new child 1 when there are at
                // least two.
                revItemChildren = itemPanel.getChildren();
                if (revItemChildren.length > focusChild) revItemChildren[focusChild].forceFocus();
            }
        }
    }

    /**
     * Make composite legible.
     * 
     * @param comp Composite
     */
    protected void makeLegible(Composite comp) {
        // When the field's area is a border panel of its own parent area, that parent area's
        // composite is laid out with changed set to true and nothing is packed; otherwise sizes
        // are settled by packing upward.
        LyArea parentArea = this._formField.getParentArea();
        LyArea arParent = parentArea == null ? null : parentArea.getParentArea();

        if (arParent != null && arParent.isBorderPanel(parentArea)) {
            LySwtArea area = (LySwtArea) arParent.getInternalView();
            ((Composite) area.getWidget()).layout(true);
        } else {
            // The composite is packed, and only if its size changed is each ancestor packed in
            // turn, stopping at the first whose size stays the same or at the top of the chain;
            // for example a panel growing from 120x20 to 160x20 makes its parent pack, and if the
            // parent stays 400x300 the walk ends there.
            Point s1 = comp.getSize();
            comp.pack();
            Point s2 = comp.getSize();

            if (s2.x != s1.x || s2.y != s1.y) {
                comp = comp.getParent();
                while (comp != null) {
                    s1 = comp.getSize();
                    comp.pack();
                    s2 = comp.getSize();
                    if (s1.equals(s2)) break;
                    comp = comp.getParent();
                }
            }
        }
    }

    /**
     * Disposes the caption and item controls of a field freed, which its form's panel would keep
     * showing at its next reset (a field removed from a form and freed, as the web service form's
     * parameters at each choice of port or operation).
     */
    public void free() {
        // Each control is checked with isDisposed, so a second call to free, or a control already
        // disposed along with its parent, is skipped.
        if (_captionControl != null && !_captionControl.isDisposed()) {
            _captionControl.dispose();
        }
        if (_itemControl != null && !_itemControl.isDisposed()) {
            _itemControl.dispose();
        }
    }

    /**
     * Returns composite of caption control.
     * 
     * @return Control
     */
    public Control getCaptionControl() {
        return this._captionControl;
    }

    /**
     * Returns composite of item control.
     * 
     * @return Control
     */
    public Control getItemControl() {
        return this._itemControl;
    }

    /**
     * Return the widget associated to the composant.
     * 
     * @return Widget
     * @see LySwtObject#getWidget()
     */
    public Widget getWidget() {
        // The item control stands for the whole field, so getWidget returns the wrapper composite
        // when the field was built with a caption inside an LyArea.
        return this.getItemControl();
    }

    /**
     * Adds mouse listener to specific controls.
     * 
     * @param control Control
     * @param listener MouseTrackListener
     * @param fromRoot boolean
     */
    protected void addMouseListener(Control control, MouseTrackListener listener, boolean fromRoot) {
        if (this._mouseListener == null) this._mouseListener = new _LyMouseListener();

        // fromRoot governs only the control passed in: the recursion always passes true, so every
        // descendant of a Composite is registered; with fromRoot false on a caption panel holding
        // one label, only the label gets the listener.
        if (fromRoot) control.addMouseTrackListener(listener);
        if (control instanceof Composite) {
            Control[] children = ((Composite) control).getChildren();
            int n = children.length;

            for (int i = 0; i < n; i++)
                this.addMouseListener(children[i], listener, true);
        }
    }

    /**
     * Adds mouse listener to corresponding controls.
     * 
     * @param listener MouseTrackListener
     * @param fromRoot boolean
     */

    protected void addMouseListener(MouseTrackListener listener, boolean fromRoot) {
        LyTip tip = this._formField.getTip();
        String tipOverview = tip == null ? null : tip.getOverview();

        // Nothing is registered unless the tip currently has an overview; then the caption control
        // follows fromRoot and the item view, if any, is passed to the two-argument overload.
        if (tipOverview == null) return;

        if (this._captionControl != null) this.addMouseListener(this._captionControl, listener, fromRoot);

        LyFieldItem item = this._formField.getFieldItem();
        LyViewComponent view = item == null ? null : item.getInternalView(false);
        if (view != null) this.addMouseListener((LySwtComponent) view, listener);
    }

    /**
     * Returns event transmitter.
     * 
     * @return LyActionTransmitter
     * @see LyEventTransmitter#getActionTransmitter()
     */
    public LyActionTransmitter getActionTransmitter() {
        // Created on first request; actionPerformed relays events only once this exists, so until
        // a caller has asked for it, events end after any demand handling.
        if (this._actionTransmitter == null) {
            this._actionTransmitter = new LySimpleActionTransmitter();
        }
        return this._actionTransmitter;
    }

    /**
     * Returns selection transmitter.
     * 
     * @return LySelectionTransmitter
     * @see LyEventTransmitter#getSelectionTransmitter()
     */
    public LySelectionTransmitter getSelectionTransmitter() {
        // Created on first request; selectionPerformed drops selection events until a caller has
        // asked for this transmitter.
        if (this._selectionTransmitter == null) {
            this._selectionTransmitter = new LySimpleSelectionTransmitter();
        }
        return this._selectionTransmitter;
    }

    /**
     * Transmits action event.
     * 
     * @param actionEvent LyActionEvent
     * @see LyActionListener#actionPerformed(LyActionEvent)
     */
    public void actionPerformed(LyActionEvent actionEvent) {
        // Take into account unit momentum value changes
        LySwtRelation source = null;

        // Caution with source of action event //
        if (actionEvent.getSource() instanceof LySwtRelation) {
            // Only events coming from a relation combo are rewritten here; which one is told apart
            // by comparing the source with the internal views of the unit item and the form
            // field's relation.
            source = (LySwtRelation) actionEvent.getSource();

            LyFieldUnit unit = this._formField.getFieldUnit();
            LyFieldItem unitField = null;
            if (unit != null) unitField = unit.getFieldItem();

            // A unit change becomes a new type 12 event carrying the new unit as value and the
            // previous unit as additional value, then _lastUnit moves on; switching from cm to m
            // gives value m, additional value cm, and _lastUnit m.
            if (unitField != null && source == unitField.getInternalView()) {
                String currentUnit = actionEvent.getValue();
                actionEvent = new LyActionEvent(source, null, currentUnit, 12);
                actionEvent.setAdditionalValue(this._lastUnit);
                this._lastUnit = currentUnit;
            }

            LyRelation relation = this._formField.getRelation();
            // An event from the form field's own relation combo is rebuilt as a type 13 event with
            // the same value and no source id.
            if (relation != null && source == relation.getInternalView()) {
                actionEvent = new LyActionEvent(source, null, actionEvent.getValue(), 13);
            }
        }

        // Demands are built only when the form field has a controller; without one the event goes
        // straight to the relaying step at the end.
        if (this._formField.getController() != null) {
            // Check if Demand menu is requested : if so update Demand position
            if (actionEvent.getType() == 201) {
                Object o = actionEvent.getSource();
                int p[] = (int[]) actionEvent.getParameter();

                if (o instanceof Control) {
                    Control c = (Control) o;

                    Point position = this.getPositionInForm(c);
                    if (position != null) {
                        p[0] += position.x;
                        p[1] += position.y;
                    }
                }

                LyDemand demand = new LyMenuDemand(201, this._formField.getId());
                ((LyMenuDemand) demand).setPosition(p);

            }
            else {
                // Events other than the key handler's validate, cancel and alt-arrow or alt-add
                // demands take the form field's id as source id, so the demand built below names
                // this field.
                if (actionEvent.getSourceId() != LySwtFormKeyHandler.DEMAND_VALIDATE
                        && actionEvent.getSourceId() != LySwtFormKeyHandler.DEMAND_CANCEL
                        && actionEvent.getSourceId() != LySwtFormKeyHandler.DEMAND_ALT_UP
                        && actionEvent.getSourceId() != LySwtFormKeyHandler.DEMAND_ALT_DOWN
                        && actionEvent.getSourceId() != LySwtFormKeyHandler.DEMAND_ALT_LEFT
                        && actionEvent.getSourceId() != LySwtFormKeyHandler.DEMAND_ALT_RIGHT
                        && actionEvent.getSourceId() != LySwtFormKeyHandler.DEMAND_ALT_ADD) {
                    actionEvent.setSourceId(this._formField.getId());
                } else if (actionEvent.getSourceId() != LySwtFormKeyHandler.DEMAND_ALT_UP
                        && actionEvent.getSourceId() != LySwtFormKeyHandler.DEMAND_ALT_DOWN
                        && actionEvent.getSourceId() != LySwtFormKeyHandler.DEMAND_ALT_LEFT
                        && actionEvent.getSourceId() != LySwtFormKeyHandler.DEMAND_ALT_RIGHT
                        && actionEvent.getSourceId() != LySwtFormKeyHandler.DEMAND_ALT_ADD) {
                    // Validate refreshes the item view's content from its widget state before the
                    // demand is built from the event.
                    if (actionEvent.getSourceId() == LySwtFormKeyHandler.DEMAND_VALIDATE) {
                        LyFieldItem fi = this._formField.getFieldItem();
                        Object internal = fi.getInternalView();
                        if (internal instanceof LyUpdateViewContentInterface)
                            ((LyUpdateViewContentInterface) internal).updateViewContent();
                    }
                }
                // Do focus lost before alternate key demands
                else {
                    // For alt-key demands a focus-lost event is delivered by hand to the item's
                    // view, or failing that to its widget, whichever is a FocusListener; the Event
                    // carries the item widget because the FocusEvent constructor copies it, and
                    // the copy is cleared afterwards.
                    LySwtObject elementComponent = (LySwtObject) this._fieldItem.getInternalView();

                    Widget elementWidget = (elementComponent == null) ? null : elementComponent.getWidget();

                    Event event = new Event();

                    if (elementWidget != null) {
                        event.widget = elementWidget;
                        FocusEvent focusEvent = new FocusEvent(event);

                        focusEvent.widget = null;

                        if (elementComponent instanceof FocusListener)
                            ((FocusListener) elementComponent).focusLost(focusEvent);
                        else if (elementComponent != null && elementWidget instanceof FocusListener)
                            ((FocusListener) elementWidget).focusLost(focusEvent);

                    }
                }

                // Every event that reaches this point becomes an action demand carrying the form
                // field's parameter values, is passed to processDemand, and is then consumed.
                LyDemand demand = LySwtArea.buildActionDemand(actionEvent);
                demand.setParameterValues(new LySwtParameterValues(this._formField));

                this.processDemand(demand);

                actionEvent.consume();
            }
        }

        // The event is still relayed when a transmitter exists: validate refreshes the item view
        // content again, and every source id other than validate or cancel is replaced with the
        // field id, so alt-key events leave carrying the field id too.
        if (actionEvent != null && this._actionTransmitter != null) {
            if (actionEvent.getSourceId() == LySwtFormKeyHandler.DEMAND_VALIDATE) {
                // Update component value
                if (this._formField.getFieldItem() != null) {
                    Object internalView = this._formField.getFieldItem().getInternalView(false);
                    if (internalView instanceof LyUpdateViewContentInterface)
                        ((LyUpdateViewContentInterface) internalView).updateViewContent();
                }
            }

            if (actionEvent.getSourceId() != LySwtFormKeyHandler.DEMAND_VALIDATE
                    && actionEvent.getSourceId() != LySwtFormKeyHandler.DEMAND_CANCEL)
                actionEvent.setSourceId(this._formField.getId());

            this._actionTransmitter.processActionEvent(actionEvent);
        }

    }

    /**
     * Returns position of sub control in parent form.
     * 
     * @param subControl Control
     * @return Point
     */
    protected Point getPositionInForm(Control subControl) {
        // The offset is the control's display origin minus the form's bounds origin; a control at
        // display 300, 200 in a form at 250, 150 gives 50, 50, and a missing form or bounds gives
        // 0, 0.
        LyForm form = this._formField.getParentForm();
        if (form == null) return new Point(0, 0);

        int[] mF = form.getBounds(null);

        Point dirCP = subControl.toDisplay(0, 0);

        if (mF != null && dirCP != null) return new Point(dirCP.x - mF[0], dirCP.y - mF[1]);

        return new Point(0, 0);
    }

    /**
     * Transmit selection event.
     * 
     * @param selectionEvent LySelectionEvent
     * @see LySelectionListener#selectionPerformed(LySelectionEvent)
     */
    public void selectionPerformed(LySelectionEvent selectionEvent) {
        if (selectionEvent != null && this._selectionTransmitter != null) {
            // A selection whose item is not a String gets the form field's id as item, so
            // listeners can tell which field was selected; String items pass through unchanged.
            if (!(selectionEvent.getItem() instanceof String))
                selectionEvent.setItem(this._formField.getId());

            this._selectionTransmitter.processSelectionEvent(selectionEvent);
        }
    }

    /**
     * Update field status.
     * 
     * @param editable <code>true</code> to set the widget to receive editing input
     * @see LySetEditableInterface#setEditable(boolean)
     */
    public void setEditable(boolean editable) {
        setEditable(editable, false);
    }

    /**
     * Update field status.
     * 
     * @param editable <code>true</code> to set the widget to receive editing input
     * @param init boolean
     * @see LySetEditableInterface#setEditable(boolean)
     */
    public void setEditable(boolean editable, boolean init) {
        // The flag goes in turn to the item view, the unit item's view and the relation view, each
        // only when its view passes the instanceof check, and the background is then recomputed
        // since editability selects its color key.
        LyComponent c = this._formField.getFieldItem();

        if (c != null) {
            LySwtComponent v = (LySwtComponent) c.getInternalView();
            if (v instanceof LySetEditableInterface) {
                ((LySetEditableInterface) v).setEditable(editable);
            }
        }

        LyFieldUnit ur = this._formField.getFieldUnit();
        if (ur != null) {
            LySwtComponent v = (LySwtComponent) ur.getFieldItem().getInternalView();
            if (v instanceof LySetEditableInterface) {
                ((LySetEditableInterface) v).setEditable(editable);
            }
        }

        LyRelation r = this._formField.getRelation();
        if (r != null) {
            LySwtComponent v = (LySwtComponent) r.getInternalView();
            if (v instanceof LySetEnabledInterface) {
                ((LySetEditableInterface) v).setEditable(editable);
            }
        }

        this.updateBackgroundColor();
    }

    /**
     * Update field status.
     * 
     * @param optional <code>true</code> to set the widget to receive optional input
     * @see LySetOptionalInterface#setOptional(boolean)
     */
    public void setOptional(boolean optional) {
        // Optional status reaches the caption view and the item view, and it also decides between
        // the mandatory and optional background keys.
        if (this._caption != null) this._caption.setOptional(optional);
        LyComponent c = this._formField.getFieldItem();
        if (c != null) {
            LySwtComponent v = (LySwtComponent) c.getInternalView();
            if (v instanceof LySetOptionalInterface) {
                ((LySetOptionalInterface) v).setOptional(optional);

            }
        }
        this.updateBackgroundColor();
    }

    /**
     * Update field status.
     * 
     * @param state short
     */
    public void setState(short state) {
        // Only the caption view receives the state; the item follows through
        // updateBackgroundColor, where state 1 and 2 select the invalid and warning keys.
        if (this._caption != null) this._caption.setState(state);
        this.updateBackgroundColor();
    }

    /**
     * Update field status.
     * 
     * @param message String
     */
    public void setMessage(String message) {
        
    }


    /**
     * Update field status.
     * 
     * @param enabled <code>true</code> to set the widget to be enabled
     * @see LySetEnabledInterface#setEnabled(boolean)
     */
    public void setEnabled(boolean enabled) {
        setEnabled(enabled, false);
    }

    /**
     * Update field status.
     * 
     * @param enabled <code>true</code> to set the widget to be enabled
     * @param init boolean
     * @see LySetEnabledInterface#setEnabled(boolean)
     */
    public void setEnabled(boolean enabled, boolean init) {
        // Enabled status reaches the item view, the unit item's view and the relation view
        // wherever they implement LySetEnabledInterface, then picks the disabled or enabled
        // background keys.
        LyComponent c = this._formField.getFieldItem();
        if (c != null) {
            LySwtComponent v = (LySwtComponent) c.getInternalView();
            if (v instanceof LySetEnabledInterface) {
                ((LySetEnabledInterface) v).setEnabled(enabled);
            }
        }

        LyFieldUnit ur = this._formField.getFieldUnit();
        if (ur != null) {
            LySwtComponent v = (LySwtComponent) ur.getFieldItem().getInternalView();
            if (v instanceof LySetEnabledInterface) {
                ((LySetEnabledInterface) v).setEnabled(enabled);
            }
        }

        LyRelation r = this._formField.getRelation();
        if (r != null) {
            LySwtComponent v = (LySwtComponent) r.getInternalView();
            if (v instanceof LySetEnabledInterface) {
                ((LySetEnabledInterface) v).setEnabled(enabled);
            }
        }

        this.updateBackgroundColor();
    }

    /**
     * Update field status.
     * 
     * @param checked boolean
     */
    public void setChecked(boolean checked) {
        // Only a caption whose widget is a Button is affected, and its selection is written only
        // when it differs from the requested value.
        if (this._caption.getWidget() instanceof Button) {
            if (((Button) this._caption.getWidget()).getSelection() != checked) {
                ((Button) this._caption.getWidget()).setSelection(checked);
            }
        }
    }

    /**
     * Sets hidden setting.
     * 
     * @param hidden boolean
     */
    public void setHidden(boolean hidden) {
        setHidden(hidden, true);
    }

    /**
     * Sets hidden setting.
     * 
     * @param hidden boolean to hide or not a field
     * @param isInitialized boolean is component initialize
     */
    public void setHidden(boolean hidden, boolean isInitialized) {
        // Visibility is set on both controls and the item control's parent is relaid out at once,
        // so the parent recomputes its cells after the change.
        if (this._captionControl != null) this._captionControl.setVisible(!hidden);
        if (this._itemControl != null) {
            this._itemControl.setVisible(!hidden);
            this._itemControl.getParent().layout();
        }

        // Updates forms and views of implied controls
        LyView psv = this._formField.getParentView();
        // Further updates run only while the parent view is visible: a field directly in a form
        // resets the form's content, otherwise the area's composite is laid out for just the
        // caption and item controls, an array of zero to two entries, and only when isInitialized
        // is true.
        if (psv != null && psv.isVisible()) {
            LyForm pfm = this._formField.getParent() instanceof LyForm ? (LyForm) this._formField.getParent() : null;
            if (pfm != null) {
                LySwtForm form = (LySwtForm) pfm.getInternalView();
                form.resetContent(false);
            } else {
                int countControls = 0;
                if (this._captionControl != null) ++countControls;
                if (this._itemControl != null) ++countControls; 

                Control[] tmpControls = new Control[countControls];
                countControls = 0;
                if (this._captionControl != null) {
                    tmpControls[countControls] = this._captionControl;
                    ++countControls;
                }
                if (this._itemControl != null) {
                    tmpControls[countControls] = this._itemControl;
                    ++countControls;
                }				

                LySwtComponent area = (LySwtComponent) psv.getInternalView();
                Widget areaWidget = area.getWidget();
                if (isInitialized && areaWidget instanceof Composite) {
                    ((Composite) areaWidget).layout(tmpControls);
                }
            }
        }
    }

    /**
     * Set a toolbar.
     * 
     * @param toolBar LyToolBar
     */
    public void setToolBar(LyToolBar toolBar) {
        // A null tool bar is ignored and leaves any current tool bar in place.
        if (toolBar == null) return;

        Composite itemPanel = (Composite) this._itemControl;

        // remove toolbar if previously set
        boolean reset = false;
        // The previous tool bar's widget is disposed and _toolBar cleared; a new tool bar that
        // already has a view is not created again, so _toolBar then stays null.
        if (this._toolBar != null) {
            Widget w = this._toolBar.getWidget();
            if (w != null) w.dispose();
            this._toolBar = null;
            reset = true;
        }

        // Requires set
        LyViewComponent c = toolBar.getInternalView(false);
        if (c == null) 
            this._toolBar = (LySwtToolBar) this.createInternalView(toolBar, itemPanel);

        // reset is set true on every path, so the item panel is always laid out and packed, and a
        // parent form, if any, gets resetContent.
        reset = true;

        // If reset has occured : resize form
        if (reset) {
            itemPanel.layout();
            itemPanel.pack();

            // Reset the parent form if any
            LyForm f = this._formField.getParent() instanceof LyForm ? (LyForm) this._formField.getParent() : null;
            if (f != null) {
                LySwtForm form = (LySwtForm) f.getInternalView();
                form.resetContent();
            }
        }
    }

    /**
     * Update background color according to state and status.
     */
    protected void updateBackgroundColor() {
        // Nothing is colored until an item control exists, which is the case during construction
        // before the item section has run.
        if (this._itemControl == null) return;
        
        Color color = null;
        String key = null;

        // Choices, labels and the two kinds of link skip every field-specific key and get only the
        // plain enabled or disabled background below.
        LyFieldItem fit = this._formField.getFieldItem();
        if (fit instanceof LyChoice || 
            fit instanceof LyLabel || 
            fit instanceof LyHRef || 
            fit instanceof LyHRefs)
            key = null;
        else {
            // Keys are chosen by priority: state 1 gives the invalid key, state 2 the warning key,
            // then a disabled field, then a non-editable one.
            if (this._formField.getState() == 1)
                key = "LY_INVALID_FIELD_BACKGROUND";
            else if (this._formField.getState() == 2)
                key = "LY_WARNING_FIELD_BACKGROUND";
            else if (!this._formField.isEnabled())
                key = "LY_DISABLED_FIELD_BACKGROUND";
            else if (!this._formField.isEditable())
                key = "LY_NOT_EDITABLE_FIELD_BACKGROUND";

            // For an editable field, when getColor yields no color for the key chosen so far, it
            // is replaced by the mandatory or optional key; a non-editable field keeps its key.
            if (this._formField.isEditable() && this.getColor(key) == null) {
                if (!this._formField.isOptional())
                    key = "LY_MANDATORY_FIELD_BACKGROUND";
                else
                    key = "LY_OPTIONAL_FIELD_BACKGROUND";
            }
        }

        // Any case still without a key falls back to the general disabled or enabled background.
        if (key == null) {
            if (!this._formField.isEnabled())
                key = "LY_DISABLED_BACKGROUND";
            else
                key = "LY_ENABLED_BACKGROUND";
        }

        // Retrieve color from key
        color = this.getColor(key);
        // The background is changed only when the environment yields a color for the final key;
        // otherwise the current colors stay.
        if (color != null) {
            this.setFieldItemBackground(color);
        }
    }


    /**
     * Modifies field item background .
     *
     * @param color Color
     */
    protected void setFieldItemBackground(Color color) {
        LyFieldItem itemAttr = this._formField.getFieldItem();
        LySwtComponent itemView = null;

        // A LySwtFieldItem view colors itself through its own setBackground; any other view with a
        // Control widget has that widget colored directly.
        itemView = itemAttr != null ? (LySwtComponent) itemAttr.getInternalView() : null;

        if (itemView instanceof LySwtFieldItem) {
            ((LySwtFieldItem) itemView).setBackground(color);
        } else if (itemView != null && itemView.getWidget() instanceof Control) {
            ((Control) itemView.getWidget()).setBackground(color);
        }

        LyFieldUnit units = this._formField.getFieldUnit();
        if (units != null) {
            LyFieldItem unit = units.getFieldItem();
            if (unit != null) {
                Composite itemPanel = (Composite) this._itemControl;

                // A unit item without a view gets one created in the item control, and the view is
                // cast to LySwtFieldItem to receive the color.
                LySwtFieldItem lsw = (LySwtFieldItem) unit.getInternalView(false);
                if (lsw == null) lsw = (LySwtFieldItem) this.createInternalView(unit, itemPanel);
                lsw.setBackground(color);
            }
        }

        LyRelation typeRel = this._formField.getRelation();
        if (typeRel != null) {
            // The relation combo is colored only when its view already exists; unlike the unit, no
            // view is created for it.
            LySwtRelation typeRelSw = (LySwtRelation) typeRel.getInternalView(false);
            if (typeRelSw != null) {
                typeRelSw.setBackground(color);
            }
        }

    }

    /**
     * Sets focus on the form field.
     * 
     * @see LySetFocusInterface
     */
    public void setFocus() {
        // A view implementing LySetFocusInterface focuses itself, otherwise its widget, cast to
        // Control, gets forceFocus; the scroll adjustment follows only when the item has a view.
        LyFieldItem item = this._formField.getFieldItem();
        LySwtComponent comp = (item != null) ? (LySwtComponent) item.getInternalView() : null;

        if (comp != null) {
            if (comp instanceof LySetFocusInterface) {
                ((LySetFocusInterface) comp).setFocus();
            } else {
                ((Control) comp.getWidget()).forceFocus();
            }
            ensureVisible();
        }
    }

    /**************************************************************************
     * Ensures this form field is visible
     *************************************************************************/
    private void ensureVisible()
    {
        // Runs only after setFocus has found a view for the item, so the item and its view are
        // present when this is reached.
        LyFieldItem item = this._formField.getFieldItem();
        LySwtComponent comp = (LySwtComponent) item.getInternalView();

        // Find parent composite
        Widget widget = comp.getWidget();
        if (widget instanceof Composite) 
        {
            Composite ctrl = (Composite) widget;
            Composite parent = ctrl;
            // The search climbs from the item's composite to the nearest ScrolledComposite
            // ancestor and stops at the top of the chain, returning without scrolling when none is
            // found.
            while ((parent != null) && !(parent instanceof ScrolledComposite))
                parent = parent.getParent();

            if (parent == null) return;
            ScrolledComposite scrollArea = (ScrolledComposite) parent;

            // Move 'scrollArea' so that 'ctrl' appears in it
            Point displayPos = ctrl.toDisplay(0, 0);
            // The control's display origin is converted into the scroll area's coordinates and
            // used as the new origin; a control at display 400, 900 in a scroll area at display 0,
            // 100 gives origin 400, 800.
            Point relPos = scrollArea.toControl(displayPos);

            scrollArea.setOrigin(relPos);
        }
    }

    /**
     * Reset the tip.
     */
    public void resetTip() {
        LyCaption caption = this._formField.getCaption();
        LySwtCaption captionView = caption == null ? null : (LySwtCaption) caption.getInternalView(false);

        // Only a caption that already has a view gets its tip reset, and the caption panel is then
        // relaid out and packed to fit the new tip.
        if (captionView != null) {
            captionView.resetTip();
            ((Composite) this._captionControl).layout();
            this._captionControl.pack();
        }
    }

    /* Fields */
    public static final String __VERSION = "$Id: LySwtFormField.java 36510 2012-08-17 15:43:06Z devuser $"; //$NON-NLS-1$

    // Current elements of LyFormField
    protected LyFormField _formField;

    /**
     * These model objects are the ones last built into widgets; resetContent compares the form
     * field's current getters against them to decide what to rebuild.
     */
    protected LyCaption _fieldCaption;
    protected LyFieldItem _fieldItem;
    protected LyToolBar _fieldToolBar;
    protected LyTip _fieldTip;
    protected LyFieldUnit _fieldUnit;
    protected LyRelation _fieldRelation;
    /**
     * _captionControl is the caption panel; _itemControl is the item panel, the LyArea wrapper
     * that also holds the caption panel, or the builder placeholder, and either may stay null when
     * its part is absent.
     */
    protected Control _captionControl;
    /**
     * The caption view used by setOptional, setState and setChecked; it is replaced only when
     * resetContent creates a view for a new caption.
     */
    protected LySwtCaption _caption;
    protected Control _itemControl;
    protected LySwtToolBar _toolBar;
    /**
     * Both transmitters stay null until first requested through their getters, and events are
     * relayed only after that.
     */
    protected LyActionTransmitter _actionTransmitter;
    protected LySelectionTransmitter _selectionTransmitter;
    /**
     * The unit value seen last, set when a unit relation is built and after each unit change, and
     * sent as the additional value of the next unit event.
     */
    protected String _lastUnit;
    /**
     * One listener instance is shared by every control it is attached to, so resetContent can
     * remove exactly this instance from disposed children.
     */
    protected _LyMouseListener _mouseListener;

    /**
     * <b><u>_LyMouseListener</u></b>
     * <p>
     * Displays the tip overview of the form field while the mouse is over it.
     * </p>
     */
    protected class _LyMouseListener implements MouseTrackListener {
        /**
         * Sets mouse hover event.
         * 
         * @param event MouseEvent
         * @see MouseTrackListener#mouseHover(MouseEvent)
         */
        public void mouseHover(final MouseEvent event) {
        }

        /**
         * Sets mouse enter event.
         * 
         * @param event MouseEvent
         * @see MouseTrackListener#mouseEnter(MouseEvent)
         */
        public void mouseEnter(MouseEvent event) {
            // Displays information
            LyView view = null;
            LySwtView lview = null;

            // The overview text is shown through the parent view's SWT view, and only when the
            // field has a parent view with an internal view and its tip has an overview.
            view = LySwtFormField.this._formField.getParentView();
            if (view != null) {
                lview = (LySwtView) view.getInternalView();
            }

            LyTip tip = LySwtFormField.this._formField.getTip();
            if (tip != null && tip.getOverview() != null && lview != null) {
                lview.displayOverview(tip.getOverview());
            }
        }

        /**
         * Sets mouse exit event.
         *
         * @param event MouseEvent
         * @see MouseTrackListener#mouseExit(MouseEvent)
         */
        public void mouseExit(MouseEvent event) {
            // Rid of information
            LyView view = LySwtFormField.this._formField.getParentView();
            if (view == null) return;
            LySwtView lview = (LySwtView) view.getInternalView();

            LyTip tip = LySwtFormField.this._formField.getTip();
            // Exit clears the overview only when the tip still has one, matching the condition
            // under which mouseEnter showed it.
            if (tip != null && tip.getOverview() != null) lview.undisplayOverview();
        }
    }

}
