/*
 * Draws one map node as a bordered box holding an optional image and a label, once for Swing
 * through Graphics and once for SWT through GC, and sizes that box for layout. Each draw pass
 * stores the drawn box as the hit area used by the matching isAtPosition, and stores the midpoint
 * of the box's right edge, passed through map.revert, as the center. It then rebuilds the route of
 * every map link that starts at this node as a two-bend orthogonal path. setMapNode must be called
 * before any draw, size or environment call, and draw must run before isAtPosition can return true
 * or getCenter can return a value.
 */
package eu.w4.ac.bean;

import eu.w4.ae.view.swt.LySwtUtils;
import eu.w4.ae.view.swt.map.LyMapCanvas;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.LyMap;
import leon.view.LyMapLink;
import leon.view.LyMapNode;
import leon.view.LyPoint;
import leon.view.win.swing.map.LyAbstractMapComponentManager;
import leon.view.win.swing.map.LyMapNodeBeanInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.ImageData;

public class MapFieldBean implements LyMapNodeBeanInterface, eu.w4.ae.view.swt.map.LyMapNodeBeanInterface {

  /**
   * Padding in pixels between the box edge and its image or label; it is public and not final, so
   * a change affects every instance and both toolkits.
   */
  public static int BORDER = 2;
  
  private LyMapNode _mapNode;
  private int _topLeftX;
  private int _topLeftY;
  private int _width;
  /**
   * Set only by draw, so it stays null until the first draw pass; the link routing reads it as the
   * x and y where each outgoing link leaves the box.
   */
  private LyPoint _center;
  /**
   * Hit area from the last Swing draw; _sensitiveAreaSwt below is its SWT counterpart, and each
   * isAtPosition overload reads only its own one.
   */
  private Rectangle _sensitiveAreaSwing;
  private org.eclipse.swt.graphics.Rectangle _sensitiveAreaSwt;
  
  public LyEnvironment getEnvironment() {
    return _mapNode.getEnvironment(); 
  }

  public void setMapNode(LyMapNode node) {
    _mapNode = node;
  }
  
  /**
   * @return the center
   */
  public LyPoint getCenter() {
    return _center;
  }  

  public void setTopLeftCorner(int x, int y) {
    _topLeftX = x;
    _topLeftY = y;
  }
  
  public void setTopLeftX(int x) {
    _topLeftX = x;
  }
  
  public void setTopLeftY(int y) {
    _topLeftY = y;
  }
  
  public int getTopLeftX() {
    return _topLeftX;
  }

  public int getTopLeftY() {
    return _topLeftY;
  }
  
  /**
   * Fixed box width used by both draw passes; getBoundingRectangle uses it instead of the measured
   * width only when it is greater than zero.
   */
  public void setWidth(int width) {
    _width = width;
  }
  
  @Override
  public void free() {
    // Only the node reference is dropped, so any later draw, size or environment call dereferences
    // null.
    _mapNode = null;
  }

