/*
 * A LyJSelector text field with a browse button for entering a file or directory path. Pressing
 * the button opens a LyJFileDialog, which is created once and then reused, and seeds it from the
 * text already typed. On approval it writes the chosen path back and runs the focus-lost handling
 * as if the user had left the field. When a base directory is given, the field shows paths with
 * that prefix removed, and the prefix is added back to typed text before the text goes to the
 * dialog.
 */
package leon.view.win.swing.component;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.FocusEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.text.BadLocationException;

import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.LyFile;
import leon.view.event.LyActionEvent;
import leon.view.win.swing.LySwingViewManager;
import leon.view.win.swing.text.LyJTextAreaDocument;

///////////////////////////////////////////////////////////////////////////////////////////////
public class LyJFileSelector
    extends LyJSelector
///////////////////////////////////////////////////////////////////////////////////////////////
{

  private static final long serialVersionUID = -6345036040096423208L;
  public static final String __VERSION = "$Id: LyJFileSelector.java 34856 2012-03-19 14:05:02Z jlsaouli $";

  // Taille pour les images
  public static int IMAGE_W_OFFSET = 5;
  /**
   * Pixels added to the icon's width and height to size the browse button.
   */
  public static int IMAGE_H_OFFSET = 6;

  // Default Browser Width
  public static int DEFAULT_WIDTH = 40;

  // Type du pour le dialog
  protected LyFile.Type _type;
  protected LyJButton _button;
  /**
   * Created on the first button press and reused afterwards, so it keeps its title, filter and
   * last folder between uses.
   */
  protected LyJFileDialog _dialog;
  protected String _dialogTitle;
  /**
   * Base folder prefix. It is compared without regard to case, removed from values that are set,
   * and put in front of typed values. The join is plain string concatenation, so the prefix must
   * end with its own separator to form a path.
   */
  protected String _directory;
  protected String _filter;

///////////////////////////////////////////////////////////////////////////////////////////////
  public LyJFileSelector(LyFile.Type type,
                         String button,
                         String toolTip,
                         Image image,
                         String directory,
                         String filter,
                         int width, // in character !
                         LyEnvironment env)
///////////////////////////////////////////////////////////////////////////////////////////////
  {
    super(env, true);
    _type = type;
    // The tooltip text also serves as the dialog title.
    _dialogTitle = toolTip;
    _directory = directory;
    _filter = filter;

    _button = addButton(image,toolTip);

	// A width of zero or less falls back to the LY_FILE_SELECTOR_WIDTH resource. If that is not
	// positive either, DEFAULT_WIDTH columns are used.
	if (width <= 0)
    {
      width = env.getIntResource("LY_FILE_SELECTOR_WIDTH");
      if (width <= 0) width = DEFAULT_WIDTH;
    }

    _text.setColumns(width);
  }

//////////////////////////////////////////////////////////////////////////////////////////////////
  protected void init()
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    super.init();
  }

///////////////////////////////////////////////////////////////////////////////////////////////
  public void actionPerformed(LyActionEvent actionEvent)
///////////////////////////////////////////////////////////////////////////////////////////////
  {
    super.actionPerformed(actionEvent);

    // The superclass handles the event first, and only events from this selector's own button open
    // the dialog.
    if(actionEvent.getSource() == _button)
    {
      File existFile;

      if(_dialog == null)
        _dialog = new LyJFileDialog(LySwingViewManager.getRootFrame(this),
                                    _dialogTitle,
                                    _type,
                                    _directory,
                                    _filter);
      String value = getValue();

      // Typed text that does not already start with the base folder gets the folder put in front.
      // For example, base "/data/" and text "a.txt" become "/data/a.txt". The dialog then opens in
      // that path if it is a folder, or selects it if it is an existing file, and otherwise keeps
      // its previous position.
      if((value != null) && (value.length() > 0))
	  {
		  // l'utilisateur a déjà saisi quelque chose dans le champ éditable qui référence le
		  // nom du fichier à sauvegarder ou charger
		  // '_directory' referencement le repertoire actuel
      if (_directory != null && !value.toUpperCase().startsWith(_directory.toUpperCase()))
			value = _directory + value;

          existFile = new File(value);

          if (existFile.isDirectory()) _dialog.setDirectory(existFile);
          else if (existFile.exists()) _dialog.setFile(existFile);
      }

		  // affichage du 'file_dialog'

      if(_dialog.show() == JFileChooser.APPROVE_OPTION)
	  {
		  // l'utilisateur viens de modifier le nom du fichier à sauvegarder ou charger
		  // via ce 'file dialog'
		  //
          if(_type == LyFile.Type.DIRECTORY)
            setValue(_dialog.getDirectory());
          else setValue(_dialog.getFile());
          // Sends the new value through the same focus-lost handling as text the user typed and
          // left.
          simulateFocusLost();
      }
    }
  }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public LyJButton addButton(Image image,String tooltip)
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    LyJButton button = super.addButton(image, ""); // '""' pour ne pas avoir le texte du tooltip

    // The tooltip is set separately, wrapped as HTML at LyJButton.TIP_MAX_CHARS. The button is
    // sized to its icon plus the offsets, so a 16x16 icon gives a 21x22 button. This requires the
    // button to have an icon.
    button.setToolTipText(LyTools.formatToHTML(tooltip,LyJButton.TIP_MAX_CHARS));
    button.setPreferredSize(new Dimension(button.getIcon().getIconWidth() + IMAGE_W_OFFSET,
                                          button.getIcon().getIconHeight() + IMAGE_H_OFFSET));

    return(button);
  }

///////////////////////////////////////////////////////////////////////////////////////////////
  protected void checkButtons()
///////////////////////////////////////////////////////////////////////////////////////////////
  { _button.setEnabled(isEnabled()); }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void simulateFocusLost()
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    _hasGainedFocus = true;
    // The event passed is null, so any focus-lost handling reached from here receives no event.
    focusLost(null);
  }

///////////////////////////////////////////////////////////////////////////////////////////////
  public void setValue(String text, boolean notify)
///////////////////////////////////////////////////////////////////////////////////////////////
  {
    // si definition d'un repertoire, alors n'afficher dans le field, que les noms de fichiers
    if ( _directory != null && text != null && text.toUpperCase().startsWith(_directory.toUpperCase()) )
	  text = text.substring(_directory.length());

    // The stripped text, or an empty string for null, replaces the document contents, and the
    // caret moves to its end. The superclass then receives the same stripped text. For example,
    // base "/data/" with "/DATA/a.txt" stores "a.txt", because the prefix test ignores case.
    try
    {
      ((LyJTextAreaDocument) _text.getDocument()).setString((text == null)?"":text);

      if(text != null) _text.setCaretPosition(text.length());
    }
    catch(BadLocationException e)
    { System.out.println("SetValue impossible"); }

    super.setValue(text, notify);
	}

  @Override
  public void focusLost(FocusEvent evt) {

	// The value is written back through setValue before super.focusLost runs, so the superclass
	// handling sees the value without the base folder.
	if (_directory != null)
	{
		// au 'focusLost', ne mémoriser pour envoi au serveur, que les
		// noms des fichiers (sans le repertoire actuelle)
		//
		String str = getValue();
		setValue(str);
	}
	super.focusLost(evt);
  }
}
//////////////////////////////////////////////////////////////////////////////////////////////////
