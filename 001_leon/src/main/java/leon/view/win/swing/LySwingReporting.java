/*
 * Shows a report from a remote report server inside a read-only HTML editor pane. The constructor
 * copies the host, report name, directory and data from the LyReporting model, groups the data
 * values by name, seeds the report id with the current time and then calls initialize. initialize
 * makes two POST requests in turn: updateReport sends a serialized parameter map to the update
 * servlet and reads back a map that may replace the report id and session id, and displayReport
 * then fetches the HTML from the display servlet using that id and session cookie. If the update
 * step fails, the pane shows the stored error message and the display request is not made.
 */
package leon.view.win.swing;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JEditorPane;

import leon.view.LyReporting;

/**
 * Basic classes of the internal view
 */
public class LySwingReporting extends LySwingPanel
{
  // Constants
  private static final String     PARAM_ID_COMPONENT                 = "_param_idComponent";
  /**
   * These keys, together with PARAM_ID_COMPONENT, name the entries of the serialized request map
   * built by initParameters.
   */
  private static final String     PARAM_REPORT_DIR                   = "_param_reportDir";
  private static final String     PARAM_REPORT_NAME                  = "_param_reportName";
  private static final String     PARAM_REPORT_PARAMETERS            = "_param_reportParameters";
  private static final String     PARAM_REPORT_LOCAL                 = "_param_reportLocal";
  private static final String     PARAM_REPORT_FORWARD               = "_param_reportForward";
  private static final String     PARAM_ID_TARGET_LEON               = "_param_idTargetLeon";

  private static final String     PARAM_HTML_HEADER                  = "_param_HTMLheader";
  private static final String     PARAM_HTML_BORDER                  = "param_HTMLborder";

  /**
   * Keys looked up in the map that the update servlet sends back, read in updateReport.
   */
  private static final String     OUTPUT_PARAM_ID_ACTION             = "_outputParam_idAction";
  private static final String     OUTPUT_PARAM_ID_HTTP_SESSION       = "_outputParam_idHttpSession";

  /**
   * Query parameter names of the update URL; SERVLET_PARAM_ID_ACTION below is used in the display
   * URL.
   */
  private static final String     SERVLET_PARAM_TYPE                 = "_servletParam_type";
  private static final String     SERVLET_PARAM_INPUT_PARAM          = "_servletParam_inputParam";

  private static final String     SERVLET_PARAM_ID_ACTION            = "_servletParam_idAction";

  private static final String     WEB_PARAM_METHOD_POST              = "POST";
  private static final String     WEB_PARAM_CONTENT_TYPE             = "Content-type";
  private static final String     WEB_PARAM_APPLICATION              = "application/octet-stream";
  private static final String     WEB_PARAM_COOKIE                   = "Cookie";
  private static final String     WEB_PARAM_JSESSIONID               = "JSESSIONID";

  /**
   * The only type value this class sends to the update servlet.
   */
  private static final String     VALUE_SERVLET_CREATE               = "0";

  private static final String     SERVLET_NAME_DISPLAY               = "ServletDisplayReport";
  private static final String     SERVLET_NAME_UPDATE                = "ServletUpdateReport";

  // Constants
  private static final String     DEFAULT_BACKGROUND                 = "LY_DEFAULT_BACKGROUND";

  // Variables
  private long                    _idReport;
  /**
   * Sent as the JSESSIONID cookie on both requests; it starts empty and changes only when the
   * update response carries a session id.
   */
  private String                  _idHttpSession;
  private JEditorPane                 _webPanel;
  private String                  _bfreportHost;

  private String                  _reportName                        = "";
  private String                  _reportDir                         = "";
  private HashMap<String, Object[]> _reportParameters                  = new HashMap<String, Object[]>();

  /**
   * Text of the last failure in updateReport, shown by initialize in place of the report.
   */
  private String                  _errorMessage                      = "";
  
  public LySwingReporting(LyReporting report)
  {
    super(report);

    _webPanel = new JEditorPane();
    _webPanel.setBackground(getColor(DEFAULT_BACKGROUND));
    
    _webPanel.setEditable(false);
    _webPanel.setContentType("text/html");

    _bfreportHost = report.getBfReportHost();
    _reportName = report.getReportName();
    _reportDir = report.getReportDir();
    // Data values are regrouped into one Object array per name; see getReportParameters.
    _reportParameters = getReportParameters(report.getDatas());

    // Init an new id report
    _idReport = new Date().getTime();
    _idHttpSession = "";

    // Both network requests run here, so the constructor blocks until they finish or fail.
    initialize();
  }

  @Override
  public Component getComponent()
  {
    return _webPanel;
  }

