/*
 * Builds and keeps up the SWT widget tree that shows one area model: a root composite, an optional
 * strip for the title, tool bars and tip, and a three-column center grid. That grid has north,
 * left, right and south slots around a scrolled or plain internal panel holding the area's panels.
 * The constructor calls initialize to create the composites and then setContent to fill them, in
 * that order, and insertPanel turns each panel's constraint into SWT layout data. Action events
 * from child views pass through actionPerformed, which builds demands for the area's controller.
 * Most methods synchronize on one static lock shared by every instance, and Java monitors are
 * reentrant, so these methods can call each other while holding it.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyClosableComposite;

import java.util.Hashtable;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyDialog;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyPanel;
import leon.view.LySelectBar;
import leon.view.LySplitter;
import leon.view.LyTab;
import leon.view.LyTitleBar;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyView;
import leon.view.LyViewComponent;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyDemand;
import leon.view.event.LyEventTransmitter;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.graphic.LyGraphicalArea;
import leon.view.setinterface.LyResetContentInterface;
import leon.view.setinterface.LySetBorderPanelInterface;
import leon.view.setinterface.LySetFocusInterface;
import leon.view.setinterface.LySetVisibleInterface;
import leon.view.setinterface.LySetWaitingInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

/**
 * This class implements the view able to contain several components with
 * different layouts. It also displays title, toolbar... It is based on a
 * composite organised around a GridLayout.
 */
