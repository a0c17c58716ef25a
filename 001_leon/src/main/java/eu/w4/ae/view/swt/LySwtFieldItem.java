/*
 * Base for SWT field views. It creates one action transmitter per field lazily, reports no
 * selection transmitter by default and makes subclasses supply their own background handling. The
 * public updateViewContent forwards to the protected overload with true, which does nothing unless
 * overridden.
 */
package eu.w4.ae.view.swt;

import leon.view.LyFieldItem;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.graphic.LyGraphicalFieldItem;
import leon.view.setinterface.LyUpdateViewContentInterface;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

public abstract class LySwtFieldItem extends LySwtObject implements LyGraphicalFieldItem, LyEventTransmitter, LyUpdateViewContentInterface
{
	public static final String __VERSION = "$Id: LySwtFieldItem.java 36232 2012-07-09 14:24:34Z devuser $";



	protected LySwtFieldItem(LyFieldItem fieldItem, Composite parent)
	{
		super(fieldItem, parent);
	}

	/**
	 * Stays null until getActionTransmitter is first called, so subclasses reading the field
	 * directly may find it null.
	 */
	protected LyActionTransmitter _actionTransmitter;
	/*
	 * @see leon.view.event.LyEventTransmitter#getActionTransmitter()
	 */
	public LyActionTransmitter getActionTransmitter()
	{
		// Created on first request and then reused, so every caller shares one transmitter.
		if (_actionTransmitter == null)
		{
			_actionTransmitter = new LySimpleActionTransmitter();
		}

		return _actionTransmitter;
	}

	/*
	 * @see leon.view.event.LyEventTransmitter#getSelectionTransmitter()
	 */
	public LySelectionTransmitter getSelectionTransmitter()
	{
		// default none
		return null;
	}
	
	/**
	 * Subclasses decide which of their controls take the colour.
	 */
	protected abstract void setBackground(Color color);
	
	protected void updateViewContent(boolean forTransitionUse)
	{
	}
	public void updateViewContent()
	{
		updateViewContent(true);
	}
}
