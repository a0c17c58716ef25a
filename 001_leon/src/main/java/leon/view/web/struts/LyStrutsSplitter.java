/*
 * Renders a splitter model as an HTML table, with one cell and div per panel and a separator
 * between neighbours, and writes each panel's own web view inside its div. It also registers a
 * client-side script holding the container id, the panel div ids and the first size. As a page
 * writer it works frame by frame: frame names come from getFrameName, preparePage fills the
 * matching panel's buffer and records frameset frames in _framesets, and writeBeginPage and
 * writeEndPage read that list. Flags and buffer lookups are passed down to the panels' page
 * writers. The _notify flag lets setProperty change the model's sizes without setSizes refreshing
 * the view.
 */
package leon.view.web.struts;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyComponent;
import leon.view.LyPanel;
import leon.view.LySplitter;
import leon.view.LyTabs;
import leon.view.LyView;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.graphic.LyGraphicalSplitter;
import leon.view.web.LyWebComponent;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebRequestInfo;

/**
 * Splitter Struts implementation.
 */

public class LyStrutsSplitter extends LyStrutsContainer implements LyGraphicalSplitter {
    public static final String __VERSION = "$Id: LyStrutsSplitter.java 36450 2012-08-09 09:35:21Z devuser $";

    public static int MAXIMUM_COMPONENT_HEIGHT = 450;

    /**
     * Prefix for frame names of panels that supply no id of their own; getFrameName adds the
     * panel's id code after it.
     */
    protected static final String PANEL = "panel".intern();

    /**
     * Frame names whose page begin and end are not written by this object; preparePage adds to it,
     * and init creates it empty.
     */
    protected Vector<String> _framesets;

    /**
     * The splitter model that this object renders; it supplies the panels, sizes, style and
     * tooltips.
     */
    protected LySplitter _splitter;

    /**
     * While false, setSizes returns at once; setProperty clears it around its own size change.
     */
    protected boolean _notify;

    public LyStrutsSplitter(LySplitter splitter) {
        super(splitter);
        _splitter = splitter;
        _notify = true;
        // Creates the empty _framesets list, so writeBeginPage and writeEndPage can be called once
        // the constructor returns.
        init();
    }

