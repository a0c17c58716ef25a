package eu.w4.ae.view.swt;

import leon.misc.LyEnvironment;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
* Utility class required to display the splash screen window
*/
public class LySwtSplashScreen implements PaintListener {

  static public final String __VERSION = "$Id: LySwtSplashScreen.java 36232 2012-07-09 14:24:34Z bangiole $";

  public static final int BORDERSIZE = 0;
  protected Shell _shell;
  protected Image _splashImage;
  protected int _imageWidth;
  protected int _imageHeight;
  protected Display _display;
  protected Cursor _cursor;
  protected Font _font;
  protected Color _fontColor;
  protected String _version;
  protected String _copyright;

  public LySwtSplashScreen(LyEnvironment environment) {

    // Returning here or at the missing image check leaves _shell null, so free() only releases
    // whatever resources were obtained.
    if (environment == null) {
      return;
    }
    String imageName = environment.getEnv("LY_SPLASH_SCREEN");
    if (imageName == null) {
      imageName = "LY_SPLASH_SCREEN";
    }

    _splashImage = (Image) environment.getImage(imageName, null, false);
    if (_splashImage == null) {
      return;
    }

    // $SplashScreenFont$ the font used for the splash screen
    _font = (Font) environment.getFont("LY_SPLASHSCREEN_FONT");
    // $SplashscreeenFontColor$ the color used for the text of the splash screen
    _fontColor = (Color) environment.getColor("LY_SPLASHSCREEN_VERSION");
    _version = environment.getString("LY_PRODUCT_VERSION");
    _copyright = environment.getString("LY_COPYRIGHT");

    ImageData imageData = _splashImage.getImageData();
    _imageWidth = imageData.width;
    _imageHeight = imageData.height;

    // Display.getCurrent returns null when called off a UI thread, so the default display is used
    // instead.
    _display = Display.getCurrent();
    if (_display == null) {
      _display = Display.getDefault();
    }

    // Center the splash screen on the screen
    int[] screenSize = environment.getScreenSize(null);
    int w = _imageWidth + 2 * BORDERSIZE;
    int h = _imageHeight + 2 * BORDERSIZE;
    // Entries 0 and 1 of screenSize are taken as the width and height, and entries 2 and 3 as an
    // origin offset. Example: a 1920x1080 screen at 0,0 with a 400x300 image gives x = 760 and y =
    // 390.
    int x = (screenSize[0] - w) / 2 + screenSize[2];
    int y = (screenSize[1] - h) / 2 + screenSize[3];

    _shell = new Shell(_display, SWT.NO_TRIM);
    _shell.addPaintListener(this);
    _shell.setBounds(x, y, w, h);


    Image iconImage = (Image) environment.getImage("LY_DEFAULT_ICON", null, false);
    if (iconImage != null) {
      _shell.setImage(iconImage);
    }

    String title = environment.getString("LY_APPLICATION");
    if (title != null) {
      _shell.setText(title);
    }

    _shell.setVisible(true);

    // The cursor is owned by this object and is disposed in freeResources.
    _cursor = new Cursor(_display, SWT.CURSOR_WAIT);
    _shell.setCursor(_cursor);
  };

  /**
  * Handles paint events for splash screen
  * @param event Paint event
  */
  public void paintControl(PaintEvent event) {
    GC gc = event.gc;
    gc.drawImage(_splashImage, BORDERSIZE, BORDERSIZE);

    // Print product version and copyright
    int copyrightHeight = 0;
    gc.setFont(_font);
    gc.setForeground(_fontColor);
    if (_copyright != null) {
      Point copyrightSize = LySwtUtils.getStringSize(gc, _font, _copyright);
      copyrightHeight = copyrightSize.y;
      int w = copyrightSize.x;
      gc.drawString(_copyright, _imageWidth - w - 5, _imageHeight - copyrightHeight, true);
    }
    if (_version != null) {
      Point versionSize = LySwtUtils.getStringSize(gc, _font, _version);
      int w = versionSize.x;
      gc.drawString(_version, _imageWidth - w - 5, _imageHeight - copyrightHeight - versionSize.y, true);

    }
  }

  public void free() {
    if (_shell != null) {
      // Shell disposal is queued on the display thread, and cursor and image are disposed
      // right after it there.
      _display.asyncExec(new Runnable() {
        public void run() {
          _shell.setVisible(false); // Hide window
          _shell.dispose();
          _shell = null;
          freeResources();
        }
      }
      );
    } else {
      freeResources();
    }
  }

  private void freeResources() {
    if (_cursor != null) {
      _cursor.dispose();
      _cursor = null;
    }
    if (_splashImage != null) {
      _splashImage.dispose();
    }
  }
}
