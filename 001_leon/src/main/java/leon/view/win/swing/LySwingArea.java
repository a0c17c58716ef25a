/*
 * Builds and maintains the Swing component tree of an area. A BorderLayout root panel can hold a
 * GridBag title/tip/toolbar panel at north, a background sub-root panel at center and a grid panel
 * for the select bar, commands and south border panel at south; west and east border panels also
 * sit on the root panel. The sub-root panel holds the MigLayout internal panel, either directly or
 * inside a scroll pane. The constructor creates these containers first and then fills them from
 * the area model, registering this object as action listener on every child view that transmits
 * events. Incoming actions become demands for the controller and are then forwarded. Panels and
 * border panels can be added or removed later, and checkScrollPane re-decides whether the internal
 * panel sits in the scroll pane.
 */
package leon.view.win.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyDialog;
import leon.view.LyNotice;
import leon.view.LyPanel;
import leon.view.LySelectBar;
import leon.view.LySplitter;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.LyTitleBar;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.LyView;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyDemand;
import leon.view.event.LyEventTransmitter;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.graphic.LyGraphicalArea;
import leon.view.setinterface.LyResetContentInterface;
import leon.view.setinterface.LySetBorderPanelInterface;
import leon.view.setinterface.LySetVisibleInterface;
import leon.view.setinterface.LySetWaitingInterface;
import leon.view.win.swing.component.LyJBackgroundPanel;
import leon.view.win.swing.component.LyJBorderPanel;
import leon.view.win.swing.component.LyJNoScrollPanel;
import leon.view.win.swing.component.LyJSeparator;
import leon.view.win.swing.component.LyJSplitterComponent;

import net.miginfocom.swing.MigLayout;

/**
 * Swing realisation of an area; all containers are created once by initialize() and then shared by
 * the add, remove and constraint methods below.
 */
