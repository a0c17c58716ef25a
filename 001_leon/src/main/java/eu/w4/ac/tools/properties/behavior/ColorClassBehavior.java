/*
 * Gives a color-selector form field the list of colors already defined before normal propagation
 * runs. The lookup happens only when the changed field's create-action bean is ColorSelectorBean
 * and the set is not yet initialized. It reads every color_codes_cls object and keeps each
 * property_id with its non-blank property_svalue. It passes these to the bean and then defers to
 * the superclass.
 */
package eu.w4.ac.tools.properties.behavior;

import eu.w4.ac.tools.properties.bean.ColorSelectorBean;

import java.util.Hashtable;

import leon.control.LySetController;
import leon.data.LyClassWorkSpace;
import leon.data.LyFieldInfoValue;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.misc.LyFieldBean;
import leon.view.LyFieldItem;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.LyView;

public class ColorClassBehavior extends PropertiesClassBehavior {

	public void propagate(LySetController set, LyFieldInfoValue newValue) {
		if (newValue == null)
			return;

		LyFieldInfo field = newValue.getFieldInfo();
		LyFieldBean bean = field.getFieldBean(LyAction.ID_CREATE);
		// Once the set is initialized this block is skipped, so later changes do not query
		// color_codes_cls again.
		if (bean != null && bean.getJavaName().equals("eu.w4.ac.tools.properties.bean.ColorSelectorBean") && !set.isInitialized()) {
			LyFormField formField = set.getFormField(field);
			if (formField == null)
				return;
			LyFieldItem fieldItem = formField.getFieldItem();
			// Non-text items get the plain propagation and return here, so super.propagate is not
			// reached a second time below.
			if (!(fieldItem instanceof LyText)) {
				super.propagate(set, newValue);
				return;
			}
			LyView view = set.getView();
			view.getInternalView();
			Object beanComponent = fieldItem.getBeanComponent();
			if (beanComponent instanceof ColorSelectorBean) {
				LyClassInfo classInfo = set.getClassInfo("color_codes_cls");
				LyClassWorkSpace ws = new LyClassWorkSpace(set.getSession(), classInfo, false);
				Hashtable<String, String> colors = new Hashtable<String, String>();
				for (int i = 0, n = ws.getSize(); i < n; i++) {
					String name = (String) ws.getObject(i).getValue("property_id");
					String value = (String) ws.getObject(i).getValue("property_svalue");
					// Null or all-blank values are dropped, and a repeated property_id keeps the
					// last value read.
					if (value != null && value.trim().length() > 0)
						colors.put(name, value);
				}
				((ColorSelectorBean) beanComponent).setExistingColors(colors);
			}
		}
		super.propagate(set, newValue);
	}

}
