/*
 * Post-processing action that, after a request whose inv1 parameter equals
 * "tarchivedcase.searcharchivedcase", takes the archived cases found by that search from the
 * response and asks the server to import them. Any other invocation value, including a missing
 * one, is rejected. Every failure is logged and rethrown as a TWFpostProcessingException carrying
 * only the original message.
 */
package fr.w4.webadmin.archive;

import fr.w4.TWFexception;
import fr.w4.http.TWFpostProcessingAction;
import fr.w4.http.TWFpostProcessingException;
import fr.w4.marshal.TWFresponse;
import fr.w4.runtime.dynamic.TWFTarchivedCase;
import fr.w4.runtime.dynamic.TWFarchivedCase;
import fr.w4.runtime.ref.TWFTarchivedCaseRef;
import fr.w4.runtime.ref.TWFarchivedCaseRef;
import fr.w4.session.TWFsessionContext;
import fr.w4.utils.log.TWFlog;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImportTcaseAction implements TWFpostProcessingAction {

   private static final String invocationParam = "inv1";
   private static final String archivedCaseTableName = "tarchivedcase";
   private static final String searchArchivedCaseName = "searcharchivedcase";

   public void action(TWFsessionContext ctx, TWFresponse tWFresponse, HttpServletRequest request, HttpServletResponse response) throws TWFpostProcessingException {
      try {
         String invocValue = request.getParameter(invocationParam);
         String expectedInvocValue = archivedCaseTableName + "." + searchArchivedCaseName;
         if (invocValue != null && invocValue.equals(expectedInvocValue)) {
            importArchivedCases(tWFresponse);
         } else {
            throw new IllegalArgumentException("Invalid Argument: No '"+expectedInvocValue+"' invocation found");
         }
      }
      catch (Exception e) {
         TWFlog.log(e);
         throw new TWFpostProcessingException(e.getMessage());
      }

   }


   /**
    * Collects the external id of each archived case in the searcharchivedcase result into one
    * reference list, then issues a single wfImportTcase call for the whole list. If the search
    * found nothing, the call is still made with an empty list.
    */
   private void importArchivedCases(TWFresponse tWFresponse) throws TWFexception {
      TWFTarchivedCase tarchivedCase = (TWFTarchivedCase)tWFresponse.resultOf(searchArchivedCaseName);
      TWFTarchivedCaseRef tarchivedCaseRef = new TWFTarchivedCaseRef();
      for (Enumeration elements = tarchivedCase.elements(); elements.hasMoreElements();) {
         TWFarchivedCase archivedCase = (TWFarchivedCase)elements.nextElement();
         tarchivedCaseRef.add(new TWFarchivedCaseRef(archivedCase.getCaseExtId()));
      }
      if (tarchivedCaseRef != null) {
         tarchivedCaseRef.wfImportTcase();
      }
   }
}
