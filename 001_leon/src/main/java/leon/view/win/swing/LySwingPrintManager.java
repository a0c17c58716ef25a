package leon.view.win.swing;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PageAttributes;
import java.awt.Polygon;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.util.BitSet;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import leon.data.LyObject;
import leon.misc.LyEnvironment;
import leon.misc.LyFont;
import leon.misc.LyString;
import leon.view.getinterface.LyPrintListenerInterface;
import leon.view.print.LyPrintDataInterface;
import leon.view.print.LyPrintManager;

/**
* Basic printer interface (using AWT).
*/
public class LySwingPrintManager extends LyPrintManager {
    public static final String __VERSION = "$Id: LySwingPrintManager.java 28997 2010-12-23 10:17:15Z devuser $";

    //--- Awt print specific variable and constant
    protected static Color BACKGROUND_COLOR = Color.white;
    protected static Color FONT_COLOR = Color.black;
    protected static Color LINE_COLOR = Color.gray;
    protected static Color HEADER_COLOR = Color.lightGray;
    protected static Color SORT_COLOR = new Color(150, 150, 255);

    // Print job.
    protected PrintJob _job;

    //---Special printing methods
    /**
    * Print the header for classes and views
    * @param component Component that would print it (frame)
    * @param g Graphics context to draw.
    * @param size Size of the page to print in pixels.
    * @param left_logo Name of the image to print on the left side. None if null.
    * @param title Text to print in the middle.
    * @param right_logo Name of the image to print in the right side. None if null.
    * @param environment LyEnvironment handling images.
    * @return Height of the header.
    * @see printFooter
    */
    public static int printHeader(Component component, Graphics g, Dimension size,
        String left_logo, String title, String right_logo,
        LyEnvironment environment) {

        if (component == null || g == null || size == null) {
            return 0;
        }

        // An environment of another toolkit (the SWT view printing in PDF) gives no AWT logo.
        Object left = left_logo == null ? null : environment.getImage(left_logo);
        Object right = right_logo == null ? null : environment.getImage(right_logo);
        Image llogo = left instanceof Image ? (Image) left : null;
        Image rlogo = right instanceof Image ? (Image) right : null;

        Font font = g.getFont();
        FontMetrics fm = g.getFontMetrics(font);

        int llw = llogo == null ? 0 : llogo.getWidth(component);
        int llh = llogo == null ? 0 : llogo.getHeight(component);
        int rlw = rlogo == null ? 0 : rlogo.getWidth(component);
        int rlh = rlogo == null ? 0 : rlogo.getHeight(component);
        int w = size.width - LEFT_MARGIN - RIGHT_MARGIN;

        String[] hstr = (String[]) null;
        int sh; // step height
        int th; // text height

        if (title != null) {
            // Split the title into lines fitting the available width.
            int w_dispo = w - llw - rlw;
            // Characters per title line are estimated from the width of 'X'. Example: 500 free
            // pixels and an 'X' of 10 pixels allow 50 characters.
            int max_w = fm.charWidth('X');
            int nbchar = w_dispo / max_w;

            String format_title = LyString.format(title, nbchar, false, '\0', false);
            hstr = LyString.stringToList(format_title, '\n');
            // Title lines are spaced 2 pixels tighter than the font height.
            sh = fm.getHeight() - 2;
            th = sh * hstr.length;
        } else {
            sh = 0;
            th = 0;
        }

        // The header is as tall as the highest of the title block and the two logos; each is
        // centered vertically in it.
        int hh = Math.max(th, Math.max(llh, rlh));
        int y = TOP_MARGIN;

        // Print header images
        if (llogo != null) {
            g.drawImage(llogo, LEFT_MARGIN, y + (hh - llh) / 2, component);
        }

        if (rlogo != null) {
            g.drawImage(rlogo, LEFT_MARGIN + w - rlw, y + (hh - rlh) / 2, component);
        }

        // Print title
        if (title != null) {
            // drawString takes a baseline, so the first line is placed one step below the top of
            // the centered block.
            int top = y + (hh - th) / 2 + sh;
            for (int i = 0; i < hstr.length; i++) {
                int tw = fm.stringWidth(hstr[i]);
                // Centers each line in the space between the logos. Example: w = 600, left logo
                // 100, right logo 0, text 200 give an x offset of 250.
                g.drawString(hstr[i], LEFT_MARGIN + (w + llw - rlw - tw) / 2, top + i * sh);
            }
        }

        // Print header separator
        g.drawLine(LEFT_MARGIN, y + hh + 5, LEFT_MARGIN + w, y + hh + 5);
        // The returned height includes the top margin and 15 pixels for the separator, which sits
        // 5 pixels under the header.
        hh += y + 15;

        return hh;
    }

