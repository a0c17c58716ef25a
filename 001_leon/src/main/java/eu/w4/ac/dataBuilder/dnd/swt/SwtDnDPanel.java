/*
 * An SWT canvas that lies over a form preview and turns mouse, keyboard, scrollbar and drop-target
 * events into calls on a shared DnDPanel. DnDPanel holds the selection, drag, feedback and rename
 * state, while this canvas converts coordinates and draws. Mouse and drop positions are shifted by
 * _scrollx and _scrolly into preview coordinates before they reach DnDPanel, and painting
 * subtracts the same offsets. Resizes are debounced by a background thread that runs refresh on
 * the UI thread once 200 ms pass without a new resize. refresh lays out the parent and scrollbars
 * and snapshots the preview into _image, which paintControl draws under the selections. Renaming a
 * caption, tab or group opens a temporary Text field that commits on Enter or on the next mouse
 * press, and free() releases the images, cursors and shared colours.
 */
package eu.w4.ac.dataBuilder.dnd.swt;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.dataBuilder.bean.SwtAreaInterface;
import eu.w4.ac.dataBuilder.controller.WorkAreaController;
import eu.w4.ac.dataBuilder.dnd.DnDPanel;
import eu.w4.ac.dataBuilder.dnd.DnDPanelInterface;
import eu.w4.ac.dataBuilder.dnd.DnDPanelSelection;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldgroup_cls;
import eu.w4.ac.src.fields.Fieldtab_cls;
import eu.w4.ae.view.swt.LySwtArea;
import eu.w4.ae.view.swt.LySwtCaption;
import eu.w4.ae.view.swt.LySwtTab;
import eu.w4.ae.view.swt.LySwtUtils;

import java.util.Vector;

import leon.app.LySession;
import leon.info.LyAction;
import leon.view.LyArea;
import leon.view.LyCaption;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.event.LyActionDemand;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Text;

/**
 * The canvas registers itself in the constructor as its own mouse, paint, key, resize and drop
 * listener, and as the listener of the parent's scrollbars, so the handlers below run on the SWT
 * UI thread.
 */
