/*
 * A table row that can hold a nested LyRows and keeps its parent LyRows informed. The hierarchical
 * flag spreads both to the nested rows and to the parent. The parent's id index follows id
 * changes, and its hidden-row count follows hidden changes.
 */
package leon.view;

public class LyRow extends LyRowBase
{                 
    public static final String __VERSION = "$Id: LyRow.java 28422 2010-11-03 12:03:38Z asmith $";
    
 
    protected void init(){
        super.init();
        _hierarchical = false;
    }
    boolean _hierarchical;

    public LyRow() {}

    protected LyRow(LyViewNode node) {
        super(node);
    }

    
    public void setRows(LyRows rows){
        if (_rows != null)
            _rows.setParent(null);
        _rows = rows;
        if (rows != null)
        {
            // Attaching nested rows makes the row hierarchical; detaching with null leaves the
            // flag as it was.
            setHierarchical(true);
            rows.setParent(this);
        }
    }
    protected void setHierarchical(boolean hierarchical)
    {
        // The early return ends the propagation when a node already has the value.
        if (_hierarchical == hierarchical) return;
        
        _hierarchical = hierarchical;
        
        if (_rows != null)
            _rows.setHierarchical(hierarchical);
        if (_parent instanceof LyRows)
            ((LyRows)_parent).setHierarchical(hierarchical);
    }

    
    public void setId(String id){
        // tests
        if (id == _id || (id != null && _id != null && id.equals(_id))) return;
        // keep the parent's id index up to date
        if (_parent instanceof LyRows) {
            // The new id is registered before the old one is removed; a null new id only removes
            // the old entry.
            if (id != null)
                ((LyRows)_parent)._rowsById.put(id, this);
            if (_id != null)
                ((LyRows)_parent)._rowsById.remove(_id);
        }
        super.setId(id);
    }

    public void setHidden(boolean hidden){
        // The hidden count of the parent LyRows changes only on a real change, and only when the
        // parent is a LyRows.
        if (hidden != _hidden && _parent instanceof LyRows ){
            if (hidden) 
                ((LyRows)_parent).addHiddenRow();
            else 
                ((LyRows)_parent).removeHiddenRow();
        }
        super.setHidden(hidden);
    }
}
