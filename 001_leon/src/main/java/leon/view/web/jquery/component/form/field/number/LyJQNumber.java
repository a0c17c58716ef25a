/*
 * Web view of a numeric field that normalises text for display and supplies bounds, input widths
 * and min/max hint labels. getDisplayableLabel adjusts decimals, turns the locale's decimal
 * separator into a point, clamps the parsed value to min and max, and pads any missing decimal
 * zeros. getMaxChars sizes the input from the larger absolute bound. Changes to decimals, pitch or
 * either bound queue the parent for reload rather than patching the page.
 */
package leon.view.web.jquery.component.form.field.number;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.LyNumber;
import leon.view.graphic.LyGraphicalNumber;
import leon.view.web.jquery.component.fieldItem.LyJQFieldItem;

public class LyJQNumber extends LyJQFieldItem implements LyGraphicalNumber {

   protected LyNumber _number;
   
   protected static String LY_MAX_VALUE="LY_MAX_VALUE";
   protected static String LY_MIN_VALUE="LY_MIN_VALUE";

    public LyJQNumber(LyNumber number) {
    super(number);
    _number = number;
  }
  
  public int getDecimals(){
     return _number.getDecimals();
  }
  
  public double getMin(){
    return _number.getVMin();
  }

  public double getMax(){
    return _number.getVMax();
  }
  
  public String getDisplayableLabel(String label){
      
      LyEnvironment environment = getEnvironment();
      DecimalFormatSymbols format = new DecimalFormatSymbols(environment.getLocale());
      char decimalSeparator = format.getDecimalSeparator();
      int _decimals=getDecimals();
      double _min = getMin();
      double _max = getMax();
      
      // A null label becomes an empty string, and an empty label is returned as it is, before any
      // parsing.
      if (label ==null){
          return "";
      }else{
          if(label.length() == 0){
              return label;
          }else{
              label = getHtmlString(label);
              
              //adjusting the number of decimals
              if(_decimals>0){
                  label = LyTools.checkDecimals(label,_decimals);
              }
              //converting all commas or points in the unique point sign
              label = label.replace(decimalSeparator,'.');

              Number value;
              // The integer path runs when no decimals are configured and the current field value
              // is not a Double; otherwise the text is parsed as a double. The bounds are
              // inclusive, and on the integer path they are rounded. Example: min 0 and max 100
              // with label "150" give Long 150, which is at least 100, so the value becomes 100.
              if(_decimals<=0 && (_fieldItem.getFieldValue()==null || !(_fieldItem.getFieldValue() instanceof Double))){
                  value = new Long(LyTools.longFromString(label));
                  if(value.doubleValue()<=_min){
                      value = new Long(Math.round(_min));
                  }else if(value.doubleValue()>=_max){  
                      value = new Long(Math.round(_max));
                  }
              }else{
                  value = new Double(LyTools.doubleFromString(label));      
                  if(value.doubleValue()<=_min){
                    value = new Double(_min);
                  }else if(value.doubleValue()>=_max){  
                      value = new Double(_max);
                  }
              }
              
              label = LyTools.checkDecimals(LyTools.removeExponent(String.valueOf(value)),_decimals);
              // Pads trailing zeros up to the configured decimals. With 2 decimals, "3.5" has pos
              // 1 and one decimal, so one zero is added to give "3.50". Text with no point (pos
              // -1) or starting with one (pos 0) is left alone.
              if(_decimals>0){
                  int pos = label.indexOf('.');
                  int decimalsNb = label.length()-pos-1;
                  if(pos>0 && decimalsNb<_decimals){
                      int missingZeros = _decimals - decimalsNb;
                      for(int i=0;i<missingZeros;i++){
                          label = label+'0';
                      }  
                  }
              }
              
              return label;
          }
      }
  }
  
 
  /**
   * Gets the maximum number of chars of the number
   *
   * @return The maximun number of characters which the number will be able to display
   */
  public int getMaxChars(LyNumber number){
    int maxChars = 1;
    double power = 1d;
    int i=0;
    // Uses this view's own bounds and decimals, not the number argument. If either side is
    // unbounded the width is fixed: 10 with no decimals, 20 otherwise.
    boolean noMin=getMin()==Double.NEGATIVE_INFINITY;
    boolean noMax=getMax()==Double.POSITIVE_INFINITY;
    if (noMax || noMin){
      if (getDecimals()==0){
        return 10;
      }
      return 20;
    }
    double absMax=Math.max(Math.abs(getMax()),Math.abs(getMin()));
    // Counts the powers of ten that do not exceed absMax, capped at 20. Example: bounds -50 and
    // 1234 give absMax 1234; power takes the values 1, 10, 100 and 1000, all at most 1234, so i
    // ends at 4.
    while (power<=absMax && i < 20) {
      
      power *= 10d;
      i++;
    }
    // Adds one character, then nothing for zero decimals, 10 for negative decimals, or the
    // decimals plus one. In the example with 2 decimals this gives 4+1+3=8, and the result never
    // exceeds 25.
    maxChars = i + 1 + (getDecimals()==0?0:getDecimals()<0?10:getDecimals() + 1);
    if(maxChars > 25) maxChars = 25;
    return maxChars;
  }
  public char getDecimalSep(){
        Locale locale = getEnvironment().getLocale();
        DecimalFormatSymbols format = new DecimalFormatSymbols(locale);
        return format.getDecimalSeparator();
  }
  public String getLabelIncrease(LyNumber number){
    String maxStr = null;
    String unit=translate(number.getUnit());
    // With no decimals the max is cast to long, so no ".0" appears and 100.0 shows as "100".
    // Otherwise the point in the double's text is replaced by the locale separator before it fills
    // the LY_MAX_VALUE message with the translated unit.
    if (getDecimals()==0){
      maxStr = String.valueOf((long)getMax()).replace('.',getDecimalSep());
    }else{
       maxStr = String.valueOf(getMax()).replace('.',getDecimalSep());
    }
    return getString(LY_MAX_VALUE,new String[]{maxStr,unit});
  }
  public String getLabelDecrease(LyNumber number){
    String minStr = null;
    String unit=translate(number.getUnit());
    // This mirrors getLabelIncrease for the minimum, so a min of -5.0 with no decimals shows as
    // "-5" in the LY_MIN_VALUE message.
    if (getDecimals()==0){
      minStr = String.valueOf((long)getMin()).replace('.',getDecimalSep());
    }else{
      minStr = String.valueOf(getMin()).replace('.',getDecimalSep());
    }
    return getString(LY_MIN_VALUE,new String[]{minStr,unit});
  }

  public void setDecimals(int nb){
    _viewManager.addToReloadComponents(_number.getParent());
  }

  public void setFormat(String format){
  }

  public void setPitch(double pitch){
    _viewManager.addToReloadComponents(_number.getParent());
  }

  public void setVMax(double vmax){
    _viewManager.addToReloadComponents(_number.getParent());
  }

  public void setVMin(double vmin){
    _viewManager.addToReloadComponents(_number.getParent());
  }
  
  public boolean isNumber(){
    return true;
  }
  
  @Override
   public void setLabel(String label) {
     // While the view is applying its own update, a reload is queued only if the view manager is
     // shared. At any other time, a label change always queues the parent for reload.
     if (!_updating || getWebViewManager().isShared()){
        _viewManager.addToReloadComponents(_number.getParent());
     }
  }


}
