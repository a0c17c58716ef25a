package eu.w4.ae.view.swt;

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

import leon.view.LyReporting;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * Panel that shows a report in two HTTP steps: it posts serialized parameters to the update
 * servlet, then loads the HTML page from the display servlet into a Browser.
 */
public class LySwtReporting extends LySwtPanel
{
	private static final String PARAM_ID_COMPONENT								= "_param_idComponent"; 
	private static final String PARAM_REPORT_DIR								= "_param_reportDir";
	private static final String PARAM_REPORT_NAME 								= "_param_reportName";
	private static final String PARAM_REPORT_PARAMETERS							= "_param_reportParameters";
	private static final String PARAM_REPORT_LOCAL								= "_param_reportLocal";
	private static final String PARAM_REPORT_FORWARD							= "_param_reportForward";
	private static final String PARAM_ID_TARGET_LEON							= "_param_idTargetLeon";
	private static final String PARAM_HTML_HEADER								= "_param_HTMLheader";
	private static final String PARAM_HTML_BORDER								= "param_HTMLborder";

	private static final String OUTPUT_PARAM_ID_ACTION							= "_outputParam_idAction";
	private static final String OUTPUT_PARAM_ID_HTTP_SESSION					= "_outputParam_idHttpSession";

	private static final String SERVLET_PARAM_TYPE							= "_servletParam_type";
	private static final String SERVLET_PARAM_INPUT_PARAM						= "_servletParam_inputParam";
	private static final String SERVLET_PARAM_ID_ACTION  						= "_servletParam_idAction";

	private static final String WEB_PARAM_METHOD_POST 							= "POST";
	private static final String WEB_PARAM_CONTENT_TYPE 							= "Content-type";
	private static final String WEB_PARAM_APPLICATION 							= "application/octet-stream";
	private static final String WEB_PARAM_COOKIE								= "Cookie";
	private static final String WEB_PARAM_JSESSIONID							= "JSESSIONID";

	private static final String VALUE_SERVLET_CREATE 							= "0";

	private static final String SERVLET_NAME_DISPLAY							= "ServletDisplayReport";
	private static final String SERVLET_NAME_UPDATE								= "ServletUpdateReport";

	private static final String DEFAULT_BACKGROUND 								= "LY_DEFAULT_BACKGROUND";

	//classes accepted in the parameters returned by the ServletUpdateReport
	private static final String[] RESPONSE_CLASSES = {
		"java.util.HashMap",
		"java.lang.String",
		"java.lang.Number",
		"java.lang.Long",
		"java.lang.Integer",
		"java.lang.Boolean"
	};
	
	//id of the report BfSessionManager of the bfReports Application
	private long _idReport;

	//id of the httpsession of the bfReport Application
	private String _idHttpSession;

	//URL connection of the bfReports Application
	private String _bfreportHost;
	
	//parent of the browser
	private Composite _parent;

	//display the HTML code sent by the bfReports's servlets
	private Browser _browser;

	//name of the report used on the bfReport Sever
	private String _reportName;

	//directory used on the bf Report Server if it's null, the bfReport's default directory is used 
	private String _reportDir;
	
	//error message
	private String _errorMessage="";

	/** The least size of the browser showing the report's page */
	private static final int PAGE_WIDTH = 480;
	private static final int PAGE_HEIGHT = 320;

	//HashMap containing the parameters which are returned by the getDatas() of the LyReporting
	private HashMap<String, Object[]> _reportParameters = new HashMap<String, Object[]>();

	// Constructor
	public LySwtReporting(LyReporting report , Composite parent)
	{	
		super(report, parent);
		//initiation of data
		_parent = parent;
		// The browser must exist before initialize, which writes either the report page or the
		// error text into it.
		// A browser has no size of its own (the page is loaded later): it asks at least the size
		// of a page.
		_browser = new Browser(_parent, SWT.NONE)
		{
			@Override
			protected void checkSubclass()
			{
			}

			@Override
			public Point computeSize(int wHint, int hHint, boolean changed)
			{
				Point size = super.computeSize(wHint, hHint, changed);
				return new Point(Math.max(size.x, PAGE_WIDTH), Math.max(size.y, PAGE_HEIGHT));
			}
		};
		_browser.setBackground(getColor(DEFAULT_BACKGROUND));
		
		_bfreportHost = report.getBfReportHost();
		_reportName = report.getReportName();
		_reportDir = report.getReportDir();
		// The parameters must be built before initialize, because initParameters sends
		// _reportParameters.
		_reportParameters = getReportParameters(report.getDatas()); 
		// The current time in milliseconds is the first report id; the update servlet may replace
		// it.
		_idReport = new Date().getTime();

		initialize();
	}
	
