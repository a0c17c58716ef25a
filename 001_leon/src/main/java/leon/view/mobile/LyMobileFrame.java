package leon.view.mobile;

import java.io.PrintWriter;
import java.util.Hashtable;

import leon.view.LyArea;
import leon.view.LyFrame;
import leon.view.LyIcon;
import leon.view.LyMenuBar;
import leon.view.LyMessages;
import leon.view.graphic.LyGraphicalFrame;

/**
 * Mobile view of a LyFrame. Only the icon, menu bar, area and messages are written. Label, size,
 * position and the other values read by init() never reach the output.
 */
public class LyMobileFrame extends LyMobileObject
    implements LyGraphicalFrame
{
    // Variables
    //----------

    /** Owner pointer */
    protected LyFrame _frame;

    /** instance identifier */
    protected String _id;

    /** template */
    protected LyFrame _template;

    /** label */
    protected String _label;

    /** controller */
    protected String _controller;

    /** parent identifier */
    protected String _parentId;

    /** width */
    protected int _width;

    /** height */
    protected int _height;

    /** resizable */
    protected boolean _resizable;

    /** decorated */
    protected boolean _decorated;

    /** minimum width */
    protected int _minWidth;

    /** minimum height */
    protected int _minHeight;

    /** x position */
    protected int _x;

    /** y position */
    protected int _y;

    /** target */
    protected String _target;

    /** icon */
    protected LyIcon _icon;

    /** menu bar */
    protected LyMenuBar _menuBar;

    /** area */
    protected LyArea _area;

    /** messages */
    protected LyMessages _messages;

    /** datas */
    protected Hashtable<String, String> _datas;

    // Constructors
    //-------------

    /** constructor with a LyFrame owner */
    public LyMobileFrame(LyFrame frame)
    {
	super(frame);
        _frame = frame;
    }

    // Public methods
    //---------------
  
    // overrides writeXml
    public void writeXml(PrintWriter pw)
    {
        // Refresh the cached child views before writing them.
        init();

	// icon
        if (_icon != null)
            ((LyMobileIcon)_icon.getInternalView()).writeXml(pw);

        // menuBar
        if (_menuBar != null)
            ((LyMobileMenuBar)_menuBar.getInternalView()).writeXml(pw);

	// area
	if (_area != null)
            ((LyMobileArea)_area.getInternalView()).writeXml(pw);

        // messages
        if(_messages != null)
            ((LyMobileMessages)_messages.getInternalView()).writeXml(pw);
    }

    /**
     * Writes the current children (refreshed by init(), as writeXml does) as the entries of the frame's array.
     */
    public void writeJson(PrintWriter pw, String sessionId)
    {
      init();
      boolean isFirstElement = true;

      // The children are written as the entries of the frame's array, as each writer writes its own
      // ({"AREA": [...]}), separated by printJsonAttributeSeparator.
      pw.println("{\"FRAME\": [");
      
      // icon
      if (_icon != null)
      {
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        ((LyMobileIcon)_icon.getInternalView()).writeJson(pw, sessionId);
      }

      // menuBar
      if (_menuBar != null)
      {
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        ((LyMobileMenuBar)_menuBar.getInternalView()).writeJson(pw, sessionId);
      }

      // area
      if (_area != null)
      {
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        ((LyMobileArea)_area.getInternalView()).writeJson(pw, sessionId);
      }

      // messages
      if(_messages != null)
      {
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        ((LyMobileMessages)_messages.getInternalView()).writeJson(pw, sessionId);
      }

      pw.println("]}");
    }

    /** updates graphical view */
    public void init()
    {
        // Copies all frame values, including those never written, from the owner.
        _id = _frame.getId();
        _template = _frame.getTemplate();
	_label = _frame.getLabel();
        _controller = _frame.getController();
	_parentId = _frame.getParentId();
	_width = _frame.getWidth();
	_height = _frame.getHeight();
	_resizable = _frame.isResizable();
	_decorated = _frame.isDecorated();
        _minWidth = _frame.getMinWidth();
        _minHeight = _frame.getMinHeight();
	_x = _frame.getX();
	_y = _frame.getY();
        _target = _frame.getTarget();
        _icon = _frame.getIcon();
	_menuBar = _frame.getMenuBar();
	_area = _frame.getArea();
        _messages = _frame.getMessages();
        _datas = _frame.getDatas();
    }


    // LyFrame interface
    //------------------

    /** Sets the label. */
    public void setLabel(String label)
    {}

    /** Sets the messages. */
    public void setMessages(LyMessages messages)
    {}
}
