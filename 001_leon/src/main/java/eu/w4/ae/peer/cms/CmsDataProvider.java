package eu.w4.ae.peer.cms;

import leon.app.LyApplication;
import leon.data.LyDataSource;
import leon.info.location.LyGenLocation;
import leon.info.location.LyLocation;
import leon.info.misc.LyData;
import leon.misc.LyEnvironment;
import leon.peer.LyConnection;
import leon.peer.LyRequestEncoder;
import leon.peer.util.LyTableDataProvider;

/**
 * Data provider of a content repository's location (made by the content transform: its datas
 * server, communicationMode, source, login and password, each naming an environment entry with
 * "$"): the classes bound to cms_document are the folders and documents of the location's source,
 * read through the repository's client.
 */
public class CmsDataProvider extends LyTableDataProvider
{
	public CmsDataProvider(LyApplication application, LyLocation location)
	{
		super(application, location);
	}

	@Override
	protected LyConnection createConnection()
	{
		CmsConnection connection = new CmsConnection(getApplication(), getData("server"), getData("communicationMode"),
				getData("login"), getData("password"));
		connection.setDataProvider(this);
		return connection;
	}

	/**
	 * The source of the repository the location reads.
	 */
	public String getSource()
	{
		return getData("source");
	}

	/**
	 * A data of the location; a value starting with "$" names an environment entry.
	 */
	protected String getData(String name)
	{
		LyData data = ((LyGenLocation) getLocation()).getDatas().get(name);
		String value = data == null || data.getValue() == null ? null : data.getValue().toString();
		if (value == null || !value.startsWith("$"))
			return value;
		LyEnvironment env = getEnvironment();
		String result = env.getEnv(value);
		if (result == null)
			env.logErr(env.getMessage("LY_ER_INIT_PARAM", value));
		return result;
	}

	@Override
	public LyRequestEncoder getRequestEncoder(LyDataSource ds)
	{
		return new CmsRequestEncoder(this, ds);
	}
}
