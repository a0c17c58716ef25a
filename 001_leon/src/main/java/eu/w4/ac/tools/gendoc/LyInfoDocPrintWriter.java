package eu.w4.ac.tools.gendoc;

import eu.w4.ac.tools.info2xml.LyXmlInfoWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

import leon.app.LyApplication;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfo;
import leon.info.LyProject;
import leon.info.location.LyLocation;
import leon.misc.LyString;

/**
 * Print writer for the info DTD documentation that turns entities and idrefs into links to
 * generated HTML pages.
 */
public final class LyInfoDocPrintWriter extends LyDocPrintWriter 

{

    public static final String __VERSION =  "$Id: LyInfoDocPrintWriter.java 28510 2010-11-09 09:57:02Z devuser $";

    /**
     * Attribute names treated as idrefs; isIdRef restricts some of them to particular tags.
     */
    protected static String[] _idrefs = {"aggregationField", "class", "colorField", "defaultAction", "extends", "field",  "filter", "fixedColumn", "idref", "idrefs", "joinClass", "label", "location", "option", "relation", "reverse", "reverseRelation", "rootAction", "sizeField", "source", "sourceRelation", "subTypes", "target", "targetRelation", "template", "type"};
    protected static String[] _javaNames = {"javaName", "className", "behavior", "builder", "controller", "sessionBehavior", "applicationBehavior"};
    protected static String[] _viewNames = {"view"};


    /**
     * Construction d'un  LyInfoDocPrintWriter avec le fileName fourni
     *
     */
    protected LyInfoDocPrintWriter(LyInfoDocWriter docWriter, String fileName, FileOutputStream output, String charset) throws java.io.UnsupportedEncodingException {

        super(docWriter, fileName, output, charset);

    }
    /**
     * Construction d'un  LyInfoDocPrintWriter avec le fileName fourni
     *
     */
    protected LyInfoDocPrintWriter(LyInfoDocWriter docWriter, String fileName, FileOutputStream output) {

        super(docWriter, fileName, output);

    }
    /**
     * Fabrique un  LyInfoDocPrintWriter avec le fileName fourni
     *
     */
    public static LyInfoDocPrintWriter getDocPrintWriter(LyInfoDocWriter docWriter, String filename, String destination) {

        // Destination and name are joined first, so the stored file name is the full path later
        // used to compute relative links.
        filename  = getFileName(destination, filename);
        FileOutputStream output = getFileOutputStream(filename);
        try {
            return new LyInfoDocPrintWriter( docWriter, filename, output, LyString.DEFAULT_CHARSET);
        } catch ( java.io.UnsupportedEncodingException e) {
            // If the default charset is rejected, the writer is built without one instead of
            // failing.
            return new LyInfoDocPrintWriter( docWriter, filename, output);
        }
    }

    /**
     * Obtenir la liste des idrefs existants dans la dtd ...
     */

    @Override
    protected String[] getIdRefs() {
        return _idrefs;
    }

    /**
     * Savoir si un entity admet des attributs de type id.
     */

    @Override
    protected boolean hasId(String tag) {
        if ( _tag.equals("F_MARKS") || _tag.equals("F_BIND") ) {
            return false;
        } else  {
            return true;
        }
    }

    /**
     * Savoir si un tag donne un attribut de type idref.
     */

    @Override
    protected boolean isIdRef(String tag, String att) {
        int count = _idrefs.length;
        int index;
        // Linear search: index equals count exactly when att is not listed.
        for ( index = 0; index < count && !(_idrefs[index].equals(att)); ++index);
        if ( index == count) {
            return false;
        }

        // une rustine parce que le meme idref porte par des balises differentes
        if ( att.equals("type") && !tag.equals("FIELD") ) {
            return false;
        }
        if ( att.equals("filter") && !tag.equals("CLASS_REF") && !tag.equals("STEP") ) {
            return false;
        }
        if ( att.equals("class") && !tag.equals("ACTION_REF") && !tag.equals("IMPORT") ) {
            return false;
        }
        return true;
    }

    /**
     * Savoir si un attribut est de type idrefs.
     */

    @Override
    protected boolean isIdRefs(String tag, String att) {
        // Only the attribute named "idrefs" holds a list, whatever the tag.
        if ( att.equals("idrefs") ) {
            return true;
        } else  {
            return false;
        }
    }

    /**
     * Retourne la liste des attributs de type java.
     */

    @Override
    protected String[] getJavaNames() {
        return _javaNames;
    }

    /**
     * Retourne la liste des attributs de type view.
     */

    protected String[] getViewNames() {
        return _viewNames;
    }

    /**
     * Generer le href sur la balise ENTITY de la Dtd de info
     */

