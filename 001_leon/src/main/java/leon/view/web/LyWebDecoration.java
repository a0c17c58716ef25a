/*
 * Builds the HTML fragments and CSS class names that skin a Leon web page, driven by a skin CSS
 * file named in the environment. Setting the environment resolves the skin and optional specific
 * CSS paths, then generates each CSS file by replacing $TYPE:VALUE$ variables in a model file with
 * colors, image URLs and font rules, recording results in a static map shared by every instance.
 * Page writers then request numbered decorations, which getPageDecoration turns into table, row
 * and cell markup, while needPageDecoration keeps counts in page writer properties so that nested
 * opening and closing pairs are written only once. getClassName maps a view component and an
 * optional decoration subtype to a CSS class name.
 */
package leon.view.web;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Hashtable;

import leon.misc.LyColor;
import leon.misc.LyColors;
import leon.misc.LyEnvironment;
import leon.misc.LyFont;
import leon.misc.LyTools;
import leon.view.LyArea;
import leon.view.LyBoolean;
import leon.view.LyCaption;
import leon.view.LyCell;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyFooter;
import leon.view.LyFooters;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyFrame;
import leon.view.LyHRef;
import leon.view.LyHeader;
import leon.view.LyHeaders;
import leon.view.LyItem;
import leon.view.LyLabel;
import leon.view.LyMenuBar;
import leon.view.LyMessage;
import leon.view.LyMessages;
import leon.view.LyOption;
import leon.view.LySelectBar;
import leon.view.LySelectItem;
import leon.view.LySplitter;
import leon.view.LyTab;
import leon.view.LyTable;
import leon.view.LyTabs;
import leon.view.LyTitleBar;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyTree;
import leon.view.LyView;
import leon.view.LyViewComponent;
import leon.view.web.struts.LyStrutsArea;
import leon.view.web.struts.LyStrutsCommand;
import leon.view.web.struts.LyStrutsFooter;
import leon.view.web.struts.LyStrutsForm;
import leon.view.web.struts.LyStrutsMessages;
import leon.view.web.struts.LyStrutsSelectBar;
import leon.view.web.struts.LyStrutsTabs;
import leon.view.web.struts.LyStrutsTitleBar;
import leon.view.web.struts.LyStrutsToolBar;

/**
 * class to handle all decoration of Leon HTML. <br>
 * currently, it handles : <br>
 * <ul>
 * <li>page decoration (tables, borders) <br>
 * <li>Css used on a page basis <br>
 * <li>Css used on LyComponent basis <br>
 * </ul>
 */
public class LyWebDecoration {
  static public final String __VERSION = "$Id: LyWebDecoration.java 29006 2010-12-23 17:44:46Z devuser $";
  /**
   * Decoration type for complete part (table included with tr and td). using
   * complete allows you to put other Decoration between OPEN/CLOSE
   */
  public final static int WINDOW_BEGIN = 0;
  public final static int WINDOW_END = 1;
  /**
   * WINDOW_LEFT and WINDOW_RIGHT pair with each other for nesting counts, but getPageDecoration
   * renders them with the WINDOW_HEADER_LEFT and WINDOW_HEADER_RIGHT markup.
   */
  public final static int WINDOW_LEFT = 2;
  public final static int WINDOW_RIGHT = 3;
  /**
   * WINDOW_TOP and WINDOW_BOTTOM form a pair for nesting counts, but getPageDecoration has no
   * branch for them, so they yield an empty string even with a skin.
   */
  public final static int WINDOW_TOP = 4;
  public final static int WINDOW_BOTTOM = 5;
  public final static int WINDOW_HEADER_LEFT = 6;
  public final static int WINDOW_HEADER_RIGHT = 7;
  public final static int HEADER_BAR_BEGIN = 8;
  public final static int HEADER_BAR_END = 9;
  public final static int CONTENT_BEGIN = 10;
  /**
   * Closes with CONTENT_END like CONTENT_BEGIN does; since CONTENT_END maps back only to
   * CONTENT_BEGIN, both openings share one nesting counter in needPageDecoration.
   */
  public final static int CONTENT_BEGIN_FULL_HEIGHT = 11;
  public final static int CONTENT_TOP = 12;
  public final static int CONTENT_LEFT = 13;
  public final static int CONTENT_RIGHT = 14;
  public final static int CONTENT_FOOTER = 15;
  public final static int CONTENT_END = 16;
  public final static int FORM_FIELDS_BEGIN = 17;
  public final static int FORM_FIELDS_END = 18;
  public final static int TOOLBAR_LABEL = 19;
  public final static int TOOLBAR_LABEL_END = 20;
  /**
   * Like INNER_WINDOW_BEGIN, this opens a table but has no partner in either pairing switch, so
   * needPageDecoration lets it through every time.
   */
  public final static int WINDOW_BEGIN_NOT_FULL_HEIGHT = 21;
  public final static int OPEN_ZONE_1 = 22;
  public final static int CLOSE_ZONE = 23;
  public final static int INNER_WINDOW_BEGIN = 24;
  /**
   * The four AREA_BORDER_BEGIN variants differ only in which of width='100%' and height='100%' the
   * border table receives; AREA_BORDER_END writes that table's closing tag.
   */
  public final static int AREA_BORDER_BEGIN = 25;
  public final static int AREA_BORDER_BEGIN_NOT_FULL_WIDTH = 26;
  public final static int AREA_BORDER_BEGIN_NOT_FULL_HEIGHT = 27;
  public final static int AREA_BORDER_BEGIN_NOT_FULL_WIDTH_AND_HEIGHT = 28;
  /**
   * The AREA_BORDER_LEFT variants open the content row of an area border and AREA_BORDER_RIGHT
   * closes it; none of these values take part in nesting counts.
   */
  public final static int AREA_BORDER_LEFT = 29;
  public final static int AREA_BORDER_LEFT_NOT_FULL_WIDTH = 30;
  public final static int AREA_BORDER_LEFT_NOT_FULL_HEIGHT = 31;
  public final static int AREA_BORDER_LEFT_NOT_FULL_WIDTH_AND_HEIGHT = 32;
  public final static int AREA_BORDER_RIGHT = 33;
  public final static int AREA_BORDER_END = 34;
  /**
   * The VERTICAL_TOOLBAR values build one five-column table, with BEGIN writing the title row,
   * LEFT and RIGHT wrapping the content row, and END writing the bottom row and closing the table.
   */
  public final static int VERTICAL_TOOLBAR_BEGIN = 35;
  public final static int VERTICAL_TOOLBAR_LEFT = 36;
  public final static int VERTICAL_TOOLBAR_RIGHT = 37;
  public final static int VERTICAL_TOOLBAR_END = 38;
  /**
   * Shares the area border top row with the AREA_BORDER_BEGIN variants, but without label border
   * images, label class or any width and height.
   */
  public final static int HORIZONTAL_TOOLBAR_BEGIN = 39;

  /**
   * Maps each skin or specific CSS document path to the disk path its generated file was written
   * to. It is static, so all instances share it, and init generates a path only when it has no
   * entry; a failed generation adds no entry, so the next init tries again.
   */
  protected static Hashtable<String, String> _generatedSkinFiles = new Hashtable<String, String>();

  /**
   * Document path of the skin CSS. When it is null, getPageDecoration returns empty strings and
   * isUsingDefaultBackground returns true.
   */
  protected String _skinFile;
  /**
   * URL of an optional second CSS file that is generated the same way as the skin; null when the
   * environment does not define it.
   */
  protected String _specificCSSFile;
  /**
   * Set by init and used for variable expansion, image lookups, logging and reaching the view
   * manager.
   */
  protected LyEnvironment _environment;

