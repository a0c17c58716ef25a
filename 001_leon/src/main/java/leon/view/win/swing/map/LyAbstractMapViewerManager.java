/*
 * Draws and drives a small overview of the map: a square of SIDE_LENGTH pixels at LEFT_GAP,
 * UPPER_GAP inside the map component. The square is filled with the tiled background, framed in
 * red, with a green rectangle for the visible part of the map. convertFromMap scales map
 * coordinates into the square by the smaller axis ratio and centres the shorter axis;
 * getViewRectangle applies it to the component's corners. A press recentres the view there by
 * translating the map, clamped so the rectangle stays inside the square. viewerMove moves the
 * square itself.
 */
package leon.view.win.swing.map;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

public abstract class LyAbstractMapViewerManager {

  // function to aquire control information details such as RCS-Id                                               
  public static final String __VERSION =
      "$Id: LyAbstractMapViewerManager.java 28422 2010-11-03 12:03:38Z jdoe $";

  /**
   * Not final, because viewerMove moves the square by changing the gaps.
   */
  protected int LEFT_GAP = 10;
  protected int UPPER_GAP = 10;
  /**
   * convertFromMap uses the literal 100f, so it must stay equal to this value.
   */
  protected final int SIDE_LENGTH = 100;
  
  protected LyMapComponent _mapComp;
  protected Component _viewerComp;
  /**
   * Set by a press that misses the border; cleared only through setMousePressedIntoViewer.
   */
  protected boolean _isMousePressedInViewer;
  
