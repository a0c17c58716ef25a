package leon.view.web.jquery.component.fieldItem;

import java.util.HashMap;
import java.util.Map;

import leon.view.LyCaption;
import leon.view.LyComponent;
import leon.view.LyDialog;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyFrame;
import leon.view.LyLabel;
import leon.view.LyTable;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.graphic.LyGraphicalFieldItem;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;
import leon.view.web.jquery.common.TemplateUtils;
import leon.view.web.jquery.component.LyJQInternalView;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

/**
 *
 * <p>Title : LyJQFieldItem</p>
 * <p>Description : Classe LyFieldItem en HTML.</p>
 * @version $Id: LyJQFieldItem.java -1M 2010-12-05 14:01:33Z (local) $
 */
public class LyJQFieldItem extends LyJQInternalView implements LyGraphicalFieldItem, LySetLabelInterface {  

  /** Version */
  public static final String __VERSION = "$Id: LyJQFieldItem.java -1M 2010-12-05 14:01:33Z (local) $";
  
  /**
   * LyFormField qui contient le LyFieldItem.
   */
  protected LyFormField _formField;
  
  /**
   * LyFieldItem contenu dans le LyFormField.
   */
  protected LyFieldItem _fieldItem;
  
  /**
   * Nom du LyForm contenant le LyFormField.
   */
  protected String _formName;
  
  /**
   * Constructeur.
   * @param fieldItem  LyFieldItem contenu dans le LyFormField.
   */
  public LyJQFieldItem(LyFieldItem fieldItem) {
    // Attribution.
    super(fieldItem);
    _fieldItem = fieldItem;
    // The form field is searched only in the parent and grandparent; when neither is one,
    // _formField stays null and the methods below that read it need one to be found.
    LyComponent parent = fieldItem.getParent();
    if (parent instanceof LyFormField) {
      _formField = (LyFormField) parent;  
    }
    else if (parent.getParent() instanceof LyFormField) {
      _formField = (LyFormField) parent.getParent(); 
    }
    else {
      _formField = null; 
    }

    // Nothing in this class sets the form name afterwards.
    _formName = null;
  }
  
  /**
   * Recuperation du LyFieldItem.
   * @return LyFieldItem
   */
  public LyFieldItem getFieldItem() {
    // This is the component given to the constructor, read through the base class.
    return (LyFieldItem) _viewComponent;
  }
  
  /**
   * Recuperation du LyFormField.
   * @return LyFormField
   */
  public LyFormField getFormField() {
    return _formField;
  }
  
  /**
   * Recuperation du controleur du formfield.
   * @return Controleur ou null.
   */
  @Override
  public String getController() {
    // Only the form field's direct parent is asked for a controller.
    if (_formField.getParent() instanceof LyGetControllerInterface) {
      return ((LyGetControllerInterface) _formField.getParent()).getController();  
    }
    
    return null;
  }
  
  /**
   * Recuperation du texte du label.
   * @return Label du caption ou identifiant du LyFormField.
   */
  public String getCaption() {
    LyCaption caption = _formField.getCaption();
    // Falls back to the form field id when there is no caption.
    return (caption != null) ? caption.getLabel() : _formField.getId();
  }
  
  /**
   * Recuperation du LyForm contener.
   * @return LyForm.
   */
  public LyForm getForm() {
    LyComponent ancestor = _formField;
    // The do-while skips the form field itself; null is returned when no LyForm is an ancestor.
    do {
      ancestor = ancestor.getParent();
    } while ((ancestor != null) && (!(ancestor instanceof LyForm)));
    return (LyForm) ancestor;
  }
  
  /**
   * Edition ou non du composant attache au LyFormField.
   * LyForm et LyFormField doivent etres editables.
   * @return Editable ou non.
   */
  public boolean isEditable() {
    if (_formField.isEditable() && _formField.isEnabled()) {
      // Only a direct parent form is checked; a form further up does not make the field read-only.
      LyForm form = (_formField.getParent() instanceof LyForm) ? (LyForm) _formField.getParent() : null;
      if ((form != null) && (!form.isEditable())) {
        return false;
      }
      return true;
    }
    return false;
  }
  
  /**
   * Tester si le LyFormField est optionnel.
   * @return true si le champ est optionnel, false sinon
   */
  public boolean isOptional() {
    return _formField.isOptional();
  }
  
  /**
   * Tester s'il s'agit d'un lylabel.
   * @param fieldItem Objet LyFieldItem à tester
   * @return true si le composant est un lylabel, false sinon
   */
  public boolean isLabelInstance(LyFieldItem fieldItem) {
    return (fieldItem instanceof LyLabel);
  }
  

