package eu.w4.ac.dataBuilder.bean;

import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Stack layout that keeps every child visible: all the children get the same bounds, one over
 * the other, so a transparent panel can lie over the top control. The size is the largest child
 * size plus the margins.
 */
public class MultipleStackLayout extends StackLayout
{
	@Override
	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache)
	{
		Control children[] = composite.getChildren();
		int maxWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < children.length; i++)
		{
			Point size = children[i].computeSize(wHint, hHint, flushCache);
			maxWidth = Math.max(size.x, maxWidth);
			maxHeight = Math.max(size.y, maxHeight);
		}
		int width = maxWidth + 2 * marginWidth;
		int height = maxHeight + 2 * marginHeight;
		if (wHint != -1)
			width = wHint;
		if (hHint != -1)
			height = hHint;
		return new Point(width, height);
	}

	@Override
	protected void layout(Composite composite, boolean flushCache)
	{
		Control children[] = composite.getChildren();
		Rectangle rect = composite.getClientArea();
		rect.x += marginWidth;
		rect.y += marginHeight;
		rect.width -= 2 * marginWidth;
		rect.height -= 2 * marginHeight;
		for (int i = 0; i < children.length; i++)
		{
			children[i].setBounds(rect);
			children[i].setVisible(true);
		}
	}
}
