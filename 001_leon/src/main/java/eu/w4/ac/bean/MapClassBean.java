package eu.w4.ac.bean;

import eu.w4.ae.view.swt.LySwtMapNode;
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
import leon.view.LyMapNode;
import leon.view.LyPoint;
import leon.view.win.swing.LySwingMapNode;
import leon.view.win.swing.map.LyAbstractMapComponentManager;
import leon.view.win.swing.map.LyMapNodeBeanInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;

/**
 * Map node bean for both the Swing and the SWT views: a header with the node label (and, in Swing,
 * an image) above a column of MapFieldBean children.
 */
public class MapClassBean implements LyMapNodeBeanInterface, eu.w4.ae.view.swt.map.LyMapNodeBeanInterface{
	
	//The amount of pixels to put around the label and the image.
	public static int BORDER=2;

	/** The LyMapNode of which this class is a representation. */
	private LyMapNode _mapNode;
	
	private LySwingMapNode _swingMapNode;
	
	/** Coordinates of the sensitive area (AWT). */
	private Rectangle _sensitiveAreaSwing;

	/** Coordinates of the sensitive area (SWT). */
	private org.eclipse.swt.graphics.Rectangle _sensitiveAreaSwt;
	
	private LySwtMapNode _swtMapNode;


	/**
	 * Returns the environment of this bean.
	 * @return the environment of this bean.
	 */
	public LyEnvironment getEnvironment() {
		return _mapNode.getEnvironment();
	}

	/**
	 * Sets the map node of this bean.
	 * @param node the map node of this bean.
	 */
	public void setMapNode(LyMapNode node) {
		this._mapNode = node;
	}

	/**
	 * Returns the center point of this bean.
	 * @return the center point of this bean.
	 */
	public LyPoint getCenter() {
		return null;
	}
	
	/**
	 * Frees the allocated resources.
	 */
	public void free() {
		// After this, any draw or bounds call needs setMapNode first, since each reads _mapNode.
		_mapNode = null;
	}
	
