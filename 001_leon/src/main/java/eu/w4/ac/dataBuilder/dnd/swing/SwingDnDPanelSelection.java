package eu.w4.ac.dataBuilder.dnd.swing;

import eu.w4.ac.dataBuilder.dnd.DnDPanel;
import eu.w4.ac.dataBuilder.dnd.DnDPanelSelection;
import eu.w4.ac.src.fields.Array_cls;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyPopupMenu;
import leon.view.LyTable;
import leon.view.LyText;
import leon.view.LyViewComponent;
import leon.view.LyViewManager;
import leon.view.event.LyMenuDemand;
import leon.view.event.LySelectionDemand;
import leon.view.win.swing.LySwingDictionary;
import leon.view.win.swing.LySwingPopupMenu;
import leon.view.win.swing.LySwingTable;
import leon.view.win.swing.LySwingText;
import leon.view.win.swing.component.LyJDictionarySelector;
import leon.view.win.swing.component.LyJTableComponent;
import leon.view.win.swing.component.LyJTextField;

/**
 * Paints a selection over the DnD panel: blue when the selection is not part of a group, red when
 * _keepGroup is set.
 */
public class SwingDnDPanelSelection extends DnDPanelSelection {

	public static final Color BRIGHT_BLUE = new Color(0,0,200,50);
	public static final Color BLUE = new Color(0,0,240,90);
	public static final Color BLUE_INFO_BACKGROUND    = new Color(205,205,244);
	public static final Color RED_INFO_BACKGROUND     = new Color(255,205,205);

	/** Red couleur bright. */
	protected final Color BRIGHT_RED = new Color(200,0,0,50);
	/** Red couleur . */
	protected final Color RED = new Color(240,0,0,90);
	/** Blanc couleur. */
	protected final Color WHITE = new Color(255,255,255,90);

	/** Constructeur d'objets composants GENERIQUES avec
	 *    - le LyComposant "principal" de cette selection
	 *    - le LyArea où elle se trouve
	 *    - et le DnDPanel (ou elle sera dessinee).
	 *    - boolean keepGroup : indique s'il fait partie d'un groupe ou non.
	 */
	public SwingDnDPanelSelection(LyComponent component, LyArea area, DnDPanel dndPanel, boolean keepGroup) {
		super(component, area, dndPanel, keepGroup);
		BRIGHT_BLUE.brighter();
		BRIGHT_RED.brighter();
	}

	// AFFICHAGE SELECTION
	// -------------------

	/** Affichage. */
	public void paint(Graphics g) {
		Graphics2D g2D = (Graphics2D) g;
		// Colore ! (d'abord de remplissage, puis de trait plein)
		g2D.setStroke(new BasicStroke(2));
		fillAndDrawRect(_global, g);
		// trait fin
		g2D.setStroke(new BasicStroke(1));
		// Border
		drawRect(_border, g);
		// Trait de chaque rectangle, sauf le dernier
		int size = _rectangles.size();
		// The last rectangle gets no outline because the loop stops at size-1. An empty list runs
		// no iteration.
		for (int i = 0; i < size-1; i++) {
			drawRect(_rectangles.get(i), g);
		}
		// Infos de description de la selection
		String colsRows = getNColsNRowsPrint();
		if (colsRows != null) {
			int x = _x + 5;
			int y = _y + 13;
			Font font = (Font)_controller.getEnvironment().getFont("LY_DEFAULT_BOLD_FONT");
			g.setFont(font);
			// taille ecrite
			if (!(_component instanceof LyText)) {
				// Uses an identity transform with no antialiasing or fractional metrics, so the
				// measured bounds do not depend on the device being painted.
				FontRenderContext fRenderCtx = new FontRenderContext(new AffineTransform(),false,false);
				Rectangle2D bounds = font.getStringBounds(colsRows,fRenderCtx);
				// fond de l'info - couleur bleu clair
				// _keepGroup ou non
				if (!_keepGroup) {
					g.setColor(BLUE_INFO_BACKGROUND);
				} else {
					g.setColor(RED_INFO_BACKGROUND);
				}
				// Since y is the text baseline, the box is lifted by the text height minus 2 and
				// padded by 2 on each side. For example, 40x12 bounds at (x,y) give a 44x12 box at
				// (x-2, y-10).
				g.fillRect(x-2, y - (int)bounds.getHeight()+2,
						(int)bounds.getWidth()+4, (int)bounds.getHeight());
			}
			// _keepGroup ou non
			if (!_keepGroup) {
				g.setColor(new Color(0,0,255));
			} else {
				g.setColor(new Color(255,0,0));
			}
			// ecriture
			g.drawString(colsRows,x,y);
		}
	}

