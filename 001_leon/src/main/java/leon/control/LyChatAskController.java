package leon.control;

import leon.app.LyApplication;
import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.app.behavior.LyChatBehavior;
import leon.control.builder.LySocialBuilder;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.LyConversation;
import leon.view.LyTab;
import leon.view.LyViewManager;

/**
 * Opens a chat tab for the users in the context and asks each user's session to join. Returns the
 * session's social controller, or null when the session has none, in which case nothing is opened.
 */
public class LyChatAskController implements LyProcessActionInterface {

	
	public LyController processAction(LySession pSession,LyController pParent,LyAction pAction,LyClassInfo pClassInfo, LyObjectList pContext){

		//réupération de la social_controller de la session
		LyController socialController = (LyController) pSession.getValue("social_controller");

		if (socialController!=null) {
			LySocialBuilder socialBuilder = (LySocialBuilder) socialController.getBuilder();
			LyEnvironment env = pSession.getEnvironment();
			LyApplication application = pSession.getApplication();
			
			String maxChat = env.getResource("LY_CHAT_MAX_CONVERSATIONS");
			// The same limit applies to this session's tabs and to every target session's tabs.
			int maxChatTab = LyTools.intFromString(maxChat);
			
			// If there is not already too much chatting tabs
			if (socialBuilder != null && socialBuilder.getTabCount() < maxChatTab) {
				pSession.setChatting(true);
				LyAction pChatAction = application.getActionWithId("_chat", null);
				// Creation d'un controleur de chat
				LyAreaController userInputController = new LyUserInputController(pSession, pParent, pChatAction);
				userInputController.setContext(pContext);
				userInputController.initialize();
				
				//Ajout du panneau dans l'onglet via l'api de social_controller
				LyTab tab = socialBuilder.addTab(userInputController);
				
				//Creation d'une conversation avec les sessions des users de la liste
				LyChatBehavior behavior= (LyChatBehavior) userInputController.getBehavior();
				behavior.setConversationTab(tab);
				LyObject currentUser=pSession.getUser();
				
				// for all users selected for chatting
				int nbUsers = pContext.getSize();
				for (int i = 0;i < nbUsers;i++) {
					LyObject user = pContext.getObject(i);
					
					//Recherche d'une session correspondante
					for (int j = 0;j < application.getSessionCount();j++){
						LySession targetSession = (LySession) application.getSession(j);
						
						// getting the user object of this session
						LyObject targetSessionUser = targetSession.getUser();
						if (targetSessionUser !=null && user.getId().equals(targetSessionUser.getId())){
							// We have a session for this user
							LyEnvironment targetEnv = targetSession.getEnvironment();

							
							// If the target session is chatting more than max authorized, 
							// we must warn the start user
							if (!checkTargetSession(targetSession, maxChatTab)) {
								// The warning goes into the starter's own conversation and nothing
								// is sent to the target.
								behavior.writeMessage(env.translate("LY_TARGET_MAXCONV_MSG"), user , true);
							}
							else {
								LyConversation conversation = behavior.getConversation();
								
								//if not already in conversation we ask starting a conversation
								if (conversation!=null &&conversation.getTargetUserSession(targetSession.getId())==null){
									LyViewManager chatViewManager = targetSession.getViewManager();
									StringBuffer message = new StringBuffer();
									message.append(currentUser.getName());
									message.append(" ");
									message.append(targetEnv.translate("LY_CHAT_DEMAND_MSG"));
									
									chatViewManager.askQuestion(
											null, message.toString(),
											behavior, targetSession);
								}
							}
							break;
						}
					}
				}
			}
			else {
			
				// Reached when this session is already at the limit or has no social builder, so
				// no tab is opened.
				pSession.getViewManager().showMessage(null, "", "LY_WARNING_ICON", env.translate("LY_MAXCONV_MSG"), null, null, null);
			}
		}
		return socialController;
	}
	
	/**
	 *  Check if the target session is chatting not more than tab number given by param
	 * 
	 * @param targetSession
	 * @return true if the target session can chat with the start session
	 */
	private boolean checkTargetSession(LySession targetSession, int maxTabCount) {
		// A target session with no social controller counts as free to chat.
		LyController socialController = (LyController) targetSession
				.getValue("social_controller");
		if (socialController != null) {
			 LySocialBuilder targetBuilder = (LySocialBuilder) socialController
			 	.getBuilder();
			// Reaching the limit already counts as full, which matches the starter's own check of
			// count < limit.
			if (targetBuilder != null && targetBuilder.getTabCount() >= maxTabCount) {
				return false;
			}
		}
		return true;
	}
	
}
