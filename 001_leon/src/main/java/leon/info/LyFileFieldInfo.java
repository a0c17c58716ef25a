package leon.info;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.BitSet;

import leon.data.LyFileValue;
import leon.data.LyObject;
import leon.data.LyValue;
import leon.info.misc.LyJavaName;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.peer.util.LyPeerFileValue;

/**
 * This is the base class used to described the <dfn>file field</dfn> which contains the
 * path of a file.
 */
public final class LyFileFieldInfo extends LyFieldInfo
{
	public static final String __VERSION = "$Id: LyFileFieldInfo.java 32363 2011-09-16 15:44:58Z user2 $"; //$NON-NLS-1$
	
	public static enum Type { TEXT, IMAGE, URL, DIR }
	
	// ---------------------------------------------------------------------
	//  Constants
	// ---------------------------------------------------------------------

	public static String	VALUE_ABSOLUTE 	= "_absolute"; //$NON-NLS-1$

	// ---------------------------------------------------------------------
	//  Private data
	// ---------------------------------------------------------------------

	String		_mimeTypes;				// Mime types of the files
	int			_nRows;					// Set if multi-lines cell
	int			_nCols;					// Set if multi-lines cell
	String		_attachmentDirectory;	// Used directory for attachments
	LyJavaName	_attachmentHandler;		// Name of attachment handler
	String		_directory;				// Name of directory for files
	String  	_filter;                // Name of filter for files

	// ---------------------------------------------------------------------
	//  Initialisation
	// ---------------------------------------------------------------------

	@Override
	protected void init()
	{
		super.init();

		// The default "text/plain" makes getType return TEXT. Rows and cols stay -1 until
		// setNRows, setNCols or a template assigns them.
		_mimeTypes           = "text/plain";
		_nRows               = -1;
		_nCols               = -1;
		_attachmentDirectory = null;
		_attachmentHandler   = null;
		_directory			 = null;
		_filter              = null;
	}

	/**
	 *  Initialization from template
	 */
	@Override
	void initFromTemplate( int parts )
	{
		// Extract the not yet treated part
		parts &= ~_initParts;

		// Don't do anything for parts already treated
		if( parts == 0 )
			return;

		// If no template, do nothing
		if( _template == null )
			return;

		// Parts already recorded in _initParts are masked out first. Nothing is copied when no
		// part is left or there is no template. The superclass copies its own parts before this
		// class copies its fields.
		super.initFromTemplate( parts );

		// Cast the template in the good type
		LyFileFieldInfo template = (LyFileFieldInfo)_template;

		// Part one
		if( ( parts & ( 1 << 0 ) ) > 0 )
		{
			// Mask value 1 (bit 0) copies mime types, directory and filter.
			_mimeTypes = template._mimeTypes;
			_directory 	= template._directory;
			_filter 	= template._filter;
		}
		// Part four
		if( ( parts & ( 1 << 2 ) ) > 0 )
		{
			// Mask value 4 (bit 2) copies the cell size and the attachment settings.
			_nRows = template._nRows;
			_nCols = template._nCols;
			_attachmentDirectory = template._attachmentDirectory;
			_attachmentHandler   = template._attachmentHandler;
		}
	}

	// ---------------------------------------------------------------------
	//  Protected constructors
	// ---------------------------------------------------------------------

	LyFileFieldInfo(	String				id,
						String				javaName,
						LyFileFieldInfo		template,
						String              mimeTypes,
						String				attachmentHandler,
						String				attachmentDirectory,
						String				directory,
						String				filter )
	{
		this( id );
		construct( javaName,
					 template,
					 mimeTypes,
					 attachmentHandler,
					 attachmentDirectory,
					 directory,
					 filter
		);
	}

	LyFileFieldInfo( String id   )
	{
		super( id  );
	}

	protected void construct(	String            javaName,
								LyFileFieldInfo   template,
								String            mimeTypes,
								String            attachmentHandler,
								String            attachmentDirectory,
								String            directory,
								String            filter )
	{
		super.construct( javaName, template );

		setMimeTypes( mimeTypes );

		setAttachmentHandler( attachmentHandler );
		setAttachmentDirectory( attachmentDirectory );
		setDirectory( directory );
		setFilter( filter );
	}

