/*
 * Computes a treemap layout: it gives each map region an axis-aligned rectangle whose area follows
 * its weight, nesting child regions inside their parent. layoutMap gathers the regions whose
 * parent is the map itself and hands them to layoutMapRegions. That method sorts them by
 * descending weight and fills the space in strips, keeping each strip's aspect ratio from getting
 * worse, then recurses on the rest. sliceLayout cuts one strip into consecutive slices, reserves
 * an optional label band, and recurses into each region's children one level deeper. Border widths
 * and label styles are looked up per nesting level.
 */
package leon.view.win.swing.map;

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
import leon.view.win.swing.LySwingMapRegion;

public class LyTreemapLayout extends LyLayoutManagerImpl {
	public static final String __VERSION = "$Id: LyTreemapLayout.java 28997 2010-12-23 10:17:15Z userC $";

	/**
	 * One border width per nesting level, parsed from a space-separated list; any level beyond the
	 * end of the list uses 1.
	 */
	protected int[] _borderSizes;
	protected int _selectBorderSize;
	/**
	 * Label style per nesting level, holding one of the LABEL_* constants; a level outside the
	 * array reads as LABEL_NONE.
	 */
	protected short[] _labelStyles;

	/**
	 * Only LABEL_OUTSIDE changes geometry here, by reserving a band of one font line above the
	 * region.
	 */
	public static final short LABEL_OUTSIDE = 0;
	public static final short LABEL_TOPLEFT = 1;
	public static final short LABEL_CENTER = 2;
	public static final short LABEL_NONE = 3;

	public LyTreemapLayout(String borderSizes, String selectBorderSize, String labelStyles) {
		setBorderSizes(borderSizes);
		setLabelStyles(labelStyles);
		_selectBorderSize = LyTools.intFromString(selectBorderSize);
		// A value below 1 is raised to 1, so the selection border is at least one pixel.
		if (_selectBorderSize < 1)
			_selectBorderSize = 1;
	}

	/**
	 * Replaces the border widths; a null or empty list leaves an empty array, so every level falls
	 * back to 1.
	 */
	public void setBorderSizes(String borderSizes) {
		String[] values = LyString.stringToList(borderSizes, " ");
		int n = values == null ? 0 : values.length;
		_borderSizes = new int[n];
		for (int i = 0; i < n; i++)
			_borderSizes[i] = LyTools.intFromString(values[i]);
	}

	/**
	 * Tokens are matched without regard to case, and each unknown token becomes LABEL_NONE, so the
	 * array always has one entry per token.
	 */
	public void setLabelStyles(String labelStyles) {
		String[] values = LyString.stringToList(labelStyles, " ");
		int n = values == null ? 0 : values.length;
		_labelStyles = new short[n];
		for (int i = 0; i < n; i++) {
			String value = values[i];
			if ("OUTSIDE".equalsIgnoreCase(value)) {
				_labelStyles[i] = LABEL_OUTSIDE;
			} else if ("TOPLEFT".equalsIgnoreCase(value)) {
				_labelStyles[i] = LABEL_TOPLEFT;
			} else if ("CENTER".equalsIgnoreCase(value)) {
				_labelStyles[i] = LABEL_CENTER;
			} else {
				_labelStyles[i] = LABEL_NONE;
			}
		}
	}

	/**
	 * The laid-out area is the component size, minus the level-0 border on each side and the title
	 * height at the top.
	 */
	public void layoutMap(LyAbstractMapComponentManager map) {
		if (map == null)
			return;
		int n = map.getElementCount();
		Dimension dim = map.getComponent().getSize();
		Vector<LySwingMapRegion> regions = new Vector<LySwingMapRegion>(n);
		for (int i = 0; i < n; ++i) {
			LyMapElement element = map.getElementAt(i);
			if (element instanceof LySwingMapRegion) {
				LySwingMapRegion region = (LySwingMapRegion)element;
				LyMapRegion mapRegion = (LyMapRegion)region.getViewComponent();
				// Only top-level regions go in here; nested ones are reached through sliceLayout's
				// recursion.
				if (mapRegion.getParent() instanceof LyMap) {
					regions.addElement(region);
				}
			}
		}
		int borderSize = _borderSizes.length > 0 ? _borderSizes[0] : 1;
		int titleHeight = map.getTitleHeight();
		layoutMapRegions(map, new Rectangle(borderSize, borderSize + titleHeight,
						    dim.width - 2 * borderSize,
						    dim.height - 2 * borderSize - titleHeight),
				 regions, true, 0);
	}

