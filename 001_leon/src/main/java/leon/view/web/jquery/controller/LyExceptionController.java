/*
 * Turns an exception raised while handling a request into the exception dialog view. A value
 * stored under the request attribute leonardi.exception takes precedence: it yields a generic
 * message, with that value's text as the details. Otherwise the exception's toString is the
 * message and its full stack trace is the details. Both strings are formatted for JavaScript
 * before they are put into the model, and an ajax flag is added only for ajax calls that do not
 * come from a table.
 */
package leon.view.web.jquery.controller;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.view.web.jquery.common.TemplateUtils;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.SimpleMappingExceptionResolver;

public class LyExceptionController extends SimpleMappingExceptionResolver {


	// param for template
	protected static String EXCEPTION_MSG_PARAM = "exceptionMessage";
	protected static String EXCEPTION_CAUSE_PARAM = "exceptionCause";

	protected static final String EXCEPTION_TEMPLATE = "exception/lyExceptionDialogTemplate";
	protected static final String AJAX_PARAM = "forAjaxCall";
	
	@Override
	public ModelAndView resolveException(HttpServletRequest req, HttpServletResponse res, Object handler, Exception ex) {
		
		String exceptionMessage;
		String exceptionDetails;
		
		Object error = req.getAttribute("leonardi.exception");
		if (error != null) {
			exceptionMessage = "An error has occured";
			exceptionDetails = error.toString();			
		}
		else {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream() ;
			PrintStream printStream = new PrintStream(byteArrayOutputStream) ;
		    // The stack trace is captured in memory, so the dialog can show it as text.
		    ex.printStackTrace(printStream) ;		    
		    printStream.close() ;		    			    
		    exceptionMessage = ex.toString();
		    
			exceptionDetails = byteArrayOutputStream.toString();
		}
		

		// the failure (an absent template...) is reported in the server's output
		logger.error("The request " + req.getRequestURI() + " failed", ex);
		String isAjaxMode = req.getParameter("_ajaxMode");
		String tableId =  req.getParameter("_tableId");
		
		ModelAndView modelAndView = this.getModelAndView(EXCEPTION_TEMPLATE,ex,req);
		// For example, _ajaxMode=true with no _tableId sets the flag, while
		// _ajaxMode=true&_tableId=t1 does not, and neither does a missing _ajaxMode.
		if ((tableId == null || tableId.length() == 0) && isAjaxMode != null && isAjaxMode.equals("true"))  //tableId != null when in table
			modelAndView.addObject(AJAX_PARAM, true);
		
		
		// The short message goes under exceptionCause, and the longer details go under
		// exceptionMessage.
		modelAndView.addObject(EXCEPTION_CAUSE_PARAM, TemplateUtils.getFormattedJs(exceptionMessage)); 
		modelAndView.addObject(EXCEPTION_MSG_PARAM, TemplateUtils.getFormattedJs(exceptionDetails)); 
		
		return modelAndView;
	}
	
}
