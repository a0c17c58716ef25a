package leon.view.web.jquery.component.panel;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import leon.view.LyReporting;
import leon.view.graphic.LyGraphicalReporting;
import leon.view.web.LyWebPageWriter;

/**
 * The view of a report in the jQuery client (Actions > Report: the area of LyReportingBuilder; REPORTING of
 * views_web2.properties, else a report's view would be that of a panel, which has no constructor for it). As the Struts
 * and desktop views do, it posts the report's
 * request (a Java-serialized map: its name, folder, parameters) to the report server's ServletUpdateReport, then draws
 * the page that ServletDisplayReport gives for the id it answered (area/lyAreaTemplate.vm); a report server that does
 * not answer draws its error.
 */
public class LyJQReporting extends LyJQPanel implements LyGraphicalReporting {

	protected LyReporting _report;
	/** The id of the report on the report server, null until it is asked. */
	protected Long _idReport;
	protected String _idHttpSession;

	public LyJQReporting(LyReporting report) {
		super(report);
		_report = report;
	}

	@Override
	public void writeHtml(LyWebPageWriter pw) {
		pw.append(getHtml());
	}

	@Override
	public String getReloadScript() {
		return null;
	}

	/**
	 * The page of the report (asked first if it was not), else the message of the error met.
	 */
	public String getHtml() {
		try {
			if (_idReport == null) {
				HashMap<String, Object> request = new HashMap<String, Object>();
				request.put("_param_idComponent", System.currentTimeMillis());
				request.put("_param_reportDir", _report.getReportDir());
				request.put("_param_reportName", _report.getReportName());
				request.put("_param_reportParameters", getReportParameters());
				request.put("_param_reportLocal", getEnvironment().getLocale().toString());
				request.put("_param_HTMLheader", true);
				request.put("param_HTMLborder", false);
				HttpURLConnection update = connect("ServletUpdateReport?_servletParam_type=0&&_servletParam_inputParam=true");
				try (ObjectOutputStream out = new ObjectOutputStream(update.getOutputStream())) {
					out.writeObject(request);
				}
				try (ObjectInputStream in = new ObjectInputStream(update.getInputStream())) {
					Map<?, ?> answer = (Map<?, ?>) in.readObject();
					_idHttpSession = (String) answer.get("_outputParam_idHttpSession");
					_idReport = (Long) answer.get("_outputParam_idAction");
				}
			}
			HttpURLConnection display = connect("ServletDisplayReport?_servletParam_idAction=" + _idReport);
			try (InputStream page = display.getInputStream()) {
				return new String(page.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			getEnvironment().writeException(e);
			return getConvertedHTML(String.valueOf(e.getMessage()));
		}
	}

	/** A request of the report server (the session it answered as cookie). */
	protected HttpURLConnection connect(String servlet) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(_report.getBfReportHost() + "/" + servlet).openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Cookie", "JSESSIONID=" + _idHttpSession);
		connection.setRequestProperty("Content-type", "application/octet-stream");
		connection.setDoOutput(true);
		return connection;
	}

	/**
	 * The report's parameters: its data "name_index" (LyReportingBuilder) as the values of each name, in their order.
	 */
	protected HashMap<String, Object[]> getReportParameters() {
		Map<String, TreeMap<Integer, String>> values = new TreeMap<String, TreeMap<Integer, String>>();
		if (_report.getDatas() != null) {
			for (Map.Entry<String, String> data : _report.getDatas().entrySet()) {
				int separator = data.getKey().lastIndexOf('_');
				String name = data.getKey().substring(0, separator);
				if (!values.containsKey(name)) {
					values.put(name, new TreeMap<Integer, String>());
				}
				values.get(name).put(Integer.valueOf(data.getKey().substring(separator + 1)), data.getValue());
			}
		}
		HashMap<String, Object[]> parameters = new HashMap<String, Object[]>();
		for (Map.Entry<String, TreeMap<Integer, String>> parameter : values.entrySet()) {
			parameters.put(parameter.getKey(), parameter.getValue().values().toArray());
		}
		return parameters;
	}
}
