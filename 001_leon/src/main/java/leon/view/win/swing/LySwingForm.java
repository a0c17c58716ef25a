/*
 * Builds the Swing view of an LyForm by turning its fields' captions, relations, items, units and
 * tool bars into components laid out with a GridBagLayout inside an inner panel, which sits in a
 * bordered root panel. The constructor runs initialize, which creates the panels, layout,
 * background and optional resize listener, and then setContent. setContent collects component and
 * constraint pairs through addField, works out grid positions from a table of row widths and a
 * cell availability grid, then adds the components to the inner panel. resetContent rebuilds
 * everything and refreshes the nearest resettable ancestor, and field actions are turned into
 * demands and forwarded.
 */
package leon.view.win.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import leon.view.LyCaption;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyDialog;
import leon.view.LyFieldItem;
import leon.view.LyFieldUnit;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyRelation;
import leon.view.LyToolBar;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyDemand;
import leon.view.event.LyMenuDemand;
import leon.view.graphic.LyGraphicalForm;
import leon.view.setinterface.LyResetContentInterface;
import leon.view.setinterface.LySetEnabledInterface;

/**
 * Class managing Forms.<br>
 */
public class LySwingForm
extends LySwingPanel
implements LySwingComponent,
           LyGraphicalForm,
           LyActionListener,
           LySetEnabledInterface,
           LyResetContentInterface
{
    public static final String __VERSION =
        "$Id: LySwingForm.java 34692 2012-03-15 08:25:29Z devuser $";

    protected LyForm _form;
    /**
     * Holds the field components, laid out by _layout; setContent adds to it and resetContent
     * empties it.
     */
    protected Container _internalPanel;
    /**
     * Wraps _internalPanel and carries the optional border; it is the component handed out by
     * getComponent.
     */
    protected Container _rootPanel;
    protected GridBagLayout _layout;
    /**
     * Background read from the LY_FORM_BACKGROUND resource; when null the inner panel stays
     * transparent.
     */
    protected Color _color;

    /** Constructor with form configuration.
     * @param form the form managed by the component.
     */
    public LySwingForm(LyForm form)
    {
        super(form);
        _form = form;
        // initialize must run before setContent, because setContent uses _layout and
        // _internalPanel, which initialize creates.
        initialize();
        setContent();
    }

    /**
     * Sets both _rootPanel and _internalPanel as side effects and returns the root. The root's 1x1
     * GridLayout makes the inner panel fill it entirely.
     */
    public Container createFormPanel(LayoutManager layout)
    {
        LayoutManager rootLayout = new GridLayout(1, 1, 0, 0);

        _rootPanel = new JPanel(rootLayout);
        _internalPanel = new JPanel(layout)
        {
            private static final long serialVersionUID = -3378138478744313522L;
            @Override
            public Dimension getMinimumSize()
            {
                // A minimum width of 10 lets the form shrink horizontally, while keeping the
                // preferred height stops rows being squeezed vertically.
                return new Dimension(10, getPreferredSize().height);
            }
        };
        ((JPanel)_rootPanel).setOpaque(false);
        ((JPanel)_internalPanel).setOpaque(false);

        // The internal panel is nested into the root panel;
        // create border if necessary
        if (_form.isBorder())
        {
            // A lowered etched line with 3 pixels of padding inside, then wrapped in a 1 pixel
            // empty margin outside.
            Border internalBorder =
                BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                                                   BorderFactory.createEmptyBorder(3, 3, 3, 3));
            ((JPanel)_rootPanel).setBorder(BorderFactory
                                           .createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1),
                                                                 internalBorder));
        }
        _rootPanel.add(_internalPanel);
        return _rootPanel;
    }

    public Container createToolBarPanel()
    {
        // An empty left-aligned flow panel; setContent appends it as the last layout entry.
        return new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    }

    public void initialize()
    {
        // The layout is created first because createFormPanel installs it on the inner panel.
        _layout = new GridBagLayout();
        _rootPanel = createFormPanel(_layout);

        // Set color
        _color = getColor("LY_FORM_BACKGROUND");
        if (_color != null)
        {
            // Opacity is turned on only here, so the background is painted only when a color
            // resource exists.
            _internalPanel.setBackground(_color);
            ((JComponent)_internalPanel).setOpaque(true);
        }

        // Minimum size
        if (_form.getEnvironment().testResource("LY_CHECK_WINDOW_MINIMUM_SIZE"))
        {
            // Enabled only by the LY_CHECK_WINDOW_MINIMUM_SIZE resource; the adapter reports
            // preferred size changes to the parent container.
            _internalPanel.addComponentListener(new _LyJFormComponentAdapter());
        }
    }

    /**
     * Captions take one column, anchored top-right with no horizontal weight, so they hug their
     * field. Other parts take the rest of the row, anchored top-left with weightx 1, so spare
     * width goes to the fields. The comp argument is not read here.
     */
    public GridBagConstraints buildDefaultConstraint(LyComponent comp, boolean isCaption)
    {
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = GridBagConstraints.RELATIVE;
        c.gridy = GridBagConstraints.RELATIVE;
        c.gridheight = 1;
        c.fill = GridBagConstraints.NONE;
        c.weighty = 0;
        c.ipadx = 0;
        c.ipady = 0;
        if (isCaption)
        {
            c.insets = new Insets(0, 1, 1, 1);
            c.anchor = GridBagConstraints.NORTHEAST;
            c.gridwidth = 1;
            c.weightx = 0;
        }
        else
        {
            c.insets = new Insets(1, 1, 1, 1);
            c.anchor = GridBagConstraints.NORTHWEST;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.weightx = 1;
        }
        return c;
    }

    public GridBagConstraints buildConstraint(LyComponent comp,
                                              LyConstraint requestedConstraint,
                                              boolean isCaption)
    {
        // The defaults are passed as the base, and LySwingConstraint applies the requested
        // constraint to them.
        GridBagConstraints c =
            LySwingConstraint.buildConstraint(comp, requestedConstraint,
                                              buildDefaultConstraint(comp, isCaption));
        return c;
    }

    /**
     * Appends up to three entries in order: caption, relation, item. The order matters because
     * setContent places the entries left to right in that sequence.
     */
    public void addField(LyFormField field, Vector<_LyFormContent> content)
    {
        GridBagConstraints c = null;
        LyCaption caption = field.getCaption();
        LyRelation relation = field.getRelation();
        LyComponent item = field.getFieldItem();
        LySwingFormField internal = (LySwingFormField)field.getInternalView();

        if (caption != null)
        {
            LyConstraint captionConstraint = caption.getConstraint();

            c = buildConstraint(field, captionConstraint, true);
            content.addElement(new _LyFormContent(internal.getCaptionComponent(), c));
        }
        if (relation != null)
        {
            // Relation takes the rest of the row, aligned left
            LySwingRelation winRelation = (LySwingRelation)relation.getInternalView();
            LyConstraint relationConstraint = new LyConstraint();

            // A column span of -1 together with the remainder flag makes the relation close the
            // current row.
            relationConstraint.setColSpan(-1);
            relationConstraint.setRemainder(true);
            relationConstraint.setHAlign(LyConstraintBase.HAlign.LEFT);
            c = buildConstraint(field, relationConstraint, false);
            content.addElement(new _LyFormContent(winRelation.getComponent(), c));
        }
        if (item != null)
        {
            LyConstraint itemConstraint = field.getConstraint();
            LyFieldUnit unit = field.getFieldUnit();
            LyToolBar toolBar = field.getToolBar();

            c = buildConstraint(field, itemConstraint, false);

            // test if there are tool buttons
            if ((toolBar != null) || (unit != null))
            {
                // create component and add to layout
                Container itemToolPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0)),
                    toolPanel = new JPanel(new GridBagLayout());

                itemToolPanel.add(internal.getItemComponent());
                itemToolPanel.add(toolPanel);

                if (unit != null)
                {
                    // add unit
                    LyFieldItem unitItem = unit.getFieldItem();
                    GridBagConstraints gbc = new GridBagConstraints();
                    // The 4 pixel left inset separates the unit from the item.
                    gbc.insets = new Insets(0, 4, 0, 0);
                    if (unitItem instanceof LyRelation)
                    {
                        LySwingComponent winRelation = (LySwingComponent)unitItem.getInternalView();

                        // update size of the combo coherently
                        internal.resizeCombo(winRelation);

                        toolPanel.add(winRelation.getComponent(), gbc);
                    }
                    else
                    {
                        LySwingComponent winLabel  =(LySwingComponent)unitItem.getInternalView();
                        Component labelComponent = winLabel.getComponent();
                        // Gives the unit label the same background as the form's inner panel.
                        labelComponent.setBackground(_internalPanel.getBackground());
                        toolPanel.add(labelComponent, gbc);
                    }
                }

                if (field.getToolBar() != null)
                {
                    LySwingComponent winToolBar = (LySwingComponent)field.getToolBar().getInternalView();
                    toolPanel.add(winToolBar.getComponent());
                }
                ((JPanel)toolPanel).setOpaque(false);
                ((JPanel)itemToolPanel).setOpaque(false);
                content.addElement(new _LyFormContent(itemToolPanel, c));
            }
            else
            {
                content.addElement(new _LyFormContent(internal.getItemComponent(), c));
            }
        }

        LyActionTransmitter transmitter = internal.getActionTransmitter();

        if (transmitter != null)
        {
            // Removing before adding keeps a single registration when resetContent calls
            // setContent again for the same fields.
            transmitter.removeActionListener(this);
            transmitter.addActionListener(this);
        }
    }

    public void setContent()
    {
        int n = _form.getFormFieldCount();
        // The initial capacity allows for about two entries per field plus the tool bar entry; the
        // Vector still grows if more are added.
        Vector<_LyFormContent> content = new Vector<_LyFormContent>(2*n+1);
        int i;

        for (i = 0; i < n; i++)
        {
            LyFormField field = _form.getFormField(i);
            if (field != null)
            {
                addField(field, content);
            }
        }
        // Rows and columns are counted from 1, so index 0 of the grid below is never used for
        // placement.
        int y = 1, x = 1, rowHeightRemaining = 0;
        int max_x = 0;
        int max_y = 0;

        // Calculate the size of the table (it's sometimes larger than at first intended)
        _LyFormTable layout = new _LyFormTable();
        // The first pass only measures. A REMAINDER entry counts as width 1 and ends its row. For
        // example, a caption (width 1) followed by an item (REMAINDER) gives add(1,1,1) twice, so
        // row 1 has width 2; getWidth is 2 and getHeight is 1.
        for (i = 0, n = content.size(); i < n; i++)
        {
            _LyFormContent o = content.elementAt(i);

            layout.add(y, (o._c.gridwidth == GridBagConstraints.REMAINDER ? 1 : o._c.gridwidth), o._c.gridheight);
            if (o._c.gridwidth == GridBagConstraints.REMAINDER)
            {
                y++;
            }
        }

        max_x = layout.getWidth();
        max_y = layout.getHeight();

        // Create the grid with max_x columns and max_y rows
        boolean cellAvailable[][] = new boolean[max_x + 1][max_y + 1];
        for (y = 0; y < max_y+1; y++)
            for (x = 0; x < max_x+1; x++)
                cellAvailable[x][y] = true;

        // Then fill the cells with the components
        y = 1;
        x = 1;
        rowHeightRemaining = 0;
        for (i = 0; i < n; i++)
        {
            _LyFormContent o = content.elementAt(i);

            // Look for a free cell
            while (!cellAvailable[x][y])
            {
                if (x > max_x)
                {
                    y++;
                    x = 1;
                }
                else
                {
                    x++;
                }
            }
            o._c.gridy = y;
            o._c.gridx = x;

            // Records the height of an entry that spans more rows than are still pending; each
            // later row end decrements the count.
            if (o._c.gridheight > rowHeightRemaining + 1)
            {
                // allocation of empty cells in the corresponding column until end of the components GridHeight
                rowHeightRemaining = o._c.gridheight;
            }

            // mark the  cells used by the component
            for (int k = y; k < y + o._c.gridheight; k++){
                cellAvailable[x][k] = false;
            }

            if (o._c.gridwidth == GridBagConstraints.REMAINDER)
            {
                // next row
                y++;
                x = 1;
                if (rowHeightRemaining > 0)
                {
                    o._c.gridwidth = GridBagConstraints.REMAINDER;
                    rowHeightRemaining--;
                }
            }
            else
            {
                // Entries that don't end the row move the cursor right by their width.
                x = x + o._c.gridwidth;
            }
        }

        // Initialize tool bar
        Component panel = createToolBarPanel();
        GridBagConstraints c = new GridBagConstraints();
        // This entry keeps RELATIVE position. Its nonzero weighty lets it take spare vertical
        // height when the field entries keep the default weighty of 0, which holds the fields at
        // the top.
        c.weighty = 0.01;
        content.addElement(new _LyFormContent(panel, c));

        for (i = 0, n = content.size(); i < n; i++)
        {
            _LyFormContent o = content.elementAt(i);
            // Entries whose component is null are skipped, so they take no space in the panel.
            if (o._comp != null)
            {
                _layout.setConstraints(o._comp, o._c);
                _internalPanel.add(o._comp);
            }
        }
        // The form-wide editable flag is applied with init set to true after the fields are built.
        setEditable(_form.isEditable(), true);
    }

    public void resetContent()
    {
        resetContent(false);
    }

    /**
     * Rebuilds the fields and then walks up the parents to the first one whose view supports
     * content reset. A resizable frame is left alone, and so is a non-resizable dialog that has
     * both a positive width and a positive height; any other match is reset. Because of the
     * return, validate runs only when no such ancestor exists.
     */
    public void resetContent(boolean full)
    {
        _internalPanel.removeAll();
        _internalPanel.repaint();
        setContent();
        LyComponent parent = _form.getParent();
        for (; parent != null; parent = parent.getParent())
        {
            Object internal = parent.getInternalView();
            if (internal instanceof LyResetContentInterface)
            {
                // Do not need to resize top level frame passed to resizable state
                boolean resetContent = true;
                if ((internal instanceof LySwingFrame) && ((LySwingFrame)internal).isResizable())
                {
                    resetContent = false;
                }
                if ((internal instanceof LySwingDialog) && !((LyDialog)parent).isResizable())
                {
                    // A non-resizable dialog with a set size shouldn't be resized.
                    LyDialog dialog = (LyDialog)parent;
                    resetContent = !(dialog.getHeight() > 0 && dialog.getWidth() > 0);
                }
                if (resetContent)
                {
                    ((LyResetContentInterface)internal).resetContent();
                }
                return;
            }
        }
        _internalPanel.validate();
    }

    /**
     * Runs only when the form has a controller. Type 201 builds a menu demand whose parameter must
     * be an int[] position and uses index 0; other types go through LySwingArea. The event is
     * consumed after processing, then passed to this form's own transmitter whether or not a
     * controller exists.
     */
    public void actionPerformed(LyActionEvent actionEvent)
    {
        if (_form.getController() != null)
        {
            LyDemand demand = null;
            // 201: menu action
            if (actionEvent.getType() == 201)
            {
                int[] position = (int[])actionEvent.getParameter();
                demand = new LyMenuDemand(actionEvent.getType(), actionEvent.getSourceId());
                ((LyMenuDemand)demand).setItem(actionEvent.getValue());
                ((LyMenuDemand)demand).setSubIndex(actionEvent.getSubIndex());
                ((LyMenuDemand)demand).setPosition(position);
                demand.addIndex(actionEvent.getIndex(0));
            }
            else
            {
                demand = LySwingArea.buildActionDemand(actionEvent);
            }
            demand.setParameterValues(new LySwingParameterValues(_form));
            processDemand(demand);
            actionEvent.consume();
        }
        if (_actionTransmitter != null)
        {
            _actionTransmitter.processActionEvent(actionEvent);
        }
    }

    public void setEditable(boolean editable)
    {
        setEditable(editable, false);
    }

    /**
     * Enabling reaches only fields that are themselves editable and enabled, while disabling
     * reaches every field. Fields whose view is not an LySwingFormField are skipped in both cases.
     */
    public void setEditable(boolean editable, boolean init)
    {
        int n = _form.getFormFieldCount();

        for (int i = 0; i < n; i++)
        {
            LyFormField field = _form.getFormField(i);
            if (field != null && field.getInternalView() instanceof LySwingFormField)
            {
                LySwingFormField internal = (LySwingFormField)field.getInternalView();
                if (editable && field.isEditable() && field.isEnabled())
                {
                    internal.setEditable(true, init);
                }
                else if (!editable)
                {
                    internal.setEditable(false, init);
                }
            }
        }
    }

    public void setEnabled(boolean enabled)
    {
        setEnabled(enabled, false);
    }

    /**
     * Applies the same enabled state to every field whose view is an LySwingFormField, with no
     * per-field check.
     */
    public void setEnabled(boolean enabled, boolean init)
    {
        int n = _form.getFormFieldCount();

        for (int i = 0; i < n; i++)
        {
            LyFormField field = _form.getFormField(i);
            if (field != null && field.getInternalView() instanceof LySwingFormField)
            {
                LySwingFormField internal = (LySwingFormField)field.getInternalView();
                internal.setEnabled(enabled, init);
            }
        }
    }

    @Override
    public Component getComponent()
    {
        return _rootPanel;
    }

    @Override
    protected JComponent getPopupMenuParent()
    {
        // The popup menu is attached to the root panel, so it also covers the border area.
        return (JComponent)_rootPanel;
    }

    public Color getColor()
    {
        return _color;
    }

    /**
     * Pairs a component with its constraints. setContent overwrites gridx and gridy of each pair
     * in place before the constraints are given to the layout.
     */
    protected class _LyFormContent
    {
        public Component _comp;
        public GridBagConstraints _c;

        public _LyFormContent(Component comp, GridBagConstraints c)
        {
            _comp = comp;
            _c = c;
        }
    }

    protected class _LyFormTable
    {
        /**
         * Each element is the summed width of one 1-based row; the number of elements is the
         * number of rows touched.
         */
        public Vector<Integer> _lines = new Vector<Integer>();

        public _LyFormTable()
        {
        }

        /**
         * Grows the list so that both currentLine and currentLine+height-1 exist, then adds width
         * to every spanned row. For example, add(2,1,3) on one row first adds row 2, then rows 3
         * and 4, and each of rows 2 to 4 gains 1.
         */
        public void add(int currentLine, int width, int height)
        {
            Integer line;
            int value;

            // Create lines if needed
            int size = _lines.size();
            if (currentLine > size)
            {
                for (int i = 0; i < currentLine - size; i++)
                {
                    line = new Integer(0);
                    _lines.addElement(line);
                }
            }

            size = _lines.size();
            if (height > 1 && currentLine + height - 1 > size)
            {
                for (int i = 0; i < currentLine + height - size - 1; i++)
                {
                    line = new Integer(0);
                    _lines.addElement(line);
                }
            }

            // Add to the widths
            for (int i = 0; i < height; i++)
            {
                line = _lines.elementAt(currentLine + i - 1);
                value = line.intValue() + width;
                line = new Integer(value);
                _lines.setElementAt(line, currentLine + i - 1);
            }
        }

        public int getHeight()
        {
            return _lines.size();
        }

        /**
         * Returns the widest row, or 0 when no rows were added.
         */
        public int getWidth()
        {
            int max = 0;

            for (int i = 0; i < _lines.size(); i++)
            {
                Integer line = _lines.elementAt(i);
                int value = line.intValue();

                if (value > max)
                {
                    max = value;
                }
            }

            return max;
        }
    }

    public class _LyJFormComponentAdapter
    extends ComponentAdapter
    {
        /**
         * Last reported preferred size; it is null until the first resize event.
         */
        protected Dimension _last;

        @Override
        public void componentResized(ComponentEvent event)
        {
            Dimension d = _internalPanel.getPreferredSize();
            if (_last != null && d.equals(_last))
            {
                // avoid double emission when the size has not changed
                return;
            }
            else
            {
                _last = d;
            }
            // Only a parent whose view is an LySwingContainer is told the new minimum size.
            if (_form.getParent().getInternalView() instanceof LySwingContainer)
            {
                ((LySwingContainer)_form.getParent().getInternalView()).updateMinimumSize(_form, d);
            }
        }
    }
}
