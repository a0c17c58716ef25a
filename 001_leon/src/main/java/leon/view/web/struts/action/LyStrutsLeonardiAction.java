package leon.view.web.struts.action;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.WriteAbortedException;
import java.io.Writer;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LyDataSession;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyDashboardController;
import leon.control.LyViewController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebRequestInfo;
import leon.view.web.LyWebViewManager;
import leon.view.web.LyXmlValidator;
import leon.view.web.struts.LyStrutsServlet;
import leon.view.web.struts.LyStrutsViewManager;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.ModuleConfig;

/**
 * Classe m\u00e8re de toutes les classes d'actions utilis\u00e9es en interne par LEONARDI.
 *
 */
public abstract class LyStrutsLeonardiAction extends Action
{

   public static final String __VERSION = "$Id: LyStrutsLeonardiAction.java 40694 2012-09-06 15:32:54Z jdoe $"; //$NON-NLS-1$

   /**
    * Renvoie toujours null.
    * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
    */
   public ActionForward execute(ActionMapping mappings, ActionForm bean, HttpServletRequest request, HttpServletResponse response) throws Exception {
      return null;
   }

   /**
    * checkSessionRegistered
    * <P>
    * Emp\u00eache l'utilisation d'une session non valide<BR>
    * Dans le cas o\u00f9 la session n'est plus valide, recharge la page principale via un script (ajax) ou redirige vers /home
    * <P>
    * @throws Exception
    */
   public boolean checkSessionRegistered(LyStrutsSessionBean bean, HttpServletRequest request, HttpServletResponse response) throws Exception {

      LySession session = bean.getSession();
      boolean isSessionValid = session != null && session.isRegistered() && session.getState() != LyDataSession.State.CLOSING && session.getState() != LyDataSession.State.CLOSED;
      if (isSessionValid) {
         return true;
      }
      LyStrutsViewManager viewManager = bean.getViewManager();
      if (viewManager == null) {
         return false;
      }
      String ajax = LyStrutsLeonardiAction.getParameter(request, LyWebConstants.AJAX);
      if ("true".equals(ajax)) {
         Writer pw = LyStrutsLeonardiAction.getPrintWriter(request, response, viewManager.getEnvironment(), false);
         writeJavaScriptCode(pw, "getLeonardiTopFrame().location.reload();");

      }
      else {
         String url = viewManager.getActionAbsoluteUrl("/home", null, false);
         response.sendRedirect(url);
      }
      return false;
   }

   /**
    * beginRequest
    * <P>
    * D\u00e9but d'appel au service : positionne l'environnement courant, les en-t\u00eates de la r\u00e9ponse et les attributs de la requ\u00eate<BR>
    * Trace la requ\u00eate si le niveau de debug le demande<BR>
    * <P>
    * @param request
    */
   public Writer beginRequest(HttpServletRequest request, HttpServletResponse response, LyStrutsViewManager viewManager) {
      LyEnvironment environment = viewManager.getEnvironment();
      // mise \u00e0 jour de l'environnement courant
      LyEnvironment.setCurrentEnvironment(environment);
      String ajaxParam = LyStrutsLeonardiAction.getParameter(request, LyWebConstants.AJAX);
      boolean isAjax = "true".equals(ajaxParam);
      if (isAjax) {
         setNoCacheHeaders(response, 0);
      }
      response.setContentType(new StringBuilder("text/html;charset=").append(LyString.DEFAULT_CHARSET).toString());
      Writer pw = getPrintWriter(request, response, viewManager.getEnvironment(), false);
      logRequest(request, viewManager.getEnvironment());
      response.setStatus(HttpServletResponse.SC_OK);
      String userAgent = request.getHeader("User-Agent");
      if (userAgent != null) {
         viewManager.setBrowser(userAgent);
      }
      if (environment.testEnv("_LY_NO_CACHE")) { //$NON-NLS-1$
         setNoCacheHeaders(response, 0);
      }
      addRequestAttributes(request, response, viewManager);
      return pw;
   }

   /**
    * addRequestAttributes
    * <P>
    * Ajoute les informations standard \u00e0 la requ\u00eate<BR>
    * <P>
    * @param request
    * @param response
    */
   protected void addRequestAttributes(HttpServletRequest request, HttpServletResponse response, LyStrutsViewManager viewManager) {
      LyEnvironment environment = viewManager.getEnvironment();
      String cssPath = environment.getUrl("LY_CSS_FILE"); //$NON-NLS-1$
      String logo = environment.getImageUrl("LY_COMPANY_LOGO"); //$NON-NLS-1$
      request.setAttribute("language", environment.getLanguage());
      request.setAttribute("cssPath", cssPath);
      request.setAttribute("logo", logo);
      request.setAttribute("target_session", request.getParameter("target_session"));
   }

