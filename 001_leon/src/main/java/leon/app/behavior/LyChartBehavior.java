/*
 * Provides the default chart behavior. It chooses which fields may serve as axes or grouping,
 * builds the object list a chart draws from, and turns field values into labels or lists of names
 * for plotting. Axis fields are any non-text field, and group fields are single-valued choices or
 * relations. The legend, label and completion hooks are defaults meant to be overridden.
 */
package leon.app.behavior;

import java.util.BitSet;
import java.util.Date;
import java.util.Vector;

import leon.app.LySession;
import leon.app.behaviorinterface.LyChartBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyChartController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyGraphicalChartController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyChartInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.misc.LyDateFormatter;
import leon.misc.LyEnvironment;
import leon.view.LyChart;

/**
 * This is the chart behavior.
 */
public class LyChartBehavior extends LyActionBehavior implements
		LyChartBehaviorInterface {
	/** The version id. */
	public static final String __VERSION =
			"$Id: LyChartBehavior.java 40675 2012-09-05 16:26:11Z asmith $";

	/**
	 * This is the default constructor.
	 */
	public LyChartBehavior() {
		super();
	}

	/**
	 * Chart controllers get a fixed-size view, and every other controller is resizable.
	 */
	public boolean isViewResizable(final LyController controller) {
		if(controller instanceof LyChartController){
		return false;
		}else{
			return true;
		}
	}

	public LyInfoList<LyFieldInfo> getXFields(final LyChartController controller) {
		return getFields(controller);
	}

	public LyInfoList<LyFieldInfo> getYFields(final LyChartController controller) {
		return getFields(controller);
	}

    /**
     * Keeps only single-valued choice or relation fields, so each object has one value to group
     * by, and skips multi-valued ones.
     */
    public LyInfoList<LyFieldInfo> getGroupFields(final LyChartController controller) {
    	final LyInfoList<LyFieldInfo> list = controller.getFields();
    	final LyInfoList<LyFieldInfo> result = new LyInfoList<LyFieldInfo>();
    	final int n = list.getSize();
    	for (int i = 0; i < n; i++) {
    		final LyFieldInfo fieldInfo = list.getInfo(i);
    		if ((fieldInfo instanceof LyChoiceFieldInfo &&
    		       !((LyChoiceFieldInfo) fieldInfo).isMultiple())
    		    ||
    		    (fieldInfo instanceof LyRelationFieldInfo &&
    		       !((LyRelationFieldInfo) fieldInfo).isMultiple()))
    			 {    		    
        		result.addInfo(fieldInfo);
    		}
    	}
    	return result;
    }
	/**
	 * Gets the fields for the X and/or Y axis.
	 * 
	 * @param controller
	 *            the LyChartController.
	 * @return the LyInfoList<LyFieldInfo>.
	 */
	protected LyInfoList<LyFieldInfo> getFields(final LyChartController controller) {
		// X and Y candidates are the same set: every controller field except text fields, kept in
		// controller order.
		final LyInfoList<LyFieldInfo> list = controller.getFields();
		final LyInfoList<LyFieldInfo> result = new LyInfoList<LyFieldInfo>();
		final int n = list.getSize();
		for (int i = 0; i < n; i++) {
			final LyFieldInfo fieldInfo = list.getInfo(i);
			if (!(fieldInfo instanceof LyTextFieldInfo)) {
				result.addInfo(fieldInfo);
			}
		}
		return result;
	}

	public String getImage(final LyFormController formController, final LyObject object) {
		return null;
	}

	public Object getValue(final LyFormController form, final LyFieldInfo fieldInfo) {
		return null;
	}

	public LyObjectList getChartContext(final LyController controller, final LySession session,
			final LyClassInfo classInfo, final LyObjectList objects,
			final LyWorkSpace parentContext) {
		
		// The cast assumes an area controller. An action marked no-context yields a null list
		// before any lookup.
		final LyAction action = ((LyAreaController)controller).getAction();
		if (action.hasMark(LyAction.MARK_NO_CONTEXT)) {
			return null;
		}
		LyObjectList result = null;

		// Sources are tried in this order: explicit objects, then the parent context, then a new
		// workspace over the whole class. With no objects, no parent and no class, an error is
		// logged and null is returned.
		if (objects != null) {
			result = objects.getList(session, classInfo, false);
		} else {
			if (parentContext == null) {
				if (classInfo == null) {
					controller.getEnvironment().logError(
							"BF AppEngine : chart defined on action \"" + controller.getId()
									+ "\" has no classInfo");
				} else {
					result = new LyClassWorkSpace(session, classInfo, false);
				}
			} else {
				result = parentContext.getList(session, classInfo, false);
			}
		}

		return result;
	}

	public boolean isDisplayed(final LyFormController form, final LyFieldInfo fieldInfo) {
		return true;
	}

	public Object getStringChartValue(final LyGraphicalChartController controller,
			final LyFieldInfo fieldInfo, final LyObject logicalObject, final Object value,
			final LyChartInfo.Type typeVar, final boolean yAxis) {
		
		// A null value returns null for every type, so no label or name list is built.
		if (value == null) {
			return null;
		}

		final LyEnvironment environment = controller.getEnvironment();
		String stringValue = null;

		// Text and number types use toString, and dates use date format 0 from the environment.
		// The field checks below then override this for single choices and relations, so a
		// choice's translated name wins over the raw value.
		if ((typeVar == LyChartInfo.Type.TEXT) || (typeVar == LyChartInfo.Type.NUMBER)) {
			stringValue = value.toString();
		} else if ((typeVar == LyChartInfo.Type.DATE) && (value instanceof Date)) {

			stringValue = LyDateFormatter.format((Date) value,
					environment.getStringDateFormat(0));
		}

		if ((fieldInfo instanceof LyChoiceFieldInfo) && !fieldInfo.isMultiple()) {
			stringValue = environment.translate(fieldInfo.toName(value));

		} else if ((fieldInfo instanceof LyRelationFieldInfo) && !fieldInfo.isMultiple()) {
			stringValue = fieldInfo.toName(value);
		}
		// multiple relations and choices are returned as a vector of names
		else if ((fieldInfo instanceof LyRelationFieldInfo) && fieldInfo.isMultiple()) {
			// Multi-valued relations return a Vector of names instead of a String, one name per id
			// in array order. Ids without a loaded object fall back to the id's own name.
			final Vector<String> vect = new Vector<String>();
			final LyObjectId[] objectIds = (LyObjectId[]) value;
			final int nObjectIds = objectIds.length;
			for (int i = 0; i < nObjectIds; i++) {
				final LyObject relatedObject = objectIds[i].getLogicalObject();
				final String objectName = relatedObject != null ? controller.getName(relatedObject) :
					objectIds[i].toName();
				vect.addElement(objectName);
			}
			return vect;
		}else if ((fieldInfo instanceof LyChoiceFieldInfo) && fieldInfo.isMultiple()) {
			final Vector<String> vect = new Vector<String>();
			if (value instanceof BitSet) {
				final BitSet objectIds = (BitSet) value;
				// BitSet.size counts bits of space in use, not set bits, so every index up to it
				// is tested and only set bits add entries. For example, set bit 3 with no matching
				// option adds "3".
				final int nObjectIds = objectIds.size();
				for (short i = 0; i < nObjectIds; i++) {
					if (objectIds.get(i)) {
						final LyChoiceOption option = ((LyChoiceFieldInfo) fieldInfo).getChoiceOption(i);
						final String optionName = option != null ? option.getName() : new Short(i).toString();
						vect.addElement(optionName);
					}
				}
				return vect;
			} else	vect.addElement(value.toString());
				return vect;
			} 
		return stringValue;
	}

	public String getBarLegendLabel(final LyGraphicalChartController controller, final LyFieldInfo fieldInfo,
			final LyObject logicalObject, final Object value) {
		return null;
	}

	public String getScatterPlotLabel(final LyGraphicalChartController controller,
			final LyObject logicalObject) {

		// The scatter label is the controller's name for the object, passed through translation.
		final String result = controller.getName(logicalObject);

		final LyEnvironment environment = controller.getEnvironment();
		return environment.translate(result);
	}

	public String getScatterPlotLegendLabel(final LyGraphicalChartController controller,
			final LyObject object) {
		return null;
	}

	/**
	 * The defaults are: legend not on the right, empty values shown in the legend, and no
	 * sensitive areas generated. Override these methods to change them.
	 */
	public boolean isLegendRightPositionned(final LyGraphicalChartController controller) {
		return false;
	}

	public boolean displayLegendEmptyValues(final LyGraphicalChartController controller) {
		return true;
	}

	public boolean generateSensitiveAreas(final LyGraphicalChartController controller) {
		return false;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see leon.app.behaviorinterface.LyChartBehaviorInterface#completeChart(leon.control.LyGraphicalChartController,
	 *      leon.view.LyChart)
	 */
	public void completeChart(final LyGraphicalChartController chartController, final LyChart chart) {
		// nothing to do by default
		
	}

}
