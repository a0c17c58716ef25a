package leon.view.win.swing.map;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import leon.view.LyLayout;
import leon.view.LyPoint;
import leon.view.win.swing.LySwingMapNode;

/**
 * Arranges the components in a rectangular grid.
 * One component is placed in each rectangle.
 */

public class LyMatrixLayout extends LyLayoutManagerImpl {
	public static final String __VERSION = "$Id: LyMatrixLayout.java 36187 2012-07-04 12:51:50Z userB $";

	protected LyLayout.HAlign _halign;         // Horizontal alignment
	protected LyLayout.VAlign _valign;         // Vertical alignment
	protected int	     _deltaElement;
	protected int        _deltaBorder; // bandwidth sur le pourtour de la carte
	protected int        _width;
	protected int        _height;


	/**
	 * init() zeroes the size, so getBoundingRectangle reports an empty rectangle until a layout
	 * places at least one root node.
	 */
	public LyMatrixLayout(LyLayout.HAlign halign, LyLayout.VAlign valign, int deltaElement, int deltaBorder) {
		init();
		_halign=halign;
		_valign=valign;
		_deltaElement=deltaElement;
		_deltaBorder=deltaBorder;
	}



	protected void init() {
		_width=0;
		_height=0;
	}

	public void addLayoutElement(String name, LyLayElement mapElement) {
	}

	public void removeLayoutElement(LyLayElement mapElement) {
	}


