package leon.view.win.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import leon.view.LyComponent;
import leon.view.LyGantt;
import leon.view.LyInterval;
import leon.view.LyLine;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.graphic.LyGraphicalLine;
import leon.view.win.swing.component.LyGanttElement;
import leon.view.win.swing.component.LyGanttElementImpl;
import leon.view.win.swing.component.LyJTreeComponent;
import leon.view.win.swing.component.LyJTreeElement;
import leon.view.win.swing.component.LyJTreeElementImpl;

/**
 * Main behaviour for a LyLine object to be displayed as Swing.
 */
public class LySwingLine extends LySwingObject
   implements LySwingComponent,
              LyJTreeElement, LyGetIdInterface,
              LyGraphicalLine
{

  public static final String __VERSION = "$Id: LySwingLine.java 34777 2012-03-16 15:25:13Z devuser1 $";

  protected LyJTreeElementImpl._LyNodeContent _treeNodeContent;
  protected LyJTreeComponent                  _treeComp;

  protected  LyJTreeElementImpl._LyMutableTreeNode _mutableTreeNode;

  /**
   * Used only when a Gantt canvas is displayed. This gives the position of
   * the line within the list of Lines.
   */
  protected int _heightFactor;

  /**
   * The line to be displayed.
   */
  protected LyLine _line;

  protected boolean _isSuperLine;

  /**
   * Holds interval elements, or a single super line element while _isSuperLine is true.
   */
  protected Vector<LyGanttElement> _ganttElements;

  /**
   * Set only for the span of removeComponent, so getLimitDate can leave out the interval being
   * removed; it is reset to null at the end.
   */
  protected LyInterval _removedInterval;
  
  
  /**
   * Constructor
   */
  public LySwingLine(LyLine line)
  {
    // initialize must run first because setContent adds the child lines' nodes under
    // _mutableTreeNode.
    super(line);
    _line = line;
    _isSuperLine   = false;
    _removedInterval = null;
    initialize();
    setContent();
  }
  
  /**
   * Create the mutable tree node.
   */
  public void initialize()
  {
    // the mutable tree node
    _mutableTreeNode = new LyJTreeElementImpl._LyMutableTreeNode();
    _mutableTreeNode.setUserObject(this);

    // the content of the mutable tree node
    Image image;
    if (_line.getImage() != null && getEnvironment() != null)
      image = (Image) getEnvironment().getImage(_line.getImage());
    else if (getEnvironment() != null)
      image = (Image) getEnvironment().getImage("LY_GANTT_LINE_NODE");
    else image = null;
    _mutableTreeNode.setNodeContent(
      new LyJTreeElementImpl._LyNodeContent(image,
                               _line.getLabel(),
                               _line.getTooltip(),
                               _line.isSelected(),
                               _line.isOpen()));
    _mutableTreeNode.setTreeElement(this);
  }

  /**
   * Add the sub objects to the mutable tree node.
   */
  public void setContent()
  {
    // loop on the components
    int n= _line.getComponentCount();
    boolean setSuperLine= false;

    _ganttElements= new Vector<LyGanttElement>();

    for(int i= 0; i < n; i++) {
      // the component at the index position
      LyComponent component= _line.getComponent(i);

      // LyLine case
      if (component instanceof LyLine) {
        // view object
        LyLine line= (LyLine) component;
        // The child line's internal view must already be a LySwingLine whose tree node exists,
        // since its node is attached under this one.
        LySwingLine internal= (LySwingLine) line.getInternalView();

        // add the sub object mutable tree node to this objet associated mutable tree node
        LyJTreeElementImpl._LyMutableTreeNode mutableTreeNode=
                    (LyJTreeElementImpl._LyMutableTreeNode) internal.getMutableTreeNode();
        _mutableTreeNode.add(mutableTreeNode);

        setSuperLine= true;
      }
      // LyInterval case
      else if (component instanceof LyInterval) {
        // view object
        LyInterval interval= (LyInterval) component;
        LySwingInterval internal= (LySwingInterval) interval.getInternalView(true);

        // add the sub object gantt element to this objet vector of gantt elements
        LyGanttElement ganttElement= internal.getGanttElement();
        _ganttElements.addElement(ganttElement);
        _isSuperLine= false;
      }
    }

    // Any child line turns this line into a super line, even when it also holds intervals. Running
    // this after the loop means it wins over the false flag set for an interval.
    if (setSuperLine) setSuperLine();

    // update the graphical representation
    updateGanttElements();
  }

  /**
   * Sets the _isSuperLine and creates the _superLine representation for this line.
   */
  protected void setSuperLine()
  {
    // prepare the construction
    _isSuperLine= true;

    // The super line element can never be resized, and it is created not movable; setMovable below
    // then applies the computed flag.
    LyGanttElementImpl ganttElement= new LyGanttElementImpl(_line);
    ganttElement.setId(_line.getId());
    ganttElement.setType((short) 0);

    String superLineColor= _line.getSuperLineColor();
    // A non-empty super line color sets both the bar color and the label color. Without one, the
    // environment default is used, and with no environment neither color is set.
    if (getEnvironment() != null && superLineColor != null && superLineColor.length() > 0) {
      ganttElement.setColor(getColor(superLineColor));
      ganttElement.setLabelColor(getColor(superLineColor));
    }
    else if (getEnvironment() != null) {
      ganttElement.setColor(getColor("LY_GANTT_SUPERINTERVAL_COLOR"));
      ganttElement.setLabelColor(getColor("LY_GANTT_SUPERINTERVAL_COLOR"));
    }

    ganttElement.setLabel(translate(_line.getSuperLineLabel()));
    ganttElement.setHidden(_line.isSuperLineHidden());
    ganttElement.setTooltip(_line.getTooltip());
    ganttElement.setMovable(false);
    ganttElement.setLeftResizable(false);
    ganttElement.setRightResizable(false);
    ganttElement.setDrawVerticalLines(false);

    if (getEnvironment() != null)
      ganttElement.setFont(getFont("LY_GANTT_FONT"));

    // replace the existing gantt elements
    _ganttElements.clear();
    _ganttElements.addElement(ganttElement);

    // update dates
    resetDates();

    // update movable flag
    setMovable(isMovable());
  }

  /**
   * Sets the movable flag of the super line element, if any.
   */
  public void setMovable(boolean movable) {
    // While _isSuperLine is true, _ganttElements holds exactly one LyGanttElementImpl at index 0,
    // the super line element. This method, resetDates and the setSuperLine* methods all rely on
    // that.
    if (_isSuperLine) {
      LyGanttElementImpl ganttElement=
                         (LyGanttElementImpl) _ganttElements.elementAt(0);
      ganttElement.setMovable(movable);
    }
  }

  /**
   * This line is a super line when it has child lines.
   * In that case, the super line interval is displayed on this line in the gantt
   * and no intervals are shown.
   * @return this line displays its own super line
   */
  public boolean isSuperLine() {
    return _isSuperLine;
  }

  /**
   * Check if one of the child lines is a super line.
   */
  public boolean hasSuperLineChildren() {
    int n = _line.getComponentCount();
    for (int i = 0; i < n; i++) {
      LyComponent comp = _line.getComponent(i);
      
      if (comp instanceof LyLine) {
        LyLine line = (LyLine) comp;
        LySwingLine internalLine = (LySwingLine) line.getInternalView();
        if (internalLine.isSuperLine()) return true;
      }
    }
    return false;
  }
  
  /**
   * Update the displayed gantt elements with those of this line.
   */
  protected void updateGanttElements()
  {
    // gantt
    LyGantt gantt= getParentGantt();
    // Without a parent gantt the element vector is kept but not handed to any display.
    if (gantt != null) {
      LySwingGantt winGantt= (LySwingGantt) gantt.getInternalView();
      winGantt.setGanttElements(this, _ganttElements);
    }
  }

  /**
   * The min and max dates have changed or the super line label or color.
   * Update the super line label, dates and colors if any.
   * Update the super line parent according to the new dates.
   */
  public void resetDates()
  {
    LyGantt gantt= getParentGantt();
    // Outside a gantt nothing is recomputed, and enclosing super lines are not updated either.
    if (gantt == null) return;

    LySwingGantt winGantt= (LySwingGantt) gantt.getInternalView();
    DateFormat dateFormat= winGantt.getDateFormat();

    Date beginDate= getLimitDate(false);
    Date endDate= getLimitDate(true);

    if (_isSuperLine) {
      LyGanttElementImpl ganttElement=
                         (LyGanttElementImpl) _ganttElements.elementAt(0);

      ganttElement.setBeginDate(beginDate);
      ganttElement.setEndDate(endDate);

      ganttElement.setDateFormat(dateFormat);
    }

    // change also the parent super interval
    LyLine parentNoInterval= getSuperLine(_line);
    // The ancestor's resetDates calls this path again, so the change spreads up through every
    // enclosing super line. fitSize also runs at each level.
    if (parentNoInterval != null && parentNoInterval != _line) {
      LySwingLine internal= (LySwingLine) parentNoInterval.getInternalView();
      internal.resetDates();
    }

    // size to fit
    winGantt.fitSize(false);
  }

  /**
   * Delegate to its parent gantt the dependencies recompute
   */
  public void resetDependencies() {
    LyGantt gantt= getParentGantt();
    LySwingGantt winGantt= (LySwingGantt) gantt.getInternalView();
    winGantt.resetDependencies();
  }

  /**
   * Computes the next parent line up in hierarchy
   * which has lines as children.
   * Used to update the dates of the parent super line.
   */
  protected LyLine getSuperLine(LyComponent component)
  {
   // When the component is a line that its parent line lists, the parent is returned at once.
   // Walking further up only happens when no child of the parent is a line.
   if (component == null) return null;

   LyComponent parent= component.getParent();
   if (parent instanceof LyLine) {
     LyLine line= (LyLine) parent;

     int n= line.getComponentCount();
     boolean hasLineChild= false;
     for (int i= 0; i < n; i++) {
       LyComponent child= line.getComponent(i);
       if (child instanceof LyLine) {
         hasLineChild= true;
         break;
       }
     }

     if (hasLineChild) return line;

     return getSuperLine(line);
   }

   return null;
  }

  /**
   * Returns the gantt in which this line is placed.
   */
  protected LyGantt getParentGantt() {
    // Nested lines are walked up to the gantt at the top. The result is null when the chain ends
    // in anything other than a line or a gantt.
    LyComponent parent= _line.getParent();
    if (parent instanceof LyLine) {
      LyLine line= (LyLine) parent;
      LySwingLine winLine= (LySwingLine) line.getInternalView();
      return winLine.getParentGantt();
    }
    else if (parent instanceof LyGantt)
      return (LyGantt) parent;
    return null;
  }

  /**
   * Finds the upper or lower date among the intervals of the line.
   * If <code>max</code> is <code>true</code> the last date is searched.
   * (The first date otherwise).
   */
  public Date getLimitDate(boolean max)
  {
    // Child lines are searched recursively and undated entries are skipped; the result is null
    // when nothing is dated. Example: with intervals 3–7 and 1 with no end, max gives 7 and min
    // gives 1.
    Date date= null, dateTmp= null;
    int n= _line.getComponentCount();
    for(int i= 0; i < n; i++)
    {
      // the component at the index position
      LyComponent component= _line.getComponent(i);

      dateTmp= null;
      // LyLine case
      if (component instanceof LyLine) {
        // view object
        LyLine line= (LyLine) component;
        LySwingLine internal= (LySwingLine) line.getInternalView();
        dateTmp= internal.getLimitDate(max);
      }
      // LyInterval case
      else if (component instanceof LyInterval) {

        // view object
        LyInterval interval= (LyInterval) component;
        LySwingInterval internal=
                          (LySwingInterval) interval.getInternalView();
        
        // The model still lists an interval while removeComponent runs, so the interval being
        // removed is skipped here to give the dates the line will have once it is gone.
        if (_removedInterval == interval) continue;
        
        if (max) {
          // An interval without an end date counts by its begin date.
          dateTmp= internal.getEndDate();
          if (dateTmp == null)
            dateTmp= internal.getBeginDate();
        }
        else dateTmp= internal.getBeginDate();
      }

      if (dateTmp == null) continue;
      
      if (date == null) date= dateTmp;
      else {
        // The comparisons are strict, so among equal dates the first one found is kept.
        if (max && dateTmp.after(date)) date= dateTmp;
        if (!max && dateTmp.before(date)) date= dateTmp;
      }
    }

    return date;
  }

  /**
   * Returns a concrete Swing component (JXX).
   */
  @Override
  public Component getComponent() { return null; }

  /**
   * Returns the associated gantt elements.
   */
  public Vector<LyGanttElement> getGanttElements() {
    return _ganttElements;
  }
  
  public boolean isMovable() {
    // A hidden super line is never movable. Otherwise one non-movable child line, or one
    // non-movable interval that has a begin date, makes the whole line non-movable. Intervals
    // without dates are ignored.
    if (_line.isSuperLineHidden()) return false;
    
    int n= _line.getComponentCount();
    for(int i= 0; i < n; i++)
    {
      // the component at the index position
      LyComponent component= _line.getComponent(i);

      // LyLine case
      if (component instanceof LyLine) {
        // view object
        LyLine line= (LyLine) component;
        LySwingLine internal= (LySwingLine) line.getInternalView();
        if (!internal.isMovable()) return false;
      }
      // LyInterval case
      else if (component instanceof LyInterval) {

        // view object
        LyInterval interval= (LyInterval) component;
        if (!interval.isMovable() && interval.getBeginDate() != null) 
          return false;
      }
    }
    return true;
  }

  /**
   * Swing implementation of the LyJTreeElement methods
   */
  public void setLabel(String label)
  {
    _mutableTreeNode.getNodeContent().setLabel(label);

    // The tree component is looked up lazily from the tree element. Until one is known, only the
    // node content changes and no repaint is requested.
    if (_treeComp == null && _mutableTreeNode.getTreeElement() != null)
      _treeComp= _mutableTreeNode.getTreeElement().getTree();
    if (_treeComp != null)
      ((DefaultTreeModel) _treeComp.getModel()).nodeChanged(_mutableTreeNode);
  }

  public void setTooltip(String tooltip)
  {
    _mutableTreeNode.getNodeContent().setTooltip(tooltip);

    if (_treeComp == null && _mutableTreeNode.getTreeElement() != null)
      _treeComp= _mutableTreeNode.getTreeElement().getTree();
    if (_treeComp != null)
      ((DefaultTreeModel) _treeComp.getModel()).nodeChanged(_mutableTreeNode);
  }

  public void setSelected(boolean status)
  {
    if (_treeComp == null && _mutableTreeNode != null &&
        _mutableTreeNode.getTreeElement() != null)
      _treeComp= _mutableTreeNode.getTreeElement().getTree();

    // Without a known tree the call returns before storing the selected flag in the node content.
    if (_treeComp == null) return;
    
    _mutableTreeNode.getNodeContent().setSelected(status);

    TreePath path= getTreePath();
    TreePath[] paths= _treeComp.getSelectionPaths();
    boolean found= false;
    // A null selection array from the tree counts as no selected paths.
    int pathsCount= (paths != null) ? paths.length: 0;
    for(int i= 0; i < pathsCount && !found; i++) {
      if (path.equals(paths[i])) found= true;
    }

    // no changes to do?
    if (status && found) return;
    if (!status && !found) return;

    // Selection notifications are switched off so that this programmatic change does not come back
    // as a selection event. They are switched on again afterwards.
    _treeComp.setNotifySelections(false);
    if (status) _treeComp.addSelectionPath(path);
    else _treeComp.removeSelectionPath(getTreePath());
    _treeComp.setNotifySelections(true);
  }

  public void setOpen(boolean status)
  {
    _mutableTreeNode.getNodeContent().setOpen(status);
    
    // The canvas is refreshed only when the line shows a single element.
    if (_ganttElements != null && _ganttElements.size() == 1) {
      LyGanttElementImpl ganttElement=
                         (LyGanttElementImpl) _ganttElements.elementAt(0);
      ganttElement.refreshCanvas();
    }
  }

  public void treeExpanded(TreeExpansionEvent event) {
    if (_ganttElements != null && _ganttElements.size() == 1) {
      LyGanttElementImpl ganttElement=
                         (LyGanttElementImpl) _ganttElements.elementAt(0);
      ganttElement.refreshCanvas();
    }
  }
  
  public void treeCollapsed(TreeExpansionEvent event) {
    if (_ganttElements != null && _ganttElements.size() == 1) {
      LyGanttElementImpl ganttElement=
                         (LyGanttElementImpl) _ganttElements.elementAt(0);
      ganttElement.refreshCanvas();
    }
  }
  
  public String getId() { return _line.getId(); }
  public String getLabel() { return _line.getLabel(); }
  public boolean isSelected() { return _line.isSelected(); }
  public boolean isOpen() { return _line.isOpen(); }
  public TreePath getTreePath()
  {
    TreeNode[] nodesPath= _mutableTreeNode.getPath();
    TreePath path= new TreePath(nodesPath);
    return path;
  }

  // returns the mutable tree node
  public DefaultMutableTreeNode getMutableTreeNode()
  { return _mutableTreeNode; }

  // returns the node content
  public LyJTreeElementImpl._LyNodeContent getContent()
  { return _mutableTreeNode.getNodeContent(); }

  // sets the tree
  public void setTree(LyJTreeComponent tree) { _treeComp= tree; }
  // gets the tree
  public LyJTreeComponent getTree() { return _treeComp; }

  public void setImage(String image) {
    // A non-null argument only triggers reloading the node image from the line's own image name.
    if (image != null)
      _mutableTreeNode.getNodeContent().setImage(
                               getImage(_line.getImage()));

    if (_treeComp == null && _mutableTreeNode != null &&
        _mutableTreeNode.getTreeElement() != null)
      _treeComp= _mutableTreeNode.getTreeElement().getTree();
    if (_treeComp != null)
      ((DefaultTreeModel) _treeComp.getModel()).nodeChanged(_mutableTreeNode);
  }

  /**
   * Nothing is stored here; the tree node is only marked as changed.
   */
  public void setColor(String color)
  {
    if (_treeComp == null && _mutableTreeNode != null &&
        _mutableTreeNode.getTreeElement() != null)
      _treeComp= _mutableTreeNode.getTreeElement().getTree();

    if (_treeComp != null)
      ((DefaultTreeModel) _treeComp.getModel()).nodeChanged(_mutableTreeNode);
  }

  /**
   * Returns the Color
   */
  public Color getColor()
  {
    if (_line.getColor() != null) {
      return getColor(_line.getColor());
    }
    return null;
  }

  /**
   * Returns the selection color.
   */
  public Color getSelectedColor()
  {
    if (getEnvironment() != null)
      return (Color) getEnvironment().getColor("LY_TREENODE_SELECTED_BG_COLOR");
    else return null;
  }

  /**
   * Returns the color of the font.
   */
  public Color getFontColor()
  {
    if (_line.getFontColor() != null)
      return getColor(_line.getFontColor());
    return null;
  }

  /**
   * Returns the selection color for the font.
   */
  public Color getSelectedFontColor()
  {
    if (getEnvironment() != null)
      return (Color) getEnvironment().getColor("LY_TREENODE_SELECTED_FONT_COLOR");
    else return null;
  }

  /**
   * Returns the Font
   */
  public Font getFont()
  {
    if (_line.getFont() != null) {
      return getFont(_line.getFont());
    }
    return null;
  }

  /**
   * Sets the Font
   */
  public void setFont(String font)
  {
    if (_treeComp == null && _mutableTreeNode != null &&
        _mutableTreeNode.getTreeElement() != null)
      _treeComp= _mutableTreeNode.getTreeElement().getTree();

    if (_treeComp != null)
      ((DefaultTreeModel) _treeComp.getModel()).nodeChanged(_mutableTreeNode);
  }

  /**
   * Sets  the foregroundColor
   */
  public void setForegroundColor(String color)
  {
    if (_treeComp == null && _mutableTreeNode != null &&
        _mutableTreeNode.getTreeElement() != null)
      _treeComp= _mutableTreeNode.getTreeElement().getTree();

    if (_treeComp != null)
      ((DefaultTreeModel) _treeComp.getModel()).nodeChanged(_mutableTreeNode);
  }

  /**
   * LyGraphicalLine implementation
   */
  public void setSuperLineColor(String color) {
    // A null color is ignored, and only the bar color changes, not the label color.
    if (_isSuperLine && color != null) {
      LyGanttElementImpl ganttElement= (LyGanttElementImpl) _ganttElements.elementAt(0);
      ganttElement.setColor(getColor(color));
    }
  }
  public void setSuperLineLabel(String label) {
    if (_isSuperLine) {
      LyGanttElementImpl ganttElement= (LyGanttElementImpl) _ganttElements.elementAt(0);
      // The label passes through translate before it is shown.
      ganttElement.setLabel(translate(label));
    }
  }
  public void setSuperLineHidden(boolean hidden) {
    if (_isSuperLine) {
      LyGanttElementImpl ganttElement= (LyGanttElementImpl) _ganttElements.elementAt(0);
      ganttElement.setHidden(hidden);
    }
  }

  /**
   * The addComponent event comes from the view model.
   * Some graphical update must be done to see the change.
   */
  public void addComponent(LyComponent component, int pos)
  {
    // LyLine case
    if (component instanceof LyLine) {
      // view object
      LyLine line= (LyLine) component;
      LySwingLine internal= (LySwingLine) line.getInternalView();

      // add the sub object mutable tree node to this objet associated mutable tree node
      LyJTreeElementImpl._LyMutableTreeNode mutableTreeNode=
                  (LyJTreeElementImpl._LyMutableTreeNode) internal.getMutableTreeNode();

      // A negative position appends the node after the existing children.
      if (pos < 0) pos= _mutableTreeNode.getChildCount();

      // The notification passes the index the child receives on insertion.
      int[] indice= new int[1];
      indice[0]= pos;

      _mutableTreeNode.insert(mutableTreeNode, pos);

      if (_treeComp == null && _mutableTreeNode.getTreeElement() != null)
        _treeComp= _mutableTreeNode.getTreeElement().getTree();

      if (_treeComp != null) {
        ((DefaultTreeModel) _treeComp.getModel()).nodesWereInserted(_mutableTreeNode, indice);
        _treeComp.updateTree(this);
      }

      // Adding a child line always rebuilds this line's single super line element.
      setSuperLine();

    }
    // LyInterval case
    else if (component instanceof LyInterval) {
      // view object
      LyInterval interval= (LyInterval) component;
      LySwingInterval internal= (LySwingInterval) interval.getInternalView(true);

      // add the sub object gantt element to this objet vector of gantt elements
      LyGanttElement ganttElement= internal.getGanttElement();
      // A super line keeps showing only its own element.
      if (!_isSuperLine)
        _ganttElements.addElement(ganttElement);
    }

    // update dates
    resetDates();

    // update the graphical representation
    updateGanttElements();

    // update movable flag
    setMovable(isMovable());
  }

  public void removeComponent(LyComponent component)
  {
    // LyLine case
    if (component instanceof LyLine) {
      // view object
      LyLine line= (LyLine) component;
      LySwingLine internal= (LySwingLine) line.getInternalView();

      int[] indice= new int[1];
      LyJTreeElementImpl._LyMutableTreeNode[] removed= new LyJTreeElementImpl._LyMutableTreeNode[1];
      removed[0]= (LyJTreeElementImpl._LyMutableTreeNode) internal.getMutableTreeNode();
      // The index is taken before the node is removed, because nodesWereRemoved expects the
      // children's former indices.
      indice[0]= _mutableTreeNode.getIndex(removed[0]);

      // the tree element associated with the removed component
      LyJTreeElementImpl._LyMutableTreeNode mutableTreeNode=
                  (LyJTreeElementImpl._LyMutableTreeNode) internal.getMutableTreeNode();
     _mutableTreeNode.remove(mutableTreeNode);

     if (_treeComp == null && _mutableTreeNode.getTreeElement() != null)
       _treeComp= _mutableTreeNode.getTreeElement().getTree();

     if (_treeComp != null) {
        ((DefaultTreeModel) _treeComp.getModel()).nodesWereRemoved(_mutableTreeNode, indice, removed);
        _treeComp.updateTree(this);
      }
    }
    // LyInterval case
    else if (component instanceof LyInterval) {
      // view object
      LyInterval interval= (LyInterval) component;
      LySwingInterval internal= (LySwingInterval) interval.getInternalView(true);

      // remove the sub object gantt element to this objet vector of gantt elements
      LyGanttElement ganttElement= internal.getGanttElement();

      _ganttElements.removeElement(ganttElement);
      _removedInterval= interval;
    }

    // no more components ie no more intervals. Leaf case
    int n= _line.getComponentCount();
    // The model still counts the component being removed, so a count of 1 means the line is about
    // to become empty; its elements are then dropped and it stops being a super line.
    if (n == 1) {
      _ganttElements.clear();
      _isSuperLine= false;
    }

    // update dates
    resetDates();

    // update the graphical representation
    updateGanttElements();

    // update movable flag
    setMovable(isMovable());
    
    // Cleared so that later date computations take every interval into account again.
    _removedInterval= null;
  }

  /**
   * Modify the visibility of the line.
   */
  public void setHidden(boolean hidden) {
    LyComponent parent= _line.getParent();
    
    if (parent instanceof LyLine) {
      LyLine parentLine= (LyLine) parent;
      LySwingLine internal= (LySwingLine) parentLine.getInternalView();

      if (internal != null) {
        // compute the insertion place in the list of lines of the upper level
        if (!hidden) {
          // The position counts only the visible sibling lines before this one, to match the
          // parent's tree children. Example: with siblings L1 visible and L2 hidden ahead of this
          // line, pos is 1.
          int pos= 0;
          int n= parentLine.getComponentCount();
          for(int i= 0; i < n; i++) {
            LyComponent child= parentLine.getComponent(i);
            if (_line.equals(child))
              break;
            if (child instanceof LyLine && !((LyLine) child).isHidden())
              pos++;
          }
          // Showing the line goes through addComponent, which also turns the parent into a super
          // line and updates its dates. Hiding it goes through removeComponent.
          internal.addComponent(_line, pos);
        }
        else internal.removeComponent(_line);
      }
    }
    
    if (_ganttElements != null && _ganttElements.size() > 0) {
      LyGanttElementImpl ganttElement=
                           (LyGanttElementImpl) _ganttElements.elementAt(0);
      ganttElement.refreshCanvas();
    }
  }

  /**
   * Sets the position factor in the set of Lines.
   */
  public void setHeightFactor(int factor) { _heightFactor= factor; }
  public int getHeightFactor() { return _heightFactor; }

  // Gantt methods not used for swing
  public Image getSelectedCheckboxImage() { return null; }
  public Image getEmptyCheckboxImage() { return null; }
  public Vector<Image> getAdditionalImages() { return null; }
  /**
   * -1 means no validity image.
   */
  public int getValidityImageIndex() { return -1; }
  public void setValidityRectangle(Rectangle rect) {}
  public Rectangle getValidityRectangle() { return null; }
  public void changeValidity() {}
}