  /**
   * retrieve closing window decoration.
   * 
   * @param whatToShow
   *          the decoration to be closed
   * @return the closing decoration. ( -1 if the whatToShow is a closing
   *         decoration). Example: pass WINDOW_BEGIN, return WINDOW_END; pass
   *         HEADER_BAR_BEGIN, return HEADER_BAR_END; pass WINDOW_END, return
   *         -1.
   */
  static public int getClosingDecoration(int whatToShow) {
    switch (whatToShow) {
    case WINDOW_BEGIN:
      return WINDOW_END;
    case WINDOW_LEFT:
      return WINDOW_RIGHT;
    case WINDOW_TOP:
      return WINDOW_BOTTOM;
    case WINDOW_HEADER_LEFT:
      return WINDOW_HEADER_RIGHT;
    case HEADER_BAR_BEGIN:
      return HEADER_BAR_END;
    case CONTENT_BEGIN_FULL_HEIGHT:
      return CONTENT_END;
    case CONTENT_BEGIN:
      return CONTENT_END;
    case CONTENT_TOP:
      return CONTENT_FOOTER;
    case CONTENT_LEFT:
      return CONTENT_RIGHT;
    case FORM_FIELDS_BEGIN:
      return FORM_FIELDS_END;
    case OPEN_ZONE_1:
      return CLOSE_ZONE;
    }

    // Every other value, including closing values and unpaired openings such as
    // INNER_WINDOW_BEGIN, gives -1, which needPageDecoration reads as not an opening.
    return -1;
  }

  /**
   * Retrieve the opening decoration.
   * 
   * @param whatToShow
   *          the closing decoration
   * @return the opening decoration (if whatToShow isn't a closing one, return
   *         -1) Example: pass WINDOW_END, return WINDOW_BEGIN; pass
   *         WINDOW_BEGIN, return -1;
   */
  static public int getOpeningDecoration(int whatToShow) {
    switch (whatToShow) {
    case WINDOW_END:
      return WINDOW_BEGIN;
    case WINDOW_RIGHT:
      return WINDOW_LEFT;
    case WINDOW_BOTTOM:
      return WINDOW_TOP;
    case WINDOW_HEADER_RIGHT:
      return WINDOW_HEADER_LEFT;
    case HEADER_BAR_END:
      return HEADER_BAR_BEGIN;
    case CONTENT_END:
      return CONTENT_BEGIN;
    case CONTENT_RIGHT:
      return CONTENT_LEFT;
    case CONTENT_FOOTER:
      return CONTENT_TOP;
    case FORM_FIELDS_END:
      return FORM_FIELDS_BEGIN;
    case CLOSE_ZONE:
      return OPEN_ZONE_1;

    }
    // Openings and unpaired values give -1; if getClosingDecoration also gives -1,
    // needPageDecoration writes the value without counting.
    return -1;

  }

  /**
   * Constructor.
   * 
   * @param environment
   *          the leon environment.
   */
  public LyWebDecoration(LyEnvironment environment) {
    // All setup is delegated, so constructing an instance can already generate CSS files on disk.
    setEnvironment(environment);
  }

  /**
   * Set the leon environment and the skin files it defines.
   * 
   * @param environment
   *          the environment used by Leon.
   */
  public void setEnvironment(LyEnvironment environment) {
    // The value is trimmed only for the emptiness test; a non-empty value is expanded through the
    // environment's string tool before use.
    String skinFile = environment.getFile("LY_CSS_FILE");
    // an empty CSS file var means no skin
    if (skinFile != null && skinFile.trim().length() == 0) {
      skinFile = null;
    }
    if (skinFile != null) {
      skinFile = environment.getString().expand(skinFile, "/");
    }

    // to switch the "\" to "/"
    LyWebViewManager viewManager = (LyWebViewManager) environment.getViewManager();
    // Backslashes become slashes only when the browser is not MSIE.
    if (skinFile != null && viewManager.getBrowser() != LyWebViewManager.BROWSER_MSIE) {
      // Only the skin path is rewritten here; the specific CSS URL below keeps its separators.
      skinFile = skinFile.replace('\\', '/');
    }

    // When the returned URL equals the variable name itself, the variable counts as undefined and
    // the field is cleared.
    _specificCSSFile = environment.getUrl("LY_SPECIFIC_CSS_FILE");
    // the var is not defined
    if ("LY_SPECIFIC_CSS_FILE".equals(_specificCSSFile)) {
      _specificCSSFile = null;
    }

    // This runs last so that init already sees the new _specificCSSFile; running it first would
    // generate against the previous specific file.
    setSkinFile(skinFile, environment);
  }

  /**
   * Set the new skin file to use as a background of the Leon application.
   * 
   * @param skinFile
   *          the name of the skin file
   * @param environment
   *          the environment used by Leon.
   */
  public void setSkinFile(String skinFile, LyEnvironment environment) {
    _skinFile = skinFile;
    // Changing the skin later regenerates only paths that have no entry in the shared map yet.
    init(environment);
  }

  /**
   * Call by setSkinFile to generate the unique css file.
   */
  protected void init(LyEnvironment environment) {
    // The environment is stored before the null-skin return, so the instance always holds the
    // latest environment.
    _environment = environment;
    if (_skinFile == null) {
      return;
    }
    // Checking and generating under the shared map's lock stops two instances from rewriting the
    // same file at once; generateCssFile's own synchronized only locks one instance.
    synchronized (_generatedSkinFiles) {
      if (!_generatedSkinFiles.containsKey(_skinFile)) {
        generateCssFile(_skinFile);
      }
      if (_specificCSSFile == null) {
        // Returning here skips only the specific file, because the skin has already been handled.
        return;
      }
      if (!_generatedSkinFiles.containsKey(_specificCSSFile)) {
        generateCssFile(_specificCSSFile);
      }
    }
  }

