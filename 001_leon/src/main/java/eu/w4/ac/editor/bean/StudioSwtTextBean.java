/*
 * Text editor bean whose file editor is a StudioSwtEditor rather than the generic SWT editor.
 */
package eu.w4.ac.editor.bean;

import eu.w4.ac.editor.swt.StudioSwtEditor;
import eu.w4.editor.bean.SwtFileEditorBean;
import eu.w4.editor.viewers.swt.SwtEditor;

import leon.view.LyText;

import org.eclipse.swt.widgets.Composite;

public class StudioSwtTextBean extends SwtFileEditorBean {

	public StudioSwtTextBean(LyText meta, Composite parent) {
		super(meta, parent);
	}

	@Override
	public SwtEditor buildFileEditor(Composite parent, String name,
			boolean isEditable) {
		// Passes this bean on so the editor stays linked to it.
		return new StudioSwtEditor(parent, name, isEditable, this);
	}

}
