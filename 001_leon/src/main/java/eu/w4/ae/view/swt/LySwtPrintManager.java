package eu.w4.ae.view.swt;

import java.text.DateFormat;
import java.util.BitSet;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import leon.data.LyObject;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.getinterface.LyPrintListenerInterface;
import leon.view.print.LyPrintDataInterface;
import leon.view.print.LyPrintManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Basic printer interface (using SWT printing), as LySwingPrintManager does it with AWT. The
 * margins and spacings, given in points (1/72 inch), are converted to printer pixels.
 */
public class LySwtPrintManager extends LyPrintManager {
    public static final String __VERSION = "$Id: LySwtPrintManager.java $";

    //--- Swt print specific colors
    protected static RGB BACKGROUND_COLOR = new RGB(255, 255, 255);
    protected static RGB FONT_COLOR = new RGB(0, 0, 0);
    protected static RGB LINE_COLOR = new RGB(128, 128, 128);
    protected static RGB HEADER_COLOR = new RGB(192, 192, 192);
    protected static RGB SORT_COLOR = new RGB(150, 150, 255);

    // Printer of the job, null if the user cancelled.
    protected Printer _printer;

    //---Special printing methods
    /**
    * Converts a horizontal margin in points into printer pixels.
    * @param printer Printer printing.
    * @param margin Margin in points, e.g. LEFT_MARGIN.
    * @return Margin in pixels of the printer.
    */
    public static int getMargin(Printer printer, int margin) {
        return margin * printer.getDPI().x / 72;
    }

    /**
    * Converts a vertical length in points into printer pixels.
    */
    protected static int toPixels(Printer printer, int points) {
        return points * printer.getDPI().y / 72;
    }

    /**
    * Print the header for classes and views
    * @param printer Printer printing.
    * @param gc Graphics context to draw.
    * @param size Size of the page to print in pixels.
    * @param left_logo Name of the image to print on the left side. None if null.
    * @param title Text to print in the middle.
    * @param right_logo Name of the image to print in the right side. None if null.
    * @param environment LyEnvironment handling images.
    * @return Height of the header.
    * @see printFooter
    */
    public static int printHeader(Printer printer, GC gc, Point size,
        String left_logo, String title, String right_logo,
        LyEnvironment environment) {

        if (printer == null || gc == null || size == null) {
            return 0;
        }

        Image llogo = left_logo == null ? null : (Image) environment.getImage(left_logo);
        Image rlogo = right_logo == null ? null : (Image) environment.getImage(right_logo);
        // Screen images are drawn at their size in points.
        Point lls = getImageSize(printer, llogo);
        Point rls = getImageSize(printer, rlogo);
        int lm = getMargin(printer, LEFT_MARGIN);
        int w = size.x - lm - getMargin(printer, RIGHT_MARGIN);

        String[] hstr = (String[]) null;
        int sh; // step height
        int th; // text height

        if (title != null) {
            // Split the title into lines fitting the available width, estimated from the width
            // of 'X'.
            int w_dispo = w - lls.x - rls.x;
            int nbchar = w_dispo / Math.max(1, gc.stringExtent("X").x);

            String format_title = LyString.format(title, nbchar, false, '\0', false);
            hstr = LyString.stringToList(format_title, '\n');
            // Title lines are spaced 2 points tighter than the font height.
            sh = gc.getFontMetrics().getHeight() - toPixels(printer, 2);
            th = sh * hstr.length;
        } else {
            sh = 0;
            th = 0;
        }

        // The header is as tall as the highest of the title block and the two logos; each is
        // centered vertically in it.
        int hh = Math.max(th, Math.max(lls.y, rls.y));
        int y = toPixels(printer, TOP_MARGIN);

        // Print header images
        if (llogo != null) {
            drawImage(gc, llogo, lls, lm, y + (hh - lls.y) / 2);
        }

        if (rlogo != null) {
            drawImage(gc, rlogo, rls, lm + w - rls.x, y + (hh - rls.y) / 2);
        }

        // Print title: SWT draws from the top of the text, not from its baseline.
        if (title != null) {
            int top = y + (hh - th) / 2;
            for (int i = 0; i < hstr.length; i++) {
                int tw = gc.stringExtent(hstr[i]).x;
                gc.drawString(hstr[i], lm + (w + lls.x - rls.x - tw) / 2, top + i * sh, true);
            }
        }

        // Print header separator, 5 points under the header; the height returned includes the
        // top margin and 15 points for the separator.
        gc.drawLine(lm, y + hh + toPixels(printer, 5), lm + w, y + hh + toPixels(printer, 5));
        hh += y + toPixels(printer, 15);

        return hh;
    }

