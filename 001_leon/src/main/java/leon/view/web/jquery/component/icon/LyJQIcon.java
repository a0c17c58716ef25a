/*
 * Web view of a LyIcon that turns image references into paths a browser can load and builds the
 * AJAX script that re-renders the icon. setImage only queues the icon for reload with the view
 * manager. The markup comes later from getReloadScript, which merges the icon template and wraps
 * the result in a replaceWith template keyed by the component id. writeHtml emits nothing.
 */
package leon.view.web.jquery.component.icon;

import java.util.HashMap;
import java.util.Map;

import leon.misc.LyString;
import leon.view.LyIcon;
import leon.view.graphic.LyGraphicalIcon;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.common.TemplateUtils;
import leon.view.web.jquery.component.LyJQInternalView;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

/**
 * Representation of a {@link LyIcon}
 */
public class LyJQIcon extends LyJQInternalView implements LyGraphicalIcon {

    protected LyIcon _icon;

    public LyJQIcon(final LyIcon icon) {
        super(icon);
        _icon = icon;
    }

    /**
     * @see leon.view.graphic.LyGraphicalIcon#hasBorder(leon.view.LyIcon)
     */
    public boolean hasBorder(final LyIcon lyIcon) {
        LyIcon.Border border = lyIcon.getBorder();
        // A null border and Border.NONE both mean no border.
        if (border == null || border == LyIcon.Border.NONE) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @see leon.view.graphic.LyGraphicalIcon#getImagePath(java.lang.String)
     */
    public String getImagePath(String image) {

        String path;

        String docRoot = expandUrl(getEnv("LY_APP_DOC"));
        image = expandUrl(image);

        // A path inside the application doc directory is rewritten to the application doc URL
        // prefix. Only otherwise is the leon doc directory tried, e.g. LY_APP_DOC_DIR +
        // "/img/a.png" becomes LY_APP_DOC + "/img/a.png".
        String docDir = expandUrl(getEnv("LY_APP_DOC_DIR"));
        if (image.startsWith(docDir)) {
            image = image.substring(docDir.length());
            image = getEnv("LY_APP_DOC") + image;
        } else {
            docDir = expandUrl(getEnv("LY_LEON_DOC_DIR"));
            if (image.startsWith(docDir)) {
                image = image.substring(docDir.length());
                image = getEnv("LY_LEON_DOC") + image;
            }
        }

        // The order of the checks decides the result: doc-root URLs are expanded, file references
        // are URL-encoded, http and ftp are returned unchanged, and anything else goes through
        // getImageUrl.
        if (image.startsWith(docRoot)) {
            path = expandUrl(image);
        } else if (image.startsWith("file")) {
            path = LyString.encodeFileURL(image);
        } else if (image.startsWith("http") || image.startsWith("ftp")) {
            path = image;
        } else {
            path = getImageUrl(image);
        }
        return path;
    }

    /**
     * @see leon.view.graphic.LyGraphicalIcon#setImage(java.lang.String)
     */
    @Override
    public void setImage(final String imageSrc) {
        // The new source is not used here. The icon is only queued, and getReloadScript later
        // renders it from the icon's own state.
        _viewManager.addToReloadComponents(_icon);
    }

    /**
     * Writes the HTML code. Does nothing.
     *
     * @param pw the page writer.
     */
    public void writeHtml(final LyWebPageWriter pw) {
    }

    /**
     * @see leon.view.web.jquery.component.LyJQInternalView#getReloadScript()
     */
    @Override
    public String getReloadScript() {

        String template = "icon/lyIconTemplate.vm";

        LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("icon", _icon);
        String newHTML = templateManager.mergeTemplate(template, params);
        // The fragment is formatted for JavaScript before it is embedded as the content of the
        // replaceWith template.
        newHTML = TemplateUtils.getFormattedJs(newHTML);
        params = new HashMap<String, Object>();
        params.put("content", newHTML);
        params.put("componentId", getId());
        newHTML = templateManager.mergeTemplate("ajax/replaceWith.vm", params);
        params = null;

        return newHTML;
    }

    /**
     * @see leon.view.web.jquery.component.LyJQInternalView#isIcon()
     */
    public boolean isIcon() {
        return true;
    }

}
