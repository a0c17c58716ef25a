package eu.w4.ae.view.swt;

import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyPopupMenu;
import leon.view.LyTool;
import leon.view.LyToolBase;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.graphic.LyGraphicalTool;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

/**
 * SWT view of an LyTool: an item of a tool bar. A tool without a component fires an action event
 * when selected; a tool with an LyArea or an LyPopupMenu shows it under its button instead.
 */
public class LySwtTool extends LySwtObject implements LyGraphicalTool, LyEventTransmitter
{
    public static final String __VERSION = "$Id: LySwtTool.java $";

    /** key of the gray image made by setImage in the data of a tool item */
    protected static final String DISABLED_IMAGE_KEY = "LY_DISABLED_IMAGE";

    protected LyTool _tool;
    protected ToolItem _button;
    /** popup menu of the tool, built on the first selection */
    protected Menu _popupMenu;
    /** shell holding the area of the tool, built on the first selection */
    protected Shell _areaShell;
    protected SelectionAdapter _toolListener;
    protected LyActionTransmitter _actionTransmitter;
    /** composite holding the own tool bar of the tool, when its parent is not a tool bar */
    private Composite _ownComposite;

    /**
     * @param tool the tool
     * @param parent the tool bar of the tool; any other composite gets a tool bar of its own
     */
    public LySwtTool(LyTool tool, Composite parent)
    {
        super(tool, parent);
        _tool = tool;
        initialize(parent);
        setContent();
    }

    public void initialize(Composite parent)
    {
        ToolBar toolBar;
        if (parent instanceof ToolBar)
        {
            toolBar = (ToolBar)parent;
        }
        else
        {
            // The composite of the tool bar is the control laid out by the parent.
            Composite composite = new Composite(parent, SWT.NULL);
            composite.setLayout(new FillLayout());
            toolBar = new ToolBar(composite, SWT.FLAT);
            _ownComposite = composite;
        }
        _button = new ToolItem(toolBar,
                               _tool.getStyle() == LyToolBase.Style.TOGGLE ? SWT.CHECK : SWT.PUSH);
        _toolListener = buildToolListener();
        _button.addSelectionListener(_toolListener);
    }

    public void setContent()
    {
        setImage(_tool.getImage());
        setLabel(_tool.getLabel());
        setTooltip(_tool.getTooltip());
        Color color = getColor("LY_TOOL_LABEL_COLOR");
        if (color != null)
            _button.setForeground(color);
        setEnabled(_tool.isEnabled());
        if (_tool.getStyle() == LyToolBase.Style.TOGGLE)
            setPressed(_tool.isPressed());
    }

    /**
     * Builds the listener of the tool button.
     */
    protected SelectionAdapter buildToolListener()
    {
        return new _LySwtToolListener();
    }

    public SelectionAdapter getToolListener()
    {
        return _toolListener;
    }

    /**
     * Builds the component of the tool under the given shell: a shell holding the area view as
     * its first child, or the popup menu.
     */
    public void createToolComponent(Shell shell)
    {
        LyComponent component = _tool.getComponent();
        if (component instanceof LyArea)
        {
            _areaShell = new Shell(shell, SWT.NO_TRIM | SWT.ON_TOP);
            _areaShell.setLayout(new FillLayout());
            createInternalView(component, _areaShell);
            _areaShell.pack();
        }
        else if (component instanceof LyPopupMenu)
        {
            ((LyPopupMenu)component).setEnvironment(_tool.getEnvironment());
            LySwtComponent menuView = createInternalView(component, shell);
            _popupMenu = (Menu)menuView.getWidget();
        }
    }

    /**
     * Sets the image of a tool item and a gray copy of it as its disabled image. The gray copy
     * made before is disposed; the previous image also if dispose is set. A null image only
     * frees them.
     */
    public static void setImage(ToolItem item, Image image, boolean dispose)
    {
        Image disabled = (Image)item.getData(DISABLED_IMAGE_KEY);
        Image old = item.getImage();
        item.setDisabledImage(null);
        item.setData(DISABLED_IMAGE_KEY, null);
        item.setImage(image);
        if (disabled != null && !disabled.isDisposed())
            disabled.dispose();
        if (dispose && old != null && old != image && !old.isDisposed())
            old.dispose();
        if (image != null)
        {
            disabled = new Image(item.getDisplay(), image, SWT.IMAGE_GRAY);
            item.setDisabledImage(disabled);
            item.setData(DISABLED_IMAGE_KEY, disabled);
        }
    }

    /**
     * @see leon.view.graphic.LyGraphicalTool#setImage(java.lang.String)
     */
    public void setImage(String image)
    {
        setImage(_button, image == null ? null : getImage(image), false);
    }