  protected void initialize()
  {
    // The display step must follow the update step, because its URL and cookie use the report id
    // and session id that the update response may have replaced.
    boolean updateOK = updateReport();
    if (updateOK)
      displayReport();
    else
      _webPanel.setText(_errorMessage);
  }

  private boolean updateReport()
  {
    boolean updateOK = true;

    String type = VALUE_SERVLET_CREATE;

    // Update Datas
    try
    {
      // Gives host + "/ServletUpdateReport?_servletParam_type=0&&_servletParam_inputParam=true";
      // the parameters themselves travel in the request body.
      URL urlHost = new URL(_bfreportHost + "/" + SERVLET_NAME_UPDATE + "?" + SERVLET_PARAM_TYPE + "=" + type + "&&" + SERVLET_PARAM_INPUT_PARAM + "=" + "true");

      HttpURLConnection connectionHost = getConnection(urlHost, _idHttpSession);
      if (connectionHost != null)
      {
        ObjectOutputStream outputParams = new ObjectOutputStream(connectionHost.getOutputStream());
        // The parameter map is written as a Java-serialized object body; asking for the response
        // code afterwards completes the request and reads the server status.
        outputParams.writeObject(initParameters());
        outputParams.flush();

        if (connectionHost.getResponseCode() == HttpURLConnection.HTTP_OK)
        {
          if (connectionHost.getInputStream() != null)
          {
            // resolveClass is overridden so that each class named in the response stream is
            // checked by isAcceptedResponseClass before it is loaded; a rejected class raises
            // InvalidClassException, an IOException, which the outer catch turns into a failed
            // update.
            ObjectInputStream objectInputStream = new ObjectInputStream(connectionHost.getInputStream())
            {
              @Override
              protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
              {
                if (!isAcceptedResponseClass(desc.getName()))
                  throw new InvalidClassException(desc.getName(), "Unexpected class in report server response");
                return super.resolveClass(desc);
              }
            };
            try
            {
              Object objectInputParameters = objectInputStream.readObject();
              if (objectInputParameters != null)
              {
                @SuppressWarnings("unchecked")
                HashMap<String, Object> parameters = (HashMap) objectInputParameters;

                // The returned id replaces the local one only when it is not -1; an equal value
                // leaves the field unchanged.
                if (parameters.containsKey(OUTPUT_PARAM_ID_ACTION))
                {
                  long idReport = (Long) parameters.get(OUTPUT_PARAM_ID_ACTION);
                  if ((idReport != -1) && (idReport != _idReport)) _idReport = idReport;
                }

                if (parameters.containsKey(OUTPUT_PARAM_ID_HTTP_SESSION))
                  _idHttpSession = (String) parameters.get(OUTPUT_PARAM_ID_HTTP_SESSION);
              }
            }
            catch (ClassCastException e)
            {
              // A response that is not a HashMap, or whose id is not a Long, ends up here and
              // marks the update as failed.
              getEnvironment().writeException(e);
              updateOK = false;
              _errorMessage = e.getMessage();
            }
            catch (ClassNotFoundException e)
            {
              getEnvironment().writeException(e);
              updateOK = false;
              _errorMessage = e.getMessage();
            }
            finally
            {
              objectInputStream.close();
            }
          }
        }
        else
        {
          updateOK = false;
          // Any status other than 200 fails the update with this fixed message.
          _errorMessage = "Connection failed between LySwingReporting and " + SERVLET_NAME_UPDATE + "(bfReport)";

        }
      }
    }
    catch (MalformedURLException e)
    {
      getEnvironment().writeException(e);
      updateOK = false;
      _errorMessage = e.getMessage();
    }
    catch (IOException e)
    {
      getEnvironment().writeException(e);
      updateOK = false;
      _errorMessage = e.getMessage();
    }

    return updateOK;
  }

  /**
   * Accepts only classes whose package is exactly java.lang or java.util. Array prefixes are
   * stripped first: "[J" or "[[I" leaves a one-letter primitive code and is accepted, while
   * "[Ljava.lang.Long;" is unwrapped to "java.lang.Long" and then checked. Names with no package,
   * and subpackages such as java.util.concurrent, are rejected because the whole package name is
   * compared.
   */
  private static boolean isAcceptedResponseClass(String className)
  {
    String name = className;
    boolean isArray = false;
    while (name.startsWith("["))
    {
      name = name.substring(1);
      isArray = true;
    }
    if (isArray)
    {
      if (name.length() == 1) return true;
      if (!name.startsWith("L") || !name.endsWith(";")) return false;
      name = name.substring(1, name.length() - 1);
    }
    int lastDot = name.lastIndexOf('.');
    if (lastDot < 0) return false;
    String packageName = name.substring(0, lastDot);
    return packageName.equals("java.lang") || packageName.equals("java.util");
  }

