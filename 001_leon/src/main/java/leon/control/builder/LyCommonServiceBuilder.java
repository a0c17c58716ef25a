/*
 * Builds the input form for a service picked from the compatible services that the controller
 * reports, with one form field for each property or input parameter that needs user input, and
 * keeps the current service in step between this builder and the controller. buildFormContent
 * selects the first compatible service and offers a service chooser when there are several. It
 * then builds property fields before input parameter fields through buildFields, and runs the
 * service at once when no name needed input. removeOldParam must come after buildFormContent: it
 * uses the recorded names and _builtFields to drop the old fields, switches the current service
 * and builds its fields. getType and getDefaultValue look a name up as an input parameter first
 * and as a property second.
 */
package leon.control.builder;

import eu.w4.service.Service;
import eu.w4.service.ServiceInfo;
import eu.w4.service.helper.ServiceInfoImpl;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import leon.control.LyCommonServiceController;
import leon.control.LyController;
import leon.control.LyUserInputController;
import leon.info.LyNumberFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyBoolean;
import leon.view.LyCaption;
import leon.view.LyCell;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyDate;
import leon.view.LyFile;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyNumber;
import leon.view.LyRelation;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.LyText;
import leon.view.LyTip;
import leon.view.LyTool;
import leon.view.LyToolBar;

public class LyCommonServiceBuilder extends LyUserInputBuilder
{
    public final static String __VERSION = "$Id: LyCommonServiceBuilder.java 32388 2011-09-19 12:29:25Z devuser $";

    // maps the components position in the form with the name of the parameters
    private Map<String, Integer> _componentPosition = new HashMap<>();
    /**
     * Stays true until buildFields meets a name with no usable hard-coded value; buildFormContent
     * runs the service by itself only while it is still true, and nothing here sets it back.
     */
    private boolean _isAutomatic = true;
    /**
     * Next position handed to _componentPosition; it starts at 1 and keeps counting across service
     * changes because removeOldParam does not reset it.
     */
    private int _pos = 1;

    /**
     * Property and input parameter names of the current service; removeOldParam reads the old
     * values to count fields before replacing them with the new service's names.
     */
    private String[] _currentProperty = null;
    private String[] _currentParameters = null;
    /**
     * Info of the current service; getType, getDefaultValue and the mandatory and help lookups in
     * buildFields all read it, so it must be set before buildFields runs.
     */
    private ServiceInfo _serviceInfo = null;
    private String _serviceName;
    // names that got a form field in buildFields, once per field built
    private List<String> _builtFields = new Vector<String>();

    /**
     * Both controller fields hold the same parent object cast to two types; they are set in
     * buildFormContent, so buildFields and removeOldParam need that method to have run first.
     */
    private LyUserInputController _userInputController;
    private LyCommonServiceController _commonServiceController;
    private Service _service;


    /**
     * The parent must implement both LyUserInputController and LyCommonServiceController, since
     * buildFormContent casts it to each and throws ClassCastException otherwise.
     */
    public LyCommonServiceBuilder(LyController parent)
    {
        super(parent);
    }

