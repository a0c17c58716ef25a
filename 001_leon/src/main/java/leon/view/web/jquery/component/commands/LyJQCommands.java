package leon.view.web.jquery.component.commands;

import java.util.ArrayList;
import java.util.List;

import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.graphic.LyGraphicalCommands;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.LyJQInternalView;

/**
 *
 * <p>Title : LyJQCommands</p>
 * <p>Description : Classe LyCommandS en HTML.</p>
 * @version $Id: LyJQCommands.java 27248 2010-09-07 12:12:29Z (local) $
 */
public class LyJQCommands extends LyJQInternalView implements LyGraphicalCommands {  

  /** Version */
  public static final String __VERSION = "$Id: LyJQCommands.java 27248 2010-09-07 12:12:29Z (local) $";
  /**
   * Barre de command de base.
   */
  public LyCommands _commands;
    
  /**
   * Constructeur.
   * @param  commands  Composant de presentation 'Commands'.
   */
  public LyJQCommands(LyCommands commands) {
    // Attribution.
    super(commands);
    _commands = commands;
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
   * Recuperation des actions.
   * @return Liste des actions.
   */
  public List<LyCommand> getCommands() {
    // A new list is built on each call, so adding to or removing from it leaves the command bar
    // unchanged; an empty bar gives an empty list.
    List<LyCommand> commands = new ArrayList<LyCommand>();
    // Order follows the bar's index, from 0 to getCommandCount() - 1; the count is read again on
    // every pass.
    for (int commandIndex = 0; commandIndex < _commands.getCommandCount(); commandIndex++) {
      LyCommand command = _commands.getCommand(commandIndex);
      commands.add(command);
    }
    return commands;
  }
   
}
