package leon.misc;

/**
 * A timer.
 */
public class LyTimer implements Runnable {
	public static final String __VERSION = "$Id: LyTimer.java 34507 2012-03-13 09:11:03Z msample $";
	
	private static final int STARTING = 1;	
	private static final int STOPPED = 2;
	private static final int STOPPING = 3;
	private static final int RUNNING = 4;
		
	/**
	 * The timer duration in milliseconds.
	 */
	protected long _duration;

	/**
	 * The thread name.
	 */
	protected String _name;
	
	/**
	 * The client to notify upon the end of the timer.
	 */
	protected LyTimerClientInterface _client;

	/**
	 * Timer is currently running or not.
	 */
	protected boolean _running;

	/**
	 * The timer client extra data.
	 */
	protected Object _clientData;

	/**
	 * The timer current thread.
	 */
	protected Thread _currentThread;
	
	/**
	 * The current status.
	 */
	protected int _status;
	
	/**
	 * Timer needs restart from scratch.
	 */
	protected volatile boolean _needRestart;
	
	/**
	 * Timer needs to stop immediately.
	 */
	protected volatile boolean _needStop;

	/**
	 * Creates a timer with the default thread name.
	 */
	public LyTimer(LyTimerClientInterface client, long duration) {
		this(client, duration, "BF AppEngine : timer thread");
	}

	/**
	 * Creates a timer with the given thread name.
	 */
	public LyTimer(LyTimerClientInterface client, long duration, String name) {
		super();
		_duration = duration;
		_client = client;
		_name = name;
		_status = STOPPED;
		_needRestart = false;
		_needStop = false;
	}
	
	/**
	 * Allows to change duration on fly.
	 */
	public void setDuration(int duration){
		// The running loop computed its tick count earlier, so a new duration applies at the next
		// start or restart.
		_duration = duration;
	}

	/**
	 * Waits the number of milliseconds in the constructor and notifies the client.
	 */
	public void run() {
		if (_client == null || _duration < 0) {
			return;
		} else {
			// The count is in 100 ms ticks and the loop runs iteration+1 times. For example, 250
			// ms gives 2, so there are three sleeps, about 300 ms. Any duration below 100 still
			// sleeps once.
			long iteration = (_duration / 100);
			boolean needsNotify = true;
			while(iteration >= 0) {
				_status = RUNNING;
				_running = true;
				
				iteration--;

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// An interrupt does not end the timer. The tick still counts.
					e.printStackTrace();
				}
				
				// The restart flag is checked before the stop flag, so a restart cancels a pending
				// stop.
				if(_needRestart) {
					_needRestart = false;
					_needStop = false;
					
					// play again from scratch
					iteration = (_duration / 100);
				}
				
				// Stopping ends the loop without calling endTimer.
				if(_needStop) {
					needsNotify = false;
					break;
				}
			}
			
			// Clearing _currentThread lets a later start() create a new thread instead of
			// throwing.
			synchronized(_currentThread){
				_running = false;
				_status = STOPPED;
				_currentThread = null;
			}
			
			if(needsNotify) {
				_client.endTimer(this);
			}
		}
	}
	
	/**
	 * Starts the timer.
	 */
	public void start(){
		// A second start while the timer is STARTING is ignored. Starting while a thread still
		// exists throws.
		if(_status == STARTING) return;
		_status = STARTING;
		if(_currentThread != null)
			throw new IllegalStateException("Timer is already running !");		
		
		_needStop = false;
		_currentThread = new Thread(this, _name);
		_currentThread.start();
	}
	
	/**
	 * Stops the timer, will not call back the client.
	 */
	public void stop(){		
		if(_status != STOPPED) _status = STOPPING;
		_needStop = true;
		_needRestart = false;
	}
	
	/**
	 * Restarts the timer from scratch
	 */
	public void restart(){
		// A stopped timer is started first. The restart flag then resets the count on its next
		// tick.
		if(_status == STOPPED){
			start();
		}
		
		_needRestart = true;
		_needStop = false;
	}

	/**
	 * @return Returns the data.
	 */
	public Object getClientData() {
		return _clientData;
	}

	/**
	 * @param data The data to set.
	 */
	public void setClientData(Object data) {
		_clientData = data;
	}
}
