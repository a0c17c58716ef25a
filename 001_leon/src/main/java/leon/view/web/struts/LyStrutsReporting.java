/*
 * Renders a report produced by a remote BFReport server into a web page through two HTTP
 * exchanges. writeHtml first calls updateReport, which POSTs a serialized parameter map to the
 * update servlet. The first call creates the report and reads back a serialized map. That map can
 * carry a server-issued report id and a session id, which later calls reuse. When the update
 * succeeds, displayReport fetches the report HTML from the display servlet by that id and copies
 * it into the page. The report id, session id, init flag and last error message are instance state
 * shared across renders, so the order of these calls matters.
 */
package leon.view.web.struts;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import javax.servlet.http.HttpServletRequest;

import leon.view.LyReporting;
import leon.view.graphic.LyGraphicalReporting;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebRequestInfo;

/**
 * Reporting panel, displays a report build with BFReport.
 */

public class LyStrutsReporting extends LyStrutsPanel implements
		LyGraphicalReporting {
	/** IDs of parameters transfered between client and HttpServer */
	private static final String PARAM_ID_COMPONENT = "_param_idComponent";
	private static final String PARAM_REPORT_DIR = "_param_reportDir";
	private static final String PARAM_REPORT_NAME = "_param_reportName";
	private static final String PARAM_REPORT_NUM = "_param_reportNum";
	private static final String PARAM_REPORT_PARAMETERS = "_param_reportParameters";
	private static final String PARAM_REPORT_LOCAL = "_param_reportLocal";
	private static final String PARAM_REPORT_FORWARD = "_param_reportForward";
	private static final String PARAM_ID_TARGET_LEON = "_param_idTargetLeon";
	private static final String PARAM_HTML_HEADER = "_param_HTMLheader";
	private static final String PARAM_HTML_BORDER = "param_HTMLborder";

	private static final String OUTPUT_PARAM_ID_ACTION = "_outputParam_idAction";
	private static final String OUTPUT_PARAM_ID_HTTP_SESSION = "_outputParam_idHttpSession";

	private static final String SERVLET_PARAM_TYPE = "_servletParam_type";
	private static final String SERVLET_PARAM_INPUT_PARAM = "_servletParam_inputParam";
	private static final String SERVLET_PARAM_ID_ACTION = "_servletParam_idAction";

	private static final String WEB_PARAM_METHOD_POST = "POST";
	private static final String WEB_PARAM_CONTENT_TYPE = "Content-type";
	private static final String WEB_PARAM_APPLICATION = "application/octet-stream";
	private static final String WEB_PARAM_COOKIE = "Cookie";
	private static final String WEB_PARAM_JSESSIONID = "JSESSIONID";

	private static final String VALUE_SERVLET_CREATE = "0";
	private static final String VALUE_SERVLET_UPDATE = "1";

	private static final String SERVLET_NAME_DISPLAY = "ServletDisplayReport";
	private static final String SERVLET_NAME_UPDATE = "ServletUpdateReport";

	private static final String TARGET_FRAME_ACTION = "/targetFrame.do";

	/**
	 * Starts as the construction time in milliseconds and is sent to both servlets as the report
	 * id; a create reply holding an id other than -1 replaces it.
	 */
	private long _idReport;
	/**
	 * Session id taken from a create reply and sent back as the JSESSIONID cookie on every later
	 * request; it stays unset until such a reply arrives.
	 */
	private String _idHttpSession;
	private String _bfreportHost;
	private String _reportName;
	private String _reportDir;
	/**
	 * Message of the latest failure in updateReport; writeHtml prints it in place of the report.
	 */
	private String _errorMessage = "";
	private HashMap<String, Object[]> _reportParameters;
	/**
	 * Chooses between a create request (false) and an update request (true); set only by
	 * updateReport from the create reply.
	 */
	private boolean _initReport;

	public LyStrutsReporting(LyReporting report) {
		super(report);
		_bfreportHost = report.getBfReportHost();
		_reportName = report.getReportName();
		_reportDir = report.getReportDir();
		// Groups the report data into one value array per parameter name, so repeated entries for
		// one parameter travel together.
		_reportParameters = getReportParameters(report.getDatas());
		_idReport = new Date().getTime();
		_initReport = false;
	}

	/** Outputs the component for the html page. */
	public void writeHtml(LyWebPageWriter pw) {
		// The update runs before the display because the display request is addressed by _idReport
		// and _idHttpSession, which a create reply may change.
		boolean updateOK = updateReport(_initReport, pw);
		if (updateOK) {
			displayReport(pw);
		} else {
			pw.append(_errorMessage);
		}
	}

	/** The updateReport method allows to send request to the BFReport servlet */
	private boolean updateReport(boolean initReport, LyWebPageWriter pw) {
		boolean updateOK = true;
		// A first render sends type "0" (create); once _initReport is true, later renders send "1"
		// (update).
		String type = VALUE_SERVLET_CREATE;
		if (initReport)
			type = VALUE_SERVLET_UPDATE;
		try {
			URL urlHost = new URL(_bfreportHost + "/" + SERVLET_NAME_UPDATE
					+ "?" + SERVLET_PARAM_TYPE + "=" + type + "&&"
					+ SERVLET_PARAM_INPUT_PARAM + "=true");
			HttpURLConnection connectionHost = getConnection(urlHost,
					_idHttpSession);
			if (connectionHost != null) {
				try {
				ObjectOutputStream outputParams = new ObjectOutputStream(
						connectionHost.getOutputStream());
				// A create request sends the full parameter map from initParameters; an update
				// sends only the component id, the report parameters and report number 0.
				if (!initReport) {
					outputParams.writeObject(initParameters(pw));
				} else {
					HashMap<String, Object> parameters = new HashMap<String, Object>();
					parameters.put(PARAM_ID_COMPONENT, _idReport);
					parameters.put(PARAM_REPORT_PARAMETERS, _reportParameters);
					parameters.put(PARAM_REPORT_NUM, 0);
					outputParams.writeObject(parameters);
				}
				// The body is flushed and closed before getResponseCode, so the whole serialized
				// map is sent before the status is read.
				outputParams.flush();
				outputParams.close();
				if (connectionHost.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// Only a create exchange reads a reply body; an update is judged by its status
					// code alone.
					if (!initReport && connectionHost.getInputStream() != null) {
						ObjectInputStream objectInputStream = new ObjectInputStream(
								connectionHost.getInputStream());
						try {
							Object objectInputParameters = objectInputStream
									.readObject();
							if (objectInputParameters != null) {
								HashMap<String, Object> parameters = (HashMap<String, Object>) objectInputParameters;
								if (parameters
										.containsKey(OUTPUT_PARAM_ID_ACTION)) {
									long idReport = ((Long) parameters
											.get(OUTPUT_PARAM_ID_ACTION))
											.longValue();
									// A reply id of -1 keeps the current id; any other value
									// replaces it, e.g. a local id of 1700 and a reply of 42 make
									// later display requests use 42.
									if (idReport != -1
											&& idReport != this._idReport)
										this._idReport = idReport;
									this._initReport = true;
								}
								if (parameters
										.containsKey(OUTPUT_PARAM_ID_HTTP_SESSION)) {
									this._idHttpSession = (String) parameters
											.get(OUTPUT_PARAM_ID_HTTP_SESSION);
								} else {
									// If the reply has no session id, the component goes back to
									// uninitialized, so the next render sends a create request
									// again even when an action id was received.
									this._initReport = false;
								}
							}
						} catch (ClassCastException e) {
							getEnvironment().writeException(e);
							updateOK = false;
							_errorMessage = e.getMessage();
						} catch (ClassNotFoundException e) {
							getEnvironment().writeException(e);
							updateOK = false;
							_errorMessage = e.getMessage();
						} finally {
							objectInputStream.close();
						}
					}
				} else {
					updateOK = false;
					_errorMessage = "Connection failed between LyStrutsReporting and "
							+ SERVLET_NAME_UPDATE + "(bfReport)";
				}
				} finally {
					// Runs whether the exchange succeeds or throws, so the connection is released
					// on every path.
					connectionHost.disconnect();
				}
			}
		} catch (MalformedURLException e) {
			getEnvironment().writeException(e);
			updateOK = false;
			_errorMessage = e.getMessage();
		} catch (IOException e) {
			getEnvironment().writeException(e);
			updateOK = false;
			_errorMessage = e.getMessage();
		}
		return updateOK;
	}

	/**
	 * Uses the current request's target_session parameter and falls back to "target" when there is
	 * no request info, no request or no such parameter.
	 */
	protected String getIDTargetFrame() {
		LyWebRequestInfo info = LyStrutsServlet.getWebRequestInfo();
		HttpServletRequest request = (info == null) ? null : info.getRequest();
		String target = (request == null) ? null : request
				.getParameter("target_session");
		if (target != null)
			return target;
		return "target"; // default name
	}

	/**
	 * The initParameter method allows to fill the data parameters container
	 */
	private HashMap<String, Object> initParameters(LyWebPageWriter pw) {
		// Built anew for each create request: report directory, name and parameters, the locale as
		// a string, the target frame id, a forward URL of the page root plus /targetFrame.do, an
		// HTML header flag set to true and a border flag set to false.
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put(PARAM_ID_COMPONENT, _idReport);
		parameters.put(PARAM_REPORT_DIR, _reportDir);
		parameters.put(PARAM_REPORT_NAME, _reportName);
		parameters.put(PARAM_REPORT_PARAMETERS, _reportParameters);
		parameters.put(PARAM_REPORT_LOCAL, getEnvironment().getLocale()
				.toString());
		parameters.put(PARAM_ID_TARGET_LEON, getIDTargetFrame());
		parameters.put(PARAM_REPORT_FORWARD, pw.getRootUrl() + TARGET_FRAME_ACTION);
		parameters.put(PARAM_HTML_HEADER, true);
		parameters.put(PARAM_HTML_BORDER, false);
		return parameters;
	}

	/** The getConnection method allows to build a connection to a url */
	private HttpURLConnection getConnection(URL urlHost, String idHttpSession)
			throws IOException {
		// Every request is a POST with an octet-stream content type and the session cookie;
		// connect() is called here so callers can open streams at once.
		HttpURLConnection hostConnection = (HttpURLConnection) urlHost
				.openConnection();
		hostConnection.setRequestMethod(WEB_PARAM_METHOD_POST);
		hostConnection.setRequestProperty(WEB_PARAM_COOKIE, WEB_PARAM_JSESSIONID
				+ "=" + idHttpSession);
		hostConnection.setRequestProperty(WEB_PARAM_CONTENT_TYPE,
				WEB_PARAM_APPLICATION);
		hostConnection.setDoOutput(true);
		hostConnection.setUseCaches(true);
		hostConnection.connect();
		return hostConnection;
	}

	/** The displayReport method allows to display the report in html source */
	private void displayReport(LyWebPageWriter pw) {
		try {
			// The display servlet finds the report by the id passed as its action parameter.
			URL URLreportToDisplay = new URL(_bfreportHost + "/"
					+ SERVLET_NAME_DISPLAY + "?" + SERVLET_PARAM_ID_ACTION
					+ "=" + _idReport);
			HttpURLConnection hostConnection = getConnection(
					URLreportToDisplay, _idHttpSession);
			try {
			if (hostConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStreamReader inputHTML = new InputStreamReader(
						hostConnection.getInputStream());
				StringBuilder outputHTML = new StringBuilder();
				// Reads the reply one character at a time with the reader's default charset and
				// appends it only when complete, so a read error writes the exception message
				// instead of a partial page.
				int readChar = -1;
				try {
					while ((readChar = inputHTML.read()) != -1) {
						outputHTML.append((char) readChar);
					}
				} finally {
					inputHTML.close();
				}
				pw.append(outputHTML.toString());
			} else {
				pw.append("Connection failed between LySwtReporting and "
						+ SERVLET_NAME_DISPLAY + "(bfReport)");
			}
			} finally {
				hostConnection.disconnect();
			}
		} catch (MalformedURLException e) {
			// Errors go into the page itself as the exception message, unlike updateReport, which
			// stores them in _errorMessage.
			getEnvironment().writeException(e);
			pw.append(e.getMessage());
		} catch (IOException e) {
			getEnvironment().writeException(e);
			pw.append(e.getMessage());
		}
	}

	/**
	 * We find in the datas all parameters of the request to the report and we
	 * store them in an object array
	 */
	private HashMap<String, Object[]> getReportParameters(
			Hashtable<String, String> datas) {
		// The first pass collects values into lists keyed by trimmed name; the second pass turns
		// each list into an Object array.
		HashMap<String, LinkedList<Object>> parameters = new HashMap<String, LinkedList<Object>>();
		HashMap<String, Object[]> reportParameters = new HashMap<String, Object[]>();

		Iterator<String> iterDataName = datas.keySet().iterator();
		while (iterDataName.hasNext()) {
			String dataName = iterDataName.next();
			String value = datas.get(dataName);
			int nbChar = dataName.length();
			// Drops the last two characters of each key, so every key must be at least two
			// characters long or substring throws; e.g. "city01" and "city02" both land under
			// "city" with two values, in the Hashtable's iteration order.
			dataName = dataName.substring(0, nbChar - 2);
			LinkedList<Object> listValues;
			if (parameters.containsKey(dataName))
				listValues = parameters.get(dataName);
			else
				listValues = new LinkedList<Object>();
			listValues.add(value);
			parameters.put(dataName, listValues);
		}
		Iterator<String> iterParameterName = parameters.keySet().iterator();
		while (iterParameterName.hasNext()) {
			String parameterName = iterParameterName.next();
			reportParameters.put(parameterName, parameters.get(parameterName)
					.toArray());
		}
		return reportParameters;
	}
}
