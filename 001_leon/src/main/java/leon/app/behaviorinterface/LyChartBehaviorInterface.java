package leon.app.behaviorinterface;

import leon.app.LySession;
import leon.control.LyChartController;
import leon.control.LyController;
import leon.control.LyGraphicalChartController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyWorkSpace;
import leon.info.LyChartInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.view.LyChart;

/**
 * Interface for charts (forms) behavior. 
 */
public interface LyChartBehaviorInterface extends LyFormBehaviorInterface {

	public static final String __VERSION = "$Id: LyChartBehaviorInterface.java 28422 2010-11-03 12:03:38Z jdoe $";

	/**
	 * Determines if chart size is resizable.
	 * 
	 * @param context
	 * @return
	 */
	public boolean isViewResizable(LyController context);

	/**
	 * Retrieves the X values fields, used only for graphical charts.
	 * 
	 * @param chartContext
	 * @return
	 */
	public LyInfoList<LyFieldInfo> getXFields(LyChartController chartContext);
	
	
	
	/**
	 * Retrieves the Y values fields, used only for graphical charts.
	 * 
	 * @param chartContext
	 * @return
	 */
	public LyInfoList<LyFieldInfo> getYFields(LyChartController chartContext);


	/**
	 * Retrieves the grouping values fields, used only for graphical charts.
	 * 
	 * @param chartContext
	 * @return
	 */
	public LyInfoList<LyFieldInfo> getGroupFields(LyChartController chartContext); 
		
	
	
	/**
	 * Generates a new context object, used only for graphical charts.
	 * 
	 * @param chartContext
	 * @param session
	 * @param classInfo
	 * @param objects
	 * @param workspace
	 * @return
	 */
	public LyObjectList getChartContext(LyController chartContext, LySession session, 
			LyClassInfo classInfo, LyObjectList objects, LyWorkSpace workspace);


	/**
	 * Converts a field value of an object into the value used for the given chart type. group
	 * tells whether the field is used for grouping.
	 */
	public Object getStringChartValue(LyGraphicalChartController chartContext,
			LyFieldInfo fieldInfo, LyObject object, Object value, LyChartInfo.Type type, boolean group);
	
	
	/**
	 * Label of a bar in the legend for the given field value.
	 */
	public String getBarLegendLabel(LyGraphicalChartController chartContext,
			LyFieldInfo fieldInfo, LyObject object, Object value);
	
	/**
	 * Label shown for one object in a scatter plot.
	 */
	public String getScatterPlotLabel(LyGraphicalChartController chartContext,
			LyObject object);
	
	/**
	 * Legend label for one object in a scatter plot.
	 */
	public String getScatterPlotLegendLabel(LyGraphicalChartController chartContext,
			LyObject object);
	
	/**
	 * Returns true to place the legend on the right.
	 */
	public boolean isLegendRightPositionned(LyGraphicalChartController chartContext);
	
	/**
	 * Whether empty values are listed in the legend.
	 */
	public boolean displayLegendEmptyValues(LyGraphicalChartController chartContext);
	
	
	/**
	 * Whether sensitive areas are generated for the chart.
	 */
	public boolean generateSensitiveAreas(LyGraphicalChartController chartContext);

	
	
	
	/**
	 * Lets the behavior complete the chart object after it is built.
	 */
	public void completeChart(LyGraphicalChartController chartContext, LyChart chart);

}