   /**
    * decodeUrl
    * <P>
    * Remplace les %20 par des espaces et les doubles antislashs par un antislash
    * <P>
    * @param url
    * @return
    */
   public static String decodeUrl(String url) {
      String newUrl = LyString.replace(url, "%20", " ");
      newUrl = LyString.replace(newUrl, "\\\\", "\\");
      return newUrl;
   }

   /**
    * endRequest
    * <P>
    * Fin d'appel au service.
    * <P>
    * @param request
    * @param response
    * @param viewManager
    */
   public void endRequest(HttpServletRequest request, HttpServletResponse response, LyStrutsViewManager viewManager, Writer out) throws IOException {
      // lib\u00e9ration du pageWriter et de la fen\u00eatre courante
      viewManager.setPageWriter(null);
      viewManager.setCurrentWindowName(null);
      out = dumpToFile(viewManager, request, response, out);
      out.close();
      logEndRequest(request, viewManager.getEnvironment());
      // remise \u00e0 z\u00e9ro de l'environnement courant
      LyEnvironment.setCurrentEnvironment(null);
   }

   /**
    * dumpToFile
    * <P>
    * Si les pages sont enregistr\u00e9es, recopie la page g\u00e9n\u00e9r\u00e9e dans la r\u00e9ponse et dans un fichier du r\u00e9pertoire log
    * <P>
    */
   public Writer dumpToFile(LyStrutsViewManager viewManager, HttpServletRequest request, HttpServletResponse response, Writer out) throws IOException {

      if (LyWebConstants.WRITTEN_PAGES_COUNTER >= 0 && out instanceof StringWriter) {
         LyEnvironment environment = viewManager.getEnvironment();
         String content = out.toString();
         out = getPrintWriter(request, response, environment, true);
         out.write(content);
         if (content != null && content.length() > 0) {
            LyWebRequestInfo info = LyStrutsServlet.getWebRequestInfo();
            int requ_count = info == null ? LyWebConstants.REQU_COUNT : info.getRequestCount();
            DecimalFormat ft = new DecimalFormat("00000");
            String file = new StringBuilder("$LY_APP_DIR$/log/").append(ft.format(new Integer(requ_count))).append("_Page.html").toString();
            file = environment.getString().expand(file);
            File f = new File(file);
            f.mkdirs();
            if (f.exists()) {
               f.delete();
            }
            PrintWriter output = new PrintWriter(new FileWriter(f));
            boolean parse_xhtml = false;
            if (environment.getEnv("LY_DEBUG_LEVEL") != null && environment.getEnv("LY_DEBUG_LEVEL").indexOf("DEBUG_VALIDATE_XHTML") >= 0) { //$NON-NLS-1$ //$NON-NLS-2$
               parse_xhtml = true;
            }
            if (parse_xhtml && content.length() > 5) {
               output.write("<!DOCTYPE html SYSTEM 'http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd'>\n");
            }
            output.write(content);
            output.close();
            if (parse_xhtml && content.length() > 5) {
               LyXmlValidator validator = new LyXmlValidator();
               validator.validate(f);
            }
         }
      }
      return out;
   }

