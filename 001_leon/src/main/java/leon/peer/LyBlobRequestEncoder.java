package leon.peer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;

import leon.data.LyDataSource;
import leon.data.LyObject;
import leon.info.LyFieldInfo;
import leon.misc.LyFileTools;
import leon.peer.util.LyColumnField;

/* Populate BLOB and CLOB values. */

public abstract class LyBlobRequestEncoder extends LyRequestEncoder
{

	/**
	 * Both type names are interned because isBlob and isClob compare by reference, so a peer type
	 * matches only when getPeerType returns this same instance.
	 */
	private static final String CLOB_PEER_TYPE = "CLOB".intern();
	private static final String BLOB_PEER_TYPE = "BLOB".intern();

	/*
	 * Maximum buffer length during BLOB reading
	 */

	public static int MAX_BLOB_BUFFER = 250000;

	/**
	 * An unused sequence to separate data if need be
	 */
	protected static  String BLOB_SEP ="§§";


	/**
	 * Constructor
	 */
	public LyBlobRequestEncoder(LyDataProvider dataProvider, LyDataSource ds)
	{
		super(dataProvider, ds);
	}

	/* Internal functions */

	/**
	 * tell if a field is BLOB or not
	 */
	protected boolean isBlob(LyColumnField field)
	{
		// Reference comparison, not equals: an equal but separately built string does not count as
		// BLOB.
		if (BLOB_PEER_TYPE == field.getPeerType()) return true;
		return false;
	}

	protected boolean isClob(LyColumnField field)
	{
		if (CLOB_PEER_TYPE == field.getPeerType()) return true;
		return false;
	}

	/**
	 * Create a Reader (StringReader) object for the clob value
	 * or InputStream (ByteArrayInputStream) object for the blob value.
	 */
	protected Object[] getBlobInputStream(LyColumnField field, Object value)
	{
		// Returns {reader or stream, length, temporary file path}. The third slot is null when no
		// temporary file is made. Fields that are neither CLOB nor BLOB give null.
		if (isClob(field))
		{
			String vStr = value.toString();
			Object Os[] = new Object[3];
			Os[0] = new StringReader(vStr);
			// For a CLOB the length is counted in chars, not bytes.
			Os[1] =	new Integer(vStr.length());
			// no temporary file associated...
			return Os;
		}
		if (isBlob(field))
		{
			String vStr = value.toString();
			// The value is first tried as a path after expansion. If no such file exists, it is
			// tried again under the temporary directory.
			vStr = getEnvironment().getString().expand(vStr);
			File f = new File(vStr);

			// Check into temp dir if value looks like an invalid path
			if (!f.exists())
			{
				// The raw value, not the expanded one, is joined to the temporary directory, and
				// the whole path is then expanded.
				vStr = getEnvironment().getViewManager().getTemporaryDir() + File.separator + value.toString();
				vStr = getEnvironment().getString().expand(vStr);
				f = new File(vStr);
			}

			if (f.exists() && f.canRead() && f.isFile())
			{
				InputStream fin = null;
				try
				{
					fin = new BufferedInputStream(new FileInputStream(f));
					/* copy the data to a temporary file */
					File ftemp = createTempfile(LyFileTools.getFileName(vStr),null);
					// A copy goes to a temporary file whose path is returned in the third slot.
					// The copy uses up this stream, so the file is reopened below.
					writeDataToFile(fin,ftemp,0, (int)f.length());
					fin.close();
					fin = new BufferedInputStream(new FileInputStream(f));
					/* ask sub-encoder if we need to add additional info */
					if( allowAdditionalInfoInBlob()
							&&
						    !(
						       isBlob(field)
						       &&
						       field.getId().indexOf(BLOB_SEP)>0
						     )
					  )
					{
						/* use UTF-8 encoding for the file name */
						byte fileNameBytes[] = (BLOB_SEP+LyFileTools.getFileName(vStr)+BLOB_SEP).getBytes("UTF-8");
						// The name is wrapped in BLOB_SEP as UTF-8, where each separator char
						// takes two bytes. For "a.png" the prefix is 4*2+5 = 13 bytes, so the
						// total is the file length plus 13.
						byte dataFull[] = new byte[(int) f.length() + fileNameBytes.length];
						/* Load additional info fileName+BLOB_SEP */
						for (int i = 0; i < fileNameBytes.length; i++)
							dataFull[i] = fileNameBytes[i];
						/* Load blob data */
						int n = (int) f.length();
						for (int i = 0; i < n; i++)
							dataFull[i + fileNameBytes.length] = (byte) fin.read();
						InputStream fin1 = new ByteArrayInputStream(dataFull);
						fin.close();
						// The whole file is already in memory here, so the file stream is closed
						// and a byte stream is returned instead.
						return new Object[]{fin1, new Integer(dataFull.length),ftemp.getAbsolutePath()};
					}
					/* no additional info seen to be required */
					else
					{
						// The open file stream is handed back, and the caller owns closing it.
						return new Object[]{fin, new Integer((int)f.length()),ftemp.getAbsolutePath()};
					}
				} catch(IOException e)
				{
					// After an IO failure the code falls through and uses the value text itself as
					// the blob bytes.
					getEnvironment().writeException(e);
					if (fin != null)
					{
						try { fin.close(); } catch (IOException ce) { getEnvironment().writeException(ce); }
					}
				}
			}
			// Reached when the value names no readable file. The bytes come from the default
			// platform charset.
			byte blob[] = value.toString().getBytes();
			Object Os[] = new Object[3];
			Os[0] = new ByteArrayInputStream(blob);
			Os[1] = new Integer(blob.length);
			// no temporary file associated ...
			return Os;
		}
		return null;
	}




