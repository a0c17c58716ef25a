/*
 * Web view of a message container that redraws as a whole. Adding or removing a message, or a
 * change reported by a single LyJQMessage, calls refreshComponent to queue the container with the
 * view manager. The reload script then renders all messages through one template and appends them
 * to a container inside the parent component.
 */
package leon.view.web.jquery.component.message;

import java.util.HashMap;
import java.util.Map;

import leon.view.LyMessage;
import leon.view.LyMessages;
import leon.view.graphic.LyGraphicalMessages;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.LyJQConstants;
import leon.view.web.jquery.common.TemplateUtils;
import leon.view.web.jquery.component.LyJQInternalView;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

public class LyJQMessages extends LyJQInternalView  implements LyGraphicalMessages{

	protected LyMessages _messages;

	protected static String MESSAGES_PARAM="lyMessages";
	protected static String MESSAGE_TEMPLATE="message/LyMessageTemplate.vm";
	
	public LyJQMessages(LyMessages messages) {
		super(messages);
		this._messages=messages;
	}

	public LyJQMessage getLyWeb2Message(LyMessage message)
	{
		// Each message's internal view must be a LyJQMessage, or this cast throws.
		return (LyJQMessage)message.getInternalView();
	}

	public boolean hasBorder(LyMessages lyMessages)
	{
		// A null border counts the same as NONE.
		LyMessages.Border border=lyMessages.getBorder();
		if(border==null || border==LyMessages.Border.NONE)
			return false;
		return true;
	}

	@Override
	public void addMessage(LyMessage message, int pos) {
		refreshComponent();
	}

	@Override
	public void removeMessage(LyMessage message) {
		refreshComponent();
	}

	@Override
	public void writeHtml(LyWebPageWriter pw) {
	}

	public void refreshComponent() {
		_viewManager.addToReloadComponents(_messages);
	}
	@Override
	public String getReloadScript() {
		
		Map<String, Object> params= new HashMap<String, Object>();
		params.put(MESSAGES_PARAM,_messages);
		
		// The parent's internal view supplies the id used to locate the target element.
		LyJQInternalView parentComponent=(LyJQInternalView) _messages.getParent().getInternalView();
		String parentId= parentComponent.getId();
		
		LyTemplatesUtilsBean templateManager=_viewManager.getVeloTemplatesBean();
		
		String messages= templateManager.mergeTemplate(MESSAGE_TEMPLATE,params);
		messages= TemplateUtils.getFormattedJs(messages);
		
		params= new HashMap<String, Object>();
		params.put(LyJQConstants.DIV_TO_APPEND_PARAM,messages);
		// The target element id is the parent id plus a suffix, so parent form1 gives
		// form1_messagesContainer.
		params.put(LyJQConstants.PARENT_ID_PARAM,parentId+"_messagesContainer");
		String script= templateManager.mergeTemplate(LyJQConstants.APPEND_SCRIPT_TEMPLATE ,params);	
		
		return script;
	}
}