    public void writeHtml(LyWebPageWriter pw) {
        pw.startComponent(this);

        updateRefreshInfo(pw);

        // The size list is first normalised into comma-separated entries, one per panel (extra
        // entries are kept), with "*" for entries that parse as negative.
        int nAreas = _splitter.getPanelCount();
        String sizes = _splitter.getSizes();
        String sizesTab[] = LyString.stringToList(sizes, ' ');
        int ns = sizesTab == null ? 0 : sizesTab.length;

        boolean isVertical = _splitter.getStyle() == LySplitter.Style.VERTICAL;
        int i;

        // With no sizes, each panel gets an equal integer share and the last panel gets what
        // remains; for example 3 panels give "33,33,34".
        if (ns == 0 && nAreas > 0) {
            // Not any defined sizes
            // Generate new ones
            int count = 0;
            sizes = "";
            for (i = 0; i < nAreas; i++) {
                if (i != 0) {
                    sizes += ",";
                }
                if (i != nAreas -1) {
                    sizes += 100/nAreas;
                    count += 100/nAreas;
                } else {
                    sizes += 100-count;
                }
            }
        } else if (ns < nAreas) {
            sizes = "";
            for (i = 0; i < ns; i++) {
                int size = LyTools.intFromString(sizesTab[i]);
                if (i != 0) {
                    sizes += ",";
                }
                if (size < 0) {
                    sizes += "*";
                } else {
                    sizes += sizesTab[i];
                }
            }
            if (ns > 0) {
                sizes += ",";
            }
            for (i = 0; i < nAreas-ns; i++) {
                if (i != 0) {
                    sizes += ",";
                }
                sizes += "*";
            }
        } else if (ns > nAreas) {
            sizes = "";
            for (i = 0; i < ns; i++) {
                int size = LyTools.intFromString(sizesTab[i]);
                if (i != 0) {
                    sizes += ",";
                }
                if (size < 0) {
                    sizes += "*";
                } else {
                    sizes += sizesTab[i];
                }
            }
        } else {
            sizes = "";
            for (i = 0; i < ns; i++) {
                int size = LyTools.intFromString(sizesTab[i]);
                if (i != 0) {
                    sizes += ",";
                }
                // A pixel entry such as "200px" is copied as it is.
                if (sizesTab[i].indexOf("px") > 0) {
                    sizes += sizesTab[i];
                } else if (size < 0) {
                    sizes += "*";
                } else {
                    sizes += sizesTab[i];
                }
            }
        }
        sizesTab = LyString.stringToList(sizes, ',');
        // A fixed part exists only with exactly two panels and at least one "*" or pixel entry. It
        // turns off resizing and changes how each div's height is chosen below.
        boolean hasFixedPart = (sizes.indexOf('*') >= 0 || sizes.indexOf("px") > 0) && nAreas == 2;

        String divId = "splitter_" + _splitter.getIdCode() +"_" + i;
        String parentId = divId + "_table";

        pw.append("<table border='0' cellpadding='0' cellspacing='0' id='");
        pw.append(parentId);
        pw.append("' width='100%' height='100%'>\n");
        if (!isVertical) {
            pw.append("<tr>");
        }

        LyArea parentArea = _splitter.getParentArea();

        // True when the splitter's parent area is a border panel of its own parent area; this
        // changes the overflow rule and the choice of the resize container.
        boolean isInBorderPanel = false;
        if (parentArea != null) {
            LyArea grandParentArea = parentArea.getParentArea();
            if (grandParentArea != null) {
                isInBorderPanel = grandParentArea.isBorderPanel(parentArea);
            }
        }

        LyTabs parentTabs = _splitter.getParentTabs();
        LySplitter parentSplitter = _splitter.getParentSplitter();

        boolean fullSize = isVertical;
        boolean setToAutoByScript = false;

        StringBuffer script = new StringBuffer();

        // This picks the container id that the script resizes against. With a parent tabs view
        // (and no border panel) that is the tab content, taken one tabs level up when the tabs are
        // nested; inside another splitter it is the div of the enclosing panel.
        if (isInBorderPanel || parentSplitter == null) {
            if (!isInBorderPanel && parentTabs != null) {
                LyTabs grandParentTabs = parentTabs.getParentTabs();
                if (grandParentTabs != null) {
                    parentTabs = grandParentTabs;
                }
                fullSize = true;
                parentId = "tab_content_"+parentTabs.getIdCode();
            }
        } else {
            fullSize = true;
            LyComponent parent = _splitter;
            LyPanel firstParentPanel = parentSplitter.getPanel(0);
            LyPanel secondParentPanel = parentSplitter.getPanel(1);
            boolean found = false;
            // Walks up from this splitter until the parent splitter is reached; if its first panel
            // is met on the way, that panel holds this splitter, otherwise the second panel is
            // taken.
            while (parent != parentSplitter) {
                parent = parent.getParent();
                if (parent == firstParentPanel) {
                    found = true;
                    break;
                }
            }
            if (found) {
                parent = firstParentPanel;
            } else {
                parent = secondParentPanel;
            }
            parentId = "splitter_" + parent.getIdCode() + "_div";
        }

        script.append("<script type='text/javascript'>");
        // Script arguments in order: orientation, container id, one div id per panel, an empty id
        // when there is only one panel, the first size entry and whether the browser sets sizes.
        script.append("getLeonardiTopFrame().addSplitterIds(new Array(");
        script.append(isVertical + ",'" + parentId + "'");
        String arrowLeft = getImageUrl("LY_SPLITTER_ARROW_LEFT");
        String arrowRight = getImageUrl("LY_SPLITTER_ARROW_RIGHT");
        String arrowDown = getImageUrl("LY_SPLITTER_ARROW_DOWN");
        String arrowUp = getImageUrl("LY_SPLITTER_ARROW_UP");
        for (i = 0; i < nAreas; i++) {
            LyPanel panel = _splitter.getPanel(i);
            LyWebObject internal = (LyWebObject) panel.getInternalView();

            String partId = "splitter_" + panel.getIdCode();

            script.append(",");
            script.append("'" + partId + "_div'");

            // A nested splitter counts as visible only if it sits in tabs and its tab is the one
            // selected in the tabs' Struts view; nested splitters outside tabs are ignored. A
            // visible one stops the height measuring below.
            boolean hasVisibleSubSplitters = false;
            Vector<LySplitter> subSplitters = new Vector<LySplitter>();
            panel.getComponents(LySplitter.class, subSplitters);
            for (int j = 0; j < subSplitters.size(); j++) {
                LySplitter subSplitter = subSplitters.elementAt(j);
                if (subSplitter.getParentTabs() == null) {
                    continue;
                }
                LyStrutsTabs webTabs = (LyStrutsTabs) (subSplitter.getParentTabs()).getInternalView();
                if (webTabs.getSelectedTab() == subSplitter.getParentTab()) {
                    hasVisibleSubSplitters = true;
                    break;
                }
            }

            // Every panel except the first is preceded by a 4-pixel separator: a table row for
            // vertical splitters, a table cell for horizontal ones.
            if (i > 0) {
                String splitterClassName = isVertical? "verticalSplitter": "horizontalSplitter";
                LyPanel prevPanel = _splitter.getPanel(i-1);
                String prevPartId = "splitter_"+prevPanel.getIdCode();

                StringBuffer mouseDown = new StringBuffer();
                LyWebRequestInfo info = LyStrutsServlet.getWebRequestInfo();
                HttpServletRequest request = info == null ? null : info.getRequest();
                // The target session parameter is escaped because it is written inside
                // single-quoted script strings in double-quoted onMouseDown attributes.
                String target = request == null ? null : escapeForScriptAttribute(request.getParameter("target_session"));

                // Drag resizing and the two collapse arrows are emitted only when the model allows
                // resizing and there is no fixed part.
                boolean resizable = _splitter.isResizable() && !hasFixedPart;
                if (resizable) {
                    splitterClassName += "Resizable";
                    // The drag handler receives the container, the divs on both sides of the
                    // separator, the helper element ids (suffixed "v" or "h") and this component's
                    // id.
                    mouseDown.append("javascript:startMoveSplitter(event, '");
                    mouseDown.append(parentId);
                    mouseDown.append("','");
                    mouseDown.append(prevPartId + "_div");
                    mouseDown.append("','");
                    mouseDown.append(partId + "_div");
                    mouseDown.append("','hidden_splitter','moving_splitter");
                    mouseDown.append(isVertical ? "v" : "h");
                    mouseDown.append("',");
                    mouseDown.append(isVertical);
                    mouseDown.append(",'" + getId() + "'");
                    mouseDown.append(",'" + target + "');");
                }

                if (isVertical) {
                    pw.append("<tr>");
                    pw.append("<td height='4'><table id='" + splitterClassName + "' width='100%' height='4' cellpadding='1' cellspacing='0'");
                    pw.append(" onMouseDown=\"" + mouseDown + "\">");
                    pw.append("<tr><td align='right'>");
                    if (resizable) {
                        // The first arrow calls hideSplitter with false and the second with true,
                        // both on the previous panel's div; their titles are the model's first and
                        // second tooltips, translated.
                        pw.append("<img class='splitterArrow' onMouseDown=\"javascript:hideSplitter('" + prevPartId + "_div',");
                        pw.append("false");
                        pw.append(",'" + getId() + "','" + target + "');");
                        pw.append("\" src='");
                        pw.append(arrowUp + "' border='0' title=\"" + translate(_splitter.getFirstTooltip()) + "\"/>");
                        pw.append("</td><td align='left'>");
                        pw.append("<img class='splitterArrow' onMouseDown=\"javascript:hideSplitter('" + prevPartId + "_div',");
                        pw.append("true");
                        pw.append(",'" + getId() + "','" + target + "');");
                        pw.append("\" src='");
                        pw.append(arrowDown + "' border='0' title=\"" + translate(_splitter.getSecondTooltip()) + "\"/>");
                    }
                    pw.append("</td></tr></table></td>\n");
                    pw.append("</tr>\n");
                } else {
                    pw.append("<td width='4'><table id='" + splitterClassName + "' width='4' height='100%' cellpadding='1' cellspacing='0'");
                    pw.append(" onMouseDown=\"" + mouseDown + "\">");
                    pw.append("<tr><td valign='bottom'>");
                    if (resizable) {
                        pw.append("<img class='splitterArrow' onMouseDown=\"javascript:hideSplitter('" + prevPartId + "_div',");
                        pw.append("false");
                        pw.append(",'" + getId() + "','" + target + "');");
                        pw.append("\" src='");
                        pw.append(arrowLeft + "' border='0' title=\"" + translate(_splitter.getFirstTooltip()) + "\"/>");
                        pw.append("</td></tr><tr><td valign='top'>");
                        pw.append("<img class='splitterArrow' onMouseDown=\"javascript:hideSplitter('" + prevPartId + "_div',");
                        pw.append("true");
                        pw.append(",'" + getId() + "','" + target + "');");
                        pw.append("\" src='");
                        pw.append(arrowRight + "' border='0' title=\"" + translate(_splitter.getSecondTooltip()) + "\"/>");
                    }
                    pw.append("</td></tr></table></td>\n");
                }
            }

            if (isVertical) {
                pw.append("<tr>\n");
                pw.append("<td id='" + partId + "' vAlign='top'>\n");
            } else {
                pw.append("<td id='" + partId + "' vAlign='top' align='left' width='50px'>\n");
            }

            pw.append("<div id='" + partId + "_div' style='");

            // In the popup window no width is written and setToAutoByScript becomes true, so the
            // script is told to size the parts itself.
            if (!leon.view.web.LyWebConstants.POPUP_VIEW.equals(pw.getWindowName())) {
                if (isVertical) {
                    pw.append("width:150px;");
                } else {
                    pw.append("width:100%;");
                }
            } else {
                setToAutoByScript = true;
            }

            // Overflow is omitted for a "*" part of a vertical splitter, in a border panel, or in
            // the popup window. A horizontal splitter in a border panel outside the popup window
            // still gets auto overflow.
            if (("*".equals(sizesTab[i]) && isVertical) || isInBorderPanel 
                           || leon.view.web.LyWebConstants.POPUP_VIEW.equals(pw.getWindowName())) {
                if (isInBorderPanel && !isVertical && !leon.view.web.LyWebConstants.POPUP_VIEW.equals(pw.getWindowName())) {
                    pw.append("overflow:auto;");
                }
            } else {
                pw.append("overflow:auto;");
            }

            // Height order: a pixel entry when a fixed part exists; else a 50px height when the
            // splitter fills its container; else, for several panels with no visible nested
            // splitter, a measured height.
            if ((sizesTab[i].indexOf("px") > 0) && hasFixedPart) {
                pw.append("height:" + sizesTab[i] + ";");
            } else if (fullSize && !hasFixedPart) {
                pw.append("height:50px;");
            } else if (!hasVisibleSubSplitters && nAreas > 1 && (!hasFixedPart || !"*".equals(sizesTab[i]))) {
                // The measured height is the largest scroll height reported by any panel component
                // under this splitter, not only the current one; a panel without a web view counts
                // as 0. It is applied only to horizontal splitters and only when positive.
                int scrollHeight = -1;
                Vector<LyPanel> subPanels = new Vector<LyPanel>();
                _splitter.getComponents(LyPanel.class, subPanels);
                int n = subPanels.size();
                for (int j = 0; j < n; j++) {
                    LyPanel subPanel = subPanels.elementAt(j);
                    LyWebObject webSubPanel = (LyWebObject) subPanel.getInternalView();
                    int subScrollHeight = webSubPanel == null ? 0 : webSubPanel.getScrollHeightForSplitter(pw);
                    scrollHeight = Math.max(scrollHeight, subScrollHeight);
                }

                if (!isVertical && scrollHeight > 0) {
                    // An extra pixel entry after the per-panel sizes overrides the measured
                    // height; for example "50,50,300px" on two panels gives height 300px.
                    if (sizesTab.length > nAreas && sizesTab[nAreas].indexOf("px") > 0) {
                        pw.append("height:" + sizesTab[nAreas] + ";");
                    } else {
                        pw.append("height:" + scrollHeight + "px;");
                    }
                }
                if (scrollHeight > 0 && !isVertical) {
                    pw.append("width:100%;");
                }
            }

            pw.append("'>");

            // The panel's own web view writes its markup into this div through the same page
            // writer.
            internal.writeHtml(pw);

            pw.append("</div>");
            pw.append("</td>\n");

            if (isVertical) {
                pw.append("</tr>\n");
            }
        }

        if (nAreas < 2) {
            script.append(",''");
        }

        script.append(",'");
        script.append(sizesTab[0]);

        script.append("',");
        script.append(setToAutoByScript);
        script.append("));");

        boolean generateScript = true;

        // The script is left out only for a top-level vertical splitter with a fixed part whose
        // parent's parent is a view, when the target is the popup window.
        if (parentSplitter == null && parentTabs == null && isVertical && hasFixedPart) {
            if (_splitter.getParent() != null && _splitter.getParent().getParent() instanceof LyView) {
                if (LyWebConstants.POPUP_VIEW.equals(pw.getTarget())) {
                    generateScript = false;
                }
            }
        }

        if (generateScript) {
            // The refresh script also calls checkSizeMainView; the end-of-page script registers
            // the ids only.
            getWebViewManager().addAdditionalRefreshScripts(script.toString() + "checkSizeMainView('true', 'false');" + "</script>", false);
            pw.addEndScript(script.toString() + "</script>", false, false);
        }

        if (isVertical) {
            pw.append("</tr>");
        }

        pw.append("</table>\n");

        pw.endComponent(this);
    }

