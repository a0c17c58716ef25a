/*
 * Turns a menu item model into one entry of a script menu array: an image cell, the translated
 * label, a JavaScript action and a tooltip. writeHtml wraps that entry in the page writer's
 * component markers. writeContent uses getItemUrl to pick the action path from the item id. Each
 * content setter calls refresh, and refresh sends the redraw to the parent menu's web view when
 * one exists, because the item's markup lives inside the menu's array.
 */
package leon.view.web.struts;

import leon.misc.LyString;
import leon.view.LyItem;
import leon.view.LyMenu;
import leon.view.LyViewComponent;
import leon.view.graphic.LyGraphicalItem;
import leon.view.setinterface.LySetVisibleInterface;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;

/**
 * HTML implementation of the LyItem graphical object.
 *
 */
public class LyStrutsItem extends LyWebObject implements LyGraphicalItem,
        LySetVisibleInterface {
    public static final String __VERSION = "$Id: LyStrutsItem.java 30766 2011-05-04 13:31:17Z devuser3 $";

    /**
     * The model item: its id, label, image, checked, enabled and dialog flags drive everything
     * writeContent produces.
     */
    protected LyItem _item;
    /**
     * Starts true; when false, writeContent returns an empty string and the item adds nothing to
     * the menu.
     */
    protected boolean _visible;

    /**
     * Constructor
     */
    public LyStrutsItem(LyItem item) {
        super(item);
        _item = item;
        _visible = true;
    }

    /**
     * Whether print items are invoked through InvokePrint.
     */
    protected boolean managePrintItem() {
        // With false, every item takes the InvokeAction branch in writeContent; a subclass
        // returning true turns on the InvokePrint branch for print ids.
        return false;
    }

    /**
     * Returns the URL of the item, given its identifier.
     */
    protected String getItemUrl() {
        String itemId = _item.getId();
        String evtUrl = "/event";
        // The four selection ids go to "/selection" and the about action goes to "/about"; every
        // other id keeps "/event". The view manager then turns the chosen path into a full action
        // URL.
        if (itemId.equals(LyWebConstants.SELECT_ALL)
                || itemId.equals(LyWebConstants.SELECT_ITEM)
                || itemId.equals(LyWebConstants.UNSELECT_ALL)
                || itemId.equals(LyWebConstants.UNSELECT_ITEM)) {
            evtUrl = "/selection";
        } else if (itemId.equals(LyWebConstants.ACTION_ABOUT)) {
            evtUrl = "/about";
        }

        LyStrutsViewManager wvm = (LyStrutsViewManager) getViewManager();
        String url = wvm.getActionURL(evtUrl);

        return url;
    }

    /**
     * Writes the object itself in the HTML writer.
     */
    public void writeHtml(LyWebPageWriter pw) {
        pw.startComponent(this);
        pw.append(writeContent(pw, null));
        pw.endComponent(this);
    }

    /**
     * Returns the string which contains the definition for the menu item.
     */
    protected String writeContent(LyWebPageWriter pw, String frame) {
        // pw may be null when content is built outside a page write; in that case no refresh info
        // is recorded.
        if (pw != null) {
            updateRefreshInfo(pw);
        }
        if (!_visible) { // empty menu
            return "";
        }
        StringBuffer content = new StringBuffer();
        String text = _item.getLabel();
        String rootController = _item.getRootController();
        String itemId = _item.getId();

        // the menu item url
        String url = getItemUrl();

        // the menu item action
        StringBuffer action = new StringBuffer();
        String image = null;
        String imageKey = _item.getImage();
        // The size is looked up from the item's own image key, before that key can be swapped for
        // the blank placeholder below. Its first entry becomes the img width, and the width is 16
        // when no sizes come back.
        int[] img_sizes = getImageSize(imageKey);

        LyWebDecoration deco = getWebViewManager().getDecoration();
        String className = deco.getClassName(_item, pw);

        // the item identifier
        itemId = LyString.replace(itemId, "\\", "\\\\\\\\");

        // An unchecked item without an image gets a blank placeholder image, so its label lines up
        // with items that show an icon. A checked item without an image shows only the check mark
        // instead.
        if (imageKey == null && !_item.isChecked()) {
            imageKey = "LY_EMPTY_IMAGE"; // add a space image,
        }
                                         // to align menu items
        if (imageKey != null) {
            // A disabled item uses the disabled variant of the same image key.
            if (_item.isEnabled()) {
                image = getImageUrl(imageKey);
            } else {
                image = getDisabledImageUrl(imageKey);
            }
        }
        if (img_sizes == null) {
            img_sizes = new int[] { 16 };
        }

        StringBuffer imageBuffer = new StringBuffer();
        // A checked item gets the check-mark image first. With no own image, a leading space pads
        // the mark; with an own image, a space separates the two images further down.
        if (_item.isChecked()) {
            if (image == null) {
                imageBuffer.append("&nbsp;");
            }
            imageBuffer.append("<img src=\"");
            if (_item.isEnabled()) {
                imageBuffer.append(getImageUrl("LY_MENU_CHECKED"));
            } else {
                imageBuffer.append(getDisabledImageUrl("LY_MENU_CHECKED"));
            }
            imageBuffer.append("\" border=\"0\"");

            if (className != null) {
                imageBuffer.append(" class=\"".concat(className).concat("\""));
            }
            imageBuffer.append("/>");
        }

        if (image != null) {
            if (_item.isChecked()) {
                imageBuffer.append("&nbsp;");
            }
            imageBuffer.append("<img src=\"");
            imageBuffer.append(image);
            imageBuffer.append("\" width=\"");
            imageBuffer.append(Integer.toString(img_sizes[0]));
            imageBuffer.append("\" border=\"0\"");

            if (className != null) {
                imageBuffer.append(" class=\"".concat(className).concat("\""));
            }
            imageBuffer.append("/>");
        } else {
            // With no image at all, a non-breaking space still fills the image slot, so every
            // entry has the same shape.
            imageBuffer.append("&nbsp;");
        }

        String target = "\"" + LyWebConstants.RELOAD_FRAMES + "\"";

        // targeted to print frame, invoke InvokePrint
        if (managePrintItem() && itemId.startsWith("_print")
                && !itemId.startsWith("_printXSLFO")
                && !itemId.startsWith("_print"
                        + LyWebConstants.CONTROLLER_ID_SEP)
                && !itemId.equals("_print")) {
            // Only ids that start with "_print" reach this branch, and only when managePrintItem
            // is true. They must not start with "_printXSLFO" or with "_print" followed by the
            // controller separator, and must not equal "_print". Such an id calls InvokePrint with
            // the encoded URL, the root controller and the id.
            action.append("javascript:InvokePrint(\"");
            action.append(LyWebObject.encodeUrl(url));
            action.append("\",null,\"");
            action.append(rootController);
            action.append("\",\"");
            action.append(itemId);
            action.append("\")");
        } else {
            // Every other item produces a call like
            // javascript:InvokeAction("id","encodedUrl","target","rootController"), with the
            // target set to the reload-frames constant.
            action.append("javascript:InvokeAction(\"");
            action.append(itemId);
            action.append("\",\"");
            action.append(LyWebObject.encodeUrl(url));
            action.append("\",");
            action.append(target);
            action.append(",\"" + rootController + "\")");
        }

        // A null or empty label adds nothing, so the method returns an empty string even for a
        // visible item.
        if (text != null && text.length() > 0) {
            text = translate(text);

            // A dialog item gets a trailing ellipsis unless the translated text already ends with
            // one; for example "Open" becomes "Open...".
            if (_item.isDialog() && !text.endsWith("...")) {
                text = text.concat("...");
            }
            text = LyString.replace(text, "\n", "<br />");
            // The tooltip must be taken before the next line encodes apostrophes. The tooltip sits
            // in a quoted script string and needs a backslash escape, while the text gets an HTML
            // entity. Example: "it's" gives the tooltip "it\'s" and the text "it&#39;s".
            String tooltip = LyString.replace(text, "'", "\\'");
            text = LyString.replace(text, "'", "&#39;");

            // An enabled item becomes a five-element array: image markup, text, action, null,
            // tooltip.
            if (_item.isEnabled()) {
                content.append("['".concat(imageBuffer.toString()).concat(
                        "','").concat(text).concat("', '").concat(
                        action.toString()).concat("', null, '").concat(tooltip)
                        .concat("']"));
            }
            else {
                // A disabled item starts with _cmNoClick, prefixed by the frame name when one is
                // given, so clicking it does nothing. It embeds its own table cells in the
                // disabled style and reuses the text as its tooltip.
                content.append("[");
                if (frame != null) {
                    content.append(frame.concat("."));
                }
                content
                        .append("_cmNoClick, '<td class=\"LeonardiMenuItemLeft\">"
                                .concat(imageBuffer.toString()).concat("</td>"));
                content
                        .append("<td colspan=\"2\" nowrap=\"yes\"><div class=\"LeonardiDisabledMenuItem\">");
                content.append(text);
                content.append("</div></td>'");
                content.append(", null, null, '");
                content.append(text);
                content.append("']");
            }
        }

        return content.toString();
    }

    public void setEnabled(boolean b) {
        refresh();
    }

    public void setChecked(boolean b) {
        refresh();
    }

    public void setImage(String key) {
        refresh();
    }

    public void setLabel(String label) {
        refresh();
    }

    @Override
    public void refresh() {
        // The item's markup is part of its menu's script array, so a change redraws the whole menu
        // whenever that menu has a web view. Otherwise only this object is refreshed.
        LyItem item = (LyItem) _viewComponent;
        LyMenu menu = (LyMenu) item.getParent();
        LyViewComponent menuView = menu.getInternalView(false);
        if (menuView instanceof LyWebObject) {
            ((LyWebObject) menuView).refresh();
        } else {
            super.refresh();
        }
    }

    /**
     * Ignores the writer and returns the same URL as the no-argument version.
     */
    protected String getItemUrl(LyWebPageWriter pw) {
        return getItemUrl();
    }

    public void setVisible(boolean b) {
        // Refreshes only when the value actually changes, so repeated calls with the same flag do
        // not redraw the menu.
        boolean oldState = _visible;
        _visible = b;
        if (_visible != oldState) {
            refresh();
        }
    }
}
