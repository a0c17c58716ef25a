/*
 * Connects a data source to the tags held by the project's info application, for both reading and
 * writing. Reads go from getObject or getObjects through getTagsFromConnection to getTags, which
 * filters the tags by type. The results go back through _dataSource.receiveResponse as one RUNNING
 * response per object, then a final COMPLETED. createObject can build a new field info from a
 * template value set before handing it to the base class. deleteObjects frees objects before
 * deleting them. When the DATA_COMPOSER environment flag is set, both methods notify the data
 * modeler. Every method reports on _response, which setResponse stores.
 */
package eu.w4.ac.peer.info;

import java.util.ArrayList;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyResponse;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfo;
import leon.info.LyNumberFieldInfo;
import leon.info.LyProject;
import leon.info.LyRoute;
import leon.info.LySort;
import leon.info.LyStructFieldInfo;
import leon.info.LyTag;
import leon.misc.LyEnvironment;
import leon.peer.LyDataProvider;
import leon.peer.LyPeerClass;
import leon.peer.java.LyJavaRequestEncoder;

/**
 * This class handle the communication between the {@link LyDataSource} mechanism and the XML data
 * stored into the project.
 */
public class InfoRequestEncoder extends LyJavaRequestEncoder
{
   /**
    * Specific version for the encoder.
    */
   public static final String __VERSION = "$Id: InfoRequestEncoder.java,v 1.2 2010/07/01 07:20:15 devuser Exp $";

   /**
    * Character used to separate the field in the response.
    */
   public static final char FIELD_SEP = LyApplication.FIELD_SEP;

   public InfoRequestEncoder(LyDataProvider provider, LyDataSource dataSource)
   {
      super(provider, dataSource);
   }

   /**
    * Set the response for this encoder.
    * 
    * @param response
    *           the response request.
    */
   @Override
   public void setResponse(LyResponse response)
   {
      // Every other method sets its status on this stored response and passes it back through
      // _dataSource.receiveResponse.
      _response = response;

      // The response is declared unsorted and unfiltered, but counted and with distinct values.
      _response.setSorted(false);
      _response.setFiltered(false);
      _response.setCounted(true);
      _response.setDistinctValues(true);
   }

   /**
    * Create the object, building the field information from its template when a value set is given.
    */
   @Override
   public boolean createObject(Object object)
   {
      if (object instanceof LyValueSet)
      {
         LyValueSet values = (LyValueSet) object;
         // The template comes from the value named "getTemplate". A value set without it, or with
         // a null value, goes unchanged to super.createObject.
         LyValue value = values.getFieldValue("getTemplate");
         LyFieldInfo type = (value == null) ? null : (LyFieldInfo) value.getValue();

         if (type != null)
         {
            try
            {
               int n = values.size();
               // The peer class is looked up by the template's runtime class name, so the new
               // object has the template's concrete type: a number field info template yields a
               // new number field info.
               LyPeerClass infoClass = ((InfoDataProvider) _provider).getPeerClass(type.getClass().getName());
               object = infoClass.newInstance();

               // Each value of the set is copied onto the new object by its field. The object is
               // then marked through setFieldTag(true).
               for (int i = 0; i < n; i++)
               {
                  value = values.getFieldValue(i);
                  infoClass.setValue(object, value.getField(), value.getValue());
               }
               ((InfoClass) infoClass).invoke(LyFieldInfo.class, "setFieldTag", new Class[]
               {
                  boolean.class
               }, (LyFieldInfo) object, new Object[]
               {
                  true
               }, getEnvironment());
            }
            catch (Exception e)
            {
               // Any failure while building or filling the object reports ERROR and returns before
               // super.createObject runs.
               _dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
               return false;
            }

         }
      }

      // The base class receives the built field info when a template was found, otherwise the
      // object as given.
      boolean result = super.createObject(object);

      LyApplication application = _dataSource.getApplication();
      LyEnvironment env = application.getEnvironment();

      // The data modeler is notified only when DATA_COMPOSER is set, and of a tag alone, since its
      // parent is read: a value set created without a template is no tag.
      if (env.testEnv("DATA_COMPOSER") && object instanceof LyTag)
      {
         ((InfoDataProvider) _provider).invokeDataModelerNotifier("notifyAdd", new Class[]
         {
            Object.class, Object.class, boolean.class
         }, new Object[]
         {
            ((LyTag) object).getParent(), object, Boolean.FALSE
         });
      }

      return result;
   }