    /**
     * Escapes a request value so it can be embedded in a single-quoted
     * JavaScript string inside a double-quoted HTML attribute.
     */
    private static String escapeForScriptAttribute(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder(value.length());
        for (int k = 0; k < value.length(); k++) {
            char c = value.charAt(k);
            switch (c) {
            case '\\':
                escaped.append("\\\\");
                break;
            case '\'':
                escaped.append("\\'");
                break;
            case '"':
                escaped.append("&quot;");
                break;
            case '&':
                escaped.append("&amp;");
                break;
            case '<':
                escaped.append("&lt;");
                break;
            case '>':
                escaped.append("&gt;");
                break;
            default:
                escaped.append(c);
            }
        }
        return escaped.toString();
    }

    @Override
    public void setProperty(String name, String value) {
        super.setProperty(name, value);

        // "0%..." and "100%..." collapse one side, kept with its "%" so that the page's script tells
        // it from a share of 0 (the cross references' context, "0 100", drawn at its own width). Any
        // other value is read as the first panel's percentage and the second gets the rest; for
        // example, "30" gives "30 70". _notify is cleared meanwhile, so setSizes on this object
        // returns without refreshing.
        if ("setSize".equals(name) && value != null) {
            _notify = false;
            if (value.indexOf("0%") == 0) {
                _splitter.setSizes("0% 100");
            } else if (value.indexOf("100%") == 0) {
                _splitter.setSizes("100% 0");
            } else {
                int integer = LyTools.intFromString(value);

                _splitter.setSizes("" + integer + " " + (100 - integer));
            }
            _notify = true;
        }
    }