    /**
     * The label is written only when the tool has no image or when LY_WRITE_TOOL_LABEL is set.
     * @see leon.view.graphic.LyGraphicalTool#setLabel(java.lang.String)
     */
    public void setLabel(String label)
    {
        if (_tool.getImage() == null || testResource("LY_WRITE_TOOL_LABEL"))
        {
            label = translate(label);
            _button.setText(label == null ? "" : label);
        }
    }

    /**
     * The tooltip defaults to the label; a dialog tool gets "..." appended.
     * @see leon.view.graphic.LyGraphicalTool#setTooltip(java.lang.String)
     */
    public void setTooltip(String tooltip)
    {
        tooltip = translate(tooltip);
        if (tooltip == null)
            tooltip = translate(_tool.getLabel());
        if (_tool.isDialog() && tooltip != null && !tooltip.endsWith("..."))
            tooltip += "...";
        _button.setToolTipText(tooltip);
    }

    /**
     * @see leon.view.graphic.LyGraphicalTool#setPressed(boolean)
     */
    public void setPressed(boolean pressed)
    {
        if ((_button.getStyle() & SWT.CHECK) != 0)
            _button.setSelection(pressed);
    }

    /**
     * @see leon.view.graphic.LyGraphicalTool#setEnabled(boolean)
     */
    public void setEnabled(boolean enabled)
    {
        if (_button != null)
        {
            _button.setEnabled(enabled);
            // the label's own colour would hide the greyed label of a disabled tool
            _button.setForeground(enabled ? getColor("LY_TOOL_LABEL_COLOR") : null);
        }
    }

    /**
     * @see leon.view.setinterface.LyFreeInterface#free()
     */
    public void free()
    {
        if (_areaShell != null && !_areaShell.isDisposed())
            _areaShell.dispose();
        if (_popupMenu != null && !_popupMenu.isDisposed())
            _popupMenu.dispose();
        if (_button != null && !_button.isDisposed())
        {
            _button.removeSelectionListener(_toolListener);
            setImage(_button, null, false);
        }
        if (_ownComposite != null && !_ownComposite.isDisposed())
            _ownComposite.dispose();
        _ownComposite = null;
        _areaShell = null;
        _popupMenu = null;
        _toolListener = null;
        _actionTransmitter = null;
        super.free();
    }

    public Widget getWidget()
    {
        return _button;
    }

    /**
     * @see leon.view.event.LyEventTransmitter#getActionTransmitter()
     */
    public LyActionTransmitter getActionTransmitter()
    {
        // Created on first request.
        if (_actionTransmitter == null)
            _actionTransmitter = new LySimpleActionTransmitter();
        return _actionTransmitter;
    }

    /**
     * @see leon.view.event.LyEventTransmitter#getSelectionTransmitter()
     */
    public LySelectionTransmitter getSelectionTransmitter()
    {
        // Tools emit no selection events.
        return null;
    }

    /**
     * Button listener: fires the action of a tool without component, else shows or hides its
     * area or popup menu under the button.
     */
    class _LySwtToolListener extends SelectionAdapter implements FocusListener
    {
        public void widgetSelected(SelectionEvent event)
        {
            if (_tool.getComponent() == null)
            {
                // A toggle's state is flipped before the event is sent, so listeners see the
                // new state.
                if (_tool.getStyle() == LyToolBase.Style.TOGGLE)
                    _tool.setPressed(!_tool.isPressed());
                if (_actionTransmitter != null)
                {
                    LyActionEvent actionEvent = new LyActionEvent(LySwtTool.this);
                    actionEvent.setValue(_tool.getId());
                    actionEvent.setSourceId(_tool.getId());
                    _actionTransmitter.processActionEvent(actionEvent);
                }
                return;
            }
            ToolBar toolBar = _button.getParent();
            if (_areaShell == null && _popupMenu == null)
            {
                createToolComponent(toolBar.getShell());
                if (_areaShell != null && _areaShell.getChildren().length > 0)
                    _areaShell.getChildren()[0].addFocusListener(this);
            }
            Rectangle bounds = _button.getBounds();
            Point point = toolBar.toDisplay(new Point(bounds.x, bounds.y + bounds.height));
            if (_areaShell != null)
            {
                if (_areaShell.isVisible())
                {
                    _areaShell.setVisible(false);
                }
                else
                {
                    _areaShell.setLocation(point);
                    _areaShell.setVisible(true);
                    Control[] children = _areaShell.getChildren();
                    if (children.length > 0)
                        children[0].setFocus();
                }
            }
            else if (_popupMenu != null)
            {
                _popupMenu.setLocation(point);
                _popupMenu.setVisible(true);
            }
        }

        /**
         * The area closes when it loses the focus.
         */
        public void focusLost(FocusEvent e)
        {
            if (_areaShell != null && !_areaShell.isDisposed())
                _areaShell.setVisible(false);
        }

        public void focusGained(FocusEvent e)
        {
        }
    }
}
