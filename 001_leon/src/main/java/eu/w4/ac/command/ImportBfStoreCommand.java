/*
 * Imports an application held in a remote store into the studio, either whole or, for a partial
 * import, as a tree to pick from. executeAction may first ask to save a modified current
 * application. importBFStoreApplication then goes through a login action and a legal notice
 * action, each handed an action to resume with, and checks the product version and any existing
 * application of the same id. processImport builds the application object and its temporary
 * folder, then starts a thread whose run connects to the store, copies libraries, unzips the
 * stored files and opens the result on the GUI thread. The protected fields carry state between
 * these steps.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.form.ApplicationClassBehavior;
import eu.w4.ac.behavior.input.ImportBfStoreFormBehavior;
import eu.w4.ac.behavior.input.ImportPartBfStoreTreeBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.util.CompatibilityUtils;
import eu.w4.ac.util.FileUtils;
import eu.w4.ac.util.LibrariesUtils;
import eu.w4.ac.util.StudioUtils;
import eu.w4.ac.util.ZipUtils;
import eu.w4.common.exception.CheckedException;
import eu.w4.store.client.AspectFilter;
import eu.w4.store.client.DefaultItemSortBy;
import eu.w4.store.client.Filter;
import eu.w4.store.client.InsufficientPrivilegeException;
import eu.w4.store.client.Item;
import eu.w4.store.client.ItemAttachment;
import eu.w4.store.client.ItemFilter;
import eu.w4.store.client.ItemSort;
import eu.w4.store.client.PrivilegeAwareMap;
import eu.w4.store.client.PropertyFilter;
import eu.w4.store.client.SortMode;
import eu.w4.store.client.service.ItemService;
import eu.w4.store.client.service.ObjectFactory;
import eu.w4.store.client.service.StoreService;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.Principal;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import leon.app.LyApplication;
import leon.app.LyMain;
import leon.app.LySession;
import leon.app.behavior.LyDataApplicationBehavior;
import leon.app.behavior.LyWaitBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyWaitController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.peer.LyDataProvider;
import leon.view.LyViewManager;
import leon.view.setinterface.LyMessageAnswerInterface;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
 * Serves as the command, the thread body and the receiver of both message and question answers, so
 * one instance carries an import from the first click to the end of the background work.
 */
public class ImportBfStoreCommand implements Command, Runnable, LyMessageAnswerInterface, LyQuestionAnswerInterface
{
    /**
     * File names the license copies get in the application folder on a full import; the two paths
     * below are the classpath resources they are copied from.
     */
    public static final String      GPL_LICENSE_FILENAME            = "COPYING";
    public static final String      LGPL_LICENSE_FILENAME           = "COPYING.LESSER";
    public static final String      GPL_LICENSE_PATH                = "eu/w4/ac/template/" + GPL_LICENSE_FILENAME;
    public static final String      LGPL_LICENSE_PATH               = "eu/w4/ac/template/" + LGPL_LICENSE_FILENAME;

    /**
     * Area controller the import works against. executeAction sets it to the invoking controller's
     * parent, a full import moves it one parent up when it frees that controller, and it is set to
     * null once run ends or fails.
     */
    protected LyController          _controller;
    protected LySession             _session;
    /**
     * Store listing the user chose: the first of the objects given to executeAction, read for its
     * id, account number, name and product version.
     */
    protected LyObject              _bfstoreApplication;
    /**
     * Application object built by processImport; run reads both folders from it and deletes it
     * when a full import's wait view was freed before the end.
     */
    protected LyObject              _application;
    /**
     * True when the invoked action is, or is templated on, importPartBfstoreApplication. A partial
     * import keeps the current application, never calls create on the application object and shows
     * a tree instead of opening anything.
     */
    protected boolean               _partialImport;
    /**
     * Progress view shown while run works; once it is freed, the remaining steps of run are
     * skipped.
     */
    protected LyWaitController      _waitController;
    /**
     * Action being served; its login, password, accountNumber and legalNoticeRead parameters tell
     * which step of the chain has been reached.
     */
    protected LyAction              _action;
    /**
     * Controller the command was invoked from, used as the context when the login and legal notice
     * actions are invoked.
     */
    protected LyController          _orderController;
    /**
     * Account and credentials read from the action's parameters, passed on to the legal notice
     * step and then to the store connection.
     */
    protected String                _accountNumber;
    protected String                _userLogin;
    protected String                _userPassword;

