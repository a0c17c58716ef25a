package eu.w4.ae.view.swt.map;

import eu.w4.ae.view.swt.LySwtMapNode;

import java.util.HashMap;
import java.util.Map;

import leon.view.LyLayout;
import leon.view.LyPoint;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Layout specialisé dans la disposition des ellipses ou cellules en matrice
 * (ou tableau).
 * 
 */
public class LyMatrixLayout extends LyLayoutManagerImpl {

    public static final String __VERSION = "$Id: LyMatrixLayout.java 36232 2012-07-09 14:24:34Z jdupont $";

    protected LyLayout.HAlign _halign; // Alignement horizontal, LEFT
                                       // = aligné à gauche.
    protected LyLayout.VAlign _valign; // Alignement vertical, TOP =
                                       // aligné en haut.
    protected int _deltaElement; // Ecart entre les éléments
    protected int _deltaBorder; // Ecart entre les éléments circulaires et la
                                // bordure
    protected int _width; // Largeur de la matrice
    protected int _height; // Hauteur de la matrice

    /**
     * Constructeur.
     * 
     * @param halign
     *            Alignement horizontal.
     * @param valign
     *            Alignement vertical.
     * @param deltaElement
     *            Ecart entre les éléments.
     * @param deltaBorder
     *            Ecart entre les éléments circulaires et la bordure.
     */
    public LyMatrixLayout(LyLayout.HAlign halign, LyLayout.VAlign valign, int deltaElement, int deltaBorder) {
        init();
        _halign = halign;
        _valign = valign;
        _deltaElement = deltaElement;
        _deltaBorder = deltaBorder;
    }

    /**
     * Permet l'initialisation.
     */
    protected void init() {
        _width = 0;
        _height = 0;
    }

    /**
     * {@inheritDoc}
     */
    public void addLayoutElement(String name, LyLayElement mapElement) {
    }

