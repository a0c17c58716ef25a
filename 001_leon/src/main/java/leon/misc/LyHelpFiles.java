/*
 * Resolves help page locations for an action and class, and caches each answer, misses included.
 * getHelpFile(actionId, rootActionId, classId) first checks once that a "/help" directory exists.
 * It then builds a cache key, tries the subfolder for the locale's country code, then the plain
 * help folder, and stores the result. The four-argument overload tries candidate page names from
 * most to least specific. The one-argument overload probes the disk under an environment-specific
 * subfolder before the shared doc folder, and returns the expanded $LY_APP_DOC$ form. The
 * Hashtable cache is shared by all callers of one instance.
 */
package leon.misc;

import java.io.File;
import java.util.Hashtable;
import java.util.Locale;

public class LyHelpFiles
{

    public static final String __VERSION = "$Id: LyHelpFiles.java 28422 2010-11-03 12:03:38Z adev $";

    /**
     * Sentinel cached for misses. Both cache checks compare by identity, which matches because the
     * cache stores this very object.
     */
    public static final String FILE_DOES_NOT_EXIST = "File does dot exists...".intern();
    public static final String HELP_DIR = "HELP_DIR_HASHKEY".intern();

    /**
     * Public and not final, so changing it alters every candidate path built afterwards.
     */
    public static String HELP_EXTENSION = ".html";

    // Cache all help file URL for the application

    protected Hashtable<String, String> _helpFiles = new Hashtable<String, String>();
    protected LyEnvironment _environment;

    /**
     * Get an application and bf class correct help file URL.
     *
     */

    public LyHelpFiles(LyEnvironment environment)
    {
        this._environment = environment;
    }

    /**
     * return the complete URL for an application help file
     * 
     */

    public String getHelpFile(String actionId, String rootActionId, String classId)
    {
        // The help directory check runs once. Its outcome, found or not, is cached under HELP_DIR
        // so later calls skip the disk.
        String path = _helpFiles.get(HELP_DIR);

        if (path == null) {
            path = getHelpFile("/help");

            if (path == null) {
                path = FILE_DOES_NOT_EXIST;
                _helpFiles.put(HELP_DIR, FILE_DOES_NOT_EXIST);
            } else {
                _helpFiles.put(HELP_DIR, path);
            }
        }

        if (path == FILE_DOES_NOT_EXIST) {
            // default help not available
            return null;
        }

        StringBuffer buf = new StringBuffer();
        if (actionId != null) {
            buf.append(actionId).append('/');
        }
        if (rootActionId != null) {
            buf.append(rootActionId).append('|');
        }
        if (classId != null) {
            buf.append(classId);
        }
        if (buf.length() <= 0) {
            return null;
        }

        // The key is "action/root|class" with absent parts left out, e.g. "edit/main|Cls". When
        // all three are null the buffer is empty and null is returned above.
        String hashKey = buf.toString().intern();

        path = _helpFiles.get(hashKey);

        if (path != null) {
            if (path == FILE_DOES_NOT_EXIST) {
                // special help not available
                return null;
            }
            return path;
        }

        // The country code is lowercased into the folder name, e.g. "FR" gives "/help/fr/". The
        // folder without a country is tried only when that finds nothing.
        Locale locale = _environment.getLocale();
        String resu = this.getHelpFile(actionId, rootActionId, classId, locale.getCountry());

        if (resu == null) {
            resu = getHelpFile(actionId, rootActionId, classId, null);
        }

        if (resu == null) {
            // special help not available
            _helpFiles.put(hashKey, FILE_DOES_NOT_EXIST);
            return null;
        }

        _helpFiles.put(hashKey, resu);

        return resu;
    }

