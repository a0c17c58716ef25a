package fr.w4.utils.followup;

import fr.w4.TWFexception;
import fr.w4.marshal.TWFxmlMarshaller;
import fr.w4.runtime.dynamic.TWFfullWorkcase;
import fr.w4.runtime.ref.TWFfullWorkcaseRef;
import fr.w4.session.TWFsession;
import fr.w4.session.TWFsessionContext;
import fr.w4.session.TWFsessionFactory;
import fr.w4.utils.log.TWFlog;
import fr.w4.utils.xml.TWFxsltProcessor;

import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Follow-up of a case: the full case (with its tasks) is read in the session of the given
 * context, marshalled as XML under a WFMESSAGE root, and transformed by the XSL stylesheet
 * xslDirectory + xslUri (imports resolved under xslDirectory) into an SVG picture.
 */
public class TWFfollowUp
{
	private final TWFsessionContext context;
	private final int caseId;
	private final String xslDirectory;
	private final String xslUri;
	private final String xslParam;
	private final boolean sslCertCheck;

	/**
	 * @param xslParam parameters given to the stylesheet, as <code>name=value</code> pairs
	 * separated by ','
	 * @param sslCertCheck whether SSL certificates are checked when the stylesheet is fetched
	 */
	public TWFfollowUp(TWFsessionContext context, int caseId, String xslDirectory, String xslUri,
			String xslParam, boolean sslCertCheck)
	{
		this.context = context;
		this.caseId = caseId;
		this.xslDirectory = xslDirectory;
		this.xslUri = xslUri;
		this.xslParam = xslParam;
		this.sslCertCheck = sslCertCheck;
	}

	/**
	 * Write the SVG picture of the case's progress to out.
	 */
	public void wfViewSVG(OutputStream out) throws TWFexception
	{
		TWFsession session = TWFsessionFactory.createSession(context);
		session.openConnection();
		try {
			TWFfullWorkcase fullCase = new TWFfullWorkcaseRef(caseId).wfGetFullCase(null, null);

			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element rootNode = document.createElement("WFMESSAGE");
			document.appendChild(rootNode);
			TWFxmlMarshaller marshaller = new TWFxmlMarshaller();
			marshaller.setObjectToMarshall(fullCase);
			marshaller.setRootNode(document, rootNode);
			marshaller.exec();

			if (TWFlog.getTraceMode())
				TWFlog.trace("TWFfollowUp: transforming case " + caseId + " with " + xslDirectory + xslUri);
			new TWFxsltProcessor(xslUri, xslDirectory, xslParam, sslCertCheck)
				.process(new DOMSource(document), out);
		}
		catch (ParserConfigurationException e) {
			throw new TWFexception(e);
		}
		finally {
			session.closeConnection();
		}
	}
}
