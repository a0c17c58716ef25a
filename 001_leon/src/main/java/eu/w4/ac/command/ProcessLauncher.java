package eu.w4.ac.command;

import eu.w4.ac.behavior.other.DashboardBehavior;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import leon.misc.LyEnvironment;

/**
 * Daemon thread that runs an external command and copies its standard and error output to the
 * environment streams every 0.5 s until it exits.
 */
public final class ProcessLauncher extends Thread {
	/**
	 * The monitored process.
	 */
	protected Process _process;

	/**
	 * The return code of the process.
	 */
	protected volatile int _returnCode;

	/**
	 * Whether the launcher is waiting.
	 */
	protected boolean _waiting;

	/**
	 * Whether the launcher is running.
	 */
	protected volatile boolean _isRunning;

	/**
	 * The execution environment.
	 */
	protected LyEnvironment _environment;

	/**
	 * A boolean indicating if the dashboard should be notified of the end of
	 * the process.
	 */
	protected boolean _notifyDashboard;

	/**
	 * Constructs and launches the process with the specified script, parameters
	 * and working directory.
	 */
	public ProcessLauncher(LyEnvironment environment,
			String script,
			String[] parameters,
			File directory,
			boolean waiting) {
		//
		// Create the thread
		setDaemon(true);
		_environment = environment;
		_notifyDashboard = false;
		setName("Leonardi : script output viewer thread " + script);

		//
		// Execute the process
		String command[] = new String[1];
		command[0] = script;
		try {
			// With Runtime.exec, parameters is the environment (name=value entries), not command
			// arguments; directory is the working directory.
			_process = Runtime.getRuntime().exec(command, parameters, directory);
			_environment.logTrace("Execute script : " + script);

			_returnCode = 0;
			_waiting = waiting;
			// When waiting, run() executes on the caller's thread and the constructor returns only
			// after the process ends. Otherwise the thread starts and the constructor returns at
			// once.
			if (_waiting) {
				run();
			} else {
				start();
			}
		} catch (IOException e) {
			if (_environment.isDebugLevel(2)) {
				_environment.writeException(e);
			}
			// -1 means the process could not be started; _process then stays null.
			_returnCode = -1;
		}
	}

	/**
	 * Constructs and launches the process with the specified command, parameters
	 * and working directory.
	 */
	public ProcessLauncher(LyEnvironment environment,
			String[] command,
			String[] parameters,
			File directory,
			boolean waiting) {
		//
		// Create the thread
		setDaemon(true);
		_environment = environment;
		StringBuffer sb = new StringBuffer();

		// Each part is followed by a space, e.g. {"ant", "build"} gives "ant build ".
		for (int i = 0; i < command.length; i++) {
			sb.append(command[i]);
			sb.append(" ");
		}
		String script = sb.toString();
		setName("Leonardi : script output viewer thread " + script);

		//
		// Execute the process
		try {
			_environment.logTrace("Execute script : " + script);
			_process = Runtime.getRuntime().exec(command, parameters, directory);
			_returnCode = 0;
			_waiting = waiting;
			if (_waiting) {
				run();
			} else {
				start();
			}
		} catch (IOException e) {
			if (_environment.isDebugLevel(2)) {
				_environment.writeException(e);
			}
			_returnCode = -1;
		}
	}

	/**
	 * Sets a boolean indicating if the dashboard should be notified of the end
	 * of the process.
	 */
	public void setNotifyDashboard(boolean notify) {
		_notifyDashboard = notify;
	}

	/**
	 * Returns the return code of the process.
	 */
	public int getReturnCode() {
		return _returnCode;
	}

	/**
	 * Returns whether the process is running.
	 */
	public boolean isRunning() {
		return _isRunning;
	}

	/**
	 * Waits for the end of the process.
	 */
	public void run() {
		try {
			_isRunning = true;
			// Polls every 500 ms. Output is drained, then exitValue throws
			// IllegalThreadStateException while the process still runs. That keeps the loop going
			// and marks the dashboard as running.
			while (_isRunning) {
				// Wait for the termination of the running thread
				try {
					//
					// Current process thread lock
					// Wait 0.5s
					sleep(500);

					//
					// Read console
					printConsole();

					// Wait for the process completion
					_returnCode = _process.exitValue();
					_isRunning = false;
					if (_notifyDashboard)
						DashboardBehavior.setRunningApplication(false);
				} catch (IllegalThreadStateException e) {
					// Nothing to do: try to wait the end
					// of the process again for 0.5s
					if (_notifyDashboard)
						DashboardBehavior.setRunningApplication(true);
				}
			}
			// Final read catches output written between the last poll and the exit.
			printConsole();
			closeStreams();
		} catch (InterruptedException e) {
			if (_environment.isDebugLevel(3)) {
				_environment.writeException(e);
			}
		}
	}

	/**
	 * Reads only bytes already available, so it never blocks; bytes are decoded with the default charset.
	 */
	public void printConsole() {
		if (_process == null)
			return;
		try {
			InputStream in = _process.getInputStream();
			if (in != null) {
				// Read the standard output
				ByteArrayOutputStream sb = new ByteArrayOutputStream();
				DataInputStream din = new DataInputStream(in);
				while ((din.available()) > 0) {
					sb.write(din.readByte());
				}
				if (sb.size() > 0) {
					_environment.out.print(sb.toString());
				}
			}
		} catch (IOException e) {
			if (_environment.isDebugLevel(2)) {
				_environment.writeException(e);
			}
		}

		try {
			InputStream in = _process.getErrorStream();
			if (in != null) {
				// Read the error output
				ByteArrayOutputStream sb = new ByteArrayOutputStream();
				DataInputStream din = new DataInputStream(in);
				while ((din.available()) > 0) {
					sb.write(din.readByte());
				}
				if (sb.size() > 0) {
					_environment.err.print(sb.toString());
				}
			}
		} catch (IOException e) {
			if (_environment.isDebugLevel(2)) {
				_environment.writeException(e);
			}
		}
	}

	private void closeStreams() {
		try {
			_process.getInputStream().close();
			_process.getErrorStream().close();
			_process.getOutputStream().close();
		} catch (IOException e) {
			if (_environment.isDebugLevel(2)) {
				_environment.writeException(e);
			}
		}
	}

	/**
	 * Must only be called after a successful launch. The run loop then sees an exit value and
	 * ends.
	 */
	public void stopExec() {
		_process.destroy();
		if (_notifyDashboard) {
			DashboardBehavior.setRunningApplication(false);
		}
	}

}
