/*
 * Builds the generation form as an area with a title bar, toolbar and commands, around a scrolling
 * sub-area that holds the form. The fields added here are application_id, config_file, leon_dir,
 * type_generation and language. A form exists only when a parent controller is given, and build
 * returns null without a parent. GenerationInputBehavior looks these components up by name, so the
 * ids must stay in step with it.
 */
package eu.w4.documentation.generation.builder;

import java.io.File;

import leon.control.LyController;
import leon.control.builder.LyUserInputBuilder;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCaption;
import leon.view.LyComponent;
import leon.view.LyFile;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;

public class GenerationInputBuilder extends LyUserInputBuilder
{
	public GenerationInputBuilder()
	{
		this(null);
	}
	
	public GenerationInputBuilder(LyController parent)
	{
		super(parent);
		
		// The form id is the parent id followed by _form, so a parent with id gen gives gen_form.
		_form =
				parent == null ? null : new LyForm(new StringBuilder(String.valueOf(_parent.getId())).append("_form").toString());
		
		if ((_form != null) && (_parent != null))
		{
			_form.setController(_parent.getId());
		}
	}
	
	@Override
	public LyComponent build()
	{
		if (_parent != null)
		{
			LyArea area = new LyArea();
			LyArea subArea = new LyArea();
			// The area and the sub-area both route to the parent controller id.
			area.setController(_parent.getId());
			area.setScrolling(LyAreaBase.Scrolling.NO);
			area.setTitleBar(buildTitleBar());
			area.setToolBar(buildToolBar());
			area.setLabel(_parent.getName());
			
			subArea.setScrolling(LyAreaBase.Scrolling.AUTO);
			
			subArea.setController(_parent.getId());
			subArea.addPanel(_form);
			
			area.addPanel(subArea);
			
			area.setCommands(buildCommands());
			// _component is set before buildFormContent and updateTitleBar run.
			_component = area;
			
			buildFormContent();
			
			updateTitleBar();
			
			return area;
		}
		return null;
	}
	
	@Override
	protected void buildFormContent()
	{
		// Defaults to eu.w4.ac, and the behavior rejects an empty value on validate.
		addText("application_id", "LABEL_APPLICATION_ID", "eu.w4.ac", 50, 1, null, false, -1);
		// The default path after the drive prefix is joined with File.separator.
		addFile("config_file", "LABEL_CONFIG_FILE",
				new StringBuilder("C:").append(File.separator).append("dev").append(File.separator).append("StudioProjet").append(
						File.separator).append("com").append(File.separator).append("lyria").append(File.separator).append("studio").append(
						File.separator).append("studio.ini").toString(), LyFile.Type.TEXT, false);
		addFile("leon_dir", "LABEL_LEON_DIR", "C:/dev/LeonardiProjet", LyFile.Type.DIRECTORY, false);
		
		createRelationTypeGeneration();
		createLanguageRelation();
	}
	
	protected void createRelationTypeGeneration()
	{
		LyFormField field = new LyFormField("type_generation");
		LyCaption caption = new LyCaption();
		caption.setLabel("LABEL_TYPE_DOC");
		caption.setColon(true);
		LyRelation relation = new LyRelation();
		relation.setMultiple(false);
		LyToolBar toolBar = new LyToolBar();
		toolBar.setFill(LyToolBarBase.Fill.HORIZONTAL);
		toolBar.setController(_parent.getId());
		// These tool ids match the demand sources that GenerationInputBehavior routes to
		// invokeCreate, invokeSet and invokeDelete.
		LyTool toolCreate = new LyTool("newDocumentation", "Cr\u00e9er : NAME_TYPE_DOCUMENT");
		toolCreate.setImage("LY_ACTION_CREATE");
		toolCreate.setDialog(true);
		LyTool toolSet = new LyTool("setDocumentation", "Modifier : NAME_TYPE_DOCUMENT");
		toolSet.setImage("LY_ACTION_SET");
		toolSet.setDialog(true);
		LyTool toolDelete = new LyTool("deleteDocumentation", "Supprimer : NAME_TYPE_DOCUMENT");
		toolDelete.setImage("LY_ACTION_DELETE");
		toolDelete.setDialog(true);
		toolBar.addTool(toolCreate);
		toolBar.addTool(toolSet);
		toolBar.addTool(toolDelete);
		field.setCaption(caption);
		field.setFieldItem(relation);
		field.setToolBar(toolBar);
		// Marked required, while the behavior separately rejects the placeholder selection.
		field.setOptional(false);
		
		// Without a form, the field is built but never added.
		if (_form != null)
		{
			_form.insertFormField(field, -1);
		}
	}
	
	protected void createLanguageRelation()
	{
		LyFormField field = new LyFormField("language");
		LyCaption caption = new LyCaption();
		caption.setLabel("LABEL_LANGUAGE");
		caption.setColon(true);
		LyRelation relation = new LyRelation();
		relation.setMultiple(false);
		LyLink link1 = new LyLink("en", "ENGLISH");
		LyLink link2 = new LyLink("fr", "FRENCH");
		LyLink link3 = new LyLink("es", "SPANISH");
		relation.addLink(link1);
		relation.addLink(link2);
		relation.addLink(link3);
		field.setCaption(caption);
		field.setFieldItem(relation);
		// Optional, unlike the type_generation field.
		field.setOptional(true);
		
		if (_form != null)
		{
			_form.insertFormField(field, -1);
		}
	}
}