    /**
     * Build the UI based on its internal model.
     */
    @Override
    protected void buildFormContent()
    {
        LyEnvironment environment = _parent.getEnvironment();
        _userInputController = (LyUserInputController) _parent;
        _commonServiceController = (LyCommonServiceController) _parent;

        // Collects only the hard-coded values returned by buildFields; default values of built
        // widgets are sent to the controller inside buildFields.
        Map<String, Object> parameters = new HashMap<>();

        // get all service with a compatible Name
        List<String> serviceList = _commonServiceController.getClasseNamesInPackage();

        Locale locale = environment.getLocale();
        LyRelation relation = new LyRelation();

        // for all of the compatibles service name, set the first one, serviceInfo and service as default value
        for (int j = 0; j < serviceList.size(); j++)
        {
            // Every compatible name goes into the controller's list of all services, but only the
            // first becomes current; with an empty list no service is selected, the name arrays
            // stay null and no field is built.
            _commonServiceController._allServices.add(serviceList.get(j));

            if (j == 0)
            {
                _serviceName = serviceList.get(j);
                _serviceInfo = _commonServiceController.getServiceInfoFromName(serviceList.get(j));
                _service = _commonServiceController.getServiceFromName(serviceList.get(j));
                _commonServiceController._currentService = _service;
                _commonServiceController._currentServiceInfo = _serviceInfo;
                _commonServiceController._currentServiceName = serviceList.get(j);
                _currentProperty = _serviceInfo.getPropertyNames();
                _currentParameters = _serviceInfo.getInputParameterNames();
            }
        }

        // The chooser appears only when there is a choice: three compatible services give three
        // links, each with the class name as id and its translation as label; a single service
        // gets no chooser.
        if (serviceList.size() > 1)
        {
            relation = _userInputController.addRelation("serviceName",
                    ServiceInfoImpl.getTranslation("serviceName", locale), false, true);

            // Set all the compatible service name in the Service name badge
            for (int j = 1; j <= serviceList.size(); j++)
                relation.addLink(new LyLink(serviceList.get(j - 1),
                        ServiceInfoImpl.getTranslation(serviceList.get(j - 1), locale)));
        }

        // Properties are built before input parameters, so their fields come first in the form; if
        // a name had hard-coded values in both calls, putAll lets the second one win.
        if (_currentProperty != null && _currentProperty.length > 0)
        {
            environment.logTrace("current PROPERTY " + _currentProperty[0]);
            parameters.putAll(buildFields(_serviceName, _currentProperty));
        }

        if (_currentParameters != null && _currentParameters.length > 0)
        {
            environment.logTrace("current PARAMETERS " + _currentParameters[0]);
            parameters.putAll(buildFields(_serviceName, _currentParameters));
        }
        // Sends the hard-coded values; defaults were already sent by buildFields.
        _commonServiceController.setParameters(parameters);

        // The service runs straight away only when every property and input parameter had a usable
        // hard-coded value, or there were none, and the controller reports a UI.
        if (_isAutomatic && _commonServiceController.hasUI())
        {
            _userInputController.addLabel("AutoExec", "AutoExec", "");
            _commonServiceController.invoke(_service, _serviceInfo);
        }

    }

    /**
     * Build the user input UI.
     *
     * @return the built user input UI component.
     */
    @Override
    public LyComponent build()
    {
        return super.build();
    }

    /**
     * When a new UserInputID is choose, the Form is cleaned and the new service found in the input package
     * is put in the field
     * @param changedComponent Name of the new Component choose
     */
    public void removeOldParam(String changedComponent)
    {
        // REMOVE ALL the old Parameters

        // It is necessary to know how much parameters are in the form. There is two types in params:
        // parameters and properties. We duplicate the loop for every one of the param type
        // Moreover there is 1 more param for every parameters of type Vector or List to display the
        // result of its job on the field
        int count = 0;
        // Counting must happen before _serviceInfo is replaced further down, because getType looks
        // names up in the current service's info. Each property and parameter that got a field owns
        // one form field, and each List or Vector one gets a second field for its table from
        // createMultipleField. For example, 2 properties and 3 parameters with fields, one of them a
        // List, give 6 fields to remove.
        for (int i = 0; i < _currentProperty.length; i++)
        {
            // Vector.remove returns false for a name that got no field, such as a hard-coded or
            // Map-typed one, so it is not counted; each call consumes one entry, so a name built
            // twice is counted twice.
            if (!_builtFields.remove(_currentProperty[i]))
                continue;
            count++;
            Class<?> type = getType(_currentProperty[i]);

            if (type == List.class || type == Vector.class)
                count++;
        }

        for (int i = 0; i < _currentParameters.length; i++)
        {
            if (!_builtFields.remove(_currentParameters[i]))
                continue;
            count++;
            Class<?> type = getType(_currentParameters[i]);

            if (type == List.class || type == Vector.class)
                count++;
        }

        LyEnvironment environment = _parent.getEnvironment();
        environment.logTrace("REMOVING " + count + " parameters");
        environment.logTrace("formcount= " + _form.getFormFieldCount());

        // Each removal takes the field at index 1, so later fields shift down and the loop clears
        // count consecutive fields after the first field, which stays in place.
        for (int j = 1; j <= count; j++)
        {
            environment.logTrace("       remove n°" + j);
            _form.removeFormField(1);
        }

        _form.resetContent(true);

        // the new Service name choose is now our current Service name
        ServiceInfo newServiceInfo = _commonServiceController.getServiceInfoFromName(changedComponent);
        String[] newProperty = newServiceInfo.getPropertyNames();
        String[] newParameter = newServiceInfo.getInputParameterNames();
        Map<String, Object> parameters = new HashMap<String, Object>();

        _commonServiceController.setParameters(parameters);
        // same go for the service
        _serviceInfo = _commonServiceController.getServiceInfoFromName(changedComponent);
        _service = _commonServiceController.getServiceFromName(changedComponent);
        _serviceName = changedComponent;
        _commonServiceController._currentService = _service;
        _commonServiceController._currentServiceInfo = _serviceInfo;
        _commonServiceController._currentServiceName = changedComponent;
        _currentProperty = _serviceInfo.getPropertyNames();
        _currentParameters = _serviceInfo.getInputParameterNames();
        // Cleared so that the next service change counts only the fields built for this service.
        _builtFields.clear();

        // and get its parameters
        parameters.putAll(buildFields(_serviceName, newProperty));
        parameters.putAll(buildFields(_serviceName, newParameter));

        // clean and set the new form
        _commonServiceController.cleanParameters();
        _commonServiceController.setParameters(parameters);
        _userInputController.update();

        // everything need to be reset because some default value can need to show some value in a field
        _form.resetContent(true);
    }

