package leon.view.web.jquery.component.map;

import java.awt.Dimension;
import java.awt.Rectangle;

import leon.view.LyLayout;
import leon.view.LyPoint;

/**
 * Lays out visible LyJQLayElement elements in a grid of equal cells, each sized by the widest and
 * tallest element. The grid is filled row by row.
 */
public class LyJQMatrixLayout
   implements LyJQLayoutManager
{
   // Revision: numero de revision (date de derniere modification)
   public static final String __VERSION = "$Id: LyJQMatrixLayout.java 24563 2010-03-04 08:15:19Z bdev $";

	/* Attributes ============================================================*/

	/**
	 * Alignment. The element is aligned to LEFT, RIGHT or CENTER of the canvas
	 */
	protected LyLayout.HAlign _halign;

	/**
	 * Alignment. The element is aligned to TOP, BOTTOM or MIDDLE of the canvas
	 */
	protected LyLayout.VAlign _valign;

	/**
	 * Interval between the LyMapElement of the group
	 */
	protected int _deltaElement;

	/**
	 * Interval between the border of the panel and its first LyMapElement
	 */
	protected int _deltaBorder;

	/**
	 * The width of the view
	 */
	protected int _width;

	/**
	 * The height of the view
	 */
	protected int _height;

	/* Constructors ===========================================================*/

	/**
	 * Constructs a matrix layout manager with the specified alignment
	 * @param halign horizontal alignment
	 * @param valign vertical alignment
	 * @param deltaElement interval between the LyMapElement of the group
	 * @param deltaBorder  interval between the border of the panel and its first LyMapElement
	 */
	public LyJQMatrixLayout(LyLayout.HAlign halign, LyLayout.VAlign valign, int deltaElement, int deltaBorder) {
	   this.init();
	   this._halign = halign;
	   this._valign = valign;
	   this._deltaElement = deltaElement;
	   this._deltaBorder  = deltaBorder;
	}

   /**
    * Initialization:
    */
   protected void init() {
      this._width  = 0;
      this._height = 0;
   }

	/* PUBLIC METHODS =========================================================*/

	public void addLayoutElement(String name, LyJQLayElement element) {
	   // TODO
	}

	public void removeLayoutElement(LyJQLayElement element) {
	   // TODO
	}

   /**
    * A null map, or a map with no visible layable element, leaves every position and the stored
    * size unchanged.
    */
   public void layoutMap(LyJQMapCanvas map) {
      if (map == null) {
         return;
      }

      // Detection de la taille de la plus grande box:
      int max_height = 0;
      int max_width  = 0;
      int nbElements = 0;
      int n = map.getElementCount();
      int i = 0;
      while (i < n) {
         LyJQMapElement element = map.getElementAt(i);
         // Other element types and hidden elements are neither measured nor moved.
         if (element instanceof LyJQLayElement && !element.isHidden()) {
            nbElements++;
            Rectangle r = element.getBoundingRectangle(map);
            if (r.width > max_width) {
               max_width = r.width;
            }
            if (r.height > max_height) {
               max_height = r.height;
            }
         }
         i++;
      }

      if (nbElements == 0) {
         return;
      }

      // Taille disponible pour la position des elements:
      Dimension dim = map.getSize();
      int minx = 0;
      int miny = 0;
      int maxx = dim.width;
      int maxy = dim.height;
      int ref_w = maxx - minx;
      int ref_h = maxy - miny;

      // Calcul du nombre d'elements qui peuvent etre places en largeur:
      int nbWidthElements = (ref_w - 2 * _deltaBorder) / (max_width + _deltaElement);
      int delta = (ref_w - 2 * _deltaBorder) % (max_width + _deltaElement);
      if (Math.abs(delta) >= max_width) {
         nbWidthElements++;
      }

      // Calcul du nombre d'elements qui peuvent etre places en longueur:
      int nbHeightElements = (ref_h - 2 * _deltaBorder) / (max_height + _deltaElement);
      delta = (ref_h - 2 * _deltaBorder) % (max_height + _deltaElement);
      if (Math.abs(delta) >= max_height) {
         nbHeightElements++;
      }
      nbWidthElements = Math.max(nbWidthElements, 0);
      nbHeightElements = Math.max(nbHeightElements, 0);

      boolean addColumn = true;
      // When the grid is too small, it grows by a column, then a row, alternately, until it holds
      // every element.
      while (nbWidthElements * nbHeightElements < nbElements) {
         if (addColumn) {
            nbWidthElements++;
         }
         else {
            nbHeightElements++;
         }
         addColumn = !addColumn;
      }

      // Rows are then recomputed from the column count: ceil(nbElements / columns), so 7 elements
      // in 3 columns give 3 rows. Fewer elements than columns gives a single row of exactly
      // nbElements.
      if (nbElements < nbWidthElements) {
         nbWidthElements = nbElements;
         nbHeightElements = 1;
      }
      else {
         nbHeightElements = nbElements / nbWidthElements;
         if (nbElements % nbWidthElements != 0) {
            nbHeightElements++;
         }
      }

      // Position horizontale du premier element place en haut a gauche:
      int x = 0;
      // Any value other than LEFT centers the block of cells in the usable width.
      if (_halign == LyLayout.HAlign.LEFT) {
         x = 0;
      }
      else {
         x = (ref_w - 2 * _deltaBorder - nbWidthElements * max_width - (nbWidthElements - 1) * _deltaElement) / 2;
      }
      // Positions are cell centers, so the first one sits half a cell past the border.
      x = x + _deltaBorder + max_width / 2;

      // Position verticale du premier element place en haut a gauche:
      int y = 0;
      // Any value other than TOP centers the block vertically.
      if (_valign == LyLayout.VAlign.TOP) {
         y = 0;
      }
      else {
         y = (ref_h - 2 * _deltaBorder - nbHeightElements * max_height - (nbHeightElements - 1) * _deltaElement) / 2;
      }
      y = y + _deltaBorder + max_height / 2;

      // Placement des elements:
      int ind_column = 1;
      int origine_x  = x;
      i = 0;
      while (i < n) {
         LyJQMapElement element = map.getElementAt(i);
         if (element instanceof LyJQLayElement && !element.isHidden()) {
            // z is always 0. minx and miny are 0, so they add no offset.
            LyPoint point3D = new LyPoint((float) (x + minx), (float) (y + miny), 0f);
            ((LyJQLayElement) element).setPosition(point3D);
            // After nbWidthElements cells, x returns to the first column and y moves down one row.
            ind_column++;
            if (ind_column > nbWidthElements) {
               ind_column = 1;
               x = origine_x;
               y = y + max_height + _deltaElement;
            }
            else {
               x = x + max_width + _deltaElement;
            }
         }
         i++;
      }

      // Stockage de la largeur et de la hauteur finales du layout:
      this._width = _deltaBorder + nbWidthElements * max_width + (nbWidthElements - 1) * _deltaElement + _deltaBorder;
      this._height = _deltaBorder + nbHeightElements * max_height + (nbHeightElements - 1) * _deltaElement + _deltaBorder;
   }

   /**
    * Size from the last layoutMap call, at origin (0,0). It is 0x0 before any layout.
    */
   public Rectangle getBoundingRectangle(LyJQMapCanvas map) {
      return new Rectangle(_width, _height);
   }

   public boolean centerMapContent() {
      return true;
   }

}
