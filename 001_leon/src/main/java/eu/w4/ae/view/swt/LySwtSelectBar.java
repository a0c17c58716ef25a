package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyHRefCanvas;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LySelectBar;
import leon.view.LySelectItem;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.getinterface.LyIsIdleInterface;
import leon.view.graphic.LyGraphicalSelectBar;
import leon.view.setinterface.LySetIdleInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

/**
* Describes a select bar used to select which area to display.
* The select bar shows a title, navigation buttons, a row of select items and an optional form field.
*/
public class LySwtSelectBar extends LySwtPanel implements LyGraphicalSelectBar, LyActionListener, LySetIdleInterface, LyIsIdleInterface {

  static public final String __VERSION = "$Id: LySwtSelectBar.java 36232 2012-07-09 14:24:34Z bangiole $";

  // $Def$ _selectBar
  protected LySelectBar _selectBar; 
  // $Def$ _panel
  protected Composite _panel;

  /* row panel holding the title, the navigation tools, the items and an optional form field */
  protected Composite _rowPanel;
  protected boolean _idle;

  /* all graphic components used in the select bar*/
  protected LyHRefCanvas _title;

  protected LyHRefCanvas[] _nav_tool;

  protected LyHRefCanvas[] _select_item;

  public LySwtSelectBar(LySelectBar selectBar, Composite parent) {
    super(selectBar, parent);
    _selectBar = selectBar;
    initialize(parent);
    setContent();
  }

  void initialize(Composite parent) {

    _idle = false;

    _panel = new Composite(parent, SWT.BORDER);
    GridLayout gridLayout = new GridLayout();
    gridLayout.marginHeight = 0;
    gridLayout.marginWidth = 0;
    gridLayout.horizontalSpacing = 0;
    gridLayout.verticalSpacing = 0;
    gridLayout.makeColumnsEqualWidth = true;
    _panel.setLayout(gridLayout);
    _rowPanel = new Composite(_panel, SWT.NONE); // default , no color
    // one column per item, plus the title and the six navigation tools, plus the optional form field
    int n = _selectBar.getItemCount(); 
    // Title plus six navigation tools make the fixed 7 columns. For example, 5 items and a form
    // field give 13 columns.
    gridLayout = new GridLayout(n + 7 + (_selectBar.getFormField() != null ? 1 : 0), false);
    gridLayout.marginHeight = 0;
    gridLayout.marginWidth = 0;
    gridLayout.horizontalSpacing = 0;
    gridLayout.verticalSpacing = 0;
    _rowPanel.setLayout(gridLayout);

    GridData gd = new GridData();
    gd.horizontalAlignment = GridData.CENTER; // center the row in the parent
    gd.grabExcessHorizontalSpace = true; // grab available space
    _rowPanel.setLayoutData(gd);

    // Background falls back from the select bar key to the default key to the system widget color.
    // It is set before any link is created because createHRefComponent copies the row background.
    Color col = getColor("LY_SELECTBAR_BACKGROUND");
    if (col == null) {
      col = getColor("LY_DEFAULT_BACKGROUND");
    }
    if (col == null) {
      col = _rowPanel.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
    }
    if (col != null) {
      _panel.setBackground(col);
      _rowPanel.setBackground(col);
    }

    // $TitleFont$ : the font used to write the 'Page' title in the selectbar
    Font titleFont = getFont("LY_SELECT_BAR_TITLE");
    Display display = _panel.getDisplay();
    Color black = display.getSystemColor(SWT.COLOR_BLACK);
    _title = createHRefComponent(null, null, titleFont, false, false, "title",
                                 black, black, black, black);

    Font font = getFont("LY_SELECT_BAR");
    _rowPanel.setFont(font);

    // Children fill the row's grid in creation order: title, the three left tools, the item slots,
    // the three right tools, then the form field. Keep the creation order in sync with the column
    // count.
    _nav_tool = new LyHRefCanvas[6];
    Image image = getImage("LY_PAGE_FIRST");
    _nav_tool[0] = createHRefComponent(null, image, font, false, false, "_select_page_first",
                                       null, null, null, null);
    image = getImage("LY_PAGE_PREVIOUS");
    _nav_tool[1] = createHRefComponent(null, image, font, false, false, "_select_page_previous",
                                       null, null, null, null);
    image = getImage("LY_PAGE_SHOW_PREVIOUS");
    _nav_tool[2] = createHRefComponent(null, image, font, false, false, "_select_page_showprevious",
                                       null, null, null, null);
    int start = _selectBar.getStartItem();
    // colors of the select items
    Color disableColor = getColor("LY_HREF_DISABLE");
    Color hrefColor = getColor("LY_HREF_COLOR");
    Color highlightColor = getColor("LY_HREF_HIGHLIGHT");
    Color visitedColor = getColor("LY_HREF_VISITED");
    _select_item = new LyHRefCanvas[n];
    // Slots are indexed from 0 whatever the start item is. Their labels and ids are filled later
    // by setContent, not here.
    for (int i = start; i < start + n; i++) {
      _select_item[i - start] = createHRefComponent(null, null, font, false, true, null,
                                            disableColor, hrefColor, highlightColor, visitedColor);
    }
    image = getImage("LY_PAGE_SHOW_NEXT");
    _nav_tool[3] = createHRefComponent(null, image, font, false, false, "_select_page_shownext",
                                       null, null, null, null);
    image = getImage("LY_PAGE_NEXT");
    _nav_tool[4] = createHRefComponent(null, image, font, false, false, "_select_page_next",
                                       null, null, null, null);
    image = getImage("LY_PAGE_LAST");
    _nav_tool[5] = createHRefComponent(null, image, font, false, false, "_select_page_last",
                                       null, null, null, null);

    // Add a X Gap
    // in case of image we need some space around
    _nav_tool[0].setXGap(2);
    _nav_tool[1].setXGap(2);
    _nav_tool[2].setXGap(2);
    _nav_tool[3].setXGap(2);
    _nav_tool[4].setXGap(2);
    _nav_tool[5].setXGap(2);

    // on construit un composite contenant le label et le champ texte si present

    LyFormField field = _selectBar.getFormField();
    if (field != null) {
      Composite composite = new Composite(_rowPanel, SWT.NONE);
      gridLayout = new GridLayout(2, false); // label/field
      gridLayout.marginHeight = 0;
      gridLayout.marginWidth = 0;
      gridLayout.horizontalSpacing = 2;
      gridLayout.verticalSpacing = 0;
      composite.setLayout(gridLayout);
      createInternalView(field, composite);
      // the area view is declared as listener of the field internal view
      LySwtFormField swtField = (LySwtFormField) field.getInternalView();
      LyArea area = (LyArea) _selectBar.getParent();
      LySwtArea swtArea = (LySwtArea) area.getInternalView();
      LyActionTransmitter transmitter = swtField.getActionTransmitter();
      transmitter.addActionListener(swtArea);
    }
  }