	/**
	 * Squarified step: bounds must have positive width and height, otherwise every region gets a
	 * zero rectangle. Example with weights 6 and 4 in 200x100: the first strip takes 6/10 of the
	 * width, so w=120, h=100, ratio 1.2. Adding weight 4 gives a 200x40 strip, ratio 5, which is
	 * worse. So pos stays 1 and totalRatio 0.6. With border 1, region 6 is sliced into x..x+120
	 * and region 4 gets x+121 with width 79.
	 */
	protected void layoutMapRegions(LyAbstractMapComponentManager map,
					Rectangle bounds,
					Vector<LySwingMapRegion> regions,
					boolean sort,
					int level) {
		int nRegions = regions.size();
		if (nRegions < 1 || bounds.width <= 0 || bounds.height <= 0) {
			for (int i = 0; i < nRegions; ++i) {
				LySwingMapRegion region = regions.elementAt(i);
				setRegionRectangle(region, 0, 0, 0, 0);
			}
			return;
		}
		// quickSort orders weights ascending, and copying back from the end leaves the Vector in
		// descending order. Recursive calls pass false because their subsets are already ordered.
		if (sort) {
			LySwingMapRegion[] regionsArray = new LySwingMapRegion[nRegions];
			int i;
			for (i = 0; i < nRegions; ++i) {
				regionsArray[i] = regions.elementAt(i);
			}
			quickSort(0, nRegions - 1, regionsArray);
			regions.clear();
			for (i = nRegions - 1; i >= 0; --i) {
				regions.addElement(regionsArray[i]);
			}
		}
		float x = bounds.x;
		float y = bounds.y;
		float width = bounds.width;
		float height = bounds.height;
		float total = totalWeight(regions);
		// pos counts how many leading regions join the first strip; the first region is always in
		// it.
		int pos = 1;
		float totalRatio = getMapRegionWeight(regions, 0) / total;
		int borderSize = _borderSizes.length > level ? _borderSizes[level] : 1;
		float weightTmp = getMapRegionWeight(regions, 0);
		float w, h;
		// The strip runs across the longer side, so a strip over the full height gets a width
		// share of totalRatio.
		if (width > height) {
			w = totalRatio * width;
			h = height;
		} else {
			w = width;
			h = totalRatio * height;
		}
		float ratio1 = ratio(w, h);
		while (pos < nRegions) {
			weightTmp += getMapRegionWeight(regions, pos);
			float newW, newH;
			if (width > height) {
				newW = (weightTmp / total) * width;
				newH = (getMapRegionWeight(regions, pos) / weightTmp) * height;
			} else {
				newW = (getMapRegionWeight(regions, pos) / weightTmp) * width;
				newH = (weightTmp / total) * height;
			}
			float ratio2 = ratio(newW, newH);
			// The region that made the ratio worse is taken back out, and totalRatio becomes the
			// strip's share of the total weight.
			if (ratio2 > ratio1) {
				weightTmp -= getMapRegionWeight(regions, pos);
				totalRatio = weightTmp / total;
				break;
			} else {
				pos++;
			}
			ratio1 = ratio2;
		}
		Vector<LySwingMapRegion> otherRegions = new Vector<LySwingMapRegion>();
		// Walks backwards and inserts at index 0, so otherRegions keeps the descending order and
		// regions keeps only the strip.
		for (int i = nRegions - 1; i >= pos; --i) {
			LySwingMapRegion region = regions.elementAt(i);
			regions.removeElementAt(i);
			otherRegions.add(0, region);
		}
		int border1;
		int border2;
		// With nothing left beside the strip, no gap is needed.
		if (otherRegions.size() == 0)
			borderSize = 0;
		// The gap is split around the cut; an odd width such as 3 gives 1 before and 2 after.
		if (borderSize % 2 == 0) {
			border1 = borderSize / 2;
			border2 = borderSize / 2;
		} else {
			border1 = borderSize / 2;
			border2 = (borderSize + 1) / 2;
		}
		// The loop ended without a break, so the strip owns all the space.
		if (regions.size() == nRegions)
			totalRatio = 1.F;
		// Single-region or all-region groups are sliced directly; other groups are re-squarified
		// without sorting, and the remainder always fills the area past the cut plus border2.
		if (width < height) {
			if (regions.size() == 1 || regions.size() == nRegions)
				sliceLayout(map, new Rectangle((int)x, (int)y,
						       (int)width, (int)(height * totalRatio) - border1),
					    regions, level);
			else
				layoutMapRegions(map, new Rectangle((int)x, (int)y,
								(int)width, (int)(height * totalRatio) - border1),
						 regions, false, level);
			layoutMapRegions(map, new Rectangle((int)x,
							    (int)y + (int)(height * totalRatio) + border2,
							    (int)width,
							    (int)height - (int)(height * totalRatio) - border2),
					 otherRegions, false, level);
		} else {
			if (regions.size() == 1 || regions.size() == nRegions)
				sliceLayout(map, new Rectangle((int)x, (int)y,
						       (int)(width * totalRatio) - border1,
						       (int)height),
					    regions, level);
			else
				layoutMapRegions(map, new Rectangle((int)x, (int)y,
								(int)(width * totalRatio) - border1,
								(int)height),
						 regions, false, level);
			layoutMapRegions(map, new Rectangle((int)x + (int)(width * totalRatio) + border2,
							    (int)y,
							    (int)width - (int)(width * totalRatio) - border2,
							    (int)height),
					 otherRegions, false, level);
		}
	}

