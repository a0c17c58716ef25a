package leon.view.win.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import leon.misc.LyTools;
import leon.view.LyNumber;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalNumber;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetNumberInterface;
import leon.view.win.swing.component.LyJNumberSelector;

/** Number selector for Swing windows.
 * It is a text field with an increment and a decrement button.
 */
public class LySwingNumber extends LySwingFieldItem implements LySwingComponent, LyActionListener,
                               LySetEnabledInterface, LySetEditableInterface, LySetLabelInterface, LySetNumberInterface,
                               LyGraphicalNumber, LyGetLabelInterface, KeyListener
{
   /** Version identifier */
   public static final String __VERSION = "$Id: LySwingNumber.java 35079 2012-03-29 09:33:49Z user3 $";

   /** Component data */
   protected LyNumber _number;

   /** swing component **/
   protected LyJNumberSelector _selector;

   /** True while a typed value is pushed to the model, so setLabel does not overwrite the field */
   protected boolean _keyReleased;

   /** Constructor
    *
    * @param number  Leon number selector
    */
   public LySwingNumber(LyNumber number)
   {
      super(number);
      // The model must be stored before setContent(), which reads it, and the flag must be false
      // so the initial setLabel() call is not skipped.
      _number = number;
      _keyReleased = false;
      setContent();
   }


   /** Fills the text field with its current value
    */
   public void setContent()
   {
      // A null label builds a selector with no initial value, and setLabel() is not called.
      boolean initLabel = (_number.getLabel() != null);
      _selector = new LyJNumberSelector(LyTools.doubleFromString(_number.getLabel()), 
                                        _number.getVMin(), 
                                        _number.getVMax(), 
                                        _number.getPitch(), 
                                        _number.getDecimals(),
                                        _number.getUnit(),
                                        initLabel,
                                        getEnvironment(),
                                        _number.isShowArrows());
      // This runs after _selector exists, because setLabel() does nothing while it is null. The
      // initial text is also padded to the decimal count here.
      if (initLabel)
         setLabel(_number.getLabel());

      // add the action listener
      LyActionTransmitter transmitter = _selector.getActionTransmitter();
      if (transmitter != null)
         transmitter.addActionListener(this);
      
      // Add a key handler
      LySwingFormKeyHandler keyHandler = new LySwingFormKeyHandler(getActionTransmitter());
      // Keys on the selector reach the form handler, but validation is not notified from this
      // field.
      keyHandler.setNotifyValidate(false);
      _selector.addKeyListener(keyHandler);
      
      // set the Look & Feel
      Color enabledColor = getColor("LY_ENABLED_BACKGROUND");
      Color disabledColor = getColor("LY_DISABLED_BACKGROUND");
      Font font = getFont("LY_DEFAULT_FONT");
      _selector.setEnabledColor(enabledColor);
      _selector.setDisabledColor(disabledColor);
      _selector.setFont(font);
      _selector.setOpaque(false);
      // Every key release in the text field pushes the typed text to the model, not only a
      // validate key.
      _selector.getTextField().addKeyListener(this);
   }

   @Override
   public void keyTyped(KeyEvent e)
   {
   }

   @Override
   public void keyPressed(KeyEvent e)
   {
   }

   @Override
   public void keyReleased(KeyEvent e)
   {

      // The flag is cleared afterwards, so model updates from other sources still reach the field.
      _keyReleased=true;
      _number.setLabel(_selector.getTextField().getText());
      _keyReleased=false;
   }

   /** Pads the label with trailing zeros up to the number of decimals.
    *
    * @param label  Label to pad
    * @return Padded label
    */
   protected String checkDecimals(String label) {
      // Padding applies only when decimals is positive, the label is non-null and a dot sits after
      // the first character. "1.5" with 3 decimals gives "1.500". "15", ".5" and longer fractions
      // come back unchanged.
      int decimals = _number.getDecimals();
      if ((decimals > 0) && (label != null)) {
         int pos = label.indexOf('.');
         int decimalsNb = label.length() - pos - 1;
         if ((pos > 0) && (decimalsNb < decimals)) {
            int n = decimals - decimalsNb;
            for (int i = 0; i < n; i++)
               label += '0';
         }
      }

      return label;

   }

   /*======================================================================
    * LySetEditableInterface interface realization
    *====================================================================== */
   /** Set the editable attribute.
    *
    * @param editable  Are changes allowed ?
    */
   @Override
   public void setEditable(boolean editable)
   {
      _selector.setEditable(editable);
   }


   /*======================================================================
    * LyViewComponent interface
    *====================================================================== */
   /** Set the enable status of a graphic component
    *
    * @param status  New enable status
    */
   @Override
   public void setEnabled(boolean status)
   {
      if(getComponent() != null)
         getComponent().setEnabled(status);
   }

   /*======================================================================
    * Graphical interface
    *====================================================================== */
   /** Change the text associated with the object.
    *
    * @param label  New label
    */
   @Override
   public void setLabel(String label)
   {
      if (_selector != null && !_keyReleased) {
         // The selector is forced idle while its value is set from code. Its earlier idle state is
         // then restored, not simply cleared.
         boolean wasIdle = _selector.isIdle();
         _selector.setIdle(true);
         label = checkDecimals(label);
         _selector.setValue(label);
         _selector.setIdle(wasIdle);
      }
   }


   /** Get the text displayed by the graphical object.
    *
    * @return  Text displayed in the field.
    */
   @Override
   public String getLabel()
   {
      // Null is returned until setContent() has built the selector.
      return (_selector == null) ? null : _selector.getValue();
   }


   /*======================================================================
    * LyViewComponent interface
    *====================================================================== */
   /** Get the graphic component.
    *
    * @return  Graphic java component
    */
   @Override
   public Component getComponent()
   {
      return _selector;
   }


   /*======================================================================
    * LyActionListener interface realization
    *====================================================================== */
   public void actionPerformed(LyActionEvent actionEvent)
   {
      // Only events of type 2 copy their value into the model. All events are forwarded.
      if (actionEvent.getType() == 2)
         _number.setLabel(actionEvent.getValue());
         
      if(_actionTransmitter != null)
         _actionTransmitter.processActionEvent(actionEvent);
   }


   /*======================================================================
    * LySetNumberInterface interface realization
    *====================================================================== */
   /** Set number associated content.
    * @param format      New format,one character in "dfgs%o", null to remove format
    */
   @Override
   public void setFormat(String format)
   {
      // Format and range setters are ignored until the selector exists.
      if(_selector != null)
         _selector.setFormat(getEnvironment(), format);
   }


   /** Set number associated content.
    * @param vMin      new minimum
    */
   @Override
   public void setVMin(double vMin)
   {
      if(_selector != null)
         _selector.setMin(getEnvironment(), vMin);
   }

   
   /** Set number associated content.
    * @param vMax      new maximum
    */
   @Override
   public void setVMax(double vMax)
   {
      if(_selector != null)
         _selector.setMax(getEnvironment(), vMax);
   }


   /** Set number associated content.
    * @param pitch     new increment pitch
    */
   @Override
   public void setPitch(double pitch)
   {
      if(_selector != null)
         _selector.setPitch(getEnvironment(), pitch);
   }


   /** Set number associated content.
    * @param decimals    number of decimals for value
    */
   @Override
   public void setDecimals(int decimals)
   {
      if(_selector != null)
         _selector.setDecimals(getEnvironment(), decimals);
   }
}