    /**
    * Print the footer of a page.
    * @param component Component that would print it (frame)
    * @param g Graphics context to draw.
    * @param size Size of the page to print in pixels.
    * @param left_str String to print on the left side.
    * @param middle_str String to print in the middle.
    * @param right_str String to print on the right side.
    * @param environment LyEnvironment handling texts.
    * @return Height of the footer (in pixels).
    * @see printHeader
    */
    public static int printFooter(Component component, Graphics g, Dimension size,
        String left_str, String middle_str, String right_str,
        LyEnvironment environment) {

        if (component == null || g == null || size == null) {
            return 0;
        }

        Font font = g.getFont();
        FontMetrics fm = component.getFontMetrics(font);

        // Text height
        int th = (left_str == null && right_str == null) ? 0 : fm.getHeight();
        // Footer text baseline sits 2 pixels above the bottom margin, and the separator sits one
        // text height plus 5 pixels above it.
        int y = size.height - BOTTOM_MARGIN - 2;
        int fh = BOTTOM_MARGIN;
        int w = size.width - LEFT_MARGIN - RIGHT_MARGIN;

        if (left_str != null) {
            g.drawString(left_str, LEFT_MARGIN, y);
        }

        if (middle_str != null) {
            g.drawString(middle_str, LEFT_MARGIN + (w - fm.stringWidth(middle_str)) / 2, y);
        }

        if (right_str != null) {
            g.drawString(right_str, LEFT_MARGIN + w - fm.stringWidth(right_str), y);
       }
       fh += th;

       // Print footer separator
       g.drawLine(LEFT_MARGIN, y - th - 5, LEFT_MARGIN + w, y - th - 5);
       // The returned height is bottom margin plus text height plus 15 pixels for the separator.
       fh += 15;

       return fh;
    }

    /**
    * Return the print size of the string in pixels.
    * @param str String to be printed.
    * @param fm FontMetrics used to print.
    * @return Printing size of the string in pixels.
    */
    public static Dimension getSize(String str, FontMetrics fm) {

        if (str == null || fm == null) {
            return null;
        }

        // Width is that of the widest line; height is the number of lines times the font height.
        String[] lines = LyString.stringToList(str, '\n');
        int nl = lines.length;
        int w = 0;
        int h = nl * fm.getHeight();

        for (int l = 0; l < nl; l++) {
            w = Math.max(w, fm.stringWidth(lines[l]));
        }

        return new Dimension(w, h);
    }

    /**
    * Format the string to be printed inside a given width with \n for new lines.
    * @param str String to be printed.
    * @param fm FontMetrics used to print.
    * @param width Width of the printed page in pixels available for printing.
    * @param sep Separator to use : \n or \0.
    * @return Formatted string.
    */
    public static String formatString(String str, FontMetrics fm, int width, char sep) {

        if (str == null || fm == null || width <= 0) {
            return null;
        }

        // Text that already fits is returned unchanged, with no separator added.
        int tw = fm.stringWidth(str);

        if (tw <= width) {
            return str;
        }

        String[] lines = LyString.stringToList(str, '\n');
        int nl = lines.length;
        StringBuffer buffer = new StringBuffer();
        int cw = 0;

        for (int l = 0; l < nl; l++) {
            if (lines[l] == null || lines[l].length() == 0) {
                buffer.append(sep);
                cw = 0;
                continue;
            }

            // A trailing space keeps words apart when wrapped lines are joined; the output keeps
            // these spaces.
            lines[l] = lines[l] + ' ';
            tw = fm.stringWidth(lines[l]);

            // A line that fits is copied whole and ended with sep; a line that does not is wrapped
            // word by word, and its last row is not ended, so the next line's check starts from
            // the current width.
            if (cw + tw > width) {
                String[] words = LyString.stringToList(lines[l], ' ');
                int nw = words.length;

                for (int w = 0; w < nw; w++) {
                    words[w] = words[w] + ' ';
                    tw = fm.stringWidth(words[w]);

                    // A break only happens after something is already on the row, so no empty row
                    // comes before a word.
                    if (cw > 0 && cw + tw > width) {
                        buffer.append(sep);
                        cw = 0;
                    }

                    // A word wider than the whole width is split per character.
                    if (tw > width) {
                        int nc = words[w].length();

                        for (int c = 0; c < nc; c++) {
                            char car = words[w].charAt(c);
                            tw = fm.charWidth(car);
                            if (cw + tw > width) {
                                buffer.append(sep);
                                cw = 0;
                            }
                            buffer.append(car);
                            cw += tw;
                        }
                    } else {
                        buffer.append(words[w]);
                        cw += tw;
                    }
                }
            } else {
                buffer.append(lines[l]);
                buffer.append(sep);
                cw = 0;
            }
        }

        return buffer.toString();
    }

