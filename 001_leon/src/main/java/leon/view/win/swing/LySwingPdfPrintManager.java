package leon.view.win.swing;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.fop.svg.PDFDocumentGraphics2D;

import leon.misc.LyEnvironment;
import leon.view.print.LyPrintDataInterface;
import leon.view.print.LyPrintManager;

/**
 * Print manager writing its pages in a PDF document (A4, in points) instead of a printer: the
 * pages are drawn as the AWT print manager draws them, on FOP's PDF graphics.
 */
public class LySwingPdfPrintManager extends LySwingPrintManager {
    public static final String __VERSION = "$Id$";

    /**
     * @param environment environment in which this manager is built.
     * @param printDataInterface interface to be called for data.
     * @param outStream the stream the PDF document is written to, when the manager ends.
     */
    public LySwingPdfPrintManager(LyEnvironment environment, LyPrintDataInterface printDataInterface,
        OutputStream outStream) {
        super(environment, printDataInterface, new Properties(), new _LyPdfPrintJob(outStream));
        _inFile = true;
    }

    /**
     * The PDF pages have no printer margins.
     */
    protected boolean isPdfMode() {
        return true;
    }

    /**
     * A print job whose pages are the pages of a PDF document: each graphics asked for is a new
     * page, end writes the document.
     */
    static class _LyPdfPrintJob extends PrintJob {
        protected PDFDocumentGraphics2D _document;
        protected OutputStream _outStream;
        protected int _pages;

        _LyPdfPrintJob(OutputStream outStream) {
            _outStream = outStream;
        }

        public Graphics getGraphics() {
            try {
                if (_document == null) {
                    _document = new PDFDocumentGraphics2D(false);
                    _document.setGraphicContext(new org.apache.xmlgraphics.java2d.GraphicContext());
                    _document.setupDefaultFontInfo();
                    _document.setupDocument(_outStream, LyPrintManager.PAGE_WIDTH, LyPrintManager.PAGE_HEIGHT);
                } else {
                    _document.nextPage();
                }
            } catch (IOException e) {
                throw new IllegalStateException("BF AppEngine : can't write the PDF document", e);
            }
            _pages++;
            return _document.create();
        }

        public Dimension getPageDimension() {
            return new Dimension(LyPrintManager.PAGE_WIDTH, LyPrintManager.PAGE_HEIGHT);
        }

        public int getPageResolution() {
            return PDFDocumentGraphics2D.NORMAL_PDF_RESOLUTION;
        }

        public boolean lastPageFirst() {
            return false;
        }

        public void end() {
            if (_document == null)
                return;
            try {
                _document.finish();
            } catch (IOException e) {
                throw new IllegalStateException("BF AppEngine : can't write the PDF document", e);
            }
            _document = null;
        }
    }
}
