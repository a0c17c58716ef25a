package leon.misc;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Runs an external command and copies its standard output and error, line by line, to the log of
 * the environment.
 */
public class LyProcessViewer {
	public static final String __VERSION = "$Id: LyProcessViewer.java $";

	protected LyEnvironment _environment;

	protected Process _process;

	/**
	 * -1 when the command could not be started; the exit value once a waited command ended.
	 */
	protected int _returnCode;

	protected Thread _outThread;

	protected Thread _errThread;

	public LyProcessViewer(LyEnvironment env, String command, boolean waiting) {
		this(env, LyString.stringToList(command, ' ', false), waiting, Thread.NORM_PRIORITY, null);
	}

	public LyProcessViewer(LyEnvironment env, String[] command, boolean waiting) {
		this(env, command, waiting, Thread.NORM_PRIORITY, null);
	}

	public LyProcessViewer(LyEnvironment env, String command, boolean waiting, int priority, String addClose) {
		this(env, LyString.stringToList(command, ' ', false), waiting, priority, addClose);
	}

	/**
	 * Starts the command; the threads copying its output get the given priority. The addClose
	 * text, when not null, is written to the standard input of the command, which is then closed.
	 */
	public LyProcessViewer(LyEnvironment env, String[] command, boolean waiting, int priority, String addClose) {
		_environment = env;
		try {
			_process = Runtime.getRuntime().exec(command);
		} catch (Exception e) {
			_environment.writeException(e);
			_returnCode = -1;
			return;
		}
		_outThread = copy(_process.getInputStream(), false, priority);
		_errThread = copy(_process.getErrorStream(), true, priority);
		try {
			OutputStream in = _process.getOutputStream();
			if (addClose != null) {
				in.write(addClose.getBytes());
				in.flush();
			}
			in.close();
		} catch (Exception e) {
			_environment.writeException(e);
		}
		if (waiting) {
			try {
				_returnCode = _process.waitFor();
				_outThread.join();
				_errThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private Thread copy(final InputStream stream, final boolean error, int priority) {
		Thread thread = new Thread("LyProcessViewer") {
			public void run() {
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
					String line;
					while ((line = reader.readLine()) != null) {
						if (error) _environment.logError(line);
						else _environment.logOut(line);
					}
				} catch (Exception e) {
					// the process was aborted
				}
			}
		};
		thread.setDaemon(true);
		thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
		thread.start();
		return thread;
	}

	public boolean isRunning() {
		return _process != null && _process.isAlive();
	}

	/**
	 * Stops the command.
	 */
	public void abort() {
		if (_process != null) {
			_process.destroy();
		}
	}

	public int getReturnCode() {
		return _returnCode;
	}

	public Process getProcess() {
		return _process;
	}

	public LyEnvironment getEnvironment() {
		return _environment;
	}
}