    /**
    * Constructor of the specialized layoutManager for print.
    * @param environment environment in which this manager is built.
    * @param printDataInterface interface to be called for data.
    * @param properties Print properties.
    */
     @SuppressWarnings("deprecation")
    public LySwingPrintManager(LyEnvironment environment,
        LyPrintDataInterface printDataInterface, Properties properties) {
        super(environment, printDataInterface, properties);

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Frame frame = LySwingViewManager.getDefaultFrame();
        String orientation = (String) _properties.get("orientation");
        PageAttributes pageAttributes = new PageAttributes();

        // Any value other than "portrait" requests landscape; with no value the page attributes
        // keep their default.
        if (orientation != null) {
            if ("portrait".equals(orientation)) {
                pageAttributes.setOrientationRequested(PageAttributes.OrientationRequestedType.PORTRAIT);
            } else {
                pageAttributes.setOrientationRequested(PageAttributes.OrientationRequestedType.LANDSCAPE);
            }
        }

        // AWT shows the print dialog here; a null job means the user cancelled, and wasCancelled()
        // reports this.
        _job = toolkit.getPrintJob(frame, "BF AppEngine Print Job", null, pageAttributes);

        if (_job == null) {
            return;
        }

        // For file name and printer name.
        _inFile = "file".equals(_properties.get("awt.print.destination"));
        _supportName = _inFile ? (String) _properties.get("awt.print.fileName")
            : (String) _properties.get("awt.print.printer");

        // Printer options are read into _format only when no format is set and the output is not a
        // file; the property is then emptied, so a later read of the same Properties object gets
        // "" instead of the options.
        if (_format == null && !_inFile) {
            String format = (String) _properties.get("awt.print.options");
            _format = format != null ? format.intern() : _format;
            _properties.put("awt.print.options", "");
        }
    }

    /**
    * Constructor of a print manager printing in the given job, with no print dialog.
    * @param environment environment in which this manager is built.
    * @param printDataInterface interface to be called for data.
    * @param properties Print properties.
    * @param job the job whose pages are printed.
    */
    protected LySwingPrintManager(LyEnvironment environment,
        LyPrintDataInterface printDataInterface, Properties properties, PrintJob job) {
        super(environment, printDataInterface, properties);
        _job = job;
    }

    /**
    * Close the job.
    */
    public void end() {
        if (_job != null) {
            _job.end();
            _job.finalize();
        }
    }

    /**
     * PDF mode in layoutManager.
     */
    protected boolean isPdfMode() {
    	return false;
    }

    /**
    * Get the graphic handler to print on a page.
    * @param landscape Print mode : in landscape if true.
    * @return Graphics context for printing.
    */
    protected Graphics getGraphics(boolean landscape) {
        return _job.getGraphics();
    }

    /**
    * Returns true if the user has cancelled the job.
    * @return true if the user has cancelled the job.
    */
    public boolean wasCancelled() {
        // In screen debug mode a job is never treated as cancelled.
        if (!DEBUG_TO_SCREEN && _job == null) {
            return true;
        }
        return false;
    }