  /**
   * Generate the final css file using a css model file, replacing the variables
   * by their values.
   */
  protected synchronized void generateCssFile(String skinFile) {

    // These give two pairs of a document prefix and a disk directory, used below to turn the CSS
    // document path into a file path.
    String leonDocDir = _environment.getString().expand("$LY_LEON_DOC_DIR$");
    String leonDoc = _environment.getString().expand("$LY_LEON_DOC$");
    String appDocDir = _environment.getString().expand("$LY_APP_DOC_DIR$");
    String appDoc = _environment.getString().expand("$LY_APP_DOC$");
    String modelFilePath;

    // map the document path of the css file to its directory

    modelFilePath = skinFile;
    // Converting all three values to '/' lets the prefix tests match whichever separator each
    // value used.
    modelFilePath = modelFilePath.replace('\\', '/');
    leonDoc = leonDoc.replace('\\', '/');
    appDoc = appDoc.replace('\\', '/');
    // Example: with leonDoc "/leon" and leonDocDir "/srv/leon", the skin "/leon/css/skin.css"
    // becomes "/srv/leon/css/skin.css". The Leon prefix is tested first, and a path matching
    // neither prefix is used unchanged.
    if (modelFilePath.startsWith(leonDoc)) {
      modelFilePath = leonDocDir + modelFilePath.substring(leonDoc.length());
    } else if (modelFilePath.startsWith(appDoc)) {
      modelFilePath = appDocDir + modelFilePath.substring(appDoc.length());
    }
    // The separators are converted back to the platform's before the file is opened.
    modelFilePath = modelFilePath.replace('/', File.separatorChar);
    File modelFile = new File(modelFilePath);
    // A missing model file only logs a warning and records no map entry, so a later init tries
    // again.
    if (!modelFile.exists()) {
      _environment.logWarning("The css file '" + modelFilePath
          + "' could not be overwritten with applicative resources.");
      return;
    }

    try {
      // read the css model file

      Reader in = new InputStreamReader(new BufferedInputStream(new FileInputStream(modelFilePath)));
      StringBuffer cssModelContentBuffer = new StringBuffer();
      int nRead;
      char startChar = '$';
      char sepChar = ':';
      String colorType = "COLOR";
      String imageType = "IMAGE";
      String fontType = "FONT";

      // Reads one char at a time through the platform default charset until read returns -1.
      do {
        nRead = in.read();
        if (nRead >= 0) {
          cssModelContentBuffer.append((char) nRead);
        }
      } while (nRead >= 0);
      in.close();

      String cssModelContent = cssModelContentBuffer.toString();
      int beginPos;
      int endPos;
      int sepPos;
      StringBuffer cssContent = new StringBuffer();
      String typeString;
      String valueString;
      LyColor color;
      StringBuffer fontStyle;
      LyFont font;

      // replace each variable by its value

      while ((beginPos = cssModelContent.indexOf(startChar)) >= 0) {
        sepPos = cssModelContent.indexOf(sepChar, beginPos);
        endPos = cssModelContent.indexOf(startChar, sepPos);
        typeString = cssModelContent.substring(beginPos + 1, sepPos);
        valueString = cssModelContent.substring(sepPos + 1, endPos);
        cssContent.append(cssModelContent.substring(0, beginPos));
        // An unknown color name, or a type other than COLOR, IMAGE or FONT, drops the variable and
        // appends nothing in its place.
        if (colorType.equals(typeString)) {
          color = _environment.getLyColor(valueString);
          if (color != null) {
            cssContent.append("#");
            // The color becomes a CSS hex value, '#' followed by the LyColors hex string.
            cssContent.append(LyColors.getHexString(color));
          }
        } else if (imageType.equals(typeString)) {
          // An image variable becomes the environment's image URL for the given name.
          cssContent.append(_environment.getImageUrl(valueString));
        } else if (fontType.equals(typeString)) {
          font = _environment.getLyFont(valueString);
          fontStyle = new StringBuffer();
          // Example: a bold font named Arial with size 12 gives
          // "font-family:Arial;font-size:12px;font-weight:bold;", so a font variable expands to
          // whole declarations rather than a single value.
          fontStyle.append("font-family:").append(font.getFontName()).append(";");
          fontStyle.append("font-size:").append(font.getSize()).append("px;");
          if (font.isBold()) {
            fontStyle.append("font-weight:bold;");
          }
          if (font.isItalic()) {
            fontStyle.append("font-style:italic;");
          }
          cssContent.append(fontStyle.toString());
        }
        cssModelContent = cssModelContent.substring(endPos + 1);
      }
      // Text after the last variable is copied unchanged.
      cssContent.append(cssModelContent);
      // write the new css file
      Writer wr = new BufferedWriter(new FileWriter(modelFilePath));
      // The result overwrites the model file at the same path, so the variables are gone from it
      // afterwards; the shared map entry is what stops a second pass within this class loader.
      PrintWriter printWriter = new PrintWriter(wr);
      printWriter.print(cssContent);
      // the final css file has been written.

      printWriter.close();
      wr.close();
      // the css file has been correctly generated

      _generatedSkinFiles.put(skinFile, modelFilePath);
    } catch (Exception e) {
      // Any exception is logged and no map entry is recorded, so getSkinPath returns null for this
      // skin.
      _environment.logError("The css file '" + modelFilePath + "' was not generated correctly (error : "
          + e.getMessage() + ").");
    }
  }

  /**
   * Write in pw the decoration of view or properties passed as parameter. This
   * decoration can include a table, a border ... see
   * {@link #getPageDecoration(int)}.
   * 
   * @param pw
   *          the page to write in
   * @param whatToShow
   *          the kind of decoration you want to show.
   */
  public void writePageDecoration(LyWebPageWriter pw, int whatToShow) {
    // Passes no param, so area and toolbar decorations render without a label, button or ids.
    writePageDecoration(pw, whatToShow, null);
  }

  public void writePageDecoration(LyWebPageWriter pw, int whatToShow, Object param) {
    // Skipped decorations leave the page untouched. The counts live in pw's properties, so each
    // page writer keeps its own nesting state.
    if (!needPageDecoration(pw, whatToShow)) {
      return;
    }
    // param is passed through unchanged to the markup builder.
    pw.append(getPageDecoration(whatToShow, param));
  }

  /**
   * Write in pw the decoration of view or properties passed as parameter. This
   * decoration can include a table, a border ... see
   * {@link #getPageDecoration(int)}.
   * 
   * @param pw
   *          the Writer to write in
   * @param whatToShow
   *          the kind of decoration you want to show.
   */

  public void writePageDecoration(Writer pw, int whatToShow) throws IOException {
    // This overload skips needPageDecoration and its counts and passes no param, so the markup is
    // written every time.
    pw.write(getPageDecoration(whatToShow));
  }

  /**
   * Check if we need to output a page decoration. An opening decoration is
   * only written the first time; nested openings are counted. <br>
   * A closing decoration is only written when it closes the last counted
   * opening.
   * 
   * @param pw
   *          the page to write in
   * @param whatToShow
   *          the kind of decoration you want to show.
   * @return true if we need to write this decoration
   */
  public boolean needPageDecoration(LyWebPageWriter pw, int whatToShow) {
    // For an opening value, closing holds its partner and opening is -1. For a closing value it is
    // the other way round. For an unpaired value both are -1 and the method ends with true.
    int opening = getOpeningDecoration(whatToShow);
    int closing = getClosingDecoration(whatToShow);

    if (closing >= 0) {
      // Deriving the opening again from the closing gives one key per pair. For example,
      // CONTENT_BEGIN_FULL_HEIGHT goes to CONTENT_END and then to CONTENT_BEGIN, giving the key
      // "ADDED_PAGE_DECORATION_10".
      opening = getOpeningDecoration(closing);
      String key = "ADDED_PAGE_DECORATION_" + opening;
      // An existing key means this opening is nested inside one already written, so the count is
      // raised and nothing is written. Trace: the first WINDOW_BEGIN stores "1" and writes; the
      // second raises it to 2 and skips; the first WINDOW_END lowers it to 1 and skips; the second
      // WINDOW_END clears it and writes "</table>".
      if (pw.getProperty(key) != null) {
        String countStr = pw.getProperty(key);
        int count = LyTools.intFromString(countStr);
        // A stored count of zero or less is left unchanged, but the opening is still skipped.
        if (count > 0) {
          ++count;
          pw.setProperty(key, Integer.toString(count));
        }
        return false;
      }
      pw.setProperty(key, "1");
      return true;
    } else if (opening >= 0) {
      String key = "ADDED_PAGE_DECORATION_" + opening;
      if (pw.getProperty(key) != null) {
        String countStr = pw.getProperty(key);
        int count = LyTools.intFromString(countStr);
        // Only the closing that matches the outermost opening is written; inner closings just
        // lower the count.
        if (count > 1) {
          --count;
          pw.setProperty(key, Integer.toString(count));
          return false;
        }
        pw.setProperty(key, null);
        return true;
      }
    }
    // A closing value with no stored count, and any unpaired value, is written.
    return true;
  }

