/*
 * Edits a font description built from a system font family, a size and a style, with a preview
 * label rendered in the chosen font. setViewComponent builds the inputs, parses the wrapped text
 * item's current value with LyFont to preselect them, and registers the bean for demands. On each
 * demand the three selections are joined into a label made of name, style id and size. That label
 * is applied to the preview, written back to the text item and reported through valueChanged.
 */
package eu.w4.ac.tools.properties.bean;

import java.awt.GraphicsEnvironment;

import leon.misc.LyEnvironment;
import leon.misc.LyFont;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyConstraint;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLabel;
import leon.view.LyLink;
import leon.view.LyNumber;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;

import org.eclipse.swt.widgets.Composite;

public class FontSelectorBean
	extends PropertyJavaBean
{
	
	/**
	 * Prefix for the font resources registered for the preview; _counter is appended so each name
	 * is new.
	 */
	public static final String SPECIFIC_FONT_NAME =
		"STUDIOSPECIFICFONTBEAN";
	public static final String FORM_FIELD_FONT_LABEL = "formfield_font_label";
	public static final String FORM_FIELD_FONT_NAME = "formfield_font_name";
	public static final String FORM_FIELD_FONT_SIZE = "formfield_font_size";
	public static final String FORM_FIELD_FONT_STYLE = "formfield_font_style";
	LyText _text;
	LyLabel _label;
	LyRelation _fontName;
	LyNumber _fontSize;
	LyRelation _fontStyle;
	/**
	 * Suffix for the next preview font resource; it grows by one on every update.
	 */
	int _counter;

	public FontSelectorBean()
	{
		super();
	}

	public FontSelectorBean(LyFieldItem fieldItem, Composite parent)
	{
		super(fieldItem, parent);
	}

	public void setViewComponent(LyFieldItem item)
	{
		super.setViewComponent(item);
		_text = (LyText) item;
		_area = new LyArea();

		LyEnvironment environment = new LyEnvironment(_text.getEnvironment());

		LyArea area1 = new LyArea();
		LyArea area2 = new LyArea();

		LyForm form = new LyForm("font_form1");
		form.setBorder(false);

		LyForm form2 = new LyForm("font_form2");

		LyFormField field4 = new LyFormField(FORM_FIELD_FONT_LABEL);
		LyFormField field1 = new LyFormField(FORM_FIELD_FONT_NAME);
		LyFormField field2 = new LyFormField(FORM_FIELD_FONT_SIZE);
		LyFormField field3 = new LyFormField(FORM_FIELD_FONT_STYLE);
		LyConstraint fontNamesConstraint = new LyConstraint();

		/* Style links: the id is the style part of the font label */
		LyLink tmpLyLink;
		tmpLyLink = new LyLink(
				"-",
				"LABEL_FONT_CHOOSER_NORMAL");
		LyLink tmpILyLink = new LyLink(
				"-italic-",
				"LABEL_FONT_CHOOSER_ITALIC");
		LyLink tmpBLyLink = new LyLink(
				"-bold-",
				"LABEL_FONT_CHOOSER_BOLD");
		LyLink tmpBILyLink = new LyLink(
				"-bold-italic-",
				"LABEL_FONT_CHOOSER_BOLDITALIC");

		fontNamesConstraint.setColSpan(1);
		fontNamesConstraint.setRemainder(false);
		_label = new LyLabel();
		_fontName = new LyRelation();
		_fontSize = new LyNumber();
		_fontStyle = new LyRelation();

		/* Get the Java Graphic Environment */
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

		/* Get all the font names available on the system */
		String[] allFonts = ge.getAvailableFontFamilyNames();

		for (int i = 0; i < allFonts.length; i++)
		{
			LyLink fontName = new LyLink(allFonts[i], allFonts[i]);
			_fontName.addLink(fontName);
			/* Default to the first font */
			if (i == 0)
				fontName.setSelected(true);
		}

		/* The minimum and maximum values for font size */
		_fontSize.setVMin(8);
		_fontSize.setVMax(72);
		_fontSize.setDecimals(0);

		_fontStyle.addLink(tmpLyLink);
		_fontStyle.addLink(tmpILyLink);
		_fontStyle.addLink(tmpBLyLink);
		_fontStyle.addLink(tmpBILyLink);

		/* Default to Normal */
		tmpLyLink.setSelected(true);

		_label.setLabel(environment.translate("LABEL_FONT_CHOOSER_SAMPLE"));
		form.addFormField(field1);
		form.addFormField(field2);
		form.addFormField(field3);
		// field4 holds the preview label and goes into the separate preview form, not the input
		// form.
		field4.setFieldItem(_label);
		/* User specific font name selection */
		field1.setFieldItem(_fontName);
		field1.setConstraint(fontNamesConstraint);
		/* User font size selection */
		field2.setFieldItem(_fontSize);
		field2.setConstraint(fontNamesConstraint);
		/* Use font style selection */
		field3.setFieldItem(_fontStyle);

		form2.addFormField(field4);

		area1.addPanel(form);
		area2.addPanel(form2);
		area2.setBorder(LyAreaBase.Border.IN);
		area2.setLabel("LABEL_FONT_CHOOSER_PREVIEW");
		_area.setBorder(LyAreaBase.Border.OUT);
		_area.setLabel("LABEL_FONT_CHOOSER");
		_area.addPanel(area1);
		_area.addPanel(area2);

		LyViewManager vm = (LyViewManager) environment.getViewManager();
		vm.addDemandListener(this);

		_area.setController(getId());
		_area.setEnvironment(environment);

		LyFont font = new LyFont(_text.getLabel());

		// If the parsed name matches no installed family, the first family selected above stays
		// selected.
		int n = _fontName.getLinkCount();
		for (int i = 0; i < n; i++)
		{
			LyLink link = _fontName.getLink(i);
			if (font.getFontName().equals(link.getLabel()))
			{
				_fontName.selectLink(i, true);
				break;
			}
		}

		/* Now set the style */
		if (font.isBold() && font.isItalic())
			_fontStyle.selectLink(3, true);
		else
			if (font.isBold())
				_fontStyle.selectLink(2, true);
			else
				if (font.isItalic())
					_fontStyle.selectLink(1, true);
				else
					_fontStyle.selectLink(0, true);

		/* Set the size with the one read in */
		_fontSize.setLabel("" + font.getSize());

		// An empty value is replaced by the defaults just selected, so the text item starts with a
		// complete font label.
		if (_text.getLabel() == null)
		{
			_text.setLabel(getSelectedValuesLabel());
		}
		updateLabel(_text.getLabel());
	}

	public void setLabel(String label)
	{
		if (_label != null)
		{
			updateLabel(label);
		}
	}

	/**
	 * Returns the preview label's text, which is the translated sample string; setLabel changes
	 * only the preview's font.
	 */
	public String getLabel()
	{
		if (_label != null)
		{
			return _label.getLabel();
		}

		return null;
	}

	/**
	 * Registers the font under a new resource name
	 * and applies it to the preview label.
	 */
	protected void updateLabel(String fontLabel)
	{
		LyEnvironment environment = _label.getEnvironment();

		if (fontLabel != null)
		{
			// A fresh resource name is used each time, e.g. STUDIOSPECIFICFONTBEAN0 then
			// STUDIOSPECIFICFONTBEAN1, so a changed font is never registered under a name already
			// in use. A null label changes nothing.
			environment.putResource(
					LyEnvironment.ResourceType.FONT,
					SPECIFIC_FONT_NAME + _counter,
					fontLabel);
			_label.setFont(SPECIFIC_FONT_NAME + _counter);
			_counter++;
		}
	}

	/**
	 * Concats the selected values to a label.
	 */
	protected String getSelectedValuesLabel()
	{
		int n;
		String fontName = "";
		String fontSize = _fontSize.getLabel();
		String fontStyle = "";

		n = _fontName.getLinkCount();
		for (int i = 0; i < n; i++)
		{
			LyLink link = _fontName.getLink(i);
			if (link.isSelected())
			{
				fontName = link.getLabel();
				break;
			}
		}

		n = _fontStyle.getLinkCount();
		for (int i = 0; i < n; i++)
		{
			LyLink link = _fontStyle.getLink(i);
			if (link.isSelected())
			{
				fontStyle = link.getId();
				break;
			}
		}

		// Name, style id and size are concatenated, e.g. "Serif" with bold and size 12 gives
		// "Serif-bold-12"; with nothing selected, the name or style part is empty.
		return fontName + fontStyle + fontSize;
	}

	/**
	 * Any demand, whatever its source, rebuilds the label from all three inputs.
	 */
	public void demandPerformed(LyDemand demand)
	{
		String label = getSelectedValuesLabel();
		updateLabel(label);
		_text.setLabel(label);
		valueChanged(label);
    }
}
