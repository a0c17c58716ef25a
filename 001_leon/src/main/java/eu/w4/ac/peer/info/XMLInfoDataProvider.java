package eu.w4.ac.peer.info;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.tools.info2xml.LyWriterInterface;
import eu.w4.ac.tools.info2xml.LyXmlWriter;
import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyClass;
import leon.data.LyObjectId;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInclude;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.info.LyProject;
import leon.info.LyStructFieldInfo;
import leon.info.LyTag;
import leon.info.location.LyLocation;
import leon.info.notifier.LyNotifier;
import leon.misc.LyEnvironment;
import leon.peer.LyConnection;
import leon.peer.LyPeerField;

/**
 * This is the Java data provider for the Leonardi project. It enables to access the informations attached to a
 * specific project which are given by an XML project description file.
 * 
 */
public class XMLInfoDataProvider extends InfoDataProvider implements LyWriterInterface
{
   /**
    * Connection used for this provider.
    */
   protected InfoConnection _connection;

   /** The connections of the projects left for another (root id, directory, file), by project id. */
   protected java.util.Map<String, Object[]> _left = new java.util.HashMap<String, Object[]>();

   /** The message of a connection that could not be opened under the provider's lock (see raiseError). */
   protected String _error;

   /**
    * Informations whose files should be written.
    */
   protected LyInfoList<LyInfo> _writeFiles = null;

   /**
    * Write the root entities file ?
    */
   protected boolean _writeRootEntitiesFile;

   /**
    * Write the navigation tree file ?
    */
   protected boolean _writeNavigationTreeFile;

   /**
    * Constructor.
    * 
    * @param application
    *           LY application instance
    * @param location
    *           my location
    */
   public XMLInfoDataProvider(LyApplication application, LyLocation location)
   {
      super(application, location);
   }

   /**
    * Init the provider.
    */
   @Override
   protected void init()
   {
      // Change tracking is cleared after the base init so it starts empty.
      super.init();

      // Reset the information files which could have been modified.
      resetModifiedFiles();
   }

   /**
    * Close the provider.
    */
   @Override
   public boolean close()
   {
      // The cached connection is closed before tracking is reset and the base close runs.
      for (Object[] left : _left.values())
         ((InfoConnection) left[0]).close();
      _left.clear();
      if (_connection != null)
      {
         _connection.close();
         _connection = null;
      }

      resetModifiedFiles();

      return super.close();
   }

   public boolean createConnections(int nbConnection)
   {
      // Nothing is created here; the single connection is made lazily in getConnection.
      return true;
   }

   /**
    * Connections are not released per call. The one cached connection lives until the project
    * changes, close() runs, or clearConnectionCache() is called.
    */
   @Override
   public void releaseConnection(LyConnection connection, boolean t)
   {
   }

   /**
    * Get a connection for a given instance of a provider. The connection is kept until the current project changes.
    * One thread at a time: the connection is kept only once its project is read, and a second thread asking for it
    * meanwhile would read the project again over the loaded infos ("class info ... already exists"), leaving a second
    * application of the project registered.
    * 
    * @param b
    *           unused
    * @return reference to the connection created
    */
   @Override
   public LyConnection getConnection(boolean b)
   {
      LyConnection connection;
      String error;
      synchronized (this)
      {
         connection = connect();
         error = _error;
         _error = null;
      }
      raiseError(error);
      return connection;
   }

   /**
    * The message of a model that could not be read waits for the event loop: made under the provider's lock, it is
    * kept for getConnection, which raises it once the lock is left.
    */
   @Override
   protected void raiseError(String message)
   {
      if (Thread.holdsLock(this))
         _error = message;
      else
         super.raiseError(message);
   }

