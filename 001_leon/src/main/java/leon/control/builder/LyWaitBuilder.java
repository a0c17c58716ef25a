package leon.control.builder;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyWaitController;
import leon.info.LyAction;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyGauge;
import leon.view.LyIcon;
import leon.view.LyLabel;
import leon.view.LyNotice;

/**
 * An {@link LyWaitController} builder.  This builder creates a {@link LyArea}.
 *
 * @see LyWaitController
 * @see LyArea
 *
 */

public class LyWaitBuilder extends LyAreaBuilder {

   public static final String __VERSION =
      "$Id: LyWaitBuilder.java 35056 2012-03-26 17:12:43Z jdoe $";

   /**
    * Default icon width.
    */

   public static int ICON_DEFAULT_WIDTH = 20;

   /**
    * Default icon height.
    */

   public static int ICON_DEFAULT_HEIGHT = 20;

   LyNotice _notice;

   /**
    * Creates a builder for this controller.
    *
    * @param parent The controller that holds this builder.
    */

   public LyWaitBuilder (LyController parent) {
      super (parent);
   }

   /**
    * Builds the view for this controller.
    *
    * @return An {@link LyArea} with an {@link LyNotice}.
    */

   public LyComponent build () {
      LyArea area = new LyArea();
      area.setId (_parent.getId());
      area.setController (_parent.getId());
      area.setScrolling (LyAreaBase.Scrolling.NO);
      // buildCommands returns null when the action has mark 8, so the area then gets no commands.
      // It calls hasMark directly, so the controller must have an action here.
      area.setCommands (buildCommands());
      // The parameter may be absent or not numeric: Integer.parseInt throws NumberFormatException
      // for null as well as for text like "abc", so either case falls back to 2. A value of "5"
      // gives 5.
      String refreshRate = (String) ((LyWaitController) _parent).getParameter ("_refreshRate");
      int refresh;
      try {
         refresh = Integer.parseInt (refreshRate);
      } catch (NumberFormatException e) {
         //refresh rate is not set
         refresh = 2;
      }
      area.setRefresh (refresh);
      area.addPanel (buildNotice());
      // The area is only recorded as this builder's component once it is fully configured.
      _component = area;
      return area;
   }

   /**
    * Builds notice that will be inserted in parent area,
    * it will contain an icon, a label and a gauge
    *
    * @return A new {@link LyNotice}
    */

   protected LyNotice buildNotice() {
      // The notice id is derived from the parent id, e.g. "wait1" gives "wait1_notice". Each call
      // replaces the stored notice.
      _notice = new LyNotice (_parent.getId() + "_notice");
      _notice.setIcon (buildIcon());
      _notice.setLabel (buildLabel());
      _notice.setGauge (buildGauge());
      _notice.setNCols(((LyWaitController) _parent).getNCols());
      _notice.setNRows(((LyWaitController) _parent).getNRows());
      return _notice;
   }

   /**
    * Builds a {@link LyIcon} for use with this controller.
    * This implemetation makes an {@link LyIcon} from the Leon action icon.
    *
    * @return A new {@link LyIcon}, 'LY_WAITING_ICON' when there is no action.
    */

   protected LyIcon buildIcon() {
      // This casts to LyAreaController while the other methods cast to LyWaitController, so the
      // parent must be both.
      LyAction action = ((LyAreaController) _parent).getAction();
      String image;
      if (action == null) {
         image = "LY_WAITING_ICON";
      } else {
         image = _parent.getImage (action);
      }
      // The icon is named after the controller name, not its id.
      LyIcon icon = new LyIcon (_parent.getName(), image);
      // set width and height to default
      icon.setHeight (ICON_DEFAULT_HEIGHT);
      icon.setWidth (ICON_DEFAULT_WIDTH);
      return icon;
   }

   /**
    * Builds a label for use with this controller.
    * This implemetation makes an {@link LyLabel} from the controller name (its text).
    *
    * @return A new {@link LyLabel}.
    */

   protected LyLabel buildLabel() {
      LyLabel label = new LyLabel();
      label.setLabel (_parent.getEnvironment().translate(_parent.getName()));
      label.setHAlign (LyLabel.HAlign.CENTER);
      return label;
   }

   /**
    * Builds a gauge for use with this controller.
    * This implemetation makes an {@link LyGauge} from the controller's
    * min and max values.
    *
    * @return A new {@link LyGauge}.
    *
    */

   protected LyGauge buildGauge () {
      // The id is always "_gauge" and is not prefixed with the parent id.
      LyGauge gauge = new LyGauge ("_gauge");
      gauge.setNMin (((LyWaitController) _parent).getNMin());
      gauge.setNMax (((LyWaitController) _parent).getNMax());
      return gauge;
   }

   /**
    * Builds the commands for use with this controller.
    * This implemetation makes an {@link LyCommands} from {@link LyCommand}.
    *
    * @return A new {@link LyCommands}, or <code>null</code> if the action has mark 8.
    *
    */

   protected LyCommands buildCommands () {
      LyAction action = ((LyWaitController) _parent).getAction();
      // no cancel command when the action carries mark 8
      if (action.hasMark (8)) {
         return null;
      }
      LyCommands commands = new LyCommands();
      LyCommand command = new LyCommand (LyWaitController.DEMAND_CANCEL,
                                          "LY_CANCEL");
      command.setAction (LyCommand.Action.CANCEL);
      commands.addCommand (command);
      return commands;
   }

} // class LyWaitBuilder
