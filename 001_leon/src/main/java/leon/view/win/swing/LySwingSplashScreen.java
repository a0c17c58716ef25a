package leon.view.win.swing;

import java.awt.Container;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

import leon.misc.LyEnvironment;
import leon.view.setinterface.LyFreeInterface;

public
class LySwingSplashScreen
extends JWindow
implements LyFreeInterface
{
   private static final long serialVersionUID = -8769199825268430165L;


   public final static String __VERSION =
      "$Id: LySwingSplashScreen.java 31007 2011-05-13 14:59:20Z asmith $";

   /**
    * Border width added around the image on each side; the window background shows through in
    * BORDERCOLOR.
    */
   public static int BORDERSIZE = 0;
   public static java.awt.Color BORDERCOLOR = java.awt.Color.BLACK;

   protected java.awt.Image _splashImage;
   protected int _imageWidth;
   protected int _imageHeight;
   protected java.awt.Font _font;
   protected java.awt.Color _fontColor;
   protected String _version;
   protected String _copyright;

   public LySwingSplashScreen(LyEnvironment environment)
   {
      super(LySwingViewManager.getDefaultFrame()); // Go and search the main window

      // The LY_SPLASH_SCREEN setting names the image resource; without it, that same name is used
      // as the resource name.
      String image = environment.getEnv("LY_SPLASH_SCREEN");
      if (image == null)
         image = "LY_SPLASH_SCREEN";

      _splashImage = (java.awt.Image)environment.getImage(image,
                                                          null,
                                                          false);

      // Without an image the window is never sized or shown.
      if (_splashImage == null)
      {
         return;
      }
      
      _font = (java.awt.Font)environment.getFont("LY_SPLASHSCREEN_FONT");
      _fontColor = (java.awt.Color)environment.getColor("LY_SPLASHSCREEN_VERSION");
      _version = environment.getString("LY_PRODUCT_VERSION");
      _copyright = environment.getString("LY_COPYRIGHT");
 
      _imageWidth = _splashImage.getWidth(this);
      _imageHeight = _splashImage.getHeight(this);

      int[] dscreen = environment.getScreenSize(this);

      java.awt.Dimension screenSize = new java.awt.Dimension(dscreen[0], dscreen[1]);

      // The screen array gives width and height, then x and y offsets; with a 1920x1080 area at
      // offset 0,0, a 400x300 image and no border, the window goes to 760,390.
      int w = _imageWidth + BORDERSIZE * 2;
      int h = _imageHeight + BORDERSIZE * 2;
      int x = (screenSize.width - w) / 2 + dscreen[2];
      int y = (screenSize.height - h) / 2 + dscreen[3];

      Container c = getContentPane();

      ImageIcon ic = new ImageIcon(_splashImage);
      JLabel lb = new JLabel(ic);

      // The content pane, root pane and label are made transparent so that only the image and the
      // background colour show.
      setBackground(BORDERCOLOR);
      ((JPanel)c).setOpaque(false);
      getRootPane().setOpaque(false);
      lb.setOpaque(false);
      c.add(lb);
      pack();
      setBounds(x, y, w, h);
      setVisible(true);
      setCursor(LySwingViewManager.WAIT_CURSOR);
   }

   @Override
   public void paint(java.awt.Graphics g)
   {
      // The image is drawn inset by the border; the text is then laid out from the image size, not
      // the window size.
      g.drawImage(_splashImage, BORDERSIZE, BORDERSIZE, _imageWidth, _imageHeight, this);

      int copyrightHeight = 0;

      g.setFont(_font);
      g.setColor(_fontColor);

      java.awt.FontMetrics fm = g.getFontMetrics();

  
      if (_copyright != null)
      {
         java.awt.geom.Rectangle2D rCopyright = fm.getStringBounds(_copyright, g);
         copyrightHeight = (int)rCopyright.getHeight();
         g.drawString(_copyright,
                     (int)(_imageWidth - rCopyright.getWidth() - 5),
                     (int)(_imageHeight  - rCopyright.getHeight()));
      }

      if (_version != null)
      {
         java.awt.geom.Rectangle2D rVersion = fm.getStringBounds(_version, g);
         g.drawString(_version,
                     (int)(_imageWidth - rVersion.getWidth() - 5),
                     (int)(_imageHeight  - rVersion.getHeight() - copyrightHeight));
      }
   }

   public void free() // LyFreeInterface
   {
      setVisible(false);
      dispose();
   }
}