	@Override
	protected LyTag [] getExtraTags()
	{
		// The array holds a null element when no attachment handler is set.
		return new LyTag []{ _attachmentHandler };
	}

	// ---------------------------------------------------------------------
	//  Abstract methods implementations
	// ---------------------------------------------------------------------

	@Override
	public Class<String>	getValueClass()
	{
		return String.class;
	}

	// ---------------------------------------------------------------------
	//  Behaviour methods
	// ---------------------------------------------------------------------

	@Override
	public LyValue buildFieldValue( Object value )
	{
		// A null value and an empty string both give an empty file value; types other than String
		// go to the superclass.
		if( value == null )
			return new LyFileValue( this );

		if( value instanceof String )
		{
			if( ((String)value).length() == 0 )
				return new LyFileValue( this );
 
			return new LyFileValue( this, (String)value );
		}

		return super.buildFieldValue( value );
	}

	// ---------------------------------------------------------------------
	//  Redefined methods
	// ---------------------------------------------------------------------

	@Override
	public Object parse( String stringValue ) throws LyFieldInfoFormatException
	{
		// An empty string parses to null; any other text is kept unchanged, with no path checks.
		if( stringValue == null || stringValue.length() == 0 )
			return null;

		return stringValue;
	}

	/**
	 * Tests if the file format match the mime-types (i.e: file extension)
	 * and the filter
	 * 
	 * @param 	 environment The environment, or null for the field's one
	 * @param 	 fieldValue The value of the field
	 * @return String The error message or the result of the inherited check otherwise
	 */
	@Override
	public String checkValue( LyEnvironment environment, Object fieldValue )
	{
		// No own check without value
		if( fieldValue == null )
			return super.checkValue( environment, fieldValue );

		// Retrieve environment
		if( environment == null )
			environment = getEnvironment();

		// check image extension
		if( _mimeTypes != null && _mimeTypes.startsWith( "image" ) )
		{
			// check extension
			String value = fieldValue.toString();
			if( value.length() == 0 )
				return super.checkValue( environment, fieldValue );
			else
			{
				// Only the lowercased ending is tested and no dot is required, so "photo.PNG"
				// passes.
				String lowerValue = value.toLowerCase();
				if( !lowerValue.endsWith( "gif" ) &&
					!lowerValue.endsWith( "jpg" ) &&
					!lowerValue.endsWith( "jpeg" ) &&
					!lowerValue.endsWith( "png" ) )
					return environment.getMessage( "LY_ER_IMAGE_FILE", new Object[] { value, environment.translate( getName() ) } );
			}
		}

		// check filter
		if( _filter != null )
		{
			String value  = fieldValue.toString();
			// The filter is a space-separated list, and only the part from the first dot is used.
			// For example, "*.txt *.csv" accepts endings ".txt" and ".csv", case-sensitively. A
			// pattern without a dot never matches.
			String [] filters = LyString.stringToList( _filter, " " );

			int n=filters.length;
			boolean match = false;
			for( int i = 0; i < n && !match ; i++ )
			{
				int pos=filters[i].indexOf(".");
				if( pos >= 0 && value.endsWith( filters[i].substring(pos) ) )
					match = true;
			}
			if( !match )
				return environment.getMessage( "LY_ER_FILE_FILTER", new Object[] { value, environment.translate( getName() ), _filter} );
		}

		return super.checkValue( environment, fieldValue );
	}

