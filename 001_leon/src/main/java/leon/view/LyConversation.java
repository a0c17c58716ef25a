/*
 * Keeps the sessions taking part in one conversation and, for each, the controller that shows it,
 * in two maps keyed by session id. addSession and removeSession change both maps together.
 * sendMessage, sendObject and updateActorLabels walk the sessions and reach each one's chat
 * behavior through its controller. Messages and objects are passed on only when the sender's
 * session is itself registered. The map getters return the live maps, so a caller that changes
 * them changes the conversation.
 */
package leon.view;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import leon.app.LySession;
import leon.app.behavior.LyChatBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.data.LyObject;
import leon.misc.LyEnvironment;
import leon.misc.LyString;

/**
 * List of users that share the same conversation
 **/
public class LyConversation
{
	private Map<String, LySession> _sessionList ;
	private Map<String, LyAreaController> _controllerList ;
	private String _tabId;

	public LyConversation()
	{
		_sessionList = new HashMap<String, LySession>();
		_controllerList = new HashMap<String, LyAreaController>();
	}

	/**
	 *
	 * @return displayed tab id
	 */
	public String getTabId()
	{
		return _tabId;
	}

	/**
	 *
	 * @param tabId displayed tab id
	 */
	public void setTabId(String tabId)
	{
		_tabId = tabId;
	}

	/**
	 * Register a new user & controller that share this conversation
	 * @param session session
	 * @param controller controller displaying this conversation
	 */
	public void addSession(LySession session, LyAreaController controller)
	{
	   if ((session != null) && (session.getUser() != null))
		{
			_sessionList.put(session.getId(), session);
			_controllerList.put(session.getId(), controller);
		}
	}

	public void removeSession(LySession session)
	{
		if (session != null)
		{
			_sessionList.remove(session.getId());
			_controllerList.remove(session.getId());
		}
	}

	public LyAreaController getController(String sessionId)
	{
		return _controllerList.get(sessionId);
	}

	public Map<String, LyAreaController> getControllers()
	{
		return _controllerList;
	}

	/**
	 * Replaces only the session map; the controller map is left as it is.
	 */
	public void setSessions(Map<String, LySession> sessionList)
	{
		_sessionList = sessionList;
	}

	public Map<String, LySession> getSessions()
	{
		return _sessionList;
	}

	public LySession getTargetUserSession(String sessionId)
	{
		return (_sessionList.get(sessionId));
	}

	/**
	 * Every registered session gets the message, the sender's own session included, with the
	 * sender's user as author. When metaLanage is set, the text is translated once for each
	 * recipient through that recipient's environment, so two readers can see different wording.
	 * Recipients with no controller or no chat behavior are skipped.
	 */
	public void sendMessage(String userMessage, LySession senderSession, boolean systemMessage, boolean metaLanage)
	{
		if  (senderSession != null)
		{
			LySession reg = _sessionList.get(senderSession.getId());
			if (reg != null)
			{
				for (LySession session : _sessionList.values())
				{
					LyController chatController = _controllerList.get(session.getId());
					String message = userMessage;
					if (metaLanage)
					   {
						LyEnvironment targetEnv = session.getEnvironment();
						message = targetEnv.translate(userMessage);
				      }
					if (chatController != null)
					{
						LyChatBehavior chatBehavior = (LyChatBehavior)chatController.getBehavior();
						if (chatBehavior != null)
							chatBehavior.writeMessage(message, senderSession.getUser(), systemMessage);
					}
				}
			}
		}
	}

	/**
	 * Sends each recipient a system message, with no author, that contains a link to the object.
	 */
	public void sendObject(LyObject sentObject, LySession senderSession)
	{
		if  (senderSession != null)
		{
			LySession reg = _sessionList.get(senderSession.getId());
			if (reg != null)
			{
				for (LySession session : _sessionList.values())
				{
					LyController chatController = _controllerList.get(session.getId());
					if (chatController != null)
					{
						LyChatBehavior chatBehavior = (LyChatBehavior) chatController.getBehavior();
						if (chatBehavior != null)
						{
							// The link calls invokeHrefLink with the recipient's controller id and
							// the object's full id. Backslashes in the id are doubled so it stays
							// intact inside the quoted script string, and the object name is
							// HTML-escaped.
							String labelDisplayed = "<a class=hrefLabel style=color:blue href=javascript:invokeHrefLink(\"" + chatController.getId() + "\",\"\",\"" + LyString.replace(sentObject.getObjectId().getFullString(), "\\", "\\\\") + "\");>" + escapeHtml(sentObject.getName()) + "</a>";
							String message;
							// Identity comparison: only the sender's own controller gets the
							// "sent" wording. Everyone else gets the "send" wording, which also
							// names the sender.
							if (chatController.getSession() == senderSession)
								message = chatController.getEnvironment().getMessage("LY_SENT_OBJECT_LINK", labelDisplayed);
							else
								message = chatController.getEnvironment().getMessage("LY_SEND_OBJECT_LINK", escapeHtml(senderSession.getUser().getName()), labelDisplayed);
							chatBehavior.writeMessage(message, null, true);
						}
					}
				}
			}
		}
	}

	/**
	 * Null gives null. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escapeHtml(String text)
	{
		if (text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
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
	 * Returns the users of the sessions for which the object is not visible, or null when every
	 * session can see it or the sender is not registered. For example, with three sessions of
	 * which one cannot see the object, the result holds that one user.
	 */
	public Vector<LyObject> isObjectVisible(LyObject sentObject, LySession senderSession)
	{
		Vector<LyObject> ret = null;
		if ((senderSession != null) && (_sessionList.get(senderSession.getId()) != null))
		{
			for(LySession session : _sessionList.values())
			{
				if (!session.isObjectVisible(sentObject))
				{
					if (ret == null)
						ret = new Vector<LyObject>();
					ret.add(session.getUser());
				}
			}
		}
		return ret;
	}

	/**
	 * Asks the chat behavior of each registered session to refresh its list of actors; sessions
	 * with no controller or behavior are skipped.
	 */
	public void updateActorLabels()
	{
		for(LySession session : _sessionList.values())
		{
			LyController chatController = _controllerList.get(session.getId());
			if (chatController != null)
			{
				LyChatBehavior chatBehavior = (LyChatBehavior)chatController.getBehavior();
				if (chatBehavior != null)
					chatBehavior.updateActorsLabel();
			}
		}
	}
}
