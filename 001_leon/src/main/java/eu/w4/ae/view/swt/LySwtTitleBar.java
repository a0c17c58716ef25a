/*
 * Builds and drives an SWT title bar view for a LyTitleBar model. The constructor stores the model
 * and calls initialize, which reads images, tooltips, labels, fonts and colours from the model and
 * the environment. It then creates a LyTitleBarCanvas with this object as its action listener and,
 * if the model has a toolbar, embeds it at the canvas's right edge. Later model changes reach the
 * canvas through the setters. Clicks and context-menu requests from the canvas come back through
 * actionPerformed, which turns them into demands for the root controller; setPopupMenu then shows
 * the menu it supplies.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyTitleBarCanvas;

import leon.view.LyArea;
import leon.view.LyPopupMenu;
import leon.view.LyTitleBar;
import leon.view.LyToolBar;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LyMenuDemand;
import leon.view.graphic.LyGraphicalTitleBar;
import leon.view.setinterface.LySetPopupMenuInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Widget;

/**
 * Classe LyTitleBar avec SWT
 */

public class LySwtTitleBar extends LySwtObject implements LyGraphicalTitleBar, LyActionListener, LySetPopupMenuInterface
{
   public static final String __VERSION = "$Id: LySwtTitleBar.java 36510 2012-08-17 15:43:06Z devuser $";

   /**
    * Model this view renders, read again in actionPerformed to check sensitivity and build demand
    * ids.
    */
   protected LyTitleBar _titleBar;

   /**
    * Created in initialize and null before it, which is why every setter checks it first.
    */
   protected LyTitleBarCanvas _titlePanel;


   /**
    * Menu currently shown, kept so the next setPopupMenu call can hide it before showing another.
    */
   protected Menu _popupMenu;

   /**
    * Constructeur
    */

   public LySwtTitleBar(LyTitleBar titleBar, Composite parent)
   {
      super(titleBar, parent);
      _titleBar = titleBar;
      // initialize reads _titleBar, so the field must be assigned before this call.
      initialize(parent);
   }

   public void initialize(Composite parent)
   {
      /* image et tooltip de l'image */
      Image img = null;
      Image rightImg = null;
      String imgToolTip = null;
      String rightImgToolTip = null;
      // A tooltip is resolved only when its image exists; otherwise both stay null and the canvas
      // gets no image on that side.
      if (_titleBar.getImage() != null) {
         img = getImage(_titleBar.getImage());
         imgToolTip = translate(_titleBar.getImageToolTip());
      }
      if (_titleBar.getRightImage() != null) {
         rightImg = getImage(_titleBar.getRightImage());
         rightImgToolTip = translate(_titleBar.getRightImageToolTip());
      }

      // Shared background image, reused in the toolbar branch so the panel keeps it after its
      // background colour is cleared.
      Image bgImage = (Image) getEnvironment().getImage("LY_TITLEBAR_BACKGROUND_IMAGE", null, false);

      String leftLabel =  translate(_titleBar.getLeftLabel());
      String rightLabel = translate(_titleBar.getRightLabel());
      String centerLabel = translate(_titleBar.getCenterLabel());

      if (leftLabel != null) {
         // Strips one real trailing newline and then one literal backslash-n pair, so "Title"
         // followed by a literal \n and a newline ends as "Title"; only the left label is trimmed.
         if (leftLabel.endsWith("\n")) {
            leftLabel = leftLabel.substring(0, leftLabel.length() - 1);
         }
         if (leftLabel.endsWith("\\n")) {
            leftLabel = leftLabel.substring(0, leftLabel.length() - 2);
         }
      }


      _titlePanel = new LyTitleBarCanvas(parent,
                                         bgImage,
                                         img,
                                         imgToolTip,
                                         rightImg,
                                         rightImgToolTip,
                                         leftLabel, centerLabel, rightLabel, this);

      _titlePanel.setToolTipFont(getFont("LY_TOOL_TIP_FONT"));

      _titlePanel.setToolTipBackgroundColor(getColor("LY_TOOLTIP_COLOR"));

      // Forces child controls such as the toolbar to draw the panel background instead of their
      // own.
      _titlePanel.setBackgroundMode(SWT.INHERIT_FORCE);

      _titlePanel.setTitleFont(getFont(_titleBar.getFont()));
      Color color = getColor(_titleBar.getColor());
      /* couleur du fond */
      _titlePanel.setTitleBackgroundColor(color);

      color = getColor("LY_TITLEBAR_IMAGE_BACKGROUND");
      _titlePanel.setImageBackgroundColor(color);

      color = getColor("LY_TITLEBAR_IMAGE_BORDER");
      _titlePanel.setImageBorderColor(color);

      /* couleur de la police */
      _titlePanel.setTitleColor(getColor(_titleBar.getFontColor()));

      _titlePanel.setFading(true);

      LyToolBar toolbar = _titleBar.getToolBar();

      // The toolbar sits in a one-column grid; END alignment with grabbed horizontal space pushes
      // it to the right edge, with one-pixel margins.
      if (toolbar != null) {
         /* creation du layout */
         GridLayout layout = new GridLayout(1, false);
         LySwtComponent component = createInternalView(toolbar, _titlePanel);
         Control control = (Control) component.getWidget();

         GridData gd = new GridData();
         layout.marginHeight = 1;
         layout.marginBottom = 1;

         _titlePanel.setLayout(layout);
         _titlePanel.setBackground(null);
         _titlePanel.setBackgroundImage(bgImage);

         gd.horizontalAlignment = SWT.END;
         gd.grabExcessHorizontalSpace = true;

         control.setLayoutData(gd);

         // Toolbar actions go to the enclosing area's SWT view, which requires the title bar's
         // parent to be a LyArea whose internal view is a LySwtArea; otherwise the casts throw
         // ClassCastException.
         if (component instanceof LyEventTransmitter) {

            LyArea area = (LyArea) _titleBar.getParent();
            LySwtArea swingArea = (LySwtArea) area.getInternalView();

            LyActionTransmitter transmitter = ((LyEventTransmitter) component).getActionTransmitter();
            transmitter.addActionListener(swingArea);
         }
      }
   }

