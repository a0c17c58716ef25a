package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyGanttElement;
import eu.w4.ae.view.swt.widgets.LyGanttElementImpl;
import eu.w4.ae.view.swt.widgets.LyTreeElement;
import eu.w4.ae.view.swt.widgets.LyTreeElementLineImpl;

import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import leon.view.LyComponent;
import leon.view.LyGantt;
import leon.view.LyInterval;
import leon.view.LyLine;
import leon.view.graphic.LyGraphicalLine;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * An SWT Line implementation.
 *
 */
public class LySwtLine extends LySwtObject implements LyGraphicalLine {
	/** Constant declaration to show Version number.
	 *  use carriage return for file display in your sandbox */
	static public final String __VERSION = 
		"$Id: LySwtLine.java 36232 2012-07-09 14:24:34Z devuser $";
	
	/** Reference to the LyLine this line calling */
	protected LyLine _line;
	/** the tree part of the line */
	protected LyTreeElementLineImpl _treeElement;
	/** if the line is displayed as a super line */
	protected boolean _isSuperLine;
	/** list of corresponding Gantt elements */
	protected Vector<LyGanttElement> _ganttElements;
	/** the interval which has been removed just before a removeComponent
	 *  this help keep current line unchanged in the getLimitDate function.
	 */
	protected LyInterval _removedInterval;
	
	/**
	 * Create a new Line LyGraphicalObject corresponding to a LyLine.
	 * 
	 * @param line
	 * @param parent
	 */
	public LySwtLine(final LyLine line, final Composite parent) {
		// The tree element must exist before setContent, which attaches child tree elements to it
		// and rebuilds the Gantt elements.
		super(line, parent);
		_line = line;
		_isSuperLine = false;
		_removedInterval = null;
		initialize();
		setContent();
	}
	
	/**
	 * Initialization of this.
	 */
	public void initialize() {
		// A full initialization replaces the tree element, so children attached to a previous one
		// are not carried over.
		initialize(true);
	}
	
	/** 
	 * Initialization of this.
	 * @param full full initialization of false if just some properties are modified.
	 */
	public void initialize(boolean full) {
		String defaultFont = _line.getFont();
		String defaultColor = _line.getColor();
		String defaultForegroundColor = _line.getFontColor();

		if (defaultFont == null) {
			// platform default font
			defaultFont = "LY_TREENODE_FONT";
		}
		if (defaultForegroundColor == null) {
			// platform default color
			defaultForegroundColor = "LY_TREENODE_FONT_COLOR";
		}

		// With full false the current tree element is kept, so a full initialization must have run
		// first. Every font, color, image, label and tooltip is still re-applied below.
		if (full) {
	    	_treeElement = new LyTreeElementLineImpl(_line);
		}

	// fonts and colors change
		_treeElement.setFont(getFont(defaultFont));
		_treeElement.setBackgroundColor(getColor(defaultColor));

		_treeElement.setSelectedBackgroundColor(getColor("LY_TREENODE_SELECTED_BG_COLOR"));
		_treeElement.setInactiveSelectedBackgroundColor(getColor("LY_INACTIVE_SELECT_COLOR"));
		_treeElement.setFontColor(getColor(defaultForegroundColor));
		_treeElement.setSelectedFontColor(getColor("LY_TREENODE_SELECTED_FONT_COLOR"));

		// the image remain the same
		if (_line.getImage() != null) {
			_treeElement.setImage(getImage(_line.getImage()));
		}
		// The same image is used whether the node is open or closed.
		_treeElement.setOpenDirImage(getImage("LY_GANTT_LINE_NODE"));
		_treeElement.setClosedDirImage(getImage("LY_GANTT_LINE_NODE"));

		_treeElement.setLabel(translate(_line.getLabel()));	
		
		// the tooltip
		_treeElement.setTooltip(translate(_line.getTooltip()));		
	}
	
