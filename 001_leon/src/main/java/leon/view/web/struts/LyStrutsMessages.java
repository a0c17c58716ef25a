/*
 * Renders a message area as nested tables, with one row where each message writes itself through
 * its LyStrutsMessage view. A separator image stands between neighbours, and a null entry gets an
 * empty cell. Page decorations surround the tables, and the background comes from a color key with
 * a fallback. In print mode only the wrapper div is written. Adding or removing a message calls
 * refresh, which queues the messages div for reload.
 */
package leon.view.web.struts;

import leon.view.LyMessage;
import leon.view.LyMessages;
import leon.view.graphic.LyGraphicalMessages;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;

public class LyStrutsMessages extends LyWebObject implements LyGraphicalMessages
{
  public static final String __VERSION = "$Id: LyStrutsMessages.java 24563 2010-03-04 08:15:19Z user4 $";
  
  
  /**
   * Public, non-final statics passed to getClassName to choose the outer border class and the
   * inner messages class.
   */
  public static int DECO_BORDER_PARAMETER = 0;

  
  public static int DECO_MESSAGES_PARAMETER = 1;


  
  protected LyMessages _messages;

  
  
  
  public LyStrutsMessages(LyMessages messages)
  {
    super(messages);
    
    _messages = messages;
  }

  
  
  
  public void writeHtml(LyWebPageWriter pw)
  {
    pw.startComponent(this);
    
    // The wrapper div is skipped when only div content is wanted; each closing point repeats the
    // same check so open and close match.
    if (! pw.writeDivOnly())
    {
      pw.append("<div id='messages_" + _messages.getIdCode() + "'>\n");
    }
    
    updateRefreshInfo(pw);
    
    if (pw.isPrintMode())
    {
      if (! pw.writeDivOnly())
      {
        pw.append("</div>\n");
      }
      pw.endComponent(this);
      return;  
    }


    int n = _messages.getMessageCount();
    
    String messageSeparator = getImageUrl("LY_MESSAGE_SEPARATOR");

    String color = getHexColor("LY_MESSAGES_BACKGROUND");
    // Falls back to the default background color, and sets none if both keys give null.
    if (color == null)
    {
      color = getHexColor("LY_DEFAULT_BACKGROUND");
    }
    if (color != null)
    {
      pw.setBackgroundColor(color, pw.getActiveName());
    }
    
    // decorations written before the content
    LyWebDecoration deco = getWebViewManager().getDecoration();
    deco.writePageDecoration(pw, 0);
    deco.writePageDecoration(pw, 4);
    deco.writePageDecoration(pw, 2);
    
    pw.append("<table class='" + deco.getClassName(_messages, DECO_BORDER_PARAMETER, pw) + "' " +
              "width='100%' height='100%' border='0' cellpadding='0' cellspacing='0'>");
    pw.append("<tr><td>\n");
    
    pw.append("<table class='" + deco.getClassName(_messages, DECO_MESSAGES_PARAMETER, pw) + "' " +
        "width='100%' height='100%' cellpadding='0' cellspacing='0' border='0'>");
    pw.append("<tr>\n");
    for (int i=0; i<n; i++)
    {
      // A separator comes before every message but the first, so n messages give n-1 separators,
      // including around a null entry's empty cell.
      if (i > 0)      
      {
        pw.append("<td align='right'><img src='" + messageSeparator + "'/></td>");
      }
      
      LyMessage message = _messages.getMessage(i);
      if (message == null)
      {
        pw.append("<td></td>");
      }
      else
      {
        // Each message view writes its own td, so all messages share this one table row.
        LyStrutsMessage webMessage = (LyStrutsMessage)message.getInternalView();
        webMessage.writeHtml(pw);
        
        pw.append("\n");
      }
    }

    pw.append("</tr></table>");

    pw.append("</td></tr></table>");
    
    // decorations written after the content
    deco.writePageDecoration(pw, 3);
    deco.writePageDecoration(pw, 5);
    deco.writePageDecoration(pw, 1);
    
    if (! pw.writeDivOnly())
    {
      pw.append("</div>\n");
    }
    
    pw.endComponent(this);
  }
  
  

  
  @Override
  public void refresh()
  {
    LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
    // Same messages_ plus id code used for the wrapper div in writeHtml.
    String id = "messages_" + _messages.getIdCode();
    viewManager.addReloadDiv(_lastFrameName, id, this);    
  }

  
  
  
  public void addMessage(LyMessage message, int pos)
  {
    refresh();
  }

  
  
  
  public void removeMessage(LyMessage message)
  {
    refresh();
  }

}
