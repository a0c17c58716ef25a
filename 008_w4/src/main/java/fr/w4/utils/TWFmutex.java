package fr.w4.utils;

/**
 * <p>
 * This class implements a simple mutex.
 *	An example :
 * <pre>
 *	public class SeveralThreadsAccessOneVariable {
 * 		private static TWFmutex localMutex = new TWFmutex();
 * 		private static int i = 0;
 * 
 * 		public SeveralThreadsAccessOneVariable() {
 * 		}
 * 
 * 		public static void main(String[] args) throws InterruptedException
 * 		{
 * 			SeveralThreadsAccessOneVariable threadAccessVar = new SeveralThreadsAccessOneVariable();
 * 			for(int j = 0; j < 10; j++)
 * 			{
 * 				new Thread(){ public void run() { try {
 * 								SeveralThreadsAccessOneVariable.localMutex.acquire();
 * 								i++;
 * 								SeveralThreadsAccessOneVariable.localMutex.release();
 * 								}catch(InterruptedException ie){} } 	
 * 							 }.start();
 * 			}
 * 			Thread.sleep(3000);
 * 			System.out.println("i = " + i);
 * 		}
 * 	}
 * </pre>	
 * </p>
 */
public class TWFmutex {
		
	private boolean available;
	private Object lock = new Object();

	/**
	 * Default constructor.
	 */
	public TWFmutex() {
		available = true;
	}
	
	/**
	 * The method acquire() is used to lock the mutex.
	 *
	 * @exception InterruptedException Is thrown by java.lang.Object.wait().
	 */
	public void acquire() throws InterruptedException {
		synchronized(lock) {	
			while (!available) {
				lock.wait();
			}
			available = false;
		}	
	}
	
	/**
	 * The method release() is used to unlock the mutex.
	 */
	public void release() {
		synchronized(lock) {
			available = true;
			lock.notify();
		}
	}
	
}
