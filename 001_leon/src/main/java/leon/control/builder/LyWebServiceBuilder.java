package leon.control.builder;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import leon.control.LyController;
import leon.control.LyUserInputController;
import leon.control.LyWebServiceController;
import leon.info.LyNumberFieldInfo;
import leon.view.LyBoolean;
import leon.view.LyFieldItem;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;

/**
 * An {@link LyWebServiceController} builder.  This builder creates a {@link LyForm}.
 *
 *
 * @see LyWebServiceController
 * @see LyForm
 *
 */

public class LyWebServiceBuilder extends LyUserInputBuilder {

   public static final String __VERSION =
      "$Id: LyWebServiceBuilder.java 28422 2010-11-03 12:03:38Z asmith $";

   /**
    * Creates a builder for this controller.
    *
    * @param parent The controller that holds this builder.
    */

   public LyWebServiceBuilder (LyController parent) {
      super (parent);
   }

   public LyWebServiceController getWSController () {
      return (LyWebServiceController) _parent;
   }

   /**
    * Only the WSDL URL is fetched with true as the second argument. The WSDL definition is created
    * before any list is read. Steps run in the order namespace, service, port, operation, and each
    * list is fetched after the previous selection has been set on the controller. A name given by
    * parameter is selected directly and gets no combo.
    */
   protected void buildFormContent () {
      LyUserInputController userInputController = (LyUserInputController) _parent;

      String targetNameSpace = (String) userInputController.getParameter ("_targetNameSpace", false);
      String serviceName = (String) userInputController.getParameter ("_serviceName", false);
      String portName = (String) userInputController.getParameter ("_portName", false);
      String operationName = (String) userInputController.getParameter ("_operationName", false);
      String wsdlUrl = (String) userInputController.getParameter ("_wsdlUrl", true);

      LyWebServiceController wsController = getWSController ();

      // We set the WSDL URL
      wsController.setWsdlUrl (wsdlUrl);

      // Create WSDL DEFINITION
      wsController.createWsdlDefinition (wsdlUrl);


      LyRelation comboNameSpaces;
      if (targetNameSpace == null) {
         // We create the "list" objects from the controller.
         comboNameSpaces = addRelation ("_selectionNameSpaces",
                                          wsController.getEnvironment().translate ("LY_ACTION_WEB_SERVICE_NAMESPACE"),
                                          false, true);

         // get list of name spaces associated to the wsdl
         List<String> lstNameSpaces = wsController.getListOfNameSpaces ();
         if (lstNameSpaces.size () == 1) {
            addLinksToRelation (wsController.getListOfNameSpaces (), comboNameSpaces, false);
         } else {
            addLinksToRelation (wsController.getListOfNameSpaces (), comboNameSpaces, true);
         }
      } else {
         wsController.setTargetNameSpace (targetNameSpace);
      }

      // If there is a Service by parameter load wsController and do not show combo
      List<String> lstServices;
      LyRelation comboServices;
      if (serviceName == null) {
         // We create the list of services from the controller
         lstServices = wsController.getListOfServices ();

         // A null list adds no combo and selects no service.
         if (lstServices != null) {
            comboServices = addRelation ("_selectionServices",
                                           wsController.getEnvironment().translate ("LY_ACTION_WEB_SERVICE_SERVICE"),
                                           false, true);


            // test number of services
            if (lstServices.size () == 1) {
               addLinksToRelation (lstServices, comboServices, false);
               wsController.selectService (lstServices.get (0));
            } else {
               addLinksToRelation (lstServices, comboServices, true);
               wsController.selectService (lstServices.get (0));
            }
         }
      } else {
         wsController.selectService (serviceName);
      }


      // If there is a Port by parameter, load wsController and do not show combo
      List<String> lstPorts;
      LyRelation comboPorts;
      if (portName == null) {
         // We create the complete list of ports from the controller
         lstPorts = wsController.getListOfPorts ();

         if (lstPorts != null) {
            comboPorts = addRelation ("_selectionPorts",
                                        wsController.getEnvironment().translate ("LY_ACTION_WEB_SERVICE_PORT"),
                                        false, true);


            // if there is no selected service, only add the ports with a blank first entry
            if (wsController.getService () != null) {
               // test number of ports
               // get list of ports associated to the selected service
               if (lstPorts.size () == 1) {
                  addLinksToRelation (lstPorts, comboPorts, false);
                  wsController.selectPort (lstPorts.get (0));
               } else {
                  addLinksToRelation (lstPorts, comboPorts, false);
                  wsController.selectPort (lstPorts.get (0));
               }
            } else {
               addLinksToRelation (lstPorts, comboPorts, true);
            }
         }
      } else {
         wsController.selectPort (portName);
      }


      LyRelation comboOperations;
      List<String> lstOperation;
      if (operationName == null) {
         // We create the list of operation from the controller
         lstOperation = wsController.getListOfOperations ();

         if (lstOperation != null) {
            comboOperations = addRelation ("_selectionOperation",
                                             wsController.getEnvironment().translate ("LY_ACTION_WEB_SERVICE_OPERATION"),
                                             false, true);


            // test number of operations
            if (lstOperation.size () == 1) {
               addLinksToRelation (lstOperation, comboOperations, false);
               wsController.selectOperation (lstOperation.get (0));

               buildOperationAttributes ();
            } else {
               addLinksToRelation (wsController.getListOfOperations (), comboOperations, true);
               wsController.selectOperation (lstOperation.get (0));
            }
         }
      } else {
         wsController.selectOperation (operationName);
      }
   }

