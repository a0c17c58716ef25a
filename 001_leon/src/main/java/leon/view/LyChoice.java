package leon.view;

import java.util.ArrayList;

import leon.view.beaninterface.LyChoiceFieldBeanInterface;

public  class LyChoice extends LyChoiceBase 
{
   // Classid
   public static final String __VERSION  = "$Id: LyChoice.java 30893 2011-05-10 14:19:45Z asmith $";

   /**
    * Instance initializer for the subclasses only.
    * Do *not* use it ! Use the initFromViewNode function or the LyChoice(LyViewNode) constructor instead.
    */
   public LyChoice()
   {
      super();
   }

   /**
    * Xml Constructor !
    * You can call this method on subclasses to build subcomponent from specification
    * of subclasses components. See doc LeonView.
    */
   protected LyChoice(LyViewNode node)
   {
      super(node);
   }


   /**
    * Choice enabled/disabled management
    */
   public void enableOption(LyOption option, boolean enable)
   {
      // An option that is not in this choice gives position -1, which the index version ignores.
      enableOption(getPosition(option), enable);
   }

   /**
    * Choice enabled/disabled management
    */
   public void enableOption(int i, boolean enable)
   {
      // Out-of-range indexes are ignored rather than reported.
      if (i < 0)
         return;
      if (i >= getOptionCount())
         return;

      LyOption option = getOption(i);
      
      // An unchanged state returns early, so the bean hears only about real changes. The option is
      // updated before the bean.
      if (option.isEnabled() == enable)
         return;

      option.setEnabled(enable);
      if (_internalView instanceof LyChoiceFieldBeanInterface)
         ((LyChoiceFieldBeanInterface)_internalView).enableOption(i,enable);
   }

   /**
    * Choice checked/unchecked 
    */
   public void checkOption(LyOption option, boolean check)
   {
      // A foreign option maps to -1 and is ignored, as in enableOption.
      checkOption(getPosition(option), check);
   }

   /**
    * Choice checked/unchecked management
    */
   public void checkOption(int i, boolean check)
   {
      if (i < 0)
         return;
      if (i >= getOptionCount())
         return;

      LyOption option = getOption(i);
      
      if (option.isChecked() == check)
         return;

      option.setChecked(check);
      if (_internalView instanceof LyChoiceFieldBeanInterface)
         ((LyChoiceFieldBeanInterface)_internalView).checkOption(i,check);
   }

   public int getPosition(LyOption option)
   {
      return (_options == null) ? -1 : _options.indexOf(option);
   }

   public LyOption getOption(String id)
   {
      return (LyOption)getComponent(id);
   }

   /**
    * Creates the list lazily as the same object as _children, so both always hold the same
    * options.
    */
   protected ArrayList<LyOption> getInternalOptions()
   {
      if (_options == null)
      {
         _options = new ArrayList<LyOption>(1);
         _children = _options;
      }
      return _options;
   }

   public void removeOption(LyOption option)
   {
      _options.remove(option);
      option.free();
   }

}