    /**
     * Application loaded from the imported folder for a partial import: it shows no splash screen,
     * skips notifier validation, runs on a data behavior and remembers its folder for the tree
     * behavior.
     */
    public class _ImportApplication extends LyApplication
    {
        protected String _appliDir;

        _ImportApplication (String id, String configFile, ClassLoader classLoader)
        {
            super (id, configFile, classLoader);
        }

        protected boolean isSplashScreenAllowed ()
        {
            return (false);
        }

        protected void setAppliDir (String appliDir)
        {
            _appliDir = appliDir;
        }

        public String getAppliDir ()
        {
            return (_appliDir);
        }

        protected void validateNotifiers (LyInfoList<LyClassInfo> classes)
        {
        }

        /**
         * Registers the behavior as a session listener before starting it; the result of start is
         * what tells whether the application could be built.
         */
        protected boolean createBehavior ()
        {
            _behavior = new LyDataApplicationBehavior ();
            addSessionListener (_behavior);
            return (_behavior.start (this));
        }
    }

    /**
     * Runs on the thread started by processImport. A failed connection frees the wait view and
     * returns before any file is touched. Any failure while importing shows an error, closes the
     * connection and frees the wait view. Otherwise the labeled block ends after opening the
     * application, or after showing the tree for a partial import, and the code after it frees the
     * wait view and closes the connection.
     */
    public void run ()
    {
        LyAction action = _session.getApplication ().getAction ("_startWebWaiting");
        // Views are built on the GUI thread through execGui, so this worker only creates the
        // controller and asks for it to be shown.
        _waitController = new LyWaitController (_session, _controller, action, 0, 100, 40, -1);
        final LyViewManager viewManager = _session.getViewManager ();
        viewManager.execGui (new Runnable ()
        {
            public void run ()
            {
                _waitController.showView ();
            }
        });

        // try connection with bf store
        BFStoreConnection conn = null;
        Principal session = null;
        StoreService storeService = null;
        ItemService itemService = null;
        
        LyEnvironment env = _session.getEnvironment ();
        // Account number and id come from the store listing, while both folders come from the
        // application object processImport filled: appliDir is the base folder plus the
        // application id.
        String accountNumber = _bfstoreApplication.getTextValue ("bfstore_application_account_number").getString ();
        String appliId = _bfstoreApplication.getTextValue ("bfstore_application_id").getString ();
        String appliDir = (String)_application.getValue ("application_directory");
        String rootAppliDir = (String)_application.getValue ("application_base_directory");
        
        try
        {
            updateWaitController ("W4_STORE_CONNECTING_TO_HOST", 0);
            wait (500);
            
            // An existing account is expected, so the connection is asked not to create one.
            boolean createAccount = false;
            conn = new BFStoreConnection (env, accountNumber, createAccount, _userLogin, _userPassword);
            session = conn.getBFStoreSession ();
            storeService = conn.getStoreService ();
            itemService = storeService.getItemService ();
        }
        catch (final Exception exc)
        {
            viewManager.getEnvironment ().writeException (exc);
            SessionBehavior.showError ("W4_STORE_ERROR_CONNECTING_TO_HOST");
            // Clearing the controller here, as on every other exit, leaves no area controller held
            // by the finished command.
            _controller = null;
            if (conn != null)
                conn.close ();
            viewManager.execGui (new Runnable ()
            {
                public void run ()
                {
                    _waitController.free ();
                }
            });
            return;
        }

        // The label lets the partial import and the freed check leave the try without going
        // through the catch, so the common end below still frees the wait view and closes the
        // connection.
        importBlock :

        try
        {
            // Only a full import gets the standard libraries, the CMS or W4 library set matching
            // its type, and the two license files; a partial import copies none of these.
            if (!_partialImport && !_waitController.isFreed ())
            {
                updateWaitController ("W4_STORE_COPYING_LIBRARIES", 20);
                wait (500);
                LibrariesUtils.copyStandardLibraries (_session, _application, false);
                if (CompatibilityUtils.isCMSApplication (_application))
                    LibrariesUtils.addLibrariesForType (_session, _application, LibrariesUtils.LIB_TYPE.CMS, false, true);
                if (CompatibilityUtils.isW4Application (_application))
                    LibrariesUtils.addLibrariesForType (_session, _application, LibrariesUtils.LIB_TYPE.W4, false, true);
                FileUtils.copyFileFromClasspath (ImportBfStoreCommand.GPL_LICENSE_PATH, appliDir + File.separator + ImportBfStoreCommand.GPL_LICENSE_FILENAME);
                FileUtils.copyFileFromClasspath (ImportBfStoreCommand.LGPL_LICENSE_PATH, appliDir + File.separator + ImportBfStoreCommand.LGPL_LICENSE_FILENAME);
            }
                        
            updateWaitController ("W4_STORE_COPYING_FILES", 30);
            wait (200);

            // search application stored in the store (filtered by some properties)
            ObjectFactory objectFactory = storeService.getObjectFactory ();
            // The query keeps items whose aspect has prefix w4 and a name matching application*,
            // and whose w4:appid property equals the listing's id. Results are sorted by name
            // ascending and come without binary values, so with several matches the first by name
            // is used.
            AspectFilter aspectFilter = objectFactory.newAspectFilter ();
            aspectFilter.aspectPrefixLike ("w4");
            aspectFilter.aspectNameLike ("application*");
            ItemFilter itemFilter = objectFactory.newItemFilter ();
            itemFilter.and (new Filter[]{ aspectFilter });
            PropertyFilter propertyFilter = objectFactory.newPropertyFilter ();
            propertyFilter.nameIs ("w4:appid");
            propertyFilter.valueIs(appliId);
            itemFilter.and (new Filter[]{ propertyFilter });
            List<ItemSort> sortList = new ArrayList<ItemSort> ();
            ItemSort sort = objectFactory.newItemSort ();
            sort.setSortBy (DefaultItemSortBy.NAME);
            sort.setSortMode (SortMode.ASCENDING);
            sortList.add (sort);
            ItemAttachment itemAttachment = objectFactory.newItemAttachment ();
            itemAttachment.setBinaryPropertyValuesAttached (false);
            List<Item> items = itemService.searchItems (session, itemAttachment, itemFilter, sortList, null);
            // An empty result is reported as a privilege failure, which the catch below turns into
            // the insufficient privilege message rather than the general import error.
            if (items.isEmpty ())
                throw new InsufficientPrivilegeException ();
            Item appliItem = items.get (0);
            PrivilegeAwareMap<String, Object> map = appliItem.getPropertyValues ();

            // create files and folders of the application
            Item fileItem = (Item)map.get ("w4:applicationFiles");
            // The stored files come as one item whose content is written to a temporary zip and
            // unzipped into the base folder rather than appliDir, so the zip's own entries decide
            // the folder they land in.
            if (fileItem != null && !_waitController.isFreed ())
            {
                // deleteOnExit removes the temporary zip only when the JVM ends.
                File file = File.createTempFile ("store_import", ".zip");
                file.deleteOnExit ();
                ImportBfStoreFormBehavior.writeFileContent (session, itemService, file, fileItem, conn.useStreaming ());
                File targetDir = new File (rootAppliDir);
                ZipUtils.unzipFileToFolder (env, file, targetDir);
            }
                        
            updateWaitController ("W4_STORE_OPENING_APPLICATION", 80);
            wait (500);
            SessionBehavior sessionBehavior = (SessionBehavior)_session.getSessionBehavior ();
            if (_partialImport)
            {
                // The class loader sees the application folder first, then its parent, then each
                // file in its lib folder. A missing lib folder makes listFiles return null,
                // leaving only the two folder URLs; with three jars the array holds five URLs.
                String iniFilePath = appliDir + File.separator + StudioUtils.getApplicationFileprefix (_application) + ".ini";
                File appliDirFile = new File (appliDir);
                URL url = appliDirFile.toURL ();
                URL urlRoot = new File (appliDirFile.getParent ()).toURL ();
                String libPath = appliDir + File.separator + "lib";
                File libDir = new File (libPath);
                File[] libs = libDir.listFiles ();
                int nLibs = libs == null ? 0 : libs.length;
                URL[] urls = new URL[nLibs+2];
                urls[0] = url;
                urls[1] = urlRoot;
                int urlIndex = 2;
                for (int libIndex=0; libIndex < nLibs; libIndex++)
                {
                    File lib = libs[libIndex];
                    urls[urlIndex] = lib.toURI().toURL ();
                    urlIndex ++;
                }
                // Checked after the URLs are built but before the loader and the application are
                // made.
                if (_waitController.isFreed ())
                    break importBlock;
                ClassLoader classLoader = LyMain.class.getClassLoader ();
                // The parent is the loader that loaded LyMain, so the imported application reaches
                // framework classes through it and finds its own classes through the URLs.
                URLClassLoader loader = new URLClassLoader (urls, classLoader);
                final _ImportApplication application = new _ImportApplication (appliId, iniFilePath, loader); 
                final LyAction treeAction = _session.getApplication ().getAction ("import_part_bfstore_appli_tree");
                final LyController context = _controller;
                application.setAppliDir (appliDir);
                // The tree's controller is made on the GUI thread, which may otherwise make its behavior
                // (created on first use) a second time, without the application.
                viewManager.execGui (new Runnable ()
                {
                    public void run ()
                    {
                        LyController controller = _session.invokeAction (context, treeAction, null, null, false);
                        ImportPartBfStoreTreeBehavior treeBehavior = (ImportPartBfStoreTreeBehavior)controller.getBehavior ();
                        treeBehavior.setApplication (application);
                        controller.showView ();
                    }
                });
                // Leaving here skips saving and opening: the tree shown on the GUI thread takes
                // over, and the code after the block frees the wait view.
                break importBlock;
            }
            
            // In a DATA_COMPOSER environment the provider is not saved and the import is handed to
            // a class and a method whose names are read from the environment.
            boolean dataComposer = viewManager.getEnvironment ().testEnv ("DATA_COMPOSER");
            
            if (!dataComposer)
            {
                // save the application data provider
                LyClassInfo appCls = _session.getApplication ().getClassInfo ("application_cls");
                LyDataProvider provider = appCls.getPeerClass ().getDataSource ().getDataProvider ();
                provider.save ();
            }

            // open application
            if (!_waitController.isFreed ())
            {
                if (!dataComposer)
                {
                    // the application's windows are made on the GUI thread
                    final SessionBehavior openBehavior = sessionBehavior;
                    viewManager.execGui (new Runnable ()
                    {
                        public void run ()
                        {
                            // The application becomes current before it is opened, in the area
                            // controller or with none when _controller is not an area controller,
                            // and builAnt runs after both.
                            openBehavior.changeCurrentApplication (_session, _application);
                            openBehavior.openApplication (_session, _controller instanceof LyAreaController ? (LyAreaController)_controller : null, null);
                            openBehavior.builAnt (_session, _application);
                            // the application opened, not the one open before, is the temporary import (its Save, and
                            // Quit or another opening, which then ask, save it in a folder of the user's own)
                            InfoApplication infoApplication = InfoApplication.getInfoApplication ();
                            if (infoApplication != null)
                                infoApplication.setTemporary (true);
                        }
                    });
                }
                else
                {
                    // The ini path is made on this thread from the application's file prefix. The
                    // reflective call passes it as the only argument of a static method, and any
                    // failure is only handed to writeException.
                    final String iniFilePath = appliDir + File.separator + StudioUtils.getApplicationFileprefix (_application) + ".ini";
                    viewManager.execGui (new Runnable ()
                    {
                        public void run ()
                        {
                            try
                            {
                                String leonCoreClassName = env.getEnv ("DATA_COMPOSER_LEON_CORE_CLASS");
                                String importAppMethodName = env.getEnv ("DATA_COMPOSER_IMPORT_APPLICATION_METHOD");
                                Class<?> coreClass = Class.forName (leonCoreClassName);
                                Method importAppMethod = coreClass.getMethod (importAppMethodName, new Class[]{ String.class });
                                importAppMethod.invoke (null, new Object[]{ iniFilePath });
                            }
                            catch (Exception exc)
                            {
                                env.writeException (exc);
                            }
                        }
                    });
                    // Unlike the branch above, the temporary mark is set on this worker thread
                    // rather than inside the GUI task.
                    InfoApplication infoApplication = InfoApplication.getInfoApplication ();
                    if (infoApplication != null)
                        infoApplication.setTemporary (true); // import auto :: info is temporary
                }
            }
        }
        catch (final Exception exc)
        {
            // conn is not null here, since a failed connection already returned above.
            if (exc instanceof InsufficientPrivilegeException)
                SessionBehavior.showError ("W4_STORE_ERROR_INSUFFICIENT_PRIVILEGE");
            else
            {
                viewManager.getEnvironment ().writeException (exc);
                SessionBehavior.showError ("W4_STORE_ERROR_IMPORTING_APPLICATION");
            }
            _controller = null;
            // try to disconnect from store
            conn.close ();
            // stop wait controller
            viewManager.execGui (new Runnable ()
            {
                public void run ()
                {
                    _waitController.free ();
                }
            });
            return;
        }

        // A full import whose wait view was freed before opening deletes the application object
        // processImport created; a partial import never called create on it.
        if (!_partialImport && _waitController.isFreed ())
        {
            _application.delete ();
        }
        viewManager.execGui (new Runnable ()
        {
            public void run ()
            {
                _waitController.free ();
            }
        });
        _controller = null;

        // Free resources
        conn.close ();
    }