	@Override
	public String toName( Object fieldValue )
	{
		if( fieldValue == null )
			return null;

		// Check value type
		if( fieldValue.getClass() != getValueClass() )
			throw new IllegalArgumentException( 
				"BF AppEngine : " +   /*NLS*/      
				"invalid value class " +   /*NLS*/      
				fieldValue.getClass() +   /*NLS*/      
				" expected " +   /*NLS*/      
				getValueClass()
			); 

		// Check if there is a foreign formatter
		String name = getFormattedName( fieldValue );
	    if( name != null )
			return name;

		name = (String)fieldValue;

		LyEnvironment environment = getEnvironment();
		if( environment != null && environment.getViewManager() != null )
		{
			String tempDir = environment.getViewManager().getTemporaryDir();
			if( tempDir != null &&
				tempDir.length() > 0 &&
				name.length() > tempDir.length() &&
				name.startsWith( tempDir ) )
			{
				// Strips the temporary directory and the separator after it. For example, tempDir
				// "/tmp/x" and "/tmp/x/a.txt" give "a.txt".
				return name.substring( tempDir.length() + 1 );
			}
		}

		return name;
	}

	@Override
	public String toString( Object fieldValue )
	{
		// Deal with null
		if( fieldValue == null )
			return null;

		// Check value type
		if( fieldValue.getClass() != getValueClass() )
			throw new IllegalArgumentException( 
				"BF AppEngine : " +   /*NLS*/      
				"invalid value class " +   /*NLS*/      
				fieldValue.getClass() +   /*NLS*/      
				" expected " +   /*NLS*/      
				getValueClass()
			); 

		// Check if there is a foreign formatter
		String string = getFormattedString( fieldValue );
	    if( string != null )
			return string;

		return (String)fieldValue;
	}

	@Override
	public int compare( Object value1, Object value2, BitSet modifiers )
	{
		// The identity test covers two nulls; otherwise null sorts first.
		if( value1 == value2 )
			return 0;
		else if( value1 == null )
			return -1;
		else if( value2 == null )
			return 1;

		return ((String)value1).compareTo( (String)value2 );
	}

	@Override
	public LyFilterExpression.Condition [] getFilterConditions()
	{
		return new LyFilterExpression.Condition [] {
			LyFilterExpression.Condition.EQUALS,
			LyFilterExpression.Condition.CONTAINS
		};
	}

	@Override
	public boolean contains(
		Object				value1,
		Object				value2,
		BitSet				modifiers )
	{
		// Deal with null
		if( value1 == null && value2 == null )
			return true;

		if( value1 == null )
			return false;

		// A null search value is contained in any non-null value.
		if( value2 == null )
			return true;

		// Check points
		if( value1.getClass() != getValueClass() )
			throw new IllegalArgumentException( 
				"BF AppEngine : " +      
				"invalid value class " +      
				value1.getClass() +      
				" expected " +      
				getValueClass()
			); 

		if( value2.getClass() != getValueClass() )
			throw new IllegalArgumentException( 
				"BF AppEngine : " +      
				"invalid value class " +      
				value2.getClass() +      
				" expected " +      
				getValueClass()
			); 

		// Cast points
		String str1 = (String)value1;
		String str2 = (String)value2;

		// Plain case-sensitive substring test; an empty search string is always contained.
		if( str1.indexOf( str2 ) != -1 )
			return true;

		return false;
	}

	// ---------------------------------------------------------------------
	//  Communication methods
	// ---------------------------------------------------------------------

	@Override
	public Object getValueFromObject( Object object, LyObject instance )
	{
		// Decode the peer value
		Object value = decodePeerValue( object );

		// Deal with null save
		if( value == null )
			return null;

		// Already good
		if( value.getClass() == String.class )
			return value;

		// String arrays are joined with newlines, the reverse of the split in getPeerValue.
		if( value instanceof String[] )
		{
			return LyString.listToString( (String[])value, '\n' );
		}
		else if( value instanceof Number )
		{
			return ((Number)value).toString();
		}
		// Must be a peer file value
		else if( value instanceof LyPeerFileValue )
		{
			LyPeerFileValue fileValue = (LyPeerFileValue)value;
			return fileValue.getName();
		}

		return super.getValueFromObject( value, instance );
	}