	/**
	 * The rectangle is divided along its longer side into one slice per region, each proportional
	 * to its weight. Each region's children are then laid out inside its slice at level + 1.
	 */
	protected void sliceLayout(LyAbstractMapComponentManager map,
				   Rectangle rectangle,
				   Vector<LySwingMapRegion> regions,
				   int level) {
		boolean horizontal = rectangle.width > rectangle.height;
		int n = regions.size();
		int borderSize = _borderSizes.length > level ? _borderSizes[level] : 1;
		int labelOffset = 0;
		if (n < 1 || rectangle.width <= 0 || rectangle.height <= 0) {
			for (int i = 0; i < n; ++i) {
				LySwingMapRegion region = regions.elementAt(i);
				region.setLabelFrame(null);
				setRegionRectangle(region, 0, 0, 0, 0);
			}
			return;
		}
		// Only the outside style reserves space: one line of the map node font plus one pixel.
		if (getLabelStyle(level) == LABEL_OUTSIDE) {
			LyEnvironment env = map.getEnvironment();
			Font graphicalFont = (Font)env.getFont("LY_MAPNODE_FONT");
			FontMetrics fm = map.getComponent().getFontMetrics(graphicalFont);
			labelOffset = fm.getHeight() + 1;
		}
		float totalWeight = totalWeight(regions);
		float weightSum = 0;
		// pos is the integer start of the next slice along the slicing axis.
		int pos = horizontal ? rectangle.x : rectangle.y;
		for (int i = 0; i < n; ++i) {
			LySwingMapRegion region = regions.elementAt(i);
			float weight = getMapRegionWeight(region);
			weightSum += weight;
			float ratio = weight / totalWeight;
			float ratioSum = (weightSum) / totalWeight;
			float offset = horizontal ? rectangle.width * ratio : rectangle.height * ratio;
			float totalOffset = (horizontal ? rectangle.width * ratioSum : rectangle.height * ratioSum)
				- offset + (horizontal ? rectangle.x : rectangle.y);
			LyMapRegion mapRegion = (LyMapRegion)region.getViewComponent();
			int m = mapRegion.getMapRegionCount();
			Vector<LySwingMapRegion> subRegions = new Vector<LySwingMapRegion>(m);

			// The last slice runs to the rectangle's end, so truncation never leaves a gap at the
			// far edge.
			if (i == n - 1) {
				offset = horizontal ? rectangle.width + rectangle.x - pos : rectangle.height + rectangle.y - pos;
			} else if (totalOffset - pos >= 1) {
				offset += (float)(int)(totalOffset - pos);
			}
			int borderOffset1 = 0;
			int borderOffset2 = 0;
			// First and last slices lose only part of the gap on the side facing a neighbour,
			// while middle slices lose it on both sides; a lone slice loses none.
			if (n > 1) {
				if (i == 0) {
					borderOffset1 = 0;
					borderOffset2 = borderSize - borderSize / 2;
				} else if (i == n - 1) {
					borderOffset1 = borderSize / 2;
					borderOffset2 = borderOffset1;
				} else {
					borderOffset1 = borderSize / 2;
					borderOffset2 = borderSize;
				}
			}
			region.setLabelFrame(null);
			if (horizontal) {
				// The extra 1 subtracted from width and height keeps neighbouring outlines from
				// sharing a pixel. The region shape starts below the label band.
				Rectangle posRect = new Rectangle(pos + borderOffset1,
								  rectangle.y,
								  (int)offset - 1 - borderOffset2,
								  rectangle.height - 1);
				setRegionRectangle(region,
						   posRect.x,
						   posRect.y + labelOffset,
						   posRect.width,
						   posRect.height - labelOffset);
				if (getLabelStyle(level) == LABEL_OUTSIDE) {
					// The label frame is the band above the region, clipped to the slice so it
					// never spills outside.
					region.setLabelFrame(new Rectangle(pos + borderOffset1,
									   rectangle.y,
									   (int)offset - 1 - borderOffset2,
									   labelOffset - 1).intersection(posRect));
				}
			} else {
				Rectangle posRect = new Rectangle(rectangle.x,
								  pos + borderOffset1,
								  rectangle.width - 1,
								  (int)offset - 1 - borderOffset2);
				setRegionRectangle(region,
						   posRect.x,
						   posRect.y + labelOffset,
						   posRect.width,
						   posRect.height - labelOffset);
				if (getLabelStyle(level) == LABEL_OUTSIDE) {
					region.setLabelFrame(new Rectangle(rectangle.x,
									   pos + borderOffset1,
									   rectangle.width - 1,
									   labelOffset - 1).intersection(posRect));
				}
			}

			// Children are reached through each child model's internal view, which is cast to
			// LySwingMapRegion.
			for (int j = 0; j < m; ++j) {
				LySwingMapRegion subRegion = (LySwingMapRegion)mapRegion.getMapRegion(j).getInternalView();
				subRegions.addElement(subRegion);
			}
			// Children fill the slice below the label band, without the one-pixel trims, and are
			// sorted afresh at the next level.
			if (m > 0) {
				if (horizontal) {
					layoutMapRegions(map,
							 new Rectangle(pos + borderOffset1,
								       rectangle.y + labelOffset,
								       (int)offset - borderOffset2,
								       rectangle.height - labelOffset),
							 subRegions,
							 true,
							 level + 1);
				} else {
					layoutMapRegions(map,
							 new Rectangle(rectangle.x,
								       pos + borderOffset1 + labelOffset,
								       rectangle.width,
								       (int)offset - borderOffset2 - labelOffset),
							 subRegions,
							 true,
							 level + 1);
				}
			}
			// Advances by the truncated slice length; any fraction is made up by the catch-up step
			// above.
			pos += (int)offset;
		}
	}

