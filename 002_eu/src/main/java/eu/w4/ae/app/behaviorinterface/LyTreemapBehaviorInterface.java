package eu.w4.ae.app.behaviorinterface;

import eu.w4.ae.control.LyTreemapController;

import leon.app.behaviorinterface.LyActionBehaviorInterface;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.misc.LyColor;

/**
* Interface describing the behavior associated with the treemap controller.
*/

public interface LyTreemapBehaviorInterface extends LyActionBehaviorInterface {

	/**
	 * As an interface field this constant is implicitly public static final and is inherited by
	 * every implementing class.
	 */
	String __VERSION = "$Id: LyTreemapBehaviorInterface.java 28997 2010-12-23 10:17:15Z jdoe $";

    /**
    * Method called to get the list of hierarchy fields.
    * @return LyInfoList<LyFieldInfo> - The list of the hierarchy fields.
    */
    LyInfoList<LyFieldInfo> getHierarchyFieldList(LyTreemapController controller);

    /**
    * Method called to get the list of hierarchy fields considered in the current summary view.
    * Should be the same size as getHierarchyLevels return value.
    * @see #getHierarchyLevels
    * @return LyInfoList<LyFieldInfo> - The list of the hierarchy fields.
    */
    LyInfoList<LyFieldInfo> getHierarchyFields(LyTreemapController controller);

    /**
    * Method called to get the number of hierarchy levels displayed in the current summary view.
    * @return int - The number of hierarchy levels considered to display the summary view.
    */
    int getHierarchyLevels(LyTreemapController controller);

    /**
    * Method called to get the list of number size fields.
    * @return LyInfoList<LyFieldInfo> - The list of the number size fields.
    */
    LyInfoList<LyFieldInfo> getSizeFieldList(LyTreemapController controller);

    /**
    * Method called to get the size field considered in the current summary view.
    * @return LyFieldInfo - The size field.
    */
    LyFieldInfo getSizeField(LyTreemapController controller);

    /**
    * Method called to get the list of number color fields.
    * @return LyInfoList<LyFieldInfo> - The list of the number color fields.
    */
    LyInfoList<LyFieldInfo> getColorFieldList(LyTreemapController controller);

    /**
    * Method called to get the color field considered in the current summary view.
    * @return LyFieldInfo - The color field.
    */
    LyFieldInfo getColorField(LyTreemapController controller);

    /**
    * Method called to get the lowest color triplet (hexadecimal RGB:Red:Green:Blue) of the gradation
    * @return String - The lowest color of the gradation.
    */
    String getMinColor(LyTreemapController controller);

    /**
    * Method called to get the highest color triplet (hexadecimal RGB:Red:Green:Blue) of the gradation
    * @return String - The highest color of the gradation.
    */
    String getMaxColor(LyTreemapController controller);

    // type 1 : fields will be aggregated depending on the specified fields each level.
    // type 2 : (Arrete) fields will be aggregated depending on the same current treemap configuration each level.
    // type 3 : fields will be aggregated depending on a specific aggregation field list for each level.

    /**
    * Method called to get the different aggregation common estimates (type, label and tooltip)
    * @return String[][] - The list of the common estimates.
    */
    String[][] getAggregationTypes(LyTreemapController controller);

    /**
    * Method called to get the aggregation type selected in the current summary view.
    * @return String - The aggregation type of the current summary view.
    */
    String getAggregationType(LyTreemapController controller);

    /**
    * Method called to get the variables fields included in the aggregation in case of a free aggregation.
    * @return LyInfoList<LyFieldInfo> - The variables fields included in the aggregation in case of a free aggregation.
    */
    LyInfoList<LyFieldInfo> getAggregationFieldList(LyTreemapController controller);

    /**
    * Method called to get the variables field included in the aggregation in case of a free aggregation for a specified level.
    * @return LyFieldInfo - The variables field which will be included in the aggregation in case of a free aggregation
    * for a specified level.
    */
    LyFieldInfo getAggregationField(LyTreemapController controller);

    /**
    * Method called to get each graphical element label displayed in the current summary view
    * @param fieldInfo - The hierarchy field to which the label corresponds.
    * @param object - The object to which the graphical element corresponds.
    * @return String - The graphical element label
    */
    String getMapRegionLabel(LyTreemapController controller, LyFieldInfo fieldInfo, LyObject object);