	@Override
	public Object getPeerValue( Object value, Class<?> objectClass, LyObject instance )
	{
		// Encode the value to peer representation
		value = encodePeerValue( value, objectClass );

		// Deal with null save
		if( value == null )
			return null;

		// Value is already in the good class
		if( value.getClass() == objectClass )
			return value;

		// Must be a peer file value : retrieve locator label
		if( objectClass == LyPeerFileValue.class )
		{
			LyPeerFileValue fileValue = new LyPeerFileValue();

			// The locator comes from the instance's current file value, so an instance is required
			// for peer file values.
			LyFileValue		fv = instance.getFileValue( this );

			fileValue.setName( (String)value );

			fileValue.setLocator( fv.getLocator() );

			return fileValue;
		}

		// Must be a list of strings
		if( objectClass == String[].class )
		{
			return LyString.stringToList( (String)value, '\n' );
		}

		// Text that does not parse as the requested number type raises
		// LyUnsupportedFieldBindingException carrying the parse message.
		try
		{
			// Handle number
			if( objectClass == Integer.class )
				return Integer.valueOf( (String)value );

			if( objectClass == Short.class )
				return Short.valueOf( (String)value );

			if( objectClass == Long.class )
				return Long.valueOf( (String)value );

			if( objectClass == Double.class )
				return Double.valueOf( (String)value );

			if( objectClass == Float.class )
				return Float.valueOf( (String)value );

			if( objectClass == Byte.class )
				return Byte.valueOf( (String)value );
		}
		catch( NumberFormatException e )
		{
			throw new LyUnsupportedFieldBindingException(
				"BF AppEngine : " +      
				"exception caught on conversion " +
				e.getMessage() + " on file field : " + this
			);
		}

		// Must not be reached here
		return super.getPeerValue( value, objectClass, instance );
	}

	// ---------------------------------------------------------------------
	//  Getters
	// ---------------------------------------------------------------------

	/**
	 * Returns the number of rows of the multi-line cell
	 */
	public int getNRows()
	{
		return _nRows;
	}

	/**
	 * Returns the number of cols of the multi-line cell
	 */
	public int getNCols()
	{
		return _nCols;
	}

	/**
	 * Returns the type (text, image, url or directory) of the field 
	 */
	public Type getType()
	{
		// The checks run in order: the image prefix wins over "dir" (an exact match) and over the
		// URL schemes. Anything else, including null, is TEXT.
		if( _mimeTypes == null )
			return Type.TEXT;
		
		if( _mimeTypes.startsWith( "image" ) )
			return Type.IMAGE;

		if( _mimeTypes.equals( "dir" ))
			return Type.DIR;

		if( _mimeTypes.startsWith( "http://" ) || _mimeTypes.startsWith( "https://" ) || _mimeTypes.startsWith( "ftp://" ) || _mimeTypes.startsWith( "file://" ) )
			return Type.URL;
		
		return Type.TEXT;
	}

	/**
	 * Returns the mime types 
	 */
	public String getMimeTypes()
	{
		return _mimeTypes;
	}

	/**
	 * Returns the java name of the attachment handler 
	 */
	public String getAttachmentHandler()
	{
		return _attachmentHandler == null ? null : _attachmentHandler.getJavaName();
	}

	/**
	 * Returns the attachment directory 
	 */
	public String getAttachmentDirectory()
	{
		return _attachmentDirectory;
	}

	/**
	 * Returns the directory of the files 
	 */
	public String getDirectory()
	{
		return _directory;
	}

	/**
	 * Returns the filter pattern 
	 */
	public String getFilter()
	{
		return _filter;
	}

	// ---------------------------------------------------------------------
	//  Setter
	// ---------------------------------------------------------------------

	void setMimeTypes( String mimeTypes )
	{
		_mimeTypes = mimeTypes;
	}

	/**
	 * Sets the default value for the field 
	 * @param defaultString The default value
	 */
	void setDefault( String defaultString )
	{
		if ( defaultString != null )
		{
			defaultString = defaultString.intern();
		}

		setDefaultValue ( defaultString );
	}

	/**
	 * Sets the number of rows of the multi-line cell
	 * @param nrows 
	 */
	void setNRows( int nrows )
	{
		_nRows = nrows;
	}

	/**
	 * Sets the number of cols of the multi-line cell
	 * @param ncols 
	 */
	void setNCols( int ncols )
	{
		_nCols = ncols;
	}