	protected float getMapRegionWeight(Vector<LySwingMapRegion> regions, int pos) {
		LySwingMapRegion region = regions.elementAt(pos);
		return getMapRegionWeight(region);
	}

	/**
	 * Weight comes from the model behind the view, reached through getViewComponent.
	 */
	protected float getMapRegionWeight(LySwingMapRegion region) {
		LyMapRegion mapRegion = (LyMapRegion)region.getViewComponent();
		return mapRegion.getWeight();
	}

	public short getLabelStyle(int level) {
		if (level >= 0 && level < _labelStyles.length)
			return _labelStyles[level];
		return LABEL_NONE;
	}

	public int getSelectBorderSize() {
		return _selectBorderSize;
	}

	/**
	 * Sums the model weights of every region in the Vector; an empty Vector gives 0.
	 */
	protected float totalWeight(Vector<LySwingMapRegion> regions) {
		int n = regions.size();
		float total = 0.F;
		for (int i = 0; i < n; ++i) {
			LySwingMapRegion region = regions.elementAt(i);
			LyMapRegion mapRegion = (LyMapRegion)region.getViewComponent();
			total += mapRegion.getWeight();
		}
		return total;
	}

	/**
	 * Overwrites the first four points in place, clockwise from top-left, so the region must
	 * already hold at least four points.
	 */
	protected void setRegionRectangle(LySwingMapRegion region, int x, int y, int width, int height) {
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
	}

	/**
	 * Sorts regions[lo0..hi0], bounds included, in ascending order of weight, partitioning around
	 * the weight of the middle element. Equal weights can end up in any order.
	 */
	public void quickSort(int lo0, int hi0, LySwingMapRegion[] regions) {
		int lo = lo0;
		int hi = hi0;
		float mid = getMapRegionWeight(regions[(lo0 + hi0) / 2]);
		while (lo <= hi) {
			float i = getMapRegionWeight(regions[lo]);
			while ((lo < hi0) && (i < mid)) {
				lo++;
				i = getMapRegionWeight(regions[lo]);
			}
			float j = getMapRegionWeight(regions[hi]);
			while ((hi > lo0) && (j > mid)) {
				hi--;
				j = getMapRegionWeight(regions[hi]);
			}
			if (lo <= hi) {
				if (lo < hi) {
					LySwingMapRegion tmp = regions[lo];
					regions[lo] = regions[hi];
					regions[hi] = tmp;
				}
				lo++;
				hi--;
			}
		}
		if (lo0 < hi)
			quickSort(lo0, hi, regions);
		if (lo < hi0)
			quickSort(lo, hi0, regions);
	}

	/**
	 * Aspect ratio folded to be 1 or more whichever side is longer; 1 means a square, and smaller
	 * is better.
	 */
	private float ratio(float w,float h) {
		return Math.max(w/h, h/w);
	}

	/**
	 * Reports the whole component area from the origin, since the treemap fills it.
	 */
	public Rectangle getBoundingRectangle(LyAbstractMapComponentManager map) {
		Dimension dim = map.getComponent().getSize();
		return new Rectangle(dim.width, dim.height);
	}

}
