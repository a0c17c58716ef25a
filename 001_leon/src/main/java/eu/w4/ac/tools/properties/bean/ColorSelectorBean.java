/*
 * Lets the user pick a color either by name from a list of known colors or by typing red, green
 * and blue components, and keeps the two in step. setViewComponent builds the layout and registers
 * the bean for demands. setExistingColors then fills the name list, whose first link is a
 * placeholder meaning no named color, and builds a reverse map from RGB string to name. Each
 * demand from one of the four form fields updates the other inputs and the toolbar swatch. The
 * result is then written back to the wrapped text item as either a color name or an "R G B" string
 * and reported through valueChanged.
 */
package eu.w4.ac.tools.properties.bean;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyNumber;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;

import org.eclipse.swt.widgets.Composite;

public class ColorSelectorBean
	extends PropertyBean
{

	/**
	 * These form field names are also the demand sources: demandPerformed compares
	 * demand.getSource() against them to tell which input changed.
	 */
	public static final String FORM_FIELD_COLOR_CODE = "formfield_color_code";
	public static final String FORM_FIELD_COLOR_R = "formfield_color_r";
	public static final String FORM_FIELD_COLOR_G = "formfield_color_g";
	public static final String FORM_FIELD_COLOR_B = "formfield_color_b";
	LyText _text;
	LyRelation _relation;
	LyToolBar _toolbar;
	LyNumber _colorR;
	LyNumber _colorG;
	LyNumber _colorB;

	/**
	 * Maps each color name to its space-separated RGB string, as handed to setExistingColors; it
	 * stays null until then.
	 */
	Hashtable<String, String> _colors;
	/**
	 * The reverse of _colors, mapping RGB string to name; when two names share an RGB string, the
	 * later name in sorted order wins.
	 */
	Hashtable<String, String> _rgbCodes;

	public ColorSelectorBean()
	{
		super();
	}

	public ColorSelectorBean(LyFieldItem fieldItem, Composite parent)
	{
		super(fieldItem, parent);
	}

	public void setViewComponent(LyFieldItem item)
	{
		super.setViewComponent(item);
		// The wrapped item must be an LyText. Its label at this point is kept as the initial
		// value, which setExistingColors later preselects.
		_text = (LyText) item;
		_initialValue = _text.getLabel();
		_area = new LyArea();

		LyArea area1 = new LyArea();
		LyForm form = new LyForm("color_form");

		LyFormField field1 = new LyFormField(FORM_FIELD_COLOR_CODE);	
		
		LyFormField field2 = new LyFormField(FORM_FIELD_COLOR_R);
		LyFormField field3 = new LyFormField(FORM_FIELD_COLOR_G);
		LyFormField field4 = new LyFormField(FORM_FIELD_COLOR_B);
		LyConstraint rgbConstraint = new LyConstraint();

		LyConstraint formConstraint = new LyConstraint();


		form.setBorder(false);
		_relation = new LyRelation();

		_colorR = new LyNumber();
		_colorG = new LyNumber();
		_colorB = new LyNumber();
		rgbConstraint.setColSpan(1);
		rgbConstraint.setRemainder(false);

		// Each component is an integer field limited to 0..255.
		_colorR.setVMin(0);
		_colorR.setVMax(255);
		_colorR.setDecimals(0);
		_colorG.setVMin(0);
		_colorG.setVMax(255);
		_colorG.setDecimals(0);
		_colorB.setVMin(0);
		_colorB.setVMax(255);
		_colorB.setDecimals(0);

		form.addFormField(field1);
		form.addFormField(field2);
		form.addFormField(field3);
		form.addFormField(field4);

		field1.setFieldItem(_relation);
		field2.setFieldItem(_colorR);
		field3.setFieldItem(_colorG);
		field4.setFieldItem(_colorB);

		field1.setConstraint(rgbConstraint);
		field2.setConstraint(rgbConstraint);
		field3.setConstraint(rgbConstraint);

		area1.addPanel(form);
		area1.setConstraint(formConstraint);

		LyArea area2 = new LyArea();
	    // The two tools are disabled and show the empty-node image; the toolbar serves only as a
	    // swatch painted through setColor.
	    LyTool tool1 = new LyTool("tool1", null);
	    LyTool tool2 = new LyTool(
				"tool2",
				null);

		formConstraint.setColSpan(1);
		formConstraint.setRemainder(false);
		formConstraint.setHAlign(LyConstraintBase.HAlign.CENTER);
		tool1.setImage("LY_EMPTY_NODE");
		tool1.setEnabled(false);
		tool2.setImage("LY_EMPTY_NODE");
		tool2.setEnabled(false);
		_toolbar = new LyToolBar();
		_toolbar.addTool(tool1);
		_toolbar.addTool(tool2);

		_toolbar.setColor(_text.getLabel());

		area2.addToolBar(_toolbar);
		area2.setBorder(LyAreaBase.Border.IN);
		// A new environment is derived from the item's, with LY_GRAY_PROP_TOOL set to "0"; both
		// the demand listener and the area are bound to it.
		LyEnvironment environment = new LyEnvironment(_text.getEnvironment());
		environment.putResource(
				LyEnvironment.ResourceType.RESOURCE,
				"LY_GRAY_PROP_TOOL",
				"0");

		_area.setBorder(LyAreaBase.Border.OUT);
		_area.setLabel("LABEL_COLOR_CHOOSER");
		_area.addPanel(area1);
		_area.addPanel(area2);

		LyViewManager vm = (LyViewManager) environment.getViewManager();
		// Registering here routes field changes to demandPerformed; the area's controller id ties
		// its demands to this bean.
		vm.addDemandListener(this);

		_area.setController(getId());
		_area.setEnvironment(environment);

	}

	/**
	 * If the value is a known color name, the link with that id is selected; otherwise link 0, the
	 * placeholder from setExistingColors, is selected. The RGB fields are then filled from the
	 * name or from the value itself.
	 */
	public void setLabel(String label)
	{
		if (_relation != null)
		{
  		    if (_colors != null && label != null && _colors.containsKey(label))
  	    	{
  		    	int n = _relation.getLinkCount();
  		    	for (int i=0; i < n; i++)
  		    	{
  		    		LyLink link = _relation.getLink(i);
  		    		if (link.getId().equals(label))
				    {
  		    			_relation.selectLink(i, true);
				    }

  		    	}
  	    	}
  		    else
  		    {
  		    	_relation.selectLink(0, true);
  		    }
		}


		if (_colorR != null)
		{
			selectColorCode(label);
		    
		}




	}

	/**
	 * The selected name is preferred. With no name, the RGB string is rebuilt with each component
	 * followed by a space and a null component written as 0, so "12", null, "7" gives "12 0 7 ".
	 */
	public String getLabel()
	{

		if (_relation != null)
		{
			String label = _relation.getValue();
			if (label != null && label.trim().length() != 0)
				return label;
		}



		if (_colorR != null)
		{
			StringBuffer rgb = new StringBuffer();
			String s;
			s = _colorR.getLabel();
			if (s == null)
				rgb.append("0 ");
			else
				rgb.append(s).append(" ");
			s = _colorG.getLabel();
			if (s == null)
				rgb.append("0 ");
			else
				rgb.append(s).append(" ");
			s = _colorB.getLabel();
			if (s == null)
				rgb.append("0 ");
			else
				rgb.append(s).append(" ");
			return rgb.toString();
		}

						
		return null;
	}

	/**
	 * The source of each demand is the name of the form field that changed.
	 */
	public void demandPerformed(LyDemand demand)
	{
		String colorCode = null;
		if (FORM_FIELD_COLOR_CODE.equals(demand.getSource()))
		{
  			// Picking a name copies its RGB values into the three number fields; the placeholder's
  			// null label clears them.
  			int n = _relation.getLinkCount();
  			for (int i=0; i < n; i++)
  			{
  				LyLink link = _relation.getLink(i);
  				if (link.isSelected())
				{
  		  			colorCode = link.getLabel();
  		  			selectColorCode(colorCode);
  		  			break;
				}
  			}
		}
		else if (FORM_FIELD_COLOR_R.equals(demand.getSource()) || FORM_FIELD_COLOR_G.equals(demand.getSource()) || FORM_FIELD_COLOR_B.equals(demand.getSource()))
		{

			// While any component is blank there is no full color, so the swatch falls back to the
			// form background.
			if (_colorR.getLabel() == null || _colorR.getLabel().equals("") || _colorG.getLabel() == null || _colorG.getLabel().equals("") || _colorB.getLabel() == null || _colorB.getLabel().equals(""))
			{
				_toolbar.setColor("LY_FORM_BACKGROUND");
			}

			// A non-blank value in the changed field fills the other blank fields with 0; for
			// example, entering 255 in R with G and B empty gives "255 0 0".
			boolean fill = false;
			if (FORM_FIELD_COLOR_R.equals(demand.getSource()) && _colorR.getLabel() != null && !_colorR.getLabel().equals(""))
				fill = true;
			else if (FORM_FIELD_COLOR_G.equals(demand.getSource()) && _colorG.getLabel() != null && !_colorG.getLabel().equals(""))
				fill = true;
			else if (FORM_FIELD_COLOR_B.equals(demand.getSource()) && _colorB.getLabel() != null && !_colorB.getLabel().equals(""))
				fill = true;

			if (fill && (_colorR.getLabel() == null || _colorR.getLabel().equals("")))
			{
				_colorR.setLabel("0");
			}
			if (fill && (_colorG.getLabel() == null || _colorG.getLabel().equals("")))
			{
				_colorG.setLabel("0");
			}
			if (fill && (_colorB.getLabel() == null || _colorB.getLabel().equals("")))
			{
				_colorB.setLabel("0");
			}

			String rgbCode = _colorR.getLabel() + " " + _colorG.getLabel() + " " + _colorB.getLabel(); 

			// The reverse map turns a typed RGB triple back into its name, so typing a known
			// color's values selects that name; otherwise the placeholder is selected.
			colorCode =  _rgbCodes != null ? _rgbCodes.get(rgbCode)  : null;

			if (colorCode != null)
			{
  			    int n = _relation.getLinkCount();
  			    for (int i=0; i < n; i++)
  			    {
  				    LyLink link = _relation.getLink(i);
  				    if (colorCode.equals(link.getLabel()))
				    {
  					    link.setSelected(true);
  					    break;
				    }
  			    }

			}
			else
			{
				_relation.selectLink(0, true);
			}

			if (_colorR.getLabel() != null && !_colorR.getLabel().equals("") && _colorG.getLabel() != null && !_colorG.getLabel().equals("") && _colorB.getLabel() != null && !_colorB.getLabel().equals(""))
			{
				_toolbar.setColor(rgbCode);
			}
		}

		// The result is the selected name when a real color (not link 0) is selected. Otherwise it
		// is the RGB string with blanks as 0 and no trailing space, e.g. "255 0 0".
		int n = _relation.getLinkCount();
		for (int i=0; i < n; i++)
		{
			LyLink link = _relation.getLink(i);
			if (link.isSelected() && i != 0)
			{
				_text.setLabel(link.getLabel());
				valueChanged(link.getLabel());
				return;
			}
		}
		
		String rgbCode;
		if (_colorR.getLabel() == null || _colorR.getLabel().length() == 0)
		{
			rgbCode = "0 ";
		}
		else
		{
			rgbCode = _colorR.getLabel() + " ";
		}
		if (_colorG.getLabel() == null || _colorG.getLabel().length() == 0)
		{
			rgbCode += "0 ";
		}
		else
		{
			rgbCode += _colorG.getLabel() + " ";
		}
		if (_colorB.getLabel() == null || _colorB.getLabel().length() == 0)
		{
			rgbCode += "0";
		}
		else
		{
			rgbCode += _colorB.getLabel();
		}
		_text.setLabel(rgbCode);
		valueChanged(rgbCode);


	}

	/**
	 * An empty code clears all three fields. A name is resolved through _colors; anything else is
	 * tokenized as an RGB string itself, so "10 20 30" gives R=10, G=20, B=30. With fewer than
	 * three tokens the fields keep their values, but the swatch is still set to the given code.
	 */
	protected void selectColorCode(String colorCode)
	{
		if (colorCode == null || colorCode.length() == 0)
		{
			_colorR.setLabel("");
			_colorG.setLabel("");
			_colorB.setLabel("");
			_toolbar.setColor("LY_FORM_BACKGROUND");
			return;
		}
		String rgb = _colors != null ? _colors.get(colorCode) : null;
	    if (rgb == null)
          rgb = colorCode;    

	    StringTokenizer st = new StringTokenizer(rgb);
		if (st.countTokens() >= 3)
		{
			_colorR.setLabel(st.nextToken());
			_colorG.setLabel(st.nextToken());
			_colorB.setLabel(st.nextToken());
		}
		_toolbar.setColor(colorCode);
	}

	/**
	 * This must run after setViewComponent, which creates _relation; a null map is ignored. Link 0
	 * gets id NO_COLOR_CODE and no label. The names follow in sorted order, each used as both id
	 * and label, and the link matching the initial value starts selected.
	 */
	public void setExistingColors(Hashtable<String, String> colors)
	{
		if (colors == null)
			return;

		_colors = colors;
		_rgbCodes = new Hashtable<String, String>();

		Enumeration<String> keys = colors.keys();
		Vector<String> values = new Vector<String>();
		LyLink link = new LyLink(
				"NO_COLOR_CODE",
				null);
		_relation.addLink(link);

		while (keys.hasMoreElements())
		{
			String value = keys.nextElement();
			values.addElement(value);
		}

		Collections.sort(values);
		int n = values.size();
		for (int i = 0; i < n; i++)
		{
			String value = values.elementAt(i);
			link = new LyLink(
					value.toString(),
					value.toString());
			if (value.equals(_initialValue))
			{
				link.setSelected(true);
			}
			_relation.addLink(link);
            _rgbCodes.put(colors.get(value), value);
		}

		if (_initialValue != null && _initialValue.length() > 0)
		{
			selectColorCode(_initialValue);
		}
	}

}