	//Get the widget
	public Widget getWidget() 
	{
		return _browser;
	}

	//process of getting the report from the bfReport Application
	protected void initialize()
	{
		// The display request is sent only after a successful update; otherwise the browser shows
		// _errorMessage.
		boolean updateOK = updateReport();
		if(updateOK)
		{
			displayReport();
		}	  
		else
		{
			_browser.setText(_errorMessage);
		}
	}
	
	//process of the creation/search/update of the report of the bfReport Application
	//Return value : when the report is created successfully
	private boolean updateReport()
	{
		boolean updateOK = true;
		//initialize the url parameters
		String type = VALUE_SERVLET_CREATE;

		//the url container of the servlet and parameters for the creation
		URL urlHost;
		HttpURLConnection connectionHost = null;

		try
		{
			//create the URL 1 with theses parameters
			urlHost = new URL(_bfreportHost + "/" + 
				SERVLET_NAME_UPDATE + "?" + 
				SERVLET_PARAM_TYPE + "=" + type + "&&" +
				SERVLET_PARAM_INPUT_PARAM + "=" +"true");

			//try to reach the URL 1
			connectionHost = getConnection(urlHost, _idHttpSession);
			if(connectionHost != null)
			{
				//Sending the parameters to the bfReport database
				ObjectOutputStream outputParams = new ObjectOutputStream(connectionHost.getOutputStream());
				// The request body is the parameter map written with Java serialization.
				outputParams.writeObject(initParameters());
				outputParams.flush();
				outputParams.close();

				// Only HTTP 200 reads the reply; any other code fails with a fixed message.
				if(connectionHost.getResponseCode() == HttpURLConnection.HTTP_OK)
				{
					//read parameters sent by the bfreport servlet
					if(connectionHost.getInputStream() != null)
					{
						ObjectInputStream objectInputStream = openResponseStream(connectionHost.getInputStream());

						try
						{
							Object objectInputParameters  = objectInputStream.readObject();
							// A null reply still counts as success, and the time-based id and
							// current session id are kept.
							if(objectInputParameters != null)
							{
								HashMap<String, Object> parameters =  (HashMap<String, Object>)objectInputParameters;
								if(parameters.containsKey(OUTPUT_PARAM_ID_ACTION))
								{
									long idReport = ((Long)parameters.get(OUTPUT_PARAM_ID_ACTION)).longValue();
									// -1 leaves the current id in place; any other value becomes
									// the id used in the display URL.
									if (idReport != -1 && idReport != _idReport)
									{
										_idReport = idReport;
									}
								}
								if(parameters.containsKey(OUTPUT_PARAM_ID_HTTP_SESSION))
								{
									// On the first request _idHttpSession is still null, so the
									// cookie carries the text "null"; from here on it carries the
									// server's session id.
									_idHttpSession = (String)parameters.get(OUTPUT_PARAM_ID_HTTP_SESSION);
								}
							}
						}
						catch (ClassCastException e)
						{
						  // Thrown when the reply is not a map or the action id is not a Long.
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
					_errorMessage = "Connection failed between LySwtReporting and ServletUpdateReport(bfReport)";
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
		finally
		{
			if (connectionHost != null)
			{
				connectionHost.disconnect();
			}
		}
		return updateOK;
	}
	
	//open a stream reading the parameters sent by the bfreport servlet, limited to the expected classes
	private ObjectInputStream openResponseStream(InputStream in) throws IOException
	{
		// Only the classes named in RESPONSE_CLASSES resolve, matched by exact name. Superclass
		// descriptors are resolved too, so java.lang.Number must stay listed for Long and Integer
		// to load. Any other class, including arrays, throws InvalidClassException, which the
		// IOException catch in updateReport turns into the error message.
		return new ObjectInputStream(in)
		{
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				for (String name : RESPONSE_CLASSES)
				{
					if (name.equals(desc.getName()))
					{
						return super.resolveClass(desc);
					}
				}
				throw new InvalidClassException(desc.getName(), "Unexpected class in report response");
			}

			protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
			{
				// Dynamic proxies in the reply are always rejected.
				throw new InvalidClassException("Unexpected proxy class in report response");
			}
		};
	}

	//initialize the input parameters for the creation of the bfReport
	//Return -> return the input parameters of the bfReport Application
	private HashMap<String, Object> initParameters()
	{
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		// HashMap accepts the null value stored under PARAM_ID_TARGET_LEON; the report id is boxed
		// to a Long.
		parameters.put(PARAM_ID_COMPONENT, _idReport);
		parameters.put(PARAM_REPORT_DIR, _reportDir);
		parameters.put(PARAM_REPORT_NAME, _reportName);
		parameters.put(PARAM_REPORT_PARAMETERS,_reportParameters);
		parameters.put(PARAM_REPORT_LOCAL,getEnvironment().getLocale().toString());
    parameters.put(PARAM_ID_TARGET_LEON,null);
		parameters.put(PARAM_REPORT_FORWARD,SERVLET_NAME_DISPLAY);
		parameters.put(PARAM_HTML_HEADER,true);
		parameters.put(PARAM_HTML_BORDER,false);
		return parameters;
	}

	//initialize the HttpUrl connection
	//Parameter urlHost -> The HttpURLConnection container
	//Parameter idHttpSession -> The id of the new httpSession
	//Return -> initialize the httpURLConnection for the servlet
	private HttpURLConnection getConnection(URL urlHost, String idHttpSession) throws IOException
	{
		HttpURLConnection hostConnection = (HttpURLConnection) urlHost.openConnection();
		hostConnection.setRequestMethod(WEB_PARAM_METHOD_POST);
		// Both servlet calls send the same session cookie, so the display request reaches the
		// session that holds the updated report.
		hostConnection.setRequestProperty(WEB_PARAM_COOKIE, WEB_PARAM_JSESSIONID + "=" +idHttpSession);
		hostConnection.setRequestProperty(WEB_PARAM_CONTENT_TYPE, WEB_PARAM_APPLICATION);
		hostConnection.setDoOutput(true);
		hostConnection.setUseCaches(true);
		hostConnection.connect();
		return hostConnection;
	}

	//display of the report
	private void displayReport()
	{
		HttpURLConnection hostConnection = null;
		try
		{
			//URL to the servlet 2 in the bfReport application
			URL URLreportToDisplay = new URL(_bfreportHost + "/" + 
				SERVLET_NAME_DISPLAY + "?"
				+ SERVLET_PARAM_ID_ACTION + "=" + _idReport);
			//initialize the connection
			hostConnection = getConnection(URLreportToDisplay, _idHttpSession);
			//if : Process successfull and can read the connection of the servlet 2
			if(hostConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				//getting the stream, convert it to string, write it to the panel view who displays the HTML code
				InputStream inputHTML = hostConnection.getInputStream();
				// The whole page is buffered before setText, so the browser receives it in one
				// call.
				ByteArrayOutputStream outputHTML  = new ByteArrayOutputStream();
				int readChar = -1;
				while((readChar = inputHTML.read()) != -1)
				{
					outputHTML.write(readChar);
				}
				inputHTML.close();
				outputHTML.flush();
				_browser.setText(new String(outputHTML.toByteArray()));				
			}
			else 
			{
				_browser.setText("Connection failed between LySwtReporting and ServletDisplayReport(bfReport)");  
			}
		}
		catch (MalformedURLException e)
		{
		  getEnvironment().writeException(e);
			_browser.setText(e.getMessage());  
		}
		catch (IOException e)
		{
		  getEnvironment().writeException(e);
			_browser.setText(e.getMessage());
		}
		finally
		{
			if (hostConnection != null)
			{
				hostConnection.disconnect();
			}
		}
	}
	
	//parse the Hashtable returned by LyReporting to give a format correct for the parameters sent to the bfReport's ServletUpdateReport
	//Parameter datas -> the datas of the LyReporting
	//Return: Return the Hashtable in the good format
	private HashMap<String, Object[]> getReportParameters(Hashtable<String, String> datas)
	{
		HashMap<String, LinkedList<Object>> parameters = new HashMap<String, LinkedList<Object>>();
		HashMap<String, Object[]> reportParameters = new HashMap<String, Object[]>();

		Iterator<String> iterDataName = datas.keySet().iterator();
		while(iterDataName.hasNext())
		{
			String dataName = iterDataName.next();
			LinkedList<Object> listValues;
			String value = datas.get(dataName);
			int nbChar = dataName.length();
			// The last two characters of each key are dropped, and keys that share the remaining
			// name collect their values into one array. For example "region_1"="N" and
			// "region_2"="S" become "region" -> ["N","S"], in Hashtable iteration order. Every key
			// needs at least two characters.
			dataName = dataName.substring(0,nbChar-2);
			if(parameters.containsKey(dataName))
			{
				listValues = parameters.get(dataName);
			}  else
			{
        listValues = new LinkedList<Object>();
			}
			listValues.add(value);
			parameters.put(dataName, listValues);
		}
		Iterator<String> iterParameterName = parameters.keySet().iterator();
		while(iterParameterName.hasNext())
		{
			String parameterName = iterParameterName.next();
			reportParameters.put(parameterName,parameters.get(parameterName).toArray());
		}
		return reportParameters;
	}
}
