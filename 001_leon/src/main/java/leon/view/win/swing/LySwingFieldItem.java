package leon.view.win.swing;

import leon.view.LyFieldItem;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.graphic.LyGraphicalFieldItem;

/**
 * Base of the Swing field items. It lends its action transmitter to the listeners of subclasses.
 */
public abstract class LySwingFieldItem
        extends LySwingObject
        implements LyGraphicalFieldItem,
        LyEventTransmitter {

    public final static String __VERSION = "$Id: LySwingFieldItem.java 28422 2010-11-03 12:03:38Z jdoe $";

    /** The object's action transmitter */
    protected LyActionTransmitter _actionTransmitter;

    /**
     * The field item constructor
     * @param fieldItem the field item model
     */
    protected LySwingFieldItem(LyFieldItem fieldItem) {
        super(fieldItem);
    }

    /**
     * Get the object's action transmitter
     * @return the object's action transmitter
     */
    public LyActionTransmitter getActionTransmitter() {
        // Created lazily on first request; every later call returns the same instance.
        if (_actionTransmitter == null)
            _actionTransmitter = new LySimpleActionTransmitter();
        return _actionTransmitter;
    }

    /**
     * Get the object's selection transmitter
     * @return the object's selection transmitter
     */
    public LySelectionTransmitter getSelectionTransmitter() {
        // Always null here; these items only transmit action events.
        return null;
    }

}
