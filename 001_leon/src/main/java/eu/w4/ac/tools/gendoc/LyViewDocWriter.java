/*
 * Generates HTML documentation for view XML files. Each view is parsed into an LyComponent tree
 * and written back through an LyViewDocPrintWriter, with a DOCTYPE chosen from the root's type.
 * When a list of views is documented, the first output file feeds a two-frame index page: an index
 * frame listing every view plus the views DTD, and a main frame, all styled by a generated
 * style.css. The static fields are shared by every instance, so the most recent constructor or
 * generateViewsDoc call decides the application name and first view used by writeFrameSet and
 * writeViewsIndex.
 */
package eu.w4.ac.tools.gendoc;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Date;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.misc.LyXmlPrintWriter;
import leon.view.LyComponent;
import leon.view.LyDialog;
import leon.view.LyFrame;
import leon.view.LyViewParser;

public class LyViewDocWriter implements LyDocWriter
{
    static public final String __VERSION = "$Id: LyViewDocWriter.java 31822 2011-07-28 16:27:43Z devuser $";

    static public String _leonDocDir; // directory containing leon doc files
    static public String _leonDir; // directory containing leon files
    /**
     * Set from the text after the last '.' of the application id, so "a.b.shop" gives "shop" and
     * an id with no dot is used whole; it names the index file "index-<name>.html".
     */
    static public String _applicationName; // The documented application 
    /**
     * Must be set before writeFrameSet runs, because a null value makes new File(String) throw a
     * NullPointerException.
     */
    static public String _firstView; // file name of the first documented view  
    protected LyEnvironment _environment;
    /**
     * Output directory; when null, each view's own directory is used instead.
     */
    protected String _destination;

   /**
    * Constructor
    */
    public LyViewDocWriter(LyEnvironment environment, String destination)
    {
        _environment = environment;
        _destination = destination;
    }

   /**
    * Constructor
    */
    public LyViewDocWriter(String leonDir, String leonDocDir,
        String applicationId, LyEnvironment environment, String destination)
    {
       this(environment, destination);
       _leonDocDir = leonDocDir;
       _leonDir = leonDir;
       int i = applicationId.lastIndexOf('.');
       _applicationName = (i < 0) ? applicationId : applicationId.substring(i+1);
    }
    
    /**
	 * Constructor
	 */
    public LyViewDocWriter(LyEnvironment environment, String destination,
        String dtdFile)
    {
        this(environment, destination);
        generateViewDocFile(dtdFile);
        writeStyleSheet(destination);
    }

	public String getLeonDocDir()
	{
		return _leonDocDir;
	}
	
	public String getLeonDir()
	{
		return _leonDir;
	}	
	
    public static void main(String[] argv)
    {
       int argc = argv.length;
       if (argc < 1)
       {
          System.out.println("Usage : java [-D<option>=<value>]* LyViewDocWriter <view.xml>");
          System.out.println("Options :");
          System.out.println("\tdestination : name of the destination directory where files are written");
          System.exit(1);
       }
   
       String dtdFile = argv[0];
       String destination = System.getProperty("destination");
              
       // The environment is loaded before LY_LEON_DIR is read, since the directory comes from that
       // environment.
       LyEnvironment env = new LyEnvironment("leon.tools.viewer", null, true);
       env.setDebugLevel(5);
       env.loadEnv(null);
       
       String leonDir = env.getEnv("LY_LEON_DIR");
       // The empty application id gives an empty _applicationName, and the doc directory is taken
       // to be "<leonDir>/doc".
       LyViewDocWriter writer =  new LyViewDocWriter(leonDir, 
                                                leonDir + "/doc", "", env, destination);
       // Despite its name, the argument is parsed as a view file, not as a DTD.
       writer.generateViewDocFile(dtdFile);
       // write the style sheet
       writer.writeStyleSheet(destination);
    }
   
 	/**
 	 * Views whose documentation call returns null are skipped; the index and frame set are written
 	 * only when at least one document was produced, and the method returns null.
 	 */
 	public String generateViewsDoc(Vector<String> viewFiles) 
 	{
 		if (viewFiles == null || viewFiles.size() <= 0)
 			return null;
 		
 		
 		// Write doc files
 		Vector<String> viewDocFiles =  new Vector<String>();
 		for (int i=0; i<viewFiles.size(); i++)
 		{    		
                   String viewDocFile = generateViewDocFile(viewFiles.get(i));
                   if (viewDocFile != null)
                      viewDocFiles.add(viewDocFile);
        }

        if (viewDocFiles != null && viewDocFiles.size() > 0)
        {
            // The first produced document becomes the page shown initially in the frame set's main
            // frame.
            _firstView = viewDocFiles.get(0);
            // Frame set
            writeFrameSet();
            // Index which presents the list of views
            writeViewsIndex(viewDocFiles);
            // write style Sheet
            writeStyleSheet(_destination);
        };
        
        return null;
    }
   	