    /**
    * Print the footer of a page.
    * @param printer Printer printing.
    * @param gc Graphics context to draw.
    * @param size Size of the page to print in pixels.
    * @param left_str String to print on the left side.
    * @param middle_str String to print in the middle.
    * @param right_str String to print on the right side.
    * @param environment LyEnvironment handling texts.
    * @return Height of the footer (in pixels).
    * @see printHeader
    */
    public static int printFooter(Printer printer, GC gc, Point size,
        String left_str, String middle_str, String right_str,
        LyEnvironment environment) {

        if (printer == null || gc == null || size == null) {
            return 0;
        }

        // Text height
        int th = (left_str == null && right_str == null) ? 0 : gc.getFontMetrics().getHeight();
        // The footer text sits 2 points above the bottom margin, and the separator one text
        // height plus 5 points above it.
        int bm = toPixels(printer, BOTTOM_MARGIN);
        int y = size.y - bm - toPixels(printer, 2);
        int fh = bm;
        int lm = getMargin(printer, LEFT_MARGIN);
        int w = size.x - lm - getMargin(printer, RIGHT_MARGIN);

        if (left_str != null) {
            gc.drawString(left_str, lm, y - th, true);
        }

        if (middle_str != null) {
            gc.drawString(middle_str, lm + (w - gc.stringExtent(middle_str).x) / 2, y - th, true);
        }

        if (right_str != null) {
            gc.drawString(right_str, lm + w - gc.stringExtent(right_str).x, y - th, true);
        }
        fh += th;

        // Print footer separator
        gc.drawLine(lm, y - th - toPixels(printer, 5), lm + w, y - th - toPixels(printer, 5));
        fh += toPixels(printer, 15);

        return fh;
    }

    /**
    * Size on the printer of a screen image drawn at its size in points.
    */
    protected static Point getImageSize(Printer printer, Image image) {
        if (image == null) {
            return new Point(0, 0);
        }
        Rectangle bounds = image.getBounds();
        return new Point(getMargin(printer, bounds.width), toPixels(printer, bounds.height));
    }

    protected static void drawImage(GC gc, Image image, Point size, int x, int y) {
        Rectangle bounds = image.getBounds();
        gc.drawImage(image, 0, 0, bounds.width, bounds.height, x, y, size.x, size.y);
    }

    /**
    * Return the print size of the string in pixels.
    * @param str String to be printed.
    * @param gc Graphics context with the font used to print.
    * @return Printing size of the string in pixels.
    */
    public static Point getSize(String str, GC gc) {

        if (str == null || gc == null) {
            return null;
        }

        // Width is that of the widest line; height is the number of lines times the font height.
        String[] lines = LyString.stringToList(str, '\n');
        int nl = lines.length;
        int w = 0;
        int h = nl * gc.getFontMetrics().getHeight();

        for (int l = 0; l < nl; l++) {
            w = Math.max(w, gc.stringExtent(lines[l]).x);
        }

        return new Point(w, h);
    }