    /**
     * Candidate order for rootPath "/help/fr/" with class "Cls", action "edit" and root "main" is
     * Cls/edit.html, Cls/main.html, edit.html, main.html. With no action it is Cls/index.html,
     * Cls/main.html, index.html, main.html. The root steps are skipped when root equals action,
     * and the first existing page wins.
     */
    protected String getHelpFile(String actionId, String rootActionId, String classId, String lang)
    {
        String resu = null;
        String rootPath;

        if (lang == null || lang.length() == 0) {
            rootPath = "/help/";
        } else {
            rootPath = new StringBuilder("/help/").append(lang.toLowerCase()).append("/").toString();
        }

        if (actionId == null && classId != null) {
            String path = new StringBuilder(rootPath).append(classId).append("/index").append(HELP_EXTENSION).toString();
            resu = getHelpFile(path);
            if (resu != null) {
                return resu;
            }
        }

        if (actionId != null && classId != null) {
            String path = new StringBuilder(rootPath).append(classId).append("/").append(actionId).append(HELP_EXTENSION).toString();
            resu = getHelpFile(path);
            if (resu != null) {
                return resu;
            }
        }

        if (rootActionId != null && classId != null && !rootActionId.equals(actionId)) {
            String path = new StringBuilder(rootPath).append(classId).append("/").append(rootActionId).append(HELP_EXTENSION).toString();
            resu = getHelpFile(path);
            if (resu != null) {
                return resu;
            }
        }

        if (actionId == null) {
            String path = new StringBuilder(rootPath).append("index").append(HELP_EXTENSION).toString();
            resu = getHelpFile(path);
            if (resu != null) {
                return resu;
            }
        }

        if (actionId != null) {
            String path = new StringBuilder(rootPath).append(actionId).append(HELP_EXTENSION).toString();
            resu = getHelpFile(path);
            if (resu != null) {
                return resu;
            }
        }

        if (rootActionId != null && !rootActionId.equals(actionId)) {
            String path = new StringBuilder(rootPath).append(rootActionId).append(HELP_EXTENSION).toString();
            resu = getHelpFile(path);
            if (resu != null) {
                return resu;
            }
        }

        // the default help is always in help/index.html so
        // we cant find the help file we return a null
        return null;

    }

    /**
     * Looks first under $LY_APP_DOC_DIR$ plus the environment id with dots turned into slashes,
     * e.g. id "a.b" and path "/help/index.html" give "$LY_APP_DOC_DIR$/a/b/help/index.html". It
     * then looks directly under $LY_APP_DOC_DIR$. The returned value mirrors the location tried
     * but starts with $LY_APP_DOC$, expanded by the environment's string helper, and is null when
     * neither file exists.
     */
    protected String getHelpFile(String path)
    {
        // Test if in big family subdir
        String qualifiedPath = new StringBuilder("$LY_APP_DOC_DIR$/").append(_environment.getId().replace('.', '/')).append(path).toString();
        qualifiedPath = _environment.getString().expand(qualifiedPath);
        File f = new File(qualifiedPath);
        boolean found = f.exists();

        String resultPath;

        if (!found) {
            qualifiedPath = new StringBuilder("$LY_APP_DOC_DIR$").append(path).toString();
            qualifiedPath = _environment.getString().expand(qualifiedPath);
            f = new File(qualifiedPath);
            found = f.exists();
            // This result is built even when the fallback also misses; the found flag below
            // decides whether it is returned.
            resultPath = _environment.getString().expand(new StringBuilder("$LY_APP_DOC$").append(path).toString());
        } else {
            resultPath = new StringBuilder("$LY_APP_DOC$/").append(_environment.getId().replace('.', '/')).append(path).toString();
            resultPath = _environment.getString().expand(resultPath);
        }

        if (found) {
            if (_environment.isDebugLevel(LyEnvironment.DEBUG_HELP_FILES)) {
                // Logs the disk path probed, not the document path returned.
                _environment.logOut(new StringBuilder(" HELP FILE (found) : ").append(qualifiedPath).toString());
            }
            return resultPath;
        } else {
            if (_environment.isDebugLevel(LyEnvironment.DEBUG_HELP_FILES)) {
                _environment.logOut(new StringBuilder(" HELP FILE (not found) : ").append(qualifiedPath).toString());
            }
        }

        return null;
    }
}