    @Override
    protected String getEntityRef(String entity) {

        String href;
        if ( entity.equals("LEON") ) {
            href = _docWriter.getLeonDocDir() + "/leon/conf/xml/leon.html";
            href = _docWriter.getEnvironment().getString().expandUrl(href);
            if (!isWritten(href)) return entity;
        } else if (entity.equals("NAVIGATION") ) {
            href = ((LyInfoDocWriter)_docWriter).getNavigationTreePage();
        } else if  (entity.equals("ROOT") )  {
            href = ((LyInfoDocWriter)_docWriter).getRootEntitiesPage();
        } else {

            // Unknown entities and entities of a project without a parent link to a page beside
            // the current file.
            LyApplication application =  ((LyInfoDocWriter)_docWriter).getApplication();
            LyInfo info = application.getInfo(entity);
            LyInfo project = info;

            while ( !( project instanceof LyProject) && project != null) {
                project = project.getParent();
            }

            // Entities of a sub-project are linked into its directory, except from that project's
            // own page, which already sits there.
            if ( project != null && project.getParent() != null && !_fileName.endsWith(project.getId() + ".html") ) {
                href = project.getId() + '/' + entity + ".html";
            } else {
                href = entity + ".html";
            }
        }

        return "<A class='Entity' href='" + href + "'>" + entity + "</A>";
    }

    /**
     * Generer le href sur l'idref
     */

    @Override
    protected String getIdRef(String idRef) {

        LyApplication application =  ((LyInfoDocWriter)_docWriter).getApplication();
        LyInfo info = application.getInfo(idRef);
        if ( info == null) return idRef;
        LyInfoDocWriter docWriter = (LyInfoDocWriter)_docWriter;
        LyProject rootProject = docWriter.getRootProject();
        LyInfo project = info;
        while ( project != null && !( project instanceof LyProject) ) {
            project = project.getParent();
        }
        // An id of the application's own root project (an included model's) is on its pages.
        if (idRef.charAt(0) == '_' && project != rootProject) {
            // idref de dtd
            String href = _docWriter.getLeonDocDir() + "/leon/conf/xml/leon.html";
            href = _docWriter.getEnvironment().getString().expandUrl(href, ".");
            if (!isWritten(href)) return idRef;
            return "<A class##'IdRef' href##'" + href + '#' + idRef + "'>" + idRef + "</A>";
        }

        LyInfo parent = info;

        // Climb to the nearest class or project, whose page holds the anchor; stops at the top if
        // neither is found.
        while ( !( parent instanceof LyProject) && !( parent instanceof LyClassInfo) && parent.getParent() != null) {
            parent = parent.getParent();
        }

        String href;
        // The root action links into the navigation tree, locations into the root project
        // page, and other root entities (the other actions) into rootEntities.html.
        if ( parent == rootProject && info == rootProject.getRootAction() ) {
            href = docWriter.getNavigationTreePage() + "#" + idRef;
        } else if ( info instanceof LyLocation )  {
            href = docWriter.getRootPage() + "#" + idRef;
        } else if ( parent == rootProject && !(info instanceof LyClassInfo) && !(info instanceof LyProject) ) {
            href = docWriter.getRootEntitiesPage() + "#" + idRef;
        } else {
            href = parent.getId() + ".html#" + idRef;
        }

        // Continue to the enclosing project to decide whether the link must climb one directory.
        while ( !( parent instanceof LyProject) && parent.getParent() != null) {
            parent = parent.getParent();
        }
        // A page in a sub-project's folder (below the writer's destination) links to the root
        // project's pages one folder up.
        if ( parent == rootProject && !new File(_fileName).getParentFile().equals(new File(docWriter.getDestination()))) {
            href = "../" + href;
        }

        return "<A class##'IdRef' href##'" + href + "'>" + idRef + "</A>";
    }

    @Override
    protected String getJavaDocDir( String javaName) {
        boolean isLeonAppli = false;
        if ( _docWriter instanceof LyXmlInfoWriter ) {
            isLeonAppli = ((LyXmlInfoWriter) _docWriter).isLeonApplication();
        }
        // Class names starting with "leon" use the leon javadoc, unless they also start with the
        // environment id and the application is not a leon application.
        if( javaName.startsWith("leon")
        && !( javaName.startsWith(_docWriter.getEnvironment().getId()) && !isLeonAppli) ){
        // classes leon --> redirection sur la documentation javadoc de leon
            return _docWriter.getLeonDocDir();
        } else {
            // developpement de l'application --> redirection sur la documentation javadoc de l'application

            LyApplication application =  ((LyInfoDocWriter)_docWriter).getApplication();
            String appId = application.getId();
            int pos = -1;
            String relativePathToDoc = "";
            pos = appId.indexOf('.');
            if ( pos > 0 ) {
                relativePathToDoc += "..";
                appId = appId.substring(pos + 1);
            } else {
                relativePathToDoc += "..";
            }
            while ( appId != null && appId.length() > 0) {
                pos = appId.indexOf('.');
                if ( pos > 0 ) {
                    relativePathToDoc += File.separator + "..";
                    appId = appId.substring(pos + 1);
                } else {
                    break;
                }
            }
            return relativePathToDoc;
        }

    }
}
