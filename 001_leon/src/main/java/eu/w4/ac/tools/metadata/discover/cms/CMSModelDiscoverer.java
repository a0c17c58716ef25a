package eu.w4.ac.tools.metadata.discover.cms;

import eu.w4.ac.command.Command;
import eu.w4.ac.tools.metadata.controller.tree.TreeController;
import eu.w4.ac.tools.metadata.src.Cms_field_cls;
import eu.w4.ac.tools.metadata.src.Cms_folder_cls;
import eu.w4.ac.tools.metadata.src.Cms_model_cls;
import eu.w4.ac.tools.metadata.src.Cms_source_cls;
import eu.w4.ac.tools.metadata.src.Cms_type_cls;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import leon.app.LyApplication;
import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import standin.cms.ContentRepositoryClient;

/**
 * Discovers the model of a content management system into a cms_model_cls object. The discovery
 * of a model creates its sources with their top folders (and a folder of the source's root with the
 * types declared there); the sub folders and the types of a
 * folder are discovered when the folder is expanded (createCmsFolders), and the fields of a type
 * when the type is read (createCmsFields). The elements of a previous discovery are deleted first.
 * Each element is identified by its path from the model: model/source/folder.../type.field.
 */
public class CMSModelDiscoverer implements LyProcessActionInterface, Command
{
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	protected LySession _session;

	/**
	 * Discoveries still to run before the metadata trees are given back to the user.
	 */
	protected int _nbDiscoveryToAccomplish;

	public CMSModelDiscoverer()
	{
	}

	public CMSModelDiscoverer(LySession session)
	{
		_session = session;
	}

	public void setNbDiscoveryToAccomplish(int nbDiscoveryToAccomplish)
	{
		_nbDiscoveryToAccomplish = nbDiscoveryToAccomplish;
	}