    /**
    * Print the fields of an object.
    * @return the number of printed pages.
    * @param object Object to print.
    * @param fields Ordered list of fields to print.
    */
    public int print(Object object, Vector<Object> fields, int fontReduction, int startPage) {
        // Debug frame.
        Frame f_debug = null;
        Canvas canvas = null;

        if (DEBUG_TO_SCREEN) {
            // Create a debug frame for print
            f_debug = new Frame();
            canvas = new Canvas();

            f_debug.setLayout(new BorderLayout());
            f_debug.add(canvas, BorderLayout.CENTER);
            f_debug.setSize(PAGE_WIDTH, PAGE_HEIGHT);
            f_debug.show();
        } else if (object == null || _job == null) {
            return 0;
        }

        LyEnvironment environment = getEnvironment();
        Font bfont = getFont(getBoldFontName());
        Font font = getFont(getFontName());

        if (fontReduction > 0) {
            font = new Font(font.getName(), font.getStyle(), font.getSize() - fontReduction);
            bfont = new Font(bfont.getName(), bfont.getStyle(), bfont.getSize() - fontReduction);
        }

        // The italic font for tab headings is the bold font with italic added.
        Font ifont = new Font(bfont.getName(), bfont.getStyle() | Font.ITALIC, bfont.getSize());
        Graphics g = _job != null ? _job.getGraphics() : null;
        Dimension jd = DEBUG_TO_SCREEN ? canvas.getSize() : _job.getPageDimension();
        String title = environment.translate(_printDataInterface.getTitle(object));
        String parentImage = "LY_COMPANY_LOGO";
        String classImage = _printDataInterface.getImage(object);
        String date = DateFormat.getDateTimeInstance(DateFormat.FULL,
            DateFormat.MEDIUM, environment.getLocale()).format(new Date());
        int pw = jd.width - LyPrintManager.LEFT_MARGIN - LyPrintManager.RIGHT_MARGIN;
        FontMetrics fm = null;
        FontMetrics bfm = null;
        FontMetrics ifm = null;
        int th = 0;
        int bth = 0;
        int ith = 0;
        int na = fields.size();
        Vector<String> tabs = new Vector<String>(10);
        // An interned "null" string marks the untabbed group inside the tab list; it is recognised
        // by identity, then turned back into a real null before fields are matched.
        String null_tab = "null".intern();
        String[] labels = new String[na];
        String[] lines = (String[]) null;
        Frame defaultFrame = LySwingViewManager.getDefaultFrame();

        // Without a job graphics, as in screen debug mode, the metrics come from the default
        // frame.
        if (g == null) {
            g = defaultFrame.getGraphics();
        }

        fm = g.getFontMetrics(font);
        th = fm.getHeight() + 2;
        bfm = g.getFontMetrics(bfont);
        bth = bfm.getHeight() + 2;
        ifm = g.getFontMetrics(ifont);
        ith = ifm.getHeight() + 2;

        // First pass : build labels, tab list and information
        int mlw = 0;

        for (int i = 0; i < na; i++) {
            Object field = fields.elementAt(i);
            String tab = _printDataInterface.getTab(field);

            // Untabbed fields go to the front of the list, so they print before any named tab;
            // other tabs keep the order in which they first appear.
            if (tab == null && !tabs.contains(null_tab)) {
                tabs.insertElementAt(null_tab, 0);
            } else if (tab != null && !tabs.contains(tab)) {
                tabs.addElement(tab);
            }

            String fieldLabel = _printDataInterface.getLabel(field);
            // Labels get " :" and are passed through LyString.format with 30 columns; the widest
            // one sets the value column.
            labels[i] = LyString.format(environment.translate(fieldLabel) + " :", 30, false, (char) 0, false);
            Dimension dim = getSize(labels[i], bfm);

            if (dim.width > mlw) {
                mlw = dim.width;
            }
        }

        // Begin print.
        int p = startPage;
        int t = 0;
        int i = 0;
        int l = 0;
        int nl = 0;
        int nt = tabs.size();
        boolean new_tab = true;

        // One iteration per page. The cursors t, i, l and lines survive the page break, so
        // printing resumes at the same tab, field and value line on the next page.
        while (t < nt) {
            if (DEBUG_TO_SCREEN) {
                g = canvas.getGraphics();
                // On screen, every page after page 1 waits 5 seconds so the previous page can be
                // seen.
                if (p != 1) {
                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException e) {
                    }
                }
            } else if (p != startPage) {
                g = _job.getGraphics();
            }

            // Background color
            g.setColor(BACKGROUND_COLOR);
            g.fillRect(0, 0, 420, 580);
            g.setColor(FONT_COLOR);
            g.setFont(bfont);

            boolean next_page = false;
            int hh = printHeader(defaultFrame, g, jd, classImage, title, parentImage, environment);
            int fh = printFooter(defaultFrame, g, jd, date, null, "" + p, environment);
            int x = getXStart();
            int y = getYStart(hh);
            int ph = getPageHeight(jd.height, hh, fh);
            Graphics pg = g.create(LyPrintManager.LEFT_MARGIN, hh - y, pw, ph);

            tab_loop : while (t < nt) {
                String tab = tabs.elementAt(t);

                if (tab == null_tab) {
                    tab = null;
                }

                field_loop : while (i < na) {
                    Object field = fields.elementAt(i);
                    String field_tab = _printDataInterface.getTab(field);

                    // Tabs are compared by reference, not with equals(), so getTab must return the
                    // same String instance for every field of one tab; the untabbed case matches
                    // because both sides are null.
                    if (field_tab != tab) {
                        i++;
                        continue;
                    }

                    if (new_tab) {
                        // A tab heading is only started if the italic heading line plus 10 pixels
                        // still fits; otherwise the page ends before it.
                        if (y + ith + 10 > ph) {
                            next_page = true;
                            break field_loop;
                        }
                        y += ith + 5;

                        if (tab != null) {
                            y += 10;
                            String tabString = environment.translate(tab);
                            pg.setFont(ifont);
                            int tw = ifm.stringWidth(tab);
                            tw = ifm.stringWidth(tabString);
                            pg.drawLine(x, y - 2, x + mlw / 4, y - 2);
                            pg.drawLine(x + mlw / 4 + tw + 10, y - 2, x + pw, y - 2);
                            pg.drawString(tabString, x + mlw / 4 + 5, y);
                        }
                        y += 5;
                        new_tab = false;
                    }

                    int mh;

                    // A null lines array means a new field starts here; otherwise the previous
                    // page stopped inside this field's value, and only its remaining lines are
                    // printed, without repeating the label.
                    if (lines == null) {
                        // Check if all lines of the label can be printed.
                        int h = LyString.getNbLines(labels[i]) * bth;

                        // The whole label must fit on the page; if it does not, the field moves
                        // entirely to the next page.
                        if (y + h > ph) {
                            next_page = true;
                            break field_loop;
                        }

                        // Format and check if all lines of the field value can be printed
                        String str = _printDataInterface.getLabel(object, field);
                        str = formatString(str, fm, pw - mlw - 10, '\n');
                        mh = Math.max(h, LyString.getNbLines(str) * th);
                        pg.setFont(bfont);

                        // First print label.
                        lines = LyString.stringToList(labels[i], '\n');
                        nl = (lines == null) ? 0 : lines.length;

                        // Print label with bold font.
                        h = 0;
                        for (int j = 0; j < nl; j++) {
                            h += bth;
                            pg.drawString(lines[j], x, y + h);
                        }

                        // First compute value lines which will be needed.
                        lines = LyString.stringToList(str, '\n');
                        nl = (lines == null) ? 0 : lines.length;
                        l = 0;
                    } else {
                        // On a continued field, only the value lines still left to print count
                        // toward the height.
                        mh = (nl - l) * th;
                    }

                    pg.setFont(font);
                    pg.setColor(FONT_COLOR);

                    // Print the value with normal font.
                    int h = 0;
                    // The value stops at the first line that would pass the page height; l keeps
                    // that index so the next page starts from it.
                    for (; l < nl; l++) {
                        h += th;
                        if (y + h > ph) {
                            next_page = true;
                            break;
                        }
                        pg.drawString(lines[l], x + mlw + 10, y + h);
                    }

                    // The field is only counted as done, and y advanced, when every value line was
                    // printed.
                    if (!next_page) {
                        lines = (String[]) null;
                        y += mh;
                        i++;
                    } else {
                        break field_loop;
                    }
                }
                if (next_page) {
                    break tab_loop;
                }
                // Fields of one tab need not be adjacent in the list, so each tab scans the whole
                // field list again from index 0.
                i = 0;
                new_tab = true;
                t++;
            }

            g.dispose();
            p++;
        }

