package leon.view.web.struts;

import leon.view.LyTip;
import leon.view.graphic.LyGraphicalTip;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;

/**
 * a tip. This is a Struts delegate for a tip.
 * 
 */
public class LyStrutsTip
    extends LyWebObject
    implements LyGraphicalTip {

    public static final String __VERSION = "$Id: LyStrutsTip.java 23300 2009-12-17 13:56:41Z rroe $";

    protected LyTip _tip;

    /**
     * Make a new Struts instance.
     * 
     * @param tip
     *            the component related to this Struts instance
     */
    public LyStrutsTip(LyTip tip) {
        super(tip);
        _tip = tip;
    }

    //
    // Generators
    //

    /**
     * generate the html label. Can be overloaded to change the html generation.
     * 
     * @param pw
     *            the writer
     */
    public void writeHtml(LyWebPageWriter pw) {

        pw.startComponent(this);

        String label = _tip.getLabel();
        // The label is translated before entity encoding, so the lookup sees the raw text and the
        // encoded result fits inside the single-quoted title.
        label = _tip.getEnvironment().translate(label);
        label = getHtmlEntitiesString(label);

        // generate the icon with the label as title
        String icon = getImageUrl("LY_TIP_ICON");
        // Only the icon is shown. The label appears as its hover title.
        pw.append("<img src='" + icon + "' title='" + label + "'/>");
        
        pw.endComponent(this);

    } // end of method writeHtml



} // end of LyStrutsTip
