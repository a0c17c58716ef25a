package leon.view.win.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import leon.view.LyArea;
import leon.view.LyGauge;
import leon.view.LyIcon;
import leon.view.LyLabel;
import leon.view.LyNotice;
import leon.view.graphic.LyGraphicalNotice;
import leon.view.win.swing.component.LyJBackgroundPanel;
import leon.view.win.swing.component.LyJMultiLineLabel;

/** Notice for swing windows.
 * Displays a label associated with an icon, and optional a gauge.
 * Warning: the label can be null
 */
public class LySwingNotice extends LySwingPanel implements LySwingComponent, LyGraphicalNotice
{
   /** Version identifier */
   public static final String __VERSION = "$Id: LySwingNotice.java 28422 2010-11-03 12:03:38Z user1 $";

   /*======================================================================
    * Data members
    *====================================================================== */
   /** Size of the border of the notice */
   public int BORDER_SIZE = 15;
   
   /**
    * Local component data.
    */
   protected LyNotice _notice;
   
   /**
    * Internal panel containing all the components that form the notice.
    */
   protected Container _internalPanel;
   
   /*======================================================================
    * Constructor
    *====================================================================== */
   /** Constructor
    * @param notice  Leon notice
    */
   public LySwingNotice(LyNotice notice)
   {
      // The notice must be stored before initialize(), because createInternalPanel() reads its
      // parent area. initialize() must run before setContent(), which adds into _internalPanel.
      super(notice);
      _notice = notice;
      initialize();
      setContent();
   }


   /*======================================================================
    * Methods
    *====================================================================== */
   /** Creates the notice itself
    */
   public void initialize()
   {
      _internalPanel = createInternalPanel();
      // This replaces the layout of the panel built by createInternalPanel(), so that method's
      // choice of layout is not kept.
      _internalPanel.setLayout(new GridBagLayout());
   }

   
   /** Use to fill the notice panel with a label, the icon and/or the gauge.
    */
   public void setContent()
   {
      LyIcon icon = _notice.getIcon();
      LyLabel label = _notice.getLabel();
      LyGauge gauge = _notice.getGauge();
      
      JPanel p = createContentPanel();
      
      // Set the layout manager
      GridBagLayout layout = new GridBagLayout();
      p.setLayout(layout);
      // One constraints object is shared by the icon, label and gauge. Each later component
      // inherits any field not reset, such as the label's WEST anchor reaching the gauge.
      GridBagConstraints c = new GridBagConstraints();               
      p.setOpaque(false);

      // Add the icon to the notice panel
      if (icon != null)
      {
         LySwingComponent sComp = (LySwingComponent)icon.getInternalView();
         Component comp = sComp.getComponent();
         comp.setBackground(getColor("LY_FORM_BACKGROUND"));
         c.weightx = -1;
         c.fill = GridBagConstraints.NONE;
         c.anchor = GridBagConstraints.WEST;
         layout.setConstraints(comp, c);
         p.add(comp);
      }

      // Add the label to the notice panel
      if (label != null)
      {
         LySwingComponent sComp = (LySwingComponent)label.getInternalView();
         Component comp = sComp.getComponent();
         // Row and column counts are applied before the label is added, so its first layout
         // already uses them.
         checkMultiLineLabel(comp);
         comp.setBackground(getColor("LY_FORM_BACKGROUND"));
         c.weightx = 1;
         c.fill = GridBagConstraints.HORIZONTAL;
         // REMAINDER ends the first row after the label, so a gauge always starts a new row below
         // the icon and label.
         c.gridwidth = GridBagConstraints.REMAINDER;
         c.anchor = GridBagConstraints.WEST;
         layout.setConstraints(comp, c);
         p.add(comp);
      }
      
      // Add the gauge to the notice panel
      if (gauge != null)
      {
         LySwingComponent sComp = (LySwingComponent)gauge.getInternalView();
         Component comp = sComp.getComponent();
         c.weightx = 1;
         c.gridwidth = GridBagConstraints.REMAINDER; //end row
         c.fill = GridBagConstraints.HORIZONTAL;
         layout.setConstraints(comp, c);
         p.add(comp);
      }
      
      // The content panel is the only child added here, so the border and background of the
      // internal panel frame it.
      _internalPanel.add(p);
   }


   /** Creates the container that will contain all the components of the notice.
    */
   public Container createInternalPanel()
   {
      LyArea parentArea = _notice.getParentArea();
      
      Image image = (Image)getEnvironment().getImage("LY_AREA_BACKGROUND_IMAGE", null, false);
      // The background image is used only for a notice with no parent area.
      if (parentArea != null)
         image = null;
         
      LyJBackgroundPanel internalPanel = new LyJBackgroundPanel(image){
         private static final long serialVersionUID = -6096517233300872709L;

         @Override
		public Dimension getPreferredSize() {
            Dimension size = super.getPreferredSize();
            // Padding is added on top of the preferred size, which already includes the border. A
            // 200x40 result becomes 215x50.
            return new Dimension(size.width + 15, size.height + 10);
         }
      };
      internalPanel.setBackground(getColor("LY_FORM_BACKGROUND"));      
      internalPanel.setBorder(new EmptyBorder(BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE));
      // The panel is transparent when it has an image or a parent area, so what lies behind it
      // shows through. Otherwise it paints the form background.
      if (image != null || parentArea != null)
         internalPanel.setOpaque(false);
      else
         internalPanel.setOpaque(true);

      return internalPanel;
   }
   

   /**
    * Creates an empty panel that will contain all the components of the notice.
    * 
    * @return panel inside the notice
    */
   public JPanel createContentPanel()
   {
      return new JPanel();
   }

   
   /** Checks if we need to override here the number of rows and the number of col.
    * @param comp  Component to modify
    */
   public void checkMultiLineLabel(Component comp)
   {
      // Only multi-line labels take the row and column counts of the notice. Other label
      // components are left as they are.
      if(comp instanceof LyJMultiLineLabel)
      {
         ((LyJMultiLineLabel)comp).setNRows(_notice.getNRows());
         ((LyJMultiLineLabel)comp).setNCols(_notice.getNCols());
      }
   }

   
   /*======================================================================
    * LyViewComponent interface
    *====================================================================== */
   /** Get the graphic component.
    *
    * @return  Graphic java component
    */
   @Override
   public Component getComponent()
   {
      return _internalPanel;
   }
}
