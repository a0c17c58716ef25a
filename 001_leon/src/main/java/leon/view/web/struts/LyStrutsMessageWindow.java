/*
 * Gathers message window settings through setters and, in toString, turns them into one script
 * block. For each selected command, the script pushes a value, a translated label and an image
 * into three parallel arrays. It then calls the client-side ShowMessageWindow with title, icon,
 * text, those arrays, the info id, the answer URL, the command button images and a target session.
 * setCommands must run before toString, which reads _commands without a null check. Visibility,
 * modality, listeners, initialize and free have empty bodies here.
 */
package leon.view.web.struts;

import java.util.BitSet;

import javax.servlet.http.HttpServletRequest;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyViewManager;
import leon.view.event.LyActionListener;
import leon.view.setinterface.LyMessageWindowInterface;
import leon.view.web.LyWebRequestInfo;
import leon.view.web.LyWebViewManager;

public class LyStrutsMessageWindow implements LyMessageWindowInterface
{
  public static final String __VERSION = "$Id: LyStrutsMessageWindow.java 35072 2012-03-28 12:27:27Z user3 $";
    
  
                                   
  /**
   * Source of the environment used for translated labels and image URLs.
   */
  LyViewManager                    _viewManager;

  String                           _text;
  
  String                           _title;

  String                           _icon;

  String                           _bgColor;

  int                           _type;

  /**
   * Id taken from the client data; it is written into the script as a quoted string, so a null
   * shows there as "null".
   */
  String                           _infoId;
  
  /**
   * Bits 1 to 7 select OK, Yes, All, None, No, Cancel and Help, in that order, when toString
   * builds the buttons.
   */
  BitSet                           _commands;
  
  /**
   * Passed unchanged to ShowMessageWindow as the answer URL.
   */
  String                           _answerUrl;
  
    
  
  public LyStrutsMessageWindow(LyViewManager viewManager, String answerUrl)
  {
    _viewManager = viewManager;
    _answerUrl = answerUrl;
  }
    
  
  public Object getClientData()
  {
    return null;
  }
  
  
  public void setClientData (Object clientData)
  {
    // The client data must be a String or null; any other type throws ClassCastException.
    _infoId = (String) clientData;
  }
   
  public void setVisible(boolean status, boolean newThread)
  {
  }

  
  public void setIcon(String icon)
  {
    _icon = icon;
  }
  
  
  public void setMessage(String message)
  {
    _text = message;
  }

  
  public void setTitle(String title)
  {
    _title = title;
  }
 
  
  public void addActionListener(LyActionListener listener)
  {
  }

  
  public int getCommandResult()
  {
    // Always -1, since this class keeps no chosen command.
    return -1;
  }
  
  
  public void setCommands(BitSet commands)
  {
    _commands = commands;
    // without any command, only OK is offered
    if ((_commands == null) || (_commands.isEmpty()))
    {
      _commands = new BitSet();
      // Bit 1 is the OK command, as toString reads it.
      _commands.set(1);
    }
  }
  

  public void setBackgroundColor(String bgColor)
  {
    _bgColor = bgColor;
  }

  
  public void setModal(boolean modal)
  {
  }
  
  
  public void initialize()
  {
  }
  
  
  public void free()
  {
  }
  

  
  @Override
  public String toString()
  {
    LyEnvironment environment = _viewManager.getEnvironment();
    StringBuffer script = new StringBuffer();
    
    // Title, text and icon go through encodeString before being placed in double-quoted script
    // arguments; the text is HTML-escaped first.
    String title = LyWebViewManager.encodeString(_title);
    String text = LyWebViewManager.encodeString(LyString.getHtmlString(_text));
    String icon = LyWebViewManager.encodeString(_icon);
    String left = environment.getImageUrl("LY_COMMAND_LEFT");
    String right = environment.getImageUrl("LY_COMMAND_RIGHT");
    String leftOver = environment.getImageUrl("LY_COMMAND_LEFT_OVER");
    String rightOver = environment.getImageUrl("LY_COMMAND_RIGHT_OVER");
    // Reads target_session from the current request when one is available; without request info or
    // that parameter, Java string joining writes it into the script as "null".
    LyWebRequestInfo info = LyStrutsServlet.getWebRequestInfo();
    HttpServletRequest request = (info == null) ? null : info.getRequest();
    String target = (request == null) ? null : request.getParameter("target_session");
    if (target != null)
    {
      target = LyWebViewManager.encodeString(target);
    }
    
    script.append("<script type='text/javascript'>\n//<![CDATA[\n");
    script.append("var values = new Array();\n");
    script.append("var labels = new Array();\n");
    script.append("var images = new Array();\n");
    // Each set bit appends to all three arrays at the same index. With bits 2 and 5 set, values
    // becomes ['2','5'], paired with the Yes and No labels and images; bits outside 1 to 7 have no
    // effect.
    if (_commands.get(1))
    {
      script.append("values[values.length] = '" + 1 + "';");
      script.append("labels[labels.length] = '" + environment.translate("LY_OK") + "';");
      script.append("images[images.length] = '" + environment.getImageUrl("LY_OK", false, false) + "';");
    }
    if (_commands.get(2))
    {
      script.append("values[values.length] = '" + 2 + "';");
      script.append("labels[labels.length] = '" + environment.translate("LY_YES") + "';");
      script.append("images[images.length] = '" + environment.getImageUrl("LY_YES", false, false) + "';");
    }
    if (_commands.get(3))
    {
      script.append("values[values.length] = '" + 3 + "';");
      script.append("labels[labels.length] = '" + environment.translate("LY_ALL") + "';");
      script.append("images[images.length] = '" + environment.getImageUrl("LY_ALL", false, false) + "';");
    }
    if (_commands.get(4))
    {
      script.append("values[values.length] = '" + 4 + "';");
      script.append("labels[labels.length] = '" + environment.translate("LY_NONE") + "';");
      script.append("images[images.length] = '" + environment.getImageUrl("LY_NONE", false, false) + "';");
    }
    if (_commands.get(5))
    {
      script.append("values[values.length] = '" + 5 + "';");
      script.append("labels[labels.length] = '" + environment.translate("LY_NO") + "';");
      script.append("images[images.length] = '" + environment.getImageUrl("LY_NO", false, false) + "';");
    }
    if (_commands.get(6))
    {
      script.append("values[values.length] = '" + 6 + "';");
      script.append("labels[labels.length] = '" + environment.translate("LY_CANCEL") + "';");
      script.append("images[images.length] = '" + environment.getImageUrl("LY_CANCEL", false, false) + "';");
    }
    if (_commands.get(7))
    {
      script.append("values[values.length] = '" + 7 + "';");
      script.append("labels[labels.length] = '" + environment.translate("LY_HELP") + "';");
      script.append("images[images.length] = '" + environment.getImageUrl("LY_HELP", false, false) + "';");
    }
    // Arguments are positional and must match ShowMessageWindow's order: title, icon, text, three
    // arrays, info id, answer URL, left, left-over, right and right-over images, target, then the
    // literal "center".
    script.append("ShowMessageWindow(\"" + title + "\", \"" + icon + "\", \"" + text + "\", " +
                  "values, labels, images, \"" + _infoId + "\", \"" + _answerUrl + "\", "+
                  "\"" + left + "\", \"" + leftOver + "\", \"" + right + "\", \"" + rightOver + "\", \"" + target + "\", \"center\");");
    script.append("\n//]]>\n</script>");
    
    return script.toString();
  }
}
