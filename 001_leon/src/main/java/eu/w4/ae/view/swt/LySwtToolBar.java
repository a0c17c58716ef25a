/*
 * Builds the SWT widgets for an LyToolBar model and connects them back to the model's controller.
 * The constructor calls initialize, which picks the outer container from the style and label and
 * installs a RowLayout. It then calls setContent, which walks the model's components, groups tools
 * into SWT ToolBar controls kept in _tb, and gives labels, form fields and sub-toolbars their own
 * composites. Each child's action transmitter gets this object as listener, so actionPerformed can
 * turn child events into controller demands before relaying them through _actionTransmitter. A
 * shared mouse listener on the tool bars shows and hides a tool's overview text in the parent
 * view, and free detaches it.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyExpandBar;
import eu.w4.ae.view.swt.widgets.LyExpandItem;

import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyLabel;
import leon.view.LyRow;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.graphic.LyGraphicalToolBar;
import leon.view.setinterface.LySetColorInterface;
import leon.view.setinterface.LySetImageInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

public class LySwtToolBar
    extends LySwtObject
    implements LyGraphicalToolBar, LyActionListener, LyEventTransmitter, LySwtComponent,
               LySetColorInterface, LySetImageInterface {
    public static final String __VERSION = "$Id: LySwtToolBar.java 36510 2012-08-17 15:43:06Z devuser $";
    // ------------------------------------------------------------------------
    // --- Attributes -------------------------------------------------
    // ------------------------------------------------------------------------
    protected LyToolBar _toolBar;
    /**
     * Outer container returned by getWidget: an item of a parent's expand bar, a Group, or a plain
     * Composite with its own computeSize.
     */
    protected Composite _composite;
    /**
     * Sized in initialize to the number of model components, but a slot is filled only when
     * setContent starts a new SWT tool bar, so trailing slots can stay null; the array stays null
     * when the model has no components.
     */
    protected ToolBar[] _tb;
    /**
     * Created lazily by getActionTransmitter; whether it exists also decides the controller
     * fallback in actionPerformed.
     */
    protected LyActionTransmitter _actionTransmitter;
    /**
     * One instance is shared by every tool bar and its descendants; it is created on the first
     * addMouseListener call, and free uses its presence to know that listeners must be detached.
     */
    protected _LyMouseListener _mouseListener;
    /**
     * Disabled push item that shows the toolbar's image; it is only created when the model names
     * an image, so setImage does nothing without it.
     */
    protected ToolItem _logo;
    /**
     * Only created for a top-level EXPAND toolbar; a nested EXPAND toolbar takes its parent's bar
     * through getExpandBar instead.
     */
    protected LyExpandBar _expandBar;
    /**
     * Shown by the expand button canvas, which swaps between this image and _expandBarExpandImage
     * on each toggle.
     */
    protected Image _expandBarCollapseImage;
    protected Image _expandBarExpandImage;
    // ------------------------------------------------------------------------
    // --- Constructor / free / initialize -------------------------------------------
    // ------------------------------------------------------------------------
    public LySwtToolBar(LyToolBar toolBar, Composite parent) {
        super(toolBar, parent);
        _toolBar = toolBar;
        _composite = null;
        _tb = null;
        _mouseListener = null;
        _expandBar = null;
        _expandBarCollapseImage = null;
        _expandBarExpandImage = null;

        // initialize must run before setContent, because setContent writes into the _composite and
        // _tb it creates.
        initialize(parent);
        setContent();

        // This lookup is only used to decide whether the composite keeps the background that
        // setContent gave it.
        Image bgImage = (Image)getEnvironment().getImage("LY_TOOLBAR_BACKGROUND_IMAGE",
                                                               null,
                                                               false);
        // INHERIT_FORCE makes child controls draw with their parent's background. So a non-expand
        // toolbar with no model color but a background image has its background cleared here,
        // letting that background show behind all its children.
        _composite.setBackgroundMode(SWT.INHERIT_FORCE);
        Color color = getColor(_toolBar.getColor());
        if (_toolBar.getStyle() != LyToolBarBase.Style.EXPAND &&
            color == null && bgImage != null)
            _composite.setBackground(null);

        // Only a toolbar that built its own expand bar listens to that bar's actions.
        if (_expandBar != null) _expandBar.setActionListener(this);
    }

    public void free() {
        // Listeners exist only if setContent created at least one tool bar; null slots in _tb are
        // harmless because removeMouseListener returns on null or disposed controls.
        if (_mouseListener != null) {
            int n = _tb.length;
            for (int i = 0; i < n; i++)
                removeMouseListener(_tb[i]);
        }
        _toolBar = null;
        _composite = null;
        _tb = null;
        _mouseListener = null;
        _actionTransmitter = null;
        _logo = null;
        super.free();
    }

    public void initialize(Composite parent) {
        // The translated label picks, for non-expand styles, between a titled Group and a plain
        // composite.
        String label = translate(_toolBar.getLabel());
        if (_toolBar.getStyle() == LyToolBarBase.Style.EXPAND) {
            // An EXPAND toolbar inside an EXPAND toolbar becomes an item of the parent's expand
            // bar. This relies on the parent having built its expand bar in its own initialize
            // before its setContent creates this child.
            if (_toolBar.getParent() instanceof LyToolBar &&
                    ((LyToolBar)_toolBar.getParent()).getStyle() == LyToolBarBase.Style.EXPAND) {
                LyToolBar parentToolbar = (LyToolBar) _toolBar.getParent();
                LySwtToolBar parentComponent = (LySwtToolBar) parentToolbar.getInternalView();
                LyExpandBar expandBar = parentComponent.getExpandBar();
                LyExpandItem expandItem = expandBar.builExpandItem(_toolBar.getId(), _toolBar.getLabel(), _toolBar.getImage());
                expandItem.setOpen(_toolBar.isOpen());
                _composite = expandItem;
            } else {
                // A top-level EXPAND toolbar uses a two-column grid: the expand bar fills the
                // first column and a narrow button canvas in the second collapses or restores it.
                _composite = new Composite(parent, SWT.NULL);
                GridLayout layout = new GridLayout();
                layout.horizontalSpacing = 0;
                layout.verticalSpacing = 0;
                layout.marginWidth = 0;
                layout.marginHeight = 0;
                layout.numColumns = 2;
                _composite.setLayout(layout);
                _expandBar = new LyExpandBar(_composite, getEnvironment());
                _expandBarCollapseImage = getImage("LY_EXPANDBAR_COLLAPSE");
                _expandBarExpandImage = getImage("LY_EXPANDBAR_EXPAND");
                GridData gd = new GridData();
                gd.grabExcessHorizontalSpace = true;
                gd.horizontalAlignment = SWT.FILL;
                gd.grabExcessVerticalSpace = true;
                gd.verticalAlignment = SWT.FILL;
                _expandBar.setLayoutData(gd);
                // The canvas starts with the collapse image; its mouseDown swaps images as the bar
                // toggles.
                _LyExpandButtonCanvas buttonComposite = new _LyExpandButtonCanvas(_composite, SWT.NONE);
                buttonComposite.setImage(_expandBarCollapseImage);
                buttonComposite.setBackground(getColor("LY_EXPANDBAR_CONTENT_COLOR"));
                layout = new GridLayout();
                layout.horizontalSpacing = 0;
                layout.verticalSpacing = 0;
                layout.marginWidth = 0;
                layout.marginHeight = 0;
                layout.numColumns = 1;
                buttonComposite.setLayout(layout);
                gd = new GridData();
                gd.grabExcessHorizontalSpace = false;
                gd.horizontalAlignment = SWT.BEGINNING;
                gd.grabExcessVerticalSpace = true;
                gd.verticalAlignment = SWT.FILL;
                buttonComposite.setLayoutData(gd);
                gd = new GridData();
                gd.grabExcessHorizontalSpace = true;
                gd.horizontalAlignment = SWT.FILL;
                gd.grabExcessVerticalSpace = true;
                gd.verticalAlignment = SWT.FILL;
                _composite.setLayoutData(gd);
            }
        } else if (label != null) {
            // A labelled toolbar becomes a Group inside a wrapper with 3 by 2 pixel margins, and
            // BORDER style gives the group an etched shadow. Note that _composite and getWidget
            // refer to the Group, not the wrapper.
            Composite groupComposite = new Composite(parent, SWT.NULL);
            GridLayout layout = new GridLayout();
            layout.horizontalSpacing = 0;
            layout.verticalSpacing = 0;
            layout.marginWidth = 3;
            layout.marginHeight = 2;
            layout.numColumns = 1;
            groupComposite.setLayout(layout);

            if (_toolBar.getStyle() == LyToolBarBase.Style.BORDER)
                _composite = new Group(groupComposite, SWT.SHADOW_ETCHED_IN);
            else
                _composite = new Group(groupComposite, SWT.SHADOW_NONE);

            ((Group)_composite).setText(label);
        } else {
            int style = (_toolBar.getStyle() == LyToolBarBase.Style.BORDER) ? SWT.BORDER : SWT.NULL;
            // Inside an LyRow the size hints are ignored, so the toolbar always takes its natural
            // size. Elsewhere, when the _LY_GRAPHICAL_BUILDER environment flag is set, the size is
            // raised to at least EMPTY_TOOLBAR_WIDTH by EMPTY_TOOLBAR_HEIGHT, so an empty toolbar
            // still takes room. The _toolBar null checks matter because free clears that field
            // while the widget can still be laid out.
            _composite = new Composite(parent, style){
                public Point computeSize(int wHint, int hHint, boolean changed) {
                    if (_toolBar != null && _toolBar.getParent() instanceof LyRow) {
                        return super.computeSize(SWT.DEFAULT, SWT.DEFAULT, changed);
                    } else {
                        Point result = super.computeSize(wHint, hHint, changed);
                        if (_toolBar != null && _toolBar.getEnvironment().testEnv("_LY_GRAPHICAL_BUILDER")) {
                            if (result.x < LyViewManager.EMPTY_TOOLBAR_WIDTH)
                                result.x = LyViewManager.EMPTY_TOOLBAR_WIDTH;
                            if (result.y < LyViewManager.EMPTY_TOOLBAR_HEIGHT)
                                result.y = LyViewManager.EMPTY_TOOLBAR_HEIGHT;
                        }
                        return result;
                    }
                }
            };
        }

        _composite.setFont(getFont(_toolBar.getFont()));
        _composite.setForeground(getColor(_toolBar.getFontColor()));

        int n = _toolBar.getComponentCount();

        RowLayout layout;
        // VERTICAL fill stacks children top to bottom, while the default RowLayout runs left to
        // right. fill=true gives the controls in a row one common height, or one common width when
        // vertical.
        if (_toolBar.getFill() == LyToolBarBase.Fill.VERTICAL)
            layout = new RowLayout(SWT.VERTICAL);
        else
            layout = new RowLayout();

        layout.marginLeft = 0;
        layout.marginRight = 0;
        layout.marginTop = 0;
        layout.marginBottom = 0;
        layout.marginWidth = 1;
        layout.marginHeight = 1;
        layout.spacing = 1;
        layout.fill = true;

        // The component count is an upper bound on tool bars, because each component starts at
        // most one.
        if (n != 0) _tb = new ToolBar[n];
        // With an expand bar the row layout goes on the bar, whose content receives the children,
        // instead of on the two-column outer grid.
        if (_expandBar != null) _expandBar.setLayout(layout);
        else _composite.setLayout(layout);
    }

    public void setContent() {
        int n = _toolBar.getComponentCount();
        // Index of the last SWT ToolBar created; it is pre-incremented when a bar is made, so the
        // first bar lands in slot 0.
        int toolBarIndex = -1;
        int style = SWT.FLAT | SWT.HORIZONTAL;
        // When this resource flag is set, tool item text sits to the right of its image.
        if (testResource("LY_TOOL_LABEL_RIGHT_POSITION"))
            style |= SWT.RIGHT;

        Color color;
        if (_toolBar.getColor() != null)
            color = getColor(_toolBar.getColor());
        else
            color = null;

        // With no model color, or a key that does not resolve, the toolbar takes the background of
        // its parent area's composite. This requires that area's SWT view to exist already.
        if (color == null) {
            LyArea parentArea = _toolBar.getParentArea();
            LySwtArea swtArea = (LySwtArea) parentArea.getInternalView();
            Composite composite = (Composite) swtArea.getWidget();
            color = composite.getBackground();
        }

        // EXPAND toolbars keep the background their own widgets set.
        if (_toolBar.getStyle() != LyToolBarBase.Style.EXPAND)
            _composite.setBackground(color);
        String imageName = _toolBar.getImage();
        Image bgImage = (Image)getEnvironment().getImage("LY_TOOLBAR_BACKGROUND_IMAGE",
                                                               null,
                                                               false);

        Composite parentComposite = _composite;
        Composite topComposite = null;
        // In expand mode all content goes into the expand bar's content composite instead of the
        // outer grid.
        if (_expandBar != null)
            parentComposite = (Composite) _expandBar.getContent();

        // A named image becomes a logo: a top composite holding a one-item tool bar with a
        // disabled push item. Its disabled image is the same image, so the logo is not shown
        // greyed. The expand bar is told about this top composite.
        if (imageName != null && imageName.length() != 0) {
            GridLayout layout = new GridLayout(2, false);
            GridData data = new GridData();
            topComposite = new Composite(parentComposite, SWT.NULL);
            topComposite.setLayout(layout);
            layout.marginWidth = 0;
            layout.marginHeight = 0;
            data.verticalAlignment = SWT.BOTTOM;
            ToolBar topToolbar = new ToolBar(topComposite, style);
            Image image = getImage(imageName);
            topToolbar.setData(data);
            _logo = new ToolItem(topToolbar, SWT.PUSH);
            if (bgImage == null) topToolbar.setBackground(color);
            _logo.setImage(image);
            _logo.setDisabledImage(image);
            _logo.setEnabled(false);
            if (_expandBar != null) _expandBar.setTopComposite(topComposite);
        }

        boolean firstToolbar = true;
        boolean forceNewToolbar = false, newToolbar;
        // A first pass checks whether any component is a sub-toolbar. If one is, in horizontal
        // mode each tool group gets an empty label above it and stops grabbing vertical space.
        boolean hasSubToolbar = false;
        for (int i = 0; i < n; i++) {
            LyComponent tool = _toolBar.getComponent(i);
            if (tool instanceof LyToolBar) {
                hasSubToolbar = true;
                break;
            }
        }
        for (int i = 0; i < n; i++) {
            LyComponent tool = _toolBar.getComponent(i);
            LySwtComponent internal = null;
            // Tools and null entries go into SWT tool bars. A new bar starts at the first such
            // entry; in horizontal mode at each separator (null or SEP_ID); in vertical mode at
            // every non-null tool; and after any non-tool component. Example, horizontal [A, B,
            // null, C]: A opens bar 0, B joins it, the null opens bar 1 and adds a separator item
            // there, and C joins bar 1.
            if (tool == null || tool instanceof LyTool) {
                newToolbar = false;
                if (firstToolbar ||
                        ((tool == null || tool.getId() == LyComponent.SEP_ID) && _toolBar.getFill() != LyToolBarBase.Fill.VERTICAL) ||
                        (tool != null && _toolBar.getFill() == LyToolBarBase.Fill.VERTICAL)) {
                    newToolbar = true;
                }
                if (forceNewToolbar || newToolbar) {
                    forceNewToolbar = false;
                    Composite centerComposite = new Composite(parentComposite, SWT.NULL);
                    GridLayout layout = new GridLayout();
                    GridData data = new GridData();
                    layout.verticalSpacing = 0;
                    data.grabExcessVerticalSpace = true;
                    if (hasSubToolbar && _toolBar.getFill() != LyToolBarBase.Fill.VERTICAL) {
                        Label label = new Label(centerComposite, SWT.NULL);
                        label.setFont(getFont(_toolBar.getFont()));
                        if (bgImage == null) label.setBackground(color);
                        layout.verticalSpacing = 1;
                        data.grabExcessVerticalSpace = false;
                    }
                    layout.marginHeight = 0;
                    layout.marginWidth = 0;
                    data.grabExcessHorizontalSpace = true;
                    centerComposite.setLayout(layout);
                    if (bgImage == null) centerComposite.setBackground(color);
                    // Each tool group gets its own zero-margin composite holding the bar, and the
                    // mouse listener is attached to the bar and its children.
                    _tb[++toolBarIndex] = new ToolBar(centerComposite, style);
                    _tb[toolBarIndex].setLayoutData(data);
                    firstToolbar = false;
                    addMouseListener(_tb[toolBarIndex]);
                    if (bgImage == null) _tb[toolBarIndex].setBackground(color);
                    // The expand bar recomputes its minimum size after each new group so it can
                    // fit the added content.
                    if (_expandBar != null) _expandBar.computeMinSize();
                }
                // Real tools build their own SWT view inside the current tool bar.
                if (tool != null && tool.getId() != LyComponent.SEP_ID) {
                    internal = createInternalView(tool, _tb[toolBarIndex]);
                } else {
                    // In vertical mode a separator is a horizontal separator label placed in the
                    // group composite under the current bar. Example, vertical [A, null, B]: A
                    // opens bar 0, the null adds a separator line below it, and B opens bar 1.
                    if (_toolBar.getFill() == LyToolBarBase.Fill.VERTICAL) { // vertical case
                        Label label = new Label(_tb[toolBarIndex].getParent(), SWT.SEPARATOR |
                                SWT.HORIZONTAL |
                                SWT.SHADOW_OUT);
                        GridData data = new GridData();
                        data.grabExcessHorizontalSpace = true;
                        data.horizontalAlignment = GridData.FILL;
                        if (bgImage == null) label.setBackground(color);
                        label.setLayoutData(data);
                    } else {
                        // In horizontal mode a null entry adds a plain separator item, while a
                        // non-null SEP_ID tool builds its own view.
                        if (tool == null)
                            new ToolItem(_tb[toolBarIndex], SWT.SEPARATOR);
                        else
                            internal = createInternalView(tool, _tb[toolBarIndex]);
                    }
                }
            } else {
                // Any non-tool component ends the current tool group, so the next tool starts a
                // fresh bar.
                forceNewToolbar = true;
                // In an EXPAND toolbar, a sub-toolbar aligned right and top goes into the top
                // composite, which is created here if no logo made one, and is pushed to the
                // trailing edge.
                if (_toolBar.getStyle() == LyToolBarBase.Style.EXPAND && tool instanceof LyToolBar &&
                        ((LyToolBar)tool).getHAlign() == LyToolBarBase.HAlign.RIGHT &&
                        ((LyToolBar)tool).getVAlign() == LyToolBarBase.VAlign.TOP) {
                    if (topComposite == null) {
                        topComposite = new Composite(parentComposite, SWT.NULL);
                        topComposite.setLayout(new GridLayout(1, false));
                    }
                    GridData data = new GridData();
                    data.horizontalAlignment = SWT.TRAIL;
                    data.grabExcessHorizontalSpace = true;
                    internal = createInternalView(tool, topComposite);
                    ((Control)internal.getWidget()).setLayoutData(data);
                } else if (tool instanceof LyLabel) {
                    // Labels are wrapped in a zero-margin composite and centered vertically.
                    Composite composite = new Composite(parentComposite, SWT.NULL);
                    GridLayout layout = new GridLayout();
                    GridData gd = new GridData();
                    layout.marginHeight = 0;
                    layout.marginWidth = 0;
                    composite.setLayout(layout);
                    internal = createInternalView(tool, composite);
                    gd.grabExcessVerticalSpace = true;
                    gd.verticalAlignment = SWT.CENTER;
                    ((Control)internal.getWidget()).setLayoutData(gd);
                } else if (tool instanceof LyFormField) {
                    // Form fields get a three-column, zero-spacing grid, and only their item
                    // control is centered vertically.
                    Composite composite = new Composite(parentComposite, SWT.NULL);
                    GridLayout layout = new GridLayout(3, false);
                    GridData gd = new GridData();
                    layout.marginHeight = 0;
                    layout.marginWidth = 0;
                    layout.horizontalSpacing = 0;
                    composite.setLayout(layout);
                    internal = createInternalView(tool, composite);
                    gd.grabExcessVerticalSpace = true;
                    gd.verticalAlignment = SWT.CENTER;
                    Control c = ((LySwtFormField)internal).getItemControl();
                    c.setLayoutData(gd);
                } else {
                    internal = createInternalView(tool, parentComposite);
                }
            }

            // Each child that has a transmitter gets this toolbar as listener, which routes its
            // events through actionPerformed. The cast requires every internal view to implement
            // LyEventTransmitter.
            if (internal != null) {
                LyActionTransmitter transmitter = ((LyEventTransmitter) internal).getActionTransmitter();
                if (transmitter != null) {
                    transmitter.addActionListener(this);
                }
            }
        }
        // True only for a nested EXPAND toolbar, whose _composite is an item of the parent's bar;
        // the bar width is updated once all content is in place.
        if (parentComposite instanceof LyExpandItem) {
            ((LyExpandItem)_composite).updateBarWidth();
        }
    }

    public Widget getWidget() {
        return _composite;
    }

    public LyExpandBar getExpandBar() {
        return _expandBar;
    }
    // ------------------------------------------------------------------------
    // --- ActionListener interface -------------------------------------------
    // ------------------------------------------------------------------------
    public void actionPerformed(LyActionEvent actionEvent) {
        // Only events of type 1 become controller demands, but every event is still relayed to
        // this toolbar's own listeners below.
        if (actionEvent.getType() == 1) {
            String controllerId = _toolBar.getController();
            // Without its own controller, the toolbar uses its parent's controller, but only if no
            // transmitter has been requested for it.
            if (controllerId == null && _actionTransmitter == null) {
                LyComponent parent = _toolBar.getParent();
                if (parent instanceof LyGetControllerInterface)
                    controllerId = ((LyGetControllerInterface)parent).getController();
            }
            if (controllerId != null) {
                // The demand carries the event's source id plus the index of the first component
                // whose internal view is the event source. For example, if the source is the view
                // of component 2, index 2 is added; if none matches, no index is added.
                LyActionDemand demand = new LyActionDemand(1,
                                                           actionEvent.getSourceId());
                Object source = actionEvent.getSource();
                if (source != null) {
                    int n = _toolBar.getComponentCount();
                    int idx = -1;
                    for (int i = 0; i < n && idx < 0; i++) {
                        LyComponent tool = _toolBar.getComponent(i);
                        if (tool != null &&
                            tool.getInternalView() == source) {
                            idx = i;
                        }
                    }
                    if (idx >= 0) {
                        demand.addIndex(idx);
                    }
                }
                // The toolbar id becomes the demand value, and the event's additional value is
                // passed on unchanged.
                demand.setValue(_toolBar.getId());
                demand.setAdditionalValue(actionEvent.getAdditionalValue());

                processDemand(controllerId, demand);
                // The event is consumed once the controller has processed it, yet it still reaches
                // _actionTransmitter.
                actionEvent.consume();
            }
        }
        if (_actionTransmitter != null) {
            _actionTransmitter.processActionEvent(actionEvent);
        }
    }

    // ------------------------------------------------------------------------
    // --- LyEventTransmitter interface -------------------------------------------
    // ------------------------------------------------------------------------
    public LyActionTransmitter getActionTransmitter() {
        // A parent toolbar calls this from its setContent to register itself, so nested toolbars
        // always have a transmitter and never take the parent-controller fallback in
        // actionPerformed.
        if (_actionTransmitter == null)
            _actionTransmitter = new LySimpleActionTransmitter();
        return _actionTransmitter;
    }

    public LySelectionTransmitter getSelectionTransmitter() {
        return null;
    }

    // ------------------------------------------------------------------------
    // --- SetOpenInterface -------------------------------------------
    // ------------------------------------------------------------------------

    public void setOpen(boolean open) {
    }

    // ------------------------------------------------------------------------
    // --- SetImageInterface + SetColorInterface -------------------------------------------
    // ------------------------------------------------------------------------
    public void setImage(String imageName) {
        // Without a logo there is nothing to update; the disabled image is changed too because the
        // logo stays disabled.
        if (_logo == null) return;
        Image image = getImage(imageName);
        _logo.setImage(image);
        _logo.setDisabledImage(image);
    }

    public void setColor(String colorKey) {
        // A null key leaves everything unchanged. A key that does not resolve still reaches the
        // children, which resolve it themselves.
        if (colorKey == null) return;
        Color color = getColor(colorKey);
        int n = _toolBar.getComponentCount();

        if (color != null) {
            // Null slots in _tb, left when fewer bars than components were created, are skipped.
            int m = (_tb == null) ? 0 : _tb.length;
            for (int j = 0; j < m; j++)
                if (_tb[j] != null)
                    _tb[j].setBackground(color);
        }

        for(int i = 0; i < n; i++) {
            LyComponent component = _toolBar.getComponent(i);
            if (component.getInternalView() instanceof LySetColorInterface) {
                ((LySetColorInterface)component.getInternalView()).setColor(colorKey);
            }
        }
        // The composite's background changes last, and layout is forced so the new color appears
        // everywhere.
        if (color != null) {
            _composite.setBackground(color);
            _composite.layout();
        }
    }

    public void addComponent(LyComponent component, int pos) {
    }

    public void removeComponent(LyComponent component) {
    }
    // ------------------------------------------------------------------------
    // --- Mouse listener -------------------------------------------
    // ------------------------------------------------------------------------
    protected void addMouseListener(Control control) {
        // The listener is added to the control and, recursively, to every descendant; a ToolBar is
        // a Composite, so controls placed in its items are covered too.
        if (_mouseListener == null)
            _mouseListener = new _LyMouseListener();
        control.addMouseTrackListener(_mouseListener);
        control.addMouseMoveListener(_mouseListener);
        if (control instanceof Composite) {
            Control[] children = ((Composite)control).getChildren();
            int n = children.length;
            for (int i = 0; i < n; i++)
                addMouseListener(children[i]);
        }
    }

    protected void removeMouseListener(Control control) {
        // Mirrors addMouseListener over the same tree, skipping null or disposed controls.
        if (control == null || control.isDisposed()) return;
        if (_mouseListener == null) return;
        control.removeMouseTrackListener(_mouseListener);
        control.removeMouseMoveListener(_mouseListener);
        if (control instanceof Composite) {
            Control[] children = ((Composite)control).getChildren();
            int n = children.length;
            for (int i = 0; i < n; i++)
                removeMouseListener(children[i]);
        }
    }


    protected class _LyMouseListener
        implements MouseTrackListener, MouseMoveListener {
        /**
         * Tool last found under the pointer; it is compared with the next one to decide whether
         * the overview must change.
         */
        protected LyTool _tool;
        public _LyMouseListener() {
            _tool = null;
        }

        public void mouseMove(MouseEvent event) {
            // Finds the item at the pointer, then searches the model's tool children for the one
            // whose SWT button is that item. If none matches, for example between items, nothing
            // changes and _tool is kept.
            ToolBar toolBar = (ToolBar)event.getSource();
            ToolItem toolItem = toolBar.getItem(new Point(event.x, event.y));

            int n = _toolBar.getChildCount();

            for (int i = 0; i < n; i++) {
                LyComponent child = _toolBar.getChild(i);
                if (child instanceof LyTool && child.getId() != LyComponent.SEP_ID) {
                    LyTool tool = (LyTool)child;
                    LySwtTool swtTool = (LySwtTool)tool.getInternalView();
                    if (swtTool._button == toolItem) {
                        LyView view = _toolBar.getParentView();
                        if (view != null) {
                            LySwtView swtView = (LySwtView)view.getInternalView();
                            String overview = tool.getOverview();
                            String oldOverview = (_tool == null) ? null : _tool.getOverview();
                            // Transitions: a new tool without overview after one with an overview
                            // hides it; a tool with an overview after none shows it; a different
                            // tool while both have overviews hides and then shows; the same tool
                            // changes nothing.
                            if (overview == null && _tool != null && oldOverview != null) {
                                swtView.undisplayOverview();
                            } else if (overview != null && oldOverview == null) {
                                swtView.displayOverview(overview);
                            } else if (overview != null && oldOverview != null && _tool != tool) {
                                swtView.undisplayOverview();
                                swtView.displayOverview(overview);
                            }
                            _tool = tool;

                            return;
                        }
                    }
                }
            }
        }

        public void mouseHover(MouseEvent event) {
        }

        public void mouseEnter(MouseEvent event) {
        }

        public void mouseExit(MouseEvent event) {
            // Leaving the bar hides any displayed overview, and clearing _tool makes the next
            // entry show it again.
            if (_tool != null && _tool.getOverview() != null) {
                LyView view = _toolBar.getParentView();
                LySwtView swtView = (LySwtView)view.getInternalView();
                swtView.undisplayOverview();
            }
            _tool = null;
        }
    }

    /**
     * Composite for contraction of the Expandbar
     */
    protected class _LyExpandButtonCanvas extends Canvas
        implements PaintListener, MouseListener {
        Image _image;

        public _LyExpandButtonCanvas(Composite parent, int style) {
            super(parent, style);
            addPaintListener(this);
            addMouseListener(this);
        }

        public void setImage(Image image) {
            _image = image;
        }

        public void paintControl(PaintEvent e) {
            GC g = e.gc;
            // The image is drawn 1 pixel from the left and centered vertically: for a 100 pixel
            // high canvas and a 16 pixel image, y = (100 - 16) / 2 = 42.
            g.drawImage(_image, 1, (getSize().y - _image.getImageData().height)/2);
        }

        public void mouseDoubleClick(MouseEvent e) {
        }

        public void mouseDown(MouseEvent e) {
            // Only clicks within the image's vertical band, plus 1 pixel on each side, toggle the
            // bar: in the example above, y from 41 to 59.
            if (e.y >= (getSize().y - _image.getImageData().height)/2 - 1&&
                e.y <= (getSize().y + _image.getImageData().height)/2 + 1) {
                boolean minimized = !_expandBar.isMinimized();
                _expandBar.setMinimized(minimized);
                // The container three levels above the expand bar is laid out again so the
                // surrounding area resizes to the new state.
                _expandBar.getParent().getParent().getParent().layout();
                setImage(minimized ? _expandBarExpandImage :_expandBarCollapseImage);
            }
        }

        public void mouseUp(MouseEvent e) {
        }

        public Point computeSize(int wHint, int hHint, boolean changed) {
            Point result = super.computeSize(wHint, hHint, changed);
            // The width is the image width plus 2, matching the 1 pixel drawing offset on each
            // side; the height comes from the default computation.
            result.x = _image.getImageData().width + 2;
            return result;
        }

    }
}