	/**
	 * Draws this bean on a map.
	 * @param map the map to draw on.
	 * @param g the Graphics object.
	 * @param mode the mode used for drawing (normal, preview, etc.).
	 */
	@SuppressWarnings("unused")
	public void draw(LyAbstractMapComponentManager map, Graphics g, int mode) {
		LyPoint center = new LyPoint(_mapNode.getX(), _mapNode.getY(), _mapNode.getZ());
		Point point = map.convertForDrawing(center);
		
		_swingMapNode = (LySwingMapNode)_mapNode.getInternalView();
		Vector<LySwingMapNode> children = _swingMapNode.getChildren();
		
		int x = point.x;
		int y = point.y;
		
		String label = _mapNode.getLabel();

		int height = 0;
		int width = 0;
		int labelHeight = 0;
		int labelWidth = 0;
		int imageHeight = 0;
		int imageWidth = 0;

		// The environment returns fonts by name; this path casts to an AWT Font, the SWT path to
		// an SWT Font.
		Font font = (Font)this.getEnvironment().getFont("Tahoma-bold-9");
		//We put the antialiasing test to true in order to have a more precise size of the string
		FontRenderContext frc = new FontRenderContext(null, true, false);
		if (label != null) {
			//Sets the height of the label to be equals to the height of the string
			Rectangle2D size = font.getStringBounds(label, frc);
			Rectangle bounds = size.getBounds();
			labelHeight = bounds.height;
			labelWidth = bounds.width;
		}
		if (labelWidth > width) {
			width = labelWidth;
		}
		
		String imageAsString = _mapNode.getImage();
		Image image = null;
		if (imageAsString != null) {
			image = (Image) this.getEnvironment().getImage(imageAsString);
		}
		if(image != null) {
			imageWidth = image.getWidth(null);
			imageHeight = image.getHeight(null);
		}
		//We add the width of the image to the node width.
		width+=imageWidth;

		//We add the border around the label and the image.
		width+=2*BORDER;
		//We need to add some space between the label and the image.
		if (imageWidth!=0) {
			width+=BORDER;
		}
			
		if(labelHeight > height) {
			height = labelHeight;
		}
		
		//We take the maximum between the image height and the label height.
		if(height < imageHeight){
			height = imageHeight;
		}
		
		//we add the border on the top and on the bottom.
		height += 2*BORDER;

		// totalHeight starts as the header height plus the summed heights of all MapFieldBean
		// children; the one-pixel gaps are added in the loop below.
		Rectangle bbox = getBoundingRectangle(map);
		int totalHeight = bbox.height;
 
		String layoutInfo = _mapNode.getLayoutInfo();
		
		// Shifting up by half the total height centres the whole node vertically on the map point;
		// clamping at 0 keeps it from being drawn above the canvas.
		y-=totalHeight/2;
		if (y<0) {
			y=0;
		}
		
		
		//We start the headerHeight below y (in order to make space for the className)
		int beanYOffset=y+height;
		MapFieldBean currentBean=null;
		boolean isAction = false;
 		
		//We need to find the max width of all fieldBeans
		for (int i=0;i<children.size();++i) {
			LySwingMapNode child = children.elementAt(i);
			if (child.getBean() instanceof MapFieldBean) {
				currentBean=(MapFieldBean)child.getBean();
				
				// The first field bean, and the first one whose left label is "action", are placed
				// one pixel lower to leave room for a separator line; beanYOffset and totalHeight
				// grow by that pixel, so each such gap adds 1 to the height of the drawn shadow.
				// Once isAction is set, later "action" children are stacked with no gap.
				if ((i!=0)&&(isAction||(child.getLeftLabel()== null)||(!child.getLeftLabel().equals("action")))) {
					currentBean.setTopLeftY(beanYOffset);
				}
				else {
					if ((child.getLeftLabel()!=null)&&(child.getLeftLabel().equals("action"))) {
						//We have to determine if there is an action.
						//When there is one, we need a space between the header and the firstAction.
						isAction=true;
					}
					currentBean.setTopLeftY(beanYOffset+1);
					//Now we had also some space to show the line (and to leave space between border and field bean.
					beanYOffset++;
					//We add also some height. (1 pixel).
					totalHeight+=1;
				}
				bbox = child.getBoundingRectangle(map);
				beanYOffset+=bbox.height;
				if (bbox.width>width) {
					width = bbox.width;
				}
			}
		}
		
		//We must have an even number of pixels at least to calculate easily sensible area.
		if (width%2!=0) {
			width++;
		}
		
		int startX = x-width/2;
		if (startX<0) {
			startX = 0;
		}
		
		//By default, the labelOffset is centered (in the area) and the text is centered.
		int labelStartOffsetX=-labelWidth/2-(imageWidth/2);
		//If the label and the image are on the left, we need to reposition them.
		if ((layoutInfo!=null)&&(layoutInfo.equals("left"))) {
			startX=x;
			//The label offset is not centered but positioned at the end of the startX.
			labelStartOffsetX=(width-labelWidth-imageWidth)/2+labelWidth%2;
		}
		
		//Draws the shadow
		g.setColor((Color)this.getEnvironment().getColor("122 99 32"));
		// The shadow is filled first, 3 pixels down and right and as tall as the whole node, so
		// the field beans and the header paint over it.
		g.fillRect(startX+3, y+3, width, totalHeight);
		
		//We now want to set for each field Bean the correct position in the V Class Bean.
		for (int i=0;i<children.size();++i) {
			LySwingMapNode child = children.elementAt(i);
			if (child.getBean() instanceof MapFieldBean) {
				((MapFieldBean)child.getBean()).setTopLeftX(startX);
				((MapFieldBean)child.getBean()).setWidth(width);
				((MapFieldBean)child.getBean()).draw(map, g, mode);
			}
		}

		// draws the class rectangle
		g.setColor((Color)this.getEnvironment().getColor("255 204 95"));
		g.fillRect(startX, y, width, height);
		g.setColor(Color.BLACK);
		g.drawRect(startX, y, width, height);
		
		//The rectangle containing the class name is now drawn.
		//And now we draw the className and the image contained in this rectangle
		
		//The header rectangle is the sensitive area.
		_sensitiveAreaSwing = new Rectangle(startX, y, width, height);
		
		if (image != null) {
			g.drawImage(image, x+labelStartOffsetX, y, null);
		}
		
		//We draw the text next to the image.
		g.setFont(font);
		// AWT drawString takes the baseline, hence y+labelHeight; the text starts after the image
		// plus a BORDER gap when there is an image.
		if (label != null) {
			g.drawString(label, x+labelStartOffsetX+imageWidth+((imageWidth==0)?0:BORDER), y+labelHeight);
		}
	}
	
