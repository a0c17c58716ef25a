package leon.control.builder;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.info.LyAction;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCaption;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyItem;
import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.LyText;

/**
 * Builds a read-only text area inside a single form. Fields are added through setText.
 */
public class LyTextBuilder
  extends LyAreaBuilder
{
  /**
   * The ID for the current version (CVS keyword).
   */
  static public final String __VERSION = "$Id: LyTextBuilder.java 34963 2012-03-22 14:55:31Z jdoe $";
  
  /**
   * The default number of columns for a text, used if no value is given.
   */
  public static int DEFAULT_TEXT_WIDTH = 100;
  
  /**
   * The default number of rows for a text, used if no value is given.
   */
  public static int DEFAULT_TEXT_HEIGHT = 30;
  
  /**
   * The form to insert the text in.
   */
  protected LyForm _form;

  /**
   * The constructor.
   * @param parent the controller the builder belongs to.
   */
  public LyTextBuilder(LyController parent)
  {
    super(parent);
    // The form exists from construction, so setText can run before build. Its id is the controller
    // id plus "_form".
    _form = new LyForm(_parent.getId() + "_form");
  }

 /**
  * Builds the view components for the text.
  */
  public LyComponent build()
  {
    LyArea area = new LyArea();
    LyArea subArea = new LyArea();

    area.setId(_parent.getId());
    area.setController(_parent.getId());
    
    area.setTitleBar(buildTitleBar());
    
    subArea.addPanel(_form);
    area.addPanel(subArea);
    
    // Under the web manager, the sub-area gets an empty command bar and scrolls automatically.
    if (getViewManager().hasProperty("WEB_MANAGER"))
    {
      LyCommands commands = new LyCommands();
      
      subArea.setCommands(commands);
      subArea.setScrolling(LyAreaBase.Scrolling.AUTO);
    }
    
    _component = area;
    updateTitleBar();
    
    return area;
  }

 /**
  * Adds a text in the panel.
  * @param fieldId the field identifier.
  * @param fieldLabel the field label.
  * @param itemLabel the text column headers.
  * @param nCols the number of columns.
  * @param nRows the number of rows.
  * @param format the default format for the text.
  * @param optional states if this field is optional or not.
  * @return the LyText.
  */
  public LyText setText(String fieldId, String fieldLabel, String itemLabel, int nCols, int nRows, String format, boolean optional)
  {
    LyFormField field = new LyFormField(fieldId);
    LyConstraint constraint = new LyConstraint();

    constraint.setFill(LyConstraintBase.Fill.BOTH);
    constraint.setRowWeight(1.0);
    constraint.setColWeight(1.0);
    constraint.setRemainder(true);
    field.setConstraint(constraint);

    if (fieldLabel != null)
    {
      LyCaption caption = new LyCaption();
      
      caption.setLabel(fieldLabel);
      caption.setColon(true);
      field.setCaption(caption);
    }
    
    LyText text = new LyText();
    
    // Zero or negative sizes fall back to the defaults. For example, nCols 0 and nRows -1 give 100
    // columns and 30 rows.
    text.setNCols((nCols <= 0) ? DEFAULT_TEXT_WIDTH : nCols);
    text.setNRows((nRows <= 0) ? DEFAULT_TEXT_HEIGHT : nRows);
    text.setFormat(format);
    
    if (!LyText.SHOW_ARROWS)
      text.showArrows(false);
    if (itemLabel != null)
    {
      text.setLabel(itemLabel);
    }
    
    field.setFieldItem(text);
    field.setOptional(optional);
    // The text is always shown read-only.
    field.setEditable(false);
    _form.addFormField(field);
      
    return text;
  }
  
  /**
   * Completes the menu.
   */
  public void completeMenuBar(LyMenuBar menuBar, int level)
  {
    // Nothing is added without a menu bar or when the action carries mark 12.
    if (menuBar == null)
    {
      return;
    }

    LyAction action = ((LyAreaController) _parent).getAction();
    
    if (action.hasMark(LyAction.MARK_NO_MENUBAR))
    {
      return;
    }
    
    super.completeMenuBar(menuBar, level);
    
    // Runs after super so the "LY_MENU_FILE" menu is expected to exist already.
    LyMenu menu = (LyMenu) menuBar.getComponentByLabel("LY_MENU_FILE");
    
    LyItem item = new LyItem("_clear", "LY_CLEAR");
    item.setController(_parent.getId());
    menu.addItem(item);

    menu.addSep();
    
    item = new LyItem("_saveAs", "LY_SAVE_AS");
    // Save-as opens a dialog, unlike Clear.
    item.setDialog(true);
    item.setController(_parent.getId());
    menu.addItem(item);
  }
}
