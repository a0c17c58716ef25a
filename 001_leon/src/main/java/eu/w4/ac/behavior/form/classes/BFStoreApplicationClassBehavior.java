/*
 * Customizes how a store application record is shown, edited and deleted in the form framework. In
 * edit forms the four file fields become text items 80 columns wide. In consult forms the website
 * label becomes a clickable link and the notation number becomes a rating icon, and getLabel
 * builds the matching tooltip from the same number. Activating the link goes through handleDemand
 * to openInBrowser, which uses the BROWSER setting or the embedded viewer. On the consult action,
 * any file field still holding a "FILE_NOT_LOADED" marker is fetched from the store over one
 * connection and replaced by a local path. Saves and deletions are passed to the parent table
 * behavior when the parent is a ManageBfStoreApplicationsTableBehavior.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.behavior.input.ImportBfStoreFormBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.behavior.table.ManageBfStoreApplicationsTableBehavior;
import eu.w4.ac.command.BFStoreConnection;
import eu.w4.ac.command.ProcessLauncher;
import eu.w4.ac.util.StudioUtils;
import eu.w4.store.client.Item;
import eu.w4.store.client.service.ItemService;
import eu.w4.store.client.service.StoreService;

import java.io.File;
import java.security.Principal;
import java.util.Vector;

import leon.app.behavior.LyClassBehavior;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.app.behaviorinterface.LyLabelBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyConsultController;
import leon.control.LyController;
import leon.control.LyDeleteController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.data.LyNumberValue;
import leon.data.LyObject;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoLabel;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyComponent;
import leon.view.LyFile;
import leon.view.LyFormField;
import leon.view.LyHRef;
import leon.view.LyIcon;
import leon.view.LyLabel;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;

/**
 * This behavior handles the view of a BF Store application. It shows the file
 * fields as text, the website as a link and the application rate as an icon.
 */
public class BFStoreApplicationClassBehavior extends LyClassBehavior implements LyLabelBehaviorInterface {

	@Override
	public boolean handleDemand(LyController controller, LyDemand demand) {
		// Only action demands of this type that come from a form field are handled here;
		// everything else goes to the superclass.
		if (demand instanceof LyActionDemand && demand.getType() == 6) {
			LyComponent component = controller.getView().getComponent(demand.getSource());
			if (component instanceof LyFormField) {
				LyFormField formField = (LyFormField) component;
				// The field item is cast to LyHRef, which is the item setObject puts in place of
				// the website label.
				LyHRef href = (LyHRef) formField.getFieldItem();
				String url = href.getLabel();
				// A leading "$$" is stripped before launching, so "$$site" is passed on as "site".
				if (url != null && url.startsWith("$$"))
					url = url.substring(2);
				openInBrowser(controller, url);
				// Returning true reports the demand as handled, so the superclass never sees it.
				return true;
			}
		}
		return super.handleDemand(controller, demand);
	}

	/**
	 * Opens the given url in the configured browser, or in the viewer when it
	 * is SWT or Eclipse.
	 */
	protected void openInBrowser(LyController controller, String url) {
		LyEnvironment environment = controller.getEnvironment();
		String browser = environment.getEnv("BROWSER");
		String viewer = environment.getEnv("LY_VIEWER_TYPE");
		// With no browser configured, the SWT and Eclipse viewers show the url themselves, and any
		// other viewer shows an error instead.
		if (browser == null || browser.trim().length() == 0) {
			if (viewer.equals("SWT") || viewer.equals("ECLIPSE")) {
				((LyViewManager) environment.getViewManager()).showLocation(null, url, true);
			} else {
				 SessionBehavior.showError(environment.getMessage("MSG_NO_BROWSER"));
			}
			return;

		}
		
		// The BROWSER value must name an existing file; otherwise an error is shown and nothing is
		// launched.
		File f = new File(browser);
		if (!f.exists()) {
			 SessionBehavior.showError(environment.getMessage("MSG_BROWSER_NOT_FOUND"));
			return;
		}
		String[] command = null;
		// On the operating system matched by this check, the browser is started through "open"
		// with the browser and url as arguments; on any other system the browser executable is run
		// directly with the url.
		if (!LyEnvironment.isOperatingSystem((short) 7)) {
			command = new String[] { browser, url };
		} else {
			command = new String[] { "open", browser, url };
		}

		// The process is started from the constructor, so the launcher object is not kept.
		new ProcessLauncher(environment, command, null, null, false);
	}