	// generate the documentation file for a view
    private String generateViewDocFile(String viewFile)
	{		
  	    // Parse the xml view file
        LyViewParser parser = new LyViewParser(_environment, viewFile);
 		// The cast throws ClassCastException if the parsed root is not an LyComponent.
 		LyComponent viewRoot = (LyComponent) parser.getRootElement();
        
 		String destination = _destination;
		// A backslash separator is looked for first, and '/' is only tried when no backslash
		// exists.
		int start = viewFile.lastIndexOf('\\');
		if (start<0)
            start = viewFile.lastIndexOf('/');
		if (start>=0)
		{
			if (destination == null)
				destination = viewFile.substring(0,start);
			viewFile = viewFile.substring(start+1);
		};

		LyViewDocPrintWriter viewWriter = 
                LyViewDocPrintWriter.getDocPrintWriter(this, viewFile, destination);
		
		// The DOCTYPE line must be printed before writeXml so that it heads the document; any root
		// that is neither a dialog nor a frame is declared as AREA.
		if (viewRoot instanceof LyDialog)
		{
			viewWriter.println("<!DOCTYPE DIALOG SYSTEM 'leon/conf/dtd/views.dtd'>");
		}
		else if (viewRoot instanceof LyFrame)
		{
			viewWriter.println("<!DOCTYPE FRAME SYSTEM 'leon/conf/dtd/views.dtd'>");
		}
		else
		{
			viewWriter.println("<!DOCTYPE AREA SYSTEM 'leon/conf/dtd/views.dtd'>");
		};

		viewRoot.writeXml(viewWriter);
		
		// Closing here flushes the file before its name is returned and linked from the index.
		viewWriter.close();
		
        return viewWriter.getFilename();
    }
	
    public String getDtdName()
    {
    	return "views.dtd";
    }

    public String getDtdDocDir()
    {
    	String dtdDir = _leonDocDir + "/leon/conf/dtd/views";
        return _environment.getString().expandUrl(dtdDir);
    }
    
    public String getDtdDocFile()
    {
    	String xmlDir = _leonDocDir + "/leon/conf/dtd/main-views_dtd.html";
        xmlDir = _environment.getString().expandUrl(xmlDir);  	
    	
    	return xmlDir;
    }

	/**
	 * returns the LyEnvironment used
	 * @return the environment used
	 */
	public LyEnvironment getEnvironment()
	{
		return _environment;
	}

	/**
	 * write the style sheet to be used
	 */
	protected void writeStyleSheet(String destination)
	{
		// The index page links to "style.css" relatively, so the sheet has to land in the same
		// directory as the HTML pages.
		LyXmlPrintWriter stylePw = LyXmlPrintWriter.getPrintWriter_2("style", destination, ".css");
		stylePw.println("BODY {bgcolor:#FFFFFF; color:#000000}");
		stylePw.println(".Entity {color:#0000FF}");
		stylePw.println(".Tag {text-decoration: none; font-weight: bold; color:#008080}");
		stylePw.println(".Attribute {text-decoration: none; color:#008080}");
		stylePw.println(".Schema {font-weight: bold; color:#008080}");
		stylePw.println(".Include {color:#000000}");
		stylePw.println(".Id {font-weight: bold;color:#FF00FF}");
		stylePw.println(".IdRef {color:#0000FF}");
		stylePw.println(".Java {color:#000000;color:#0000FF}");
		stylePw.close();
	}
	
	private void writeViewsIndex(Vector<String> viewDocFiles)
    {
        String indexName = "index-" + _applicationName;
        // The name built here must match the src of the index frame written by writeFrameSet.
        LyXmlPrintWriter indexPw = LyXmlPrintWriter.getPrintWriter_2(indexName, _destination, ".html");
        indexPw.println("<HTML>");
        indexPw.println("<HEAD>");
        indexPw.println("<TITLE>" + indexName + "</TITLE>");
        indexPw.println("<LINK rel=\"stylesheet\" href=\"style.css\" type=\"text/css\">");
        indexPw.println("</HEAD>");
        indexPw.println("<BODY>");
        indexPw.println("<PRE>");
        indexPw.println("<B>LEONARDI</B>");
        String dtdFile = _leonDocDir + "/leon/conf/dtd/main-views_dtd.html";
        // Unlike getDtdDocFile, this expands the URL with "." as a second argument.
        dtdFile = _environment.getString().expandUrl(dtdFile,".");  
        indexPw.println("<A target='mainFrame' class='Schema' href='" + dtdFile + "'>views.dtd</A>");
        indexPw.println();
        indexPw.println("<B>" + _applicationName + " specific views</B>");
        for(int i=0; i<viewDocFiles.size(); i++)
        {
            String docFileName = viewDocFiles.get(i);
            File docFile = new File(docFileName);
            String name;
            try
            {
                // Links use the file URL when one can be formed, and the plain path otherwise; the
                // target 'mainFrame' matches the frame name in writeFrameSet.
                name = docFile.toURL().toString();
            }
            catch (MalformedURLException e)
            {
                name = docFile.toString();
            }
            indexPw.println("<A target='mainFrame' class='projectIndexFrame' href='" + name + "' title='" + docFile.getName() + "'>" + docFile.getName() + "</A>");
        }
        indexPw.println("</PRE>");
        indexPw.println("</BODY>");
        indexPw.println("</HTML>");
        indexPw.close();
    }
	
   /**
    * write the frame set file to be used as main entry for the documentation
    */	
	protected void writeFrameSet()
	{
        LyXmlPrintWriter framePw = LyXmlPrintWriter.getPrintWriter_2("index", _destination, ".html");
        File firstFile = new File(_firstView);
        framePw.println("<HTML>");
        framePw.println("<HEAD>");
        framePw.println("<!-- Generated by leondoc on " + new Date() + " -->");
        framePw.println("<TITLE>" + _applicationName + "</TITLE>");
        framePw.println("</HEAD>");
        framePw.println("<FRAMESET cols=\"20%,80%\">");
        framePw.println("<FRAME src=\"index-" + _applicationName + ".html\" name=\"projectIndexFrame\">");
        // The first view is referenced by an absolute file URI, while the index frame uses a
        // relative name.
        framePw.println("<FRAME src=\"" + firstFile.toURI().toString() + "\" name=\"mainFrame\">");
        framePw.println("</FRAMESET>");
        framePw.println("</HTML>");
        framePw.close();		
	}
	
	
}
