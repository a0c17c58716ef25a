package leon.app.behavior;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.Vector;

import leon.app.behaviorinterface.LyExportBehaviorInterface;
import leon.control.LyExportController;
import leon.data.LyObject;
import leon.info.LyFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyViewManager;

/**
 * Default export behaviour: writes the prepared lines to a file and offers the result for
 * download.
 */
public class LyExportBehavior extends LyActionBehavior implements LyExportBehaviorInterface {

  /**
   * Identifiant de version
   **/
  public static final String __VERSION = "$Id: LyExportBehavior.java 40676 2012-09-05 16:27:18Z adurand $";

  public Vector<String> getExportLines(LyExportController controller, Iterator<LyObject> objects, Vector<LyFieldInfo> fields, String fieldSep, String valueSep, String exportType) {
    return null;
  }

  public boolean saveFile(LyExportController controller, File file, Vector<String> lines) {
    LyEnvironment environment = controller.getEnvironment();
    OutputStream out = null;
    Writer writer;
    try {
      if (file.exists())
        file.delete();
      out = new FileOutputStream(file);
      // Add buffering
      out =  new BufferedOutputStream(out);
      // Jeu de caracteres : celui du controleur, sinon selon le type d'export
      String charset = controller.getExportCharset();
      // Without a charset from the controller, XML exports are written in UTF-8 and every other
      // export type in ISO-8859-1.
      if (charset == null) {
        if (LyExportController.SELECT_EXPORT_TYPE_XML.equals(controller.getExportType()))
          charset = "UTF-8";
        else
          charset = "ISO-8859-1";
      }
      // An unknown charset name raises UnsupportedEncodingException, which is an IOException, so
      // it is reported the same way as a failure to open the file.
      writer = new OutputStreamWriter(out, charset);
    }
    catch (IOException e) {
      environment.logError("Unable to open file :" + file + ". Cause : " + e.getMessage());
      if (out != null) {
        try {
          out.close();
        }
        catch (IOException e2) {
        }
      }
      // The error dialog is skipped in silent mode, but the failure is still logged and false is
      // returned.
      if (!controller.isSilent())
        controller.showError(environment.getMessage("LY_ER_OPEN_FILE", file));
      return false;
    }

    environment.logInfo("Saving file :" + file);
    // Lines are written in order, each followed by the platform line separator. Closing the writer
    // flushes the buffer and closes the file.
    PrintWriter ps = new PrintWriter(writer);
    int nl = lines.size();
    for (int i = 0; i < nl; i++) {
      String line = lines.elementAt(i);
      ps.println(line);
    }
    ps.close();
    if (ps.checkError()) {
      environment.logError("Unable to write file :" + file);
      return false;
    }
    return true;
  }

  /**
   * Indique les quelques caracteres que l'on doit placer en debut de
   * de ligne de description des champ dans un fichier a  importer.
   **/
  public String getHeaderMark(LyExportController controller) {
    return controller.getEnvironment().getString().EXPORT_HEADER_MARK;
  }

  /**
   * Le séparateur de caractereeres a placer entre les attributs d'un objet
   * dans un fichier a  exporter. Attention si le resultat est null, c'est
   * le choix de l'utilisateur qui sera pris.
   **/
  public String getDefaultAttributeSep() {
    return null;
  }

  /**
   * Le séparateur de caractereeres a placer entre un nom d'attribut et sa valeurs
   * dans un fichier a  exporter. Attention si le resultat est null, c'est
   * le choix de l'utilisateur qui sera pris.
   **/
  public String getDefaultAttributeValSep() {
    return null;
  }

  /**
   * Le type de fichier a  produire par défaut
   **/
  public String getDefaultExportType() {
    return LyExportController.SELECT_EXPORT_TYPE_SPREADSHEET;
  }

  /**
   * Affiche le fichier exporte 
   **/
  public void showExportedFileWindow(LyExportController controller, String fileName) {
    LyViewManager viewManager = controller.getViewManager();

    // Nothing is shown when there is no view manager, or when the view manager has the LOCAL_FILE
    // property.
    if ((viewManager == null) || viewManager.hasProperty("LOCAL_FILE"))
      return;

    String fileDir = viewManager.getDownloadAction();
    // The file is looked up in the view manager's temporary directory. Its absolute path is stored
    // in the session, and the returned id is appended to the download action to build the URL.
    String filePath = viewManager.getTemporaryDir() + "/" + fileName;

    File f = new File(filePath);

    String label = f.getName();
    String id = controller.getSession().storeTempFile(f.getAbsolutePath(), label);
    String url = fileDir + id;

    viewManager.showFile(null, url);
  }

  /**
   * faut-il afficher le formulaire dans l'exportController si l'utilisateur n'a
   * pas donne' d'informations de format.
   **/
  public boolean isFormDisplayed(LyExportController controller) {
    // By default the format form is always displayed.
    return true;
  }

}
