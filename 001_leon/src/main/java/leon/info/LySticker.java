package leon.info;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import leon.data.LyObjectId;
import leon.info.infointerface.LyExtraInfoInterface;
import leon.info.infointerface.LyXmlWriterInterface;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyXmlPrintWriter;

/**
 * This class implements a sticker; note that stickers can only be loaded within the context
 * of an application; there is no method to load a sticker as an external object
 */
public final class LySticker extends LyObjectInfo implements LyExtraInfoInterface
{
	/** CVS identification of sources */
	public final static String __VERSION =
		"$Id: LySticker.java 25079 2010-04-07 09:24:00Z asmith $";

    /** The user id */
    String _user;
    /** The related action */
    LyAction _action;
    /** The related object id */
    String _objectId;
    /** The sticker content */
    String _content;
    /** The sticker position (x) in the view */
    int _x;
    /** The sticker position (y) in the view */
    int _y;
    /** The sticker width */
    int _width;
    /** The sticker height */
    int _height;

    /**
     * Constructs a sticker with the given parameters.
     *
     * @see leon.info.LyObjectInfo#LyObjectInfo(String)
     */
    public LySticker(String id, String user, LyAction action, String objectId, String content, int x, int y, int width, int height)
    {
        super(id);
        _user = user;
        _action = action;
        _objectId = objectId;
        _content = content;
        _x = x;
        _y = y;
        _width = width;
        _height = height;
    }
    
    /**
	 * Clones the sticker but puting a new randomized id.
	 * @return A clone of the sticker.
	 */
	public LySticker cloneSticker()
	{
		// The random suffix keeps the clone's id distinct from the original. All other values,
		// including the action reference, are shared rather than copied.
		LySticker sticker = new LySticker(_id + LyString.getRandomId(),
			_user, _action, _objectId, _content, _x, _y, _width, _height);
		return sticker;
	}
    
    /**
     * Free the data of the Info.
     *
     * @see leon.misc.LyParent#free
     * @see leon.app.LyApplication#removeExtraInfo
     */
    public void free()
    {
        super.free();
    }    

    /**
     * Saves the sticker. When it has no file yet, the file name is built in the sticker directory
     * (or the user sticker directory) with a sufix formed by a concatenation of <tt>_</tt><i>the user login-pass</i>.
     * Note that there is no relation between a sticker's id and its file name.
     *
     * @see leon.info.LyInfo#saveFile(LyXmlWriterInterface)
     * @see leon.info.LyInfo#writeXml(PrintWriter)
     */
    public boolean saveFile(LyXmlWriterInterface writer)
    {
        String fileName;
        
		// An explicit writer decides the file name. Otherwise the file already recorded on the
		// sticker is used.
		if (writer == null) fileName = this.getFile();
		else fileName = writer.getFile(this);
    	
    	// With no file yet, a name is built from the user and stored by setFile, so later saves
    	// overwrite that same file.
    	if (fileName == null)
    	{
    		String userId = getUser();
    		String dir;
	        if (userId == null)
	        {
	        	// Without a user the shared sticker directory is used, and no user part enters the
	        	// file name.
	        	userId = "";
	        	dir = "LY_STICKER_DIR";
	        }
	        else
	        {
	        	// The part after the first CLASS_SEP is kept and "_" is appended, so
	        	// "<class><sep>bob" gives "bob_". With no separator, indexOf returns -1 and the
	        	// whole id is kept.
	        	userId = userId.substring(userId.indexOf(LyObjectId.CLASS_SEP) + 1) + "_";
	        	dir = "LY_USER_STICKER_DIR";
	        }
	        LyEnvironment environment = getEnvironment();
	
	        dir = environment.getFile(dir);
	        File fileDirectory = null;
	        if (dir != null) fileDirectory = new File(dir);
	        if ((fileDirectory != null) && !fileDirectory.exists())
	        {
	            try
	            {
	                environment.logInfo("Creating directory :"+dir);
	                // Only a SecurityException aborts the save here. The result of mkdirs is not
	                // consulted.
	                fileDirectory.mkdirs();
	            }
	            catch (SecurityException e)
	            {
	                environment.logError("Unable to create directory :"+dir);
	                return false;
	            }
	        }

	        int i=0;
	        File file;

	        // The first unused index is taken. If sticker_bob_0.xml and sticker_bob_1.xml exist,
	        // the sticker goes to sticker_bob_2.xml. The index is unrelated to the sticker id.
	        do
	        {
	            fileName= dir+"/sticker_"+userId+i+".xml";
	            file= new File(fileName);
	            i++;
	        }
	        while (file.exists());
    	
	        // here only when a sticker is created ; sticker's file name is set here and out of the Info mechanic
	        setFile(fileName);
    	}
    	    
        // Any exception while opening or writing the file is reported through the environment, and
        // the save returns false.
        FileOutputStream output = null;
        try
        {
            output = new FileOutputStream(fileName);
            LyXmlPrintWriter pw = new LyXmlPrintWriter(output);

			// Without a writer, both the XML declaration and the sticker tag are written.
			if (writer == null) writeXml(pw, true, true); 
			else writer.writeXml(pw, this);
			
            pw.close();
            return true;
        }
        catch (Exception e)
        {
            if (output != null)
            {
                try { output.close(); } catch (Exception ignored) { }
            }
            LyEnvironment environment = getEnvironment();
            environment.writeException(e);
            return false;
        }
    }

