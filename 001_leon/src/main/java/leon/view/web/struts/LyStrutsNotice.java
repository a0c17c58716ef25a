/*
 * Renders a notice as a centred, borderless HTML table: the icon and the label, when present,
 * share the first row, and the gauge fills the second row. Each part is drawn by the web view its
 * component returns from getInternalView, cast to the matching Struts class. The table is
 * stretched to the full width, height or both, following the notice's fill constraint. All output
 * is wrapped between startComponent and endComponent on the same page writer.
 */
package leon.view.web.struts;

import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyGauge;
import leon.view.LyIcon;
import leon.view.LyLabel;
import leon.view.LyNotice;
import leon.view.graphic.LyGraphicalNotice;
import leon.view.web.LyWebPageWriter;

/**
 * The graphic implementation for a notice component.
 */
public class LyStrutsNotice
    extends LyStrutsPanel
    implements LyGraphicalNotice
{
    /** The file version. */
    public static final String __VERSION =
        "$Id: LyStrutsNotice.java 23300 2009-12-17 13:56:41Z jdoe $";

    /** The notice component.*/
    protected LyNotice _notice;

    /**
    * The constructor.
    * @param notice The notice component.
    */
    public LyStrutsNotice (LyNotice notice)
    {
        super(notice);
        _notice = notice;
    }

    /**
    * Writes the notice.
    * @param pw The pageWriter
    */
    public void writeHtml(LyWebPageWriter pw)
    {
        pw.startComponent(this);
        LyIcon icon = _notice.getIcon();
        LyLabel label = _notice.getLabel();
        LyGauge gauge = _notice.getGauge();
        LyConstraint constraint = _notice.getConstraint();

        // Construction des contraintes d'affichage sur les bordures
        String constraintString = "";
        if (constraint != null)
        {
            // Fill BOTH yields " width='100%' height='100%'", HORIZONTAL only the width and
            // VERTICAL only the height. The width is assigned and the height appended, so this
            // order keeps both when the fill is BOTH.
            if ((constraint.getFill() == LyConstraintBase.Fill.BOTH)
                || (constraint.getFill() == LyConstraintBase.Fill.HORIZONTAL))
            {
                constraintString = " width='100%'";
            }
            if ((constraint.getFill() == LyConstraintBase.Fill.BOTH)
                || (constraint.getFill() == LyConstraintBase.Fill.VERTICAL))
            {
                constraintString += " height='100%'";
            }
        }

        // On va aligner les Components composants le notice horizontalement
        pw.append("<center>\n<table border='0' cellspacing='10'");
        pw.append(constraintString);
        pw.append(">\n");
        pw.append("<tr  align='center'>\n");
        LyStrutsIcon webIcon;
        if (icon != null)
        {
            webIcon = (LyStrutsIcon) icon.getInternalView();
            pw.append("<td>\n");
            webIcon.writeHtml(pw);
            pw.append("</td>\n");
        }

        if (label != null)
        {
            LyStrutsLabel webLabel = (LyStrutsLabel) label.getInternalView();
            // The default-font rule for font.label is registered before the label is written, so
            // the label's text takes that style.
            pw.addCssScript("font.label{"
                + getFontString("LY_DEFAULT_FONT")
                + "}", false);
            pw.append("<td nowrap='yes'>\n");
            webLabel.writeHtml(pw);
            pw.append("</td>\n");
        }
        // The second row is opened even when there is no gauge, which then leaves it empty.
        pw.append("</tr>\n<tr  align='center'>\n");

        if (gauge != null)
        {
            LyStrutsGauge webGauge = (LyStrutsGauge) gauge.getInternalView();
            // colspan='2' lets the gauge span both the icon and the label columns of the first
            // row.
            pw.append("<td colspan='2'>\n");
            webGauge.writeHtml(pw);
            pw.append("</td>\n");
        }
        pw.append("</tr>\n");
        pw.append("</table>\n</center>\n");
        pw.endComponent(this);
    }
}
