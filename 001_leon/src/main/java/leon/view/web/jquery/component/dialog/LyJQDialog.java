/*
 * Renders a dialog model as HTML and JavaScript by merging Velocity templates through the view
 * manager's template bean. The main path is setVisible: opening a targeted dialog renders either
 * the dialog markup or, for a sticker dialog, its notice panel, turns that into JavaScript text,
 * and wraps it in a show script added to the update script. Closing adds a close script keyed by
 * getId(). A dialog with no target instead causes a home-page redirect or becomes the current
 * print view. addDialogRefreshScript builds the same show script but returns it instead of queuing
 * it.
 */
package leon.view.web.jquery.component.dialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyDialog;
import leon.view.LyNotice;
import leon.view.LyTitleBar;
import leon.view.getinterface.LyIsVisibleInterface;
import leon.view.graphic.LyGraphicalDialog;
import leon.view.setinterface.LySetBoundsInterface;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebRequestInfo;
import leon.view.web.jquery.LyJQConstants;
import leon.view.web.jquery.LyJQServlet;
import leon.view.web.jquery.LyJQView;
import leon.view.web.jquery.common.TemplateUtils;
import leon.view.web.jquery.component.area.LyJQArea;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

/**
 *
 * <p>Title : LyJQDialog</p>
 * <p>Description : La Classe LyDialog en HTML.</p>
 */
public class LyJQDialog extends LyJQView implements LyGraphicalDialog, LyIsVisibleInterface, LySetBoundsInterface {
  
  /**
   * Static but not final, unlike the template paths below; DIALOG_TEMPLATE is the markup template
   * shared by setVisible and addDialogRefreshScript.
   */
  protected static String CONTENT_PARAM = "content";
  protected static String DIALOG_TEMPLATE = "dialog/lyDialogTemplate.vm";
    
  /**
   * Chemin du template.
   */
  protected final String SHOW_DIALOG_TEMPLATE = "ajax/dialog/showDialog.vm";
  
  /**
   * Chemin du template pour fermer la dialogbox.
   */
  protected final String CLOSE_DIALOG_TEMPLATE = "ajax/dialog/closeDialog.vm";
  
  /**
   * Chaine pour le template de la dialogbox.
   */
  protected final String DIALOG_ID_PARAM = "dialogId";
  
  /**
   * Chaine pour le template du label de la dialogbox.
   */
  protected final String DIALOG_LABEL_PARAM = "dialogLabel";
  
  /**
   * Chaine pour le template de la methode de la dialogbox.
   */
  protected final String DIALOG_CONTROLLER_PARAM = "dController";
  
  /**
   * Chaind pour le template de l'identifient de l'area de la dialogbox.
   */
  protected final String DIALOG_AREA_ID_PARAM = "dialogAreaId";

  /**
   * Chaind pour le template du redimensionnement de la dialogbox.
   */
  protected final String DIALOG_RESIZABLE_PARAM = "isResizable";
  
  /**
   * Chemin du template des stickers.
   */
  protected static final String SHOW_STICKER_DIALOG_TEMPLATE = "ajax/dialog/showStickerDialog.vm";
  
  /**
   * Chemin du template des notices.
   */
  protected static final String NOTICE_TEMPLATE = "panel/notice/lyNoticeTemplate.vm";
  
  /**
   * Chaine utilise pour templates Velocity rattache a la map.
   */
  protected static final String NOTICE_PARAM = "notice";
  
  /**
   * LyDialog a afficher.
   */
  protected LyDialog _dialog;
  
  /**
   * Constructeur.
   * @param dialog  LyDialog a afficher.
   */
  public LyJQDialog(LyDialog dialog) {
    // The dialog is kept typed as LyDialog so its target, area, controller and geometry can be
    // read without casting the view component.
    super(dialog);
    _dialog = dialog;
  }
  
  /**
   * Assignation d'une LyArea au LyDialog.
   * @param area  LyArea a ajouter au LyDialog.
   */
  public void setArea(LyArea area) {
  }
  
  /**
   * Recuperation de la fonction JavaScript a ajouter pour la mise a jour des
   * donnees.
   * @return  Fonction.
   */
  @Override
  public String getReloadScript() {
    return null;
  }
  
