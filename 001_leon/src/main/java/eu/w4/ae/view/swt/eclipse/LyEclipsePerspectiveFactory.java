package eu.w4.ae.view.swt.eclipse;

import eu.w4.ae.view.swt.eclipse.plugin.LyEclipsePlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import leon.misc.LyString;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.osgi.framework.Bundle;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Perspective factory that builds an Eclipse page layout from "perspective_<id>.xml" in the
 * plug-in bundle. When "conf_<id>.txt" exists, its first line chooses which LAYOUT of that file to
 * use. Subclasses must set both the perspective id and the plug-in id, or createInitialLayout
 * leaves the layout untouched.
 */
public class LyEclipsePerspectiveFactory
    implements
    IPerspectiveFactory
{
    public static final String           __version         = "$Id: LyEclipsePerspectiveFactory.java 41864 2012-12-28 15:00:34Z devuser $";

    protected String                     _perspectiveId    = null;
    protected String                     _pluginId         = null;
    protected LyEclipsePlugin            _plugin           = null;

    // --------------------------------------------------------------------------
    // LyEclipsePerspectiveFactory.setPerspectiveId
    // --------------------------------------------------------------------------
    /**
     * Set the perspective ID. It is used to find the "perspective_ID.xml"
     * and "conf_ID.txt" files in the plug-in bundle.
     * This method is of general use in subclasses.
     * 
     * @param perspectiveId
     *          the perspective ID 
     */
    protected void setPerspectiveId(String perspectiveId)
    {
        _perspectiveId = perspectiveId;
    }
    
    // --------------------------------------------------------------------------
    // LyEclipsePerspectiveFactory.setPluginId
    // --------------------------------------------------------------------------
    /**
     * Set the plug-in identifier. This is the plug-in ID which contains
     * the perspective. This method is of general use in subclasses.
     * 
     * @param pluginId
     *          the plug-in ID
     */
    protected void setPluginId(String pluginId)
    {
        _pluginId = pluginId;
    }
    
    // --------------------------------------------------------------------------
    // LyEclipsePerspectiveFactory.createInitialLayout
    // --------------------------------------------------------------------------
    /**
     * Create the layout of this perspective. This is a specific method of the
     * Eclipse API.
     * 
     * @param  layout
     *           objet vue de l'agencement
     */
    public void createInitialLayout(IPageLayout layout)
    {
        // Without both ids, neither the bundle nor the resource names can be built.
        if (_pluginId == null || _perspectiveId == null)
        {
            return;
        }
        // Get the LyEclipsePlugin object
        Bundle bundle = Platform.getBundle(_pluginId);
        // The plug-in instance map is keyed by the numeric bundle id as text, e.g. bundle 42 gives
        // key "42".
        String bundleId = Long.toString(bundle.getBundleId());
        _plugin = LyEclipsePlugin.getPluginInstance().get(bundleId);
        // Start the application (if not started)
        _plugin.startApplication(_pluginId, _perspectiveId);
        // Create the resource path
        URL perspectiveFileURL = FileLocator.find(bundle, new Path("perspective_" + _perspectiveId + ".xml"), null);
        URL confFileURL = FileLocator.find(bundle, new Path("conf_" + _perspectiveId + ".txt"), null);
        // Convert the resource URLs to file URLs
        try
        {
            // toFileURL gives a URL readable as a local file. An IOException is ignored and keeps
            // the URLs as they were, and a failure on the first conversion also skips the second.
            if (perspectiveFileURL != null)
            {
                perspectiveFileURL = FileLocator.toFileURL(perspectiveFileURL);
            }
            if (confFileURL != null)
            {
                confFileURL = FileLocator.toFileURL(confFileURL);
            }
        }
        catch (IOException e)
        {
        }
        try
        {
            // Send an error if the "perspective_*.xml" file is not found
            if (perspectiveFileURL == null)
            {
                // A missing perspective file is logged by the generic catch below, and no shortcut
                // is added.
                throw new FileNotFoundException("BF AppEngine : perspective_" + _perspectiveId + ".xml");
            }
            
            // The local path string serves as the system id for parsing and for the resolver
            // lookup.
            String perspectiveFile = FileLocator.resolve(perspectiveFileURL).getFile();
            String layoutId = null;
            
            // The conf file is optional and only its first line is read, trimmed. An empty file
            // leaves layoutId null, which selects the first LAYOUT in the XML.
            if (confFileURL != null)
            {
                String confFile = FileLocator.resolve(confFileURL).getFile();
                // Get the first line as a string
                FileReader fr = new FileReader(confFile);
                BufferedReader br = new BufferedReader(fr);
                layoutId = br.readLine();
                if (layoutId != null)
                {
                    layoutId = layoutId.trim();
                }
                // Close the file
                br.close();
            }
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            SAXParser saxParser = parserFactory.newSAXParser();
            XMLReader parser = saxParser.getXMLReader();
            // Validate the document against its DTD
            parser.setFeature("http://xml.org/sax/features/validation", true);
            // Create the default handler
            DefaultHandler handler = new _LyEclipseDefaultHandler(layout,
                    layoutId);
            parser.setContentHandler(handler);
            parser.setErrorHandler(handler);
            // Instantiate the entity resolver
            _LyEclipseEntityResolver resolver = new _LyEclipseEntityResolver();
            // External entities such as the DTD are looked up on disk or through the class loader;
            // "http:" ids fall back to the parser's own resolution.
            parser.setEntityResolver(resolver);
            // Resolve the URI
            InputSource resolvedSource = resolver.getInputSource(perspectiveFile);
            if (resolvedSource == null)
            {
                parser.parse(perspectiveFile);
            }
            else
            {
                try
                {
                    parser.parse(resolvedSource);
                }
                finally
                {
                    resolvedSource.getByteStream().close();
                }
            }            
            // Make the perspective openable without the Window/Open perspective menu
            layout.addPerspectiveShortcut(_perspectiveId);
            _plugin.addPerspective(_perspectiveId);
        }
        catch (SAXParseException e)
        {
            // Reports the entity's system id and line, so errors inside a resolved DTD point at
            // that DTD.
            String message = "\nLyria parsing error   : Error.\n";
            message += "      URI = " + e.getSystemId() + "\n";
            message += "     Line = " + e.getLineNumber() + "\n";
            message += "  Message = " + e.getMessage() + "\n";
            _plugin.getLog().log(new Status(IStatus.ERROR, _pluginId, IStatus.ERROR, message, e));
        }
        catch (Exception e)
        {
            _plugin.getLog().log(new Status(IStatus.ERROR, _pluginId, IStatus.ERROR, e.getMessage(), e));
        }
    }
    
    /**
     * XML default handler used to parse the Lyria XML description file
     * (i.e. the file "perspective_<perspective_id>.xml").
     */
    class _LyEclipseDefaultHandler
        extends DefaultHandler
    {
        /**
         * _goodLayout is true only between the start and end of a selected LAYOUT; ZONE, VIEW,
         * EDITOR_AREA and ACTION_SET are ignored outside it. _notYet stays true until some layout
         * has been selected. _parentZone is the folder of the latest ZONE, or null for a FASTVIEW
         * zone. _visibleZone applies to the next VIEW only.
         */
        protected IPageLayout  _layout;
        protected String       _layoutId;
        protected IFolderLayout _parentZone;
        protected boolean      _goodLayout;
        protected boolean      _notYet;
        protected boolean      _visibleZone;
        
        /**
         * Constructor by default.
         * @param  layout
         *           IPageLayout object implementing the method `addView'.
         * @param  layoutId
         *           identifier of the layout to use for this perspective. If `layoutId'
         *           is null, the first layout described in the current XML "perspective"
         *           file is used.
         */
        public _LyEclipseDefaultHandler(IPageLayout layout, String layoutId)
        {
            super();
            
            _layout = layout;
            _layoutId   = layoutId;
            _parentZone = null;
            _goodLayout = false;
            _notYet = true;
            _visibleZone = true;
        }
        
        /**
         * Lyria XML file start element handler.
         * @param  uri
         *           the Namespace URI, or the empty string if the element has no
         *           Namespace URI or if Namespace processing is not being
         *           performed.
         * @param  localName
         *           the local name (without prefix), or the empty string if
         *           Namespace processing is not being performed.
         * @param  qName
         *           the qualified name (with prefix), or the empty string if
         *           qualified names are not available.
         * @param  attributes
         *           the attributes attached to the element. If there are no
         *           attributes, it shall be an empty Attributes object.
         */
        public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
        {
            // Elements are matched on the qualified name ignoring case, so "zone" and "ZONE" are
            // handled alike.
            if (qName == null)
            {
                return;
            }
            if (qName.equalsIgnoreCase("MODULE"))
            {
                String id      = attributes.getValue("id");
                String iniFile = attributes.getValue("iniFile");
                
                // MODULE has no _goodLayout check, so modules start whatever layout they sit in.
                _plugin.startModule(id, iniFile, _perspectiveId);
            }
            else if (qName.equalsIgnoreCase("LAYOUT"))
            {
                String id = attributes.getValue("id");
                // With no layout id, only the first LAYOUT is selected. With an id, every LAYOUT
                // carrying that id is selected, not just the first.
                if ( (_layoutId == null && _notYet)
                     || id.equals(_layoutId) )
                {
                    _goodLayout = true;
                    _notYet = false;
                }
            }
            else if (qName.equalsIgnoreCase("ZONE") && _goodLayout)
            {
                String id           = attributes.getValue("id");
                String position     = attributes.getValue("position");
                String relativeZone = attributes.getValue("relativeZone");
                String ratio        = attributes.getValue("ratio");
                String type         = attributes.getValue("type");
                _visibleZone        = attributes.getValue("visible").equals("true");
                // Defaults: DOCKED type, ratio 0.5, position LEFT, placed relative to the editor
                // area. A ZONE with only an id becomes a folder left of the editor area, splitting
                // its space at 0.5.
                if (type == null)
                {
                    type = "DOCKED";
                }
                if (ratio == null)
                {
                    ratio = "0.5";
                }
                if (position == null)
                {
                    position = "LEFT";
                }
                // Position matching is case-sensitive, unlike element names, and any other value
                // means BOTTOM: "left" gives BOTTOM.
                int eclipsePosition;
                if (position.equals("LEFT"))
                {
                    eclipsePosition = IPageLayout.LEFT;
                }
                else if (position.equals("RIGHT"))
                {
                    eclipsePosition = IPageLayout.RIGHT;
                }
                else if (position.equals("TOP"))
                {
                    eclipsePosition = IPageLayout.TOP;
                }
                else
                {
                    eclipsePosition = IPageLayout.BOTTOM;
                }
                if (relativeZone == null)
                {
                    // The reference is resolved by the page layout when the folder is created, so
                    // a zone should refer to one declared earlier in the file.
                    relativeZone = _layout.getEditorArea();
                }
                // A FASTVIEW zone creates no folder; the null parent makes the following VIEWs
                // register as fast views. A ratio that is not a number throws
                // NumberFormatException, which ends the whole parse through the generic catch.
                if (type.equalsIgnoreCase("FASTVIEW"))
                {
                    _parentZone = null;
                }
                else
                {
                    _parentZone = _layout.createFolder(id,
                                                       eclipsePosition,
                                                       Float.parseFloat(ratio),
                                                       relativeZone);
                }
            }
            else if (qName.equalsIgnoreCase("VIEW") && _goodLayout)
            {
                String id = attributes.getValue("id");
                String isCloseable = attributes.getValue("closeable");
                String isMoveable = attributes.getValue("moveable");
                String isMulti = attributes.getValue("multiple");
                
                _plugin.addView(id);
                
                // Only the first VIEW after an invisible ZONE is marked invisible; the flag then
                // resets.
                if (!_visibleZone)
                {
                    _plugin.addInVisibleZone(id);
                    _visibleZone = true;
                }

                _plugin.addView(id);
                
                if (_parentZone != null)
                {
                    // A multiple view gets the placeholder "<id>:*", so every secondary instance
                    // lands in this folder. Closeable and moveable are applied only to single
                    // views.
                    if (isMulti.equals("true"))
                    {
                        _parentZone.addPlaceholder(id + ":*");
                    }
                    else
                    {
                        _parentZone.addPlaceholder(id);
                        _layout.getViewLayout(id).setCloseable(isCloseable.equals("true"));
                        _layout.getViewLayout(id).setMoveable(isMoveable.equals("true"));
                        _plugin.addNonCloseableView(id);
                    }
                }
                else
                {
                    _plugin.addFastView(id);
                }
            }
            else if (qName.equalsIgnoreCase("EDITOR_AREA") && _goodLayout)
            {
                boolean visible = true;
                String visibleStr = attributes.getValue("visible");
                // Only "false", in any case, hides the editor area; any other value keeps it
                // visible.
                if (visibleStr.equalsIgnoreCase("FALSE"))
                {
                    visible = false;
                }
                _layout.setEditorAreaVisible(visible);
            }
            else if (qName.equalsIgnoreCase("ACTION_SET") && _goodLayout)
            {
                String id = attributes.getValue("id");
                _layout.addActionSet(id);
            }
        }

        /**
         * Lyria XML file end element handler.
         * @param  uri
         *           the Namespace URI, or the empty string if the element has no
         *           Namespace URI or if Namespace processing is not being
         *           performed.
         * @param  localName
         *           the local name (without prefix), or the empty string if
         *           Namespace processing is not being performed.
         * @param  qName
         *           the qualified name (with prefix), or the empty string if
         *           qualified names are not available.
         */
        public void endElement(String uri, String localName, String qName)
            throws SAXException
        {
            if (qName == null)
            {
                return;
            }
            if (qName.equalsIgnoreCase("LAYOUT"))
            {
                // Closing the selected LAYOUT stops later ZONE, VIEW and other elements from being
                // applied.
                _goodLayout = false;
            }
            else if (qName.equalsIgnoreCase("PERSPECTIVE"))
            {
                // _notYet still true here means no LAYOUT was selected, so only MODULE elements
                // took effect.
                if (_notYet)
                {
                    String message = "Layout with id \"" + _layoutId + "\" not found.";
                    _plugin.getLog().log(new Status(IStatus.ERROR, _pluginId, IStatus.ERROR, message, null));
                }
            }
        }

        /**
         * Lyria XML file error event handler.
         * @param e
         *           the sax error.
         */
        public void error(SAXParseException e)
            throws SAXParseException
        {
            // Rethrowing ends the parse, and the error reaches the SAXParseException catch in
            // createInitialLayout. Warnings are ignored.
            throw e;
        }

        /**
         * Lyria XML file warning event handler.
         * @param err
         *           the sax error.
         */
        public void warning(SAXParseException err)
            throws SAXParseException
        {
        }
    }
    
    /**
     * Resolves system ids to a file on disk or a class-loader resource. It returns null for null
     * or "http:" ids, which leaves resolution to the parser.
     */
    class _LyEclipseEntityResolver
        implements EntityResolver
    {
        /**
         * Sax resolve entity.
         * @param  publicId
         *           The public identifier, or null if none is available.
         * @param  systemId
         *           The system identifier provided in the XML document.
         */
        public InputSource  resolveEntity(String publicId, String systemId)
                throws SAXException, IOException
        {
            return getInputSource(systemId);
        }

        /**
         * Get an InputSource object given a system identifier.
         * @param  systemId
         *           The system identifier provided in the XML document.
         */
        public InputSource  getInputSource(String systemId)
        {
            if (systemId == null)
            {
                return null;
            }
            else if (systemId.toLowerCase().startsWith("http:"))
            {
                return null;
            }
            // Backslashes are turned into '/' so the segment stripping below also works on Windows
            // paths.
            systemId = systemId.replace('\\', '/');
            InputStream aStream = null;
            String      classLoaderId;
            File      systemFile = new File(systemId);
            int       n = 0;

            classLoaderId = systemId;
            try
            {
                aStream = new FileInputStream(systemFile);
            }
            catch (FileNotFoundException e)
            {
                ClassLoader classLoader = getClass().getClassLoader();
                // Try to get a stream on the file included in the classloader
                aStream = getResourceAsStream(classLoaderId, classLoader);
                // If not found, try to get a stream on the file using path
                // sub-section included in the classloader
                while (aStream == null && n >= 0)
                {
                    n = systemId.indexOf('/', n);
                    if (n >= 0)
                    {
                        classLoaderId = systemId.substring(n+1);
                        aStream = getResourceAsStream(classLoaderId, classLoader);
                        n++;
                    }
                }
            }
            if (aStream != null)
            {
                InputSource result = new InputSource(aStream);
                // The name that matched becomes the system id, and it shows as the URI in parse
                // error messages.
                result.setSystemId(classLoaderId);
                String message = "Resolve entity " + systemId + " with " + classLoaderId;
                _plugin.getLog().log(new Status(IStatus.INFO, _pluginId, IStatus.INFO, message, null));
                return result;
            }

            return null;
        }

        /**
         * Lyria get an input stream in a classloader.
         * 
         * @param  name
         *           file or path to search in the classloader.
         * @param  classLoader
         *           class loader or null if the system classloader is used.
         */
        public InputStream getResourceAsStream(String name, ClassLoader classLoader)
        {
            InputStream istream = null;

            // Falls back to this class's loader, then to the system loader.
            if (classLoader == null)
            {
                classLoader = getClass().getClassLoader();
            }
            if (classLoader == null)
            {
                classLoader = ClassLoader.getSystemClassLoader();
            }
            // Try to get a stream on the file included in the classloader
            name = LyString.replace(name, "\\", "/");
            istream = classLoader.getResourceAsStream(name);
            return istream;
        }
    }
}