	/**
	 * Set the content to this treeElement in the gantt tree, and to the corresponding
	 * intervals in the gantt part. This uses the component children, so it can be 
	 * called only if the LyLine is already filled with components.
	 *
	 */
	public void setContent() {
		// Child lines must already have their internal views, because their tree elements are
		// attached here and the views are cast without a check.
		int n = _line.getComponentCount();
		boolean setSuperLine = false;

		_ganttElements = new Vector<LyGanttElement>();
		
		for (int i = 0; i < n; i++) {
			LyComponent component = _line.getComponent(i);
			if (component instanceof LyLine) {
				LyLine line = (LyLine)component;
				LySwtLine internal = (LySwtLine) line.getInternalView();
				_treeElement.addChild(internal.getTreeElement());
				internal.getTreeElement().setParent(this.getTreeElement());
				setSuperLine = true;
			} else if (component instanceof LyInterval) {
				LyInterval interval = (LyInterval)component;
				LySwtInterval internal = (LySwtInterval) interval.getInternalView(true);
				LyGanttElement ganttElement = internal.getGanttElement();
				_ganttElements.addElement(ganttElement);
				_isSuperLine = false;
			}
		}

		// This runs after the loop, so a line holding both lines and intervals still ends up as a
		// super line. setSuperLine frees the interval elements collected above and keeps only its
		// own bar.
		if (setSuperLine) {
			setSuperLine();
		}
		
		// Hiding refreshes the first Gantt element, so the list has to be built before this call.
		setHidden(_line.isHidden());

		// register the gantt elements of this line in the gantt.
		updateGanttElements();
	}
	
	/**
	 * This function is called whenever the line wraps other lines.
	 * Create the Gantt component, set the begin and end date from the 
	 * sub intervals. 
	 *
	 */
	protected void setSuperLine() {
		// From here on a super line holds exactly one Gantt element at index 0. setMovable,
		// resetDates, setTooltip and the setSuperLine setters rely on this.
		_isSuperLine = true;
		LyGanttElementImpl ganttElement = new LyGanttElementImpl(_line);

		ganttElement.setId(_line.getId());
		// super interval type
		ganttElement.setType(LyGanttElement.SUPER_LINE);
		String superLineColor = _line.getSuperLineColor();
		if (superLineColor != null && superLineColor.length() > 0) {
			ganttElement.setColor(getColor(superLineColor));
			ganttElement.setLabelColor(getColor(superLineColor));
		} else {
			ganttElement.setColor(getColor("LY_GANTT_SUPERINTERVAL_COLOR"));
			ganttElement.setLabelColor(getColor("LY_GANTT_SUPERINTERVAL_COLOR"));
		}

		ganttElement.setLabel(translate(_line.getSuperLineLabel()));

		ganttElement.setTooltip(translate(_line.getTooltip()));
		
		ganttElement.setHidden(_line.isSuperLineHidden());
		ganttElement.setLeftResizable(false);
		ganttElement.setRightResizable(false);
		ganttElement.setDrawVerticalLines(false);
		ganttElement.setFont(getFont("LY_GANTT_FONT"));

		freeGanttElements();
		_ganttElements.addElement(ganttElement);
		
		// The dates are written into the element at index 0, so it has to be in the list already.
		resetDates();
		
		setMovable(isMovable());
	}
	
	/**
	 * Returns true if all children are movable
	 */
	public boolean isMovable() {
		// A hidden super line is never movable, whatever its children are.
		if (_line.isSuperLineHidden()) {
			return false;
		}
		int n = _line.getComponentCount();
		for (int i = 0; i < n; i++) {
			LyComponent component = _line.getComponent(i);
			if (component instanceof LyLine) {
				LyLine line = (LyLine)component;
				LySwtLine internal = (LySwtLine) line.getInternalView();
				if (!internal.isMovable()) {
					return false;
				}
			} else if (component instanceof LyInterval) {
				LyInterval interval = (LyInterval)component;
				// An interval with no begin date does not block movability, even if the interval
				// itself is fixed.
				if (!interval.isMovable() && interval.getBeginDate() != null) {
					return false;
				}
			}
		}
		return true;
	}

	/** 
	 * Returns true if the line is displayed as a "super line".
	 * @return true if the line is a super line.
	 */
	public boolean isSuperLine() {
		return _isSuperLine;
	}

