package fr.w4.http;

import fr.w4.marshal.TWFresponse;
import fr.w4.marshal.TWFservletRequest;
import fr.w4.session.TWFsessionContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pre-processing interface used to execute some actions.
 */
public interface TWFpreProcessingAction
  {
  /**
   * Executes pre-processing actions.
   * 
   * @param servReq the servlet request object.
   * @param ctx the session context.
   * @param resp response sent back to the client.
   * @param c the HTTP servlet request.
   * @param sr servlet response to send a http page to the client.
   *                                      
   * @throws TWFpreProcessingException exception thrown in case if an error
   *         occurs while executing some action.
   */
  public void action(TWFservletRequest servReq,
                     TWFsessionContext ctx, TWFresponse resp,
                     HttpServletRequest c, HttpServletResponse sr)
                    throws TWFpreProcessingException;
  }