   /**
    * generateAdditionalScripts
    * <P>
    * G\u00e9n\u00e8re les scripts de fin de page : masquage de la PopupFrame, rechargement des frames, scripts additionnels, message et auto-rafra\u00eechissement.
    * <P>
    * @param session
    * @param request
    * @param response
    * @param out
    * @throws IOException
    */
   public static void generateAdditionalScripts(LySession session, HttpServletRequest request, HttpServletResponse response, Writer out) throws IOException {
      LyEnvironment environment = session.getEnvironment();
      LyStrutsViewManager viewManager = (LyStrutsViewManager) session.getViewManager();
      if (viewManager == null) {
         return;
      }
      synchronized (viewManager) {
         Writer pw = out;
         if (pw == null) {
            pw = getPrintWriter(request, response, environment, false);
         }

         // cache la fen\u00eatre PopupFrame si aucune vue popup n'est affich\u00e9e
         boolean showPopup = (viewManager.getLastPopupViewController() != null);
         if (!showPopup) {
            String popupUrl = viewManager.getPopupFrameAbsoluteUrl();
            pw.write("<script type='text/javascript'>\n" //$NON-NLS-1$
                  + "//<![CDATA[\n" //$NON-NLS-1$
            );
            pw.write(new StringBuilder("ShowPopupView(false, '', '").append(popupUrl).append("');").toString()); //$NON-NLS-1$ //$NON-NLS-2$
            pw.write("\n//]]>\n</script>\n"); //$NON-NLS-1$
         }

         // rafraichissement des frames
         Vector<String> reloadFrames = viewManager.getReloadFrames();
         if (reloadFrames != null) {
            for (int i = 0; i < reloadFrames.size(); i++) {
               if (reloadFrames.elementAt(i) != null) {
                  String reloadFrame = reloadFrames.elementAt(i);
                  pw.append(getReloadFrameScript(session, pw, reloadFrame));
               }
            }
            viewManager.clearReloadFrames();
         }

         // mise en place des additionalScripts
         Vector<String> addScripts = viewManager.getAdditionalRefreshScripts(true);
         StringBuffer scriptBuffer = new StringBuffer();
         int scriptsSize = 0;
         if (addScripts != null) {
            for (int i = 0; addScripts != null && i < addScripts.size(); i++) {
               Object script = addScripts.get(i);
               if (script != null) {
                  String scriptString = script.toString();
                  scriptsSize += scriptString.length();
                  scriptBuffer.append(scriptString);
                  scriptBuffer.append("\n"); //$NON-NLS-1$
               }
            }
         }
         if (ADDITIONAL_SCRIPTS_MAX_SIZE > 0 && scriptsSize > ADDITIONAL_SCRIPTS_MAX_SIZE) {
            // la taille d\u00e9passe le maximum autoris\u00e9 : on recharge la frame cible
            pw.append(getReloadFrameScript(session, pw, LyWebConstants.TARGET_FRAME));
         }
         else {
            pw.append(scriptBuffer.toString());
         }

         // mise en place de l'eventuel message
         String message = viewManager.getMessage();
         if (message != null) {
            pw.write(message);
            viewManager.setMessage(null);
         }

         // auto-rafraichissement
         boolean pushMode = environment.testResource("LY_WEB_PUSH_MODE"); //$NON-NLS-1$
         boolean replayMode = environment.testEnv("LY_REPLAY"); //$NON-NLS-1$
         int refreshViews = LyTools.intFromString(environment.getResource("LY_AUTO_REFRESH_VIEWS")); //$NON-NLS-1$
         int refresh = viewManager.getRefreshRate();
         if (!pushMode && !replayMode && refresh > 0 && (refreshViews <= 0 || refresh < refreshViews)) {
            pw.write("<script type='text/javascript'>\n" //$NON-NLS-1$
                  + "//<![CDATA[\n" //$NON-NLS-1$
            );
            pw.write(new StringBuilder().append("setTimeout(\"getLeonardiTopFrame().AutoRefresh(false)\", ").append(refresh * 1000).append(");").toString()); //$NON-NLS-1$ //$NON-NLS-2$
            pw.write("\n//]]>\n</script>\n"); //$NON-NLS-1$
         }

      }
   }

   /**
    * getReloadFrameScript
    * @param session
    * @param pw
    * @param reloadFrame
    * @return
    */
   protected static String getReloadFrameScript(LySession session, Writer pw, String reloadFrame) {
      LyStrutsViewManager viewManager = (LyStrutsViewManager) session.getViewManager();
      LyEnvironment environment = session.getEnvironment();
      int sepPos = reloadFrame.indexOf("_#PW_ID#_"); //$NON-NLS-1$
      String checkCtrlId;
      if (sepPos > 0) {
         checkCtrlId = reloadFrame.substring(sepPos + "_#PW_ID#_".length()); //$NON-NLS-1$
         reloadFrame = reloadFrame.substring(0, sepPos);
      }
      else {
         checkCtrlId = null;
      }
      StringBuffer buffer = new StringBuffer();
      buffer.append("<script type='text/javascript'>\n" //$NON-NLS-1$
            + "//<![CDATA[\n" //$NON-NLS-1$
      );
      buffer.append(new StringBuilder("var reloadFrame = findTarget(null,'").append(reloadFrame).append("'").toString()); //$NON-NLS-1$ //$NON-NLS-2$
      if (checkCtrlId != null) {
         buffer.append(",'").append(checkCtrlId).append("'"); //$NON-NLS-1$ //$NON-NLS-2$
      }
      buffer.append(");"); //$NON-NLS-1$
      buffer.append("if ((reloadFrame != null) && ((typeof reloadFrame) != 'undefined')) {"); //$NON-NLS-1$
      // param\u00e8tre target_session \u00e9ventuel
      HashMap<String, String> parameters = new HashMap<String, String>();
      String target = viewManager.getTargetCode();
      if (target != null) {
         parameters.put("target_session", target); //$NON-NLS-1$
      }
      if (LyWebConstants.TARGET_FRAME.equals(reloadFrame)) {
         boolean urlNavigation = environment.testResource("LY_WEB_DIRECT_URL_NAVIGATION"); //$NON-NLS-1$
         String actionAbsoluteUrl = viewManager.getActionAbsoluteUrl("/targetFrame", parameters, false); //$NON-NLS-1$
         if (urlNavigation) {
            String redirect = (String) session.getValue("TARGET_ACTION_URL"); //$NON-NLS-1$
            if (redirect != null) {
               actionAbsoluteUrl = redirect;
            }
         }
         buffer.append(new StringBuilder("reloadFrame.location.replace('").append(actionAbsoluteUrl).append("');").toString()); //$NON-NLS-1$ //$NON-NLS-2$
      }
      else if (LyWebConstants.POPUP_VIEW.equals(reloadFrame)) {
         String actionAbsoluteUrl = viewManager.getActionAbsoluteUrl("/popupFrame", parameters, false); //$NON-NLS-1$
         buffer.append(new StringBuilder("reloadFrame.location.replace('").append(actionAbsoluteUrl).append("');").toString()); //$NON-NLS-1$ //$NON-NLS-2$
      }else {
        buffer.append("reloadFrame.location.reload();"); //$NON-NLS-1$
      }
      buffer.append("}"); //$NON-NLS-1$
      buffer.append(";\n" //$NON-NLS-1$
            + "//]]>\n" //$NON-NLS-1$
            + "</script>\n"); //$NON-NLS-1$
      return buffer.toString();
   }

