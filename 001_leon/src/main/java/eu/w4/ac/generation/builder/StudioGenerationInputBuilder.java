/*
 * Builds the studio's documentation generation form. A project ini file is written first, and its
 * returned path prefills config_file; then come the document-type and language relations and an
 * unchecked screenshots checkbox. The two relation fields are defined here, not in
 * GenerationInputBuilder, and both are single-valued. Only the type field is mandatory, and only
 * it carries a toolbar with new, edit and delete tools bound to the parent controller.
 */
package eu.w4.ac.generation.builder;

import eu.w4.ac.peer.iniFile.IniFileConnection;
import eu.w4.documentation.generation.builder.GenerationInputBuilder;

import leon.control.LyController;
import leon.view.LyBoolean;
import leon.view.LyCaption;
import leon.view.LyFile;
import leon.view.LyFormField;
import leon.view.LyRelation;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;

public class StudioGenerationInputBuilder extends GenerationInputBuilder {
	
	/**
	 * This passes a null parent, but buildFormContent reads _parent.getSession(), so a parent is
	 * needed before the form is built.
	 */
	public StudioGenerationInputBuilder() {
		this(null);
	}

	public StudioGenerationInputBuilder(LyController parent) {
		super(parent);
	}

	@Override
	protected void buildFormContent() {
		
		// The ini file is written into the application's folder, as in Eclipse, and its returned path
		// prefills config_file: the documentations written beside it stay there (in the studio's
		// temporary folder, the save of the next run or archive emptied it).
		String iniFile = IniFileConnection.writeProjectIniFile(_parent.getSession(), false);
		
		
		// Fields appear in the order of these calls: config file, type, language, screenshots.
		addFile("config_file", "LABEL_CONFIG_FILE", iniFile, LyFile.Type.TEXT, false);
		
		createRelationTypeGeneration();
		
		createLanguageRelation();
		
		addBoolean("generate_screenShots", "ACT_GENERATE_SCREENSHOTS", LyBoolean.Status.UNCHECKED, true);
		

	}
	
	@Override
	protected void createRelationTypeGeneration() {
		LyFormField field = new LyFormField("type_generation");

		LyCaption caption = new LyCaption();
		caption.setLabel("LABEL_TYPE_DOC");
		caption.setColon(true);
		
		LyRelation relation = new LyRelation();
		relation.setMultiple(false);
		
		
		LyToolBar toolBar = new LyToolBar();
		toolBar.setFill(LyToolBarBase.Fill.HORIZONTAL);
		// The toolbar is tied to the parent controller through its id.
		toolBar.setController(_parent.getId());
		// Each label puts a prefix before the NAME_TYPE_DOCUMENT key, and each tool opens as a
		// dialog.
		LyTool toolCreate = new LyTool("newDocumentation", "New : NAME_TYPE_DOCUMENT");
		toolCreate.setImage("LY_ACTION_CREATE");
		toolCreate.setDialog(true);
		LyTool toolSet = new LyTool("setDocumentation", "Edit : NAME_TYPE_DOCUMENT");
		toolSet.setImage("LY_ACTION_SET");
		toolSet.setDialog(true);
		LyTool toolDelete = new LyTool("deleteDocumentation", "Delete : NAME_TYPE_DOCUMENT");
		toolDelete.setImage("LY_ACTION_DELETE");
		toolDelete.setDialog(true);
		
		toolBar.addTool(toolCreate);
		toolBar.addTool(toolSet);
		toolBar.addTool(toolDelete);

		field.setCaption(caption);
		field.setFieldItem(relation);

		field.setToolBar(toolBar);

		// The document type must be filled in, unlike the language field, which is optional.
		field.setOptional(false);

		// Without a form, the field is built but never inserted.
		if (_form != null) {
			_form.insertFormField(field, -1);
		}
	}
	

	@Override
	protected void createLanguageRelation() {
		
		
		LyFormField field = new LyFormField("language");

		LyCaption caption = new LyCaption();
		caption.setLabel("LABEL_LANGUAGE");
		caption.setColon(true);
		
		LyRelation relation = new LyRelation();
		relation.setMultiple(false);
	

		
		field.setCaption(caption);
		field.setFieldItem(relation);


		field.setOptional(true);

		if (_form != null) {
			_form.insertFormField(field, -1);
		}
		
	}
	
}
