package leon.app.behavior;

import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyUserInputController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.misc.LyDateFormatter;
import leon.misc.LyEnvironment;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyTextBase;
import leon.view.event.LyParameterValues;

public class LyMessageBehavior extends LyUserInputBehavior
{
   private static final String MESSAGE_ACTION_ID = "_message";
   private static final String PARAM_SENDER = "_sender";
   private static final String PARAM_MESSAGE = "_message";
   private static final String PARAM_DATE = "_date";
   private static final String MESSAGE_FIELD_ID = "_message";
   private static final String TO_FIELD_ID = "_targetUsers";

   private LyRelation _targetUserField;
   private LyText _messageField;

   public LyMessageBehavior()
   {
      _targetUserField = null;
      _messageField = null;
   }

   // envoie le message aux sessions des utilisateurs destinataires, hors session courante ;
   // si aucun destinataire n'est choisi dans la liste, on envoie à tous.
   public boolean validate(LyController controller, LyParameterValues values)
   {
      if(!super.validate(controller, values))
      {
         return false;
      }

      String message = _messageField.getValue();
      LyObjectList toList = null;    // par défaut
      LyApplication application = controller.getApplication();
      boolean sendToAll = false;
      if(_targetUserField == null)
      {
         toList = ((LyAreaController)controller).getContext();
         sendToAll = false;
      }
      else
      {
         toList = new LySimpleObjectList();
         String dest = values.getParameter(TO_FIELD_ID);
         // le paramètre contient les id des utilisateurs choisis, séparés par un délimiteur ;
         // on reconstruit les objets correspondants pour les ajouter à la liste
         if(dest != null)
         {
            StringTokenizer st = new StringTokenizer(dest, "\u0001");

            while(st.hasMoreTokens())
            {
               String val = st.nextToken();
               LyObjectId objId = new LyObjectId(controller.getApplication(), val);

               LyObject user = objId.getLogicalObject();

               if(user != null)
                  ((LySimpleObjectList)toList).addObject(user);
            }
         }

         if(toList == null || toList.getSize() == 0)
         {
            sendToAll = true;
         }
      }

      // on compose la table des paramètres
      // qu'on veut donner à l'action d'affichage du message
      int nbSessions = application.getSessionCount();

      boolean showMessage = true;

      LySession currentSession = controller.getSession();
      LyAction action = application.getAction("__showMessage");
      LyAction customAction = null;
      Hashtable<String, Object> map = new Hashtable<String, Object>();

      map.put(MESSAGE_FIELD_ID, message);
      map.put(PARAM_SENDER, currentSession.getUser());
      map.put(PARAM_DATE, new Date());

      for(int i = 0; i < nbSessions; i++)
      {
         // on va chercher la session
         LyDataSession session = application.getSession(i);

         if(session instanceof LySession && session.getUser() != null)
         {
            // si ce n'est pas la session courante
            if(session != currentSession)
            {
               // la fenêtre d'un message reçu (sans contexte ni liste de destinataires) n'envoie rien
               if(!sendToAll && (toList == null || !toList.contains(session.getUser())))
                  showMessage = false;
               else
                  showMessage = true;

               if(showMessage)
               {
                  if(customAction == null)
                     customAction = new LyAction(action, map);
                  showMessage((LyAreaController)controller, (LySession)session, customAction);
               }
            }
         }
      }
      return true;
   }

   public String getTitle(LyAreaController areaController, LyAction action)
   {
      LyAction messageAction = areaController.getApplication().getAction(MESSAGE_ACTION_ID);

      if(!action.equals(messageAction) && !action.hasTemplate(messageAction))
      {
         // on va chercher le nom de l'utilisateur
         LyObject sender = (LyObject)action.getParameter(PARAM_SENDER);
         Date sendDate = (Date)action.getParameter(PARAM_DATE);

         LyEnvironment env = areaController.getEnvironment();

         String format = env.getStringDateFormat(LyDateFieldInfo.Type.DATE_TIME.ordinal());

         String date = LyDateFormatter.format(sendDate, format);

         String title = date + "<br />" + env.getMessage("LY_MESSAGE_FROM", sender.getName());

         return title;
      }
      else
      {
         return super.getTitle(areaController, action);
      }
   }

   // on invoke l'action du controlleur thread utilisateur de
   // la session cible.
   public void showMessage(LyAreaController controller, LySession targetSession, LyAction targetAction)
   {
      LyController targetRootController = targetSession.getController(0);

      targetSession.invokeAction(targetRootController, targetAction, null, null, true);
   }

   public boolean startAction(LyAreaController areaController, LyAction action)
   {
      LyAction messageAction = areaController.getApplication().getAction(MESSAGE_ACTION_ID);

      // affichage du message reçu si ce n'est pas l'action de saisie
      if(!action.equals(messageAction) && !action.hasTemplate(messageAction))
      {
         LyUserInputController messageController = (LyUserInputController)areaController;

         String message = (String)action.getParameter(MESSAGE_FIELD_ID);

         _messageField = messageController.addText(MESSAGE_FIELD_ID, "", message, 50, 10, null, false, -1);
         _messageField.setType(LyTextBase.Type.RICH);
         _messageField.setEditable(false);
      }
      else
      {
         // on cherche les utilisateurs destinataires dans le contexte de la zone

         LySession session = areaController.getSession();
         LyObject user = session.getUser();
         LyClassInfo userCls = user == null ? null : user.getClassInfo();

         LyObjectList context = areaController.getContext();

         if(user == null)
         {
            areaController.getParentAreaController().showError("LY_NO_CONNECTED_USER_FOR_SOCIAL_ACTION");
            return false;
         }

         LyObjectList users = context == null ? null : context.getList(session, userCls);

         LyUserInputController messageController = (LyUserInputController)areaController;

         // sinon on cherche les utilisateurs connectés via l'application
         if(users == null || users.getSize() == 0)
         {
            // chercher les user dans les sessions autre qui
            // ne sont pas les notre (et si y a pas on affiche un message
            LyApplication application = session.getApplication();
            int nbSessions = application.getSessionCount();
            users = new LySimpleObjectList();

            for(int i = 0; i < nbSessions; i++)
            {
               if(application.getSession(i) != session)
               {
                  user = application.getSession(i).getUser();

                  if(user != null)
                     ((LySimpleObjectList)users).addObject(user);
               }
            }

            if(users == null || users.getSize() == 0)
            {
               areaController.getParentAreaController().showError("LY_NOT_ENOUGH_CONNECTED_USER_FOR_SOCIAL_ACTION");
               return false;
            }

            _targetUserField = messageController.addRelation(TO_FIELD_ID, "LY_TARGET_USERS", true, true);
            _targetUserField.setNRows(4);

            for(int i = 0; i < users.getSize(); i++)
            {
               user = users.getObject(i);

               LyLink link = new LyLink(user.getId(), user.getName());

               _targetUserField.addLink(link);
            }
         }

         // affichage des champ objet message
         _messageField = messageController.addText(MESSAGE_FIELD_ID, "LY_MESSAGE_CONTENT", "", 50, 10, null, false, -1);
         _messageField.setType(LyTextBase.Type.RICH);
      }

      return super.startAction(areaController, action);
   }
}
