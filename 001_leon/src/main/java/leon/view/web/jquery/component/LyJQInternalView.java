package leon.view.web.jquery.component;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.web.LyWebObject;
import leon.view.web.jquery.LyJQViewManager;
import leon.view.web.jquery.common.TemplateUtils;
import leon.view.web.LyWebViewManager;

/**
 * Super class for all Jquery component.
 */
public abstract class LyJQInternalView extends LyWebObject
{

  /** id of the internal view. */
  protected String _id;

  /** prefix of the view id. */
  protected String _idprefix = "component_";

  /** graphical view manager. */
  protected LyJQViewManager _viewManager;

  /**
   * Constructor.
   * @param viewComponent component to hold
   */
  public LyJQInternalView(LyComponent viewComponent) {
    super(viewComponent);
    this._viewManager = (LyJQViewManager) this.getViewManager();
  }

  /**
   * Returns the component id (or internal id when no id is set) with special characters escaped.
   * @see #getId()
   * @return the escaped internal id
   */
  public String getTreatedInternalId() {
    String id = this.getViewComponent().getId();
    if (id == null) {
      id = this.getViewComponent().getInternalId();
    }

    return TemplateUtils.replaceSpecialCharacters(id);
  }

  public String getJavascriptStrId() {
    String id = this.getViewComponent().getId();
    if (id == null) {
      id = this.getViewComponent().getInternalId();
    }

    return LyString.getJavascriptString(id);

  }

  /**
   * retrieve the graphical view id.
   * @return the jquery component id
   */
  public String getId() {
    this._id = this._idprefix + this.getViewComponent().getIdCode();

    // _id escaping when this view is in test mode
    if (LyEnvironment.TEST_MODE) {
      if (this._id != null) {
        this._id =
          LyString.replace(this._id, new char[]{'\u0003', '\\'}, new char[]{'_', '_'});
      }
    }
    return this._id;
  }

  /**
   * @return the reload script
   */
  public abstract String getReloadScript();

  /**
   * modify view property.
   * @param prop name of the property to set
   * @param value value of the property
   */
  public void setProperty(String prop, String value) {
  // nothing by default
  }

  /**
   * @return true if the browser is InternetExplorer
   */
  public boolean isIE() {
    if (this._viewManager.getBrowser() == LyWebViewManager.BROWSER_MSIE) {
      return true;
    }
    return false;
  }

  /**
   * @param label The text to be used with alt & innerHtml.
   * @return The transformed text.
   */
  public String getJSWithoutTranslateString(String label) {
    return LyString.getJavascriptString(label);
  }

  public static String getConvertedHTML(String label) {
    return TemplateUtils.getConvertedHTML(label);
  }

  /**
   * return the encoding of the JS String.
   * @return the encoding of the JS String
   */
  public String getEncoding() {
    return LyString.DEFAULT_CHARSET;
  }

}
