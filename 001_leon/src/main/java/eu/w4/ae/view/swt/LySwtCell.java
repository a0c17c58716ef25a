package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyTableCanvas;
import eu.w4.ae.view.swt.widgets.LyTableCell;

import leon.view.LyCell;
import leon.view.LyComponent;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.graphic.LyGraphicalCell;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * The LySwtCell is never actually displayed because a LyCell is only a data structure
 * that references a content/type relation. The display is provided by a LyTableCell
 * widget.
 * So the LySwtCell is only used to maintain the MVC design intact.
 */
public class LySwtCell
  extends LySwtObject
  implements LyGraphicalCell
{
  public static final String __VERSION = "$Id: LySwtCell.java 36232 2012-07-09 14:24:34Z bangiole $";


  //
  // Variables
  //

  LyCell _cell;
  LyTableCell _tableCell;


  //
  // Public constructors
  //

  /**
   * Constructs a new LySwtCell.
   *
   * @param cell     a LyCell instance
   * @param parent   a widget in which create the cell
   */
  public LySwtCell(LyCell cell, Composite parent)
  {
    super(cell, parent);
    _cell = cell;

    // initialize must run first, because setContent uses the _tableCell it creates.
    initialize(parent);
    setContent();
  }


  //
  // Implementation of LyComponent
  //

  protected void initialize(Composite parent)
  {
    String color=_cell.getColor();
    String image=_cell.getImage();
    String font=_cell.getFont();
    String tooltip=_cell.getTooltip();
    String id=_cell.getObjectId();
    String fontColor=_cell.getFontColor();

    _tableCell= new LyTableCell();
 
    if(color!=null)
    {
      _tableCell.setColor(getColor(color));
    }
    if(image!=null)
    {
      _tableCell.setImage(getImage(image));
    }
    // A default-font cell keeps the LyTableCell's own font.
    if(!_cell.isDefaultFont())
    {
      _tableCell.setFont(getFont(font));
    }
    if(tooltip!=null)
    {
      _tableCell.setTooltip(tooltip);
    }
    if(id!=null)
    {
      _tableCell.setId(id);
    }
    if(fontColor!=null)
    {
      _tableCell.setFontColor(getColor(fontColor));
    }
    if(_cell.isEditable())
    {
      _tableCell.setEditable(true);
      _tableCell.setEditionImage(getEditionImage());
    }
    if(_cell.isSelected())
    {
      _tableCell.setSelected(true);
    }
    if(_cell.getBottomBorderColor()!=null)
    {
      _tableCell.setBottomBorderColor(getColor(_cell.getBottomBorderColor()));
    }
    if(_cell.getTopBorderColor()!=null)
    {
      _tableCell.setTopBorderColor(getColor(_cell.getTopBorderColor()));
    }
    if(_cell.getLeftBorderColor()!=null)
    {
      _tableCell.setLeftBorderColor(getColor(_cell.getLeftBorderColor()));
    }
    if(_cell.getRightBorderColor()!=null)
    {
      _tableCell.setRightBorderColor(getColor(_cell.getRightBorderColor()));
    }
    if(_cell.getTopLeftImage()!=null)
    {
      _tableCell.setTopLeftImage(getImage(_cell.getTopLeftImage()));
    }
    if(_cell.getTopRightImage()!=null)
    {
      _tableCell.setTopRightImage(getImage(_cell.getTopRightImage()));
    }
    if(_cell.getBottomLeftImage()!=null)
    {
      _tableCell.setBottomLeftImage(getImage(_cell.getBottomLeftImage()));
    }
    if(_cell.getBottomRightImage()!=null)
    {
      _tableCell.setBottomRightImage(getImage(_cell.getBottomRightImage()));
    }
  }

  protected Image getEditionImage()
  {
    Image editionImage=null;
    LyComponent parentComp=_cell.getParent();
    // Walks up to the nearest enclosing LyTable, however deeply the cell is nested.
    while(parentComp!=null && !(parentComp instanceof LyTable))
    {
      parentComp=parentComp.getParent();
    }
    if(parentComp instanceof LyTable)
    {
      // The table's edition image is preferred. The resource image is used only when the table
      // gives none or no table is found.
      LySwtTable swtTable=(LySwtTable)parentComp.getInternalView();
      if(swtTable!=null)
      {
        editionImage=swtTable.getEditionImage();
      }
    }
    if(editionImage==null)
    {
      editionImage=getImage("LY_EDITABLE_CELL_MARK");
    }
    return editionImage;
  }

  protected void setContent()
  {
    int n=_cell.getCellCount();
    for(int i=0;i<n;i++)
    {
      LyCell subCell=_cell.getCell(i);
      LySwtCell internal=(LySwtCell)subCell.getInternalView();
      // Sub-cells whose view is not built yet are skipped. They are not added later by this
      // method.
      if(internal!=null)
      {
        LyTableCell subTableCell=internal.getTableCell();
        _tableCell.addSubCell(subTableCell);
      }
    }
    _tableCell.setContent(_cell.getLabel());
    updateTable(false);
  }

  public void setLabel(String label)
  {
    // The content is read back from the model label, not from the argument.
    _tableCell.setContent(_cell.getLabel());
    // Label, image and font changes call updateTable(true). The other setters call
    // updateTable(false).
    updateTable(true);
  }

  public void setObjectId(String objectId)
  {
    _tableCell.setId(objectId);
  }

  public void setImage(String image)
  {
    _tableCell.setImage(getImage(image));
    updateTable(true);
  }

  public void setColor(String color)
  {
    _tableCell.setColor(getColor(color));
    updateTable(false);
  }

  public void setFont(String font)
  {
    if(font!=null)
    {
      _tableCell.setFont(getFont(font));
    }
    else
    {
      _tableCell.setFont(null);
    }
    updateTable(true);
  }

  public void setTooltip(String tooltip)
  {
    _tableCell.setTooltip(tooltip);
    updateTable(false);
  }

  public void setEditable(boolean editable)
  {
    // The edition image is fetched only when the cell turns editable, not on every call.
    if(editable && !_tableCell.isEditable())
    {
      _tableCell.setEditionImage(getEditionImage());
    }
    _tableCell.setEditable(editable);
    updateTable(false);
  }

  public void setSelected(boolean selected)
  {
    _tableCell.setSelected(selected);
    updateTable(false);
  }

  public void setBottomBorderColor(String bottomBorderColor)
  {
    // A null color name clears the border color instead of looking it up.
    Color  swtColor=null;
    if(bottomBorderColor!=null)
    {
      swtColor=getColor(bottomBorderColor);
    }
    _tableCell.setBottomBorderColor(swtColor);
    updateTable(false);
  }
  
  public void setLeftBorderColor(String leftBorderColor)
  {
    Color swtColor=null;
    if(leftBorderColor!=null)
    {
      swtColor=getColor(leftBorderColor);
    }
    _tableCell.setLeftBorderColor(swtColor);
    updateTable(false);
  }

  public void setRightBorderColor(String rightBorderColor)
  {
    Color swtColor=null;
    if(rightBorderColor!=null)
    {
      swtColor=getColor(rightBorderColor);
    }
 
    _tableCell.setRightBorderColor(swtColor);
    updateTable(false);
  }

  public void setTopBorderColor(String topBorderColor)
  {
    Color swtColor=null;
    if(topBorderColor!=null)
    {
      swtColor=getColor(topBorderColor);
    }
    _tableCell.setTopBorderColor(swtColor);
    updateTable(false);
  }

  public void setBottomLeftImage(String bottomLeftImage)
  {
    Image swtImage=null;
    if(bottomLeftImage!=null)
    {
      swtImage=getImage(bottomLeftImage);
    }
    _tableCell.setBottomLeftImage(swtImage);
    updateTable(false);
  }

  public void setBottomRightImage(String bottomRightImage)
  {
    Image swtImage=null;
    if(bottomRightImage!=null)
    {
      swtImage=getImage(bottomRightImage);
    }
    _tableCell.setBottomRightImage(swtImage);
    updateTable(false);
  }

  public void setTopLeftImage(String topLeftImage)
  {
    Image swtImage=null;
    if(topLeftImage!=null)
    {
      swtImage=getImage(topLeftImage);
    }
    _tableCell.setTopLeftImage(swtImage);
    updateTable(false);
  }

  public void setTopRightImage(String topRightImage)
  {
    Image swtImage=null;
    if(topRightImage!=null)
    {
      swtImage=getImage(topRightImage);
    }
    _tableCell.setTopRightImage(swtImage);
    updateTable(false);
  }

  public void addCell( LyCell cell, int pos )
  {
    LySwtCell internal=(LySwtCell)cell.getInternalView();
    // The added cell's view must already exist, or this throws a NullPointerException. Inserting a
    // sub-cell changes row heights, so heights are recomputed.
    _tableCell.insertSubCell(internal.getTableCell(), pos);
    updateTableHeights();
  }

  public void removeCell( LyCell cell )
  {
    LySwtCell internal=(LySwtCell)cell.getInternalView();
    _tableCell.removeSubCell(internal.getTableCell());
    updateTableHeights();
  }

  @Override
  public void free()
  {
    // Only elements that need to be disposed should do it there
    // Since LySWTCell is not a displayed data but a structure, there is nothing to free.
  }


  //
  // LyGraphicalComponent implementation
  //

  public Widget getWidget()
  {
    // Since LySWTCell is not a displayed data, the actual displayed object is
    // a LyTableCell which is placed in a canvas in the table widget and which
    // actual displayed dimensions are calculated by the LySwtTable.
    return null;
  }

  public LyTableCell getTableCell()
  {
    return _tableCell;
  }

  /**
   * Find the row container of this cell.
   * A cell could be the child of another cell if it is nested,
   * in which case the search goes on with the surrounding cell.
   */
  protected LyRow getParentRow()
  {
    // The parent must be a LyRow or a LyCell whose internal view is a LySwtCell. Nested cells
    // recurse until a row is reached.
    LyComponent parent = _cell.getParent();
    // Normal cell, the parent is the row
    if (parent instanceof LyRow)
      return (LyRow)parent;

    // The cell is nested. recurse to the surrounding cell
    LyCell cell = (LyCell)parent;
    LySwtCell internal = (LySwtCell)cell.getInternalView();
    return internal.getParentRow();
  }

  protected void updateTable(boolean refresh)
  {
    LySwtCell swtCell = (LySwtCell)_cell.getInternalView();
    LyRow row = swtCell.getParentRow();
    if (row == null)
      return;
    LySwtRow swtRow = (LySwtRow)row.getInternalView();
    LyTable table = swtRow.getParentTable();
    // A row that is not yet attached to a table triggers no update.
    if (table != null)
    {
      LySwtTable swtTable = (LySwtTable)table.getInternalView();
      swtTable.updateTable(refresh);
    }
  }

  protected void updateTableHeights()
  {
    LySwtCell swtCell = (LySwtCell)_cell.getInternalView();
    LyRow row = swtCell.getParentRow();
    if (row == null)
      return;
    LySwtRow swtRow = (LySwtRow)row.getInternalView();
    LyTable table = swtRow.getParentTable();
    if (table != null)
    {
      LySwtTable swtTable = (LySwtTable)table.getInternalView();
      swtTable.updateTableHeights(true);
    }
  }

  @Override
  public int[] getBounds(LyComponent parent)
  {
    LySwtCell swtCell = (LySwtCell)_cell.getInternalView();
    LyRow row = swtCell.getParentRow();
    if (row == null)
      return null;
    LyRows rows = (LyRows)row.getParent();
    LySwtRow swtRow = (LySwtRow)row.getInternalView();
    LyTable table = swtRow.getParentTable();
    if (table != null)
    {
      LySwtTable swtTable = (LySwtTable)table.getInternalView();
      LyTableCanvas canvas = swtTable._tableCanvas;

      // Calculate the position of the cell in the table
      int index = 0;
      // If the cell is not found among the row's components, index stays 0 and the first column's
      // bounds are returned.
      int n = row.getComponentCount();
      for (int i = 0; i < n; i ++)
        if (row.getComponent(i) == _cell)
        {
          index = i;
          break;
        }
      // The x position is relative to the table canvas. For example, mark width 20 plus preceding
      // columns 150 minus scroll 30 gives 140.
      int x = canvas.getMarkWidth() + canvas.getColumnsWidth(0, index) - canvas.getScrollX();
      int width = canvas.getColumnsWidth(index, index + 1);
      int rowIndex = swtTable.getIndex(row);
      // The header height is added and the vertical scroll removed, the same way as for x.
      int y = canvas.getHeaderHeight() + canvas.getRowsHeight(0, rowIndex) - canvas.getScrollY();
      int height = canvas.getRowsHeight(rowIndex, rowIndex + 1);

      // Adjust the position according to the requested parent
      if (parent == row)
      {
        // Requested parent may be the direct parent of the cell
        y = 0;
      }
      else if (parent == rows)
      {
        // Requested parent may be the rows container of the table
        y = canvas.getRowsHeight(0, rowIndex);
      }
      else if (parent == null)
      {
        // The position is requested relative to the display
        Point tablePos = canvas.toDisplay(0, 0);
        x += tablePos.x;
        y += tablePos.y;
      }
      else if (parent == table)
      {
        // The parent is the table itself, the position is already relative to it
      }
      else
      {
        // The parent is another arbitrary field. recurse to the table and adjust with the difference
        int[] tableBounds = swtTable.getBounds(null);
        LySwtObject swtParent = (LySwtObject)parent.getInternalView();
        int[] parentBounds = swtParent.getBounds(null);
        if (tableBounds != null && parentBounds != null)
        {
          // Shifts by the difference of the table's and the parent's display positions. If either
          // one is unknown, the bounds stay relative to the table.
          x += tableBounds[0] - parentBounds[0];
          y += tableBounds[1] - parentBounds[1];
        }
      }

      // Returned as {x, y, width, height}.
      return new int[]{x, y, width, height};
    }
    // A cell outside any table has no bounds.
    return null;
  }

}
