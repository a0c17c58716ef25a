/*
 * Shows an LyGauge as a Swing JProgressBar with text painted over the bar. Construction first
 * writes the configured colors into the process-wide UIManager defaults. It then creates the bar
 * so the bar picks those defaults up, applies an optional font, and finally copies the model's
 * range, value and label into the bar. Later calls to setNValue and setLabel update that same bar,
 * and both return early while the bar does not exist.
 */
package leon.view.win.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JProgressBar;
import javax.swing.UIManager;

import leon.misc.LyEnvironment;
import leon.view.LyGauge;
import leon.view.graphic.LyGraphicalGauge;

public class LySwingGauge
    extends LySwingObject
    implements LySwingComponent, LyGraphicalGauge
{
//##################################################################################################
// Variables
//##################################################################################################
    static public final String __VERSION = "$Id: LySwingGauge.java 28422 2010-11-03 12:03:38Z jdoe $";


    /** This variable is used to record the base information
     * needed to make the link between the multiple representations.
     */
    protected LyGauge _gauge;

    /** This variable is used to save the main Swing component
     * that is displayed for this LyObject.
     */
    protected Component _comp;

// #################################################################################################
// Constructors
// #################################################################################################
    /**
     * Constructs a new LySwingGauge object.
     */
    public LySwingGauge(LyGauge gauge)
    {
        // _gauge must be assigned before setContent runs, and initialize must come first because
        // setInitialValues casts and fills the bar that initialize creates.
        super (gauge);
        _gauge = gauge;
        initialize();
        setContent();
    }
//#################################################################################################
//        ___
//       /   |  _______________
//      / /| | / ___/ ___/ ___/
//     / ___ |/ /__/ /__/ /
//    /_/  |_/\___/\___/_/
//
//#################################################################################################
//-------------------------------------------------------------------------------------------------
//  initialize
//-------------------------------------------------------------------------------------------------
    public void initialize()
    {
        // The UIManager entries written below are global. Every progress bar whose UI is installed
        // after this call uses them, not only this one. A key left unset here keeps whatever an
        // earlier gauge stored.
        Color label_color = getColor("LY_GAUGE_LABEL_PROGRESS_COLOR");
        if (label_color == null)
        {
          label_color = getColor("LY_GAUGE_PROGRESS_COLOR");
        }

        // Set the progress bar color using the system property selectionBackground
        if (label_color != null)
        {
          UIManager.put("ProgressBar.selectionBackground", label_color);
        }

        // Set the label color using the system property selectionForeground
        label_color = getColor("LY_GAUGE_LABEL_BACKGROUND_COLOR");
        if (label_color != null)
        {
          UIManager.put("ProgressBar.selectionForeground", label_color);
        }

        // The bar is created only after the UIManager writes, so its UI reads the updated
        // defaults.
        _comp = createGauge(getEnvironment());
        // if font is specified, apply it.
        Font font = getFont("LY_GAUGE_FONT");
        if (font != null)
        {
           _comp.setFont(font);
        }
    }

    public void setContent()
    {
       setInitialValues();
    }

    public Component createGauge(LyEnvironment environment)
    {
       // With string painting on and no string set, the bar paints its percent complete. For
       // example, value 50 in a range of 0 to 200 shows 25%.
       JProgressBar comp = new JProgressBar();
       // Display progress text on the gauge
       comp.setStringPainted(true);
       // Set the progress bar color
       Color c = getColor("LY_GAUGE_PROGRESS_COLOR");
       if (c != null)
       {
         comp.setForeground(c);
       }
       // Set the background color
       c = getColor("LY_GAUGE_BACKGROUND_COLOR");
       // The background falls back from LY_GAUGE_BACKGROUND_COLOR to LY_DEFAULT_BACKGROUND. When
       // neither is configured, the bar keeps its look-and-feel background.
       if (c == null)
       {
         c = getColor("LY_DEFAULT_BACKGROUND");
       }
       if (c != null)
       {
         comp.setBackground(c);
       }
       return comp;
    }

    /**
     * Minimum and maximum are set before the value so the value is checked against the final
     * range. With min 0 and max 100, a value of 150 is clamped by the bar's model and shows as
     * 100.
     */
    public void setInitialValues()
    {
        ((JProgressBar) _comp).setMinimum(_gauge.getNMin());
        ((JProgressBar) _comp).setMaximum(_gauge.getNMax());
        ((JProgressBar) _comp).setValue(_gauge.getNValue());
        // A null or empty label leaves the percentage text in place.
        if (_gauge.getLabel() != null && _gauge.getLabel().length() > 0)
        {
            ((JProgressBar) _comp).setString(_gauge.getLabel());
        }
    }

    public void setNValue(int nValue)
    {
        if (_comp == null)
        {
            return;
        }
        ((JProgressBar) _comp).setValue(nValue);
        // The model's label is applied again after every value change. Because setLabel ignores
        // empty labels, an empty label leaves the current string untouched.
        if (_gauge.getLabel() != null)
        {
           setLabel(_gauge.getLabel());
        }
    }

    public void setLabel(String label)
    {
        if (_comp == null)
        {
           return;
        }
        // Null or empty labels are ignored, so the bar keeps the string it last showed.
        if (label != null && label.length() > 0)
        {
            if (_comp != null)
            {
                ((JProgressBar) _comp).setString(label);
            }
        }
    }

    public Component getComponent()
    {
       return _comp;
    }
}