	public void drawInViewer(LyAbstractMapComponentManager map,
			Graphics g) {
		// do nothing
	}

	/**
	 * Computes the same box as draw without painting; it also refreshes _swingMapNode. Its width
	 * is not rounded up to even, and the one-pixel gaps are not counted.
	 */
	public Rectangle getBoundingRectangle(LyAbstractMapComponentManager map) {
		_swingMapNode = (LySwingMapNode)_mapNode.getInternalView();
		LyPoint center = new LyPoint(_mapNode.getX(), _mapNode.getY(), _mapNode.getZ());
		Point point = map.convertForDrawing(center);

		int x = point.x;
		int y = point.y;
		
		Vector<LySwingMapNode> children = _swingMapNode.getChildren();
		
		String label = _mapNode.getLabel();

		int height = 0;
		int width = 0;
		int labelHeight = 0;
		int labelWidth = 0;
		int imageHeight = 0;
		int imageWidth = 0;
		
		String imageAsString = _mapNode.getImage();
		Image image = null;
		if (imageAsString != null) {
			image = (Image) this.getEnvironment().getImage(imageAsString);
		}
		if(image != null) {
			imageWidth = image.getWidth(null);
			imageHeight = image.getHeight(null);
		}
		
		if(label != null) {
			Font font = (Font)this.getEnvironment().getFont("Tahoma-bold-9");
			//We put the antialiasing test to true in order to have a more precise size of the string
			FontRenderContext frc = new FontRenderContext(null, true, false);
			//Sets the height of the label to be equals to the height of the string
			Rectangle2D size = font.getStringBounds(label, frc);
			Rectangle bounds = size.getBounds();
			labelHeight = bounds.height;
			labelWidth = bounds.width;
		}
			
		if(labelWidth > width)
			width = labelWidth;
		
		if(labelHeight > height)
			height = labelHeight;
		
		// Unlike draw, the image width and its BORDER gap are added only when an image exists.
		width += 2*BORDER;
		if (imageWidth != 0) {
			width+=BORDER;
			//We need to add some space between the label and the image.
			width+=imageWidth;
		}
				
		//We take the maximum between the image height and the label height.
		if(imageHeight > height) {
			height = imageHeight;
		}
		
		//We add the border on the top and the bottom.
		height += 2*BORDER;
		
		for(int i=0; i<children.size(); i++) {
			LySwingMapNode child = children.elementAt(i);
			if (child.getBean() instanceof MapFieldBean) {
				Rectangle bbox = child.getBoundingRectangle(map);
			
				if (bbox.width>width) {
					width = bbox.width;
				}
				height +=bbox.height;
			}
		}
	
		y-=(height/2);
		if (y<0) {
			y=0;
		}
		
		int startX = x-width/2;
		if (startX<0) {
			startX = 0;
		}

		String layoutInfo = _mapNode.getLayoutInfo();
		if ((layoutInfo!=null)&&(layoutInfo.equals("left"))) {
			startX=x;
		}

		return new Rectangle(startX, y, width, height);
		
		
		
	}

