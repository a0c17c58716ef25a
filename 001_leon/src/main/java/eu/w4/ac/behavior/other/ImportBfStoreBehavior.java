/*
 * Guards an import action. startAction refuses to start unless at least one of two store accounts
 * is activated and every activated account has a valid configuration; otherwise it shows the
 * preferences dialog on the store tab. free unloads the bfstoreApplication_cls object source
 * before the base cleanup.
 */
package eu.w4.ac.behavior.other;

import eu.w4.ac.command.PublishBfStoreCommand;
import eu.w4.ac.util.StudioUtils;

import leon.app.LyApplication;
import leon.app.behavior.LyActionBehavior;
import leon.control.LyAreaController;
import leon.data.LyObjectSource;
import leon.info.LyAction;
import leon.info.LyClassInfo;

public class ImportBfStoreBehavior extends LyActionBehavior{
	
	@Override
	public void free(){
		LyApplication app = _session.getApplication();
		LyClassInfo appCls = app.getClassInfo("bfstoreApplication_cls");		
		LyObjectSource ds = app.getObjectSource(appCls);
		ds.unload();
		super.free();
	}
	
	@Override
	public boolean startAction(LyAreaController areaController, LyAction action){
		boolean ok =super.startAction(areaController, action);
		if(ok){
			// These checks run only when the base startAction succeeded; a refusal from the base
			// is returned unchanged.
			boolean account1Activated = PublishBfStoreCommand.checkStoreAccountActivated(_session, "1");
			boolean account2Activated = PublishBfStoreCommand.checkStoreAccountActivated(_session, "2");
			if(!account1Activated &&
				!account2Activated ){										
				StudioUtils.showPreferencesDialog(_session, "MSG_MISSING_W4_STORE_AVAILABLE_ACCOUNT", "LY_ERROR_TITLE", "LY_ERROR_ICON", "ID_TAB_W4_STORE");
				return false;
			}
			// Account 1 is checked first, so when both activated accounts are misconfigured only
			// its message is shown.
			if (account1Activated && !PublishBfStoreCommand.checkStoreAccountConfig(_session, "1")) {
				String accountLabel = _session.getEnvironment().translate("W4_STORE_ACCOUNT_NAME_1");
				// The translated account label is lowercased before it is inserted into the
				// message.
				String message = _session.getEnvironment().getMessage("MSG_INVALID_W4_STORE_ACCOUNT_CONFIG", accountLabel.toLowerCase());
				StudioUtils.showPreferencesDialog(_session, message, "LY_ERROR_TITLE", "LY_ERROR_ICON", "ID_TAB_W4_STORE");
				return false;
			}
			if (account2Activated && !PublishBfStoreCommand.checkStoreAccountConfig(_session, "2")) {
				String accountLabel = _session.getEnvironment().translate("W4_STORE_ACCOUNT_NAME_2");
				String message = _session.getEnvironment().getMessage("MSG_INVALID_W4_STORE_ACCOUNT_CONFIG", accountLabel.toLowerCase());
				StudioUtils.showPreferencesDialog(_session, message, "LY_ERROR_TITLE", "LY_ERROR_ICON", "ID_TAB_W4_STORE");
				return false;
			}
		}
		return ok;
	}
}
