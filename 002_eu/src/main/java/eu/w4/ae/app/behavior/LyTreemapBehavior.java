/*
 * Supplies the treemap controller with the choices it asks of its behavior: which fields group,
 * size and color the regions, how a group's color value is aggregated, which colors bound the
 * scale, the region labels and tooltips, and the map's layout. Each choice first reads a
 * controller parameter through getParameter(name, true) and falls back to a value derived from the
 * class's fields when the parameter is absent or empty. The size, color and aggregation candidate
 * lists all come from getNumberFields, and getField picks the parameter's field or else the list's
 * last entry. Color values flow from computeColorValue into computeAggregationValue, and
 * computeColor turns a value into an RGB string.
 */
package eu.w4.ae.app.behavior;

import eu.w4.ae.app.behaviorinterface.LyTreemapBehaviorInterface;
import eu.w4.ae.control.LyTreemapController;

import java.util.BitSet;

import leon.app.behavior.LyPanelBehavior;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyBitSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.misc.LyColor;
import leon.view.LyLayout;
import leon.view.LyMap;

/**
* Default behavior of the treemap controller: its choices are read from the action's optional
* parameters (_hierarchyFieldMarks, _hierarchyLevels, _sizeField, _colorField, _aggregationType,
* _aggregationField, _minColor, _maxColor, _saveUserConfiguration, _monoSelection,
* _refreshViewOnSelection), else its colors are the environment's LY_TREEMAP_MIN_COLOR and
* LY_TREEMAP_MAX_COLOR keys and its fields those of the class.
*/
public class LyTreemapBehavior extends LyPanelBehavior implements LyTreemapBehaviorInterface {

	public final static String __VERSION = "$Id: LyTreemapBehavior.java $";

	public LyInfoList<LyFieldInfo> getHierarchyFieldList(LyTreemapController controller) {
		LyInfoList<LyFieldInfo> fields;
		LyInfoList<LyFieldInfo> result;
		LyFieldInfo fieldInfo;

		// every field which is not a number may group the objects
		fields = controller.getClassInfo().getFieldInfos();
		result = new LyInfoList<LyFieldInfo>();
		// A class with no field infos gives an empty list rather than a failure, because n is 0
		// when fields is null.
		for(int i = 0, n = fields == null ? 0 : fields.getSize(); i < n; i++) {
			fieldInfo = fields.getInfo(i);
			if(!(fieldInfo instanceof LyNumberFieldInfo))
				result.addInfo(fieldInfo);
		}
		return result;
	}

	public LyInfoList<LyFieldInfo> getHierarchyFields(LyTreemapController controller) {
		BitSet marks;

		// by default the objects are shown without grouping
		marks = controller.getParameter("_hierarchyFieldMarks", true) == null ? null
			: controller.getParameterMarks("_hierarchyFieldMarks", LyBitSet.Type.F_MARKS);
		// marks stays null when the parameter is absent, so getParameterMarks only parses a
		// parameter that exists; no marks means no grouping level.
		if(marks == null)
			return new LyInfoList<LyFieldInfo>();
		// The set bits pick which of the class's fields group the objects, in the F_MARKS meaning
		// of the bits.
		return controller.getClassInfo().getFieldInfos(marks);
	}

	public int getHierarchyLevels(LyTreemapController controller) {
		String levels;

		levels = (String)controller.getParameter("_hierarchyLevels", true);
		// An empty string falls through like an absent one, and a non-numeric value makes
		// Integer.parseInt throw NumberFormatException; without the parameter, two hierarchy
		// fields give 3 levels.
		if(levels != null && levels.length() != 0)
			return Integer.parseInt(levels);
		// every hierarchy field, then the objects
		return controller.getHierarchyFields().getSize() + 1;
	}

	public LyInfoList<LyFieldInfo> getSizeFieldList(LyTreemapController controller) {
		return getNumberFields(controller);
	}

	public LyFieldInfo getSizeField(LyTreemapController controller) {
		// The parameter's field is used when set, else the last number field of the class, or null
		// when the class has none.
		return getField(controller, "_sizeField", getSizeFieldList(controller));
	}

	public LyInfoList<LyFieldInfo> getColorFieldList(LyTreemapController controller) {
		return getNumberFields(controller);
	}

