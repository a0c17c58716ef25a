/*
 * Lays out a splitter's panels in Swing either as a draggable split component or as a
 * BorderLayout. initialize picks the mode from the size list, and setContent fills the chosen
 * container from the panels' Swing views. Child minimum sizes reported through updateMinimumSize
 * are stored per side, combined along the split direction and passed up for the splitter itself.
 * The stored sizes are also checked on resize when the minimum-size resource is set.
 */
package leon.view.win.swing;

import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyComponent;
import leon.view.LyPanel;
import leon.view.LySplitter;
import leon.view.graphic.LyGraphicalSplitter;
import leon.view.win.swing.component.LyJSeparator;
import leon.view.win.swing.component.LyJSplitterComponent;

public class LySwingSplitter
extends LySwingContainer
implements LySwingComponent, LyGraphicalSplitter
{
   public final static String __VERSION =
      "$Id: LySwingSplitter.java 35434 2012-05-02 13:16:51Z bmartin $";

   protected LySplitter _splitter;
   /**
    * Chosen in initialize and read by setContent, which builds a different container for each
    * value.
    */
   protected boolean    _useBorderLayout;
   protected Container  _panel;

   /**
    * Minimum sizes of panel 0 and of the other panel, set from updateMinimumSize and checked on
    * resize.
    */
   protected java.awt.Dimension _leftMinimumSize;
   protected java.awt.Dimension _rightMinimumSize;
   protected int _orientation;

   public LySwingSplitter(LySplitter splitter)
   {
      super(splitter);
      _splitter = splitter;

      initialize();
      setContent();
   }

   public void initialize()
   {
      /* LySplitter Default behavior */
      // 0: vertical split, 1: horizontal split
      if (_splitter.getStyle() == LySplitter.Style.VERTICAL)
         _orientation = 0;
      else
         _orientation = 1;
      _useBorderLayout = false;
      int n = _splitter.getPanelCount();

      String sizes = _splitter.getSizes();
      String[] sizes_array = LyString.stringToList(sizes, ' ');
      int l = (sizes_array == null) ? 0:sizes_array.length;

      // With two panels, any listed size that is negative, or that contains "px" after its first
      // character, switches to BorderLayout; for example "200 -1" and "100px 50" both do.
      if (n == 2) /* Can't be dynamic with more components */
         for (int i = 0; i < n; ++i)
	 {
	    if (i < l)
	    {
	       String sizeinfo = sizes_array[i];

	       // In pixel is like dynamic
	       if (sizeinfo.indexOf("px") > 0)
		  sizeinfo = "-1";

	       if (LyTools.intFromString(sizeinfo) < 0)    // Border Layout
	       {
		  _useBorderLayout = true;
		  break;
	       }
	    }
	 }

      if (_useBorderLayout)
	 _panel = new JPanel(new java.awt.BorderLayout(0, 0));
   }

   /**
    * In split mode each panel's minimum size is zeroed, so that the split component can shrink
    * panels freely.
    */
   public void setContent()
   {
      if (!_useBorderLayout)
      {
	 int n = _splitter.getPanelCount();
	 java.awt.Component[] components = new java.awt.Component[n];

	 for (int i = 0; i < n; ++i)
	 {
	    components[i] = ((LySwingComponent)(_splitter.getPanel(i).getInternalView())).getComponent();
	    // Let the splitter shrink each panel freely
	    ((JComponent)components[i]).setMinimumSize(new java.awt.Dimension(0,0));
	 }

	 _panel = new LyJSplitterComponent(_orientation,
					   components,
					   getIntSizesArray(_splitter.getSizes(), n));
	 // A fixed splitter returns early and so never gets the resize listener.
	 if (!_splitter.isResizable())
	 {
	    ((LyJSplitterComponent)_panel).setResizable(false);
	    return;
	 }
	 if (getEnvironment().testResource("LY_CHECK_WINDOW_MINIMUM_SIZE"))
	    _panel.addComponentListener(new _LyJSplitterComponentAdapter());
      }
      else
      {
	 int n = _splitter.getPanelCount();
	 String sizes = _splitter.getSizes();
	 String[] sizes_array = LyString.stringToList(sizes, ' ');
	 int l = (sizes_array == null) ? 0:sizes_array.length;
	 boolean add = false;
	    
	 // A positive size puts a panel in the centre. The first non-positive size is kept and puts
	 // its panel at an edge; later non-positive and missing sizes become "10", which also goes to
	 // the centre.
	 for (int i = 0; i < n; ++i)
	 {
	    LyPanel item = _splitter.getPanel(i);
	    LySwingComponent internal = (LySwingComponent)item.getInternalView();

	    String sizeinfo;
	        
	    if (i < l)
	    {
	       if (LyTools.intFromString(sizes_array[i]) > 0) // Simple
		  sizeinfo = sizes_array[i];
	       else if (add)
		  sizeinfo = "10"; // Dummy
	       else
	       {
		  sizeinfo = sizes_array[i];
		  add = true; // Main Window
	       }
	    }
	    else
	       sizeinfo = "10";

	    addAreaBorderLayout(internal.getComponent(), sizeinfo);
	 }
      }
   }

   /**
    * Negative sizes are clamped to 0, and missing or absent entries become 10; for example "150
    * -1" for two panels gives [150, 0], and "150" for three gives [150, 10, 10].
    */
   public int[] getIntSizesArray(String sizes, int panelCount)
   {
      String[] sizes_array = LyString.stringToList(sizes, ' ');
      int[] sizes_result = new int[panelCount];

      if (sizes_array != null)
      {
	 int i;
	 for (i = 0; i < Math.min(panelCount, sizes_array.length); ++i)
	    sizes_result[i] = Math.max(0, LyTools.intFromString(sizes_array[i]));

	 if (sizes_array.length < panelCount)   // Dynamic
	    for (i = sizes_array.length; i < panelCount; ++i)
	       sizes_result[i] = 10;
	 else
	    return sizes_result;
      }
      else
	 for (int i = 0; i < panelCount; ++i)
	    sizes_result[i] = 10;

      return sizes_result;
   }

   public java.awt.Component createHorizontalSeparator(java.awt.Color color)
   {
      return new LyJSeparator(SwingConstants.HORIZONTAL, 1, color);
   }

   public java.awt.Component createVerticalSeparator(java.awt.Color color)
   {
      return new LyJSeparator(SwingConstants.VERTICAL, 1, color);
   }

   public Container createBorderLayoutPanel()
   {
      Container container = new JPanel(new java.awt.BorderLayout());
      return container;
   }

   /**
    * In BorderLayout mode there is no split bar, so its size counts as 0.
    */
   public int getSplitterSize()
   {
      if (_panel instanceof LyJSplitterComponent)
	 return ((LyJSplitterComponent)_panel).getSplitterSize();
      return 0;
   }

   /**
    * On each resize, asks the split component to respect the stored side minimum sizes, which may
    * still be null.
    */
   public class _LyJSplitterComponentAdapter
      extends ComponentAdapter
      {
	 @Override
	 public void componentResized(ComponentEvent e)
	 {
	    if (e.getComponent() instanceof LyJSplitterComponent)
	       ((LyJSplitterComponent)e.getComponent()).checkMinimumSize(_leftMinimumSize, _rightMinimumSize);
	 }
      };

   @Override
   public java.awt.Component getComponent()
   {
      return _panel;
   }

   /**
    * The edge is chosen from how many components are already in the panel: the first goes north or
    * west and any later one south or east, with the separator on the side facing the centre. For
    * example, "-1 200" vertical puts panel 0 at the north with a bar south of it.
    */
   protected void addAreaBorderLayout(java.awt.Component component, String sizeinfo)
   {
      int number = _panel.getComponentCount();
      if (LyTools.intFromString(sizeinfo) > 0) // Simple
	 _panel.add(component, java.awt.BorderLayout.CENTER);
      else
      {
	 String pos;
	 String barpos;
	 Container container = createBorderLayoutPanel();

	 container.add(component, java.awt.BorderLayout.CENTER);

	 if (_splitter.getStyle() == LySplitter.Style.VERTICAL)
	 {
	    if (number == 0){
	       pos = java.awt.BorderLayout.NORTH;
	       barpos = java.awt.BorderLayout.SOUTH;
	    }
	    else
	    {
	       pos = java.awt.BorderLayout.SOUTH;
	       barpos = java.awt.BorderLayout.NORTH;
	    }
	 }
	 else
	 {
	    if (number == 0)
	    {
	       pos = java.awt.BorderLayout.WEST;
	       barpos = java.awt.BorderLayout.EAST;
	    }
	    else
	    {
	       pos = java.awt.BorderLayout.EAST;
	       barpos = java.awt.BorderLayout.WEST;
	    }
	 }
	 String colorType = _splitter.getColor();
	 java.awt.Color color;
	 // A non-default named colour is resolved from the environment; otherwise the bar is drawn in
	 // light grey darkened twice.
	 if (colorType != null && !_splitter.isDefaultColor())
	    color = (java.awt.Color)getEnvironment().getColor(colorType);
	 else
	    color = java.awt.Color.lightGray.darker().darker();
	 if (LyTools.intFromString(sizeinfo) == -2)
	 {
	    // -2: no separator bar
	 }
	 else if (_splitter.getStyle() == LySplitter.Style.VERTICAL)
	    container.add(createHorizontalSeparator(color), barpos);
	 else
	    container.add(createVerticalSeparator(color), barpos);

	 _panel.add(container, pos);
      }
   }

   public void setLeftMinimumSize(java.awt.Dimension minSize)
   {
      _leftMinimumSize = minSize;
   }

   public void setRightMinimumSize(java.awt.Dimension minSize)
   {
      _rightMinimumSize = minSize;
   }

   @Override
   public void updateMinimumSize(LyComponent child, java.awt.Dimension d)
   {
      if (_splitter.getPanel(0) == child)
         setLeftMinimumSize(d);
      else
         setRightMinimumSize(d);
      java.awt.Dimension d1 = new java.awt.Dimension();
      if (_splitter.getStyle() == LySplitter.Style.VERTICAL)
      {
         d1.width = Math.max(_leftMinimumSize == null ? 0:_leftMinimumSize.width,
                             _rightMinimumSize == null ? 0:_rightMinimumSize.width);
         d1.height = (_leftMinimumSize == null ? 0:_leftMinimumSize.height) +
            (_rightMinimumSize == null ? 0:_rightMinimumSize.height) + getSplitterSize();
      }
      else
      {
         d1.width = (_leftMinimumSize == null ? 0:_leftMinimumSize.width) +
            (_rightMinimumSize == null ? 0:_rightMinimumSize.width) + getSplitterSize();
         d1.height = Math.max(_leftMinimumSize == null ? 0:_leftMinimumSize.height,
                              _rightMinimumSize == null ? 0:_rightMinimumSize.height);
      }
      // The combined size is reported for the whole splitter, not for the child that changed.
      super.updateMinimumSize(_splitter, d1);
   }

   public void setSizes(String sizes)
   {
      // NOP
   }

   public void setSelected(boolean status)
   {
      // NOP
   }

   public void setActivePart(LySplitter.ActivePart activePart)
   {
      // NOP
   }
}
