package eu.w4.editor.viewers.swt.xml.hyperlinks;

import eu.w4.editor.controller.FileEditorController;
import eu.w4.editor.viewers.swt.xml.utils.SwtXmlUtils;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;
import org.eclipse.jface.text.source.ISourceViewer;

/**
 * A class used to detect hyperlinks in a XML .w4, a XML .action, ... document. This is just a
 * base class, a link detector will be defined for each type of document.
 * 
 *
 */
public class SwtXmlHyperlinkDetector implements IHyperlinkDetector {

	/**
	 * Constructor of the class.
	 * 
	 * @param sourceViewer
	 *            a ISourceViewer used as a viewer
	 */
	public SwtXmlHyperlinkDetector(ISourceViewer sourceViewer) {
		// nothing in constructor.
	}

	/**
	 * Detects the hyperlinks within a text viewer on a region. This method will return only one link
	 * for the given region (if the given region contains a link).
	 * 
	 * @param textViewer
	 *            an ITextViewer containing the text to detect link
	 * @param region
	 *            an IRegion the region to detect link
	 * @param canShowMultipleHyperlinks
	 *            a boolean (not used here)
	 * @return a array of IHyperlink, one at maximum.
	 */
	public IHyperlink[] detectHyperlinks(ITextViewer textViewer, IRegion region,
			boolean canShowMultipleHyperlinks) {
		// Null rather than an empty array means no hyperlink at this position.
		if (region == null || textViewer == null) {
			return null;
		}
		// The incoming region is replaced by the word around its offset. Its length is never used.
		region = SwtXmlUtils.getHoverRegion(textViewer, region.getOffset());
		if (region == null) {
			return null;
		}

		FileEditorController controller = FileEditorController.getController();
		// getHyperlink returns null in this class, so only a subclass that overrides it yields a
		// link. canShowMultipleHyperlinks is ignored and at most one link is returned.
		IHyperlink link = getHyperlink(textViewer.getDocument(), region, controller);
		if (link != null) {
			return new IHyperlink[] { link };
		}
		return null;
	}

	/**
	 * Gets the IHyperlink for this text viewer and document. This method returns null, as this is
	 * only a base method that must be overridden for the good document type.
	 * 
	 * @param document
	 *            an IDocument containing all the document content
	 * @param region
	 *            an IRegion
	 * @param controller
	 *            a FileEditiorController to return the hyperlink
	 * @return null
	 */
	public IHyperlink getHyperlink(IDocument document, IRegion region, FileEditorController controller) {
		// nothing here, this method must be overridden by the good type of
		// document.
		return null;
	}
}
