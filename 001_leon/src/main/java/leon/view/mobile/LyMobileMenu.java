package leon.view.mobile;

import java.io.PrintWriter;

import leon.view.LyComponent;
import leon.view.LyMenu;
import leon.view.graphic.LyGraphicalMenu;

/**
 * Mobile implementation of a menu.
 */
@SuppressWarnings("all")
public class LyMobileMenu extends LyMobileObject implements LyGraphicalMenu {

    /**
     * The menu associated with this interface.
     */
    protected LyMenu _menu;

    /**
     * Create a new LyMobileMenu instance.
     * @param mobileMenu Menu to draw.
     */
    public LyMobileMenu(LyMenu mobileMenu) {
        super(mobileMenu);
        // Kept so later menu handling can reach the model menu. Nothing in this class reads it
        // yet.
        _menu = mobileMenu;
    }

    /**
     * Write component in XML.
     * @param pw Output stream.
     */
    public void writeXml(PrintWriter pw) {
        // Menu envoyé comme basique.
    }

    /**
     * Read the attributes of the menu.
     */
    public void init() {
        // TODO
    }

/*
 * Specific component methods.
 */

/*
 * LyGraphicalMenu methods.
 */
    /**
     * Enable/disable the whole menu.
     * @param enabled True for enabled state, or false.
     */
    public void setEnabled(boolean enabled) {
        // TODO
    }

    /**
     * Add a menu component (button, separator, etc...).
     * @param components The component to add.
     * @param pos The position of the component to add in the menu (0 is default).
     */
    public void addComponent(LyComponent components, int pos) {
        // TODO
    }

    /**
     * Remove a menu component (button, separator, etc...).
     * @param components The component to remove.
     */
    public void removeComponent(LyComponent components) {
        // TODO
    }

    /**
     * Write component in JSON.
     * @param pw Output stream.
     */
    public void writeJson(PrintWriter pw, String sessionId) {
        // Emits an empty placeholder object so the client still receives well-formed JSON for a
        // menu. No menu content is sent.
        pw.print("{\"NULL\":[]}");
    }

}
