/*
 * Holds the data of one event as a mutable bean: the affected object, its value set and an
 * optional further LyEventInfo, so infos can be chained via getAdditionalEventInfo.
 */
package leon.data;

/** Holds information about an event: the object, its values and further event information.
 *
 */
public class LyEventInfo {
  public static final String __VERSION = "$Id: LyEventInfo.java 28422 2010-11-03 12:03:38Z jdoe $";

  /**
   * Fields are package-private, so other leon.data classes can set them without the setters.
   */
  LyObject _object;
  LyValueSet _values;
  LyEventInfo _additionalEventInfo;

  public LyObject getObject () {
    return _object;
  }

  public LyValueSet getValues () {
    return _values;
  }

  public LyEventInfo getAdditionalEventInfo () {
    return _additionalEventInfo;
  }

  public void setObject (LyObject object) {
    _object = object;
  }

  public void setValues (LyValueSet values) {
    _values = values;
  }

  public void setAdditionalEventInfo (LyEventInfo additionalEventInfo) {
    _additionalEventInfo = additionalEventInfo;
  }
}
