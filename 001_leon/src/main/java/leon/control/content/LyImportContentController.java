package leon.control.content;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import leon.app.LySession;
import leon.app.behavior.LyImportContentBehavior;
import leon.control.LyController;
import leon.control.LyViewController;
import leon.control.builder.LyBuilder;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;

/**
 * This controller performs common operations on objects of different sources.
 *
 *
 */

public abstract class LyImportContentController extends LyController {

   public static final String __VERSION =
      "$Id: LyImportContentController.java 28422 2010-11-03 12:03:38Z asmith $";

   protected LyAction _action;
   protected LyImportContentBehavior _behavior;
   protected LySimpleObjectList _internalObjectList;
   protected LyClassInfo _classInfo;
   protected LyInfoList<LyFieldInfo> _fields;
   protected String _lastErrorMessage;


   public LyImportContentController
   (LySession session,
    LyController parent,
    LyAction action) {

      // A null action gives the controller a null id.
      super (session,parent,action == null ? (String) null : action.getId ());
      _action = action;
   }

   public LyAction getAction () {
      return _action;
   }


   /**
    * Import objects from a buffer
    *
    * @param buffer buffer containing objects to import
    * @return {@link LyObjectList} composed of all the objects described by
    *	the text buffer or <code>null</code> if the buffer is <code>null</code>.
    */
   public LyObjectList loadData (String buffer) {
      // A null buffer returns null without reaching the abstract Reader loader.
      if (buffer != null) {
         return loadData (new StringReader(buffer));
      }
      return null;
   }

   /**
    * Import objects from a file
    *
    * @param filePath path of the file containing objects to import
    * @return the loaded {@link LyObjectList} or <code>null</code> if the file
    *	cannot be opened.
    */
   public LyObjectList loadDataFile (String filePath) {
      // The environment is fetched first so the error message can be built if opening fails.
      LyEnvironment environment = getApplication().getEnvironment();
      InputStream istream;
      File file = new File (filePath);

      try {
         FileInputStream in = new FileInputStream (file);
         istream = new BufferedInputStream (in);
      }
      catch (FileNotFoundException e) {
         // A missing file is reported through the parent, which must exist, and yields null
         // instead of an exception.
         getParent().showError
         (environment.getMessage("LY_ER_GET_INPUT_STREAM", filePath));
         return null;
      }

      // The opened stream is handed to loadData(InputStream) and closed once it returns.
      try {
         return loadData (istream);
      }
      finally {
         try {
            istream.close ();
         }
         catch (IOException e) {
            // Nothing more to do if closing fails.
         }
      }
   }

   /**
    * Load data from InputStream
    *
    * @param is Input stream with data to load
    */
   public abstract LyObjectList loadData (InputStream is);

   /**
    * Load data from Reader
    *
    * @param is Reader with data to load
    */
   public abstract LyObjectList loadData (Reader is);

   /**
    * Get Internal Object List.
    *
    * @param source The source object.
    *
    * @return an internal object list
    */
   public abstract LyObjectList getInternalObjectList (LyObject source);

   /**
    * Set ClassInfo parameter for importing action
    *
    * @param classInfo definition of data
    */
   public void setClassInfo (LyClassInfo classInfo) {
      _classInfo = classInfo;
   }

   /**
    * Get ClassInfo
    *
    * @return ClassInfo
    */
   public LyClassInfo getClassInfo () {
      return _classInfo;
   }

   /**
    * Set FieldInfos parameter for importing action
    *
    * @param fields list of fields definition for importing data
    */
   public void setFields (LyInfoList<LyFieldInfo> fields) {
      _fields = fields;
   }

   /**
    * Get fields
    *
    * @return fields
    */
   public LyInfoList<LyFieldInfo> getFields () {
      return _fields;
   }



   /**
    * This controller has no view of its own.
    */
   public LyViewController getViewController () {
      return null;
   }

   /**
    * Returning null means this controller provides no builder.
    */
   protected LyBuilder getDefaultBuilder () {
      return null;
   }

   public String getLastErrorMessage () {
      return _lastErrorMessage;
   }
   /**
    * Only the latest message is kept, and each call overwrites the previous one.
    */
   protected void setLastErrorMessage (String msg) {
      _lastErrorMessage = msg;
   }
}