  /**
   * The returned String adds a decoration around the given component, built
   * from the skin images. Returns an empty string when no skin file is used.
   */
  public String getPageDecoration(int whatToShow) {
    return getPageDecoration(whatToShow, null);
  }

  public String getPageDecoration(int whatToShow, Object param) {
    // Without a skin every value yields an empty string, including the zone divs.
    if (_skinFile == null) {
      return "";
    }

    // The checks below are independent ifs on whatToShow, so only the blocks for the given value
    // append anything; an unknown value returns "".
    StringBuffer sb = new StringBuffer();

    if (whatToShow == WINDOW_BEGIN) {
      sb
          .append("<!-- skin window begin -->\n<table width='100%' height='100%' border='0' cellspacing='0' cellpadding='0'>\n");
    }
    if (whatToShow == INNER_WINDOW_BEGIN) {
      sb.append("<!-- skin window begin -->\n<table width='100%' border='0' cellspacing='0' cellpadding='0'>\n");
    }

    if (whatToShow == WINDOW_BEGIN_NOT_FULL_HEIGHT) {
      sb
          .append("<!-- skin window begin not full height-->\n<table width='100%' border='0' cellspacing='0' cellpadding='0'>\n");
    }
    // The remap comes before the header checks so that these two values fall into them.
    if (whatToShow == WINDOW_LEFT) {
      whatToShow = WINDOW_HEADER_LEFT;
    }
    if (whatToShow == WINDOW_RIGHT) {
      whatToShow = WINDOW_HEADER_RIGHT;
    }
    // The header-left value opens a row and a top-aligned cell, and the header-right value closes
    // them; anything written between the two lands inside that cell.
    if (whatToShow == WINDOW_HEADER_LEFT) {
      sb.append("<tr><td valign='top'>\n");
    }
    if (whatToShow == WINDOW_HEADER_RIGHT) {
      sb.append("</td>\n");
      sb.append("</tr>\n");
    }
    // This single closing tag serves the tables opened by WINDOW_BEGIN, INNER_WINDOW_BEGIN and
    // WINDOW_BEGIN_NOT_FULL_HEIGHT.
    if (whatToShow == WINDOW_END) {

      sb.append("</table>\n<!-- skin window end -->\n");
    }

    if (whatToShow == HEADER_BAR_BEGIN) {
      sb.append("<table border='0' width='100%' cellspacing='0' cellpadding='0'><tr><td>\n");
    }

    if (whatToShow == HEADER_BAR_END) {
      sb.append("</td></tr></table>\n");
    }

    // The content grid has three columns. CONTENT_TOP writes a full row made of a corner image, a
    // stretched top strip and a corner image. CONTENT_LEFT opens a row with a left border cell and
    // a content cell, which CONTENT_RIGHT closes together with the right border.
    if (whatToShow == CONTENT_BEGIN_FULL_HEIGHT) {
      sb
          .append("<!-- skin content begin full height -->\n<table width='100%' height='100%' border='0' cellspacing='0' cellpadding='0'>\n");
    }
    if (whatToShow == CONTENT_BEGIN) {
      sb.append("<!-- skin content begin -->\n<table width='100%' border='0' cellspacing='0' cellpadding='0'>\n");
    }

    if (whatToShow == CONTENT_TOP) {
      String contentTopLeft = _environment.getImageUrl("LY_CONTENT_TOP_LEFT");
      String contentTop = _environment.getImageUrl("LY_CONTENT_TOP");
      String contentTopRight = _environment.getImageUrl("LY_CONTENT_TOP_RIGHT");
      sb.append("<tr height='1'>\n<td><img src='").append(contentTopLeft).append("'/></td>\n");
      sb.append("<td width='100%' style='background:url(").append(contentTop).append(")'></td>\n");
      sb.append("<td><img src='").append(contentTopRight).append("'/></td>\n");
      sb.append("</tr>\n");
    }
    if (whatToShow == CONTENT_LEFT) {
      String contentLeft = _environment.getImageUrl("LY_CONTENT_LEFT");
      sb.append("<tr>\n<td style='background:url(").append(contentLeft).append(");'/>\n");
      sb.append("<td width='100%' vAlign='top'>\n");
    }
    if (whatToShow == CONTENT_RIGHT) {
      String contentRight = _environment.getImageUrl("LY_CONTENT_RIGHT");
      sb.append("</td>\n");
      sb.append("<td style='background:url(").append(contentRight).append(");'/>\n");
      sb.append("</tr>\n");
    }
    // The footer writes its three cells without closing the row. The "</tr>" comes from
    // CONTENT_END, so the footer has to come right before the end for the row to be closed.
    if (whatToShow == CONTENT_FOOTER) {
      String contentBottomLeft = _environment.getImageUrl("LY_CONTENT_BOTTOM_LEFT");
      String contentBottom = _environment.getImageUrl("LY_CONTENT_BOTTOM");
      String contentBottomRight = _environment.getImageUrl("LY_CONTENT_BOTTOM_RIGHT");
      sb.append("<tr height='1'>\n<td><img src='").append(contentBottomLeft).append("'/></td>\n");
      sb.append("<td width='100%' style='background:url(").append(contentBottom).append(")'></td>\n");
      sb.append("<td><img src='").append(contentBottomRight).append("'/></td>\n");
    }
    if (whatToShow == CONTENT_END) {
      sb.append("</tr>\n</table>\n<!-- skin content end -->\n");
    }

    LyWebViewManager viewManager = (LyWebViewManager) _environment.getViewManager();
    // Each zone tag is written only when the view manager enables divs; the opening and closing
    // checks are independent of each other.
    if (whatToShow == OPEN_ZONE_1 && viewManager.writeDivs()) {
      sb.append("<div id=\"zone1\">\n");
    }
    if (whatToShow == FORM_FIELDS_BEGIN) {
      String className = "formBorder";

      // Here param is the page writer, not a label; a popup window switches the inner table's
      // class.
      if (param instanceof LyWebPageWriter) {

        LyWebPageWriter writer = (LyWebPageWriter) param;
        if (leon.view.web.LyWebConstants.POPUP_VIEW.equals(writer.getWindowName())) {
          className = "popupFormBorder";
        }
      }
      // Two nested tables are opened: a full-width outer one whose only cell is centered, and an
      // inner bordered one. FORM_FIELDS_END closes both cells, rows and tables.
      sb
          .append("<!-- skin form fields begin -->\n<table class='formOutsideBorder' border='0' ")
          .append(
              "cellpadding='0' cellspacing='0' width='100%'>\n<tr>\n<td valign='top' float='center' align='center'>\n");
      sb.append("<table class='").append(className).append("' border='0' ");
      sb
          .append("cellpadding='0' cellspacing='0'>\n<tr>\n<td valign='top'>\n");
    }
    if (whatToShow == CLOSE_ZONE && viewManager.writeDivs()) {
      sb.append("</div>\n");
    }
    if (whatToShow == FORM_FIELDS_END) {
      sb
          .append("</td>\n</tr></table>\n</td>\n</tr></table>\n<!-- skin form field end -->\n");
    }

    // spécific for the TOOLBAR LABEL
    if (whatToShow == TOOLBAR_LABEL) {
      // The toolbar label opens a cell that holds a nested table row, and TOOLBAR_LABEL_END closes
      // all three.
      sb.append("<td><table><tr>\n");
    }
    if (whatToShow == TOOLBAR_LABEL_END) {
      sb.append("</tr>\n</table></td>\n");
    }

    // specific for drawing the border around an area

    if (whatToShow == AREA_BORDER_BEGIN || whatToShow == AREA_BORDER_BEGIN_NOT_FULL_WIDTH
        || whatToShow == AREA_BORDER_BEGIN_NOT_FULL_HEIGHT
        || whatToShow == AREA_BORDER_BEGIN_NOT_FULL_WIDTH_AND_HEIGHT || whatToShow == HORIZONTAL_TOOLBAR_BEGIN) {
      // Label images and the external corners are fetched through getImages() and checked for null
      // below, so a skin may leave them out; the other images are used as returned.
      String borderTop = _environment.getImageUrl("LY_AREA_BORDER_TOP");
      String borderTopClosed = _environment.getImageUrl("LY_AREA_BORDER_TOP_CLOSED");
      String borderLabel = _environment.getImages().getImageUrl("LY_AREA_BORDER_LABEL", false, false);
      String borderLabelClosed = _environment.getImages().getImageUrl("LY_AREA_BORDER_LABEL_CLOSED", false, false);
      String borderTopLeft = _environment.getImageUrl("LY_AREA_BORDER_TOP_LEFT");
      String borderTopRight = _environment.getImageUrl("LY_AREA_BORDER_TOP_RIGHT");
      String borderTopNoLabel = _environment.getImageUrl("LY_AREA_BORDER_TOP_NO_LABEL");
      String borderTopLeftNoLabel = _environment.getImageUrl("LY_AREA_BORDER_TOP_LEFT_NO_LABEL");
      String borderTopRightNoLabel = _environment.getImageUrl("LY_AREA_BORDER_TOP_RIGHT_NO_LABEL");
      String borderLabelLeft = _environment.getImages().getImageUrl("LY_AREA_BORDER_LABEL_LEFT", false, false);
      String borderLabelRight = _environment.getImages().getImageUrl("LY_AREA_BORDER_LABEL_RIGHT", false, false);
      String borderLabelLeftClosed = _environment.getImages()
          .getImageUrl("LY_AREA_BORDER_LABEL_LEFT_CLOSED", false, false);
      String borderLabelRightClosed = _environment.getImages().getImageUrl("LY_AREA_BORDER_LABEL_RIGHT_CLOSED",
          false, false);

      String borderTopLeftClosed = _environment.getImageUrl("LY_AREA_BORDER_TOP_LEFT_CLOSED");
      String borderTopRightClosed = _environment.getImageUrl("LY_AREA_BORDER_TOP_RIGHT_CLOSED");
      String label = null;
      String onClick = null;
      String imgSrc = null;
      boolean isOpened = true;
      String td1Id = "";
      String td2Id = "";
      String td3Id = "";
      String imgId = "";
      String imgLeftId = "";
      String imgRightId = "";
      String imgLabelLeftId = "";
      String imgLabelRightId = "";

      // Array layout: [0] label, [1] onclick script, [2] opened flag compared to "true" ignoring
      // case, [3] id suffix. For example, suffix "7" gives the ids "td17", "td27", "td37",
      // "imgOpen7" and "imgLeftOpen7".
      if (param instanceof String[]) {
        String buttonClose = _environment.getImageUrl("LY_AREA_BUTTON_CLOSE");
        String buttonOpen = _environment.getImageUrl("LY_AREA_BUTTON_OPEN");

        label = ((String[]) param)[0];
        onClick = ((String[]) param)[1];
        isOpened = ((String[]) param)[2].equalsIgnoreCase("true");
        td1Id = "td1" + ((String[]) param)[3];
        td2Id = "td2" + ((String[]) param)[3];
        td3Id = "td3" + ((String[]) param)[3];
        imgId = "imgOpen" + ((String[]) param)[3];
        imgLeftId = "imgLeftOpen" + ((String[]) param)[3];
        imgRightId = "imgRightOpen" + ((String[]) param)[3];
        imgLabelLeftId = "imgLabelLeftOpen" + ((String[]) param)[3];
        imgLabelRightId = "imgLabelRightOpen" + ((String[]) param)[3];

        // An open area shows the close button, and a closed area shows the open button.
        imgSrc = isOpened ? buttonClose : buttonOpen;

      } else {
        // Any other param is cast to String as the label: null means no label, and another type
        // throws ClassCastException.
        label = (String) param;
      }
      String widthString = "";
      String heightString = "";
      // Size matrix: AREA_BORDER_BEGIN gets both width and height 100%, NOT_FULL_HEIGHT gets width
      // only, NOT_FULL_WIDTH gets height only, and NOT_FULL_WIDTH_AND_HEIGHT and
      // HORIZONTAL_TOOLBAR_BEGIN get neither.
      if (whatToShow == AREA_BORDER_BEGIN || whatToShow == AREA_BORDER_BEGIN_NOT_FULL_HEIGHT) {
        widthString = " width='100%'";
      }
      if (whatToShow == AREA_BORDER_BEGIN || whatToShow == AREA_BORDER_BEGIN_NOT_FULL_WIDTH) {
        heightString = " height='100%'";
      }
      // no height if not open
      if (!isOpened) {
        heightString = "";
      }
      // The border table has five columns: the left corner, a two-column label or top strip, a
      // button cell and the right corner. The left, right and bottom rows span the same five.
      sb.append("<table border='0' cellspacing='0' cellpadding='0'" + widthString + heightString + ">");
      sb.append("<tr height='1'>\n");
      sb.append("<td width='1' valign='top' float='left' align='left'><img id='").append(imgLeftId).append(
          "' src='");
      // The closed images are substituted first and the no-label images afterwards, so an area
      // with no label uses the no-label top strip even when it is closed.
      if (!isOpened) {
        borderTop = borderTopClosed;
        borderLabel = borderLabelClosed;
        borderLabelLeft = borderLabelLeftClosed;
        borderLabelRight = borderLabelRightClosed;
      }

      if (label == null) {
        borderTop = borderTopNoLabel;
        borderTopLeft = borderTopLeftNoLabel;
        borderTopRight = borderTopRightNoLabel;
      }
      // When closed, the corner does not use the substitutions above: it takes the closed corner
      // whether or not there is a label, and the no-label corner appears only when the area is
      // open.
      if (isOpened) {
        sb.append(borderTopLeft);
      } else {
        sb.append(borderTopLeftClosed);
      }

      sb.append("'/></td>\n");
      if (label != null) {
        sb.append("<td nowrap='yes' height='1' colspan='2' valign='top'>");

        sb.append("<table border='0' cellspacing='0' cellpadding='0' width='100%' height='10'>");
        sb.append("<tr>");

        // draw left border for label
        if (borderLabelLeft != null && whatToShow != HORIZONTAL_TOOLBAR_BEGIN) {
          sb.append("<td width='1' nowrap='yes' valign='top'>").append("<img id='").append(imgLabelLeftId)
              .append("' src='").append(borderLabelLeft).append("'/>").append("</td>");
        }
        // add the label
        sb.append("<td width='1%' nowrap='yes' id='").append(td1Id).append("'");
        if (whatToShow != HORIZONTAL_TOOLBAR_BEGIN) {
          sb.append(" class='areaGroupLabel'");
          if (borderLabel != null) {
            sb.append(" style='background:url(").append(borderLabel).append(
                ");background-repeat:repeat-x;'");
          }
        }
        sb.append(" valign='middle'>").append(label).append("</td>");
        // add specific right border for label
        if (borderLabelRight != null && whatToShow != HORIZONTAL_TOOLBAR_BEGIN) {
          sb.append("<td width='1' nowrap='yes' valign='top'>").append("<img id='").append(imgLabelRightId)
              .append("' src='").append(borderLabelRight).append("'/>").append("</td>");
        }
        // add the top rectangle
        sb.append("<td id='").append(td2Id).append("' width='99%' style='background:url(").append(borderTop)
            .append(");background-repeat:repeat-x;'></td>").append("</tr></table>").append("</td>");
        sb.append("\n");
      } else {
        // Without a label, the top strip alone fills the two-column span with a fixed width of 20.
        sb.append("<td id='").append(td2Id).append(
            "' height='1' colspan='2' width='20' style='background:url(").append(borderTop).append(
            ");background-repeat:repeat-x;'></td>\n");
      }

      sb.append("<td id='").append(td3Id).append(
          "' height='1' valign='top' float='right' align='right' style='background:url(").append(borderTop)
          .append(");background-repeat:repeat-x;'>");
      // The button image appears only when there is an onclick script, which only the String[]
      // form supplies.
      if (onClick != null) {
        sb.append("<img id='").append(imgId).append("' onclick=\"").append(onClick).append(
            "\" class='verticalToolbarTop'");
        sb.append(" src='").append(imgSrc).append("'/>");
      }
      sb.append("</td>\n");
      sb.append("<td width='1' height='1' valign='top' float='right' align='right'><img id='").append(imgRightId)
          .append("' src='");
      // The right corner follows the same rule as the left: the closed image when closed,
      // otherwise the possibly no-label corner.
      if (isOpened) {
        sb.append(borderTopRight);
      } else {
        sb.append(borderTopRightClosed);
      }
      sb.append("'/></td>\n");
      sb.append("</tr>\n");
    }
    if (whatToShow == AREA_BORDER_LEFT || whatToShow == AREA_BORDER_LEFT_NOT_FULL_WIDTH
        || whatToShow == AREA_BORDER_LEFT_NOT_FULL_HEIGHT || whatToShow == AREA_BORDER_LEFT_NOT_FULL_WIDTH_AND_HEIGHT) {
      String borderLeft = _environment.getImageUrl("LY_AREA_BORDER_LEFT");
      String trId = "";
      boolean isOpened = true;
      // Width matrix: width='20' stays only for the NOT_FULL_WIDTH and NOT_FULL_WIDTH_AND_HEIGHT
      // variants. height='99%' applies to AREA_BORDER_LEFT and NOT_FULL_WIDTH.
      String widthString = " width='20'";
      String heightString = "";
      if (whatToShow == AREA_BORDER_LEFT || whatToShow == AREA_BORDER_LEFT_NOT_FULL_HEIGHT) {
        widthString = "";
      }
      if (whatToShow == AREA_BORDER_LEFT || whatToShow == AREA_BORDER_LEFT_NOT_FULL_WIDTH) {
        heightString = " height='99%'";
      }

      // Here the array is [0] opened flag and [1] id suffix; for example, suffix "7" gives the row
      // id 'borderLeftTR7'.
      if (param instanceof String[]) {

        isOpened = ((String[]) param)[0].equalsIgnoreCase("true");
        trId = " id='borderLeftTR" + ((String[]) param)[1] + "'";
      }
      // A closed area's content row loses its height and is hidden with display:none.
      if (!isOpened) {
        heightString = "";
      }
      sb.append("<tr").append(heightString).append(trId);
      if (!isOpened) {
        sb.append(" style='display:none;'");
      }
      sb.append(">\n");

      // The left border cell comes first, then a content cell spanning three columns;
      // AREA_BORDER_RIGHT closes that cell and adds the fifth column.
      sb.append("<td style='background:url(").append(borderLeft).append(
          ")'></td>\n<td colspan='3'").append(widthString).append(" vAlign='top' class='areaGroup'>\n");
    }
    if (whatToShow == AREA_BORDER_RIGHT) {
      String borderRight = _environment.getImageUrl("LY_AREA_BORDER_RIGHT");
      sb.append("</td>\n");
      sb.append("<td style='background:url(").append(borderRight).append(")'></td>\n");
      sb.append("</tr>\n");
    }
    if (whatToShow == AREA_BORDER_END) {
      String borderBottom = _environment.getImageUrl("LY_AREA_BORDER_BOTTOM");
      String borderBottomLeft = _environment.getImageUrl("LY_AREA_BORDER_BOTTOM_LEFT");
      String borderBottomRight = _environment.getImageUrl("LY_AREA_BORDER_BOTTOM_RIGHT");
      String trId = "";
      boolean isOpened = true;

      // Same array layout as the left row, giving the row id "borderBottomTR" plus the suffix; the
      // row is hidden when the area is closed.
      if (param instanceof String[]) {
        isOpened = ((String[]) param)[0].equalsIgnoreCase("true");
        trId = " id='borderBottomTR" + ((String[]) param)[1] + "'";
      }
      sb.append("<tr height='1'").append(trId);
      if (!isOpened) {
        sb.append(" style='display:none;'");
      }
      sb.append(">\n");

      sb.append("<td float='right' align='right' height='1'>").append("<img src='").append(
          borderBottomLeft).append("'/></td>\n").append("<td colspan='3' height='1' style='background:url(")
          .append(borderBottom).append(")'></td>").append("<td float='right' align='right' height='1'>")
          .append("<img src='").append(borderBottomRight).append("'/></td>\n").append("</tr>\n");
      // This closes the table opened by an AREA_BORDER_BEGIN variant or by
      // HORIZONTAL_TOOLBAR_BEGIN.
      sb.append("</table>\n");
    }

    // vertical toolbar
    if (whatToShow == VERTICAL_TOOLBAR_BEGIN) {
      String buttonClose = _environment.getImageUrl("LY_VERTICAL_TOOLBAR_BUTTON_CLOSE");
      String buttonOpen = _environment.getImageUrl("LY_VERTICAL_TOOLBAR_BUTTON_OPEN");
      String buttonCloseOver = _environment.getImageUrl("LY_VERTICAL_TOOLBAR_BUTTON_CLOSE_OVER");
      String buttonOpenOver = _environment.getImageUrl("LY_VERTICAL_TOOLBAR_BUTTON_OPEN_OVER");
      String topLeft = _environment.getImageUrl("LY_VERTICAL_TOOLBAR_TOP_LEFT");
      String topRight = _environment.getImageUrl("LY_VERTICAL_TOOLBAR_TOP_RIGHT");

      String topRightExternal = _environment.getImages().getImageUrl("LY_VERTICAL_TOOLBAR_TOP_RIGHT_EXTERNAL",
          false, false);

      String label = null;
      String onClick = null;
      String imgSrc = null;
      String imgOverSrc = null;
      // isOpened starts false here, unlike in the area border. Array layout: [0] label, [1]
      // onclick script, [2] opened flag. imgSrc only matters with an onclick script, which only
      // the array supplies.
      boolean isOpened = false;

      if (param instanceof String[]) {

        label = ((String[]) param)[0];
        onClick = ((String[]) param)[1];
        isOpened = ((String[]) param)[2].equalsIgnoreCase("true");
        imgSrc = isOpened ? buttonClose : buttonOpen;
        imgOverSrc = isOpened ? buttonCloseOver : buttonOpenOver;
      } else {
        label = (String) param;
      }
      sb.append("<table border='0' cellspacing='0' cellpadding='0' width='100%'>");
      // The whole title row is clickable. Mouse-over and mouse-out call SetImageSrc to swap the
      // button image, whose id is the script's hashCode plus "_button", for example
      // "12345_button". The img written below uses the same id, so identical scripts on one page
      // share an id.
      if (onClick != null) {
        sb.append("<tr class='verticalToolbarTop' onclick=\"").append(onClick).append("\"").append(
            " onMouseOver=\"SetImageSrc('").append(onClick.hashCode()).append("_button', '").append(imgOverSrc)
            .append("');\"").append(" onMouseOut=\"SetImageSrc('").append(onClick.hashCode()).append(
                "_button', '").append(imgSrc).append("');\"").append(">\n");
      } else {
        sb.append("<tr class='verticalToolbarTop'>\n");
      }
      sb.append("<td width='1' float='left' align='left'>").append("<img src='").append(topLeft).append("'/>")
          .append("</td>\n");
      // For Chrome the label cell gets no 99% width.
      if (viewManager.getBrowser() == LyWebViewManager.BROWSER_CHROME) {
        sb.append("<td nowrap='yes' class='verticalToolbarTopContent'>");
      } else {
        sb.append("<td width='99%' nowrap='yes' class='verticalToolbarTopContent'>");
      }

      // With no label the content cell stays empty but is still written, keeping the five columns.
      if (label != null) {
        sb.append(label);
      }
      sb.append("</td>\n");
      sb.append("<td width='1' float='right' align='right' class='verticalToolbarButton'>");
      if (onClick != null) {
        sb.append("<img id='").append(onClick.hashCode()).append("_button'");
        sb.append(" src='").append(imgSrc).append("'/>");
      }
      sb.append("</td>\n");
      sb.append("<td width='1' valign='bottom' float='right' align='right'>").append("<img src='").append(
          topRight).append("'/></td>\n");

      // external cell beside the top right corner
      sb.append("<td width='1' valign='bottom' float='right' align='left'>");
      // The external corner image is optional; its cell is written either way so the column count
      // stays at five.
      if (topRightExternal != null) {
        sb.append("<img src='").append(topRightExternal).append("'/>");
      }
      sb.append("</td>\n");
      sb.append("</tr>\n");
    }
    // The content cell spans four columns, and VERTICAL_TOOLBAR_RIGHT adds the fifth, an empty
    // external cell.
    if (whatToShow == VERTICAL_TOOLBAR_LEFT) {
      sb.append("<tr>\n");
      sb.append("<td colspan='4' class='verticalToolbarContent'>\n");
    }
    if (whatToShow == VERTICAL_TOOLBAR_RIGHT) {
      sb.append("</td>\n");
      sb.append(
          "<td width='1' valign='bottom' float='right' align='right' class='verticalToolbarRightExternal'>")
          .append("</td>\n");
      sb.append("</tr>\n");

    }
    // The bottom row has an optional corner, a three-column strip and another optional corner,
    // which is five columns; it then closes the table opened by VERTICAL_TOOLBAR_BEGIN.
    if (whatToShow == VERTICAL_TOOLBAR_END) {
      String bottomLeftExternal = _environment.getImages().getImageUrl(
          "LY_VERTICAL_TOOLBAR_BOTTOM_LEFT_EXTERNAL", false, false);
      String bottomRightExternal = _environment.getImages().getImageUrl(
          "LY_VERTICAL_TOOLBAR_BOTTOM_RIGHT_EXTERNAL", false, false);

      sb.append("<tr>\n");
      sb.append("<td float='right' align='right'>");
      if (bottomLeftExternal != null) {
        sb.append("<img src='").append(bottomLeftExternal).append("'/>");
      }
      sb.append("</td>\n");
      sb.append("<td colspan='3' class='verticalToolbarBottomExternal'></td>\n");
      sb.append("<td float='left' align='left'>");
      if (bottomRightExternal != null) {
        sb.append("<img src='").append(bottomRightExternal).append("'/>");
      }
      sb.append("</td>\n");
      sb.append("</tr>\n");
      sb.append("</table>\n");
    }

    return sb.toString();
  }

