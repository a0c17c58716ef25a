package leon.view.web.jquery.component.commands;

import java.util.HashMap;
import java.util.Map;

import leon.view.LyCommand;
import leon.view.LyComponent;
import leon.view.graphic.LyGraphicalCommand;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.LyJQInternalView;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

/**
 *
 * <p>Title : LyJQCommand</p>
 * <p>Description : Classe LyCommand en HTML.</p>
 */
public class LyJQCommand extends LyJQInternalView implements LyGraphicalCommand {
  
  /**
   * Commande de base.
   */
  protected LyCommand _command;
    
  /**
   * Constructeur.
   * @param  command  Composant de presentation 'Command'.
   */
  public LyJQCommand(LyCommand command) {
    // Attribution.
    super(command);
    // Kept next to the base-class reference so the command's own getters (image, id) can be used
    // without a cast.
    _command = command;
  }
  
  /**
   * Ecriture du code HTML : rien a ecrire.
   * @param  pw  Objet PageWriter pour l'ecriture du code HTML.
   */
  public void writeHtml(LyWebPageWriter pw) {
  }
  
  /**
   * Mise a jour du label de la commande.
   * @param  label  Label de la commande.
   */
  public void setLabel(String label) {
    LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("command", _command);
    params.put("label", label);
    // The label change goes to the browser as a script fragment merged from a template, not as new
    // HTML, which is why writeHtml writes nothing.
    String editableCell = templateManager.mergeTemplate("commands/actions/setLabel.vm", params);
    _viewManager.addToUpdateScript(editableCell);
    params = null;
  }
  
  /**
   * Activation ou desactivation de la commande.
   * @param  enabled  Etat de la commande.
   */
  public void setEnabled(boolean enabled) {
    LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("command", _command);
    params.put("enabled", enabled);
    // Same path as setLabel; the boolean is boxed into the template parameters as is.
    String editableCell = templateManager.mergeTemplate("commands/actions/setEnabled.vm", params);
    _viewManager.addToUpdateScript(editableCell);
    params = null;
  }
  
  /**
   * Recuperation de la taille de l'image.
   * @return  Taille en pixel.
   */
  public int[] getImgSize() {
    return super.getImageSize(_command.getImage());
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
   * Est-ce un simple separateur.
   * @return  Oui ou non.
   */
  public boolean isSep() {
    // A null command also counts as a separator, so callers can test isSep before touching the
    // command.
    return (_command == null || _command.getId() == LyComponent.SEP_ID);
  }
    
}
