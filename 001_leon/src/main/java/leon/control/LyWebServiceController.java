/*
 * Lets a user browse a WSDL document, pick a service, port and operation, call that operation, and
 * turn its XML response into classes and objects created at run time and shown in a table. The
 * javax.wsdl Definition read by createWsdlDefinition feeds the browsing methods, and each
 * selection is stored in a field that the next one reads, so the order is definition, then
 * service, then port, then operation. invokeWebService instead loads the WSDL again from wsdlUrl
 * through the xsul WSIF layer, fills the input parts from the given table and runs the named
 * operation. A successful response passes through parseStructure, prepareMetaModel and
 * parseResult. listOfClassesObjects keeps each modelled class with a signature of its fields, so
 * later responses reuse matching classes or get renamed ones, and free and freeClassInfo remove
 * them again. The nested meta-model subclass gives this controller the LyMetaModel factory calls
 * it needs.
 */
package leon.control;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyWebServiceBehavior;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyInfoCache;
import leon.info.LyInfoList;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyObjectInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.info.LyTextFieldInfo;

import org.xmlpull.v1.builder.XmlElement;
import org.xmlpull.v1.builder.XmlInfosetBuilder;

import xsul.XmlConstants;
import xsul.wsdl.WsdlDefinitions;
import xsul.wsdl.WsdlResolver;
import xsul.wsif.WSIFMessage;
import xsul.wsif.WSIFOperation;
import xsul.wsif.WSIFPort;
import xsul.wsif.WSIFService;
import xsul.wsif.WSIFServiceFactory;
import xsul.wsif.impl.WSIFMessageElement;
import xsul.wsif.spi.WSIFProviderManager;
import xsul.wsif_xsul_soap_http.Provider;

/**
 * Class <code>LyWebServiceController</code>
 * 
 * Controller used to call a web service.
 * 
 */
public class LyWebServiceController extends LyUserInputController {

    public static final String __VERSION = "$Id: LyWebServiceController.java 34743 2012-03-16 12:22:56Z devuser $";

    /**
     * Numbers to identify the differents types of fields
     */
    public static int FIELD_TYPE_ARRAY = 0;
    /**
     * These codes are the values newFieldInfoByType compares against the number the behavior's
     * getFieldInfoType returns. A number outside 0 to 7 gives a null field info.
     */
    public static int FIELD_TYPE_CHOICE = 1;
    public static int FIELD_TYPE_DATE = 2;
    public static int FIELD_TYPE_FILE = 3;
    public static int FIELD_TYPE_NUMBER = 4;
    public static int FIELD_TYPE_RELATION = 5;
    public static int FIELD_TYPE_STRUCT = 6;
    public static int FIELD_TYPE_TEXT = 7;

    /**
     * The WSDL definition.
     */
    private Definition definition = null;

    /**
     * The string of the target name space.
     */
    private String targetNameSpace = null;

    /**
     * The service.
     */
    private Service service = null;

    /**
     * The port.
     */
    private Port port = null;

    /**
     * The operation.
     */
    private Operation operation = null;

    /**
     * Address that invokeWebService loads the WSDL from. It is separate from definition, so
     * setWsdlUrl must be called before a call even when createWsdlDefinition was given the same
     * address.
     */
    private String wsdlUrl = null;

    /**
     * The attributes list of the selected operation.
     */
    private Hashtable<String, String> attributesList = null;

    /**
     * The rootClassInfo
     */
    private LyClassInfo rootClassInfo = null;

    /**
     * This table contains all class names with concatenation of all his fields
     * .
     */
    private Hashtable<String, String> listOfClassesObjects = null;

    /**
     * The model LyClassInfo.
     */
    private LyClassInfo modelClassInfo = null;

    /**
     * Set by parseResult when the response was a single plain value that it already showed in a
     * message. This stops invokeWebService from also warning that the result is empty, and
     * invokeWebService then sets it back to false.
     */
    private boolean isSingleResult = false;

    /**
     * Table controller opened for the last non-empty result. A later call reuses it through
     * showView while it is still open and shows the same root class.
     */
    private LyController ctrl = null;

    /**
     * Constructor of <code>LyWebServiceController</code>
     * 
     * @param session
     *            the session
     * @param parent
     *            the parent controller
     * @param action
     *            the action that triggered this controller
     * @param classInfo
     *            the active class info
     * @param context
     *            the context
     */
    public LyWebServiceController(LySession session, LyController parent,
            LyAction action, LyClassInfo classInfo, LyObjectList context) {
        super(session, parent, action, classInfo, context);

        // Every constructor ends with this call, so the shared model class is registered before
        // createClassInfo uses it as the model of the response classes.
        createModelClassInfo();
    }

    /**
     * Constructor of <code>LyWebServiceController</code>
     * 
     * @param session
     *            session
     * @param parent
     *            parent controller
     * @param action
     *            action parameter
     * @param classInfo
     *            class info
     */
    public LyWebServiceController(LySession session, LyController parent,
            LyAction action, LyClassInfo classInfo) {
        super(session, parent, action, classInfo);

        // Same model class setup as the other constructors.
        createModelClassInfo();
    }

    /**
     * Constructor of <code>LyWebServiceController</code>
     * 
     * @param session
     *            session
     * @param parent
     *            parent controller
     * @param action
     *            action parameter
     */
    public LyWebServiceController(LySession session, LyController parent,
            LyAction action) {
        super(session, parent, action);

        // Same model class setup as the other constructors.
        createModelClassInfo();

    }

    /**
     * Constructor of <code>LyWebServiceController</code>
     * 
     * @param session
     *            session
     * @param parent
     *            parent controller
     * @param action
     *            action parameter
     * @param context
     *            context of action
     */
    public LyWebServiceController(LySession session, LyController parent,
            LyAction action, LyObjectList context) {
        super(session, parent, action, context);

        // Same model class setup as the other constructors.
        createModelClassInfo();
    }

    /** The classes of the responses go with the form, however it is closed. */
    @Override
    public void free(LyController controller) {
        // The response classes are dropped only when the controller being freed is this one's
        // parent. The superclass free runs in every case, after them.
        if (controller == getParent()) {
            freeClassInfo();
        }
        super.free(controller);
    }

    public String getWsdlUrl() {
        return wsdlUrl;
    }

    public void setWsdlUrl(String wsdlUrl) {
        this.wsdlUrl = wsdlUrl;
    }

