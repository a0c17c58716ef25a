package leon.view.mobile;

import java.io.PrintWriter;

import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.graphic.LyGraphicalMenuBar;

/**
 * Mobile implementation of a menu bar.
 */
@SuppressWarnings("all")
public class LyMobileMenuBar extends LyMobileObject implements LyGraphicalMenuBar {

    /**
     * The menu Bar associated with this interface.
     */
    protected LyMenuBar _menuBar;

    /**
     * Create a new LyMobileMenuBar instance.
     * @param menuBar Menu to draw.
     */
    public LyMobileMenuBar(LyMenuBar menuBar) {
        super(menuBar);
        // Kept so later menu bar handling can reach the model. Nothing in this class reads it yet.
        _menuBar = menuBar;
    }

    /**
     * Write component in XML.
     * @param pw Output stream.
     */
    public void writeXml(PrintWriter pw) {
        // Menu envoyé comme basique.
    }

    /**
     * Read the attributes of the menu bar.
     */
    public void init() {
        // TODO
    }

/*
 * Specific component methods.
 */
/*
 * LyGraphicalMenuBar methods.
 */
    /**
     * Add a menu to the menu bar.
     * @param menus The menu to add.
     * @param pos The position of the menu to add in the menu bar (0 is default).
     */
    public void addMenu(LyMenu menus, int pos) {
        // TODO
    }

    /**
     * Remove a menu from the menu bar.
     * @param menus The menu to remove.
     */
    public void removeMenu(LyMenu menus) {
        // TODO
    }

    /**
     * Write component in JSON.
     * @param pw Output stream.
     */
    public void writeJson(PrintWriter pw, String sessionId) {
        // Empty placeholder object, so the client receives valid JSON but no menu bar content.
        pw.print("{\"NULL\":[]}");
    }

}
