/*
 * Presents a form field model as Swing components and keeps them in step with the model: a
 * caption, a caption label, an item component, an optional unit component and a toolbar.
 * setContent runs from the constructor and from resetContent. It reads the caption, relation and
 * item views from the model and registers this object on their action and selection transmitters.
 * It then replays the optional, editable, enabled, hidden and state flags, each of which restyles
 * fonts, colors and visibility. Events from the child views arrive in actionPerformed and
 * selectionPerformed. There they are re-typed, turned into demands for the field's controller and
 * passed on through this object's own lazily created transmitters. getFullComponent puts the item,
 * the unit and the toolbar together in one panel.
 */
package leon.view.win.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import leon.view.LyCaption;
import leon.view.LyChoice;
import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyFieldUnit;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyHRef;
import leon.view.LyHRefs;
import leon.view.LyLabel;
import leon.view.LyRelation;
import leon.view.LyRow;
import leon.view.LySelectBar;
import leon.view.LyToolBar;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyDemand;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LyMenuDemand;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionListener;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.event.LySimpleSelectionTransmitter;
import leon.view.graphic.LyGraphicalFormField;
import leon.view.setinterface.LyResetContentInterface;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetFocusInterface;
import leon.view.setinterface.LySetOptionalInterface;
import leon.view.win.swing.component.LyJMultiLineLabel;

/**
 * Swing class to manage LyFormField
 */
