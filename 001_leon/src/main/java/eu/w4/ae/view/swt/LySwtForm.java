/*
 * Builds the SWT view of a form as a composite laid out in a grid, where each form field
 * contributes an optional caption cell and an optional item cell. The constructor runs initialize,
 * which first computes the grid width and records each caption's and item's start column in
 * _layoutTable through _LyFormTable, and then setContent, which passes every field to addField to
 * read those columns back and set spans, padding and fill. resetContent repeats the width
 * computation and setContent, then asks the first suitable ancestor view to reset too. Action
 * events from field views arrive in actionPerformed, become demands for the form's controller, and
 * are then passed on to the action transmitter.
 */
package eu.w4.ae.view.swt;

import java.util.Hashtable;
import java.util.Vector;

import leon.view.LyCaption;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyDialog;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LySplitter;
import leon.view.LyTab;
import leon.view.LyViewManager;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyDemand;
import leon.view.event.LyMenuDemand;
import leon.view.graphic.LyGraphicalForm;
import leon.view.setinterface.LyResetContentInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetFocusInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Widget;

/**
 * This is the standard LySwtForm component
 */
public class LySwtForm extends LySwtPanel implements LyGraphicalForm,
LyActionListener, LySetEnabledInterface,
LyResetContentInterface, LySetFocusInterface {

public static final String __VERSION =
"$Id: LySwtForm.java 36510 2012-08-17 15:43:06Z devuser $";

/**
 * Gap between grid cells, applied only when the form has at least one field; being a non-final
 * static, a change affects forms built afterwards.
 */
public static int BORDER_SIZE = 4;
protected LyForm _form;
protected Composite _internalPanel;
protected Layout _layout;
protected Color _color;
/**
 * Number of grid columns, equal to the widest row found by computeGridWidth.
 */
protected int _gridWidth;

/**
 * Start column of each caption and field item, keyed by the component itself; filled by
 * computeGridWidth and read by addField.
 */
protected Hashtable<LyComponent, Integer> _layoutTable;

/**
 * Column just after the last cell placed by addField; 0 means a new row starts.
 */
protected int _currentPos;
/**
 * False while the constructor runs; addField inserts row-filler labels only then, and setContent
 * calls layout() only after it becomes true.
 */
protected boolean _initialized;

/**
 * -1 means no minimum, because computeSize takes Math.max with the computed size, which is never
 * negative.
 */
private int _minimumWidth;

private int _minimumHeight;
/**
 * Read once in initialize; selects LySwtGridLayout and LySwtGridData instead of the plain SWT grid
 * classes, and enables getGridBounds.
 */
private boolean _graphicalBuilderMode;

public LySwtForm(LyForm form, Composite parent) {
    super(form, parent);
    _form = form;

    // Current column position in the grid row
    _currentPos = 0;

    // Must stay false until setContent has run, so the first build fills partial rows with empty
    // labels and skips the relayout.
    _initialized = false;

    _minimumWidth = -1;
    _minimumHeight = -1;

    // Must run before setContent, which needs _layoutTable, _gridWidth and _internalPanel.
    initialize(parent);

    setContent();

    _initialized = true;
}

public void initialize(Composite parent) {
    _graphicalBuilderMode =
        _form.getEnvironment().testEnv("_LY_GRAPHICAL_BUILDER");

    _layoutTable = new Hashtable<LyComponent, Integer>();

    int margin = 2;
    // An empty form gets no spacing, so it collapses to its margins.
    int spacing = (_form.getFormFieldCount() >= 1)? BORDER_SIZE : 0;
    // Also fills _layoutTable, so it has to follow the table's creation above.
    _gridWidth = computeGridWidth();

    // Both branches set the same values; only the layout class differs, and addField matches it
    // with the same data class.
    if (_graphicalBuilderMode) {
        _layout = new LySwtGridLayout();
        ((LySwtGridLayout) _layout).numColumns = _gridWidth;
        ((LySwtGridLayout) _layout).marginHeight = margin;
        ((LySwtGridLayout) _layout).marginWidth = margin;
        ((LySwtGridLayout) _layout).horizontalSpacing = spacing;
        ((LySwtGridLayout) _layout).verticalSpacing = spacing;

    } else {
        _layout = new GridLayout();
        ((GridLayout) _layout).numColumns = _gridWidth;
        ((GridLayout) _layout).marginHeight = margin;
        ((GridLayout) _layout).marginWidth = margin;
        ((GridLayout) _layout).horizontalSpacing = spacing;
        ((GridLayout) _layout).verticalSpacing = spacing;

    }

    int style = (_form.isBorder()) ? SWT.BORDER : SWT.NONE;
    // computeSize is overridden so every size query, including getMinimumSize, applies the minimum
    // size, the empty-builder size and the form's constraint.
    _internalPanel = new Composite(parent, style) {
        @Override
        public Point computeSize(int wHint, int hHint, boolean changed) {
            Point result = super.computeSize(wHint, hHint, changed);
            // With a minimum width of 200 and content 150 wide, the result is 200; the default -1
            // leaves the computed value untouched.
            result.x = Math.max(_minimumWidth, result.x);
            result.y = Math.max(_minimumHeight, result.y);
            // An empty form in the graphical builder is kept at least EMPTY_FORM_WIDTH by
            // EMPTY_FORM_HEIGHT so it stays visible and selectable.
            if (_form.getFormFieldCount() == 0
                && _form.getEnvironment().testEnv("_LY_GRAPHICAL_BUILDER")) {
                if (result.x < LyViewManager.EMPTY_FORM_WIDTH) {
                    result.x = LyViewManager.EMPTY_FORM_WIDTH;
                }
                if (result.y < LyViewManager.EMPTY_FORM_HEIGHT) {
                    result.y = LyViewManager.EMPTY_FORM_HEIGHT;
                }
            }
            // Positive column and row counts of the form's constraint replace the computed width
            // and height outright, overriding the minimum and the empty-form size; zero or
            // negative counts are ignored.
            LyConstraint constraint = _form.getConstraint();
            if (constraint != null) {
                if (constraint.getNCols() > 0) {
                    result.x = constraint.getNCols();
                }
                if (constraint.getNRows() > 0) {
                    result.y = constraint.getNRows();
                }
            }
            return result;
        };
    };
    _internalPanel.setLayout(_layout);

    // Without an explicit form color, a form placed directly in a tab or splitter shows the area
    // background image, while any other form forces its background onto its children.
    _color = getColor(_form.getColor());
    if (_color != null) {
        _internalPanel.setBackground(_color);
    } else {
        if ((_form.getParent() instanceof LyTab)
                || (_form.getParent() instanceof LySplitter)) {
            Image bgImage =
                (Image) getEnvironment().getImage(
                        "LY_AREA_BACKGROUND_IMAGE", null, false);
            _internalPanel.setBackgroundImage(bgImage);
        } else {
            _internalPanel.setBackgroundMode(SWT.INHERIT_FORCE);
        }
        // Clears any explicit background so the platform default or the inherited one applies.
        _internalPanel.setBackground(null);
    }

    Font font = getFont(_form.getFont());
    if (font != null) {
        _internalPanel.setFont(font);
    }

    Color fontColor = getColor(_form.getFontColor());
    if (fontColor != null) {
        _internalPanel.setForeground(fontColor);
    }
}

/**
 * Adds fields in form order, which must match the order computeGridWidth used, then applies the
 * form's editable state as an initial setting.
 */
public void setContent() {
    int n = _form.getFormFieldCount();
    for (int i = 0; i < n; i++) {
        LyFormField field = _form.getFormField(i);
        addField(field);
    }
    setEditable(_form.isEditable(), true);
    // During construction layout is deferred to the parent; on later calls (from resetContent) the
    // panel is relaid so new layout data takes effect.
    if (_initialized) {
        _internalPanel.layout();
    }
}

/**
 * Takes effect at the next computeSize of the internal panel; it does not trigger a relayout.
 */
public void setMinimumSize(int width, int height) {
    _minimumWidth = width;
    _minimumHeight = height;
}

/**
 * Walks the fields in order and places each caption and item in a _LyFormTable row, storing the
 * start column returned for each. A column span of -2 takes one cell and stays on the row; any
 * other span of 0 or less, and a remainder constraint, takes one cell and ends the row. An item
 * without a constraint starts at width -1 and so ends the row. Example: two fields each with an
 * unconstrained caption and item give caption at 0 and item at 1 on row 1, then the same on row 2,
 * for a width of 2.
 */
protected int computeGridWidth() {
    _LyFormTable layout = new _LyFormTable();

    int currentLine = 1;
    int n = _form.getFormFieldCount();
    boolean newLine = false;
    for (int i = 0; i < n; i++) {
        LyFormField field = _form.getFormField(i);

        LyCaption caption = field.getCaption();
        LyConstraint captionConstraint =
            (caption == null) ? null : caption.getConstraint();
        LyConstraint constraint = field.getConstraint();

        if (caption != null) {
            int width = 1;
            int height = 1;
            if (captionConstraint != null) {
                // Caption spans of 0 or less are handled below; a caption with no constraint takes
                // one cell and keeps the row open.
                width = captionConstraint.getColSpan();
                height = captionConstraint.getRowSpan();
                if (captionConstraint.isRemainder()) {
                    newLine = true;
                }
            }

            if (width == -2) {
                width = 1;
            } else if (width <= 0) {
                newLine = true;
                width = 1;
            }

            if (height <= 0) {
                height = 1;
            }

            int pos = layout.add(currentLine, width, height);
            // Recomputing on resetContent overwrites the stored columns of components that are
            // still present.
            _layoutTable.put(caption, new Integer(pos));

            if (newLine) {
                newLine = false;
                currentLine++;
            }
        }

        if (field.getFieldItem() != null) {
            // Default -1 makes an unconstrained item end its row after one cell.
            int width = -1;
            int height = 1;
            if (constraint != null) {
                width = constraint.getColSpan();
                height = constraint.getRowSpan();
                if (constraint.isRemainder()) {
                    newLine = true;
                }
            }

            if (width == -2) {
                width = 1;
            } else if (width <= 0) {
                newLine = true;
                width = 1;
            }
            if (height <= 0) {
                height = 1;
            }

            int pos = layout.add(currentLine, width, height);
            _layoutTable.put(field.getFieldItem(), new Integer(pos));

            if (newLine) {
                newLine = false;
                currentLine++;
            }
        }

    }
    // Gives the builder a one-column grid for an empty form; otherwise the result is the widest
    // row, 0 for a form without fields.
    if (layout.getWidth() == 0
        && _form.getEnvironment().testEnv("_LY_GRAPHICAL_BUILDER")) {
        return 1;
    }
    return layout.getWidth();
}

// ---------------------------------------------------------
// LyResetContentInterface Implementation
// ---------------------------------------------------------

public void resetContent() {
    resetContent(false);
}

/**
 * With full set, every child control of the panel is disposed before the fields are added again;
 * without it, existing controls are reused and get new layout data.
 */
public void resetContent(boolean full) {
    if (full) {
        // Dispose all widget children
        Control[] controls =
            (_internalPanel == null) ? null : _internalPanel.getChildren();
        int n = (controls == null) ? 0 : controls.length;
        // Iterates in reverse so disposing one child does not disturb the indexes of those still
        // to visit.
        for (int i = n - 1; i >= 0; i--) {
            if (controls[i] != null) {
                controls[i].dispose();
            }
        }
    }

    _gridWidth = computeGridWidth();

    // Keeps the live layout's column count in step with the new width before fields are re-added.
    if (_layout instanceof GridLayout) {
        ((GridLayout) _layout).numColumns = _gridWidth;
    } else {
        ((LySwtGridLayout) _layout).numColumns = _gridWidth;
    }

    // Runs with _initialized true, so no filler labels are created and the panel is laid out at
    // the end.
    setContent();

    // Also updating parent area
    LyComponent parent = _form.getParent();
    if (parent != null) {
        Object internal = parent.getInternalView();
        if (internal instanceof LySwtArea) {
            ((LySwtArea) internal).computeMinSize();
        }
    }

    // Reset content of parent component
    while (parent != null) {
        Object internal = parent.getInternalView();
        if (internal instanceof LyResetContentInterface
            && !(parent instanceof LyFormField)) {
            // Resizable frames and fixed-size dialogs with a set size
            // are not reset
            boolean resetContent = true;
            if (internal instanceof LySwtFrame) {
                if (((LySwtFrame) internal).isResizable()) {
                    resetContent = false;
                }
            }
            if (internal instanceof LySwtDialog) {
                // A fixed-size dialog is reset only when its width or height is not set; with
                // width 400 and height 300 it keeps its size.
                if (!((LyDialog) parent).isResizable()) {
                    LyDialog dialog = (LyDialog) parent;
                    resetContent =
                        (dialog.getHeight() <= 0) || (dialog.getWidth() <= 0);
                }
            }
            if (resetContent) {
                ((LyResetContentInterface) internal).resetContent();
            }
            break;
        }
        parent = parent.getParent();
    }
}

// ---------------------------------------------------------
// LyActionListener implementation
// ---------------------------------------------------------

public void actionPerformed(LyActionEvent actionEvent) {
    if (_form.getController() != null) {
        LyDemand demand = null;
        // Events of type 201 become menu demands carrying the item, sub-index, first index and the
        // int array position held in the event parameter; every other type is built by LySwtArea.
        if (actionEvent.getType() == 201) {
            int[] position = (int[])actionEvent.getParameter();
            demand = new LyMenuDemand(actionEvent.getType(),
                                      actionEvent.getSourceId());
            ((LyMenuDemand)demand).setItem(actionEvent.getValue());
            ((LyMenuDemand)demand).setSubIndex(actionEvent.getSubIndex());
            ((LyMenuDemand)demand).setPosition(position);
            demand.addIndex(actionEvent.getIndex(0));
        } else {
            demand = LySwtArea.buildActionDemand(actionEvent);
        }
        // The demand carries this form's parameter values before the controller processes it, and
        // the event is marked consumed.
        demand.setParameterValues(new LySwtParameterValues(_form));
        processDemand(demand);
        actionEvent.consume();
    }

    // Runs even when the form has no controller, so outer listeners still see the event.
    if (_actionTransmitter != null) {
        _actionTransmitter.processActionEvent(actionEvent);
    }
}

// ---------------------------------------------------------
// Internal methods
// ---------------------------------------------------------
public void setEditable(boolean editable) {
    setEditable(editable, false);
}

/**
 * Enabling only reaches fields that are themselves editable and enabled, while disabling reaches
 * every field with an SWT form field view; init is passed through to each field view.
 */
public void setEditable(boolean editable, boolean init) {

    int n = _form.getFormFieldCount();
    for (int i = 0; i < n; i++) {
        LyFormField field = _form.getFormField(i);
        if (field.getInternalView() instanceof LySwtFormField) {
            LySwtFormField internal =
                (LySwtFormField) field.getInternalView();
            if (editable && field.isEditable() && field.isEnabled()) {
                internal.setEditable(true, init);
            } else if (!editable) {
                internal.setEditable(false, init);
            }
        }
    }
}

/**
 * Applied to every field whose view is an SWT form field view, without checking the field's own
 * enabled state.
 */
public void setEnabled(boolean enabled) {
    int n = _form.getFormFieldCount();
    for (int i = 0; i < n; i++) {
        LyFormField field = _form.getFormField(i);
        if (field.getInternalView() instanceof LySwtFormField) {
            LySwtFormField internal =
                (LySwtFormField) field.getInternalView();
            internal.setEnabled(enabled);
        }
    }
}

public Widget getWidget() {
    return _internalPanel;
}

public Color getColor() {
    return _color;
}

/**
 * Goes through the overridden computeSize, so the minimum size, empty-builder size and form
 * constraint all apply.
 */
@Override
public Point getMinimumSize() {
    Point size = _internalPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
    return size;
}

/**
 * Colors only the field items, not captions or the panel; items with their own SWT field-item view
 * use its setBackground, others have their widget colored when it is a control.
 */
@Override
protected void setBackground(Color color) {
    int n = _form.getFormFieldCount();
    for (int i = 0; i < n; i++) {
        LyFormField formField = _form.getFormField(i);
        LyFieldItem fieldItem = formField.getFieldItem();
        if (fieldItem == null) {
            continue;
        }
        LySwtComponent swtItem =
            (LySwtComponent) fieldItem.getInternalView();
        if (swtItem instanceof LySwtFieldItem) {
            ((LySwtFieldItem) swtItem).setBackground(color);
        } else if (swtItem.getWidget() instanceof Control) {
            ((Control) swtItem.getWidget()).setBackground(color);
        }
    }
}

/**
 * Places one field's caption and item in the grid, reading start columns from _layoutTable,
 * wrapping them in a padding composite when the constraint asks for padding, and registering this
 * form on the field view's action transmitter.
 */
public void addField(LyFormField field) {
    Object gd = null;
    LyCaption caption = field.getCaption();
    LyFieldItem item = field.getFieldItem();

    // A form can be heterogeneous, for instance one field on the
    // first line and two fields on the second line, so the start
    // position of the field is looked up in the layout table.
    Integer delta = null;
    int startPos = 0;
    // The row start is taken from the caption when there is one, otherwise from the item.
    if (caption != null) {
        delta = _layoutTable.get(caption);
        startPos = (delta == null) ? 0 : delta.intValue();
    } else {
        if (!_layoutTable.isEmpty() && item != null) {
            delta = _layoutTable.get(item);
        }
        startPos = (delta == null) ? 0 : delta.intValue();
    }

    // During the first build only, when this field starts before the column where the last one
    // stopped, the rest of the current row is filled with empty labels so the grid moves to the
    // next row. Hidden fields take no cell and skip this.
    if (!field.isHidden() && !_initialized && _currentPos > startPos) {
        // Example: with a grid width of 4, the last cell ending at column 3 and this field
        // starting at 0, one empty label fills column 3 so the field begins the next row.
        for (int i = _currentPos; i < _gridWidth; i++) {
            // Fill the rest of the row with empty labels
            new Label(_internalPanel, SWT.NONE);
        }
        _currentPos = 0;
    }

    // Check for padding information
    Composite paddingPanel = _internalPanel;
    int rightPadding = -1;
    int bottomPadding = -1;
    LyConstraint constraint = field.getConstraint();

    LySwtFormField internal = null;
    // A field view still alive from an earlier pass is reused with its padding composite.
    LySwtFormField existing = (LySwtFormField) field.getInternalView(false);
    Control existingControl = (existing == null) ? null
        : (item != null) ? existing.getItemControl() : existing.getCaptionControl();

    // A padding composite is built only when the field's control is not alive yet; a reused
    // control keeps the parent it was created with.
    if (constraint != null
        && (existingControl == null || existingControl.isDisposed())
        && (constraint.getRightPadding() > 0
            || constraint.getBottomPadding() > 0
          ||constraint.getCellPadding()>0)) {
        paddingPanel = new Composite(_internalPanel, SWT.NONE);

        // Right and bottom padding override the cell padding on their own side: cell padding 5
        // with right padding 10 gives 10 on the right and 5 at the bottom.
        if (constraint.getCellPadding() > 0) {
            rightPadding = constraint.getCellPadding();
            bottomPadding = constraint.getCellPadding();
        }
        if (constraint.getRightPadding() > 0) {
            rightPadding = constraint.getRightPadding();
        }
        if (constraint.getBottomPadding() > 0) {
            bottomPadding = constraint.getBottomPadding();
        }

        Layout l;
        if (_graphicalBuilderMode) {
            // Two columns when there is right padding, so the spacer label can sit beside the
            // field's controls.
            l = new LySwtGridLayout((rightPadding > 0) ? 2 : 1, false);
            ((LySwtGridLayout) l).verticalSpacing = 0;
            ((LySwtGridLayout) l).horizontalSpacing = 0;
            ((LySwtGridLayout) l).marginHeight = 0;
            ((LySwtGridLayout) l).marginWidth = 0;
        } else {
            l = new GridLayout((rightPadding > 0) ? 2 : 1, false);
            ((GridLayout) l).verticalSpacing = 0;
            ((GridLayout) l).horizontalSpacing = 0;
            ((GridLayout) l).marginHeight = 0;
            ((GridLayout) l).marginWidth = 0;
        }
        paddingPanel.setLayout(l);

        // Create field view
        internal =
            (LySwtFormField) createInternalView(field, paddingPanel);

        // Add padding labels
        if (rightPadding > 0) {
            Label label = new Label(paddingPanel, SWT.NONE);
            if (_graphicalBuilderMode) {
                // An empty label with a width hint of rightPadding reserves the space to the
                // right.
                label.setLayoutData(new LySwtGridData(rightPadding, 0));
            } else {
                label.setLayoutData(new GridData(rightPadding, 0));
            }
        }
        if (bottomPadding > 0) {
            Label label = new Label(paddingPanel, SWT.NONE);
            if (_graphicalBuilderMode) {
                label.setLayoutData(new LySwtGridData(0, bottomPadding));
            } else {
                label.setLayoutData(new GridData(0, bottomPadding));
            }
        }

    } else {
        // Gets the existing field view or, when none is alive, one created under the internal
        // panel.
        internal = (LySwtFormField) field.getInternalView();
    }

    // Add caption
    if (caption != null) {

        Control captionControl = internal.getCaptionControl();
        delta = _layoutTable.get(caption);
        startPos = (delta == null) ? 0 : delta.intValue();
        // Restarts column tracking at the caption's stored column instead of relying on the
        // running position.
        _currentPos = startPos;

        constraint = caption.getConstraint();

        if (_graphicalBuilderMode) {
            gd = buildLySwtConstraint(constraint, true);
        } else {
            gd = buildConstraint(constraint, true);
        }
        if (constraint != null) {
            boolean remainder = constraint.isRemainder();
            if (constraint.getColSpan() > 0) {
                if (gd instanceof GridData) {
                    ((GridData) gd).horizontalSpan =
                        constraint.getColSpan();
                } else {
                    ((LySwtGridData) gd).horizontalSpan =
                        constraint.getColSpan();
                }
                _currentPos = _currentPos + constraint.getColSpan();
            } else if (constraint.getColSpan() == -2) {
                if (gd instanceof GridData) {
                    ((GridData) gd).horizontalSpan = 1;
                } else {
                    ((LySwtGridData) gd).horizontalSpan = 1;
                }
                _currentPos = _currentPos + 1;
            } else {
                // A span of 0 or any negative other than -2 is treated as a remainder.
                remainder = true;
            }
            if (remainder) {
                // Remainder spans from the start column to the row end: with a grid width of 4 and
                // start column 1 the span is 3, and the next cell starts a row.
                if (gd instanceof GridData) {
                    ((GridData) gd).horizontalSpan =
                        _gridWidth - startPos;
                } else {
                    ((LySwtGridData) gd).horizontalSpan =
                        _gridWidth - startPos;
                }
                _currentPos = 0;
            }
        } else {
            _currentPos = _currentPos + 1;
        }

        // Hidden fields are excluded, so the grid gives them no cell.
        if (gd instanceof GridData) {
            ((GridData) gd).exclude = field.isHidden();
        } else {
            ((LySwtGridData) gd).exclude = field.isHidden();
        }
        captionControl.setLayoutData(gd);
    }

    // Add item
    if (item != null) {

        Control itemControl = internal.getItemControl();
        delta = _layoutTable.get(item);
        // The item has its own stored column, usually one past its caption.
        startPos = (delta == null) ? 0 : delta.intValue();
        _currentPos = startPos;

        constraint = field.getConstraint();

        if (_graphicalBuilderMode) {
            gd = buildLySwtConstraint(constraint, false);
        } else {
            gd = buildConstraint(constraint, false);
        }

        if (constraint != null) {
            boolean remainder = constraint.isRemainder();
            if (constraint.getColSpan() > 0) {
                if (gd instanceof GridData) {
                    ((GridData) gd).horizontalSpan =
                        constraint.getColSpan();
                } else {
                    ((LySwtGridData) gd).horizontalSpan =
                        constraint.getColSpan();
                }
                _currentPos = _currentPos + constraint.getColSpan();
            } else if (constraint.getColSpan() == -2) {
                if (gd instanceof GridData) {
                    ((GridData) gd).horizontalSpan = 1;
                } else {
                    ((LySwtGridData) gd).horizontalSpan = 1;
                }
                _currentPos = _currentPos + 1;
            } else {
                remainder = true;
            }
            if (remainder) {
                if (gd instanceof GridData) {
                    ((GridData) gd).horizontalSpan =
                        _gridWidth - startPos;
                } else {
                    ((LySwtGridData) gd).horizontalSpan =
                        _gridWidth - startPos;
                }
                _currentPos = 0;
            }
            // Fill settings apply only to items; captions keep their default alignment.
            if (constraint.getFill() == LyConstraintBase.Fill.HORIZONTAL
                || constraint.getFill() == LyConstraintBase.Fill.BOTH) {
                if (gd instanceof GridData) {
                    ((GridData) gd).horizontalAlignment =
                        GridData.FILL;
                    ((GridData) gd).grabExcessHorizontalSpace = true;
                } else {
                    ((LySwtGridData) gd).horizontalAlignment =
                        GridData.FILL;
                    ((LySwtGridData) gd).grabExcessHorizontalSpace =
                        true;
                }
            }
            if (constraint.getFill() == LyConstraintBase.Fill.VERTICAL
                || constraint.getFill() == LyConstraintBase.Fill.BOTH) {
                if (gd instanceof GridData) {
                    ((GridData) gd).verticalAlignment = GridData.FILL;
                    ((GridData) gd).grabExcessVerticalSpace = true;
                } else {
                    ((LySwtGridData) gd).verticalAlignment =
                        GridData.FILL;
                    ((LySwtGridData) gd).grabExcessVerticalSpace = true;
                }
            }

        } else {
            // Without a constraint the item keeps the default span and alignment from
            // buildConstraint.
            _currentPos = _currentPos + 1;
        }

        if (gd instanceof GridData) {
            ((GridData) gd).exclude = field.isHidden();
        } else {
            ((LySwtGridData) gd).exclude = field.isHidden();
        }
        itemControl.setLayoutData(gd);
    }

    // Manage action transmitter
    LyActionTransmitter transmitter = internal.getActionTransmitter();
    // Removing before adding keeps this form registered once when resetContent adds the same field
    // again.
    if (transmitter != null) {
        transmitter.removeActionListener(this);
        transmitter.addActionListener(this);
    }
}

/**
 * Captions sit right-aligned at the top of their cell and items left-aligned and vertically
 * centered.
 */
public GridData buildDefaultConstraint(boolean isCaption) {
    GridData c = new GridData();
    if (isCaption) {
        c.horizontalAlignment = GridData.END;
        c.verticalAlignment = GridData.BEGINNING;
    } else {
        c.horizontalAlignment = GridData.BEGINNING;
        c.verticalAlignment = GridData.CENTER;
    }

    return c;
}

/**
 * Merges the requested constraint over the defaults, then forces horizontal grabbing off; addField
 * turns it back on only for horizontal or both fills.
 */
public GridData buildConstraint(
        LyConstraint requestedConstraint,
    boolean isCaption) {

    GridData gd =
        LySwtConstraint.buildConstraint(
                requestedConstraint, buildDefaultConstraint(isCaption));

    // Extra horizontal space is only grabbed when a fill is requested
    gd.grabExcessHorizontalSpace = false;

    return gd;
}

/**
 * Converts the plain grid data into the builder's type field by field; exclude is not copied here
 * because addField sets it afterwards.
 */
public LySwtGridData buildLySwtConstraint(
        LyConstraint requestedConstraint,
        boolean isCaption) {

    GridData gd = buildConstraint(requestedConstraint, isCaption);
    LySwtGridData lygd = new LySwtGridData();
    lygd.grabExcessHorizontalSpace = gd.grabExcessHorizontalSpace;
    lygd.grabExcessVerticalSpace = gd.grabExcessVerticalSpace;
    lygd.heightHint = gd.heightHint;
    lygd.horizontalAlignment = gd.horizontalAlignment;
    lygd.horizontalIndent = gd.horizontalIndent;
    lygd.horizontalSpan = gd.horizontalSpan;
    lygd.minimumHeight = gd.minimumHeight;
    lygd.minimumWidth = gd.minimumWidth;
    lygd.verticalAlignment = gd.verticalAlignment;
    lygd.verticalIndent = gd.verticalIndent;
    lygd.verticalSpan = gd.verticalSpan;
    lygd.widthHint = gd.widthHint;

    return lygd;
}

/**
 * Returns the cell rectangles from the builder layout, and null when the plain SWT layout is in
 * use.
 */
public Rectangle[][] getGridBounds() {
    if (_graphicalBuilderMode) {
        LySwtGridLayout layout = (LySwtGridLayout) _layout;
        return layout.getCellBounds();
    } else {
        return null;
    }
}

/**
 * Adds the listener to the panel and to each field whose view already exists, asking
 * getInternalView(false) and skipping fields where it returns null.
 */
protected void addMouseListener(MouseTrackListener listener,
        boolean fromRoot) {
    if (_internalPanel != null) {
        _internalPanel.addMouseTrackListener(listener);
    }

    int nbFormField = _form.getFormFieldCount();
    for (int i = 0; i < nbFormField; i++) {
        LyComponent component = _form.getFormField(i);
        LySwtFormField swtFormField =
            (LySwtFormField) component.getInternalView(false);
        if (swtFormField != null) {
            swtFormField.addMouseListener(listener, true);
        }
    }
}

/**
 * Gives the focus to the first field of the form
 */
public void setFocus() {
    // Nothing happens for a form without fields.
    if (_form != null) {
        int nfield = _form.getFormFieldCount();
        if (nfield > 0) {
            LyFormField formField = _form.getFormField(0);
            formField.setFocus();
        }
    }
}

/**
 * Tracks the filled width of each grid row during computeGridWidth, so every new cell starts after
 * the cells, including row-spanning ones, already in its row.
 */
protected class _LyFormTable {

    /**
     * Entry i holds the number of columns used in row i + 1.
     */
    public Vector<Integer> _lines;

    public _LyFormTable() {
        _lines = new Vector<Integer>();
    }

    /**
     * Grows the list to reach currentLine and the last row covered by height, returns the used
     * width of the first row as the start column, and adds width to every covered row. Example:
     * with rows [2], add(1, 1, 2) extends them to [2, 0], returns 2 and leaves [3, 1], so a later
     * cell on row 2 starts at column 1.
     */
    public int add(int currentLine, int width, int height) {
        int size = _lines.size();

        int pos = -1;
        if (currentLine > size) {
            for (int i = 0; i < currentLine - size; i++) {
                Integer line = new Integer(0);
                _lines.addElement(line);
            }
        }

        size = _lines.size();
        if (height > 1 && currentLine + height - 1 > size) {
            for (int i = 0; i < currentLine + height - size - 1; i++) {
                Integer line = new Integer(0);
                _lines.addElement(line);
            }
        }

        for (int i = 0; i < height; i++) {
            Integer line = _lines.elementAt(currentLine + i - 1);
            if (pos == -1) {
                pos = line.intValue();
            }
            int value = line.intValue() + width;
            line = new Integer(value);
            _lines.setElementAt(line, currentLine + i - 1);
        }

        return pos;
    }

    public int getHeight() {
        return _lines.size();
    }

    /**
     * The widest row is the grid's column count; an empty table gives 0.
     */
    public int getWidth() {
        int max = 0;
        for (int i = 0; i < _lines.size(); i++) {
            Integer line = _lines.elementAt(i);
            int value = line.intValue();
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
};

};
