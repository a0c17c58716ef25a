package fr.w4.http;

import fr.w4.utils.crypto.TWFcrypto;
import fr.w4.utils.crypto.TWFcryptoConfig;
import fr.w4.utils.log.TWFlog;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * Recovers and re-builds the request parameters.
 */
public class TWFloginConfirm
  {
  /**
   * Increase the invocations numbers in a string: "INV12.INV1" becomes
   * "INV13.INV2".
   * 
   * @param s the string to change.
   * @param value true if the string is a parameter value, false if it is a
   *        parameter name.
   * @return the changed string.
   */
  protected static String increaseInv(String s, boolean value)
    {
    String changedS;

    // Null and empty input is returned as is. The text is split on '.', and each element that
    // starts with INV or @INV (in any case) and is followed by an integer gets that integer plus
    // one, so "@inv3.x" becomes "@inv4.x".
    if (s == null || "".equals(s) == true)
      return s;
    else
      {
	changedS = "";

	int nPoint = 0;
	int len = 0;
	while (s.length() > 0)
	{
	  nPoint = s.indexOf('.');
	  String element;
	  if (nPoint == -1)
		element = s;
	  else
	    element = s.substring(0,nPoint);
	  
	  String eUC = element.toUpperCase();
	  if (eUC.startsWith("INV") || eUC.startsWith("@INV"))
	    {
	      int nInv = 3; // length "INV"
	      if (eUC.startsWith("INV"))
	        nInv = 3;
	      else
	        nInv = 4;
	      
	      String nInvS = element.substring(nInv, element.length());
	      if ("".equals(nInvS) == true)
		      changedS = changedS + element;
	      else
	        {
            try
              {
              // parseInt accepts a sign and leading zeros, so "INV007" becomes "INV8", and
              // "INV2147483647" wraps to a negative number.
              int nVal = Integer.parseInt(nInvS);
              nVal = nVal + 1;
              // The prefix is copied in its original case.
              changedS = changedS + element.substring(0, nInv) + nVal;
              }
            catch (NumberFormatException e)
              {
              // not an invocation number: keep the element unchanged
              changedS = changedS + element;
              }
	        }
	    }
	  else
	    changedS = changedS + element;

	  // Every element gets a trailing '.', and the last one is removed after the loop. Inner empty
	  // elements, as in "a..b", are kept, but "a." comes out as "a".
	  changedS = changedS + ".";
	  if (nPoint != -1)
	    len = element.length() +1;
    else
      len = element.length();
	  
	  s = s.substring(len);
	}

	// remove the last '.'
	changedS = changedS.substring(0, changedS.length() -1).toString();
      }

    return changedS;
    }

  /**
   * Escapes a text so that it can be written inside an HTML attribute.
   */
  static String escapeHtml(String text)
    {
    if (text == null)
      return null;
    StringBuffer sb = new StringBuffer(text.length());
    for (int k = 0; k < text.length(); k++)
      {
      char c = text.charAt(k);
      // Both quote kinds are escaped, so the text stays inside the attribute whichever quote
      // delimits it.
      switch (c)
        {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
        }
      }
    return sb.toString();
    }

  /**
   * Prepare the fields included in the servlet request to build them in a web
   * page.
   * 
   * @param req the http request given by the servlet container.
   * @param out the output writer supplied by the application.
   * 
   * @throws IOException if an error occurs while coding fields in the response
   *         stream.
   */
  public final void printHiddenFields(HttpServletRequest req, JspWriter out) throws IOException
    {
    String pn = "";

    // Enumerate all the parameters.
    Enumeration paramEnum = req.getParameterNames();
    // For each parameter--
    // Valeur de chaque paramètre
    String[] paramValue = null;

    // Names are matched by the hash of their upper-case form, so "lid" and "Lid" are dropped
    // alike.
    String LID = new String("LID");
    int hLID = LID.hashCode();
    String ID = new String("ID");
    int hID = ID.hashCode();
    String ARG = new String("ARG");
    int hARG = ARG.hashCode();
    
    int nLoop = 0;
    int i = 0;

    String paramUC = null;
    while (paramEnum.hasMoreElements())
	  {
      // Le nom du paramètre
      pn = (String) paramEnum.nextElement();
      paramUC = pn.toUpperCase();
      // This is the same shift applied in appendToCurrentCtx: a recovered inv1 becomes inv2.
      String incpn = increaseInv(pn, false); // increase the invocations numbers
      // In crypt mode only ARG is dropped; otherwise ID and LID are dropped.
      int hparUC = paramUC.hashCode();
      
      // ID and LID removal (ARG removal in crypt mode)
      if ((TWFcryptoConfig.getCryptMode() == false && hparUC != hLID &&
          hparUC != hID) || (TWFcryptoConfig.getCryptMode() == true &&
          hparUC != hARG))
        {
        // Les différentes valeurs du paramètre

        paramValue = req.getParameterValues(pn);

        if (paramValue != null)
          {
          nLoop = paramValue.length;
          // A multi-valued parameter yields one hidden field per value.
          for (i = 0; i < nLoop; i++)
            {
            out.print("<input type=\"hidden\" name=\"");
            out.print(escapeHtml(incpn));
            out.print("\" value=\"");
            out.print(escapeHtml(increaseInv(paramValue[i],true)));
            out.print("\">");
            } // Pour chaque valeur
          }
        } // Paramètre conservé
	  } // Pour chaque paramètre
    } // printHiddenFields

  /**
   * Create the context field to be sent to the successful login page.
   * 
   * @param twfCtx The object containing the session context
   * @param req the HTTP request
   * 
   * @return String The context field containing the actor ID information
   */
  public String loginConfirmCtx(TWFhttpContext twfCtx,
                                HttpServletRequest req)
    {
    StringBuffer ctx = null;

    // With actor id 42, this gives "&inv1=session.login&inv1.login.actorName.id=42".
    ctx = new StringBuffer("&inv1=session.login&inv1.login.actorName.id=");

    ctx.append(twfCtx.getActorId());

    return appendToCurrentCtx(twfCtx, req, ctx.toString());
    }

  /**
   * Put the current information contained in the session context (actor)
   * together with an external context.
   * 
   * @param twfCtx The object containing the session context
   * @param req the HTTP request
   * @param ctx The external contex
   * 
   * @return String The merged information
   */
  public String appendToCurrentCtx(TWFhttpContext twfCtx,
                                   HttpServletRequest req,
                                   String ctx)
    {
    StringBuffer sbredir;

    TWFlog.trace("appendToCurrentCtx");

    // From this point a new context is build with the current information in
    // the session context and the external context information

    sbredir = new StringBuffer(ctx);

    if (TWFcryptoConfig.getCryptMode())
      {
      String argField = req.getParameter("arg");

      if (argField != null)
		{
		  String plainField = TWFcrypto.newInstance().decrypt(argField);
		  
		  StringTokenizer stCtx = new StringTokenizer(plainField, "&");
		  String param, pname = null, pval = null;
		  
		  int peq = 0;
		  // StringTokenizer skips empty tokens, so "a=1&&b=2" yields two parameters.
		  while (stCtx.hasMoreElements())
		    {
		      param = (String) stCtx.nextElement();
		      // The split is at the first '=', so a value may itself hold '='. A token with no '='
		      // makes substring throw StringIndexOutOfBoundsException.
		      peq = param.indexOf('=');
		      pname = param.substring(0, peq);
		      pval = param.substring(peq + 1, param.length());
		      
		      if (pname.equalsIgnoreCase("ID") == false &&
		          pname.equalsIgnoreCase("LID") == false)
		        {
		          // The flag is tested first so the message is only concatenated when tracing is
		          // on.
		          if (TWFlog.getTraceMode())
		            TWFlog.trace("Recovering parameter: " + pname +
		                " value: " + pval);
		          sbredir.append("&");
		          sbredir.append(increaseInv(pname, false));
		          sbredir.append("=");
		          sbredir.append(increaseInv(pval,true));
		        }
		    } // while (stCtx.hasMoreElements())
		} // if (argField != null)
	  // The whole context is encrypted again and URL-encoded, and the result is only "arg=" plus
	  // that text. Without an arg parameter, only ctx is encrypted.
	  sbredir = new StringBuffer("arg=").append(
	      URLEncoder.encode(TWFcrypto.newInstance().crypt(sbredir.toString())));
	} // if getCryptMode()
    else
      {
      // The buffer built above is replaced; writeCtx receives only the external context.
      sbredir = new StringBuffer(twfCtx.writeCtx(ctx));
      }

    return sbredir.toString();
    } // appendToCurrentCtx()
  }