        // Number of pages produced by this call, counted from startPage.
        return p - startPage;
    }

    /**
    * Print all objects in a list.
    * @param objects Vector of elements to be printed.
    * Usually a vector of LyObjects, but can be anything depending
    * on the print interface.
    * @param fields Ordered list of fields to print.
    * @param fontReduction size to reduce from normal font size.
    */
    public void print(Vector<LyObject> objects, Vector<Object> fields, int fontReduction) {
         LyEnvironment environment = getEnvironment();
         // Debug frame.
         Frame f_debug = null;
         Canvas canvas = null;
         int npv = 0;
         int nph = 0;
         boolean isPDF = isPdfMode();
         Graphics g = _job != null ? getGraphics(true) : null;
         String title = environment.translate(_printDataInterface.getTitle(null));
         String parentImage = "LY_COMPANY_LOGO";
         String classImage = _printDataInterface.getImage(null);

         if (DEBUG_TO_SCREEN) {
            // Create a Frame
            f_debug = new Frame();
            canvas = new Canvas();

            f_debug.setLayout(new BorderLayout());
            f_debug.add(canvas, BorderLayout.CENTER);
            f_debug.setSize(PAGE_HEIGHT, PAGE_WIDTH);
            f_debug.show();
         } else if (_job == null || objects == null) {
            return;
         }

         Dimension jd = DEBUG_TO_SCREEN ? canvas.getSize() : _job.getPageDimension();
         String date = DateFormat.getDateTimeInstance(DateFormat.FULL,
            DateFormat.MEDIUM, environment.getLocale()).format(new Date());

         int w = jd.width - LyPrintManager.LEFT_MARGIN - LyPrintManager.RIGHT_MARGIN;
         Font font = getFont("LY_PRINT_CAPTION");
         Frame defaultFrame = LySwingViewManager.getDefaultFrame();

         // One pass for page number.
         int ph = 0;
         // Do-while loops so the first page is printed before the page counts are known; ph counts
         // horizontal pages, pv vertical ones.
         do {
            ph++;
            int pv = 0;
            do {
                pv++;
                if (_printDataInterface instanceof LyPrintListenerInterface) {
                	// Notify the listener of the current page number
                    ((LyPrintListenerInterface) _printDataInterface).print((ph - 1) * npv + pv);
                }
                // Print header and footer
                if (DEBUG_TO_SCREEN) {
                    g = canvas.getGraphics();

                    // Background color
                    g.setColor(BACKGROUND_COLOR);
                    g.fillRect(0, 0, jd.width, jd.height);
                    g.setColor(FONT_COLOR);
                } else if (ph != 1 || pv != 1) {
                    g = getGraphics(true);
                }

                g.setFont(font);
                int hh = printHeader(defaultFrame, g, jd, classImage, title, parentImage, environment);
                int fh = printFooter(defaultFrame, g, jd, date, null, "", environment);

                // Print the page body
                Graphics pg;
                int x0=0,y0=0;
                // In PDF mode the page has no margins, so the body keeps the full-page origin, is
                // clipped to the body area and gets x0/y0 offsets; otherwise g.create moves the
                // origin and the offsets stay 0.
                if (isPDF) {
                	pg = g.create();
                	// Do a clipRect to limit print area, since a PDF is one big page (no margins)
                	pg.setClip(LyPrintManager.LEFT_MARGIN, hh, w, jd.height - hh - fh);
                	// Offset to translate print area on drawn page
                	x0 = LyPrintManager.LEFT_MARGIN;
                	y0 = hh;
                }
                else {
                	pg = g.create(LyPrintManager.LEFT_MARGIN, hh, w, jd.height - hh - fh);
                }

                Dimension dd = printPage(pg, ph, pv, objects, fields, fontReduction, x0, y0, jd);

                // Get the number of pages from the first printed page.
                if (npv == 0 && nph == 0 && dd != null) {
                    // The page grid is taken from the first printPage result only; until then npv
                    // is 0, so the listener sees page number 1 for the first page.
                    nph = dd.width;
                    npv = dd.height;
                }

                // Report print info in the log file.
                String page = environment.translate("LY_PAGE") + " " + pv + " / " + npv;
                environment.logInfo("Printing : " + page);

                printFooter(defaultFrame, g, jd, date, null, page, environment);

                // Delay to show the last pages
                if (DEBUG_TO_SCREEN) {
                    try {
                        Thread.sleep(3000L);
                    } catch (InterruptedException e) {
                    }
                } else {
                    g.dispose();
                }
            } while (pv < npv);
        } while (ph < nph);
    }

 	/**
     * Prints one page by creating the graphics context to print on in print() method.
     * Page displayed : hpage, vpage.
     * @param g Graphics of the page, already translated.
     * @param hpage horizontal position of the page (print all fields).
     * @param vpage vertical position of the page (loop on the vector of LyObjects).
     * @param objects Value of the columns to be printed.
     * @param fields Field to print.
     * @param fontReduction size to reduce from normal font size.
     * @param x0 offset to translate print area on drawn page
     * @param y0 offset to translate print area on drawn page
     * @param size Size of the page to print in points (usually = jobDeminsion).
     * @result Dimension (width and height) in numbers of pages of the printed table.
     * First page = (1, 1).
     */
     protected Dimension printPage(Graphics g, int hpage, int vpage, Vector<LyObject> objects, Vector<Object> fields, int fontReduction, int x0, int y0, Dimension size) {
        if(g == null || objects == null || objects.size() == 0 || fields == null || fields.size() == 0) {
            return null;
        }

        Rectangle bounds = g.getClipBounds();
        if (bounds == null)
        {
            return null;
        }

        LyEnvironment environment = getEnvironment();
        // Usefull fonts. Take into account the paper font size reduction
        Font font = getFont(getFontName());
        Font hfont = getFont(getBoldFontName());
        if (fontReduction > 0) {
            font = new Font(font.getName(), font.getStyle(), font.getSize() - fontReduction);
            hfont = new Font(hfont.getName(), hfont.getStyle(), hfont.getSize() - fontReduction);
        }

        FontMetrics fm = g.getFontMetrics(font);
        FontMetrics hfm = g.getFontMetrics(hfont);
        boolean hasFooters = _printDataInterface.hasFooters();

        // Constants
        int nc = fields.size();   // Number of fields to be printed
        int lh = fm.getHeight()+6;  // Height of a line
        int hh = hfm.getHeight()+8; // height of the header.
        int fh = hasFooters ? lh : 0; // height of the footer.
        int hu = bounds.height - hh; // Height of the page to be used for printing.
        int wu = bounds.width; // Width of the page to be used for printing.
        int nl = objects.size();
        // Body rows that fit below the column captions; with none, the page cannot be laid out and
        // null is returned.
        int nlp = hu / lh; // Number of lines per page without footers.
        // One extra row per started line of footer height. Example: nl = 10 objects with footers
        // (fh = lh) gives nlt = 11; with nlp = 5, npv = 3.
        int nlt = fh != 0 ? nl + (fh + lh - 1) / lh : nl; // Total number of lines with footer.

        if(nlp == 0) {
            return null;
        }

        int nph = 1; // If there is enough place to print all pages horizontally...
        int npv = (nlt + nlp -1)/nlp;    // Number of printed pages vertically.

        // Compute the width of each column.
        int no = objects.size();
        int col_width[] = new int[nc];

        int sortIndex = -1;
        // The sort icon is a quarter of the caption row height.
        int sortIconSize = 1 * hh / 4;

        BitSet compactedCols = new BitSet();

        for (int c = 0; c < nc; c++) {
            Object field = fields.elementAt(c);
            String str = _printDataInterface.getLabel(field);
           	str = environment.translate(str);

            // Default dimension is the with of the caption
            col_width[c] = hfm.stringWidth(str)+2;

            // Consider the size of sort icon if needed.
            sortIndex = _printDataInterface.getSortIndex(field);

            if (sortIndex >= 0) {
                col_width[c] += sortIconSize;
                col_width[c] += fm.stringWidth(String.valueOf(sortIndex + 1))+2;
            }

            // Consider the size of the instance value of the column as field width.
            for (int o = 0; o < no; o++) {
                Object object = objects.elementAt(o);
                str = _printDataInterface.getShortLabel(object, field);
                if (str != null) {
                    int w = fm.stringWidth(str)+6;
                    if (w > col_width[c]) {
                        col_width[c] = w;
                    }
                }
                // Take footers into account.
                str = _printDataInterface.getFooterLabel(field);

                if(str != null) {
                    int w = fm.stringWidth(str)+2;
                    if (w > col_width[c]) {
                        col_width[c] = w;
                    }
                }
            }

            // A column wider than the printable width is clamped to it and marked, so its values
            // are cut with "..." when drawn.
            if(col_width[c] > size.width - LEFT_MARGIN - RIGHT_MARGIN) {
                col_width[c] = size.width - LEFT_MARGIN - RIGHT_MARGIN;
                compactedCols.set(c);
            }
        }

        // Now we have all column width, compute the number of horizontal pages.
        int x = x0;
        // Columns go onto horizontal pages in order; a column that overflows starts the next page,
        // which begins at x = 0 rather than x0. Example: widths 300, 300, 300 with wu = 700 give 2
        // pages.
        for (int c = 0; c < nc; c++) {
            if (x + col_width[c] > wu) { // Column overshot
                x = col_width[c];
                nph++;
            } else {
                x += col_width[c];
            }
        }

        // Now let's start the printing in itself !

        // Pages out of range: only return the number of pages.
        if(hpage < 1 || vpage < 1 || hpage > nph || vpage > npv) {
             // Out-of-range page numbers draw nothing and only report the page grid.
             return new Dimension(nph, npv);
        }

        // Columns to be displayed.
        int cmin;
        int cmax;
        int c = 0;
        x = x0;
        cmin = 0;
        int p = 1;

        // Repeats the split from the page count to find the columns of page hpage: cmin is the
        // first column, cmax the exclusive end.
        for (; c < nc; c++) {
            if (x + col_width[c] > wu) {
                if (p == hpage) {
                    break;
                }
                ++p;
                x = col_width[c];
                cmin = c;
            } else {
                x += col_width[c];
            }
        }

        cmax = c;

        // Footer to be printed.
        String footers[] = new String[cmax];
        for (c = cmin; c < cmax; c++) {
            Object field = fields.elementAt(c);
            String str = _printDataInterface.getFooterLabel(field);
            footers[c] = str;
        }

        // Rows to be printed.
        boolean last_page = (vpage == npv);
        int offset = 0;
        // A copy of the context, so the font and color changes below do not leak to the caller.
        g = g.create();

        int lmin = (vpage - 1) * nlp;  // First line of the object
        // Rows of this vertical page, clamped to the object count. Example: nl = 12, nlp = 5,
        // vpage = 3 give rows 10 and 11.
        int lmax = (lmin + nlp < nl) ? (lmin + nlp) : nl;
        int wp = 0; // Width of the complete page to be printed.
        x = x0;
        c = cmin;

        while(c < cmax) {
            // Print captions and footers
            // Start position :
            g.setFont(hfont);

            hfm = g.getFontMetrics(hfont);
            int y = y0;
            Object field = fields.elementAt(c);
            boolean left_alignment = _printDataInterface.isLeftAligned(field);

             // Print header.
             String str = _printDataInterface.getLabel(field);
             str = environment.translate(str);

            g.setColor(HEADER_COLOR);
            g.fillRect(x, y, col_width[c], hh - 1);
            g.setColor(LINE_COLOR);
            g.drawRect(x, y, col_width[c], hh - 1);
            g.setColor(FONT_COLOR);
            offset = 0;

            // Print sort icon and index if needed.
            sortIndex = _printDataInterface.getSortIndex(field);

            if (sortIndex >= 0) {
                // The sort index is zero-based; it is shown one-based.
                sortIndex++;
                int invertSort = 1;
                Polygon poly = new Polygon();

                // For a decreasing sort the icon height is negated, which flips the triangle
                // to point down.
                if (!_printDataInterface.isIncreasing(field)) {
                    invertSort = -1;
                }

                // Draw the sort icon.
                poly.addPoint(x + col_width[c] - fm.stringWidth(String.valueOf(sortIndex)) - 2 - (sortIconSize / 2), y + (hh - (sortIconSize * invertSort)) / 2 + 2);
                poly.addPoint(x + col_width[c] - fm.stringWidth(String.valueOf(sortIndex)) - 2 - sortIconSize, y + (hh + (sortIconSize * invertSort)) / 2 + 2);
                poly.addPoint(x + col_width[c] - fm.stringWidth(String.valueOf(sortIndex)) - 2, y + (hh + (sortIconSize * invertSort)) / 2 + 2);
                g.setColor(SORT_COLOR);
                g.fillPolygon(poly);
                g.setColor(FONT_COLOR);
                g.drawPolygon(poly);

                g.setFont(font);
                g.drawString("" + sortIndex, x + (col_width[c] - fm.stringWidth(String.valueOf(sortIndex)) - 1), y + hh - 7);
                offset = fm.stringWidth(String.valueOf(sortIndex)) + sortIconSize + 1;
            }

            // Print caption str with font hfont
            g.setFont(hfont);
            // The caption is centered in the column width left after the sort icon and index.
            g.drawString(str, x + (col_width[c] - offset - hfm.stringWidth(str))/2, y + hh - 7);
            y = y + hh - 1;

            // Print size and print each value.
            g.setFont(font);
            g.setColor(FONT_COLOR);
            fm = g.getFontMetrics(font);

            for (int l = lmin; l < lmax; l++) {
                // Print value category
                Object object = objects.elementAt(l);
                str = _printDataInterface.getShortLabel(object, field);

                // Values are skipped for columns that start beyond the usable width.
                if (str != null && col_width[c] > 0 && x < wu) {
                    String fullLabel = str;
                    if (compactedCols.get(c)) {
                        // Truncate str to avoid field overflow
                        while (fm.stringWidth(fullLabel) >= col_width[c] - 6 && str.length() > 0) {
                            int n = str.length()-1;
                            str = str.substring(0, n);
                            fullLabel = str+"...";
                        }
                    }

                    // Print aligned label: on left or right.
                    if(left_alignment) {
                        g.drawString(fullLabel, x + 2, y + lh - 4);
                    } else {
                        g.drawString(fullLabel, x + col_width[c] - fm.stringWidth(fullLabel) - 2, y + lh - 4);
                    }
                }

                // Next line
                y += lh;
            }

            // Print or fill up the footer
            if (last_page && footers != null) {
                // The footer row goes into the last row slot(s) of the page, row nlp - (nlt - nl).
                // Example: nlp = 5, one footer row gives row 4, the fifth row.
                y = y0 + hh + (nlp + nl - nlt) * lh;

                // Begin footer.
                g.setFont(font);
                hfm = g.getFontMetrics(font);

                // Print the footer of the column
                g.setColor(HEADER_COLOR);
                g.fillRect(x, y, col_width[c], lh - 1);

                g.setColor(LINE_COLOR);
                g.drawRect(x, y, col_width[c], lh - 1);
                str = footers[c];

                if (str != null) {
                    g.setColor(FONT_COLOR);

                    if(left_alignment) {
                        g.drawString(str, x + 2, y + lh - 5);
                    } else {
                        g.drawString(str, x + col_width[c] - hfm.stringWidth(str) - 2, y + lh - 5);
                    }
                }
            }

            x += col_width[c];
            wp += col_width[c];
            c++;
        }

        // Draw the borders
        wp = (wp > wu) ? wu : wp;

        // Horizontal lines.
        if (vpage == npv && hasFooters) {
            // On the last page with footers, the rows kept for the footer get no horizontal grid
            // line.
            nlp = nlp + nl - nlt;
        }

        x = x0;
        int y = y0 + hh;

        for (int l = 0; l < nlp; l++) {
            y += lh;
            g.setColor(LINE_COLOR);
            g.drawLine(x, y, x + wp, y);
        }

        // vertical lines.
        hu = nlp * lh;
        y = y0 + hh - 1;
        g.setColor(LINE_COLOR);
        g.drawLine(x, y, x, y + hu);

        for (c = cmin; c < cmax; c++) {
            x += col_width[c];
            g.setColor(LINE_COLOR);
            g.drawLine(x, y, x, y + hu);
        }

        g.setColor(LINE_COLOR);
        g.drawLine(x, y, x, y + hu);

        return new Dimension(nph, npv);
    }

    /**
     * Return the font to use.
     * @return key of the font to use for print.
     */
    protected String getFontName()      { return "LY_PRINT_TEXT"; }

    /**
    * Return the bold font associated with the previous one.
    */
    protected String getBoldFontName()      { return "LY_PRINT_CAPTION"; }

    /**
     * Width of the left margin.
     * @result int x0.
     */
    protected int getXStart()       { return 0; }

    /**
    * Height of the top margin.
    * @result inty start.
    */
    protected int getYStart(int headerHeight) { return 0; }

    /*
    * Height of the page which can be used
    * @param jobHeight : Height of the job page.
    * @return height available.
    */

    protected int getPageHeight(int jobHeight, int headerHeight, int footerHeight) { return jobHeight - headerHeight - footerHeight; }

    /**
     * Get the font from its key in the environment.
     * @param key Key of the font in the environment.
     */
    final Font getFont(String key) {
        // Builds an AWT font from the environment font, keeping only its bold and italic flags.
        LyFont font = getEnvironment().getLyFont(key);
        int style = Font.PLAIN;
        if (font.isBold()) {
            style |= Font.BOLD;
        }
        if (font.isItalic()) {
            style |= Font.ITALIC;
        }
        return new Font(font.getFontName(), style, font.getSize());
    }

}
