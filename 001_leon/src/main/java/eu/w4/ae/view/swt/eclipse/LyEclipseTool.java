package eu.w4.ae.view.swt.eclipse;

import eu.w4.ae.view.swt.LySwtTool;

import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyFrame;
import leon.view.LyPopupMenu;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyView;
import leon.view.event.LyActionEvent;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * SWT tool button for Eclipse views. A tool without a component fires an action event. A tool with
 * a LyArea or LyPopupMenu toggles it as a popup under the button, and the popup closes when focus,
 * the toolbar shell or the frame panel changes.
 */
public class LyEclipseTool
    extends LySwtTool
{
    public static final String __VERSION = "$Id: LyEclipseTool.java 36232 2012-07-09 14:24:34Z devuser $";
    
    /**
     * Set only when an area popup is first created; kept so free() can detach the listener from
     * them.
     */
    protected Shell      _toolBarShell = null;
    protected Composite  _framePanel = null;

    /**
     * Constructor for LyEclipseTool.
     * 
     * @param  tool
     *           Leon LyTool object.
     * @param  parent
     *           Composite. Parent on which the location of the {@link LyTool} object
     *           is computed.
    */
    public LyEclipseTool(LyTool tool, Composite parent)
    {
        super(tool, parent);
    }
    
    // --------------------------------------------------------------------------
    // LyEclipseTool.buildToolListener
    // --------------------------------------------------------------------------
    /**
     * Construct the tool listener linked to the tool component associated
     * with this internal tool object.

     * @return
     *      Adapter listener (a _LyEclipseToolListener object).
     */
    protected SelectionAdapter buildToolListener()
    {
        return new _LyEclipseToolListener();
    }
    
    // --------------------------------------------------------------------------
    // LyEclipseTool.free
    // --------------------------------------------------------------------------
    /**
     * Method used to destroy the java object when not used anymore.
     */
    public void free()
    {
        if (_toolBarShell != null && !_toolBarShell.isDisposed())
        {
            // The casts rely on buildToolListener having built _toolListener. Listeners come off
            // before super.free() so the toolbar shell and frame panel stop calling into this
            // tool.
            _toolBarShell.removeControlListener((_LyEclipseToolListener)_toolListener);
            _toolBarShell.removeShellListener((_LyEclipseToolListener)_toolListener);
        }
        // The toolbar shell and frame panel are checked for disposal since SWT throws when a
        // listener is removed from a disposed widget.
        if (_framePanel != null && !_framePanel.isDisposed())
        {
            _framePanel.removeControlListener((_LyEclipseToolListener)_toolListener);
        }
        super.free();
    }
    
    /**
     * Button listener.
     */
    class _LyEclipseToolListener
        extends SelectionAdapter
        implements
        FocusListener,
        ShellListener,
        ControlListener,
        MenuListener,
        IPropertyChangeListener
    {
        /**
         * Mirrors the last setVisible call; widgetSelected uses it to toggle the popup on each
         * click.
         */
        boolean _visible; // Is the area visible ?

        /**
         * Constructor by default.
         */
        public _LyEclipseToolListener()
        {
            super();
            _visible = false;
        }
        
        // --------------------------------------------------------------------------
        // _LyEclipseToolListener.widgetSelected
        // --------------------------------------------------------------------------
        /**
         * Widget selected event.
         * 
         * @param  event  the <code>SelectionEvent</code> object describing the selection
         */
        public void widgetSelected(SelectionEvent event)
        {
            LyActionEvent actionEvent;

            // If no component is associated with the tool, fire an event
            // else make the popup area or popup menu visible.
            if (_tool.getComponent() == null)
            {
                // Someone is listening ?
                if (_actionTransmitter != null)
                {
                    // Create the action event
                    actionEvent = new LyActionEvent(this);
                    // Fill its attributes
                    actionEvent.setValue(_tool.getId());
                    actionEvent.setSourceId(_tool.getId());
                    // Forcing focus onto the toolbar takes focus away from any open popup panel
                    // before the action runs.
                    ToolItem toolItem = (ToolItem)event.widget;
                    ToolBar toolBar = toolItem.getParent();
                    toolBar.forceFocus();
                    // Process the action event
                    _actionTransmitter.processActionEvent(actionEvent);
                }
                setVisible(false);
            }
            else if (!_visible)
            {
                ToolItem toolItem = (ToolItem)event.widget;
                ToolBar toolBar = toolItem.getParent();
                // If the component associated with the tool is an area (i.e a floating panel)
                if (_tool.getComponent() instanceof LyArea)
                {
                    // The popup is built lazily on the first click, so its listeners are attached
                    // only once.
                    if (_areaShell == null) // Not yet created
                    {
                        LyView view = _tool.getParentView();
                        _toolBarShell = toolBar.getShell();
                        createToolComponent(_toolBarShell);
                        // Look for the panel composite
                        Control[] children = _areaShell.getChildren();
                        // Relies on createToolComponent putting the panel as the area shell's
                        // first child.
                        Control panel = children[0];
                        // Auto-close when the panel loses focus
                        panel.addFocusListener(this);
                        // Auto-close when the toolbar shell is not active
                        _toolBarShell.addShellListener(this);
                        _toolBarShell.addControlListener(this);
                        // Focus is set after the focus listener is attached, so leaving the panel
                        // hides it.
                        panel.setFocus();
                        // Auto-close when the frame panel is moved, resized, shown or hidden
                        if (view instanceof LyFrame)
                        {
                            // The internal view of a LyFrame is cast to LyEclipseFrame; moving,
                            // resizing, showing or hiding its area panel closes the popup.
                            LyEclipseFrame frame = (LyEclipseFrame)view.getInternalView();
                            _framePanel = frame._areaPanel;
                            _framePanel.addControlListener(this);
                        }
                    }
                    // Recomputed on every show so the popup follows the button in display
                    // coordinates. A button at (40,0) on a toolbar whose display origin is
                    // (100,200), 22 pixels high, puts the popup at (140,222).
                    Rectangle toolItemBounds = toolItem.getBounds();
                    Point point = toolBar.toDisplay(new Point(toolItemBounds.x, toolItemBounds.y));
                    _areaShell.setLocation(point.x,	point.y + toolItemBounds.height);
                    setVisible(true);
                }
                // Else if the component associated with the tool is a popup menu
                else if (_tool.getComponent() instanceof LyPopupMenu)
                {
                    if (_popupMenu == null) // Not yet created
                    {
                        Shell toolBarShell = toolBar.getShell();
                        createToolComponent(toolBarShell);
                        // Auto-close when the menu is not active
                        _popupMenu.addMenuListener(this);
                    }
                    Rectangle toolItemBounds = toolItem.getBounds();
                    Point point = toolBar.toDisplay(new Point(toolItemBounds.x, toolItemBounds.y));
                    _popupMenu.setLocation(point.x,	point.y + toolItemBounds.height);
                    setVisible(true);
                }
            }
            else
            {
                // A click while the popup is shown hides it.
                setVisible(false);
            }
        }

        // ----------------------------------------------------------------------
        // _LyEclipseToolListener.setVisible
        // ----------------------------------------------------------------------
        /**
         * Set the visibility state of the tool component.
         * 
         * @param  visible
         *           Visibility state.
         */
        void setVisible(boolean visible)
        {
            // Before showing, walks up to the outermost LyToolBar and hides every other tool's
            // popup in that tree, so only one stays open. The cast requires the tool's parent to
            // be a LyToolBar; if the parent is null, nothing is hidden.
            if (visible)
            {
                LyToolBar toolBar = null, parent;

                // hide all others popup areas
                parent = (LyToolBar)_tool.getParent();
                while (parent != null)
                {
                    toolBar = parent;
                    parent = null;
                    if (toolBar.getParent() instanceof LyToolBar)
                    {
                        parent = (LyToolBar)toolBar.getParent();
                    }
                }
                hideAllSubToolBars(toolBar);
            }
            // Whichever of the area and the menu exists follows the state; both stay null for a
            // plain action tool.
            if (_areaShell != null)
            {
                _areaShell.setVisible(visible);
            }
            if (_popupMenu != null)
            {
                _popupMenu.setVisible(visible);
            }
            _visible = visible;
        }

        // ----------------------------------------------------------------------
        // _LyEclipseToolListener.focusLost
        // ----------------------------------------------------------------------
        /**
         * Sent when a control loses focus.
         * 
         * @param e
         *          an event containing information about the focus change
         */
        public void focusLost(FocusEvent e)
        {
            setVisible(false);
        }

        // ----------------------------------------------------------------------
        // _LyEclipseToolListener.focusGained
        // ----------------------------------------------------------------------
        /**
         * Sent when a control gains focus.
         * 
         * @param e
         *            an event containing information about the focus change
         */
        public void focusGained(FocusEvent e)
        {
        }

        // ----------------------------------------------------------------------
        // _LyEclipseToolListener.shellActivated
        // ----------------------------------------------------------------------
        /**
         * This method is not used here.
         * 
         * @param e
         *          Shell event.
         */
        public void shellActivated(ShellEvent e)
        {
        }

        // ----------------------------------------------------------------------
        // _LyEclipseToolListener.shellClosed
        // ----------------------------------------------------------------------
        /**
         * Hide the popup of the tool when the shell is closed.
         * 
         * @param e
         *          Shell event.
         * 
         */
        public void shellClosed(ShellEvent e)
        {
            setVisible(false);
        }

        // ----------------------------------------------------------------------
        // _LyEclipseToolListener.shellDeactivated
        // ----------------------------------------------------------------------
        /**
         * Hide the popup of the tool.
         * 
         * @param e
         *          Shell event.
         * 
         */
        public void shellDeactivated(ShellEvent e)
        {
            setVisible(false);
        }

        // ----------------------------------------------------------------------
        // _LyEclipseToolListener.shellDeiconified
        // ----------------------------------------------------------------------
        /**
         * This method is not used here.
         * 
         * @param e
         *          Shell event.
         */
        public void shellDeiconified(ShellEvent e)
        {
        }
        
        // ----------------------------------------------------------------------
        // _LyEclipseToolListener.shellIconified
        // ----------------------------------------------------------------------
        /**
         * Hide the popup of the tool.
         * 
         * @param e
         *          Shell event.
         */
        public void shellIconified(ShellEvent e)
        {
            setVisible(false);
        }
        
        // ----------------------------------------------------------------------
        // _LyEclipseToolListener.controlResized
        // ----------------------------------------------------------------------
        /**
         * Hide the popup of the tool.
         * 
         * @param e
         *          Control event.
         */
        public void controlResized(ControlEvent e)
        {
            setVisible(false);
        }
        
        // ----------------------------------------------------------------------
        // _LyEclipseToolListener.controlMoved
        // ----------------------------------------------------------------------
        /**
         * Hide the popup of the tool.
         * 
         * @param e
         *          Control event.
         */
        public void controlMoved(ControlEvent e)
        {
            setVisible(false);
        }

        // ----------------------------------------------------------------------
        // _LyEclipseToolListener.controlShown
        // ----------------------------------------------------------------------
        /**
         * Hide the popup of the tool.
         * 
         * @param e
         *          Control event.
         */
        public void controlShown(ControlEvent e)
        {
            setVisible(false);
        }

        // ----------------------------------------------------------------------
        // _LyEclipseToolListener.controlHidden
        // ----------------------------------------------------------------------
        /**
         * Hide the popup of the tool.
         * 
         * @param e
         *          Control event.
         */
        public void controlHidden(ControlEvent e)
        {
            setVisible(false);
        }

        // ----------------------------------------------------------------------
        // _LyEclipseToolListener.menuHidden
        // ----------------------------------------------------------------------
        /**
         * Hide the popup panel or the popup menu of the tool.
         * 
         * @param e
         *          Menu event.
         * 
         */
        public void menuHidden(MenuEvent e)
        {
            setVisible(false);
        }

        // ----------------------------------------------------------------------
        // _LyEclipseToolListener.menuShown
        // ----------------------------------------------------------------------
        /**
         * This method is not used here.
         * 
         * @param e
         *          Menu event.
         */
        public void menuShown(MenuEvent e)
        {
        }

		// --------------------------------------------------------------------------
		// _LyEclipseToolListener.hideAllSubToolBars
		// --------------------------------------------------------------------------
		/**
		 * Hide all popup areas of the sub-tree of tools.
		 * 
         * @param toolBar
         *            Toolbar containing the tree of tools to deactivate.
		 */
		protected void hideAllSubToolBars(LyToolBar toolBar)
		{
			if (toolBar == null)
			{
				return;
			}
			int n = toolBar.getChildCount();
			// Nested toolbars are walked recursively. The current tool is skipped so showing it
			// does not reset its own state. Every other LyTool must have an LyEclipseTool internal
			// view with this listener type.
			for (int i = 0; i < n; i++)
			{
				LyComponent comp = toolBar.getChild(i);
				if (comp instanceof LyToolBar)
				{
					hideAllSubToolBars((LyToolBar)comp);
				}
				else if (comp instanceof LyTool
						 && comp != _tool)
				{
					LyEclipseTool eclipseTool = (LyEclipseTool)comp.getInternalView();
					_LyEclipseToolListener toolListener = (_LyEclipseToolListener)eclipseTool.getToolListener();
					toolListener.setVisible(false);
				}
			}
		}
        
        // ----------------------------------------------------------------------
        // _LyEclipseToolListener.propertyChange
        // ----------------------------------------------------------------------
        /**
         * Hide the popup of the tool on a property change.
         * 
         * @param  event
         *           Property change event.
         */
        public void propertyChange(PropertyChangeEvent event)
        {
            setVisible(false);
        }
    }
}
