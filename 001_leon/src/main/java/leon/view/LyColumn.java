/*
 * Models a chart column: a label plus an ordered list of chart values, which can be built from a
 * view node, by cloning a model column, or in code, and written out as a COLUMN XML element. The
 * chart-value list is created in init and also stored as the inherited children list, so both
 * fields name one list. When a graphical view is attached, inserts and removals are passed on to
 * it as a LyGraphicalColumn. Cloning copies the label and, outside rewriting mode, clones each
 * chart value.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalColumn;

public class LyColumn extends LyComponent implements LyGetLabelInterface 
{
   public static final String __VERSION  = "$Id$";

   // Attributes
   protected String _label;

   // Children
   protected ArrayList<LyChartValue> _chartValues;

   /**
    * Initialisation for the "component builder".
    */
   protected void init()
   {
      super.init();
      _label = null;
      _chartValues = new ArrayList<LyChartValue>(1);
      // _children points at this same list, so the two fields cannot diverge.
      _children = _chartValues;
   }

   /**
    * Initialization from a model
    */
   protected void initFromModel(LyComponent modelComp)
   {
      // Applies at most once: a null model, or a column that already has a model, is left
      // unchanged.
      if (modelComp == null || _model != null)
         return;
      LyColumn model = (LyColumn)modelComp;
      _model = modelComp;

      _label = model._label;

      // In rewriting mode only attributes are copied and the model's chart values are not cloned.
      if (REWRITING_MODE)
         return;

      LyChartValue child;
      int count = model._chartValues.size();
      for (int i = 0; i < count; i++)
      {
         child = model._chartValues.get(i);
         // Each child is cloned so the copy and the model share no chart-value objects; a null
         // entry is dropped by addChild, since null fails its instanceof test.
         if (child != null)
             child = (LyChartValue)child.cloneComponent();
         addChild(child);
      }
   }

   //---------------------------------------------------------------------------
   // METHODS
   //---------------------------------------------------------------------------

   /**
    * Default constructor.
    */
    public LyColumn()
   {
      super();
   }

   protected LyColumn( LyViewNode node )
   {
      initFromViewNode( node );
   }

   /**
    * Initialization from a viewnode
    */
   protected void initFromViewNode( LyViewNode node )
   {
      // Only the label is read from the node; no chart values are read here.
      _label = node.getString("label");
   }

   /**
    * Add a child component.
    */
   protected void addChild(LyComponent comp)
   {
      if (comp instanceof LyChartValue)
         addChartValue((LyChartValue)comp);
   }

   /**
    * Build a clone component.
    */
   public LyComponent cloneComponent()
   {
      LyColumn cloneComp = new LyColumn();
      cloneComp.initFromModel(this);
      return cloneComp;
   }

   /**
   * Get the 'label' attribute value.
   * @return the 'label' attribute value
    */
   public String getLabel()
   {
      return _label;
   }

   /**
    * Get the ith child.
    */
   public LyChartValue getChartValue(int i)
   {
      // Out-of-range indexes, such as -1 or the list size, return null instead of throwing.
      if ( i >= 0 && i < _chartValues.size() )
         return _chartValues.get(i);
      return null;
   }

   /**
    * Return the number of chartValues.
    */
   public int getChartValueCount()
   {
      return _chartValues.size();
   }

   /**
   * Set the 'label' attribute.
   * @param label the new attribute value
    */
   public void setLabel(String label)
   {
      if (label == _label || (label != null && _label != null && label.equals(_label)))
         return;
      _label = label;
   }

   /**
    * Add a chartValue.
    */
   public void addChartValue(LyChartValue chartValue)
   {
      insertChartValue(chartValue,-1);
   }

   /**
    * Insert a chartValue.
    */
   public void insertChartValue(LyChartValue chartValue,int pos)
   {
      // Only a non-negative pos places the value in the list, e.g. pos 0 puts it first; the same
      // pos is passed to the graphical column.
      if ( pos >= 0 )
         _chartValues.add(pos,chartValue);
      if ( chartValue != null )
         chartValue.setParent(this);
      // A non-null internal view must be a LyGraphicalColumn, or the cast fails.
      if ( _internalView != null )
         ((LyGraphicalColumn)_internalView).addChartValue(chartValue,pos);
   }

   public void removeChartValue(LyChartValue chartValue)
   {
      int i = _chartValues.indexOf(chartValue);
      // The graphical column is told before the parent link is cleared; a value not in the list
      // throws instead.
      if ( i >= 0 )
      {
         if ( _internalView != null )
            ((LyGraphicalColumn)_internalView).removeChartValue(chartValue);
         chartValue.setParent(null);
      }
      else
         throw new IllegalArgumentException("BF AppEngine : chartValues list doesn't contain chartValue");
   }

   //-----------------------------------------------------
   // Methods for xml generation
   //-----------------------------------------------------
   /**
    * Public method for the xml generation.
   */
	public void writeXml(PrintWriter pw,boolean child)
   {
      pw.print("<COLUMN");

      if (_label != null)
         pw.print(" label='"+LyString.getXmlString(_label)+"'");
      // With no children and no data, the element is self-closed, e.g. <COLUMN label='A'/>.
      if ( getChildCount() == 0 && _datas == null )
      {
         pw.println("/>");
         return;
      }
      pw.println(">");

      LyComponent comp;
      int count = _chartValues.size();
      for ( int i = 0; i < count; i++ )
      {
         comp = _chartValues.get(i);
         comp.writeXml(pw,child);
      }
      pw.println("</COLUMN>");
   }
}
