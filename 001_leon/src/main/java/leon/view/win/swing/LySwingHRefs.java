/*
 * Shows an LyHRefs model as an LyJHRefContainer of hyperlink components. The children are not
 * built here: addHRef takes the component already made by each item's LySwingHRef view, subscribes
 * to its action transmitter and inserts it. When a link fires, actionPerformed maps the source
 * component back to its LyHRef through the component's user data, stamps that link's id on the
 * event and hands it on. removeHRef finds a child by comparing this user data with the given
 * LyHRef by identity.
 */
package leon.view.win.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import leon.misc.LyEnvironment;
import leon.view.LyHRef;
import leon.view.LyHRefs;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.graphic.LyGraphicalHRefs;
import leon.view.win.swing.component.LyJHRefComponent;
import leon.view.win.swing.component.LyJHRefContainer;

public class LySwingHRefs
    extends LySwingFieldItem
    implements LySwingComponent, LyGraphicalHRefs, LyActionListener
{
//##################################################################################################
// Variables
//##################################################################################################
   static public final String __VERSION = "$Id: LySwingHRefs.java 28422 2010-11-03 12:03:38Z jdoe $";
   /** This variable is used to record the base information
    * needed to make the link between the multiple representations.
    */
   protected LyHRefs _hRefs;

    /** This variable is used to save the main Swing component
     * that is displayed for this LyObject.
     */
   protected LyJHRefContainer _hRefCont;
// #################################################################################################
// Constructors
// #################################################################################################
    /**
     * Create the HRef container, and populate it with LyHRef objects taken from the LyHRefs.
     */
    public LySwingHRefs(LyHRefs hRefs)
    {
        // _hRefs must be assigned before setContent, which reads the row count, the border flag
        // and the item list from it.
        super(hRefs);
        _hRefs = hRefs;
        setContent();
    }
//#################################################################################################
//      ____        __     ______                 __  _
//     / __ )____  / /_   / ____/___  ____  _____/ /_(_)___  ____
//    / __  / __ \/ __/  / /_  / __ \/ __ \/ ___/ __/ / __ \/ __ \
//   / /_/ / /_/ / /_   / __/ / /_/ / / / / /__/ /_/ / /_/ / / / /
//  /_____/\____/\__/  /_/    \____/_/ /_/\___/\__/_/\____/_/ /_/
//
//#################################################################################################
    /**
     * Create the HRef container
     */
    public LyJHRefContainer createHRefContainer(Color background)
    {
        LyEnvironment environment = getEnvironment();
        LyJHRefContainer hRefCont = new LyJHRefContainer(environment);
        int height = _hRefs.getNRows();
        // Only a positive row count is applied. For example, 5 sets a content height of 5, while 0
        // or a negative count leaves the container's own height.
        if ( height > 0) hRefCont.setContentHeight(height);
        if (!_hRefs.isBorder())
        {
            /* Do not display border when we do not want to display border for the HRefs */
            hRefCont.setBorder(null);
        }
        // The color is passed on even when the configuration key was absent and the lookup gave
        // null.
        hRefCont.setBackgroundColor(background);
        return hRefCont;
    }

    public LyHRef getUserData(Component hRefComp)
    {
        // Works only for LyJHRefComponent children; any other component raises a
        // ClassCastException. Casting the user data to LyHRef likewise assumes the component was
        // built for an LyHRef.
        return (LyHRef)((LyJHRefComponent)hRefComp).getUserData();
    }
    /**
     * Get the number of HRef components in an HRef Container.
     */
    public int getHRefComponentCount(LyJHRefContainer hRefCont)
    {
        // Together with getHRefComponent, this gives removeHRef indexed access from 0 to count
        // minus 1.
        return hRefCont.getHRefComponentCount();
    }

    /**
     * Get an HRef component from an HRef Container.
     */
    public Component getHRefComponent(int index, LyJHRefContainer hRefCont)
    {
        return hRefCont.getHRefComponent(index);
    }

    /**
     * Both arguments are cast, so cont must be an LyJHRefContainer and comp an LyJHRefComponent.
     * setContent passes -1 as the position for every item.
     */
    public void addHRefComponent(Container cont, Component comp, int index)
    {
        ((LyJHRefContainer)cont).add((LyJHRefComponent)comp, index);
    }

    public void removeHRefComponent(Container cont, Component comp)
    {
        ((LyJHRefContainer)cont).remove((LyJHRefComponent)comp);
    }

    public void setContent()
    {
        Color background = getColor("LY_DEFAULT_BACKGROUND");
        _hRefCont = createHRefContainer (background);
        // Items are added in model order, index 0 first, each with position -1.
        int n = _hRefs.getHRefCount();
        LyHRef hRef;
        for(int i = 0; i < n; i++)
        {
            hRef = _hRefs.getHRef(i);
            addHRef(hRef, -1);
        }
    }

    public void actionPerformed(LyActionEvent actionEvent)
    {
        // Events that arrive while no transmitter has been created are dropped.
        if (_actionTransmitter != null)
        {
            /* Set value of the object associated to the
             *  particular HRef component
             */
            Component hRefComponent = (Component) actionEvent.getSource();
            // The source is the LyJHRefComponent that fired, the same one whose transmitter
            // addHRef subscribed to.
            LyHRef hRef = getUserData(hRefComponent);
            // If the component carries no LyHRef, the event is still forwarded with its value
            // unchanged.
            if (hRef != null)
               actionEvent.setValue(hRef.getId());
            _actionTransmitter.processActionEvent (actionEvent);
        }
    }
//#################################################################################################
//       ____     ___       ___
//      / __/____/ (_)__ _ / _/__ ____
//     / /_/___/ / / _ `// _/ _ `/ -_)
//    /_/     /_/_/\_,_//_/ \_,_/\__/
//
//#################################################################################################

//-------------------------------------------------------------------------------------------------
// LySwingComponent method implementation
//-------------------------------------------------------------------------------------------------
    public Component getComponent()
    {
        return _hRefCont;
    }

//#################################################################################################
//       ________  ____         _   ________             _       __
//      / ____/ / / / /_____   / | / / ____/_  ______  _(_)___ _/ /___ _
//     / /_  / / / / __/ __ \ /  |/ / /   / / / / __ \/ / __ `/ / __ `/
//    / __/ / /_/ / /__/ / / // /|  / /___/ /_/ / / / / / /_/ / / /_/ /
//   /_/    \____/\__/_/ /_//_/ |_/\____/\__,_/_/ /_/_/\__,_/_/\__,_/
//
//#################################################################################################

//-------------------------------------------------------------------------------------------------
// LyGraphicalHRefs Methods
//-------------------------------------------------------------------------------------------------
    /**
     * Add a new hypertext reference object into the HRef container.
     */
    public void addHRef(LyHRef hRef, int pos)
    {
        if (_hRefCont != null)
        {
            // The item's internal view must be an LySwingHRef, and its component is reused as is.
            // That component's transmitter therefore also had LySwingHRef itself added as a
            // listener by LySwingHRef's setContent.
            Component hRefComp = ((LySwingHRef)hRef.getInternalView()).getComponent();
            LyActionTransmitter transmitter =
                 ((LyEventTransmitter)hRefComp).getActionTransmitter();
            // A component without a transmitter is still added to the container, but its clicks
            // are not reported through this view.
            if (transmitter != null)
               transmitter.addActionListener(this);
            addHRefComponent(_hRefCont, hRefComp, pos);
        }
    }

    /**
     * Remove a hypertext reference object from the HRef container.
     */
    public void removeHRef(LyHRef hRef)
    {
        if (_hRefCont != null)
        {
            // The count is read once, before the loop.
            int n = getHRefComponentCount(_hRefCont);
            for (int i = 0; i < n; i++)
            {
                Component hRefComp = getHRefComponent(i, _hRefCont);
                if (getUserData(hRefComp) == hRef)
                {
                    // Returning right after the removal keeps the loop from indexing past the
                    // shrunken container with the stale count. Only the first matching child is
                    // removed, and an LyHRef that is not present leaves the container unchanged.
                    removeHRefComponent(_hRefCont, hRefComp);
                    return;
                }
            }
        }
    }

    public void removeAll()
    {
        if (_hRefCont != null)
        {
            // Only the container's children are cleared; the LyHRefs model is not touched.
            _hRefCont.removeAll();
        }
    }
}