    /**
     * {@inheritDoc}
     */
    public void removeLayoutElement(LyLayElement mapElement) {
    }

    
    /**
     * {@inheritDoc}
     */
    public void layoutMap(LyMapCanvas map) {
        if (map == null) {
            return;
        }
        LySwtMapNode parent = null;
        // Determination du nombre d'éléments
        // Determination de la longueur et la hauteur maximales
        int max_height = 0;
        int max_width = 0;
        int nbElements = 0;

        int n = map.getElementCount();
        for (int i = 0; i < n; i++) {
            LyMapElement element = map.getElementAt(i);
            // The maximum size covers every visible element, children included, but only visible
            // nodes without a parent are counted as cells.
            if((element instanceof LyLayElement)) {
            	if(!(element.isHidden())) {
            		if (element instanceof LySwtMapNode) {
            			parent = ((LySwtMapNode) element).getParentNode();
            			//ne prendre que les noeuds principaux non caches
            			if (parent == null) {
            				nbElements++;
            			}
            		}
            		Rectangle r = element.getBoundingRectangle(map);
            		if (r.width > max_width)
            			max_width = r.width;
            		if (r.height > max_height)
            			max_height = r.height;
            	}
            }
        }

        // Returning here leaves _width and _height from the previous layout, or 0 after
        // construction.
        if (nbElements == 0) {
            return; // Aucun élément.
        }

        // Determination du rectangle d'affichage
        Point dim = map.getSize();
        int minx = 0;
        int miny = 0;
        int maxx = dim.x;
        int maxy = dim.y;
        int ref_w = maxx - minx;
        int ref_h = maxy - miny;
        // Déterminer le nombre de colonnes
        int nbWidthElements;
        
        //Déterminer le nombre d'élément dans la largeur + le reste
        nbWidthElements = (ref_w - 2 * _deltaBorder) / (max_width + _deltaElement);
        int delta;
        delta = (ref_w - 2 * _deltaBorder) % (max_width + _deltaElement);
        // Math.abs is needed because the remainder takes the sign of the dividend, which is
        // negative when the canvas is narrower than both borders. If the remainder can still hold
        // one element without a trailing gap, one more column fits. For example, a width of 600
        // with border 10, element 100 and gap 20 gives 580/120 = 4, remainder 100, so 5 columns.
        if (Math.abs(delta) >= max_width) {
            nbWidthElements++;
        }
        
        //Déterminer le nombre d'élément dans la hauteur + reste
        int nbHeightElements;
        
        nbHeightElements = (ref_h - 2 * _deltaBorder) / (max_height + _deltaElement);
        delta = (ref_h - 2 * _deltaBorder) % (max_height + _deltaElement);
        if (Math.abs(delta) >= max_height) {
            nbHeightElements++;
        }
        nbWidthElements = Math.max(nbWidthElements, 0);
        nbHeightElements = Math.max(nbHeightElements, 0);
        boolean addColumn = true;
        
        //incrément successifs de la longueur puis de la hauteur pour équilibrer le tableau
        while (nbWidthElements * nbHeightElements < nbElements) {
            if (addColumn == true) {
                nbWidthElements++;
            }
            else {
                nbHeightElements++;
            }
            addColumn = !addColumn;
        }
        
        // With fewer nodes than columns, everything goes on one row. Otherwise the row count is
        // rounded up from the column count, so 7 nodes in 3 columns need 3 rows.
        if(nbElements < nbWidthElements) {
        	nbWidthElements = nbElements;
        	nbHeightElements=1;
        }
        else {
        	//déterminer le nombre de lignes nécessaires
        	nbHeightElements = (nbElements/nbWidthElements);
        	if(nbElements%nbWidthElements!=0) nbHeightElements++;	
        }

        
        
        // Initialisation des variables
        int x, y; // Coordonnées du point à placer
        
        //initialisation des abscisses
        if (_halign == LyLayout.HAlign.LEFT) x = 0;
        else x = (ref_w - 2 * _deltaBorder - nbWidthElements * max_width - (nbWidthElements - 1) * _deltaElement) / 2;
        // x and y are cell centres, hence the half width and half height added after the border.
        x += _deltaBorder + max_width / 2;	//centrage par rapport à la largeur
        
        //initialistion des ordonnées
        if (_valign == LyLayout.VAlign.TOP) y = 0;
        else y = (ref_h - 2 * _deltaBorder - nbHeightElements * max_height - (nbHeightElements - 1) * _deltaElement) / 2;
        y += _deltaBorder + max_height / 2;	//centrage par rapport à la hauteur
        
        
        int ind_column = 1;
        // This keeps the first column's x for each row wrap.
        int origine_x = x;
        Map<String,String> parentId = new HashMap<>();
        String layoutInfo;
        // Affectation d'une position à chaque élément
        for (int i = 0; i < n; i++) {
            LyMapElement element = map.getElementAt(i);
        	if((element instanceof LyLayElement)) {
        		if(!(element.isHidden())) {
        			if (element instanceof LySwtMapNode) {
        				parent = ((LySwtMapNode) element).getParentNode();
        				// Children are placed once per parent id plus "/" plus layoutInfo, so
        				// siblings sharing a layoutInfo are handled by a single drawChildsNode
        				// call.
        				if (parent != null && (parentId
        						.get((parent.getId()).concat("/"+((LySwtMapNode)element).getLayoutInfo()))) == null) {
        					layoutInfo = ((LySwtMapNode)element).getLayoutInfo();
        					parentId.put((parent.getId()).concat("/"+layoutInfo), "true");
        					drawChildsNode((LySwtMapNode) element, parent, map, layoutInfo);

        				} else if (parent == null) {
    	    		    	LyPoint point3D = new LyPoint(x + minx, y + miny, 0.0F);
    	    		    	((LyLayElement) element).setPosition(point3D);
        				}
        			}
                
        			// Only top-level nodes move the grid cursor. It wraps to the first column
        			// after nbWidthElements cells.
        			if (element instanceof LySwtMapNode && parent == null) {
                    // Si la rangée est remplie, on repart à la ligne
        				if (++ind_column > nbWidthElements) {
        					ind_column = 1;
                        // Calcul du nouvel emplacement
        					x = origine_x;
        					y = y + max_height + _deltaElement;
        				}
        				else {
                        // Calcul du nouvel emplacement
        					x = x + max_width + _deltaElement;
        				}
        			}
        			// Other elements leave the cursor on the current cell.
        			else if (ind_column != 1) {
        				x = origine_x + (ind_column - 1) * (max_width + _deltaElement);
        			}
        		}
        	}
        }
        // Mémorisation de la largeur et de la hauteur occupées
        _width = _deltaBorder + nbWidthElements * max_width + (nbWidthElements - 1) * _deltaElement + _deltaBorder;
        _height = _deltaBorder + nbHeightElements * max_height + (nbHeightElements - 1) * _deltaElement + _deltaBorder;
        
    }

    /**
     * {@inheritDoc}
     */
    public Rectangle getBoundingRectangle(LyMapCanvas map) {
        return new Rectangle(0, 0, _width, _height);
    }

}
