package leon.view.win.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.graphic.LyGraphicalRelation;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetIdleInterface;
import leon.view.win.swing.component.LyJAutoCompletionMultiSelector;
import leon.view.win.swing.component.LyJAutoCompletionViewer;
import leon.view.win.swing.component.LyJButton;
import leon.view.win.swing.component.LyJMultiLineLabel;
import leon.view.win.swing.component.LyJMultiSelector;
import leon.view.win.swing.component.LyJSelector;

public class LySwingRelation extends LySwingFieldItem implements LySwingComponent, LyGraphicalRelation, ItemListener, LyActionListener,
    LySetEnabledInterface, LySetEditableInterface, LyGetValueInterface, LySetIdleInterface {
  public static final String __VERSION = "$Id: LySwingRelation.java 30713 2011-05-03 07:09:31Z devuser $";

  // caracter separating some item properties
  public final static char ITEM_SEP = '\u0001';

  // caracter separating several items
  public final static char VALUE_SEP = '\u0002';

  public final static String           DEFAULT_EMPTY_LINK = "                         ";

  protected LyRelation                 _relation;
  protected Component                  _component;                 // combo, selector or multi-selector
  protected boolean                    _idle;
  protected boolean                    _editable;
  protected boolean                    _enabled;
  protected LyJAutoCompletionViewer    _autoCompletionViewer;

  public static int                    RELATION_BORDER    = 2;

  public LySwingRelation (LyRelation relation) {
    super(relation);
    _relation = relation;
    _autoCompletionViewer = null;
    initialize();
    setContent();
  }

  public void initialize () {
    LyComponent parent = _relation.getParent();
    LyForm form = null;

    while (!(parent instanceof LyFormField)) {
      parent = parent.getParent();
    }

    if (((LyFormField)parent).getParent() instanceof LyForm) {
      form = (LyForm) ((LyFormField)parent).getParent();
    }

    Font font = getFont("LY_DEFAULT_FONT");

    if (!_relation.isMultiple()) {
      if (_relation.getAutoCompletionMax() != 0) {
        _component = createAutoCompletionCombo();
      } else {
        _component = createCombo();
        ((ItemSelectable)_component).addItemListener(this);
      }
    } else { // multiple
      Color selectedColor = getColor("LY_TABLE_SELECT_COLOR");
      if (_relation.getAutoCompletionMax() != 0) {
        _component = createAutoCompletionMultiSelector(getEnvironment(), selectedColor);
      } else {
        _component = createMultiSelector(getEnvironment(), selectedColor);
      }
      LyActionTransmitter transmitter = ((LyEventTransmitter)_component).getActionTransmitter();
      if (transmitter != null) {
        transmitter.addActionListener(this);
      }
    }

    _component.setFont(font);

    _editable = ((LyFormField)parent).isEditable() && (form == null || form.isEditable());

    _enabled = ((LyFormField)parent).isEnabled();

    _idle = false;
  }

  public void setContent () {
    setContent(null, true);
  }

  /**
   * Set the content of this component with all links. One of the specified links could be excluded (for instance in case of deletion).
   * 
   * @param excludedLink
   *          excluded link
   * @param addLink
   *          true: add excluded link (in case of forced refresh), false: do not add this link (in case of deletion)
   */
  protected void setContent (LyLink excludedLink, boolean addLink) {
    int i;

    if(_idle) { // idle
      return;
      }

    int n = _relation.getLinkCount();

    if (!_relation.isMultiple()) { // single
      if (_relation.getAutoCompletionMax() != 0) { // with auto-completion
        String[] newInternalValues = new String[n];
        String[] newDisplayedValues = new String[n];
        String[] newDisplayedShortValues = new String[n];
        int selectedIndex = -1;

        i = 0;
        while (i < n) {
          LyLink link = _relation.getLink(i);

          link.getInternalView();

          newInternalValues[i] = link.getId();
          newDisplayedValues[i] = translate(link.getLabel());
          newDisplayedShortValues[i] = translate(link.getShortLabel());
          if (newDisplayedShortValues[i] == null) {
            newDisplayedShortValues[i] = newDisplayedValues[i];
          }
          if (link.isSelected()) {
            selectedIndex = i;
          }
          i++;
        }

        _autoCompletionViewer.setValues(newInternalValues, newDisplayedValues, newDisplayedShortValues);
        if (selectedIndex >= 0) {
          _autoCompletionViewer.setTextValue(selectedIndex, false);
        }
        updateAutoCompletionWidth();
        updateComboToolTip();
        return;
      }

      // without auto-completion
      clearCombo(_component);

      int selectedIdx = -1;

      i = 0;
      while (i < n) {
        LyLink link = _relation.getLink(i);

        link.getInternalView();

        addLink(link, -1);
        if (link.isSelected()) {
          selectedIdx = i;
        }
        i++;
      }

      if (selectedIdx >= 0) {
        setComboSelectedIndex(_component, selectedIdx);
      }
      return;

    } else { // multiple
      if (_relation.getAutoCompletionMax() == 0) { // without auto-completion
        fillMultiSelector(_component, excludedLink, addLink);
      } else { // with auto-completion
        fillAutoCompletionMultiSelector(_component, excludedLink, addLink);
        updateAutoCompletionWidth();
      }
    }
  }

  /**
   * Create a combo without auto-completion. This method can be overriden.
   */
  public Component createCombo () {
    JComboBox combo = new JComboBox() {
      private static final long serialVersionUID = -4181933161210777534L;

      Dimension _preferredSize;

      @Override
      public Dimension getPreferredSize () {
        if (_preferredSize != null) {
          return _preferredSize;
        }

        Dimension dim = super.getPreferredSize();

        if (getEnvironment() == null) {
          return dim;
        }

        int minWidth = _relation.getMinWidth();
        int maxWidth = _relation.getMaxWidth();
        int nCols = _relation.getNCols();
        FontMetrics fm = getFontMetrics(getFont());
        int line_height = dim.height;

        if (RELATION_BORDER >= 0 && fm != null) {
          line_height = fm.getHeight() + 2 * RELATION_BORDER;
        }
        int width = Math.max(minWidth, dim.width);

        if (maxWidth > 0) {
          width = Math.min(width, maxWidth);
        }
        if (nCols > 0) {
          width = fm.stringWidth("0123456789") * nCols / 10;
        }

        _preferredSize = new Dimension(width, line_height);

        if (_relation.getListWidth() > 0) {
          ((_LyComboBoxRenderer)getRenderer()).setWidth(_relation.getListWidth());
        } else {
          ((_LyComboBoxRenderer)getRenderer()).setWidth(_preferredSize.width);
        }

        return _preferredSize;
      }

      @Override
      public void setPreferredSize (Dimension dimension) {
        _preferredSize = dimension;

        if (_relation.getListWidth() > 0) {
          ((_LyComboBoxRenderer)getRenderer()).setWidth(_relation.getListWidth());
        } else {
          ((_LyComboBoxRenderer)getRenderer()).setWidth(_preferredSize.width);
        }
      }

    };

    if (_relation.getListWidth() > 0) {
      combo.setUI(new _LyComboBoxUI(_relation.getListWidth()));
    }

    combo.setRenderer(new _LyComboBoxRenderer());

    int maxWidth = _relation.getMaxWidth();
    int nCols = _relation.getNCols();
    int width = _relation.getMinWidth();
    FontMetrics fm = combo.getFontMetrics(combo.getFont());

    if (maxWidth > 0) {
      width = Math.min(width, maxWidth);
    }
    if (nCols > 0) {
      width = fm.stringWidth("0123456789") * nCols / 10;
    }

    if (_relation.getListWidth() > 0) {
      ((_LyComboBoxRenderer)combo.getRenderer()).setWidth(_relation.getListWidth());
    } else {
      ((_LyComboBoxRenderer)combo.getRenderer()).setWidth(width);
    }

    // Set NRows attribute (maximum item visible)
    int height = _relation.getNRows();
    if (height > 0) {
      combo.setMaximumRowCount(height);
    }

    if (getEnvironment() != null) {
      combo.setFont(getFont("LY_DEFAULT_FONT"));
    }
    LySwingFormKeyHandler keyHandler = new LySwingFormKeyHandler(getActionTransmitter());
    keyHandler.setNotifyValidate(false);
    combo.addKeyListener(keyHandler);

    return combo;
  }

  /**
   * Create a combo with auto-completion. This method can be overriden.
   */
  public Component createAutoCompletionCombo () {
    LyJSelector selector = new LyJSelector(null, _relation.getEnvironment(), true);
    LyJButton button = selector.addButton(getImage("LY_ARROW_DOWN_BIG"), "");

    _autoCompletionViewer = new LyJAutoCompletionViewer(selector.getTextField(), button, new String[0], new String[0], new String[0], true, _relation
        .getAutoCompletionMax(), getEnvironment());
    _autoCompletionViewer.setActionListener(this);
    LySwingFormKeyHandler keyHandler = new LySwingFormKeyHandler(getActionTransmitter(), this);
    keyHandler.setNotifyValidate(false);

    selector.addKeyListener(keyHandler);

    return selector;
  }

  /**
   * Create a multi-selector without auto-completion. This method can be overriden.
   */
  public Component createMultiSelector (LyEnvironment env, Color color) {
    int height = _relation.getNRows();
    LyJMultiSelector component = new LyJMultiSelector(env, height, _relation.isOrdered());

    LySwingFormKeyHandler keyHandler = new LySwingFormKeyHandler(getActionTransmitter());
    keyHandler.setNotifyValidate(false);

    component.addKeyListener(keyHandler);

    return component;
  }

  /**
   * Create a mutli-selector with auto-completion. This method can be overriden.
   */
  public Component createAutoCompletionMultiSelector (LyEnvironment env, Color color) {
    int height = _relation.getNRows();
    LyJAutoCompletionMultiSelector component = new LyJAutoCompletionMultiSelector(env, height, _relation.getAutoCompletionMax(), _relation.isOrdered());

    LySwingFormKeyHandler keyHandler = new LySwingFormKeyHandler(getActionTransmitter());
    keyHandler.setNotifyValidate(false);

    component.addKeyListener(keyHandler);

    _autoCompletionViewer = component.getAutoCompletionViewer();

    return component;
  }

  public void clearCombo (Component combo) {
    ((ItemSelectable)combo).removeItemListener(this);
    ((JComboBox)combo).removeAllItems();
    updateComboToolTip();
    ((ItemSelectable)combo).addItemListener(this);
  }

  public void setComboSelectedIndex (Component combo, int selectedIndex) {
    if (_autoCompletionViewer != null) {
      _autoCompletionViewer.setTextValue(selectedIndex, false);
      updateComboToolTip();
    } else {
      ((ItemSelectable)combo).removeItemListener(this);
      ((JComboBox)combo).setSelectedIndex(selectedIndex);
      updateComboToolTip();
      ((ItemSelectable)combo).addItemListener(this);
    }
  }

  /**
   * @param multiSelector
   *          either a selector either auto-completion component
   * @param selectedObject
   *          LyLink object
   * @param selected
   *          true if the link must be selected in the list, false otherwise
   */
  public void setMultiSelectorSelectedObject (Component multiSelector, Object selectedObject, boolean selected) {
    LyLink selectedLink = (LyLink) selectedObject;

    if (_relation.getAutoCompletionMax() == 0) {
      if (selected) {
        ((LyJMultiSelector)multiSelector).select(selectedLink);
      } else {
        ((LyJMultiSelector)_component).unselect(selectedLink);
      }

    } else if (selectedLink != null) {
      ((LyJAutoCompletionMultiSelector)multiSelector).selectValue(selectedLink.getId(), selected);
    }
  }

  /**
   * Fill a selector.
   * 
   * @param multiSelector
   *          either a selector either auto-completion component
   * @param excludedLink
   *          link to be excluded (see setContent)
   * @param addLink
   *          adding flag
   */
  public void fillMultiSelector (Component multiSelector, LyLink excludedLink, boolean addLink) {
    int i;

    Vector<LyLink> unSelectedLinks = new Vector<LyLink>();
    Vector<LyLink> selectedLinks = new Vector<LyLink>();

    int n = _relation.getLinkCount();

    i = 0;
    while (i < n) {
      LyLink link = _relation.getLink(i);

      link.getInternalView();

      if (link != excludedLink || addLink) {
        if (!link.isSelected()) {
          unSelectedLinks.addElement(link);
        } else {
          selectedLinks.addElement(link);
        }
      }
      i++;
    }

    ((LyJMultiSelector)multiSelector).set(unSelectedLinks, selectedLinks);
  }

  public void fillAutoCompletionMultiSelector (Component multiSelector, LyLink excludedLink, boolean addLink) {
    int i;

    int n = _relation.getLinkCount();
    Vector<String> newInternalValuesList = new Vector<String>(n);
    Vector<String> newDisplayedValuesList = new Vector<String>(n);
    Vector<String> newDisplayedShortValuesList = new Vector<String>(n);
    Vector<String> selectedValues = new Vector<String>();

    i = 0;
    while (i < n) {
      LyLink link = _relation.getLink(i);

      link.getInternalView();

      if (link != excludedLink || addLink) {
        newInternalValuesList.addElement(link.getId());
        newDisplayedValuesList.addElement(translate(link.getLabel()));
        if (translate(link.getShortLabel()) != null) {
          newDisplayedShortValuesList.addElement(translate(link.getShortLabel()));
        } else {
          newDisplayedShortValuesList.addElement(translate(link.getLabel()));
        }

        if (link.isSelected()) {
          selectedValues.addElement(link.getId());
        }
      }
      i++;
    }

    n = newInternalValuesList.size();
    String[] newInternalValues = new String[n];
    String[] newDisplayedValues = new String[n];
    String[] newDisplayedShortValues = new String[n];

    i = 0;
    while (i < n) {
      newInternalValues[i] = newInternalValuesList.elementAt(i);
      newDisplayedValues[i] = newDisplayedValuesList.elementAt(i);
      newDisplayedShortValues[i] = newDisplayedShortValuesList.elementAt(i);
      i++;
    }
    _autoCompletionViewer.setValues(newInternalValues, newDisplayedValues, newDisplayedShortValues);

    ((LyJAutoCompletionMultiSelector)multiSelector).selectValues(selectedValues);

    if (excludedLink == null || addLink) {
      _autoCompletionViewer.setTextValue(0, false);
    }
  }

  public int getComboSelectedIndex (Component combo) {
    if (_relation.getAutoCompletionMax() == 0) {
      return ((JComboBox)combo).getSelectedIndex();
    } else {
      return _autoCompletionViewer.getSelectedIndex();
    }
  }

  public String getMultiSelectorValue (Component multiSelector) {
    if (_relation.getAutoCompletionMax() == 0) {
      return ((LyJMultiSelector)multiSelector).getValue();
    } else {
      return ((LyJAutoCompletionMultiSelector)multiSelector).getValue();
    }
  }

  public void addItemToComboAt (Component combo, Object item, int pos) {
    if(_idle) { // idle
      return;
      }

    ((ItemSelectable)combo).removeItemListener(this);
    if (pos == -1) {
      ((JComboBox)combo).addItem(item);
    } else {
      ((JComboBox)combo).insertItemAt(item, pos);
    }
    ((ItemSelectable)combo).addItemListener(this);
  }

  public void removeItemFromComboAt (Component combo, int pos) {
    if(_idle) { // idle
      return;
      }

    ((ItemSelectable)combo).removeItemListener(this);
    ((JComboBox)combo).removeItemAt(pos);
    ((ItemSelectable)combo).addItemListener(this);
  }

  public void addItemToMultiSelectorAt (Component multiSelector, Object item, int pos) {
    if(_idle) { // idle
      return;
      }

    ((LyJMultiSelector)multiSelector).addItemAt((LyLink) item, pos);
  }

  public int getComboItemCount (Component combo) {
    return ((JComboBox)combo).getItemCount();
  }

  public Object getComboItemAt (Component combo, int index) {
    return ((JComboBox)combo).getItemAt(index);
  }

  public void setIdle (boolean status) {
    _idle = status;
    if (status == false) {
      setContent();
    }
  }

  public void itemStateChanged (ItemEvent e) {
    boolean selected = e.getStateChange() == ItemEvent.SELECTED;

    if (!selected) {
      return;
    }

    if (_actionTransmitter != null) {

      int selectedIndex = getComboSelectedIndex(_component);

      LyActionEvent event = null;

      LyLink link = _relation.getLink(selectedIndex);
      if (link != null) {
        updateLinkSelection();
        event = new LyActionEvent(this, null, link.getId(), 2);
      }

      if (event != null) {
        _actionTransmitter.processActionEvent(event);
      }
    }

    updateComboToolTip();
  }

  protected void updateComboToolTip () {
    if (_component == null)
      return;

    if (_component instanceof LyJSelector) {
      String internalValue = _autoCompletionViewer.getSelectedValue();
      String tooltip = _autoCompletionViewer.getDisplayedValue(internalValue);

      if (tooltip != null && tooltip.length() > 0) {
        ((LyJSelector)_component).getTextField().setToolTipText(tooltip);
      } else {
        ((LyJSelector)_component).getTextField().setToolTipText(null);
      }
      return;
    }

    if (!(_component instanceof JComboBox))
      return;

    JComboBox combo = (JComboBox)_component;

    Object selectedItem = combo.getSelectedItem();

    if (selectedItem != null) {
      String value = selectedItem.toString();
      String tmp = value.trim();
      if (tmp.length() > 0) {
        combo.setToolTipText(value);
      } else {
        combo.setToolTipText(null);
      }
    } else {
      combo.setToolTipText(null);
    }
  }

  protected void updateAutoCompletionWidth () {
    Font font = getFont("LY_DEFAULT_FONT");
    FontMetrics fm = _component.getFontMetrics(font);
    String[] values = _autoCompletionViewer.getDisplayedShortValues();
    int n = (values == null ? 0 : values.length);

    // Width of combo
    int width = _relation.getMinWidth() - 15; // 15 pour le bouton
    int maxWidth = _relation.getMaxWidth() - 15; // 15 pour le bouton
    int nCols = _relation.getNCols();
    for (int i = 0; i < n; i++) {
      int stringWidth = fm.stringWidth(values[i]);
      if (stringWidth + 8 > width) {
        width = stringWidth + 8;
      }
    }
    // Height of combo
    int height = _autoCompletionViewer.getTextField().getPreferredSize().height;

    if (maxWidth > 0) {
      width = Math.min(width, maxWidth);
    }
    // Set NCols attribute
    if (nCols > 0) {
      width = fm.stringWidth("0123456789") * nCols / 10;
    }

    _autoCompletionViewer.getTextField().setPreferredSize(new Dimension(width, height));
    _autoCompletionViewer.getTextField().setSize(new Dimension(width, height));
    if (_relation.getListWidth() > 0) {
      _autoCompletionViewer.setPopupWidth(_relation.getListWidth());
    }

    if ((_component.getParent() != null) && (_component.getParent().getParent() != null)) {
      _component.getParent().getParent().validate();
      _component.getParent().getParent().doLayout();
    }
  }

  protected int getIndex (LyLink link) {
    int n = _relation.getLinkCount();

    for (int i = 0; i < n; i++) {
      if (_relation.getLink(i) == link) {
        return i;
      }
    }

    throw new IllegalArgumentException("BF AppEngine : link " + link.getLabel() + " doesn't belong to this relation");
  }

  public void setSelected (LyLink link, boolean selected) {

    if(_idle) { // idle
      return;
      }

    if (_relation.isMultiple()) {
      if (link == null) { // null == all
        setMultiSelectorSelectedObject(_component, null, selected);
      } else {
        // selected at true means for multiple relation: "put the link at the end"
        if (selected) {

          _relation.removeLink(link);
          _relation.addLink(link);

        }
        // selected at false means: "unselect the link"
        else {
          setMultiSelectorSelectedObject(_component, link, false);
        }

      }
    } else {
      if (selected) {
        int selectedIdx = getComboSelectedIndex(_component);
        if (selectedIdx >= 0) {
          LyLink selectedLink = _relation.getLink(selectedIdx);
          if (link != selectedLink) {
            selectedLink.setSelected(false);
          }
        }

        int idx = getIndex(link);
        setComboSelectedIndex(_component, idx);

      } else {
        setComboSelectedIndex(_component, 0);
      }
    }

  }

  public void actionPerformed (LyActionEvent actionEvent) {
    if (actionEvent.getType() == 2) {
      updateLinkSelection();
    }

    if (_actionTransmitter != null) {
      _actionTransmitter.processActionEvent(actionEvent);
    }
  }

  public String getValue () {
    if (!_relation.isMultiple() && (_relation.getAutoCompletionMax() != 0)) {
      int index = _autoCompletionViewer.getSelectedIndex();
      if (index < 0) {
        return _autoCompletionViewer.getTextField().getText();
      }
    }

    if (_relation.getLinkCount() <= 0)
      return null;

    if (!_relation.isMultiple()) {
      int idx = getComboSelectedIndex(_component);
      if (idx >= 0) {
        LyLink link = _relation.getLink(idx);
        if (link != null) {
          return link.getId();
        }
      }
      return null;
    }

    return getMultiSelectorValue(_component);
  }

  public void setValue (String value) {
    if(value != null) {
      if(!_relation.isMultiple()) {
        boolean found = false;
        int n = _relation.getLinkCount();
        int offset = 0;
        int i;
        for(i = 0; i < n && !found; i++) {
          LyLink link = _relation.getLink(i);
          if(value.equals(link.getId())) {
            setComboSelectedIndex(_component, i+offset);
            found = true;
            }
          }
        for(i = 0; i < n && !found; i++) {
          LyLink link = _relation.getLink(i);
          if(value.equals(link.getLabel())) {
            setComboSelectedIndex(_component, i+offset);
            found = true;
            }
          }
        } else {
        // TO be implemented
        // We may get live objects and tag them as selected, but beware of opaq object and not found object.
        setContent();
        }
      }
    }

  public void setEditable (boolean editable) {
    _editable = editable;
    setComponentState();
  }

  public void setEnabled (boolean status) {
    _enabled = status;

    setComponentState();

    updateLinkSelection();

  }

  protected void setComponentState () {
    if (getComponent() != null) { // setComponentEnabled
      _component.setEnabled(_enabled && _editable);
      Color bgColor;
      if(_enabled && _editable) {
        bgColor = getColor("LY_ENABLED_BACKGROUND");
        } else {
        bgColor = getColor("LY_DISABLED_BACKGROUND");
        }
      _component.setBackground(bgColor);
    }
  }

  protected void updateLinkSelection () {
    LyLink link = null;

    int n = _relation.getLinkCount();
    int i;

    if (!_relation.isMultiple()) {
      boolean wasIdle = _idle;

      if (_relation.getAutoCompletionMax() == 0) {
        int idx = getComboSelectedIndex(_component);

        _idle = true;

        for (i = 0; i < n; i++) {
          link = _relation.getLink(i);
          link.setSelected(i == idx);
        }

        _idle = wasIdle;
        return;
      }

      String selectedLinkId = _autoCompletionViewer.getSelectedValue();

      _idle = true;

      for (i = 0; i < n; i++) {
        link = _relation.getLink(i);
        link.setSelected(link.getId().equals(selectedLinkId));

      }

      _idle = wasIdle;
      return;
    }

    boolean wasIdle = _idle;
    _idle = true;

    // RELATION MULTIPLE
    // unselect all link
    for (i = 0; i < n; i++) {
      link = _relation.getLink(i);
      link.setSelected(false);
    }

    String value = getValue();

    if (value != null) {
      String[] ids = LyString.stringToList(value, ITEM_SEP);
      int ns = ids.length;
      for (int j = 0; j < ns; j++) {
        for (i = 0; i < n; i++) {
          link = _relation.getLink(i);
          if (link.getId().equals(ids[j])) {
            break;
          }
        }

        if (i == n) {
          continue;
        }

        link.setSelected(true);

        _relation.removeLink(link);
        _relation.addLink(link);
      }
    }

    _idle = wasIdle;

  }

  @Override
  public Component getComponent () {
    return _component;
  }

  public void addLink (LyLink link, int pos) {
    if (!_relation.isMultiple()) {
      if (_relation.getAutoCompletionMax() == 0) {
        String shortLabel = link.getShortLabel();
        String label = link.getLabel();

        link.getInternalView();

        shortLabel = translate(shortLabel);
        label = translate(label);
        if (label == null || label.length() == 0) {
          label = DEFAULT_EMPTY_LINK;
        }

        _LyComboItem item = new _LyComboItem(shortLabel, label, link.getId());

        if (pos >= 0) {
          // Keep the current selection on the same item after the insertion
          int index = getComboSelectedIndex(_component);
          addItemToComboAt(_component, item, pos);

          if (!_idle) {
            if (pos <= index) {
              setComboSelectedIndex(_component, index + 1);
            }
          }

        } else {
          addItemToComboAt(_component, item, -1);
        }

        if (link.isSelected()) {
          setSelected(link, true);
        }

      } else { // With auto completion

        String label = link.getLabel();
        String shortLabel = link.getShortLabel();

        link.getInternalView();

        label = translate(label);
        shortLabel = translate(shortLabel);

        if (shortLabel == null) {
          shortLabel = label;
        }

        _autoCompletionViewer.addValue(link.getId(), label, shortLabel, pos);

        if (link.isSelected()) {
          if (pos < 0) {
            pos = _autoCompletionViewer.getDisplayedValues().length - 1;
          }
          _autoCompletionViewer.setTextValue(pos, true);
        }
      }

    } else { // Multiple
      if (_relation.getAutoCompletionMax() == 0) {
        link.getInternalView();

        addItemToMultiSelectorAt(_component, link, pos);

      } else { // With auto completion

        if(_idle) { // idle
          return;
          }

        String label = link.getLabel();
        String shortLabel = link.getShortLabel();

        link.getInternalView();

        label = translate(label);
        shortLabel = translate(shortLabel);

        if (shortLabel == null) {
          shortLabel = label;
        }

        _autoCompletionViewer.addValue(link.getId(), label, shortLabel, pos);

        if (link.isSelected()) {
          Vector<String> selectedValues = new Vector<String>(1);
          selectedValues.addElement(link.getId());

          ((LyJAutoCompletionMultiSelector)_component).selectValues(selectedValues);
        }
      }
    }
  }

  public void removeLink (LyLink link) {

    // an idle relation's content is set again once it is active (setIdle)
    if (_idle) {
      return;
    }
    if (!_relation.isMultiple()) {
      // the relation has left the link out already (LyRelationBase.removeLink): the combo is
      // filled again with the links left
      setContent();
    } else {
      setContent(link, false);
    }
  }

  class _LyComboItem {
    String _shortLabel;
    String _label;
    String _id;

    _LyComboItem (String shortLabel, String label, String id) {
      _shortLabel = shortLabel;
      _label = label;
      _id = id;
    }

    @Override
    public String toString () {
      return _label;
    }
  }

  class _LyComboBoxUI extends MetalComboBoxUI {
    int _listWidth;

    public _LyComboBoxUI (int listWidth) {
      _listWidth = listWidth;
    }

    @Override
    protected ComboPopup createPopup () {
      return new _LyComboPopup(comboBox, _listWidth);
    }
  }

  class _LyComboPopup extends BasicComboPopup {
    private static final long serialVersionUID = 457695724143742935L;

    int _listWidth;

    _LyComboPopup (JComboBox c, int listWidth) {
      super(c);
      _listWidth = listWidth;
    }

    @Override
    protected void configurePopup () {
      setLayout(new BorderLayout(0, 0));
      setBorderPainted(true);
      setBorder(new LineBorder(Color.BLACK, 1));
      setOpaque(false);
      add(scroller);
      setDoubleBuffered(true);
      setFocusable(false);
    }

    @Override
    public Dimension getPreferredSize () {
      return new Dimension(_listWidth, super.getPreferredSize().height);
    }

  }

  class _LyComboBoxRenderer extends BasicComboBoxRenderer {
    private static final long serialVersionUID = -1727548802556754372L;
    protected int _width = -1;

    public _LyComboBoxRenderer () {
    }

    public void setWidth (int width) {
      _width = width;
    }

    @Override
    public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

      _LyComboItem item = value instanceof _LyComboItem ? (_LyComboItem)value : null;

      // If the label of a list item is wider than the available width,
      // render it on several lines.

      FontMetrics fm = list.getFontMetrics(list.getFont());

      if (_width > 0 && item != null && item._label != null && item._label.trim().length() > 0) {
        if (fm.stringWidth(item._label) > (_width - 18) && index >= 0) {
          LyJMultiLineLabel l = new LyJMultiLineLabel(item._label, -1, 1, 1);

          l.setMaxWidth(_width - 18);
          l.setBackground(getBackground());
          l.setForeground(getForeground());

          l.setFont(list.getFont());

          return l;
        }
      }

      if (index < 0 && item != null) {
        setText(item._shortLabel != null ? item._shortLabel : item._label);
      }

      return this;
    }
  }

}