	/**
	 * Runs the discovery of the models of the input in a thread of its own.
	 */
	public LyController processAction(final LySession session, final LyController controller, final LyAction action,
			final LyClassInfo currentClass, final LyObjectList input)
	{
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				executeAction(session, controller, action, currentClass, input, true);
			}
		}, "cmsmodel_discovery");
		thread.start();
		return null;
	}

	/**
	 * Discovers each model of the objects; a failure is written to the environment, set as the
	 * application error and, when shown, shown to the user.
	 */
	public boolean executeAction(LySession session, LyController parent, LyAction action, LyClassInfo classInfo,
			LyObjectList objects, boolean show)
	{
		_session = session;
		int n = objects == null ? 0 : objects.getSize();
		setNbDiscoveryToAccomplish(n);
		boolean result = true;
		for (int i = 0; i < n; i++)
		{
			Cms_model_cls model = (Cms_model_cls) objects.getObject(i);
			try
			{
				discover(model);
			}
			catch (IOException e)
			{
				fail(model.getCms_model_name(), e);
				result = false;
				// shown to the user (a refused login, a missing repository: before, nothing)
				final String message = session.getApplication().getError();
				if (show && session.getViewManager() != null)
					session.getViewManager().execGui(new Runnable()
					{
						public void run()
						{
							_session.getController(0).showError(message);
						}
					});
			}
			discoveryDone();
		}
		return result;
	}

	/**
	 * Replaces the sources of the model, with their top folders, by those of its repository.
	 */
	public void discover(Cms_model_cls model) throws IOException
	{
		deleteSubElements(model);
		ContentRepositoryClient client = connect(model);
		List<String> sourceNames = client.getSources();
		LyObjectId[] sources = new LyObjectId[sourceNames.size()];
		for (int i = 0; i < sources.length; i++)
		{
			String name = sourceNames.get(i);
			LyObject source = newElement("cms_source_cls");
			source.setValue("cms_source_id", model.getCms_model_name() + "/" + name);
			source.setValue("cms_source_name", name);
			source.setValue("cms_source_model", model.getObjectId());
			source.create();
			List<String> folderNames = client.getFolders(name, "");
			// the types at the source's root (a folder type above all its folders) in a folder of the root, last
			boolean rootTypes = !client.getTypes(name, "").isEmpty();
			LyObjectId[] folders = new LyObjectId[folderNames.size() + (rootTypes ? 1 : 0)];
			if (rootTypes)
			{
				LyObject root = newFolder(name, "", source);
				root.setValue("cms_folder_source", source.getObjectId());
				root.setValue("cms_folder_has_been_discovered_hidden", Boolean.TRUE);
				root.create();
				createCmsTypes(client, name, root);
				folders[folderNames.size()] = root.getObjectId();
			}
			for (int j = 0; j < folderNames.size(); j++)
			{
				LyObject folder = newFolder(folderNames.get(j), folderNames.get(j), source);
				folder.setValue("cms_folder_source", source.getObjectId());
				folder.create();
				folders[j] = folder.getObjectId();
			}
			source.setValue("cms_source_folders", folders);
			source.set();
			sources[i] = source.getObjectId();
		}
		model.setValue("cms_model_sources", sources);
		model.set();
	}

	/**
	 * Creates the sub folders of the folder and, when asked, its types.
	 */
	public void createCmsFolders(Cms_folder_cls folder, boolean withTypes) throws IOException
	{
		try
		{
			Cms_source_cls source = getSource(folder);
			String sourceName = source.getCms_source_name();
			String path = folder.getCms_folder_path();
			ContentRepositoryClient client = connect((Cms_model_cls) source.getCms_source_model());
			List<String> names = client.getFolders(sourceName, path);
			for (int i = 0; i < names.size(); i++)
			{
				LyObject sub = newFolder(names.get(i), path + "/" + names.get(i), source);
				sub.setValue("cms_folder_parent", folder.getObjectId());
				sub.create();
			}
			if (withTypes)
				createCmsTypes(client, sourceName, folder);
		}
		finally
		{
			discoveryDone();
		}
	}

	/**
	 * Creates the types of the folder.
	 */
	protected void createCmsTypes(ContentRepositoryClient client, String sourceName, LyObject folder) throws IOException
	{
		List<ContentRepositoryClient.ContentType> contentTypes = client.getTypes(sourceName, (String) folder.getValue("cms_folder_path"));
		LyObjectId[] types = new LyObjectId[contentTypes.size()];
		for (int i = 0; i < types.length; i++)
		{
			ContentRepositoryClient.ContentType contentType = contentTypes.get(i);
			LyObject type = newElement("cms_type_cls");
			type.setValue("cms_type_id", folder.getValue("cms_folder_id") + "/" + contentType.name);
			type.setValue("cms_type_name", contentType.name);
			type.setValue("cms_type_repository", contentType.repository);
			type.setValue("cms_type_is_document", Boolean.valueOf(contentType.document));
			type.setValue("cms_type_is_folder", Boolean.valueOf(contentType.folder));
			type.setValue("cms_type_folder", folder.getObjectId());
			type.create();
			types[i] = type.getObjectId();
		}
		folder.setValue("cms_folder_types", types);
		folder.set();
	}

	/**
	 * Creates the fields of the types that have none; a failure is set as the application error.
	 */
	public void createCmsFields(List<Cms_type_cls> types)
	{
		for (Cms_type_cls type : types)
		{
			if (type.getCms_type_fieldsCount() > 0)
				continue;
			try
			{
				Cms_folder_cls folder = (Cms_folder_cls) type.getCms_type_folder();
				Cms_source_cls source = getSource(folder);
				ContentRepositoryClient client = connect((Cms_model_cls) source.getCms_source_model());
				List<ContentRepositoryClient.ContentField> contentFields = client.getFields(
						source.getCms_source_name(), folder.getCms_folder_path(), type.getCms_type_name());
				LyObjectId[] fields = new LyObjectId[contentFields.size()];
				for (int i = 0; i < fields.length; i++)
				{
					LyObject field = newField(contentFields.get(i), type);
					field.create();
					fields[i] = field.getObjectId();
				}
				type.setValue("cms_type_fields", fields);
				type.set();
			}
			catch (IOException e)
			{
				fail(type.getCms_type_name(), e);
			}
			catch (ParseException e)
			{
				fail(type.getCms_type_name(), e);
			}
			catch (IllegalArgumentException e)
			{
				fail(type.getCms_type_name(), e);
			}
		}
	}

	protected LyObject newField(ContentRepositoryClient.ContentField contentField, Cms_type_cls type)
			throws ParseException
	{
		LyObject field = newElement("cms_field_cls");
		field.setValue("cms_field_id", type.getValue("cms_type_id") + "." + contentField.name);
		field.setValue("cms_field_name", contentField.name);
		field.setValue("cms_field_caption", contentField.caption);
		Cms_field_cls.Cms_field_type fieldType = Cms_field_cls.Cms_field_type
				.valueOf("CMS_FIELD_TYPE_" + contentField.type.toUpperCase());
		field.setValue("cms_field_type", Short.valueOf((short) fieldType.ordinal()));
		field.setValue("cms_field_hidden", Short.valueOf((short) (contentField.hidden ? 1 : 0)));
		field.setValue("cms_field_notnull", Short.valueOf((short) (contentField.notNull ? 1 : 0)));
		field.setValue("cms_field_readonly", Short.valueOf((short) (contentField.readOnly ? 1 : 0)));
		field.setValue("cms_field_cmstype", type.getObjectId());
		String value = contentField.defaultValue;
		if (value != null)
		{
			switch (fieldType)
			{
				case CMS_FIELD_TYPE_BOOLEAN:
					field.setValue("cms_field_boolean_default_value", Boolean.valueOf(value));
					break;
				case CMS_FIELD_TYPE_DATE:
					field.setValue("cms_field_date_default_value", new SimpleDateFormat(DATE_FORMAT).parse(value));
					break;
				case CMS_FIELD_TYPE_DOUBLE:
					field.setValue("cms_field_double_default_value", Double.valueOf(value));
					break;
				case CMS_FIELD_TYPE_INTEGER:
					field.setValue("cms_field_integer_default_value", Integer.valueOf(value));
					break;
				case CMS_FIELD_TYPE_LONG:
					field.setValue("cms_field_long_default_value", Long.valueOf(value));
					break;
				default:
					field.setValue("cms_field_text_default_value", value);
			}
		}
		return field;
	}

	protected LyObject newFolder(String name, String path, LyObject source)
	{
		LyObject folder = newElement("cms_folder_discover_cls");
		folder.setValue("cms_folder_id", source.getValue("cms_source_id") + "/" + path);
		folder.setValue("cms_folder_name", name);
		folder.setValue("cms_folder_path", path);
		folder.setValue("cms_folder_locator_hidden", path);
		folder.setValue("cms_folder_source_hidden", source.getObjectId());
		folder.setValue("cms_folder_has_been_discovered_hidden", Boolean.FALSE);
		return folder;
	}

	protected LyObject newElement(String classId)
	{
		// the session's application (the studio), or the metadata application alone
		LyApplication application = _session != null ? _session.getApplication() : LyApplication.getApplication("eu.w4.ac.tools.metadata");
		return application.getClassInfo(classId).createInstance();
	}

	/**
	 * The source of a folder, top folder or not.
	 */
	protected static Cms_source_cls getSource(Cms_folder_cls folder)
	{
		LyObjectId id = (LyObjectId) folder.getValue("cms_folder_source_hidden");
		return (Cms_source_cls) (id == null ? folder.getCms_folder_source() : id.getLogicalObject());
	}

	protected ContentRepositoryClient connect(Cms_model_cls model) throws IOException
	{
		return new ContentRepositoryClient(model.getCms_model_server_name(), model.getCmsModelCommunicationMode(),
				model.getCms_model_login(), model.getCms_model_password());
	}

	protected void fail(String name, Exception e)
	{
		_session.getEnvironment().writeException(e);
		_session.getApplication().setError(name + " : " + e.getMessage());
	}

	/**
	 * Counts one discovery done; after the last one, the metadata trees are given back to the user.
	 */
	protected void discoveryDone()
	{
		_nbDiscoveryToAccomplish--;
		if (_nbDiscoveryToAccomplish > 0 || _session == null)
			return;
		int n = _session.getControllerCount();
		for (int i = 0; i < n; i++)
		{
			final LyController controller = _session.getController(i);
			// on the view's thread (the discovery runs in a thread of its own)
			if (controller instanceof TreeController)
				_session.getViewManager().execGui(new Runnable()
				{
					public void run()
					{
						controller.setIdle(false);
					}
				});
		}
	}

	/**
	 * Deletes the sources of the model with their folders, types and fields.
	 */
	public static void deleteSubElements(Cms_model_cls model)
	{
		LyObjectId[] sources = (LyObjectId[]) model.getValue("cms_model_sources");
		for (int i = 0; sources != null && i < sources.length; i++)
		{
			LyObject source = sources[i].getLogicalObject();
			if (source == null)
				continue;
			LyObjectId[] folders = (LyObjectId[]) source.getValue("cms_source_folders");
			for (int j = 0; folders != null && j < folders.length; j++)
			{
				LyObject folder = folders[j].getLogicalObject();
				if (folder != null)
					deleteFolder(folder);
			}
			source.delete();
		}
	}

	/**
	 * Deletes the folder, its types with their fields and its sub folders.
	 */
	protected static void deleteFolder(LyObject folder)
	{
		LyObjectId[] types = (LyObjectId[]) folder.getValue("cms_folder_types");
		for (int i = 0; types != null && i < types.length; i++)
		{
			LyObject type = types[i].getLogicalObject();
			if (type == null)
				continue;
			deleteRelated(type, "cms_type_fields");
			type.delete();
		}
		LyClassInfo folderClass = folder.getClassInfo();
		LyFilter filter = new LyFilter();
		filter.addElement(new LyFilterExpression(folderClass.getFieldInfo("cms_folder_parent"),
				LyFilterExpression.Condition.EQUALS, folder.getObjectId()));
		LyClassWorkSpace subFolders = new LyClassWorkSpace(null, folderClass, filter, false);
		List<LyObject> list = new ArrayList<LyObject>();
		for (int i = 0; i < subFolders.getSize(); i++)
			list.add(subFolders.getObject(i));
		for (LyObject subFolder : list)
			deleteFolder(subFolder);
		folder.delete();
	}

	protected static void deleteRelated(LyObject element, String relationId)
	{
		LyObjectId[] ids = (LyObjectId[]) element.getValue(relationId);
		for (int i = 0; ids != null && i < ids.length; i++)
		{
			LyObject object = ids[i].getLogicalObject();
			if (object != null)
				object.delete();
		}
	}
}
