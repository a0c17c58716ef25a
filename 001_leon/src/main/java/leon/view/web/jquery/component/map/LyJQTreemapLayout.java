package leon.view.web.jquery.component.map;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyMap;
import leon.view.LyMapRegion;
import leon.view.LyPoint;

/**
 * This class implements a treemap layout.
 */

public class LyJQTreemapLayout
		implements LyJQLayoutManager
	{
	/** 
	 * 	The version control id of this .java file.
	 */
	public	static final	String	__VERSION	
	=	"$Id: LyJQTreemapLayout.java 24563 2010-03-04 08:15:19Z devuser $";

	public static final short LABEL_OUTSIDE	= 0;
	public static final short LABEL_TOPLEFT	= 1;
	public static final short LABEL_CENTER	= 2;
	public static final short LABEL_NONE	= 3;

	protected int[]		 _borderSizes;	// Border Size in pixels for each level of regions (level 0 root)
	protected int		 _selectBorderSize; 
	protected short[]	_labelStyles;

	public LyJQTreemapLayout(
		String			 borderSizes,
		String			selectBorderSize,
		String			 labelStyles)
	{
		setBorderSizes(borderSizes);
		setLabelStyles(labelStyles);
		_selectBorderSize = LyTools.intFromString(selectBorderSize);
		// The selection border is kept at 1 pixel or more.
		if (_selectBorderSize < 1)
			_selectBorderSize = 1;
	}

	public void setBorderSizes(String borderSizes)
	{
		// Space-separated values, one per nesting level, starting with level 0. Levels beyond the
		// list use a border of 1 where the sizes are read.
		String[] values = LyString.stringToList(borderSizes, " ");
		int np = (values == null) ? 0 : values.length;
		_borderSizes = new int[np];
		for (int i = 0 ; i < np ; ++i)
			_borderSizes[i] = LyTools.intFromString(values[i]);
	}

	public void setLabelStyles(String labelStyles)
	{
		String[] values = LyString.stringToList(labelStyles, " ");
		int np = (values == null) ? 0 : values.length;
		_labelStyles = new short[np];
		for (int i = 0 ; i < np ; ++i)
		{
			String value = values[i];
			// Matching ignores case. Any unrecognised token means no label for that level.
			if ("OUTSIDE".equalsIgnoreCase(value))
				_labelStyles[i] = LABEL_OUTSIDE;
			else if ("TOPLEFT".equalsIgnoreCase(value))
				_labelStyles[i] = LABEL_TOPLEFT;
			else if ("CENTER".equalsIgnoreCase(value))
				_labelStyles[i] = LABEL_CENTER;
			else
				_labelStyles[i] = LABEL_NONE;
		}
	}

	public void addLayoutElement(
		String            name,
		LyJQLayElement     mapElement)
	{
		// Do nothing
	}

	/**
	 * Called when an element is removed from the layout.
	 * We have nothing to do here.
	 */
	public void removeLayoutElement(LyJQLayElement mapElement)
	{
		// Do nothing
	}

	/**
	 * layoutMap
	 * Lays out the specified map.
	 */
	public void layoutMap(LyJQMapCanvas map)
	{
		if (map == null)
			return;
		int n = map.getElementCount();
		Dimension dim = map.getSize();
		Vector<LyJQMapRegion> regions = new Vector<LyJQMapRegion>(n);
		for (int i = 0 ; i < n ; ++i)
		{
			LyJQMapElement element = map.getElementAt(i);
			if (element instanceof LyJQMapRegion)
			{
				LyJQMapRegion region = (LyJQMapRegion) element;
				LyMapRegion mapRegion = (LyMapRegion) region.getViewComponent();
				// If the LyMapRegion has a parent LyMap, we have a top level region
				if (mapRegion.getParent() instanceof LyMap)
					regions.addElement(region);
			}
		}
		// The level 0 border is kept as a margin around the map, defaulting to 1 when none is
		// configured. The title height is reserved at the top.
		int borderSize = (_borderSizes.length > 0) ? _borderSizes[0] : 1;
		int titleHeight = map.getTitleHeight();
		layoutMapRegions(
			map,
			new Rectangle(
				borderSize,
				borderSize + titleHeight,
				dim.width - 2*borderSize,
				dim.height - 2*borderSize - titleHeight),
			regions,
			true,
			0);
	}
	
	/**
	 * layoutMapRegions
	 * Lays out the specified vector of map regions in the specified rectangle
	 * and recursively lays out the subregions of the given regions.
	 * The area is divided into rectangles using an algorithm that tries to maximize
	 * the space used for visualisation while keeping the width and height of each 
	 * rectangle comparable So the aspect ratio of the different rectangles 
	 * in the area tends to be minimized.
	 * The order in which the regions are displayed is important: The heaviest 
	 * regions should appear at the top if we want large rectangles at the top 
	 * and small rectangles at the bottom. This order is obtained by sorting the 
	 * vector of map regions using the weight property.
	 * 
	 *	@param map The map to layout
	 *	@param rectangle The rectangle in which the regions will be layed out
	 *  @param regions The vector of LyJQMapRegion objects to layout
	 *  @param sort Whether the regions are first sorted by decreasing weight
	 *  @param level The nesting level of the regions (0 for top level regions)
	 */
	protected void layoutMapRegions(
		LyJQMapCanvas		          map,
		Rectangle	               rectangle,
		Vector<LyJQMapRegion> regions,
		boolean			     sort,
		int				    level)
	{
		int np = regions.size();

		// An empty list or a degenerate area collapses every region to a zero-size rectangle at
		// the origin.
		if ((np < 1) || (rectangle.width <= 0) || (rectangle.height <= 0))
		{
			for  (int i = 0 ; i < np ; ++i)
			{
				LyJQMapRegion region = regions.elementAt(i);
				setRegionRectangle(region,0,0,0,0);
			}
			return;
		}

		// Sorts by ascending weight, then refills the caller's vector in reverse so it runs
		// heaviest first. Recursive calls pass false because their vectors are already in this
		// order.
		if (sort)
		{
			LyJQMapRegion[] regionsArray = new LyJQMapRegion[np];
			int i;
			for (i = 0 ; i < np ; ++i)
				regionsArray[i] = regions.elementAt(i);
			quickSort(0, np-1, regionsArray);
			regions.clear();
			for (i = np-1 ; i >= 0 ; --i)
				regions.addElement(regionsArray[i]);
		}
		
		float x = rectangle.x;
		float y = rectangle.y;
		float width = rectangle.width;
		float height = rectangle.height;
		float total = totalWeight(regions);
		int pos = 1;
		// Strip-building step of the squarified layout: the strip starts with the heaviest region,
		// and following regions join it while the worst aspect ratio keeps improving. Example: a
		// 100x50 area with weights 6,6,4,4 (total 20). Region 0 alone gives 30x50, ratio 1.67.
		// Adding region 1 gives 60x25, ratio 2.4, so the loop stops and region 0 fills the 30-wide
		// strip.
		float totalRatio = getMapRegionWeight(regions,0) / total;    
 		float weightTmp = getMapRegionWeight(regions,0);
		float w,h;
		int borderSize = (_borderSizes.length > level) ? _borderSizes[level] : 1;

		if (width > height)
		{
			w = totalRatio * width;
			h = height;
		}
		else
		{
			w = width;
			h = totalRatio * height;
		}
		float ratio1 = ratio(w,h);
		float ratio2;

		for(; pos < np ; ++pos)
		{
			weightTmp += getMapRegionWeight(regions, pos);
			float newW, newH;  
			
			if (width > height)
			{
				newW = weightTmp/total * width ;
				newH = (getMapRegionWeight(regions, pos)/weightTmp) * height;
			}
			else
			{
				newW = (getMapRegionWeight(regions,pos) / weightTmp) * width;
				newH = (weightTmp / total) * height;
			}
			ratio2 = ratio(newW,newH);
			if (ratio2 > ratio1)
			{
				weightTmp -= getMapRegionWeight(regions,pos);
				totalRatio = (weightTmp/total);
				break;
			}
			ratio1 = ratio2;    
		}     

		Vector<LyJQMapRegion> otherRegions = new Vector<LyJQMapRegion>();
		// Moves the regions that did not fit into the remainder, keeping their weight order.
		// Inserting at index 0 while walking backwards preserves that order.
		for  (int i = np-1 ; i >= pos ; --i)
		{
			LyJQMapRegion region = regions.elementAt(i);
			regions.removeElementAt(i);
			otherRegions.add(0,region);
		}
		
		// With no remainder there is nothing to separate, so no border is taken from the strip.
		if (otherRegions.size() == 0)
			borderSize = 0;
		
		// Border size between the first and the second part
		int border1, border2;
		// Splits the border between the strip and the remainder, with the odd pixel going to the
		// remainder. Example: 5 gives 2 and 3.
		if (borderSize % 2 == 0)
		{
			border1 = borderSize/2;
			border2 = borderSize/2;
		}
		else
		{
			border1 = borderSize/2;
			border2 = (borderSize+1)/2;
		}
		
		// Every region fits in one strip, so the strip covers the whole rectangle. With a zero
		// total weight the ratios are NaN, no comparison breaks the loop, and this branch is
		// always reached.
		if (regions.size() == np)
			totalRatio = 1;

		if (width < height)
		{
			// A strip holding one region, or all of them, is sliced directly. Otherwise it is laid
			// out again without re-sorting.
			if ((regions.size() == 1) || 
				 (regions.size() == np))
				sliceLayout(map, new Rectangle((int) x, (int) y, (int) width, (int) (height*totalRatio)-border1),regions,level);
			else
				layoutMapRegions(map,new Rectangle((int) x, (int) y, (int) width, (int) (height*totalRatio)-border1),regions, false, level);
			
			layoutMapRegions(map,new Rectangle((int) x, (int) y + (int) (height*totalRatio) + border2, (int) width, (int) height-(int) (height*totalRatio)-border2),otherRegions,false, level);
		}
		else
		{
			if ((regions.size() == 1) || 
				 (regions.size() == np))
				sliceLayout(map, new Rectangle((int) x, (int) y, (int) (width*totalRatio)-border1, (int) height),regions,level);
			else
				layoutMapRegions(map,new Rectangle((int) x, (int) y, (int) (width*totalRatio)-border1, (int) height),regions,false, level);

			layoutMapRegions(map,new Rectangle((int) x + (int) (width*totalRatio) + border2, (int) y, (int) width-(int) (width*totalRatio)-border2, (int) height),otherRegions,false, level);
		}
	}

	protected void sliceLayout(
            LyJQMapCanvas map, 
            Rectangle rectangle, 
            Vector<LyJQMapRegion> regions, 
            int level)
	{
		boolean horizontal = rectangle.width > rectangle.height;
		int np = regions.size();
		int borderSize = (_borderSizes.length > level) ? _borderSizes[level] : 1;

		if ((np < 1) || (rectangle.width <= 0) || (rectangle.height <= 0))
		{
			for (int i = 0 ; i < np ; ++i)
			{
				LyJQMapRegion region = regions.elementAt(i);
				region.setLabelFrame(null);
				setRegionRectangle(region,0,0,0,0);
			}
			return;
		}

		int labelOffset = 0;
		// The OUTSIDE style reserves one font line plus one pixel above each region for its label.
		// The region's height is clamped at zero, and the label frame is cut to the slot.
		if (getLabelStyle(level) == LABEL_OUTSIDE)
		{
			LyEnvironment env = map.getEnvironment();
			Font graphicalFont = (Font) env.getFont("LY_MAPNODE_FONT");
			FontMetrics fm = map.getFontMetrics(graphicalFont);
			labelOffset = fm.getHeight() + 1;
		}

		float totalWeight = totalWeight(regions);
		float weightSum = 0;
		int pos = horizontal ? rectangle.x : rectangle.y;
		for (int i = 0 ; i < np ; ++i)
		{
			LyJQMapRegion region = regions.elementAt(i);
			float weight = getMapRegionWeight(region);
			weightSum += weight;
			
			float offset = horizontal ?  (float) rectangle.width * (weight / totalWeight) : (float)rectangle.height * (weight / totalWeight);

			// Ideal floating start of this slot. When the integer position lags it by a whole
			// pixel or more, the slot is widened so rounding losses never build up.
			float totalOffset = (horizontal ? (float)  rectangle.width * (weightSum / totalWeight) :  (float)rectangle.height * (weightSum / totalWeight)) - offset  + (horizontal ? rectangle.x : rectangle.y);
			LyMapRegion mapRegion = (LyMapRegion) region.getViewComponent();
			int m = mapRegion.getMapRegionCount();
			Vector<LyJQMapRegion> subRegions = new Vector<LyJQMapRegion>(m);

			// The last slot takes everything left up to the far edge, so the slots always fill the
			// rectangle. Example: width 10 with three equal weights gives slots of 3, 3 and 4.
			if (i==np-1)
			{
				// big offset with the last element
				offset =  horizontal ? (float) rectangle.width + rectangle.x - pos : rectangle.height +  rectangle.y - pos;
			}
			else if (totalOffset - pos >= 1)
				offset += (float) (int) (totalOffset - pos);

			// The first slot has no leading gap. Inner slots lose half a border before and a full
			// border after, and the last slot loses half a border on each side.
			int borderOffset1 = 0, borderOffset2 = 0;
			if (np > 1)
			{
				if (i == 0)
				{
					borderOffset1 = 0;
					borderOffset2 = borderSize - borderSize/2;
				}
				else if (i == np-1)
					borderOffset2 = borderOffset1 = borderSize/2;
				else
				{
					borderOffset1 = borderSize/2;
					borderOffset2 = borderSize;
				}
			}

			// We set the LabelFrame  to null and only fill it if the style is LABEL_OUTSIDE
			// So we'll avoid to have garbage in the label frame
			region.setLabelFrame(null);
			if (horizontal)
			{
				// The -1 keeps each region's far corner one pixel short of the next slot's start,
				// so neighbours never share an edge.
				Rectangle pos_rect = new Rectangle(pos+borderOffset1 , rectangle.y , (int) offset - 1 - borderOffset2,  rectangle.height - 1);
				setRegionRectangle(
					region,
					pos_rect.x, 
					pos_rect.y + labelOffset, 
					pos_rect.width, 
					Math.max(pos_rect.height - labelOffset, 0));
				if (getLabelStyle(level) == LABEL_OUTSIDE)
				{
					region.setLabelFrame(new Rectangle(pos+borderOffset1 , rectangle.y , (int) offset - 1 - borderOffset2, labelOffset - 1).intersection(pos_rect));
				}
			}

			else
			{
				Rectangle pos_rect = new Rectangle(rectangle.x , pos+borderOffset1 , rectangle.width - 1,  (int) offset - 1 - borderOffset2);
				setRegionRectangle(
					region,
					pos_rect.x, 
					pos_rect.y + labelOffset, 
					pos_rect.width, 
					Math.max(pos_rect.height - labelOffset, 0));
				if (getLabelStyle(level) == LABEL_OUTSIDE)
				{
					region.setLabelFrame(new Rectangle(rectangle.x , pos+borderOffset1 , rectangle.width - 1, labelOffset - 1).intersection(pos_rect));
				}
			}

			for (int j = 0 ; j < m ; ++j)
			{
				LyJQMapRegion subRegion = (LyJQMapRegion) mapRegion.getMapRegion(j).getInternalView();
				subRegions.addElement(subRegion);
			}
			
			if (m > 0)
			{
				if (horizontal)
				{
					// Children go inside the slot below the label band, one level deeper, and are
					// sorted again.
					layoutMapRegions(
						map,
						new Rectangle(
							pos+borderOffset1 , 
							rectangle.y + labelOffset, 
							(int) offset - borderOffset2, 
							rectangle.height-labelOffset),
						subRegions,
						true,
						level+1);
				}
				else
				{
					layoutMapRegions(
						map,
						new Rectangle(
							rectangle.x, 
							pos+borderOffset1 + labelOffset, 
							rectangle.width, 
							(int) offset - borderOffset2 - labelOffset),
						subRegions,
						true,
						level+1);
				}
			}
			pos += (int) offset;
		}
	}

	protected float getMapRegionWeight(Vector<LyJQMapRegion> regions, int pos)
	{
		LyJQMapRegion region = regions.elementAt(pos);
		return getMapRegionWeight(region);
	}

	protected float getMapRegionWeight(LyJQMapRegion region)
	{
		LyMapRegion mapRegion = (LyMapRegion) region.getViewComponent();
		return mapRegion.getWeight();
	}

	/**
	 * Returns the style to apply to the label for the specified level
	 * @param level the level of the label
	 * @return One of LABEL_OUTSIDE, LABEL_TOPLEFT, LABEL_CENTER, LABEL_NONE
	 */
	public short getLabelStyle(int level)
	{
		// Levels outside the configured list have no label.
		if ((level >= 0) && (level < _labelStyles.length))
			return _labelStyles[level];
		
		return LABEL_NONE;
	}

	/**
	 * Return the size of the border selection
	 */
	public int getSelectBorderSize()
	{
		return _selectBorderSize;
	}

	/**
	 * Returns the sum of the weight for all regions
	 */
	protected float totalWeight(Vector<LyJQMapRegion> regions)
	{
		int n = regions.size();
		float total = 0;
		for (int i = 0 ; i < n ; ++i)
		{
			LyJQMapRegion region = regions.elementAt(i);
			LyMapRegion mapRegion = (LyMapRegion) region.getViewComponent();
			total += mapRegion.getWeight();
		}
		return total;
	}

	/**
	 * Sets the 4 points of the region for the specified rectangle  
	 */
	protected void setRegionRectangle(
		LyJQMapRegion			region,
		int x,
		int y,
		int width,
		int height)
	{
		// Needs at least four points, which are updated in place in the order top-left, top-right,
		// bottom-right, bottom-left.
		Vector<LyPoint> points = region.getPoints();
		LyPoint point = points.elementAt(0);
		point.setX(x);
		point.setY(y);
		point = points.elementAt(1);
		point.setX(x + width);
		point.setY(y);
		point = points.elementAt(2);
		point.setX(x + width);
		point.setY(y + height);
		point = points.elementAt(3);
		point.setX(x);
		point.setY(y + height);
		points = null;
	}

	/**
	 * Sorts the regions by ascending weight using the Quick Sort algorithm
	 */
	public void quickSort(int lo0, int hi0, LyJQMapRegion[] regions)
	{
		int lo = lo0;
		int hi = hi0;
		float mid = getMapRegionWeight(regions[(lo0 + hi0) / 2]);
		float low;
		float high;
		while (lo <= hi)
		{
			low = getMapRegionWeight(regions[lo]);
			while ((lo < hi0) && (low < mid))
			{
				++lo;
				low = getMapRegionWeight(regions[lo]);
			}
			high = getMapRegionWeight(regions[hi]);
			while (hi > lo0 && (high > mid))
			{
				--hi;
				high = getMapRegionWeight(regions[hi]);
			}
			if (lo <= hi)
			{
				if (lo < hi)
				{
					LyJQMapRegion tmp = regions[lo];
					regions[lo] = regions[hi];
					regions[hi] = tmp;
				}
				++lo;
				--hi;
			}
		}
		if (lo0 < hi)
			quickSort(lo0, hi, regions);
		if (lo < hi0)
			quickSort(lo, hi0, regions);
	}
	
	private float ratio(float w, float h)
	{
		// Always at least 1, and exactly 1 for a square. A zero side gives infinity.
		return Math.max( w / h, h / w);
	}


	public Rectangle getBoundingRectangle(LyJQMapCanvas map)
	{
		Dimension dim = map.getSize();
		return new Rectangle(dim.width,dim.height);
	}

  /**
   * Indicates that the map content is centered.
   */
  public boolean centerMapContent()
  {
    return true;
  }

}
