package leon.info;

/**
 * <b>LyChoiceItem</b> this is the interface for the classes 
 * LyChoiceOption and LyChoiceOptionGroup of the LyFieldInfo.
 * 
 */
public interface LyChoiceItem
{
  public String getId();
  
  public String getName();
  
  public String getAlias();
  
  public Object getValue();
  
  /**
   * Numeric form of the value, for values that parse as a short.
   */
  public short getShortValue(); 

static public final String __version = "$Id: LyChoiceItem.java 28422 2010-11-03 12:03:38Z devuser1 $";

}
