package eu.w4.editor.viewers.swt;

import eu.w4.editor.bean.SwtFileEditorBean;
import eu.w4.editor.controller.FileEditorController;
import eu.w4.editor.viewers.FileEditorGraphicalObjectInterface;
import eu.w4.editor.viewers.swt.xml.XmlCodeScanner;
import eu.w4.editor.viewers.swt.xml.XmlEditorSourceViewerConfiguration;
import eu.w4.editor.viewers.swt.xml.XmlPartitionScanner;

import java.io.IOException;

import leon.misc.LyEnvironment;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.source.AnnotationRulerColumn;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.LineNumberRulerColumn;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;

/**
 * Editor component based on SWT + JFaces components
 * 
 * 
 */

public class SwtEditor implements IPropertyChangeListener, FileEditorGraphicalObjectInterface, LyEventTransmitter {


	/**
	 * These fields are static, so each new editor overwrites them. getLeonBean returns the bean of
	 * the most recently constructed editor.
	 */
	protected static SwtEditor			_thisEditor;
	protected static SwtFileEditorBean	LEON_TEXT_BEAN;

	protected Composite					_parent;
	protected LyEnvironment				_environment;

	protected LyActionTransmitter		_actionTransmitter;

	protected SourceViewer				_viewer;
	protected StyledText				_textComp;
	protected PersistentDocument		_document;
	protected PreferenceStore			_prefs;
	protected RuleBasedScanner			_codeScanner;
	protected RuleBasedPartitionScanner	_scanner;
	protected SourceViewerConfiguration	_config;

	public final static String			XML_PARTITIONING			= "xml_partitioning";
	public final static String			DEFAULT_PARTITIONING		= "default_partitioning";


	/**
	 * Accessor to the TextAreaBean instance
	 */
	public static SwtFileEditorBean getLeonBean() {
		return LEON_TEXT_BEAN;
	}

	public SwtEditor(Composite parent, String defaultText, boolean editable, SwtFileEditorBean leonBean) {
		_parent = parent;
		_thisEditor = this;
		LEON_TEXT_BEAN = leonBean;
		_environment = leonBean.getEnvironment();
		// Editor configuration
		init(defaultText, editable);
	}

	/**
	 * The order matters. initViewer hands getDocument() to the viewer, so the document must exist
	 * first. initTextComponent reads the widget from _viewer, so the viewer must exist before it.
	 */
	public void init(String text, boolean editable) {
		initDocument(text);
		initPrefs();
		initViewer();
		// This relies on the static bean assigned in the constructor just before init.
		initTextComponent(LEON_TEXT_BEAN.getColor("FILE_EDITOR_BACKGROUND"), LEON_TEXT_BEAN
				.getFont("XML_EDITOR_FONT"), editable);
	}

	/**
	 * Initialize the Source Viewer Configuration
	 */

	public SourceViewerConfiguration getViewerConfiguration() {
		if (_config == null) {
			_config = new XmlEditorSourceViewerConfiguration(getCodeScanner());
		}
		return _config;
	}

	/**
	 * Returns the instance of the Coder rules scanner, and initialize it on first call
	 * 
	 */
	public RuleBasedScanner getCodeScanner() {
		if (_codeScanner == null) {
			_codeScanner = new XmlCodeScanner();
		}
		return _codeScanner;
	}

	/**
	 * Returns the "Persistent Obect" document
	 */
	public PersistentDocument getDocument() {
		return _document;
	}

	/**
	 * Returns the Text preferences
	 */
	public PreferenceStore getPreferences() {
		return _prefs;
	}

	/**
	 * Return the StyledText component
	 */
	public StyledText getTextComponent() {
		return _textComp;
	}

	/**
	 * Initialize the TextViewer
	 */
	public void initViewer() {
		CompositeRuler rulerColumn = new CompositeRuler();
		LineNumberRulerColumn lnrCol = new LineNumberRulerColumn();
		lnrCol.setBackground(((Color) _environment.getColor("FILE_EDITOR_LINE_NUMBER_BACKGROUND")));
		// 5 is the width of the annotation column. The line numbers go at index 0, with
		// annotations after them.
		AnnotationRulerColumn annotCol = new AnnotationRulerColumn(5);
		rulerColumn.addDecorator(0, lnrCol);
		rulerColumn.addDecorator(1, annotCol);
		_viewer = new LySourceViewer(_parent, rulerColumn, SWT.H_SCROLL | SWT.V_SCROLL);
		_viewer.configure(getViewerConfiguration());
		// The document is attached after configure, so the configuration's scanners apply to it.
		_viewer.setDocument(getDocument());
	}