public class LySwingArea extends LySwingContainer implements
        LySwingComponent, LyGraphicalArea, LySetWaitingInterface,
        LySetBorderPanelInterface, LySetVisibleInterface {

    public static final String __VERSION =
            "$Id: LySwingArea.java 34996 2012-03-23 09:40:11Z devuser $";

    /**
     * Background panel with a BorderLayout whose center holds either the scroll pane or the
     * internal panel; when the area has panels it also receives the side and bottom toolbars.
     */
    protected Container _subRootPanel;

    /** container for the formField (contains tip + toolbars) */
    protected Container _toolTitlePanel;

    /** container for south */
    protected Container _southPanel;

    /**
     * Area model this view renders; free() sets it to null, after which actionPerformed ignores
     * events.
     */
    protected LyArea _area;

    /** Root Panel that will be returned by getComponent (BorderLayoutPanel) */
    protected Container _rootPanel;

    /** The optional Scrolling Area (JScrollPane) */
    protected Container _scrollingArea;

    /** the internal panel (eventually embedded in the scrolling area) */
    protected Container _internalPanel;

    /**
     * Component of the title bar; stays null when no title/tool panel exists, which setWaiting
     * tolerates.
     */
    protected Component _titleBar; // JPanel

    /**
     * Component of the select bar, placed in the south panel.
     */
    protected Component _selectBar; // JPanel

    /**
     * Component of the commands, placed either in the south panel or in the bottom toolbar row.
     */
    protected Component _commandBar; // SwingCommands or JLabel

    /**
     * Components of every toolbar added by addToolBars, in insertion order; null when the area has
     * no toolbars or no title/tool panel, and used only by setWaiting.
     */
    protected Vector<Component> _toolBars; // JPanel or SwingCommands or JLabel

    /**
     * Four slots indexed by border position (0 north, 1 south, 2 east, 3 west); allocated on the
     * first non-null setBorderPanel call.
     */
    protected LySwingPanel[] _borderPanels;

    /**
     * Copies type, source id, value, additional value and sub-index from the event, then reads
     * indices getIndex(0), getIndex(1), ... until the first negative one; for indices 3, 5
     * followed by -1 the demand receives 3 and 5.
     */
    public static LyDemand buildActionDemand(LyActionEvent event) {
        LyActionDemand demand =
                new LyActionDemand(event.getType(), event.getSourceId());
        demand.setValue(event.getValue());
        demand.setAdditionalValue(event.getAdditionalValue());
        demand.setSubIndex(event.getSubIndex());
        // Starting at 0 lets the loop run at least once; the negative index that stops it is never
        // added.
        int ind = 0;
        for (int i = 0; ind >= 0; i++) {
            ind = event.getIndex(i);
            if (ind >= 0) {
                demand.addIndex(ind);
            }
        }

        return demand;
    }

    /**
     * Order matters: initialize() must build the containers before setContent() adds titles,
     * toolbars and panels into them.
     */
    public LySwingArea(LyArea area) {
        super(area);
        _area = area;
        initialize();
        setContent();

        // configure the open/close buttons if the area is closable
        if (_area.isClosable() && _internalPanel instanceof LyJBorderPanel) {
            Image buttonClose = getImage("LY_AREA_BUTTON_CLOSE");
            Image buttonOpen = getImage("LY_AREA_BUTTON_OPEN");
            ((LyJBorderPanel) _internalPanel).setClosable(true);
            ((LyJBorderPanel) _internalPanel).setOpen(_area.isOpen());
            ((LyJBorderPanel) _internalPanel).setOpenCloseImages(buttonOpen,
                    buttonClose);
            ((LyJBorderPanel) _internalPanel).setParentView(_area.getParentView());
        }
    }

    /**
     * Creation order is required: createScrollingArea relies only on the model, but
     * createRootPanel places _internalPanel and _scrollingArea into the sub-root panel, so both
     * must already exist.
     */
    public void initialize() {
        _internalPanel = createInternalPanel();
        _scrollingArea = createScrollingArea();
        _rootPanel = createRootPanel();

        // Set the opacity
        Color col = getColor("LY_AREA_BACKGROUND");

        ((JComponent) _internalPanel).setOpaque(col != null);
        ((JComponent) _internalPanel.getParent()).setOpaque(col != null);
        ((JComponent) _scrollingArea).setOpaque(col != null);
        ((JComponent) _rootPanel).setOpaque(col != null);
        // The title/tool panel is always transparent so the sub-root or parent background shows
        // behind titles and toolbars.
        if (_toolTitlePanel != null) {
            ((JComponent) _toolTitlePanel).setOpaque(false);
        }
        // The sub-root panel stays opaque when a color is set or no background image exists; only
        // an image without a color leaves it transparent.
        Image image =
                (Image) getEnvironment().getImage("LY_AREA_BACKGROUND_IMAGE", null,
                        false);
        ((JComponent) _subRootPanel).setOpaque(col != null || image == null);
    }

    /** Set the content of the area */
    public void setContent() {
        // Fills the containers in a fixed order: title, toolbars, tip, panels, scroll check,
        // select bar, commands, border panels. addTip relies on the title and toolbars already
        // being present to decide on its upper separator. addCommands relies on addToolBars having
        // already placed commands in a bottom row.
        int n;
        int i;

        // TITLE
        LyTitleBar titleBar = _area.getTitleBar();
        if (titleBar != null) {
            addTitleBar(titleBar);
        }

        // TOOLBARS
        n = _area.getToolBarCount();
        // The vector only tells addToolBars whether any toolbar exists; addToolBars then fetches
        // each toolbar by position from the area, so null entries collected here are harmless.
        Vector<LyToolBar> toolBars = new Vector<LyToolBar>();
        for (i = 0; i < n; i++) {
            LyToolBar tb = _area.getToolBar(i);
            toolBars.addElement(tb);
            if (tb != null) {
                LySwingComponent internal =
                        (LySwingComponent) tb.getInternalView();

                // Registering this area as listener routes the toolbar's actions into
                // actionPerformed, which turns them into controller demands.
                if (internal instanceof LyEventTransmitter) {
                    // Add its action listener
                    LyActionTransmitter actionT =
                            ((LyEventTransmitter) internal)
                                    .getActionTransmitter();

                    actionT.addActionListener(this);
                }
            }
        }
        addToolBars(toolBars);

        // TIP
        String tip = _area.getTip();
        // The tip text itself is read again by addTip and getTipComponent; here it only decides
        // whether a tip row is built.
        if (tip != null) {
            addTip();
        }

        // PANELS
        n = _area.getPanelCount();
        // Positions must be computed before getLayoutInfo, which reads them through
        // getPanelPosition.
        _area.computePanelsPositions();
        for (i = 0; i < n; i++) {
            LyPanel item = _area.getPanel(i);
            LySwingComponent internal =
                    (LySwingComponent) item.getInternalView();

            // Panels without an internal view are skipped, so they get neither a cell nor a
            // listener.
            if (internal != null) {
                Component comp = internal.getComponent();

                // The constraint is a MigLayout cell string built from the computed position and
                // the panel's own constraint.
                _internalPanel.add(comp, getLayoutInfo(item));

                if (internal instanceof LyEventTransmitter) {
                    // Add its action listener
                    LyActionTransmitter actionT =
                            ((LyEventTransmitter) internal)
                                    .getActionTransmitter();

                    actionT.addActionListener(this);
                }
            }
        }
        // Add scrolling panel or not
        checkScrollPane();

        // SELECTION BAR
        LySelectBar selectBar = _area.getSelectBar();
        // The select bar goes into the south panel, which is created on demand.
        if (selectBar != null) {
            addSelectBar(selectBar);
            LySwingComponent internal =
                    (LySwingComponent) selectBar.getInternalView();
            if (internal instanceof LyEventTransmitter) {
                // Add its action listener
                LyActionTransmitter actionT =
                        ((LyEventTransmitter) internal).getActionTransmitter();

                actionT.addActionListener(this);
            }
        }

        // COMMANDS
        LyCommands commands = _area.getCommands();
        // Commands are added after the select bar so addCommands can stack both in a two-row grid.
        if (commands != null) {
            addCommands(commands);
            LySwingComponent internal =
                    (LySwingComponent) commands.getInternalView();
            if (internal instanceof LyEventTransmitter) {
                // Add its action listener
                LyActionTransmitter actionT =
                        ((LyEventTransmitter) internal).getActionTransmitter();

                actionT.addActionListener(this);
            }
        }

        // BORDER PANELS
        for (i = 0; i <= 3; i++) {
            // Positions 0 to 3 map to north, south, east and west in setBorderPanel; empty
            // positions are skipped.
            LyPanel panel = _area.getBorderPanel((short) i);
            if (panel != null) {
                setBorderPanel(panel, (short) i);
            }
        }
    }

    /** Builds the MigLayout cell constraints of a panel of the area */
    protected String getLayoutInfo(LyPanel panel) {

        // Builds "cell col row, span w h, growx gx, growy gy, align ax% ay%" from position = {col,
        // row, spanX, spanY}; without a constraint, position {0, 1, 2, 1} gives "cell 0 1, span 2
        // 1, growx 100.0, growy 100.0, align 0.0% 0.0%".
        double growx, growy, alignx, aligny;

        // Requires a prior computePanelsPositions() on the area.
        int[] position = _area.getPanelPosition(panel);

        // Defaults are full grow weight in both directions and top-left alignment.
        growx = 100.0;
        growy = 100.0;
        alignx = 0.0;
        aligny = 0.0;

        if (panel instanceof LyGetConstraintInterface) {

            LyConstraint constraint =
                    ((LyGetConstraintInterface) panel).getConstraint();
            if (constraint != null) {

                // A negative weight means unset and keeps the default 100; a weight of 0 is
                // accepted and gives no growth.
                if (constraint.getColWeight() >= 0.0) {
                    growx = constraint.getColWeight();
                }

                if (constraint.getRowWeight() >= 0.0) {
                    growy = constraint.getRowWeight();
                }

                // Horizontal alignment maps LEFT or any other value to 0%, CENTER to 50% and RIGHT
                // to 100%; vertical alignment does the same with TOP, MIDDLE and BOTTOM.
                if (constraint.getHAlign() == LyConstraintBase.HAlign.CENTER) {
                    alignx = 50.0;
                } else if (constraint.getHAlign() == LyConstraintBase.HAlign.RIGHT) {
                    alignx = 100.0;
                }

                if (constraint.getVAlign() == LyConstraintBase.VAlign.MIDDLE) {
                    aligny = 50.0;
                } else if (constraint.getVAlign() == LyConstraintBase.VAlign.BOTTOM) {
                    aligny = 100.0;
                }
            }
        }

        String layoutInfo =
                "cell " + position[0] + " " + position[1] + ", span "
                        + position[2] + " " + position[3] + ", growx " + growx
                        + ", growy " + growy + ", align " + alignx + "% "
                        + aligny + "%";

        return layoutInfo;
    }

    public Container createInternalPanel() {
        // gets the optional background color of the main panel
        Color areaBackground = getColor("LY_AREA_BACKGROUND");

        // Falls back to the default background when the area defines none; a null from both leaves
        // the panel background untouched.
        if (areaBackground == null) {
            areaBackground = getColor("LY_DEFAULT_BACKGROUND");
        }

        // Fill maps onto MigLayout: Fill.HORIZONTAL gives layout "fillx", column constraint "grow"
        // and an empty row constraint; VERTICAL gives "filly"; NONE gives neither.
        boolean fillx = true;
        boolean filly = true;

        if (_area.getConstraint() != null) {
            LyConstraintBase.Fill fill = _area.getConstraint().getFill();
            if (fill == LyConstraintBase.Fill.HORIZONTAL) {
                filly = false;
            } else if (fill == LyConstraintBase.Fill.VERTICAL) {
                fillx = false;
            }
            // Checked separately because NONE matches neither branch above and must clear both
            // flags.
            if (fill == LyConstraintBase.Fill.NONE) {
                fillx = false;
                filly = false;
            }
        }
        // The layout string becomes e.g. "fill, insets 0 0 0 0, gapx 0, gapy 0", so panels touch
        // with no outer margin and no gap between cells.
        String fillParam =
                (fillx ? (filly ? "fill" : "fillx") : (filly ? "filly" : ""));
        String growx = fillx ? "grow" : "";
        String growy = filly ? "grow" : "";

        // This migLayout manager will hold all the panels added to the area
        MigLayout layout =
                new MigLayout(fillParam
                        + ", insets 0 0 0 0, gapx 0, gapy 0", growx, growy);

        // The internal panel receives the area's own border; its thickness is 1 without a label
        // and 0 with one, and the label text is translated before display.
        Container internalPanel = new LyJBorderPanel(_area.getBorder());
        ((LyJBorderPanel) internalPanel).setThickness(_area.getLabel() == null ? 1
                : 0);
        ((LyJBorderPanel) internalPanel).setGap(0);
        ((LyJBorderPanel) internalPanel).setText(translate(_area.getLabel()));
        ((LyJBorderPanel) internalPanel).setTextFont(getFont("LY_GROUP_FONT"));
        // The group font color is applied only when a label is shown.
        if (_area.getLabel() != null) {
            ((LyJBorderPanel) internalPanel).setColor(getColor("LY_GROUP_FONT_COLOR"));
        }
        if (areaBackground != null) {
            internalPanel.setBackground(areaBackground);
        }

        internalPanel.setLayout(layout);

        return internalPanel;
    }

    /**
     * Chooses the scroll bar policy: YES shows both bars always, NO never shows them, and AUTO
     * shows them as needed when the client panels are scrollable, otherwise never.
     */
    public Container createScrollingArea() {
        JScrollPane scrollingArea = null;

        boolean cancelScrollingAuto = false;

        if (_area.getScrolling() == LyAreaBase.Scrolling.YES) {
            scrollingArea =
                    new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                            JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        } else if (_area.getScrolling() == LyAreaBase.Scrolling.AUTO) {

            if (isClientPanelScrollable()) {

                LyComponent parent = _area.getParent();
                // An area that is the single panel of an AUTO-scrolling parent area gets no bars
                // and no border, so only the outer area scrolls; the flag then skips the border
                // computation below.
                if (parent instanceof LyArea
                        && ((LyArea) parent).getPanelCount() == 1
                        && ((LyArea) parent).getScrolling() == LyAreaBase.Scrolling.AUTO) {
                    // One area in one area in auto scrolling: the parent scrolls
                    scrollingArea =
                            new JScrollPane(
                                    JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                    scrollingArea.setBorder(null);
                    cancelScrollingAuto = true;
                } else {
                    scrollingArea =
                            new JScrollPane(
                                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                }
            } else {
                scrollingArea =
                        new JScrollPane(
                                JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            }
        } else {
            // NO scrolling
            scrollingArea =
                    new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        }

        // set the scrolling unit
        if (scrollingArea.getVerticalScrollBar() != null) {
            // Each arrow click or wheel step scrolls by 10 instead of the JScrollBar default of 1.
            scrollingArea.getVerticalScrollBar().setUnitIncrement(10);
        }
        if (scrollingArea.getHorizontalScrollBar() != null) {
            scrollingArea.getHorizontalScrollBar().setUnitIncrement(10);
        }
        // A zero minimum viewport size lets enclosing layouts shrink the scroll pane below the
        // size of its content.
        scrollingArea.getViewport().setMinimumSize(new Dimension(0, 0));

        if (!cancelScrollingAuto) {
            // Only areas without their own border get the etched border; any other border value is
            // already given to the internal panel in createInternalPanel, so the scroll pane stays
            // borderless.
            if (_area.getBorder() == LyAreaBase.Border.NONE) {
                // Compute if a border is needed or not around the mainPanel
                LyComponent parent = _area.getParent();
                boolean addBorder = false;
                // A parent area that only wraps this area with no scrolling is skipped, and the
                // grandparent decides.
                if (parent instanceof LyArea
                        && ((LyArea) parent).getPanelCount() == 1
                        && ((LyArea) parent).getScrolling() == LyAreaBase.Scrolling.NO) {
                    // One area in one area in no scrolling
                    parent = parent.getParent();
                }

                // The etched border is drawn only for areas placed directly in a view or a
                // splitter.
                if (parent instanceof LyView || parent instanceof LySplitter) {
                    addBorder = true;
                }
                // An area whose only panel is a tab set gets no border.
                if ((_area.getPanelCount() == 1)
                        && (_area.getPanel(0) instanceof LyTabs)) {
                    addBorder = false;
                }
                if (addBorder) {
                    // Outer 1-pixel empty margins on the left and right, then a lowered etched
                    // line.
                    scrollingArea.setBorder(BorderFactory.createCompoundBorder(
                            BorderFactory.createEmptyBorder(0, 1, 0, 1),
                            BorderFactory.createEtchedBorder(
                                    EtchedBorder.LOWERED)));
                } else {
                    scrollingArea.setBorder(null);
                }
            } else {
                scrollingArea.setBorder(null);
            }
        }
        return scrollingArea;
    }

    /**
     * Assembles the root panel; the sub-root panel is built first and placed only when the area
     * has panels.
     */
    public Container createRootPanel() {
        // The main panel will contain :
        // - a tool/title panel on top
        // - the optional scrolling area at CENTER, or else a border panel
        // - the optional action bars in South

        // gets the optional background color
        Color areaBackground = getColor("LY_AREA_BACKGROUND");
        if (areaBackground == null) {
            areaBackground = getColor("LY_DEFAULT_BACKGROUND");
        }

        _toolTitlePanel = null;

        String imagePath =
                getEnvironment().getImagePath("LY_AREA_BACKGROUND_IMAGE");
        LyArea parentArea = _area.getParentArea();
        String parentBgImagePath =
                (parentArea == null ? null : parentArea.getEnvironment()
                        .getImagePath("LY_AREA_BACKGROUND_IMAGE"));
        if (_area.getPanelCount() == 0) {
            imagePath =
                    getEnvironment().getImagePath("LY_TOOLBAR_BACKGROUND_IMAGE");
        }

        boolean isBorderPanel =
                parentArea == null ? false : parentArea.isBorderPanel(_area);

        // drop the background image path when it is the same as the parent's
        if (_area != null && !(_area.getParent() instanceof LyTab)
                && !(_area.getParent() instanceof LySplitter) && !isBorderPanel) {
            boolean isSameBgAsParent = imagePath.equals(parentBgImagePath);
            if (isSameBgAsParent) {
                imagePath = null;
            }
        }

        // The area background image, possibly null, is painted by the sub-root panel.
        Image image =
                (Image) getEnvironment().getImage("LY_AREA_BACKGROUND_IMAGE",
                        null, false);

        _subRootPanel = new LyJBackgroundPanel(image);
        ((JComponent) _subRootPanel).setBorder(null);
        _subRootPanel.setLayout(new BorderLayout());

        // Scrollable client panels go inside the scroll pane viewport; otherwise the internal
        // panel sits directly in the center and checkScrollPane may move it later.
        if (isClientPanelScrollable()) {
            // Put the internal panel in the scrolling area
            ((JScrollPane) _scrollingArea).setViewportView(_internalPanel);
            _subRootPanel.add(_scrollingArea, BorderLayout.CENTER);

        } else {
            // The panels can not scroll: add the internal panel directly
            _subRootPanel.add(_internalPanel, BorderLayout.CENTER);
        }

        // Plain BorderLayout panel returned by getComponent in all but the bare-panels case.
        Container rootPanel = new JPanel();
        rootPanel.setLayout(new BorderLayout());
        ((JPanel) rootPanel).setBorder(null);

        // creates the container that will hold the toolbars
        if (_area.getTitleBar() != null || _area.getTip() != null
                || _area.getToolBarCount() > 0) {

            // The title/tool panel exists only when a title, tip or toolbar exists; addTitleBar,
            // addToolBars and addTip return early when it is null.
            _toolTitlePanel = new JPanel();
            ((JComponent) _toolTitlePanel).setBorder(null);
            _toolTitlePanel.setLayout(new GridBagLayout());
        }

        // sets the background color
        if (areaBackground != null) {
            rootPanel.setBackground(areaBackground);
        }

        // The same background color is applied to the sub-root and title/tool panels so all layers
        // match.
        if (areaBackground != null) {
            _subRootPanel.setBackground(areaBackground);
            if (_toolTitlePanel != null) {
                _toolTitlePanel.setBackground(areaBackground);
            }
        }

        // adds the titles and toolbars up north
        if (_toolTitlePanel != null) {
            // The title/tool panel uses GridBagLayout, so the title, tip, toolbar row and north
            // border panel stack in the order they are added.
            rootPanel.add(_toolTitlePanel, BorderLayout.NORTH);
        }

        // adds the scrolling panel, or else the internal one
        if (_area.getPanelCount() > 0) {
            // With no panels the sub-root panel is left out, and addToolBars puts side and bottom
            // toolbars directly into the root panel.
            rootPanel.add(_subRootPanel, BorderLayout.CENTER);
        }

        return rootPanel;
    }

    /**
     * Returns false only when there is no parent tab or exactly one panel, and some panel is a
     * notice or reports itself not scrollable; an area in a tab with several panels, or an area
     * with no panels, yields true.
     */
    public boolean isClientPanelScrollable() {
        int n = _area.getPanelCount();
        boolean result = true;
        LyTab parentTab = _area.getParentTab();
        if (parentTab == null || n == 1) {
            for (int i = 0; i < n; i++) {
                LyPanel panel = _area.getPanel(i);
                // A notice panel forces false whatever its own scrollable flag says.
                if (panel instanceof LyNotice) {
                    result &= false;
                }
                result &= panel.isScrollable();
            }
            return result;
        }
        return result;
    }

    public void checkScrollPane() {
        // If there is only one sub-panel : check if scrolling pane has to be
        // added
        if (getComponent() == _internalPanel) {
            // When getComponent exposes the internal panel itself, it must not be reparented into
            // the sub-root panel or the scroll pane.
            return;
        }
        // Areas with several panels keep the placement chosen in createRootPanel.
        if (_area.getPanelCount() > 1) {
            return;
        }

        // With no child left, neither the scroll pane nor the internal panel stays in the sub-root
        // panel.
        if (_internalPanel.getComponentCount() == 0) {
            if (_subRootPanel.isAncestorOf(_scrollingArea)) {
                _subRootPanel.remove(_scrollingArea);
            }
            if (_subRootPanel.isAncestorOf(_internalPanel)) {
                _subRootPanel.remove(_internalPanel);
            }
        }

        // A single child is wrapped in the scroll pane only when it does not handle its own
        // scrolling (a scroll pane, splitter or no-scroll panel) and the horizontal policy is not
        // NEVER.
        if (_internalPanel.getComponentCount() == 1) {
            if (!((_internalPanel.getComponent(0)) instanceof JScrollPane)
                    && !(_internalPanel.getComponent(0) instanceof LyJSplitterComponent)
                    && !(_internalPanel.getComponent(0) instanceof LyJNoScrollPanel)
                    && ((JScrollPane) _scrollingArea).getHorizontalScrollBarPolicy() != JScrollPane.HORIZONTAL_SCROLLBAR_NEVER) {
                // Detaching from the sub-root panel first keeps the internal panel from being in
                // two places at once.
                if (_subRootPanel.isAncestorOf(_internalPanel)) {
                    _subRootPanel.remove(_internalPanel);
                }
                if (!_scrollingArea.isAncestorOf(_internalPanel)) {
                    ((JScrollPane) _scrollingArea).setViewportView(_internalPanel);
                }
                if (!_subRootPanel.isAncestorOf(_scrollingArea)) {
                    _subRootPanel.add(_scrollingArea, BorderLayout.CENTER);
                }
            } else {
                if (_scrollingArea.isAncestorOf(_internalPanel)) {
                    _scrollingArea.remove(_internalPanel);
                }
                if (_subRootPanel.isAncestorOf(_scrollingArea)) {
                    _subRootPanel.remove(_scrollingArea);
                }
                if (!_subRootPanel.isAncestorOf(_internalPanel)) {
                    _subRootPanel.add(_internalPanel, BorderLayout.CENTER);
                }
            }
        }

        // Several children always go into the scroll pane, whatever its policy.
        if (_internalPanel.getComponentCount() > 1) {
            if (_subRootPanel.isAncestorOf(_internalPanel)) {
                _subRootPanel.remove(_internalPanel);
            }
            if (!_scrollingArea.isAncestorOf(_internalPanel)) {
                ((JScrollPane) _scrollingArea).setViewportView(_internalPanel);
            }
            if (!_subRootPanel.isAncestorOf(_scrollingArea)) {
                _subRootPanel.add(_scrollingArea, BorderLayout.CENTER);
            }
        }

    }

    /**
     * Adds a title Bar
     * 
     * @param titleBar
     *            : the title bar to add
     */
    public void addTitleBar(LyTitleBar titleBar) {
        // Without a title/tool panel the title bar is not shown and _titleBar stays null.
        if (_toolTitlePanel == null) {
            return;
        }
        _titleBar = ((LySwingComponent) titleBar.getInternalView())
                .getComponent();
        // The title bar takes a full row with zero insets.
        GridBagConstraints c = buildTitleBarConstraint(titleBar);
        _toolTitlePanel.add(_titleBar, c);
    }

    /**
     * Adds the toolbars to the active Area
     * 
     * @param toolbars
     *            : the toolbars of the area
     */
    public void addToolBars(Vector<LyToolBar> toolbars) {
        // Toolbars are placed only when the title/tool panel exists, even for side and bottom
        // toolbars.
        if (_toolTitlePanel == null) {
            return;
        }
        // An empty toolbar list leaves _toolBars null, so setWaiting skips toolbars.
        if (toolbars == null || toolbars.size() == 0) {
            _toolBars = null;
            return;
        }

        _toolBars = new Vector<Component>();
        JPanel toolbarsPanel;
        LyToolBar toolBar;
        Container subPanel = null;

        // Side and bottom toolbars go to the sub-root panel when the area has panels, otherwise to
        // the root panel, since only then is the sub-root panel shown.
        if (_area.getPanelCount() > 0) {
            subPanel = _subRootPanel;
        } else {
            subPanel = _rootPanel;
        }

        LyToolBar topRightToolBar = _area.getTopRightToolBar();
        boolean hasTopRight = topRightToolBar != null;
        toolBar = _area.getTopLeftToolBar();
        Image image =
                (Image) getEnvironment().getImage("LY_TOOLBAR_BACKGROUND_IMAGE",
                        null, false);

        // Inside a form field with a non-empty id, toolbar wrappers are plain transparent panels
        // instead of panels painting the toolbar background image.
        String fieldId = _area.getParentFormFieldId();
        // creates the panel and put it in the title/toolbar panel
        if (toolBar != null || hasTopRight) {
            // A separate full-row container is made only when a top-left or top-right toolbar
            // exists; the top toolbars share its row.
            if (fieldId != null && fieldId.length() != 0) {
                toolbarsPanel = new JPanel();
                toolbarsPanel.setOpaque(false);
            } else {
                toolbarsPanel = new LyJBackgroundPanel(image);

            }
            toolbarsPanel.setLayout(new GridBagLayout());
            GridBagConstraints c = buildActionConstraint(null);
            _toolTitlePanel.add(toolbarsPanel, c);
        } else {
            // The title/tool panel is a JPanel created in createRootPanel, so the cast holds.
            toolbarsPanel = (JPanel) _toolTitlePanel;
        }

        // top left toolbar
        if (toolBar != null) {
            LySwingComponent internal =
                    (LySwingComponent) toolBar.getInternalView();
            _toolBars.addElement(internal.getComponent());
            // The cell is built from the toolbar's horizontal alignment and requested constraint.
            GridBagConstraints c = buildActionConstraint(toolBar, !hasTopRight);
            toolbarsPanel.add(internal.getComponent(), c);
        }

        // top right toolbar
        toolBar = topRightToolBar;
        if (toolBar != null) {
            LySwingComponent internal =
                    (LySwingComponent) toolBar.getInternalView();
            _toolBars.addElement(internal.getComponent());
            GridBagConstraints c = buildActionConstraint(toolBar);
            // an empty toolbar takes no extra width
            if (toolBar.getComponentCount() == 0) {
                // Both top toolbars default to weightx 1; an empty top-right toolbar would
                // otherwise take half of any extra width.
                c.weightx = 0;
            }

            toolbarsPanel.add(internal.getComponent(), c);
        }

        // left toolbar
        toolBar = _area.getLeftToolBar();
        if (toolBar != null) {
            LySwingComponent internal =
                    (LySwingComponent) toolBar.getInternalView();
            _toolBars.addElement(internal.getComponent());

            // The left toolbar gets its own wrapper panel, so it can sit at the west side
            // independently of the top row.
            if (fieldId != null && fieldId.length() != 0) {
                toolbarsPanel = new JPanel();
                toolbarsPanel.setOpaque(false);
            } else {
                toolbarsPanel = new LyJBackgroundPanel(image);
            }
            toolbarsPanel.setLayout(new GridBagLayout());
            GridBagConstraints c = buildActionConstraint(null);
            // Non-EXPAND toolbars are anchored west and filled only horizontally rather than
            // stretched both ways.
            if (toolBar.getStyle() != LyToolBarBase.Style.EXPAND) {
                c.anchor = GridBagConstraints.WEST;
                c.fill = GridBagConstraints.HORIZONTAL;
            }

            // When the root panel is the internal panel the wrapper is added with a GridBag
            // constraint; otherwise the BorderLayout sub-panel takes it at WEST.
            if (_rootPanel == _internalPanel) {
                toolbarsPanel.add(internal.getComponent(), c);
                c = buildActionConstraint(toolBar);
                subPanel.add(toolbarsPanel, c);
            } else {
                toolbarsPanel.add(internal.getComponent(), c);
                subPanel.add(toolbarsPanel, BorderLayout.WEST);
            }
        }

        // right toolbar
        toolBar = _area.getRightToolBar();
        if (toolBar != null) {
            LySwingComponent internal =
                    (LySwingComponent) toolBar.getInternalView();
            // The right toolbar mirrors the left one and goes to the EAST side.
            _toolBars.addElement(internal.getComponent());

            if (fieldId != null && fieldId.length() != 0) {
                toolbarsPanel = new JPanel();
                toolbarsPanel.setOpaque(false);
            } else {
                toolbarsPanel = new LyJBackgroundPanel(image);
            }
            toolbarsPanel.setLayout(new GridBagLayout());
            GridBagConstraints c = buildActionConstraint(null);
            if (toolBar.getStyle() != LyToolBarBase.Style.EXPAND) {
                c.anchor = GridBagConstraints.WEST;
                c.fill = GridBagConstraints.HORIZONTAL;
            }
            if (_rootPanel == _internalPanel) {
                toolbarsPanel.add(internal.getComponent(), c);
                c = buildActionConstraint(toolBar);
                subPanel.add(toolbarsPanel, c);
            } else {
                toolbarsPanel.add(internal.getComponent(), c);
                subPanel.add(toolbarsPanel, BorderLayout.EAST);
            }

        }

        LyToolBar bottomLeftToolBar = _area.getBottomLeftToolBar();
        LyToolBar bottomRightToolBar = _area.getBottomRightToolBar();
        boolean hasBottomLeft = bottomLeftToolBar != null;
        boolean hasBottomRight = bottomRightToolBar != null;

        // Bottom toolbars and, if present, the commands share one grid row at the south of the
        // sub-panel; addCommands then skips the south panel so the commands are not placed twice.
        if (hasBottomLeft || hasBottomRight) {
            JPanel bottomPanel = new JPanel();

            // The bottom row takes the root panel's background, which holds the area color when
            // one is set.
            bottomPanel.setBackground(_rootPanel.getBackground());
            bottomPanel.setLayout(new GridBagLayout());

            if (hasBottomLeft) {
                toolBar = bottomLeftToolBar;
                GridBagConstraints c =
                        buildActionConstraint(toolBar, !hasBottomRight);
                // Forced to 1 after any requested constraint so the bottom-left toolbar absorbs
                // extra width and the bottom-right one sits at the end.
                c.weightx = 1.0;
                LySwingComponent internal =
                        (LySwingComponent) toolBar.getInternalView();
                _toolBars.addElement(internal.getComponent());
                bottomPanel.add(internal.getComponent(), c);
            }

            if (hasBottomRight) {
                toolBar = bottomRightToolBar;
                GridBagConstraints c = buildActionConstraint(toolBar);
                LySwingComponent internal =
                        (LySwingComponent) toolBar.getInternalView();
                _toolBars.addElement(internal.getComponent());
                bottomPanel.add(internal.getComponent(), c);
            }
            if (_area.getCommands() != null) {
                LyCommands commands = _area.getCommands();
                _commandBar =
                        ((LySwingComponent) commands.getInternalView())
                                .getComponent();

                // Commands default to the rest of the row with no weight and fill in both
                // directions.
                GridBagConstraints c = buildCommandConstraint(commands);
                bottomPanel.add(_commandBar, c);
            }
            subPanel.add(bottomPanel, BorderLayout.SOUTH);
        }
    }

    /**
     * Adds a tip to the active Area
     * 
     */
    public void addTip() {
        // Tips are shown only inside the title/tool panel.
        if (_toolTitlePanel == null) {
            return;
        }
        if (_area.getTip() != null) {
            Image image =
                    (Image) getEnvironment().getImage(
                            "LY_AREA_BACKGROUND_IMAGE", null, false);
            LyJBackgroundPanel panel = new LyJBackgroundPanel(image);

            panel.setLayout(new BorderLayout());
            // A separator is drawn above the tip only when the title or toolbars were added before
            // it, which setContent guarantees by calling addTip after them.
            int n = _toolTitlePanel.getComponentCount();
            panel.setBorder(null);
            if (n > 0) {
                Component separator =
                        new LyJSeparator(SwingConstants.HORIZONTAL, 1,
                                Color.darkGray);
                panel.add(separator, BorderLayout.NORTH);
            }
            Component tip = getTipComponent();
            panel.add(tip, BorderLayout.CENTER);
            // A separator below the tip is drawn only when panels follow underneath.
            if (_area.getPanelCount() > 0) {
                Component separator =
                        new LyJSeparator(SwingConstants.HORIZONTAL, 1,
                                Color.darkGray);
                panel.add(separator, BorderLayout.SOUTH);
            }
            // The tip row spans the full width and grows in both directions.
            GridBagConstraints c = new GridBagConstraints();

            c.gridwidth = GridBagConstraints.REMAINDER;
            c.weightx = 1;
            c.weighty = 1;
            c.insets = new Insets(0, 0, 0, 0);
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.BOTH;
            _toolTitlePanel.add(panel, c);
        }
    }

    protected Component getTipComponent() {
        // The translated tip is shown in a wrapped, read-only, transparent text area inside a
        // transparent panel with a 4-pixel padding.
        Font font = getFont("LY_TIP_FONT");
        Color color = getColor("LY_TIP_COLOR");

        String tip = _area.getTip();

        tip = translate(tip);

        JTextArea text = new JTextArea(tip);
        JPanel panel = new JPanel(new GridBagLayout());

        // A small minimum size lets the GridBag layout narrow the text area so lines wrap instead
        // of widening the layout.
        text.setMinimumSize(new Dimension(10, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        panel.setBackground(null);
        panel.setOpaque(false);

        GridBagConstraints c = new GridBagConstraints();

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1;
        c.weighty = 1;
        c.insets = new Insets(0, 0, 0, 0);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;

        panel.add(text, c);

        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setBackground(null);
        text.setOpaque(false);
        text.setFont(font);
        text.setForeground(color);
        text.setEditable(false);

        return panel;
    }

    public void addSelectBar(LySelectBar selectBar) {
        // The south panel is created on demand; with commands present it switches to a two-row
        // grid with the select bar above the commands.
        _selectBar =
                ((LySwingComponent) selectBar.getInternalView()).getComponent();
        if (_southPanel == null) {
            buildSouthPanel();
        }

        if (_area.getCommands() == null) {
            _southPanel.add(_selectBar);
        } else {
            LySwingComponent internal =
                    (LySwingComponent) (_area.getCommands()).getInternalView();
            _southPanel.setLayout(new GridLayout(2, 1)); // rows, cols
            _southPanel.add(_selectBar);
            _southPanel.add(internal.getComponent());
        }
    }

    public void addCommands(LyCommands commands) {
        // Commands go into the south panel only when no bottom toolbar exists, because addToolBars
        // then already placed them in the bottom row.
        _commandBar =
                ((LySwingComponent) commands.getInternalView()).getComponent();
        if (_southPanel == null) {
            buildSouthPanel();
        }
        if (_area.getBottomLeftToolBar() == null
                && _area.getBottomRightToolBar() == null) {
            if (_area.getSelectBar() == null) {
                _southPanel.add(_commandBar);
            } else {
                _southPanel.setLayout(new GridLayout(2, 1)); // rows, cols
                _southPanel.add(_selectBar);
                _southPanel.add(_commandBar);
            }
        }
    }

    protected void buildSouthPanel() {
        // Starts as a one-row grid at the root's south; setBorderPanel adds or removes a row for a
        // south border panel.
        _southPanel = new JPanel();
        _southPanel.setBackground(_rootPanel.getBackground());
        _southPanel.setLayout(new GridLayout(1, 1));
        _rootPanel.add(_southPanel, BorderLayout.SOUTH);
    }

    protected void setWaiting(Component c, boolean status) {
        // Null components are ignored; while waiting a component shows the wait cursor and is
        // disabled, and both are reverted when waiting ends.
        if (c != null) {
            if (status) {
                c.setCursor(LySwingViewManager.WAIT_CURSOR);
            } else {
                c.setCursor(LySwingViewManager.DEFAULT_CURSOR);
            }
            c.setEnabled(!status);
        }
    }

    public void addPanel(LyPanel panel, int index) {
        // After inserting, the parent view recomputes its default button and a dialog re-handles
        // focus; then the nearest ancestor able to reset its content is asked to lay out again.
        insertPanel(panel, index);
        LyView view = _area.getParentView();
        LySwingView swingView =
                view == null ? null : (LySwingView) view.getInternalView();
        if (swingView != null) {
            // Call "configureDefaultButton" of the SwingView to calculate
            // the default button :
            swingView.configureDefaultButton();
            if (swingView instanceof LySwingDialog) {
                ((LySwingDialog) swingView).handleFocus();
            }

        }

        LyComponent ancestor = _area.getParent();
        Object internal;

        // The walk stops at the first ancestor supporting reset unless it is a form field, in
        // which case it continues upward.
        while (ancestor != null) {

            internal = ancestor.getInternalView();
            if (internal instanceof LyResetContentInterface) {
                boolean resetContent = true;
                // Resizable frames keep their size and are not reset.
                if (internal instanceof LySwingFrame
                        && ((LySwingFrame) internal).isResizable()) {
                    resetContent = false;
                }
                // A non-resizable dialog is reset only without a positive fixed size: 400x0 is
                // reset, 400x300 is not.
                if (internal instanceof LySwingDialog
                        && !((LyDialog) ancestor).isResizable()) {
                    LyDialog dialog = (LyDialog) ancestor;
                    resetContent =
                            dialog.getHeight() <= 0 || dialog.getWidth() <= 0;
                }
                if (resetContent) {
                    ((LyResetContentInterface) internal).resetContent();
                }
                if (!(internal instanceof LySwingFormField)) {
                    break;
                }
            }
            ancestor = ancestor.getParent();
        }
    }

    public void insertPanel(LyPanel panel, int index) {
        // Adds a panel at run time: positions are recomputed, the panel joins the MigLayout, and
        // scroll placement is re-evaluated.
        LySwingComponent comPanel = (LySwingComponent) panel.getInternalView();
        Component comp = comPanel.getComponent();

        // When the client panels are scrollable, the scroll pane is made the sub-root center
        // before the panel is added.
        if (isClientPanelScrollable()) {
            _subRootPanel.add(_scrollingArea, BorderLayout.CENTER);
        }

        // Positions must be recomputed first since getLayoutInfo reads them.
        _area.computePanelsPositions();
        _internalPanel.add(comp, getLayoutInfo(panel));

        // Add scrolling panel or not
        checkScrollPane();
        if (comPanel instanceof LyEventTransmitter) {
            // Add its action listener
            LyActionTransmitter actionT =
                    ((LyEventTransmitter) comPanel).getActionTransmitter();

            // The new panel's actions then reach actionPerformed like those of the initial panels.
            actionT.addActionListener(this);
        }
        ((JComponent) _internalPanel).repaint();
        ((JComponent) _internalPanel).revalidate();
    }

    public void removePanel(LyPanel panel) {
        // A panel without an internal view was never placed, so there is nothing to remove.
        LySwingComponent comPanel = (LySwingComponent) panel.getInternalView();
        if (comPanel == null) {
            return;
        }
        Component comp = comPanel.getComponent();

        _internalPanel.remove(comp);
        // The panel model is reset after its component leaves the layout.
        panel.reset();
        // Scroll placement is re-evaluated only when the last child is gone.
        if (_internalPanel.getComponentCount() == 0) {
            checkScrollPane();
        }
        if (comPanel instanceof LyEventTransmitter) {
            // Remove its action listener
            LyActionTransmitter actionT =
                    ((LyEventTransmitter) comPanel).getActionTransmitter();

            // Removing the listener stops events from a detached panel from reaching this area.
            actionT.removeActionListener(this);
        }
    }

    public void setScrollingEnabled(boolean enabled) {
        // Moves the internal panel between the sub-root panel and the scroll pane viewport; adding
        // without a constraint places it at the BorderLayout center.
        if (enabled) {
            if (!_scrollingArea.isAncestorOf(_internalPanel)) {
                _subRootPanel.remove(_internalPanel);
                ((JScrollPane) _scrollingArea).setViewportView(_internalPanel);
                _subRootPanel.add(_scrollingArea);
            }
        } else {
            if (_scrollingArea.isAncestorOf(_internalPanel)) {
                _scrollingArea.remove(_internalPanel);
                _subRootPanel.remove(_scrollingArea);
                _subRootPanel.add(_internalPanel);
            }
        }
    }

    /** Set if the components are waiting for messages */
    public void setWaiting(boolean status) {
        // Uses the area's lock, or this object when the area is gone, so waiting updates and
        // free() do not interleave.
        Object lock = _area == null ? this : _area.getLock();
        synchronized (lock) {

            // Set the waiting state for each views
            setWaiting(_rootPanel, status);
            setWaiting(_titleBar, status);
            // Every toolbar component is switched as well; the null checks let areas without
            // toolbars pass.
            if (_toolBars != null && _toolBars.size() > 0) {
                for (int i = 0; i < _toolBars.size(); i++) {
                    setWaiting(_toolBars.elementAt(i), status);
                }
            }
            setWaiting(_selectBar, status);
            setWaiting(_commandBar, status);
        }
    }

    /**
     * @see leon.view.win.swing.LySwingComponent#getComponent()
     */
    @Override
    public Component getComponent() {
        // The bare internal panel is exposed only for a non-scrolling area with more than one
        // panel and no title, tip, toolbar, select bar or commands; e.g. three panels and nothing
        // else return the internal panel.
        if (_area.getScrolling() == LyAreaBase.Scrolling.NO
                && _area.getPanelCount() > 1 && _area.getTitleBar() == null
                && _area.getTip() == null && _area.getToolBarCount() == 0
                && _area.getSelectBar() == null && _area.getCommands() == null) {
            // Only panels in the area
            return _internalPanel;

        } else {
            return _rootPanel;

        }

    }

    /**
     * Builds the constraints for the toolbar
     */
    public GridBagConstraints buildActionConstraint(LyToolBar actions) {
        // Delegates with the remainder flag set to true.
        return buildActionConstraint(actions, true);
    }

    /**
     * Builds the constraints for the toolbar
     */
    public GridBagConstraints buildActionConstraint(LyToolBar actions,
            boolean remainder) {
        // A null toolbar yields a full-row cell growing in both directions, used for wrapper
        // panels. A toolbar gets one cell with weightx 1 and weighty 0, anchored west for LEFT and
        // east otherwise, filled horizontally. The toolbar's requested constraint may then
        // override this.
        GridBagConstraints c = new GridBagConstraints();

        if (actions == null) {
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.weightx = 1;
            c.weighty = 1;
            c.insets = new Insets(0, 0, 0, 0);
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.BOTH;

            return c;
        }

        if (actions.getFill() == LyToolBarBase.Fill.VERTICAL) {
            c.gridwidth = 1;
            c.gridheight = 1;
        } else {
            c.gridwidth = 1;
            c.gridheight = 1;
        }

        c.weightx = 1;
        c.weighty = 0;
        if (actions.getHAlign() == LyToolBarBase.HAlign.LEFT) {
            c.anchor = GridBagConstraints.WEST;
        } else {
            c.anchor = GridBagConstraints.EAST;
        }
        c.fill = GridBagConstraints.HORIZONTAL;

        LyConstraint requestedConstraint = null;

        requestedConstraint = actions.getConstraint();

        c = LySwingConstraint.buildConstraint(actions, requestedConstraint, c);

        return c;
    }

    /**
     * Builds the constraints for the title bar
     */
    public GridBagConstraints buildTitleBarConstraint(LyTitleBar titleBar) {
        // Starts from the default full-row constraint and removes all insets.
        GridBagConstraints c = buildDefaultConstraint(titleBar);

        c.insets = new Insets(0, 0, 0, 0);

        return c;
    }

    /**
     * Builds the constraints for the selectBar
     */
    public GridBagConstraints buildSelectBarConstraint(LySelectBar selectBar) {
        // Returns null without a select bar; otherwise a full-row cell with no weight that the
        // bar's requested constraint can override.
        if (selectBar == null) {
            return null;
        }
        GridBagConstraints c = new GridBagConstraints();

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;

        LyConstraint requestedConstraint = null;

        requestedConstraint = selectBar.getConstraint();

        c =
                LySwingConstraint.buildConstraint(selectBar, requestedConstraint,
                        c);

        return c;
    }

    /**
     * Builds the constraints for the commands
     */
    public GridBagConstraints buildCommandConstraint(LyCommands commands) {
        // Returns null without commands; otherwise a full-row cell with no weight that the
        // commands' requested constraint can override.
        if (commands == null) {
            return null;
        }
        GridBagConstraints c = new GridBagConstraints();

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;

        LyConstraint requestedConstraint = null;

        requestedConstraint = commands.getConstraint();
        c = LySwingConstraint.buildConstraint(commands, requestedConstraint, c);

        return c;
    }

    /**
     * builds simple default constraints depending on the type of the component
     * in the area (panel, title, toolbar, ...). The default constraints are
     * built for a panel.
     */
    public GridBagConstraints buildDefaultConstraint(LyComponent comp) {
        // The component is not consulted; every caller gets a full-row cell with horizontal weight
        // 1, no vertical weight, anchored north-west and filled both ways.
        GridBagConstraints c = new GridBagConstraints();

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;

        return c;
    }

    /**
     * builds specific constraints depending on the type of the component in the
     * area (panel, title, toolbar, ...), with a possible overriding by a
     * setConstraint() method in some views.
     */
    public GridBagConstraints buildConstraint(LyComponent comp,
            LyConstraint requestedConstraint) {

        // Default constraint first, then the requested constraint applied on top of it.
        GridBagConstraints c = buildDefaultConstraint(comp);

        c =
                LySwingConstraint.buildConstraint(comp, requestedConstraint, c);

        return c;
    }

    /**
     * Sends the action as a demand to the controller, then transmits the event
     * to the listeners.
     */
    @Override
    public void actionPerformed(LyActionEvent event) {

        // Events arriving after free() are dropped.
        if (_area == null) {
            return;
        }
        // Only with a controller is a demand built, given the area's parameter values, processed
        // and the event consumed; without one the event is only forwarded.
        if (_area.getController() != null) {
            LyDemand demand = buildActionDemand(event);

            demand.setParameterValues(new LySwingParameterValues(_area));
            this.processDemand(demand);
            event.consume();
        }

        // If the event is transmitted, then indicate to the
        // view that an Action has been performed.
        if (_actionTransmitter != null) {
            // Forwarding happens in both cases, so outer listeners see the event even after the
            // demand was sent.
            _actionTransmitter.processActionEvent(event);
        }
    }

    /**
     * Free memory - internal method NOTE: this method nullifies all pointers
     */
    @Override
    public void free() {
        // The lock is read before _area is cleared, so it matches the lock used by setWaiting.
        Object lock = _area == null ? this : _area.getLock();
        synchronized (lock) {

            // Drops the references to the main containers, the area, the toolbars and the command
            // bar before the inherited cleanup.
            _rootPanel = null;
            _scrollingArea = null;
            _internalPanel = null;
            _area = null;
            _toolBars = null;
            _commandBar = null;
            super.free();
        }
    }

    /**
     * A refresh duration has no effect on this area view.
     */
    public void setRefresh(int duration) {
    }

    /**
     * The open state is read from the area model, so the model must already hold the wanted state;
     * requires the internal panel to be a LyJBorderPanel.
     */
    public void setOpen(boolean open) {
        ((LyJBorderPanel) _internalPanel).setOpen(_area.isOpen());
    }

    /**
     * Sets the panel at a border of the area, or removes it when the panel is
     * null
     * 
     * @param position
     *            : the border position (0 north, 1 south, 2 east, 3 west)
     */
    public void setBorderPanel(LyPanel panel, short position) {
        // A null panel removes the panel at the position, and a non-null one replaces it: north
        // goes to the title/tool panel or the root north, south to a new grid row, east and west
        // to the root sides.
        Component compPanel;

        if (panel == null) {

            // Nothing was ever placed at any position, so there is nothing to remove.
            if (_borderPanels == null) {
                return;
            }
            // Check if the possible counterpart already exists
            LySwingPanel borderPanel = _borderPanels[position];

            if (borderPanel == null) {
                return;
            }
            // A previous panel exists to be removed
            compPanel = borderPanel.getComponent();

            // Remove the previous border
            if (position == 0) { // NORTH
                if (_toolTitlePanel != null) {
                    _toolTitlePanel.remove(compPanel);
                } else {
                    _rootPanel.remove(compPanel);
                }
            } else if (position == 1) { // SOUTH
                // One row is dropped from the south grid before removal, undoing the row reserved
                // when the panel was added; e.g. 2 rows become 1.
                GridLayout layout = (GridLayout) _southPanel.getLayout();
                layout.setRows(layout.getRows() - 1);
                _southPanel.remove(compPanel);
            } else if (position == 3) { // WEST
                _rootPanel.remove(compPanel);
            } else if (position == 2) { // EAST
                _rootPanel.remove(compPanel);
            }

            // Remove the action listener
            LyActionTransmitter actiontransmitter =
                    borderPanel.getActionTransmitter();
            // The removed panel no longer reports actions to this area.
            actiontransmitter.removeActionListener(this);

            _borderPanels[position] = null;

        } else {

            LySwingPanel borderPanel = null;

            // Slots are allocated at the first addition; a replacement first removes the old panel
            // through the null branch.
            if (_borderPanels == null) {
                _borderPanels = new LySwingPanel[4];
            } else {
                // A panel exists : remove it (if any)
                borderPanel = _borderPanels[position];
                if (borderPanel != null) {
                    // Remove the previous border panel
                    setBorderPanel(null, position);
                }
            }

            borderPanel = (LySwingPanel) panel.getInternalView();
            _borderPanels[position] = borderPanel;

            // Adding a south panel reuses the single row of a freshly built south panel, or grows
            // an existing grid by one row.
            compPanel = (Container) borderPanel.getComponent();

            if (position == 0) // NORTH
            {
                // Add the new border
                GridBagConstraints c = buildBorderPanelConstraint(panel);

                if (_toolTitlePanel != null) {
                    _toolTitlePanel.add(compPanel, c);
                } else {
                    _rootPanel.add(compPanel, BorderLayout.NORTH);
                }
            } else if (position == 1) // SOUTH
            {
                // If no Southpanel, then create one and reserve it one row
                if (_southPanel == null) {
                    buildSouthPanel();
                } else {
                    GridLayout layout = (GridLayout) _southPanel.getLayout();
                    layout.setRows(layout.getRows() + 1);
                }
                _southPanel.add(compPanel);
            } else if (position == 3) // WEST
            {
                _rootPanel.add(compPanel, BorderLayout.WEST);
            } else if (position == 2) // EAST
            {
                _rootPanel.add(compPanel, BorderLayout.EAST);
            }

            // Add the action listener
            LyActionTransmitter actiontransmitter =
                    borderPanel.getActionTransmitter();
            // The border panel's actions are routed to actionPerformed like other children.
            actiontransmitter.addActionListener(this);
        }

        ((JComponent) _internalPanel).repaint();

        ((JComponent) _internalPanel).revalidate();

    }

    /**
     * Builds the constraints for the borderPanels
     */
    protected GridBagConstraints buildBorderPanelConstraint(LyPanel panel) {
        // Returns null without a panel; otherwise a full-row cell with no weight, filled both
        // ways. The panel must implement LyGetConstraintInterface for the cast below.
        if (panel == null) {
            return null;
        }
        GridBagConstraints c = new GridBagConstraints();

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.fill = GridBagConstraints.BOTH;

        LyConstraint requestedConstraint =
                ((LyGetConstraintInterface) panel).getConstraint();

        c =
                LySwingConstraint.buildConstraint(panel, requestedConstraint, c);

        return c;
    }

    /**
     * Sets the visibility
     * 
     * @param visible
     *            : if true the component will be visible
     */
    public void setVisible(boolean visible) {
        // LySwingTab sets the visibility of its components.
        if (!(_area.getParent() instanceof LyTab)) {
            // Toggles whichever component getComponent exposes, the root panel or the bare
            // internal panel.
            Component root = getComponent();
            root.setVisible(visible);
        }
    }

    /*
     * This class will not set any redirection URL : it will rather be obtained
     * on the calculated View covering the Area
     */
    public void setRedirect(String url) {
    }

    /*
     * This class will not set any LayoutInfo information : it will rather be
     * obtained on the calculated View covering the Area
     */
    public void setLayoutInfo(String info) {
    }

}
