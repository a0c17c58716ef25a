/*
 * Customizes the basic Swing tabbed-pane look: the selected tab's title is drawn bold, each tab
 * can show a close image at its right edge, and what gets painted is recorded for later hit tests.
 * paintText does most of the work. It stores each title's tab bounds in _labelPositions, trimmed
 * where a JButton child overlaps the tab. It stores each close image's rectangle in
 * _closeImagePositions, which getLabelBounds and getCloseButtonAtPosition read back.
 * calculateTabWidth and calculateTabHeight leave room for the bold font and the close image, but
 * only if the image is set when they run. The x offset of a JViewport child keeps icons and close
 * images aligned while tabs scroll.
 */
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
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class LyJWindowsTabbedPaneUI extends BasicTabbedPaneUI {
  // function to aquire control information details such as RCS-Id                                                      
  public static final String __VERSION =
      "$Id: LyJWindowsTabbedPaneUI.java 31025 2011-05-16 15:25:39Z asmith $";

  /**
   * Derived once, from the first font seen by paintText or calculateTabWidth, and then reused
   * because it is only built while null.
   */
  protected Font _boldFont = null;

  /**
   * Keyed by title, so two tabs with the same title share one entry and the last one painted wins.
   */
  protected Hashtable<String, Rectangle> _labelPositions = null;
  /**
   * Keyed by tab index. Nothing here removes entries, which is why getCloseButtonAtPosition checks
   * each index against the current tab count.
   */
  protected Hashtable<Integer, Rectangle> _closeImagePositions = null;
  protected Image _closeImage = null;
  protected Image _closeOverImage = null;

  /**
   * Index of the tab whose close image is hovered; -1 matches no tab.
   */
  protected int _mouseOverCloseButton = -1;

  protected void paintText (Graphics g, int tabPlacement, Font font, FontMetrics metrics, 
			    int tabIndex, String title, Rectangle textRect, boolean isSelected) {

    if (_boldFont == null)
      _boldFont = font.deriveFont(Font.BOLD);
    // A bold title can be wider than textRect, so x moves left by half the excess to keep it
    // centred. For example, a bold width of 70 in a 60-wide rect moves x left by 5.
    if (isSelected) {
      font = _boldFont;
      FontMetrics fm = g.getFontMetrics(font);
      int width = fm.stringWidth(title);
      if (width > textRect.width)
	textRect.x -= (width - textRect.width) / 2;
    }

    // calculateTabWidth added the full image width, so the text shifts left by half of it to leave
    // the image room on the right.
    if (_closeImage != null)
      textRect.x -= _closeImage.getWidth(tabPane) / 2;

    if (_labelPositions == null)
      _labelPositions = new Hashtable<String, Rectangle>();

    Rectangle position = new Rectangle();
    getTabBounds(tabIndex, position);
    // Cut the tab bounds at the first button overlapping its right side
    Component[] comps = tabPane.getComponents();
    // Only a button that starts inside the tab and overhangs its right side trims the width. For
    // example, a tab at x=100 with width 80 and a button at x=150 leaves a width of 50.
    if (comps != null)
      for(int i=0; i<comps.length; i++)
	if (comps[i] instanceof JButton) {
	  Rectangle buttonBounds = comps[i].getBounds();
	  if (position.intersects(buttonBounds) && 
	      (position.x + position.width) > buttonBounds.x && 
	      position.x < buttonBounds.x)
	    position.width = buttonBounds.x - position.x;
	}

    // A copy is stored, keyed by title.
    _labelPositions.put(title, new Rectangle(position.x, position.y, 
                                             position.width, position.height));
    super.paintText(g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);

    if (_closeImage != null) {
      if (_closeImagePositions == null)
	_closeImagePositions = new Hashtable<Integer, Rectangle>();
      // The image sits 2 px in from the right edge of the trimmed tab and is centred vertically; a
      // 24-high tab at y=0 with a 16-high image gives y=4.
      Rectangle imagePosition =  new Rectangle(position.x + position.width - 
					       _closeImage.getWidth(tabPane) - 2,
					       position.y + (position.height - 
							     _closeImage.getHeight(tabPane)) / 2, 
					       _closeImage.getWidth(tabPane),
					       _closeImage.getHeight(tabPane));
      if (_mouseOverCloseButton == tabIndex)
	g.drawImage(_closeOverImage, imagePosition.x + getXOffset(), imagePosition.y, tabPane);
      else
	g.drawImage(_closeImage, imagePosition.x + getXOffset(), imagePosition.y, tabPane);
      _closeImagePositions.put(new Integer(tabIndex), imagePosition);
    }

  } // protected void paintText (Graphics g, int tabPlacem ...                                                           


  /**
   * The icon is placed 6 px from the tab's left edge plus the scroll offset, replacing the x the
   * superclass computed.
   */
  protected void paintIcon (Graphics g, int tabPlacement, int tabIndex, 
                            Icon icon, Rectangle iconRect, boolean isSelected) {

    Rectangle position = new Rectangle();
    getTabBounds(tabIndex, position);
    iconRect.x = position.x + getXOffset() + 6;
    super.paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
  }
 

  /**
   * Returns the view x of the first JViewport child, such as the one the scrolling tab layout
   * adds, or 0 if there is none.
   */
  protected int getXOffset () {

    for (int i=0; i<tabPane.getComponentCount(); i++) {
      Component comp = tabPane.getComponent(i);
      if (comp instanceof JViewport) {
	Rectangle viewPort = ((JViewport)comp).getViewRect();
	return(viewPort.x);
      }
    }
    return 0;
  }


  /**
   * A null closeImage turns close images off in sizing and painting; closeOverImage is drawn only
   * for the hovered tab.
   */
  public void setCloseImage (Image closeImage, Image closeOverImage) {

    _closeImage = closeImage;
    _closeOverImage = closeOverImage;
  }

  public void setMouseOverCloseButton(int index) {

    int oldMouseOverCloseButton = _mouseOverCloseButton;
    _mouseOverCloseButton = index;
    // Repaints only when the index changes, so repeated mouse moves over the same tab cost
    // nothing.
    if (oldMouseOverCloseButton != _mouseOverCloseButton)
      tabPane.repaint();
  }

  /**
   * Returns an index, in Hashtable enumeration order, whose stored rectangle contains the point,
   * provided the tab still exists and its current bounds still hold the rectangle. Returns -1
   * otherwise, including before the first paint.
   */
  public int getCloseButtonAtPosition (Point point) {

    if (_closeImagePositions == null)
      return -1;
    Enumeration<Integer> tabIndexes = _closeImagePositions.keys();
    Integer tabIndex = null;
    Rectangle rect = null;
    while (tabIndexes.hasMoreElements()){
      tabIndex = tabIndexes.nextElement();
      rect = _closeImagePositions.get(tabIndex);
      if( tabIndex.intValue() < tabPane.getTabCount() && rect.contains(point) &&
	  getTabBounds(tabIndex.intValue(), new Rectangle()).contains(rect))
	return(tabIndex.intValue());
    }
    return(-1);
  }

  protected int calculateTabHeight (int tabPlacement, int tabIndex, int fontHeight) {

    int result = super.calculateTabHeight(tabPlacement, tabIndex, fontHeight);
    Icon icon = getIconForTab(tabIndex); 
    if (icon != null)
      result = Math.max(result, icon.getIconHeight() + 6);
    if (_closeImage != null)
      result = Math.max(result, _closeImage.getHeight(tabPane) + 4);
    return result;
  }


  protected int calculateTabWidth (int tabPlacement, int tabIndex, FontMetrics metrics) {

    Font font = tabPane.getFont();
    if (_boldFont == null)
      _boldFont = font.deriveFont(Font.BOLD);
    // Every tab is measured in bold, because paintText draws the selected title bold. The original
    // font is restored at the end.
    tabPane.setFont(_boldFont);
    FontMetrics fm = tabPane.getFontMetrics(_boldFont);
    int result = super.calculateTabWidth(tabPlacement, tabIndex, fm);
    if (_closeImage != null)
      result += _closeImage.getWidth(tabPane);
    tabPane.setFont(font);
    return result;
  }


  /**
   * Returns null before any paint or for a title that has not been painted.
   */
  public Rectangle getLabelBounds (String label) {

    if (_labelPositions == null)
      return(null);
    return _labelPositions.get(label);
  }

} // public class LyJWindowsTabbedPaneUI extends BasicTabbedPaneUI