   /**
    * Each link uses the same string as both id and label. For ["A","B"] with blank true this adds
    * "_blank" (empty label), then A, then B.
    */
   public void addLinksToRelation (List<String> list, LyRelation relation, boolean blank) {
      LyLink link;

      // blank link at beginning of relation
      if (blank) {
         link = new LyLink ("_blank", "");
         relation.addLink (link);
      }

      for (int i = 0; i < list.size (); i++) {
         link = new LyLink (list.get (i), list.get (i));
         relation.addLink (link);
      }
   }

   public void removeLinksToRelation (LyRelation relation) {
      // Links are copied first so that removing them does not shift the indices being iterated.
      Vector<LyLink> listLyLink = new Vector<LyLink> ();
      int i;

      // fill vector with items of relation
      for (i = 0; i < relation.getLinkCount (); i++) {
         listLyLink.addElement (relation.getLink (i));
      }

      // remove all items of vector from relation
      for (i = 0; i < listLyLink.size (); i++) {
         relation.removeLink (listLyLink.elementAt (i));
      }
   }

   /**
    * Fields whose id starts with the prefix are removed, then rebuilt from the current operation's
    * attributes. resetContent runs last so the form shows the new set.
    */
   public void buildOperationAttributes () {
      Map<String, String> listOfAttNameType = getWSController ().getListOfOperationAttribute ();
      Iterator<String> itAttNameType = null;

      // This must equal the prefix in buildAttributeByType, or earlier attribute fields would not
      // be found for removal.
      String prefix = "parameter";

      if (listOfAttNameType != null) {
         itAttNameType = listOfAttNameType.keySet ().iterator ();
      }

      LyFormField formField;

      // verify if exist fields parameter**** and remove them
      for (int i = _form.getFormFieldCount () - 1; i >= 0; i--) {
         formField = _form.getFormField (i);
         if (formField != null && !formField.getId ().equals ("") && formField.getId ().startsWith (prefix)) {
            _form.removeFormField (i);
            // its view goes with it (the SWT form keeps its widgets at a reset: a field was added
            // at each choice of port or operation, the value read from the last one)
            formField.free ();
         }
      }


      String attName;
      // verify if there are attributes for actual operation
      if (itAttNameType != null) {
         while (itAttNameType.hasNext ()) {
            attName = itAttNameType.next ();
            getWSController ().addNewAttribute (attName);

            // show by type
            buildAttributeByType (attName, listOfAttNameType.get (attName), attName);
         }
      }

      // with this line the new interface is rebuild
      _form.resetContent ();
   }

   /**
    * The field id is "parameter" plus the attribute name, e.g. "count" of type "int" gives an INT
    * number field "parametercount". attributeType must not be null because equals is called on it.
    * Unrecognised types get a text field.
    */
   public LyFieldItem buildAttributeByType (String attributeName, String attributeType, String label) {
      String prefix = "parameter";

      if (attributeType.equals ("string")) {
         return addText (prefix + attributeName, label, "", -1, null, false);
      } else if (attributeType.equals ("int")) {
         return addNumber (prefix + attributeName, label, label, LyNumberFieldInfo.Type.INT, false);
      } else if (attributeType.equals ("float")) {
         return addNumber (prefix + attributeName, label, label, LyNumberFieldInfo.Type.FLOAT, false);
      } else if (attributeType.equals ("double")) {
         return addNumber (prefix + attributeName, label, label, LyNumberFieldInfo.Type.DOUBLE, false);
      } else if (attributeType.equals ("long")) {
         return addNumber (prefix + attributeName, label, label, LyNumberFieldInfo.Type.LONG, false);
      } else if (attributeType.equals ("short")) {
         return addNumber (prefix + attributeName, label, label, LyNumberFieldInfo.Type.SHORT, false);
      } else if (attributeType.equals ("boolean")) {
         return addBoolean (prefix + attributeName, label, LyBoolean.Status.UNCHECKED, false);
      } else if (attributeType.equals ("list")) {
         return addRelation (prefix + attributeName, label, false, false);
      } else {
         return addText (prefix + attributeName, label, label, 150, null, false);
      }
   }

} // class LyWebServiceBuilder