    /**
     * Writes each file item at its w4:path, appended to appliDir as text. Each target's canonical
     * path must equal the folder or start with it plus a separator; the separator keeps a sibling
     * such as /tmp/app2 from passing for /tmp/app. With appliDir /tmp/app and w4:path /../b/x, the
     * canonical /tmp/b/x fails, and the IOException stops the loop, leaving the earlier files
     * written.
     */
    protected void generateAppliFiles (ItemService itemService, Principal session, ArrayList<?> itemsFile, String appliDir, boolean useRmi) throws IOException, CheckedException
    {
        String basePath = new File (appliDir).getCanonicalPath ();
        String basePrefix = basePath.endsWith (File.separator) ? basePath : basePath + File.separator;
        for (Iterator<?> it = itemsFile.iterator (); it.hasNext ();)
        {
            // get file
            Item fileItem = (Item)it.next ();
            PrivilegeAwareMap<String, Object> map = fileItem.getPropertyValues ();
            String filePath = (String)map.get ("w4:path");

            // write file content !
            File file = new File (appliDir + filePath);
            String canonicalPath = file.getCanonicalPath ();
            if (!canonicalPath.startsWith (basePrefix) && !canonicalPath.equals (basePath))
                throw new IOException ("File path outside of application directory: " + filePath);
            ImportBfStoreFormBehavior.writeFileContent (session, itemService, file, fileItem, useRmi);
        }
    }