	/**
	 * Initialize the preferences store
	 */
	public void initPrefs() {
		// The file name is resolved against the working directory. A missing or unreadable file is
		// ignored, and the store stays empty.
		_prefs = new PreferenceStore("xmlEditor.properties");
		_prefs.addPropertyChangeListener(this);
		try {
			_prefs.load();
		} catch (IOException e) {}
	}

	/**
	 * Initialize the text component
	 * 
	 */
	public void initTextComponent(Color color, Font font, boolean editable) {
		// Initializing the StyledText
		if (_textComp == null) {
			_textComp = _viewer.getTextWidget();
		}
		if (font != null) {
			_textComp.setFont(font);
		}
		_textComp.setEditable(editable);
		// The widget is always disabled here, whatever the value of editable. The editable flag
		// only takes effect once something enables it.
		_textComp.setEnabled(false);
		if (_textComp.getParent() != null && color != null) {
			_textComp.getParent().setBackgroundImage(null);
			_textComp.getParent().setBackgroundMode(SWT.INHERIT_NONE);
			_textComp.getParent().setBackground(color);
		}
	}

	/**
	 * Initialize the Document
	 * 
	 */
	public void initDocument(String text) {
		// The editor is passed in so that the first edit sends SET_DIRTY through this editor's
		// transmitter.
		_document = new PersistentDocument(text, this);
		// Keywords Partitioning
		String partitioning = XML_PARTITIONING;
		IDocumentPartitioner partitioner = getDocumentPartitioner(partitioning);
		setDocumentPartitioner(partitioning, partitioner);
	}

	// The Document Partitioners
	public IDocumentPartitioner getDocumentPartitioner(String type) {
		IDocumentPartitioner docPartitioner = null;
		// Only XML_PARTITIONING yields a partitioner. Null or any other type returns null, which
		// setDocumentPartitioner ignores.
		if (type == null) {
			type = DEFAULT_PARTITIONING;
		}
		if (type.equals(XML_PARTITIONING)) {
			// Each call creates a new scanner and replaces _scanner.
			_scanner = new XmlPartitionScanner();
			docPartitioner = new FastPartitioner(_scanner, XmlPartitionScanner.TYPES);
		}
		return docPartitioner;
	}

	/**
	 * set the document partitioner
	 */
	public void setDocumentPartitioner(String type, IDocumentPartitioner partitioner) {
		if (partitioner != null) {
			Document doc = getDocument();
			doc.setDocumentPartitioner(type, partitioner);
			// The partitioner is registered on the document before it is connected.
			partitioner.connect(doc);
		}
	}

	/**
	 * Manage wrap option
	 * 
	 */
	public void setWrap(boolean wrap) {
		_viewer.getTextWidget().setWordWrap(wrap);
	}

	// Implementing the PropertyChange interface

	/**
	 * Proxy method triggered by the PreferenceStore
	 * 
	 */

	public void propertyChange(PropertyChangeEvent event) {
	}

	/**
	 * Source viewer whose layout takes the size of its parent composite
	 */
	public class LySourceViewer extends SourceViewer {


		Composite	_parent;

		public LySourceViewer(Composite parent, IVerticalRuler verticalRuler, int styles) {
			super(parent, verticalRuler, styles);
			_parent = parent;
		}

		public LySourceViewer(Composite parent, IVerticalRuler verticalRuler, IOverviewRuler overviewRuler,
				boolean showAnnotationsOverview, int styles) {
			super(parent, verticalRuler, overviewRuler, showAnnotationsOverview, styles);
			_parent = parent;
		}

		protected Layout createLayout() {
			RulerLayout layout = new RulerLayout(1) {


				/*
				 * (non-Javadoc)
				 * 
				 * @see org.eclipse.swt.widgets.Layout#computeSize(org.eclipse.swt.widgets.Composite,
				 *      int, int, boolean)
				 */
				protected Point computeSize(Composite editorComposite, int wHint, int hHint, boolean flushCache) {
					Point cSize = _parent.getSize();
					// A 0x0 parent has not been laid out yet, so (-1,-1) is returned. Otherwise
					// the viewer takes the parent's full size and ignores the hints.
					if (cSize.x == 0 && cSize.y == 0) {
						return new Point(-1, -1);

					}
					return cSize;
				}
			};
			return layout;
		}

	}