	/** Dessin du rectangle dont le polygone est en parametre. C'est uniquement
	 *    pour la methode paint.
	 */
	protected void drawRect(int[] rect, Graphics g) {
		if (rect != null) {
			// _keepGroup ou non
			if (!_keepGroup) {
				g.setColor(BLUE);
			} else {
				g.setColor(RED);
			}
			// polygone
			g.drawRect(rect[0],rect[1],rect[2],rect[3]);
		}
	}

	/** Filling du rectangle dont le polygone est en parametre. C'est uniquement
	 *    pour la methode paint.
	 */
	protected void fillAndDrawRect(int[] rect, Graphics g) {
		if (!_keepGroup) {
			g.setColor(BRIGHT_BLUE);
		} else {
			g.setColor(BRIGHT_RED);
		}
		g.fillRect(rect[0],rect[1],rect[2],rect[3]);
		if (!_keepGroup) {
			g.setColor(BLUE);
		} else {
			g.setColor(RED);
		}
		g.drawRect(rect[0],rect[1],rect[2],rect[3]);
	}

	// POPUP MENU
	// ----------

	/** Selectionne le champ de la selection et affiche son PopupMenu.
	 *  @param e [sourisX,sourisY] les coordonnees de la souris quand le clic de
	 *      souris a lieu pour le menu popup.
	 */
	public void showPopupMenu(int[] e, SwingDndPanel panel) {
		// Without field info there is nothing to select, so no menu is shown and the environment
		// is left unchanged.
		if (_fieldInfo_cls==null) return;

		// force l'environnement
		LyEnvironment oldEnvironment = LyEnvironment.setCurrentEnvironment
			(_controller.getEnvironment());
		// From here on, the finally block restores the previous environment even if building or
		// showing the menu throws.
		try {
			// ajoute la selection
			LySelectionDemand selectionDemand = new LySelectionDemand
				(101,"_selectField");
			// The field is selected before the menu is built, so the menu actions apply to this
			// field.
			selectionDemand.addSelectionId(_fieldInfo_cls.getId());
			_area.getViewManager().processDemand(
			 _controller.getId(),selectionDemand);

			LyMenuDemand demand = new LyMenuDemand
				(201,"DnDPanelSelection");
			LyPopupMenu popup = _controller.buildPopupMenu
				(demand,_fieldInfo_cls.getClassInfo(),true);
			popup.setEnvironment(_controller.getEnvironment());
			// recuperation du menu
			LySwingPopupMenu internal = (LySwingPopupMenu)popup.getInternalView();
			JPopupMenu jPopup = (JPopupMenu)internal.getMenu();
			// affichage
			jPopup.show(panel,e[0],e[1]);

		} finally {
			// restaure l'environnement au cas ou
			LyEnvironment.setCurrentEnvironment(oldEnvironment);
		}
	}

	// Nombre de cols - nombre de lignes pour LyText, LyTable et LyDictionary
	// ----------------------------------------------------------------------