    /**
     * This method build every LyComponent corresponding to its type. It builld and LyBoolean for a
     * parameter of type Boolean for example. The program will build a method for the parameters and
     * the properties
     * @param serviceName Name of the service we are working on
     * @param inParam String Array of the Properties or InputParameters
     * @return Map of String, Object
     */
    protected Map<String, Object> buildFields(String serviceName,
            String[] inParam)
    {

        LyEnvironment environment = _parent.getEnvironment();
        Locale locale = environment.getLocale();
        // outParam receives only hard-coded values and is returned; defaultMap receives a starting
        // value for each widget built and goes to the controller at the end.
        Map<String, Object> outParam = new HashMap<String, Object>();

        Map<String, Object> defaultMap = new HashMap<String, Object>();

        LyRelation relation = new LyRelation();
        if (inParam != null)
        {
            for (int i = 0; i < inParam.length; i++)
            {
                Object defaultState = null;

                // Recuperation des info sur le param courant : nom / id / type
                try
                {
                    Class<?> type = getType(inParam[i]);
                    environment.logTrace("Adding param ====> " + inParam[i] + "   type = " + type);
                    // The controller value stored under the name with a leading underscore, for
                    // example "_size" for a name "size"; it is dropped just below unless the
                    // controller reports it as hard coded.
                    String parameter = (String) _userInputController.getParameter(
                            "_" + inParam[i], true);

                    // A name is mandatory if either the property or the input parameter of that
                    // name is mandatory, and its widget is optional otherwise.
                    boolean isMandatory = _serviceInfo.isPropertyMandatory(inParam[i]);

                    if (!isMandatory)
                        isMandatory = _serviceInfo.isInputparameterMandatory(inParam[i]);

                    boolean optional = !isMandatory;
                    String id = "";

                    List<String> serviceList = _commonServiceController.getClasseNamesInPackage();
                    // for the tips
                    String help = _serviceInfo.getPropertyHelp(inParam[i], locale);

                    // Help comes from the property help, with the input parameter help as the
                    // fallback; the fallback is tried only inside this loop over compatible
                    // services, so with an empty list help stays the property help.
                    for (int j = 0; j < serviceList.size(); j++)
                    {
                        if (help == null)
                            help = _serviceInfo.getInputParameterHelp(inParam[i], locale);
                    }
                    LyTip tip = new LyTip();
                    tip.setLabel(help);

                    if (!_commonServiceController.isParameterHardCoded(parameter))
                        parameter = null;

                    // If the parameter is hardcoded
                    if (parameter != null && !parameter.equals("") && !parameter.equals("EMPTY"))
                    {
                        // For a Boolean, any text other than exactly "false" gives true, so "true"
                        // and "yes" both give true; a File is built from the path, and every other
                        // type passes on the raw string.
                        if (type == Boolean.class && ((String) _userInputController.getParameter(
                                "_" + inParam[i], true)).compareTo("EMPTY") != 0)
                            outParam.put(inParam[i], ((String) _userInputController.getParameter("_"
                                    + inParam[i], true)).compareTo("false") != 0);
                        else if (type == File.class)
                            outParam.put(inParam[i], new File(parameter));
                        else
                            outParam.put(inParam[i], parameter);
                    }
                    // otherwise if there is no parameters for the input program
                    else
                    {

                        // No usable value: a widget is built whose kind follows the type, named
                        // after the service name, a dot and the parameter name.
                        if (type == Boolean.class)
                        {
                            // Checked, unchecked or empty according to the default value
                            defaultState = getDefaultValue(inParam[i]);

                            if (Boolean.TRUE.equals(defaultState))
                            {
                                LyBoolean comp = _userInputController.addBoolean(serviceName + "."
                                        + inParam[i],
                                        ServiceInfoImpl.getTranslation(inParam[i], locale),
                                        LyBoolean.Status.CHECKED, optional);
                                applyTip(comp, tip);

                                defaultMap.put(inParam[i], true);

                            }
                            else if (Boolean.FALSE.equals(defaultState))
                            {
                                LyBoolean comp = _userInputController.addBoolean(serviceName + "."
                                        + inParam[i],
                                        ServiceInfoImpl.getTranslation(inParam[i], locale),
                                        LyBoolean.Status.UNCHECKED, optional);
                                applyTip(comp, tip);

                                defaultMap.put(inParam[i], false);
                            }
                            else
                            {
                                LyBoolean comp = _userInputController.addBoolean(serviceName + "."
                                        + inParam[i],
                                        ServiceInfoImpl.getTranslation(inParam[i], locale),
                                        LyBoolean.Status.EMPTY, optional);
                                applyTip(comp, tip);

                                defaultMap.put(inParam[i], false);
                            }

                        }
                        else if (type == Date.class)
                        {
                            // The pattern takes day, month, four-digit year and a 24-hour time
                            // with seconds.
                            LyDate comp = _userInputController.addDate(serviceName + "."
                                    + inParam[i],
                                    ServiceInfoImpl.getTranslation(inParam[i], locale), inParam[i],
                                    "dd/MM/yyyy HH:mm:ss", optional);
                            applyTip(comp, tip);

                            defaultMap.put(inParam[i], "");

                        }
                        else if (type == File.class)
                        {
                            // A File gets a TEXT file field, while File[] below gets a DIRECTORY
                            // one.
                            LyFile comp = _userInputController.addFile(serviceName + "." + inParam[i],
                                    ServiceInfoImpl.getTranslation(inParam[i], locale), "",
                                    LyFile.Type.TEXT, optional);
                            applyTip(comp, tip);

                            defaultMap.put(inParam[i], "");
                        }
                        else if (type == File[].class)
                        {
                            LyFile comp = _userInputController.addFile(serviceName + "." + inParam[i],
                                    ServiceInfoImpl.getTranslation(inParam[i], locale), "",
                                    LyFile.Type.DIRECTORY, optional);
                            applyTip(comp, tip);

                            defaultMap.put(inParam[i], "");

                        }
                        else if (type != Map.class && (!_serviceInfo.isDynamic() || inParam != _serviceInfo
                                .getInputParameterNames()))
                        {
                            if (type == String[].class)
                            {

                                // Choices are the input parameter default followed by the property
                                // default, and either may be null; defaults {"a","b"} and {"c"}
                                // give {"a","b","c"}, and two nulls give an empty table. A default
                                // that is not a String[] throws here and is caught below.
                                String table1[] = (String[]) _serviceInfo
                                        .getDefaultInputParameterValue(inParam[i]);
                                String table2[] = (String[]) _serviceInfo.getDefaultPropertyValue(inParam[i]);
                                String table[] = new String[(table1 == null ? 0 : table1.length)
                                        + (table2 == null ? 0 : table2.length)];
                                if (table1 != null)
                                {
                                    for (int j = 0; j < table1.length; j++)
                                        table[j] = table1[j];
                                }
                                if (table2 != null && table1 == null)
                                    for (int j = 0; j < table2.length; j++)
                                        table[j] = table2[j];

                                // With both defaults present, the property values are copied after
                                // the input parameter values, starting at offset table1.length.
                                if (table2 != null && table1 != null)
                                {
                                    for (int k = table1.length; k < table1.length + table2.length; k++)
                                    {
                                        table[k] = table2[k - table1.length];
                                    }
                                }

                                relation = _userInputController.addRelation(serviceName + "."
                                        + inParam[i],
                                        ServiceInfoImpl.getTranslation(inParam[i], locale), false,
                                        optional);

                                // The first choice is always the blank entry labelled with the
                                // choose key, followed by one link per default value that uses the
                                // value as both id and label.
                                relation.addLink(new LyLink("blank", "LY_COMPONENT_CHOOSE"));

                                List<String> links = new Vector<String>();
                                for (int j = 0; j < table.length; j++)
                                {
                                    links.add(table[j]);
                                }

                                for (int j = 0; j < links.size(); j++)
                                {
                                    relation.addLink(new LyLink(links.get(j), links.get(j)));
                                }

                                applyTip(relation, tip);
                                defaultMap.put(inParam[i], "");

                            }
                            else if (type == Vector.class)
                            {

                                // A Vector gets a text file field plus a second form field from
                                // createMultipleField, which is why removeOldParam counts two
                                // fields for it.
                                LyFile text = _userInputController.addFile(serviceName + "." + inParam[i],
                                        ServiceInfoImpl.getTranslation(inParam[i], locale), "",
                                        LyFile.Type.TEXT, optional);

                                applyTip(text, tip);

                                defaultMap.put(inParam[i], "");

                                LyFormField textFormField = (LyFormField) text.getParent();
                                LyForm form = text.getParentForm();

                                createMultipleField(textFormField, form, serviceName, inParam[i], id.toString());

                            }
                            else if (type == List.class)
                            {
                                // A List gets a 50-column text field plus the extra table field
                                // from createMultipleField.
                                LyText text = _userInputController.addText(serviceName + "." + inParam[i],
                                        ServiceInfoImpl.getTranslation(inParam[i], locale), "", 50, "",
                                        optional);

                                applyTip(text, tip);

                                defaultMap.put(inParam[i], "");

                                LyFormField textFormField = (LyFormField) text.getParent();
                                LyForm form = text.getParentForm();

                                createMultipleField(textFormField, form, serviceName, inParam[i], id.toString());
                            }
                            else if (type == Long.class)
                            {
                                // A Long gets an integer number field starting at "0", yet
                                // defaultMap records an empty string for it.
                                LyNumber comp = _userInputController.addNumber(serviceName + "."
                                        + inParam[i],
                                        ServiceInfoImpl.getTranslation(inParam[i], locale), "0",
                                        LyNumberFieldInfo.Type.INT, optional, -1);
                                applyTip(comp, tip);

                                defaultMap.put(inParam[i], "");
                            }
                            else
                            {

                                // If the type String is explicitly mentionned with
                                // "Multi-line", then the text field is asked to have five lines.
                                int nbRow = 1;
                                // Five rows when either default equals the multi-line marker, one
                                // row otherwise.
                                if (ServiceInfoImpl.STRING_MULTI_LINE_DEFAULT_VALUE.equals(_serviceInfo
                                        .getDefaultInputParameterValue(inParam[i]))
                                        || ServiceInfoImpl.STRING_MULTI_LINE_DEFAULT_VALUE.equals(_serviceInfo
                                                .getDefaultPropertyValue(inParam[i])))
                                {
                                    nbRow = 5;
                                }

                                LyText comp = _userInputController.addText(serviceName + "." + inParam[i],
                                        ServiceInfoImpl.getTranslation(inParam[i], locale), "", 50, nbRow, "",
                                        optional, -1);

                                applyTip(comp, tip);

                                defaultMap.put(inParam[i], "");

                            }
                        }
                        // Repeats the branch conditions, so a name is recorded in _builtFields
                        // exactly when a widget was added for it above; removeOldParam depends on
                        // this to count the fields it removes.
                        if (type == Boolean.class || type == Date.class || type == File.class || type == File[].class
                                || (type != Map.class && (!_serviceInfo.isDynamic() || inParam != _serviceInfo
                                        .getInputParameterNames())))
                            _builtFields.add(inParam[i]);
                        // Every name without a usable hard-coded value gets a position and turns
                        // off automatic execution, including Map-typed names that got no widget.
                        _componentPosition.put(inParam[i], _pos++);
                        _isAutomatic = false;
                    }
                }
                catch (Exception e)
                {
                    // A failure for one name is logged and the loop moves on, so the remaining
                    // names still get their fields.
                    environment.writeException(e);
                }
            }

            // Defaults are sent only when at least one widget was built.
            if (defaultMap != null && !defaultMap.isEmpty())
                _commonServiceController.setParameters(defaultMap);
        }

        return outParam;
    }