  @Override
  public void draw(LyAbstractMapComponentManager map, Graphics g, int mode) {
    int x = _topLeftX;
    int y = _topLeftY;
    
    String label = _mapNode.getLabel();
    Font font = (Font)getEnvironment().getFont("Tahoma-9");
    FontRenderContext frc = new FontRenderContext(null, true, false);
    Rectangle2D size = font.getStringBounds(label, frc);
    Rectangle bounds = size.getBounds();
    // height starts as the label height and grows to the image height if that is taller;
    // labelHeight keeps the text height for the baseline.
    int height = bounds.height;
    int labelHeight = bounds.height;
    
    String image = _mapNode.getImage();
    Image img = null;  
    int imgWidth = 0;
    int imgHeight = 0;
    if (image != null) {
      img = (Image)getEnvironment().getImage(image);
      if (img != null) {
        imgWidth = img.getWidth(null);
        imgHeight = img.getHeight(null);
      }
    }
    
    if (imgHeight > height) {
      height = imgHeight;
    }
    // Example: a 12-pixel label beside a 16-pixel image gives 16 + 2 * 2 = 20.
    height += (2 * BORDER);
      
    String color = _mapNode.getColor();
    // Without a node color, nodes whose left label is "action" are white and all others use
    // "PeachPuff1"; an explicit node color always wins here, unlike in the SWT pass.
    if (color == null) {
      if (_mapNode.getLeftLabel() != null && _mapNode.getLeftLabel().equals("action")) {
        color = "White";
      }
      else {
        color = "PeachPuff1";
      }
    }
    g.setColor((Color)getEnvironment().getColor(color));
    
    g.fillRect(x, y, _width, height);
    g.setColor(Color.black);
    g.drawRect(x, y, _width, height);
    
    if (img != null) {
      // The image is centered vertically: a 20-pixel box and a 16-pixel image give an offset of
      // (20 - 16) / 2 = 2.
      g.drawImage(img, x + BORDER, y + (height - imgHeight)/2, null);
    }    
    
    g.setFont(font);
    // AWT places text by its baseline, so y + labelHeight puts the text top near the box top; x
    // skips the image plus twice the padding.
    g.drawString(label, x + (2 * BORDER) + imgWidth, y + labelHeight);
    
    _sensitiveAreaSwing = new Rectangle(x, y, _width, height);
    // The center is the midpoint of the right edge, taken after height is final.
    _center = map.revert(new Point(x + _width, _topLeftY + height/2));
    
    // Draw Connections
    LyMap mapView = (LyMap)_mapNode.getParent();
    Vector<LyMapLink> mapLinks = new Vector<LyMapLink>();
    mapView.getComponents(LyMapLink.class, mapLinks);
    
    // The divisor counts every link in the map, not only this node's links, so adding any link
    // narrows the spacing. Example: 2 links give 5.
    int divider = mapLinks.size() + 3;
    
    // The bottom label, read as an integer, chooses which slot the vertical segment uses; a
    // missing or non-numeric label gives slot 0, and 2 is always added.
    String index = _mapNode.getBottomLabel();
    for (int i=0; i<mapLinks.size(); i++) {
      LyMapLink link = mapLinks.elementAt(i);
      
      // Draw link only once
      if (link.getStartNode().equals(_mapNode.getId())) {
        int dividerPos = 0;
        if (index != null) {
          try {
            dividerPos = Integer.parseInt(index);
          } catch (Exception e) {
            dividerPos = 0;
          }
        }
        dividerPos += 2;
        
        // Delete old positions
        if (link.getPointCount() != 0) {
          // Points are removed from the last one down so that each index is still valid when it is
          // read.
          for (int k=link.getPointCount()-1; k>=0; k--) {
            link.removePoint(link.getPoint(k));
          }
        }
        
        String endNodeId = link.getEndNode();
        LyMapNode endNode = (LyMapNode)mapView.getComponent(endNodeId);
        // Example: center x 100, end x 200 and divider 5 give an interval of 20; with bottom label
        // "1" the slot is 3.
        float interval = (endNode.getX() - _center.getX())/divider;
        
        float posX;
        // Going up (center below the end node), posX counts from the start: 100 + 3 * 20 = 160;
        // otherwise it counts back from the end: 200 - 3 * 20 = 140.
        if (_center.getY() > endNode.getY()) {
          posX = _center.getX() + dividerPos * interval;
        }
        else {
          posX = endNode.getX() - dividerPos * interval;
        }
        // The two points make the link run across at the start node's height, then vertically at
        // posX, to the end node's height.
        link.addPoint(new LyPoint(posX,_center.getY(),0));
        link.addPoint(new LyPoint(posX,endNode.getY(),0));
      }
    }
  }

  @Override
  public void drawInViewer(LyAbstractMapComponentManager map, Graphics g) {
  }

  /**
   * Computes the same box as draw without drawing, but measures the label width as well.
   */
  @Override
  public Rectangle getBoundingRectangle(LyAbstractMapComponentManager map) {
    Font font = (Font)getEnvironment().getFont("Tahoma-9");
    FontRenderContext frc = new FontRenderContext(null, true, false);
    String label = _mapNode.getLabel();
    Rectangle2D size = font.getStringBounds(label, frc);
    Rectangle bounds = size.getBounds();
    
    int height = bounds.height;
    int width = bounds.width;
    
    int imgWidth = 0;
    int imgHeight = 0;
    String image = _mapNode.getImage();
    if (image != null) {
      Image img = (Image)getEnvironment().getImage(image);
      if (img != null) {
        imgWidth = img.getWidth(null);
        imgHeight = img.getHeight(null);
      }
    }
    if (imgHeight > height) {
      height = imgHeight;
    }
    
    // Example: image 16, label 50 and padding 2 give 16 + 2 + 50 + 2 * 2 = 72; a positive _width
    // replaces this.
    width = imgWidth + BORDER + width;
    height += (2 * BORDER);
    width += (2 * BORDER);
    if (_width > 0) {
      width = _width;
    }
    
    return new Rectangle(_topLeftX, _topLeftY, width, height);
  }

  @Override
  public boolean isAtPosition(LyAbstractMapComponentManager map, Graphics g, int x, int y) {
    if (_sensitiveAreaSwing != null && _sensitiveAreaSwing.contains(x, y)) {
      return true;
    }
    return false;
  }

