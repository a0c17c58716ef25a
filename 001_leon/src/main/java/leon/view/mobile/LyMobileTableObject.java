/*
 * Abstract base for mobile table parts whose single-argument writeXml and init do nothing.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.view.LyComponent;

public abstract class LyMobileTableObject extends LyMobileObject
{
	public LyMobileTableObject(LyComponent viewComponent)
	{
		super(viewComponent);
	}
	
	public void writeXml(PrintWriter pw)
	{
		
	}
	
	/**
	 * Subclasses supply row-based writing.
	 */
	public abstract int writeXml(PrintWriter pw, int row);
	
	public void init()
	{
		
	}
}