    /**
     * Collects the leaf panels reached from a panel for a resize in one direction. Areas holding a
     * single area are unwrapped, and an area with one other child is replaced by that child. A
     * nested splitter with the same orientation is followed into its second panel when bottom is
     * set, otherwise its first; one with the other orientation is followed into both panels. When
     * the result is not a splitter, the panel passed in is added.
     */
    protected void getResizablePanels(LyPanel panel, boolean bottom, boolean vertical, ArrayList<LyPanel> panels) {
        LyPanel newPanel = panel;
        while (newPanel instanceof LyArea) {
            LyArea area = (LyArea) newPanel;
            if (area.getPanelCount() == 1 && area.getPanel(0) instanceof LyArea) {
                newPanel = area.getPanel(0);
            } else {
                if (area.getPanelCount() == 1) newPanel = area.getPanel(0);
                break;
            }
        }
        if (newPanel instanceof LySplitter) {
            LySplitter subSplitter = (LySplitter) newPanel;
            if (vertical == (subSplitter.getStyle() == LySplitter.Style.VERTICAL)) {
                getResizablePanels(subSplitter.getPanel(bottom ? 1 : 0), bottom, vertical, panels);
            } else {
                getResizablePanels(subSplitter.getPanel(0), bottom, vertical, panels);
                getResizablePanels(subSplitter.getPanel(1), bottom, vertical, panels);
            }
        } else {
            panels.add(panel);
        }
    }

