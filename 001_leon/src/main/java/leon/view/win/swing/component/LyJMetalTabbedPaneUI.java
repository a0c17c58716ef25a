package leon.view.win.swing.component;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JViewport;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

/** Cette classe permet de mettre l'onglet courant en gras et d'afficher une croix de fermeture sur les onglets.
 */
public class LyJMetalTabbedPaneUI extends MetalTabbedPaneUI{

    public static final String __VERSION = "$Id: LyJMetalTabbedPaneUI.java 31025 2011-05-16 15:25:39Z mmartin $";

    protected Font _boldFont = null;
	/** stocke les endroits où sont affichés les labels */
	protected Hashtable<String, Rectangle> _labelPositions = null;
	
	/** stocke les positions des croix */
	protected Hashtable<Integer, Rectangle> _closeImagePositions = null;
	/** image d'une croix "normale" pour fermer un onglet */
	protected Image _closeImage = null;
	/** image d'un croix en surbrillance pour fermer un onglet */
	protected Image _closeOverImage = null;
	/** indice de l'onglet ayant une fermeture onglet en surbrillance 
	 * (mis à jour par la fenêtre, en fonction des déplacements de la souris)
	  */
	protected int _mouseOverCloseButton = -1;

    /**
     * The selected tab is drawn in bold. If the bold text is wider than textRect, x moves left by
     * half the overflow so it stays centered; for example, width 90 in a rect of 80 moves x by 5.
     */
    @Override
    protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String title, Rectangle textRect, boolean isSelected){
        if (_boldFont == null){
            _boldFont = font.deriveFont(Font.BOLD);
        }
        if (isSelected){
            font = _boldFont;
            FontMetrics fm = g.getFontMetrics(font);
            int width = fm.stringWidth(title);
            if (width > textRect.width){
                textRect.x -= (width - textRect.width) / 2;
            }
            
        }
		// Moves the text left by half the close image width to leave room for the cross at the
		// tab's right edge.
		if (_closeImage != null){
			textRect.x -= _closeImage.getWidth(tabPane) / 2;
		}
		
		// Tab bounds are stored by title, so tabs with the same title overwrite each other. Bounds
		// are clipped where a JButton overlaps the tab's right side.
		if (_labelPositions == null){
			_labelPositions = new Hashtable<String, Rectangle>();
		}
		Rectangle position = new Rectangle();
		getTabBounds(tabIndex, position);
		Component[] comps = tabPane.getComponents();
		if (comps != null){
			for (int i = 0; i < comps.length; i++) {
				if (comps[i] instanceof JButton){
					Rectangle buttonBounds = comps[i].getBounds();
					if (position.intersects(buttonBounds)&& position.x + position.width > buttonBounds.x && position.x < buttonBounds.x){
						// s'intercepte
						position.width = buttonBounds.x - position.x;
					}
				}
			}
		} 
		_labelPositions.put (title, new Rectangle(position.x, position.y, position.width, position.height));
		super.paintText(g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);
		if (_closeImage != null){
			if (_closeImagePositions == null){
				_closeImagePositions = new Hashtable<Integer, Rectangle>();
			}

			// The cross sits flush against the tab's right edge and is centered vertically.
			Rectangle imagePosition = new Rectangle (
					position.x + position.width - _closeImage.getWidth(tabPane), 
					position.y + (position.height - _closeImage.getHeight(tabPane)) / 2, 
					_closeImage.getWidth(tabPane),
					_closeImage.getHeight(tabPane));

			if (_mouseOverCloseButton == tabIndex){
				g.drawImage(_closeOverImage, imagePosition.x + getXOffset(), imagePosition.y, tabPane);
			}
			else{
				g.drawImage(_closeImage, imagePosition.x + getXOffset(), imagePosition.y, tabPane);
			}
			// The stored rectangle has no scroll offset, though the image is drawn shifted by
			// getXOffset().
			_closeImagePositions.put(new Integer(tabIndex), imagePosition);
		}
	}

    @Override
    protected void paintIcon(Graphics g, int tabPlacement, int tabIndex, Icon icon, Rectangle iconRect, boolean isSelected){
    	Rectangle position = new Rectangle();
		 getTabBounds(tabIndex, position);
    	// The icon is placed 6px from the tab's left edge, shifted by the current scroll offset.
    	iconRect.x = position.x + getXOffset() + 6;
		super.paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
    }
    
    
    /** Retourne l'offset courant. Peut être nul (pas de décalage) ou varie si 
     * l'utilisateur a déplacé les onglets, par exemple en utilisant les flèches 
     * de défilement de droite et gauche.
     */
    protected int getXOffset(){
    	for (int i = 0; i < tabPane.getComponentCount(); i++){
    		Component comp = tabPane.getComponent(i);
    		if (comp instanceof JViewport){
    			Rectangle viewPort = ((JViewport) comp).getViewRect();
    			return viewPort.x;
    		}
    	}
    	return 0;
    }

	/** Permet de définir l'image de fermeture onglet. 
	 * 
	 * @param closeImage l'image "normale".
	 * @param closeOverImage l'image en surbrillance.
	 */
	public void setCloseImage(Image closeImage, Image closeOverImage){
		_closeImage = closeImage;
		_closeOverImage = closeOverImage;
	}
	
	/** Mise à jour de l'onglet concerné par une croix de fermeture. 
	 * @param index la position de l'onglet concerné.
	 */
	public void setMouseOverCloseButton(int index){
		int oldMouseOverCloseButton = _mouseOverCloseButton;
		_mouseOverCloseButton = index;
		// Repaints only when the hovered index actually changes.
		if (oldMouseOverCloseButton != _mouseOverCloseButton){
			tabPane.repaint();
		}		
	}
	
	/** retourne le numéro de l'onglet dont le bouton de fermeture doit être mis en surbrillance en
	 * fonction de la position du curseur.
	 * @param point le point.
	 * @return l'indice ou -1.
	 */
	public int getCloseButtonAtPosition(Point point){
		// Returns -1 until a tab has been painted with a close image.
		if (_closeImagePositions == null){
			return -1;
		}
		Enumeration<Integer> tabIndexes = _closeImagePositions.keys();
		while (tabIndexes.hasMoreElements()){
			Integer tabIndex = tabIndexes.nextElement();
			Rectangle rect = _closeImagePositions.get (tabIndex);
			if (rect.contains(point)){
				return tabIndex.intValue();
			}			
		}		
		return -1;
	}
	
	
	@Override
	protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight){
		int result = super.calculateTabHeight(tabPlacement, tabIndex, fontHeight);
		Icon icon = getIconForTab(tabIndex);
		if (icon != null){
			// Keeps 6px of padding around the icon and 4px around the close image.
			result = Math.max (result, icon.getIconHeight() + 6);
		}
		if (_closeImage != null){
			result = Math.max (result,   _closeImage.getHeight(tabPane) + 4);
		}
		return result;
	}
	
	@Override
	protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics){
        // Measures with the bold font so a tab's width does not change when it becomes selected.
        // The tab pane's font is swapped temporarily and then restored.
        Font font = tabPane.getFont();
        if (_boldFont == null){
            _boldFont = font.deriveFont(Font.BOLD);
        }
        tabPane.setFont(_boldFont);
        FontMetrics fm = tabPane.getFontMetrics(_boldFont);
		int result = super.calculateTabWidth(tabPlacement, tabIndex, fm);
		if (_closeImage != null){
			result += _closeImage.getWidth(tabPane);
		}			
        tabPane.setFont(font);
        return result;
	}


	
	/** Retourne les dimensions du label dont la chaine de caractères est en paramètre.
	 * Cette méthode doit être appelée après que la méthode paint soit appelée. 
	 * @param label la chaine de caractères. 
	 * @return un rectangle, null si ce label n'a pas encore été affiché (paramètre incorrect ou paint 
	 * n'a pas encore été appelée).
	 */
	public Rectangle getLabelBounds(String label){
		if (_labelPositions == null){
			return null;
		}
		return _labelPositions.get(label);
	}
}