   /** The connection, made under the provider's lock that getConnection holds. */
   protected LyConnection connect()
   {
      String projectId = null;
      LyObjectId appliId = SessionBehavior.getCurrentApplication();

      // The project id comes from "application_id" of the current application's logical object and
      // stays null if there is none.
      if (appliId != null && appliId.getLogicalObject() != null)
         projectId = (String) appliId.getLogicalObject().getValue("application_id");

      // Check if flushed.
      if (_projectId == null)
      {
         // A null _projectId (set by clearConnectionCache) means flushed: the current id is
         // adopted and a new connection is built.
         _projectId = projectId;
         _connection = null;
         _connectionState = STATE_NOT_OPENED;
      }
      // Reset the connection if the project has changed.
      else if (projectId != null && !projectId.equals(_projectId))
      {
         // the connection of the project left is kept and taken again when its application is current
         // again (the workflow and content discoveries make their include application current for a
         // while): its project is not read again over its loaded infos ("class info ... already exists")
         if (_connection != null)
            _left.put(_projectId, new Object[] {_connection, _rootProjectId, _projectDirectory, _projectFile});
         Object[] left = _left.remove(projectId);
         _connection = null;
         _connectionState = STATE_NOT_OPENED;
         _projectId = projectId;
         if (left != null)
         {
            _connection = (InfoConnection) left[0];
            _rootProjectId = (String) left[1];
            _projectDirectory = (String) left[2];
            _projectFile = (String) left[3];
            _connectionState = STATE_OPENED;
            // its project in the environment again, as when it was read (an import reads it)
            _application.getEnvironment().putEnv("STUDIO_PROJECT_PATH", _projectDirectory);
            _application.getEnvironment().putEnv("STUDIO_PROJECT_APPLI_ID", projectId);
            _application.getEnvironment().putEnv("STUDIO_PROJECT_FILE", _projectFile);
            return _connection;
         }
      }
      else
      {
         if (_connection != null)
            return _connection;

         // State 2 marks a missing root file. Later calls return null without retrying until the
         // project changes or the cache is flushed.
         if (_connectionState == STATE_FAILED)
            return null;
      }

      LyDataSession session = _application.getCurrentSession();
      String rootFile = StudioUtils.getXmlRootFile(session, false);
      LyEnvironment environment = _application.getEnvironment();

      if (rootFile == null)
      {
         _connectionState = STATE_FAILED;
         return null;
      }

      // The directory is the root path up to the last separator, e.g. "/p/app/root.xml" gives
      // "/p/app" when File.separator is '/'.
      String directory = rootFile.substring(0, rootFile.lastIndexOf(File.separator));
      File dir = new File(directory);

      // The directory is created even when the root file is then found missing.
      if (!dir.exists())
         dir.mkdirs();

      File root = new File(rootFile);
      if (!root.exists())
      {
         // The warning is logged once; state 2 suppresses repeats.
         if (_connectionState != STATE_FAILED)
         {
            environment.logWarning("Root file : does not exists " + rootFile);
            _connectionState = STATE_FAILED;
         }
         return null;
      }

      environment.logInfo("Loading data ...");

      // Add to the environment
      environment.putEnv("STUDIO_PROJECT_PATH", directory);
      environment.putEnv("STUDIO_PROJECT_APPLI_ID", projectId);
      environment.putEnv("STUDIO_PROJECT_FILE", rootFile);

      _projectDirectory = directory;
      _projectId = projectId;
      _projectFile = rootFile;

      _connection = (InfoConnection) createConnection();

      // The connection is returned only if the state is 1 after createConnection.
      if (_connectionState == STATE_OPENED)
         return _connection;

      return null;
   }

