package leon.view;

import leon.view.getinterface.LyGetChartConverterInterface;

public class LyChart extends LyChartBase
{
   // Classid
   public static final String __VERSION  = "$Id: LyChart.java 33165 2011-11-16 08:07:09Z jdoe $";

   // Attributes
   protected boolean _yValuesComputed;
   /**
    * Both flags start false and change only through their setters. This class only stores them.
    */
   protected boolean _invertData;

   /**
    * Instance initializer for the subclasses only.
    * Do *not* use it ! Use the initFromViewNode function or the LyChart(LyViewNode) constructor instead.
    */
   public LyChart()
   {
      super();
      _yValuesComputed = false;
      _invertData = false;
   }

   /**
    * Xml Constructor !
    * You can call this method on subclasses to build subcomponent from specification
    * of subclasses components. See doc LeonView.
    */
   protected LyChart(LyViewNode node)
   {
      super(node);
   }


   public boolean isScrollable() 
   {
      return false;
   }

   /**
    * Does nothing unless the internal view can supply a chart converter. All the work is delegated
    * to that converter.
    */
   public void saveImg(String tmpDir, String imageFile)
   {
      if ( _internalView instanceof LyGetChartConverterInterface)
      {
         LyChartConverter chartConv = ((LyGetChartConverterInterface)_internalView).getChartConverter(); 
         chartConv.saveImg(tmpDir,imageFile, null, false);
      }
   }

   public boolean isYValuesComputed() {
      return _yValuesComputed;
   }

   public void setYValuesComputed(boolean computed) 
   {
      _yValuesComputed = computed;
   }
   
   public boolean isInvertData()
   {
      return _invertData;
   }
   
   public void setInvertData(boolean invert) 
   {
      _invertData = invert;
   }
}
