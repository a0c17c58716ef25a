/*
 * Binds a Fieldinfo_cls subtype to file_cls. The superclass constructor runs first, so the class
 * info set here replaces fieldinfo_cls before any get or set. Only the template is read back.
 */
package eu.w4.ac.src.fields;

import leon.app.LyApplication;
import leon.data.LyObjectId;

public class File_cls extends Fieldinfo_cls
{
	public File_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("file_cls");
	}

	public LyObjectId getFile_template()
	{
		return (LyObjectId)get("file_template");
	}

	public void setFile_mimetype(String v)
	{
		set("file_mimetype", v);
	}

	public void setFile_ncols(Integer v)
	{
		set("file_ncols", v);
	}

	public void setFile_nrows(Integer v)
	{
		set("file_nrows", v);
	}
}