   /**
    * Save the application hierarchy.
    * 
    * @param loadEmptyCaches
    *           unused
    */
   @Override
   protected boolean save(boolean loadEmptyCaches)
   {
      LyEnvironment environment = _application.getEnvironment();

      try
      {
         LyDataSession session = _application.getCurrentSession();
         String rootFile = StudioUtils.getXmlRootFile(session, false);

         // Without a root file nothing is written and false is returned.
         if (rootFile == null)
            return false;

         String path = rootFile.substring(0, rootFile.lastIndexOf(File.separator));
         File dir = new File(path);

         if (!dir.exists())
            dir.mkdirs();

         // The application saved is the one registered under _projectId, not necessarily
         // _application.
         LyApplication app = LyApplication.getApplication(_projectId);
         
         app.getEnvironment().putEnv("LY_PROJECT_FILE", rootFile);
         
         // The project of the application is saved.
         LyProject project = app.getProject(); 

         // A project file that declares its classes inline (one of them has no file of its own, as
         // the example's) is written again with their entities, and each class in its file.
         LyInfoList<LyClassInfo> classes = project.getClasses();
         boolean inline = false;
         for (int i = 0, n = classes.getSize(); i < n; i++)
            inline |= classes.getInfo(i).getParent() == project && !classes.getInfo(i).isInternal()
               && !new File(dir, classes.getInfo(i).getId() + ".xml").exists();
         for (int i = 0, n = inline ? classes.getSize() : 0; i < n; i++)
            setModified(classes.getInfo(i), null);
         if (inline)
            setModified(project, null);
         
         Calendar c = Calendar.getInstance();

         LyXmlWriter generator = new LyXmlWriter(app, path, "W4 "+c.get(Calendar.YEAR), null, false);
         generator.setUseCompetePath(_application.getEnvironment().testEnv("LY_INFO_WRITER_USE_PROJECT_HIERARCHY"));
         // This provider is passed as the writer interface. Its writeFile, writeRootEntitiesFile
         // and writeNavigationTreeFile answers come from the tracking built by setModified.
         generator.setWriterInterface(this);
         
         generator.writeRootProjectFile(project);
         // The modified state and tracking are cleared only after a write that throws nothing. On
         // an exception the tracked changes are kept.
         setModified(false, null, null);
         resetModifiedFiles();

      }
      catch (Exception e)
      {
         String message = environment.getMessage("ERR_SAVE_PROJECT", e.toString(), e.getMessage());
         environment.writeException(e);
         environment.raiseError(message);
         return false;
      }

      return true;
   }

   /**
    * Close the connections effectively needed.
    */
   public synchronized void clearConnectionCache()
   {
      for (Object[] left : _left.values())
         ((InfoConnection) left[0]).close();
      _left.clear();
      if (_connection != null)
      {
         _connection.close();
         _connectionState = STATE_NOT_OPENED;
         _connection = null;
      }

      // With _projectId nulled, the next getConnection takes the flushed path and adopts the
      // current project.
      _rootProjectId = null;
      _projectId = null;
      _projectDirectory = null;
      _projectFile = null;
   }

   /**
    * @return the internal Info application associated to the provider.
    */
   protected InfoApplication getInfoApplication()
   {
      return (_connection == null) ? null : _connection.getInfoApplication();
   }

   /**
    * Set the corresponding information modified, without field.
    */
   public void setModified(LyInfo info)
   {
      this.setModified(info, null);
   }

