/*
 * Lays map regions out as a nested treemap, where each region's area follows its weight. layoutMap
 * gathers the top-level regions and calls layoutMapRegions on the map area left inside the border
 * and below the title. layoutMapRegions sorts siblings by falling weight and grows a strip for as
 * long as the strip's aspect ratio does not get worse. It passes the strip to sliceLayout, or back
 * to itself, and then recurses on the space that is left. sliceLayout cuts the strip in proportion
 * to weight, writes each region's four corner points and label frame, and goes down into child
 * regions one level deeper. Border sizes and label styles are looked up by nesting level.
 */
package leon.view.web.struts.map;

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
import leon.view.web.struts.LyStrutsMapRegion;

/**
 * Class implementing treemap layout Regions are organized as slices in a
 * rectangle, their area being proportional to their weight, recursively.
 */
public class LyStrutsTreemapLayout implements LyStrutsLayoutManager {

    public static final String __VERSION = "$Id: LyStrutsTreemapLayout.java 24563 2010-03-04 08:15:19Z devuser $";
    /**
     * label position, relatively to the containing regions
     */
    public static final short LABEL_OUTSIDE = 0;
    public static final short LABEL_TOPLEFT = 1;
    public static final short LABEL_CENTER = 2;
    public static final short LABEL_NONE = 3;
    /**
     * Border width in pixels for each nesting level, indexed from 0; a level past the end of the
     * array uses 1.
     */
    protected int _borderSizes[];
    protected int _selectBorderSize;
    /**
     * Label style for each nesting level; getLabelStyle returns LABEL_NONE for any level past the
     * end of the array.
     */
    protected short _labelStyles[];

    public LyStrutsTreemapLayout(String borderSizes,
            String selectBorderSize,
            String labelStyles) {
        setBorderSizes(borderSizes);
        setLabelStyles(labelStyles);

        // A parsed value of 0 or less becomes 1, so the selection border is always at least one
        // pixel wide.
        _selectBorderSize = LyTools.intFromString(selectBorderSize);
        if (_selectBorderSize < 1) {
            _selectBorderSize = 1;
        }
    }