    protected String getFrameBaseUrl() {
        // The cast requires a Struts view manager; the result is the absolute URL of the "/page"
        // action.
        LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
        String url = viewManager.getActionAbsoluteUrl("/page", null, true);
        return url;
    }

    @Override
    public void init() {
        super.init();

        _framesets = new Vector<String>();
    }

    /**
     * Finds the panel whose frame name equals the requested frame and asks its page writer for the
     * redirect; returns null when no panel matches or its view is not a page writer.
     */
    @Override
    public String getRedirect(String frame) {
        int nAreas = _splitter.getPanelCount();
        for (int i = 0; i < nAreas; i++) {
            LyPanel panel = _splitter.getPanel(i);

            String idPanel = getFrameName(i);
            if (frame != null && frame.equals(idPanel)) {
                LyWebComponent webComponent = (LyWebComponent) panel.getInternalView();

                if (webComponent instanceof LyWebPageWriter) {
                    return ((LyWebPageWriter) webComponent).getRedirect(frame);
                }
            }
        }
        return null;
    }

    @Override
    public void writeBeginPage(Writer pw, String frame) throws IOException {
        // Frames recorded by preparePage as framesets or no-frames pages get no page begin from
        // this object; all other frames use the inherited output.
        boolean isFrameSet = _framesets.contains(frame);

        if (!isFrameSet) {
            super.writeBeginPage(pw, frame);
        }
    }

