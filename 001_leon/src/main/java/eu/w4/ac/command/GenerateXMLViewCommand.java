/*
 * Creates or opens the XML view file whose path is stored in an attribute of a logical object.
 * processAction resolves that path, completing a relative one against the application directory,
 * and opens the file when it exists; otherwise it shows an input view pre-filled with a name built
 * from the object's info_id. When the user validates, userInputDemand cleans the name and builds
 * the target path from the application directory and the action's "packageName" parameter.
 * generateXMLFile then renders the object's action in a separate LyApplication, writes its view as
 * XML and stores a path relative to the application id back in the attribute.
 * buildRelativeViewFile and getDefaultFileName are the path and name helpers.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.util.StudioUtils;

import java.io.File;

import leon.app.LyApplication;
import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyUserInputController;
import leon.control.LyViewController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.LyView;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * Action for generating an XML view file in the application
 */
public class GenerateXMLViewCommand extends LyUserInputBehavior implements LyProcessActionInterface {


   /************************************************************************/
   /* Behavior interface                                                   */
   /************************************************************************/

   /**
    * Called when the user cancel or validate the custom window associated with
    * this behavior
    * 
    * @param controller
    *           The controller of the behavior
    * @param demand
    *           The user demand
    */
   @Override
   public void userInputDemand(LyController controller, LyDemand demand) {
      // Only a demand of type 1 coming from the validate source writes a file; any other demand
      // goes directly to super.
      if (demand.getType() == 1 &&
            demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
         LyView view = controller.getView();
         LyFormField field = (LyFormField) view.getComponent("_fileName");
         // The name is read from the text item's label, which processAction pre-filled.
         String name = ((LyText) field.getFieldItem()).getLabel();
         if (name == null || name.trim().length() == 0) {
            String msg = controller.getEnvironment().getMessage("ERR_SELECT_XML_FILE");
            controller.showError(msg);
            return;
         }
         name = name.trim();

         // Backslash, slash, dot and space become underscores, so "My view.v2" becomes
         // "My_view_v2"; case is kept here, unlike in getDefaultFileName.
         name = StudioUtils.removeAccents(name);
         name = name.replace('\\', '_');
         name = name.replace('/', '_');
         name = name.replace('.', '_');
         name = name.replace(' ', '_');

         LyAction action = ((LyUserInputController) controller).getAction();
         String dir = (String) action.getParameter("packageName");
         LyObject appli = SessionBehavior.getCurrentApplication().getLogicalObject();

         String applidir = (String) appli.getValue("application_directory");
         // Trailing separators are stripped so the join below adds exactly one.
         while (applidir.endsWith("/") || applidir.endsWith("\\")) {
            applidir = applidir.substring(0, applidir.length() - 1);
         }
         // With application directory "/work/app/", packageName "views" and name "orders" the
         // result is "/work/app/views/orders.xml".
         String filename = applidir + File.separator + dir + File.separator
               + name + ".xml";
         LyObjectList context = ((LyUserInputController) controller).getContext();
         // The first context object is the one whose attribute receives the file path.
         generateXMLFile(controller.getSession(), action, context.getObject(0), filename);

         StudioUtils.showFile(new File(filename), controller.getEnvironment(), controller.getParent());
      }
      super.userInputDemand(controller, demand);
   }

   /**
    * Returns the input controller when a new file must be named, or null when an existing file was
    * opened or no current application is available.
    */
   public LyController processAction(LySession session, LyController parent,
         LyAction action, LyClassInfo classInfo, LyObjectList objects) {
      LyEnvironment env = session.getEnvironment();
      LyObject object = objects.getObject(0);

      String attName = (String) action.getParameter("attribute");
      // The action's "attribute" parameter names the attribute that stores the XML file path.
      String filename = (String) object.getValue(attName);

      // relative path is used --> complete for testing
      if (filename != null) {
         File file = new File(filename);
         // A path that does not exist as given is treated as relative to the application
         // directory.
         if (!file.exists()) {
            if (SessionBehavior.getCurrentApplication() == null) {
               return null;
            }

            LyObject application = SessionBehavior.getCurrentApplication().getLogicalObject();
            
            if (application == null) {
               return null;
            }
            
            String applidir = (String) application.getValue("application_directory");
            while (applidir.endsWith("\\") || applidir.endsWith("/")) {
               applidir = applidir.substring(0, applidir.length() - 1);
            }

            String appliId = (String) application.getValue("application_id");   
            // With appliId "app.demo" and stored path "app/demo/views/orders.xml", the prefix is
            // found at 0 and dropped, leaving "/views/orders.xml", which then becomes
            // "/work/app/views/orders.xml"; only '/' separators match the searched prefix.
            int index = filename.indexOf(appliId.replace('.', '/'));
            if (index >= 0) {
               filename = filename.substring(index + appliId.length());
            }
            if ( filename.startsWith("/") || filename.startsWith("\\")) {
               filename = applidir + filename;
            } else {
               filename = applidir + File.separator + filename;
            }
         }
      }

      // When the path is still missing, the input view is shown with a default name and its
      // controller is returned.
      if (filename == null || !new File(filename).exists()) {
         LyUserInputController controller = new LyUserInputController(session,
               parent, action, objects);

         String name = getDefaultFileName(object, env);
         LyView view = controller.getView();
         LyFormField field = (LyFormField) view.getComponent("_fileName");
         ((LyText) field.getFieldItem()).setLabel(name);
         controller.showView();
         return controller;
      }
      // Environment expansion is applied only on this path, after the existence check.
      filename = env.getString().expand(filename);
      StudioUtils.showFile(new File(filename), env, parent);
      return null;
   }