   /**
    * getContextReativePath
    * <P>
    * @param request
    * @param page
    * @return
    */
   public String getContextReativePath(HttpServletRequest request, String page) {
      if (request == null || page == null) {
         return page;
      }
      String contextPath = request.getContextPath();
      if (page.startsWith(contextPath)) {
         return page.substring(contextPath.length());
      }
      return page;
   }

   /**
    * getParameter
    * <P>
    * Renvoie la derni\u00e8re valeur du param\u00e8tre de la requ\u00eate, d\u00e9cod\u00e9e par {@link #decodeUrl(String)}<BR>
    * <P>
    * @param request
    * @param name
    * @return
    */
   public static String getParameter(HttpServletRequest request, String name) {
      String[] values = request.getParameterValues(name);
      if (values == null) {
         return null;
      }
      String value = values[values.length - 1];
      value = LyStrutsLeonardiAction.decodeUrl(value);
      return value;
   }

   /**
    * setNoCacheHeaders
    * <P>
    * Configuration des param\u00e8tres (Headers) de la r\u00e9ponse HTTP pour assurer la non gestion de cache par le navigateur<BR>
    * <P>
    * @param response
    */
   public void setNoCacheHeaders(HttpServletResponse response, int delay) {
      try {
         // Met en place les directives de non-cache
         response.setHeader("Cache-control", "no-cache"); // HTTP 1.1 //$NON-NLS-1$ //$NON-NLS-2$
         response.setHeader("Pragma", "no-cache"); // HTTP 1.0 //$NON-NLS-1$ //$NON-NLS-2$
         response.setDateHeader("Expires", new Date().getTime() + delay); //$NON-NLS-1$
      }
      catch (Exception e) {
      }
   }

