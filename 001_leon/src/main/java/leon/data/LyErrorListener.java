package leon.data;

/** Interface which should be implemented by all classes that
  * wish to be notified about data source errors.
  */
public interface LyErrorListener extends LyDataSourceListener
{
	/**
	 * As an interface field this is implicitly static and final. Implementers inherit it, so a
	 * __VERSION declared in an implementing class hides it.
	 */
	public static final String __VERSION = "$Id: LyErrorListener.java 28422 2010-11-03 12:03:38Z jdoe $";
	
	/** This method is called every time a new error occurs in registered
	  * data source objects.
	  * @return True if the error is handled by this object, otherwise won't handled.
	  */
	public boolean errorAdded (LyDataSourceEvent event);

	/** This method is called every time an existing error is deleted
	  * in registered data source objects.
	  * @return True if the error is handled by this object, otherwise won't handled.
	  */
	public boolean errorRemoved (LyDataSourceEvent event);
}