   protected void generateXMLFile(LySession session, LyAction action,
         LyObject object, String filename) {
      File file = new File(filename);

      // Missing parent directories are created before the view is written.
      if (!file.exists()) {
         File directory = new File(file.getParent());
         if (!directory.exists()) {
            directory.mkdirs();
         }
      }

      String attName = (String) action.getParameter("attribute");

      // The attribute is cleared and saved before rendering; it gets its old value back when no
      // controller is produced or rendering fails.
      String oldValue = (String) object.getValue(attName);
      object.setValue(attName, null);
      object.set();

      LyObject currentAppli = SessionBehavior.getCurrentApplication().getLogicalObject();
      String appId = (String) currentAppli.getValue("application_id");
      // The view is rendered in a separate application built from the current application id and
      // closed in the finally block.
      LyApplication app = new LyApplication(appId);
      new LySession(app, false);

      // The object's peer is the action whose view is written.
      LyAction actionRevert = (LyAction) object.getPeer();

      // When the action has no class info, it is taken from the info_parent owner, but only when
      // that owner is a classinfo_cls object.
      LyClassInfo classInfoRevert = action.getClassInfo();
      if (classInfoRevert == null) {
         LyObjectId owner = (LyObjectId) object.getValue("info_parent");
         if (owner != null) {
            if (owner.getClassInfo().getId().equals("classinfo_cls")) {
               classInfoRevert = (LyClassInfo) owner.getLogicalObject()
                     .getPeer();
            }
         }
      }
      ClassLoader loader = ApplicationClassLoader.getClassLoader(session, true);
      app.setClassLoader(loader);
      try {
         // The action is invoked without showing it, only so its view can be written.
         LyController controller = session.invokeAction(null, actionRevert,
               classInfoRevert, null, false);

         // With no controller, nothing is written and the old value goes back.
         if (controller == null) {
            object.setValue(attName, oldValue);
            object.set();
            return;
         }
         LyViewController viewController = controller.getViewController();
         LyView view = viewController.getView();
         view.writeXml(filename, false, false);

         File testFile = new File(filename);
         // If writeXml left no file, the old value is stored again.
         String relativePath = oldValue;
         if (testFile.exists()) {
            relativePath = buildRelativeViewFile(filename);
         }
         object.setValue(attName, relativePath);
         object.set();
      } catch (Exception e) {
         object.setValue(attName, oldValue);
         object.set();
         // The error is shown on the session's first controller and then rethrown wrapped in a
         // RuntimeException.
         session.getController(0).showError(e.toString());
         throw new RuntimeException(e);
      } finally {
         if (app != null) {
            app.close();
         }
      }
   }

   /**
    * Turns an absolute file path into one rooted at the application id:
    * "/work/app/views/orders.xml" with directory "/work/app" and id "app.demo" gives
    * "app/demo/views/orders.xml". The complete path must begin with the application directory.
    */
   protected String buildRelativeViewFile(String completePath) {
      LyObject appli = SessionBehavior.getCurrentApplication().getLogicalObject();
      String applidir = (String) appli.getValue("application_directory");
      String appliId = (String) appli.getValue("application_id");

      while (applidir.endsWith("/") || applidir.endsWith("\\")) {
         applidir = applidir.substring(0, applidir.length() - 1);
      }
      String path = completePath.substring(applidir.length());

      path = appliId.replace('.', '/') + path;

      path = path.replace('\\', '/');
      return path;
   }

   /**
    * Get a default name for the xml file name using the translated identifier
    * of the object
    * 
    * @param object
    *           The action target
    * @return The default name exempt from any special character
    */
   public static String getDefaultFileName(LyObject object,
         LyEnvironment env) {
      // The translated info_id is lowercased and backslash, slash, dot, space and apostrophe
      // become underscores, so a translation "Order Form" gives "order_form".
      String name = (String) object.getValue("info_id");

      name = StudioUtils.translateString(env, name);
      name = StudioUtils.removeAccents(name);
      name = name.toLowerCase();
      name = name.replace('\\', '_');
      name = name.replace('/', '_');
      name = name.replace('.', '_');
      name = name.replace(' ', '_');
      name = name.replace('\'', '_');
      return name;
   }

   /**
    * Always accepts the entered values; the name check is done in userInputDemand.
    */
   @Override
   public boolean validate(LyController controller, LyParameterValues values) { 
      return true;
   }

}