	public boolean isAtPosition(LyAbstractMapComponentManager map, Graphics g, int x, int y) {	
		// The map and graphics arguments are not used; only the last drawn header area counts.
		if (_sensitiveAreaSwing == null) {
			return false;
		}
		if (_sensitiveAreaSwing.contains(x, y)) {
			return true;
		}
		
		return false;
	}	
	
	
	/**
	 * Draws this bean on a map.
	 * @param map the map to draw on.
	 * @param g the GC object.
	 * @param mode the mode used for drawing (normal, preview, etc.).
	 */
	public void draw(LyMapCanvas map, GC g, int mode) {
		LyPoint center = new LyPoint(_mapNode.getX(), _mapNode.getY(), _mapNode.getZ());
		org.eclipse.swt.graphics.Point point = map.convert(center);
		
		_swtMapNode = (LySwtMapNode)_mapNode.getInternalView();
		Vector<LySwtMapNode> children = _swtMapNode.getChilds();
		
		int x = point.x;
		int y = point.y;
		
		String label = _mapNode.getLabel();

		int height = 0;
		int width = 0;
		int labelHeight = 0;
		int labelWidth = 0;

		org.eclipse.swt.graphics.Font font = (org.eclipse.swt.graphics.Font)this.getEnvironment().getFont("Tahoma-bold-9");
		if (label != null) {
			//Sets the height of the label to be equals to the height of the string
			org.eclipse.swt.graphics.Point size = LySwtUtils.getStringSize(g, font, label);
			labelHeight = size.y;
			labelWidth = size.x;
		}
		if (labelWidth > width) {
			width = labelWidth;
		}
		width += 2*BORDER;
		if(labelHeight > height) {
			height = labelHeight;
		}
		height += 2*BORDER;
		
		org.eclipse.swt.graphics.Rectangle bbox = getBoundingRectangle(map);
		int totalHeight = bbox.height;
 
		String layoutInfo = _mapNode.getLayoutInfo();
		
		y-=totalHeight/2;
		if (y<0) {
			y=0;
		}
		
		//We start the headerHeight below y (in order to make space for the className)
		int beanYOffset=y+height;
		MapFieldBean currentBean=null;
		boolean isAction = false;
 		
		//We need to find the max width of all fieldBeans
		for (int i=0;i<children.size();++i) {
			LySwtMapNode child = children.elementAt(i);
			if (child.getBean() instanceof MapFieldBean) {
				currentBean=(MapFieldBean)child.getBean();
				
				if ((i!=0)&&(isAction||(child.getLeftLabel()== null)||(!child.getLeftLabel().equals("action")))) {
					currentBean.setTopLeftY(beanYOffset);
				}
				else {
					if ((child.getLeftLabel()!=null)&&(child.getLeftLabel().equals("action"))) {
						//We have to determine if there is an action.
						//When there is one, we need a space between the header and the firstAction.
						isAction=true;
					}
					currentBean.setTopLeftY(beanYOffset+1);
					//Now we had also some space to show the line (and to leave space between border and field bean.
					beanYOffset++;
					//We add also some height. (1 pixel).
					totalHeight+=1;
				}
				bbox = child.getBoundingRectangle(map);
				beanYOffset+=bbox.height;
				if (bbox.width>width) {
					width = bbox.width;
				}
			}
		}
		
		//We must have an even number of pixels at least to calculate easily sensible area.
		if (width%2!=0) {
			width++;
		}
		
		int startX = x-width/2;
		if (startX<0) {
			startX = 0;
		}
		
		// The SWT header has no image, so only the label is centred.
		int labelStartOffsetX=-labelWidth/2;
		if ((layoutInfo!=null)&&(layoutInfo.equals("left"))) {
			startX=x;
			labelStartOffsetX=(width-labelWidth)/2+labelWidth%2;
		}
		
		//We now want to set for each field Bean the correct position in the V Class Bean.
		for (int i=0;i<children.size();++i) {
			LySwtMapNode child = children.elementAt(i);
			if (child.getBean() instanceof MapFieldBean) {
				((MapFieldBean)child.getBean()).setTopLeftX(startX);
				((MapFieldBean)child.getBean()).setWidth(width);
			}
		}

		// The foreground is used by drawRectangle for the header outline.
		g.setForeground(g.getDevice().getSystemColor(SWT.COLOR_BLACK));
		
		//Draws the shadow
		g.setBackground((org.eclipse.swt.graphics.Color)this.getEnvironment().getColor("122 99 32"));
		g.fillRectangle(startX+3, y+3, width, totalHeight);
		
		// draws the class rectangle
		g.setBackground((org.eclipse.swt.graphics.Color)this.getEnvironment().getColor("255 204 95"));
		g.fillRectangle(startX, y, width, height);
		g.drawRectangle(startX, y, width, height);
		
		//The rectangle containing the class name is now drawn.
		//And now we draw the className contained in this rectangle
		
		//The header rectangle is the sensitive area.
		
		_sensitiveAreaSwt = new org.eclipse.swt.graphics.Rectangle(startX, y, width, height);
		
		//We draw the text.
		g.setFont(font);
		// SWT drawString takes the top-left corner, so the text sits BORDER pixels below the
		// header top.
		if (label != null) {
			g.drawString(label, x+labelStartOffsetX, y+BORDER);
		}
	}
	