    public void setBorderSizes(String borderSizes) {
		// The string is split on spaces, and token i gives the border of level i; a null list
		// gives an empty array, so every level falls back to 1.
		String values[] = LyString.stringToList(borderSizes, " ");
		int n = values == null ? 0 : values.length;
		_borderSizes = new int[n];
		for (int i = 0; i < n; i++) {
			_borderSizes[i] = LyTools.intFromString(values[i]);
		}
	}
	public void setLabelStyles(String labelStyles) {
		String values[] = LyString.stringToList(labelStyles, " ");
		int n = values == null ? 0 : values.length;
		_labelStyles = new short[n];
		for (int i = 0; i < n; i++) {
			String value = values[i];
			// Tokens are matched without regard to case, and any other token becomes LABEL_NONE;
			// for example "outside center" gives OUTSIDE at level 0, CENTER at level 1 and NONE
			// deeper down.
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
     * Add an element at a given position.
     *
     * @param mapElt The element
     */
    public void addLayoutElement(String name, LyStrutsLayElement mapElt) {
        // Do nothing
    }

    /**
     * Remove an element from the layout elements list.
     *
     * @param mapElt The element
     */
    public void removeLayoutElement(LyStrutsLayElement mapElt) {
        // Do nothing
    }

    /**
     * Set the coordinates of all elements.
     */
    public void layoutMap(LyStrutsMapCanvas map) {
        if (map == null) {
            return;
        }
        // Find the treemap canvas coordinates, according to the map dimension
        int n = map.getElementCount();
        Dimension dim = map.getSize();

        // regions will contain top level regions
        Vector<LyStrutsMapRegion> regions = new Vector<LyStrutsMapRegion>(n);
        // Only regions whose model parent is the LyMap itself are taken here; nested regions are
        // reached later through the recursion in sliceLayout.
        for (int i = 0; i < n; i++) {
            LyStrutsMapElement elt = map.getElementAt(i);
            if (elt instanceof LyStrutsMapRegion) {
                LyStrutsMapRegion mapRegion = (LyStrutsMapRegion) elt;
				LyMapRegion region = (LyMapRegion) mapRegion.getViewComponent();
                if (region.getParent() instanceof LyMap) {
                    regions.addElement(mapRegion);
                }
            }
        }

        // The outer margin uses the level 0 border, and the title band is cut off the top; for
        // example a 400x300 map with border 2 and title 20 gives Rectangle(2, 22, 396, 276).
        int borderSize = (_borderSizes.length > 0) ? _borderSizes[0] : 1;
        int titleHeight = map.getTitleHeight();
        layoutMapRegions(map,
                new Rectangle(borderSize,
                borderSize + titleHeight,
                dim.width - 2 * borderSize,
                dim.height - 2 * borderSize - titleHeight),
                regions,
                true,
                0);
    }

    /**
     * sortRegions is true only when a fresh set of siblings comes in; the recursive calls pass
     * false because the vector is already in descending order.
     */
    protected void layoutMapRegions(LyStrutsMapCanvas map,
            Rectangle rectangle,
            Vector<LyStrutsMapRegion> regions,
            boolean sortRegions,
            int level) {
        int nRegions = regions.size();

        // An empty list, or a rectangle with no width or height, goes to the else branch, which
        // collapses every region to a zero-size rectangle at the origin.
        if (nRegions >= 1
                && rectangle.width > 0
                && rectangle.height > 0) {
			if (sortRegions) {
				// sort regions in descending order by weigths
                LyStrutsMapRegion regionsArray[];
                regionsArray = new LyStrutsMapRegion[nRegions];
                for (int i = 0; i < nRegions; i++) {
                    regionsArray[i] = regions.elementAt(i);
                }
                // quickSort sorts in ascending order, so the array is added back in reverse to get
                // descending weights; the caller's vector is reordered in place.
                quickSort(0, nRegions - 1, regionsArray);
                regions.clear();
                for (int i = nRegions - 1; i >= 0; i--) {
                    regions.addElement(regionsArray[i]);
                }
            }
            float x = rectangle.x;
            float y = rectangle.y;
            float width = rectangle.width;
            float height = rectangle.height;

            float total = totalWeight(regions);

            int pos = 1;
            // The strip starts with the heaviest region alone, which takes totalRatio of the
            // longer side. For example, on 200x100 with weights 6, 3 and 1, the region is 120x100
            // and ratio1 is 1.2.
            float totalRatio = getMapRegionWeight(regions, 0) / total;
            int borderSize = (_borderSizes.length > level) ? _borderSizes[level] : 1;
            float weightTmp = getMapRegionWeight(regions, 0);

            // initialize ratio
            float w, h, newW, newH;
            if (width > height) {
                w = totalRatio * width;
                h = height;
            } else {
                w = width;
                h = totalRatio * height;
            }
            float ratio1 = ratio(w, h);
            float ratio2;

            // Each pass tries adding the next region to the strip. Continuing the example, weights
            // 6 and 3 give a 180-wide strip in which region 3 is 33.3 high, so ratio2 is 5.4,
            // which is worse than 1.2. The region is taken back out, totalRatio returns to 0.6 and
            // the loop stops with pos at 1.
            for (; pos < nRegions; pos++) {
                weightTmp = weightTmp + getMapRegionWeight(regions, pos);
                if (width > height) {
                    newW = (weightTmp / total) * width;
                    newH = (getMapRegionWeight(regions, pos) / weightTmp) * height;
                } else {
                    newW = (getMapRegionWeight(regions, pos) / weightTmp) * width;
                    newH = (weightTmp / total) * height;
                }
                ratio2 = ratio(newW, newH);

                if (ratio2 > ratio1) {
                    weightTmp -= getMapRegionWeight(regions, pos);
                    totalRatio = weightTmp / total;
                    break;
                }
                ratio1 = ratio2;
            }

            // We store the remaining elements in otherRegions
            Vector<LyStrutsMapRegion> otherRegions = new Vector<LyStrutsMapRegion>();
            // Regions from pos onward move to otherRegions in their original order, because each
            // is inserted at index 0 while walking backwards; regions keeps only the strip.
            for (int i = nRegions - 1; i >= pos; --i) {
                LyStrutsMapRegion elt = regions.elementAt(i);
                regions.removeElementAt(i);
                otherRegions.add(0, elt);
            }
            // With nothing left to place beside the strip, no gap is needed between them.
            if (otherRegions.size() == 0) {
                borderSize = 0;
            }
            // The gap is split between the strip side and the remainder side, and an odd pixel
            // goes to the remainder; for example 3 gives border1 = 1 and border2 = 2.
            int border1, border2;
            if (borderSize % 2 == 0) {
                border1 = borderSize / 2;
                border2 = borderSize / 2;
            } else {
                border1 = borderSize / 2;
                border2 = (borderSize + 1) / 2;
            }

            // If the loop never broke, totalRatio still holds only the first region's share, so it
            // is set to 1 for a strip that takes the whole rectangle.
            if (regions.size() == nRegions) {
                // All regions fit in the current strip
                totalRatio = 1f;
            }

            // Compute children layout and continue with the remaining space
            if (width < height) {
                // On a tall rectangle the strip is a band across the top. A single region, or the
                // whole set, is sliced directly; otherwise the strip's own regions are laid out
                // again inside the band.
                if (regions.size() == 1 || regions.size() == nRegions) {
                    sliceLayout(map,
                            new Rectangle((int) x,
                            (int) y,
                            (int) width,
                            (int) (height * totalRatio) - border1),
                            regions,
                            level);
                } else {
                    layoutMapRegions(map,
                            new Rectangle((int) x,
                            (int) y,
                            (int) width,
                            (int) (height * totalRatio) - border1),
                            regions,
                            false,
                            level);
                }
                // The remaining regions fill the space below the band, which starts border2 pixels
                // after it.
                layoutMapRegions(map,
                        new Rectangle((int) x,
                        (int) y + (int) (height * totalRatio) + border2,
                        (int) width,
                        (int) height - (int) (height * totalRatio) - border2),
                        otherRegions,
                        false,
                        level);
            } else {
                if (regions.size() == 1 || regions.size() == nRegions) {
                    sliceLayout(map,
                            new Rectangle((int) x,
                            (int) y,
                            (int) (width * totalRatio) - border1,
                            (int) height),
                            regions,
                            level);
                } else {
                    layoutMapRegions(map,
                            new Rectangle((int) x,
                            (int) y,
                            (int) (width * totalRatio) - border1,
                            (int) height),
                            regions,
                            false,
                            level);
                }
                // In the example above, the strip covers x up to 120 - border1, and the other
                // regions start at 120 + border2 with a width of 80 - border2.
                layoutMapRegions(map,
                        new Rectangle((int) x + (int) (width * totalRatio) + border2,
                        (int) y,
                        (int) width - (int) (width * totalRatio) - border2,
                        (int) height),
                        otherRegions,
                        false,
                        level);
            }
        } else {
            for (int i = 0; i < nRegions; i++) {
                LyStrutsMapRegion region = regions.elementAt(i);
                setRegionRectangle(region, 0, 0, 0, 0);
            }
        }

    }

    /**
     * Slice regions along the larger dimension.
     */
    protected void sliceLayout(LyStrutsMapCanvas map,
            Rectangle rectangle,
            Vector<LyStrutsMapRegion> regions,
            int level) {
        // Slices run along the longer side; a square rectangle is cut into stacked rows.
        boolean horizontalSlice = (rectangle.width > rectangle.height);
        int i, n = regions.size();
        int borderSize = (_borderSizes.length > level) ? _borderSizes[level] : 1;
        int labelOffset = 0;

        if (n >= 1 && rectangle.width > 0 && rectangle.height > 0) {

            // An OUTSIDE label reserves a band one pixel taller than the LY_MAPNODE_FONT line
            // height at the top of each slice.
            if (getLabelStyle(level) == LABEL_OUTSIDE) {
                LyEnvironment env = map.getEnvironment();
                Font graphicalFont = (Font) env.getFont("LY_MAPNODE_FONT");
                FontMetrics fm = map.getFontMetrics(graphicalFont);
                labelOffset = fm.getHeight() + 1;
            }

            float totalWeight = totalWeight(regions);
            float weightSum = 0;
            // pos is the start of the current slice in whole pixels along the slicing axis.
            int pos = (horizontalSlice ? rectangle.x : rectangle.y);
            for (i = 0; i < n; ++i) {

                LyStrutsMapRegion mapRegion = regions.elementAt(i);
                float regionWeight = getMapRegionWeight(mapRegion);

                weightSum += regionWeight;

                float ratio = regionWeight / totalWeight;
                float ratioSum = weightSum / totalWeight;

                float offset = horizontalSlice ? rectangle.width * ratio : rectangle.height * ratio;

                // totalOffset is the exact floating start of this slice, that is, the sum of the
                // shares before it.
                float totalOffset = (horizontalSlice ? rectangle.width * ratioSum : rectangle.height * ratioSum) - offset
                        + (horizontalSlice ? rectangle.x : rectangle.y);

                LyMapRegion region = (LyMapRegion) mapRegion.getViewComponent();
                int nbRegions = region.getMapRegionCount();
                Vector<LyStrutsMapRegion> regions2 = new Vector<LyStrutsMapRegion>(nbRegions);

                // last child
                if (i == n - 1) {
                    // The last slice takes whatever space is left, so rounding never leaves a gap.
                    // For example, three equal weights on a width of 100 start at 0, 33 and 66,
                    // and the last one gets 34.
                    offset = horizontalSlice ? rectangle.width + rectangle.x - pos
							 : rectangle.height + rectangle.y - pos;
                } // slotize sum if >1pxl diff
                else if (totalOffset - pos >= 1) {
                    // When the integer pos falls a whole pixel or more behind the exact start,
                    // this slice grows by that many pixels so rounding losses do not build up.
                    offset += (float) ((int) (totalOffset - pos));
                }

                int border1 = 0, border2 = 0;

                // A single slice gets no borders. Otherwise the first slice keeps its leading edge
                // and the last its trailing edge, and each shared edge gives the ceiling half of
                // borderSize to the earlier slice and the floor half to the later one.
                if (n > 1) {
                    if (i == 0) {
                        border1 = 0;
                        border2 = borderSize - borderSize / 2;
                    } else if (i == n - 1) {
                        border1 = borderSize / 2;
                        border2 = border1;
                    } else {
                        border1 = borderSize / 2;
                        border2 = borderSize;
                    }
                }

				// no label frame unless one is set below
                mapRegion.setLabelFrame(null);

                // set position rectangle
                if (horizontalSlice) {
                    Rectangle posRect = new Rectangle(pos + border1,
                            rectangle.y,
                            (int) offset - 1 - border2,
                            rectangle.height - 1);
                    // The region's polygon starts below the label band, and its height is clamped
                    // at 0 when the label band is taller than the slice.
                    setRegionRectangle(mapRegion,
                            posRect.x,
                            posRect.y + labelOffset,
                            posRect.width,
                            Math.max(posRect.height - labelOffset, 0));
                    if (getLabelStyle(level) == LABEL_OUTSIDE) {
                        // The label frame is the top band, labelOffset - 1 high, clipped to the
                        // slice rectangle.
                        mapRegion.setLabelFrame(new Rectangle(pos + border1,
                                rectangle.y,
                                (int) offset - 1 - border2,
                                labelOffset - 1).intersection(posRect));
                    }
                } else {
                    Rectangle posRect = new Rectangle(rectangle.x,
                            pos + border1,
                            rectangle.width - 1,
                            (int) offset - 1 - border2);
                    setRegionRectangle(mapRegion,
                            posRect.x,
                            posRect.y + labelOffset,
                            posRect.width,
                            Math.max(posRect.height - labelOffset, 0));
                    if (getLabelStyle(level) == LABEL_OUTSIDE) {
                        mapRegion.setLabelFrame(new Rectangle(rectangle.x,
                                pos + border1,
                                rectangle.width - 1,
                                labelOffset - 1).intersection(posRect));
                    }
                }

                for (int j = 0; j < nbRegions; j++) {
                    // Child regions are reached through their model's internal views, which are
                    // cast to LyStrutsMapRegion.
                    LyStrutsMapRegion subRegion = (LyStrutsMapRegion) region.getMapRegion(j).getInternalView();
                    regions2.addElement(subRegion);
                }
                if (nbRegions > 0) {
                    if (horizontalSlice) {
                        // Children are laid out one level deeper, below the label band and sorted
                        // again. Their rectangle subtracts only border2, without the extra pixel
                        // taken from the region's own polygon.
                        layoutMapRegions(map,
                                new Rectangle(pos + border1,
                                rectangle.y + labelOffset,
                                (int) offset - border2,
                                rectangle.height - labelOffset),
                                regions2,
                                true,
                                level + 1);
                    } else {
                        layoutMapRegions(map,
                                new Rectangle(rectangle.x,
                                pos + border1 + labelOffset,
                                rectangle.width,
                                (int) offset - border2 - labelOffset),
                                regions2,
                                true,
                                level + 1);
                    }
                }

                // The integer offset includes the border pixels, so the next slice starts right
                // after this slice's whole share.
                pos += (int) offset;
            }
        } else {
            // For a degenerate strip, each region loses its label frame and collapses to a zero
            // rectangle at the origin.
            for (i = 0; i < n; ++i) {
                regions.elementAt(i).setLabelFrame(null);
                setRegionRectangle(regions.elementAt(i), 0, 0, 0, 0);
            }
            return;
        }

    }

    protected float getMapRegionWeight(Vector<LyStrutsMapRegion> regions, int i) {
        LyStrutsMapRegion mapRegion = regions.elementAt(i);
        return getMapRegionWeight(mapRegion);
    }

    protected float getMapRegionWeight(LyStrutsMapRegion mapRegion) {
		// The weight comes from the region's LyMapRegion model, reached through its view
		// component.
		LyMapRegion region = (LyMapRegion) mapRegion.getViewComponent();
        return region.getWeight();
    }

    /**
     * return the way the labels must be rendered inside regions for the current
     * level
     */
    public short getLabelStyle(int level) {
        if (level < 0 || level >= _labelStyles.length) {
            return LABEL_NONE;
        } else {
            return _labelStyles[level];
        }
    }

    /**
     * return the selection border size, in pixels
     */
    public int getSelectBorderSize() {
        return _selectBorderSize;
    }

    /**
     * calculates totalWeight
     */
    protected float totalWeight(Vector<LyStrutsMapRegion> regions) {
        int i, n = regions.size();
        float _totalWeight = 0f;
        // Adds up the model weights of every region in the vector; an empty vector gives 0.
        for (i = 0; i < n; ++i) {
            LyStrutsMapRegion mapRegion = regions.elementAt(i);
            LyMapRegion region = (LyMapRegion) mapRegion.getViewComponent();
            _totalWeight += region.getWeight();
        }
        return _totalWeight;
    }

    /**
     * sets polygon rectangle
     */
    protected void setRegionRectangle(LyStrutsMapRegion region, int x, int y,
			int width, int height) {
        // Overwrites the first four existing points in place as top-left, top-right, bottom-right
        // and bottom-left in screen coordinates, so the region must have at least four points.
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
     * local sorting function
     */
    public void quickSort(int lo0,
            int hi0,
            LyStrutsMapRegion regionsArray[]) {
        int lo = lo0;
        int hi = hi0;
        float mid;

        // Partitions around the weight of the middle element and sorts the range lo0..hi0 in
        // ascending weight order.
        mid = getMapRegionWeight(regionsArray[(lo0 + hi0) / 2]);

        while (lo <= hi) {
            float low = getMapRegionWeight(regionsArray[lo]);
            // The lo < hi0 and hi > lo0 checks keep the scans inside the range being sorted.
            while ((lo < hi0) && (low < mid)) {
                ++lo;
                low = getMapRegionWeight(regionsArray[lo]);
            }
            float high = getMapRegionWeight(regionsArray[hi]);
            while ((hi > lo0) && (high > mid)) {
                --hi;
                high = getMapRegionWeight(regionsArray[hi]);
            }

            // Equal weights are still passed over, so both indexes always move and the partition
            // loop ends.
            if (lo <= hi) {
                //swap
                if (lo < hi) {
                    LyStrutsMapRegion tmp = regionsArray[lo];
                    regionsArray[lo] = regionsArray[hi];
                    regionsArray[hi] = tmp;
                }
                ++lo;
                --hi;
            }
        }

        //recursively sort partitions
        if (lo0 < hi) {
            // Each side of the partition is sorted only when it holds more than one element.
            quickSort(lo0, hi, regionsArray);
        }
        if (lo < hi0) {
            quickSort(lo, hi0, regionsArray);
        }
    }

	private float ratio(float w, float h) {
		// The aspect ratio is always at least 1, and 1 means a square; for example 120x100 and
		// 100x120 both give 1.2.
		return Math.max(w/h, h/w);
	}

    /**
     * @return the size of the map.
     */
    public Rectangle getBoundingRectangle(LyStrutsMapCanvas map) {
        // The layout always fills the whole canvas, so the bounding rectangle is simply the map
        // size.
        Dimension dim = map.getSize();
        return new Rectangle(dim.width, dim.height);
    }

    /**
     * @return true if we must center the map in its parent container.
     */
    public boolean centerMapContent() {
        return true;
    }
}