	/**
	 * Returns the content of the editor
	 */
	public String getEditorContent() {
		return _document.get();
	}

	/**
	 * Set the content of the editor
	 */
	public void setEditorContent(String textContent) {
		// Setting the text counts as a change. A clean document becomes dirty and sends SET_DIRTY,
		// so call setDirty(false) afterwards to start clean.
		_document.set(textContent);
	}

	/**
	 * Returns <code>true</code> if the viewer has been modified, <code>false</code> otherwise.
	 */
	public boolean isDirty() {
		return _document.isDirty();
	}

	/**
	 * Set the dirtywheel to the specified value
	 */
	public void setDirty(boolean dirty) {
		// This sends no event, either when set or when cleared.
		_document.setDirty(dirty);
	}

	/**
	 * Copy the selected text
	 */
	public void copy() {
		_textComp.copy();
	}

	/**
	 * Cut the selected text
	 */
	public void cut() {
		_textComp.cut();
	}

	/**
	 * Paste the text from the clipboard into the editor
	 */
	public void paste() {
		_textComp.paste();
	}

	/**
	 * Search for the specified string in the editor
	 * 
	 * @param startPosition
	 *            is the position to start the search from
	 * @param searchString
	 *            is the text to be found
	 * @param forward
	 *            defines whether the search is forward from the start position (true) or backwards
	 *            from the start position (false)
	 * @param caseSensitive
	 *            defines whether the search is case sensitive (true) or nor (false)
	 * @param wholeWord
	 *            defines whether the found string should be a whole word or not
	 * @return the position of the found string, or -1 if none found
	 */
	public int search(int startPosition, String searchString, boolean forward, boolean caseSensitive, boolean wholeWord) {
		// The start is clamped to the last character. On an empty document it becomes -1.
		if (startPosition >= _document.getLength()) {
			startPosition = _document.getLength() - 1;
		}
		if (forward) {
			// A forward search begins one past startPosition. For example, 0 begins at 1, so a
			// match exactly at startPosition is not found.
			startPosition++;
		}
		int foundPos = -1;
		try {
			foundPos = _document.search(startPosition, searchString, forward, caseSensitive, wholeWord);
		} catch (BadLocationException e) {
			e.printStackTrace();
			foundPos = -1;
		}
		return foundPos;
	}

	/**
	 * Replace the specified text in the editor with the specified replacement text
	 */
	public void replace(int startPosition, int length, String replaceText) {
		try {
			_document.replace(startPosition, length, replaceText);
		} catch (BadLocationException e) {
			// The exception is printed and swallowed, so the caller gets no signal.
			e.printStackTrace();
		}
	}

	/**
	 * Returns the position of the current selection in the editor as int[2] with index 0 = start
	 * position, index1= end position
	 */
	public int[] getSelectionPosition() {
		Point selection = _textComp.getSelection();
		if (selection != null) {
			return new int[]{selection.x, selection.y};
		}
		// With no selection the result is {0, 0}.
		return new int[2];
	}

	/**
	 * Selects the specified range
	 */
	public void select(int startPosition, int endPosition) {
		_textComp.setSelection(startPosition, endPosition);
	}

	/**
	 * Returns the text at the specified position
	 */
	public String getTextAt(int startPosition, int endPosition) {
		// StyledText treats end as the last character included. For example, (2,5) returns 4
		// characters here, while SwingEditor returns 3.
		return _textComp.getText(startPosition, endPosition);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see leon.view.event.LyEventTransmitter#getActionTransmitter()
	 */
	public LyActionTransmitter getActionTransmitter() {
		// The transmitter is created on first use, and the same instance is returned afterwards.
		if (_actionTransmitter == null) {
			_actionTransmitter = new LySimpleActionTransmitter();
		}
		return _actionTransmitter;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see leon.view.event.LyEventTransmitter#getSelectionTransmitter()
	 */
	public LySelectionTransmitter getSelectionTransmitter() {
		return null;
	}

	/**
	 * Sends the SET_DIRTY action event to the listeners
	 * 
	 */
	public void sendSetDirtyActionEvent(boolean isDirty) {
		// Building the action event
		LyActionEvent actionEvent = new LyActionEvent(this, FileEditorController.SOURCE_ID_SET_DIRTY, Boolean.toString(isDirty),
				2);
		// Firing it
		getActionTransmitter().processActionEvent(actionEvent);
	}
}