    /**
     * Attaches the left-aligned tip to the form field that holds the component, and makes that
     * field fill horizontally; the component must already sit in an LyFormField, or the cast
     * fails.
     */
    private void applyTip(LyComponent component, LyTip tip)
    {
        LyFormField formField = (LyFormField) component.getParent();

        LyConstraint constraint = new LyConstraint();
        constraint.setHAlign(LyConstraintBase.HAlign.LEFT);
        tip.setConstraint(constraint);

        LyConstraint constraint2 = new LyConstraint();
        constraint2.setFill(LyConstraintBase.Fill.HORIZONTAL);

        formField.setTip(tip);

        Class<?> type = component.getClass();

        // The class is compared exactly, so only a plain LyDate keeps its natural width and any
        // other component, subclasses included, fills.
        if (type != LyDate.class)
            formField.setConstraint(constraint2);
    }

    /**
     * The input parameter type wins over the property type for the same name; the result is null
     * when the name is neither, which sends buildFields to its plain text branch.
     */
    private Class<?> getType(String param)
    {
        Class<?> paramClass = null;
        paramClass = _serviceInfo.getInputParameterType(param);

        if (paramClass != null)
            return paramClass;

        paramClass = _serviceInfo.getPropertyType(param);

        if (paramClass != null)
            return paramClass;

        return null;
    }

