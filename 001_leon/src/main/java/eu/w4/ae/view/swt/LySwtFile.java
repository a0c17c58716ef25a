package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyFileSelector;

import java.io.File;

import leon.misc.LyString;
import leon.view.LyConstraint;
import leon.view.LyFile;
import leon.view.LyFormField;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.graphic.LyGraphicalFile;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LyUpdateViewContentInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Implementation SWT de l'item file. Pour un file de type image, il se
 * presente sous forme d'un bouton affichant l'image, qui ouvre un dialogue de
 * choix de fichier. Sinon, il se presente sous forme d'un selecteur de
 * fichier (champ texte et bouton).
 * L'implementation est basee sur LySwtFieldItem; cela permet de regler
 * uniformement les problemes de label, obligatoire, de zones gauche et droite,
 * etc.
 */

public class LySwtFile extends LySwtFieldItem implements LyGraphicalFile,
		LyActionListener, LySetEditableInterface, LySetEnabledInterface, LyUpdateViewContentInterface,SelectionListener,MouseListener {

	// pseudo CVS pour version
	public static final String __VERSION = "$Id: LySwtFile.java 36232 2012-07-09 14:24:34Z jdoe $";


	/**
	 * Le modele
	 */
	protected LyFile _file;


	/**
	 * Le widget de choix de fichier (selecteur de fichier ou bouton image)
	 */
	protected Widget _fileSelector;

	/**
	 * Le dernier menu contextuel du bouton image
	 */
	private Menu _contextMenu;


	/**
	 * Constructeur. Il se repose sur l'implementation de l'objet LyItem
	 *
	 * @param parent
	 *            le conteneur
	 * @param file
	 *            le file a editer
	 */
	public LySwtFile(LyFile file, Composite parent) {

		// _file must be set before initialize, which reads it, and initialize must create
		// _fileSelector before setContent copies the label into it.
		super(file, parent);
		_file = file;
		initialize(parent);
		setContent();
	}

	/**
	 * Update the view
	 */
	public void updateViewContent() {
		// Copies the selector value into the model; _file is null after free.
		if (_file != null && _fileSelector instanceof LyFileSelector) {
			_file.setLabel(getLabel());
		}
	}

	/**
	 * Methode initialize. Elle cree le composant (bouton image ou selecteur de fichier),
	 * y ajoute ses listeners, et l'initialise avec les valeurs du modele
	 *
	 * @param parent
	 *            le conteneur
	 */
	public void initialize(Composite parent) {

		boolean flatMode = LySwtViewManager.SWT_XP_STYLE;
		String directory;
		String filter;
		int type;
		String title;

		if (_file.getType() == LyFile.Type.DIRECTORY) {
			// selecteur de repertoire
			type = LyFileSelector.TYPE_DIRECTORY;
			title = translate("LY_CHOOSE_DIRECTORY");
		} else {
			// selecteur de fichier
			type = LyFileSelector.TYPE_SAVE_FILE;
			title = translate("LY_CHOOSE_FILE");
		}

		// Falls back to LY_OPEN_FILE when the model image cannot be resolved.
		Image image = getImage(_file.getImage());
		if (image == null) {
			image = getImage("LY_OPEN_FILE");
		}
		directory = _file.getDirectory();
		filter = _file.getFilter();
		
		if (directory != null) {
			directory = expand(directory);
		}
			
		if (_file.getType() == LyFile.Type.IMAGE) {

			// Reagit comme un bouton: un clic ouvre un dialogue de choix de fichier.

			String label = _file.getLabel();

			// The image name is the expanded directory followed by the label, except that a label
			// naming an existing file is used alone and a null label uses the default image
			// resource.
			String buttonText = (directory != null ? directory : "")
					+ (label != null ? label : "");
			Button button = new Button(parent, SWT.PUSH);
			int width = _file.getNCols();
			int height = _file.getNRows();

			if (label == null) {
				buttonText = "LY_DEFAULT_FILE_IMAGE";
			}
			
			if(label != null) {
				File test = new File(label);
				if (test.exists()){
					buttonText = label;
				}
			}
			

			Image buttonImage;

			if (buttonText.startsWith("file://")) {
				buttonText = buttonText.substring(7);
				buttonImage = (Image) getEnvironment().getImages().loadImage(null, buttonText, true);
			} else {
				buttonImage = getImage(buttonText);
			}

			buttonImage = createImage(buttonImage);
			button.setImage(buttonImage);
			// The size is forced only when both nCols and nRows are positive.
			if ((width > 0) && (height > 0)) {
				button.setSize(width, height);
			}

			button.setToolTipText(label);
			button.addSelectionListener(this);
			button.addMouseListener(this);
			_fileSelector = button;
		} else {

			LyFileSelector fileSelector = new LyFileSelector(parent, type, title, image, directory, filter,
					flatMode) {
				/*
				 * Taille par defaut et mini
				 * Load de la ressource d'environnement LY_FILE_SELECTOR_WIDTH,
				 * si elle existe.
				 * Ou utilise la valeur par defaut
				 */
				public Point computeSize(int wHint, int hHint, boolean changed) {
					// Only a negative LY_FILE_SELECTOR_WIDTH falls back to DEFAULT_WIDTH here,
					// while initialize applies the resource only when it is positive.
					int nCols = LySwtFile.this.getEnvironment().getIntResource("LY_FILE_SELECTOR_WIDTH");
					if (nCols < 0) {
						nCols = DEFAULT_WIDTH;
					}
					Point size = LySwtUtils.getSize(_text, nCols, 1);

					// On prend en compte la taille passee par les parents.
					Point result = super.computeSize(wHint, hHint, changed);

					int width = LySwtFile.this._file.getNCols();
					int hight = LySwtFile.this._file.getNRows();

					if (width > 0) {
						width = LySwtUtils.getSize(this, width, 1).x;
					}

					// The width comes from the character count, not from super.computeSize, unless
					// a positive nCols or constraint overrides it; the height stays the parent's
					// unless a positive nRows overrides it.
					result.x = size.x;

					// Positive constraint sizes of the enclosing form field take precedence over
					// the model's own nCols and nRows.
					if (LySwtFile.this._file.getParent() instanceof LyFormField && (((LyFormField) LySwtFile.this._file.getParent()).getConstraint()) != null) {
						LyConstraint constraint = ((LyFormField) LySwtFile.this._file.getParent()).getConstraint();
						if (constraint != null) {
							if (constraint.getNCols() > 0)
								width = constraint.getNCols();
							if (constraint.getNRows() > 0)
								hight = constraint.getNRows();
						}
					}

					if (width > 0) {
						result.x = width;
					}
					if (hight > 0) {
						result.y = hight;
					}

					return result;

				}
			};

			/*
			 * Largeur du selecteur depuis la resource d'environnement
			 * LY_FILE_SELECTOR_WIDTH
			 */
			int nChars = getEnvironment().getIntResource("LY_FILE_SELECTOR_WIDTH");
			if (nChars > 0) {
				fileSelector.setNCols(nChars);
			}

			// The same GridData instance is shared by the text field and its panel; the cast
			// assumes LyFileSelector has already given the text field a GridData.
			GridData gdDate = (GridData) fileSelector.getTextComponent().getLayoutData();
			gdDate.grabExcessHorizontalSpace = true;
			gdDate.grabExcessVerticalSpace = true;
			gdDate.horizontalAlignment = GridData.FILL;
			gdDate.verticalAlignment = GridData.FILL;
			fileSelector.getTextComponent().setLayoutData(gdDate);
			fileSelector.getTextPanelComponent().setLayoutData(gdDate);

			Color enabledColor = getColor("LY_ENABLED_BACKGROUND");
			// Model colors, when set, replace the default resource colors.
			if (_file.getEnabledColor() != null)
				enabledColor = getColor(_file.getEnabledColor());
			Color disabledColor = getColor("LY_DISABLED_BACKGROUND");
			if (_file.getDisabledColor() != null)
				disabledColor = getColor(_file.getDisabledColor());
			Font font = getFont(_file.getFont());
			Color borderColor = getColor("LY_SWT_COMPONENT_BORDER_COLOR");
			Color fontColor = getColor(_file.getFontColor());

			fileSelector.setBorderColor(borderColor);
			fileSelector.setEnabledColor(enabledColor);
			fileSelector.setDisabledColor(disabledColor);
			fileSelector.setFont(font);
			fileSelector.setForeground(fontColor);

			// Selector actions come back to actionPerformed, which copies the value into the model
			// before forwarding.
			LyActionTransmitter transmitter = fileSelector.getActionTransmitter();
			transmitter.addActionListener(this);

			// Keys and traversal in the text field go to this item's transmitter, not the
			// selector's, so form-level key handling sees them.
			LySwtFormKeyHandler keyHandler = new LySwtFormKeyHandler(getActionTransmitter());
			fileSelector.addTextKeyListener(keyHandler);

			fileSelector.addTraverseListener(keyHandler);
			_fileSelector = fileSelector;
			
		}
	}

	/**
	 * Copies the model label into the file selector, if there is one
	 */
	public void setContent() {
		if(_fileSelector instanceof LyFileSelector) {
			((LyFileSelector)_fileSelector).setValue(_file.getLabel(), false);
		}
	}


	/**
	 * Creates an image for the file
	 * 
	 * @param image : the alterate image (depends on file data)
	 */
	public Image createImage(Image image) {

		if (image == null) {
			return null;
		}
		
		ImageData imageData = image.getImageData();
		
		int width = _file.getNCols();
		int heigth = _file.getNRows();
		int w = imageData.width;
		int h = imageData.height;
		
		// A single negative bound means unlimited on that side only; both negative keeps the
		// source image unchanged.
		if ((width < 0) && (heigth < 0)) {
			/*
			 * Si aucune dimension n'est specifiee, l'image est gardee telle quelle.
			 */
			return image;
		}

		LySwtViewManager viewManager = (LySwtViewManager) getViewManager();
		// Example: a 200x100 image with nCols 80 and nRows 80 gives ratios 2.5 and 1.25, so it
		// becomes 80x40. A 40x20 image in the same box is enlarged to 80x40 too; enlarging happens
		// only when both sides are smaller than the box.
		double imageRatio = (double)w / (double)h;

		if(width < 0) {
			if (h > heigth) {
				h = heigth;
				w = (int)(imageRatio * heigth);
			}
		}
		else if(heigth < 0) {
			if (w > width) {
				w = width;
				h = (int)(width / imageRatio);
			}
		} 
		else if (w < width && h < heigth) {
			double widthRatio = (double)w / (double)width;
			double heightRatio = (double)h / (double)heigth;
			if (widthRatio >= heightRatio) {				
				w = width;
				h = (int)(w / imageRatio);
			}
			else {
				h = heigth;
				w = (int)(h * imageRatio);
			}
		}
		else if (w > width && h > heigth) {
			double widthRatio = (double)w / (double)width;
			double heightRatio = (double)h / (double)heigth;
			
			if (widthRatio >= heightRatio) {				
				w = width;
				h = (int)(w / imageRatio);
			}
			else {
				h = heigth;
				w = (int)(h * imageRatio);
			}
		}
		else if(w > width) {
			w = width;
			h = (int)(w / imageRatio);
		}
		else if (h > heigth) {
			h = heigth;
			w = (int)(h * imageRatio);
		}
                
        // When only one bound is given, the other takes the source image's size so the call below
        // gets a positive box; e.g. 200x100 with nCols 50 and nRows -1 scales to 50x25 inside a
        // 50x100 box.
        if((width < 0) && (heigth > 0)) {
			width = imageData.width;
        }
        else if((width > 0) && (heigth < 0)) {
			heigth = imageData.height;
      }

		if ((width > 0) && (heigth > 0)) {
			image = (Image) viewManager.getScaledInstance(image, w, h, width, heigth);
		} else {
			// Here, one from nCols or nRows or both are negatives (dynamic resize)
			// If the image is too large, we resize it. 
			image = (Image) viewManager.getScaledInstance(image, w, h);
		}
		return image;
	}

	/**
	 * Modification de acces pour le composant "intelligent"
	 */
	public void setEditable(boolean editable) {
		// A Button has no editable state, so not editable means disabled.
		if(_fileSelector instanceof LyFileSelector) {
			((LyFileSelector)_fileSelector).setEditable(editable);
		}
		else if(_fileSelector instanceof Button) {
			((Button)_fileSelector).setEnabled(editable);
		}
	}

	/**
	 * Modification de acces pour le composant "intelligent"
	 */
	public void setEnabled(boolean editable) {
		if(_fileSelector instanceof LyFileSelector) {
			((LyFileSelector)_fileSelector).setEnabled(editable);
		}
		else if(_fileSelector instanceof Button) {
			((Button)_fileSelector).setEnabled(editable);
		}
	}

	/**
	 * Callback sur l'action
	 */
	public void actionPerformed(LyActionEvent actionEvent) {
		// Only type 2 events update the model and are forwarded; other types are dropped.
		if (actionEvent.getType() == 2) {
			_file.setLabel(getLabel());
			actionEvent.setValue(getLabel());
			if (_actionTransmitter != null) {
				_actionTransmitter.processActionEvent(actionEvent);
			}
		}
	}


	/**
	 * Callback lorsqu'un composant est sélectionné.
	 */
	public void widgetSelected(SelectionEvent e) {
		// The dialog opens only when the image button is enabled, matching setEditable and
		// setEnabled.
		if ((e.getSource() == _fileSelector) && (_fileSelector instanceof Button) && ((Button) _fileSelector).isEnabled()) {
			openFileDialog();
			
		} else if ((e.getSource().getClass() == MenuItem.class)&& (_fileSelector instanceof Button) && ((Button) _fileSelector).isEnabled()) {
			
			MenuItem menuItem = (MenuItem) e.getSource();
			
			// Menu items are told apart by their translated text, so LY_MODIFY_IMAGE and
			// LY_DELETE_IMAGE must translate to different strings.
			if(menuItem.getText().equals(translate("LY_MODIFY_IMAGE"))){
				openFileDialog();
			}
			else if (menuItem.getText().equals(translate("LY_DELETE_IMAGE"))){
				_file.setLabel(null);
			}
		}
	}
	
	
	/**
	 * Lancement du gestionnaire de fichier. Mise a jour du libelle
	 */
	protected void openFileDialog() {
		int style =  SWT.OPEN;

		// Only reached in image mode, where _fileSelector is a Button.
		FileDialog fileDialog = new FileDialog(((Button) _fileSelector).getShell(), style);
		String filter = _file.getFilter();
		if (filter != null) {
			// The filter is a space-separated list of extensions.
			String[] extensions = LyString.stringToList(filter, ' ');
			fileDialog.setFilterExtensions(extensions);
		}

		String file = null;
		String dir = null;

		String value = _file.getLabel();
		String directory = _file.getDirectory();
		if (directory != null) {
			directory = expand(directory);
		}

		if ((value != null) && (value.length() > 0)) {
			// The directory is prepended unless the value already starts with it, ignoring case;
			// e.g. directory "img/" and value "a.png" give "img/a.png".
			if ((directory != null) && (!value.toUpperCase().startsWith(directory.toUpperCase()))) {
				value = directory + value;
			}
			File existFile = new File(value);
			if (existFile.isDirectory()) {
				dir = existFile.getAbsolutePath();
			} else if (existFile.exists()) {
				file = existFile.getAbsolutePath();
			}
		}
		if (file != null) {
			fileDialog.setFileName(file);
		} else if (dir != null) {
			fileDialog.setFileName(dir + File.separator + "*");
		}
		fileDialog.setText(translate("LY_CHOOSE_FILE"));

		file = fileDialog.open();
		// A cancelled dialog returns null and leaves the model label unchanged.
		if (file != null) {
			_file.setLabel(file);
		}
		
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {

	}


	public void mouseDoubleClick(MouseEvent e) {

	}


	public void mouseDown(MouseEvent e) {
		
		if ((_fileSelector instanceof Button) && ((Button) _fileSelector).isEnabled()) {
			
			// clic droit: menu contextuel modifier / supprimer l'image
			if (e.button == 3) {

				if (_contextMenu != null && !_contextMenu.isDisposed()) {
					_contextMenu.dispose();
				}
				final Menu menuComp = new Menu((Button) _fileSelector);
				_contextMenu = menuComp;
				MenuItem modifyItem = new MenuItem(menuComp, SWT.PUSH);
				modifyItem.setText(translate("LY_MODIFY_IMAGE"));
				modifyItem.addSelectionListener(this);

				// Delete is offered only when the model has a label.
				if(_file.getLabel()!=null) {
					MenuItem deleteItem = new MenuItem(menuComp, SWT.PUSH);
					deleteItem.setText(translate("LY_DELETE_IMAGE"));
					deleteItem.addSelectionListener(this);
				}

				// The menu is placed at the click point, converted from button to display
				// coordinates.
				menuComp.setLocation(((Button)_fileSelector).toDisplay(0, 0).x + e.x, ((Button)_fileSelector).toDisplay(0, 0).y + e.y);
				menuComp.setVisible(true);
			}
		}
		
	}


	public void mouseUp(MouseEvent e) {
		
	}


	/*
	 * A partir d'ici, simulation d'un composant graphique.
	 * Ceci va nous permettre d'enregistrer le composant
	 * et de decouvrir sa valeur au niveau des callbacks
	 */

	/**
	 * Retourne la valeur du selecteur ou le texte du bouton
	 */
	public String getLabel() {
		if(_fileSelector instanceof LyFileSelector) {
			return ((LyFileSelector)_fileSelector).getValue();
		}
		else if(_fileSelector instanceof Button) {
			return ((Button)_fileSelector).getText();
		}
		
		return null;
	}

	/**
	 * Positionne un label
	 */
	public void setLabel(String label) {
		if(_fileSelector instanceof LyFileSelector) {
			((LyFileSelector)_fileSelector).setValue(label, false);
		}
		else if(_fileSelector instanceof Button) {
			String directory = _file.getDirectory();

			if (directory != null) {
				directory = expand(directory);
			}
			String buttonText = (directory != null ? directory : "") + (label != null ? label : "");

			// Unlike openFileDialog, this prefix check is case-sensitive.
			if (label != null && directory != null && label.startsWith(directory)) {
				buttonText = label;
			}
			else if(label != null) {
				File test = new File(label);
				if (test.exists()){
					buttonText = label;
				}
			}
			
			if(label == null) {
				buttonText = "LY_DEFAULT_FILE_IMAGE";
			}
			

			Image buttonImage;
			if (buttonText.startsWith("file://")) {
				buttonText = buttonText.substring(7);
				buttonImage = (Image) getEnvironment().getImages().loadImage(null, buttonText, true);
				
			} else {
				buttonImage = getImage(buttonText);
			}
			buttonImage = createImage(buttonImage);
			((Button)_fileSelector).setImage(buttonImage);

			((Button)_fileSelector).setToolTipText(label);
		}
		
	}

	/**
	 * Deallocate source
	 */
	public void free() {
		if(_fileSelector instanceof LyFileSelector) {
			((LyFileSelector)_fileSelector).free();
		}
		// After free, setContent, setLabel and openFileDialog would fail on the null _file.
		_fileSelector = null;
		_file = null;
		_actionTransmitter = null;
	}

	public Widget getWidget() {
		return _fileSelector;
	}
	
	/**
	 * Methode setBackground change la couleur de fond du widget.
	 * @param color 
	 */
	protected void setBackground(Color color) {
		// Has no effect in image-button mode.
		if(_fileSelector instanceof LyFileSelector) {
			((LyFileSelector)_fileSelector).setBackground(color);
		}
	}


}
