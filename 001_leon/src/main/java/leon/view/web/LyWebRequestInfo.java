/*
 * Bundles one servlet call's request number, servlet, request and response into a single object
 * that can be passed around. All four values are stored as given by the constructor, and this
 * class only reads them afterwards, with no setters.
 */
package leon.view.web;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LyWebRequestInfo {
  public static final String __VERSION = "$Id: LyWebRequestInfo.java 28422 2010-11-03 12:03:38Z dev02 $";

  protected int _requestCount;
  protected HttpServlet _servlet;
  protected HttpServletRequest _request;
  protected HttpServletResponse _response;

  public LyWebRequestInfo(int requestCount, HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) {
    super();
    _requestCount = requestCount;
    _servlet = servlet;
    _request = request;
    _response = response;
  } // end constructor LyWebRequestInfo

  public HttpServletRequest getRequest() {
    return _request;
  }
  public HttpServletResponse getResponse() {
    return _response;
  }
  public HttpServlet getServlet() {
    return _servlet;
  }
  public int getRequestCount() {
    return _requestCount;
  }
} // end class LyWebRequestInfo
