package leon.app.behavior;

import java.util.Date;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LySession;
import leon.app.behaviorinterface.LySessionListenerInterface;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyDashboardController;
import leon.control.LyFormController;
import leon.control.LyUserInputController;
import leon.control.builder.LySocialBuilder;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.misc.LyColors;
import leon.misc.LyDateFormatter;
import leon.misc.LyEnvironment;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyConversation;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLabel;
import leon.view.LyTab;
import leon.view.LyText;
import leon.view.LyTextBase;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyDragDropDemand;
import leon.view.event.LyParameterValues;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
 * Utilisé par une action de chat. Définit le comportement des clients chat.
 * 
 */
public class LyChatBehavior extends LyUserInputBehavior implements
		LyQuestionAnswerInterface, LySessionListenerInterface {

	/** Id de version */
	public static final String __VERSION = 
					"$Id: LyChatBehavior.java 31812 2011-07-28 12:45:13Z devuser $";	
	
	/** Label d'affichage de la liste des acteurs */
	private LyLabel _chatActors;
	
	/** LyText pour afficher l'historique du chat */
	private LyText _chatWindow;
	
	/** LyText pour la saisie du chat */
	private LyText _chatInput;
	
	/** Contrôleur pour gérer le LyText _chatInput */
	private LyAreaController _controller;
	
	/** Conversation (couple LySession, LyController) */
	private LyConversation _conversation = new LyConversation();
	
	/** L'onglet où se trouve le conversation */
	private LyTab _conversationTab;
	
	
	/** Couleur des messages de l'emetteur */
	private String _senderColor;
	
	/** Couleur des messages serveur */
	private String _serverColor;
	
	
	/**
	 * Initialise la fenêtre de chat.
	 * @param areaController contrôleur
	 */
	public void initChatWindow(LyAreaController areaController) {
		// The controller must be a LyUserInputController.
		LyUserInputController chatController = (LyUserInputController) 
													areaController;
		/** Récupération des couleurs à utiliser **/
		LyEnvironment env = chatController.getEnvironment();
		// Colors are kept as hex strings, and writeMessage adds the '#' prefix.
		_senderColor = LyColors.getHexString(env.getLyColor("LY_CHAT_SENDER_MSG"));
		_serverColor = LyColors.getHexString(env.getLyColor("LY_CHAT_SERVER_MSG"));
		
		/** Création du label affichant les différents acteurs de la conversation */
		_chatActors = chatController.addLabel("chat_label", null, "", 
				0);
		_chatActors.setNCols(30);
		/** Création du text area pour afficher le chat */
		_chatWindow = chatController.addText("chat_window", null, null, 
				                                26, 20, null, true, 1);
		_chatWindow.setType(LyTextBase.Type.RICH);
		_chatWindow.setEditable(false);
		_chatWindow.setWrap(true);
		_chatWindow.setScroll(LyTextBase.Scroll.BOTTOM);
		
		/** Création du text area pour saisir le chat */
		_chatInput = chatController.addText("chat_input", null, null,
													24, 1, null, false, 2);
		_chatInput.setWrap(true);
		LyForm form = _chatInput.getParentForm();
		// The field constraints and the send button are set only when the input belongs to a form.
		// The field ids matched here are the ones given to addText above.
		if (form != null) {
			for (int i = 0; i < form.getFormFieldCount(); i++) {
				LyFormField formField = form.getFormField(i);
				
				if ("chat_input".equals(formField.getId())) {
					/** Ajout de la contrainte de fill sur le field chat_input */
					LyConstraint constraint = new LyConstraint();
					constraint.setFill(LyConstraintBase.Fill.BOTH);
					formField.setConstraint(constraint);
										
					LyToolBar toolBar = formField.getToolBar();
	
					LyConstraint toolconstraint = new LyConstraint();
					toolconstraint.setHAlign(LyConstraintBase.HAlign.LEFT);
					/** Ajout d'un bouton pour envoyer le chat */
					LyTool envoyer = new LyTool(LyFormController.DEMAND_VALIDATE,
																null);
					envoyer.setImage("LY_ACTION_CHAT_SEND");
					envoyer.setConstraint(toolconstraint);
	
					// A field without a toolbar gets a new one, owned by this behavior's
					// controller.
					if (toolBar == null) {
						toolBar = new LyToolBar();
						toolBar.setController(_controller.getId());
					}
	
					toolBar.addTool(envoyer);
					formField.setToolBar(toolBar);
				}
				
				if ("chat_window".equals(formField.getId())) {
					/** Ajout de la contrainte de fill sur le field chat_window */
					LyConstraint constraint = new LyConstraint();
					constraint.setNCols(208);
					constraint.setFill(LyConstraintBase.Fill.HORIZONTAL);
					formField.setConstraint(constraint);
				}
			}
		}
	}
	
	
	/**
	 * Ecrit un message dans la fenêtre de chat
	 * @param message message à écrire
	 * @param user user à l'origine du message que l'on souhaite afficher. Cela 
	 * 										permet ensuite la mise en forme du message
	 * @param serverMessage true si message provenant du serveur, false sinon
	 */
	public void writeMessage(String message, LyObject user, boolean serverMessage) {
	    LySession session = _controller.getSession();    
	    // Without a session or a logged-in user, nothing is written.
	    if (session == null || session.getUser() == null) {
	        return;
	    }
		LyEnvironment env = _controller.getEnvironment();
		
		 /** On change la couleur de fond de l'onglet **/
        LyController socialController =
            (LyController) session.getValue("social_controller");
        if (socialController != null) {
            LySocialBuilder socialBuilder =
                (LySocialBuilder) socialController.getBuilder();
            if (socialBuilder != null && socialBuilder.getTabs() != null) {
                String selectedTab = socialBuilder.getTabs().getSelectedTab();
                
                // The conversation tab is highlighted only when a different tab is selected. A
                // null selection changes nothing.
                if (_conversationTab != null &&
                    (selectedTab != null && !selectedTab.equals(_conversationTab.getId()))){
                    _conversationTab.setColor("LY_CHAT_NEW_MSG");
                }
            }
        }
        
		String format = env.getStringDateFormat(LyDateFieldInfo.Type.HOUR_MIN
				.ordinal());
	    String date = LyDateFormatter.format(new Date(), format);
	    
	    // The whole chat history is stored in the window label, and each message is appended to
	    // it.
	    String oldLabel = _chatWindow.getLabel();
	    
	    LyObject currentUser = session.getUser();	
	    boolean me = false;
	    if (user != null && currentUser != null && 
	                            (user.getId().equals(currentUser.getId()))) {
	        me = true;
	    }
	    
	    /** On écrit le message dans la fenetre **/
	    StringBuffer newLabel = new StringBuffer();
	    if (oldLabel != null) {
	        newLabel.append(oldLabel);
	    }
	    
	    if (me) {
	        newLabel.append("<strong>");
	    }
	    
	    if (serverMessage) {
	        // A server message keeps this italic span open around the message text, and the span
	        // is closed after it. A user message closes its span after the name, so the text
	        // follows on its own line.
	        newLabel.append("<span style=\"color:#")
	        		.append(_serverColor)
	        		.append(";font-style:italic;\">");
	    } else {
	        newLabel.append("<span style=\"color:#")
	        		.append(_senderColor)
	        		.append("\">");
	    }
        newLabel.append("[").append(date).append("] ");
	    if (user != null) {
	        if (!me) {
	            newLabel.append(escapeHtml(user.getName()));
	        } else {
	            newLabel.append(env.translate("LY_CHAT_USER"));
	        }
	    }
	    newLabel.append(" ");
	    if (!serverMessage) {
    	    newLabel.append(":</span><br />");
	    }
	    if (serverMessage) {
	        // Server text is appended as given, while user text at the next branch is escaped.
	        newLabel.append(message);
	    } else {
	        newLabel.append(escapeHtml(message));
	    }
	    
	    if (serverMessage) {
    	    newLabel.append("</span>");
	    }
	    if (me) {
	        newLabel.append("</strong>");
	    }	    
	    
	    // Example of a user message from someone else: <span style="color:#SENDER">[time] Name
	    // :</span><br />text<br />. Your own messages have the same form inside <strong> tags,
	    // with the translated LY_CHAT_USER text in place of the name.
	    newLabel.append("<br />");
        _chatWindow.setLabel(newLabel.toString());        
        
	}
	
	/**
	 * Encode les caractères spéciaux HTML d'un texte.
	 * @param text texte à encoder
	 * @return texte encodé
	 */
	private static String escapeHtml(String text) {
		// Null passes through as null. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * @see leon.app.behavior.LyUserInputBehavior#startAction(leon.control.LyAreaController, leon.info.LyAction)
	 */
	@Override
	public boolean startAction(LyAreaController areaController, LyAction action) {
		LySession currentSession =  areaController.getSession();
		LyApplication application = areaController.getApplication();
		// _controller must be set before initChatWindow runs, because the send button's new
		// toolbar is bound to _controller.getId() there.
		_controller = areaController;
		// The listener registered here is removed again in free.
		application.addSessionListener(this);
		
		/** On ajoute la session (locale) à la conversation */
		_conversation.addSession(currentSession, _controller);
		
		initChatWindow(areaController);
		return super.startAction(areaController, action);
	}
	

	/**
	 * @see leon.app.behavior.LyUserInputBehavior#validate(leon.control.LyController, leon.view.event.LyParameterValues)
	 */
	@Override
	public boolean validate(LyController controller, LyParameterValues values) {
		
		String inputValue = _chatInput.getValue();
		if (inputValue == null || "".equals(inputValue)) {
			return false;
		}
		/** On envoie le chat à tout le monde */
		_conversation.sendMessage(inputValue, _controller.getSession(), false, false);
		
		/** Réinitialiser la saisie */
		_chatInput.setLabel("");
		
		// Always returns false, whether or not a message was sent.
		return false;
	}
	
	/**
	 * @see leon.app.behavior.LyUserInputBehavior#handleDemand(leon.control.LyController, leon.view.event.LyDemand)
	 */
	@Override
	public boolean handleDemand(LyController controller, LyDemand demand) {
		if (demand.getType() == 1) {
			String source = demand.getSource();
			// Type 1 demands are cast without a check, so they must be LyActionDemand instances.
			// Validation still falls through to super.handleDemand afterwards.
			String value = ((LyActionDemand) demand).getValue();
			if ("chat_input".equals(source) && 
					"_validateField".equals(value)) {
				validate(controller, null);
			}
		} else {
			/** Si on clique sur le nom de l'acteur on ouvre la fiche */
            if (demand instanceof LyActionDemand && demand.getType() == 6) {
                String value = ((LyActionDemand) demand).getValue();
                LyObjectId objectId = new LyObjectId(controller.getApplication(), value);
                LyObject object = objectId.getLogicalObject();
                if (object != null) {
	                LyClassInfo classInfo = object.getClassInfo();
	                // The class's default action is used first, and the consult action only when
	                // there is none. The click is consumed even if neither exists.
	                LyAction consult = classInfo.getDefaultAction();
	                if (consult == null) {
	                    consult = classInfo.getActionWithId(LyAction.ID_CONSULT);
	                }
	                if (consult != null) {
	                    LyAreaController areaController = (LyAreaController) controller;
	                    controller.getSession().invokeAction(
	                            areaController.getParent(false), consult, classInfo,
	                            new LySimpleObjectList(object), true);
	                }
                }
                return true;
            }else if (demand instanceof LyDragDropDemand && 
                                demand.getType() == 502) {

                String source = demand.getSource();
                
                if (source != null && ("chat_input".equals(source) || "chat_window".equals(source))) {
                    LyDragDropDemand dropDemande = (LyDragDropDemand) demand;
                    String draggedObjectId = (String) dropDemande.getAttribute("_draggedObjectId");
                    /** On récupère l'objet dropé dans le champ du chat */
                    try {
                        LyObjectId objectId = new LyObjectId(_controller.getApplication(), draggedObjectId);
                        LyObject object = objectId.getLogicalObject();
                        
                        // A non-empty result means confirmation is needed first. The user names
                        // are joined as "A, B" in the question, and the object goes along as
                        // client data so questionAnswer can send it.
                        Vector<LyObject> users = _conversation.isObjectVisible(object, _controller.getSession());
                        if ( users != null && !users.isEmpty() ) {
                            String msg = "";
                            for (LyObject u : users) {
                                if (msg.length() > 0) {
                                    msg += ", ";
                                }
                                msg += u.getName();
                            }
                            String message = _controller.getEnvironment().
                                        getMessage("LY_SEND_OBJECT_CONFIRM", object.getName(), msg);
                            _controller.getViewManager().askQuestion(null, 
                                    message, this, object);
                                    
                            return true;
                        }
                        _conversation.sendObject(object, _controller.getSession());
                        
                    } catch (Exception e) {
                        // Any exception while resolving or sending the dropped object gives the
                        // same error message.
                        _controller.showError("LY_ER_SEND_OBJECT");
                    }
                }
                // Drop demands of type 502 are always consumed, even when the source is not one of
                // the chat fields.
                return true;
            }
		}
		return super.handleDemand(controller, demand);
	}
	
	
	/**
	 * @see leon.view.setinterface.LyQuestionAnswerInterface#questionAnswer(boolean, java.lang.Object)
	 */
	public void questionAnswer(boolean result, Object clientData) {
	    // A session as client data means a chat invitation was answered. An object means a
	    // dropped-object confirmation was answered.
	    if (clientData instanceof LySession) {
    	    LySession currentSession = _controller.getSession();
    	    LyEnvironment env = currentSession.getEnvironment();
    	    LySession targetSession = (LySession) clientData;
            if (result == true) {
                // If there is no local user, the warning goes to the target's view, not the local
                // one.
                if (currentSession.getUser() == null) {
                    /** Impossible de chatter si on n'a pas d'utilisateur */
                    LyViewManager viewManager = targetSession.getViewManager();
                    if (viewManager != null) {
                        viewManager.showMessage(null, "", 
                                "LY_WARNING_ICON", 
                                "LY_CHAT_DISCONNECTED", null, null, null);
                    }
                    return;
                }
                
                // The steps run in order: mark the target as chatting, open its chat tab (which
                // adds it to the conversation), copy the history, then write the join notice. The
                // copy needs the target controller that showTargetChatWindow registers.
                updateSessionStatus(targetSession,true);
                
                
                /** On récupère la fenêtre principale de l'utilisateur cible */
                showTargetChatWindow( targetSession);
                
                /** On synchronise l'historique du chat */
                if(_chatWindow.getLabel() != null && !"".equals(_chatWindow.getLabel())){
                	LyAreaController targetChatController = 
	                	_conversation.getController(targetSession.getId());
                	if (targetChatController != null) {
	                	LyChatBehavior behavior = (LyChatBehavior) targetChatController.getBehavior();
	                	if(behavior != null && behavior.getChatWindow() != null){
	                		// The copied history is cleaned for the target: bold markers for own
	                		// messages are removed and the local "you" label becomes the current
	                		// user's name.
	                		behavior.getChatWindow().setLabel(epureLabel(_chatWindow.getLabel(),
	                															env));
	                		
	                	}
                	}
                } 
                /** On écrit le message d'entrée dans la fenetre **/
       			writeMessage(env.translate("LY_CHAT_USERINCOMM_MSG"), 
            	        	targetSession.getUser(), true);
       			
            }else{
                /** On a refusé la demande de chat */
                writeMessage(env.translate("LY_CHAT_REFUSED"), 
                                    targetSession.getUser(), true);
            }
	    } else if (clientData instanceof LyObject) {
	        if (result == true) {
	            _conversation.sendObject((LyObject) clientData, _controller.getSession());
	        }
	    }
	}
	
	/**
	 * Enlève les caractères en trop dans le label.
	 */
	private String epureLabel(String label, LyEnvironment env){
		// A null or empty label is returned unchanged.
		if(label != null && !"".equals(label)){
			LySession current = _controller.getSession();
			// Only this user's own messages are wrapped in strong tags, so stripping them leaves
			// no bold text in the copy sent to the other side.
			label = label.replace("<strong>", "");
			label = label.replace("</strong>", "");
			if(current != null && current.getUser() != null){
				// Replaces every occurrence of the translated LY_CHAT_USER text with the escaped
				// name of the current user.
				label = label.replace(env.translate("LY_CHAT_USER"), escapeHtml(current.getUser().getName()));
			}
			
		}
		return label;
	}
	
	/**
	 * Affichage de la fenêtre principale de l'utilisateur cible.
	 * @param targetSession session de l'utilisateur cible
	 */
	private void showTargetChatWindow(LySession targetSession) {
		LyApplication application = _controller.getApplication();

		LyDashboardController dashboardcontroller = null;
		// The target's chat can only be opened from its dashboard controller. Without one, nothing
		// is shown.
		for (int i = 0; i != targetSession.getControllerCount(); i++) {
			if (targetSession.getController(i) instanceof LyDashboardController) {
				dashboardcontroller = (LyDashboardController) targetSession
						.getController(i);
				break;
			}
		}
		if (dashboardcontroller == null) {
			return;
		}

		LyAction socialAction = application.getActionWithId("_social", null);
		LyAction chatAction = application.getActionWithId("_chat", null);
		/**
		 * Récupération de la fenêtre principale de l'autre utilisateur (fenêtre
		 * sociale)
		 */
		LyAreaController targetSocialController = 
			(LyAreaController) targetSession.getValue("social_controller");
		// The target's social window is reused if one exists. Otherwise it is created, which needs
		// a logged-in target user.
		if (targetSocialController == null) {
			if (targetSession.getUser() != null) {
				/** On crée la fenêtre */
				targetSocialController =
				 (LyAreaController) targetSession.invokeAction(dashboardcontroller,
						socialAction, 
						targetSession.getUser().getClassInfo(),
											null, true);
			}
			
		}
		if (targetSocialController == null) {
			return;
		}
		LySocialBuilder targetBuilder = (LySocialBuilder) targetSocialController.getBuilder();

		
		/** On crée l'onglet avec la fenêtre de chat */
		LySession currentSession = _controller.getSession();
		if (currentSession != null && currentSession.getUser() != null) {
    		LyObjectList userList = new LySimpleObjectList(currentSession.getUser());
    		LyAreaController targetChatController = (LyAreaController) 
    		targetSession.invokeAction(targetSocialController, chatAction, 
    	            currentSession.getUser().getClassInfo(), userList, false);
    		/** On initialise */
    		targetChatController.initialize();
    		/** On ajoute un onglet */
    		LyTab targetTab = targetBuilder.addTab(targetChatController);
    		/** On ajoute la session dans la conversation */
    		_conversation.addSession(targetSession, targetChatController);
    		
    		/** On ajoute l'onglet dans le behavior */
    		LyChatBehavior targetBehavior = (LyChatBehavior) 
    				targetChatController.getBehavior();
    		if (targetBehavior != null) {
    				targetBehavior.setConversationTab(targetTab);
    		}

    		/** On synchronise les références sur la conversation pour tout le monde */
            linkSessions();
		}
	}


	/**
	 * On synchronise les références sur la conversation pour tout le monde
	 */
	private void linkSessions() {
		/** On récupère la session actuelle */
		LySession currentSession = _controller.getSession();
		/** On boucle sur les session composant la conversation */
		for (LySession session : _conversation.getSessions().values() ) {
			if (session.getId().equals(currentSession.getId())) {
				/** On met à jour les acteurs */
                updateActorsLabel();
				continue;
			}
			LyController controller = _conversation.getController(session.getId());
			if (controller != null) {
				LyChatBehavior behavior = (LyChatBehavior) controller.getBehavior();
				if (behavior != null) {
					// All behaviors in the chat end up holding this same LyConversation instance,
					// so sessions added here are seen by every participant.
					behavior.setConversation(_conversation);
					/** On met à jour les acteurs */
					behavior.updateActorsLabel();
				}
				
			}
		}
	}
	

	
	/**
	 * Mise à jour du label des acteurs de la conversation
	 */
	public void updateActorsLabel() {
		if (_conversation != null) {
			LyEnvironment env = _controller.getEnvironment();
			LySession currentSession = _controller.getSession();
			
			boolean first = true;
			StringBuffer actorLabel = new StringBuffer();
			actorLabel.append(env.translate("LY_CHAT_ACTORS"));			
			actorLabel.append("\n");
			/** On boucle sur les session composant la conversation */
			for (LySession session : _conversation.getSessions().values() ) {
				// Every session in the conversation, and the current one, must have a user here.
				// Sessions whose user id equals the current user's id are left out, including
				// another session of the same user.
				if (!currentSession.getUser().getId().equals(session.getUser().getId())) {
					if (!first) {
						actorLabel.append(",");
					} else {
						first = false;
					}
					actorLabel.append(session.getUser().getName());
				}
			} 
		
			// Example: the translated LY_CHAT_ACTORS heading, a newline, then "Alice,Bob", with no
			// space after the comma.
			_chatActors.setLabel(actorLabel.toString());
		
			
		}
	}
	
	/**
	 * Met à jour l'attribut chatting dans la session.
	 * Cet attribut permet de savoir si un utilisateur est en train de chatter où non.
	 * @param session session utilisateur courante
	 */
	public void updateSessionStatus(LySession session , boolean chat){
		// A null session is ignored.
		if (session == null) {
			return;
		}
		session.setChatting(chat);
	}
	
	
	public void tabRemoveSession(LySession session){
		if (session != null) {
			// The quit notice is sent first, and the session is removed afterwards; the actor
			// labels of all participants are refreshed last.
			_conversation.sendMessage("LY_CHAT_QUIT", session, true, true);
			/** On supprime l'utilisateur dans la session de chat */
			_conversation.removeSession(session);
			/** On met à jour les labels */
			_conversation.updateActorLabels();
		}
	}
	

	/**
	 * On surcharge la méthode de l'interface LySessionListenerInterface.
	 * Rien à faire de spécial sur cet event.
	 * @see leon.app.behaviorinterface.LySessionListenerInterface#sessionAdded(leon.app.LyApplication, leon.app.LyDataSession)
	 */
	public void sessionAdded(LyApplication application, LyDataSession session) {
	}

	/**
	 * @see leon.app.behaviorinterface.LySessionListenerInterface#sessionLoggedIn(leon.app.LyApplication, leon.app.LyDataSession, leon.data.LyObject)
	 */
	public void sessionLoggedIn(LyApplication application, LyDataSession session,
			LyObject user) {
	}


	/**
	 * On surcharge la méthode de l'interface LySessionListenerInterface.
	 * Lorsqu'une session de l'application est supprimée on détermine si
	 * on doit mettre à jour l'interface graphique du chat en ajoutant le 
	 * message de départ de la session.
	 * @see leon.app.behaviorinterface.LySessionListenerInterface#sessionRemoved(leon.app.LyApplication, leon.app.LyDataSession)
	 */
	public void sessionRemoved(LyApplication application, LyDataSession session) {
		if (session != null) {
			LySession currentSession = _controller.getSession();
			// Only the removal of another session matters, and only if that session is part of
			// this conversation.
			if (! session.getId().equals(currentSession.getId())) {
				/** On vérifie si la session courante fait partie 
				 * des sessions connectées */
				if (_conversation.getTargetUserSession(session.getId()) != null) {
					LyEnvironment env = _controller.getEnvironment();
					writeMessage(env.translate("LY_CHAT_QUIT"), 
							session.getUser(), true);
					_conversation.removeSession((LySession) session);
					_conversation.updateActorLabels();
				}
			}
		}
	}

	/**
	 * @return Returns the _conversation.
	 */
	public LyConversation getConversation() {
		return _conversation;
	}


	/**
	 * @param conversation The _conversation to set.
	 */
	public void setConversation(LyConversation conversation) {
		_conversation = conversation;
	}

	
	/**
	 * @see leon.app.behavior.LyUserInputBehavior#free()
	 */
	@Override
	public void free() {
        // Does nothing if startAction never set a controller.
        if (_controller != null) {
        	LyApplication application = _controller.getApplication();
	        if (application != null) {
	            application.removeSessionListener(this);
	        }
        }
	}


	/**
	 * @param tab The _conversationTab to set.
	 */
	public void setConversationTab(LyTab tab) {
		this._conversationTab = tab;
	}


	/**
	 * @return le chatWindow
	 */
	public LyText getChatWindow(){
		return _chatWindow;
		
	}

	

	
}
