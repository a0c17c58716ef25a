/*
 * Describes one special day of a gantt with a kind, an optional day of the week, a value string
 * and a color, read from a view node or copied by cloneComponent. Each setter stores the new value
 * and, once a graphical view is attached, forwards it to that view, which must be a
 * LyGraphicalDay. writeXml writes the attributes back as a DAY element.
 */
package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.graphic.LyGraphicalDay;

/**
 * A special day shown in a gantt: a day of the week, a day of the year (every year), or a
 * precise day. The value holds the date for the two last types.
 */
public class LyDay
  extends LyComponent
  implements LyGetIdInterface
{
  public static final String __VERSION = "$Id$";

  /** Kind of day */
  public enum Type { DAY_OF_WEEK, DAY_OF_YEAR, DAY }

  /** Days of the week */
  public enum DayOfWeek { MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY }

  protected String _id;
  protected Type _type;
  protected DayOfWeek _dayOfWeek;
  protected String _value;
  protected String _color;

  /**
   * Constructor
   */
  public LyDay ()
  {
  }

  /**
   * Constructor from view Node
   * @param node ViewNode
   */
  protected LyDay (LyViewNode node)
  {
    initFromViewNode (node);
  }

  @Override
  protected void init ()
  {
    super.init ();
    _id = null;
    // A day of the week is the kind assumed when the node gives no type.
    _type = Type.DAY_OF_WEEK;
    _dayOfWeek = null;
    _value = null;
    _color = null;
  }

  @Override
  protected void initFromViewNode (LyViewNode node)
  {
    _id = node.getString ("id");
    String type = node.getString ("type");
    // Names are upper-cased before Enum.valueOf, so "monday" works, but a name matching no
    // constant throws IllegalArgumentException.
    if (type != null)
      _type = Type.valueOf (type.toUpperCase ());
    String dayOfWeek = node.getString ("dayOfWeek");
    if (dayOfWeek != null)
      _dayOfWeek = DayOfWeek.valueOf (dayOfWeek.toUpperCase ());
    _value = node.getString ("value");
    _color = node.getString ("color");
  }

  @Override
  public LyComponent cloneComponent ()
  {
    LyDay clone = new LyDay ();
    // The clone has this component as its model and copies every attribute except the id.
    clone._model = this;
    clone._type = _type;
    clone._dayOfWeek = _dayOfWeek;
    clone._value = _value;
    clone._color = _color;
    return clone;
  }

  @Override
  public String getId ()
  {
    return _id;
  }

  public Type getType ()
  {
    return _type;
  }

  public DayOfWeek getDayOfWeek ()
  {
    return _dayOfWeek;
  }

  public String getValue ()
  {
    return _value;
  }

  public String getColor ()
  {
    return _color;
  }

  public void setType (Type value)
  {
    _type = value;
    // The cast assumes the attached view is a LyGraphicalDay; the other setters assume the same.
    if (_internalView != null)
      ((LyGraphicalDay) _internalView).setType (value);
  }

  public void setDayOfWeek (DayOfWeek value)
  {
    _dayOfWeek = value;
    if (_internalView != null)
      ((LyGraphicalDay) _internalView).setDayOfWeek (value);
  }

  public void setValue (String value)
  {
    _value = value;
    if (_internalView != null)
      ((LyGraphicalDay) _internalView).setValue (value);
  }

  public void setColor (String value)
  {
    _color = value;
    if (_internalView != null)
      ((LyGraphicalDay) _internalView).setColor (value);
  }

  @Override
  public void writeXml (PrintWriter printWriter, boolean extendedMode)
  {
    printWriter.print ("<DAY");
    if (_id != null)
      printWriter.print (" id='" + LyString.getXmlString (_id) + "'");
    // The type is always written, even when it is the default, while the other attributes are
    // written only when set.
    printWriter.print (" type='" + _type + "'");
    if (_dayOfWeek != null)
      printWriter.print (" dayOfWeek='" + _dayOfWeek + "'");
    if (_value != null)
      printWriter.print (" value='" + LyString.getXmlString (_value) + "'");
    if (_color != null)
      printWriter.print (" color='" + LyString.getXmlString (_color) + "'");
    printWriter.println ("/>");
  }
}