    @Override
    public void writeEndPage(Writer pw, String frame) throws IOException {
        boolean isFrameSet = _framesets.contains(frame);

        if (!isFrameSet) {
            super.writeEndPage(pw, frame);
        }
    }

    @Override
    public void preparePage(String frame, String targetWindow) {
        // Nothing is prepared for a null frame, so the equals calls below never see null.
        if (frame == null) {
            return;
        }

        int nAreas = _splitter.getPanelCount();
        int i;
        // Each child page writer is named "<this name>.<frame name>" before the inherited
        // preparation runs.
        for (i = 0; i < nAreas; i++) {
            String idPanel = getFrameName(i);
            LyPanel panel = _splitter.getPanel(i);

            LyWebComponent webComponent = (LyWebComponent) panel.getInternalView();
            if (webComponent instanceof LyWebPageWriter) {
                ((LyWebPageWriter) webComponent).setFrameName(_name + "." + idPanel);
            }
        }


        super.preparePage(frame, targetWindow);

        // Only the panel whose frame name matches is rendered. Its buffer is cleared and made
        // active, so the child's writeHtml call, which passes this object as the page writer,
        // fills that buffer.
        for (i = 0; i < nAreas; i++) {
            LyPanel panel = _splitter.getPanel(i);

            String idPanel = getFrameName(i);
            if (frame.equals(idPanel)) {
                clearBuffer(idPanel);
                setActiveBuffer(idPanel);

                LyWebComponent webComponent = (LyWebComponent) panel.getInternalView();

                if (webComponent instanceof LyWebPageWriter) {
                    // A child that is a frameset, or any child in no-frames mode, is recorded in
                    // _framesets and prepares the same frame itself. _framesets keeps the recorded
                    // name for later writeBeginPage and writeEndPage calls.
                    if (((LyWebPageWriter) webComponent).isFrameSet() || _noFrames) {
                        _framesets.addElement(idPanel);
                        ((LyWebPageWriter) webComponent).preparePage(frame, null);
                    }
                }

                if (webComponent instanceof LyWebPageWriter) {
                    ((LyWebPageWriter) webComponent).setFrameName(_name + "." + idPanel);
                }
                webComponent.writeHtml(this);
            }
        }
    }

    /**
     * Maps the area's scrolling mode to a frame scrolling value. An area that has a single child
     * area and is neither AUTO nor YES takes its child's value, repeating down the chain;
     * everything else is "no".
     */
    protected String getScrolling(LyArea area) {
        LyAreaBase.Scrolling areaScrolling = area.getScrolling();
        if (areaScrolling == LyAreaBase.Scrolling.AUTO) {
            return "auto";
        }
        if (areaScrolling == LyAreaBase.Scrolling.YES) {
            return "yes";
        }
        if (area.getChildCount() == 1 && area.getPanel(0) instanceof LyArea) {
            return getScrolling((LyArea) area.getPanel(0));
        }
        return "no";
    }

    @Override
    public boolean isFrameSet() {
        return !_noFrames;
    }

    @Override
    public void setNoFrames(boolean noFrames) {
        // The flag is passed to each panel whose view is a page writer, and through them to deeper
        // levels that override this the same way.
        super.setNoFrames(noFrames);

        int nElements = _splitter.getPanelCount();
        for (int i = 0; i < nElements; i++) {
            LyComponent element = _splitter.getPanel(i);
            Object internal = element.getInternalView();
            if (internal instanceof LyWebPageWriter) {
                ((LyWebPageWriter) internal).setNoFrames(noFrames);
            }
        }
    }

