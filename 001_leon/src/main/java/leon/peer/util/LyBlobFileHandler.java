/*
 * Copies attachment data into temporary files and hands back each file's absolute path as a
 * locator, or opens a locator path again as a buffered stream. Each write goes through
 * createTemporaryFile, which first deletes old files from the target directory and then names a
 * new file after the field and the current time. fetchAttachment reads a LyPeerFileValue from the
 * object's peer and parses its provider locator. When the provider matches the data source's own,
 * the provider's request encoder writes the attachment into a new temporary file. Failures print a
 * stack trace and give null, not an exception.
 */
package leon.peer.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import leon.data.LyClass;
import leon.data.LyField;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.peer.LyDataProvider;
import leon.peer.LyFetchAttachmentInterface;

public class LyBlobFileHandler
{
public static final String __VERSION = "$Id: LyBlobFileHandler.java 36510 2012-08-17 15:43:06Z jdoe $";

public LyBlobFileHandler()
	{
	}

/**
 * The locator is treated as a plain file path; a missing file raises FileNotFoundException, which
 * is caught, so the caller gets null.
 */
public InputStream getInputStream( String locator )
	{
	if( locator != null )
		{
		try
			{
			BufferedInputStream bIn =
				new BufferedInputStream
				(new FileInputStream( locator ));
			return bIn;
			}
		catch( IOException e )
			{
			e.printStackTrace();
			}
		}
	return null;
	}

/**
 * Returns the absolute path of the new temporary file, or null when the stream is null or an
 * IOException occurs before the path is taken.
 */
public String setInputStream( String dir, String fieldId, InputStream iStream)
	{
	if( iStream == null ) return null;
	String locator = null;

	BufferedOutputStream bOut = null;
	try
		{
		BufferedInputStream bIn = (iStream instanceof BufferedInputStream)?
		(BufferedInputStream)iStream :
		new BufferedInputStream(iStream);

		int n;
		File f = createTemporaryFile( dir, fieldId, null );
		bOut =
			new BufferedOutputStream
			(new FileOutputStream( f ));
		// Copies one byte per read call until read returns -1 at end of stream.
		n = bIn.read();
		
		while( n >= 0 )
			{
			bOut.write( n );
			n = bIn.read();
			}
		locator = f.getAbsolutePath();
		bOut.close();
		bOut = null;
		// Closing the buffered wrapper also closes the stream the caller passed in.
		bIn.close();
		bIn = null;
		}
	catch( IOException e )
		{
		e.printStackTrace();
		}
	finally
		{
		try
			{
			if( bOut != null) bOut.close();
			}
		catch( IOException e ){}
		}

	return locator;
	}

/** Creates a temporary file in dir, first deleting files in dir older than 100 minutes. */
protected File createTemporaryFile( String dir, String fieldId, String endName )
	{
	File f;
	if( dir != null )
		{
		File d = new File(dir);
		if( !d.exists() )
			{
			d.mkdir();
			}
		File[] files = d.listFiles();
		int n = files == null ? 0 : files.length;
		for( int i = 0; i < n; i++ )
			{
			// Every file in dir is a candidate for deletion, not only files this class created,
			// and a SecurityException on delete is ignored.
			if( System.currentTimeMillis() - files[i].lastModified()
            > 6000000l )
				{
				try {
					files[i].delete();
				}catch( SecurityException e){
					}
				}
			}
		}
	
	StringBuffer fileName = new StringBuffer();
	fileName
		.append( "att_" ).append( fieldId )
		.append( "_" ).append( System.currentTimeMillis() );
	if( endName == null )
		fileName.append( ".tmp" );
	else
		{
		// Keeps only the text after the last slash, backslash or space, so "C:\docs\my report.pdf"
		// becomes "_report.pdf" after "att_<fieldId>_<millis>".
		int n1 = endName.lastIndexOf("/");
		int n2 = endName.lastIndexOf("\\");
		int n3 = endName.lastIndexOf(" ");
		n1 = Math.max( n1, n2 );
		n1 = Math.max( n1, n3 );
		fileName.append( "_" ).append( endName.substring(n1+1) );
		}
	f = new File( dir, fileName.toString() );
	// The file is also removed when the JVM exits normally, so locators do not outlive the
	// process.
	f.deleteOnExit();
	return f;
	}

public String fetchAttachment( LyObject object, LyField field,
										String dir, String fieldInfoId,
										String origFileName )
	{
	Object peer = object.getPeer();
	if( peer == null ) return null;
	String locatorResult = null;
	
	LyClass peerClass = object.getClassInfo().getPeerClass();
	Object peerVal = peerClass.getValue( peer, field );
	if( peerVal instanceof LyPeerFileValue )
		{
		String locator = ((LyPeerFileValue) peerVal).getLocator();
		if( locator.startsWith("LyDataProvider://") )
			{
			String s = locator.substring("LyDataProvider://".length());
			String providerId = null, objectId = null, fieldId = null;
			int n1 = s.indexOf( "//" );
			if( n1 > 0 )
				{
				providerId = s.substring( 0, n1 );
				int n2 = s.indexOf( "//", n1+2 );
				if( n2 > 0 )
					{
					objectId = s.substring( n1+2, n2 );
					fieldId = s.substring( n2+2 );
					}
				}
			if( providerId != null && fieldId != null && objectId != null )
				{
				LyDataProvider provider =
					peerClass.getDataSource().getDataProvider();
				// Only a locator naming this data source's own provider is fetched; any other id
				// leaves the result null.
				if( providerId.equals(provider.getId()) )
					{
					LyFetchAttachmentInterface encoder = (LyFetchAttachmentInterface) provider.getRequestEncoder(peerClass.getDataSource());
					BufferedOutputStream bOut = null;
					try
						{
						// The file is created before the fetch, so a fetch that returns false
						// leaves an empty file behind and null is returned.
						File f = createTemporaryFile(dir,fieldInfoId,origFileName);
						bOut = new BufferedOutputStream( new FileOutputStream(f) );
						if( encoder.fetchAttachment(new LyObjectId(peerClass,objectId),fieldId,bOut) )
							{
							locatorResult = f.getAbsolutePath();
							}
						}
					catch( IOException e )
						{
						e.printStackTrace();
						}
					finally
						{
						try
							{
							if( bOut != null) bOut.close();
							}
						catch( IOException e ){}
						}
					}
				}
			}
		}
	return locatorResult;
	}

}