	/**
	 * @return true if the line wraps other lines which are superlines.
	 */
	public boolean hasSuperLineChildren() {
		// Only direct child lines are checked, not deeper levels.
		int n = _line.getComponentCount();
		for (int i = 0; i < n; i++) {
			LyComponent component = _line.getComponent(i);
			if (component instanceof LyLine) {
				LyLine line = (LyLine)component;
				LySwtLine internalLine = (LySwtLine)line.getInternalView();
				if (internalLine.isSuperLine()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Sets the movability of the content.
	 * @param movable
	 */
	public void setMovable(boolean movable) {
		if (_isSuperLine) {
			LyGanttElementImpl ganttElement = (LyGanttElementImpl) _ganttElements.elementAt(0);
			ganttElement.setMovable(movable);
		}
	}
	
	/**
	 * Called when a line is removed or added.
	 */
	protected void updateGanttElements() {
		// The line must sit under a gantt, directly or through parent lines. Otherwise
		// getParentGantt returns null.
		LyGantt gantt = getParentGantt();
		LySwtGantt swtGantt = (LySwtGantt)gantt.getInternalView();
		swtGantt.setGanttElements(_treeElement, _ganttElements);
	}
	
	/**
	 * Just change the begin and end dates of the superline from the content of
	 * the Ly objects.
	 */
	public void resetDates() {
		LyGantt gantt = getParentGantt();
		// No dates are recomputed while the line is detached or the gantt is idle.
		if (gantt == null || gantt.isIdle()) {
			return;
		}
		
		LySwtGantt swtGantt = (LySwtGantt)gantt.getInternalView();
		DateFormat dateFormat = swtGantt.getDateFormat();
		
		Date beginDate = getLimitDate(false);
		Date endDate = getLimitDate(true);
		
		if (_isSuperLine) {
			LyGanttElementImpl ganttElement = (LyGanttElementImpl) _ganttElements.elementAt(0);
			ganttElement.setBeginDate(beginDate);
			ganttElement.setEndDate(endDate);
			ganttElement.setDateFormat(dateFormat);
		}

		// if the parent line is a superline, it also needs to update dates
		// on the component level
		LyLine parentNoInterval = getSuperLine(_line);
		
		// The ancestor super line is refreshed too, and its own call continues up the tree.
		if (parentNoInterval != null && parentNoInterval != _line) {
			LySwtLine internal = (LySwtLine) parentNoInterval.getInternalView();
			internal.resetDates();
		}

		// The gantt is resized once the bar dates have changed.
		swtGantt.fitSize(false);
	}

	/** 
	 * When the line content change, the dependencies must be reset/set.
	 */
	public void resetDependencies() {
		LyGantt gantt = getParentGantt();
		LySwtGantt swtGantt = (LySwtGantt)gantt.getInternalView();
		swtGantt.resetDependencies();
	}

	/**
	 * Get the first superline found above.
	 * @return the first parent line wrapping other lines, or null.
	 */
	protected LyLine getSuperLine(LyComponent component) {
		if (component == null) {
			return null;
		}
		// A line that is listed among its parent's components matches at once in the loop below,
		// so for a line this returns the direct parent line.
		LyComponent parent = component.getParent();
		if (parent instanceof LyLine) {
			LyLine line = (LyLine)parent;
			int n = line.getComponentCount();
			for (int i = 0; i < n; i++) {
				LyComponent child = line.getComponent(i);
				if (child instanceof LyLine) {
					return line;
				}			
			}
			return getSuperLine(line);
		}
		return null;
	}

	/**
	 * Returns the parent Gantt, if it exists.
	 * @return the parent Gantt.
	 */
	protected LyGantt getParentGantt() {
		// The search climbs through the parent lines' internal views until a gantt or a non-line
		// parent is reached.
		LyComponent parent = _line.getParent();
		if (parent instanceof LyLine) {
			LyLine line = (LyLine)parent;
			LySwtLine swtLine = (LySwtLine)line.getInternalView();
			return swtLine.getParentGantt();
		} else if (parent instanceof LyGantt) {
			return (LyGantt)parent;
		}
		return null;
	}
	
	/**
	 * Returns the minimal or maximal date for sub intervals.
	 * @param max if true, returns the maximal date
	 * @return the minimal or maximal date for sub intervals.
	 */
	public Date getLimitDate(boolean max) {
		Date date = null;
		Date dateTmp = null;
		int n = _line.getComponentCount();
		
		// For max, the latest end date is used, falling back to the begin date for an interval
		// with no end. Otherwise the earliest begin date is used. Example: with intervals from day
		// 2 to day 9 and from day 4 with no end, min gives day 2 and max gives day 9. This returns
		// null when nothing is dated.
		for (int i = 0; i < n; i++) {
			LyComponent component = _line.getComponent(i);
			dateTmp = null;
			if (component instanceof LyLine) {
				LyLine line = (LyLine)component;
				LySwtLine internal = (LySwtLine) line.getInternalView();
				dateTmp = internal.getLimitDate(max);
			} else if (component instanceof LyInterval) {
				LyInterval interval = (LyInterval) component;
				LySwtInterval internal = (LySwtInterval)interval.getInternalView();
				// During removeComponent the interval is still listed in _line, so it is skipped
				// here to keep it out of the bar.
				if (_removedInterval == interval) {
					// do not consider it.
				} else if (max) {
					dateTmp = internal.getEndDate();
					if (dateTmp == null) {
						dateTmp = internal.getBeginDate();
					}
				} else {
					dateTmp = internal.getBeginDate();
				}
			}
			
			if (dateTmp != null) {
				if (date == null) {
					date = dateTmp;
				} else {
					// The comparisons are strict, so on a tie the first date found is kept.
					if (max && dateTmp.after(date)) {
						date = dateTmp;
					}
					if (!max && dateTmp.before(date)) {
						date = dateTmp;
					}
				}
			}
		}
		return date;
	}

	
	/**
	 * Call for recomputation or graphical update properties.
	 */
	public void setLabel(String label) {
		_treeElement.setLabel(translate(label));
	}

	public void setTooltip(String tooltip) {
		_treeElement.setTooltip(translate(tooltip));

		// For a super line the bar tooltip follows the tree tooltip.
		if (_isSuperLine) {
			LyGanttElementImpl ganttElement = (LyGanttElementImpl) _ganttElements.elementAt(0);
			ganttElement.setTooltip(translate(tooltip));
		}
	}

	public void setSelected(boolean selected) {
		_treeElement.setSelected(selected);
	}

	public void setHidden(boolean hidden) {
		_treeElement.setHidden(hidden);

		// in case of superLine
		if (_ganttElements != null && _ganttElements.size() > 0) {
			LyGanttElementImpl ganttElement = (LyGanttElementImpl) _ganttElements.elementAt(0);
			ganttElement.refreshCanvas();
		}
		
		LyComponent parent = _line.getParent();
		if (parent instanceof LyLine) {
			LyLine line = (LyLine)parent;
			LySwtLine swtLine = (LySwtLine)line.getInternalView();
			// if the superline needs to be rebuilt.
			if (swtLine != null) {
				// Re-applying the parent's open state refreshes the parent's bar after a child is
				// shown or hidden.
				swtLine.setOpen(line.isOpen());
			}
		}
	}

	/**
	 * Expand or collapse the tree element.
	 * @param open
	 */
	public void setOpen(boolean open) {
		_treeElement.setOpen(open);
		
		// in case of superLine
		if (_ganttElements != null && _ganttElements.size() == 1) {
			LyGanttElementImpl ganttElement = (LyGanttElementImpl) _ganttElements.elementAt(0);
			ganttElement.refreshCanvas();
		}
	}
	
	public void setImage(String image) {
		if (image == null) {
			_treeElement.setImage(null);
		} else {
			_treeElement.setImage(getImage(image));
		}
	}

	public Widget getWidget() {
		return null;
	}

	/**
	 * @return the corresponding tree element.
	 */
	public LyTreeElement getTreeElement() {
		return _treeElement;
	}

	/**
	 * @return the corresponding Gantt elements vector.
	 */
	public Vector<LyGanttElement> getGanttElements() {
		return _ganttElements;
	}

	/**
	 * If color is null, the default color is used.
	 */
	public void setColor(String color) {
		// Ignored until the tree element exists. A null color makes initialize reset every
		// default, not only this color.
		if (_treeElement == null) {
			return;
		}
		if (color != null) {
			_treeElement.setBackgroundColor(getColor(color));
		} else {
			// false keeps the current tree element.
			initialize(false);
		}
	}

	/**
	 * If font is null, the default font is used.
	 */
	public void setFont(String font) {
		if (_treeElement == null) {
			return;
		}
		if (font != null) {
			_treeElement.setFont(getFont(font));
		} else {
			// false keeps the current tree element.
			initialize(false);
		}
	}

	/**
	 * If color is null, the default color is used.
	 */
	public void setForegroundColor(String color) {
		if (_treeElement == null) {
			return;
		}
		if (color != null) {
			_treeElement.setFontColor(getColor(color));
		} else {
			// false keeps the current tree element.
			initialize(false);
		}
	}

	/**
	 * Sets the color of the super line; a null color is ignored.
	 * @param color
	 */
	public void setSuperLineColor(String color) {
		// Only the bar color changes. The label color set in setSuperLine is kept.
		if (_isSuperLine && color != null) {
			LyGanttElementImpl ganttElement = (LyGanttElementImpl) _ganttElements.elementAt(0);
			ganttElement.setColor(getColor(color));
		}
	}

	/**
	 * @param label
	 */
	public void setSuperLineLabel(String label) {
		if (_isSuperLine) {
			LyGanttElementImpl ganttElement = (LyGanttElementImpl) _ganttElements.elementAt(0);
			ganttElement.setLabel(translate(label));
		}
	}

	/**
	 * @param hidden
	 */
	public void setSuperLineHidden(boolean hidden) {
		if (_isSuperLine) {
			LyGanttElementImpl ganttElement = (LyGanttElementImpl) _ganttElements.elementAt(0);
			ganttElement.setHidden(hidden);
		}
	}	

	/**
	 * Add a new Line or Interval to this Line. Extend the current line (in case of
	 * superline) and update the superline trees and Gantt elements.
	 * 
	 * @param component
	 * @param pos
	 */
	public void addComponent(LyComponent component, int pos) {
		if (component instanceof LyLine) {
			LyLine line = (LyLine)component;
			LySwtLine internal = (LySwtLine) line.getInternalView();
			_treeElement.insertChild(internal.getTreeElement(), pos);
			internal.getTreeElement().setParent(this.getTreeElement());
			// Adding a line rebuilds the super bar from scratch, freeing the previous Gantt
			// elements.
			setSuperLine();
		} else if (component instanceof LyInterval) {
			LyInterval interval = (LyInterval)component;
			LySwtInterval internal = (LySwtInterval) interval.getInternalView(true);
			LyGanttElement ganttElement = internal.getGanttElement();
			// A super line keeps showing only its own element.
			if (!_isSuperLine)
				_ganttElements.addElement(ganttElement);
		}

		// Dates are reset first, then the elements are registered with the gantt, then
		// dependencies are rebuilt. Movability is evaluated last, against the final content.
		resetDates();
		updateGanttElements();
		resetDependencies();

		setMovable(isMovable());
	}

	/** 
	 * Remove a child Line or Interval.
	 * @param component the Line or Interval to remove.
	 */
	public void removeComponent(LyComponent component) {
		if (component instanceof LyLine) {
			LyLine line = (LyLine)component;
			LySwtLine internal = (LySwtLine) line.getInternalView();
			_treeElement.removeChild(internal.getTreeElement());
		} else if (component instanceof LyInterval) {
			LyInterval interval = (LyInterval)component;
			LySwtInterval internal = (LySwtInterval)interval.getInternalView(true);
			LyGanttElement ganttElement = internal.getGanttElement();
			_ganttElements.removeElement(ganttElement);
			((LyGanttElementImpl)ganttElement).free();

			// This must stay set until resetDates has run below, and it is cleared at the end of
			// the method.
			_removedInterval = interval; // used in getLimitDate
		}
		
		int n = _line.getComponentCount();
		// The removed component is still counted, so n == 1 means this line is becoming empty. All
		// remaining Gantt elements are then freed.
		if (n == 1) {
			freeGanttElements();
			_isSuperLine = false;
		}

		resetDates();
		updateGanttElements();
		resetDependencies();	

		setMovable(isMovable());

		_removedInterval = null;
	}

	@Override
	public void free() {
		// The Gantt elements are freed after the base object.
		super.free();
		freeGanttElements();
	}
	
	protected void freeGanttElements() {
		if (_ganttElements != null && _ganttElements.size() > 0) {
			int n = _ganttElements.size();
			for (int i = 0; i < n; i++) {
				LyGanttElementImpl ganttElement = (LyGanttElementImpl) _ganttElements.elementAt(i);
				ganttElement.free();
			}
			// The vector is emptied but kept, so callers holding it still see an empty list.
			_ganttElements.clear();
		}		
	}
}
