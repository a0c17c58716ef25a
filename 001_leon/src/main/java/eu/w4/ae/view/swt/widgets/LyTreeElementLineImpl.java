package eu.w4.ae.view.swt.widgets;

import leon.view.LyLine;

/**
 * Tree element backed by a LyLine.
 */
public class LyTreeElementLineImpl extends LyAbstractTreeElement
{

	/** Default constructor. */
	public LyTreeElementLineImpl()
	{
		super();
	}

	/**
	 * Constructor using the line.
	 * 
	 * @param line the line
	 */
	public LyTreeElementLineImpl(LyLine line)
	{
		this();
		_line = line;
	}

	/**
	 * Whether or not the receiver's selection state is selected.
	 * 
	 * @return boolean
	 */
	public boolean isSelected()
	{
		return _line == null ? false : _line.isSelected();
	}

	/**
	 * Sets the receiver's selection state.
	 * 
	 * @param selected
	 */
	public void setSelected(boolean selected)
	{
		if (_line != null)
		{
			_line.setSelected(selected);
		}
		if (_drawingComponent != null)
		{
			_drawingComponent.redraw();
		}
	}

	/**
	 * Whether or not the receiver is open.
	 * 
	 * @return open
	 */
	public boolean isOpen()
	{
		// Unlike the node-backed element, a missing line reads as open rather than closed.
		return _line == null ? true : _line.isOpen();
	}

	/**
	 * Open or close the receiver.
	 * 
	 * @param open
	 */
	public void setOpen(boolean open)
	{
		if (_line != null)
		{
			_line.setOpen(open);
		}
		if (_drawingComponent != null)
		{
			_drawingComponent.redraw();
		}
	}

	/**
	 * Whether or not the receiver is hidden.
	 * 
	 * @return hidden
	 */
	public boolean isHidden()
	{
		return _line == null ? false : _line.isHidden();
	}

	/**
	 * Hide or unhide the receiver.
	 * 
	 * @param hidden
	 */
	public void setHidden(boolean hidden)
	{
		if (_line != null)
		{
			_line.setHidden(hidden);
		}
		if (_drawingComponent != null)
		{
			_drawingComponent.redraw();
		}
		else
		{
			// Hack to redraw the tree after hiding a node.
			LyTreeElement parent = getParent();
			if (parent != null)
			{
				parent.setOpen(parent.isOpen());
			}
		}
	}

	/**
	 * Get the underneath leaf/node id.
	 * 
	 * @return id
	 */
	public String getId()
	{
		return _line == null ? null : _line.getId();
	}
	
	/**
	 * <b>NOT SUPPORTED</b> 
	 * Whether or not the receiver can be opened.
	 */
	public boolean isExpandable()
	{
		// A line never expands, and setExpandable accordingly does nothing.
		return false;
	}
	
	/**
	 * <b>NOT SUPPORTED</b> 
	 * Enable or disable the receiver's send open property.
	 */
	public void setExpandable(boolean expandable)
	{
	}
	
	  /** Version identifier. */
	 public static final String __VERSION = "$Id: LyTreeElementLineImpl.java 36232 2012-07-09 14:24:34Z jdoe $";
	 
	/** The line. */
	protected LyLine _line = null;
}
