package eu.w4.editor.viewers.swt.xml;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;

/**
 * A class extending SourceViewerConfiguration, it is the implementation of src viewers to configure the XML
 * koncept editor.
 * 
 *
 */
public class XmlEditorSourceViewerConfiguration extends SourceViewerConfiguration {
	/**
	 * XML parser, it is used to scan the XML file and to highlight the XML file depending of the
	 * scanned file.
	 */
	public RuleBasedScanner _codeScanner;

	/**
	 * Constructor of the class.
	 * 
	 * @param codeScanner
	 *            a RuleBasedScanner that is the code scanner
	 */
	public XmlEditorSourceViewerConfiguration(RuleBasedScanner codeScanner) {
		_codeScanner = codeScanner;
	}

	/**
	 * Override from SourceViewerConfiguration. It contains rules to highlight the XML so it is
	 * associated to the tag scanner and the comment scanner to have a different damage repairer
	 * depending of the damage.
	 * 
	 * @param sourceViewer
	 *            an ISourceViewer of the xml document
	 * @return an IPresentationReconciler that highlight the document
	 */
	@Override
	public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
		PresentationReconciler reconciler = new PresentationReconciler();
		// This partitioning name must be the one the document's partitioner is registered under.
		// Otherwise no comment or tag partition is found here and only default coloring applies.
		reconciler.setDocumentPartitioning(getConfiguredDocumentPartitioning(sourceViewer));
		// Each content type gets its own DefaultDamagerRepairer, and one instance serves as both
		// damager and repairer so the damaged region is redrawn by the same scanner.
		DefaultDamagerRepairer dr = new DefaultDamagerRepairer(new CommentScanner());
		reconciler.setDamager(dr, XmlPartitionScanner.COMMENT);
		reconciler.setRepairer(dr, XmlPartitionScanner.COMMENT);
		dr = new DefaultDamagerRepairer(new TagScanner());
		reconciler.setDamager(dr, XmlPartitionScanner.TAG);
		reconciler.setRepairer(dr, XmlPartitionScanner.TAG);
		// The scanner given to the constructor colors everything outside comment and tag
		// partitions.
		dr = new DefaultDamagerRepairer(_codeScanner);
		reconciler.setDamager(dr, IDocument.DEFAULT_CONTENT_TYPE);
		reconciler.setRepairer(dr, IDocument.DEFAULT_CONTENT_TYPE);
		return reconciler;
	}

	/**
	 * Override from SourceViewerConfiguration. It is the partition used by the viewer to highlight
	 * the document.
	 * 
	 * @param sourceViewer
	 *            an ISourceViewer of the xml document
	 * @return a String, the name of the partition
	 */
	@Override
	public String getConfiguredDocumentPartitioning(ISourceViewer sourceViewer) {
		// getPresentationReconciler reads the partitioning from this method, so changing the
		// string here changes both.
		return "xml_partitioning"; //$NON-NLS-1$
	}

	/**
	 * Override from SourceViewerConfiguration. It is the list of XML types available when
	 * highlighting the document.
	 * 
	 * @param sourceViewer
	 *            an ISourceViewer of the xml document
	 * @return an array of String that represent the content types
	 */
	@Override
	public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
		return new String[] { IDocument.DEFAULT_CONTENT_TYPE, XmlPartitionScanner.COMMENT,
				XmlPartitionScanner.TAG };
	}
}
