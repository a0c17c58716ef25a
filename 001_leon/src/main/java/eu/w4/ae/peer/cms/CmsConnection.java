/*
 * Keeps the server, mode and credentials of a content repository and builds its client lazily: the
 * first getClient call creates it, and later calls reuse it until close drops it.
 */
package eu.w4.ae.peer.cms;

import java.io.IOException;

import leon.app.LyApplication;
import leon.peer.LyConnection;

import standin.cms.ContentRepositoryClient;

/**
 * Connection to a content repository: its client, opened on the first use.
 */
public class CmsConnection extends LyConnection
{
	protected String _server;
	protected String _mode;
	protected String _login;
	protected String _password;
	protected ContentRepositoryClient _client;

	public CmsConnection(LyApplication application, String server, String mode, String login, String password)
	{
		super(application);
		_server = server;
		_mode = mode;
		_login = login;
		_password = password;
	}

	public ContentRepositoryClient getClient() throws IOException
	{
		// If the constructor throws IOException, _client stays null, so the next call tries again.
		if (_client == null)
			_client = new ContentRepositoryClient(_server, _mode, _login, _password);
		return _client;
	}

	@Override
	public boolean close()
	{
		_client = null;
		return super.close();
	}
}
