package eu.w4.ae.peer.cms;

import java.io.IOException;
import java.util.Vector;

import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyObjectId;
import leon.data.LyResponse;
import leon.data.LyValueSet;
import leon.info.LyFilter;
import leon.info.LySort;
import leon.peer.LyRequestEncoder;
import leon.peer.util.LyRowObject;
import leon.peer.util.LyTableClass;

import standin.cms.ContentRepositoryClient;

/**
 * Encodes the data requests of the document and folder classes (binding cms_document): the rows
 * are the folders of the source, of the first folder type their parent folder (or the nearest
 * folder above) declares, and the documents of each folder, with their id (their path in the source), type, parentFolderPath and
 * the values of their fields. The repository is read only. Like the file peers, the sort and
 * filter of a request (and the class binding's filter on the type and the folder) are left to the
 * engine.
 */
public class CmsRequestEncoder extends LyRequestEncoder
{
	public CmsRequestEncoder(CmsDataProvider provider, LyDataSource dataSource)
	{
		super(provider, dataSource);
	}

	@Override
	public void setResponse(LyResponse response)
	{
		_response = response;
		_response.setSorted(false);
		_response.setFiltered(false);
		_response.setCounted(true);
	}

	@Override
	public boolean getObject(LyObjectId id, Vector<LyField> fields)
	{
		Vector<Object> rows = read(id.toStrings()[0]);
		if (rows == null)
			return false;
		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, rows.isEmpty() ? null : rows.elementAt(0), null);
		return true;
	}

	@Override
	public boolean getObjects(Vector<LyField> fields, LySort sort, LyFilter filter, int limit)
	{
		Vector<Object> rows = read(null);
		if (rows == null)
			return false;
		for (int i = 0; i < rows.size() && (limit <= 0 || i < limit); i++)
			_dataSource.receiveResponse(_response, LyResponse.Status.RUNNING, rows.elementAt(i), null);
		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, null, null);
		return true;
	}

	@Override
	public boolean getSize(LyFilter filter)
	{
		Vector<Object> rows = read(null);
		if (rows == null)
			return false;
		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, Integer.valueOf(rows.size()), null);
		return true;
	}

	@Override
	public boolean createObject(Object object)
	{
		return readOnly();
	}

	@Override
	public boolean setObject(Object object)
	{
		return readOnly();
	}

	@Override
	public boolean deleteObject(Object object)
	{
		return readOnly();
	}

	protected boolean readOnly()
	{
		_response.setError("BF AppEngine : the content repository is read only");
		_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
		return false;
	}

	/**
	 * The rows of the folders and documents of the source (of the given id only, when not null);
	 * null after an error was sent.
	 */
	protected Vector<Object> read(String id)
	{
		_response.setStatus(LyResponse.Status.RUNNING);
		CmsConnection connection = (CmsConnection) _provider.getConnection();
		Vector<Object> rows = new Vector<Object>();
		try
		{
			// a location with no source (made from the whole model) reads each source of the repository
			String source = ((CmsDataProvider) _provider).getSource();
			for (String each : source == null ? connection.getClient().getSources() : java.util.List.of(source))
				read(connection.getClient(), each, "", null, id, rows);
		}
		catch (IOException | NumberFormatException e)
		{
			getEnvironment().writeException(e);
			_provider.releaseConnection(connection);
			_response.setError(e.getMessage());
			_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
			return null;
		}
		_provider.releaseConnection(connection);
		return rows;
	}

	/**
	 * The documents of a folder, then its folders, each followed by its own content; a folder is of
	 * the first folder type its parent declares, else of its parent's folder type.
	 */
	protected void read(ContentRepositoryClient client, String source, String path, String parentFolderType, String id,
			Vector<Object> rows) throws IOException
	{
		String prefix = path.length() == 0 ? "" : path + "/";
		for (ContentRepositoryClient.Document document : client.getDocuments(source, path))
			if (id == null || id.equals(prefix + document.name))
				rows.addElement(row(prefix + document.name, document.type, path, document));
		String folderType = null;
		for (ContentRepositoryClient.ContentType type : client.getTypes(source, path))
			if (type.folder && folderType == null)
				folderType = type.name;
		if (folderType == null)
			folderType = parentFolderType;
		for (String folder : client.getFolders(source, path))
		{
			if (id == null || id.equals(prefix + folder))
				rows.addElement(row(prefix + folder, folderType, path, null));
			read(client, source, prefix + folder, folderType, id, rows);
		}
	}

	protected LyRowObject row(String id, String type, String parent, ContentRepositoryClient.Document document)
	{
		LyTableClass tableClass = (LyTableClass) _class;
		LyValueSet values = new LyValueSet();
		for (LyField column : tableClass.getFields())
		{
			String binding = column.getId();
			Object value = null;
			if (binding.equals("id"))
				value = id;
			else if (binding.equals("type"))
				value = type;
			else if (binding.equals("parentFolderPath"))
				value = parent;
			else if (document != null && document.values.getProperty(binding) != null)
				value = toValue(column, document.values.getProperty(binding));
			values.addValue(column, value);
		}
		LyRowObject row = new LyRowObject(tableClass, values);
		row.validate(null);
		return row;
	}

	/**
	 * The text of a field in the value class of its column.
	 */
	protected Object toValue(LyField column, String text)
	{
		Class<?> valueClass = column.getValueClass();
		if (valueClass == Integer.class)
			return Integer.valueOf(text);
		else if (valueClass == Long.class)
			return Long.valueOf(text);
		else if (valueClass == Double.class)
			return Double.valueOf(text);
		else if (valueClass == Float.class)
			return Float.valueOf(text);
		else if (valueClass == Boolean.class)
			return Boolean.valueOf(text);
		return valueClass == String.class ? text : null;
	}
}
