package eu.w4.ac.eclipse.studio;

import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.LyTag;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

/**
 * Metamodel configuration that parents, names and parameterises a batch of actions, all under the
 * "Common_items" info, before handing on to the next batch.
 */
public class Common_items extends LyMetaModel {
	
	/*
	 * Sets up the configuration of several actions, such as their parents, names,
	 * marks, commands, limits and parameters.
	 */
	protected void completeActions4() {

		LyAction _setNoTabs = (LyAction) getInfo("setNoTabs");
		setParent(_setNoTabs, getInfo("Common_items", false));
		((LyObjectInfo) getInfo("_set")).load();
		setName(_setNoTabs,"LY_ACTION_SET");
		setFilePrefix(_setNoTabs,"LY_ACTION_SET");
			setMarks(_setNoTabs, new int[]{0, 1, 2, 5, 9, 22});
			// Only a minimum is set here; unlike the generate actions below, setNoTabs gets no
			// setMax call.
			setMin(_setNoTabs,1);
			addParameterDecl(_setNoTabs, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
			addParameterDecl(_setNoTabs, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameterDecl(_setNoTabs, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameterDecl(_setNoTabs, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
			addParameterDecl(_setNoTabs, "_value#", LyParameterDecl.Type.STRING, false, null);
			addParameterDecl(_setNoTabs, "_object", LyParameterDecl.Type.STRING, false, null);
			addParameterDecl(_setNoTabs, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
			// ***********************************************************************
			//          PARAMETERS FOR ACTION _setNoTabs
			// ***********************************************************************
			// ------------------------------------
			// set default value for _fieldMarks
			// ------------------------------------
			addParameter(_setNoTabs, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{4}));
			// ------------------------------------
			// set default value for _consultMarks
			// ------------------------------------
			addParameter(_setNoTabs, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{17}));
			// The width is passed as the string "200", not as a number.
			addResource(_setNoTabs, LyEnvironment.ResourceType.RESOURCE, "LY_COMBO_MIN_WIDTH", "200");

				// Only parent, name and file prefix are set; no marks, command or limits.
				LyAction _showImportModifs = (LyAction) getInfo("showImportModifs");
				setParent(_showImportModifs, getInfo("Common_items", false));
				setName(_showImportModifs,"ACT_SHOW_IMPORT_MODIFS");
				setFilePrefix(_showImportModifs,"information");

			LyAction _generateBehavior = (LyAction) getInfo("generateBehavior");
			setParent(_generateBehavior, getInfo("Common_items", false));
			setFilePrefix(_generateBehavior,"behavior");
				setMarks(_generateBehavior, new int[]{5});
				// The command is stored as a plain class-name string, so renaming or moving that
				// class is not caught when this file compiles; keep the string in step by hand.
				_generateBehavior.putData("command", "eu.w4.ac.command.GenerateBehaviorCommand", LyTag.Model.FULL);
				// Both minimum and maximum are 1, the same as for every generate action in this
				// method.
				setMin(_generateBehavior,1);
				setMax(_generateBehavior,1);
				// Parameters are declared first and given values afterwards, the same order used
				// for every action in this method.
				addParameterDecl(_generateBehavior, "attribute", LyParameterDecl.Type.STRING, false, null);
				addParameterDecl(_generateBehavior, "leonClass", LyParameterDecl.Type.STRING, false, null);
				addParameterDecl(_generateBehavior, "packageName", LyParameterDecl.Type.STRING, false, null);
				addParameterDecl(_generateBehavior, "suffix", LyParameterDecl.Type.STRING, false, null);

					LyAction _generateAppliBehavior = (LyAction) getInfo("generateAppliBehavior");
					setParent(_generateAppliBehavior, getInfo("Common_items", false));
					setName(_generateAppliBehavior,"ACT_GENERATE_APPLI_BEHAVIOR");
					setGroup(_generateAppliBehavior,"GROUP_PROJECT");
					setFilePrefix(_generateAppliBehavior,"behavior");
						setMarks(_generateAppliBehavior, new int[]{5});
						_generateAppliBehavior.putData("command", "eu.w4.ac.command.GenerateBehaviorCommand", LyTag.Model.FULL);
						setMin(_generateAppliBehavior,1);
						setMax(_generateAppliBehavior,1);
						// Only the application and session behaviour actions carry the
						// root-project filter.
						setFilter(_generateAppliBehavior, (LyFilter) getInfo("filterOnRootProject"));
						addParameterDecl(_generateAppliBehavior, "attribute", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateAppliBehavior, "leonClass", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateAppliBehavior, "packageName", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateAppliBehavior, "suffix", LyParameterDecl.Type.STRING, false, null);
						// The values below select what gets generated; for this action: attribute
						// "project_appbehav", class "$LY_APPLICATION_BEHAVIOR", package
						// "behavior", suffix "ApplicationBehavior".
						addParameter(_generateAppliBehavior, "attribute", "project_appbehav");
						addParameter(_generateAppliBehavior, "leonClass", "$LY_APPLICATION_BEHAVIOR");
						addParameter(_generateAppliBehavior, "packageName", "behavior");
						addParameter(_generateAppliBehavior, "suffix", "ApplicationBehavior");

					LyAction _generateSessionBehavior = (LyAction) getInfo("generateSessionBehavior");
					setParent(_generateSessionBehavior, getInfo("Common_items", false));
					setName(_generateSessionBehavior,"ACT_GENERATE_SESSION_BEHAVIOR");
					setGroup(_generateSessionBehavior,"GROUP_PROJECT");
					setFilePrefix(_generateSessionBehavior,"behavior");
						setMarks(_generateSessionBehavior, new int[]{5});
						_generateSessionBehavior.putData("command", "eu.w4.ac.command.GenerateBehaviorCommand", LyTag.Model.FULL);
						setMin(_generateSessionBehavior,1);
						setMax(_generateSessionBehavior,1);
						setFilter(_generateSessionBehavior, (LyFilter) getInfo("filterOnRootProject"));
						addParameterDecl(_generateSessionBehavior, "attribute", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateSessionBehavior, "leonClass", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateSessionBehavior, "packageName", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateSessionBehavior, "suffix", LyParameterDecl.Type.STRING, false, null);
						addParameter(_generateSessionBehavior, "attribute", "project_sessbehav");
						addParameter(_generateSessionBehavior, "leonClass", "$LY_SESSION_BEHAVIOR");
						addParameter(_generateSessionBehavior, "packageName", "behavior");
						addParameter(_generateSessionBehavior, "suffix", "SessionBehavior");

					LyAction _generateEncoder = (LyAction) getInfo("generateEncoder");
					setParent(_generateEncoder, getInfo("Common_items", false));
					setFilePrefix(_generateEncoder,"key");
						setMarks(_generateEncoder, new int[]{5});
						_generateEncoder.putData("command", "eu.w4.ac.command.GenerateBehaviorCommand", LyTag.Model.FULL);
						setMin(_generateEncoder,1);
						setMax(_generateEncoder,1);
						addParameterDecl(_generateEncoder, "attribute", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateEncoder, "leonClass", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateEncoder, "packageName", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateEncoder, "suffix", LyParameterDecl.Type.STRING, false, null);
						// No "attribute" value is given here, although the parameter is declared;
						// only class, package and suffix get values.
						addParameter(_generateEncoder, "leonClass", "$LY_ENCODER_INTERFACE");
						addParameter(_generateEncoder, "packageName", "security");
						addParameter(_generateEncoder, "suffix", "Encoder");

					LyAction _generateFileHandlerBehavior = (LyAction) getInfo("generateFileHandlerBehavior");
					setParent(_generateFileHandlerBehavior, getInfo("Common_items", false));
					setName(_generateFileHandlerBehavior,"ACT_GENERATE_FILE_HANDLER");
					setFilePrefix(_generateFileHandlerBehavior,"behavior");
						setMarks(_generateFileHandlerBehavior, new int[]{5});
						// This is the one generate action in this batch that uses a command class
						// other than the behaviour and bean commands.
						_generateFileHandlerBehavior.putData("command", "eu.w4.ac.command.GenerateFileHandlerCommand", LyTag.Model.FULL);
						setMin(_generateFileHandlerBehavior,1);
						setMax(_generateFileHandlerBehavior,1);
						addParameterDecl(_generateFileHandlerBehavior, "attribute", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateFileHandlerBehavior, "leonClass", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateFileHandlerBehavior, "packageName", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateFileHandlerBehavior, "suffix", LyParameterDecl.Type.STRING, false, null);
						addParameter(_generateFileHandlerBehavior, "attribute", "file_attachmenthandler");
						addParameter(_generateFileHandlerBehavior, "leonClass", "$LY_FILE_ATTACHMENT_HANDLER");
						addParameter(_generateFileHandlerBehavior, "packageName", "view.web");
						addParameter(_generateFileHandlerBehavior, "suffix", "AttachmentHandler");

					LyAction _generateBean = (LyAction) getInfo("generateBean");
					setParent(_generateBean, getInfo("Common_items", false));
					setFilePrefix(_generateBean,"bean");
						// The last mark is looked up by name when this line runs, not given as a
						// fixed number like the others in the array.
						setMarks(_generateBean, new int[]{1, 2, 5, 6, LyAction.getMark("STUDIO_EXPERT", true)});
						_generateBean.putData("command", "eu.w4.ac.command.GenerateBeanCommand", LyTag.Model.FULL);
						setMin(_generateBean,1);
						setMax(_generateBean,1);
						// Five parameters are declared but none is given a value in this method.
						addParameterDecl(_generateBean, "action", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateBean, "attribute", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateBean, "edit", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateBean, "packageName", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateBean, "suffix", LyParameterDecl.Type.STRING, false, null);

					// continue with the next batch of actions
					completeActions5();

	}

}