    // Read a WSDL Definition
    public void createWsdlDefinition(String wsdlUrl) {
        // Reads and stores the document that all browsing methods read. If the read fails,
        // definition keeps its earlier value, which is null before any successful read.
        WSDLFactory wsdlFactory = null;
        String endpoint = wsdlUrl;

        try {
            wsdlFactory = WSDLFactory.newInstance();
            WSDLReader wsdlReader = wsdlFactory.newWSDLReader();
            definition = wsdlReader.readWSDL(endpoint);
        } catch (WSDLException we) {
            // a WSDL that can't be read (its server not reached...) tells its message
            we.printStackTrace();
            getSession().getViewManager().showError(getView(),
                    getEnvironment().translate("LY_WEB_SERVICE_CALL_FAILED") + "\n" + we.getMessage());
        }

    }

    /**
     * Does the same read as createWsdlDefinition, but only prints a failure instead of showing it
     * to the user. It also overwrites the definition field, and on failure returns whatever that
     * field held before.
     */
    public Definition createWsdlDefinitionTwo(String wsdlUrl) {
        WSDLFactory wsdlFactory = null;
        String endpoint = wsdlUrl;

        try {
            wsdlFactory = WSDLFactory.newInstance();
            WSDLReader wsdlReader = wsdlFactory.newWSDLReader();
            definition = wsdlReader.readWSDL(endpoint);
        } catch (WSDLException we) {
            we.printStackTrace();
        }
        return definition;
    }

    /**
     * Lists the name spaces of the WSDL; the first one becomes the target name
     * space.
     * 
     * @return the list of the name spaces of the WSDL.
     */
    public List<String> getListOfNameSpaces() {
        // The list holds namespace URIs, the values of the prefix map, in the order its key
        // iterator yields them.
        List<String> nameSpaces = new Vector<String>();

        Map<String, String> nameSpaceMap = definition.getNamespaces();
        Iterator<String> nameSpaceIterator = nameSpaceMap.keySet().iterator();
        String namespace = "";
        if (nameSpaceIterator != null) {
            namespace = nameSpaceIterator.next();
            // The URI under the first key becomes targetNameSpace. getTargetNameSpace overwrites
            // that field from the definition's own target namespace each time it is read, so
            // selectService does not see this value.
            setTargetNameSpace(nameSpaceMap.get(namespace));
            nameSpaces.add(nameSpaceMap.get(namespace));
            while (nameSpaceIterator.hasNext()) {
                namespace = nameSpaceIterator.next();
                nameSpaces.add(nameSpaceMap.get(namespace));
            }

            return nameSpaces;

        }
        return nameSpaces;
    }

    /**
     * 
     * @return the list of the ports.
     */
    public List<String> getListOfPorts() {
        // Returns an empty list while no service is selected. The names come from each Port's
        // getName, not from the map keys.
        List<String> namePorts = new Vector<String>();

        Map<String, Port> namePortsMap = null;
        if (service != null) {
            Map<String, Port> temp = service.getPorts();
            namePortsMap = temp;
        }
        if (namePortsMap != null) {
            Iterator<String> namePortsIterator = namePortsMap.keySet()
                    .iterator();
            String namePort = null;
            while (namePortsIterator.hasNext()) {
                namePort = namePortsIterator.next();
                namePorts.add(namePortsMap.get(namePort).getName());
            }
            return namePorts;
        }
        return namePorts;
    }

    /**
     * Selects the port.
     * 
     * @param portName
     *            the name of the port to select.
     */
    public void selectPort(String portName) {
        // Does nothing until a service has been selected. Otherwise port takes whatever the
        // service returns for that name, and getListOfOperations and getOperation then read it.
        if (getService() != null) {
            port = service.getPort(portName);
        }
    }

    /**
     * 
     * @return the list of the operations for the selected port.
     */
    public List<String> getListOfOperations() {
        // Lists the operation names from the selected port's binding's port type, in the order of
        // that list.
        List<String> nameOperations = new Vector<String>();

        if (port != null && port.getBinding() != null) {
            Binding binding = port.getBinding();
            PortType portType = binding.getPortType();
            List<Operation> operations = portType.getOperations();
            Iterator<Operation> opIterator = operations.iterator();
            // This local shadows the operation field, so listing never changes the selected
            // operation.
            Operation operation = null;
            while (opIterator.hasNext()) {
                operation = opIterator.next();
                nameOperations.add(operation.getName());

            }
            return nameOperations;
        }
        // Unlike the other list methods, this returns null rather than an empty list when no port
        // or binding is set, so callers have to check for null.
        return null;

    }

    /**
     * 
     * @return the list of the services.
     */
    public List<String> getListOfServices() {
        // Only local parts are listed, so two services with the same local name in different
        // namespaces appear twice.
        List<String> nameServices = new Vector<String>();
        Map<QName, ?> nameServicesMap = definition.getServices();

        Iterator<QName> nameServiceIterator = nameServicesMap.keySet()
                .iterator();
        QName nameService = null;
        while (nameServiceIterator.hasNext()) {

            nameService = nameServiceIterator.next();
            nameServices.add(nameService.getLocalPart());

        }
        return nameServices;

    }

    /**
     * Selects the service.
     * 
     * @param service
     *            the name of the service to select.
     */
    public void selectService(String service) {
        // Nothing is selected when the definition has no target namespace. getTargetNameSpace
        // reads the definition, so a definition must already be loaded.
        if (getTargetNameSpace() == null || getTargetNameSpace().equals("")) {

        } else {
            // The exact lookup joins the definition's target namespace with the given local name.
            QName serviceName = new QName(getTargetNameSpace(), service);
            Service serviceToFind = definition.getService(serviceName);
            if (serviceToFind == null) {
                // The fallback matches on local name alone across all namespaces. Each match is
                // assigned in turn, so with several matches the last one the map yields wins, and
                // with none the earlier service stays selected. The map is typed with Port values
                // but holds services, hence the cast below.
                Map<QName, Port> servicesLst = definition.getServices();
                Iterator<QName> it = servicesLst.keySet().iterator();
                while (it.hasNext()) {
                    QName serviceTmp = it.next();
                    if (serviceTmp.getLocalPart().equals(service)) {
                        setService((Service) servicesLst.get(serviceTmp));
                    }
                }
            } else {

                setService(serviceToFind);
            }
        }

    }

    /**
     * 
     * @return the list of the operation's attribute for the selected operation.
     */
    public Map<String, String> getListOfOperationAttribute() {
        // Delegates to the overload with the operation chosen through selectOperation. The result
        // is null while none is selected.
        return getListOfOperationAttribute(operation);
    }

