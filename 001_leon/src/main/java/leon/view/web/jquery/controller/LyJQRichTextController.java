/*
 * Serves the page that hosts a CKEditor rich text editor for one text field of a form. After the
 * session check, it looks up the controller named by controllerId, finds the text field named
 * textName in that controller's component, and formats the field's current label as the editor's
 * initial content. It then builds a full HTML page with the script includes, a hidden editor div
 * and a ready handler. That handler merges a configuration template and wires blur and
 * instanceReady handlers back to the top frame. The page is written straight to the response, so
 * every path returns null.
 */
package leon.view.web.jquery.controller;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.control.LyController;
import leon.misc.LyString;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.web.jquery.LyJQViewManager;
import leon.view.web.jquery.component.form.field.text.LyJQText;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * The controller for the jquery rich text editors.
 * 
 */
@Controller
public class LyJQRichTextController extends LyJQController
{
    /**
     * This method writes the html page holding the rich text editor.
     * @param   request     The servlet request.
     * @param   response    The servlet response.
     */
    @Override
    @RequestMapping("/richtext.htm")
    public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Check the session status (this is needed because we should reject the access
        // for unconnected users when de-serialized sessions are used by a login in the same context).
        // Get needed parameters from request
        if ( checkSession(request) )
        {
            LySession session = getSession();

            LyJQViewManager viewManager = getViewManager(session);

            String textId = getParameter(request, "textId");
            String textName = getParameter(request, "textName");
            String textWidth = getParameter(request, "textWidth");
            String textHeight = getParameter(request, "textHeight");
            String controllerId = getParameter(request, "controllerId");

            // Get the controller passed in parameter.
            LyController controller = session.getController(controllerId);
            // An unknown controller id ends the request with nothing written to the response.
            if (controller == null)
                return null;

            // Get the field of the form relative to this text field.
            LyFormField formField = (LyFormField) controller.getComponent().getComponent(textName);
            // The form field's item is cast to LyText, and its internal view to LyJQText; that
            // jQuery view formats the label and escapes identifiers for the scripts below.
            LyText text = (LyText) formField.getFieldItem();
            LyJQText jqText = (LyJQText) text.getInternalView();

            StringBuffer buffer = new StringBuffer();
            // Get the formatted content of the text field.
            String formattedLabel = jqText.getFormattedRichText(text.getLabel());
            // Write the header of the html page
            buffer.append("<html>");
            buffer.append("<head>");
            // Add some javascript library
            buffer.append("<script type='text/javascript' src='./leon/scripts/jquery/jquery/jquery.min.js'></script>");
            buffer.append("<script type='text/javascript' src='./leon/scripts/jquery/jquery/ajax/eventsUtils.js'></script>");
            buffer.append("<script type='text/javascript' src='./leon/scripts/LyUtilsScript.js'></script>");
            buffer.append("<script type='text/javascript' src='./leon/scripts/jquery/LyJQUtils.js'></script>");
            buffer.append("<script type='text/javascript' src='./leon/scripts/jquery/jquery/form/text/ckeditor/ckeditor.js'></script>");
            buffer.append("</head> ");
            buffer.append("<body style='overflow:hidden;margin:0;padding:0;background:transparent;border:0px;'>\n");
            buffer.append("<div id='container_"+LyString.getXmlString(textId)+"' class='text_editor_container'>\n");
            // Every request value placed in markup passes through getXmlString. The div starts
            // hidden; the instanceReady handler later makes the editor frame visible.
            buffer.append("<div id='"+LyString.getXmlString(textId)+"' name='"+LyString.getXmlString(textName)+"' style='visibility:hidden;width:"+LyString.getXmlString(textWidth)+"px;height:"+LyString.getXmlString(textHeight)+"px;' class='cke_textArea'>");
            // A null formatted label leaves the div empty, so the editor opens blank.
            if (formattedLabel!=null)
            {
                buffer.append(formattedLabel);
            }
            buffer.append("</div>\n");
            buffer.append("</div>\n");
            buffer.append("<script type='text/javascript'>jQuery(document).ready(function() {\n");

            // The template output is inserted inside the ready handler, ahead of the handlers that
            // look up CKEDITOR.instances by the same id.
            LyTemplatesUtilsBean templateManager = viewManager.getVeloTemplatesBean();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("textIdCode", LyString.getJavascriptString(textId));
            params.put("language", session.getEnvironment().getLocale().getLanguage());
            params.put("textWidth", LyString.getJavascriptString(textWidth));
            // The height passed to the template is 30 less than the requested height, so
            // textHeight "400" gives 370. A non-numeric textHeight makes parseInt throw.
            params.put("textHeight",Integer.parseInt(textHeight)-30);
            String richTextConfig = templateManager.mergeTemplate("form/field/text/lyRichTextConfigTemplate.vm", params);
            buffer.append(richTextConfig);
            String jsTextId = LyString.getJavascriptString(textId);
            String jsControllerId = LyString.getJavascriptString(controllerId);

            // On blur, the editor's current data is sent through onChangeField, tagged with the
            // controller id and the form field's internal id.
            buffer.append("CKEDITOR.instances['"+jsTextId+"'].on( 'blur', function() {\n");
            buffer.append("    onChangeField('"+jsControllerId+"', this.getData() , '"+jqText.getJSWithoutTranslateString(formField.getInternalId())+"',null,true);\n");
            buffer.append("});\n");
            // Once the editor is ready, this handler clears the border and padding on the outer
            // span and sets a 3px margin on the inner editable body.
            buffer.append("CKEDITOR.instances['"+jsTextId+"'].on('instanceReady', function() {\n");
            buffer.append("    jQuery('#container_"+jsTextId+" span:first').css('border','none').css('padding','0px');");
            buffer.append("    jQuery('#container_"+jsTextId+" span:first').find('.cke_contents').find('iframe').contents().find('.cke_show_borders').css('margin','3px');");
            // Only editors of 365px or less get a toolbar-collapse hook. For example, textHeight
            // "300" adds it and "400" does not. The hook passes the original height and the
            // collapsed state to resizeCKEditorFrame.
            if (Integer.parseInt(textHeight)<=365)
            {
                buffer.append("    jQuery('#container_"+jsTextId+" span:first').find('.cke_toolbox_collapser').click(function() {");
                buffer.append("            var isMin = jQuery(this).hasClass('cke_toolbox_collapser_min');resizeCKEditorFrame('"+jsTextId+"','"+textHeight+"',isMin);");
                buffer.append("        });");
            }
            // The top frame is expected to hold an element with id ckeditor_frame_ plus the text
            // id; it is made visible only after the editor has finished loading.
            buffer.append("    getLeonardiTopFrame().document.getElementById('ckeditor_frame_"+jsTextId+"').style.visibility = 'visible';");
            buffer.append("    getLeonardiTopFrame().CheckCKEditorFocus('"+jsTextId+"');");
            buffer.append("});\n");
            buffer.append("});</script>\n");


            buffer.append("</body>\n");
            buffer.append("</html>\n");

            // Update the content type and write to the response the result.
            response.setContentType("text/html; charset=" + LyString.DEFAULT_CHARSET);
            // Content-Length counts encoded bytes in DEFAULT_CHARSET, which can exceed the
            // character count when the text contains multi-byte characters.
            response.setHeader("Content-Length", "" + buffer.toString().getBytes(LyString.DEFAULT_CHARSET).length);
            PrintWriter pw = response.getWriter();
            pw.print(buffer);
            pw.close();
            // Print mode on the session's view manager is switched off after the page has been
            // written and the writer closed.
            getViewManager(session).setPrintMode(false);

        }
        // Do not return any error node.
        return null;
    }

}
