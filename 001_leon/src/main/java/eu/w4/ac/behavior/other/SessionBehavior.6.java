package eu.w4.ac.behavior.other;
import eu.w4.ac.behavior.input.AddJavaClassBehavior;
import eu.w4.ac.behavior.tree.ActionTreeBehavior;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.infos.Group_cls;
import eu.w4.ac.tools.metadata.discover.DatabaseDiscovery;
import eu.w4.ac.tools.metadata.discover.ModelDiscovery;
import eu.w4.ac.tools.metadata.discover.ldap.LdapDiscovery;
import eu.w4.ac.tools.metadata.src.Csvsource_cls;
import eu.w4.ac.tools.metadata.utils.CancelCompare;
import eu.w4.ac.tools.metadata.utils.ChoiceColumnConverter;
import eu.w4.ac.tools.metadata.utils.CompareMetaData;
import eu.w4.ac.tools.metadata.utils.QuestionCreateStudioObjects;
import eu.w4.ac.tools.metadata.utils.UpdateMetaData;
import eu.w4.ac.util.FileUtils;
import eu.w4.ac.util.LibrariesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LySession;
import leon.app.behavior.LySessionBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyDashboardController;
import leon.control.LyViewController;
import leon.data.LyChoiceValue;
import leon.data.LyContext;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.setinterface.LyMessageAnswerInterface;

