package eu.w4.ac.tools.metadata.builder;

import leon.control.LyController;
import leon.control.builder.LyUserInputBuilder;
import leon.view.LyFormField;
import leon.view.LyText;

/**
 * Window listing what a transform of discovered metadata changed in the studio: the field
 * "modifList", whose text the transform fills (ImportDatabase, ImportCsvModel).
 */
public class ShowImportModifsBuilder extends LyUserInputBuilder
{
	public ShowImportModifsBuilder(LyController parent)
	{
		super(parent);
	}

	@Override
	protected void buildFormContent()
	{
		LyText text = new LyText();
		text.setEditable(false);
		text.setNCols(LyText.DEFAULT_NCOLS * 2);
		text.setNRows(LyText.DEFAULT_NROWS * 3);
		LyFormField field = new LyFormField("modifList");
		field.setFieldItem(text);
		field.setEditable(false);
		_form.addFormField(field);
	}
}