  @Override
  public void draw(LyMapCanvas map, GC g, int mode) {
    int x = _topLeftX;
    int y = _topLeftY;

    String label = _mapNode.getLabel();
    org.eclipse.swt.graphics.Font font = (org.eclipse.swt.graphics.Font)getEnvironment().getFont("Tahoma-9");
    org.eclipse.swt.graphics.Point size = LySwtUtils.getStringSize(g, font, label);
    // LySwtUtils measures the label with the given GC, and the result's y is the text height.
    int height = size.y;

    String image = _mapNode.getImage();
    org.eclipse.swt.graphics.Image img = null;
    int imgWidth = 0;
    int imgHeight = 0;
    if (image != null) {
      img = (org.eclipse.swt.graphics.Image)getEnvironment().getImage(image);
      if (img != null) {
        ImageData imgData = img.getImageData();
        imgWidth = imgData.width;
        imgHeight = imgData.height;
      }
    }

    if (imgHeight > height) {
      height = imgHeight;
    }
    height += (2 * BORDER);

    g.setForeground(map.getDisplay().getSystemColor(SWT.COLOR_BLACK));
    // In SWT, an "action" left label forces white even when the node has its own color.
    if (_mapNode.getLeftLabel() != null && _mapNode.getLeftLabel().equals("action")) {
      g.setBackground(map.getDisplay().getSystemColor(SWT.COLOR_WHITE));
    }
    else {
      String color = _mapNode.getColor();
      if (color == null) {
        color = "PeachPuff1";
      }
      g.setBackground((org.eclipse.swt.graphics.Color)getEnvironment().getColor(color));
    }

    g.fillRectangle(x, y, _width, height);
    g.drawRectangle(x, y, _width, height);

    if (img != null) {
      g.drawImage(img, x + BORDER, y + (height - imgHeight)/2);
    }

    g.setFont(font);
    // SWT places text by its top-left corner, so the label sits one padding below the box top,
    // unlike the Swing baseline placement.
    g.drawString(label, x + (2 * BORDER) + imgWidth, y + BORDER);

    _sensitiveAreaSwt = new org.eclipse.swt.graphics.Rectangle(x, y, _width, height);
    // Uses the same geometry as the Swing pass, so both toolkits give the same center and link
    // routes.
    _center = map.revert(new org.eclipse.swt.graphics.Point(_topLeftX + _width, _topLeftY + height/2));

    // Draw Connections
    LyMap mapView = (LyMap)_mapNode.getParent();
    Vector<LyMapLink> mapLinks = new Vector<LyMapLink>();
    mapView.getComponents(LyMapLink.class, mapLinks);

    int divider = mapLinks.size() + 3;

    String index = _mapNode.getBottomLabel();
    for (int i=0; i<mapLinks.size(); i++) {
      LyMapLink link = mapLinks.elementAt(i);

      // Draw link only once
      if (link.getStartNode().equals(_mapNode.getId())) {
        int dividerPos = 0;
        if (index != null) {
          try {
            dividerPos = Integer.parseInt(index);
          } catch (Exception e) {
            dividerPos = 0;
          }
        }
        dividerPos += 2;

        // Delete old positions
        if (link.getPointCount() != 0) {
          for (int k=link.getPointCount()-1; k>=0; k--) {
            link.removePoint(link.getPoint(k));
          }
        }

        String endNodeId = link.getEndNode();
        LyMapNode endNode = (LyMapNode)mapView.getComponent(endNodeId);
        float interval = (endNode.getX() - _center.getX())/divider;

        float posX;
        if (_center.getY() > endNode.getY()) {
          posX = _center.getX() + dividerPos * interval;
        }
        else {
          posX = endNode.getX() - dividerPos * interval;
        }
        link.addPoint(new LyPoint(posX,_center.getY(),0));
        link.addPoint(new LyPoint(posX, endNode.getY(),0));
      }
    }
  }

  @Override
  public void drawInViewer(LyMapCanvas map, GC g) {
  }

  @Override
  public org.eclipse.swt.graphics.Rectangle getBoundingRectangle(LyMapCanvas map) {
    org.eclipse.swt.graphics.Font font = (org.eclipse.swt.graphics.Font)getEnvironment().getFont("Tahoma-9");
    String label = _mapNode.getLabel();
    org.eclipse.swt.graphics.Point size = LySwtUtils.getStringSize(map, font, label);
    int height = size.y;
    int width = size.x;

    int imgWidth = 0;
    int imgHeight = 0;
    String image = _mapNode.getImage();
    if (image != null) {
      org.eclipse.swt.graphics.Image img = (org.eclipse.swt.graphics.Image)getEnvironment().getImage(image);
      if (img != null) {
        ImageData imgData = img.getImageData();
        imgWidth = imgData.width;
        imgHeight = imgData.height;
      }
    }
    if (imgHeight > height) {
      height = imgHeight;
    }

    width = imgWidth + BORDER + width;
    height += (2 * BORDER);
    width += (2 * BORDER);
    if (_width > 0) {
      width = _width;
    }

    return new org.eclipse.swt.graphics.Rectangle(_topLeftX, _topLeftY, width, height);
  }

  @Override
  public boolean isAtPosition(LyMapCanvas map, GC g, int x, int y) {
    // Before any SWT draw there is no hit area, so no point matches.
    if (_sensitiveAreaSwt == null) {
      return false;
    }
    if (_sensitiveAreaSwt.contains(x, y)) {
      return true;
    }
    return false;
  }
}