public class LySwingFormField extends LySwingObject
        implements
            LySwingComponent, LyGraphicalFormField, LyActionListener,
            LySelectionListener, LyEventTransmitter,
            LyResetContentInterface, LySetFocusInterface {

    public static final String __VERSION = "$Id: LySwingFormField.java 34782 2012-03-16 15:32:05Z devuser $";

    /**
     * Model this view renders, assigned in the constructor before setContent reads it.
     */
    protected LyFormField _formField;
    /**
     * Toolbar taken from the model in setContent or given to setToolBar; setToolBar uses it to
     * find and detach the previous toolbar component.
     */
    protected LyToolBar _toolbar;
    /**
     * Whole caption component, null when the field has no caption; setChecked acts on it only when
     * it is a JCheckBox.
     */
    protected Component _captionComponent;
    /**
     * Label inside the caption, which receives the optional/mandatory font, the asterisk text and
     * the state foreground color.
     */
    protected Component _captionLabel;
    /**
     * Swing component of the field item; when setContent runs again while it is set, the new item
     * component is swapped into the same parent container.
     */
    protected Component _itemComponent;
    /**
     * Created only by getActionTransmitter; while it is null, actionPerformed forwards nothing to
     * outside listeners.
     */
    protected LyActionTransmitter _actionTransmitter;
    /**
     * Created only by getSelectionTransmitter; while it is null, selectionPerformed forwards
     * nothing.
     */
    protected LySelectionTransmitter _selectionTransmitter;
    /**
     * Unit relation value from the previous change, sent as the additional value of the re-typed
     * unit event so that listeners see both the old and the new unit.
     */
    protected String _lastUnit;

    public LySwingFormField(LyFormField formField) {
        super(formField);
        _formField = formField;
        // Must follow the assignment above, since setContent reads _formField throughout.
        setContent();
    }

    //  ------------------------------------------------------------------------
    //  -- I N T E R F A C E   M E T H O D S
    //  ------------------------------------------------------------------------

    public void setContent() {

        _toolbar = _formField.getToolBar();

        LyCaption caption = _formField.getCaption();
        if(caption != null) {
            // The caption's internal view is cast to LySwingCaption, so a caption backed by
            // another view type would fail here.
            LySwingCaption internal = (LySwingCaption) caption.getInternalView();
            _captionComponent = internal.getComponent();
            _captionLabel = internal.getCaptionLabel();
            // Per AWT, a null background makes the component inherit its parent's background.
            _captionComponent.setBackground(null);
            _captionLabel.setBackground(null);
        }

        LyRelation relation = _formField.getRelation();
        if(relation != null) {
            LySwingRelation internal = (LySwingRelation) relation.getInternalView();
            internal.getComponent().setBackground(null);
            // The relation's component is narrowed to its combo UI width; resizeCombo casts it to
            // JComboBox.
            resizeCombo(internal);
            LyActionTransmitter actionTransmitter = internal.getActionTransmitter();
            if(actionTransmitter != null) {
                actionTransmitter.addActionListener(this);
            }
            LySelectionTransmitter selectionTransmitter = internal.getSelectionTransmitter();
            if(selectionTransmitter != null) {
                selectionTransmitter.addSelectionListener(this);
            }
        }

        LyComponent item = _formField.getFieldItem();
        if(item != null) {
            LySwingComponent internal = (LySwingComponent) item.getInternalView();
            LyFieldUnit unit = _formField.getFieldUnit();
            // Only a unit whose item is a LyRelation gets listeners and a seeded _lastUnit; a
            // label unit produces no events here.
            if(unit != null && unit.getFieldItem() instanceof LyRelation) {

                LyRelation unitRelation = (LyRelation) unit.getFieldItem();
                LySwingComponent winRelation = (LySwingComponent) unitRelation.getInternalView();

                if(winRelation instanceof LyEventTransmitter) {
                    LyActionTransmitter actionTransmitter =
                        ((LyEventTransmitter)winRelation).getActionTransmitter();
                    if(actionTransmitter != null) {
                        actionTransmitter.addActionListener(this);
                    }
                    LySelectionTransmitter selectionTransmitter =
                        ((LyEventTransmitter)winRelation).getSelectionTransmitter();
                    if(selectionTransmitter != null) {
                        selectionTransmitter.addSelectionListener(this);
                    }
                }

                // Seeds the previous unit so that the first unit change reports the value that was
                // current when setup ran.
                _lastUnit = unitRelation.getValue();
            }


            // Replace the previous item component in its parent (if any)
            if (_itemComponent != null) {
               // The parent is read before remove, because Container.remove clears the component's
               // parent.
               Container parent = _itemComponent.getParent();
               _itemComponent.setBackground(null);

               if (parent != null) {
                   parent.remove(_itemComponent);
               }

               _itemComponent = internal.getComponent();

               if (parent != null) {
                  // Inside a form, the GridBag constraint is rebuilt from the field's own
                  // constraint, with the form's default constraint as the base; any other
                  // container gets a plain add.
                  if (_formField.getParent() instanceof LyForm) {
                      // Try to calculate the constraint
                      LySwingForm swingForm = (LySwingForm) ((LyForm) _formField.getParent()).getInternalView();
                      GridBagConstraints gbc = LySwingConstraint.buildConstraint(_formField, _formField.getConstraint(), swingForm.buildDefaultConstraint(_formField, false));
                      parent.add(_itemComponent, gbc);
                  } else {
                       parent.add(_itemComponent);
                  }
               }
            } else if(internal != null) {
                // On the first call there is nothing to replace, so the item view's component is
                // simply taken over.
                _itemComponent = internal.getComponent();
            }

            // Item views that emit events are also routed through actionPerformed and
            // selectionPerformed.
            if(internal instanceof LyEventTransmitter) {
                LyActionTransmitter actionTransmitter =
                    ((LyEventTransmitter)internal).getActionTransmitter();
                if(actionTransmitter != null) {
                    actionTransmitter.addActionListener(this);
                }
                LySelectionTransmitter selectionTransmitter =
                    ((LyEventTransmitter)internal).getSelectionTransmitter();
                if(selectionTransmitter != null) {
                    selectionTransmitter.addSelectionListener(this);
                }
            }

        }

        // setOptional, setEditable, setEnabled and setState each end by recomputing the
        // background, so the final color reflects every flag; setState comes last and also sets
        // the caption foreground.
        setOptional(_formField.isOptional());
        setEditable(_formField.isEditable(),true);
        setEnabled(_formField.isEnabled(),true);
        setHidden(_formField.isHidden());
        setState(_formField.getState());
    }

    public void resetContent() {
        resetContent(false);
    }

    /**
     * Both overloads end in setContent, which rebuilds listeners, components and flags from the
     * model.
     */
    public void resetContent(boolean full) {
        setContent();
    }

    /**
     * Keeps the current preferred height but takes the width the combo's UI delegate computes; for
     * example, a preferred size of 120x22 with a UI width of 95 becomes 95x22. The component must
     * be a JComboBox.
     */
    protected void resizeCombo(LySwingComponent winCombo) {
        JComboBox comboBox = (JComboBox) winCombo.getComponent();
        int preferredHeight = comboBox.getPreferredSize().height;
        comboBox.setPreferredSize(new Dimension(
                comboBox.getUI().getPreferredSize(comboBox).width,
                preferredHeight));
    }

    /**
     * Pushes the flag to the item, unit and relation views. A nested form also receives init;
     * other views are changed only when they implement LySetEditableInterface. The background and
     * the enclosing row are then refreshed.
     */
    public void setEditable(boolean editable, boolean init) {

        LyComponent item = _formField.getFieldItem();
        LyFieldUnit unit = _formField.getFieldUnit();

        if(item != null) {
            LySwingComponent internal = (LySwingComponent)item.getInternalView();
            if(internal instanceof LySwingForm) {
                ((LySwingForm)internal).setEditable(editable,init);
            } else if (internal instanceof LySetEditableInterface) {
                ((LySetEditableInterface)internal).setEditable(editable);
            }
        }
        if(unit != null) {
            // Assumes every unit has a field item with a Swing view.
            LySwingComponent internal = (LySwingComponent)unit.getFieldItem().getInternalView();
            if(internal instanceof LySetEditableInterface) {
                ((LySetEditableInterface)internal).setEditable(editable);
            }
        }

        LyRelation relation = _formField.getRelation();
        if(relation != null) {
            LySwingComponent internal = (LySwingComponent)relation.getInternalView();
            if(internal instanceof LySetEditableInterface) {
                ((LySetEditableInterface)internal).setEditable(editable);
            }
        }

        updateBackgroundColor();

        updateParentRow();
    }

    /**
     * Climbs from the field's parent upward and stops at the first LyRow. If none is found the
     * loop ends with parent null and nothing is updated.
     */
    protected void updateParentRow() {

        // Get the row that contains the formfield (if any)
        LyComponent parent = _formField;
        while(parent != null) {
            parent = parent.getParent();
            if(parent instanceof LyRow) {
                break;
            }
        }
        if(parent instanceof LyRow) {
            LyRow row = (LyRow)parent;
            LySwingRow swingRow = (LySwingRow)row.getInternalView();
            swingRow.updateRow();
        }
    }

    /**
     * Creation d'un container generique
     * @return : le container.
     */

    public Container createPanel(LayoutManager layout) {
        // Non-opaque, so the panel shows its parent's background behind the item and tools.
        JPanel result = new JPanel(layout);
        result.setOpaque(false);
        return result;
    }

    public Component getCaptionComponent() {
        return _captionComponent;
    }

    public Component getItemComponent() {
        return _itemComponent;
    }

    @Override
    public Component getComponent() {
        // Only the item component; the caption is exposed separately and getFullComponent adds the
        // unit and the toolbar.
        return getItemComponent();
    }
    /**
     * Returns null once the model is freed, and the bare item when there is neither a toolbar nor
     * a unit. Otherwise each call builds new panels: the item fills a GridBag panel in the center
     * and a left-aligned, gapless flow panel on the east holds a spacer, the unit component and
     * the toolbar. Adding the item moves it out of any earlier container.
     */
    public Component getFullComponent() {


        if (_formField.isFreed())
            return null;


        LyFieldUnit unit = _formField.getFieldUnit();
        LyFieldItem unitItem = null;
        LyToolBar toolBar=_formField.getToolBar();

        if (toolBar==null && unit==null)
         {
         	return getComponent();
         }



        GridBagLayout layout   = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        Container itemPanel       = createPanel(layout);
        Container itemToolPanel        = createPanel(new BorderLayout());
        Container toolPanel    = createPanel(new FlowLayout(FlowLayout.LEFT,0,0));


        Component item = getItemComponent();

        gbc.fill = gbc.HORIZONTAL;
        // Weight 1 with horizontal fill lets the item take all extra width, while the tool panel
        // keeps its preferred size.
        gbc.weightx = 1.0;
        layout.setConstraints(item,gbc);
        itemPanel.add(item);

        itemToolPanel.add(itemPanel,   BorderLayout.CENTER);
        itemToolPanel.add(toolPanel,   BorderLayout.EAST);

        if (unit!=null)
        {
          // A one-space label separates the item from the unit component.
          JLabel label= new JLabel(" ");
          label.setBackground(null);
          toolPanel.add(label);



        unitItem=unit.getFieldItem();

        // A relation unit is shown as a resized combo; any other unit item contributes its view's
        // component as is.
        if (unitItem instanceof LyRelation)
        {

        LySwingComponent winRelation=(LySwingComponent)unitItem.getInternalView();

        resizeCombo(winRelation);

        toolPanel.add(winRelation.getComponent());

        }
        else
        {
        LySwingComponent winLabel=(LySwingComponent)unitItem.getInternalView();
        Component labelComponent=winLabel.getComponent();

        toolPanel.add(labelComponent);

        }
        }


        if (_formField.getToolBar() != null) {
            LySwingToolBar winToolBar = (LySwingToolBar)_formField.getToolBar().getInternalView();
            toolPanel.add(winToolBar.getComponent());
        }

        return itemToolPanel;
    }


    //  ------------------------------------------------------------------------
    //  -- E V E N T - L I S T E N E R   M E T H O D S
    //  ------------------------------------------------------------------------

    public void actionPerformed(LyActionEvent actionEvent) {

        // Relation views are matched by identity. An event from the unit relation is rebuilt as
        // type 12 carrying the previous unit, and _lastUnit moves to the new value. An event from
        // the field's own relation is rebuilt as type 13.
        if(actionEvent.getSource() instanceof LySwingRelation) {
            LySwingRelation relation = (LySwingRelation)actionEvent.getSource();
            LyFieldUnit unit = _formField.getFieldUnit();
            if(unit != null && relation == unit.getFieldItem().getInternalView()) {
                String temp = actionEvent.getValue();
                actionEvent = new LyActionEvent(relation,null,temp,12);
                actionEvent.setAdditionalValue(_lastUnit);
                _lastUnit = temp;
            }
            LyRelation typeRelation = _formField.getRelation();
            if(typeRelation != null && relation == typeRelation.getInternalView()) {
                actionEvent = new LyActionEvent(relation,null,actionEvent.getValue(),13);
            }
        }

        if(_formField.getController() != null) {
            // For type 201 the parameter is an int[] position relative to the source component,
            // shifted in place into form coordinates. For example, {5,3} from a source at screen
            // (210,140) in a form at (200,100) becomes {15,43}.
            if(actionEvent.getType() == 201) {
                // Handle position
                Object source = actionEvent.getSource();
                int[] position = (int[])actionEvent.getParameter();
                if(source instanceof Component) {
                    Component component = (Component)source;
                    Point positionInForm = getPositionInForm(component);
                    if(positionInForm != null) {
                        position[0] += positionInForm.x;
                        position[1] += positionInForm.y;
                    }
                }
                LyDemand demand = new LyMenuDemand(201,
                        _formField.getId());
                ((LyMenuDemand)demand).setPosition(position);
            } else {
                // We overwrite the sourceId (except for default actions)
                if(actionEvent.getSourceId() != LySwingFormKeyHandler.DEMAND_VALIDATE &&
                   actionEvent.getSourceId() != LySwingFormKeyHandler.DEMAND_CANCEL &&
                   actionEvent.getSourceId() != LySwingFormKeyHandler.DEMAND_APPLY) {
                    actionEvent.setSourceId(_formField.getId());
                }
                // The demand carries this field's parameter values and is processed at once;
                // consuming the event marks it as handled.
                LyDemand demand = LySwingArea.buildActionDemand(actionEvent);
                demand.setParameterValues(
                        new LySwingParameterValues(_formField));
                processDemand(demand);
                actionEvent.consume();  // Process only once
            }
        }

        // Retransmit to potential listeners
        if (actionEvent != null && _actionTransmitter != null) {
            // We overwrite the sourceId (except for default actions)
            if(actionEvent.getSourceId() != LySwingFormKeyHandler.DEMAND_VALIDATE &&
               actionEvent.getSourceId() != LySwingFormKeyHandler.DEMAND_CANCEL &&
               actionEvent.getSourceId() != LySwingFormKeyHandler.DEMAND_APPLY) {
                actionEvent.setSourceId(_formField.getId());
            }
            _actionTransmitter.processActionEvent(actionEvent);
        }
    }

    /**
     * Offset of subComponent from the form's origin, computed from screen positions and the first
     * two entries of the form's bounds; (0,0) when there is no parent form or either position is
     * missing.
     */
    protected Point getPositionInForm(Component subComponent) {
        LyForm form = _formField.getParentForm();
        if(form == null) {
            return new Point(0,0);
        }
        int[] position = form.getBounds(null);
        Point subPosition = subComponent.getLocationOnScreen();
        if(position != null && subPosition != null) {
            return new Point(
                    subPosition.x - position[0],
                    subPosition.y - position[1]);
        } else {
            return new Point(0,0);
        }
    }

    /**
     * Non-String items are replaced by the field id, so listeners of this field always receive a
     * String item.
     */
    public void selectionPerformed(LySelectionEvent selectionEvent) {
        // Retransmit to potential listeners
        if (selectionEvent != null && _selectionTransmitter != null) {
            if(!(selectionEvent.getItem() instanceof String)) {
                selectionEvent.setItem(_formField.getId());
            }
            _selectionTransmitter.processSelectionEvent(selectionEvent);
        }
    }


    public void setEditable (boolean editable) {
        setEditable(editable, false);
    }

    /**
     * A field inside a LySelectBar always gets the select bar title font. Otherwise optional
     * fields get the default font and mandatory fields get the bold font.
     */
    public void setOptional (boolean optional) {
    	// Case of the LySelectBar : use a special font for the caption
    	Font f;
    	if (_formField.getParent() instanceof LySelectBar) {
    		f = getFont("LY_SELECT_BAR_TITLE");
    	} else if (optional) {
    		f = getFont("LY_DEFAULT_FONT");
    	} else {
    		f = getFont("LY_DEFAULT_BOLD_FONT");
    	}

    	if (f != null && _captionLabel != null) {
    		_captionLabel.setFont(f);
    	}

        String asterisk = getString("LY_CAPTION_ASTERISK", "");
        // The caption text is rebuilt only when the asterisk resource is non-blank. The text is
        // translated and trimmed; the asterisk is appended when the model reports the field as not
        // optional, then the colon when the caption asks for one. For example, a mandatory "Name"
        // with a colon becomes "Name" followed by the asterisk and then the colon strings.
        if (asterisk != null && asterisk.trim().length() > 0) {
            // We must display the optional (asterisk) in the caption
			if (_captionLabel != null) {
				LyCaption caption = _formField.getCaption();
				String label = caption.getLabel();
				if (label != null && label.length() > 0) {
					// Translate the text (if necessary)
					label = translate(label);
					if (label != null) {
						label = label.trim();
						if (label.length() > 0) {
							if (!_formField.isOptional()) {
								label = label
										+ getString("LY_CAPTION_ASTERISK", "");
							}
							if (caption.isColon()) {
								label = label
										+ getString("LY_CAPTION_COLON", "");
							}
						}
					} else {
						label = "";
					}
				} else {
					label = "";
				}
                ((LyJMultiLineLabel)_captionLabel).setLabel(label);
            }
        }


        // Only item views implementing LySetOptionalInterface learn the flag.
        LyComponent item = _formField.getFieldItem();
        if(item != null) {
            LySwingComponent internal = (LySwingComponent)item.getInternalView();
            if(internal instanceof LySetOptionalInterface) {
                ((LySetOptionalInterface)internal).setOptional(optional);
            }
        }

        updateBackgroundColor();
    }

    /**
     * States 0, 1 and 2 map to the normal, error and warning keys; any other state builds its key
     * from the number, so state 5 looks up "LY_LABEL_STATE_5". A null color makes the label
     * inherit its parent's foreground.
     */
    public void setState(short state) {
        if (_captionLabel != null) {
            Color c = null;
            if (state == 0) {
                c = getColor("LY_LABEL_NORMAL_STATE");
            } else if (state == 1) {
                c = getColor("LY_LABEL_ERROR_STATE");
            } else if (state == 2) {
                c = getColor("LY_LABEL_WARNING_STATE");
            } else {
                c = getColor("LY_LABEL_STATE_"+state);
            }
            _captionLabel.setForeground(c);
        }

        updateBackgroundColor();
    }

    public void setMessage(String message) {
    }

    public void setEnabled(boolean enabled) {
        setEnabled(enabled, false);
    }

    /**
     * Same routing as setEditable: a nested form gets init, and other views are changed only
     * through LySetEnabledInterface.
     */
    public void setEnabled(boolean enabled, boolean init) {

        LyComponent item = _formField.getFieldItem();

        LyFieldUnit unit = _formField.getFieldUnit();

        if(item != null) {
            LySwingComponent internal = (LySwingComponent)item.getInternalView();
            if(internal instanceof LySwingForm) {
                ((LySwingForm)internal).setEnabled(enabled, init);
            } else if (internal instanceof LySetEnabledInterface) {
                ((LySetEnabledInterface)internal).setEnabled(enabled);
            }
        }
        if(unit != null) {
            LySwingComponent internal = (LySwingComponent)unit.getFieldItem().getInternalView();
            if(internal instanceof LySetEnabledInterface) {
                ((LySetEnabledInterface)internal).setEnabled(enabled);
            }
        }

        LyRelation relation = _formField.getRelation();
        if(relation != null) {
            LySwingComponent internal = (LySwingComponent)relation.getInternalView();
            if(internal instanceof LySetEnabledInterface) {
                ((LySetEnabledInterface)internal).setEnabled(enabled);
            }
        }

        updateBackgroundColor();

        updateParentRow();
    }

    /**
     * Acts only when the caption is a check box, and only when the selection actually differs.
     */
    public void setChecked(boolean checked) {
        if (_captionComponent instanceof JCheckBox) {
            if (((JCheckBox) _captionComponent).isSelected() != checked) {
                ((JCheckBox) _captionComponent).setSelected(checked);
            }
        }
    }

    /**
     * Shows or hides the caption, its label, the item, the toolbar and the unit together;
     * components are made invisible, not removed.
     */
    public void setHidden(boolean hidden) {


        if (_captionComponent != null) {
            _captionComponent.setVisible(!hidden);
        }


         if (_captionLabel != null) {
             _captionLabel.setVisible(!hidden);
         }


        if (_itemComponent != null) {

            _itemComponent.setVisible(!hidden);
        }

        LyToolBar toolBar=_formField.getToolBar();
        if (toolBar!=null)
        {
           	LySwingComponent internal = (LySwingComponent)toolBar.getInternalView();
	        if(internal!=null)
	        {
	        	Component component=internal.getComponent();
	        	component.setVisible(!hidden);
	        }
        }



        LyFieldUnit unit = _formField.getFieldUnit();
        if(unit!=null)
        {
         LyFieldItem unitItem=unit.getFieldItem();
         if (unitItem!=null)
         {
          	// The unit item's view is assumed to be a LySwingFieldItem.
          	LySwingFieldItem internal = (LySwingFieldItem)unitItem.getInternalView();
        	internal.getComponent().setVisible(!hidden);
         }
        }



    }

    /**
     * The old toolbar component is detached, and its container is remembered. A new toolbar goes
     * into that same container, which is then revalidated through its parent. If the old toolbar
     * had no container, the enclosing form, when it is the direct parent, rebuilds its whole
     * content so the new toolbar gets laid out. A null toolbar only detaches the old one.
     */
    public void setToolBar (LyToolBar toolBar) {

    Container parent = null;

    if (_toolbar != null) {
           	LySwingComponent internal = (LySwingComponent)_toolbar.getInternalView();
	        if(internal!=null) {
                   Component component=internal.getComponent();
                   parent=component.getParent();
	           if (parent != null) {
	               parent.remove(component);
	           }
                }
    }

    _toolbar = toolBar;

    if (parent != null && toolBar!=null)
    {
        LySwingComponent internal = (LySwingComponent)toolBar.getInternalView();

	    if(internal!=null) {
                Component component=internal.getComponent();
                parent.add(component);
               // Assumes the toolbar's container itself sits inside another container.
               parent.getParent().validate();
            }
    }
    else if (parent==null && toolBar!=null)
    {
       LyForm form = _formField.getParent() instanceof LyForm ? (LyForm) _formField.getParent() : null;
       if (form != null ) {
               LySwingForm winForm = (LySwingForm) form.getInternalView();
               winForm.resetContent();
       }

    }
  }

    // ------------------------------------------------------------------------
    // -- E V E N T - T R A N S M I T T E R   M E T H O D S
    // ------------------------------------------------------------------------

    public LyActionTransmitter getActionTransmitter() {
        // The first caller creates the transmitter, which switches on forwarding in
        // actionPerformed.
        if(_actionTransmitter == null) {
            _actionTransmitter = new LySimpleActionTransmitter();
        }
        return _actionTransmitter;
    }

    public LySelectionTransmitter getSelectionTransmitter() {
        if(_selectionTransmitter == null) {
            _selectionTransmitter = new LySimpleSelectionTransmitter();
        }
        return _selectionTransmitter;
    }


    /**
     * Choice, label and link items get no background. For the others, an invalid state (1) wins,
     * then a warning (2), then disabled, not editable, mandatory and optional. For example, state
     * 0, enabled, editable and not optional picks the mandatory key. A key that resolves to no
     * color leaves the backgrounds unchanged; otherwise the unit component gets the same color.
     */
    protected void updateBackgroundColor() {

        if(_itemComponent == null) {
            return;
        }

        Color color = null;
        String colorKey = null;

        LyFieldItem fieldItem = _formField.getFieldItem();
        if(fieldItem instanceof LyChoice
                || fieldItem instanceof LyLabel
                || fieldItem instanceof LyHRef
                || fieldItem instanceof LyHRefs) {
            colorKey = null; // For these items, no background color
        } else {
            if(_formField.getState() == 1) {
                colorKey = "LY_INVALID_FIELD_BACKGROUND";
            } else if(_formField.getState() == 2) {
                colorKey = "LY_WARNING_FIELD_BACKGROUND";
            } else {
              if(!_formField.isEnabled()) {
                colorKey = "LY_DISABLED_FIELD_BACKGROUND";
              } else if(!_formField.isEditable()) {
                colorKey = "LY_NOT_EDITABLE_FIELD_BACKGROUND";
              } else if(!_formField.isOptional()) {
                colorKey = "LY_MANDATORY_FIELD_BACKGROUND";
              } else if(_formField.isOptional()) {
                colorKey = "LY_OPTIONAL_FIELD_BACKGROUND";
              }
            }
        }


        if(colorKey != null) {
            color = getColor(colorKey);
            if(color != null) {
                _itemComponent.setBackground(color);
                LyFieldUnit unit = _formField.getFieldUnit();
                if(unit != null) {
                    LyFieldItem unitItem = unit.getFieldItem();
                    if(unitItem != null) {
                        LySwingFieldItem internal =
                            (LySwingFieldItem) unitItem.getInternalView();
                        internal.getComponent().setBackground(color);
                    }
                }
            }
        }

    }


    public void setFocus() {
        LyFieldItem item = _formField.getFieldItem();
        LySwingComponent view = (LySwingComponent)item.getInternalView();
        if(view != null) {
            // Views that manage their own focus are left to do so; otherwise the component is
            // focused and then scrolled into view.
            if(view instanceof LySetFocusInterface) {
                ((LySetFocusInterface)view).setFocus();
            } else {
                view.getComponent().requestFocus();
                ensureVisible();
            }
        }
    }

    /**
     * Ensure that the field Component is visible in its form.
     * Nothing is done if the form is not visible.
     */
    private void ensureVisible()
    {
    	// Does nothing unless both the component and its enclosing form are on screen, since
    	// screen locations are needed.
    	Component component = getComponent();
    	// If component is not visible, do nothing
    	if (!component.isShowing()) {
    		return;
    	}
    	// Get the form
    	LyComponent parent = _formField;
    	while(parent != null && !(parent instanceof LyForm)) {
    		parent = parent.getParent();
    	}
    	if(parent == null) {
    		return;
    	}
    	LyForm form = (LyForm)parent;
    	LySwingForm sForm = (LySwingForm)form.getInternalView();
    	Component parentComponent = sForm.getComponent();
    	// If form is not visible, do nothing
    	if (!parentComponent.isShowing()) {
    		return;
    	}
    	// Calculate the rectangle in coordinates of the form
    	Rectangle rect = component.getBounds();
    	Point compOnScreen = component.getLocationOnScreen();
    	Point formOnScreen = parentComponent.getLocationOnScreen();
    	// Converts the bounds to form coordinates through screen positions. For example, a 120x20
    	// component at screen (300,420) in a form at (250,100) gives the rectangle
    	// (50,320,120,20), which scrollRectToVisible passes up to an enclosing viewport.
    	Rectangle view = new Rectangle(compOnScreen.x - formOnScreen.x,
    			compOnScreen.y - formOnScreen.y, rect.width, rect.height);
    	// Now scroll this view in the form
    	((JComponent)parentComponent).scrollRectToVisible(view);
    }



    // ------------------------------------------------------------------------

}