    /**
     * 
     * @return the list of the operation's attribute for the 'operation'
     *         parameter's operation.
     */
    public Map<String, String> getListOfOperationAttribute(Operation operation) {
        // Maps each input part name to the local name of its type; for example, a part id of type
        // xsd:int gives id mapped to int. Parts declared by element have no type name and are left
        // out. A null operation gives null, not an empty map.
        Map<String, String> listOfAttNameType = new HashMap<String, String>();
        if (operation == null) {
            return null;
        } else {

            Map<QName, Part> inputPartsMap = operation.getInput().getMessage()
                    .getParts();
            Iterator<Part> inputPartIter = inputPartsMap.values().iterator();
            while (inputPartIter.hasNext()) {
                Part part = inputPartIter.next();
                String inPartName = part.getName();
                QName inPartTypeName = part.getTypeName();

                if (inPartTypeName != null) {
                    listOfAttNameType.put(inPartName, inPartTypeName
                            .getLocalPart());
                }
            }
            return listOfAttNameType;
        }

    }

    /**
     * 
     * @return the list of the output attributes for the 'operation'
     *         parameter's operation.
     */

    public Map<String, String> getListOfOperationAttributeOutPut(
            Operation operation) {
        // Works like the input version, but on the output message: part name to local type name,
        // with untyped parts left out and null for a null operation.
        Map<String, String> listOfAttNameType = new HashMap<String, String>();
        if (operation == null) {
            return null;
        } else {

            Map<QName, Part> outputPartsMap = operation.getOutput().getMessage()
                    .getParts();
            Iterator<Part> outputPartIter = outputPartsMap.values().iterator();
            while (outputPartIter.hasNext()) {
                Part part = outputPartIter.next();
                String outPartName = part.getName();
                QName outPartTypeName = part.getTypeName();
                if (outPartTypeName != null) {
                    listOfAttNameType.put(outPartName, outPartTypeName
                            .getLocalPart());
                }

            }
            return listOfAttNameType;
        }

    }

    /**
     * Selects the operation.
     * 
     * @param operationName
     *            the name of the operation to select.
     */
    public void selectOperation(String operationName) {

        // Needs a selected port, because getOperation reads port without checking it. An unknown
        // name leaves operation null.
        setOperation(getOperation(operationName));
    }

    /**
     * 
     * @return the operation whom the name is given as a parameter.
     */
    public Operation getOperation(String operationName) {

        // Returns the first defined operation of the port type with that exact name. Undefined
        // operations are skipped, and the result is null when nothing matches.
        Binding binding = port.getBinding();
        PortType portType = binding.getPortType();
        Iterator<Operation> opIterator = portType.getOperations().iterator();
        Operation operation = null;
        while (opIterator.hasNext()) {
            operation = opIterator.next();
            if (!operation.isUndefined()
                    && operation.getName().equals(operationName)) {
                return operation;
            }

        }

        return null;
    }

    /**
     * adds a new attribute to the attributes list.
     * 
     * @param name
     *            the name of the attribute to add.
     */
    public void addNewAttribute(String name) {
        // The table is created on first use. Adding a name that is already present resets its
        // value to the empty string. Hashtable rejects a null name with a NullPointerException.
        if (attributesList == null) {
            attributesList = new Hashtable<String, String>();
        }
        attributesList.put(name, "");
    }

    /**
     * adds the value of an attribute to the attributes list.
     * 
     * @param name
     *            the name of the attribute whom the value is to add.
     * @param value
     *            the value of the attribute.
     */
    public void putAttributeValue(String name, String value) {
        // Creates the table on first use and then overwrites any value for the name. Hashtable
        // rejects a null name or value.
        if (attributesList == null) {
            attributesList = new Hashtable<String, String>();
        }
        attributesList.put(name, value);
    }

    /**
     * Invokes a web service with the given list of parameters to update and the
     * operation's name to call.
     * 
     * @param parametersList
     *            the list of parameters to update.
     * @param operationName
     *            the name of the operation to call.
     */