    @Override
    public void setPrintMode(boolean printMode) {
        super.setPrintMode(printMode);

        int nElements = _splitter.getPanelCount();
        for (int i = 0; i < nElements; i++) {
            LyComponent element = _splitter.getPanel(i);
            Object internal = element.getInternalView();
            if (internal instanceof LyWebPageWriter) {
                ((LyWebPageWriter) internal).setPrintMode(printMode);
            }
        }
    }

    @Override
    public Vector<LyWebPageWriter> getPageWriters() {
        Vector<LyWebPageWriter> pageWriters = new Vector<LyWebPageWriter>();

        int nElements = _splitter.getPanelCount();
        for (int i = 0; i < nElements; i++) {
            LyComponent element = _splitter.getPanel(i);
            LyWebComponent internal = (LyWebComponent) element.getInternalView();
            if (internal instanceof LyWebPageWriter) {
                Vector<LyWebPageWriter> subPageWriters = ((LyWebPageWriter) internal).getPageWriters();
                int nSubElements = subPageWriters.size();
                for (int j = 0; j < nSubElements; j++) {
                    pageWriters.addElement(subPageWriters.elementAt(j));
                }
            }
        }
        pageWriters.addElement(this); // Add itself at the end

        return pageWriters;
    }

    @Override
    public void setForceReloadState(boolean force) {
        int nElements = _splitter.getPanelCount();
        // The flag is always stored here, but only true is passed down, so clearing it leaves the
        // children's flags as they are.
        _forceReloadState = force;
        if (!force) {
            return;
        }
        for (int i = 0; i < nElements; i++) {
            LyComponent element = _splitter.getPanel(i);
            LyWebComponent internal = (LyWebComponent) element.getInternalView();
            if (internal instanceof LyWebPageWriter) {
                ((LyWebPageWriter) internal).setForceReloadState(true);
            }
        }
    }

    /**
     * Returns null for an index past the last panel. Otherwise it uses the panel's non-empty id,
     * or "panel" plus its id code, for example "panel12".
     */
    protected String getFrameName(int i) {
        int nAreas = _splitter.getPanelCount();
        String idPanel = null;
        if (i >= nAreas) {
            return null;
        }
        LyPanel panel = _splitter.getPanel(i);
        idPanel = null;
        if (panel instanceof LyGetIdInterface) {
            idPanel = ((LyGetIdInterface) panel).getId();
        }
        if (idPanel == null || idPanel.length() == 0) {
            idPanel = PANEL + panel.getIdCode();
        }
        return idPanel;
    }

    @Override
    public StringBuffer getBuffer(String key) {
        StringBuffer result = super.getBuffer(key);

        // _splitter is checked because it is still null while the superclass constructor runs. Own
        // buffers come first, then the first non-null buffer found among the panels in order.
        if (result == null && _splitter != null) {
            int nElements = _splitter.getPanelCount();
            for (int i = 0; i < nElements; i++) {
                LyComponent element = _splitter.getPanel(i);
                LyWebComponent internal = (LyWebComponent) element.getInternalView();
                if (internal instanceof LyWebPageWriter) {
                    result = ((LyWebPageWriter) internal).getBuffer(key);
                    if (result != null) {
                        return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Selection has no effect in this view.
     */
    public void setSelected(boolean status) {
    }

    /**
     * The active part has no effect in this view.
     */
    public void setActivePart(LySplitter.ActivePart activePart) {
    }

    public void setSizes(String sizes) {
        // Returns while setProperty is updating the model, so a size change that came from the
        // page does not trigger a refresh.
        if (!_notify) {
            return;
        }

        LyTabs tabs = _splitter.getParentTabs();

        boolean refresh = true;

        // Inside tabs that have a Struts view, the tabs refresh their frames in place of this
        // component; otherwise only this component is refreshed.
        if (tabs != null) {
            LyStrutsTabs strutsTabs = (LyStrutsTabs) (tabs.getInternalView());

            if (strutsTabs != null) {
                strutsTabs.refreshFrames(true);
                refresh = false;
            }
        }

        if (refresh) {
            refresh();
        }
    }
}
