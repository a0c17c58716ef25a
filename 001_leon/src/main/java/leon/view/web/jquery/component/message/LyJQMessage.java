/*
 * Web view of one message. Any change to it, and even writeHtml, asks the parent messages view to
 * queue the whole container for reload, so this view has no reload script of its own.
 */
package leon.view.web.jquery.component.message;

import leon.view.LyMessage;
import leon.view.graphic.LyGraphicalMessage;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.LyJQInternalView;

public class LyJQMessage extends LyJQInternalView implements LyGraphicalMessage {

	protected LyMessage _message;

	public LyJQMessage(LyMessage message) {
		super(message);
		this._message=message;
	}
	
	/**
	 * Returns a float percentage: size 1 of 4 gives 25.0. A totalSize of 0 gives Infinity, or NaN
	 * when size is also 0.
	 */
	public float getSizePercentage(int size, int totalSize) {
		return (float)size/(float)totalSize * 100f;
	}
	/**
	 * Builds a javascript: link; for example, id m1 with controller c1 gives
	 * javascript:invokeLyMessageSelectionAction('m1','c1').
	 */
	public String getLinkUrl() {
		String controllerId=_message.getController();
		
		String messageId=_message.getId();
		
		return
	    new StringBuilder("javascript:invokeLyMessageSelectionAction('")
		.append(messageId).append("','").append(controllerId)
		.append("')").toString();
	}
	
	public LyMessage.Align getAlign()
	{
		LyMessage.Align fmkMessageAlign=_message.getAlign();
		
		// In right-to-left mode LEFT and RIGHT swap, and every other alignment passes through
		// unchanged.
		if(_viewManager.isRtlMode())
		{
			if (fmkMessageAlign == LyMessage.Align.LEFT) {
				return LyMessage.Align.RIGHT;
			}
			if (fmkMessageAlign == LyMessage.Align.RIGHT) {
				return LyMessage.Align.LEFT;
			}
		}
		return fmkMessageAlign;
	}

	@Override
	public void setImage(String image) {
		refreshMessages();
	}

	@Override
	public void setLabel(String label) {
		refreshMessages();
	}

	@Override
	public void writeHtml(LyWebPageWriter pw) {
		refreshMessages();
	}
	
	protected void refreshMessages() {
		((LyJQMessages)_message.getParent().getInternalView()).refreshComponent();
	}
	@Override
	public String getReloadScript() {
		return null;
	}
}