  public LyAbstractMapViewerManager (LyMapComponent mapComp, Component viewerComp) {
        
    _mapComp = mapComp;
    _viewerComp = viewerComp;
  }
  

//............................................................
  protected boolean isIn(int X,int Y) {
    
    // Strict bounds exclude the border, which isOnLimit adds back. With default gaps, (10, 50)
    // fails the strict test but counts as on the limit.
    if (X > LEFT_GAP && X < LEFT_GAP + SIDE_LENGTH && 
        Y > UPPER_GAP && Y < UPPER_GAP + SIDE_LENGTH) {
      return true;
    }
    if (isOnLimit(X,Y)) 
      return(true);
    return(false);
  }

  
  
//............................................................
  protected boolean isOnLimit(int X,int Y) {
    
    // Each side counts as two pixels thick: the frame line and one pixel past it.
    if (((X == LEFT_GAP) || (X == LEFT_GAP-1)) && 
        (Y >= UPPER_GAP) && (Y <= UPPER_GAP + SIDE_LENGTH))
      return(true);
    if (((X == LEFT_GAP + SIDE_LENGTH) || (X == LEFT_GAP + SIDE_LENGTH + 1)) && 
        (Y >= UPPER_GAP) && (Y <= UPPER_GAP + SIDE_LENGTH))
      return(true);
    if (((Y == UPPER_GAP) || (Y == UPPER_GAP-1)) && 
        (X >= LEFT_GAP) && (X <= LEFT_GAP + SIDE_LENGTH))
      return(true);
    if (((Y == UPPER_GAP + SIDE_LENGTH) || (Y == UPPER_GAP + SIDE_LENGTH + 1)) && 
        (X >= LEFT_GAP) && (X <= LEFT_GAP + SIDE_LENGTH))
      return(true);
    return(false);
  }
  
  
//............................................................
  protected boolean isOnViewLimit(int X,int Y) {
    
    return(false);
  }
  
  
//............................................................
  protected boolean isInViewRectangle(int X,int Y) {
    
    Rectangle viewRectangle = getViewRectangle();
    // Strict bounds, so points on the rectangle's outline are not inside.
    if (X > viewRectangle.x && X < viewRectangle.x + viewRectangle.width && 
        Y > viewRectangle.y && Y < viewRectangle.y + viewRectangle.height) {
      return true;
    }
    return(false);
  }
  
  
//............................................................
  public Point convertFromMap(Point point) {
    
    Rectangle scrollRectangle = _mapComp.getManager().getScrollRectangle();
    
    // A zero-width or zero-height scroll rectangle gives an infinite ratio here.
    float ratiox = 100f / scrollRectangle.width;    // ratio of outer square to ScrollRectangle                                     
    float ratioy = 100f / scrollRectangle.height;
    float ratio = Math.min(ratiox,ratioy);
    
    // A 200x100 scroll rectangle at 0,0 gives ratio 0.5. The point 100,50 maps to 60,35, and the y
    // centring below adds (100-50)/2 = 25, so the map centre lands at 60,60, the square's centre.
    int x = LEFT_GAP + (int)( ratio * (point.x - scrollRectangle.x));
    int y = UPPER_GAP + (int)( ratio * (point.y - scrollRectangle.y));
    
    // center ScrollRectangle into outer                                                                                
    if (ratioy < ratiox) {
      x += (SIDE_LENGTH - (int)(ratio * scrollRectangle.width))/ 2;
    } else 
      if (ratiox < ratioy) {
        y += (SIDE_LENGTH - (int)(ratio * scrollRectangle.height))/ 2;
      }
    
    return(new Point(x,y));
  }
  
  
//............................................................
  protected Rectangle getViewRectangle() {
    
    // try to convert width and height of _mapComp                                                                        
    Dimension dim = ((Component) _mapComp).getSize();
    // The component's corners go through the same mapping, so the result is the visible extent
    // drawn in overview pixels.
    Point p1 = convertFromMap(new Point(0,0));
    Point p2 = convertFromMap(new Point(dim.width,dim.height));
    Rectangle intDim = new Rectangle (p1.x,p1.y,p2.x-p1.x,p2.y-p1.y);
    
    return(intDim);
  }
  
  
//............................................................
  protected void draw(Graphics g) {
    
    // The map component must be a LyMapPanel; the background image is read straight from its
    // manager's field.
    LyMapPanel panel = (LyMapPanel)_mapComp;
    LyAbstractMapComponentManager manager = panel.getManager();
    // background image tiled into the viewer                                                                                              
    Image image = manager._backgroundOffscreen;
    
    g.setColor(panel.getBackground());
    g.fillRect(LEFT_GAP - 1,UPPER_GAP - 1, SIDE_LENGTH + 1, SIDE_LENGTH + 1);
    if (image != null) {
      Rectangle scrollRectangle = manager.getScrollRectangle();
      // Float division matches the overview scale. For example, 250x180 gives max(2.5, 1.8) = 2.5.
      float zoomFactor = Math.max(scrollRectangle.width / (float)SIDE_LENGTH,
          scrollRectangle.height / (float)SIDE_LENGTH);
      // Tiles are the image scaled down by the zoom factor, at least 1 px, so the divisions below
      // are never by zero. A 50 px image at zoom 2.5 gives 20 px tiles and 100/20+1 = 6 columns;
      // the clip trims the extra one.
      int xOffset = Math.max(1,(int)(image.getWidth(panel)/zoomFactor));
      int yOffset = Math.max(1,(int)(image.getHeight(panel)/zoomFactor));
      
      int w = SIDE_LENGTH / xOffset + 1;
      int h = SIDE_LENGTH / yOffset + 1;
      g.setClip(LEFT_GAP - 1,UPPER_GAP - 1, SIDE_LENGTH + 1 , SIDE_LENGTH + 1);
      for (int i = 0; i < w; i++)
        for (int j = 0; j < h; j++)
          g.drawImage(image, LEFT_GAP + i * xOffset, UPPER_GAP + j * yOffset,
              xOffset, yOffset, panel);
      // Clearing the clip also removes any clip the caller had set.
      g.setClip(null);
      
    }
    g.setColor(Color.red);
    // The frame sits one pixel outside the square on each side.
    g.drawRect(LEFT_GAP - 1 , UPPER_GAP - 1, SIDE_LENGTH + 1, SIDE_LENGTH + 1);
  }
  
  
//............................................................
  protected void drawViewRectangle(Graphics g) {
    
    Rectangle viewRectangle = getViewRectangle();
    g.setColor(Color.green);
    // Capped at SIDE_LENGTH-1 so the outline stays inside the square when the whole map fits in
    // the view.
    g.drawRect(viewRectangle.x,viewRectangle.y,
        Math.min(viewRectangle.width,SIDE_LENGTH - 1),
        Math.min(viewRectangle.height,SIDE_LENGTH - 1));
  }
  
  
//............................................................
  protected void mousePressed(int X,int Y) {
    
    // Presses on the border neither move the view nor set the pressed flag.
    if (isOnLimit(X,Y)) 
      return;
    
    _isMousePressedInViewer = true;
    
    Rectangle viewRectangle = getViewRectangle();
    // Offset of the press from the view rectangle's centre, in overview pixels.
    int deltaX = X - (viewRectangle.x + viewRectangle.width /2);
    int deltaY = Y - (viewRectangle.y + viewRectangle.height /2);
    int spaceLeftX = viewRectangle.x - LEFT_GAP;
    int spaceRightX = LEFT_GAP + SIDE_LENGTH - viewRectangle.x - viewRectangle.width - 1;
    int spaceLeftY = viewRectangle.y - UPPER_GAP;
    int spaceRightY = UPPER_GAP + SIDE_LENGTH - viewRectangle.y - viewRectangle.height - 1;
    
    Rectangle scrollRectangle = _mapComp.getManager().getScrollRectangle();
    float ratioX = scrollRectangle.width / (float)SIDE_LENGTH;
    float ratioY = scrollRectangle.height / (float)SIDE_LENGTH;
    // Clamps the move to the free room on that side. A rectangle at x=20 with width 40 and a press
    // at 90 gives a delta of 50, cut to the 49 px of room on the right.
    if (deltaX > 0) deltaX = Math.min(deltaX,spaceRightX); else deltaX = Math.max(deltaX,-spaceLeftX);
    if (deltaY > 0) deltaY = Math.min(deltaY,spaceRightY); else deltaY = Math.max(deltaY,-spaceLeftY);
    
    // The larger ratio, SIDE_LENGTH over the smaller convertFromMap ratio, turns overview pixels
    // back into map units.
    float ratio = Math.max(ratioX,ratioY);
    
    int tX = (int)(deltaX * ratio);
    int tY = (int)(deltaY * ratio);
    
    // When the rectangle spans the whole square on an axis, within 1 px, there is nothing to
    // scroll there.
    if (Math.abs(SIDE_LENGTH - viewRectangle.width) <=1) {
      tX = 0;
    }
    if (Math.abs(SIDE_LENGTH - viewRectangle.height) <=1) {
      tY = 0;
    }
    
    _mapComp.getManager().translate(-tX,-tY);
    
    ((Component)_mapComp).repaint();
  }
  
  
//............................................................
  protected void viewerMove(int tX, int tY) {
    
        Dimension dim = _mapComp.getManager().getComponentSize();

    LEFT_GAP = LEFT_GAP + tX;
    UPPER_GAP = UPPER_GAP + tY;
    // limit movements
    LEFT_GAP = Math.max(LEFT_GAP, - SIDE_LENGTH + SIDE_LENGTH/10);
    LEFT_GAP = Math.min(LEFT_GAP, dim.width - SIDE_LENGTH/10);
    UPPER_GAP = Math.max(UPPER_GAP, - SIDE_LENGTH + SIDE_LENGTH/10);
    UPPER_GAP = Math.min(UPPER_GAP, dim.height - SIDE_LENGTH/10);
    ((Component)_mapComp).repaint();
  }
  
  
//............................................................
  public boolean isPressedIntoViewerRectangle() {
    
    return(_isMousePressedInViewer);
  }
  
  /**
   * The only way to clear the flag that mousePressed sets.
   */
  public void setMousePressedIntoViewer(boolean value) {
        _isMousePressedInViewer = value;
  }
}