    /**
     * Adds the editing aids for a List or Vector name: an add tool on the given field's toolbar,
     * tied to the user input controller, and a separate form field holding a table that is added
     * to the form. For service S and name n the ids are S.n-ADD, S.n-TABLE and S.n-FORMFIELD.
     */
    private void createMultipleField(LyFormField textFormField, LyForm form, String serviceName,
            String inParam, String id)
    {
        LyToolBar textToolBar = new LyToolBar();
        LyTool add = new LyTool(serviceName + "." + inParam + "-ADD", "LY_COMPONENT_ADD");
        textToolBar.setController(_userInputController.getId());
        textToolBar.addTool(add);

        textFormField.setToolBar(textToolBar);

        LyTable table = new LyTable(serviceName + "." + inParam + "-TABLE");
        LyRows rows = new LyRows();
        LyRow row = new LyRow();

        LyCell cell = new LyCell();

        // One starting row with an empty id, holding the same cell instance in both positions.
        row.addCell(cell);
        row.addCell(cell);
        row.setId("");
        rows.addRow(row);
        table.setRows(rows);

        // The table shows five rows.
        table.setNRows(5);

        LyFormField formField = new LyFormField("");

        formField.setFieldItem(table);

        formField.setCaption(new LyCaption());

        LyConstraint constraint = new LyConstraint();
        constraint.setFill(LyConstraintBase.Fill.HORIZONTAL);
        formField.setConstraint(constraint);

        formField.setId(serviceName + "." + inParam + "-FORMFIELD");

        form.addFormField(formField);
    }

    /**
     * The input parameter default takes precedence over the property default; null when neither
     * exists, which buildFields turns into an empty Boolean box.
     */
    private Object getDefaultValue(String param)
    {
        Object defaultValue = null;
        defaultValue = _serviceInfo.getDefaultInputParameterValue(param);

        if (defaultValue != null)
            return defaultValue;

        defaultValue = _serviceInfo.getDefaultPropertyValue(param);

        if (defaultValue != null)
            return defaultValue;

        return null;
    }

}