   /**
    * setRequestAttributes
    * <P>
    * Ajoute les caract\u00e9ristiques de LEONARDI \u00e0 la requ\u00eate et \u00e0 la session<BR>
    * ROOT URL, URL DOC LEONARDI, URL Externe LEONARDI, SKIN, APP_DOC
    * <P>
    * @param request
    * @param session
    */
   public void setRequestAttributes(HttpServletRequest request, LySession session) {
      if (session == null) {
         return;
      }
      request.setAttribute(LyWebConstants.RA_LY_SESSION, session);
      request.getSession().setAttribute(LyWebConstants.RA_LY_SESSION, session);
      LyEnvironment environment = session.getEnvironment();
      if (environment != null) {
         LyWebViewManager viewManager = (LyWebViewManager) environment.getViewManager();
         request.setAttribute(LyWebConstants.RA_LY_ROOT_URL, viewManager.getRootURL());
         String LEON_DOC = "$LY_LEON_DOC$"; //$NON-NLS-1$
         String LEON_DOC_EXTERNAL = "$LY_LEON_DOC$"; //$NON-NLS-1$
         String cssPath = environment.getUrl("LY_CSS_FILE"); //$NON-NLS-1$
         if (environment.getEnv("_LY_LEON_DOC_EXTERNAL") != null) { //$NON-NLS-1$
            LEON_DOC_EXTERNAL = "$_LY_LEON_DOC_EXTERNAL$"; //$NON-NLS-1$
         }
         String leonardiRootUrl = environment.getString().expandUrl(LEON_DOC);
         String leonardiExternalUrl = environment.getString().expandUrl(LEON_DOC_EXTERNAL);
         request.setAttribute(LyWebConstants.RA_LY_LEON_DOC_URL, leonardiRootUrl);
         request.setAttribute(LyWebConstants.RA_LY_LEON_DOC_EXTERNAL_URL, leonardiExternalUrl);
         request.setAttribute(LyWebConstants.RA_LY_SKIN_URL, cssPath);
         request.setAttribute(LyWebConstants.RA_LY_APP_DOC_URL, environment.getString().expandUrl("$LY_APP_DOC$")); //$NON-NLS-1$

         request.getSession().setAttribute(LyWebConstants.RA_LY_LEON_DOC_URL, leonardiRootUrl);
         request.getSession().setAttribute(LyWebConstants.RA_LY_LEON_DOC_EXTERNAL_URL, leonardiExternalUrl);
         request.getSession().setAttribute(LyWebConstants.RA_LY_SKIN_URL, cssPath);
         request.getSession().setAttribute(LyWebConstants.RA_LY_APP_DOC_URL, environment.getString().expandUrl("$LY_APP_DOC$")); //$NON-NLS-1$
      }
   }

   /**
    * checkReloadState
    * <P>
    * Force le rechargement de la page si le contr\u00f4leur a \u00e9t\u00e9 modifi\u00e9 depuis le dernier rechargement (\u00e0 la seconde pr\u00e8s)<BR>
    * Sans pageWriter, la date de r\u00e9f\u00e9rence est l'instant courant
    * <P>
    * @param pageWriter
    * @param controller
    * @param response
    */
   protected void checkReloadState(LyWebPageWriter pageWriter, LyController controller, HttpServletResponse response) {
      long currentTime;
      if (pageWriter != null) {
         currentTime = pageWriter.getLastReloadTime() / 1000;
      }
      else {
         currentTime = new Date().getTime() / 1000;
      }
      currentTime = (currentTime * 1000) - 1000;
      long time = controller.getLastModified() / 1000;
      time = time * 1000;
      if (time >= currentTime) {
         if (pageWriter != null) {
            pageWriter.setForceReloadState(true);
         }
         if (response != null) {
            response.setDateHeader("Last-Modified", time); //$NON-NLS-1$
         }
      }

   }

   /**
    * getForwardToAction
    * <P>
    * Permet d'obtenir une redirection valide grace \u00e0 une {@link ModuleConfig} de type Struts<BR>
    * Si le viewManager n'a pas de ModuleConfig, celle fournie lui est affect\u00e9e de mani\u00e8re ponctuelle.<BR>
    * <P>
    * @param path
    * @return
    */
   protected ActionForward getForwardToAction(String path, LyStrutsViewManager viewManager, ModuleConfig config) {
      boolean freed = viewManager.getModuleConfig() == null;
      if (freed) {
         viewManager.setModuleConfig(config);
         ActionServlet servlet = getServlet();
         viewManager.setServletContext(servlet.getServletContext());
      }

      String url = viewManager.getActionURL(path);
      if (freed) {
         viewManager.setModuleConfig(null);
         viewManager.setServletContext(null);
      }

      return new ActionForward(url);
   }

   /** Taille maximum du script additionnel*/
   public static int ADDITIONAL_SCRIPTS_MAX_SIZE = -1;
   /** Taille maximum d'une page g\u00e9n\u00e9r\u00e9e */
   public static int GENERATED_PAGE_MAX_SIZE = -1;