	@Override
	public boolean startAction(LyAreaController areaController, LyAction action) {
		// Files are downloaded only when the superclass accepted the action and the action is the
		// specific consult action.
		boolean result = super.startAction(areaController, action);
		if (result) {
			if ("specificConsultBfstoreApplication".equals(action.getId())) {
				LyConsultController consultController = (LyConsultController) areaController;
				LyObject appli = consultController.getObject();
				Vector<String> fieldIds = new Vector<String>();
				boolean downloadFiles = false;
				fieldIds.add("bfstore_application_documentation");
				fieldIds.add("bfstore_application_screenshot1");
				fieldIds.add("bfstore_application_screenshot2");
				fieldIds.add("bfstore_application_screenshot3");

				// The first pass only checks whether any of the four fields still holds a
				// "FILE_NOT_LOADED" marker, so no connection is opened when every file is already
				// local.
				for (String fieldId : fieldIds) {
					String value = (String) appli.getValue(fieldId);
					if (value != null && value.startsWith("FILE_NOT_LOADED")) {
						downloadFiles = true;
						break;
					}
				}
				if (downloadFiles) {
					LyEnvironment env = areaController.getEnvironment();
					// Concatenating with "" turns the value into a string, giving "null" when the
					// account number is absent.
					String accountNumber = appli.getValue("bfstore_application_account_number") + "";
					Principal session = null;
					BFStoreConnection conn = null;
					StoreService storeService = null;
					ItemService itemService = null;
					try {
						conn = new BFStoreConnection(env, accountNumber, true, null, null);
						session = conn.getBFStoreSession();
						storeService = conn.getStoreService();
						itemService = storeService.getItemService();
						// The second pass downloads each marked file using the same session and
						// item service.
						for (String fieldId : fieldIds) {
							String value = (String) appli.getValue(fieldId);
							if (value != null && value.startsWith("FILE_NOT_LOADED")) {
								// After the value is split on the marker, element 1 is parsed as
								// the store item id and element 2 is used as the local path the
								// content is written to.
								String[] values = LyString.stringToList(value, "FILE_NOT_LOADED");
								String filePath = values[2];
								File documentationFile = new File(filePath);
								Item fileItem = itemService.getItem(session, LyTools.longFromString(values[1]));
								ImportBfStoreFormBehavior.writeFileContent(session, itemService, documentationFile, fileItem, conn.useStreaming());
								// The field then holds the local path, so a later consult finds no
								// marker and skips the download.
								appli.setValue(fieldId, filePath);
							}
						}
					} catch (Exception e) {
						env.writeException(e);
						areaController.getViewManager().setWaiting(false);
						areaController.showError("W4_STORE_ERROR_CONNECTING_TO_HOST");
						if (conn != null)
							conn.close();
						return false;
					}
					conn.close();
				}

			}
		}
		return result;
	}

	@Override
	public boolean isDisplayed(LyFormController form, LyFieldInfo fieldInfo) {
		// For HIDE_IF_NULL fields in consult views, but not in edit views (which are also consult
		// controllers), the field is shown only when its value is non-null.
		if (fieldInfo.hasMark("HIDE_IF_NULL") && form instanceof LyConsultController && !(form instanceof LySetController)) {
			Object value = getValue(form, fieldInfo);
			if (value != null) {
				return true;
			} else {
				return false;
			}
		} else {
			return super.isDisplayed(form, fieldInfo);
		}
	}

	@Override
	public void setObject(LyConsultController controller, LyObject object) {
		super.setObject(controller, object);
		LyClassInfo classInfo = controller.getClassInfo();
		// Edit views show the documentation field and all three screenshot fields as text items 80
		// columns wide.
		if (controller instanceof LySetController) {
			LySetController setController = (LySetController) controller;
			LyFormField formField = setController.getFormField(classInfo.getFieldInfo("bfstore_application_documentation"));
			LyFile file = (LyFile) formField.getFieldItem();
			file.setType(LyFile.Type.TEXT);
			file.setNCols(80);

			formField = setController.getFormField(classInfo.getFieldInfo("bfstore_application_screenshot1"));
			file = (LyFile) formField.getFieldItem();
			file.setType(LyFile.Type.TEXT);
			file.setNCols(80);

			formField = setController.getFormField(classInfo.getFieldInfo("bfstore_application_screenshot2"));
			file = (LyFile) formField.getFieldItem();
			file.setType(LyFile.Type.TEXT);
			file.setNCols(80);

			formField = setController.getFormField(classInfo.getFieldInfo("bfstore_application_screenshot3"));
			file = (LyFile) formField.getFieldItem();
			file.setType(LyFile.Type.TEXT);
			file.setNCols(80);

		} else {
			controller.getComponent();

			// The website label is replaced by a link with the same text, which handleDemand later
			// opens.
			LyFormField formField = controller.getFormField(classInfo.getFieldInfo("bfstore_application_website"));
			if (formField.getFieldItem() instanceof LyLabel) {
				LyLabel label = (LyLabel) formField.getFieldItem();
				LyHRef href = new LyHRef();
				String url = label.getLabel();
				href.setLabel(url);

				formField.setFieldItem(href);
			}

			formField = controller.getFormField(classInfo.getFieldInfo("bfstore_application_notation"));
			if (formField.getFieldItem() instanceof LyLabel) {
				LyNumberValue numberValue = (LyNumberValue) controller.getFieldValue("bfstore_application_notation");
				Float value = numberValue.getFloatValue();
				if (value != null) {
					// The notation packs two numbers: value % 10 is the rate, and the integer part
					// divided by 10 is the vote count, as getLabel shows. The icon index is rate *
					// 100 / 5; for example, 43.5 gives rate 3.5 and index 70.
					float rate = value % 10;
					String image = StudioUtils.getGrayedImage(controller.getApplication().getEnvironment(), "BFSTORE_APPLICATION_RATE", (int) ((rate * 100) / 5));
					LyIcon icon = new LyIcon(null, image);
					formField.setFieldItem(icon);
				}
			}
		}
	}

