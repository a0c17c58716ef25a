package leon.view.web.struts;

import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFormField;
import leon.view.LyLabel;
import leon.view.graphic.LyGraphicalLabel;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;

/**
 * Web implementation of the LyLabel graphical object.
 *
 */
public class LyStrutsLabel extends LyStrutsFieldItem implements
        LyGraphicalLabel {
    public static final String __VERSION = "$Id: LyStrutsLabel.java 23300 2009-12-17 13:56:41Z devuser2 $";

    /**
     * The model label that supplies the text, font, colours, alignment, image and event handlers.
     */
    protected LyLabel _label;

    /**
     * Constructor
     */
    public LyStrutsLabel(LyLabel label) {
        super(label);
        _label = label;
    }

    @Override
    public void setLabel(String label) {
        // When the label sits inside a form field, the field's markup contains this label, so the
        // whole field div is rebuilt instead of refreshing the label alone.
        LyComponent parent = _label.getParent();
        if (parent instanceof LyFormField) {
            LyFormField field = (LyFormField) parent;
            LyStrutsFormField webField = (LyStrutsFormField) field
                    .getInternalView();
            webField.refreshDivContent();
        } else {
            refresh();
        }
    }

    /**
     * Writes the object itself in the HTML writer.
     */
    public void writeHtml(LyWebPageWriter pw) {
        pw.startComponent(this);
        updateRefreshInfo(pw, true);

        String lab = _label.getLabel();
        String font = _label.getFont();
        String fontColor = _label.getFontColor();
        String color = _label.getColor();
        boolean isMail = false;

        if (lab != null && lab.indexOf(' ') < 0 && lab.indexOf('@') > 0
                && lab.indexOf("mailto:") < 0) {
            String domain = lab.substring(lab.lastIndexOf('@') + 1);
            String[] domainParts = domain.split("\\.");
            boolean isIp = domainParts.length == 4;
            if (domainParts.length == 4) {// looks like an IP
                for (int i = 0; i < domainParts.length && isIp; i++) {
                    // test isIp
                    String domainPart = domainParts[i];
                    isIp &= domainPart
                            .matches("(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)");
                }
            }
            if (!isIp) {
                isMail = true;
            }
        }
        LyWebDecoration deco = getWebViewManager().getDecoration();
        String className = deco.getClassName(_label, pw);

        lab = getHtmlString(lab);
        boolean isUrlRecurse = !isMail && lab != null
                && (lab.indexOf("http://") >= 0 || lab.indexOf("https://") >= 0 || lab.indexOf("mailto:") >= 0);
        boolean isUrl = lab != null
                && (isUrlRecurse || lab.indexOf("www.") == 0);
        String style = "";
        // style gathers inline font, background and, later, size rules; it is applied to the table
        // and to the font element.
        if (!_label.isDefaultFont() || !_label.isDefaultFontColor()) {
            style += getFontString(font, fontColor);
        }

        if (!_label.isDefaultColor()) {
            style += " background-color:" + getHexColor(color) + ";";
            style += " background-image:none;";
        }

        String onMouseOverFunctions = _label.getEventFunctions(
                LyComponent.EventType.MOUSE_ENTERED, ';');
        String onMouseOutFunctions = _label.getEventFunctions(
                LyComponent.EventType.MOUSE_EXITED, ';');

        // A wrapping table is needed when there is an image, when there is a mouse-over or
        // mouse-out handler, or when the label's grandparent is not a form field. A fixed column
        // or row count below also forces it.
        boolean generateTable = (_label.getImage() != null
                || !(_label.getParent().getParent() instanceof LyFormField)
                || onMouseOverFunctions.length() > 0 || onMouseOutFunctions
                .length() > 0);

        LyConstraint constraint = null;
        String width = "";
        String height = "";

        // get cell size from constraint width and height
        if (_label.getParent() instanceof LyFormField
                && ((LyFormField) _label.getParent()).getConstraint() != null) {
            constraint = ((LyFormField) _label.getParent()).getConstraint();
            // width;
            if (constraint.getNCols() > 0) {
                width = "" + constraint.getNCols();
                generateTable = true;
            } else if (constraint.getFill() == LyConstraintBase.Fill.HORIZONTAL
                    || constraint.getFill() == LyConstraintBase.Fill.BOTH) {
                width = "100%";
            }

            // height
            if (constraint.getNRows() > 0) {
                height = "" + constraint.getNRows();
                generateTable = true;
            } else if (constraint.getFill() == LyConstraintBase.Fill.VERTICAL
                    || constraint.getFill() == LyConstraintBase.Fill.BOTH) {
                height = "100%";
            }
        }

        if (generateTable) {
            pw.append("<table border='0' cellpadding='0' cellspacing='0' ");
            if (onMouseOverFunctions.length() > 0) {
                pw.append("onmouseover=\"" + onMouseOverFunctions + "\" ");
            }
            if (onMouseOutFunctions.length() > 0) {
                pw.append("onmouseout=\"" + onMouseOutFunctions + "\" ");
            }
            if (width.length() > 0) {
                style += "width:" + width + ";";
            }
            if (height.length() > 0) {
                style += "height:" + height + ";";
            }
            if (style.trim().length() > 0) {
                pw.append(" style='" + style + "'");
            }
            pw.append("><tr><td nowrap='yes' ");
            // Alignment is right or center only when set so; every other value gives left.
            if (_label.getHAlign() == LyLabel.HAlign.RIGHT) {
                pw.append("align='right'");
            } else if (_label.getHAlign() == LyLabel.HAlign.CENTER) {
                pw.append("align='center'");
            } else {
                pw.append("align='left'");
            }
            pw.append(">");
            // With an image, the image takes the first cell and the text goes in a second cell.
            if (_label.getImage() != null) {
                pw.append("<img src='" + getImageUrl(_label.getImage()) + "'/>");
                pw.append("</td><td nowrap='yes'>");
            }
        }
        pw.append("<font class='" + className + "'");

        if (style.trim().length() > 0) {
            pw.append(" style='" + style + "'");
        }
        pw.append(">");
        // A null label writes a non-breaking space, so the element still takes up room.
        if (lab == null) {
            pw.append("&nbsp;");
        } else {
            if (isMail && ! pw.isPrintMode()) {
                pw.append("<a href='mailto:" + lab + "' class='" + className + "'>");
            } else if (isUrl) {
                String target = LyWebConstants.TARGET_FRAME;
                // When the global new-window flag is set, links open in a new browser window;
                // otherwise they use the target frame constant.
                if (LyWebViewManager.WEB_FILE_NEW_WINDOW) {
                    target = "_blank";
                }
                if(isUrlRecurse){
                    pw.append(replaceUrl(lab, target, pw.isPrintMode()));
                } else if (!pw.isPrintMode()) {
                    pw.append("<a href='http://" + lab + "' target=\""
                            + target + "\">");
                }
            }
            // When replaceUrl has already written the text, it is not written again. The closing
            // anchor matches an opening one that was written only outside print mode, for a mail
            // or URL label.
            if(! isUrlRecurse){
	            pw.append(lab);
	            if ((isMail || isUrl) && !pw.isPrintMode() ) {
	                pw.append("</a>");
	            }
            }
            pw.append("\n");
        }
        pw.append("</font>");
        if (generateTable) {
            pw.append("</td></tr></table>");
        }
        pw.endComponent(this);
    }

    public void setFont(String font) {
        refresh();
    }

    public void setImage(String key) {
        LyComponent parent = _label.getParent();
        if (parent instanceof LyFormField) {
            LyFormField field = (LyFormField) parent;
            LyStrutsFormField dhtmlField = (LyStrutsFormField) field
                    .getInternalView();
            dhtmlField.refreshDivContent();
        } else {
            refresh();
        }
    }
    
}
