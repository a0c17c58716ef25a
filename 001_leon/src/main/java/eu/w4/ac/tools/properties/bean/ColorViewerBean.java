/*
 * Read-only counterpart of the color selector: it shows the wrapped label's value as text beside a
 * toolbar painted in that color, and setLabel keeps the two in step.
 */
package eu.w4.ac.tools.properties.bean;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLabel;
import leon.view.LyTool;
import leon.view.LyToolBar;

import org.eclipse.swt.widgets.Composite;

public class ColorViewerBean
	extends PropertyBean
{

	LyLabel _text;
	LyLabel _label;
	LyToolBar _toolbar;
	String _initialValue;

	public ColorViewerBean()
	{
		super();
	}

	public ColorViewerBean(LyFieldItem fieldItem, Composite parent)
	{
		super(fieldItem, parent);
	}

	public void setViewComponent(LyFieldItem item)
	{
		super.setViewComponent(item);
		// The wrapped item must be an LyLabel; its current value seeds both the text and the
		// swatch.
		_text = (LyLabel) item;
		_area = new LyArea();

		_label = new LyLabel();
		_label.setLabel(_text.getLabel());

		LyConstraint labelConstraint = new LyConstraint();

		labelConstraint.setVAlign(LyConstraintBase.VAlign.MIDDLE);

		LyArea area2 = new LyArea();
	    // The disabled tools show the empty-node image; the toolbar is used only as a swatch
	    // painted by setColor.
	    LyTool tool1 = new LyTool("tool1", null);
	    LyTool tool2 = new LyTool(
				"tool2",
				null);

		LyConstraint toolConstraint = new LyConstraint();

		toolConstraint.setColSpan(1);
		toolConstraint.setRemainder(false);
		
		tool1.setImage("LY_EMPTY_NODE");
		tool1.setEnabled(false);
		tool2.setImage("LY_EMPTY_NODE");
		tool2.setEnabled(false);
		_toolbar = new LyToolBar();
		_toolbar.addTool(tool1);
		_toolbar.addTool(tool2);

		_toolbar.setColor(_text.getLabel());

		area2.addToolBar(_toolbar);
		area2.setBorder(LyAreaBase.Border.NONE);
		// A new environment derived from the item's, with LY_GRAY_PROP_TOOL set to "0", is
		// attached to the area.
		LyEnvironment environment = new LyEnvironment(_text.getEnvironment());
		environment.putResource(
				LyEnvironment.ResourceType.RESOURCE,
				"LY_GRAY_PROP_TOOL",
				"0");


		LyForm form2 = new LyForm("main_form");
		form2.setBorder(true);
		LyFormField toolfield = new LyFormField ("tool_field");

		toolfield.setFieldItem(area2);
		toolfield.setConstraint(toolConstraint);
		form2.addFormField(toolfield);
		LyFormField labelField = new LyFormField ("label_field");
		labelField.setFieldItem(_label);

		labelField.setConstraint(labelConstraint);
		form2.addFormField(labelField);
		_area.addPanel(form2);

		_area.setEnvironment(environment);
		
	}

	/**
	 * The text and the swatch are updated together so they show the same value; this needs
	 * setViewComponent to have created both.
	 */
	public void setLabel(String label)
	{
		_label.setLabel(label);
		_toolbar.setColor(label);

	}

}