	public boolean endSet(LySetController set, LyValueSet values) {

		boolean result;
		// The parent behavior is read before the superclass save runs. When that parent is the
		// applications table behavior, its setApplication result replaces the superclass result.
		LyAreaController parent = set.getParentAreaController();
		LyBehaviorInterface behaviorInterface = parent.getBehavior();

		result = super.endSet(set, values);
		if (behaviorInterface instanceof ManageBfStoreApplicationsTableBehavior) {
			ManageBfStoreApplicationsTableBehavior behavior = (ManageBfStoreApplicationsTableBehavior) behaviorInterface;
			result = behavior.setApplication(set, set.getObject());
		}

		return result;
	}

	public String getConfirmDeletionMessage(LyDeleteController delete, LyObject object) {
		// Only the solution deletion action gets a custom confirmation message, which includes the
		// object's name; all other actions use the inherited message.
		if ("deleteBfstoreApplicationSolution".equals(delete.getAction().getId())) {
			String applicationName = object.getName();
			return delete.getEnvironment().getMessage("W4_STORE_CONFIRM_SOLUTION_DEL", applicationName);
		}
		return super.getConfirmDeletionMessage(delete, object);
	}

	public boolean endDeletion(LyDeleteController delete) {
		// The table behavior first performs the solution deletion or the application deletion,
		// chosen by action id, and the superclass deletion runs only if that succeeds. Without
		// that parent, result stays true and the superclass always runs.
		boolean result = true;
		LyAreaController parent = delete.getParentAreaController();
		LyBehaviorInterface behaviorInterface = parent.getBehavior();
		if (behaviorInterface instanceof ManageBfStoreApplicationsTableBehavior) {
			ManageBfStoreApplicationsTableBehavior behavior = (ManageBfStoreApplicationsTableBehavior) behaviorInterface;
			String actionId = delete.getAction().getId();
			if ("deleteBfstoreApplicationSolution".equals(actionId)) {
				result = behavior.deleteApplicationSolution(delete, delete.getObject());
			} else {
				result = behavior.deleteApplication(delete, delete.getObject());
			}
		}
		if (result) {
			result = super.endDeletion(delete);
		}
		return result;
	}

	@Override
	public LyInfoLabel getInfoLabel(LyAreaController areaController, LyClassInfo classInfo, LyInfoLabel.Type type) {
		return null;
	}

	@Override
	public LyInfoLabel getInfoLabel(LyAreaController areaController, LyFieldInfo fieldInfo, LyInfoLabel.Type type) {
		return null;
	}

	@Override
	public String getName(LyAreaController areaController, LyObject object) {
		return null;
	}

	@Override
	public String getLabel(LyAreaController areaController, LyObject object, LyFieldInfo fieldInfo, Object fieldValue) {
		// The tooltip is built only for the notation field in consult views. For example, 43.5
		// gives rate 3.5, formatted by toName, and 43 / 10 = 4 votes; every other case returns
		// null.
		if (areaController instanceof LyConsultController && !(areaController instanceof LySetController)) {
			if ("bfstore_application_notation".equals(fieldInfo.getId())) {
				LyNumberValue numberValue = (LyNumberValue) object.getFieldValue("bfstore_application_notation");
				Float value = numberValue.getFloatValue();
				if (value != null) {
					float rate = value % 10;
					int nbVotes = (value.intValue()) / 10;
					String message = areaController.getEnvironment().getMessage("W4_STORE_NOTATION_TOOLTIP", fieldInfo.toName(rate), nbVotes);
					return message;
				}
			}
		}
		return null;
	}

	@Override
	public String getShortLabel(LyAreaController areaController, LyObject object, LyFieldInfo fieldInfo, Object fieldValue) {
		return null;
	}

}