	public void layoutMap(LyAbstractMapComponentManager map) {
		LyMapElement element;
		LyLayElement laylement;
		LySwingMapNode parentNode = null;
		int i,n;
		int max_height=0;
		int max_width=0,x=_deltaBorder,y=_deltaBorder,ref_w,ref_h;
		int nbElements=0;
		int indice_column;
		int minx,miny,maxx,maxy;
		int nbWidthElements,nbHeightElements; // nb d'éléments qu'on aura horizontalement ou verticalement
		int delta;
		boolean addColumn;

		if (map==null) {
			return;
		}
		// First pass: counts visible root nodes only, but sizes the common cell from every visible
		// layout element, children included.
		n=map.getElementCount();

		// on compte les noeuds sans parents
		for (i=0;i<n;i++) {
			element = map.getElementAt(i);
			if (!(element instanceof LyLayElement) || element.isHidden()==true)
				continue;
			if (element instanceof LySwingMapNode) {
				parentNode = ((LySwingMapNode)element).getParentNode();
				if (parentNode==null)
					nbElements++; // un noeud sans parent a son propre layout
			}

			// on cherche les dimensions de la plus grande étiquette
			Rectangle r = element.getBoundingRectangle(map);
			if (r.width>max_width)
				max_width=r.width;
			if (r.height>max_height)
				max_height=r.height;
		}

		// Returning here keeps the previous _width and _height, and avoids dividing by zero
		// columns below.
		if (nbElements==0) {
			// aucun noeud sans parent, le layout est terminé
			return;
		}


		// on cherche les dimensions de l'espace dont on dispose
		Dimension dim=map.getComponent().getParent().getSize();
		minx=0;
		miny=0;
		maxx=dim.width;
		maxy=dim.height;
		ref_w=maxx-minx;
		ref_h=maxy-miny;

		// on determine le nombre max d'éléments qu'on peut placer horizontalement et verticalement
		nbWidthElements=(ref_w-2*_deltaBorder)/(max_width+_deltaElement); // nb d'éléments que je peux mettre horizontalement
		delta=(ref_w-2*_deltaBorder)%(max_width+_deltaElement);
		if (Math.abs(delta)>=max_width)
			nbWidthElements++;
		nbHeightElements=(ref_h-2*_deltaBorder)/(max_height+_deltaElement); // nb d'éléments que je peux mettre verticalement
		delta=(ref_h-2*_deltaBorder)%(max_height+_deltaElement);
		if (Math.abs(delta)>=max_height)
			nbHeightElements++;
		nbWidthElements=Math.max(nbWidthElements,0);
		nbHeightElements=Math.max(nbHeightElements,0);
		// on cherche à avoir la configuration la plus carrée
		addColumn=true;
		// Grows columns and rows alternately until the grid can hold every root node.
		while (nbWidthElements*nbHeightElements<nbElements) {
			if (addColumn)
				nbWidthElements++;
			else
				nbHeightElements++;
			addColumn = !addColumn; // inversion
		}

		/* pour les configurations particulières
		 * si il y a moins d'éléments à placer que de largeur, on mettra les éléments sur une seule ligne horizontale et on ne trouvera pas comme configuration 1*1
		 * si le nombre d'éléments à placer est divisible par ce nombre, on aura une configuration du genre 4*2
		 * si ce n'est pas le cas, c'est pour ça qu'on ajoute 1 à nbHeightElements
		 * on ne veut pas que l'image soit plus haute que large
		 */
		if (nbElements<nbWidthElements) {
			nbWidthElements=nbElements;
			nbHeightElements=1;
		}
		else {
			nbHeightElements=(nbElements/nbWidthElements);
			if (nbElements%nbWidthElements!=0) {
				nbHeightElements++;
			}
		}

		// on determine la premiere position des éléments
		if (_halign==LyLayout.HAlign.LEFT) // left alignment
			x=0;
		else // center alignment
			x=(ref_w-2*_deltaBorder-nbWidthElements*max_width-(nbWidthElements-1)*_deltaElement)/2;
		x += _deltaBorder+max_width/2;
		if (x<0) // déborde en largeur, recentrage gauche
			x=max_width/2+_deltaBorder;

		if (_valign==LyLayout.VAlign.TOP) // top alignment
			y=0;
		else // center alignment
			y=(ref_h-2*_deltaBorder-nbHeightElements*max_height-(nbHeightElements-1)*_deltaElement)/2;
		y += _deltaBorder+max_height/2;
		if (y<0) {// déborde en hauteur, recentrage haut
			y=max_height/2+_deltaBorder;
		}


		indice_column=1;
		int origine_x=x; // origine de la prochaine ligne
		// Keys are "parentId/layoutInfo". Each group of children is laid out once, by
		// drawChildrenNode, when its first child is met.
		Map<String,String> parentId = new HashMap<String,String>();
		for (i=0;i<n;i++) {
			element = map.getElementAt(i);
			if (!(element instanceof LyLayElement) || element.isHidden()==true)
				continue;
			laylement = (LyLayElement)element;
			if (element instanceof LySwingMapNode) {
				parentNode=((LySwingMapNode)element).getParentNode();
				String layoutInfo;
				if (parentNode != null && parentId.get(parentNode.getId().concat("/"+((LySwingMapNode) element).getLayoutInfo())) == null) {
					layoutInfo = ((LySwingMapNode)element).getLayoutInfo();
					parentId.put(parentNode.getId().concat("/"+layoutInfo), "true");
					drawChildrenNode(((LySwingMapNode)element), parentNode, map,layoutInfo);
				} else if (parentNode == null) {
					// le noeud n'a pas de parent
					LyPoint point3D = new LyPoint(x+minx,y+miny,0);
					laylement.setPosition(point3D);
				}
			}

			// Only root nodes advance the grid cursor.
			if (element instanceof LySwingMapNode && parentNode==null) {
				indice_column++;
				if (indice_column>nbWidthElements) {
					// on va commencer une nouvelle ligne
					indice_column=1;
					x=origine_x;
					y=y+max_height+_deltaElement;
				}
				else
					// on continue la ligne
					x=x+max_width+_deltaElement;
			}
			else {
				// on continue la ligne
				x=origine_x+(indice_column-1)*(max_width+_deltaElement);
			}

		}
		// Example: 3 columns of 100, gap 20, border 10: 10+300+40+10 = 360.
		_width=_deltaBorder+nbWidthElements*max_width+(nbWidthElements-1)*_deltaElement+_deltaBorder;
		_height=_deltaBorder+nbHeightElements*max_height+(nbHeightElements-1)*_deltaElement+_deltaBorder;

	}

	public Rectangle getBoundingRectangle(LyAbstractMapComponentManager map) {
		return new Rectangle(_width,_height);
	}
}