	public LyFieldInfo getColorField(LyTreemapController controller) {
		// The same rule and the same number-field list as the size field, so without parameters
		// the size and color fields are the same field.
		return getField(controller, "_colorField", getColorFieldList(controller));
	}

	public String getMinColor(LyTreemapController controller) {
		String color;

		color = (String)controller.getParameter("_minColor", true);
		// An absent or empty parameter returns the key name LY_TREEMAP_MIN_COLOR itself, not a
		// color value.
		return color == null || color.length() == 0 ? "LY_TREEMAP_MIN_COLOR" : color;
	}

	public String getMaxColor(LyTreemapController controller) {
		String color;

		color = (String)controller.getParameter("_maxColor", true);
		// Same fallback as getMinColor, with the max key.
		return color == null || color.length() == 0 ? "LY_TREEMAP_MAX_COLOR" : color;
	}

	public String[][] getAggregationTypes(LyTreemapController controller) {
		// Each row holds the controller's type constant, then a label key and a tooltip key;
		// getAggregationType matches a parameter against column 0 only.
		return new String[][] {
			{LyTreemapController.MINIMUM_AGGREGATION, "LY_TREEMAP_MINIMUM_AGGREGATION", "LY_TREEMAP_MINIMUM_AGGREGATION_TOOLTIP"},
			{LyTreemapController.MAXIMUM_AGGREGATION, "LY_TREEMAP_MAXIMUM_AGGREGATION", "LY_TREEMAP_MAXIMUM_AGGREGATION_TOOLTIP"},
			{LyTreemapController.AVERAGE_AGGREGATION, "LY_TREEMAP_AVERAGE_AGGREGATION", "LY_TREEMAP_AVERAGE_AGGREGATION_TOOLTIP"},
			{LyTreemapController.BALANCED_AGGREGATION, "LY_TREEMAP_BALANCED_AGGREGATION", "LY_TREEMAP_BALANCED_AGGREGATION_TOOLTIP"}};
	}

	public String getAggregationType(LyTreemapController controller) {
		String type;
		String[][] types;

		// the controller compares the types by reference: the interned constant is returned
		type = (String)controller.getParameter("_aggregationType", true);
		types = getAggregationTypes(controller);
		// A null parameter skips the loop; an unknown type, compared case-sensitively, also falls
		// through to the balanced default.
		for(int i = 0; type != null && i < types.length; i++) {
			if(types[i][0].equals(type))
				return types[i][0];
		}
		return LyTreemapController.BALANCED_AGGREGATION;
	}

	public LyInfoList<LyFieldInfo> getAggregationFieldList(LyTreemapController controller) {
		return getNumberFields(controller);
	}

	public LyFieldInfo getAggregationField(LyTreemapController controller) {
		LyFieldInfo fieldInfo;

		// A null list means no last-field fallback, so with no parameter the aggregation follows
		// the controller's size field.
		fieldInfo = getField(controller, "_aggregationField", null);
		return fieldInfo == null ? controller.getSizeField() : fieldInfo;
	}

	public String getMapRegionLabel(LyTreemapController controller, LyFieldInfo fieldInfo, LyObject object) {
		Object value;

		// With no object the label names the field, and is null when there is no field either.
		if(object == null)
			return fieldInfo == null ? null : fieldInfo.getName();
		// No field means the region is the object itself, labeled by its name.
		if(fieldInfo == null)
			return object.getName();
		value = object.getValue(fieldInfo);
		// A reference value shows the referenced object's name, any other value its toString, and
		// a null value gives a null label.
		if(value instanceof LyObject)
			return ((LyObject)value).getName();
		return value == null ? null : value.toString();
	}

	public String getMapRegionTooltip(LyTreemapController controller, LyFieldInfo fieldInfo, LyObject object, float reelSize, float reelValue) {
		LyInfoList<LyFieldInfo> fields;
		LyFieldInfo field;
		StringBuilder tooltip;
		Object value;

		tooltip = new StringBuilder();
		// A null label is appended as the text "null" by StringBuilder.
		tooltip.append(getMapRegionLabel(controller, fieldInfo, object));
		fields = controller.getTooltipFields();
		// Field lines are added only when the region stands for one object (no field given), not
		// for a group.
		if(fieldInfo == null && object != null) {
			for(int i = 0, n = fields == null ? 0 : fields.getSize(); i < n; i++) {
				field = fields.getInfo(i);
				value = object.getValue(field);
				// Referenced objects show by name, other values through the field's own toName
				// formatting.
				tooltip.append('\n').append(field.getName()).append(" : ").append(value instanceof LyObject ? ((LyObject)value).getName() : field.toName(value));
			}
		}
		return tooltip.toString();
	}