  /**
   * Tester si la chaine est une boite aux lettres.
   * @param label Chaine de caractere a tester
   * @return true si la chaine est une boite aux lettres, false sinon
   */
  public boolean isMail(String label) {
    if ((label.indexOf(' ') < 0) && (label.indexOf('@') > 0) && (label.indexOf("mailto:") < 0)) {
      String domain = label.substring(label.lastIndexOf('@') + 1);
      String[] domainParts = domain.split("\\.");
      boolean isIp = false;
    
      if (domainParts.length == 4) {
        isIp = true;
        for (int i = 0; (i < domainParts.length) && isIp; i++) {
          String part = domainParts[i];
          // Each part must be a number from 0 to 255 of at most three digits for the domain to
          // count as an IP address.
          isIp &= part.matches("(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)");
        }
      }
      
      if (!isIp) {
        return true;
      }
      
    }
    return false;
  }

  /**
   * Tester si la chaine contient une url.
   * @param label Chaine de caractere a tester
   * @return true si la chaine contient une url, false sinon
   */
  public boolean isUrlRecurse(String label) {
    if ((label != null) && !isMail(label) && ((label.indexOf("http://") >= 0) || (label.indexOf("mailto:") >= 0))) {
      return true;
    }
    return false;
  }

  /**
   * Tester si la chaine est Url ou/et www.
   * @param label Chaine de caracteres a tester
   * @return true si la chaine est Url ou www, false sinon
   */
  public boolean isUrl(String label) {
    if (label != null) { 
      if (isUrlRecurse(label) || (label.indexOf("www.") == 0)) {
        return true;   
      }
    }
    return false;
  }

  /**
   * Verifier si le rendu dans un navigateur est en print ou non.
   * @return vrai si 'print flag' est active, false sinon
   */
  public boolean isPrintMode() {
    return _viewManager.getPageWriter().isPrintMode();
  }

  /**
   * Recuperation du target du lien HTML.
   * @return Valeur du target 
   */
  public String getTarget() {
    // A static flag chooses a new window over the named target frame for every field.
    if (LyWebViewManager.WEB_FILE_NEW_WINDOW) {
      return "_blank";
    }
    return LyWebConstants.TARGET_FRAME;
  }
  
  /**
   * Permet d'afficher les champs disabled dans le browser ou non.
   * @return false pour Netscape avant la version 5, true sinon
   */
  public boolean canDisabled() {
    // Any other browser returns true; only Netscape below version 5.0 returns false.
    if (isNetscape() && !(_viewManager.getBrowserVersion() >= 5.0)) {
      return false;
    } 
    return true;
  }
    
  /**
   * Test si le navigateur est Netscape.
   * @return vrai si le browser est netscape, false sinon
   */
  public boolean isNetscape() {
    if (_viewManager.getBrowser() == LyWebViewManager.BROWSER_NETSCAPE) {
      return true;
    }
    return false;
  }
  
  /**
   * Dois-je controler la saisie?
   * @return vrai si la saisie du LyFormField doit etre controlee, false sinon
   */
  public boolean needCheck() {
    return _formField.isNeedCheck();
  }
  
  /**
   * Assignation du label.
   * @param label  Valeur a attribuer au label.
   */ 
  public void setLabel(String label) {
    if (label != null) {
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("componentId", getId());      
      // The label is formatted for JavaScript because the template inlines it in a script; a null
      // label queues nothing.
      label = TemplateUtils.getFormattedJs(label);
      params.put("value", label);
  
      LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();      
      String script = templateManager.mergeTemplate("ajax/form/field/setLabel.vm", params);
      _viewManager.addToUpdateScript(script);
      params = null;
    }
  }
  
  /**
   * Ecriture du code HTML : rien a ecrire.
   * @param  pw  Objet PageWriter pour l'ecriture du code HTML.
   */
  public void writeHtml(LyWebPageWriter pw) {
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
   * Recuperation de l'etat du composant.
   * @return True ou false
   */
  public boolean isEnabled() {
    return _formField.isEnabled();
  }
  
  /**
   * Recuperation du LyTable parent, en s'arretant au premier LyFrame ou LyDialog.
   * @return  LyTable ou null s'il n'existe pas.
   */
  protected LyTable getParentTable() {
    LyComponent parent = _fieldItem.getParent();
    
    // One of these three types must be an ancestor: a null parent passes all three tests and the
    // next getParent() call fails.
    while ((!(parent instanceof LyTable)) && (!(parent instanceof LyFrame)) && (!(parent instanceof LyDialog))) {
      parent = parent.getParent();
    }    
    
    if (parent instanceof LyTable) {
      return (LyTable) parent;
    }
    return null;
  }
   
}
