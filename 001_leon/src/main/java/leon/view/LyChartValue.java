package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;

/**
 * LyChartValue
 */
public class LyChartValue extends LyComponent 
{
   // Classid
   public static final String __VERSION  = "$Id$";

   // Attributes
   protected String _xValue;
   /**
    * xValue is optional. yValue is required by its setter and is always written to the XML.
    */
   protected String _yValue;

   /**
    * Initialisation for the "component builder".
    */
   protected void init()
   {
      super.init();
      _xValue = null;
      _yValue = null;
   }

   /**
    * Initialisation from a template component.
    */
   protected void initFromModel(LyComponent modelComp)
   {
      // Only the first non-null model is taken. Later calls are ignored once _model is set.
      if (modelComp == null || _model != null)
         return;
      // Throws ClassCastException if the model is not a LyChartValue.
      LyChartValue model = (LyChartValue)modelComp;
      _model = modelComp;

      _xValue = model._xValue;
      _yValue = model._yValue;
   }

   //---------------------------------------------------------------------------
   // METHODS
   //---------------------------------------------------------------------------
   /**
    * Instance initializer for the subclasses only.
    * Do *not* use it ! Use the initFromViewNode function or the LyChartValue(LyViewNode) constructor instead.
    */
   protected LyChartValue()
   {
      super();
   }

   /**
    * Constructor
    */
   public LyChartValue(String yValue)
   {
      super();
      // Sets only the y value. The x value stays null and is then left out of the XML.
      _yValue = yValue;
   }

   /**
    * Xml Constructor !
    * You can call this method on subclasses to build subcomponent from specification
    * of subclasses components. See doc LeonView.
    */
   protected LyChartValue(LyViewNode node)
   {
      initFromViewNode(node);
   }

   /**
    * Init from viewnode.
    */
   protected void initFromViewNode(LyViewNode node)
   {
      _xValue = node.getString("xValue");
      _yValue = node.getString("yValue");
   }

   /**
    * Build a clone component.
    */
   public LyComponent cloneComponent()
   {
      LyChartValue cloneComp = new LyChartValue();
      cloneComp.initFromModel(this);
      return cloneComp;
   }

   /**
   * Get the 'xValue' attribute value.
   * @return the 'xValue' attribute value
    */
   public String getXValue()
   {
      return _xValue;
   }

   /**
   * Get the 'yValue' attribute value.
   * @return the 'yValue' attribute value
    */
   public String getYValue()
   {
      return _yValue;
   }

   /**
   * Set the 'xValue' attribute.
   * @param xValue the new attribute value
    */
   public void setXValue(String xValue)
   {
      // Unlike yValue, null is accepted here and clears the x value.
      if (xValue == _xValue || (xValue != null && _xValue != null && xValue.equals(_xValue)))
         return;
      _xValue = xValue;
   }

   /**
   * Set the 'yValue' attribute.
   * @param yValue the new attribute value
    */
   public void setYValue(String yValue)
   {
      // A null y value is refused, and an equal one is a no-op.
      if (yValue == null)
         throw new IllegalArgumentException("BF AppEngine : attribute yValue is required (can't be null)");
      if (yValue == _yValue || (yValue != null && _yValue != null && yValue.equals(_yValue)))
         return;
      _yValue = yValue;
   }


   //-----------------------------------------------------
   // Methods for xml generation
   //-----------------------------------------------------
   /**
    * Public method for the xml generation.
   */
   public void writeXml(PrintWriter pw, boolean child)
   {
      pw.print("<CHART_VALUE");

      // The x attribute is written only when set, the y attribute always.
      if (_xValue != null)
         pw.print(" xValue='"+LyString.getXmlString(_xValue)+"'");
      pw.print(" yValue='"+LyString.getXmlString(_yValue)+"'");
      pw.println("/>");
   }

}
