package leon.view.win.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;

import leon.view.LyHRef;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.graphic.LyGraphicalHRef;
import leon.view.win.swing.component.LyJHRefComponent;

/**
 * Swing view of one LyHRef. It listens to its own LyJHRefComponent and forwards clicks upward,
 * with the HRef id as the event value.
 */
public class LySwingHRef
    extends LySwingFieldItem
    implements LySwingComponent, LyGraphicalHRef, LyActionListener
{
//##################################################################################################
// Variables
//##################################################################################################
   static public final String __VERSION = "$Id: LySwingHRef.java 34691 2012-03-15 08:25:10Z asmith $";
   /** This variable is used to record the base information
    * needed to make the link between the multiple representations.
    */
   protected LyHRef _hRef;

   /**
    * The variable to save the component
    */
   protected Component _comp;
// #################################################################################################
// Constructors
// #################################################################################################
    /**
     * Create the HRef content, and populates it with parameters taken from the LyHRef.
     */
    public LySwingHRef(LyHRef hRef)
    {
        super(hRef);
        _hRef = hRef;
        // _hRef must be assigned before setContent(), which reads it to build the component.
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
    public Component createHRefComponent
        (String label,
         Image img,
         Font font,
         boolean isVisited,
         boolean isSensitive,
         LyHRef hRef,
         Color disable,
         Color color,
         Color highlight,
         Color visited)
    {
        // The colors are passed through as given; each may be null when no matching color is
        // defined.
        LyJHRefComponent comp =
        new LyJHRefComponent(label, img, font, isVisited, isSensitive, hRef);
        comp.setDisableColor(disable);
        comp.setDefaultColor(color);
        comp.setHighlightColor(highlight);
        comp.setVisitedColor(visited);
        comp.setOpaque(false); /* Makes this component transparent */
        return comp;
    }

    public void setContent()
    {
        Image img = null;
        // The image is looked up only when a name is given; otherwise the link has no image.
        if (_hRef.getImage() != null)
           img = getImage(_hRef.getImage());

        // The label is translated once here. Later changes go through setLabel(), which translates
        // again.
        String label = translate(_hRef.getLabel());

        Font font = getFont("LY_HREF_FONT");
        // The result is cast to LyEventTransmitter just below, so any override of
        // createHRefComponent must return a component that implements it.
        _comp = createHRefComponent
           (label,
            img,
            font,
            _hRef.isVisited(),
            _hRef.isSensitive(),
            _hRef,
            getColor("LY_HREF_DISABLE"),
            getColor("LY_HREF_COLOR"),
            getColor("LY_HREF_HIGHLIGHT"),
            getColor("LY_HREF_VISITED"));

        /* Add listener to LyJHRefComponent for notification of selecting proper hypertext (launched action) */
        LyActionTransmitter transmitter =
                 ((LyEventTransmitter)_comp).getActionTransmitter();

        // Registering this view makes clicks on the component reach actionPerformed().
        if (transmitter != null)
        transmitter.addActionListener(this);
    }
//#################################################################################################
//        ___
//       /   |  _______________
//      / /| | / ___/ ___/ ___/
//     / ___ |/ /__/ /__/ /
//    /_/  |_/\___/\___/_/
//
//#################################################################################################
//-------------------------------------------------------------------------------------------------
// LyActionListener methods
//-------------------------------------------------------------------------------------------------
    /**
     * Whenever something occurs at the HRef component level, this function is called
     */
    public void actionPerformed(LyActionEvent actionEvent)
    {
        // While _actionTransmitter is null, the event is dropped. getActionTransmitter() creates
        // the transmitter on its first call, so a listener only hears events raised after that
        // call.
        if (_actionTransmitter != null)
        {
            /* Set value of the object associated to the
             * particular HRef component
             */
            actionEvent.setValue(_hRef.getId());
            /* Inform the upper layer of a significant event
             */
            _actionTransmitter.processActionEvent (actionEvent);
        }
    }

    /**
     * This method is used to get the action transmitter linked to this view
     * To build this action listener the lazy instanciation method is used.
     */
    public LyActionTransmitter getActionTransmitter ()
    {
        // The transmitter is created lazily on the first call, and the same instance is returned
        // after that.
        if (_actionTransmitter == null)
        {
            _actionTransmitter = new LySimpleActionTransmitter ();
        }
        return _actionTransmitter;
    }

//-------------------------------------------------------------------------------------------------
// LySelectionTransmitter methods
//-------------------------------------------------------------------------------------------------
    /**
     * This method is used to get the selection transmitter linked to this view
     * HRef component does not have selection transmitter so it returns null
     */
    public LySelectionTransmitter getSelectionTransmitter ()
    {
        // This always returns null, so callers must handle the absence of selection events for an
        // HRef.
        return null;
    }

//#################################################################################################
//       ______________________       _       ____________  _________  ____________  ___
//      / ____/ ____/_  __/ ___/     | |     / /  _/ ____/ / ____/ / / /  _/ ___/ / __ \__  __
//     / / __/ __/   / /  \__ \______| | /| / // // /     / /_/ / / / // // /_   / / / / / / /
//    / /_/ / /___  / /  ___/ /_____/ |/ |/ // // /___  / __  / /_/ // // __/  / /_/ / /_/ /
//    \____/_____/ /_/  /____/      |__/|__/___/\____/ /_/ /_/\____/___/_/     \____/\__, /
//                                                                                  /____/
//#################################################################################################
//-------------------------------------------------------------------------------------------------
// LyGraphicalHRef Methods
//-------------------------------------------------------------------------------------------------
    /**
     * Set the label that is displayed for this HRef.
     */
     public void setLabel(String label)
     {
         // Before the component exists, the new label is ignored.
         if (_comp != null)
         {
             label = translate(label);
             // The width is read before the label changes, so the minimum width passed on is the
             // one laid out for the old label.
             int hRefWidth = ((LyJHRefComponent)_comp).getWidth();
             ((LyJHRefComponent)_comp).setMinimumWidth(hRefWidth);
             ((LyJHRefComponent)_comp).setLabel(label);
         }
     }

    /**
     * Set the image that is displayed for this HRef.
     */
     public void setImage(String image)
     {
         if (_comp != null)
         {
             Image img = null;
             // A null name clears the image on the component rather than keeping the old one.
             if (image != null)
             {
                 img = getImage(image);
             }
             ((LyJHRefComponent)_comp).setImage(img);
         }
     }

    /**
     * If the value is true this HRef item is allowed to react
     * to user events.
     */
    public void setSensitive(boolean sensitive)
    {
        ((LyJHRefComponent)_comp).setSensitive(sensitive);
    }

    /**
     * If the value is true this HRef item is printed using a different color
     * so that user can recognize which hypertext links were already visited
     */
    public void setVisited(boolean visited)
    {
        ((LyJHRefComponent)_comp).setVisited(visited);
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
        return _comp;
    }
}