   /**
    * getPrintWriter
    * <P>
    * Cr\u00e9e le Writer de la r\u00e9ponse, compress\u00e9 si le navigateur l'accepte et que la compression est activ\u00e9e<BR>
    * Renvoie un StringWriter si les pages sont enregistr\u00e9es et que la sortie n'est pas directe
    * <P>
    * @param request
    * @param response
    * @return
    */
   protected static Writer getPrintWriter(HttpServletRequest request, HttpServletResponse response, LyEnvironment environment, boolean directOutput) {
      String encodings = request.getHeader("Accept-Encoding"); //$NON-NLS-1$
      String ajax = LyStrutsLeonardiAction.getParameter(request, LyWebConstants.AJAX);
      boolean compress = !"true".equals(ajax) && environment.testResource("LY_WEB_USE_COMPRESSION"); //$NON-NLS-1$ //$NON-NLS-2$
      PrintWriter pw;
      if (LyWebConstants.WRITTEN_PAGES_COUNTER >= 0 && !directOutput) {
         return new StringWriter();
      }
      try {
         if (compress && encodings != null && encodings.indexOf("gzip") != -1) { //$NON-NLS-1$
            response.setHeader("Content-Encoding", "gzip"); //$NON-NLS-1$ //$NON-NLS-2$
            response.setHeader("Vary", "Accept-Encoding"); //$NON-NLS-1$ //$NON-NLS-2$
            GZIPOutputStream temp = new GZIPOutputStream(response.getOutputStream());
            pw = new PrintWriter(temp);
         }
         else if (compress && encodings != null && encodings.indexOf("compress") != -1) { //$NON-NLS-1$
            response.setHeader("Content-Encoding", "x-compress"); //$NON-NLS-1$ //$NON-NLS-2$
            response.setHeader("Vary", "Accept-Encoding"); //$NON-NLS-1$ //$NON-NLS-2$
            ZipOutputStream temp = new ZipOutputStream(response.getOutputStream());
            temp.putNextEntry(new ZipEntry("dummy name")); //$NON-NLS-1$
            pw = new PrintWriter(temp);
         }
         else {
            pw = response.getWriter();
         }
      }
      catch (IOException e) {
         environment.writeException(e);
         try {
            pw = response.getWriter();
         }
         catch (IOException e1) {
            environment.writeException(e1);
            pw = null;
         }
      }
      return pw;
   }

   /**
    * invokeLeonardiAction
    * <P>
    * M\u00e9thode d'invocation d'une action LEONARDI
    * <P>
    * @param bean
    * @param action
    * @return
    */
   protected LyController invokeLeonardiAction(LyStrutsSessionBean bean, LyAction action) {
      return invokeLeonardiAction(bean, action, null, null);
   }

   /**
    * invokeLeonardiAction
    * <P>Invocation d'une action LEONARDI
    * <P>
    * @param bean
    * @param action
    * @param classInfo
    * @param context
    * @return
    */
   protected LyController invokeLeonardiAction(LyStrutsSessionBean bean, LyAction action, LyClassInfo classInfo, LyObjectList context) {

      LySession session = bean.getSession();
      if (classInfo == null) {
         classInfo = action.getClassInfo();
      }
      int steps = 0;
      LyViewController viewController = session.getLastViewController(steps);
      while (viewController != null && bean.isStaticActionController(viewController)) {
         steps++;
         viewController = session.getLastViewController(steps);
      }
      LyAreaController parent = null;
      if (viewController != null) {
         parent = viewController.getAreaController();
         if (parent instanceof LyDashboardController) {
            if (((LyDashboardController) parent).getDisplayedAreaController() != null) {
               parent = ((LyDashboardController) parent).getDisplayedAreaController();
            }
         }
      }
      if (action.getMin() < 0) {
         if (context == null) {
            if (action.getMax() == 0) {
               if (parent != null) {
                  context = parent.getContent();
               }
            }
            else {
               if (parent != null) {
                  context = parent.getSelection();
                  if (context == null || context.getSize() == 0) {
                     context = parent.getContent();
                  }
               }
            }
         }
      }
      else if (action.getMin() == 0) {
         if (action.getMax() == 0) {
            if (classInfo == null) {
               classInfo = action.getClassInfo();
            }
            if (classInfo == null && parent != null) {
               classInfo = parent.getClassInfo();
            }
         }
         else {
            if (context == null && parent != null) {
               context = parent.getSelection();
            }
         }
      }
      else {
         if (parent != null) {
            if (context == null) {
               context = parent.getSelection();
            }
         }
      }
      if (classInfo == null && parent != null) {
         classInfo = parent.getClassInfo();
      }

      return session.invokeAction(parent, action, classInfo, context, false);
   }