  /**
  * Called to generate the content or update it
  * The next text is generated : Page #title, +/- list of items/ < >
  */
  void setContent() {

    // search the selected item to set the title correctly
    int n = _selectBar.getComponentCount();
    // -1 means no item is selected, and the title then shows index 0. The loop stops at the first
    // selected item.
    int selectedIndex = -1;
    for (int i = 0; i < n && selectedIndex < 0; i++) {
      LySelectItem item = (LySelectItem) _selectBar.getComponent(i);
      if (item != null && item.isSelected()) {
        selectedIndex = i;
      }
    }
    LyEnvironment environment = getEnvironment();
    String label = environment.getMessage("LY_PAGE_INDEX", Integer.toString(selectedIndex + 1));
    _title.setLabel(label);

    int start = _selectBar.getStartItem();
    // last is exclusive and capped by the component count. For example, 12 components, start 10
    // and 5 slots give last 12, so slots 2 to 4 are blanked.
    int last = Math.min(_selectBar.getComponentCount(), start + _selectBar.getItemCount());

    // left arrows
    if (start > 0) {
      enableNavTool(0, true);
      enableNavTool(1, true);
    } else {
      enableNavTool(0, false);
      enableNavTool(1, false);
    }

    // select items
    n = _selectBar.getItemCount();
    for (int i = 0; i < n; i++) {
      if (start + i < last) {
        LySelectItem item = (LySelectItem) _selectBar.getComponent(start + i);
        label = item == null ? null : translate(item.getLabel());
        String tooltip = item == null ? null : translate(item.getTooltip());
        updateSelectItem(i, label, tooltip, item == null ? null : item.getId(),
                         item == null ? false : item.isSelected(),
                         true, item == null || item.getId() == LyComponent.SEP_ID);
      } else {
        // Slots past the last component are emptied, made idle and insensitive.
        updateSelectItem(i, null, null, null, false, false, false);
      }
    }

    // right arrows
    if (last < _selectBar.getComponentCount()) {
      enableNavTool(4, true);
      enableNavTool(5, true);
    } else {
      enableNavTool(4, false);
      enableNavTool(5, false);
    }

    // show previous and next
    enableNavTool(2, _selectBar.getComponentCount() > 1);
    enableNavTool(3, _selectBar.getComponentCount() > 1);

    // Both panels are laid out again so columns resize to the new labels.
    _panel.layout();
    _rowPanel.layout();
  }

