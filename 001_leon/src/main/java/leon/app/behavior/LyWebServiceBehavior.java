/*
 * Ties a web service form to its controller. Choosing a port rebuilds the operation list and the
 * attribute fields, and choosing an operation rebuilds the attribute fields. A validate demand
 * whose mandatory fields are filled copies each "parameter"+name field into the controller's
 * attributes, then invokes the chosen operation. The builder and controller are cached on the
 * first user input demand, while handleDemand refreshes the controller on every demand. Closing
 * frees the controller's class info after the parent close.
 */
package leon.app.behavior;

import java.util.Enumeration;
import java.util.Hashtable;

import leon.app.behaviorinterface.LyWebServicesBehaviorInterface;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyUserInputController;
import leon.control.LyWebServiceController;
import leon.control.builder.LyWebServiceBuilder;
import leon.info.LyFieldInfo;
import leon.view.LyFieldItem;
import leon.view.LyFormField;
import leon.view.LyRelation;
import leon.view.event.LyDemand;

public class LyWebServiceBehavior extends LyUserInputBehavior implements LyWebServicesBehaviorInterface {

	public static final String __VERSION = "$Id: LyWebServiceBehavior.java 28422 2010-11-03 12:03:38Z jdoe $";

	/**
	 * Cached from the controller's builder on the first user input demand and reused for every
	 * later port or operation choice.
	 */
	LyWebServiceBuilder wsBuilder = null;
	/**
	 * The controller of the form, set by each demand it hands on (a Validate or a Close may come
	 * before any choice of port or operation).
	 */
	LyWebServiceController wsController = null;
	
		
	@Override
	public boolean handleDemand(LyController controller, LyDemand demand) {
		boolean resp = super.handleDemand(controller, demand);
		if (controller instanceof LyWebServiceController)
			wsController = (LyWebServiceController)controller;
		// Only a validate demand that passes checkMandatoryFields triggers the invocation; any
		// other demand just returns the parent's result.
		if(demand.getSource().equals(LyFormController.DEMAND_VALIDATE)
				&& checkMandatoryFields((LyUserInputController) controller, demand.getParameterValues())){
			LyUserInputController uic = (LyUserInputController)controller;
			Hashtable<String, String> attrLst = wsController.getAttributesList();
			LyFormField attributField = null;
			if (attrLst != null) {
				// Copy each parameter field value into the web service attributes
				Enumeration<String> attributeKeys = attrLst.keys();
				while (attributeKeys.hasMoreElements()) {
					String attributeName = attributeKeys.nextElement();
					// Each attribute key needs a matching form field named "parameter" followed by
					// the key, e.g. key "city" reads field "parametercity".
					attributField = (LyFormField)uic.getComponent().getComponent("parameter" + attributeName);
					LyFieldItem item = attributField.getFieldItem();
					wsController.putAttributeValue(attributeName, item.getValue());
				}
			}
			String operationName = ((LyFormField)uic.getComponent().getComponent("_selectionOperation")).getFieldItem().getValue();
			// no operation chosen in the list (SWT gives none, Swing the first): the one the form selected
			if ((operationName == null || operationName.length() == 0 || "_blank".equals(operationName))
					&& wsController.getOperation() != null) {
				operationName = wsController.getOperation().getName();
			}
			// Invoked even when the attributes list is null; the operation name may stay empty if
			// the controller has no selected operation either.
			wsController.invokeWebService(wsController.getAttributesList(), operationName);
		}
		return resp;
	}
	
	@Override
	public void userInputDemand(LyController controller, LyDemand demand) {
		if(wsBuilder==null){
			wsBuilder = (LyWebServiceBuilder)controller.getBuilder();
		}
		if(wsController==null){
			wsController = (LyWebServiceController)controller;
		}
		if (demand.getSource().equals("_selectionPorts")) {
			String selectionPort = demand.getParameterValues().getParameter("_selectionPorts");
			wsController.selectPort(selectionPort);
			LyUserInputController uic = (LyUserInputController)controller;
			LyRelation relation = (LyRelation)((LyFormField)uic.getComponent().getComponent("_selectionOperation")).getFieldItem();		
			// Old operation links are removed before the new port's operations are linked, so the
			// list shows only the chosen port's operations.
			wsBuilder.removeLinksToRelation(relation);
			wsBuilder.addLinksToRelation(wsController.getListOfOperations(), relation,true);
			wsBuilder.buildOperationAttributes();
		}
		if (demand.getSource().equals("_selectionOperation")) {
			String operation = demand.getParameterValues().getParameter("_selectionOperation");
			wsController.selectOperation(operation);
			wsBuilder.buildOperationAttributes();
		}
	}
	
	
	@Override
	public void close(LyController controller) {
		// The parent close runs first, and only then is the controller's class info freed.
		super.close(controller);
		((LyWebServiceController)controller).freeClassInfo();
	}
	
	public LyFieldInfo updateFieldInfo(LyFieldInfo fieldInfo) {	
		return fieldInfo;
	}

	/**
	 * Every field is typed as text, whatever its name.
	 */
	public int getFieldInfoType(String name) {
		return LyWebServiceController.FIELD_TYPE_TEXT;
	}


}