   /**
    * Free the given objects, delete them and notify the data modeler if needed.
    */
   @Override
   public boolean deleteObjects(Vector<Object> objects)
   {
      // A null vector returns false without freeing, deleting or notifying anything.
      if (objects == null)
         return false;

      int n = objects.size();
      // Each object is freed through the info class before the base deletion runs.
      for (int i = 0; i < n; i++)
      {
         Object object = objects.elementAt(i);
         ((InfoClass) _class).free(object);
      }

      boolean result = super.deleteObjects(objects);

      LyApplication application = _dataSource.getApplication();
      LyEnvironment env = application.getEnvironment();

      // Under DATA_COMPOSER, each object is reported to notifyRemove with its parent, after the
      // deletion.
      if (env.testEnv("DATA_COMPOSER"))
      {
         for (int i = 0; i < n; i++)
         {
            Object object = objects.elementAt(i);
            ((InfoDataProvider) _provider).invokeDataModelerNotifier("notifyRemove", new Class[]
            {
               Object.class, Object.class, boolean.class
            }, new Object[]
            {
               ((LyTag) object).getParent(), object, Boolean.FALSE
            });
         }
      }
      return result;
   }

   @Override
   public boolean getObject(LyObjectId objectId, Vector<LyField> fields)
   {
      // Only a null objectId ends in ERROR. Every other path ends with a COMPLETED response and
      // returns true.
      _response.setStatus(LyResponse.Status.RUNNING);

      if (objectId == null)
      {
         _response.setError(_provider.getEnvironment().getMessage("LY_ER_CANT_BE_NULL", "objectId"));
         _dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
         return false;
      }

      // The lookup strategy depends on whether the object class is an LyInfo type.
      Class<?> infoClass = ((InfoClass) _class).getObjectClass();

      if (!LyInfo.class.isAssignableFrom(infoClass))
      {
         // For other tag classes, this is a linear scan comparing object ids, and the first match
         // is returned.
         ArrayList<LyTag> infos = getTagsFromConnection(infoClass);
         int n = (infos == null) ? 0 : infos.size();

         for (int i = 0; i < n; i++)
         {
            Object object = infos.get(i);
            LyObjectId id = _class.getObjectId(object);

            if (id != null && id.equals(objectId))
            {
               _dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, object, null);
               return true;
            }
         }
      }
      else
      {
         // LyInfo objects are looked up directly by the id string in the info application. The
         // connection is released right after that lookup.
         InfoConnection connection = (InfoConnection) _provider.getConnection();

         if (connection != null)
         {
            InfoApplication application = connection.getInfoApplication();
            LyInfo info = application.getInfo(objectId.toString());
            _provider.releaseConnection(connection);

            // An info found under the id but not of the requested class counts as not found.
            if (info != null && infoClass.isAssignableFrom(info.getClass()))
            {
               _dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, info, null);
               return true;
            }
         }
      }

      // Not found is reported as COMPLETED with a null object, not as an error.
      _dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, null, null);
      return true;
   }

   @Override
   public boolean getObjects(Vector<LyField> fields, LySort sort, LyFilter filter, int n)
   {
      _response.setStatus(LyResponse.Status.RUNNING);
      LyObject.DEFAULT_CONTROL = 0;

      Class<?> infoClass = ((InfoClass) _class).getObjectClass();

      // Sort, filter and n are not applied here, consistent with the flags set in setResponse.
      // Tags are sent in the order getTags returns them. A class that is not an LyTag subtype
      // makes getTagsFromConnection throw IllegalStateException.
      ArrayList<LyTag> infos = getTagsFromConnection(infoClass);
      int nf = 0;
      int no = (infos == null) ? 0 : infos.size();

      LyObject.DEFAULT_CONTROL = 255;
      no = (no > nf) ? no : nf;

      for (int i = 0; i < no; i++)
      {
         Object object = infos.get(i);
         // Each tag goes out as its own RUNNING response, and a COMPLETED with a null object
         // closes the stream. An empty list yields only the COMPLETED.
         _dataSource.receiveResponse(_response, LyResponse.Status.RUNNING, object, null);
      }

      _dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, null, null);
      return true;
   }

   /**
    * Get all the informations from the connection which have the same type than <code>sourceClass</code>.
    * 
    * @param sourceClass
    *           the type of the informations
    * @return the informations found
    */
   public ArrayList<LyTag> getTagsFromConnection(Class<?> sourceClass)
   {
      InfoConnection connection = (InfoConnection) _provider.getConnection();
      // Without a connection, the result is an empty list rather than null.
      if (connection == null)
         return new ArrayList<LyTag>();

      InfoApplication application = connection.getInfoApplication();
      ArrayList<LyTag> tags = null;

      // Only LyTag subtypes are supported.
      if (LyTag.class.isAssignableFrom(sourceClass))
      {
         Class<LyTag> temp = (Class<LyTag>) sourceClass;
         tags = getTags(application, temp);
         // The connection is released once the tags have been read.
         _provider.releaseConnection(connection);
      }
      else
         throw new IllegalStateException("Leonardi : don't know fin to find infos of class " + sourceClass);

      return tags;
   }

   /**
    * Return the tags of the project with regards to the type.
    * 
    * @param sourceApplication
    *           the application holding the tags
    * @param sourceClass
    *           the type of the tags
    * @return the filtered tags
    */
   public <T extends LyTag> ArrayList<T> getTags(LyApplication sourceApplication, Class<T> sourceClass)
   {
      // The list from the application is pruned by the branches below. Each loop runs backwards,
      // so a removal never shifts entries not yet visited.
      ArrayList<T> tags = sourceApplication.getTags(sourceClass);

      // When exactly LyFieldInfo is requested, only infos created from a field tag are kept.
      if (sourceClass == LyFieldInfo.class)
      {
         // Keep only the field informations created from a field tag.
         for (int i = tags.size() - 1; i > -1; i--)
         {
            LyFieldInfo fieldInfo = (LyFieldInfo) tags.get(i);

            if (!fieldInfo.fromFieldTag())
               tags.remove(fieldInfo);
         }
      }
      else if (LyFieldInfo.class.isAssignableFrom(sourceClass))
      {
         // Do not show field tag informations, struct fields of another
         // class and struct class ids.
         for (int i = tags.size() - 1; i > -1; i--)
         {
            // For LyFieldInfo subclasses, three kinds of info are dropped: field-tag infos, struct
            // field infos of another concrete class, and infos whose id ends in ".structClass.id".
            // For example, an id "order.structClass.id" is removed.
            LyFieldInfo fieldInfo = (LyFieldInfo) tags.get(i);

            if (fieldInfo.fromFieldTag())
            {
               tags.remove(fieldInfo);
            }
            else if (fieldInfo instanceof LyStructFieldInfo && !fieldInfo.getClass().equals(sourceClass))
            {
               tags.remove(fieldInfo);
            }
            else if (fieldInfo.getId().endsWith(".structClass.id"))
            {
               // Number field infos that survive have automatic format update turned off.
               tags.remove(fieldInfo);
            }
            else if (fieldInfo instanceof LyNumberFieldInfo)
               ((LyNumberFieldInfo) fieldInfo).allowFormatAutomaticUpdate(false);
         }
      }
      else if (sourceClass == LyRoute.class)
      {
         for (int i = tags.size() - 1; i > -1; i--)
         {
            LyRoute route = (LyRoute) tags.get(i);

            // Routes marked generated are hidden.
            if (route.isGenerated())
               tags.remove(route);
         }
      }
      else if (sourceClass == LyAction.class)
      {
         for (int i = tags.size() - 1; i > -1; i--)
         {
            LyAction action = (LyAction) tags.get(i);

            // Only instances of exactly LyAction are kept. Subclass instances are removed even
            // though getTags returned them.
            if (action.getClass() != sourceClass)
               tags.remove(action);
         }
      }
      else if (sourceClass == LyProject.class)
      {
         for (int i = tags.size() - 1; i > -1; i--)
         {
            LyProject project = (LyProject) tags.get(i);

            // Projects whose id starts with "__leon" are hidden.
            if (project.getId().startsWith("__leon"))
               tags.remove(project);
         }
      }

      return tags;
   }

   /**
    * Validate the corresponding object informations.
    * 
    * @param object
    */
   @Override
   public LyValueSet validate(Object object)
   {
      // Validation is delegated to the info class, which returns the resulting value set.
      return ((InfoClass) _class).validate(object);
   }
}