    /**
    * Method called to get each graphical element tooltip displayed in the current summary view
    * @param fieldInfo - The hierarchy field to which the tooltip corresponds.
    * @param object - The object to which the graphical element corresponds.
    * @param reelSize - The reel size of the graphical element
    * @param reelValue - The reel size of the graphical element
    * @return String - The graphical element tooltip
    */
    String getMapRegionTooltip(LyTreemapController controller, LyFieldInfo fieldInfo, LyObject object, float reelSize, float reelValue);

    /**
    * Method called to get the small image of each graphical element displayed in the current summary view
    * @param fieldInfo - The hierarchy field to which the small image corresponds.
    * @param object - The object to which the graphical element corresponds.
    * @return String - The graphical element small image url.
    */
    String getMapRegionSmallImage(LyTreemapController controller, LyFieldInfo fieldInfo, LyObject object);

    /**
    * Method called to get the small image tooltip of each graphical element displayed in the current summary view
    * @param fieldInfo - The hierarchy field to which the small image tooltip corresponds.
    * @param object - The object to which the graphical element corresponds.
    * @return String - The graphical element small image tooltip.
    */
    String getMapRegionSmallImageTooltip(LyTreemapController controller, LyFieldInfo fieldInfo, LyObject object);

    /**
    * Method called to get the size value of each graphical element displayed in the current summary view
    * @param fieldInfo - The hierarchy field to which the graphical element corresponds.
    * @param object - The object to which the graphical element corresponds.
    * @return Number - The graphical element size value.
    */
    Number computeSizeValue(LyTreemapController controller, LyFieldInfo fieldInfo, LyObject object);

    /**
    * Method called to get the color value of each graphical element displayed in the current summary view.
    * Note that only the leaf nodes are involved in the colorization of the different graphical elements.
    * @param fieldInfo - The hierarchy field to which the graphical element corresponds.
    * @param objects - The objects aggregated form the graphical element considered.
    * @param isTotalField - False if should be calculated with the size field
    * @return Number - The graphical element color value.
    */
    Number computeColorValue(LyTreemapController controller, LyFieldInfo fieldInfo, LyObjectList objects, boolean isTotalField);

    /**
    * Method called to get the graphical element aggregated value for a specified aggregation type.
    * @param type - The aggregation type considered
    * @param values - The float array containing the different graphical element values
    * @param reels - The float array containing the different graphical element reel size
    * @param aggregationType - An optional field containing the aggregation type used for the aggregation (do not remove)
    * @return float - The aggregated graphical element aggregated value
    */
    float computeAggregationValue(LyTreemapController controller, String type, float[] values, float[] reels, int aggregationType);

    /**
    * Method called to get the color of each graphical element considering the colorization parameters
    * @param value - The graphical element value
    * @param min - The minimum graphical element value
    * @param max - The maximum graphical element value
    * @param minColor - The lowest color triplet (hexadecimal RGB:Red:Green:Blue) of the gradation
    * @param maxColor - The highest color triplet (hexadecimal RGB:Red:Green:Blue)of the gradation
    * @return String - The graphical element color.
    */
    String computeColor(LyTreemapController controller, float value, float min, float max, LyColor minColor, LyColor maxColor);

    /**
    * Method called to get the map label
    * @return String - The treemap title
    */
    String getTreemapTitle(LyTreemapController controller, String[][] summaryTitleDatas);

    /**
    * Method called when the smart treemap has been completely loaded.
    * It can be used to apply specific "front" configurations such as positionning the region view.
    */
    void completeTreemap(LyTreemapController controller);

    /**
    * Permet d'indiquer si l'on sauve les préférences utilisateurs sur les résumés.
    * @return true si l'on sauvegarde.
    */
    boolean saveUserConfiguration(LyTreemapController controller);

    /**
    * Permet d'indiquer l'utilisation d'une seule région sélectionnée à la fois.
    * @return true si l'on n'autorise la sélection que d'une seule région.
    */
    boolean useMonoSelection(LyTreemapController controller);

    /**
    * Permet d'indiquer que l'on rafraichit la vue à chaque sélection utilisateur.
    * @return true si l'on rafraichit la vue.
    */
    boolean refreshViewOnSelection(LyTreemapController controller);

    /**
    * Permet de libérer un contrôleur et ses composants.
    */
    void free(LyTreemapController controller);

}
