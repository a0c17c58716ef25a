package leon.view.web.struts;

import leon.view.LyGauge;
import leon.view.graphic.LyGraphicalGauge;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;

/**
 * Leon struts gauge view.
 * This class produces the Html code of a gauge widget : a progress bar in
 * which is written a label.
 */

public class LyStrutsGauge extends LyWebObject implements LyGraphicalGauge
{
    /**
     * Version id.
     */

    public static final String __VERSION = "$Id: LyStrutsGauge.java 24563 2010-03-04 08:15:19Z jdoe $";

    /**
     * The number of gauge's cells.
     */

    public static final int N_CELLS = 25;

    /**
     * The gauge.
     */

    protected LyGauge _gauge;

    /**
     * The color of currently filled area.
     */

    protected String _progressColor;

    /**
     * The background color of the gauge.
     */

    protected String _backgroundColor;

    /**
     * Text color for progress indication.
     */

    protected String _progressLabelColor;

    /**
     * The font for gauge's content.
     */

    protected String _gaugeFontProgress;

    /**
     * Creates a new <code>LyStrutsGauge</code> widget.
     * 
     * @param gauge
     *            gauge which is represented
     */

    public LyStrutsGauge(LyGauge gauge)
    {
        super(gauge);
        
        _gauge = gauge;
        // Colors and font are resolved once, here. writeHtml uses these cached strings, so later
        // color changes on the gauge show only after initialize runs again.
        initialize();
    }


    /**
     * Initialize colors and font of the gauge.
     */

    public void initialize()
    {
        // Progress color

        _progressColor = getHexColor(_gauge.getProgressColor());

        // Background color

        _backgroundColor = getHexColor(_gauge.getColor());

        // Progress label color

        _progressLabelColor = getHexColor(_gauge.getFontColor());

        // A gauge without a font color draws its label in the background color.
        if (_progressLabelColor == null)
            _progressLabelColor = _backgroundColor;

        // Font of the progress label

        _gaugeFontProgress = getFontString(_gauge.getFont(), _progressLabelColor);

    }


    /**
     * Write Html view.
     * 
     * @param pw
     *            the Html page writer
     */

    public void writeHtml(LyWebPageWriter pw)
    {
        pw.startComponent(this);

        // === Update refresh information

        updateRefreshInfo(pw, true);

        // === Proceed

        int nMin = _gauge.getNMin();
        int nMax = _gauge.getNMax();
        int nValue = _gauge.getNValue();

        // Negative bounds are replaced: min becomes 0, max becomes 100 and value becomes 0.
        if (nMin < 0) nMin = 0;
        if (nMax < 0) nMax = 100;
        if (nValue < 0) nValue = 0;

        // === Label

        String label = _gauge.getLabel();

        // === Argument values

        float progspan = (float)(nValue - nMin) / (nMax - nMin);

        // === Set the width of the gauge

        int width = 150;

        // === Write label

        if (label == null || label.length() == 0)
        {
            // progspan is (value - min) / (max - min). For min 0, max 200, value
            // 50 it is 0.25, giving the label "25%" and a bar of (int)(150 * 0.25) = 37 pixels.
            int prop = (int)(progspan * 100);

            Integer progInteger = new Integer(prop);
            label = progInteger.toString();
            label = new StringBuilder(label).append("%").toString();
        }

        // === Add css descriptions for gauge 
        
        pw.addCssScript( new StringBuilder("font.progressLabel{").append(_gaugeFontProgress).append("}").toString(), false);
        pw.addCssScript( new StringBuilder("td.progressColor{background-color:").append(_progressColor).append(";}").toString(), false);
        pw.addCssScript( new StringBuilder("td.progressBackColor{background-color:").append(_backgroundColor).append(";}").toString(), false);
        
        // === Write element 

        int pwidth = (int)(width * progspan);

        // The gaugeDiv_ wrapper is the element refresh() asks to reload. It is left out when the
        // writer emits only a div's content, and its closing tag is skipped under the same test
        // below.
        if (!pw.writeDivOnly())
            pw.append(new  StringBuilder("<div id='gaugeDiv_")
                    .append(_gauge.getIdCode()).append("'>").toString());
        
        pw.append(new  StringBuilder("<table id='gaugeTable_")
                .append(_gauge.getIdCode())
                .append("' height='20' border='0' cellspacing='0' cellpadding='0'>\n")
                .toString());

        pw.append("<tr>\n");
        pw.append(new  StringBuilder("<td align='left' nowrap='yes' width='").append(width).append("'>\n").toString());

        /*
         * Create the gauge rectangle, setting a width of width and writting the
         * label inside the rectangle. We also update the progress bar
         */

        pw.append("<div style='position:absolute;'>");

        // Browsers other than MSIE get one more pixel of width

        pw.append(new  StringBuilder("<div style='position:absolute;z-index:1;height:21;width:")
                .append(width + ((getWebViewManager().getBrowser() == LyWebViewManager.BROWSER_MSIE) ? 0 : 1))
                .append(";background-color:")
                .append(_backgroundColor)
                .append(";'>").toString());

        // The background div (z-index 1) and the progress div (z-index 2) are both absolutely
        // positioned inside one absolute container, so they overlap with the label.
        pw.append("</div>\n");
        pw.append(new StringBuilder("<div class='gauge' style='width:").append(width).append(";'>").toString());
        pw.append("<table height='100%' width='100%' cellpadding='0' cellspacing='0'><tr><td align='center'><font class='progressLabel'>");
        pw.append(label);
        pw.append("</font></td></tr></table></div>\n");

        pw.append(new StringBuilder("<div style='width:").append(pwidth).append(";height:21;background-color:").toString());
        pw.append(_progressColor);
        pw.append(";z-index:2;position:absolute;'></div>\n");
        
        pw.append("</div>");

        pw.append("&nbsp;\n");
        pw.append("</td>\n");
        pw.append("</tr>\n");
        pw.append("</table>\n");
        
        if (!pw.writeDivOnly())
            pw.append("</div>");
        
        pw.endComponent(this);
    }


    /**
     * Set current label.
     * 
     * @param label
     *            current label
     */

    public void setLabel(String label)
    {
        // Setters only schedule a reload. The label and value are read from the gauge again in
        // writeHtml.
        refresh();
    }


    /**
     * Set current value.
     * 
     * @param nValue
     *            the current value
     */

    public void setNValue(int nValue)
    {
        refresh();
    }

    /**
     * Refresh the gauge
     */
    
    @Override
    public void refresh()
    {
        LyStrutsViewManager mgr = (LyStrutsViewManager)getViewManager();
        String divId = new StringBuilder("gaugeDiv_").append(_gauge.getIdCode()).toString();

        // The div id must match the one written in writeHtml. The reload targets the frame this
        // gauge was last written to.
        mgr.addReloadDiv(_lastFrameName, divId, this);
    }
}