  /**
   * Affichage dans le browser.
   * @param status  Affichage ou non.
   */
  @Override
  public void setVisible(boolean status) {
    // The servlet context is set before the template bean is fetched, presumably so the bean can
    // locate the template files.
    _viewManager.setServletContext(LyTemplatesUtilsBean.getContext());
    LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
    Map<String, Object> params = new HashMap<String, Object>();

    final String target = _dialog.getTarget();
    final boolean printMode = _viewManager.isPrintMode();

    // Opening runs only when visibility actually changes from hidden to shown; a repeated
    // setVisible(true) only reaches the super call at the end.
    if (status && status != _visible) {
      if (target != null) {
        if (!printMode) {
          // Sticker dialogs show their notice panel instead of the full dialog template, so no
          // title, controller or id is passed.
          if (target == "sticker_target") {
            
            LyNotice notice = getNoticeComponentFromDialog(_dialog);

            params.put(NOTICE_PARAM, notice);
            String noticeDiv = templateManager.mergeTemplate(NOTICE_TEMPLATE, params);
            
            // The rendered markup is formatted as JavaScript text because it is embedded as the
            // div-to-append parameter of the show script.
            noticeDiv = TemplateUtils.getFormattedJs(noticeDiv);
            
            params = new HashMap<String, Object>();
            params.put(LyJQConstants.DIV_TO_APPEND_PARAM, noticeDiv);
            
            _viewManager.addToUpdateScript(templateManager.mergeTemplate(SHOW_STICKER_DIALOG_TEMPLATE, params));
          }
          else {
            String dialogTitle = getEnvironment().translate(_dialog.getLabel());
            
            params.put("viewManager", _viewManager);
            params.put("lyDialog", _dialog);
            params.put(DIALOG_LABEL_PARAM, TemplateUtils.getConvertedHTML(dialogTitle));
            String dialogDiv = templateManager.mergeTemplate(DIALOG_TEMPLATE, params);
            
            dialogDiv = TemplateUtils.getFormattedJs(dialogDiv);
            
            params = new HashMap<String, Object>();
            params.put(LyJQConstants.DIV_TO_APPEND_PARAM, dialogDiv);
            params.put(DIALOG_CONTROLLER_PARAM, _dialog.getController());
            params.put(DIALOG_ID_PARAM, getId());


            LyArea lyArea = _dialog.getArea();
            // Area id and resize flag are passed only when the dialog is resizable and has an
            // area; otherwise the show template receives neither key.
            if (_dialog.isResizable() && (lyArea != null)) {
              //Si le dialog est redimensionnable
              params.put(DIALOG_AREA_ID_PARAM, ((LyJQArea)_dialog.getArea().getInternalView()).getId());
              params.put(DIALOG_RESIZABLE_PARAM, _dialog.isResizable());
            }
            
            _viewManager.addToUpdateScript(templateManager.mergeTemplate(SHOW_DIALOG_TEMPLATE, params));
          }
        }
      }
      else {
        if (!printMode) {
          LyWebRequestInfo requestInfo = LyJQServlet.getWebRequestInfo();
          HttpServletRequest request = (requestInfo == null) ? null : requestInfo.getRequest();
    
          // With no current request the mode defaults to "true", so a redirect happens; with a
          // request, a missing _ajaxMode parameter yields null and suppresses it.
          String isAjaxMode = (request == null) ? "true" : request.getParameter("_ajaxMode");
          if ((isAjaxMode != null) && (!isAjaxMode.equalsIgnoreCase("false"))) {
            _viewManager.redirectToHomePage();
          }
        }
        else {
          // In print mode an untargeted dialog is not redirected to; it becomes the page being
          // printed.
          _viewManager.setCurrentPrintView(_dialog);        
        }          
      }
    }
    else if (status == false) {
      if (target != null) {
        // Closing needs only the dialog id, so the close script can find the dialog element opened
        // under that same id.
        params.put(DIALOG_ID_PARAM, getId());

        String closeEvent = templateManager.mergeTemplate(CLOSE_DIALOG_TEMPLATE, params);

        _viewManager.addToUpdateScript(closeEvent);
      }
      else {
        // Closing an untargeted dialog clears any print view it set, then, outside print mode,
        // redirects home passing the dialog.
        if (_viewManager.getCurrentPrintView() != null) {
          _viewManager.setCurrentPrintView(null);
        }
        if (!printMode) {
          _viewManager.redirectToHomePage(_dialog);
        }        
      }
    }

    params = null;

    // Called last, after the branches above have compared status with the current _visible value.
    super.setVisible(status);
  }

  /**
   * Returns the first panel of the dialog's area cast to LyNotice, or null when the dialog has no
   * area; a sticker dialog's first panel must therefore be a notice.
   */
  private LyNotice getNoticeComponentFromDialog(LyDialog lyDialog) {
    LyArea areaComponent = lyDialog.getArea();
    LyNotice noticeComponent = null;

    if (areaComponent != null) {
      noticeComponent = (LyNotice)areaComponent.getPanel(0);
    }

    return noticeComponent;
  }
  