	/**
	 * Sets the attachment handler for the field
     * @param handler The handler
	 */
	void setAttachmentHandler( String handler )
	{
		_attachmentHandler = handler == null ? null : new LyJavaName( this, handler );
	}

	/**
	 * Sets the attachment directory for the field
	 * @param attachmentDirectory The directory
	 */
	void setAttachmentDirectory( String attachmentDirectory )
	{
		_attachmentDirectory = attachmentDirectory == null ? null : attachmentDirectory.intern();
	}

	public String getUrl( LyEnvironment environment, final String label )
	{
		// Blank labels give null; labels with an http, https, file or ftp scheme are returned
		// unchanged.
		if( label == null || label.trim().length() == 0)
		{
			return null;
		}
		else if ( label.startsWith( "http://" ) || label.startsWith( "https://" ) || label.startsWith( "file://" ) || label.startsWith( "ftp://" ) )
		{
			return label;
		}
		else
		{
			String directory = getDirectory();

			String label2 = label;

			// Path resolution applies only when a directory is set, the label does not already
			// start with it (case-insensitive) and no file exists at the label path. It tries
			// directory+label, then directory+"/"+label, each expanded. If neither exists, a
			// $LY_APP_DOC_DIR$ marker is replaced by the application id with dots as slashes (for
			// example "a.b" becomes "a/b"). That path is returned only if it exists as a resource;
			// otherwise the expanded label is returned.
			if( directory != null && 
			   !label.toUpperCase().startsWith( directory.toUpperCase() ) )
			{
				File file = new File( label );
	
				if(! file.exists() )
				{
					label2 = directory + label ;

					label2 = environment.getString().expand( label2 ) ;

					file = new File( label2 );

					if( ! file.exists() )
					{
						label2 = directory + "/" + label;
			
						label2 = environment.getString().expand( label2 ) ;
						
						file = new File( label2 );
					}
					if( ! file.exists() )
					{
						label2 = directory  + label;
				
						if(  label2.indexOf("$LY_APP_DOC_DIR$") >= 0 )
						{
							String appId = this.getApplication().getId();

							appId = appId.replace( '.' , '/');
							label2 = LyString.replace(label2,"$LY_APP_DOC_DIR$",appId);
							label2 = label2.replace('\\','/');

							InputStream iStream =  environment.getResourceAsStream(label2,null);
							if (iStream == null)
							{
								return environment.getString().expand( label ) ;
							}
							try
							{
								iStream.close();
							}
							catch( IOException e )
							{
								// Only existence was tested
							}
							return label2;
						}
						else					
							return environment.getString().expand( label ) ;
					}
				}
			}

			label2 = label2.replace('\\','/');

			String docDir = environment.getEnv( "LY_APP_DOC_DIR" );
			String appDoc = environment.getEnv( "LY_APP_DOC" );
			if ( docDir != null && appDoc != null )
			{
				// Build local URL if label2 contains the own app docs dir
				docDir = docDir.replace( '\\', '/' );
				appDoc = appDoc.replace( '\\', '/' );
				if( label2.startsWith( docDir ) )
				{
					return appDoc + label2.substring( docDir.length() );
				}
				else if( !label2.startsWith(  "http://" ) && !label2.startsWith(  "https://" ) && !label2.startsWith(  "file://" ) && !label2.startsWith(  "ftp://" ) )
				{
					return "file://" + label2 ;
				}
				else
				{
					return label2;
				}
			}
			else
			{
				return "file://" + label2 ;
			}

		}		
	}

	// ---------------------------------------------------------------------
	//  Field members
	// ---------------------------------------------------------------------

	protected void setDirectory( String directory )
	{
		// "absolute" and "_absolute" are both stored as VALUE_ABSOLUTE, so callers compare against
		// one value.
		if ( directory != null && ( directory.equals( "absolute" ) || directory.equals( "_absolute" ) ) )
		{
			_directory = VALUE_ABSOLUTE ;
		}
		else
		{
			_directory = directory;
		}
	}

 	protected void setFilter( String filter )
	{
		_filter = filter;
	}

}
