package leon.view.win.swing.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

import leon.view.getinterface.LyGetManagerInterface;

/**
 * This canvas permits to split a single frame in two parts,
 * using an mobile splitter.
 *
 */

public class LyJCanvasSplitter extends JPanel implements LyGetManagerInterface {

    private static final long serialVersionUID = 5000912433337682575L;
    public final static String __VERSION = "$Id: LyJCanvasSplitter.java 28422 2010-11-03 12:03:38Z devuser $";

    protected _LyCanvasSplitterManager _manager;

    /**
     * Invokes the superclass constructor with double buffering
     */
    public LyJCanvasSplitter() {

        super(true);
        _manager = new _LyCanvasSplitterManager(this);
    }
    
    public void paint( Graphics g ) {

        // The manager draws first and the children are painted on top. The panel's own background
        // and border are not painted here.
        _manager.paintCommon(g);
        super.paintComponents(g);
    }

    /**
     * Returns the minimum size for this component
     */
    public Dimension getMinimumSize() {
        // Minimum equals preferred, so layouts that honor the minimum never shrink this canvas
        // below its preferred size.
        return _manager.getPreferredSize();
    }

    /**
     * Returns the preferred size for this component
     */
    public Dimension getPreferredSize() {
        Dimension dim = _manager.getPreferredSize();
        return dim;
    }
    
    /**
     * Implements LyGetManagerInterface
     */
    public Object getManager() {
        return _manager;
    }

    public LyAbstractCanvasSplitterManager getCanvasSplitterManager() {
        return _manager;
        }

        /** 
         * Implements the method of the super class
         */
    public boolean isFocusTraversable()
    {
        return true;
    }

    /**
     * Implements the JScrollBar based CanvasSplitterManager
     */
        public class _LyCanvasSplitterManager extends LyAbstractCanvasSplitterManager {
        
        /**
         * This creates a manager with no container.
         */
        public _LyCanvasSplitterManager() {
            this(null);
        }
        
        public _LyCanvasSplitterManager(Container comp) {
            super(comp);
        }

            // Manage the creation of the splitter.
        public Component buildSplitter(boolean horizontal) {
            // The splitter is a plain JScrollBar in the requested orientation.
            int orientation = (horizontal == true) ? JScrollBar.HORIZONTAL : JScrollBar.VERTICAL;

            return new JScrollBar(orientation);
        }
        // Transform a MouseEvent, shifting it by the vertical offset over the bottom parts.
    protected MouseEvent transformMouseEvent(MouseEvent e) {
        
        MouseEvent result = super.transformMouseEvent(e);
        int offset = 0;
        // Only mouse-over parts 7 and 8 get the vertical offset; the event is rebuilt with y moved
        // and the other fields copied.
        if (_mouseOverPart == 7 || _mouseOverPart == 8) {
            offset = getVerticalOffset(true);
        }

        return new MouseEvent(result.getComponent(),
                              result.getID(),
                              result.getWhen(),
                              result.getModifiers(),
                              result.getX(),
                              result.getY() + offset,
                              result.getClickCount(),
                              result.isPopupTrigger(),
                              result.getButton());
    }
    
    } // Class _LyCanvasSplitterManager.
}