    /**
     * Sets the value, then the label, on the wait behavior; with no behavior attached nothing is
     * shown. run passes the values 0, 20, 30 and 80.
     */
    protected void updateWaitController (String label, int index)
    {
        LyWaitBehavior behavior = (LyWaitBehavior)_waitController.getBehavior ();
        if (behavior != null)
        {
            behavior.setWaitValue (_waitController, index);
            behavior.setWaitLabel (_waitController, label);
        }
    }
    
    protected void wait (int time)
    {
    }
    
    //
    // Command
    //
    
    public boolean executeAction (LySession session, LyController controller, LyAction action, LyClassInfo cls, LyObjectList objects, boolean menu)
    {
        // Always returns true. The import goes on directly here, or later through messageAnswer
        // when the user is asked about saving.
        _session = session;
        _orderController = controller;
        _action = action;
        // The parent is kept; processImport frees it and run then uses its parent as the area
        // controller the application opens in.
        _controller = controller.getParent ();
        _bfstoreApplication = objects.getObject (0);
        
        // Matching the action or its template means copies of importPartBfstoreApplication built
        // with parameters also count as partial imports.
        LyAction partialImportAction = action.getApplication ().getAction ("importPartBfstoreApplication");
        _partialImport = (action == partialImportAction) || action.hasTemplate (partialImportAction);
        
        InfoApplication currentApp = InfoApplication.getInfoApplication ();
        // Only a full import started by the importBfstoreApplication action itself stops to ask
        // about saving a modified current application, and the answer comes back through
        // messageAnswer. Bits 2 and 5 are always set, and bit 6 is also set unless LY_VIEWER_TYPE
        // is ECLIPSE.
        if (!_partialImport && currentApp != null && currentApp.isModified () && "importBfstoreApplication".equals (action.getId ()))
        {
            LyViewManager vm = session.getViewManager ();
            BitSet bs = new BitSet ();
            bs.set (2);
            bs.set (5);
            if (!session.getEnvironment ().getEnv ("LY_VIEWER_TYPE").equals ("ECLIPSE"))
                bs.set(6);
            vm.showMessage (null, "LY_QUESTION_TITLE", "LY_QUESTION_ICON", "QUESTION_SAVE_CURRENT_APPLI", bs, this, null);
        }
        else
            importBFStoreApplication (false);
            
        return (true);
    }
    