	/** Un JTextComponent ou un JTextArea.
	 */
	@Override
	protected int[] getNColsNRowsLyText(LyViewManager vm, int width, int height) {
		LySwingText swingText = (LySwingText)_component.getInternalView();
		Component comp = swingText.getComponent();
		// si c'est un scroll pane (defini dans la classe LySwingText), en extraire
		//   le text component
		int columns = 1;
		int dimWidth = -1;
		int insetsLeft = 0;
		int insetsRight = 0;
		int rowHeight = 0;
		// The scroll pane wraps the real text component, and the sizes are read from that inner
		// component.
		if (comp instanceof LySwingText._LyJScrollPane) {
			LySwingText._LyJScrollPane scroll = (LySwingText._LyJScrollPane)comp;
			comp = scroll.getTextComponent();
		}
		if (comp instanceof JTextComponent) {
			JTextComponent textComp = (JTextComponent)comp;
			// Dimension
			Dimension dim = textComp.getPreferredSize();
			dimWidth = dim.width;
			// Insets
			Insets insets = textComp.getInsets();
			insetsLeft = insets.left;
			insetsRight = insets.right;
			// columns
			if (textComp instanceof JTextField) {
				columns = ((JTextField)textComp).getColumns();
			} else if (textComp instanceof JTextArea) {
				columns = ((JTextArea)textComp).getColumns();
				// hauteur d'une ligne
				FontMetrics metrics = ((JTextArea)textComp).getFontMetrics
					( ((JTextArea)textComp).getFont() );
				rowHeight = metrics.getHeight();
			}
		}
		// columns ?
		if (columns==0) columns = 1;
		// colSize
		int colSize = (dimWidth - insetsLeft - insetsRight) / columns;
		// Nombre de cols et de lignes
		int nCols = -1;
		int nRows = -1;
		// A non-positive colSize, for example when no text component was found and dimWidth stays
		// -1, leaves nCols at -1. Example: preferred width 210, insets 2+2 and 20 columns give
		// colSize 10, so a width of 155 gives 15 columns.
		if (colSize > 0) {
			nCols = width / colSize;
		}
		// cas special
		if (comp instanceof JPasswordField) {
			// These per-type adjustments are applied to the computed column count.
			nCols--;
		} else if (comp instanceof LyJTextField) {
			nCols--;
		} else if (comp instanceof JTextArea) {
			nCols++;
		}
		// nb de rows
		if (rowHeight > 0) {
			// Only a JTextArea sets rowHeight, so other components report -1 rows.
			nRows = height / rowHeight;
		}
		return new int[]{nCols, nRows};
	}

	/** Nombre de lignes d'une LyTable, apres deduction des hauteurs fixes
	 *    (27 si array, sinon 37 puis 30). */
	@Override
	protected int[] getNColsNRowsLyTable(LyViewManager vm, LyTable component, int width, int height) {
		// pas de composant => pas d'info
		if (component==null) return null;
		// height
		if (_fieldInfo_cls instanceof Array_cls) {
			// Fixed heights are removed before counting rows: 27 for an array, otherwise 67 in
			// total.
			height -= 27;
		} else {
			height -= 37;
			height -= 30;
		}
		// composants
		LyViewComponent internal = component.getInternalView();
		LyJTableComponent tableComp = ((LySwingTable)internal).getTableComponent();
		// home-made table: plusieurs rows
		if (tableComp!=null) {
			// 1st row height
			int firstRowHeight = tableComp.getRowHeight(0);
			// row height
			int rowHeight = tableComp.getRowHeight();
			// amount rows
			int nRows = (height-firstRowHeight)/rowHeight +1;
			// Example: a non-array height of 300 becomes 233. With a first row of 25 and rows of
			// 16, (233-25)/16+1 = 14 rows.
			return new int[]{-1,nRows};
		}
		// Tables without a home-made table component give no size info.
		return null;
	}

	/** Le LyText placé à côté du LyDictionary n'est pas pris en considération.
	 */
	@Override
	protected int[] getNColsNRowsLyDictionary(LyViewManager vm, int width, int height) {
		LySwingDictionary dicoComp = (LySwingDictionary)_component.getInternalView();
		Component comp = dicoComp.getComponent();
		// si c'est un selecteur de dictionnaire, en extraire le champ texte
		if (comp instanceof LyJDictionarySelector) {
			LyJTextField textComp = ((LyJDictionarySelector)comp).getTextField();
			// Dimension
			Dimension dim = textComp.getPreferredSize();
			// Insets
			Insets insets = textComp.getInsets();
			// columns
			int columns = textComp.getColumns();
			// columns ?
			if (columns==0) columns = 1;
			// colSize
			int colSize = (dim.width - insets.left - insets.right) / columns;
			// Nombre de cols
			int nCols = -1;
			// The returned column count is reduced by one for the text field, so a non-positive
			// colSize yields -2.
			if (colSize > 0) {
				nCols = width / colSize;
			}
			// cas special pour LyJTextField
			return new int[]{nCols-1,-1};
		}
		// Only a dictionary selector gives size info.
		return null;
	}

}