	/**
	 * get the byte [] buffer from inputStream object
	 */
	protected byte[] getBytes(Object InputObject[])
	{
		// Reads exactly the length given in slot 1 from the stream in slot 0. A Reader is
		// rejected, any other type gives null, and an IO error is logged and gives null.
		if (InputObject == null)
			return null;
		try
		{
			Integer blobSize = (Integer) InputObject[1];
			byte[] result = new byte[blobSize.intValue()];
			int pos = 0;
			if (InputObject[0] instanceof InputStream)
			{
				InputStream iStream = (InputStream) InputObject[0];
				/* need to use a buffered stream if we use stream.read() or quality of comm. is poor */
				if (!(iStream instanceof BufferedInputStream))
					iStream = new BufferedInputStream(iStream);
				while (pos < blobSize.intValue())
				{
					result[pos++] = (byte) iStream.read();
				}
			}
			else if (InputObject[0] instanceof Reader)
			{
				throw new IllegalArgumentException("Can not safely convert Reader to bytes.");
			}
			else
			{
				return null;
			}
			return result;
		}
		catch (IOException e)
		{
			getEnvironment().logError(e.getMessage());
			getEnvironment().writeException(e);
		}
		return null;
	}


	/**
	 * create big temporary file for blob processing
	 */
	protected File createTempfile(String fileNameStr, String suffix) throws IOException
	{
		// For "report.pdf" with a null suffix, the suffix becomes ".pdf" and the base name
		// "report". A base name shorter than 3 chars, such as "ab", becomes "abtmp".
		String directory = null;
		if (getEnvironment().getViewManager() != null)
			directory = getEnvironment().getViewManager().getTemporaryDir();
		if (directory != null)
			directory = getEnvironment().getString().expand(directory);

		fileNameStr = LyFileTools.getFileName(fileNameStr);

		 /* Get correct extension */
		if (suffix == null)
			suffix = LyFileTools.getFileSuffix(fileNameStr);

		  /* We need a leading dot on the suffix */
		if ((suffix != null) && (!suffix.startsWith(".")))
			suffix = "." + suffix;

		/* suffix in attribute may carry duplicate information that can break fileName structure*/
		if (suffix != null)
			if (fileNameStr.endsWith(suffix))
				fileNameStr = fileNameStr.substring(0, fileNameStr.length() - suffix.length());

		/* Use a default 3 length fileName at least*/
		if (fileNameStr.length() < 3)
			fileNameStr = fileNameStr + "tmp";

		File dirFile = null;
		if (directory != null)
		{
			dirFile = new File(directory);
			// A missing temporary directory is created before the file is made in it.
			if (!dirFile.exists())
				dirFile.mkdirs();
		}
		LyFileTools tools = new LyFileTools(this.getEnvironment());
		File f = tools.createTempFile(fileNameStr, suffix,(directory == null) ? null:new File(directory),true);
		return f;
	}


	/**
	 * Copies from nBytesRead up to length in chunks of at most MAX_BLOB_BUFFER. With 600000 bytes
	 * and the default size, the reads are 250000, 250000 and 100000. Errors are logged, not
	 * thrown, and the count reached is returned. The output is closed in both cases.
	 */
	protected int writeDataToFile(InputStream iStream,File f,int nBytesRead,int length) throws IOException
	{
		OutputStream fOut = new BufferedOutputStream(new FileOutputStream(f));
		try
		{
			while(nBytesRead < length)
			{
				byte[] data;
				if(((length - nBytesRead) < MAX_BLOB_BUFFER))
				{
					data = new byte[length  - nBytesRead];
				}
				else
				{
					data = new byte[MAX_BLOB_BUFFER];
				}
				int newBytesRead = iStream.read( data);
				fOut.write(data,0,newBytesRead);
				nBytesRead += newBytesRead;
			}
		}
		catch(Exception e)
		{
			getEnvironment().logError("Error Reading BLOB to file " +
							f.getAbsolutePath() + " length ="+length);
			getEnvironment().logError(e.getMessage());
			getEnvironment().writeException(e);
		}
		fOut.close();
		return nBytesRead;
	}

	/**
	 * Subclasses return true to get the file name prefixed to BLOB data.
	 */
	protected boolean allowAdditionalInfoInBlob()
	{
		return false;
	}

	/**
	 * Return the value from the blobFileLocation, can be added, removed,...
	 */
    public String getBlobContent(LyObject obj,LyFieldInfo fieldInfo,String blobFileLocation)
	{
    	// Default gives back the location unchanged.
    	return blobFileLocation;
	}

}