    /**
     * Deletes the sticker's file, since a sticker
     * is not related to a file at its creation.
     *
     * @see leon.info.LyInfo#deleteFile
     * @see leon.info.infointerface.LyExtraInfoInterface#deleteFile
     */
    public boolean deleteFile()
    {
        String filePath = this.getFile();
        
        // A sticker that was never saved has no file, so nothing is deleted and false is returned.
        if (filePath == null) return false;
        
        try
        {
            File file = new File(filePath);
            // Returns false when the file is missing or could not be removed.
            return file.delete();
        }
        catch (SecurityException e)
        {
			LyEnvironment environment = this.getEnvironment();
			environment.writeException(e);
        }

        return false;
    }

    /**
     * Writes the sticker as XML. The <tt>header</tt> flag writes the XML declaration and doctype,
     * the <tt>body</tt> flag writes the sticker tag.
     *
     * @see leon.info.infointerface.LyWriteXmlInterface#writeXml(PrintWriter, boolean, boolean)
     */
    public void writeXml(PrintWriter pw, boolean header, boolean body)
    {
        if (header)
        {
            // The declared encoding is LyString.DEFAULT_CHARSET, so the stream must be encoded
            // with that charset.
            pw.println("<?xml version='1.0' encoding='" + LyString.DEFAULT_CHARSET + "'?>");
            pw.println("<!DOCTYPE STICKER SYSTEM 'leon/conf/dtd/leon_gui.dtd'>");
        }

		if (body) writeXml(pw);

    }
    
    /**
     * This method write the sticker attributes. Caution : only attributes used for identifying referenced
     * objects must be written here.
     *
     * @see LyInfo#writeXml
     */
    public void writeXml(PrintWriter pw)
    {
        pw.print("<STICKER");
        
        pw.print(" id='" + LyString.getXmlString(this.getId()) + "'");
        // Null attributes are left out rather than written empty. The id and the four integers are
        // always written.
        if (_user != null) pw.print(" user='" + LyString.getXmlString(_user) + "'");
        if (_action != null) pw.print(" action='" + LyString.getXmlString(_action.getId()) + "'");
        if (_objectId != null) pw.print(" objectId='" + LyString.getXmlString(_objectId) + "'");
        if (_content != null) pw.print(" content='" + LyString.getXmlString(_content) + "'");
        pw.print(" x='" + _x + "'");
        pw.print(" y='" + _y + "'");
        pw.print(" width='" + _width + "'");
        pw.print(" height='" + _height + "'");
        pw.println(">");
        // The action appears both as an id attribute and as an EXTERN child carrying the same id.
        if (_action != null) writeExternXml(pw, _action.getId());
        pw.println("</STICKER>");
    }

	/**
	 * This method writes an empty extern tag with the given id.
	 */
	protected void writeExternXml(PrintWriter pw, String id)
	{
		pw.println("<EXTERN id='" + LyString.getXmlString(id) + "'/>");
	}

    /**
     * Returns the sticker's action.
     * 
     * @return The sticker's action.
     */
    public LyAction getAction()
    {
        return _action;
    }

    /**
     * Returns the object Id.
     * 
     * @return The object id.
     */
    public String getObjectId()
    {
        return _objectId;
    }

    /**
     * Returns the content.
     * 
     * @return The content.
     */
    public String getContent()
    {
        return _content;
    }

    /**
     * Returns the x position.
     * 
     * @return The x position.
     */
    public int getX()
    {
        return _x;
    }

    /**
     * Returns the y position.
     * 
     * @return The y position.
     */
    public int getY()
    {
        return _y;
    }

    /**
     * Returns the width.
     * 
     * @return The width.
     */
    public int getWidth()
    {
        return _width;
    }
    
    /**
     * Returns the height.
     * 
     * @return The height.
     */
    public int getHeight()
    {
        return _height;
    }

    /**
     * Returns the user login.
     * 
     * @return The user login.
     */
    public String getUser()
    {
        return _user;
    }

    /**
     * Sets the sticker action.
     *
     * @param action The action to apply
     */
    public void setAction(LyAction action)
    {
        this._action = action;
    }

    /**
     * Sets the content.
     *
     * @param content The new content
     */
    public void setContent(String content)
    {
        this._content = content;
    }

    /**
     * Sets the x position.
     *
     * @param x the new x
     */
    public void setX(int x)
    {
        this._x = x;
    }

    /**
     * Sets the y position.
     *
     * @param y the new y
     */
    public void setY(int y)
    {
        this._y = y;
    }
    
    /**
     * Sets the width.
     *
     * @param width the new width
     */
    public void setWidth(int width)
    {
        this._width = width;
    }
    
    /**
     * Sets the height.
     *
     * @param height the new height
     */
    public void setHeight(int height)
    {
        this._height = height;
    }
}