public class SessionBehavior extends LySessionBehavior
		implements
			LyMessageAnswerInterface {

	/**
	 * A null value means no application is open. The language getters then return null.
	 */
	public static LyObjectId _currentApplication;

	protected static LyObjectId[] _currentLang;
	protected static LyClassInfo _classStrings;

	public static LySession _session;

	/**
	 * Handles the metadata actions; any other action goes to the default
	 * extra action handling.
	 */
	public boolean metadataInvokeExtraAction(LySession session,
			LyController parent, LyAction action, LyClassInfo classInfo,
			LyObjectList objects, boolean show) {
		if (action.getId().equals("getMetaData")
				|| action.getId().equals("getModel")) {
			// Only the first selected object is used to pick the metadata source.
			LyObject oldBase = objects.getObject(0);

			// Csv source metadata
			if (oldBase instanceof Csvsource_cls) {
				// Discovery, comparison, cancel and update each run on their own thread, so the
				// action returns before the work ends. They receive the grandparent controller.
				ModelDiscovery modelDiscovery = new ModelDiscovery(oldBase,
						parent.getParent().getParent());
				Thread thread = new Thread(modelDiscovery);
				thread.start();
			}
			// LDAP metadata
			else if (oldBase.getClassInfo().getId().equals("ldapDir_cls")) {
				LdapDiscovery LdapDiscovery = new LdapDiscovery(oldBase,
						parent.getParent().getParent());
				Thread thread = new Thread(LdapDiscovery);
				thread.start();
			}
			// Database metadata
			else {
				DatabaseDiscovery databaseDiscovery = new DatabaseDiscovery(
						oldBase, parent.getParent().getParent());
				Thread thread = new Thread(databaseDiscovery);
				thread.start();
			}

			return true;
		} else if (action.getId().equals("_compareDatabase")
				|| action.getId().equals("_compareTable")
				|| action.getId().equals("_compareColumn")) {
			CompareMetaData compareMetaData = null;
			// Without a grandparent, the comparison reports to the direct parent controller.
			if (parent.getParent().getParent() == null)
				compareMetaData = new CompareMetaData(objects, parent);
			else
				compareMetaData = new CompareMetaData(objects, parent
						.getParent().getParent());
			Thread thread = new Thread(compareMetaData);
			thread.start();

			return true;
		} else if (action.getId().equals("_cancelCompareDatabase")) {
			CancelCompare cancelCompare = new CancelCompare(objects, parent
					.getParent().getParent());
			Thread thread = new Thread(cancelCompare);
			thread.start();

			return true;
		} else if (action.getId().equals("_updateDatabase")
				|| action.getId().equals("_updateTable")
				|| action.getId().equals("_updateColumn")) {
			UpdateMetaData updateMetaData = new UpdateMetaData(objects, parent
					.getParent().getParent());
			Thread thread = new Thread(updateMetaData);
			thread.start();

			return true;
		} else if (action.getId().equals("isTypeChoice")
				|| action.getId().equals("isTypeStandard")) {
			ChoiceColumnConverter convertChoiceColumn = new ChoiceColumnConverter(
					parent);

			if (action.getId().equals("isTypeChoice"))
				convertChoiceColumn.inTypeChoice(objects);
			else
				convertChoiceColumn.inTypeStandard(objects);

			return true;
		} else if (action.getId().equals("metadataToStudio")) {
			LyEnvironment environment = session.getEnvironment();
			String message = environment.translate("LY_CONFIRM_BACK_METADATA");
			QuestionCreateStudioObjects questionExit = new QuestionCreateStudioObjects(
					session);

			// The parent controller is placed first and the objects second. The answer handler
			// gets them in this order.
			Vector<Object> clientData = new Vector<Object>();
			clientData.add(parent);
			clientData.add(objects);

			session.getViewManager().askQuestion(null, message, questionExit,
					clientData);
			return true;
		} else
			return super.invokeExtraAction(session, parent, action, classInfo,
					objects, show);
	}

	/**
	 * A method to move an actionInfo Up or Down. Use the action_base_index
	 * field to get the actual position. An action at the edge of its group
	 * is moved into the neighbouring group instead.
	 * 
	 * @param action
	 * @param session
	 * @param up
	 * @return false if the action is already at the first or last position,
	 *         else true
	 */
	public boolean moveAction(LyObject action, LySession session, boolean up) {
		LyObject otherModifiedAction = null;
		// get current index
		int currentIdx = action.getNumberValue("action_base_index").intValue();
		// check current parent and group
		LyObject parent = (LyObject) session.getValue("$CONTEXT_INDEX");
		String group = null;
		String newGroup = null;
		// When the context is a group node, its name becomes the current group and the group's
		// parent object holds the relation.
		if (parent instanceof Group_cls) {
			group = ((Group_cls) parent).getGroup_name();
			parent = ((Group_cls) parent).getGroup_parent().getLogicalObject();
		}
		if (group == null) {
			if (action.getValue("objectinfo_group") != null) {
				group = action.getValue("objectinfo_group").toString();
			}
		}
		// retrieve relations
		int MARK_ACTION_CHILDREN = LyFieldInfo
				.getMark("MARK_ACTION_CHILDREN");
		LyInfoList<LyFieldInfo> relationList = parent.getClassInfo()
				.getFieldInfos(MARK_ACTION_CHILDREN);
		LyRelationFieldInfo relation = null;
		if (relationList != null) {
			for (int r = 0; r < relationList.getSize(); r++) {
				relation = (LyRelationFieldInfo) relationList.getInfo(r);
				LyRelationValue value = (LyRelationValue) parent
						.getRelationValue(relation);
				if (!value.isNull()) {
					if (value.getObjectList().contains(action)) {
						if (up) {
							// The first position cannot move up and the last cannot move down. In
							// both cases nothing is stored and false is returned.
							if (currentIdx == 0) {
								return false;
							}
						} else {
							if (currentIdx >= value.getValueCount() - 1) {
								return false;
							}
						}
						LySimpleObjectList oList = new LySimpleObjectList();
						oList.setSorted(false);
						if (group == null) {
							group = "";
						}
						// get first and last action from same group
						ArrayList<String> groups = new ArrayList<String>();
						LyObject firstGroupAction = null;
						LyObject lastGroupAction = null;
						boolean foundGroup = false;
						String s = null;
						int index = -1;
						// Groups are listed in the order they first appear. An action with a blank
						// group is counted under "". index is the position of the action's group,
						// taken at the first action of that group.
						for (int i = 0; i < value.getValueCount(); i++) {
							LyObject currentAction = (LyObject) value
									.getObject(i);
							s = currentAction.getTextValue("objectinfo_group")
									.getString();
							if (s == null || s.trim().length() == 0) {
								s = "";
								groups.add("");
							} else if (!groups.contains(s)) {
								groups.add(s);
							}
							if (s.equals(group)) {
								if (!foundGroup) {
									firstGroupAction = currentAction;
									// Only the first action of the group sets index and
									// firstGroupAction. lastGroupAction keeps being overwritten
									// until the end of the loop.
									index = groups.size() - 1;
								}
								lastGroupAction = currentAction;
								foundGroup = true;
							}
						}

						// Process treegrid group features
						if (action.equals(firstGroupAction) && up && index > 0) {
							newGroup = (String) groups.get(index - 1);
						} else if (action.equals(lastGroupAction) && !up
								&& index < groups.size() - 1) {
							newGroup = (String) groups.get(index + 1);
						} else {
							// An ungrouped action next to a grouped one joins that neighbour's
							// group and keeps its position. A neighbour with a blank group leaves
							// newGroup null, so an ordinary swap happens.
							if (group.equals("")) {
								if (up) {
									// Last action of the group above.
									if (currentIdx > 0) {
										LyObject currentAction = (LyObject) value
												.getObject(currentIdx - 1);
										s = currentAction
												.getTextValue(
														"objectinfo_group")
												.getString();
										if (s != null && s.trim().length() > 0) {
											newGroup = s;
										}
									}
								} else {
									// First action of the group below.
									if (currentIdx + 1 < value.getValueCount()) {
										LyObject currentAction = (LyObject) value
												.getObject(currentIdx + 1);
										s = currentAction
												.getTextValue(
														"objectinfo_group")
												.getString();
										if (s != null && s.trim().length() > 0) {
											newGroup = s;
										}
									}
								}
							}
						}
						// Only the group changes here and action_base_index is left as it is. The
						// context index is pointed at the parent (blank group) or at the new
						// group's node, so the tree shows where the action went.
						if (newGroup != null) {
							if (newGroup.trim().length() == 0) {
								action.setValue("objectinfo_group", null);
								action.set();
								session.addValue("$CONTEXT_INDEX", parent);
							} else {
								action.setValue("objectinfo_group", newGroup);
								action.set();
								session.addValue(
										"$CONTEXT_INDEX",
										ActionTreeBehavior
												.getGroupFromParentAction(
														session, parent,
														newGroup));
							}
							return true;
						}

						// if group not modified, move as usual
						for (int i = 0; i < value.getValueCount(); i++) {
							if (i < currentIdx - 1) {
								oList.addObject(value.getObject(i));
							} else if (i == currentIdx - 1) {
								if (up) {
									oList.addObject(action);
									otherModifiedAction = (LyObject) value
											.getObject(i);
								}
								oList.addObject(value.getObject(i));
							} else if (i == currentIdx + 1) {
								oList.addObject(value.getObject(i));
								if (!up) {
									otherModifiedAction = (LyObject) value
											.getObject(i);
									oList.addObject(action);
								}
							} else if (i > currentIdx + 1) {
								oList.addObject(value.getObject(i));
							}
						}
						LyRelationValue newValue = new LyRelationValue(
								relation, oList);
						parent.setFieldValue(newValue);
						parent.set();
						// The neighbour takes over the old index and the action gets the old index
						// plus or minus one, so both stored indexes follow the new order.
						otherModifiedAction.setValue("action_base_index",
								new Integer(currentIdx));
						otherModifiedAction.set();
						if (up) {
							currentIdx--;
						} else {
							currentIdx++;
						}
						action.setValue("action_base_index", new Integer(
								currentIdx));
						action.set();
					} // end if contains
				}

			} // end for
			// True is also returned when no children relation contains the action.
			return true;
		} else {
			// the field does not have a relation of type FIELD_CHILDREN
			// defined
			return true;
		}
	}

	/**
	 * Determine if an action is the last action in its parent relation
	 * based on the {@link LySession} provided
	 * 
	 * @param action
	 *            {@link LyObject}
	 * @param session
	 *            {@link LySession}
	 * @return true if action is last in the relation else false
	 */
	protected boolean isLastActionOnParent(LyObject action, LySession session) {
		int currentIdx = action.getNumberValue("action_base_index").intValue();
		LyObject parent = (LyObject) session.getValue("$CONTEXT_INDEX");
		// With no context object the action is never reported as last. If no relation contains it,
		// or the parent has no children relation, it is reported as last.
		if (parent == null) {
			return false;
		}
		if (parent instanceof Group_cls) {
			LyObjectId groupParentId = ((Group_cls) parent).getGroup_parent();
			if (groupParentId != null) {
				LyObject groupParent = groupParentId.getLogicalObject();
				if (groupParent != null) {
					parent = groupParent;
				}
			}
		}
		int MARK_ACTION_CHILDREN = LyFieldInfo
				.getMark("MARK_ACTION_CHILDREN");
		LyInfoList<LyFieldInfo> relationList = parent.getClassInfo()
				.getFieldInfos(MARK_ACTION_CHILDREN);
		LyRelationFieldInfo relation = null;
		if (relationList != null) {
			for (int r = 0; r < relationList.getSize(); r++) {
				relation = (LyRelationFieldInfo) relationList.getInfo(r);
				LyRelationValue value = (LyRelationValue) parent
						.getRelationValue(relation);
				if (!value.isNull()) {
					if (value.getObjectList().contains(action)) {
						int count = value.getValueCount();
						if (currentIdx >= count - 1) {
							return true;
						} else {
							return false;
						}
					}
				}

			}
			return true;
		} else {
			// the field does not have a relation of type FIELD_CHILDREN
			// defined
			return true;
		}
	}

	/**
	 * A method to move a fieldInfo Up or Down. Use the fieldinfo_index field
	 * to get the actual position.
	 * 
	 * @param field
	 * @param session
	 * @param up
	 * @return always true
	 */
	public boolean moveField(LyObject field, LySession session, boolean up) {
		LyObject otherModifiedField = null;
		// get current index
		int currentIdx = field.getNumberValue("fieldinfo_index").intValue();
		// check current parent
		LyObject parent = (LyObject) session.getValue("$CONTEXT_INDEX");
		if (parent != null && parent instanceof Classinfo_cls) {
			// retrieve relations
			LyRelationFieldInfo relation = (LyRelationFieldInfo) parent
					.getClassInfo().getFieldInfo("classinfo_fields");
			LyRelationValue value = (LyRelationValue) parent
					.getRelationValue(relation);
			if (!value.isNull()) {
				LySimpleObjectList oList = new LySimpleObjectList();
				oList.setSorted(false);
				// The entry at currentIdx is skipped, so fieldinfo_index must equal the field's
				// position in classinfo_fields.
				for (int i = 0; i < value.getValueCount(); i++) {
					if (i < currentIdx - 1) {
						oList.addObject(value.getObject(i));
					} else if (i == currentIdx - 1) {
						if (up) {
							oList.addObject(field);
							otherModifiedField = (LyObject) value.getObject(i);
						}
						oList.addObject(value.getObject(i));
					} else if (i == currentIdx + 1) {
						oList.addObject(value.getObject(i));
						if (!up) {
							oList.addObject(field);
							otherModifiedField = (LyObject) value.getObject(i);
						}
					} else if (i > currentIdx + 1) {
						oList.addObject(value.getObject(i));
					}
				}
				LyRelationValue newValue = new LyRelationValue(relation, oList);
				LyClassInfo parentPeer = (LyClassInfo) parent.getPeer();
				// Field insertion checking is switched off only while the reordered relation is
				// stored, then turned back on.
				parentPeer.setCheckFieldInsertion(false);
				parent.setFieldValue(newValue);
				parent.set();
				parentPeer.setCheckFieldInsertion(true);
				// As in moveAction, the neighbour takes the old index and the moved field takes
				// the old index plus or minus one.
				otherModifiedField.setValue("fieldinfo_index", new Integer(
						currentIdx));
				otherModifiedField.set();
				if (up) {
					currentIdx--;
				} else {
					currentIdx++;
				}
				field.setValue("fieldinfo_index", new Integer(currentIdx));
				field.set();

				return true;
			} else {
				// the classInfo has no fields
				return true;
			}
		} else {
			// the field parent is not of type Classinfo_cls
			return true;
		}
	}

	/**
	 * Determine if a field is the last field in its parent relation based
	 * on the {@link LySession} provided
	 * 
	 * @param field
	 *            {@link LyObject}
	 * @param session
	 *            {@link LySession}
	 * @return true if field is last in the relation else false
	 */
	protected boolean isLastFieldOnParent(LyObject field, LySession session) {
		int currentIdx = field.getNumberValue("fieldinfo_index").intValue();
		LyObject parent = (LyObject) session.getValue("$CONTEXT_INDEX");
		if (parent != null && parent instanceof Classinfo_cls) {
			Classinfo_cls classInfo = (Classinfo_cls) parent;
			LyObjectId[] fields = classInfo.getClassinfo_fields();
			// With no fields the count is 0, so any index of -1 or more reports last.
			int count = fields == null ? 0 : fields.length;
			if (currentIdx >= count - 1) {
				return true;
			} else {
				return false;
			}
		} else {
			// Without a class info context the field is treated as last.
			return true;
		}
	}

	public void openApplication(LySession session,
			final LyAreaController controller, String oldAppDir) {
		LyApplication application = session.getApplication();

		try {
			SessionBehavior sessionBehavior = (SessionBehavior) session
					.getSessionBehavior();
			sessionBehavior.loadProject(session);
			LyClassInfo class_project = session.getApplication().getClassInfo(
					"project_cls");
			LyObjectId genericProject = new LyObjectId(class_project,
					"_leonStandardActions");
			LyObject prj = genericProject.getLogicalObject();
			// Without the standard actions project, the load is treated as failed.
			if (prj == null) {
				String errParsing = application.getEnvironment().getEnv(
						"ERR_PARSING");
				if (errParsing != null && errParsing.equals("true")) {
					LyObjectId currAppId = getCurrentApplication();
					LyObject currApp = currAppId.getLogicalObject();
					// The display id is read before the application is closed and is used
					// afterwards to find its registered LyApplication.
					String currentAppStr = currApp.getDisplayId();
					closeCurrentApplication(session, false, true);
					if (controller != null) {
						controller.reset();
					}
					LyApplication currentApp = LyApplication
							.getApplication(currentAppStr);
					if (currentApp != null) {
						LyApplication.removeApplication(currentApp);
					}
					// The parsing flag is cleared so the next open starts clean.
					application.getEnvironment().putEnv("ERR_PARSING", "false");
				} else {
					// The error is shown only when no project file is set in the environment.
					if (application.getEnvironment().getEnv(
							"STUDIO_PROJECT_FILE") == null) {
						// No project file: report the error and close the application
						String message = session.getEnvironment().getMessage(
								"ERR_OPEN_APPLICATION");
						showError(message);

						sessionBehavior.closeCurrentApplication(session, false,
								true);
						if (controller != null) {
							controller.reset();
						}
					}
				}
			}
			restoreBasicWindows(session);

		} catch (Exception e) {
			e.printStackTrace();
			LyObject appli = getCurrentApplication().getLogicalObject();
			String msg = session
					.getEnvironment()
					.getMessage("ERR_CANNOT_LOAD_APPLI", appli.getName());
			if (controller != null) {
				controller.showError(msg);
			} else {
				session.getViewManager().showError(null, msg);
			}
			return;
		}
	}

	public void restoreBasicWindows(LySession session) {
		// Views are not restored on Data Composer.
		LyEnvironment environment = session.getEnvironment();
		if (environment.testEnv("DATA_COMPOSER")) {
			return;
		}

		LyApplication studioApplication = session.getApplication();
		LyAction gBuilderAction = studioApplication.getAction("GBuilder");
		LyAction studioNavigationWindowAction = studioApplication
				.getAction("studioNavigationWindow");
		LyDashboardController mainTabsController = (LyDashboardController) session
				.getController("studioMainTabs");
		if (mainTabsController != null) {
			boolean toFront = false;
			// GBuilder is opened only if it has no controller yet. In that case it is selected
			// again after the navigation window, so it ends in front.
			if (session.getController(gBuilderAction.getId()) == null) {
				mainTabsController.setAction(gBuilderAction, true);
				toFront = true;
			}
			if (session.getController(studioNavigationWindowAction.getId()) == null) {
				mainTabsController.setAction(studioNavigationWindowAction, true);
			}
			if (toFront) {
				mainTabsController.setAction(gBuilderAction, true);
			}
			LyViewController viewController = mainTabsController
					.getViewController();
			LyAreaController areaController = viewController
					.getAreaController();
			areaController.reset(true);
		} else {
			// ECLIPSE viewer
			if ("ECLIPSE".equals(session.getEnvironment().getEnv(
					"LY_VIEWER_TYPE"))) {
				LyAction outlineAction = studioApplication.getAction("outline");
				session.invokeAction(null, gBuilderAction, null, null, true);
				session.invokeAction(null, outlineAction, null, null, true);
			}
		}
	}

	/**
	 * Reloads the data, the libraries and the Java files of the current
	 * application, then resets the open area views.
	 */
	public void loadProject(LySession session) {

		LyApplication appli = session.getApplication();
			
		// Reloading happens only in a started session.
		if (session.getState() == LyDataSession.State.STARTED) {
			// skins stay idle while the data is reloaded
			((ApplicationBehavior) appli.getApplicationBehavior())
					.setSkinIdle(appli, true);
			// Data is unloaded and loaded before libraries and Java files, which then read the
			// fresh data. Area views are reset only after organizeDatas.
			appli.unloadData();
			appli.loadData();
			LibrariesUtils.loadLibraries(session);
			loadJavaFile(session);

			organizeDatas(session);
			// reset the area views
			int nbController = session.getControllerCount();
			for (int i = 0; i < nbController; i++) {
				LyController controller = session.getController(i);
				if (controller instanceof LyAreaController) {
					((LyAreaController) controller).reset(true);
				}
			}
			((ApplicationBehavior) appli.getApplicationBehavior())
					.setSkinIdle(appli, false);
			((ApplicationBehavior) appli.getApplicationBehavior())
					.reinitSkins(appli);
		}
	}

	private void loadJavaFile(LySession session) {
		LyObjectId currentApplicationId = getCurrentApplication();
		LyObject currentAppli = currentApplicationId.getLogicalObject();

		String baseDirectory = (String) currentAppli
				.getValue("application_directory");
		File baseDir = new File(baseDirectory);
		baseDirectory = FileUtils.normalizePath(baseDirectory);

		// Only .java files in the application directory are turned into objects.
		List<String> filters = Arrays.asList(new String[]{".java"});

		File[] results = FileUtils.getDirectoryContent(baseDir, filters);
		// A null directory listing is treated as empty.
		int n = (results == null ? 0 : results.length);
		File file;
		for (int i = 0; i < n; i++) {
			file = results[i];
			AddJavaClassBehavior.createObjectFromJavaFile(file.getAbsolutePath(), session);
		}

	}

	public static LyObjectId[] getCurrentLanguages() {
		// With no current application there are no languages and no default language.
		if (_currentApplication == null)
			return null;
		// The languages are cached in _currentLang on every call.
		LyObject appli = _currentApplication.getLogicalObject();
		_currentLang = (LyObjectId[]) appli.getValue("application_all_langues");

		return _currentLang;
	}

	public static LyObjectId getDefaultLanguage() {
		if (_currentApplication == null)
			return null;
		LyObject appli = _currentApplication.getLogicalObject();
		return (LyObjectId) appli.getValue("application_langue");
	}

	public static LyObjectId getSystemLanguage() {
		// _session must be set before this static method is called.
		LyApplication application = _session.getApplication();
		LyEnvironment environment = _session.getEnvironment();
		String defaultLang = environment.getLanguage();

		LyClassInfo langClass = application.getClassInfo("lang_cls");
		LyFieldInfo langId = langClass.getFieldInfo("lang_name");

		// The environment's language is parsed as a lang_name value to build the key.
		return new LyObjectId(langClass, langId.parse(defaultLang));
	}

	public static LyObjectId getFieldDefaultLanguage() {
		LyApplication application = _session.getApplication();

		LyClassInfo langClass = application.getClassInfo("lang_cls");
		LyFieldInfo langId = langClass.getFieldInfo("lang_name");

		// This uses the default value of the lang_name field rather than the environment's
		// language.
		return new LyObjectId(langClass, langId.getDefaultValue());
	}

	public static String checkString(String key) {
		if (key == null) {
			return null;
		}
		LyObjectId[] langs;
		langs = getCurrentLanguages();
		int n = 0, i;
		LyObjectId objId;

		LyObject object = null;
		// Each key is made of a language and a property id. The same array is refilled for every
		// lookup.
		Object[] ids = new Object[2];
		
		if (langs != null) {
			n = langs.length;
		}
		// On cherche d'abord dans les langues
		for (i = 0; i < n && object == null; i++) {
			ids[0] = langs[i];
			ids[1] = key;
			objId = new LyObjectId(_classStrings, ids);
			object = objId.getLogicalObject();
		}
		// Si on ne trouve pas dans la langue on cherche dans la globale
		if (object == null) {
			ids[0] = null;
			ids[1] = key;
			objId = new LyObjectId(_classStrings, ids);
			object = objId.getLogicalObject();
		}

		// A null return means no entry exists for the key in any current language or globally.
		if (object == null) {
			return null;
		}

		return (String) object.getValue("property_svalue");
	}

	public static void putString(String key, Map<String, String> values,
			String defaultValue, LyContext controllerContext) {
		try {
			LyObjectId[] langs = getCurrentLanguages();
			LyObject object, lang;
			LyChoiceValue value;
			LyChoiceFieldInfo choice;
			LyChoiceOption option;
			int n = (langs != null ? langs.length : 0);
			String text;

			// A global entry with no language and the default value is always created first.
			object = (LyObject) _classStrings.newInstance();
			object.setValue("property_id", key);
			object.setValue("property_lang", null);
			object.setValue("property_svalue", defaultValue);
			if (controllerContext != null) {
				controllerContext.createObject(object);
			} else {
				object.create();
			}

			for (int i = 0; i < n; i++) {
				lang = langs[i].getLogicalObject();
				value = (LyChoiceValue) lang.getChoiceValue("lang_name");
				choice = (LyChoiceFieldInfo) value.getFieldInfo();
				option = choice.getChoiceOption(lang.getName());
				// Texts are looked up by the choice option id of each language. A missing text
				// falls back to the default value.
				text = values.get(option.getId());
				if (text == null) {
					text = defaultValue;
				}
				object = (LyObject) _classStrings.newInstance();

				object.setValue("property_id", key);
				object.setValue("property_lang", langs[i]);
				object.setValue("property_svalue", text);
				// With a controller context, creation goes through that context. Otherwise the
				// object is created directly.
				if (controllerContext != null) {
					controllerContext.createObject(object);
				} else {
					object.create();
				}
			}

		} catch (Exception e) {
			LyEnvironment env = _session.getEnvironment();
			env.logError("STUDIO Error : could not create string with id: "
					+ key + " and value: " + defaultValue);
			e.printStackTrace();
		}
	}

}