    //
    // activated at each step of importBfstoreApplication
    //
    
    protected void importBFStoreApplication (boolean saveCurrent)
    {
        // The action's parameters tell the step: with no login the login action is invoked, with
        // no legalNoticeRead the legal notice action is invoked, and only when both are present
        // does the import go on.
        _userLogin = (String)_action.getParameter ("login", true);
        if (_userLogin == null)
        {
            // no user login and password: open login popup to connect bfStore
            LyAction connectionAction = _controller.getApplication ().getAction ("connect_bfstore");
            Hashtable<String, Object> parameters = new Hashtable<String, Object> ();
            String accountNumber = _bfstoreApplication.getTextValue ("bfstore_application_account_number").getString ();
            String sessionAccountNumber = (String)_session.getValue ("STORE_AUTHENTICATION_ACCOUNT_NUMBER");
            // Stored credentials belong to one account, so when the listing names another account
            // all three session values are cleared; a listing without an account number leaves
            // them as they are.
            if (accountNumber != null && !accountNumber.equals (sessionAccountNumber))
            {
                _session.addValue ("STORE_AUTHENTICATION_ACCOUNT_NUMBER", null);
                _session.addValue ("STORE_AUTHENTICATION_USER_LOGIN", null);
                _session.addValue ("STORE_AUTHENTICATION_USER_PASSWORD", null);
            }
            if (accountNumber != null)
                parameters.put ("accountNumber", accountNumber);
            // The login step gets this action itself as nextAction, while the legal notice step
            // below gets the action's template together with the credentials.
            parameters.put ("nextAction", _action);
            parameters.put ("context", _bfstoreApplication);
            LyAction newAction = new LyAction (connectionAction, parameters);
            _controller.getSession ().invokeAction (_orderController, newAction, _action.getClassInfo (), null, true);
            return;
        }
        _userPassword = (String)_action.getParameter ("password", true);
        _accountNumber = (String)_action.getParameter ("accountNumber", true);

        // ask confirmation
        Boolean legalNoticeRead = (Boolean)_action.getParameter ("legalNoticeRead", true);
        if (legalNoticeRead == null)
        {
            // go to the legal notice section
            LyAction legalNoticeAction = _controller.getApplication().getAction ("bfstore_legal_notice");
            Hashtable<String, Object> parameters = new Hashtable<String, Object>();
            parameters.put ("nextAction", _action.getTemplate ());
            parameters.put ("context", _bfstoreApplication);
            parameters.put ("login", _userLogin);
            parameters.put ("password", _userPassword);
            parameters.put ("accountNumber", _accountNumber);
            LyAction newAction = new LyAction (legalNoticeAction, parameters);
            _controller.getSession ().invokeAction (_orderController, newAction, _action.getClassInfo (), null, true);
            return;
        }
        
        // check the appli does not already exists ?
        LyClassInfo appCls = _session.getApplication ().getClassInfo ("application_cls");
        String appliId = (String)_bfstoreApplication.getValue ("bfstore_application_id");
        
        // A listing whose product version is newer than the running one stops here with an error.
        // Otherwise a full import over an existing application of the same id asks first, and the
        // answer comes back through questionAnswer with saveCurrent as its client data.
        boolean checkVersion = checkProductVersion (_session, _bfstoreApplication);
        if (!checkVersion)
        {
             LyViewManager vm = _session.getViewManager ();
             vm.showError (null, "W4_STORE_IMPORT_APPLICATION_SUPERIOR_VERSION");
        }
        else
        {
            LyObjectId existingAppliId = new LyObjectId (appCls, appliId);
            LyObject existingAppli = existingAppliId.getLogicalObject ();
            if (_partialImport || existingAppli == null)
                processImport (saveCurrent);
            else
            {
                LyViewManager vm = _session.getViewManager ();
                vm.askQuestion (_controller.getComponent (), "W4_STORE_IMPORT_APPLICATION_ALREADY_EXIST", this, saveCurrent);
            }
        }
    }
    
