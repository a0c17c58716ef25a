/*
 * Configures an XML source viewer so that hyperlinks are found by one studio detector and drawn by
 * a presenter that uses a color per link kind from the environment when there is one, or is built
 * with a null color otherwise.
 */
package eu.w4.ac.editor.swt.xml;

import eu.w4.ac.editor.swt.xml.hyperlinks.StudioSwtXmlHyperlinkDetector;
import eu.w4.ac.editor.swt.xml.hyperlinks.SwtEditorHyperlinkPresenter;
import eu.w4.editor.viewers.swt.xml.XmlEditorSourceViewerConfiguration;

import leon.misc.LyEnvironment;

import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;
import org.eclipse.jface.text.hyperlink.IHyperlinkPresenter;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.graphics.Color;

/**
 * The Seed Xml Editor Source Viewer Configuration.
 */
public class StudioXmlEditorSourceViewerConfiguration 
	extends XmlEditorSourceViewerConfiguration
{
    /** The Leon environment. */
	protected LyEnvironment _environment;
	/* ************************************************** CONSTRUCTOR ********************************************** */
	/**
     * Constructor, does nothing.
     * @param codeScanner code scanner
     */
    public StudioXmlEditorSourceViewerConfiguration(RuleBasedScanner codeScanner)
    {
        // This constructor leaves _environment null, so getHyperlinkPresenter takes its fallback
        // branch.
        super(codeScanner);
    }
    
    /**
     * Constructor, keeps the environment used to get the hyperlink colors.
     * @param codeScanner code scanner
     * @param environment the Leon environment
     */
    public StudioXmlEditorSourceViewerConfiguration(RuleBasedScanner codeScanner, LyEnvironment environment)
    {
        super(codeScanner);
        // The environment is read only later, on each getHyperlinkPresenter call, to look up the
        // four link colors.
        _environment = environment;
    }

    /* *************************************************** RESEARCH ********************************************** */
   
    /**
     * Get the hyperlink detectors. 
     * @see org.eclipse.jface.text.source.SourceViewerConfiguration#getHyperlinkDetectors(org.eclipse.jface.text.source.ISourceViewer)
     */
    public IHyperlinkDetector[] getHyperlinkDetectors(ISourceViewer sourceViewer)
    {
        // A new detector bound to the given viewer is made on each call, and the returned array
        // holds only this one.
        StudioSwtXmlHyperlinkDetector linkDetector = new StudioSwtXmlHyperlinkDetector(sourceViewer);
        return new IHyperlinkDetector[] {linkDetector};
    }
    
    /**
     * Get the hyperlink presenter.
     */
    public IHyperlinkPresenter getHyperlinkPresenter(ISourceViewer sourceViewer)
    {
        IHyperlinkPresenter presenter = null;
        if (_environment != null)
        {
            // Each key names one link kind, and each lookup result is cast to an SWT Color for the
            // presenter.
            Color defaultLink = (Color)_environment.getColor("XML_DEFAULT_HYPERLINK");
            Color javaLink = (Color)_environment.getColor("XML_JAVA_HYPERLINK");
            Color docLink = (Color)_environment.getColor("XML_DOC_HYPERLINK");
            Color refLink = (Color)_environment.getColor("XML_REF_HYPERLINK");
            
            // The presenter takes its colors in the order default, tag, idref, java, so the doc
            // and ref colors go second and third even though they were fetched in a different
            // order.
            presenter = new SwtEditorHyperlinkPresenter(defaultLink, docLink, refLink, javaLink);
        }
        else
        {
            // Without an environment, every link kind is shown with the null color passed here.
            presenter = new SwtEditorHyperlinkPresenter(null);
        }
        
        return presenter;
    }
}
