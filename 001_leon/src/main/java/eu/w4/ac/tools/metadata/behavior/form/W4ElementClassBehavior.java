/*
 * Chooses image keys for W4 procedures, nodes and variables, and removes an element's W4
 * sub-elements before the element itself is deleted. The static getImage(LyObject) maps an object
 * to a key from its type and state. The form overload uses that key and falls back to the
 * superclass when it is null. The action overload only delegates to the superclass.
 */
package eu.w4.ac.tools.metadata.behavior.form;

import eu.w4.ac.tools.metadata.discover.w4.W4ModelDiscoverer;
import eu.w4.ac.tools.metadata.src.W4element_cls;
import eu.w4.ac.tools.metadata.src.W4node_cls;
import eu.w4.ac.tools.metadata.src.W4procedure_cls;
import eu.w4.ac.tools.metadata.src.W4variable_cls;

import leon.app.behavior.LyClassBehavior;
import leon.control.LyAreaController;
import leon.control.LyDeleteController;
import leon.control.LyFormController;
import leon.data.LyObject;
import leon.info.LyAction;

public class W4ElementClassBehavior extends LyClassBehavior {
	
	@Override
	public String getImage(LyAreaController areaController, LyAction action) {
		
		String image = super.getImage(areaController, action);
		
		return image;
		
	}

	@Override
	public String getImage(LyFormController formController, LyObject object) {
	
		String image = getImage(object);
		
		if (image != null) {
		
			return image;
			
		}
	
		return super.getImage(formController, object);
	}
	
	public static String getImage(LyObject object) {
		if (object == null) {
			return null;
		}
		
		if (object instanceof W4procedure_cls) {
			W4procedure_cls proc = (W4procedure_cls) object;
			
			// A null active flag counts as inactive, so the key is W4_PROCEDURE_INACTIVE.
			if ((proc.getW4procedure_active() != null)
				&& (proc.getW4procedure_active().booleanValue())
			)
			{
				return "W4_PROCEDURE";
			} else {
				return "W4_PROCEDURE_INACTIVE";
			}
		}
		
		if (object instanceof W4node_cls) {
			W4node_cls node = (W4node_cls) object;
			
			W4node_cls.W4node_type typeEnum
				= node.getW4node_typeEnum();
			
			// Any type except the default gives NODE_ followed by the enum constant's toString,
			// for example NODE_X for a constant X; the default type gives DISCOVER_MODEL.
			if (typeEnum != W4node_cls.W4node_type.DEFAULT_NODE_TYPE) {
				String type = typeEnum.toString();
				
				String image = "NODE_" + type;
				
				return image;
			} else {
				return "DISCOVER_MODEL";
			}
		}
		
		if (object instanceof W4variable_cls) {
			W4variable_cls var = (W4variable_cls) object;
			
			W4variable_cls.W4variable_type typeEnum
				= var.getW4variable_typeEnum();
			
			// Every variable gives VARIABLE_ followed by its type enum's toString.
			String type = typeEnum.toString();
			
			String image = "VARIABLE_" + type;
			return image;
		}		
		
		// Objects of any other class get null, which makes the form overload use the superclass
		// image.
		return null;
		
	}	
	
	@Override
	public boolean endDeletion(LyDeleteController delete) {
		
		// The deleted object is cast to W4element_cls, and its sub-elements are removed before the
		// superclass deletes the element itself.
		W4element_cls element = (W4element_cls) delete.getObject();
		
		W4ModelDiscoverer.deleteSubW4Element(element);
		
		return super.endDeletion(delete);
	}
}