    /**
    * Format the string to be printed inside a given width with \n for new lines.
    * @param str String to be printed.
    * @param gc Graphics context with the font used to print.
    * @param width Width of the printed page in pixels available for printing.
    * @param sep Separator to use : \n or \0.
    * @return Formatted string.
    */
    public static String formatString(String str, GC gc, int width, char sep) {

        if (str == null || gc == null || width <= 0) {
            return null;
        }

        // Text that already fits is returned unchanged, with no separator added.
        int tw = gc.stringExtent(str).x;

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

            // A trailing space keeps words apart when wrapped lines are joined.
            lines[l] = lines[l] + ' ';
            tw = gc.stringExtent(lines[l]).x;

            // A line that does not fit is wrapped word by word, and its last row is not ended.
            if (cw + tw > width) {
                String[] words = LyString.stringToList(lines[l], ' ');
                int nw = words.length;

                for (int w = 0; w < nw; w++) {
                    words[w] = words[w] + ' ';
                    tw = gc.stringExtent(words[w]).x;

                    if (cw > 0 && cw + tw > width) {
                        buffer.append(sep);
                        cw = 0;
                    }

                    // A word wider than the whole width is split per character.
                    if (tw > width) {
                        int nc = words[w].length();

                        for (int c = 0; c < nc; c++) {
                            char car = words[w].charAt(c);
                            tw = gc.getAdvanceWidth(car);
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
    * Constructor of the specialized layoutManager for print: shows the print dialog.
    * @param environment environment in which this manager is built.
    * @param printDataInterface interface to be called for data.
    * @param properties Print properties.
    */
    public LySwtPrintManager(LyEnvironment environment,
        LyPrintDataInterface printDataInterface, Properties properties) {
        super(environment, printDataInterface, properties);

        final String orientation = (String) _properties.get("orientation");
        final Display display = Display.getDefault();
        final PrinterData[] data = new PrinterData[1];

        // The dialog is shown by the SWT event loop thread; a null printer data means the user
        // cancelled, and wasCancelled() reports this.
        display.syncExec(new Runnable() {
            public void run() {
                Shell activeShell = display.getActiveShell();
                Shell shell = activeShell != null ? activeShell : new Shell(display);
                PrintDialog dialog = new PrintDialog(shell);
                // Any value other than "portrait" requests landscape.
                if (orientation != null) {
                    PrinterData printerData = Printer.getDefaultPrinterData();
                    if (printerData != null) {
                        printerData.orientation = "portrait".equals(orientation)
                            ? PrinterData.PORTRAIT : PrinterData.LANDSCAPE;
                        dialog.setPrinterData(printerData);
                    }
                }
                data[0] = dialog.open();
                if (shell != activeShell) {
                    shell.dispose();
                }
            }
        });

        if (data[0] == null) {
            return;
        }

        _printer = new Printer(data[0]);
        _printer.startJob("BF AppEngine Print Job");

        // For file name and printer name.
        _inFile = data[0].printToFile;
        _supportName = _inFile ? data[0].fileName : data[0].name;
    }

    /**
    * Close the job.
    */
    public void end() {
        if (_printer != null) {
            _printer.endJob();
            _printer.dispose();
            _printer = null;
        }
    }

    /**
    * Returns true if the user has cancelled the job.
    * @return true if the user has cancelled the job.
    */
    public boolean wasCancelled() {
        return _printer == null;
    }

    /**
    * Print the fields of an object.
    * @return the number of printed pages.
    * @param object Object to print.
    * @param fields Ordered list of fields to print.
    */
    public int print(Object object, Vector<Object> fields, int fontReduction, int startPage) {
        if (object == null || _printer == null) {
            return 0;
        }

        LyEnvironment environment = getEnvironment();
        Font bfont = getFont(getBoldFontName(), fontReduction, SWT.NONE);
        Font font = getFont(getFontName(), fontReduction, SWT.NONE);
        // The italic font for tab headings is the bold font with italic added.
        Font ifont = getFont(getBoldFontName(), fontReduction, SWT.ITALIC);
        GC g = new GC(_printer);
        Rectangle area = _printer.getClientArea();
        Point jd = new Point(area.width, area.height);
        String title = environment.translate(_printDataInterface.getTitle(object));
        String parentImage = "LY_COMPANY_LOGO";
        String classImage = _printDataInterface.getImage(object);
        String date = DateFormat.getDateTimeInstance(DateFormat.FULL,
            DateFormat.MEDIUM, environment.getLocale()).format(new Date());
        int lm = getMargin(_printer, LEFT_MARGIN);
        int pw = jd.x - lm - getMargin(_printer, RIGHT_MARGIN);
        int p2 = toPixels(_printer, 2);
        int p5 = toPixels(_printer, 5);
        int p10 = toPixels(_printer, 10);
        int na = fields.size();
        Vector<String> tabs = new Vector<String>(10);
        // An interned "null" string marks the untabbed group inside the tab list.
        String null_tab = "null".intern();
        String[] labels = new String[na];
        String[] lines = (String[]) null;

        g.setFont(font);
        int th = g.getFontMetrics().getHeight() + p2;
        g.setFont(ifont);
        int ith = g.getFontMetrics().getHeight() + p2;
        g.setFont(bfont);
        int bth = g.getFontMetrics().getHeight() + p2;

        // First pass : build labels, tab list and information
        int mlw = 0;

        for (int i = 0; i < na; i++) {
            Object field = fields.elementAt(i);
            String tab = _printDataInterface.getTab(field);

            // Untabbed fields go to the front of the list, so they print before any named tab.
            if (tab == null && !tabs.contains(null_tab)) {
                tabs.insertElementAt(null_tab, 0);
            } else if (tab != null && !tabs.contains(tab)) {
                tabs.addElement(tab);
            }

            String fieldLabel = _printDataInterface.getLabel(field);
            labels[i] = LyString.format(environment.translate(fieldLabel) + " :", 30, false, (char) 0, false);
            Point dim = getSize(labels[i], g);

            if (dim.x > mlw) {
                mlw = dim.x;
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
            _printer.startPage();
            g.setBackground(getColor(BACKGROUND_COLOR));
            g.setForeground(getColor(FONT_COLOR));
            g.setFont(bfont);

            boolean next_page = false;
            int hh = printHeader(_printer, g, jd, classImage, title, parentImage, environment);
            int fh = printFooter(_printer, g, jd, date, null, "" + p, environment);
            // The body is drawn with offsets from its top left corner, and clipped to it.
            int x0 = lm;
            int y0 = hh;
            int x = getXStart();
            int y = getYStart(hh);
            int ph = getPageHeight(jd.y, hh, fh);
            g.setClipping(x0, y0, pw, ph);

            tab_loop : while (t < nt) {
                String tab = tabs.elementAt(t);

                if (tab == null_tab) {
                    tab = null;
                }

                field_loop : while (i < na) {
                    Object field = fields.elementAt(i);
                    String field_tab = _printDataInterface.getTab(field);

                    // Tabs are compared by reference, as the Swing print does.
                    if (field_tab != tab) {
                        i++;
                        continue;
                    }

                    if (new_tab) {
                        // A tab heading is only started if the heading line plus 10 points
                        // still fits; otherwise the page ends before it.
                        if (y + ith + p10 > ph) {
                            next_page = true;
                            break field_loop;
                        }
                        y += ith + p5;

                        if (tab != null) {
                            y += p10;
                            String tabString = environment.translate(tab);
                            g.setFont(ifont);
                            int tw = g.stringExtent(tabString).x;
                            g.drawLine(x0 + x, y0 + y - p2, x0 + x + mlw / 4, y0 + y - p2);
                            g.drawLine(x0 + x + mlw / 4 + tw + p10, y0 + y - p2, x0 + x + pw, y0 + y - p2);
                            g.drawString(tabString, x0 + x + mlw / 4 + p5, y0 + y - ith + p2, true);
                        }
                        y += p5;
                        new_tab = false;
                    }

                    int mh;

                    // A null lines array means a new field starts here; otherwise the previous
                    // page stopped inside this field's value.
                    if (lines == null) {
                        int h = LyString.getNbLines(labels[i]) * bth;

                        // The whole label must fit on the page.
                        if (y + h > ph) {
                            next_page = true;
                            break field_loop;
                        }

                        // Format the field value
                        String str = _printDataInterface.getLabel(object, field);
                        g.setFont(font);
                        str = formatString(str, g, pw - mlw - p10, '\n');
                        mh = Math.max(h, LyString.getNbLines(str) * th);
                        g.setFont(bfont);

                        // Print label with bold font.
                        lines = LyString.stringToList(labels[i], '\n');
                        nl = (lines == null) ? 0 : lines.length;
                        h = 0;
                        for (int j = 0; j < nl; j++) {
                            g.drawString(lines[j], x0 + x, y0 + y + h, true);
                            h += bth;
                        }

                        // Then the value lines.
                        lines = LyString.stringToList(str, '\n');
                        nl = (lines == null) ? 0 : lines.length;
                        l = 0;
                    } else {
                        mh = (nl - l) * th;
                    }

                    g.setFont(font);
                    g.setForeground(getColor(FONT_COLOR));

                    // Print the value with normal font, up to the first line passing the page.
                    int h = 0;
                    for (; l < nl; l++) {
                        if (y + h + th > ph) {
                            next_page = true;
                            break;
                        }
                        g.drawString(lines[l], x0 + x + mlw + p10, y0 + y + h, true);
                        h += th;
                    }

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

            g.setClipping((Rectangle) null);
            _printer.endPage();
            p++;
        }

        g.dispose();
        font.dispose();
        bfont.dispose();
        ifont.dispose();
        // Number of pages produced by this call, counted from startPage.
        return p - startPage;
    }

    /**
    * Print all objects in a list, as a table.
    * @param objects Vector of elements to be printed.
    * @param fields Ordered list of fields to print.
    * @param fontReduction size to reduce from normal font size.
    */
    public void print(Vector<LyObject> objects, Vector<Object> fields, int fontReduction) {
        if (_printer == null || objects == null) {
            return;
        }
        LyEnvironment environment = getEnvironment();
        int npv = 0;
        int nph = 0;
        String title = environment.translate(_printDataInterface.getTitle(null));
        String parentImage = "LY_COMPANY_LOGO";
        String classImage = _printDataInterface.getImage(null);
        Rectangle area = _printer.getClientArea();
        Point jd = new Point(area.width, area.height);
        String date = DateFormat.getDateTimeInstance(DateFormat.FULL,
            DateFormat.MEDIUM, environment.getLocale()).format(new Date());
        int lm = getMargin(_printer, LEFT_MARGIN);
        int w = jd.x - lm - getMargin(_printer, RIGHT_MARGIN);
        Font font = getFont("LY_PRINT_CAPTION", 0, SWT.NONE);
        GC g = new GC(_printer);

        // Do-while loops so the first page is printed before the page counts are known; ph counts
        // horizontal pages, pv vertical ones.
        int ph = 0;
        do {
            ph++;
            int pv = 0;
            do {
                pv++;
                if (_printDataInterface instanceof LyPrintListenerInterface) {
                    // Notify the listener of the current page number
                    ((LyPrintListenerInterface) _printDataInterface).print((ph - 1) * npv + pv);
                }
                _printer.startPage();
                g.setBackground(getColor(BACKGROUND_COLOR));
                g.setForeground(getColor(FONT_COLOR));
                g.setFont(font);
                int hh = printHeader(_printer, g, jd, classImage, title, parentImage, environment);
                int fh = printFooter(_printer, g, jd, date, null, "", environment);

                // The body is clipped to the area between header and footer.
                Rectangle body = new Rectangle(lm, hh, w, jd.y - hh - fh);
                g.setClipping(body);
                Point dd = printPage(g, body, ph, pv, objects, fields, fontReduction, lm, hh, jd);
                g.setClipping((Rectangle) null);
                g.setFont(font);
                g.setForeground(getColor(FONT_COLOR));

                // Get the number of pages from the first printed page.
                if (npv == 0 && nph == 0 && dd != null) {
                    nph = dd.x;
                    npv = dd.y;
                }

                // Report print info in the log file, and on the page.
                String page = environment.translate("LY_PAGE") + " " + pv + " / " + npv;
                environment.logInfo("Printing : " + page);

                printFooter(_printer, g, jd, date, null, page, environment);
                _printer.endPage();
            } while (pv < npv);
        } while (ph < nph);
        g.dispose();
        font.dispose();
    }

    /**
     * Prints one page of the table.
     * @param g Graphics context of the page.
     * @param bounds Area of the page body.
     * @param hpage horizontal position of the page (print all fields).
     * @param vpage vertical position of the page (loop on the vector of LyObjects).
     * @param objects Value of the columns to be printed.
     * @param fields Field to print.
     * @param fontReduction size to reduce from normal font size.
     * @param x0 offset of the print area on the page
     * @param y0 offset of the print area on the page
     * @param size Size of the page in pixels.
     * @result Width and height in numbers of pages of the printed table. First page = (1, 1).
     */
    protected Point printPage(GC g, Rectangle bounds, int hpage, int vpage, Vector<LyObject> objects, Vector<Object> fields, int fontReduction, int x0, int y0, Point size) {
        if (g == null || objects == null || objects.size() == 0 || fields == null || fields.size() == 0) {
            return null;
        }

        LyEnvironment environment = getEnvironment();
        // Usefull fonts. Take into account the paper font size reduction
        Font font = getFont(getFontName(), fontReduction, SWT.NONE);
        Font hfont = getFont(getBoldFontName(), fontReduction, SWT.NONE);
        int p2 = getMargin(_printer, 2);
        int p6 = getMargin(_printer, 6);
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        g.setFont(hfont);
        FontMetrics hfm = g.getFontMetrics();
        boolean hasFooters = _printDataInterface.hasFooters();

        // Constants
        int nc = fields.size();   // Number of fields to be printed
        int lh = fm.getHeight() + toPixels(_printer, 6);  // Height of a line
        int hh = hfm.getHeight() + toPixels(_printer, 8); // height of the header.
        int fh = hasFooters ? lh : 0; // height of the footer.
        int hu = bounds.height - hh; // Height of the page to be used for printing.
        int wu = bounds.width; // Width of the page to be used for printing.
        int nl = objects.size();
        int nlp = hu / lh; // Number of lines per page without footers.
        int nlt = fh != 0 ? nl + (fh + lh - 1) / lh : nl; // Total number of lines with footer.

        if (nlp <= 0) {
            font.dispose();
            hfont.dispose();
            return null;
        }

        int nph = 1;
        int npv = (nlt + nlp - 1) / nlp;    // Number of printed pages vertically.

        // Compute the width of each column.
        int no = objects.size();
        int col_width[] = new int[nc];
        int sortIndex = -1;
        // The sort icon is a quarter of the caption row height.
        int sortIconSize = hh / 4;
        BitSet compactedCols = new BitSet();
        int maxWidth = size.x - getMargin(_printer, LEFT_MARGIN) - getMargin(_printer, RIGHT_MARGIN);

        for (int c = 0; c < nc; c++) {
            Object field = fields.elementAt(c);
            String str = environment.translate(_printDataInterface.getLabel(field));

            // Default dimension is the width of the caption
            g.setFont(hfont);
            col_width[c] = g.stringExtent(str == null ? "" : str).x + p2;
            g.setFont(font);

            // Consider the size of sort icon if needed.
            sortIndex = _printDataInterface.getSortIndex(field);

            if (sortIndex >= 0) {
                col_width[c] += sortIconSize;
                col_width[c] += g.stringExtent(String.valueOf(sortIndex + 1)).x + p2;
            }

            // Consider the size of the values and of the footer.
            for (int o = 0; o < no; o++) {
                Object object = objects.elementAt(o);
                str = _printDataInterface.getShortLabel(object, field);
                if (str != null) {
                    col_width[c] = Math.max(col_width[c], g.stringExtent(str).x + p6);
                }
                str = _printDataInterface.getFooterLabel(field);
                if (str != null) {
                    col_width[c] = Math.max(col_width[c], g.stringExtent(str).x + p2);
                }
            }

            // A column wider than the printable width is clamped to it and marked, so its values
            // are cut with "..." when drawn.
            if (col_width[c] > maxWidth) {
                col_width[c] = maxWidth;
                compactedCols.set(c);
            }
        }

        // Number of horizontal pages: a column that overflows starts the next page.
        int x = 0;
        for (int c = 0; c < nc; c++) {
            if (x + col_width[c] > wu) {
                x = col_width[c];
                nph++;
            } else {
                x += col_width[c];
            }
        }

        // Out-of-range page numbers draw nothing and only report the page grid.
        if (hpage < 1 || vpage < 1 || hpage > nph || vpage > npv) {
            font.dispose();
            hfont.dispose();
            return new Point(nph, npv);
        }

        // Columns of page hpage: cmin is the first column, cmax the exclusive end.
        int cmin = 0;
        int cmax;
        int c = 0;
        int p = 1;
        x = 0;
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

        // Rows of this vertical page.
        boolean last_page = (vpage == npv);
        int lmin = (vpage - 1) * nlp;
        int lmax = (lmin + nlp < nl) ? (lmin + nlp) : nl;
        int wp = 0; // Width of the complete page to be printed.
        x = x0;

        for (c = cmin; c < cmax; c++) {
            int y = y0;
            Object field = fields.elementAt(c);
            boolean left_alignment = _printDataInterface.isLeftAligned(field);
            String str = environment.translate(_printDataInterface.getLabel(field));

            // Print caption.
            g.setBackground(getColor(HEADER_COLOR));
            g.fillRectangle(x, y, col_width[c], hh - 1);
            g.setForeground(getColor(LINE_COLOR));
            g.drawRectangle(x, y, col_width[c], hh - 1);
            g.setForeground(getColor(FONT_COLOR));
            int offset = 0;

            // Print sort icon and index if needed; the index is shown one-based.
            sortIndex = _printDataInterface.getSortIndex(field);

            if (sortIndex >= 0) {
                sortIndex++;
                g.setFont(font);
                int iw = g.stringExtent(String.valueOf(sortIndex)).x;
                // For an increasing sort the triangle points up.
                int invertSort = _printDataInterface.isIncreasing(field) ? 1 : -1;
                int[] poly = new int[] {
                    x + col_width[c] - iw - p2 - (sortIconSize / 2), y + (hh - (sortIconSize * invertSort)) / 2,
                    x + col_width[c] - iw - p2 - sortIconSize, y + (hh + (sortIconSize * invertSort)) / 2,
                    x + col_width[c] - iw - p2, y + (hh + (sortIconSize * invertSort)) / 2 };
                g.setBackground(getColor(SORT_COLOR));
                g.fillPolygon(poly);
                g.drawPolygon(poly);
                g.drawString("" + sortIndex, x + col_width[c] - iw - 1, y + (hh - fm.getHeight()) / 2, true);
                offset = iw + sortIconSize + 1;
            }

            // Print caption centered in the width left after the sort icon and index.
            g.setFont(hfont);
            int sw = g.stringExtent(str == null ? "" : str).x;
            if (str != null) {
                g.drawString(str, x + (col_width[c] - offset - sw) / 2, y + (hh - hfm.getHeight()) / 2, true);
            }
            y = y + hh - 1;

            // Print each value.
            g.setFont(font);
            g.setForeground(getColor(FONT_COLOR));

            for (int l = lmin; l < lmax; l++) {
                Object object = objects.elementAt(l);
                str = _printDataInterface.getShortLabel(object, field);

                if (str != null && col_width[c] > 0 && x - x0 < wu) {
                    String fullLabel = str;
                    if (compactedCols.get(c)) {
                        // Truncate str to avoid field overflow
                        while (g.stringExtent(fullLabel).x >= col_width[c] - p6 && str.length() > 0) {
                            str = str.substring(0, str.length() - 1);
                            fullLabel = str + "...";
                        }
                    }

                    int ty = y + (lh - fm.getHeight()) / 2;
                    if (left_alignment) {
                        g.drawString(fullLabel, x + p2, ty, true);
                    } else {
                        g.drawString(fullLabel, x + col_width[c] - g.stringExtent(fullLabel).x - p2, ty, true);
                    }
                }
                y += lh;
            }

            // Print the footer of the column in the last row slot(s) of the last page.
            if (last_page && hasFooters) {
                y = y0 + hh + (nlp + nl - nlt) * lh;
                g.setBackground(getColor(HEADER_COLOR));
                g.fillRectangle(x, y, col_width[c], lh - 1);
                g.setForeground(getColor(LINE_COLOR));
                g.drawRectangle(x, y, col_width[c], lh - 1);
                str = _printDataInterface.getFooterLabel(field);

                if (str != null) {
                    g.setForeground(getColor(FONT_COLOR));
                    int ty = y + (lh - fm.getHeight()) / 2;
                    if (left_alignment) {
                        g.drawString(str, x + p2, ty, true);
                    } else {
                        g.drawString(str, x + col_width[c] - g.stringExtent(str).x - p2, ty, true);
                    }
                }
            }

            x += col_width[c];
            wp += col_width[c];
        }

        // Draw the borders
        wp = (wp > wu) ? wu : wp;

        // On the last page with footers, the rows kept for the footer get no horizontal line.
        if (vpage == npv && hasFooters) {
            nlp = nlp + nl - nlt;
        }

        g.setForeground(getColor(LINE_COLOR));
        x = x0;
        int y = y0 + hh;

        for (int l = 0; l < nlp; l++) {
            y += lh;
            g.drawLine(x, y, x + wp, y);
        }

        // vertical lines.
        hu = nlp * lh;
        y = y0 + hh - 1;
        g.drawLine(x, y, x, y + hu);

        for (c = cmin; c < cmax; c++) {
            x += col_width[c];
            g.drawLine(x, y, x, y + hu);
        }

        font.dispose();
        hfont.dispose();
        return new Point(nph, npv);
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
     * Builds a printer font from the environment font of the given key, reduced by the given
     * number of points, with the given style added. The caller disposes it.
     */
    protected Font getFont(String key, int reduction, int style) {
        Font font = (Font) getEnvironment().getFont(key);
        FontData[] datas = font.getFontData();
        for (int i = 0; i < datas.length; i++) {
            datas[i].setHeight(Math.max(1, datas[i].getHeight() - Math.max(0, reduction)));
            datas[i].setStyle(datas[i].getStyle() | style);
        }
        return new Font(_printer, datas);
    }

    /**
     * Color of the given RGB; such a color holds no system resource.
     */
    protected Color getColor(RGB rgb) {
        return new Color(rgb);
    }
}