public class SwtDnDPanel extends Canvas implements PaintListener, DnDPanelInterface,
		MouseListener, DropTargetListener, MouseMoveListener, KeyListener, ControlListener,
		SelectionListener
{

	/**
	 * Platform-independent model that owns the selection, drag mode, feedback shapes and rename
	 * targets. free() sets it to null; resetSelection, lastChange, setRefreshPreview and
	 * setSelectedClass check for that, and the other methods assume free() has not run.
	 */
	protected DnDPanel		_dndPanel;
	protected Composite		_parent;
	
	/**
	 * class used to get environment info
	 */
	SwtAreaInterface 		_swtArea;
	/** 
	 * offscreen area
	 */
	Image					_image;

	/**
	 * mouse button status
	 */
	boolean					_mousePressed;
	
	/**
	 * used to allow rename of tab, group or caption by dbl click
	 */
	Text			_textField;
	
	/**
	 * view scrollbar properties
	 */
	int						_scrollx;
	/**
	 * Together with _scrollx, this is the scroll offset in pixels, copied from the parent's
	 * scrollbars by widgetSelected. It is added to event positions and subtracted when painting.
	 */
	int						_scrolly;
	
	/**
	 * scrollbar
	 */
	ScrollBar _hScrollbar;
	/**
	 * Both bars belong to the parent composite, not to this canvas. Each stays null when the
	 * parent has no such bar.
	 */
	ScrollBar _vScrollbar;
	
	/**
	 * refresh panel 
	 */
	boolean			 _refreshing = false;
	/** The size refresh left the panel with: a resize event that still tells it (GTK sends them after refresh) refreshes nothing. */
	Point			 _refreshedSize;
	/**
	 * Non-null while a debounce thread is pending. refresh() clears it, so the next resize after a
	 * refresh starts a new thread.
	 */
	_RefreshUpdater _refreshThread;
	/**
	 * The most recently queued repaint. repaintPreview cancels it before queueing another, so of
	 * several queued repaints only the newest one refreshes.
	 */
	_LyEventRunnable _lastRepaint;
	
	/**
	 * cursors
	 */
	protected Cursor _cursorSizeAll;
	protected Cursor _cursorSizeNW;
	protected Cursor _cursorSizeN;
	protected Cursor _cursorSizeNE;	
	protected Cursor _cursorSizeWE;	
	protected Cursor _cursorSizeW;	
	protected Cursor _cursorSizeSE;	
	protected Cursor _cursorSizeS;	
	protected Cursor _cursorSizeSW;
	protected Cursor _cursorArrow;
	protected Cursor _cursorWait;
	
	/**
	 * Shared by all panels and created in the constructor; see the note there about free()
	 * disposing them.
	 */
	public static Color _blueColor;
	public static Color _whiteColor;
	public static Color _redColor;
	
	/**
	 * NO_BACKGROUND keeps the platform from clearing the canvas, because paintControl covers the
	 * area itself with the snapshot image.
	 */
	public SwtDnDPanel(Composite parent, int style, LyArea area, Image image, SwtAreaInterface swtarea)
	{
		super(parent, SWT.NO_BACKGROUND | style);
		_image = image;
		_swtArea = swtarea;
		_parent = parent;
		
		// DnDPanel is told which selection class to instantiate, so the selections it creates are
		// SwtDnDPanelSelection, which paintControl, changeCursor and mouseUp cast to.
		_dndPanel = new DnDPanel(area);
		_dndPanel.setPanelSelectionClass(SwtDnDPanelSelection.class);
		
		_mousePressed = false;
		_scrollx = 0;
		_scrolly = 0;
		
		addMouseMoveListener(this);
		addMouseListener(this);
		addPaintListener(this);
		addKeyListener(this);
		addControlListener(this);
		// The scrollbars are taken from the parent, so scrolling moves the root preview panel
		// rather than this canvas (see widgetSelected).
		if(getParent().getHorizontalBar() != null)
		{
			_hScrollbar = getParent().getHorizontalBar();
			_hScrollbar.addSelectionListener(this);
		}
		if(getParent().getVerticalBar() != null)
		{
			_vScrollbar = getParent().getVerticalBar();
			_vScrollbar.addSelectionListener(this);
		}
		
		//
		// DragNDrop management
		//
		int dndOperations = DND.DROP_MOVE | DND.DROP_COPY;
		// Only text transfers in move or copy mode are accepted. drop itself does nothing; the
		// visible work happens in dragOver and dragLeave.
		DropTarget dropTarget = new DropTarget(this, dndOperations);
		
		// Specify the data type which will be dropped
		Transfer[] types = new Transfer[] { TextTransfer.getInstance() };
		dropTarget.setTransfer(types);
		
		// set original listener
		dropTarget.addDropListener(this);

		redraw();
		
		// These colors are static, so every panel shares them. A new panel creates them only when
		// missing, and free() disposes them for all panels, which is why paintFeedbacks,
		// mouseDoubleClick and initTextField recreate them when they are missing.
		if(_blueColor == null || _blueColor.isDisposed())
			_blueColor = new Color (getDisplay(), 0,0,255);
		if(_whiteColor == null || _whiteColor.isDisposed())
			_whiteColor = new Color (getDisplay(), 255,255,255);
		if(_redColor == null || _redColor.isDisposed())
			_redColor = new Color (getDisplay(), 255,0,0);
	}

	/**
	 * Releases everything this panel holds: the DnDPanel, the snapshot image, any open text field,
	 * every cursor and the static colours. The cursor and colour users check isDisposed or null
	 * and recreate them, so a later use after free() still finds a resource.
	 */
	public void free()
	{
		if(_dndPanel != null)
		{
			_dndPanel.free();
			_dndPanel = null;
		}
		_parent = null;
		_swtArea = null;
		if(_image != null)
		{
			_image.dispose();
			_image = null;
		}
		if(_textField != null)
		{
			_textField.dispose();
			_textField = null;
		}
		_hScrollbar = null;
		_vScrollbar = null;
		if(_refreshThread != null)
		{
			// kill refresh thread if exist
			_refreshThread.stop(); 
			_refreshThread = null;
		}
		if(_cursorSizeAll!=null)
		{
			_cursorSizeAll.dispose();
			_cursorSizeAll = null;
		}
		if(_cursorSizeNW!=null)
		{
			_cursorSizeNW.dispose();
			_cursorSizeNW = null;
		}
		if(_cursorSizeN!=null)
		{
			_cursorSizeN.dispose();
			_cursorSizeN = null;
		}
		if(_cursorSizeNE!=null)
		{
			_cursorSizeNE.dispose();
			_cursorSizeNE = null;
		}
		if(_cursorSizeWE!=null)
		{
			_cursorSizeWE.dispose();
			_cursorSizeWE = null;
		}
		if(_cursorSizeW!=null)
		{
			_cursorSizeW.dispose();
			_cursorSizeW = null;
		}
		if(_cursorSizeSE!=null)
		{
			_cursorSizeSE.dispose();
			_cursorSizeSE = null;
		}
		if(_cursorSizeS!=null)
		{
			_cursorSizeS.dispose();
			_cursorSizeS = null;
		}
		if(_cursorSizeSW!=null)
		{
			_cursorSizeSW.dispose();
			_cursorSizeSW = null;
		}
		if(_cursorArrow!=null)
		{
			_cursorArrow.dispose();
			_cursorArrow = null;
		}
		if(_cursorWait!=null)
		{
			_cursorWait.dispose();
			_cursorWait = null;
		}
		if(_blueColor != null)
		{
			_blueColor.dispose();
			_blueColor = null;
		}
		if(_whiteColor != null)
		{
			_whiteColor.dispose();
			_whiteColor = null;
		}
		if(_redColor != null)
		{
			_redColor.dispose();
			_redColor = null;
		}
	}

	public void controlMoved(ControlEvent e)
	{
		// nothing to do
	}

	/**
	 * when control is resized repaint
	 */
	public void controlResized(ControlEvent e)
	{
		// A resize schedules a refresh only when no refresh is running and the size differs from
		// the one the last refresh left. An area that contains a component named "_dashboardMap"
		// is never refreshed by resizing.
		if(
			!_refreshing
			&&
			!getSize().equals(_refreshedSize)
			&&
			getArea().getComponent("_dashboardMap") == null
		)
		{
			// The first resize starts the thread and hides the scrollbars until refresh decides on
			// them again. Later resizes only push the deadline back through updateTime, so refresh
			// runs once, about 200 ms after the last resize.
			if(_refreshThread == null)
			{
				_refreshThread = new _RefreshUpdater(this);
				_refreshThread.start();
				if(_hScrollbar != null)
					_hScrollbar.setVisible(false);
				if(_vScrollbar != null)
					_vScrollbar.setVisible(false);
			}
			else
			{
				_refreshThread.updateTime();
			}
		}
	}

	/**
	 * called when scrollbar moved
	 */
	public void widgetSelected(SelectionEvent e)
	{
		// Any event not coming from the horizontal bar is taken as coming from the vertical bar.
		if(_hScrollbar == (ScrollBar)e.getSource())
			_scrollx = _hScrollbar.getSelection();
		else
			_scrolly = _vScrollbar.getSelection();
		
		Composite rootPanel = _swtArea.getRootPanel();
		Rectangle bounds = rootPanel.getBounds();
		// The root panel is moved to negative offsets so the preview slides under the canvas. For
		// example, _scrollx = 30 puts its left edge at x = -30.
		rootPanel.setBounds(-_scrollx, -_scrolly, bounds.width, bounds.height);
		redraw();
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
		// nothing to do
	}
	
	protected void refresh()
	{
		if(isDisposed()) return;
		// The guard against re-entry matters because refresh itself sets bounds, which sends
		// resize events back to controlResized.
		if(_refreshing) return;
		
		// Clearing the thread field here lets the next resize start a fresh debounce thread.
		_refreshThread = null;
		
		_refreshing = true;
		
		// The old snapshot is dropped before update(), so paints processed during the refresh draw
		// only selections and feedback, not a stale picture.
		if(_image != null)
			_image.dispose();
		_image = null;
		
		update();
		
		Composite p = _swtArea.getRootPanel();
		// psize is the preview's preferred size, and topSize is the size of the parent's parent,
		// which is the space the panel may use.
		Point psize = p.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Composite parent = getParent();
		Point topSize = parent.getParent().getSize();
		
		Point bounds = new Point(0, 0);
		boolean registerBounds = false;
		int panelVmargin = 4;
		int panelHmargin = 9;
		
		// Margins are taken from the available space. For example, a container of 800x600 leaves
		// topSize = 792x587 (800-8, 600-4-9).
		topSize.x -= 2*panelVmargin;
		topSize.y -= panelVmargin+panelHmargin;
		
		// When the preview is narrower, it is centred and horizontal scrolling is switched off.
		// For example, topSize.x = 792 and psize.x = 500 give bounds.x = 146. Otherwise the bar
		// spans 0..psize.x with a thumb the size of the visible width, and the bar's height is
		// added to psize.y so the parent leaves room for it.
		if(topSize.x > psize.x)
		{
			bounds.x = (topSize.x - psize.x) / 2;
			if(_hScrollbar != null)
			{
				_hScrollbar.setVisible(false);
				_hScrollbar.setEnabled(false);
				_scrollx = 0;
			}
		}
		else
		{
			if(_hScrollbar != null)
			{
				_hScrollbar.setEnabled(true);
				_hScrollbar.setVisible(true);
				_hScrollbar.setMinimum(0);
				_hScrollbar.setMaximum(psize.x);
				_hScrollbar.setThumb(topSize.x);
				_hScrollbar.setIncrement(10);
				
				_hScrollbar.setSelection(_scrollx);
				registerBounds = true;
				psize.y += _hScrollbar.getSize().y;
			}
		}
		// The vertical decision uses psize.y after any horizontal bar height was added above, so a
		// horizontal bar can make the vertical bar necessary.
		if(topSize.y > psize.y)
		{
			bounds.y = (topSize.y - psize.y) / 2;
			if(_vScrollbar != null)
			{
				_vScrollbar.setVisible(false);
				_vScrollbar.setEnabled(false);
				_scrolly = 0;
			}
		}
		else
		{
			if(_vScrollbar != null)
			{
				_vScrollbar.setEnabled(true);
				_vScrollbar.setVisible(true);
				_vScrollbar.setMinimum(0);
				_vScrollbar.setMaximum(psize.y);
				_vScrollbar.setThumb(topSize.y);
				_vScrollbar.setIncrement(10);

				_vScrollbar.setSelection(_scrolly);
				registerBounds = true;
				psize.x+= _vScrollbar.getSize().x;
			}
		}
		
		// A position below the margin gets the margin added, not set. For example, bounds.x = 0
		// becomes 4, and bounds.x = 3 becomes 7.
		if(bounds.x < panelVmargin) bounds.x += panelVmargin;
		if(bounds.y < panelHmargin) bounds.y += panelHmargin;
		// The parent first gets the full preferred size. After the snapshot it is reduced to the
		// visible size by the second setBounds below.
		getParent().setBounds(bounds.x, bounds.y, psize.x, psize.y);
		
		LyComponent area = getArea();
		// info usefull to identify area in swt module
		if(registerBounds)
		{
			// Children bounds are registered only when at least one scrollbar was shown, and
			// cleared otherwise.
			area.registerChildrenBounds();
		}
		else
		{
			area.clearChildrenBounds();
		}
		
		_swtArea.setOnTop(_swtArea.getRootPanel());
		
		// The image has the full preferred size, including any scrollbar allowance, and p.print
		// draws the whole preview into it.
		_image = new Image(_parent.getDisplay(), psize.x, psize.y);
		// the preview's picture, which paintControl draws under the selections (the panel lies over the preview)
		GC imageGc = new GC(_image);
		p.print(imageGc);
		imageGc.dispose();
		
		// The size is clipped to the visible space. A topSize of 0 on an axis leaves the full size
		// on that axis.
		if((psize.x > topSize.x) && (topSize.x != 0))
			psize.x = topSize.x;
		if((psize.y > topSize.y) && (topSize.y != 0))
			psize.y = topSize.y;
		
		Rectangle rect = p.getBounds();
		getParent().setBounds(bounds.x, bounds.y, psize.x, psize.y);
		// The root panel is placed at the current scroll offset. moveAbove(null) then puts this
		// canvas on top of its siblings, so it lies over the preview.
		p.setBounds(-_scrollx, -_scrolly, rect.width, rect.height);
		moveAbove(null);
		update();
		
		_refreshing = false;
		// The size is recorded so that resize events which merely report it are ignored by
		// controlResized.
		_refreshedSize = getSize();
	}
	
	/**
	 * paint component
	 */
	public void paintControl(PaintEvent ev)
	{
		// Layers are painted bottom to top: the snapshot, the selection outlines, then the drag
		// feedback, each shifted by the negative scroll offset.
		GC mainGc = ev.gc;
		mainGc.setAntialias(1);
		mainGc.setLineWidth(2);
		if(_image != null)
			mainGc.drawImage(_image, -_scrollx, -_scrolly);

		Vector<DnDPanelSelection> selections = _dndPanel.getSelection();
		SwtDnDPanelSelection selection = null;
		if(selections != null)
		{
			int size = selections.size();
			for(int i=0; i<size; i++)
			{
				selection = (SwtDnDPanelSelection)selections.get(i);
				selection.paint(mainGc, -_scrollx, -_scrolly);
			}
		}
		
		//
		// feedback
		//
		int[] tmp;
		int[] feedbackLine = _dndPanel.getFeedbackLine();
		// The colours are cast to SWT Color, so whatever sets them in DnDPanel must store SWT
		// colours.
		Color feedbackLineColor = (Color)_dndPanel.getFeedbackLineColor();
		tmp = _dndPanel.getFeedbackRect();
		// DnDPanel rectangles are {x, y, width, height} in preview coordinates. Only x and y are
		// shifted into canvas coordinates.
		Rectangle feedbackRect = (tmp==null) ? null : new Rectangle(tmp[0]-_scrollx, tmp[1]-_scrolly, tmp[2], tmp[3]);
		Color feedbackRectColor = (Color)_dndPanel.getFeedbackRectColor();
		tmp = _dndPanel.getRubberRectangle();
		Rectangle rubberRectangle = (tmp==null) ? null : new Rectangle(tmp[0]-_scrollx, tmp[1]-_scrolly, tmp[2], tmp[3]);
		boolean itemNextToCaption = _dndPanel.isItemNextToCaption();
		boolean alignFieldToField = _dndPanel.isAlignFieldToField();
		paintFeedbacks(
				mainGc,
				feedbackLine, feedbackLineColor,
				feedbackRect, feedbackRectColor,
				rubberRectangle, itemNextToCaption,
				alignFieldToField);
	}


	/**
	 * Draws the insertion line with a triangle at each end, the target rectangle and the
	 * rubber-band selection, in that order, over what paintControl already drew.
	 */
	protected void paintFeedbacks(
			GC gc,
			int[] feedbackLine,
			Color feedbackLineColor,
			Rectangle feedbackRect,
			Color feedbackRectColor,
			Rectangle rubberRectangle,
			boolean itemNextToCaption,
			boolean alignFieldToField)
	{
		
		gc.setAlpha(255);
		if(feedbackLine != null)
		{
			gc.setForeground(feedbackLineColor);
			gc.setBackground(feedbackLineColor);
			gc.setLineWidth(1);
			
			// For an item next to a caption, or for field-to-field alignment, both axes are
			// scrolled and the triangles point down at the start and up at the end. In the other
			// case x is used unscrolled, and the triangles point right at the start and left at
			// the end.
			if(itemNextToCaption || alignFieldToField)
				gc.drawLine(feedbackLine[0]-_scrollx, feedbackLine[1]-_scrolly, feedbackLine[2]-_scrollx, feedbackLine[3]-_scrolly);
			else
				gc.drawLine(feedbackLine[0], feedbackLine[1]-_scrolly, feedbackLine[2], feedbackLine[3]-_scrolly);
			
			gc.setLineWidth(2);
			int[] pointArray = new int[6];
			if(itemNextToCaption || alignFieldToField)
			{
				pointArray[0] = feedbackLine[0]-5-_scrollx;
				pointArray[1] = feedbackLine[1]-_scrolly;
				pointArray[2] = feedbackLine[0]+5-_scrollx;
				pointArray[3] = feedbackLine[1]-_scrolly;
				pointArray[4] = feedbackLine[0]-_scrollx;
				pointArray[5] = feedbackLine[1]+8-_scrolly;
				gc.fillPolygon(pointArray);
	
				pointArray[0] = feedbackLine[2]+5-_scrollx;
				pointArray[1] = feedbackLine[3]+1-_scrolly;
				pointArray[2] = feedbackLine[2]-5-_scrollx;
				pointArray[3] = feedbackLine[3]+1-_scrolly;
				pointArray[4] = feedbackLine[2]-_scrollx;
				pointArray[5] = feedbackLine[3]-7-_scrolly;
				gc.fillPolygon(pointArray);
			}
			else
			{
				pointArray[0] = feedbackLine[0];
				pointArray[1] = feedbackLine[1]-5-_scrolly;
				pointArray[2] = feedbackLine[0]+8;
				pointArray[3] = feedbackLine[1]-_scrolly;
				pointArray[4] = feedbackLine[0];
				pointArray[5] = feedbackLine[1]+5-_scrolly;
				gc.fillPolygon(pointArray);
	
				pointArray[0] = feedbackLine[2]+1;
				pointArray[1] = feedbackLine[3]-6-_scrolly;
				pointArray[2] = feedbackLine[2]-8;
				pointArray[3] = feedbackLine[3]-_scrolly;
				pointArray[4] = feedbackLine[2]+1;
				pointArray[5] = feedbackLine[3]+6-_scrolly;
				gc.fillPolygon(pointArray);
			}
		}
		
		if(feedbackRect != null)
		{
			gc.setForeground(feedbackRectColor);
			gc.setBackground(feedbackRectColor);
			gc.setLineWidth(1);
			gc.drawRectangle(feedbackRect);
		}
		
		/**
		 * selection rectangle
		 */
		if(rubberRectangle != null)
		{
			// The rubber band is filled at alpha 50 and then outlined at alpha 230, so the preview
			// stays visible through its interior.
			if(_blueColor == null)
				_blueColor = new Color (gc.getDevice(), 0,0,255);
			gc.setLineWidth(1);
			gc.setForeground(_blueColor);
			gc.setBackground(_blueColor);
			gc.setAlpha(50);
			gc.fillRectangle(rubberRectangle);
			gc.setAlpha(230);
			gc.drawRectangle(rubberRectangle);
		}
	}

	/**
	 * double click on lycomponent allows rename
	 */
	public void mouseDoubleClick(MouseEvent e)
	{
		// Double clicks are ignored when the pointer is outside the panel or no class is selected.
		if(!gotMouseInside())	{	return;	}
		if(_dndPanel.getSelectedClass() == null) 	return;
		
		//
		// if current selection is unique and it is located in a specialized class do nothing
		//
		Vector<DnDPanelSelection> selections = _dndPanel.getSelection();
		// A single selection whose class info has info_isIncluded set to true cannot be renamed or
		// edited from here.
		if(selections != null && selections.size() == 1)
		{
			Classinfo_cls clsInfo = selections.get(0).getClassInfo_cls();
			if(clsInfo != null && (Boolean)clsInfo.getValue("info_isIncluded"))
				return;
		}
		
		setWaitingCursor();
		
		// The component under the scrolled pointer is looked up with zero margins. The branches
		// are then tried in order: labelled area (group), caption, tab, then anything else.
		LyComponent component = _dndPanel.getLyComponentAt(
				new int[]{e.x+_scrollx, e.y+_scrolly}, 0, 0);
		
		//
		// rename group
		//
		if(component instanceof LyArea
				&& ((LyArea)component).getLabel() != null)
		{
			//
			// if this field is already linked to class don't allow modification
			//
			if(_dndPanel.findFieldComponent(component) != null)
			{
				String message = _dndPanel.getController().getEnvironment().getMessage("MSG_COMPOSITION_MESSAGE");
				_dndPanel.getController().showError(message);
			}
			else
			{
				showTextField((LyArea)component);
			}
		}
		//
		// rename caption
		//
		else if(component instanceof LyCaption)
		{
			//
			// if this component is defined in another class dont allow modification
			//
			LyComponent parent = component.getParent();
			String internalId = parent.getInternalId();
			// A caption is editable only when its parent's internal id contains the selected class
			// id as a substring.
			if(internalId.indexOf(_dndPanel.getSelectedClass()) >= 0)
			{
				if(_blueColor == null || _blueColor.isDisposed())
					_blueColor = new Color (getDisplay(), 0,0,255);
				if(_redColor == null || _redColor.isDisposed())
					_redColor = new Color (getDisplay(), 255,0,0);

				// The caption becomes the single selection without firing an event. The early
				// return skips resetSelection below, so the caption stays selected while it is
				// edited.
				SwtDnDPanelSelection selection = new SwtDnDPanelSelection(
						component, _dndPanel.getArea(), getDndPanel(), false);
				_dndPanel.addToSelection( selection,
						false		// dont fire event
						,
						true		// single selection
						);
				
				showTextField((LyCaption)component);
				setDefaultCursor();
				return;
			}
			else
			{
				String message = _dndPanel.getController().getEnvironment().getMessage("MSG_COMPOSITION_MESSAGE");
				_dndPanel.getController().showError(message);
			}
		}
		//
		// rename tab
		//
		else if(component instanceof LyTab)
		{
			//
			// if this field is already linked to class don't allow modification
			//
			if(_dndPanel.findFieldComponent(component) != null)
			{
				String message = _dndPanel.getController().getEnvironment().getMessage("MSG_COMPOSITION_MESSAGE");
				_dndPanel.getController().showError(message);
			}
			else
			{
				showTextField((LyTab)component);
			}
		}
		else
		{
			// The field editor is requested only with exactly one selection and Ctrl not held.
			int nbSelections = _dndPanel.getSelection() == null ? 0 : _dndPanel.getSelection().size();
			if(LySwtUtils.isControlDown(e) || nbSelections != 1) return;

			LyActionDemand demand = new LyActionDemand(1, "_editField");
			_dndPanel.getController().getViewManager().processDemand(_dndPanel.getController().getId(), demand);
		}
		
		// Every other path, including the error messages and the field-edit request, ends with the
		// selection cleared.
		_dndPanel.resetSelection();
		setDefaultCursor();
		return;
	}
	
	protected void showTextField(LyTab tab)
	{
		// resetTextField runs first because it clears all three rename targets, which must be set
		// again afterwards.
		resetTextField();
		_dndPanel.setRenamedTab(tab);
		int[] bounds = tab.getBounds(_dndPanel.getArea());

		// The field is the tab width plus 6, capped at the panel width minus 10. For example, a
		// tab 80 wide gives 86 unless the panel is narrower than 96.
		int width = Math.min(bounds[2]+6, getSize().x-10);
		initTextField(bounds[0], bounds[1],
				width, bounds[3], tab.getLabel());
	}
	
	protected void showTextField(LyCaption caption)
	{
		resetTextField();
		_dndPanel.setRenamedCaption(caption);
		int[] bounds = caption.getBounds(_dndPanel.getArea());
		String label = caption.getLabel();
		initTextField(bounds[0], bounds[1],
				bounds[2], bounds[3], label);
	}
	
	/**
	 * The label is translated before display, and the new field takes focus at once.
	 */
	protected void initTextField(int bounds0, int bounds1, int bounds2, int bounds3, String label)
	{
		label = SessionBehavior.translateString(label, null);
		
		_textField = new Text(this, SWT.BORDER | SWT.LEFT | SWT.SINGLE);
		_textField.setFocus();
		_textField.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent e) {}

			public void keyReleased(KeyEvent e) {
				
				// Enter commits to the first rename target that is
				// set, in the order caption, tab, group.
				if(e.keyCode == SWT.CR)
				{
					if(_dndPanel.getRenamedCaption() != null)
						_dndPanel.renameCaption(_textField.getText());
					else if(_dndPanel.getRenamedTab() != null)
						_dndPanel.renameTab(_textField.getText());
					else if(_dndPanel.getRenamedGroup() != null)
						_dndPanel.renameGroup(_textField.getText());
					resetTextField();
				}
				else if(e.keyCode == SWT.ESC)
				{
					resetTextField();
				}
			}
		});
		
		// Fields narrower than 100 are widened to 100 towards the left, so their right edge stays
		// put. Example: x = 200, width = 60 gives x = 160, width = 100, then x = 154 - _scrollx
		// and width = 106. x is never left below 5.
		int width = bounds2;
		if(width < 100)
		{
			int startWidth = width;
			width = 100;
			bounds0 = bounds0 - width + startWidth;
			if(bounds0 <= 4) bounds0 = 5; 
		}
		width += 6;
		bounds0 = bounds0-6-_scrollx;
		if(bounds0 <= 4) bounds0 = 5; 
		_textField.setBounds(
			bounds0,
			bounds1-_scrolly-2, width, bounds3+4);
		if(_whiteColor == null)
			_whiteColor = new Color (getDisplay(), 255,255,255);
		_textField.setBackground(_whiteColor);
		
		// The font is chosen by the rename target in the order caption, group, tab. The else
		// branch assumes a tab is being renamed.
		Font f = null;
		if(_dndPanel.getRenamedCaption() != null)
		{
			LySwtCaption swtCaption = (LySwtCaption)_dndPanel.getRenamedCaption().getInternalView();
			f = swtCaption.getFont("LY_DEFAULT_BOLD_FONT");
		}
		else if(_dndPanel.getRenamedGroup() != null)
		{
			LySwtArea swtArea = (LySwtArea)_dndPanel.getRenamedGroup().getInternalView();
			f = swtArea.getFont("LY_GROUP_FONT");
		}
		else
		{
			LySwtTab swtTab = (LySwtTab)_dndPanel.getRenamedTab().getInternalView();
			String propertyKey = "LY_TABS_FONT";
			f = swtTab.getFont(propertyKey);
		}
		_textField.setFont(f);
		_textField.setText(label);
		_textField.selectAll();
	}
	
	protected void showTextField(LyArea area)
	{
		// The field sits 7 px right of and 3 px above the group's origin and is 20 px high. Its
		// width is 8 px per label character with a minimum of 50, so a 10-character label gives
		// 80, capped at the panel width minus 10.
		LyArea parentArea = _dndPanel.getArea();		_dndPanel.setRenamedGroup(area);
		String label = area.getLabel();
		int[] bounds = area.getBounds(parentArea);
		int w = Math.max(50, label.length()*8);
		w = Math.min(w, getSize().x-10);

		initTextField(bounds[0]+7, bounds[1]-3, w, 20, label);
		
	}
	
	/**
	 * mouse button pressed starts DnD operation
	 */
	public void mouseDown(MouseEvent e)
	{
		if(!gotMouseInside())	{	return;	}
		if(_dndPanel.getSelectedClass() == null) 	return;
		
		// Any button other than 1 is treated as the right button.
		_mousePressed = true;
		boolean rightButton = (e.button != 1);
		
		// An open rename field is committed before the press is handled, so clicking elsewhere
		// saves the new label.
		if(_textField != null)
		{
			if(_dndPanel.getRenamedCaption() != null)
				_dndPanel.renameCaption(_textField.getText());
			else if(_dndPanel.getRenamedTab() != null)
				_dndPanel.renameTab(_textField.getText());
			else if(_dndPanel.getRenamedGroup() != null)
				_dndPanel.renameGroup(_textField.getText());
			resetTextField();
		}
		
		// updateTab may switch to the tab under the pointer before DnDPanel handles the press.
		updateTab(new int[]{e.x+_scrollx, e.y+_scrolly});

		_dndPanel.manageMousePressed(
				new int[]{e.x+_scrollx, e.y+_scrolly},
				rightButton,
				LySwtUtils.isControlDown(e),
				SwtDnDPanelSelection.class);
		
		changeCursor(e);
		redraw();
	}
	
	/**
	 * hide text field used to changed group, tab or caption label
	 *
	 */
	protected void resetTextField()
	{
		if(_textField != null)
			_textField.dispose();
		// All three targets are cleared because Enter and mouseDown commit to the first non-null
		// one.
		_dndPanel.setRenamedCaption(null);
		_dndPanel.setRenamedTab(null);
		_dndPanel.setRenamedGroup(null);
	}
	
	/**
	 * define cursor style and shape according to selection handle underneath pointer
	 * @param e mouse info
	 */
	protected void changeCursor(MouseEvent e)
	{
		// Each cursor is created once on demand and reused, and recreated when it was disposed by
		// free().
		int type = SWT.CURSOR_ARROW, over;
		if(_cursorArrow == null || _cursorArrow.isDisposed())
		{
			_cursorArrow = null;
			_cursorArrow = new Cursor(getDisplay(), SWT.CURSOR_ARROW);
		}
		Cursor cursor = _cursorArrow;
		
		int nbSelections;
		Vector<DnDPanelSelection> selections = _dndPanel.getSelection();
		nbSelections = selections == null ? 0 : selections.size();
		// The loop stops at the first selection with a handle under the pointer. If no selection
		// has one, the arrow remains.
		for(int i=0; i<nbSelections; i++)
		{
			SwtDnDPanelSelection selection = (SwtDnDPanelSelection)selections.get(i);
			over = selection.getRectangle(new int[]{e.x+_scrollx, e.y+_scrolly});
	
			switch (over)
			{
				case DnDPanelSelection.TOP_LEFT:		// north-west handle
						type = SWT.CURSOR_SIZENW;
						if(_cursorSizeNW == null || _cursorSizeNW.isDisposed())
						{
							_cursorSizeNW = null;
							_cursorSizeNW = new Cursor(getDisplay(), SWT.CURSOR_SIZENW);
						}
						cursor = _cursorSizeNW;
					break;
				case DnDPanelSelection.TOP:		// north handle
						type = SWT.CURSOR_SIZEN;
						if(_cursorSizeN == null || _cursorSizeN.isDisposed())
						{
							_cursorSizeN = null;
							_cursorSizeN = new Cursor(getDisplay(), SWT.CURSOR_SIZEN);
						}
						cursor = _cursorSizeN;
					break;
				case DnDPanelSelection.TOP_RIGHT:		// north-east handle
						type = SWT.CURSOR_SIZENE;
						if(_cursorSizeNE == null || _cursorSizeNE.isDisposed())
						{
							_cursorSizeNE = null;
							_cursorSizeNE = new Cursor(getDisplay(), SWT.CURSOR_SIZENE);
						}
						cursor = _cursorSizeNE;
					break;
				case DnDPanelSelection.RIGHT:		// east handle
						type = SWT.CURSOR_SIZEWE;
						if(_cursorSizeWE == null || _cursorSizeWE.isDisposed())
						{
							_cursorSizeWE = null;
							_cursorSizeWE = new Cursor(getDisplay(), SWT.CURSOR_SIZEWE);
						}
						cursor = _cursorSizeWE;
					break;
				case DnDPanelSelection.BOTTOM_RIGHT:		// south-east handle
						type = SWT.CURSOR_SIZESE;
						if(_cursorSizeSE == null || _cursorSizeSE.isDisposed())
						{
							_cursorSizeSE = null;
							_cursorSizeSE = new Cursor(getDisplay(), SWT.CURSOR_SIZESE);
						}
						cursor = _cursorSizeSE;
					break;
				case DnDPanelSelection.BOTTOM:		// south handle
						type = SWT.CURSOR_SIZES;
						if(_cursorSizeS == null || _cursorSizeS.isDisposed())
						{
							_cursorSizeS = null;
							_cursorSizeS = new Cursor(getDisplay(), SWT.CURSOR_SIZES);
						}
						cursor = _cursorSizeS;
					break;
				case DnDPanelSelection.BOTTOM_LEFT:		// south-west handle
						type = SWT.CURSOR_SIZESW;
						if(_cursorSizeSW == null || _cursorSizeSW.isDisposed())
						{
							_cursorSizeSW = null;
							_cursorSizeSW = new Cursor(getDisplay(), SWT.CURSOR_SIZESW);
						}
						cursor = _cursorSizeSW;
					break;
				case DnDPanelSelection.LEFT:		// west handle
						type = SWT.CURSOR_SIZEW;
						if(_cursorSizeW == null || _cursorSizeW.isDisposed())
						{
							_cursorSizeW = null;
							_cursorSizeW = new Cursor(getDisplay(), SWT.CURSOR_SIZEW);
						}
						cursor = _cursorSizeW;
					break;
				case DnDPanelSelection.GLOBAL:		// inside the selection
						type = SWT.CURSOR_SIZEALL;
						if(_cursorSizeAll == null || _cursorSizeAll.isDisposed())
						{
							_cursorSizeAll = null;
							_cursorSizeAll = new Cursor(getDisplay(), SWT.CURSOR_SIZEALL);
						}
						cursor = _cursorSizeAll;
					break;
					
				default:
					type = SWT.CURSOR_ARROW;
					if(_cursorArrow == null || _cursorArrow.isDisposed())
					{
						_cursorArrow = null;
						_cursorArrow = new Cursor(getDisplay(), SWT.CURSOR_ARROW);
					}
					cursor = _cursorArrow;
			}
			if(type != SWT.CURSOR_ARROW)
				break;
		}
		
		if(cursor != null)
			setCursor(cursor);
	}
	
	public void mouseUp(MouseEvent e)
	{
		// With drag mode -1, a release outside the panel is ignored. With any other mode it is
		// handled even outside, so a drag that ends beyond the edge still completes.
		int drag = _dndPanel.getDragMode();
		if(
				(drag == -1 && !gotMouseInside())
				||
				_dndPanel.getSelectedClass() == null
		) return;
		
		setWaitingCursor();
		
		_mousePressed = false;
		
		Rectangle bounds = getBounds();
		int[] boundsArray = new int[]{bounds.x, bounds.y, bounds.width, bounds.height};
		_dndPanel.manageMouseReleased(
				new int[]{e.x+_scrollx, e.y+_scrolly},
				boundsArray,
				LySwtUtils.isControlDown(e),
				SwtDnDPanelSelection.class);
		
		redraw();
		changeCursor(e);
		
		// A right-button release with exactly one selection opens its popup at the unscrolled
		// event point, which is relative to this canvas.
		boolean rightButton = (e.button != 1);
		if(rightButton)
		{
			Vector<DnDPanelSelection> selections = _dndPanel.getSelection();
			if(selections != null && selections.size() == 1)
			{				
				((SwtDnDPanelSelection)selections.get(0)).showPopupMenu(
						new Point(e.x, e.y), this);
			}
			_mousePressed = false;
		}
	}
	

	public void dragEnter(DropTargetEvent e)
	{
		// nothing to do
	}
	
	public void dragLeave(DropTargetEvent e)
	{
		// Leaving the panel during a drag clears the feedback, so no insertion line or rectangle
		// stays drawn.
		_dndPanel.resetFeedbacks();
		redraw();
	}
	
	public void dragOperationChanged(DropTargetEvent e)
	{
		// nothing to do
	}
	
	public void dragOver(DropTargetEvent e)
	{
		Rectangle bounds = getBounds();
		int[] boundsArray = new int[]{bounds.x, bounds.y, bounds.width, bounds.height};
		// The drop event's coordinates are display-relative. The point from
		// toDisplay(getLocation()) is subtracted and the scroll is added to get preview
		// coordinates.
		Point location = toDisplay(getLocation());
		int[] positionOnPanel = new int[]{e.x-location.x+_scrollx, e.y-location.y+_scrolly};
		_dndPanel.updateDropFeedBack(positionOnPanel, boundsArray, true);
		updateTab(positionOnPanel);
		redraw();
	}
	
	public void drop(DropTargetEvent e)
	{
		// nothing to do
	}
	
	public void dropAccept(DropTargetEvent e)
	{
		// nothing to do
	}

	public void mouseMove(MouseEvent e)
	{
		if(_dndPanel.getSelectedClass() == null) 	return;
		
		// With a button held, the move is a drag. Otherwise only the cursor shape is updated.
		if(_mousePressed)
		{
			mouseDragged(e);
		}
		else
		{
			changeCursor(e);
		}
	}
	
	protected void mouseDragged(MouseEvent e)
	{

		if(_dndPanel.getSelectedClass() == null) 	return;
	
		//
		// if current selection is unique and it is located in a specialized class do nothing
		//
		Vector<DnDPanelSelection> selections = _dndPanel.getSelection();
		// A drag of a single selection from an included class (info_isIncluded true) does nothing.
		if(selections != null && selections.size() == 1)
		{
			Classinfo_cls clsInfo = selections.get(0).getClassInfo_cls();
			if(clsInfo != null && (Boolean)clsInfo.getValue("info_isIncluded"))
				return;
		}
		
		Rectangle bounds = getBounds();
		int[] boundsArray = new int[]{bounds.x, bounds.y, bounds.width, bounds.height};
		updateTab(new int[]{e.x+_scrollx, e.y+_scrolly});
		_dndPanel.manageMouseDragged(
				new int[]{e.x+_scrollx, e.y+_scrolly},
				boundsArray);
		redraw();
	}

	public void keyPressed(KeyEvent e)
	{
		// nothing to do
	}

	public void keyReleased(KeyEvent e)
	{
		// Delete runs the application's "deleteField" action on the controller registered as
		// "GBuilderWorkPanel", not on a controller held by this panel.
		if(e.keyCode == SWT.DEL)
		{
			LySession session = _dndPanel.getSession();
			LyAction act = session.getApplication().getAction("deleteField");
			WorkAreaController ctrl = (WorkAreaController)session.getController("GBuilderWorkPanel");
			session.invokeAction(ctrl, act, null, null, false);
		}
	}
	
	public DnDPanel getDndPanel() {
		return _dndPanel;
	}

	public Vector<DnDPanelSelection> getSelection() 
	{
		return _dndPanel.getSelection();
	}

	public void resetSelection() 
	{
		if(_dndPanel != null)
		{
			_dndPanel.resetSelection();
			redraw();
		}
	}

	public void reset(boolean textfield, boolean selection, boolean feedbacks, boolean tab) 
	{
		_dndPanel.reset(selection, feedbacks, tab);
		// Clearing _refreshing lets refresh run again even if an earlier one did not reach its
		// end.
		_refreshing = false;
		if(textfield)
			resetTextField();
	}

	public LyFormField findFieldComponent(LyComponent component) 
	{
		return _dndPanel.findFieldComponent(component);
	}

	public Fieldgroup_cls findGroup(LyComponent field) 
	{
		return _dndPanel.findGroup(field);
	}

	public LyTabs findLyTabs() 
	{
		return _dndPanel.findLyTabs();
	}

	public Fieldtab_cls findTab(LyComponent field) 
	{
		return _dndPanel.findTab(field);
	}

	public LyComponent getArea() 
	{
		return _dndPanel.getArea();
	}

	public void getFormFields(LyComponent component, Vector<LyFormField> formFields) 
	{
		_dndPanel.getFormFields(component, formFields);		
	}

	public LyComponent getLyComponentAt(int[] position, int HMargin, int VMargin) 
	{
		// The caller's array is changed in place. For example, {10, 20} with a scroll of (0, 50)
		// becomes {10, 70}.
		position[0] += _scrollx;
		position[1] += _scrolly;
		return _dndPanel.getLyComponentAt(position, HMargin, VMargin);
	}
	
	public LyTab getSelectedTab() 
	{
		return _dndPanel.getSelectedTab();
	}

	public boolean lastChange() 
	{
		if(_dndPanel == null)
			return false;
		
		return _dndPanel.lastChange();
	}

	public void setRefreshPreview(boolean refreshPreview) 
	{
		if(_dndPanel != null)
			_dndPanel.setRefreshPreview(refreshPreview);
	}

	public void setSelectedClass(String classId) 
	{
		if(_dndPanel != null)
			_dndPanel.setSelectedClass(classId);
	}

	public void updateTab(int[] position) 
	{
		_dndPanel.updateTab(position);
		// DnDPanel raises _tabChanged when the pointer switches tabs. The flag is consumed here
		// and leads to a queued preview repaint.
		if(_dndPanel._tabChanged)
		{
			repaintPreview();
			_dndPanel._tabChanged = false;
		}
	}

	public void updateWorkAreaToolBar() 
	{
		_dndPanel.updateWorkAreaToolBar();
	}
	
	public int[] getDnDPanelLocationOnScreen()
	{
		Point p = toDisplay(getLocation());
		return new int[]{p.x, p.y};
	}
	
	public int getPanelInterfaceWidth()
	{
		return getSize().x;
	}
	
	public boolean gotMouseInside() 
	{
		Rectangle panelBounds = getBounds();
		Point location = toDisplay(getLocation());
		// The panel's screen origin and its size are passed as doubles, and DnDPanel decides
		// whether the pointer is inside.
		double[] bounds = new double[]{location.x, location.y, panelBounds.width, panelBounds.height};
		
		return _dndPanel.gotMouseInside(bounds);
	}
	
	public void setDefaultCursor()
	{
		// _cursorArrow is created by changeCursor. Before that it is null, and setCursor(null)
		// gives the control's default cursor.
		setCursor(_cursorArrow);
	}
	
	public void setWaitingCursor()
	{
		if(_cursorWait == null || _cursorWait.isDisposed())
		{
			_cursorWait = null;
			_cursorWait = new Cursor(getDisplay(), SWT.CURSOR_WAIT);
		}
		setCursor(_cursorWait);
	}

	public String getSelectedClassId()
	{
		return _dndPanel.getSelectedClass();
	}
	
	public void repaintPreview()
	{
		// The previously queued runnable is marked disposed, so it does nothing when it runs.
		// asyncExec returns at once, and the newest runnable does the refresh.
		if(_lastRepaint != null)
			_lastRepaint.dispose();
		
		_LyEventRunnable event = new _LyEventRunnable(this);
		_lastRepaint = event;
		
		getDisplay().asyncExec(event);
	}
	
	/**
	 * Debounce thread started by controlResized. It sleeps in 200 ms steps until more than 200 ms
	 * have passed since the last updateTime, then runs refresh on the UI thread.
	 */
	class _RefreshUpdater extends Thread
	{
		SwtDnDPanel _panel;
		long _refreshTime;
		
		public _RefreshUpdater(SwtDnDPanel panel)
		{
			_panel = panel;
			setName("Studio : SWT DnD panel refresh thread");
		}
		public void updateTime()
		{
			// Called on the UI thread for each further resize, and read by run on the debounce
			// thread.
			_refreshTime = System.currentTimeMillis();
		}
		
		public void run()
		{
			long delay = 200;
			boolean running = true;
			
			// _refreshTime starts at 0, so without updateTime the loop ends after the first sleep.
			// Example: a resize at 150 ms wakes the thread at 200 ms with only 50 ms elapsed, so
			// it goes on; at 400 ms, 250 ms have passed and it stops.
			while(running)
			{
				try
				{
					sleep(delay);
				}
				catch(InterruptedException e){}
				
				if((System.currentTimeMillis()-_refreshTime) > delay)
					running = false;
			}
			
			_LyEventRunnable event = new _LyEventRunnable(_panel);
			// syncExec blocks this thread until refresh and redraw have finished on the UI thread.
			getDisplay().syncExec(event);
		}
	}
	
	/**
	 * Runs refresh and then redraw on the UI thread, unless it was cancelled through dispose or
	 * the panel is disposed. Both conditions are checked again before the redraw.
	 */
	class _LyEventRunnable implements Runnable
	{
		SwtDnDPanel		_panel;
		boolean			_dispose;
		
		_LyEventRunnable(SwtDnDPanel panel)
		{
			_panel = panel;
			_dispose = false;
		}
		
		public void run()
		{
			try
			{
				if(!_dispose && !_panel.isDisposed())
				{
					_panel.refresh();
				}
				if(!_dispose && !_panel.isDisposed())
				{
					_panel.redraw();
				}
			}
			catch(SWTException e)
			{	
				// An SWTException with the message "Widget is disposed" ends the run quietly, and
				// any other SWTException is rethrown.
				if("Widget is disposed".equals(e.getMessage()))
				{
					//
					// stop thread
					//
				}
				else
					throw e;
			}
		}
		
		public void dispose()
		{
			_dispose = true;
		}
	}

	/**
	 * select class instance
	 */
	public void setSelection(String selection, boolean singleSelection) 
	{
		// The id is passed with "*false" appended, so "abc" becomes "abc*false". The selection is
		// then repainted.
		_dndPanel.addToSelectionDemand(
				selection+"*false"
				,
				true
				,
				singleSelection
		);
		redraw();
	}
}