   /**
    * logRequest
    * <P>
    * Trace la requ\u00eate envoy\u00e9e et son contenu<BR>
    * Sauvegarde l'instant de la requ\u00eate dans l'attribut debugBeginDate de la requ\u00eate
    * <P>
    * @param request
    */
   protected void logRequest(HttpServletRequest request, LyEnvironment environment) {
      if (environment.isDebugLevel(LyEnvironment.DEBUG_TRACE)) {
         LyWebRequestInfo info = LyStrutsServlet.getWebRequestInfo();
         int requ_count = info == null ? LyWebConstants.REQU_COUNT : info.getRequestCount();
         StringBuffer sb = new StringBuffer();
         // sauvegarde du d\u00e9but d'execution
         Date debugBeginDate = new Date();
         request.setAttribute("debugBeginDate", debugBeginDate); //$NON-NLS-1$
         sb.append("----------------------------------------------------------------------------------------------------\n"); //$NON-NLS-1$
         sb.append(">> Leonardi action ").append(this.getClass().getName()).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
         sb.append(">> Request n\u00c2\u00b0 ").append(requ_count).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
         sb.append(">> Request : ").append(request.getMethod()); //$NON-NLS-1$
         sb.append(" ").append(request.getContextPath()); //$NON-NLS-1$
         sb.append(request.getServletPath()).append(", ").append(debugBeginDate); //$NON-NLS-1$

         Map<?, ?> parameters = request.getParameterMap();
         if (parameters != null) {
            Iterator<?> it = parameters.entrySet().iterator();
            while (it.hasNext()) {
               Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
               sb.append("\n    - ").append(entry.getKey()).append(" = "); //$NON-NLS-1$ //$NON-NLS-2$
               Object value = entry.getValue();
               if (value instanceof String[]) {
                  String[] values = (String[]) value;
                  int n = values.length;
                  for (int i = 0; i < n; i++) {
                     sb.append(values[i]);
                     if (i < n - 1) {
                        sb.append(", "); //$NON-NLS-1$
                     }
                  }
               }
               else {
                  sb.append(value);
               }
            }
         }

         environment.logTrace(sb.toString());
      }
   }

   /**
    * logEndRequest
    * <P>
    * Log de fin de la requ\u00eate envoy\u00e9e vers le service de LEONARDI<BR>
    * <P>
    * @param request
    */
   protected void logEndRequest(HttpServletRequest request, LyEnvironment environment) {
      if (environment != null && environment.isDebugLevel(LyEnvironment.DEBUG_TRACE)) {
         StringBuffer sb = new StringBuffer();
         Date debugBeginDate = (Date) request.getAttribute("debugBeginDate"); //$NON-NLS-1$
         if (debugBeginDate == null) {
            debugBeginDate = new Date();
         }
         sb.append("----------------------------------------------------------------------------------------------------\n"); //$NON-NLS-1$
         sb.append(">> Ending Request for \n"); //$NON-NLS-1$
         sb.append(">> Leonardi action ").append(this.getClass().getName()).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
         sb.append(">> Request : ").append(request.getMethod()); //$NON-NLS-1$
         sb.append(" ").append(request.getContextPath()); //$NON-NLS-1$
         sb.append(request.getServletPath()).append(", duration : "); //$NON-NLS-1$
         sb.append(System.currentTimeMillis() - debugBeginDate.getTime());
         environment.logTrace(sb.toString());
      }
   }

   /**
    * preparePage
    * <P>
    * @param pageWriter
    * @param frame
    * @throws IOException
    */
   protected void preparePage(LyWebPageWriter pageWriter, String frame, String targetWindow) throws IOException {
      if (pageWriter == null) {
         return;
      }
      try {
         pageWriter.preparePage(frame, targetWindow);
      }catch (RuntimeException e) {
         if (pageWriter.isFreed() || pageWriter.isFreeing()) { // pageWriter destroyed
            throw new WriteAbortedException("pageWriter freed while preparing page; this causes following exception ", e); //$NON-NLS-1$
         }else {
            throw e;
         }
      }
   }

   /**
    * storeCurrentWindow
    * <P>
    * @param viewManager
    * @param targetWindow
    * @param frame
    * @param source
    */
   protected void storeCurrentWindow(LyStrutsViewManager viewManager, String targetWindow, String frame, String source) {
      if (targetWindow == null && frame != null && (frame.equals(LyWebConstants.POPUP_VIEW) || frame.endsWith("_specific_frame"))) { //$NON-NLS-1$
         viewManager.setCurrentWindowName(frame);
      }else if (LyWebConstants.POPUP_VIEW.equals(source)) {
         viewManager.setCurrentWindowName(LyWebConstants.POPUP_VIEW);
      }else {
         viewManager.setCurrentWindowName(targetWindow);
      }
   }

   /**
    * writeJavaScriptCode
    * <P>
    * @param pw
    * @param javascript
    * @throws IOException
    */
   protected void writeJavaScriptCode(Writer pw, String javascript) throws IOException {
      pw.write("<script type='text/javascript'>\n" //$NON-NLS-1$
            + "//<![CDATA[\n" //$NON-NLS-1$
      );
      pw.write(javascript);
      pw.write("\n//]]>\n" //$NON-NLS-1$
            + "</script>\n" //$NON-NLS-1$
      );
   }