    /**
     * Compares only the major and minor numbers, after dropping a leading V; a missing part counts
     * as 0. The check passes when the translation is null, equals its own key or starts with @, or
     * when the listing has no version. V3.2.1 against 3.4 gives 3.2 and 3.4: the majors tie and 4
     * is above 2, so the result is false. Against 2.9.5, the major 2 is below 3 and the loop
     * stops, so the result is true.
     */
    public static boolean checkProductVersion (LySession session, LyObject bfstoreApplication)
    {
        String productVersion = session.getEnvironment ().translate ("W4_STORE_PRODUCT_VERSION");
        String appliProductVersion = (String)bfstoreApplication.getValue ("bfstore_application_product_version");
        if (productVersion == null || "W4_STORE_PRODUCT_VERSION".equals (productVersion) || productVersion.startsWith ("@") || appliProductVersion == null)
            return (true);
        
        // align versions
        if (productVersion.startsWith ("V"))
            productVersion = productVersion.substring (1);
        if (appliProductVersion.startsWith ("V"))
            appliProductVersion = appliProductVersion.substring (1);
        
        // get version (ie only first both digits)
        int pos1 = productVersion.indexOf ('.');
        // pos2 stays -1 when the version has a single dot or none, because indexOf from 0 then
        // finds nothing, so such a version is kept whole.
        int pos2 = productVersion.indexOf ('.', pos1+1);
        if (pos2 > 0)
            productVersion = productVersion.substring (0, pos2);
        
        pos1 = appliProductVersion.indexOf ('.');
        pos2 = appliProductVersion.indexOf ('.', pos1+1);
        if (pos2 > 0)
            appliProductVersion = appliProductVersion.substring (0, pos2);

        // compare both versions
        String[] productParts = productVersion.split ("\\.");
        String[] appliParts = appliProductVersion.split ("\\.");
        for (int i = 0; i < 2; i++)
        {
            float productPart = i < productParts.length ? LyTools.floatFromString (productParts[i]) : 0;
            float appliPart = i < appliParts.length ? LyTools.floatFromString (appliParts[i]) : 0;
            if (appliPart > productPart)
                return (false);
            if (appliPart < productPart)
                break;
        }
        
        // return ok
        return (true);
    }