public class LySwtArea extends LySwtContainer implements LyGraphicalArea,
		LySetWaitingInterface, LySetFocusInterface,
		LySetBorderPanelInterface, LySetVisibleInterface {

	public static final String __VERSION = "$Id: LySwtArea.java 40729 2012-09-10 11:41:24Z jdoe $";

	/** The area to display. */
	protected LyArea _area;

	/**
	 * This lock ensures thread safety of Area methods.
	 */
	public static final Object LOCK_AREA = new Object(); // TODO Static on SWT
															// implies that only
															// one SWT graphical
															// server can be
															// used

	/** The root panel. */
	protected Composite _rootPanel;

	/** The _scrolling area. */
	protected ScrolledComposite _scrollingArea;

	/** The internal panel. */
	protected Composite _internalPanel;

	/** The tool title panel. */
	protected Composite _toolTitlePanel;

	/** The left tool panel. */
	protected Composite _leftToolPanel;

	/** The right tool panel. */
	protected Composite _rightToolPanel;

	/** The north panel. */
	protected Composite _northPanel;

	/** The south panel. */
	protected Composite _southPanel;

	/** The panels. */
	protected LySwtPanel _borderPanels[];

	/** The title bar. */
	protected Control _titleBar;

	/** The select bar. */
	protected Control _selectBar;

	/** The command bar. */
	protected Control _commandBar;

	/** The tool bars. */
	protected Vector<Control> _toolBars;

	/** The cursor to set screen waiting. */
	protected Cursor _waitingCursor;

	/** The cursor to set hand (used for closable areas) */
	protected Cursor _handCursor;

	/** The layout as computed or built */
	protected Layout _layout;

	/** After the setContent() was finished, it is set to true */
	protected boolean _initialized;

	/** If this variable is true, the Grid layout behaviour is changed */
	private boolean _graphicalBuilderMode;

	/**
	 * Constructor.
	 * 
	 * @param area
	 *            the area to display
	 * @param parent
	 *            the parent view.
	 */
	public LySwtArea(LyArea area, Composite parent) {
		super(area,parent);
		_area = area;
		// The builder flag is read once here, before initialize runs, because createInternalPanel
		// and insertPanel use it to choose between LySwtGridLayout/LySwtGridData and the plain SWT
		// grid classes. A null area leaves the flag off.
		if (_area != null) {
			_graphicalBuilderMode = _area.getEnvironment().testEnv(
					"_LY_GRAPHICAL_BUILDER");
		} else {
			_graphicalBuilderMode = false;
		}
		// The flag stays false while setContent runs, so each insertPanel call skips its own
		// relayout and setContent lays everything out once at the end. After construction, each
		// added panel triggers its own layout pass.
		_initialized = false;
		initialize(parent);
		setContent();
		_initialized = true;

	}

	/**
	 * To transform an action event to an action demand
	 * 
	 * @param actionEvent
	 *            the Action Event to convert
	 * @return the action Demand
	 */
	public static LyDemand buildActionDemand(LyActionEvent actionEvent) {
		// Copies the event's type, source id, value and additional value into a new demand, then
		// the indices and the sub index, so a controller gets the same data without the SWT event
		// object.
		LyActionDemand tmpDemand = new LyActionDemand(actionEvent.getType(), actionEvent
				.getSourceId());
		tmpDemand.setValue(actionEvent.getValue());
		tmpDemand.setAdditionalValue(actionEvent.getAdditionalValue());
		int index = 0;
		// Reads getIndex(0), getIndex(1) and so on until the first negative value. For example, if
		// the event returns 2, 5 and then -1, the demand gets addIndex(2) and addIndex(5). Any
		// index after the first negative one is never read.
		for (int i = 0; index >= 0; i++) {
			index = actionEvent.getIndex(i);
			if (index >= 0) {
				tmpDemand.addIndex(index);
			}
		}
		tmpDemand.setSubIndex(actionEvent.getSubIndex());
		return tmpDemand;
	}

	/**
	 * Initialize the composite (create the widget).
	 * 
	 * @param parent
	 *            the parent view.
	 */
	public void initialize(Composite parent) {
		// Creates the composites only. Panels, bars and border panels are added later by
		// setContent, which relies on the fields set here (_toolTitlePanel, the four side panels
		// and _internalPanel).
		synchronized (LOCK_AREA) {
			// A negative border width is treated as 0. The value becomes the margin of whichever
			// composite ends up as the root.
			int borderWidth = _area.getBorderWidth();
			if (borderWidth < 0)
				borderWidth = 0;
			// Simple case: no border, title, tool bar, tip, select bar or commands, exactly one
			// panel, and not a flow layout. The root is then just the scrolled composite or the
			// internal panel. The title and side composites stay null, and no north, south, left
			// or right slot exists.
			if ((borderWidth == 0 && _area.getTitleBar() == null
					&& _area.getToolBarCount() == 0 && _area.getTip() == null
					&& _area.getSelectBar() == null
					&& _area.getCommands() == null && _area.getPanelCount() == 1 && _area
					.getLayout() != LyAreaBase.Layout.FLOW)) {
				// When createScrollingArea declines (it returns null), the internal panel is
				// created straight under the parent and becomes the root. Otherwise it becomes the
				// scrolled composite's content, and the scrolled composite becomes the root.
				_scrollingArea = createScrollingArea(parent);
				if (_scrollingArea == null) {
					_internalPanel = createInternalPanel(parent);
					_rootPanel = _internalPanel;
				} else {
					_internalPanel = createInternalPanel(_scrollingArea);
					_scrollingArea.setContent(_internalPanel);
					_rootPanel = _scrollingArea;
				}

				setBackgrounds();
				return;
			}

			boolean hasTopLeftToolBar = _area.getTopLeftToolBar() != null;
			boolean hasTopRightToolBar = _area.getTopRightToolBar() != null;

			// When the parent area uses FILL or CARD, its FillLayout ignores layout data. When the
			// parent uses FLOW, insertPanel in the parent assigns the data itself. So GridData is
			// set on this area's top composites only when the parent lays children out as a grid.
			boolean isParentAreaGrid = true;
			if (_area.getParent() instanceof LyArea
					&& (_area.getParentArea().getLayout() == LyAreaBase.Layout.FILL
							|| _area.getParentArea().getLayout() == LyAreaBase.Layout.FLOW || _area
							.getParentArea().getLayout() == LyAreaBase.Layout.CARD)) {
				isParentAreaGrid = false;
			}

			// An extra single-column wrapper becomes the root only when something must be stacked
			// above or below the center grid. Its margins carry the border width, so the center
			// panel then gets zero margins.
			if (_area.getTitleBar() != null || hasTopLeftToolBar
					|| hasTopRightToolBar || _area.getTip() != null
					|| _area.getSelectBar() != null
					|| _area.getCommands() != null) {
				_rootPanel = new Composite(parent, SWT.NONE);
				GridLayout layout = new GridLayout();
				layout.horizontalSpacing = 0;
				layout.verticalSpacing = 0;
				layout.marginWidth = borderWidth;
				layout.marginHeight = borderWidth;
				_rootPanel.setLayout(layout);
				if (isParentAreaGrid) {
					GridData data = new GridData();
					data.horizontalAlignment = GridData.FILL;
					data.verticalAlignment = GridData.BEGINNING;
					data.grabExcessHorizontalSpace = true;
					_rootPanel.setLayoutData(data);
				}

				// The title/tool strip exists only for a title, top tool bars or a tip.
				// addTitleBar, addToolBars and createTip all put their widgets into it. It is
				// created before the center panel so that it sits above it in the wrapper's single
				// column.
				if (_area.getTitleBar() != null || hasTopLeftToolBar
						|| hasTopRightToolBar || _area.getTip() != null) {
					Image bgImage = (Image) getEnvironment().getImage(
							"LY_AREA_BACKGROUND_IMAGE", null, false);
					_toolTitlePanel = new Composite(_rootPanel, SWT.NONE);
					// Only a top-level area (one with no parent area) paints the area background
					// image on this strip. Nested areas leave it to the background their parent
					// already passes down.
					if (_area.getParentArea() == null)
						_toolTitlePanel.setBackgroundImage(bgImage);
					layout = new GridLayout();
					layout.horizontalSpacing = 0;
					layout.verticalSpacing = 0;
					layout.marginWidth = 0;
					layout.marginHeight = 0;
					_toolTitlePanel.setLayout(layout);
					GridData data = new GridData();
					data.horizontalAlignment = GridData.FILL;
					data.verticalAlignment = GridData.BEGINNING;
					data.grabExcessHorizontalSpace = true;
					_toolTitlePanel.setLayoutData(data);
				}
			}

			// Without a wrapper, the center panel is created directly under the given parent and
			// becomes the root. Its computeSize goes through computeAreaSize, so empty areas and
			// constraint minimums change the preferred size the parent sees.
			Composite centerParent = _rootPanel != null ? _rootPanel : parent;
			Composite centerPanel = new Composite(centerParent, SWT.NONE) { // Beware,
																				// do
																				// not
																				// delete
																				// this
																				// statement,
																				// it
																				// changes
																				// the
																				// grid
																				// size
																				// computation
				public Point computeSize(int wHint, int hHint, boolean changed) {
					return computeAreaSize(
							super.computeSize(wHint, hHint, changed), wHint,
							hHint, changed);
				}
			};
			if (_rootPanel == null) {
				_rootPanel = centerPanel;
			}
			GridLayout layout = new GridLayout();
			layout.horizontalSpacing = 0;
			layout.verticalSpacing = 0;
			// The border width is applied only once: on the wrapper when there is one, and
			// otherwise on the center panel.
			layout.marginWidth = _rootPanel == centerPanel ? borderWidth : 0;
			layout.marginHeight = _rootPanel == centerPanel ? borderWidth : 0;
			// GridLayout places children in creation order, so the fixed sequence north, left,
			// center cell, right, south gives a 3x3 arrangement. North and south each span all
			// three columns. Reordering the creation calls below would move the slots.
			layout.numColumns = 3;
			centerPanel.setLayout(layout);
			if (isParentAreaGrid) {
				GridData data = new GridData();
				data.horizontalAlignment = GridData.FILL;
				data.verticalAlignment = GridData.FILL;
				data.grabExcessHorizontalSpace = true;
				data.grabExcessVerticalSpace = true;
				data.minimumWidth = 0;
				data.minimumHeight = 0;
				centerPanel.setLayoutData(data);
			}

			// An empty slot composite reports 0x0, so an unused north, left, right or south slot
			// takes no room in the grid. Once setBorderPanel or addToolBars puts a child in it,
			// the normal size is used.
			_northPanel = new Composite(centerPanel, SWT.NONE) { // Beware, do
																			// not
																			// delete
																			// this
																			// statement,
																			// it
																			// changes
																			// the
																			// grid
																			// size
																			// computation
				public Point computeSize(int wHint, int hHint, boolean changed) {
					Control[] children = getChildren();
					if (children == null || children.length == 0) {
						return new Point(0, 0);
					}
					return super.computeSize(wHint, hHint, changed);
				}
			};
			layout = new GridLayout();
			layout.horizontalSpacing = 0;
			layout.verticalSpacing = 0;
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			_northPanel.setLayout(layout);
			// The north slot spans the three columns and stretches horizontally only. Its height
			// follows its content.
			GridData data = new GridData();
			data.horizontalSpan = 3;
			data.horizontalAlignment = GridData.FILL;
			data.grabExcessHorizontalSpace = true;
			_northPanel.setLayoutData(data);

			_leftToolPanel = new Composite(centerPanel, SWT.NONE) { // Beware, do
																			// not
																			// delete
																			// this
																			// statement,
																			// it
																			// changes
																			// the
																			// grid
																			// size
																			// computation
				public Point computeSize(int wHint, int hHint, boolean changed) {
					Control[] children = getChildren();
					if (children == null || children.length == 0) {
						return new Point(0, 0);
					}
					return super.computeSize(wHint, hHint, changed);
				}
			};
			layout = new GridLayout();
			layout.horizontalSpacing = 0;
			layout.verticalSpacing = 0;
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			_leftToolPanel.setLayout(layout);
			// The left and right slots stretch vertically to the height of the center row. Their
			// width comes from their content.
			data = new GridData();
			data.verticalAlignment = GridData.FILL;
			data.grabExcessVerticalSpace = true;
			_leftToolPanel.setLayoutData(data);

			// The center cell is either a scrolled composite wrapping the internal panel or the
			// internal panel itself. It takes the middle column, between the left and right slots.
			_scrollingArea = createScrollingArea(centerPanel);
			if (_scrollingArea == null) {
				_internalPanel = createInternalPanel(centerPanel);
			} else {
				_internalPanel = createInternalPanel(_scrollingArea);
				_scrollingArea.setContent(_internalPanel);
			}

			_rightToolPanel = new Composite(centerPanel, SWT.NONE) { // Beware,
																			// do
																			// not
																			// delete
																			// this
																			// statement,
																			// it
																			// changes
																			// the
																			// grid
																			// size
																			// computation
				public Point computeSize(int wHint, int hHint, boolean changed) {
					Control[] children = getChildren();
					if (children == null || children.length == 0) {
						return new Point(0, 0);
					}
					return super.computeSize(wHint, hHint, changed);
				}
			};
			layout = new GridLayout();
			layout.horizontalSpacing = 0;
			layout.verticalSpacing = 0;
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			_rightToolPanel.setLayout(layout);
			data = new GridData();
			data.verticalAlignment = GridData.FILL;
			data.grabExcessVerticalSpace = true;
			_rightToolPanel.setLayoutData(data);

			// The south slot mirrors the north one. It spans all three columns below the center
			// row.
			_southPanel = new Composite(centerPanel, SWT.NONE) { // Beware, do
																			// not
																			// delete
																			// this
																			// statement,
																			// it
																			// changes
																			// the
																			// grid
																			// size
																			// computation
				public Point computeSize(int wHint, int hHint, boolean changed) {
					Control[] children = getChildren();
					if (children == null || children.length == 0) {
						return new Point(0, 0);
					}
					return super.computeSize(wHint, hHint, changed);
				}
			};
			layout = new GridLayout();
			layout.horizontalSpacing = 0;
			layout.verticalSpacing = 0;
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			_southPanel.setLayout(layout);
			data = new GridData();
			data.horizontalSpan = 3;
			data.horizontalAlignment = GridData.FILL;
			data.grabExcessHorizontalSpace = true;
			_southPanel.setLayoutData(data);

			// The center cell grabs all extra space in both directions. For a flow layout, the
			// horizontal alignment is switched so the panels can be centered or pushed right
			// instead of being stretched.
			data = new GridData();
			data.horizontalAlignment = GridData.FILL;
			data.verticalAlignment = GridData.FILL;
			data.grabExcessHorizontalSpace = true;
			data.grabExcessVerticalSpace = true;
			if (_area.getLayout() == LyAreaBase.Layout.FLOW) {
				String layoutInfo = _area.getLayoutInfo();
				if (layoutInfo == null) {
					layoutInfo = "";
				}
				// The layout info is checked by substring match. "CENTER" wins when both words are
				// present, and a null info counts as empty, so the default FILL is kept.
				if (layoutInfo.indexOf("CENTER") >= 0) {
					data.horizontalAlignment = GridData.CENTER;
				} else if (layoutInfo.indexOf("RIGHT") >= 0) {
					data.horizontalAlignment = GridData.END;
				}
			}

			// The layout data goes on whichever composite is the direct grid child of the center
			// panel: the scrolled composite when present, otherwise the internal panel.
			if (_scrollingArea != null) {
				_scrollingArea.setLayoutData(data);
			} else if (_internalPanel != null) {
				_internalPanel.setLayoutData(data);
			}

			setBackgrounds();
		}
	}

	/**
	 * Adjust the computed size of the area: default size for empty areas and
	 * minimum size from the area constraint.
	 * 
	 * @param size
	 * @param wHint
	 * @param hHint
	 * @param changed
	 * @return the adjusted size
	 */
	public Point computeAreaSize(Point size, int wHint, int hHint,
			boolean changed) {
		Point result;
		// An area with no panels ignores the measured size. In graphical builder mode it gets the
		// view manager's placeholder size, larger constants for a top-level area and others for a
		// nested one. Outside builder mode it gets 0x0, so it takes no space.
		if (_area.getPanelCount() == 0) {
			// The environment is queried again on every size computation here, not read from the
			// cached _graphicalBuilderMode flag.
			if (_area.getEnvironment().testEnv(
					"_LY_GRAPHICAL_BUILDER")) {
				if (_area.getParentArea() == null) {
					result = new Point(LyViewManager.EMPTY_TOP_AREA_WIDTH,
							LyViewManager.EMPTY_TOP_AREA_HEIGHT);
				} else {
					result = new Point(LyViewManager.EMPTY_AREA_WIDTH,
							LyViewManager.EMPTY_AREA_HEIGHT);
				}
			} else {
				result = new Point(0, 0);
			}
		} else {
			result = size;
		}
		// The constraint's column and row counts act as lower bounds on the width and height in
		// the same units as the size. For example, size (40, 10) with nCols 120 and nRows 0
		// becomes (120, 10). The Point given by the caller is changed in place and returned.
		LyConstraint constr = _area.getConstraint();
		if (constr != null) {
			if (constr.getNCols() > 0 && result.x < constr.getNCols()) {
				result.x = constr.getNCols();
			}
			if (constr.getNRows() > 0 && result.y < constr.getNRows()) {
				result.y = constr.getNRows();
			}
		}
		return result;
	}

	/**
	 * Set background to area, internal panel, tool panels.
	 */
	protected void setBackgrounds() {
		// Works out which background image each composite shows. The area image is the default,
		// the tool bar image is used for the side slots, and the parent area's image is fetched
		// for comparison.
		Image bgImage = (Image) getEnvironment().getImage(
				"LY_AREA_BACKGROUND_IMAGE", null, false);
		Image toolbarImage = (Image) getEnvironment().getImage(
				"LY_TOOLBAR_BACKGROUND_IMAGE", null, false);
		LyArea parentArea = _area.getParentArea();
		Image parentBgImage = parentArea == null ? null
				: (Image) parentArea.getEnvironment().getImage(
						"LY_AREA_BACKGROUND_IMAGE", null, false);
		String fieldId = _area.getParentFormFieldId();
		// An area without panels shows the tool bar background instead of the area background.
		if (_area.getPanelCount() == 0) {
			bgImage = (Image) getEnvironment().getImage(
					"LY_TOOLBAR_BACKGROUND_IMAGE", null, false);
		}
		// If parent is a LyTab or a LySplitter the image must be kept.
		if (!(_area.getParent() instanceof LyTab)
				&& !(_area.getParent() instanceof LySplitter)) {
			boolean isSameBgAsParent = false;
			// A border panel of its parent area always keeps its image, even when it matches the
			// parent's image or the area has no parent.
			boolean isBorderPanel = _area.getParent() instanceof LyArea
					&& ((LyArea) _area.getParent()).isBorderPanel(_area);
			// If the comparison is interrupted, the images count as different, so the image is
			// kept.
			try {
				isSameBgAsParent = getViewManager().isSameImage(bgImage,
						parentBgImage);
			} catch (InterruptedException e) {
			}
			// Drawing the same image again inside a parent that already shows it is avoided, and a
			// parentless area shows no image on its internal panel.
			if (!isBorderPanel && (isSameBgAsParent || _area.getParent() == null)) {
				bgImage = null;
			}
		}
		// INHERIT_FORCE makes every descendant of the root draw the root's background, images
		// included. The following setBackground(null) calls reset each composite to the default,
		// so only the images and colours set afterwards differ from it.
		_rootPanel.setBackgroundMode(SWT.INHERIT_FORCE);
		_rootPanel.setBackground(null);
		if (_scrollingArea != null) {
			_scrollingArea.setBackground(null);
		}
		if (_internalPanel != null) {
			_internalPanel.setBackground(null);
			// An explicit, non-default area colour takes priority over the background image on the
			// internal panel. When there is no internal panel, the colour goes on the root
			// instead.
			if (!_area.isDefaultColor() && _area.getColor() != null) {
				_internalPanel.setBackground(getColor(_area.getColor()));
			} else {
				_internalPanel.setBackgroundImage(bgImage);
			}
		} else if (!_area.isDefaultColor() && _area.getColor() != null) {
			_rootPanel.setBackground(getColor(_area.getColor()));
		}
		if (_toolTitlePanel != null) {
			_toolTitlePanel.setBackground(null);
		}
		if (_leftToolPanel != null) {
			_leftToolPanel.setBackground(null);
			// The side tool slots get the tool bar image only when the area is not embedded in a
			// form field (null or empty field id), or when its parent is a tool.
			if (fieldId == null
					|| fieldId.length() == 0 || _area.getParent() instanceof LyTool) {
				_leftToolPanel.setBackgroundImage(toolbarImage);
			}
		}
		if (_rightToolPanel != null) {
			_rightToolPanel.setBackground(null);
			if (fieldId == null
					|| fieldId.length() == 0 || _area.getParent() instanceof LyTool) {
				_rightToolPanel.setBackgroundImage(toolbarImage);
			}
		}
	}

	/**
	 * Compute the Composite dedicated to the area panels.
	 * 
	 * @param parent
	 *            the parent view.
	 * @return the composite dedicated to the area panels.
	 */
	public Composite createInternalPanel(Composite parent) {
		synchronized (LOCK_AREA) {
			// Maps the model's border kind to an SWT style. NONE and any unmapped value give
			// SHADOW_NONE, and SOLID gives a plain SWT.BORDER frame.
			int style = SWT.SHADOW_NONE;
			LyAreaBase.Border border = _area.getBorder();
			if (border == LyAreaBase.Border.NONE)
				style = SWT.SHADOW_NONE;
			else if (border == LyAreaBase.Border.IN)
				style = SWT.SHADOW_IN;
			else if (border == LyAreaBase.Border.OUT)
				style = SWT.SHADOW_OUT;
			else if (border == LyAreaBase.Border.LOWERED)
				style = SWT.SHADOW_ETCHED_IN;
			else if (border == LyAreaBase.Border.RAISED)
				style = SWT.SHADOW_ETCHED_OUT;
			else if (border == LyAreaBase.Border.SOLID)
				style = SWT.BORDER;

			boolean isGroup = false;
			// By Java precedence this reads: label present, or (shadow style other than NONE and
			// other than BORDER). So IN, OUT, LOWERED and RAISED borders, or any label, produce an
			// SWT Group. A SOLID border without a label stays a plain bordered composite.
			if (_area.getLabel() != null || style != SWT.SHADOW_NONE
					&& style != SWT.BORDER) {
				isGroup = true;
			}

			Composite internalPanel;
			// A closable area takes priority over the group case. It uses LyClosableComposite with
			// double buffering, the area's open state, open/close images, the translated label and
			// the group font and colour. The hand cursor is fetched once and reused.
			if (_area.isClosable()) {
				if (_handCursor == null) {
					Display display = parent.getDisplay();
					// A system cursor belongs to the Display, so it is only referenced here and is
					// never disposed by this class.
					_handCursor = display.getSystemCursor(SWT.CURSOR_HAND);
				}
				internalPanel = new LyClosableComposite(parent,
						SWT.DOUBLE_BUFFERED);
				((LyClosableComposite) internalPanel)
						.setOpen(_area.isOpen());
				((LyClosableComposite) internalPanel)
						.setSwitchCursor(_handCursor);
				((LyClosableComposite) internalPanel)
						.setParentView(_area.getParentView());
				((LyClosableComposite) internalPanel).setSwitchImages(getImage("LY_AREA_BUTTON_OPEN"), getImage("LY_AREA_BUTTON_CLOSE"));
				((LyClosableComposite) internalPanel).setText(translate(_area.getLabel()));
				((LyClosableComposite) internalPanel).setTextFont(getFont("LY_GROUP_FONT"));
				((LyClosableComposite) internalPanel).setTextColor(getColor("LY_GROUP_FONT_COLOR"));
			} else if (isGroup) {
				internalPanel = new Group(parent, style) {
					// SWT refuses subclasses of Group by default, and this empty override lets the
					// anonymous subclass be created.
					protected void checkSubclass () {
					}

					// Like the center panel, the group reports its size through computeAreaSize,
					// so empty areas and constraint minimums also apply when the internal panel is
					// a group.
					public Point computeSize(int wHint, int hHint,
							boolean changed) {
						return computeAreaSize(
								super.computeSize(wHint, hHint, changed), wHint,
								hHint, changed);
					}
				};
				if (_area.getLabel() != null) {
					((Group) internalPanel)
							.setText(translate(_area.getLabel()));
				}
			} else {
				internalPanel = new Composite(parent, style) {
					public Point computeSize(int wHint, int hHint,
							boolean changed) {
						return computeAreaSize(
								super.computeSize(wHint, hHint, changed), wHint,
								hHint, changed);
					}
				};
			}
			internalPanel.setFont(getFont(_area.getFont()));
			internalPanel.setForeground(getColor("LY_GROUP_FONT_COLOR"));
			// For a flow layout aligned CENTER or RIGHT, the bordered panel gets a one-column grid
			// and an inner composite is returned in its place. The inner composite gets the panel
			// layout, and the alignment set in initialize positions it inside the outer one.
			if (_area.getLayout() == LyAreaBase.Layout.FLOW) {
				String layoutInfo = _area.getLayoutInfo();
				if (layoutInfo == null) {
					layoutInfo = "";
				}
				if (layoutInfo.indexOf("CENTER") >= 0
						|| layoutInfo.indexOf("RIGHT") >= 0) {
					GridLayout layout = new GridLayout();
					layout.horizontalSpacing = 0;
					layout.verticalSpacing = 0;
					layout.marginHeight = 0;
					layout.marginWidth = 0;
					internalPanel.setLayout(layout);
					internalPanel = new Composite(internalPanel, SWT.NONE);
				}
			}
			// Negative spacings are treated as 0 before they reach any layout.
			int horizontalSpacing = _area.getHorizontalSpacing();
			int verticalSpacing = _area.getVerticalSpacing();
			if (horizontalSpacing < 0)
				horizontalSpacing = 0;
			if (verticalSpacing < 0)
				verticalSpacing = 0;
			// Recomputes the model's panel placement first, so the grid size read below for
			// numColumns matches the current panels.
			_area.computePanelsPositions();
			// FILL and CARD both use a FillLayout with no margins. Only the horizontal spacing
			// applies there. For CARD, setContent inserts a single panel, so that panel fills the
			// whole area.
			if (_area.getLayout() == LyAreaBase.Layout.FILL
					|| _area.getLayout() == LyAreaBase.Layout.CARD) {
				_layout = new FillLayout();
				((FillLayout) _layout).marginWidth = 0;
				((FillLayout) _layout).marginHeight = 0;
				((FillLayout) _layout).spacing = horizontalSpacing;
			} else {
				boolean makeColumnsEqualWidth = _area.isColumnsEqualWidth();
				// A border layout never makes its columns equal width.
				if (_area.getLayout() == LyAreaBase.Layout.BORDER) {
					makeColumnsEqualWidth = false;
				}
				// Builder mode swaps in LySwtGridLayout only for GRID and BORDER. FLOW keeps a
				// plain GridLayout even in builder mode, which is why insertPanel still gives flow
				// children plain GridData.
				if (_graphicalBuilderMode
						&& (_area.getLayout() == LyAreaBase.Layout.GRID || _area
								.getLayout() == LyAreaBase.Layout.BORDER)) {
					_layout = new LySwtGridLayout();
					((LySwtGridLayout) _layout).makeColumnsEqualWidth = makeColumnsEqualWidth;
					((LySwtGridLayout) _layout).marginWidth = 0;
					((LySwtGridLayout) _layout).marginHeight = 0;
					((LySwtGridLayout) _layout).horizontalSpacing = horizontalSpacing;
					((LySwtGridLayout) _layout).verticalSpacing = verticalSpacing;
					((LySwtGridLayout) _layout).numColumns = _area.getGridSize()[0];
					// For a closable area, a top margin of 20 against 5 on the other sides keeps
					// the top band of the closable composite free of panels.
					if (_area.isClosable()) {
						((LySwtGridLayout) _layout).marginLeft = 5;
						((LySwtGridLayout) _layout).marginRight = 5;
						((LySwtGridLayout) _layout).marginTop = 20;
						((LySwtGridLayout) _layout).marginBottom = 5;
					}
				} else {
					_layout = new GridLayout();
					((GridLayout) _layout).makeColumnsEqualWidth = makeColumnsEqualWidth;
					((GridLayout) _layout).marginWidth = 0;
					((GridLayout) _layout).marginHeight = 0;
					((GridLayout) _layout).horizontalSpacing = horizontalSpacing;
					((GridLayout) _layout).verticalSpacing = verticalSpacing;
					((GridLayout) _layout).numColumns = _area.getGridSize()[0];
					if (_area.isClosable()) {
						((GridLayout) _layout).marginLeft = 5;
						((GridLayout) _layout).marginRight = 5;
						((GridLayout) _layout).marginTop = 20;
						((GridLayout) _layout).marginBottom = 5;
					}
				}
			}
			internalPanel.setLayout(_layout);

			return internalPanel;
		}
	}

	/**
	 * Compute the ScrolledComposite dedicated to the area panel if necessary.
	 * 
	 * @param parent
	 *            the parent view.
	 * @return the composite dedicated to the area panels.
	 */
	public ScrolledComposite createScrollingArea(Composite parent) {
		synchronized (LOCK_AREA) {
			ScrolledComposite scrollingArea;
			// No scrolled composite is created when scrolling is off or the layout is FLOW. The
			// caller then parents the internal panel directly.
			if (_area.getScrolling() == LyAreaBase.Scrolling.NO)
				return null;
			if (_area.getLayout() == LyAreaBase.Layout.FLOW)
				return null;
			// When the only panel is a sub area with the same scrolling mode, the scroll bars are
			// left to it, which avoids two nested scrolling levels.
			if (_area.getPanelCount() == 1) {
				LyPanel panel = _area.getPanel(0);
				if (panel instanceof LyArea) {
					LyArea area = (LyArea) panel;
					if (area.getScrolling() == _area.getScrolling()) {
						return null; // the unique sub area handles the
										// scrolling
					}
				}
			}
			scrollingArea = new ScrolledComposite(parent, SWT.V_SCROLL
					| SWT.H_SCROLL) {
				public Point computeSize(int wHint, int hHint, boolean changed) {
					// The preferred size is reduced by each scroll bar's thickness plus 3, so the
					// parent does not reserve room for the bars. For example, a preferred height
					// of 200 with a 17-pixel horizontal bar gives 200 - 17 + 3 = 186. Each call
					// also sets the page increment to the bar's length minus 20.
					Point size = super.computeSize(wHint, hHint, changed);
					ScrollBar hBar = getHorizontalBar();
					ScrollBar vBar = getVerticalBar();
					if (hBar != null) {
						size.y = size.y - hBar.getSize().y + 3;
						hBar.setPageIncrement(hBar.getSize().x - 20);
					}
					if (vBar != null) {
						size.x = size.x - vBar.getSize().x + 3;
						vBar.setPageIncrement(vBar.getSize().y - 20);
					}
					return size;
				}
			};
			// With AUTO, the scroll bars are shown only when the content's minimum size exceeds
			// the visible area.
			if (_area.getScrolling() == LyAreaBase.Scrolling.AUTO) {
				scrollingArea.setAlwaysShowScrollBars(false);
			}
			// The content is stretched to fill the viewport. Scrolling starts only once the
			// viewport is smaller than the minimum size set by computeMinSize or setContent.
			scrollingArea.setExpandHorizontal(true);
			scrollingArea.setExpandVertical(true);
			GridLayout layout = new GridLayout();
			layout.horizontalSpacing = 1;
			layout.verticalSpacing = 1;
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			scrollingArea.setLayout(layout);
			return scrollingArea;
		}
	}

	/**
	 * Returns true if the main panel is scrollable.
	 */
	public boolean isClientPanelScrollable() {
		// True only when the area holds exactly one panel and that panel says it is scrollable.
		// Any other panel count gives false.
		synchronized (LOCK_AREA) {
			int n = _area.getPanelCount();
			if (n == 1) {
				LyPanel panel = _area.getPanel(0);
				return panel.isScrollable();
			}
		}
		return false;
	}

	/**
	 * Add a title bar.
	 * 
	 * @param titleBar
	 *            the title bar to add.
	 */
	public void addTitleBar(LyTitleBar titleBar) {
		// The title bar view is created inside the title/tool strip, which initialize always
		// creates when a title bar exists. setContent adds it before the tool bars, so it comes
		// first in that strip's column.
		LySwtComponent internal = createInternalView(titleBar,
				_toolTitlePanel);
		_titleBar = (Control) internal.getWidget();
		_titleBar.setLayoutData(buildTitleBarConstraint(titleBar));
	}

	/**
	 * Add the different tool bars (top, left, right, bottom).
	 */
	public void addToolBars() {
		addToolBars(_toolTitlePanel);
	}

	/**
	 * Add the different tool bars (top, left, right, bottom).
	 * 
	 * @param parent
	 */
	public void addToolBars(Composite parent) {
		synchronized (LOCK_AREA) {
			// The list is rebuilt on each call. setWaiting and the resize listener read it, and
			// the listener acts only when it holds exactly one control.
			_toolBars = new Vector<Control>(1);
			LyToolBar topLeftToolBar = _area.getTopLeftToolBar();
			LyToolBar topRightToolBar = _area.getTopRightToolBar();
			LyToolBar leftToolBar = _area.getLeftToolBar();
			LyToolBar rightToolBar = _area.getRightToolBar();
			Composite topPanel;
			// With both top-left and top-right bars, a two-column row holds them side by side.
			// With only top-left, a one-column row holds it. With only top-right or none, bars go
			// straight into the given parent.
			if (topLeftToolBar != null && topRightToolBar != null) {
				topPanel = new Composite(parent, SWT.NONE);
				GridData data = new GridData();
				data.horizontalAlignment = GridData.FILL;
				data.grabExcessHorizontalSpace = true;
				topPanel.setLayoutData(data);
				topPanel.setBackground(null);
				GridLayout layout = new GridLayout();
				layout.numColumns = 2;
				layout.horizontalSpacing = 0;
				layout.verticalSpacing = 0;
				layout.marginWidth = 0;
				layout.marginHeight = 0;
				topPanel.setLayout(layout);
			} else if (topLeftToolBar != null) {
				topPanel = new Composite(parent, SWT.NONE);
				GridData data = new GridData();
				data.horizontalAlignment = GridData.FILL;
				data.grabExcessHorizontalSpace = true;
				topPanel.setLayoutData(data);
				topPanel.setBackground(null);
				GridLayout layout = new GridLayout();
				layout.numColumns = 1;
				layout.horizontalSpacing = 0;
				layout.verticalSpacing = 0;
				layout.marginWidth = 0;
				layout.marginHeight = 0;
				topPanel.setLayout(layout);
			} else {
				topPanel = parent;
			}
			// The tool bar image follows the same form-field rule as the side slots in
			// setBackgrounds. A null top panel is only possible when the given parent is null.
			if (topPanel != null) {
				String fieldId = _area.getParentFormFieldId();
				Image toolbarImage = (Image) getEnvironment().getImage(
						"LY_TOOLBAR_BACKGROUND_IMAGE", null, false);
				if (fieldId == null
						|| fieldId.length() == 0 || _area.getParent() instanceof LyTool) {
					topPanel.setBackgroundImage(toolbarImage);
				}
			}
			// A horizontal separator sits between the title bar and the top tool bars. It spans
			// both columns of a two-column row.
			if (_titleBar != null
					&& (topLeftToolBar != null || topRightToolBar != null)) {
				Label separator = new Label(topPanel, SWT.SEPARATOR
						| SWT.HORIZONTAL | SWT.SHADOW_OUT);
				GridData data = new GridData();
				if (topLeftToolBar != null && topRightToolBar != null) {
					data.horizontalSpan = 2;
				}
				data.horizontalAlignment = GridData.FILL;
				data.grabExcessHorizontalSpace = true;
				separator.setLayoutData(data);
			}

			if (topLeftToolBar != null) {
				LySwtToolBar internal = (LySwtToolBar) createInternalView(topLeftToolBar,
						topPanel);
				Control tb = (Control) internal.getWidget();
				GridData data = new GridData();
				data.horizontalAlignment = GridData.FILL;
				data.grabExcessHorizontalSpace = true;
				// This second assignment replaces FILL. The cell still grabs the extra width, but
				// the bar stays at its left edge, which pushes a top-right bar to the far end of
				// the row.
				data.horizontalAlignment = GridData.BEGINNING;
				tb.setLayoutData(data);
				_toolBars.addElement(tb);
				// The resize listener is attached only when a top-left bar exists, and not on
				// macOS. It narrows a lone tool bar to the root's width (see
				// _LySwtAreaControlListener).
				if (!LyEnvironment.isOperatingSystem(LyEnvironment.OS_MACOS)) {
					_rootPanel.addControlListener(new _LySwtAreaControlListener());
				}
			}
			if (topRightToolBar != null) {
				// The top-right bar passes through an overridable hook before its view is created,
				// so a subclass can replace or change it.
				topRightToolBar = updateTopRightToolBar(topRightToolBar);
				LySwtToolBar internal = (LySwtToolBar) createInternalView(topRightToolBar,
						topPanel);
				Control tb = (Control) internal.getWidget();
				GridData data = new GridData();
				data.horizontalAlignment = GridData.END;
				tb.setLayoutData(data);
				_toolBars.addElement(tb);
			}
			// The left and right bars go into the side slots of the center grid and keep their
			// default layout data. A non-empty slot then reports its real size.
			if (leftToolBar != null) {
				LySwtToolBar internal = (LySwtToolBar) createInternalView(leftToolBar,
						_leftToolPanel);
				Control tb = (Control) internal.getWidget();
				_toolBars.addElement(tb);
			}
			if (rightToolBar != null) {
				LySwtToolBar internal = (LySwtToolBar) createInternalView(rightToolBar,
						_rightToolPanel);
				Control tb = (Control) internal.getWidget();
				_toolBars.addElement(tb);
			}
			LyToolBar bottomLeftToolBar = _area.getBottomLeftToolBar();
			LyToolBar bottomRightToolBar = _area.getBottomRightToolBar();
			Composite bottomPanel;
			// With both bottom bars, a two-column row with the parent's background holds them.
			// Otherwise they go into the title/tool strip. Either way they are placed after the
			// top items, not below the panels.
			if (bottomLeftToolBar != null && bottomRightToolBar != null) {
				bottomPanel = new Composite(parent, SWT.NONE);
				GridData data = new GridData();
				data.horizontalAlignment = GridData.FILL;
				data.grabExcessHorizontalSpace = true;
				bottomPanel.setLayoutData(data);
				bottomPanel.setBackground(parent.getBackground());
				GridLayout layout = new GridLayout();
				layout.numColumns = 2;
				layout.horizontalSpacing = 0;
				layout.verticalSpacing = 0;
				layout.marginWidth = 0;
				layout.marginHeight = 0;
				bottomPanel.setLayout(layout);
			} else {
				bottomPanel = _toolTitlePanel;
			}
			if (bottomLeftToolBar != null) {
				LySwtToolBar internal = (LySwtToolBar) createInternalView(bottomLeftToolBar,
						bottomPanel);
				Control tb = (Control) internal.getWidget();
				GridData data = new GridData();
				data.horizontalAlignment = GridData.FILL;
				data.grabExcessHorizontalSpace = true;
				tb.setLayoutData(data);
				_toolBars.addElement(tb);
			}
			if (bottomRightToolBar != null) {
				LySwtToolBar internal = (LySwtToolBar) createInternalView(bottomRightToolBar,
						bottomPanel);
				Control tb = (Control) internal.getWidget();
				GridData data = new GridData();
				data.horizontalAlignment = GridData.FILL;
				data.grabExcessHorizontalSpace = true;
				tb.setLayoutData(data);
				_toolBars.addElement(tb);
			}
		}
	}

	/**
	 * @param topRightToolBar
	 * @return the modified toolBar
	 */
	protected LyToolBar updateTopRightToolBar(LyToolBar topRightToolBar) {
		// Default hook: the top-right tool bar is returned unchanged.
		return topRightToolBar;
	}

	/**
	 * Add tip bar.
	 * 
	 * @param parent
	 *            the parent view.
	 * @return the composite dedicated to the tip bar.
	 */
	protected Control createTip(Composite parent) {
		synchronized (LOCK_AREA) {
			Font font = getFont("LY_TIP_FONT");
			Color color = getColor("LY_TIP_COLOR");
			Image bgImage = (Image) getEnvironment().getImage(
					"LY_AREA_BACKGROUND_IMAGE", null, false);
			int labelAlignment = SWT.LEFT;
			String tip = translate(_area.getTip());
			GridLayout layout = new GridLayout();
			layout.horizontalSpacing = 4;
			layout.verticalSpacing = 4;
			layout.marginWidth = 4;
			layout.marginHeight = 4;
			// The tip sits in a bordered composite with 4-pixel margins and spacing, over the area
			// background image. setContent then gives it layout data that fills the strip
			// horizontally and centers it vertically.
			Composite borderPanel = new Composite(parent, SWT.BORDER);
			borderPanel.setLayout(layout);
			borderPanel.setBackgroundImage(bgImage);
			Label label = new Label(borderPanel, SWT.WRAP) {
				int _width = SWT.DEFAULT;
				// The last real width hint is kept, so a later call without a width (SWT.DEFAULT) still
				// wraps at that width. Before any hint, the label takes its natural width.
				public Point computeSize(int wHint, int hHint, boolean changed) {
					if (wHint != SWT.DEFAULT)
						_width = wHint;
					return super.computeSize(_width, hHint, changed);
				}
				// Like Group, Label may not be subclassed unless this check is overridden.
				protected void checkSubclass () {
				}
			};
			label.setAlignment(labelAlignment);
			label.setText(tip);
			label.setFont(font);
			label.setForeground(color);
			GridData gd = new GridData();
			gd.horizontalAlignment = SWT.FILL;
			gd.verticalAlignment = GridData.CENTER;
			gd.grabExcessHorizontalSpace = true;
			label.setLayoutData(gd);
			return borderPanel;
		}
	}

	/**
	 * Add a selectBar.
	 * 
	 * @param selectBar
	 *            the selectBar to add.
	 */
	public void addSelectBar(LySelectBar selectBar) {
		// The select bar's SWT widget is built by its own view. Here it only gets horizontal-fill
		// layout data, and setContent registers this area as its action listener afterwards.
		_selectBar = (Control) ((LySwtComponent) selectBar.getInternalView())
				.getWidget();
		GridData gd = buildSelectBarConstraint(selectBar);
		_selectBar.setLayoutData(gd);
	}

	/**
	 * Add a command.
	 * 
	 * @param commands
	 *            the command to add.
	 */
	public void addCommands(LyCommands commands) {
		// Same as the select bar: the command bar's widget is only given horizontal-fill layout
		// data here.
		_commandBar = (Control) ((LySwtComponent) commands.getInternalView())
				.getWidget();
		GridData gd = buildCommandConstraint(commands);
		_commandBar.setLayoutData(gd);
	}

	/**
	 * Set component waiting if needed.
	 * 
	 * @param c
	 *            the component to set.
	 * @param status
	 *            the waiting status.
	 */
	protected void setWaiting(Control c, boolean status) {
		// A null control is ignored, so setWaiting(boolean) can pass bars that were never created.
		if (c == null)
			return;
		Display display = c.getDisplay();
		// The system wait cursor is fetched once and kept. Being a Display-owned cursor, it is
		// never disposed here.
		if (_waitingCursor == null) {
			_waitingCursor = display.getSystemCursor(SWT.CURSOR_WAIT);
		}
		Cursor cursor;
		if (status)
			cursor = _waitingCursor;
		else
			cursor = null;
		c.setCursor(cursor);
		// The control is disabled while waiting, which blocks input to it and its descendants.
		// status false restores the default cursor (null) and enables it again.
		c.setEnabled(!status);
	}

	/**
	 * Add a panel (ajax building)
	 * 
	 * @param panel
	 *            panel to add (inside _area hopefully).
	 * @param pos
	 *            the panel position.
	 */
	public void addPanel(LyPanel panel, int pos) {
		// Inserts the panel, lets an enclosing dialog update its focus, then has the nearest
		// ancestor that can reset its content rebuild its size around the new panel.
		insertPanel(panel, pos);
		LyView parentView = _area.getParentView();
		LySwtView parentSwtView = parentView == null ? null
				: (LySwtView) parentView.getInternalView();
		if (parentSwtView instanceof LySwtDialog) {
			((LySwtDialog) parentSwtView).handleFocus();
		}
		// Walks up from the area's parent and stops at the first ancestor whose view implements
		// LyResetContentInterface. Ancestors above it are not visited.
		LyComponent tmpComp = _area.getParent();
		while (tmpComp != null) {
			Object internal = tmpComp.getInternalView();
			if (internal instanceof LyResetContentInterface) {
				boolean reset = true;
				// A resizable frame is left alone. A non-resizable dialog is reset only while its
				// width or height is still 0 or less. For example, a 400x0 dialog is reset and a
				// 400x300 dialog is not.
				if (internal instanceof LySwtFrame) {
					if (((LySwtFrame) internal).isResizable())
						reset = false;
				}
				if (internal instanceof LySwtDialog) {
					if (!((LySwtDialog) internal).isResizable()) {
						// a fixed size dialog is only reset while it has no size
						LyDialog dialog = (LyDialog) tmpComp;
						reset = dialog.getHeight() <= 0
								|| dialog.getWidth() <= 0;
					}
				}
				if (reset) {
					((LyResetContentInterface) internal).resetContent();
				}
				// When the resettable ancestor is a form field, its own parent's view is also
				// reset, with no resizable check.
				if (tmpComp instanceof LyFormField) {
					tmpComp = tmpComp.getParent();
					if (tmpComp != null) {
						internal = tmpComp.getInternalView();
						if (internal instanceof LyResetContentInterface) {
							((LyResetContentInterface) internal)
									.resetContent();
						}
					}
				}
				return;
			}
			tmpComp = tmpComp.getParent();
		}
	}

	/**
	 * Add a panel but do not update the whole area (ajax building)
	 * 
	 * @param panel
	 *            panel to add (inside _area hopefully).
	 * @param pos
	 *            the panel position.
	 */
	public void insertPanel(LyPanel panel, int pos) {
		insertPanel(panel, pos, null);
	}

	/**
	 * Add a panel but do not update the whole area (ajax building)
	 * 
	 * @param panel
	 *            panel to add (inside _area hopefully).
	 * @param pos
	 *            the panel position.
	 * @param gridData
	 *            the layout data of the panel
	 */
	public void insertPanel(LyPanel panel, int pos, GridData gridData) {
		insertPanel(panel, pos, gridData, false);
	}

	/**
	 * Add a panel but do not update the whole area (ajax building)
	 * 
	 * @param panel
	 *            panel to add (inside _area hopefully).
	 * @param pos
	 *            the panel position.
	 * @param gridData
	 *            to constrain the panel / LayoutData (in a grid layout it is
	 *            built from the panel constraint when there is one)
	 * @param isPreviousRightAlign
	 *            true if the previous panel is right aligned
	 */
	public void insertPanel(LyPanel panel, int pos, GridData gridData,
			boolean isPreviousRightAlign) { // FIXME : Make use of pos too
		// Nothing is inserted once the internal panel is gone or disposed, for example after
		// free().
		if (_internalPanel == null || _internalPanel.isDisposed()) {
			return;
		}

		synchronized (LOCK_AREA) {
			// Panel positions are refreshed before any constraint is read, because the remainder
			// padding below uses getPanelPosition and getGridSize.
			_area.computePanelsPositions();
			LyConstraint cont = null;
			if (panel instanceof LyGetConstraintInterface) {
				cont = ((LyGetConstraintInterface) panel).getConstraint();
			}
			// empty cells padding
			Composite internalPanel = _internalPanel;
			int rightPadding = -1;
			int bottomPadding = -1;
			// Padding wraps the panel in its own composite. Cell padding sets both sides, and an
			// explicit right or bottom padding overrides it. For example, cell 4, right 10 and
			// bottom 0 give right 10 and bottom 4, a two-column wrapper, the field and a 10x0
			// label in row one, and a 0x4 label starting row two.
			if (cont != null
					&& (cont.getRightPadding() > 0
							|| cont.getBottomPadding() > 0 || cont
								.getCellPadding() > 0)) {
				internalPanel = new Composite(_internalPanel, SWT.NONE);
				if (cont.getCellPadding() > 0) {
					rightPadding = cont.getCellPadding();
					bottomPadding = cont.getCellPadding();
				}
				if (cont.getRightPadding() > 0) {
					rightPadding = cont.getRightPadding();
				}
				if (cont.getBottomPadding() > 0) {
					bottomPadding = cont.getBottomPadding();
				}
				// The wrapper uses the same grid family as the internal panel, since LySwtGridData
				// is what the builder's layout reads. It has two columns only when there is right
				// padding.
				if (_graphicalBuilderMode) {
					LySwtGridLayout layout = new LySwtGridLayout(
							rightPadding > 0 ? 2 : 1, false);
					layout.horizontalSpacing = 0;
					layout.verticalSpacing = 0;
					layout.marginHeight = 0;
					layout.marginWidth = 0;
					internalPanel.setLayout(layout);
				} else {
					GridLayout layout = new GridLayout(
							rightPadding > 0 ? 2 : 1, false);
					layout.horizontalSpacing = 0;
					layout.verticalSpacing = 0;
					layout.marginHeight = 0;
					layout.marginWidth = 0;
					internalPanel.setLayout(layout);
				}
			}
			// The panel's view is created inside the wrapper when there is one. The padding labels
			// are created after it so the grid order is field, right padding, then bottom padding
			// on the next row.
			LySwtComponent panelView = createInternalView(panel, internalPanel);
			if (internalPanel != _internalPanel) { // insert padding panels
													// after the field
				if (rightPadding > 0) {
					Label rightPaddingPanel = new Label(internalPanel,
							SWT.NONE);
					if (_graphicalBuilderMode) {
						rightPaddingPanel.setLayoutData(new LySwtGridData(
								rightPadding, 0));
					} else {
						rightPaddingPanel.setLayoutData(new GridData(
								rightPadding, 0));
					}
				}
				if (bottomPadding > 0) {
					Label bottomPaddingPanel = new Label(internalPanel,
							SWT.NONE);
					if (_graphicalBuilderMode) {
						bottomPaddingPanel.setLayoutData(new LySwtGridData(0,
								bottomPadding));
					} else {
						bottomPaddingPanel.setLayoutData(new GridData(0,
								bottomPadding));
					}
				}
			}
			Control comp;
			Widget widget = panelView.getWidget();
			// Tool items are not directly inserted in the layout, the parent
			// composite of their tool bar is
			comp = widget instanceof Control ? (Control) widget : null;
			if (widget instanceof ToolItem) {
				ToolBar parent = ((ToolItem) widget).getParent();
				if (parent != null) {
					comp = parent.getParent();
				}
			}
			// This area listens to every panel it inserts. actionPerformed then turns their events
			// into controller demands.
			if (panelView instanceof LyEventTransmitter) {
				LyActionTransmitter transmitter = ((LyEventTransmitter) panelView)
						.getActionTransmitter();
				transmitter.addActionListener(this);
			}
			if (comp != null) {
				// In a GRID area, the panel's own constraint takes priority over the gridData
				// argument. Without either, the default top-left, non-grabbing data is used.
				if (_area.getLayout() == LyAreaBase.Layout.GRID) {
					Object constraint = gridData;
					if (cont != null) {
						// When the previous panel is right aligned and this one does not fill
						// horizontally, this one stops grabbing width, so the extra space in the
						// row is not shared with this cell.
						constraint = buildConstraint(cont);
						// right alignment of the previous panel
						if (isPreviousRightAlign
								&& (cont.getFill() != LyConstraintBase.Fill.HORIZONTAL && cont
										.getFill() != LyConstraintBase.Fill.BOTH)) {
							((GridData) constraint).grabExcessHorizontalSpace = false;
						}
						// the graphical builder layout needs LySwtGridData
						if (_graphicalBuilderMode) {
							constraint = transformGridData((GridData) constraint);
						}
					}
					Object defaultConstraint;
					if (_graphicalBuilderMode) {
						defaultConstraint = new LySwtGridData();
						((LySwtGridData) defaultConstraint).horizontalAlignment = GridData.BEGINNING;
						((LySwtGridData) defaultConstraint).verticalAlignment = GridData.BEGINNING;
						((LySwtGridData) defaultConstraint).grabExcessHorizontalSpace = false;
						((LySwtGridData) defaultConstraint).grabExcessVerticalSpace = false;
					} else {
						defaultConstraint = new GridData();
						((GridData) defaultConstraint).horizontalAlignment = GridData.BEGINNING;
						((GridData) defaultConstraint).verticalAlignment = GridData.BEGINNING;
						((GridData) defaultConstraint).grabExcessHorizontalSpace = false;
						((GridData) defaultConstraint).grabExcessVerticalSpace = false;
					}
					if (constraint == null) {
						constraint = defaultConstraint;
					}
					if (internalPanel != _internalPanel) { // the field fills
															// its padding panel
						Object fieldData;
						if (_graphicalBuilderMode) {
							fieldData = new LySwtGridData();
							((LySwtGridData) fieldData).horizontalAlignment = GridData.FILL;
							((LySwtGridData) fieldData).verticalAlignment = GridData.FILL;
							((LySwtGridData) fieldData).grabExcessHorizontalSpace = true;
							((LySwtGridData) fieldData).grabExcessVerticalSpace = true;

						} else {
							fieldData = new GridData();
							((GridData) fieldData).horizontalAlignment = GridData.FILL;
							((GridData) fieldData).verticalAlignment = GridData.FILL;
							((GridData) fieldData).grabExcessHorizontalSpace = true;
							((GridData) fieldData).grabExcessVerticalSpace = true;

						}
						comp.setLayoutData(fieldData);
						// With a padding wrapper, the cell constraint moves to the wrapper, and
						// the field stretches inside it.
						internalPanel.setLayoutData(constraint);
					} else {
						comp.setLayoutData(constraint);
					}
					// A panel with no constraint or a remainder constraint ends its row. Empty
					// labels fill the remaining cells so the next panel starts a new row. For
					// example, 4 columns with position[0] = 1 and position[2] = 1 leaves 4 - 2 = 2
					// filler labels.
					if (cont == null || cont.isRemainder()) {
						int[] position = _area.getPanelPosition(panel);
						int[] gridSize = _area.getGridSize();
						if (position[0] + position[2] < gridSize[0]) {
							for (int i = 0; i < gridSize[0]
									- (position[0] + position[2]); i++) {
								new Label(_internalPanel, SWT.NONE);
							}
						}
					}
				} else if (_area.getLayout() == LyAreaBase.Layout.BORDER) {
					// In a BORDER area, the data comes from setContent's slot choice. A null
					// gridData in builder mode becomes a default LySwtGridData, since
					// transformGridData accepts null.
					Object constraint = gridData;
					if (_graphicalBuilderMode) {
						constraint = transformGridData((GridData) constraint);

					}
					if (internalPanel != _internalPanel) { // the field fills
															// its padding panel
						Object fieldData;
						if (_graphicalBuilderMode) {
							fieldData = new LySwtGridData();
							((LySwtGridData) fieldData).horizontalAlignment = GridData.FILL;
							((LySwtGridData) fieldData).verticalAlignment = GridData.FILL;
							((LySwtGridData) fieldData).grabExcessHorizontalSpace = true;
							((LySwtGridData) fieldData).grabExcessVerticalSpace = true;

						} else {
							fieldData = new GridData();
							((GridData) fieldData).horizontalAlignment = GridData.FILL;
							((GridData) fieldData).verticalAlignment = GridData.FILL;
							((GridData) fieldData).grabExcessHorizontalSpace = true;
							((GridData) fieldData).grabExcessVerticalSpace = true;

						}
						comp.setLayoutData(fieldData);
						internalPanel.setLayoutData(constraint);
					} else {
						comp.setLayoutData(constraint);
					}

				} else if (_area.getLayout() == LyAreaBase.Layout.FLOW) {
					// FLOW gives every panel the same vertical alignment, taken by substring from
					// the layout info: BOTTOM, else MIDDLE, else top. BOTTOM and MIDDLE also grab
					// vertical space, so the alignment has room to act.
					String layoutInfo = _area.getLayoutInfo();
					if (layoutInfo == null)
						layoutInfo = "";
					Object constraint = null;
					if (layoutInfo.indexOf("BOTTOM") >= 0) {
						if (internalPanel != _internalPanel) {
							GridData panelData = new GridData();
							panelData.grabExcessVerticalSpace = true;
							panelData.verticalAlignment = GridData.END;
							internalPanel.setLayoutData(panelData);
						}
						// Only inside a padding wrapper does builder mode need LySwtGridData,
						// because the wrapper then uses LySwtGridLayout. The flow internal panel
						// itself always uses a plain GridLayout.
						if (_graphicalBuilderMode
								&& internalPanel != _internalPanel) {
							constraint = new LySwtGridData();
							((LySwtGridData) constraint).grabExcessVerticalSpace = true;
							((LySwtGridData) constraint).verticalAlignment = GridData.END;
						} else {
							constraint = new GridData();
							((GridData) constraint).grabExcessVerticalSpace = true;
							((GridData) constraint).verticalAlignment = GridData.END;
						}
					} else if (layoutInfo.indexOf("MIDDLE") >= 0) {
						if (internalPanel != _internalPanel) {
							GridData panelData = new GridData();
							panelData.grabExcessVerticalSpace = true;
							panelData.verticalAlignment = GridData.CENTER;
							internalPanel.setLayoutData(panelData);
						}
						if (_graphicalBuilderMode
								&& internalPanel != _internalPanel) {
							constraint = new LySwtGridData();
							((LySwtGridData) constraint).grabExcessVerticalSpace = true;
							((LySwtGridData) constraint).verticalAlignment = GridData.CENTER;
						} else {
							constraint = new GridData();
							((GridData) constraint).grabExcessVerticalSpace = true;
							((GridData) constraint).verticalAlignment = GridData.CENTER;
						}
					} else { // TOP by default
						if (internalPanel != _internalPanel) {
							GridData panelData = new GridData();
							panelData.verticalAlignment = GridData.BEGINNING;
							internalPanel.setLayoutData(panelData);
						}
						if (_graphicalBuilderMode
								&& internalPanel != _internalPanel) {
							constraint = new LySwtGridData();
							((LySwtGridData) constraint).verticalAlignment = GridData.BEGINNING;
						} else {
							constraint = new GridData();
							((GridData) constraint).verticalAlignment = GridData.BEGINNING;
						}
					}
					comp.setLayoutData(constraint);
				}
			}
			// at first initialization, setContent() does the layout
			if (_initialized) {
			// The internal panel is laid out before the root, so the root measures the updated
			// content. The scroll minimum is then recomputed.
			_internalPanel.layout();
			_rootPanel.layout();
			computeMinSize();
			}
		}
		return;
	}

	/**
	 * Remove a panel.
	 * 
	 * @param panel
	 *            panel to remove.
	 */
	public void removePanel(LyPanel panel) {
		LySwtComponent comPanel;
		Widget widget;

		// A panel without a created view is ignored. Passing false appears to ask for the existing
		// view without creating one.
		comPanel = (LySwtComponent) panel.getInternalView(false);
		if (comPanel == null) {
			return;
		}
		widget = comPanel.getWidget();

		if (comPanel instanceof LyEventTransmitter) {
			LyActionTransmitter transmitter = ((LyEventTransmitter) comPanel)
					.getActionTransmitter();
			// The listener is removed and the model panel reset before the widget is disposed, so
			// no further events from it reach this area.
			transmitter.removeActionListener(this);
		}
		panel.reset();
		widget.dispose();

		// Each composite is laid out only if still alive. The area may be partly torn down when
		// panels are removed.
		if (!_internalPanel.isDisposed()) {
			_internalPanel.layout();
		}
		if (!_rootPanel.isDisposed()) {
			_rootPanel.layout();
		}
		computeMinSize();
	}

	/**
	 * Compute how the panels can be displayed regarding the area composite
	 * dimensions.
	 */
	protected void computeMinSize() {
		// Only matters with a scrolled composite. Without one, there is no minimum size to set.
		if (_scrollingArea == null)
			return;

		int minWidth = 0;
		int minWidthTmp = 0;
		int minHeight = 0;
		int minHeightTmp = 0;

		synchronized (LOCK_AREA) {
			int n = _area.getPanelCount();
			// Panels are grouped into rows. Widths add up along a row, and the row height is its
			// tallest panel. A row ends at a panel with no constraint or a remainder constraint,
			// or at the last panel. For example, A 100x20 (not remainder), B 50x30 (remainder), C
			// 80x10 give rows 150x30 and 80x10, so the minimum is 150x40.
			for (int i = 0; i < n; i++) {
				LyPanel item = _area.getPanel(i);
				LyViewComponent component = item.getInternalView(false);
				// Views that are not LySwtPanel are skipped entirely and add nothing to any row.
				if (!(component instanceof LySwtPanel))
					continue;
				LySwtPanel panel = (LySwtPanel) component;
				boolean jump;
				if (item instanceof LyGetConstraintInterface) {
					LyConstraint constraint = ((LyGetConstraintInterface) item)
							.getConstraint();
					jump = constraint == null ? true : constraint
							.isRemainder();
				} else {
					jump = true;
				}
				Point minSize = panel.getMinimumSize();
				if (minSize != null) {
					minWidthTmp += minSize.x;
					if (minSize.y > minHeightTmp) {
						minHeightTmp = minSize.y;
					}
				}
				if (jump || i == n - 1) {
					if (minWidthTmp > minWidth) {
						minWidth = minWidthTmp;
					}
					minHeight += minHeightTmp;
					minWidthTmp = 0;
					minHeightTmp = 0;
				}
			}
			// The minimum is applied only when both sides are non-zero, so a degenerate result
			// leaves the previous minimum in place.
			if (minWidth != 0 && minHeight != 0) {
				_scrollingArea.setMinSize(minWidth, minHeight);
			}
		}
	}

	/**
	 * Reset min size of _scrollingArea (typically to recompute the scrollBars
	 * for all areas if necessary).
	 */
	public void resetMinSize(boolean recomputeSize) {
		synchronized (LOCK_AREA) {
			// Collects every nested area plus this one. It clears each scrolled composite's
			// minimum size and, when asked, recomputes it, so scroll bars reappear only where
			// content still needs them.
			Vector<LyArea> areas = new Vector<LyArea>();
			_area.getComponents(LyArea.class, areas);
			areas.addElement(_area);
			int n = areas.size();
			for (int i = 0; i < n; i++) {
				LyPanel item = areas.elementAt(i);
				LyViewComponent component = item.getInternalView(false);
				LySwtArea lySwtArea = ((LySwtArea) component);
				if (lySwtArea._scrollingArea != null) {
					lySwtArea._scrollingArea.setMinSize(null);
				}
				if (recomputeSize) {
					lySwtArea.computeMinSize();
				}
			}
		}
	}

	/**
	 * Computing of minimum size. {@inheritDoc}
	 */
	public Point getMinimumSize() {
		synchronized (LOCK_AREA) {
			if (_rootPanel.isDisposed())
				return null;
			// SWT.DEFAULT for both hints gives the preferred size. A disposed root gives
			// null.
			return _rootPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		}
	}

	/**
	 * Set the graphical components features for the different items.
	 */
	public void setContent() {
		synchronized (LOCK_AREA) {
			// The fill order matters. The title bar, tool bars and tip are all added to the
			// title/tool strip's single column, in that order. Panels follow, then the select bar
			// and commands, and the border panels come last.
			LyTitleBar titleBar = _area.getTitleBar();
			if (titleBar != null) {
				addTitleBar(titleBar);
			}
			int n = _area.getToolBarCount();
			addToolBars();
			// Each tool bar's view is cast to an event transmitter without a check, and this area
			// listens to all of them. Null tool bars are skipped.
			for (int i = 0; i < n; i++) {
				LyToolBar toolBar = _area.getToolBar(i);
				if (toolBar == null)
					continue;
				LySwtComponent internal = (LySwtComponent) toolBar.getInternalView();
				LyActionTransmitter transmitter = ((LyEventTransmitter) internal)
						.getActionTransmitter();
				transmitter.addActionListener(this);
			}
			String tip = _area.getTip();
			// The tip is always added to the title/tool strip, after the title bar and tool bars.
			if (tip != null) {
				Control tipControl = createTip(_toolTitlePanel);
				GridData gd = new GridData();
				gd.horizontalAlignment = SWT.FILL;
				gd.verticalAlignment = GridData.CENTER;
				gd.grabExcessHorizontalSpace = true;
				tipControl.setLayoutData(gd);
			}
			LyPanel cardPanel = null;
			// A CARD area shows only one panel: the last one whose id equals the layout info, or
			// the last panel when none matches. For example, panels a, b and c with layout info
			// "b" insert only b.
			if (_area.getLayout() == LyAreaBase.Layout.CARD) {
				n = _area.getPanelCount();
				for (int i = 0; i < n; i++) {
					LyPanel item = _area.getPanel(i);
					if (_area.getLayoutInfo() != null
							&& _area.getLayoutInfo().equals(item.getId())) {
						cardPanel = item;
					}
				}
				if (cardPanel == null) {
					cardPanel = _area.getPanel(_area.getPanelCount() - 1);
				}
			}
			if (_area.getLayout() != LyAreaBase.Layout.BORDER) {
				boolean isPreviousRightAlign = false;
				n = _area.getPanelCount();
				for (int i = 0; i < n; i++) {
					LyPanel item = _area.getPanel(i);
					// Freed panels are skipped, and the loop index is still passed on as the
					// position.
					if (item.isFreed()) {
						continue;
					}
					if (cardPanel == null || item == cardPanel) {
						insertPanel(item, i, null, isPreviousRightAlign);
						LySwtComponent internal = (LySwtComponent) item
								.getInternalView();
						if (internal instanceof LyEventTransmitter) {
							LyActionTransmitter transmitter = ((LyEventTransmitter) internal)
									.getActionTransmitter();
							transmitter.addActionListener(this);
						}
						// right alignment
						isPreviousRightAlign = false;
						// The flag holds for the next panel only when this panel has an explicit,
						// non-remainder RIGHT alignment. It is cleared for every other inserted
						// panel.
						if (item instanceof LyGetConstraintInterface) {
							LyConstraint cont = ((LyGetConstraintInterface) item)
									.getConstraint();
							if (cont != null && !cont.isRemainder()) {
								if (cont.getHAlign() == LyConstraintBase.HAlign.RIGHT)
									isPreviousRightAlign = true;
							}
						}
					}
				}
			} else {
				// A BORDER area gives each panel a compass slot: N, W, C, E or S. Slot names come
				// from the space-separated layout info, the i-th name going to the i-th panel, for
				// example "C N" puts panel 0 in the center and panel 1 north.
				Hashtable<String, LyPanel> panelsPositions = new Hashtable<String, LyPanel>();
				int i = 0;
				String layoutInfo = _area.getLayoutInfo();
				if (layoutInfo != null) {
					layoutInfo = layoutInfo.trim();
				}
				String[] layoutPositions = LyString.stringToList(layoutInfo, ' ');
				if (layoutPositions == null) {
					// Without names, panels 0 to 4 get N, W, C, E and S in order. Every later
					// panel also maps to S, and each put replaces the previous entry, so the last
					// of them wins.
					for (i = 0; i < _area.getPanelCount(); i++) {
						String position;
						switch (i) {
						case 0:
							position = "N";
							break;
						case 1:
							position = "W";
							break;
						case 2:
							position = "C";
							break;
						case 3:
							position = "E";
							break;
						default:
							position = "S";
						}
						panelsPositions.put(position, _area
								.getPanel(i));
					}
				} else {
					for (i = 0; i < layoutPositions.length
							&& i < _area.getPanelCount(); i++) {
						panelsPositions.put(layoutPositions[i],
								_area.getPanel(i));
					}
				}
				// Panels are inserted in the fixed order N, W, C, E, S whatever order they had in
				// the model. The three-column grid places children by creation order, so N and S
				// span all three columns and W, C, E share the middle row.
				LyPanel panel = panelsPositions.get("N");
				if (panel != null && !panel.isFreed()) {
					GridData data = new GridData();
					data.horizontalSpan = 3;
					data.horizontalAlignment = GridData.FILL;
					data.grabExcessHorizontalSpace = true;
					data.grabExcessVerticalSpace = false;
					insertPanel(panel, i, data);
				}
				panel = panelsPositions.get("W");
				if (panel != null && !panel.isFreed()) {
					GridData data = new GridData();
					data.horizontalSpan = 1;
					data.verticalAlignment = GridData.FILL;
					data.grabExcessVerticalSpace = true;
					insertPanel(panel, i, data);
				}
				panel = panelsPositions.get("C");
				if (panel != null && !panel.isFreed()) {
					GridData data = new GridData();
					data.horizontalSpan = 1;
					data.horizontalAlignment = GridData.FILL;
					data.grabExcessHorizontalSpace = true;
					data.verticalAlignment = GridData.FILL;
					data.grabExcessVerticalSpace = true;
					insertPanel(panel, i, data);
				}
				panel = panelsPositions.get("E");
				if (panel != null && !panel.isFreed()) {
					GridData data = new GridData();
					data.horizontalSpan = 1;
					data.verticalAlignment = GridData.FILL;
					data.grabExcessVerticalSpace = true;
					insertPanel(panel, i, data);
				}
				panel = panelsPositions.get("S");
				if (panel != null && !panel.isFreed()) {
					GridData data = new GridData();
					data.horizontalSpan = 3;
					data.horizontalAlignment = GridData.FILL;
					data.grabExcessHorizontalSpace = true;
					data.grabExcessVerticalSpace = false;
					insertPanel(panel, i, data);
				}
			}
			// One layout pass for everything inserted during construction, since insertPanel
			// skipped its own while _initialized was false.
			if (_internalPanel != null)
				_internalPanel.layout();
			_rootPanel.layout();
			computeMinSize();
			if (_internalPanel != null) {
				Control[] controls = _internalPanel.getChildren();
				// With more than one child, the scroll minimum is replaced by the internal panel's
				// full preferred size, which also counts filler and padding labels that
				// computeMinSize does not see.
				if (_scrollingArea != null && controls.length > 1) {
					Point size = _internalPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT);
					_scrollingArea.setMinSize(size);
				}
			}
			// The select bar and commands are attached after the panels and get this area as their
			// action listener.
			LySelectBar selectBar = _area.getSelectBar();
			if (selectBar != null) {
				addSelectBar(selectBar);
				LySwtComponent internal = (LySwtComponent) selectBar.getInternalView();
				if (internal instanceof LyEventTransmitter) {
					LyActionTransmitter transmitter = ((LyEventTransmitter) internal)
							.getActionTransmitter();
					transmitter.addActionListener(this);
				}
			}
			LyCommands commands = _area.getCommands();
			if (commands != null) {
				addCommands(commands);
				LySwtComponent internal = (LySwtComponent) commands.getInternalView();
				if (internal instanceof LyEventTransmitter) {
					LyActionTransmitter transmitter = ((LyEventTransmitter) internal)
							.getActionTransmitter();
					transmitter.addActionListener(this);
				}
			}
			// Border positions 0 to 3 are north, south, right and left, as mapped in
			// setBorderPanel.
			for (short i = 0; i <= 3; i++) {
				LyPanel panel = _area.getBorderPanel(i);
				if (panel != null)
					setBorderPanel(panel, i);
			}
		}
	}

	/**
	 * Set the waiting cursor.
	 * 
	 * @param status
	 *            the waiting status.
	 */
	public void setWaiting(boolean status) {
		// Applies the wait state to the root (and so its whole subtree) as well as to each bar
		// separately.
		setWaiting(_rootPanel, status);
		setWaiting(_titleBar, status);
		int n = _toolBars == null ? 0 : _toolBars.size();
		for (int i = 0; i < n; i++) {
			setWaiting(_toolBars.elementAt(i), status);
		}
		setWaiting(_selectBar, status);
		setWaiting(_commandBar, status);
	}

	/**
	 * Return a Composite which will contain all the area composites (title
	 * bar,toolbars, command fields, panel, border panels).
	 * 
	 * @return the Composite.
	 */
	public Widget getWidget() {
		// The root varies: the scrolled composite, the internal panel, the wrapper or the center
		// panel, depending on which branch initialize took.
		return _rootPanel;
	}

	/**
	 * @return what is now a "Composite" and was a "Panel"
	 */
	public Composite getInternalPanel() {
		return _internalPanel;
	}

	/**
	 * Return a the new coordinates and size of the area panel (after scrolling
	 * areas resizing.
	 * 
	 */
	public int[] getPanelsBounds() {
		// Converts both origins to display coordinates to get the internal panel's offset inside
		// the root. For example, a root at (100, 50) and an internal panel at (130, 90) give {30,
		// 40, width, height}.
		Point rootPos = _rootPanel.toDisplay(0, 0);
		Point internalPos = _internalPanel.toDisplay(0, 0);
		Rectangle bounds = _internalPanel.getBounds();
		internalPos.x -= rootPos.x;
		internalPos.y -= rootPos.y;
		return new int[] { internalPos.x, internalPos.y, bounds.width,
				bounds.height };
	}

	/**
	 * Return a the new coordinates of the areas in a grid layout(after scrolling
	 * areas resizing.
	 */
	public Rectangle[][] getGridBounds() {
		// Cell bounds are available only in graphical builder mode, where the internal layout is
		// expected to be a LySwtGridLayout. Outside builder mode the method returns null.
		if (_graphicalBuilderMode) {
			LySwtGridLayout layout = (LySwtGridLayout) _layout;
			return layout.getCellBounds();
		}
		return null;

	}

	/**
	 * Return the action constraint associated with the toolBar.
	 * 
	 * @param actions
	 *            the actions.
	 * @return the action constraint.
	 */
	public GridData buildActionConstraint(LyToolBar actions) {
		// A non-null tool bar gets plain default GridData. A null one gets null.
		if (actions == null)
			return null;
		GridData gd = new GridData();
		return gd;
	}

	/**
	 * Return the action constraint associated with the title bar.
	 * 
	 * @param titleBar
	 *            the title bar.
	 * @return the action constraint.
	 */
	public GridData buildTitleBarConstraint(LyTitleBar titleBar) {
		// The title bar stretches across the full width of its strip.
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		return gd;
	}

	/**
	 * Return the action constraint associated with the list bar.
	 * 
	 * @param selectBar
	 *            the list bar.
	 * @return the action constraint.
	 */
	public GridData buildSelectBarConstraint(LySelectBar selectBar) {
		if (selectBar == null)
			return null;
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		return gd;
	}

	/**
	 * Return the command constraint associated with the commands.
	 * 
	 * @param commands
	 *            the commands.
	 * @return the action constraint.
	 */
	public GridData buildCommandConstraint(LyCommands commands) {
		if (commands == null)
			return null;
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		return gd;
	}

	/**
	 * Returns a default constraint for an item inside the area.
	 * 
	 * @return the constraint.
	 */
	public GridData buildDefaultConstraint() {
		// The base for every panel constraint: placed at the top-left of its cell, with no
		// spanning or grabbing.
		GridData c = new GridData();
		c.verticalAlignment = SWT.TOP;
		c.horizontalAlignment = SWT.LEFT;
		return c;
	}

	/**
	 * Build the constraint according to Toolkit constraint.
	 * 
	 * @param requestedConstraint
	 *            Toolkit constraint to transform.
	 * @return the set constraint.
	 */
	public GridData buildConstraint(LyConstraint requestedConstraint) {
		// LySwtConstraint overlays the model constraint onto the top-left default and returns the
		// result.
		GridData c = buildDefaultConstraint();
		c = LySwtConstraint.buildConstraint(requestedConstraint, c);
		return c;
	}

	/**
	 * Transform a Constraint into a LySwtGridData
	 * 
	 * @param requestedConstraint
	 *            Toolkit constraint to transform.
	 * @return the set constraint as a LySwtGridData.
	 */
	public LySwtGridData buildLySwtConstraint(LyConstraint requestedConstraint) {
		GridData gd = buildConstraint(requestedConstraint);
		return transformGridData(gd);
	}

	/**
	 * Build a LySwtGridData from a GridData, by copying each value.
	 * 
	 * @param gd
	 *            the GridData to copy
	 * @return the same GridData as a LySwtGridData.
	 */
	public LySwtGridData transformGridData(GridData gd) {
		// Copies only the alignment, grab, hint, indent, minimum and span fields listed here. A
		// null input yields a LySwtGridData with its defaults.
		LySwtGridData lygd = new LySwtGridData();
		if (gd != null) {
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
		}
		return lygd;

	}

	/**
	 * Management of internal actions. {@inheritDoc}
	 */
	public void actionPerformed(LyActionEvent actionEvent) {
		// Events arriving after free() are dropped, because _area is null by then.
		if (_area == null)
			return;
		synchronized (LOCK_AREA) {
			// With a controller, the event becomes a demand carrying the area's current parameter
			// values and is processed, and the event is marked consumed.
			if (_area.getController() != null) {
				LyDemand demand = buildActionDemand(actionEvent);
				demand.setParameterValues(new LySwtParameterValues(_area));
				processDemand(demand);
				actionEvent.consume();
			}

			// The event is still passed to this view's own listeners, consumed or not.
			if (_actionTransmitter != null) {
				_actionTransmitter.processActionEvent(actionEvent);
			}
		}
	}

	/**
	 * Free the object.
	 */
	public void free() {
		// Only references are dropped here and no widget is disposed. The cursors are system
		// cursors, so clearing the fields is enough.
		synchronized (LOCK_AREA) {
			_rootPanel = null;
			_scrollingArea = null;
			_internalPanel = null;
			_area = null;
			_toolBars = null;
			_commandBar = null;
			_toolTitlePanel = null;
			_northPanel = null;
			_southPanel = null;
			if (_waitingCursor != null)
				_waitingCursor = null;
			if (_handCursor != null)
				_handCursor = null;
			super.free();
		}
	}

	public void setRefresh(int duration) {
	}

	public void setOpen(boolean open) {
	}

	/** {@inheritDoc} */
	protected void addMouseListener(MouseTrackListener listener,
			boolean firstAddition) {
		synchronized (LOCK_AREA) {
			// The listener goes on the internal panel and on the views of direct field-item
			// children. Other child kinds and deeper descendants are not covered.
			if (_internalPanel != null) {
				_internalPanel.addMouseTrackListener(listener);
			}
			int nbChild = _area.getChildCount();
			for (int i = 0; i < nbChild; i++) {
				LyComponent component = _area.getChild(i);
				if (component instanceof LyFieldItem) {
					LySwtComponent swtComponent = (LySwtComponent) component
							.getInternalView(false);
					if (swtComponent != null) {
						addMouseListener(swtComponent, listener);
					}
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void setFocus() {
		// Focus the first form or sub area, otherwise the area itself
		synchronized (LOCK_AREA) {
			// Once a form or sub area is found, the method returns even when its view is null, so
			// focus is not passed to the area itself in that case.
			int nChildren = _area.getChildCount();
			for (int i = 0; i < nChildren; i++) {
				LyComponent comp = _area.getChild(i);
				if (comp instanceof LyForm || comp instanceof LyArea) {
					LyViewComponent viewComp = comp.getInternalView(false);
					if (viewComp != null) {
						((LySetFocusInterface) viewComp).setFocus();
					}
					return;
				}
			}

			if (_internalPanel != null)
				_internalPanel.setFocus();
			else
				_rootPanel.setFocus();
		}
	}

	/**
	 * Set the border panel.
	 * 
	 * @param panel
	 *            the panel to set as border panel.
	 * @param borderPosition
	 *            the position of the border.
	 */
	public void setBorderPanel(LyPanel panel, short borderPosition) {
		// Maps the position to a slot: 3 left, 2 right, 1 south, and any other value to north.
		// layoutParent is the center panel, the composite that holds those slots.
		Composite parent = _northPanel;
		Composite layoutParent;
		if (_scrollingArea == null) {
			layoutParent = _internalPanel.getParent();
		} else {
			layoutParent = _scrollingArea.getParent();
		}
		if (borderPosition == 3)
			parent = _leftToolPanel;
		else if (borderPosition == 2)
			parent = _rightToolPanel;
		else if (borderPosition == 1)
			parent = _southPanel;
		// Removal resets the model panel, disposes its widget, stops listening to it and clears
		// the slot. It does nothing when no panel was set there.
		if (panel == null) { // Delete the panel
			Control compPanel;
			LyPanel parentPanel;
			LyActionTransmitter transmitter;
			if (_borderPanels == null)
				return;
			LySwtPanel borderPanel = _borderPanels[borderPosition];
			if (borderPanel == null)
				return;
			compPanel = (Control) borderPanel.getWidget();
			parentPanel = (LyPanel) borderPanel.getViewComponent();
			parentPanel.reset();
			compPanel.dispose();
			transmitter = borderPanel.getActionTransmitter();
			transmitter.removeActionListener(this);
			_borderPanels[borderPosition] = null;
		} else { // Insert the panel
			Control compPanel;
			GridData gd;
			LySwtPanel borderPanel = null;
			LyActionTransmitter transmitter;
			// The slot array is created on first use with 4 entries. An occupied slot is emptied
			// first through the removal branch, then the new view is created in the slot
			// composite.
			if (_borderPanels == null) {
				_borderPanels = new LySwtPanel[4];
			} else {
				borderPanel = _borderPanels[borderPosition];
				if (borderPanel != null) {
					setBorderPanel(null, borderPosition);
				}
			}
			borderPanel = (LySwtPanel) createInternalView(panel, parent);
			_borderPanels[borderPosition] = borderPanel;
			compPanel = (Control) borderPanel.getWidget();
			gd = buildBorderPanelConstraint(panel, borderPosition);
			compPanel.setLayoutData(gd);
			transmitter = borderPanel.getActionTransmitter();
			transmitter.addActionListener(this);
		}
		// Relaying out the center panel makes a slot that became empty or filled take or give back
		// its space.
		layoutParent.layout();
	}

	/**
	 * Return the constraint for border panel.
	 * 
	 * @param panel
	 *            the panel to display as border.
	 * @return the defined constraint.
	 */
	protected GridData buildBorderPanelConstraint(LyPanel panel,
			short panelPosition) {
		if (panel == null)
			return null;
		GridData gd = new GridData();
		// North and south panels stretch horizontally only. Side panels fill and grab in both
		// directions.
		if (panelPosition == 0
				|| panelPosition == 1) {
			gd.horizontalAlignment = GridData.FILL;
			gd.grabExcessHorizontalSpace = true;
		} else {
			gd.horizontalAlignment = GridData.FILL;
			gd.verticalAlignment = GridData.FILL;
			gd.grabExcessHorizontalSpace = true;
			gd.grabExcessVerticalSpace = true;
		}
		return gd;
	}

	/**
	 * Switching the visibility of the area.
	 * 
	 * @param visible
	 *            visibility status of the area.
	 */
	public void setVisible(boolean visible) {
		synchronized (LOCK_AREA) {
			// Inside a tab, the root's visibility is left unchanged here.
			if (!(_area.getParent() instanceof LyTab)) {
				_rootPanel.setVisible(visible);
			}
		}
	}

	/** No Implementation. */
	public void setRedirect(String redirect) {
	}

	public void setLayoutInfo(String info) {
	}

	/**
	 * Manage the different tool bar menu when the area is resized.
	 */
	class _LySwtAreaControlListener extends ControlAdapter {
		/**
		 * Acts only when exactly one tool bar exists. It limits that bar to the root's size, so a
		 * too-wide row or too-tall column is constrained and laid out again.
		 */
		public void controlResized(ControlEvent e) {
			if (_toolBars.size() == 1) {
				// If only one tool bar is displayed, make sure it can be fully
				// displayed.
				Composite tb = (Composite) _toolBars.elementAt(0);
				Point cs = tb.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				Point s = _rootPanel.getSize();
				int[] screenSize = getViewManager().getScreenSize(tb);
				// Nothing is done when the bar's preferred width fits the screen and the root is
				// only 1 pixel wide.
				if (cs.x < screenSize[0] && s.x == 1)
					return;
				RowLayout layout = (RowLayout) tb.getLayout();
				GridData data = new GridData();
				data.horizontalAlignment = GridData.FILL;
				data.grabExcessHorizontalSpace = true;
				// A vertical row layout gets a height hint and a horizontal one a width hint, each
				// capped by the root's size. For example, a 500-wide root and an 800-wide
				// preferred bar give widthHint 500. A root size of 0 falls back to the preferred
				// size.
				if (layout.type == SWT.VERTICAL) {
					if (s.y > 0) {
						data.heightHint = Math.min(s.y, cs.y);
					} else {
						data.heightHint = cs.y;
					}
				} else {
					if (s.x > 0) {
						data.widthHint = Math.min(s.x, cs.x);
					} else {
						data.widthHint = cs.x;
					}
				}
				tb.setLayoutData(data);

				Control[] children = tb.getChildren();
				if (children != null && children.length > 0) {
					int n = children.length;
					for (int i = 0; i < n; i++) {
						Control control = children[i];
						// Each group child is sized to fit inside the new hint, after subtracting
						// the margins and spacing of both row layouts.
						if (control instanceof Group) {
							Group group = (Group) control;
							// a group adds 2 margins + spacing to the parent
							// one with a variable margin
							int margin = layout.type == SWT.VERTICAL ? layout.marginWidth
									: layout.marginHeight;
							// delta adds 2*(margin+spacing) of the bar's layout and of the group's
							// layout, while subDelta counts only the bar's margin. For example,
							// outer margin 2 and spacing 3 with group margin 1 and spacing 2 give
							// delta 10+6=16 and subDelta 4+6=10. Note that layout now refers to
							// the group's row layout.
							int delta = 2 * (margin + layout.spacing);
							int subDelta = 2 * margin;
							// a group adds 2 margins + spacing to its children
							layout = (RowLayout) group.getLayout();
							margin = layout.type == SWT.VERTICAL ? layout.marginWidth
									: layout.marginHeight;
							delta += 2 * (margin + layout.spacing);
							subDelta += 2 * (margin + layout.spacing);
							RowData subData = new RowData();
							Point subCs = group.computeSize(SWT.DEFAULT, SWT.DEFAULT);
							if (layout.type == SWT.VERTICAL) {
								if (data.heightHint > 0) {
									subData.height = Math.min(data.heightHint
											- delta, subCs.y - subDelta);
								} else {
									subData.height = subCs.y - subDelta;
								}
								subData.height = Math.max(0, subData.height);
							} else {
								// With several children, the group width is capped by the bar's
								// hint. A lone group is capped by the root width instead, and a
								// zero preferred width falls back to the root width. All results
								// are clamped at 0.
								if (subCs.x > 0) {
									if (n > 1) {
										// a minimum default size is given
										subData.width = Math.min(data.widthHint
												- delta, subCs.x - subDelta);
									} else {
										subData.width = Math.min(s.x
												- subDelta, subCs.x
												- subDelta);
									}
								} else {
									subData.width = s.x - subDelta;
								}
								subData.width = Math.max(0, subData.width);
							}
							group.setLayoutData(subData);
						}
					}
				}
				// The root is laid out again so the new hints take effect at once.
				_rootPanel.layout();
			}
		}
	}

}
