package eu.w4.ac.peer;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.applications.Library_cls;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.data.LyClassWorkSpace;
import leon.data.LyDataSourceEvent;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.daemon.LyDaemon;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;

/** Daemon used to create and delete the skins associated to libraries.
 * Monitor changes on libraries to create and delete whatever is necessary on the skin_cls. 
 */

public class SkinDaemon extends
    LyDaemon
{

    /** Map link a library object id with its associated skin. */
    HashMap<LyObjectId, LyObject> _libraryToSkin;

    /** The class info on skin object.*/
    LyClassInfo _skinClassInfo;
    
    /** The class info of libraries... */
    LyClassInfo _libraryClassInfo;
    
    /** Boolean used to make daemon idle. */
    boolean _isIdle;


    /** Create a {@link SkinDaemon} on the library class info.
     * @param sourceClass the class info where the daemon is listening for events.
     * */
    public SkinDaemon(LyClassInfo sourceClass)
    {
        // Creating the daemon rebuilds skins immediately, so every existing skin object is deleted
        // at construction.
        super(sourceClass);

        _libraryClassInfo = sourceClass;
       
        // Get the skin class info
        LyApplication app = _libraryClassInfo.getApplication();
        _skinClassInfo = app.getClassInfo("skin_cls");
        
        reinitSkins();
    }
  
    /** Reset and create skins in function of libraries.
     * Reset skins by deleting all skins and rebuild each skins from libraries.
     * */
    public void reinitSkins()
    {
        // First delete all previous skins
        LyClassWorkSpace ws = new LyClassWorkSpace(null, _skinClassInfo, false);     
        // Every skin is deleted first. Afterwards the only skins are those derived from libraries
        // plus the built-ins created below.
        ws.delete();
        
        // Get the skin class info
        LyApplication app = _libraryClassInfo.getApplication();
        _skinClassInfo = app.getClassInfo("skin_cls");

        // recreate library map
        // For each library, create an associated skin
        LyEnvironment env = app.getEnvironment();
        // In dev mode the built-in skins "poppei", "aqua", "nautilus" and "w4" are also created if
        // absent. Otherwise only library skins and "aqualight" exist.
        if (env.testEnv("LY_STUDIO_DEV_MODE")) {
            // The map is reset before the rebuild. buildSkinFromLibrary recreates it lazily, so it
            // stays null when no library provides a skin.
            _libraryToSkin = null;
            ws = new LyClassWorkSpace(null, _libraryClassInfo, false);
            
            for (int i = 0 ; i < ws.getSize(); i++) {
                LyObject library = ws.getObject(i);
                buildSkinFromLibrary(library);
            }
            // The skin workspace is read after the library loop, so a library skin already
            // carrying a built-in name prevents a second object with that name.
            LyClassWorkSpace skins = new LyClassWorkSpace(null, _skinClassInfo, false);
            LyObjectId poppeiSkinId = new LyObjectId(_skinClassInfo, "poppei");
            LyObject poppeiSkin = skins.getObject(poppeiSkinId);
            if (poppeiSkin == null) {
                poppeiSkin = new LyObject(_skinClassInfo);
                poppeiSkin.setValue("skin_name", "poppei");
                poppeiSkin.create();
            }
            LyObjectId aquaSkinId = new LyObjectId(_skinClassInfo, "aqua");
            LyObject aquaSkin = skins.getObject(aquaSkinId);
            if (aquaSkin == null) {
                aquaSkin = new LyObject(_skinClassInfo);
                aquaSkin.setValue("skin_name", "aqua");
                aquaSkin.create();
            }
            LyObjectId nautilusSkinId = new LyObjectId(_skinClassInfo, "nautilus");
            LyObject nautilusSkin = skins.getObject(nautilusSkinId);
            if (nautilusSkin == null) {
                nautilusSkin = new LyObject(_skinClassInfo);
                nautilusSkin.setValue("skin_name", "nautilus");
                nautilusSkin.create();
            }
            LyObjectId w4SkinId = new LyObjectId(_skinClassInfo, "w4");
            LyObject w4Skin = skins.getObject(w4SkinId);
            if (w4Skin == null) {
                w4Skin = new LyObject(_skinClassInfo);
                w4Skin.setValue("skin_name", "w4");
                w4Skin.create();
            }
        }
        else {
            _libraryToSkin = null;
            ws = new LyClassWorkSpace(null, _libraryClassInfo, false);
            for (int i = 0 ; i < ws.getSize(); i++) {
                LyObject library =  ws.getObject(i);
                
                buildSkinFromLibrary(library);
            }
        }
        // "aqualight" is created in both modes as the only skin flagged as default. It needs no
        // existence check because all skins were deleted above.
        LyObject aqualightSkin = new LyObject(_skinClassInfo);
        aqualightSkin.setValue("skin_name", "aqualight");
        aqualightSkin.setValue("skin_is_default", Boolean.TRUE);
        aqualightSkin.create();
    }
    
    public void idRehashed(LyObjectId oldId, LyObjectId newId)
    {
        // Keeps the skin mapping when a library's id changes. Ids that are not mapped are ignored.
        if (_libraryToSkin == null) {
            return;
        }
       
        LyObject value = _libraryToSkin.get(oldId);
        if (value == null) {
            return;
        }
       
        _libraryToSkin.remove(oldId);
        _libraryToSkin.put(newId, value);
    }
    
    /** Build a skin from a library.
     * The skin exists only if it is not the default, the library as a jar file (exists) 
     * and the jar contains a properties file giving skin properties.
     * @param library the library.
     * @return true in any case.
     */
    public boolean buildSkinFromLibrary(LyObject library)
    {   
         // Get library file Path
        String path = ((Library_cls) library).getLibrary_filepath();
      
        // Every path returns true, so callers cannot tell whether a skin was built.
        if (path == null || path.endsWith(".jar") == false) { return true;}
        
        File file = new File(path);
        if (file.exists() == false) {return true;}
        
        ZipFile zipFile = null;
        ZipEntry entry = null;

        // build jar file and look for the properties file.
        try {
            zipFile = new ZipFile(file);
            entry = zipFile.getEntry("skin.properties");
        }
        catch (Exception e) {
            // An unreadable jar is logged and treated as having no skin.
            getEnvironment().writeException(e);
            zipFile = null;
            entry = null;
        }
 
        if (entry == null ) {
            // no properties file no skin build
            closeZip(zipFile);
            return true;
        }
        else {
            String skinName= null;
            String skinPreview= null;
            try {
                PropertyResourceBundle prop = new PropertyResourceBundle(zipFile.getInputStream(entry));
                skinName = prop.getString("SKIN_NAME");
                skinPreview = prop.getString("SKIN_PREVIEW");
            }
            catch (IOException e) {
                getEnvironment().writeException(e);
            }
            catch (MissingResourceException e) {
                getEnvironment().writeException(e);
            }
            finally {
                closeZip(zipFile);
            }
            // skinName stays null when reading the properties failed or the name key is missing.
            if (skinName == null ) {
                return true;
            }
         
            // Create the skin (is not the default skin)
            // First looking for existing skin with this id.
            LyObjectId skinObjectId = new LyObjectId(_skinClassInfo, skinName);          
            // Skins are identified by name. An existing skin is kept and not mapped to this
            // library, so deleting this library will not delete it.
            LyObject skin = skinObjectId.getLogicalObject();
            if (skin != null) {
                // The skin already exists
                return true;
            }
           
            // Create and fill the skin
            skin = new LyObject(_skinClassInfo);
            skin.setValue("skin_name", skinName);
            skin.setValue("skin_preview", skinPreview);
            skin.setValue("skin_library", library.getObjectId());
            skin.setValue("skin_is_default", Boolean.FALSE);
            skin.create();
            
            // Add the skin in the application
            LyApplication application = getInfo().getApplication();
            // The skin is added to the build only when a current session exists. Otherwise only
            // the data object is created.
            LySession session = (LySession) application.getCurrentSession();
            if (session != null) {
                SessionBehavior behavior = (SessionBehavior)session.getSessionBehavior();
                behavior.getAntUtil(session).addSkin((Library_cls) library,true);
            }
                          
            if (_libraryToSkin == null) {
                _libraryToSkin = new HashMap<LyObjectId, LyObject>();
            }
            // This entry is what objectDeleted uses to find the skin to remove.
            _libraryToSkin.put(library.getObjectId(), skin);
             
            return true;
        }      
    }

    public boolean objectCreated(LyDataSourceEvent event)
    {
        // While idle, creation events are swallowed without reaching super.objectCreated.
        if (_isIdle) {
            // Do nothing
            return true;
        }

        // Get the library
        LyObject library = (LyObject) event.getObject();
        
        // Build the associated skin
        buildSkinFromLibrary(library);
        
        return super.objectCreated(event);
    }

    /** Delete the skin object associated to the deleted library. */
    public boolean objectDeleted(LyDataSourceEvent event)
    {
        if (_isIdle) {
            // Do nothing
            return true;
        }
       
        // Check if library has an associated skin
        if (_libraryToSkin == null) {
            return true;
        }
        LyObject library = (LyObject) event.getObject();
        // Only skins recorded by this daemon are deleted. Built-ins, "aqualight" and skins that
        // already existed are left alone.
        LyObject skin = _libraryToSkin.get(library.getObjectId());
        if (skin == null) {
            return true;
        }
        
        // Delete skin    
        skin.delete();
       
        // Remove the skin from the application
        LyApplication application = getInfo().getApplication();
        LySession session = (LySession) application.getCurrentSession();
        // Check that a current application exists first
        if (session != null && SessionBehavior._currentApplication != null) {
            SessionBehavior behavior = (SessionBehavior)session.getSessionBehavior();
            behavior.getAntUtil(session).removeSkin((Library_cls) library,true);
        }
        
        // Remove from internal map
        _libraryToSkin.remove(library.getObjectId());
        
        return true;
    }

    public boolean objectModified(LyDataSourceEvent event)
    {
        if (_isIdle) {
            // Do nothing
            return true;
        }

        return super.objectModified(event);
    }


    /**
     * With the map cleared, deleting a library no longer removes its skin until reinitSkins
     * repopulates the map.
     */
    public void unload()
    {
        // Empty library to skin map
        _libraryToSkin = null;
        
        super.unload();
    }

    public void setIdle(boolean isIdle)
    {
        _isIdle = isIdle;
    }

    /** Check if a library path designates a skin.
     * @param path the library file path.
     * @return true if it is a skin.
     */
    public static boolean isSkin(String path)
    {
        // Applies the same checks as buildSkinFromLibrary but creates and logs nothing. An
        // unreadable jar counts as not a skin.
        if (path == null || path.endsWith(".jar") == false) { return false;}
        
        File file = new File(path);
        if (file.exists() == false) {return false;}
        
        ZipFile zipFile = null;
        ZipEntry entry = null;
        try {
            zipFile = new ZipFile(file);
            entry = zipFile.getEntry("skin.properties");
        }
        catch (Exception e) {
            zipFile = null;
            entry = null;
        }
        closeZip(zipFile);
 
        if (entry == null ) {
            return false;
        }
        else {
            return true;
        }
    }

    private static void closeZip(ZipFile zipFile)
    {
        if (zipFile != null) {
            try {
                zipFile.close();
            }
            catch (IOException e) {
                // ignored
            }
        }
    }
}