  /**
   * Builds a new request map on each call from the current fields, so a report id updated by the
   * server is sent on the next update.
   */
  private HashMap<String, Object> initParameters()
  {
    HashMap<String, Object> parameters = new HashMap<String, Object>();

    parameters.put(PARAM_ID_COMPONENT, _idReport);
    parameters.put(PARAM_REPORT_DIR, _reportDir);
    parameters.put(PARAM_REPORT_NAME, _reportName);
    parameters.put(PARAM_REPORT_PARAMETERS, _reportParameters);
    parameters.put(PARAM_REPORT_LOCAL, getEnvironment().getLocale().toString());
    parameters.put(PARAM_ID_TARGET_LEON, null);
    parameters.put(PARAM_REPORT_FORWARD, SERVLET_NAME_DISPLAY);

    parameters.put(PARAM_HTML_HEADER, true);
    parameters.put(PARAM_HTML_BORDER, false);

    return parameters;
  }

  /**
   * Both requests go through this method, so the display request is also a POST with an
   * octet-stream content type and the session cookie; the connection is already opened when it is
   * returned.
   */
  private HttpURLConnection getConnection(URL urlHost, String sessionId) throws IOException
  {
    HttpURLConnection hostConnection = (HttpURLConnection) urlHost.openConnection();
    hostConnection.setRequestMethod(WEB_PARAM_METHOD_POST);
    hostConnection.setRequestProperty(WEB_PARAM_COOKIE, WEB_PARAM_JSESSIONID + "=" + sessionId);
    hostConnection.setRequestProperty(WEB_PARAM_CONTENT_TYPE, WEB_PARAM_APPLICATION);

    hostConnection.setDoOutput(true);
    hostConnection.setUseCaches(true);
    hostConnection.connect();

    return hostConnection;
  }

  // Display a given page with current datas
  private void displayReport()
  {
    try
    {
      // Get Host Servlet DisplayReport for bfReport
      URL URLreportToDisplay = new URL(_bfreportHost + "/" + SERVLET_NAME_DISPLAY + "?" + SERVLET_PARAM_ID_ACTION + "=" + _idReport);
      // The display URL carries the current report id, e.g.
      // "?_servletParam_idAction=1700000000000" when the server kept the time-based id.
      HttpURLConnection hostConnection = getConnection(URLreportToDisplay, _idHttpSession);

      if (hostConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
      {
        InputStream inputHTML = hostConnection.getInputStream();

        ByteArrayOutputStream outputHTML = new ByteArrayOutputStream();

        int readChar = -1;
        try
        {
          // The HTML is copied one byte at a time into memory; the stream is closed even if
          // reading fails.
          while ((readChar = inputHTML.read()) != -1)
            outputHTML.write(readChar);
        }
        finally
        {
          inputHTML.close();
        }
        outputHTML.flush();

        // The bytes are decoded with the platform default charset before being set as the pane
        // text.
        _webPanel.setText(new String(outputHTML.toByteArray()));
      }
      else
        _webPanel.setText("Connection failed between LySwingReporting and " + SERVLET_NAME_DISPLAY + "(bfReport)");
    }
    catch (MalformedURLException e)
    {
      getEnvironment().writeException(e);
      _webPanel.setText(e.getMessage());
    }
    catch (IOException e)
    {
      getEnvironment().writeException(e);
      _webPanel.setText(e.getMessage());
    }
  }

  /**
   * Create report parameters : Key = DataName , Value = Object Array
   * 
   * @param datas
   */
  private HashMap<String, Object[]> getReportParameters(Hashtable<String, String> datas)
  {
    // Parameters List Values Map : Key = DataName , Value = List of values
    HashMap<String, LinkedList<Object>> parameters = new HashMap<String, LinkedList<Object>>();
    // Report parameters : key = DataName , Value = Object array
    HashMap<String, Object[]> reportParameters = new HashMap<String, Object[]>();

    // Each data name loses its last two characters and values sharing the stripped name are
    // gathered. For example "city01"="Paris" and "city02"="Rome" become "city" -> a two-element
    // array of those values. The order inside each array follows Hashtable iteration, not the key
    // suffixes. Every key needs at least two characters, or substring throws.
    Iterator<String> iterDataName = datas.keySet().iterator();
    while (iterDataName.hasNext())
    {
      String dataName = iterDataName.next();
      String value = datas.get(dataName);

      int nbChar = dataName.length();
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
    while (iterParameterName.hasNext())
    {
      String parameterName = iterParameterName.next();

      // toArray turns each collected list into the Object[] that the request map carries.
      reportParameters.put(parameterName, parameters.get(parameterName).toArray());
    }

    return reportParameters;
  }
}