	public void drawInViewer(LyMapCanvas map,
			GC g) {
		// do nothing
	}

	public org.eclipse.swt.graphics.Rectangle getBoundingRectangle(LyMapCanvas map) {
		_swtMapNode = (LySwtMapNode)_mapNode.getInternalView();
		LyPoint center = new LyPoint(_mapNode.getX(), _mapNode.getY(), _mapNode.getZ());
		org.eclipse.swt.graphics.Point point = map.convert(center);

		int x = point.x;
		int y = point.y;
		
		Vector<LySwtMapNode> children = _swtMapNode.getChilds();
		
		String label = _mapNode.getLabel();

		int height = 0;
		int width = 0;
		int labelHeight = 0;
		int labelWidth = 0;
		
		if (label != null) {
			org.eclipse.swt.graphics.Font font = (org.eclipse.swt.graphics.Font)this.getEnvironment().getFont("Tahoma-bold-9");
			// Measured against the canvas because no GC is passed in here.
			org.eclipse.swt.graphics.Point size = LySwtUtils.getStringSize(map, font, label);
			labelHeight = size.y;
			labelWidth = size.x;
		}
			
		if(labelWidth > width)
			width = labelWidth;
		
		if(labelHeight > height)
			height = labelHeight;
		
		width += 2*BORDER;
		height += 2*BORDER;
		
		for(int i=0; i<children.size(); i++) {
			LySwtMapNode child = children.elementAt(i);
			if (child.getBean() instanceof MapFieldBean) {
				org.eclipse.swt.graphics.Rectangle bbox = child.getBoundingRectangle(map);
			
				if (bbox.width>width) {
					width = bbox.width;
				}
				height +=bbox.height;
			}
		}
	
		String layoutInfo = _mapNode.getLayoutInfo();
		y-=(height/2);
		if (y<0) {
			y=0;
		}
		
		int startX = x-width/2;
		if (startX<0) {
			startX = 0;
		}
		
		if ((layoutInfo!=null)&&(layoutInfo.equals("left"))) {
			startX=x;
		}

		return new org.eclipse.swt.graphics.Rectangle(startX, y, width, height);
		
		
		
	}

	public boolean isAtPosition(LyMapCanvas map, GC g, int x, int y) {	
		if (_sensitiveAreaSwt == null) {
			return false;
		}
		if (_sensitiveAreaSwt.contains(x, y)) {
			return true;
		}
		
		return false;
	}
}
