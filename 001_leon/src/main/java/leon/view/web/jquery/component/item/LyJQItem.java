/*
 * Web view of a menu item inside a jQuery menu bar. A label, enabled, checked or image change
 * re-renders the whole item through the item template and queues a replace script, keyed by the
 * component id, on the view manager's update script. Visibility uses its own template and is sent
 * only when the value changes. Enabling an item also regenerates the enclosing menu bar's script.
 * writeHtml and getReloadScript produce nothing, so every change reaches the page through
 * addToUpdateScript.
 */
package leon.view.web.jquery.component.item;

import java.util.HashMap;
import java.util.Map;

import leon.view.LyComponent;
import leon.view.LyItem;
import leon.view.LyMenuBar;
import leon.view.graphic.LyGraphicalItem;
import leon.view.setinterface.LySetVisibleInterface;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.LyJQConstants;
import leon.view.web.jquery.common.TemplateUtils;
import leon.view.web.jquery.component.LyJQInternalView;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

/**
 * Representation of a {@link LyItem}.
 */
public class LyJQItem extends LyJQInternalView implements LyGraphicalItem,
        LySetVisibleInterface {

    /**
     * Parameter names passed to the Velocity templates; they must match the names the templates
     * read.
     */
    protected static String ITEM_ID_PARAM = "componentId";

    protected static String ITEM_PARAM = "lyItem";

    protected static String ITEM_CONTENT_PARAM = "content";

    protected static String MENUBAR_PARAM = "lyMenuBar";

    protected static String MENUBAR_ITEM_TEMPLATE = "menuBar/item/lyItemTemplate.vm";

    protected static String MENU_BAR_SCRIPT_TEMPLATE = "menuBar/lyMenuBarScriptTemplate.vm";

    protected static String SET_VISIBLE_TEMPLATE = "ajax/menuBar/setVisible.vm";

    public LyItem _item;

    /**
     * Label suffix when the item is a dialog.
     */
    protected String _dialogSuffix = "...";

    /**
     * Cached visibility, starting at true, that lets setVisible skip scripts when nothing changes.
     */
    protected boolean _visible;

    /**
     * Constructs a <code>LyJQItem</code> for specified item.
     *
     * @param item the associated item.
     */
    public LyJQItem(final LyItem item) {

        super(item);

        _item = item;
        _visible = true;

    }

    /**
     * Gets the item label
     *
     * @return The item label.
     */
    public String getLabel() {
        // Dialog items get the suffix appended once: "Open" becomes "Open...", while "Save..."
        // stays as it is.
        String itemLabel = translate(_item.getLabel());
        if (_item.isDialog() && !itemLabel.endsWith(_dialogSuffix)) {
            return itemLabel + _dialogSuffix;
        } else {
            return itemLabel;
        }
    }

    /**
     * @see leon.view.graphic.LyGraphicalItem#getImageWidth()
     */
    public int getImageWidth(String key) {

        // The width is the first entry of getImageSize for the key, or 16 when no size is known.
        int[] img_sizes = getImageSize(key);
        if (img_sizes != null) {
            return img_sizes[0];
        }
        return 16;
    }

    /**
     * @see leon.view.graphic.LyGraphicalItem#getImageHeight()
     */
    public int getImageHeight(String key) {

        int[] img_sizes = getImageSize(key);
        // The height needs at least two entries; otherwise it falls back to 16.
        if (img_sizes != null && img_sizes.length > 1) {
            return img_sizes[1];
        }
        return 16;

    }

    /**
     * @see leon.view.web.jquery.component.LyJQInternalView#isItem()
     */
    public boolean isItem() {
        return true;
    }

    /**
     * @see leon.view.web.jquery.component.LyJQInternalView#isMenu()
     */
    public boolean isMenu() {
        return false;
    }

    /**
     * @see leon.view.web.jquery.component.LyJQInternalView#isSep()
     */
    public boolean isSep() {
        // A missing item, or one whose id is LyComponent.SEP_ID, counts as a separator.
        if ((_item != null) && (_item.getId() != LyComponent.SEP_ID)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @see leon.view.setinterface.LySetVisibleInterface#setVisible(boolean)
     */
    @Override
    public void setVisible(final boolean status) {

        // Only a real change emits a script, so calling setVisible(true) right after construction
        // queues nothing.
        if (status != _visible) {
            _visible = status;

            Map<String, Object> params = new HashMap<String, Object>();
            params.put(ITEM_ID_PARAM, getId());
            params.put("visible", status);
            // tells the template whether this item is a separator
            params.put( "isSep" , isSep());
            LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();

            _viewManager.addToUpdateScript(templateManager.mergeTemplate(
                    SET_VISIBLE_TEMPLATE, params));
            params = null;
        }

    }

    /**
     * @see leon.view.graphic.LyGraphicalItem#setLabel(java.lang.String)
     */
    @Override
    public void setLabel(final String label) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The template is given _item, not the label argument, so the rendered label comes from
        // the item's current state.
        params.put(ITEM_PARAM, _item);

        LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
        String itemScript = templateManager.mergeTemplate(MENUBAR_ITEM_TEMPLATE, params);
        itemScript = TemplateUtils.getFormattedJs(itemScript);

        params = new HashMap<String, Object>();
        params.put(ITEM_ID_PARAM, getId());
        params.put(ITEM_CONTENT_PARAM, itemScript);
        // The formatted item markup replaces the element identified by the component id.
        _viewManager.addToUpdateScript(templateManager.mergeTemplate(
                LyJQConstants.REPLACE_SCRIPT_TEMPLATE, params));
        params = null;
    }

    /**
     * @see leon.view.graphic.LyGraphicalItem#setEnabled(boolean)
     */
    @Override
    public void setEnabled(final boolean enabled) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(ITEM_PARAM, _item);

        LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
        String itemScript = templateManager.mergeTemplate(MENUBAR_ITEM_TEMPLATE, params);
        itemScript = TemplateUtils.getFormattedJs(itemScript);

        params = new HashMap<String, Object>();
        params.put(ITEM_ID_PARAM, getId());
        params.put(ITEM_CONTENT_PARAM, itemScript);
        _viewManager.addToUpdateScript(templateManager.mergeTemplate(
                LyJQConstants.REPLACE_SCRIPT_TEMPLATE, params));

        // Only enabling also regenerates the menu bar script, which is queued after the item
        // replacement.
        if (enabled) {

            LyComponent parentComponent = null;
            LyComponent component = _item.getParent();
            // Climbs parents until it reaches a LyMenuBar, so the item must sit somewhere under
            // one.
            while (!(component instanceof LyMenuBar)) {
                component = component.getParent();
            }
            parentComponent = component;

            if (parentComponent instanceof LyMenuBar) {
                params = new HashMap<String, Object>();
                params.put(MENUBAR_PARAM, parentComponent);
                String menuScript = templateManager.mergeTemplate(MENU_BAR_SCRIPT_TEMPLATE, params);
                _viewManager.addToUpdateScript(menuScript);
            }

        }
        params = null;

    }

    /**
     * @see leon.view.graphic.LyGraphicalItem#setChecked(boolean)
     */
    @Override
    public void setChecked(final boolean checked) {
        Map<String, Object> params = new HashMap<String, Object>();
        // As in setLabel, the argument is unused and the checked state is rendered from _item.
        params.put(ITEM_PARAM, _item);

        LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
        String itemScript = templateManager.mergeTemplate(MENUBAR_ITEM_TEMPLATE, params);
        itemScript = TemplateUtils.getFormattedJs(itemScript);

        params = new HashMap<String, Object>();
        params.put(ITEM_ID_PARAM, getId());
        params.put(ITEM_CONTENT_PARAM, itemScript);
        _viewManager.addToUpdateScript(templateManager.mergeTemplate(
                LyJQConstants.REPLACE_SCRIPT_TEMPLATE, params));
        params = null;
    }

    /**
     * @see leon.view.graphic.LyGraphicalItem#setImage(java.lang.String)
     */
    @Override
    public void setImage(final String image) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The image argument is unused; the item template renders the image from _item's state.
        params.put(ITEM_PARAM, _item);

        LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
        String itemScript = templateManager.mergeTemplate(MENUBAR_ITEM_TEMPLATE, params);
        itemScript = TemplateUtils.getFormattedJs(itemScript);

        params = new HashMap<String, Object>();
        params.put(ITEM_ID_PARAM, getId());
        params.put(ITEM_CONTENT_PARAM, itemScript);
        _viewManager.addToUpdateScript(templateManager.mergeTemplate(
                LyJQConstants.REPLACE_SCRIPT_TEMPLATE, params));
        params = null;
    }

    /**
     * @see leon.view.setinterface.LySetVisibleInterface#isVisible()
     */
    public boolean isVisible() {
        return _visible;
    }

    public void writeHtml(final LyWebPageWriter pw) {
    }

    /**
     * @see leon.view.web.jquery.component.LyJQInternalView#getReloadScript()
     */
    @Override
    public String getReloadScript() {
        return null;
    }

}
