/*
 * Accepts names ending in a dot plus the extension, so "a.txt" passes for "txt" and "atxt" does
 * not (case-sensitive). A null extension accepts every name.
 */
package eu.w4.ac.tools.genHibernate;

import java.io.File;
import java.io.FilenameFilter;

public class FileListFilter implements FilenameFilter 
{

	private String extension;

	public FileListFilter(String extension)
	{
		this.extension=extension;
	}
	public boolean accept(File dir, String name) {
		boolean fileOK = true;
	    if (extension != null) 
	    {
	        fileOK &= name.endsWith('.' + extension);
	    }
	    return fileOK;
	}

}