    /**
     * Prepares the application object and its temporary folder, then hands the store work to a new
     * thread running run. The folder is .tmpApplis under the studio temporary directory, followed
     * by the application id. A full import first closes the current application, passing
     * saveCurrent on, and deletes any existing application of the same id; a partial import does
     * neither.
     */
    protected void processImport (boolean saveCurrent)
    {
        // if there is a current application, close it
        LyApplication application = _session.getApplication ();
        LyEnvironment env = application.getEnvironment ();
        SessionBehavior sessionBehavior = (SessionBehavior)_session.getSessionBehavior ();

        String tmpBaseDir = StudioUtils.getStudioTempDirectory (env) + File.separator + ".tmpApplis";
        LyClassInfo appCls = _session.getApplication ().getClassInfo ("application_cls");
        String appliId = (String)_bfstoreApplication.getValue ("bfstore_application_id");
        String appliTmpDirPath = tmpBaseDir + File.separator + appliId;
        File appliTmpDir = new File (appliTmpDirPath);

        if (!_partialImport && SessionBehavior.getCurrentApplication () != null)
            sessionBehavior.closeCurrentApplication (_session, saveCurrent, false);

        // remove the application if already exists
        LyObjectId existingAppliId = new LyObjectId (appCls, appliId);
        LyObject existingAppli = existingAppliId.getLogicalObject ();
        if (!_partialImport && existingAppli != null)
            existingAppli.delete ();

        // create tmp dir for the application
        if (!appliTmpDir.exists ())
            appliTmpDir.mkdirs ();
        
        // create the application
        LyObjectId[] lgesIds = ApplicationClassBehavior.getApplicationLanguages (application);
        _application = appCls.createInstance ();
        _application.setValue ("application_id", appliId);
        _application.setValue ("application_name", _bfstoreApplication.getName ());
        _application.setValue ("application_base_directory", tmpBaseDir);
        _application.setValue ("application_directory", appliTmpDirPath);
        _application.setValue ("application_all_langues", lgesIds);
        // Only a full import marks the object temporary and creates it; a partial import keeps an
        // uncreated instance that run reads only for its folders.
        if (!_partialImport)
        {
            _application.setValue ("application_temp", "application_temp.true");
            _application.create ();
        }
        
        // close controller of the action
        
        LyController controller = _controller;
        // _controller is replaced before free is called, so it never points to a freed controller.
        if (!_partialImport)
        {
            _controller = controller.getParent ();
            controller.free ();
        }
        
        // get all information from store (zip files) to rebuild the application
        
        Thread t = new Thread (this);
        // Connection, download and unzip run off the calling thread; the fields set above are what
        // run reads.
        t.start ();
    }
    
