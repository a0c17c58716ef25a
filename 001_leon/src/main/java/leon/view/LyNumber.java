/*
 * Numeric zone with a flag for showing arrows. It adds getMaxChars, which estimates the display
 * width from the bounds and decimal count read through the base class getters.
 */
package leon.view;

/* 
** $Id$
**
** File: LyNumber.java
**
** Description:
**
** Numeric zone with optional arrows.
*/
public class LyNumber extends LyNumberBase {

    /*-----------------------------------------------------------------------------------
    ** Values
    **---------------------------------------------------------------------------------*/
    public static boolean SHOW_ARROWS = true;
    /**
     * init sets this to true; showArrows changes it.
     */
    boolean _showArrows;

    /*-----------------------------------------------------------------------------------
    ** Constructors
    **---------------------------------------------------------------------------------*/

    /** Public constructor.
    ********************************************************************************************/
    public LyNumber() {
    }


    /** Constructor from view node.
    ********************************************************************************************/
    protected LyNumber( LyViewNode node ) {
        super(node);
    }


    /** Init.
    ********************************************************************************************/
    protected void init() {
        super.init();
        _showArrows = true;
    }


    /** Show or hide the arrows.
    ********************************************************************************************/
    public void showArrows(boolean show) {
        // Returns early when the requested state already holds.
        if (show == _showArrows) {
            return;
        }
        _showArrows = show;
    }

    
    /** Indicates if the arrows are shown.
    ********************************************************************************************/
    public boolean isShowArrows() {
        return _showArrows;
    }


    /** Return the maximum of chars displayable (NB: negative numbers need a '-' sign).
    ********************************************************************************************/
    public int getMaxChars() {
        int maxChars = 1;
        double power = 1;
        int digits = 0;
        // An infinite bound on either side counts as no bound, and the width then falls back to a
        // fixed 10 or 20.
        boolean noMin = (getVMin() == Double.NEGATIVE_INFINITY);
        boolean noMax = (getVMax() == Double.POSITIVE_INFINITY);
        if (!noMax && !noMin) { // if min and max defined
            double absMax = Math.max(Math.abs(getVMax()), Math.abs(getVMin()));
            // Counts integer digits of the larger absolute bound, capped at 20. With bounds -50
            // and 999, power goes 1, 10, 100, 1000, giving 3 digits.
            while (power <= absMax && digits < 20) {
                power *= 10;
                digits++;
            }
            // A bound below 1 (for example 0.5) ends the loop with 0 digits, yet at least one
            // digit is needed to show it.
            if (digits == 0) {
                digits = 1;
            }
            // The extra char is for a sign. Decimals add the digits plus a separator, and a
            // negative decimals value reserves 10. With 3 digits and 2 decimals, (3+1)+(2+1)=7,
            // the width of "-999.99".
            maxChars = (digits + 1) + ( (getDecimals() == 0) ? 0 : (getDecimals() < 0 ? 10 : getDecimals() + 1) );
            // Caps the width at 25 chars.
            if (maxChars > 25) {
                maxChars = 25;
            }
        } else {
            if (getDecimals() == 0) {
                maxChars = 10;
            } else {
                maxChars = 20;
            }
        }
        return maxChars;
    }
}
