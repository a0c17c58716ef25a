/*
 * Builds the Swing layout manager for a map from the layout model's style and keeps it for later
 * updates. layoutFactory picks a manager class per style and passes it the model's alignments,
 * spacings or tree-map settings. The two setters forward only for the tree-map style and need
 * layoutFactory to have run first, since they cast the stored manager.
 */
package leon.view.win.swing;

import leon.view.LyLayout;
import leon.view.graphic.LyGraphicalLayout;
import leon.view.win.swing.map.LyCoordinatesLayout;
import leon.view.win.swing.map.LyEllipseLayout;
import leon.view.win.swing.map.LyGeographicLayout;
import leon.view.win.swing.map.LyLayoutManager;
import leon.view.win.swing.map.LyLinearLayout;
import leon.view.win.swing.map.LyMatrixLayout;
import leon.view.win.swing.map.LyTreemapLayout;

public class LySwingLayout	extends LySwingObject implements LyGraphicalLayout
{

	public final static String __VERSION =
      "$Id: LySwingLayout.java 28422 2010-11-03 12:03:38Z user1 $";

	protected LyLayout _layout;
	/**
	 * Null until layoutFactory runs. A style matching none of the branches keeps the previous
	 * value, which is then returned.
	 */
	protected LyLayoutManager _layoutManager;


	public LySwingLayout(LyLayout layout)
	{
		super(layout);
		_layout = layout;
		_layoutManager = null;
	}

	public LyLayoutManager layoutFactory(LySwingMap map)
	{
		if (_layout.getStyle() == LyLayout.Style.MATRIX)
		{
			_layoutManager = new LyMatrixLayout(_layout.getHAlign(), _layout.getVAlign(), _layout.getDeltaNode(), _layout.getDeltaBorder());
		}
		else if (_layout.getStyle() == LyLayout.Style.ELLIPSE)
		{
			_layoutManager = new LyEllipseLayout(_layout.getDeltaBorder(), false);
		}
		else if (_layout.getStyle() == LyLayout.Style.CIRCLE)
		{
			// Circle is the ellipse layout with its flag set to true.
			_layoutManager = new LyEllipseLayout(_layout.getDeltaBorder(), true);
		}
		else if (_layout.getStyle() == LyLayout.Style.LINEAR)
		{
			_layoutManager = new LyLinearLayout(_layout.getDeltaNode(), _layout.getDeltaBorder(), _layout.getFill(), _layout.getHAlign(), _layout.getVAlign());
		}	
		else if (_layout.getStyle() == LyLayout.Style.GEOGRAPHIC)
		{
			_layoutManager = new LyGeographicLayout();
		}
		else if (_layout.getStyle() == LyLayout.Style.COORDINATES)
		{
			_layoutManager = new LyCoordinatesLayout();
		}						 
		else if (_layout.getStyle() == LyLayout.Style.TREEMAP)
		{
			_layoutManager = new LyTreemapLayout(_layout.getBorderSizes(), _layout.getSelectBorderSize(), _layout.getLabelStyles());
		}

		return _layoutManager;
	}

	public void setBorderSizes(String borderSizes)
	{
		// Other styles ignore the call. For TREEMAP the manager must already exist, or the call
		// fails on null.
		if (_layout.getStyle() != LyLayout.Style.TREEMAP)
			return;
		((LyTreemapLayout)_layoutManager).setBorderSizes(borderSizes);
	}

	public void setLabelStyles(String labelStyles)
	{
		if (_layout.getStyle() != LyLayout.Style.TREEMAP)
			return;
		((LyTreemapLayout)_layoutManager).setLabelStyles(labelStyles);
	}


}