	public String getMapRegionSmallImage(LyTreemapController controller, LyFieldInfo fieldInfo, LyObject object) {
		// No region gets a small image from this behavior.
		return null;
	}

	public String getMapRegionSmallImageTooltip(LyTreemapController controller, LyFieldInfo fieldInfo, LyObject object) {
		return null;
	}

	public Number computeSizeValue(LyTreemapController controller, LyFieldInfo fieldInfo, LyObject object) {
		// The size is the field's raw Number; a missing or non-number value gives null.
		return getNumber(fieldInfo, object);
	}

	public Number computeColorValue(LyTreemapController controller, LyFieldInfo fieldInfo, LyObjectList objects, boolean isTotalField) {
		int n;
		float[] values;
		float[] reels;
		Number value;
		Number reel;
		LyFieldInfo sizeField;
		String type;

		n = objects.getSize();
		// When isTotalField is false, objects must hold at least one object, since only the first
		// is read.
		if(!isTotalField)
			return getNumber(fieldInfo, objects.getObject(0));

		// a group takes the aggregation of its objects' values, weighted by their sizes
		values = new float[n];
		reels = new float[n];
		sizeField = controller.getSizeField();
		for(int i = 0; i < n; i++) {
			value = getNumber(fieldInfo, objects.getObject(i));
			reel = getNumber(sizeField, objects.getObject(i));
			// A missing value counts as 0 and a missing size as weight 1, so an object without a
			// size still counts in the balanced average.
			values[i] = value == null ? 0f : value.floatValue();
			reels[i] = reel == null ? 1f : reel.floatValue();
		}
		type = controller.getAggregationType(true);
		// Example: values 10 and 20 with sizes 1 and 3 give (10*1+20*3)/4 = 17.5 under balanced,
		// 15 under average, 10 under minimum.
		return new Float(computeAggregationValue(controller, type == null ? LyTreemapController.BALANCED_AGGREGATION : type, values, reels, 0));
	}

	public float computeAggregationValue(LyTreemapController controller, String type, float[] values, float[] reels, int aggregationType) {
		float result;
		float total;

		// An empty array aggregates to 0 for every type.
		if(values.length == 0)
			return 0f;
		// Minimum and maximum ignore the sizes.
		if(LyTreemapController.MINIMUM_AGGREGATION.equals(type)) {
			result = values[0];
			for(int i = 1; i < values.length; i++)
				result = Math.min(result, values[i]);
			return result;
		}
		if(LyTreemapController.MAXIMUM_AGGREGATION.equals(type)) {
			result = values[0];
			for(int i = 1; i < values.length; i++)
				result = Math.max(result, values[i]);
			return result;
		}
		// Any type other than average, including an unknown one, is weighted by size like
		// balanced.
		result = 0f;
		total = 0f;
		for(int i = 0; i < values.length; i++) {
			if(LyTreemapController.AVERAGE_AGGREGATION.equals(type)) {
				result += values[i];
				total++;
			}
			else {
				result += values[i] * reels[i];
				total += reels[i];
			}
		}
		// A zero total, such as all sizes 0, returns 0 instead of the NaN of 0/0.
		return total == 0f ? 0f : result / total;
	}

	public String computeColor(LyTreemapController controller, float value, float min, float max, LyColor minColor, LyColor maxColor) {
		float ratio;

		// Without both bound colors no color is computed.
		if(minColor == null || maxColor == null)
			return null;
		// ratio is 0 at min and 1 at max; it is not clamped, so a value outside min..max gives a
		// ratio outside 0..1, and equal bounds give 0, the min color.
		ratio = max > min ? (value - min) / (max - min) : 0f;
		// Each channel is interpolated and rounded, joined as "R G B"; min red 0, max red 200 and
		// ratio 0.25 give red 50.
		return Math.round(minColor.getRed() + ratio * (maxColor.getRed() - minColor.getRed())) + " "
			+ Math.round(minColor.getGreen() + ratio * (maxColor.getGreen() - minColor.getGreen())) + " "
			+ Math.round(minColor.getBlue() + ratio * (maxColor.getBlue() - minColor.getBlue()));
	}