   /**
    * writeJavaScriptFile
    * <P>
    * @param environment
    * @param pw
    * @param javascriptFile
    * @throws IOException
    */
   protected void writeJavaScriptFile(LyEnvironment environment, Writer pw, String javascriptFile) throws IOException {
      if (environment == null || environment.getViewManager() == null) {
         return;
      }
      String scriptRoot = ((LyWebViewManager) environment.getViewManager()).getScriptsDir();
      pw.write("<script src='"); //$NON-NLS-1$
      pw.write(scriptRoot);
      pw.write('/');
      pw.write(javascriptFile);
      pw.write("'></script>\n"); //$NON-NLS-1$
   }

   /**
    * writeMessage
    * <P>
    * Ecriture du message
    * @param message
    * @param pw
    * @throws IOException
    */
   protected void writeMessage(String message, LyEnvironment environment, Writer pw) throws IOException {
      if (message == null) {
         return;
      }
      writeJavaScriptFile(environment, pw, "LyStringScript.js"); //$NON-NLS-1$
      writeJavaScriptFile(environment, pw, "LyUtilsScript.js"); //$NON-NLS-1$
      writeJavaScriptFile(environment, pw, "LyActionScript.js"); //$NON-NLS-1$
      writeJavaScriptFile(environment, pw, "LyMessageScript.js"); //$NON-NLS-1$
      pw.write(message);
   }

   /**
    * writePage
    * <P>Ecriture d'une page<BR>
    * @param request
    * @param session
    * @param pageWriter
    * @param pw
    * @param frame
    * @throws IOException
    */
   protected void writePage(HttpServletRequest request, LySession session, LyEnvironment environment, LyStrutsViewManager viewManager, LyWebPageWriter pageWriter, Writer pw, String frame, String targetWindow)
         throws IOException {
      try {
         if (environment.isDebugLevel(LyEnvironment.DEBUG_TRACE)) {
            environment.logTrace(new StringBuilder(">> writePage\n\tpageWriter : ").append(pageWriter).append("\n\tframe : ").append(frame).append("\n\ttargetWindow : ").append(targetWindow).toString()); //$NON-NLS-1$
         }

         if (pageWriter != null) {
            pageWriter.writeHtml(pw, frame);
         }
      }catch (RuntimeException e) {

         if (pageWriter != null && (pageWriter.isFreed() || pageWriter.isFreeing())) { // pageWriter destroyed
            throw new WriteAbortedException("pageWriter freed while writing page; this causes following exception ", e); //$NON-NLS-1$
         }else {
            throw e;
         }
      }
   }

   /**
    * writeUrlPage
    * <P>
    * \u00c9crit une page qui charge l'url donn\u00e9e, avec l'\u00e9ventuel message en attente
    * <P>
    * @param url
    * @param pw
    * @throws IOException
    */
   protected void writeUrlPage(String url, LyEnvironment environment, Writer pw) throws IOException {
      pw.write("<html>\n" //$NON-NLS-1$
            + "<head></head>\n" //$NON-NLS-1$
            + "<body>\n"); //$NON-NLS-1$
      writeJavaScriptFile(environment, pw, "LyStringScript.js"); //$NON-NLS-1$
      writeJavaScriptFile(environment, pw, "LyUtilsScript.js"); //$NON-NLS-1$
      if (environment != null && environment.getViewManager() != null) {
         LyWebViewManager viewManager = (LyWebViewManager) environment.getViewManager();
         // mise en place de l'eventuel message
         String message = viewManager.getMessage();
         if (message != null) {
            writeMessage(message, environment, pw);
            viewManager.setMessage(null);
         }
      }
      writeJavaScriptCode(pw, new StringBuilder("loadUrlPage('").append(url).append("');").toString());//$NON-NLS-1$ //$NON-NLS-2$
      pw.write("\n</body>\n" //$NON-NLS-1$
            + "</html>\n"); //$NON-NLS-1$
   }

   /**
    * checkSessionAttributes
    * <P>
    * Si la navigation par url directe est activ\u00e9e, copie dans la session les param\u00e8tres de la requ\u00eate commen\u00e7ant par $
    * <P>
    * @param session
    * @param request
    */
   protected void checkSessionAttributes(LySession session, HttpServletRequest request) {
      String navigationMode = session.getEnvironment().getResource("LY_WEB_DIRECT_URL_NAVIGATION"); //$NON-NLS-1$
      if ("session".equals(navigationMode) || session.getEnvironment().testResource("LY_WEB_DIRECT_URL_NAVIGATION")) {//$NON-NLS-1$ //$NON-NLS-2$
         Enumeration<?> params = request.getParameterNames();
         while (params.hasMoreElements()) {
            String param = (String) params.nextElement();
            if (param.startsWith("$")) {
               session.addValue(param, request.getParameter(param));
            }
         }
      }
   }

}