  /**
   * Test if we need a default Background.
   * 
   * @return true if no skin file is used.
   */
  public boolean isUsingDefaultBackground() {
    if (_skinFile == null) {
      return true;
    }
    return false;
  }

  /**
   * Used to retrieve the skin file.
   * 
   * @return the name of the skin file that hooks the skin in Leon.
   */
  public String getSkinFile() {
    return _skinFile;
  }

  /**
   * Used to retrieve the path of the generated css skin file.
   * 
   * @return the path of the css skin file that hooks the skin in Leon, or null
   *         if it was not generated.
   */
  public String getSkinPath() {
    // The result is the disk path the generated CSS was written to, not the document path held in
    // _skinFile.
    if (_skinFile != null && _generatedSkinFiles.containsKey(_skinFile)) {
      return _generatedSkinFiles.get(_skinFile);
    }
    return null;
  }

  /**
   * @return the specific css file, or null if none is defined.
   */
  public String getSpecificCSSFile() {
    return _specificCSSFile;
  }

  /**
   * Returns the body class according to the view context.
   * 
   * @return The class name "tabBody" in case of tabs
   */
  public String getBodyClassString(LyWebPageWriter writer) {
    // The tab context is checked first, so a tab component inside a popup still gets tabBody. The
    // result is a whole attribute rather than a bare class name, and null means no class
    // attribute.
    LyComponent viewComponent = writer.getViewComponent();
    if (viewComponent != null
        && (viewComponent.getParentTab() != null || viewComponent instanceof LyTab || viewComponent instanceof LyTabs)) {
      return "class='tabBody'";
    }

    if (leon.view.web.LyWebConstants.POPUP_VIEW.equals(writer.getWindowName())) {
      return "class='popupBody'";
    }

    return null;
  }

