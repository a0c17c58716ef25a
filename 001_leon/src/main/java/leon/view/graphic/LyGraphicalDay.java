package leon.view.graphic;

import leon.view.LyDay;
import leon.view.setinterface.LySetColorInterface;
import leon.view.setinterface.LySetValueInterface;

/**
 * Graphical day interface.
 */
public interface LyGraphicalDay extends LyGraphicalComponent, LySetValueInterface, LySetColorInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set type
     * 
     * @param type Type
     */
    public void setType(LyDay.Type type);

    /**
     * Set day of week
     * 
     * @param dayOfWeek Day of week
     */
    public void setDayOfWeek(LyDay.DayOfWeek dayOfWeek);

    /**
     * Set value
     * 
     * @param days Value
     */
    public void setValue(String days);

    /**
     * Set color
     * 
     * @param color Color
     */
    public void setColor(String color);
}
