/*
 * Stores a form save for one action, class, optional object and optional user, either in the
 * application's database or as an XML file under LY_SAVE_DIR. getId builds the key from the
 * action, class and object id, and getFileName adds the directory, the user and the .xml suffix.
 * loadSave tries the database under that key first and falls back to parsing the file. saveFile
 * writes the XML and records the path it used, and deleteFile later removes that same path.
 */
package leon.info.save;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfoParser;
import leon.info.infointerface.LyExtraInfoInterface;
import leon.info.infointerface.LyXmlWriterInterface;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyXmlPrintWriter;

public class LyFormSaveFile
	extends LyFormSave
	implements
		LyExtraInfoInterface
{

	public static final String PREFIX = "_form";

	public static String getId(LyAction action, LyClassInfo classInfo,
			LyObjectId objectId)
	{
		String saveId;

		// Example: action id edit, class id Person and an object id whose text is a/b give
		// _formedit_Person_a_b; path and id separators become underscores so the id can serve as a
		// file name.
		saveId = PREFIX + action.getId() + "_" + classInfo.getId();

		if (objectId != null)
		{
			String objectIdId = objectId.toString();
			objectIdId = objectIdId.replace('/', '_');
			objectIdId = objectIdId.replace('\\', '_');
			objectIdId = objectIdId.replace(LyObjectId.FIELD_SEP, '_');
			objectIdId = objectIdId.replace(LyObjectId.VALUE_SEP, '_');

			saveId += '_' + objectIdId;
		}

		return saveId;
	}

	public static String getFileName(LyAction action, LyClassInfo classInfo,
			LyObjectId objectId, String user)
	{
		LyEnvironment env = action.getEnvironment();

		String dir = env.getFile("LY_SAVE_DIR");
		String id = getId(action, classInfo, objectId);
		String fileName = dir + File.separator + id;

		// The user goes only into the file name, not the id; with user u1 the example above
		// becomes LY_SAVE_DIR/_formedit_Person_a_b_u1.xml.
		if (user != null)
			fileName += '_' + user;

		fileName += ".xml";

		return fileName;
	}

	public static LyFormSaveFile loadSave(LyAction action, LyClassInfo classInfo,
			LyObject object, String user)
	{
		if (action == null)
			return null;

		String saveId = getId(action, classInfo, object == null ? null : object
				.getObjectId());

		LyApplication application = action.getApplication();

		Vector<LyExtraInfoInterface> extraInfos = application.loadExtraInfosFromDB(saveId,
				user);
		// The database copy is used only when exactly one entry comes back; it must be an
		// LyFormSaveFile, and it gets the current action set on it.
		if (extraInfos != null && extraInfos.size() == 1)
		{
			LyFormSaveFile formSave = (LyFormSaveFile) extraInfos.get(0);
			formSave._action = action;
			return formSave;
		}

		String fileName = getFileName(action, classInfo, object == null ? null
				: object.getObjectId(), user);

		File file = new File(fileName);
		// Falls back to the file: a missing file gives null, and a parse failure is logged and
		// gives null.
		if (!file.exists())
			return null;

		try
		{
			return new LyFormSaveFile(action, user, file.getAbsolutePath());
		} catch (Exception e)
		{
			LyEnvironment env = action.getEnvironment();
			env.writeException(e);
			return null;
		}
	}

	String _id;

	public LyAction			_action;
	public String			_file;
	String			_user;

	public LyFormSaveFile(LyAction action, String user, LyFormSave formSave)
	{
		// Field saves and the data map are shared with the given save, not copied; with no file
		// yet, saveFile chooses the name.
		super(formSave._type, formSave._classInfo, formSave._objectId,
				formSave._fieldSaves);

		_action = action;
		_user = user;
		_file = null;
		_datas = formSave._datas;
	}

	public LyFormSaveFile(LyAction action, String user, String fileName)
	{
		LyApplication application = action.getApplication();
		LyInfoParser parser = new LyInfoParser(application, fileName,
				LyInfoParser.Type.GUI, false);
		Object rootObject = parser.getRootElement();
		// Any root other than a form save aborts with an IllegalStateException, which loadSave
		// catches.
		if (!(rootObject instanceof LyFormSave))
			throw new IllegalStateException(
					"BF AppEngine : Not a valid form save file : " + fileName);
		LyFormSave formSave = (LyFormSave) rootObject;

		_type = formSave._type;
		_classInfo = formSave._classInfo;
		_objectId = formSave._objectId;
		_fieldSaves = formSave._fieldSaves;
		_datas = formSave._datas;

		_action = action;
		_user = user;
		_file = fileName;
	}

	public void free()
	{
	}

	public final String getId()
	{
		// The id is computed once and interned; later changes to the action, class or object id do
		// not refresh it.
		if (_id != null)
			return _id;

		_id = getId(_action, _classInfo, _objectId);
		_id = _id.intern();

		return _id;
	}

	public final String getFile()
	{
		return _file;
	}

	public final String getUser()
	{
		return _user;
	}

	/**
	 * The target is the writer's file when a writer is given, otherwise this save's file. With no
	 * file yet, the LY_SAVE_DIR directory is created if missing. The name itself always comes
	 * from getFileName.
	 */
	public boolean saveFile(LyXmlWriterInterface writerInterface)
	{
		String fileName;
		if (writerInterface == null)
			fileName = getFile();
		else
			fileName = writerInterface.getFile(this);

		if (fileName == null)
		{
			String user = getUser();
			LyEnvironment env = _action.getEnvironment();
			String dirName = env.getFile("LY_SAVE_DIR");

			File file = null;
			if (dirName != null)
				file = new File(dirName);

			if (file != null && !file.exists())
			{
				try
				{
					env.logInfo("Creating directory :" + dirName);
					// Only a SecurityException stops the save at this point.
					file.mkdirs();
				} catch (SecurityException e)
				{
					env.logError("Unable to create directory :" + dirName);
					return false;
				}
			}

			fileName = getFileName(_action, _classInfo, _objectId, user);

			// Recording the name makes later saves and deleteFile use the same path.
			setFile(fileName);
		}

		try
		{
			FileOutputStream fos = new FileOutputStream(fileName);
			try
			{
				LyXmlPrintWriter pw = new LyXmlPrintWriter(fos);
				if (writerInterface == null)
					writeXml(pw, true, true);
				else
					writerInterface.writeXml(pw, this);
				pw.close();
				return true;
			} finally
			{
				fos.close();
			}
		} catch (Exception e)
		{
			LyEnvironment env = _action.getEnvironment();
			env.writeException(e);
			return false;
		}
	}

	public void setFile(String fileName)
	{
		_file = fileName;
	}

	public boolean deleteFile()
	{
		String fileName = getFile();
		// With no recorded file there is nothing to delete; otherwise the result is whatever
		// File.delete returns.
		if (fileName == null)
			return false;

		try
		{
			File file = new File(fileName);

			return file.delete();
		} catch (SecurityException e)
		{
			LyEnvironment env = _action.getEnvironment();
			env.writeException(e);
			return false;
		}
	}

	public void writeXml(PrintWriter pw)
	{
		String xml = saveAsString();

		pw.println(xml);
	}

	public void writeXml(PrintWriter pw, boolean writeHeader, boolean writeDocType)
	{
		// The header is the XML declaration with LyString.DEFAULT_CHARSET plus the FORM_SAVE
		// DOCTYPE; the second flag controls whether the saveAsString body follows, and saveFile
		// passes true for both.
		if (writeHeader)
		{
			pw
					.println("<?xml version='1.0' encoding='"
							+ LyString.DEFAULT_CHARSET + "'?>");
			pw.println("<!DOCTYPE FORM_SAVE SYSTEM 'leon/conf/dtd/leon_gui.dtd'>");
		}
		if (writeDocType)
			writeXml(pw);
	}

}