  /**
  * Creates a link in the row panel and registers this select bar as its listener
  */
  LyHRefCanvas createHRefComponent(String label, Image image, Font font, boolean isVisited,
                                   boolean isSensitive, Object clientData,
                                   Color disable, Color color, Color highlight, Color visited) {
    // The link is added to the row panel, so the call order sets its column.
    LyHRefCanvas href = new LyHRefCanvas(_rowPanel, label, image, font, isVisited, isSensitive, clientData);
    href.setDisableColor(disable);
    href.setDefaultColor(color);
    href.setHighlightColor(highlight);
    href.setVisitedColor(visited);
    href.setBackground(_rowPanel.getBackground());
    GridData gd = new GridData();
    gd.verticalAlignment = GridData.CENTER; // center all elements vertically in the row
    href.setLayoutData(gd);
    LyActionTransmitter transmitter = href.getActionTransmitter();
    transmitter.addActionListener(this);
    return href;
  }

  /**
  * Decoding the event produced by the graphic
  * @param actionEvent the controller event that was transfered to the presenter
  */
  public void actionPerformed(LyActionEvent actionEvent) {
    // Without a controller the event is ignored and left unconsumed.
    if (_selectBar.getController() != null) {
      // The id is the slot's item id, otherwise the source's string form.
      String id = getSourceId(actionEvent.getSource());
      LyActionDemand demand = new LyActionDemand(1, id);
      processDemand(demand);
      actionEvent.consume();
    }
  }

  void enableNavTool(int idx, boolean sensitive) {
    _nav_tool[idx].setSensitive(sensitive);
    // Idle is always the inverse of sensitive.
    _nav_tool[idx].setIdle(!sensitive);
    _nav_tool[idx].redraw();
  }

  void updateSelectItem(int idx, String label, String tooltip, String id, boolean selected, boolean visible, boolean isSeparator) {
    _select_item[idx].setUserData(id);
    // A selected item or an empty slot cannot be clicked.
    _select_item[idx].setSensitive(!selected && label != null);
    _select_item[idx].setIdle(!visible);
    _select_item[idx].setLabel(label);
    _select_item[idx].setYGap(3);
    // Empty slots get no horizontal gap, so they take minimal width.
    if (label == null) {
      // no label: use an empty one
      _select_item[idx].setLabel("");

      _select_item[idx].setXGap(0);
    } else {
      _select_item[idx].setXGap(4);
    }
    // The separator image and its gap override the label gap.
    if (isSeparator) {
      Image image = getImage("LY_VERTICAL_SEPARATOR");
      _select_item[idx].setImage(image);
      _select_item[idx].setXGap(2);
    } else {
      _select_item[idx].setImage(null);
    }
  }

  /**
  * Get the id associated with the widget
  */
  String getSourceId(Object source) {
    if (source instanceof LyHRefCanvas) {
      if (((LyHRefCanvas) source).getUserData() != null) {
        return ((LyHRefCanvas) source).getUserData().toString();
      }
    }
    // A null source throws NullPointerException here.
    return source.toString();
  }

  public void setIdle(boolean status) {
    // Content is rebuilt only when going from idle to active. Repeated setIdle(false) calls do not
    // rebuild.
    if (_idle && !status) {
      setContent();
    }
    _idle = status;
  }

  public boolean isIdle() {
    return _idle;
  }

  public void setLabel(String label) {
  }

  public void setStartItem(int startItem) {
  }

  public void addComponent(LyComponent component, int pos) {
  }

  public void removeComponent(LyComponent component) {
  }

  public Widget getWidget() {
    return _panel;
  }

}