    public void invokeWebService(Hashtable<String, String> parametersList,
            String operationName) {
        // parametersList must not be null, because containsKey is called on it for every part.
        // Each value is sent as a plain String.
        URL url = null;
        try {
            // The call uses the stored wsdlUrl, not the definition read by createWsdlDefinition. A
            // malformed URL ends the call with an error message to the user.
            url = new URL(getWsdlUrl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            getSession().getViewManager().showError(getView(),
                    getEnvironment().translate("LY_WEB_SERVICE_CALL_FAILED") + "\n" + e.getMessage());
            return;
        }
        try {
            // The current working directory serves as the base URI that the WSDL address is
            // resolved against.
            final URI base = new File(".").toURI();
            WsdlDefinitions def = WsdlResolver.getInstance().loadWsdl(base,
                    url.toURI());
            final WSIFProviderManager mgr = WSIFProviderManager.getInstance();

            final Provider provider = new Provider();
            // A new SOAP over HTTP provider is registered with the shared provider manager on
            // every call.
            mgr.addProvider(provider);
            final WSIFServiceFactory wsf = WSIFServiceFactory.newInstance();
            final WSIFService sq = wsf.getService(def);
            // The port is the one the WSIF service picks from the freshly loaded WSDL, not the one
            // chosen through selectPort. The operation is likewise looked up by the name passed
            // in, not the selected Operation.
            WSIFPort port = sq.getPort();
            final WSIFOperation op = port.createOperation(operationName);

            final WSIFMessage in = op.createInputMessage();
            WSIFMessage out = op.createOutputMessage();
            WSIFMessage fault = op.createFaultMessage();
            final Iterator<String> partNames = in.partNames().iterator();
            XmlInfosetBuilder builder = XmlConstants.BUILDER;
            int count = 0;
            while (partNames.hasNext()) {
                final String partName = partNames.next();
                // Parts whose name is in parametersList are filled from it, looked up by part
                // name. For example, with 2 entries and 3 parts, the two named parts are set and
                // the third is defaulted by type. Parts whose type is none of string, anyURI or
                // URIArrayType are left unset.
                if (parametersList.containsKey(partName)) {
                    final String partValue = parametersList
                            .get(partName);
                    in.setObjectPart(partName, partValue);
                } else {
                    // The cast expects the input message to be the xsul message element type,
                    // which can report a part's declared type.
                    final QName type = ((WSIFMessageElement) in)
                            .getPartType(partName);
                    String localPart = type.getLocalPart();
                    if ("string".equals(localPart)) {
                        final String DEFAULT_STRING = "";
                        in.setObjectPart(partName, DEFAULT_STRING);
                        System.err.println("defaulting\t" + partName + "="
                                + in.getObjectPart(partName));
                    } else if ("anyURI".equals(localPart)) {
                        final String DEFAULT_URI = "";
                        in.setObjectPart(partName, DEFAULT_URI);
                        System.err.println("defaulting " + partName + "="
                                + in.getObjectPart(partName));
                    } else if ("URIArrayType".equals(localPart)) {
                        // A URIArrayType part gets a fragment named after the part, holding one
                        // value element with empty text.
                        final XmlElement arrayEl = builder.newFragment(partName);
                        final String DEFAULT_URI_ARRAY_ITEM = "";
                        arrayEl.addElement("value").addChild(
                                DEFAULT_URI_ARRAY_ITEM);
                        in.setObjectPart(partName, arrayEl);
                        System.err.println("defaulting " + partName + "="
                                + in.getObjectPart(partName));
                    }
                }
                count++;
            }

            // An input-only operation is sent with no result read, so no table, warning or message
            // follows it.
            if (op.isRequestResponseOperation()) {
                out = op.createOutputMessage();
                fault = op.createFaultMessage();

                // Returns false when the service answered with a fault; the fault's parts are then
                // in fault.
                final boolean succes = op.executeRequestResponseOperation(in,
                        out, fault);
                if (succes) {
                    // The response's part wrapper is replaced by the element whose children are
                    // the result rows when listOfRows finds one.
                    XmlElement response = listOfRows((XmlElement) out);
                    if (listOfClassesObjects == null) {
                        // On the first response, the field signature is recorded, then classes are
                        // created under the element names, and then objects are filled.
                        // parseStructure must run before prepareMetaModel so that later calls have
                        // something to compare with.
                        parseStructure(response, null);
                        prepareMetaModel(response, null, null);
                        parseResult(response, null, null);
                    } else {
                        // the objects of the previous call go, so the table lists this call's alone
                        deleteObjects();
                        // Names of response structures whose field signature matches no recorded
                        // one. An empty result means every structure already has a class.
                        Vector<String> listOfNewClassInfo = getNewClassInfo(response);
                        if (listOfNewClassInfo == null || listOfNewClassInfo.isEmpty()) {
                            // The root is cleared so that parseResult, or prepareMetaModel, takes
                            // the first class met in this response as the new root.
                            rootClassInfo = null;
                            // Each structure of the response is mapped to a recorded class name
                            // with the identical signature, and parseResult resolves names through
                            // that list.
                            Vector<String> existingClassInfoToUse = getClassInfoToUse(response);
                            parseResult(response, null, existingClassInfoToUse);
                        } else {
                            rootClassInfo = null;
                            // New names that clash with classes already in the application get a
                            // free suffixed name before the classes are built.
                            listOfNewClassInfo = renameExistingClassName(listOfNewClassInfo);
                            prepareMetaModel(response, null,
                                    listOfNewClassInfo);
                            parseResult(response, null, listOfNewClassInfo);

                        }
                    }

                    // A null root means the response held no structured element, so there are no
                    // rows to show.
                    if (rootClassInfo != null) {
                        LyClassWorkSpace wslst = new LyClassWorkSpace(
                                getSession(), rootClassInfo, true);
                       // The table controller is opened for the first non-empty result, and again
                       // once its window was closed. An open table follows its (dynamic) workspace,
                       // the objects of the previous call deleted, and is only shown again.
                       if( ctrl == null || ctrl.isFreed() || !rootClassInfo.equals(((LyAreaController) ctrl).getClassInfo()))
                       {
                           ctrl = getSession().invokeAction(this,
                                   getApplication()
                                           .getAction(LyAction.ID_TABLE),
                                   rootClassInfo, wslst, true);
                       }
                       else
                       {
                           ctrl.showView();
                       }
                        

                    } else {
                        // Without rows, a warning is shown unless the single value was already
                        // shown as a message by parseResult.
                        if (!isSingleResult) {
                            getSession().getViewManager()
                                    .showWarning(
                                            getView(),
                                            getEnvironment().translate(
                                                    "LY_WEB_SERVICE_EMPTY_RESULT"));
                        } else {
                            isSingleResult = false;
                        }

                    }

                } else {
                    // The fault's text (its SOAP faultstring; the whole fault message when it has
                    // none) is appended to the translated error text.
                    Object faultString = fault.getObjectPart("faultstring");
                    getSession()
                            .getViewManager()
                            .showError(
                                    getView(),
                                    getEnvironment().translate(
                                            "LY_WEB_SERVICE_FAULT_MESSAGE")
                                            + "\n" + (faultString instanceof String ? faultString : fault.toString()));
                }

            } else {
                op.executeInputOnlyOperation(in);
            }

        } catch (Exception e) {
            // a failure of the call (the service not reached...) or of the parsing tells its message
            e.printStackTrace();
            getSession().getViewManager().showError(getView(),
                    getEnvironment().translate("LY_WEB_SERVICE_CALL_FAILED") + "\n" + e.getMessage());
        }
    }

    /**
     * The element whose children are the rows of the result: the response, or the list element
     * that is its only child (clients in getClientsResponse/clients/client), the rows being the
     * elements of that list.
     */
    private XmlElement listOfRows(XmlElement response) {
        // Example: a response with one child clients, whose children are client elements that each
        // start with a child element, returns clients. A response with two element children, a
        // single child without element rows, or any row that is empty or starts with text returns
        // the response itself.
        XmlElement list = null;
        Iterator<?> it = response.children();
        while (it.hasNext()) {
            Object child = it.next();
            if (child instanceof XmlElement) {
                // A second element child means the response itself is the list of rows.
                if (list != null) {
                    return response;
                }
                list = (XmlElement) child;
            }
        }
        if (list == null) {
            return response;
        }
        Iterator<?> rows = list.children();
        boolean hasRows = false;
        while (rows.hasNext()) {
            Object row = rows.next();
            if (row instanceof XmlElement) {
                Iterator<?> values = ((XmlElement) row).children();
                // Only the first child of each row is checked. A row that is empty or that starts
                // with text marks the list as holding values, not rows.
                if (!values.hasNext() || values.next() instanceof String) {
                    return response;
                }
                hasRows = true;
            }
        }
        // A single child that contains no element at all leaves the response as the container.
        return hasRows ? list : response;
    }

    private LyClassInfo createClassInfo(String id, LyWebServiceMetaModel ws) {
        // The class id is the element name, and its model is modelClassInfo. Each class can be
        // consulted and printed from the table.
        LyClassInfo classInfo = ws.newClassInfo(id, modelClassInfo);
        ws.addAction(classInfo,
                getApplication().getAction(LyAction.ID_CONSULT));
        ws.addAction(classInfo,
                getApplication().getAction(LyAction.ID_PRINT));

        // The id field is named after the class, for example client_id. parseResult stores each
        // object's number in it, and reads the last stored number back to continue the numbering.
        LyTextFieldInfo idField = ws.newTextFieldInfo(id + "_id");

        // Bit 0 is set on both the id field and the class, the same marks that
        // createModelClassInfo gives the model class.
        BitSet idMarks = new BitSet();
        BitSet classMarks = new BitSet();
        idMarks.set(0);
        classMarks.set(0);
        ws.setMarks(idField, idMarks);
        ws.setMarks(classInfo, classMarks);

        ws.addFieldInfo(classInfo, idField);
        // the objects of the result live in the cache of their (local) class only
        ws.setCachePolicy(classInfo, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

        return classInfo;
    }

    public void createModelClassInfo() {
        // The model class is registered once per application, and is the model of the classes
        // created by createClassInfo in each form (the dashboard offers none of them).
        modelClassInfo = getApplication().getClassInfo("webServiceModel");
        // Built only when the application does not have it yet. Later controllers find it through
        // getClassInfo and skip this step.
        if (modelClassInfo == null) {
            LyWebServiceMetaModel ws = new LyWebServiceMetaModel(
                    getApplication());
            LyInfoList<LyClassInfo> infoList = new LyInfoList<LyClassInfo>();

            // The model gets its own id field, following the same naming pattern as the fields
            // from createClassInfo.
            LyTextFieldInfo idField = ws.newTextFieldInfo("webServiceModel_id");

            BitSet idMarks = new BitSet();
            BitSet classMarks = new BitSet();
            idMarks.set(0);
            classMarks.set(0);
            ws.setMarks(idField, idMarks);
            modelClassInfo = ws.newClassInfo("webServiceModel", null);
            ws.setMarks(modelClassInfo, classMarks);
            ws.addFieldInfo(modelClassInfo, idField);
            infoList.addInfo(modelClassInfo);

            // loadClasses registers the model with the application, which is what lets the lookup
            // at the top find it on the next construction.
            getApplication().loadClasses(infoList);
        }
    }

    public void freeClassInfo() {

        // Nothing to free before a first response has filled listOfClassesObjects. Every class is
        // removed from the application with its data source (a form opened again registers them
        // again), but only temporary ones are freed first.
        if (listOfClassesObjects == null) {
            return;
        }
        Enumeration<String> lsClasses = listOfClassesObjects.keys();
        while (lsClasses.hasMoreElements()) {
            String cls = lsClasses.nextElement();
            LyClassInfo info = getApplication().getClassInfo(cls);
            // Names that were recorded but are not, or are no longer, registered in the
            // application are skipped.
            if (info == null) {
                continue;
            }
            if (info.isTemporary()) {
                info.free();
            }
            if (getApplication().getDataSource(info) != null) {
                getApplication().removeDataSource(getApplication().getDataSource(info));
            }
            getApplication().removeInfo(info);
        }
        // Resetting the table makes the next response take the first-response path again and
        // rebuild its classes.
        listOfClassesObjects = null;
    }

    /** Deletes the objects of the classes of the previous responses. */
    private void deleteObjects() {
        // Called only after a first response, so the table is never null here. Every recorded
        // class that is still registered has its objects deleted, not just the classes of the last
        // call.
        Enumeration<String> lsClasses = listOfClassesObjects.keys();
        while (lsClasses.hasMoreElements()) {
            LyClassInfo info = getApplication().getClassInfo(lsClasses.nextElement());
            if (info != null) {
                LyClassWorkSpace objects = new LyClassWorkSpace(getSession(), info, false);
                // Deleting from the end keeps the indices still to visit valid, in case a delete
                // takes the object out of the workspace.
                for (int i = objects.getSize() - 1; i >= 0; i--) {
                    objects.getObject(i).delete();
                }
            }
        }
    }

    /**
     * Suffixes are appended cumulatively: with client and client_1 already registered, client
     * becomes client_1 and then client_1_2. The vector passed in is modified and returned, the new
     * names appended and the clashing ones removed. Names that are not registered pass through
     * unchanged.
     */
    private Vector<String> renameExistingClassName(Vector<String> ListOfNewClassInfo) {
        Vector<String> lstOfClassesToSuppress = new Vector<String>();
        Vector<String> lstOfNewClasses = new Vector<String>();
        for (int i = 0; i < ListOfNewClassInfo.size(); i++) {
            String cle = ListOfNewClassInfo.elementAt(i);
            if (getApplication().getClassInfo(cle) != null) {
                String newClassName = cle;
                int cpt = 0;
                while (getApplication().getClassInfo(newClassName) != null) {
                    cpt++;
                    newClassName = newClassName + "_" + cpt;
                }
                lstOfClassesToSuppress.addElement(cle);
                lstOfNewClasses.addElement(newClassName);
            }

        }
        for (int index = 0; index < lstOfNewClasses.size(); index++) {
            String keyToAdd = lstOfNewClasses.elementAt(index);
            if (!ListOfNewClassInfo.contains(keyToAdd)) {
                ListOfNewClassInfo.addElement(keyToAdd);
            }
        }
        for (int index = 0; index < lstOfClassesToSuppress.size(); index++) {
            String keyToRemove = lstOfClassesToSuppress.elementAt(index);
            if (ListOfNewClassInfo.contains(keyToRemove)) {
                ListOfNewClassInfo.remove(keyToRemove);
            }
        }

        return ListOfNewClassInfo;
    }

    /**
     * Maps one of the field type codes to the matching factory of the meta-model. A relation field
     * gets the composition defaults of newRelationFieldInfo, and an unknown code gives null.
     */
    private LyFieldInfo newFieldInfoByType(String name,
            LyWebServiceMetaModel ws, int fieldInfoType) {
        if (fieldInfoType == FIELD_TYPE_ARRAY) {
            return ws.newArrayFieldInfo(name);

        } else if (fieldInfoType == FIELD_TYPE_CHOICE) {
            return ws.newChoiceFieldInfo(name);

        } else if (fieldInfoType == FIELD_TYPE_DATE) {
            return ws.newDateFieldInfo(name);

        } else if (fieldInfoType == FIELD_TYPE_FILE) {
            return ws.newFileFieldInfo(name);

        } else if (fieldInfoType == FIELD_TYPE_NUMBER) {
            return ws.newNumberFieldInfo(name);

        } else if (fieldInfoType == FIELD_TYPE_STRUCT) {
            return ws.newStructFieldInfo(name);

        } else if (fieldInfoType == FIELD_TYPE_TEXT) {
            return ws.newTextFieldInfo(name);
        } else if (fieldInfoType == FIELD_TYPE_RELATION) {
            return ws.newRelationFieldInfo(name);
        } else {
            return null;
        }

    }

    /**
     * An element that is empty or whose first child is not text becomes a class, and one starting
     * with text becomes a field of the class being linked to. Only the first structured child on
     * each level is followed, because the method returns right after descending into it.
     */
    private void prepareMetaModel(XmlElement xmlElement,
            LyClassInfo classInfoToLink, Vector<String> ListOfNewClassInfo) {
        LyWebServiceMetaModel ws = new LyWebServiceMetaModel(getApplication());
        LyClassInfo classInfo = null;
        Iterator<XmlElement> it = xmlElement.children();
        while (it.hasNext()) {
            Object obj = it.next();

            if (obj instanceof XmlElement) {
                XmlElement element = (XmlElement) obj;

                Object firstChild = null;
                if (element.children().hasNext()) {
                    firstChild = element.children().next();
                }

                if (firstChild == null || !(firstChild instanceof String)) {
                    if (classInfo == null) {
                        String className = element.getName();
                        // The parent class is loaded into the application before its child class
                        // is created from it.
                        if (classInfoToLink != null) {
                            LyInfoList<LyClassInfo> infoList = new LyInfoList<LyClassInfo>();
                            infoList.addInfo(classInfoToLink);

                            getApplication().loadClasses(infoList);
                        }
                        // With a list, the element's own name is used when the list holds it;
                        // otherwise the first listed name that starts with it is used, for example
                        // client_1 for an element named client. Without a list, the element name
                        // is used as it is.
                        if (ListOfNewClassInfo != null) {
                            for (int index = 0; index < ListOfNewClassInfo
                                    .size(); index++) {
                                if (ListOfNewClassInfo.contains(className)) {
                                    classInfo = createClassInfo(className, ws);
                                    break;
                                } else {
                                    String clsName = ListOfNewClassInfo
                                            .elementAt(index);
                                    if (clsName.startsWith(className)) {
                                        className = clsName;
                                        classInfo = createClassInfo(className,
                                                ws);
                                        break;
                                    }
                                }
                            }

                        } else {
                            classInfo = createClassInfo(className, ws);
                        }

                        if (classInfoToLink != null) {
                            // The relation's id joins the parent's id and the child's name, for
                            // example clients_client. parseResult builds the same key when it
                            // links objects.
                            LyRelationFieldInfo relationFieldInfo = ws
                                    .newRelationFieldInfo(""
                                            + classInfoToLink.getId() + "_"
                                            + className);
                            ws.addClassInfo(relationFieldInfo, classInfo);
                            ws.addFieldInfo(classInfoToLink, relationFieldInfo);

                        }
                        // Because the recursion goes outward to inward, the root is the outermost
                        // class created in this pass, unless invokeWebService left an earlier root
                        // set.
                        if (rootClassInfo == null) {
                            rootClassInfo = classInfo;
                        }

                        // The child's own fields and nested classes are built with this class as
                        // their parent. The parent's fields were added before this point; any that
                        // come after this child are not modelled.
                        prepareMetaModel(element, classInfo, ListOfNewClassInfo);
                        return;
                    }
                } else {

                    // The behavior picks the field type from the element name, and the cast
                    // expects this controller's behavior to be a web service behavior.
                    // updateFieldInfo then lets the behavior adjust the new field.
                    int fieldType = ((LyWebServiceBehavior) getBehavior())
                            .getFieldInfoType(element.getName());
                    LyFieldInfo fieldInfo = newFieldInfoByType(
                            element.getName(), ws, fieldType);
                    ((LyWebServiceBehavior) getBehavior())
                            .updateFieldInfo(fieldInfo);

                    if (classInfo == null && classInfoToLink != null) {
                        ws.addFieldInfo(classInfoToLink, fieldInfo);
                    } else if (classInfo != null) {
                        ws.addFieldInfo(classInfo, fieldInfo);
                    } else if (classInfo == null && classInfoToLink == null
                            && it.hasNext()) {
                        // At the top level, a value before any structure stops the modelling, so
                        // no class and no root come from such a response. parseResult then shows
                        // the value instead.
                        break; // it is the case for a single result
                    }

                }
            }
        }
        // The parent is loaded again once its fields and relation have been added to it.
        if (classInfoToLink != null) {
            LyInfoList<LyClassInfo> infoList = new LyInfoList<LyClassInfo>();
            infoList.addInfo(classInfoToLink);

            getApplication().loadClasses(infoList);
        }
    }

    /**
     * Walks the same shape as prepareMetaModel, creating one object for each structured element
     * and filling its fields from its text children. cpt counts every child node, text included,
     * and becomes the object's number unless the root class already holds objects.
     */
    private void parseResult(XmlElement xmlElement, LyObject objDefine,
            Vector<String> ListOfNewClassInfo) {
        LyObject object = null;
        Iterator<XmlElement> it = xmlElement.children();
        LySimpleObjectList values = null;
        int cpt = 0;
        while (it.hasNext()) {
            Object obj = it.next();
            cpt++;
            if (obj instanceof XmlElement) {
                XmlElement element = (XmlElement) obj;

                Object firstChild = null;
                if (element.children().hasNext()) {
                    firstChild = element.children().next();
                }

                if (firstChild == null || !(firstChild instanceof String)) {

                    LyClassInfo info = null;
                    String className = element.getName();
                    if (ListOfNewClassInfo != null) {
                        for (int index = 0; index < ListOfNewClassInfo.size(); index++) {
                            // Resolves the class name the same way prepareMetaModel does, so
                            // objects land in the classes created, or chosen, for this response.
                            if (ListOfNewClassInfo.contains(className))
                                break;
                            else {
                                String clsName = ListOfNewClassInfo
                                        .elementAt(index);
                                if (clsName.startsWith(className)) {
                                    className = clsName;
                                    break;
                                }
                            }
                        }
                    }
                    info = getApplication().getClassInfo(className);
                    // A sibling that was not modelled has no class and is skipped.
                    if (info == null) {
                        continue;
                    }

                    if (rootClassInfo == null) {
                        rootClassInfo = info;
                    }
                    LyClassWorkSpace wslst = new LyClassWorkSpace(getSession(),
                            info, false);
                    // For the root class, the numbering continues after the last object in its
                    // workspace; for example, a last id of 7 gives 8. A number that does not parse
                    // fails the whole call with the error message in invokeWebService.
                    if (rootClassInfo.getId().equals(info.getId())) {
                        if (wslst != null) {
                            LyObject tmpObject = null;
                            if ((wslst.getSize() - 1) >= 0) {
                                tmpObject = wslst.getObject(wslst.getSize() - 1);
                                String strCpt = (String) tmpObject
                                        .getValue(className + "_id");
                                if (strCpt != null && !strCpt.equals("")) {
                                    cpt = (Integer.parseInt(strCpt)) + 1;
                                }
                            }

                        }

                    }

                    object = info.createInstance();
                    object.setValue(className + "_id", cpt + "");

                    // The object's fields and nested objects are filled by the recursive call
                    // before create stores it, with the object as their parent.
                    parseResult(element, object, ListOfNewClassInfo);
                    object.create();
                    // Relate objects
                    if (!it.hasNext()) {
                        if (objDefine != null && values == null) {
                            objDefine.setValue(
                                    objDefine.getClassInfo().getId() + "_"
                                            + className, object
                                            .getId());
                        } else if (objDefine != null && values != null) {
                            values.addObject(object);
                            objDefine.setValue(
                                    objDefine.getClassInfo().getId() + "_"
                                            + className, values);
                        }
                        break;
                    } else {
                        if (values == null) {
                            values = new LySimpleObjectList();
                        }
                        values.addObject(object);
                    }

                } else {
                    // A text element sets the field of that name on the object being filled, and
                    // also on the last object created in this loop, if there is one.
                    if (objDefine != null) {
                        objDefine.setValue(element.getName(), firstChild);
                    }

                    if (object != null) {
                        object.setValue(element.getName(), firstChild);
                    }

                    // A top-level value that is the last child, with no object created before it,
                    // is shown as a message under the WSDL address as title, naming the element
                    // and its value.
                    if (object == null && objDefine == null && !it.hasNext()) {

                        getSession()
                                .getViewManager()
                                .showMessage(
                                        getView(),
                                        wsdlUrl,
                                        null,
                                        getEnvironment().translate(
                                                "LY_WEB_SERVICE_SINGLE_RESULT_MESS")
                                                + "\n"
                                                + element.getName()
                                                + " "
                                                + firstChild, null, null, null);
                        isSingleResult = true;
                    }
                }
            }
        }
    }

    /**
     * Records each class's field signature. Example: clients containing client with name and city
     * gives clients mapped to ;clients_client and client mapped to ;name;city. As in
     * prepareMetaModel, only the first structured child on each level is followed.
     */
    private void parseStructure(XmlElement xmlElement, String parentName) {

        Iterator<XmlElement> it = xmlElement.children();
        while (it.hasNext()) {
            Object obj = it.next();

            if (obj instanceof XmlElement) {
                XmlElement element = (XmlElement) obj;

                Object firstChild = null;
                if (element.children().hasNext()) {
                    firstChild = element.children().next();
                }

                if (firstChild == null || !(firstChild instanceof String)) {
                    String className = element.getName();
                    // A child class adds parentName_className to its parent's signature, so the
                    // relations also count when the structure is compared later.
                    if (parentName != null && listOfClassesObjects != null) {
                        if (listOfClassesObjects.containsKey(parentName)) {
                            String val = listOfClassesObjects.get(parentName);
                            listOfClassesObjects.put(parentName, val + ";"
                                    + parentName + "_" + className);
                        }

                    }
                    if (listOfClassesObjects == null) {
                        listOfClassesObjects = new Hashtable<String, String>();

                    }
                    // A class starts with an empty signature, which its text children and nested
                    // classes then extend. A repeated name is reset.
                    listOfClassesObjects.put(className, "");
                    parseStructure(element, className);
                    break;

                } else {
                    if (listOfClassesObjects != null
                            && listOfClassesObjects.containsKey(parentName)) {
                        String val = listOfClassesObjects.get(parentName);
                        listOfClassesObjects.put(parentName, val + ";"
                                + element.getName());
                    }
                }
            }
        }

    }

    /**
     * 
     * @param xmlElement
     * @return a hash table of XML structures.
     */
    private Hashtable<String, String> parseStructureToCompare(
            XmlElement xmlElement, String parentName,
            Hashtable<String, String> parentStruct) {

        // Builds the same signatures as parseStructure, but in a new table that it returns,
        // leaving listOfClassesObjects alone. The caller's table is passed down as parentStruct,
        // so a child updates its parent's signature in place.
        Iterator<XmlElement> it = xmlElement.children();
        Hashtable<String, String> listOfClassObjectToCompare = null;
        while (it.hasNext()) {
            Object obj = it.next();

            if (obj instanceof XmlElement) {
                XmlElement element = (XmlElement) obj;

                Object firstChild = null;
                if (element.children().hasNext()) {
                    firstChild = element.children().next();
                }

                if (firstChild == null || !(firstChild instanceof String)) {
                    String className = element.getName();
                    if (parentStruct != null && parentName != null) {

                        if (parentStruct.containsKey(parentName)) {
                            String val = parentStruct.get(parentName);
                            parentStruct.put(parentName, val + ";" + parentName
                                    + "_" + className);
                        }

                    }
                    if (listOfClassObjectToCompare == null) {
                        listOfClassObjectToCompare = new Hashtable<String, String>();

                    }
                    listOfClassObjectToCompare.put(className, "");
                    // The child's table holds the deeper classes with their fields, and it is
                    // merged into this level's table.
                    Hashtable<String, String> tmp = parseStructureToCompare(
                            element, className, listOfClassObjectToCompare);
                    if (tmp != null) {
                        Enumeration<String> keys = tmp.keys();
                        while (keys.hasMoreElements()) {
                            String key = keys.nextElement();
                            listOfClassObjectToCompare.put(key, tmp.get(key));
                        }
                    } else {
                        // The deepest structured level returns its table directly. The result
                        // matches that of the branch above, as there is nothing to merge.
                        return listOfClassObjectToCompare;
                    }
                    break;
                } else {

                    if (parentStruct != null && parentName != null) {
                        if (parentStruct.containsKey(parentName)) {
                            String val = parentStruct.get(parentName);
                            parentStruct.put(parentName, val + ";"
                                    + element.getName());
                        }

                    }
                }
            }
        }

        // Null when the element has no structured child at all; both callers then return null.
        return listOfClassObjectToCompare;
    }

    /**
     * Compares the structure of the result with the hash table that contains
     * the older results.
     * 
     * @param xmlElement
     * @return a vector of names that contains names of new classInfos
     * 
     */

    private Vector<String> getNewClassInfo(XmlElement xmlElement) {
        // A class counts as new when its signature equals no recorded signature, whatever its
        // name. The names are returned as they appear in the response, while the table records
        // them under a free suffixed name: client with ;name;city;zip next to a recorded client
        // with ;name;city is stored as client_1.
        if (listOfClassesObjects == null) {
            return null;
        }
        Hashtable<String, String> listOfClassObjectToCompare = parseStructureToCompare(
                xmlElement, null, null);

        if (listOfClassObjectToCompare == null) {
            return null;
        } else {

            Enumeration<String> classesName = listOfClassObjectToCompare.keys();
            String cle;
            String val;
            int cpt = 0;
            Vector<String> newClassInfo = new Vector<String>();

            while (classesName.hasMoreElements()) {
                cle = classesName.nextElement();
                val = listOfClassObjectToCompare.get(cle);
                if (!listOfClassesObjects.containsValue(val)) {
                    newClassInfo.addElement(cle);
                    String newClassName = cle;
                    cpt = 0;
                    while (listOfClassesObjects.containsKey(newClassName)) {
                        cpt++;
                        // The suffix is appended cumulatively, the same way as in
                        // renameExistingClassName, so the table and the names registered in the
                        // application end up the same.
                        newClassName = newClassName + "_" + cpt;
                    }
                    listOfClassesObjects.put(newClassName, val);
                }

            }
            return newClassInfo;
        }

    }

    /**
     * 
     * @param xmlElement
     * @return vector of name of classInfos to use for result
     */
    private Vector<String> getClassInfoToUse(XmlElement xmlElement) {
        // For each structure in the response, the first recorded name with an identical signature,
        // in Hashtable enumeration order, is returned. A structure without a match adds nothing.
        if (listOfClassesObjects == null) {
            return null;
        }
        Hashtable<String, String> listOfClassObjectToCompare = parseStructureToCompare(
                xmlElement, null, null);

        if (listOfClassObjectToCompare == null) {
            return null;
        } else {
            Enumeration<String> classesName = listOfClassObjectToCompare.keys();
            String cle;
            String val;
            Vector<String> newClassInfo = new Vector<String>();
            while (classesName.hasMoreElements()) {
                cle = classesName.nextElement();
                val = listOfClassObjectToCompare.get(cle);
                Enumeration<String> e = listOfClassesObjects.keys();
                String clsName;
                String value;
                while (e.hasMoreElements()) {
                    clsName = e.nextElement();
                    value = listOfClassesObjects.get(clsName);
                    if (val.equals(value)) {
                        newClassInfo.add(clsName);
                        break;
                    }

                }

            }
            return newClassInfo;
        }

    }

    /**
     * 
     * @return the service
     */
    public Service getService() {
        return service;
    }

    /**
     * sets the service.
     * 
     * @param service
     *            the service to assign.
     */
    public void setService(Service service) {
        this.service = service;
    }

    /**
     * 
     * @return the target name space
     */
    public String getTargetNameSpace() {
        // The field is refreshed from the loaded definition on every read, which overrides
        // setTargetNameSpace and needs a definition to be present.
        targetNameSpace = definition.getTargetNamespace();
        return targetNameSpace;
    }

    /**
     * sets the target name space.
     * 
     * @param targetNameSpace
     *            the target name space.
     */
    public void setTargetNameSpace(String targetNameSpace) {
        this.targetNameSpace = targetNameSpace;
    }

    /**
     * 
     * @return port.
     */
    public Port getPort() {
        return port;
    }

    /**
     * sets the port
     * 
     * @param port
     *            the port to assign.
     */
    public void setPort(Port port) {
        this.port = port;
    }

    /**
     * 
     * @return the operation
     */
    public Operation getOperation() {
        return operation;
    }

    /**
     * sets the operation.
     * 
     * @param operation
     *            the operation to execute.
     */
    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    /**
     * 
     * @return the list of the attributes.
     */
    public Hashtable<String, String> getAttributesList() {
        // Null until addNewAttribute or putAttributeValue first runs. The table itself is
        // returned, so changes made by the caller show here.
        return attributesList;
    }

    /**
     * 
     * Class <code>LyWebServiceMetaModel</code>
     * 
     * private MetaModel used by the controller.
     * 
     */
    public class LyWebServiceMetaModel extends LyMetaModel {

        /**
         * Constructor of <code>LyWebServiceMetaModel</code>
         * 
         * @param application
         *            the application
         */
        public LyWebServiceMetaModel(LyApplication application) {
            // Only the application is set; no infos are built at construction.
            _application = application;
        }

        @Override
        public void load(LyApplication application) {
            super.load(application);
        }

        /**
         * Left empty: the controller creates every info itself through the factory methods below.
         */
        @Override
        protected void completeInfos() {
        }

        @Override
        protected void createInfos() {
        }

        /**
         * The overrides only delegate to LyMetaModel. Redeclaring them in this class, in the
         * controller's package, is what makes them callable from the controller.
         */
        @Override
        protected void addFieldInfo(LyClassInfo classInfo, LyFieldInfo fieldInfo) {
            super.addFieldInfo(classInfo, fieldInfo);
        }

        @Override
        protected LyNumberFieldInfo newNumberFieldInfo(String id) {
            return super.newNumberFieldInfo(id);
        }

        @Override
        protected LyArrayFieldInfo newArrayFieldInfo(String id) {
            return super.newArrayFieldInfo(id);
        }

        @Override
        protected LyChoiceFieldInfo newChoiceFieldInfo(String id) {
            return super.newChoiceFieldInfo(id);
        }

        @Override
        protected LyDateFieldInfo newDateFieldInfo(String id) {
            return super.newDateFieldInfo(id);
        }

        @Override
        protected LyFileFieldInfo newFileFieldInfo(String id) {
            return super.newFileFieldInfo(id);
        }

        @Override
        protected LyStructFieldInfo newStructFieldInfo(String id) {
            return super.newStructFieldInfo(id);
        }

        @Override
        public LyRelationFieldInfo newRelationFieldInfo(String id) {
            // Every relation is created from the master side as a two-way composition that saves
            // its inverse and is shown as a table, with no type, cardinalities or inverse
            // relation.
            return super.newRelationFieldInfo(id, null, null, null, // type,
                    // masterCardinality
                    // &
                    // slaveCardinality
                    true, // master
                    true, // saveInverse
                    LyRelationFieldInfo.Direction.BOTH, // direction
                    LyRelationFieldInfo.Type.COMPOSITION, // type
                    null, // inverse
                    false, // inverseSaveInverse
                    false, // inverseMaster
                    LyRelationFieldInfo.ShowAs.TABLE); // showAs
        }

        @Override
        protected LyTextFieldInfo newTextFieldInfo(String id) {
            return super.newTextFieldInfo(id);
        }

        @Override
        protected void setCachePolicy(LyClassInfo classInfo, LyInfoCache cachePolicy) {
            super.setCachePolicy(classInfo, cachePolicy);
        }

        @Override
        public void setMarks(LyObjectInfo objectInfo, BitSet marks) {
            super.setMarks(objectInfo, marks);
        }

        protected LyClassInfo newClassInfo(String id, LyClassInfo model) {

            // Only the id and the model are passed, with null or false for the other arguments.
            // The model class itself is created with a null model.
            return super.newClassInfo(id, null, model, null, null, false,
                    false, null);
        }

        @Override
        protected void addAction(LyClassInfo classInfo, LyAction action) {
            super.addAction(classInfo, action);
        }

        protected void addClassInfo(LyRelationFieldInfo relation,
                LyClassInfo classInfo) {
            // The relation's target class is set with null for the third argument.
            super.addClassInfo(relation, classInfo, null);
        }
    }

}