   /**
    * Set the corresponding information modified. This will require to add the modification to the corresponding file.
    * <p>
    * You can use a <code>null</code> field if you don't have it which means that the whole information will be saved.
    */
   @Override
   public void setModified(LyInfo info, LyPeerField field)
   {
      // Internal infos are never tracked.
      if (info.isInternal())
         return;

      // This walks up to the nearest class, project or include; parent ends as null if none
      // exists.
      LyInfo parent = info;

      // First search the nearest root owner : a class, a project or an include (a structure's class is written in its owner's)
      while (parent != null && (!(parent instanceof LyClassInfo) || parent.getParent() instanceof LyStructFieldInfo)
         && !(parent instanceof LyProject) && !(parent instanceof LyInclude))
         parent = parent.getParent();

      // Below the top-level project (one with no parent), infos other than locations and notifiers
      // go only to one of two shared files. Those in the root action's subtree mark the navigation
      // tree file, and all others mark the root entities file. Nothing is added to _writeFiles.
      if (!(info instanceof LyLocation) && !(info instanceof LyNotifier) && parent instanceof LyProject
         && parent.getParent() == null)
      {
         if (parent != info)
         {
            LyAction rootAction = ((LyProject) parent).getRootAction();

            if (rootAction != null && (info == rootAction || info.hasAncestor(rootAction)))
               _writeNavigationTreeFile = true;
            else
               _writeRootEntitiesFile = true;

            return;
         }
         else
         {
            // Changing the project's root action marks the navigation tree file. The project
            // itself is still recorded below.
            if (field != null && field.getId().equals("getRootAction"))
               _writeNavigationTreeFile = true;
         }
      }

      if (parent != null)
      {
         // The list is created lazily; null means nothing is to be written.
         if (_writeFiles == null)
            _writeFiles = new LyInfoList<LyInfo>(false);

         // An id change on an owner, or a classes change on a nested project, also records the
         // owner's parent.
         _writeFiles.addInfo(parent);

         // If the field is the 'id' field, then add the parent to the list of
         // modified parent to be written.
         if (parent == info && parent.getParent() != null && field != null && field.getId().equals("getId"))
            _writeFiles.addInfo(parent.getParent());

         // If the classes are modified, we need to write the file
         // corresponding to the project.
         if (parent instanceof LyProject && parent.getParent() != null && field != null
            && field.getId().equals("getClasses"))
            _writeFiles.addInfo(parent.getParent());
      }
   }

   /**
    * Return true if the entity corresponding to this information should be written.
    * 
    * @param info
    *           the information
    * @return <code>true</code> if the entity should be written.
    */
   public boolean writeFile(LyInfo info)
   {
      // With nothing recorded this is false for every info.
      if (_writeFiles != null && _writeFiles.contains(info))
         return true;
      return false;
   }

   /**
    * Need to write root entities file.
    * 
    * @param rootProject
    *           the rootProject
    * @return <code>true</code> if the root entities file should be written.
    */
   public boolean writeRootEntitiesFile(LyProject rootProject)
   {
      // rootProject is ignored; a single flag answers for any project.
      return _writeRootEntitiesFile;
   }

   /**
    * Need to write navigation tree file.
    * 
    * @param rootProject
    *           the rootProject
    * @return <code>true</code> if the navigation tree file should be written.
    */
   public boolean writeNavigationTreeFile(LyProject rootProject)
   {
      return _writeNavigationTreeFile;
   }

   /**
    * Reset the modified file.
    */
   protected void resetModifiedFiles()
   {
      _writeFiles = null;

      _writeRootEntitiesFile = false;
      _writeNavigationTreeFile = false;
   }

   @Override
   public void setModified(boolean modified, LyClass modifiedClass, Object object)
   {
      Vector<Object> objects = new Vector<Object>();

      // object is either a Vector of objects or one object. A lone null becomes a one-element list
      // holding null.
      if (object instanceof Vector)
      {
         Vector<Object> temp = (Vector) object;
         objects = temp;
      }
      else
         objects.add(object);

      // The case of modifying 'internal' does not require to set the information as modified.
      int n = objects.size();
      for (int i = 0; i < n; i++)
      {
         object = objects.get(i);

         if (object instanceof LyInfo)
         {
            // The first internal info, or tag with an internal parent, returns from the whole
            // method. Later objects skip the base call, and the InfoApplication flag is left as
            // is.
            if (((LyInfo) object).isInternal())
               return;
         }
         else if (object instanceof LyTag && ((LyTag) object).getParent() != null
            && ((LyTag) object).getParent().isInternal())
            return;

         super.setModified(modified, modifiedClass, object);
      }

      // The InfoApplication flag is set on any modification, and cleared only once the provider no
      // longer reports itself modified.
      if (modified || !isModified())
      {
         InfoApplication infoApplication = InfoApplication.getInfoApplication();

         if (infoApplication != null)
            infoApplication.setInfoModified(modified);
      }
   }

   @Override
   protected void peerImported(LyClass peerClass, Object peer)
   {
      super.peerImported(peerClass, peer);

      // An imported info is tracked as a whole, with a null field.
      if (peer instanceof LyInfo)
         setModified((LyInfo) peer, null);
   }
}
