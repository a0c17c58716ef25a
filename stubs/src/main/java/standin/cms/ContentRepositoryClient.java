/*
 * Stand-in for the client of the content management system whose model the studio discovers
 * (outside code served by no registry). It serves the "local" communication mode only, on a
 * repository kept on disk: the server name is the repository's root directory, each directory of
 * the root is a source, the directories below a source are its folders, and each "NAME.type"
 * file of a folder declares a content type usable there, as properties:
 *   repository=..., document=true|false, folder=true|false, fields=f1,f2,... and per field
 *   field.F.type=boolean|date|double|integer|long|string|string_array, field.F.caption=...,
 *   field.F.hidden / notnull / readonly=true|false, field.F.default=...
 * Each "NAME.doc" file of a folder is a document, as properties: type=TYPE and the values of its
 * type's fields (field name=value).
 * When the root holds a "users.properties" file (login=password), the login is checked there.
 */
package standin.cms;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * A session on one content repository.
 */
public class ContentRepositoryClient
{
	public static final String TYPE_SUFFIX = ".type";
	public static final String DOCUMENT_SUFFIX = ".doc";

	private final File _root;

	/**
	 * Opens the repository.
	 * @throws IOException for another mode than "local", a missing root, or a refused login
	 */
	public ContentRepositoryClient(String server, String mode, String login, String password) throws IOException
	{
		if (mode != null && !"local".equals(mode))
			throw new IOException("communication mode " + mode + " is not served");
		_root = new File(server);
		if (!_root.isDirectory())
			throw new IOException("no content repository at " + server);
		File users = new File(_root, "users.properties");
		if (users.isFile())
		{
			Properties passwords = load(users);
			String expected = login == null ? null : passwords.getProperty(login);
			if (expected == null || !expected.equals(password == null ? "" : password))
				throw new IOException("login refused for " + login);
		}
	}

	/**
	 * The names of the sources, sorted.
	 */
	public List<String> getSources()
	{
		return directories(_root);
	}

	/**
	 * The names of the folders of a source directly below the given path ("" for the source's
	 * top), sorted.
	 */
	public List<String> getFolders(String source, String path) throws IOException
	{
		return directories(folder(source, path));
	}

	/**
	 * The content types declared in a folder, sorted by name.
	 */
	public List<ContentType> getTypes(String source, String path) throws IOException
	{
		File folder = folder(source, path);
		String[] names = folder.list();
		List<ContentType> types = new ArrayList<ContentType>();
		if (names == null)
			return types;
		Arrays.sort(names);
		for (String name : names)
		{
			if (name.endsWith(TYPE_SUFFIX))
			{
				Properties p = load(new File(folder, name));
				ContentType type = new ContentType();
				type.name = name.substring(0, name.length() - TYPE_SUFFIX.length());
				type.repository = p.getProperty("repository", source);
				type.document = Boolean.parseBoolean(p.getProperty("document"));
				type.folder = Boolean.parseBoolean(p.getProperty("folder"));
				types.add(type);
			}
		}
		return types;
	}

	/**
	 * The fields of a content type of a folder, in the order of its "fields" list.
	 */
	public List<ContentField> getFields(String source, String path, String type) throws IOException
	{
		Properties p = load(new File(folder(source, path), type + TYPE_SUFFIX));
		List<ContentField> fields = new ArrayList<ContentField>();
		String list = p.getProperty("fields", "").trim();
		if (list.length() == 0)
			return fields;
		for (String name : list.split("\\s*,\\s*"))
		{
			String key = "field." + name + ".";
			ContentField field = new ContentField();
			field.name = name;
			field.caption = p.getProperty(key + "caption", name);
			field.type = p.getProperty(key + "type", "string");
			field.hidden = Boolean.parseBoolean(p.getProperty(key + "hidden"));
			field.notNull = Boolean.parseBoolean(p.getProperty(key + "notnull"));
			field.readOnly = Boolean.parseBoolean(p.getProperty(key + "readonly"));
			field.defaultValue = p.getProperty(key + "default");
			fields.add(field);
		}
		return fields;
	}

	/**
	 * The documents of a folder (its "NAME.doc" files), sorted by name.
	 */
	public List<Document> getDocuments(String source, String path) throws IOException
	{
		File folder = folder(source, path);
		String[] names = folder.list();
		List<Document> documents = new ArrayList<Document>();
		if (names == null)
			return documents;
		Arrays.sort(names);
		for (String name : names)
		{
			if (name.endsWith(DOCUMENT_SUFFIX))
			{
				Document document = new Document();
				document.name = name.substring(0, name.length() - DOCUMENT_SUFFIX.length());
				document.values = load(new File(folder, name));
				document.type = (String) document.values.remove("type");
				documents.add(document);
			}
		}
		return documents;
	}

	private File folder(String source, String path) throws IOException
	{
		File folder = new File(new File(_root, source), path == null ? "" : path);
		if (!folder.isDirectory())
			throw new IOException("no folder " + path + " in source " + source);
		return folder;
	}

	private static List<String> directories(File dir)
	{
		List<String> names = new ArrayList<String>();
		File[] files = dir.listFiles();
		if (files != null)
		{
			for (File file : files)
			{
				if (file.isDirectory())
					names.add(file.getName());
			}
		}
		Collections.sort(names);
		return names;
	}

	private static Properties load(File file) throws IOException
	{
		Properties p = new Properties();
		InputStream in = new FileInputStream(file);
		try
		{
			p.load(in);
		}
		finally
		{
			in.close();
		}
		return p;
	}

	/** A content type of a folder */
	public static class ContentType
	{
		public String name;
		public String repository;
		public boolean document;
		public boolean folder;
	}

	/** A document of a folder: its name, its type and the values of its fields */
	public static class Document
	{
		public String name;
		public String type;
		public Properties values;
	}

	/** A field of a content type; type is one of the names listed at the top of this file */
	public static class ContentField
	{
		public String name;
		public String caption;
		public String type;
		public boolean hidden;
		public boolean notNull;
		public boolean readOnly;
		public String defaultValue;
	}
}
