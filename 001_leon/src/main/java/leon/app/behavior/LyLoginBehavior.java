/*
 * Drives a login form. userInputDemand forwards validate and cancel demands to the controller, and
 * validate finds the user through getUser and puts it on the session through validateUser. getUser
 * matches the login and, unless the identity comes from the system or the web request, the encoded
 * password. endLogin then either closes the session or frees the controller, or marks the session
 * valid and runs the next actions. Other helpers build per-class filters from field marks and find
 * another open session of the same user.
 */
package leon.app.behavior;

import java.util.BitSet;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LySession;
import leon.app.behaviorinterface.LyLoginBehaviorInterface;
import leon.app.behaviorinterface.LyUserInputBehaviorInterface;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyLoginController;
import leon.data.LyFilteredObjectSource;
import leon.data.LyObject;
import leon.data.LyObjectSource;
import leon.data.LyResponse;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LyProject;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;
import leon.view.web.LyWebSession;

public class LyLoginBehavior extends LyActionBehavior
  implements LyLoginBehaviorInterface, LyUserInputBehaviorInterface
{
  //{{FACTORY
  public static final String __VERSION = "$Id: LyLoginBehavior.java 40832 2012-09-18 08:03:31Z devuser3 $";

  public void initializeLogin(LyLoginController loginController)
  {
  }

  public void completeInitializeLogin(LyLoginController loginController)
  {
  }

  /**
   * Delegates with a fresh error buffer, so the caller never sees any message that validateUser
   * writes.
   */
  public boolean validate(LyLoginController loginController, String login, String password, LyParameterValues values)
  {
    return validate(loginController, login, password, values, new StringBuffer());
  }

  /**
   * Fails when getUser finds no match; the login and password arguments are not read here, because
   * getUser takes them from values. autoLogin is true while the controller is not yet initialized.
   */
  public boolean validate(LyLoginController loginController, String login, String password, LyParameterValues values, StringBuffer error)
  {
    LyObject user = getUser(loginController, values);
    if(user == null)
      return false;
    boolean autoLogin = !loginController.isInitialized();
    return validateUser(loginController, user, values, error, autoLogin);
  }

  public boolean validateUser(LyLoginController loginController, LyObject user, LyParameterValues values, StringBuffer error, boolean autoLogin)
  {
    LySession session = loginController.getSession();
    // cleared first: setUser keeps a user the session holds, and the user logged in replaces it
    session.setUser(null);
    session.setUser(user);
    return true;
  }

  public void endLogin(LyLoginController loginController, LyParameterValues values)
  {
    LySession session = loginController.getSession();
    // On failure or cancel, a login started by the project's root action closes the whole session,
    // while any other login only frees its controller.
    if(loginController.getStatus() == LyLoginController.Status.LOGIN_FAILED || loginController.getStatus() == LyLoginController.Status.LOGIN_CANCELLED)
    {
      LyProject project = session.getApplication().getProject();
      LyAction rootAction = project.getRootAction();
      if(loginController.getAction() == rootAction)
        session.close();
      else
        free(loginController);
    } else
    if(loginController.getStatus() == LyLoginController.Status.LOGIN_OK || loginController.getStatus() == LyLoginController.Status.LOGIN_MISSING)
    {
      // LOGIN_MISSING is handled like LOGIN_OK: the session becomes valid before the next actions
      // run, and the controller is freed only after they are invoked.
      session.setValid(true);
      loginController.invokeNextActions();
      free(loginController);
    }
  }

  protected void free(LyController controller)
  {
    if(controller != null)
      controller.free();
  }

  /**
   * Returns the first user matched by the filter, or null when values is null, nothing matches, or
   * the response is not COMPLETED.
   */
  public LyObject getUser(LyLoginController loginController, LyParameterValues values)
  {
    if(values == null)
      return null;
    LyViewManager viewManager = loginController.getViewManager();
    String login = values.getParameter(LyLoginController.PARAM_KEY_LOGIN);
    boolean systemLogin = false;
    // The literal login "user.name" asks for the system identity: the JVM's user.name property in
    // single-session mode, and otherwise the portlet attribute or the request's remote user.
    if(login != null && "user.name".equals(login))
    {
      if(!viewManager.isMultiSession())
      {
        login = System.getProperty("user.name");
        systemLogin = true;
      } else
      {
        // If there is no current request or no identity is found, login stays null and systemLogin
        // stays false, so the query looks for a null login and still adds the password test.
        login = null;
        LySession session = loginController.getSession();
        LyWebSession webSession = (LyWebSession)session;
        if(webSession.getCurrentRequest() != null)
        {
          if(viewManager.isPortletMode())
          {
            // the portal's user, set by the portlet on the request it includes; a client can't send it
            login = (String)webSession.getCurrentRequest().getAttribute(LyLoginController.PARAM_KEY_PORTLET_LOGIN);
          } else
          {
            login = webSession.getCurrentRequest().getRemoteUser();
            // On ne veut pas récupérer la partie du domaine Windows
            if(login != null && login.indexOf("\\") > 0) login = login.substring(login.lastIndexOf("\\") + 1, login.length());
          }
          if(login != null && !"".equals(login))
            systemLogin = true;
        }
      }
    }
    LyClassInfo userClass = loginController.getUserClassInfo();
    LyFilter filter = new LyFilter(LyFilter.Type.AND);
    LyFilterExpression exp = new LyFilterExpression(loginController.getLoginFieldInfo(), LyFilterExpression.Condition.EQUALS, login);
    exp.setModifier((short)0);
    filter.addElement(exp);
    if(!systemLogin) //pas de test de password si on se connecte directement au systeme
    {
      String password = values.getParameter(LyLoginController.PARAM_KEY_PASSWORD);
      LyFieldInfo passwordFieldInfo = loginController.getPasswordFieldInfo();
      // The submitted password goes through the password field's encodeValue first, so the filter
      // compares encoded values.
      password = (String)passwordFieldInfo.encodeValue(password);
      exp = new LyFilterExpression(passwordFieldInfo, LyFilterExpression.Condition.EQUALS, password);
      exp.setModifier((short)0);
      filter.addElement(exp);
    }
    LySession session = loginController.getSession();
    LyObjectSource source = session.getObjectSource(userClass);
    // The source is made synchronous for this query so that the response can be read right after
    // getObjects, and its previous mode is then restored.
    boolean synchro = source.isSynchronous();
    source.setSynchronous(true);
    LyResponse response = source.getObjects(new Vector<LyFieldInfo>(), null, filter, -1, false, null);
    source.setSynchronous(synchro);
    if(response.getSize() == 0 || response.getStatus() != LyResponse.Status.COMPLETED)
      return null;
    else
      return (LyObject)response.getResponse(0);
  }

  /**
   * Validate demands pass their parameters to checkLogin, and cancel demands close the controller;
   * null or other demands do nothing.
   */
  public void userInputDemand(LyController controller, LyDemand demand)
  {
    if(demand != null)
      if(LyFormController.DEMAND_VALIDATE.equals(demand.getSource()))
        ((LyLoginController)controller).checkLogin(demand.getParameterValues());
      else
      if(LyFormController.DEMAND_CANCEL.equals(demand.getSource()))
        ((LyLoginController)controller).close();
  }

  /**
   * markNames and values are parallel arrays. For each application class with fields carrying any
   * of these marks, it builds a filter that requires each such field to equal its mark's value, or
   * to contain it when the field is multiple.
   */
  protected void setFilterContext(LySession session, String markNames[], Object values[])
  {
    if(markNames == null)
      return;
    LyApplication application = session.getApplication();
    LyInfoList<LyClassInfo> classes = application.getClassInfos();
    if(classes == null)
      return;
    int nm = markNames.length;
    BitSet marks = new BitSet();
    int i;
    for(i = 0; i < nm; i++)
    {
      int m = LyFieldInfo.getMark(markNames[i]);
      marks.set(m);
    }

    int nc = classes.getSize();
    for(i = 0; i < nc; i++)
    {
      LyClassInfo classe = classes.getInfo(i);
      LyInfoList<LyFieldInfo> attributes = classe.getFieldInfos(marks, false);
      int na = attributes == null ? 0 : attributes.getSize();
      if(na == 0)
        continue;
      LyFilter filter = new LyFilter();
      for(int j = 0; j < na; j++)
      {
        LyFieldInfo field = attributes.getInfo(j);
        Object value = null;
        // When a field carries several of the marks, the value of the last matching mark name is
        // the one kept.
        for(int k = 0; k < nm; k++)
          if(field.hasMark(LyFieldInfo.getMark(markNames[k])))
            value = values[k];

        LyFilterExpression.Condition cond;
        if(field.isMultiple())
          cond = LyFilterExpression.Condition.CONTAINS;
        else
          cond = LyFilterExpression.Condition.EQUALS;
        LyFilterExpression exp = new LyFilterExpression(field, false, cond, value);
        // A marked optional field with a value also accepts null, so its expression is wrapped in
        // an OR with an "equals null" test.
        if(value != null && field.hasMark(LyFieldInfo.MARK_OPTIONAL))
        {
          LyFilter filter2 = new LyFilter(LyFilter.Type.OR);
          filter2.addElement(exp);
          filter2.addElement(new LyFilterExpression(field, false, LyFilterExpression.Condition.EQUALS, null));
          filter.addElement(filter2);
        } else
        {
          filter.addElement(exp);
        }
      }

      // created for its effect on the session's object sources
      new LyFilteredObjectSource(session, classe, filter);
    }

  }

  /**
   * Returns the first other session in application order that is open, valid, and has a compatible
   * view manager and the same user. It returns null when the user is null or no session meets
   * these conditions.
   */
  public LySession getExistingSessionForUser(LyLoginController loginController, LyObject currentUser, LyParameterValues values)
  {
    if(currentUser == null)
      return null;
    LyApplication application = loginController.getApplication();
    Vector<LyDataSession> sessions = application.getSessions();
    int size = sessions == null ? 0 : sessions.size();
    if(size == 0)
      return null;
    LySession currentSession = loginController.getSession();
    LyViewManager vm1 = currentSession.getViewManager();
    for(int i = 0; i < size; i++)
    {
      LySession session = (LySession)sessions.get(i);
      if(session == currentSession || session.isClosed() || !session.isValid())
        continue;
      LyViewManager vm2 = session.getViewManager();
      if(vm2 == null)
        continue;
      if(!vm1.areViewManagerCompatible(vm2))
        continue;
      if(!currentUser.equals(session.getUser()))
        continue;
      return session;
    }

    return null;
  }

  //}}



  public boolean confirmReconnect(LyLoginController loginController)
  {
    // Returns true, so reconnecting is confirmed by default.
    return true;
  }





}
