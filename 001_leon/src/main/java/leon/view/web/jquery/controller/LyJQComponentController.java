/*
 * Serves the /component URL by rendering one panel of an existing application session as HTML
 * inside the home template. The request names the target session, controller and component.
 * handleRequest first makes sure the caller's own session is registered through the inherited
 * checkAndCreateSession. It then resolves the named session in the application, records the mobile
 * start URL, and writes the panel's markup into a page buffer that becomes the generateComponent
 * model value.
 */
package leon.view.web.jquery.controller;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyPanel;
import leon.view.event.LyDemand;
import leon.view.mobile.LyMobileViewManager;
import leon.view.web.LyWebComponent;
import leon.view.web.LyWebViewManager;
import leon.view.web.jquery.LyJQPage;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class LyJQComponentController extends LyJQController {
    @Override
    @RequestMapping(value = "/component")
    public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        checkAndCreateSession(request);
        // Called again because checkAndCreateSession only loads the application id when it has to
        // create a new session, and the lookup below needs _applicationId in every case.
        getApplicationId(request);

        // Session Id, Controller Id, Component Id
        String mappedSessionId = getParameter(request, "_sessionId").intern();
        String controllerId = getParameter(request, "_controllerId");
        String componentId = getParameter(request, "_componentId");
        LyApplication application = LyApplication.getApplication(_applicationId);
        // The session is taken from the application by the _sessionId parameter, not from the HTTP
        // session; an unknown application or session id skips everything and returns null.
        LySession mappedSession = (application != null) ? (LySession) application.getSession(mappedSessionId) : null;
        if (application != null && mappedSession != null) {
            // set charset
            response.setHeader("Content-Type", "text/html;charset=" + LyString.DEFAULT_CHARSET);

            // set start page from the root URL and the current request
            LyMobileViewManager mobileViewManager = (LyMobileViewManager) mappedSession.getViewManager();
            LyWebViewManager viewManager = mobileViewManager.getWebViewManager();
            // For root "/app", servlet path "/component" and query "_sessionId=S1&_componentId=P",
            // the start URL becomes "/app/component?_sessionId=S1&_componentId=P".
            String startUrl = viewManager.getRootURL() + request.getServletPath() + "?" + request.getQueryString();
            viewManager.setMobileStartURL(startUrl);

            LyEnvironment mappedEnv = mappedSession.getEnvironment();

            // get component
            LyController controller = mappedSession.getController(controllerId);
            // Each step tolerates a missing link: an unknown controller id or component id leaves
            // component null, and the method falls through to return null.
            LyComponent topComponent = (controller != null) ? controller.getComponent() : null;
            LyComponent component = (topComponent != null) ? topComponent.getComponent(componentId) : null;
            // Only panels are rendered; any other component type also ends in the final null.
            if (component != null && component instanceof LyPanel) {
                // generate html
                LyWebComponent webComponent = (component != null) ? (LyWebComponent) component.getInternalView() : null;
                if (webComponent == null) {
                    return null;
                }
                LyJQPage jqPage = new LyJQPage(component, true);
                // writeHtml fills the page's named buffers; the buffer under the active name holds
                // the panel markup that the template receives as generateComponent.
                webComponent.writeHtml(jqPage);

                // write result in jsp
                // Link to main template, set specifics here like vars etc...
                StringBuffer result = jqPage.getBuffer(jqPage.getActiveName());
                ModelAndView modelAndView = new ModelAndView("lyHomeTemplate");
                modelAndView.addObject("generateComponent", result.toString());
                modelAndView.addObject("environment", mappedEnv);
                modelAndView.addObject("viewManager", viewManager);
                modelAndView.addObject("charset", LyString.DEFAULT_CHARSET);
                modelAndView.addObject("showThemeSelector", false);
                return modelAndView;
            }
        }
        return null;
    }

    // Already handled in handleRequest (@RequestMapping), so return null
    @Override
    public LyDemand getDemand(HttpServletRequest request, LyEnvironment environment) {
        return null;
    }
}
