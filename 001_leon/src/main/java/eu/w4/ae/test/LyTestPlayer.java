package eu.w4.ae.test;

import java.util.HashMap;

import leon.app.LySession;
import leon.misc.LyEnvironment;
import leon.misc.LyPlayer;

/**
 * Test player of a session started with LY_REPLAY: it becomes the player of the session's
 * environment and keeps the values mapped while playing (such as the ids of the objects created
 * during the test, read back under either key).
 */
public class LyTestPlayer implements LyPlayer
{
	public static final String __VERSION = "$Id: LyTestPlayer.java $";

	protected LySession _session;

	protected HashMap<String, String> _values = new HashMap<String, String>();

	protected boolean _playing;

	public LyTestPlayer(LySession session)
	{
		_session = session;
		_playing = true;
		session.getEnvironment().setPlayer(this);
	}

	public boolean playNext()
	{
		return _playing;
	}

	public int getDelay()
	{
		return 0;
	}

	public void free()
	{
		_playing = false;
		LyEnvironment environment = _session.getEnvironment();
		if (environment.getPlayer() == this)
			environment.setPlayer(null);
	}

	public boolean isPlaying()
	{
		return _playing;
	}

	public boolean isRecording()
	{
		return false;
	}

	public void addValue(String action, String value, boolean binary)
	{
		_values.put(action, value);
		_values.put(value, action);
	}

	public String getValue(String action, boolean binary)
	{
		return _values.get(action);
	}

	public void handleException(Throwable exception)
	{
		_session.getEnvironment().writeException(exception);
	}
}