    /**
     * Answer 6 ends the command with nothing done. Answer 2 first tries to save the temporary
     * application, passing this method and its arguments along, and a true result returns here
     * without importing. Every other answer, and answer 2 when that save returns false, imports
     * once checkProject passes, with saveCurrent true only for answer 2.
     */
    public void messageAnswer (int result, Object clientData)
    {
        if (result == 6)
        {
            // do nothing
        }
        else
        {
            if (result == 2)
            {
                // save temporary application
                boolean saveTempAppli = StudioUtils.saveTempApplication (_controller.getSession (), this, "messageAnswer", new Class[] { int.class, Object.class }, 
                        new Object[] { new Integer (result), clientData });
                if (saveTempAppli)
                    return;
            }

            // unzip zip file and create application
            if (StudioUtils.checkProject (_controller.getSession ()))
                importBFStoreApplication (result == 2);
        }
    }
    

    /**
     * True recreates the application, taking saveCurrent back from the client data given to
     * askQuestion; false leaves everything as it was.
     */
    public void questionAnswer (boolean result, Object clientData)
    {
        if (result)
        {
            // ok for recreate the application
            
            Boolean saveCurrent = (Boolean)clientData;
            processImport (saveCurrent);
        }
        else
        {
            // do nothing
        }
    }
}