   /**
    * Returns the canvas, null until initialize has run; setPopupMenu uses it as the popup's
    * parent.
    */
   public Widget getWidget()
   {
      return _titlePanel;
   }

   /* implements the LyGraphicalTitleBar interface */

   /**
    * modifie l'image
    */
   public void setImage(String image)
   {
      if (_titlePanel != null) {
         Image img = null;
         // A null name clears the image instead of being looked up.
         if (image != null) {
            img = getImage(image);
         }
         _titlePanel.setImage(img);
      }
   }

   /**
    * modifie le tooltip de l'image
    */
   public void setImageToolTip(String toolTip)
   {
      if (_titlePanel != null) {
         _titlePanel.setImageToolTip(toolTip);
      }
   }

   /**
    * modifie l'image de droite
    */
   public void setRightImage(String image)
   {
      if (_titlePanel != null) {
         Image img = null;
         if (image != null) {
            img = getImage(image);
         }
         _titlePanel.setRightImage(img);
      }
   }

   /**
    * modifie le tooltip de l'image de droite
    */
   public void setRightImageToolTip(String toolTip)
   {
      if (_titlePanel != null) {
         _titlePanel.setRightImageToolTip(toolTip);
      }
   }

   /**
    * modifie le label de gauche
    */
   public void setLeftLabel(String leftLabel)
   {
      if (_titlePanel != null) {
         // Later labels are translated as in initialize, but trailing newlines are not removed.
         leftLabel = translate(leftLabel);
         _titlePanel.setLeftLabel(leftLabel);
      }
   }

   /**
    * modifie le label du centre
    */
   public void setCenterLabel(String centerLabel)
   {
      if (_titlePanel != null) {
         centerLabel = translate(centerLabel);
         _titlePanel.setCenterLabel(centerLabel);
      }
   }

   /**
    * modifie le label de droite
    */
   public void setRightLabel(String rightLabel)
   {
      if (_titlePanel != null) {
         rightLabel = translate(rightLabel);
         _titlePanel.setRightLabel(rightLabel);
      }
   }

   /**
    * reception de l'evenement
    * methode appelee soit par le LyTitleBar si l'image de gauche a ete cliquee soit par le label de droite si
    * le demandeur est sensible, ou pour une demande de menu contextuel
    */
   public void actionPerformed(LyActionEvent actionEvent)
   {
      // Without a root controller nothing can handle a demand, so the event is left unconsumed.
      if (_titleBar.getRootController() == null) {
         return;
      }
      String sourceId = actionEvent.getSourceId();
      // Type 1 events become action demands only for a sensitive left image or right label; others
      // pass on unconsumed.
      if (actionEvent.getType() == 1) {
         if ((_titleBar.isImageSensitive() && sourceId.equals("leftImage"))
                || (_titleBar.isRightLabelSensitive() && sourceId.equals("rightLabel"))) {
            String titleBarId = _titleBar.getId();
            // Qualifies the source with the title bar id, for example "main" and "leftImage" give
            // "main.leftImage", while a null id leaves "leftImage".
            String id = (titleBarId == null ? sourceId : titleBarId + "." + sourceId);
            LyActionDemand demand = new LyActionDemand(1, id);
            processDemand(_titleBar.getRootController(), demand);
            actionEvent.consume();
         }
      } else if (actionEvent.getType() == 201) {
         // Type 201 events always yield a menu demand keyed on the title bar id, with the
         // qualified id as item, the event parameter cast to int[] as position, and index and
         // sub-index zero.
         String titleBarId = _titleBar.getId();
         String id = (titleBarId == null ? sourceId : titleBarId + "." + sourceId);
         LyMenuDemand demand = new LyMenuDemand(201, titleBarId);
         demand.setItem(id);
         demand.setPosition((int[]) actionEvent.getParameter());
         demand.addIndex(0);
         demand.setSubIndex(0);
         processDemand(_titleBar.getRootController(), demand);
         // Consuming marks the event as handled once the demand is sent.
         actionEvent.consume();
      }
   }


   public void setPopupMenu(LyPopupMenu popup)
   {
      // The previous menu is hidden and dropped first, so passing null just closes the current
      // one.
      if (_popupMenu != null) {
         _popupMenu.setVisible(false);
         _popupMenu = null;
      }
      if (popup == null) {
         return;
      }
      Composite parent = (Composite) getWidget();
      // Popup coordinates are relative to the canvas and are converted to display coordinates,
      // which Menu.setLocation expects.
      Point location = parent.toDisplay(popup.getX(), popup.getY());
      LySwtPopupMenu internal = (LySwtPopupMenu) createInternalView(popup, parent);
      _popupMenu = (Menu) internal.getWidget();
      _popupMenu.setLocation(location.x, location.y);
      _popupMenu.setVisible(true);
   }
}
