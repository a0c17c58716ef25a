package eu.w4.ae.view.swt;

import java.util.Hashtable;
import java.util.Vector;

import leon.misc.LyString;
import leon.view.LyChoice;
import leon.view.LyChoiceBase;
import leon.view.LyConstraint;
import leon.view.LyFormField;
import leon.view.LyOption;
import leon.view.event.LyActionEvent;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.graphic.LyGraphicalChoice;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetFocusInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;

/**
 * Swt Choice concrete class
 */
public class LySwtChoice extends LySwtFieldItem implements LyGraphicalChoice, SelectionListener,
                                                         LySetEnabledInterface, LySetEditableInterface,
                                                         LyGetValueInterface, LySetFocusInterface {

  public static final String __VERSION = "$Id: LySwtChoice.java 36510 2012-08-17 15:43:06Z devuser2 $";

  /** the model */
  protected LyChoice _choice;
  /** the main container */
  protected Composite _checkboxGroup;
  /** The vector of checkboxes, for each option */
  protected Vector<Button> _checkboxes;
  /** The hashtable associating each checkbox with the corresponding LyOption */
  protected Hashtable<Button, LyOption> _checkboxAssoc;
  /** Last editable state */
  protected boolean _last_editable;
  /** Last enabled state */
  protected boolean _last_enabled;


  /**
   * Creates a new SwtCheckboxGroup
   */
  public LySwtChoice(LyChoice choice, Composite parent) {
    // _choice is null while the superclass constructor runs, since it is set only after super
    // returns. initialize must come before setContent, because setContent adds into
    // _checkboxGroup.
    super(choice, parent);
    this._choice = choice;
    this.initialize(parent);
    this.setContent();
  }


  /**
   * Initializes the graphical components
   */
  public void initialize(Composite parent) {
    // Both states start true, so the first setEditable or setEnabled call is combined with an
    // enabled partner state.
    this._last_editable = true;
    this._last_enabled = true;

    Image bgImage = (Image)this.getEnvironment().getImage("LY_AREA_BACKGROUND_IMAGE",null,false);

    this._checkboxGroup = new org.eclipse.swt.widgets.Composite(parent,
                                                               SWT.NONE) {

      // Prévoyance; on AVISE EXPRESSEMENT le layout courant que l'on est une table...
      public org.eclipse.swt.graphics.Point computeSize(int wHint,
                                                        int hHint,
                                                        boolean changed) {
        org.eclipse.swt.graphics.Point result =  super.computeSize(wHint, hHint, changed);
        // Only a parent LyFormField that has a constraint changes the size; otherwise SWT's
        // computed size is returned as is.
        if (!( (LySwtChoice.this._choice.getParent() instanceof LyFormField)
               && ( (LyFormField)LySwtChoice.this._choice.getParent()).getConstraint() != null)) {
          ;

        }
        else {
          LyConstraint constraint = ((LyFormField) LySwtChoice.this._choice.getParent()).getConstraint();
          if (constraint != null) {
            // Positive column and row counts replace the computed width and height directly. Zero
            // or negative keeps SWT's value for that axis.
            if (constraint.getNCols() > 0) {
              result.x = constraint.getNCols();
            }
            if (constraint.getNRows() > 0) {
              result.y = constraint.getNRows();
            }
          }
        }
        return result;
      }
    };

    // INHERIT_FORCE lets the checkboxes draw the group's background instead of their own.
    _checkboxGroup.setBackgroundMode(SWT.INHERIT_FORCE);
    if(bgImage != null){
      _checkboxGroup.setBackground(null);
    }
    else{
      _checkboxGroup.setBackground(parent.getBackground());
    }
    _checkboxGroup.setFont(this.getFont(_choice.getFont()));
    _checkboxGroup.setBackground(this.getColor(_choice.getColor()));


    // With no max span, vertical fill gives one column and any other fill puts every option on a
    // single row.
    int ncols = _choice.getMaxSpan();

    if (ncols <= 0) {
      if (_choice.getFill() == LyChoiceBase.Fill.VERTICAL) {
        ncols = 1;
      }
      else {
        ncols = _choice.getOptionCount();
      }
    }
    else {
      // For vertical fill the span is the number of rows, so columns = n / span + 1; 17 options
      // with a span of 5 give 4 columns. Any other fill uses the span as the column count.
      if (_choice.getFill() == LyChoiceBase.Fill.VERTICAL) {
        int n = _choice.getOptionCount();
        ncols = n / ncols + 1;
      }
      else {
        //ncols KEPT HERE
      }
    }

    GridLayout layout = new GridLayout(ncols, false);
    layout.marginWidth = 2;
    layout.marginHeight = 2;
    this._checkboxGroup.setLayout(layout);
  }


  /**
   * Sets the checkboxes graphical components
   */
  public void setContent() {
    int n = this._choice.getOptionCount();

    // One handler is attached to every checkbox and to the group, so key and traversal events
    // reach the action transmitter from either.
    LySwtFormKeyHandler keyHandler = new LySwtFormKeyHandler(getActionTransmitter());


    // GridLayout fills row by row, so index i + j * maxSpan makes the options read down each
    // column. With 17 options and span 5, row 0 holds options 0, 5, 10, 15 and row 2 holds 2, 7,
    // 12 and an empty cell.
    if (this._choice.getMaxSpan() > 0 && this._choice.getFill() == LyChoiceBase.Fill.VERTICAL) {


      int maxSpan = _choice.getMaxSpan();
      int ncols = n / maxSpan + 1;
      for (int i = 0; i < maxSpan; i++) {
        // Ajout des colonnes
        for (int j = 0; j < ncols; j++) {

          if (i + j * maxSpan >= n) {
            // Si la grille doit être remplie verticalement, pour que les
            // colonnes soient alignées le nombre de cases vides de la
            // dernière colonne doit être constant, soit (en supposant n = 17
            // et maxspan = 5)
            //
            //      5 +
            // n%5 =  ==> n%5-1
            //      2 +
            // pour tous les cas de reste de la division n%5.

            
            // Ajout d'une case vide, par contre seulement si on a plus d'une colonne!!!
            if(ncols > 1) {
              new Label(this._checkboxGroup, SWT.NONE);
            }
          }
          else {
            LyOption option = this._choice.getOption(i + j * maxSpan);
            this.addOption(option, keyHandler);
          }
        }
      }
    }
    else {

      for (int i = 0; i < n; i++) {
        LyOption option = this._choice.getOption(i);
        addOption(option, keyHandler);
      }
    }

    this._checkboxGroup.addKeyListener(keyHandler);
    this._checkboxGroup.addTraverseListener(keyHandler);
  }

  protected void addOption(LyOption option, LySwtFormKeyHandler keyHandler){
    // The checkbox is the widget of the option's own view. Only single-selection choices copy the
    // option's checked state onto it here.
    LySwtOption internal = (LySwtOption) option.getInternalView();
    Button box = (Button) internal.getWidget();
    if (!this._choice.isMultiple() && option.isChecked()) {
      box.setSelection(true);
    }
    box.addSelectionListener(this);
    box.addKeyListener(keyHandler);
    box.addTraverseListener(keyHandler);
    this.addCheckBox(box, option);

  }

  /**
   * Modify the editability of the object.
   * @param editable the new editable state of the object
   */
  public void setEditable(boolean editable) {
    // A box is enabled only when the choice is editable, the choice is enabled and its option is
    // enabled. The other flag comes from its last recorded value. With no checkboxes yet there is
    // nothing to update.
    int n = this._checkboxes == null ? 0 : this._checkboxes.size();
    for (int i = 0; i < n; i++) {
      LyOption option = this._checkboxAssoc.get(this._checkboxes.elementAt(i));
      Button box = this._checkboxes.elementAt(i);
      boolean enabled = editable && this._last_enabled && (option.isEnabled());
      box.setEnabled(enabled);
    }
    this._last_editable = editable;
  }

  /**
   * Modify the enabled state of the object.
   * @param status the new enabled state of the object
   */

  public void setEnabled(boolean status) {
    int n = this._checkboxes == null ? 0 : this._checkboxes.size();
    for (int i = 0; i < n; i++) {
      LyOption option = this._checkboxAssoc.get(this._checkboxes.elementAt(i));
      Button box = this._checkboxes.elementAt(i);
      boolean enabled = status && this._last_editable && (option.isEnabled());
      box.setEnabled(enabled);
    }
    this._last_enabled = status;
  }


  /**
   * Returns the Widget object.
   * @return Object the Widget object
   */
  public Widget getWidget() {
    return this._checkboxGroup;
  }

  /**
   * Adds a checkbox to the vector and maps to the given option
   * @param checkbox the checkbox to add
   * @param option the option that this chekcbox maps to
   */
  public void addCheckBox(Button checkbox, LyOption option) {
    // The vector and the map are created together, so both stay in step with one entry per
    // checkbox.
    if (this._checkboxes == null) {
      this._checkboxes = new Vector<Button> ();
      this._checkboxAssoc = new Hashtable<Button, LyOption>();
    }
    this._checkboxes.addElement(checkbox);
    this._checkboxAssoc.put(checkbox, option);
  }


  /**
   * Callback which is called when a checkbox changes its state.
   */
  public void widgetSelected(SelectionEvent e) {

    // The value is read from the widgets and written back into the options before the event goes
    // out, so listeners see a model that matches the screen.
    String val = this.getValue();
    LyActionEvent event = new LyActionEvent(this, null, val, 2);
    this.setValue(val);

    if (this._actionTransmitter != null){
      this._actionTransmitter.processActionEvent(event);
    }
  }

  public void widgetDefaultSelected(SelectionEvent e) {
    // NOP
  }


  /**
   * Returns the ids of the checked options, in option order, joined by the environment separator.
   * With a and c checked this gives "a", separator, "c". No checked option yields null, not an
   * empty string.
   */
  public String getValue() {

    int n = this._choice.getOptionCount();
    StringBuffer sb = new StringBuffer();
    char sep = this.getEnvironment().getString().SEP;

    for (int i = 0; i < n; i++) {
      LyOption option= this._choice.getOption(i);
      LySwtComponent internal = (LySwtComponent)option.getInternalView();
      Button checkbox = (Button)internal.getWidget();
      if (checkbox.getSelection()) {
        if (sb.length() > 0) {
          sb.append(sep);
        }
        sb.append(option.getId());
      }
    }
    if (sb.length() == 0) {
      return null;
    }
    else {
      return sb.toString();
    }
  }

  /**
   * Each option is checked exactly when its id is in the list. Ids that match no option are
   * ignored, and duplicates change nothing. A null value unchecks every option.
   */
  public void setValue(String value) {
    if (value != null){
      char sep = this.getEnvironment().getString().SEP;

      String[] selected = LyString.stringToList(value, sep);
      Vector<String> selList = new Vector<String>(selected.length);
      for (int i = 0; i < selected.length; i++) {
        selList.addElement(selected[i]);
      }

      int n = this._choice.getOptionCount();

      for (int i = 0; i < n; i++) {
        LyOption option = this._choice.getOption(i);
        boolean status = selList.contains(option.getId());
        option.setChecked(status);
      }
    }
    else{
      // All to false

      int n = this._choice.getOptionCount();

      for(int i = 0; i < n; i++){
        LyOption option = this._choice.getOption(i);
        option.setChecked(false);
      }

    }

  }

  /**
   * Ignored; the group's background is set once in initialize.
   */
  protected void setBackground(Color color){
    // NOP
  }

  protected void addMouseListener(MouseTrackListener listener,
                                  boolean fromRoot){
    int n = this._choice.getOptionCount();
    for(int i = 0; i < n; i++){
      LyOption option = this._choice.getOption(i);
      // Only options without an overview, and whose view already exists, get the listener.
      if(option.getOverview() == null){
        LySwtOption internal = (LySwtOption) option.getInternalView(false);
        if(internal != null){
          internal.addMouseListener(listener, fromRoot);
        }
      }
    }
  }


  /**
   * Sets focus to the first selected checkbox, or else to the first checkbox.
   */
  public void setFocus() {
    int n = this._choice.getOptionCount();
    Button firstCheckbox = null;
    for (int i = 0; i < n; i++) {
      LyOption option = this._choice.getOption(i);
      LySwtComponent internal = (LySwtComponent)option.getInternalView();
      Button checkbox = (Button)internal.getWidget();
      if (i == 0) {
        firstCheckbox = checkbox;
      }
      if (checkbox.getSelection()) {
          boolean result = checkbox.setFocus();
          // If a checkbox refuses focus, the group takes it instead. An empty choice leaves focus
          // where it was.
          if(!result){
            this._checkboxGroup.setFocus();
          }
          return;
      }
    }
        if (firstCheckbox != null) {
            boolean result = firstCheckbox.setFocus();
            if(!result){
              this._checkboxGroup.setFocus();
            }
        }
  }
}