  /**
   * Ajout du script de rafraichissement de la dialogbox
   */
  public String addDialogRefreshScript() {
    LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
    Map<String, Object> params = new HashMap<String, Object>();
    String result = null;

    if (_dialog.getTarget() == "sticker_target") {
      LyNotice notice = getNoticeComponentFromDialog(_dialog);

      params.put(NOTICE_PARAM, notice);
      String noticeDiv = templateManager.mergeTemplate(NOTICE_TEMPLATE, params);

      noticeDiv = TemplateUtils.getFormattedJs(noticeDiv);
      // Splits the tag name across a string concatenation, e.g. </script> becomes </scr" + "ipt>,
      // so the returned JavaScript never contains a literal script tag inside its string.
      noticeDiv = LyString.replace(noticeDiv, "<script", "<scr\" + \"ipt");
      noticeDiv = LyString.replace(noticeDiv, "</script", "</scr\" + \"ipt");

      params = new HashMap<String, Object>();
      params.put(LyJQConstants.DIV_TO_APPEND_PARAM, noticeDiv);
      result = templateManager.mergeTemplate(SHOW_STICKER_DIALOG_TEMPLATE, params);
      params = null;
    }
    else {
      // Unlike setVisible, this path has no target or print-mode checks; it only distinguishes
      // sticker dialogs from ordinary ones.
      String dialogTitle = _dialog.getEnvironment().translate(_dialog.getLabel());
      dialogTitle = TemplateUtils.getConvertedHTML(dialogTitle);
      
      params.put("viewManager", _viewManager);
      params.put("lyDialog", _dialog);
      params.put(DIALOG_LABEL_PARAM, dialogTitle);
      String dialogDiv = templateManager.mergeTemplate(DIALOG_TEMPLATE, params);
      
      dialogDiv = TemplateUtils.getFormattedJs(dialogDiv);
      dialogDiv = LyString.replace(dialogDiv, "<script", "<scr\" + \"ipt");
      dialogDiv = LyString.replace(dialogDiv, "</script", "</scr\" + \"ipt");
      
      params = new HashMap<String, Object>();
      params.put(LyJQConstants.DIV_TO_APPEND_PARAM, dialogDiv);
      params.put(DIALOG_CONTROLLER_PARAM, _dialog.getController());
      params.put(DIALOG_ID_PARAM, getId());
      
      
      LyArea lyArea = _dialog.getArea();
      if (_dialog.isResizable() && (lyArea != null)) {
        //Si le dialog est redimensionnable
        params.put(DIALOG_AREA_ID_PARAM, ((LyJQArea)_dialog.getArea().getInternalView()).getId());
        params.put(DIALOG_RESIZABLE_PARAM, _dialog.isResizable());
      }
            
      // The script is returned rather than added to the update script, leaving the caller to
      // decide where it goes.
      result = templateManager.mergeTemplate(SHOW_DIALOG_TEMPLATE, params);
      params = null;      
    }

    return result;
  }
  
  /**
   * Ecriture du code LyDialog.
   * @param   pw       Flux d'ecriture pour le code HTML.
   */
  public void writeHtml(LyWebPageWriter pw) {
    LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("lyDialog", _dialog);
    // Renders the same template as setVisible but passes only the dialog, without viewManager or
    // the translated title.
    String result = templateManager.mergeTemplate("dialog/lyDialogTemplate.vm", params);
    pw.append(result);
  }
  
  public void setLabel(String label) {
    
  }
  
  /**
   * Set the location of the dialog relative to the browser window.
   */
  public void setLocation(int x, int y) {
    // Stores the position on the model only; no script is emitted, so an open dialog moves only
    // when re-rendered.
    _dialog.setX(x); 
    _dialog.setY(y);
  }
  
  /**
   * Resizes this component so that it has width width and height height. 
   */
  public void setSize(int w, int h) {
    // Like setLocation, this only updates the model's width and height.
    _dialog.setWidth(w); 
    _dialog.setHeight(h);
  }
  
  public String getMinimizedLabel() {
    String label = _dialog.getLabel();
    Vector<LyTitleBar> titlebars = new Vector<LyTitleBar>();
    _dialog.getComponents(LyTitleBar.class, titlebars);
    // The title bar's left label replaces the dialog label only when exactly one title bar is
    // found; with zero or two, the dialog's own label is kept.
    if (titlebars.size() == 1) {
      LyTitleBar titlebar = titlebars.get(0);
      label = titlebar.getLeftLabel();
    }
    
    // The chosen label is translated, then converted for HTML, the same treatment as the dialog
    // title in setVisible.
    label = getEnvironment().translate(label);

    label = TemplateUtils.getConvertedHTML(label);
    return label;
  }

  public boolean isVisible() {
    // Reports the same _visible flag that setVisible compares against before opening.
    return _visible;
  }

}
