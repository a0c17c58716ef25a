/*
 * SWT text editor that differs from its base only in its source viewer configuration, a
 * StudioXmlEditorSourceViewerConfiguration built from the inherited code scanner and environment.
 */
package eu.w4.ac.editor.swt;

import eu.w4.ac.editor.swt.xml.StudioXmlEditorSourceViewerConfiguration;
import eu.w4.editor.bean.SwtFileEditorBean;
import eu.w4.editor.viewers.swt.SwtEditor;

import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.widgets.Composite;

/**
 * @see eu.w4.editor.viewers.swt.SwtEditor
 * 
 * When displaying an action composer file (XML),
 * uses the syntax colors definitions implemented.
 */
public class StudioSwtEditor extends SwtEditor {

	public StudioSwtEditor(Composite parent, String fileName, boolean canEdit, SwtFileEditorBean bean) {
		super(parent, fileName, canEdit, bean);
	}

	@Override
	public SourceViewerConfiguration getViewerConfiguration() {
		// Built on the first request and kept in the inherited field, so every later call returns
		// the same configuration.
		if (_config == null) {
			_config = new StudioXmlEditorSourceViewerConfiguration(
					getCodeScanner(), _environment);
		}
		return _config;
	}

}
