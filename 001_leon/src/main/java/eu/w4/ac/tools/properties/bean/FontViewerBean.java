/*
 * Read-only font display: a preview label shows a translated sample text in the font named by the
 * wrapped label, inside an area titled with that font description.
 */
package eu.w4.ac.tools.properties.bean;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLabel;

import org.eclipse.swt.widgets.Composite;

public class FontViewerBean
	extends PropertyBean
{

	public static final String SPECIFIC_FONT_NAME =
		 "STUDIOSPECIFICFONTNAME";
	public static final String FORM_FIELD_FONT_NAME = "formfield_font_name";
	public static final String FORM_FIELD_FONT_PREVIEW = "formfield_font_preview";
	LyLabel _text;
	LyLabel _preview;
	int _counter;

	public FontViewerBean()
	{
		super();
	}

	public FontViewerBean(LyFieldItem fieldItem, Composite parent)
	{
		super(fieldItem, parent);
	}

	public void setViewComponent(LyFieldItem item)
	{
		super.setViewComponent(item);
		// The wrapped item must be an LyLabel.
		_text = (LyLabel) item;
		_area = new LyArea();

        LyEnvironment environment = new LyEnvironment(_text.getEnvironment());

		LyForm form = new LyForm("font_form");
		form.setBorder(false);

		LyFormField field = new LyFormField(FORM_FIELD_FONT_PREVIEW);
		_preview = new LyLabel();
		_preview.setLabel(environment.translate("LABEL_FONT_CHOOSER_SAMPLE"));
		form.addFormField(field);
		field.setFieldItem(_preview);
		_area.addPanel(form);

		_area.setEnvironment(environment);
		_area.setBorder(LyAreaBase.Border.IN);
		_area.setLabel(_text.getLabel());

		updateLabel(_text.getLabel());
	}

	/**
	 * The area title comes from the wrapped item, not from fontLabel. Each font is registered
	 * under a new numbered resource name, starting at STUDIOSPECIFICFONTNAME0.
	 */
	protected void updateLabel(String fontLabel)
	{
		LyEnvironment environment = _preview.getEnvironment();

		_area.setLabel(_text.getLabel());
		if (fontLabel != null)
		{
			environment.putResource(
					LyEnvironment.ResourceType.FONT,
					SPECIFIC_FONT_NAME + _counter,
					fontLabel);
			_preview.setFont(SPECIFIC_FONT_NAME + _counter);
			_counter++;
		}
	}

	/**
	 * Only the preview font follows the given label; the title keeps showing the wrapped item's
	 * value.
	 */
	public void setLabel(String label)
	{
		updateLabel(label);
	}
}
