package eu.w4.ae.view.swt.widgets;

import java.io.File;

import leon.misc.LyString;
import leon.view.setinterface.LyFreeInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Input field where user can select a file occurence by navigation in file system
 */
public class LyFileSelector extends LySelector implements LyFreeInterface {

	/**
	 * Field with a button that opens a file, save or directory dialog. When _directory is set, the
	 * field shows paths relative to it.
	 */
	public static final String __VERSION = "$Id: LyFileSelector.java 36232 2012-07-09 14:24:34Z devuser $";

	/** Constant indicating open file mode */
	public static final int TYPE_OPEN_FILE = 0;

	/** Constant indicating save file mode */
	public static final int TYPE_SAVE_FILE = 1;

	/** Constant indicating open directory mode */
	public static final int TYPE_DIRECTORY = 2;

	public static int DEFAULT_WIDTH = 40;

	/** selector type */
	protected int _type;

	/** The button */
	protected Button _button;

	/** Open file or directory dialog */
	protected Dialog _dialog;

	/** dialog title */
	protected String _dialogTitle;

	protected String _directory;

	protected String _filter;

	/**
	 * Creates a new selector
	 * 
	 * @param parent
	 *            The parent composite widget
	 * @param type
	 *            The selector type
	 * @param title
	 *            The title to be displayed during the execution of the action
	 * @param directory
	 *            The current directory for the file dialog, null if no prefered
	 *            directory
	 * @param flatMode
	 *            If true then the border effect is not drawn.
	 */
	public LyFileSelector(Composite parent, int type, String title,
			Image image, String directory, String filter, boolean flatMode) {
		super(parent, flatMode, true);
		_type = type;
		_dialogTitle = title;
		_directory = directory;
		_filter = filter;
		_button = addButton(image, title);

		setNCols(DEFAULT_WIDTH);
	}

	/**
	 * Called when the selector button is selected; opens the file or
	 * directory dialog.
	 * 
	 * @param event
	 *            the selection event
	 */
	@Override
	public void widgetSelected(SelectionEvent event) {
		super.widgetSelected(event);
		if (event.getSource() != _button) {
			return;
		}
		String file = null;
		String dir = null;
		// Get the value of the current selector

		String value = getValue();
		if (value != null && value.length() > 0) {
			// Prefix test ignores case. For example, with directory "/base/" the value "x.txt"
			// becomes "/base/x.txt" before lookup.
			if (_directory != null && !value.toUpperCase().startsWith(_directory.toUpperCase())) {
			    value = _directory + value;
			} 
		} else {
			value = _directory;
		}

		if (value != null) {
			File existFile = new File(value);
			// A path that is neither an existing directory nor an existing file leaves both dir
			// and file null, so no start location is preset.
			if (existFile.isDirectory()) {
				dir = existFile.getAbsolutePath();
			} else if (existFile.exists()) {
				file = existFile.getAbsolutePath();
			}
		}

		// The dialog is built once and reused, so the filter and the file name preset below apply
		// only to the first open.
		if (_dialog == null) {
			if (_type == TYPE_DIRECTORY) {
				DirectoryDialog dirDialog = new DirectoryDialog(getShell());
				if (_filter != null) {
					// For a directory dialog the filter is used as the start path. For a file
					// dialog it is a space-separated list; "*.txt *.csv" gives two extensions.
					dirDialog.setFilterPath(_filter);
				}
				dirDialog.setMessage(_dialogTitle);
				_dialog = dirDialog;
			} else {
				int style;
				if (_type == TYPE_SAVE_FILE) {
					style = SWT.SAVE;
				} else {
					style = SWT.OPEN;
				}
				FileDialog fileDialog = new FileDialog(getShell(), style);
				if (_filter != null) {
					String[] extensions = LyString.stringToList(_filter, ' ');
					fileDialog.setFilterExtensions(extensions);
				}
				if (file != null) {
					fileDialog.setFileName(file);
				} else if (dir != null) {
					// Trailing "*" opens the dialog inside the directory.
					fileDialog.setFileName(dir + File.separator + "*");
				}
				_dialog = fileDialog;
			}
		}
		_dialog.setText(_dialogTitle);
		if (_dialog instanceof DirectoryDialog) {
			file = ((DirectoryDialog) _dialog).open();
		} else {
			file = ((FileDialog) _dialog).open();
		}
		// A null result means the dialog was cancelled, so the value is left unchanged.
		if (file != null) {
			setValue(file, true);
		}
	}

	/**
	 * Checks the buttons for enabled state
	 * 
	 * @see eu.w4.ae.view.swt.widgets.LySelector#checkButtons()
	 */
	@Override
	protected void checkButtons() {
		_button.setEnabled(isEnabled() && isEditable());
	}

	/**
	 * Asks the component to free its ressources
	 */
	public void free() {
		_button = null;
		_dialog = null;
	}

	/**
	 * Sets the value, removing the directory prefix when present.
	 */
	@Override
	public void setValue(String str, boolean notify) {
		
		// Strips the directory prefix, ignoring case, so "/BASE/x.txt" shows as "x.txt". The caret
		// then moves to the end of the text.
		if (_directory != null && str != null) {
			if (str.toUpperCase().startsWith(_directory.toUpperCase()))
			 str = str.substring(_directory.length());
		}
		super.setValue(str, notify);
		if (str != null) {
		    _text.setSelection(str.length());
		}
	}

	@Override
	public void focusLost(FocusEvent evt) {
		
		// Typed text may contain the full path again; setting the value strips the prefix and
		// notifies.
		if (_directory != null) {
		    String str = getValue();
		    setValue(str, true);
		}
		super.focusLost(evt);
	}
}
