package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetValueInterface;

/**
 * LyCharType
 */
public class LyCharType extends LyComponent implements LyGetValueInterface
{
   // Classid
   public static final String __VERSION  = "$Id$";

   // Attributes
   protected String _value;

   /**
    * Initialisation for the "component builder".
    */
   protected void init()
   {
      // Resets the value, so a builder-created instance has no value until a view node, a model or
      // setValue supplies one.
      super.init();
      _value = null;
   }

   /**
    * Initialisation from a template component.
    */
   protected void initFromModel(LyComponent modelComp)
   {
      // A component copies from at most one model. Once _model is set, later calls are ignored,
      // and a null model changes nothing.
      if (modelComp == null || _model != null)
         return;
      // Throws ClassCastException when the model is not a LyCharType.
      LyCharType model = (LyCharType)modelComp;
      _model = modelComp;

      _value = model._value;
   }

   //---------------------------------------------------------------------------
   // METHODS
   //---------------------------------------------------------------------------
   /**
    * Instance initializer for the subclasses only.
    * Do *not* use it ! Use the initFromViewNode function or the LyCharType(LyViewNode) constructor instead.
    */
   protected LyCharType()
   {
      super();
   }

   /**
    * Constructor
    */
   public LyCharType(String value)
   {
      super();
      _value = value;
   }

   /**
    * Xml Constructor !
    * You can call this method on subclasses to build subcomponent from specification
    * of subclasses components. See doc LeonView.
    */
   protected LyCharType(LyViewNode node)
   {
      initFromViewNode(node);
   }

   /**
    * Init from viewnode.
    */
   protected void initFromViewNode(LyViewNode node)
   {
      _value = node.getString("value");
   }

   /**
    * Build a clone component.
    */
   public LyComponent cloneComponent()
   {
      // Uses the protected constructor, then copies the value through initFromModel, so the clone
      // records this instance as its model.
      LyCharType cloneComp = new LyCharType();
      cloneComp.initFromModel(this);
      return cloneComp;
   }

   /**
   * Get the 'value' attribute value.
   * @return the 'value' attribute value
    */
   public String getValue()
   {
      return _value;
   }

   /**
   * Set the 'value' attribute.
   * @param value the new attribute value
    */
   public void setValue(String value)
   {
      // Null is refused here, although init leaves the value null until it is set.
      if (value == null)
         throw new IllegalArgumentException("BF AppEngine : attribute value is required (can't be null)");
      // Setting an equal value is a no-op.
      if (value == _value || (value != null && _value != null && value.equals(_value)))
         return;
      _value = value;
   }


   //-----------------------------------------------------
   // Methods for xml generation
   //-----------------------------------------------------
   /**
    * Public method for the xml generation.
   */
   public void writeXml(PrintWriter pw, boolean child)
   {
      pw.print("<CHARTYPE");

      pw.print(" value='"+LyString.getXmlString(_value)+"'");
      pw.println("/>");
   }

}