  public String getClassName(LyComponent component, LyWebPageWriter pw) {
    return getClassName(component, -1, pw);
  }

  public String getClassName(LyComponent component, int type, LyWebPageWriter pw) {
    // A null component gives null before any lookup, so pw is not touched.
    if (component == null) {
      return null;
    }
    LyViewComponent internal = component.getInternalView();
    String className = null;

    // The instanceof chain is checked in order and the first matching type decides. A component of
    // no listed type, an enabled LyItem, or a LyTabs with an unmatched type gives null.
    if (component instanceof LyArea) {
      if (type == LyStrutsArea.DECO_TIP_PARAMETER) {
        String activeName = pw.getActiveName();
        className = "tip";
        if (leon.view.web.LyWebConstants.PILOT_FRAME.equals(activeName)) {
          className = "dashboardTip";
        }
      } else {
        // Only a top-level area gets a class, and a nested area gets an empty string rather than
        // null. A top area whose single panel is a LyTabs gets topAreaWithTabs.
        if (component.getParentArea() == null) {
          LyArea area = (LyArea) component;
          if (area.getPanelCount() == 1 && area.getPanel(0) instanceof LyTabs) {
            className = "topAreaWithTabs";
          } else {
            className = "topArea";
          }
        } else {
          className = "";
        }
      }
    } else if (component instanceof LyToolBar) {
      // The internal view is cast to LyStrutsToolBar; a horizontal toolbar keeps toolbarLabel, and
      // any other gets the vertical class.
      LyStrutsToolBar webToolbar = (LyStrutsToolBar) internal;
      className = "toolbarLabel";
      if (!webToolbar.isHorizontal()) {
        className = "verticalToolbarLabel";
      }
    } else if (component instanceof LyTool) {
      className = "tool";
    } else if (component instanceof LyBoolean) {
      className = "label";
    } else if (component instanceof LyCell) {
      className = "hyperlink";
    } else if (component instanceof LyCommand) {
      LyStrutsCommand dhtmlCommand = (LyStrutsCommand) component.getInternalView();
      // A command with no internal view counts as enabled.
      if (dhtmlCommand == null || dhtmlCommand.isEnabled()) {
        className = "commandLabel";
      } else {
        className = "commandLabelDisabled";
      }
    } else if (component instanceof LyCommands) {
      if (LyWebConstants.POPUP_VIEW.equals(pw.getWindowName())) {
        className = "popupCommandBar";
      } else {
        className = "commandBar";
      }
    } else if (component instanceof LyFooter) {
      // This needs the parent chain LyFooters then LyTable. The footer index picks the header in
      // the same column, and a sort value of zero or more marks the footer as sorted.
      LyFooter footer = (LyFooter) component;
      LyStrutsFooter webFooter = (LyStrutsFooter) footer.getInternalView();
      LyFooters footers = (LyFooters) footer.getParent();
      LyTable table = (LyTable) footers.getParent();
      LyHeaders headers = table.getHeaders();
      if (headers != null) {
        int index = webFooter.getFooterIndex();
        LyHeader header = headers.getHeader(index);
        if (header.getSort() >= 0) {
          className = "footerSorted";
        } else {
          className = "footer";
        }

      } else {
        className = "footer";
      }
    } else if (component instanceof LyForm) {
      if (type == LyStrutsForm.DECO_FORM_PARAMETER) {
        if (LyWebConstants.POPUP_VIEW.equals(pw.getWindowName())) {
          className = "popupFormBorder";
        } else {
          className = "formBorder";
        }
      } else {
        className = "skinFieldCaption";
      }
    } else if (component instanceof LyFormField) {
      if (type == LyStrutsForm.DECO_CAPTION_PARAMETER) {
        className = "skinFieldCaption";
      } else {
        className = "skinFieldValue";
      }
    } else if (component instanceof LyCaption) {
      LyCaption caption = (LyCaption) component;
      LyFormField field = (LyFormField) caption.getParent();
      // A caption inside a select bar gets selectBarItem whatever its field's state.
      if (field.getParent() instanceof LySelectBar) {
        className = "selectBarItem";
      } else {
        // Suffixes are added in order. Example: a required field in state 1 gives "lblOblErr", and
        // an optional field in state 2 gives "lblWarn"; other states add nothing.
        className = "lbl";
        if (!field.isOptional()) {
          className += "Obl";
        }
        if (field.getState() == 1) {
          className += "Err";
        } else if (field.getState() == 2) {
          className += "Warn";
        }
      }
    } else if (component instanceof LyHeader) {
      LyHeader header = (LyHeader) component;
      boolean sortable = header.isSortable();
      className = "header";
      if (sortable) {
        className = "sortableheader";
      }
      // Because it is assigned last, the sorted class overrides the sortable one.
      if (header.getSort() >= 0) {
        className = "headerSorted";
      }
    } else if (component instanceof LyHRef) {
      LyHRef hRef = (LyHRef) component;
      className = "href";
      // Example: an insensitive link in the tool popup gives "popupHrefDisabled". Disabled takes
      // precedence over visited.
      if (leon.view.web.LyWebConstants.TOOL_POPUP.equals(pw.getActiveName())) {
        className = "popupHref";
      }
      if (!hRef.isSensitive()) {
        className += "Disabled";
      } else if (hRef.isVisited()) {
        className += "Visited";
      }
    } else if (component instanceof LyItem) {
      // An enabled item keeps className null.
      if (!((LyItem) component).isEnabled()) {
        className = "disabledTool";
      }
    } else if (component instanceof LyLabel) {
      className = "label";
    } else if (component instanceof LyMenuBar) {
      className = "menuBar";
    } else if (component instanceof LyMessage) {
      className = "message";
    } else if (component instanceof LyMessages) {
      if (type == LyStrutsMessages.DECO_BORDER_PARAMETER) {
        className = "messagesBorder";
      } else {
        className = "messages";
      }
    } else if (component instanceof LyOption) {
      className = "label";
    } else if (component instanceof LySelectBar) {
      // The select item subtype is checked first. Otherwise the bar counts as nested only when its
      // parent area itself has a parent area, so a bar with no parent area gets the top classes.
      LyArea area = ((LySelectBar) component).getParentArea();
      if (type == LyStrutsSelectBar.DECO_SELECTITEM_PARAMETER) {
        className = "selectBarItem";
      } else if (area != null && area.getParentArea() != null) {
        if (type == LyStrutsSelectBar.DECO_BORDER_PARAMETER) {
          className = "selectBarBorder";
        } else {
          className = "selectBar";
        }
      } else {
        if (type == LyStrutsSelectBar.DECO_BORDER_PARAMETER) {
          className = "topSelectBarBorder";
        } else {
          className = "topSelectBar";
        }
      }
    } else if (component instanceof LySelectItem) {
      if (((LySelectItem) component).isSelected()) {
        className = "selectBarItemSelected";
      } else {
        className = "selectBarItem";
      }
    } else if (component instanceof LySplitter) {
      // Only the VERTICAL style gives the vertical class; every other style gives
      // horizontalSplitter.
      boolean isVertical = ((LySplitter) component).getStyle() == LySplitter.Style.VERTICAL;
      if (isVertical) {
        className = "verticalSplitter";
      } else {
        className = "horizontalSplitter";
      }
    } else if (component instanceof LyTable) {
      // A table inside a form is styled apart from a standalone table.
      if (component.getParentForm() != null) {
        className = "formTable";
      } else {
        className = "mainTable";
      }
    } else if (component instanceof LyTabs) {
      if (type == LyStrutsTabs.DECO_LABEL_PARAMETER) {
        className = "tabLabel";
      } else if (type == LyStrutsTabs.DECO_DISABLED_LABEL_PARAMETER) {
        className = "disabledTabLabel";
      } else if (type == LyStrutsTabs.DECO_SELECTED_LABEL_PARAMETER) {
        className = "selectedTabLabel";
      } else if (type == LyStrutsTabs.DECO_DISABLED_SELECTED_LABEL_PARAMETER) {
        className = "selectedDisabledTabLabel";
      } else if (type == LyStrutsTabs.DECO_TAB_CONTENT_PARAMETER) {
        // Tab content inside a LyFrame view gets its own class.
        LyView view = component.getParentView();
        if (view instanceof LyFrame) {
          className = "frameTabContent";
        } else {
          className = "tabContent";
        }
      } else if (type == LyStrutsTabs.DECO_HEADERS_PARAMETER) {
        LyArea parentArea = ((LyTabs) component).getParentArea();
        // Tab headers get the filled class when their parent area also has a toolbar.
        if (parentArea != null && parentArea.getToolBar() != null) {
          className = "filledTabHeaders";
        } else {
          className = "tabHeaders";
        }
      }
    } else if (component instanceof LyTitleBar) {
      if (type == LyStrutsTitleBar.DECO_LABEL_PARAMETER) {
        className = "titleLabel";
      } else {
        // Order: the pilot frame comes first. On a normal page (not print mode, not a popup) a
        // top-level area gets topTitlebar and any other keeps titlebar. Print mode or a popup
        // window gives popupTitlebar.
        String activeName = pw.getActiveName();
        className = "titlebar";
        if (leon.view.web.LyWebConstants.PILOT_FRAME.equals(activeName)) {
          className = "dashboardTitlebar";
        } else if (!pw.isPrintMode() && !LyWebConstants.POPUP_VIEW.equals(pw.getWindowName())) {
          LyArea area = ((LyTitleBar) component).getParentArea();
          if (area != null && area.getParentArea() == null) {
            className = "topTitlebar";
          }
        } else {
          className = "popupTitlebar";
        }
      }
    } else if (component instanceof LyTree) {
      className = "tree";
    }

    return className;

  }

}
