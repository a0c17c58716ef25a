package eu.w4.ac.behavior.input;

import eu.w4.ac.behavior.other.SessionBehavior;

import java.util.Hashtable;
import java.util.Vector;

import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyUserInputController;
import leon.info.LyAction;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyChoice;
import leon.view.LyComponent;
import leon.view.LyForm;
import leon.view.LyOption;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * This behavior is used to choose, for each imported information whose id
 * already exists, whether the existing one is kept or overwritten.
 * 
 */
public class ImportPartBfStoreManageIdsBehavior extends LyUserInputBehavior {

	
	/**
	 * Id of the choice used to keep or overwrite all elements at once
	 */
	public static final String ALL_FIELD_ID = "ALL_FIELD_ID";

	/**
	 * Id prefix of option used to keep the existing element
	 */
	public static final String KEEP_PREFIX = "KEEP_";

	/**
	 * Id prefix of option used to overwrite the existing element
	 */
	public static final String OVERWRITE_PREFIX = "OVERWRITE_";

	/**
	 * The list of information that are planned to be imported
	 */
	protected LyInfoList<LyInfo> _infosToImport;
	
	/**
	 * The list of existing information which have the same ids 
	 * as information to import 
	 */
	protected LyInfoList<LyInfo> _existingInfos;

	/**
	 * @see leon.app.behavior.LyUserInputBehavior#startAction(leon.control.LyAreaController, leon.info.LyAction)
	 */
	public boolean startAction(LyAreaController areaController, LyAction action) {
		boolean result = super.startAction(areaController, action);
		if (result) {
			LyUserInputController userInputController = (LyUserInputController)areaController;
			LyForm form = userInputController.getFormComponent();
			LyArea area = form.getParentArea().getParentArea();
			form.setBorder(false);
			area.setScrolling(LyAreaBase.Scrolling.AUTO);
			area.setTip("W4_STORE_FILES_IMPORT_MANAGE_IDS_TIP");
			LyEnvironment env = userInputController.getEnvironment();
			// The keep-all/overwrite-all choice is added only when there are at least two
			// conflicting ids. With a single conflict, its own choice is enough.
			int n = _existingInfos.getSize();
			if (n > 1) {
				LyChoice choice = userInputController.addChoice(ALL_FIELD_ID, "W4_STORE_FILES_IMPORT_MANAGE_IDS_ALL", false, true);
				choice.setId(ALL_FIELD_ID);
				LyOption option;
				option = new LyOption(KEEP_PREFIX + ALL_FIELD_ID, "W4_STORE_FILES_IMPORT_MANAGE_IDS_KEEP");
				choice.addOption(option);
				option = new LyOption(OVERWRITE_PREFIX + ALL_FIELD_ID, "W4_STORE_FILES_IMPORT_MANAGE_IDS_OVERWRITE");
				choice.addOption(option);
			}
			for (int i=0; i<n; i++) {
				LyInfo existingInfo = _existingInfos.getInfo(i);
				String infoId = existingInfo.getId();
				// The info to import is found by the id of the existing one. The two lists are
				// therefore matched by id, not by position.
				LyInfo infoToImport = _infosToImport.getInfo(infoId);
				// the existing info and the info to import should be different info with the same id
				if (existingInfo != null && infoToImport != null) {
					String infoLabel = ImportPartBfStoreTreeBehavior.getName(existingInfo, env);
					// The choice id is the info id. validate() reads it back as the key of the
					// overwrite map.
					LyChoice choice = userInputController.addChoice(infoId, SessionBehavior.translateString(infoLabel, null), false, false);
					choice.setId(infoId);
					LyOption option = new LyOption(KEEP_PREFIX + infoId, "W4_STORE_FILES_IMPORT_MANAGE_IDS_KEEP");
					choice.addOption(option);
					option = new LyOption(OVERWRITE_PREFIX + infoId, "W4_STORE_FILES_IMPORT_MANAGE_IDS_OVERWRITE");
					// Overwriting is the preselected answer for every conflicting id.
					option.setChecked(true);
					choice.addOption(option);
				}
			}
		}
		return result;
	}
	
	/**
	 * Sets the list of information that are planed to be imported
	 */
	public void setInfosToImport(LyInfoList<LyInfo> infosToImport, LyInfoList<LyInfo> existingInfos) {
		_infosToImport = infosToImport;
		_existingInfos = existingInfos;
	}
	
	/**
	 * Keep all / overwrite all handling
	 * @see leon.view.event.LyDemandListener#userInputDemand(leon.control.LyController, leon.view.event.LyDemand)
	 */
	public void userInputDemand(LyController controller, LyDemand demand) {
		if (demand instanceof LyActionDemand && demand.getType() == 2) {
			String id = demand.getSource();
			if (id.equals(ALL_FIELD_ID)) {
				String value = ((LyActionDemand)demand).getValue();
				// This flag is true when the keep-all option was picked. Each option below is then
				// checked when its prefix matches the picked one. For example, picking
				// KEEP_ALL_FIELD_ID checks every KEEP_ option and clears every OVERWRITE_ option.
				boolean overwrite = value != null && value.startsWith(KEEP_PREFIX);
				Vector<LyOption> options = new Vector<LyOption>();
				LyUserInputController userInputController = (LyUserInputController)controller;
				LyForm form = userInputController.getFormComponent();
				// This also collects the two options of the all-choice, so they are updated along
				// with the per-id options.
				form.getComponents(LyOption.class, options);
			    for (LyOption option: options) {
			    	boolean keepOption = option.getId().startsWith(KEEP_PREFIX);
			    	option.setChecked((keepOption && overwrite) || (!keepOption && !overwrite));
			    }
			    // The all-choice demand is fully handled here and is not passed to the superclass.
			    return;
			}
		}
		super.userInputDemand(controller, demand);
	}

	/**
	 * Overwrites the validate method to pass the chosen ids to the parent import behavior.
	 * @see leon.view.event.LyDemandListener#validate(leon.control.LyController, leon.view.event.LyParameterValues)
	 */
	public boolean validate(LyController controller, LyParameterValues values) {
		boolean result = super.validate(controller, values);
		if (result) {
			LyAreaController areaController = (LyAreaController)controller;
			LyAreaController parentController = areaController.getParentAreaController();
			// The parent area must be driven by ImportPartBfStoreTreeBehavior, or this cast fails.
			ImportPartBfStoreTreeBehavior treeBehavior = (ImportPartBfStoreTreeBehavior)parentController.getBehavior();
			
			// map each id to whether it is overwritten
			Hashtable<String, Boolean> managedIdsOverwrite = new Hashtable<String, Boolean>();
			LyComponent component = areaController.getComponent();
			Vector<LyChoice> choices = new Vector<LyChoice>();
			component.getComponents(LyChoice.class, choices);
			for (LyChoice choice : choices) {
				String value = choice.getValue();
				// The all-choice only drives the other options, so it is not an id. It is left out
				// of the map.
				if (!ALL_FIELD_ID.equals(choice.getId())) {
					// An id maps to true when its chosen option carries the OVERWRITE_ prefix, and
					// to false when it carries KEEP_.
					managedIdsOverwrite.put(choice.getId(), value.startsWith(OVERWRITE_PREFIX));
				}
			}
			treeBehavior.validateWithManagedIds(parentController, managedIdsOverwrite);
		}
		return result;
	}

}
