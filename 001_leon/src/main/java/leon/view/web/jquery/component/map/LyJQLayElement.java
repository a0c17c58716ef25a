package leon.view.web.jquery.component.map;

import leon.view.LyPoint;

/**
 * A LyJQLayElement is a LyJQMapElement which has a position which can be set by
 * {@link LyJQLayoutManager} layout manager.
 */
public interface LyJQLayElement extends LyJQMapElement {

    public final static String __VERSION = "$Id: LyJQLayElement.java 16172 2009-01-06 11:04:44Z dev $";

    /**
     * Sets the map position.
     *
     * @param position the map position.
     */
    void setPosition(LyPoint position);
}
