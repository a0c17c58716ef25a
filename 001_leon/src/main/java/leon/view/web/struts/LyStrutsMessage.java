/*
 * Renders one message as an optional table cell wrapping a div. Inside, an optional image (linked
 * to an InvokeAction call when the message has a controller) is followed by the label in a font
 * tag carrying the decoration's class. writeHtml, writeMessageBegin and writeMessageEnd each
 * repeat the same test, so the td and div wrappers are left out only when the page writer wants
 * div content alone and this message is the component being written. refresh queues the message
 * div for reload, and setLabel and setImage only call refresh.
 */
package leon.view.web.struts;

import leon.view.LyComponent;
import leon.view.LyMessage;
import leon.view.graphic.LyGraphicalMessage;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;

public class LyStrutsMessage extends LyWebObject implements LyGraphicalMessage
{
  public static final String __VERSION = "$Id: LyStrutsMessage.java 28422 2010-11-03 12:03:38Z user2 $";
  
    
  
  
  
  
  
  /**
   * Model message; writeHtml reads label, image, size, alignment and controller from it on every
   * render.
   */
  protected LyMessage _message;

  
  
  
  
  /**
   * Maps LEFT, RIGHT and CENTER to HTML align words; any other value, including null, yields null.
   */
  protected static String getHtmlHAligment(LyMessage.Align alignCode)
  {
    if (alignCode == LyMessage.Align.LEFT)
    {
      return "left";
    }
    else if (alignCode == LyMessage.Align.RIGHT)
    {
      return "right";
    }
    else if (alignCode == LyMessage.Align.CENTER)
    {
      return "center";
    }
    return null;
  }
  

  
  
  
  public LyStrutsMessage(LyMessage message)
  {
    super(message);
    
    _message = message;
  }

  
  
  
  
  /**
   * Builds a link like javascript:InvokeAction('m1','<action url>',null,'c1','m1',null), with the
   * message id given as both first and fifth argument.
   */
  protected String getLinkUrl(LyWebPageWriter pw)
  {
    LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
    String actionUrl = viewManager.getActionURL("/event");
    String controllerId = _message.getController();
    String messageId = _message.getId();
    return "javascript:InvokeAction('" + messageId + "','" + actionUrl + "',null,'" + controllerId + "','" + messageId + "',null)";
  }
  

  
  public void writeHtml(LyWebPageWriter pw)
  {
    pw.startComponent(this);

    updateRefreshInfo(pw);

    
    String label = _message.getLabel();
    String image = null;
    String imgKey = _message.getImage();

    
    LyComponent component = pw.getViewComponent();
    // False only when the writer asks for div content alone and the component being written is
    // this message.
    boolean writeDiv = !pw.writeDivOnly() || (component != _message);
    
    LyWebDecoration deco = getWebViewManager().getDecoration();
        
    if (imgKey != null)
    {
      image = getImageUrl(imgKey);
    }
    // With neither label nor image nothing is written, not even the cell, but endComponent still
    // runs so it stays paired with startComponent.
    if ((label == null) && (image == null))
    {
      pw.endComponent(this);
      return;
    }

    String align = getHtmlHAligment(_message.getAlign());
    int[] img_sizes = getImageSize(imgKey);

    int size;
    // The size is a percentage width; zero or negative falls back to 1, so a size of 0 gives
    // width='1%'.
    if (_message.getSize() > 0)
    {
      size = _message.getSize();
    }
    else
    {
      size = 1;
    }
    if (writeDiv)     
    {
      pw.append("<td align='");
      pw.append(align);
      pw.append("'");
      pw.append(" nowrap='true'");
      pw.append(" width='");
      pw.append(Integer.toString(size));
      pw.append("%'>");
    }
    
    writeMessageBegin(pw);
           
    label = getHtmlString(label);
    if (image != null)
    {
      // An image whose size is unknown is drawn at 15 by 15 pixels.
      if(img_sizes == null)
         img_sizes = new int[] {15,15};

      pw.addBeginScript("<script type='text/javascript'>window.defaultStatus='';</script>", false); 
      String linkUrl = getLinkUrl(pw);
      String controllerId = _message.getController();
      pw.append("<table border='0' cellspacing='0' cellpadding='0'><tr>");
      // Firefox gets an extra spacer cell
      if (getWebViewManager().getBrowser() == LyWebViewManager.BROWSER_FIREFOX)
        pw.append("<td width='4'></td>");
      pw.append("<td>");
    
      // Only a message with a controller gets its image wrapped in the InvokeAction link;
      // otherwise the image is plain.
      if (controllerId != null)
      {  
        pw.append("\n<a href=\"");
        pw.append(linkUrl);
        pw.append("\"");

        pw.append(" onMouseOver=\"window.status='';return true\">");
      }
      pw.append("\n<img src='");
      pw.append(image);
      pw.append("'  align='middle' width='");
      pw.append(Integer.toString(img_sizes[0]));
      pw.append("' height='");
      pw.append(Integer.toString(img_sizes[1]));
      pw.append("' border='0'/>");
      if (controllerId != null)
      {
        pw.append("</a>");
      }
      pw.append("</td><td nowrap='true'>");


    }

    
    // The label follows a non-breaking space; when there is an image, this font tag sits in the
    // second cell of the image table, closed just below.
    pw.append("<font class='" + deco.getClassName(_message, pw) + "'>&nbsp;");
    pw.append(label);
    pw.append("</font>");    
    if (image != null)
    {
      pw.append("</td></tr></table>");
    }
    
    writeMessageEnd(pw);
    
    if (writeDiv)     
    {
      pw.append("</td>");      
    }
    
    pw.endComponent(this);
  }
  
  
  
  
  
  protected void writeMessageBegin(LyWebPageWriter pw)
  {
    LyComponent component = pw.getViewComponent();
    boolean writeDiv = !pw.writeDivOnly() || (component != _message);
    if (writeDiv)     
    {
      pw.append("<div id='message_" + _message.getIdCode() + "'>\n");
    }
  }
  
  
  
  
  
  protected void writeMessageEnd(LyWebPageWriter pw)
  {
    LyComponent component = pw.getViewComponent();
    boolean writeDiv = !pw.writeDivOnly() || (component != _message);
    if (writeDiv)     
    {
      pw.append("\n</div>\n");
    }
  }

  
  
  
  
  @Override
  public void refresh()
  {
    String id = "message_" + _message.getIdCode();
    LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
    // Uses the same message_ plus id code that writeMessageBegin gives the div, so the reload
    // finds it.
    viewManager.addReloadDiv(_lastFrameName, id, this);
  }

  
  
  
  /**
   * The argument is not stored; writeHtml reads the label from the model message, so a reload is
   * all that is needed.
   */
  public void setLabel(String label)
  {
    refresh();    
  }

  
  
  
  public void setImage(String image)
  {
    refresh();    
  }
}