	public String getTreemapTitle(LyTreemapController controller, String[][] summaryTitleDatas) {
		StringBuilder title;

		// The title starts with the class name and appends column 1 of each summary row after " >
		// ", e.g. rows {x,"A"},{y,"B"} on class Order give "Order > A > B".
		title = new StringBuilder(controller.getClassInfo().getName());
		for(int i = 0; i < summaryTitleDatas.length; i++)
			title.append(" > ").append(summaryTitleDatas[i][1]);
		return title.toString();
	}

	public void completeTreemap(LyTreemapController controller) {
		LyMap map;
		LyLayout layout;

		// a layout already set is kept, else the map regions are laid out as a treemap
		map = controller.getMapComponent();
		// No map component means nothing to lay out.
		if(map == null || map.getLayout() != null)
			return;

		layout = new LyLayout();
		layout.setStyle(LyLayout.Style.TREEMAP);
		map.setLayout(layout);
	}

	public boolean saveUserConfiguration(LyTreemapController controller) {
		// Only the text "true", in any case, enables it; an absent parameter gives false, since
		// equalsIgnoreCase(null) returns false.
		return "true".equalsIgnoreCase((String)controller.getParameter("_saveUserConfiguration", true));
	}

	public boolean useMonoSelection(LyTreemapController controller) {
		// Same "true" test as saveUserConfiguration.
		return "true".equalsIgnoreCase((String)controller.getParameter("_monoSelection", true));
	}

	public boolean refreshViewOnSelection(LyTreemapController controller) {
		// Same "true" test as saveUserConfiguration.
		return "true".equalsIgnoreCase((String)controller.getParameter("_refreshViewOnSelection", true));
	}

	/**
	 * The behavior keeps no per-controller state, so there is nothing to release.
	 */
	public void free(LyTreemapController controller) {
	}

	/**
	* Returns the number fields of the treemap's class.
	*/
	protected LyInfoList<LyFieldInfo> getNumberFields(LyTreemapController controller) {
		LyInfoList<LyFieldInfo> fields;
		LyInfoList<LyFieldInfo> result;

		fields = controller.getClassInfo().getFieldInfos();
		result = new LyInfoList<LyFieldInfo>();
		// Keeps the class's field order, which getField relies on when it falls back to the last
		// entry.
		for(int i = 0, n = fields == null ? 0 : fields.getSize(); i < n; i++) {
			if(fields.getInfo(i) instanceof LyNumberFieldInfo)
				result.addInfo(fields.getInfo(i));
		}
		return result;
	}

	/**
	* Returns the field named by a parameter, else the last field of the list (the first number
	* field is mostly the identifier).
	*/
	protected LyFieldInfo getField(LyTreemapController controller, String parameter, LyInfoList<LyFieldInfo> fields) {
		Object value;
		LyClassInfo classInfo;

		value = controller.getParameter(parameter, true);
		// A parameter may already hold a field info, which is returned as is.
		if(value instanceof LyFieldInfo)
			return (LyFieldInfo)value;
		classInfo = controller.getClassInfo();
		// A field name is looked up in the class; whatever getFieldInfo returns is used, without
		// falling back to the list.
		if(value instanceof String && ((String)value).length() != 0)
			return classInfo.getFieldInfo((String)value);
		// Example: number fields id, price, qty give qty; an empty or null list gives null.
		return fields == null || fields.getSize() == 0 ? null : fields.getInfo(fields.getSize() - 1);
	}

	/**
	* Returns the number value of a field of an object, null when there is none.
	*/
	protected Number getNumber(LyFieldInfo fieldInfo, LyObject object) {
		Object value;

		if(fieldInfo == null || object == null)
			return null;
		value = object.getValue(fieldInfo);
		// A non-number value, such as text, is treated like a missing one.
		return value instanceof Number ? (Number)value : null;
	}
}
