package leon.app.behaviorinterface;

import leon.control.LyPanelController;
import leon.data.LyObject;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyInfoDataList;
import leon.view.LyPopupMenu;

/**
 * Interface for panel behavior: the call backs shared by the panels showing lists of objects.
 */
public interface LyPanelBehaviorInterface extends LyActionBehaviorInterface {

	public static final String __VERSION = "$Id: LyPanelBehaviorInterface.java $";

	/**
	 * Update the action available for a record in a list panel.
	 *
	 * @param _controller The controller.
	 * @param _actions Infodatalist of available actions.
	 * @param _for_objects true if actions are for selected objects, false if actions are for class
	 * @return The updated infodatalist.
	 */
	public LyInfoDataList<LyAction, LyClassInfo> getPopupMenuActions(LyPanelController _controller, LyInfoDataList<LyAction, LyClassInfo> _actions, boolean _for_objects);

	/**
	 * Completes the popup menu with additional or modified options.
	 *
	 * @param _controller The controller.
	 * @param _popup The popup menu.
	 */
	public void completePopupMenu(LyPanelController _controller, LyPopupMenu _popup);

	/**
	 * Check if something changed that necessitates a refresh of the fields panel (active fields, first editable fields)
	 *
	 * @param _controller The controller.
	 * @param _object The affected object.
	 * @param _oldValues The old values in the object.
	 * @return True if a refresh is necessary.
	 */
	public boolean needRefresh(LyPanelController _controller, LyObject _object, LyValueSet _oldValues);

	/**
	 * Checks if the filter to apply to a panel is valid.
	 *
	 * @param _controller The panel controller to which the filter applies.
	 * @param _filter The filter.
	 * @return The filter. Null if the filter is not acceptable, or if a correct filter cannot be built. Unchanged if filter is ok.
	 */
	public LyFilter validateFilter(LyPanelController _controller, LyFilter _filter);
}
