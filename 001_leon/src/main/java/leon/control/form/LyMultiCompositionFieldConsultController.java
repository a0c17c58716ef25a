/*
 * Consult-mode controller for a multi-composition relation field, showing the related objects in a
 * read-only area controller. buildAreaController first resolves an action: from the behavior, then
 * from the field type, then from the application, and otherwise it derives a new one from the
 * generic consult relation-table action. It then builds the area controller through the session,
 * by reflection with a fixed seven-argument constructor, or as a default
 * LyRelationTableController. getFieldType chooses the class shown. updateValue either gives the
 * area a new context or resets it. free and clearViewCache pass through to the area controller
 * before the superclass.
 */
package leon.control.form;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LyConsultBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyConsultController;
import leon.control.LyFormController;
import leon.control.LyFormInterface;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;

/**
 * Multi-compositions field consult controller.
 */
public class LyMultiCompositionFieldConsultController
    extends LyCompositionFieldConsultController
{
    public static final String __VERSION =
        "$Id: LyMultiCompositionFieldConsultController.java 28997 2010-12-23 10:17:15Z bjones $";

    /**
     * Constructor.
     * @param parent form controller containing this composition field controller
     * @param fieldInfo details of the relation field displayed by the controller
     */
    public LyMultiCompositionFieldConsultController(LyFormController parent,
                                                    LyRelationFieldInfo fieldInfo)
    {
        super(parent, fieldInfo);
    }

    @Override
    public void free()
    {
        // The area controller is released with this controller as owner and the field cleared, so
        // later calls see no stale controller.
        if (_areaController != null)
        {
            _areaController.free(this);
            _areaController = null;
        }
        super.free();
    }
    
    @Override
    public void clearViewCache()
    {
        if (_areaController != null)
            _areaController.clearViewCache();

        super.clearViewCache();
    }
    
    /**
     * Build the area controller
     * @param typeChanged true if the type of the field has changed
     */
    @Override
    protected LyAreaController buildAreaController(boolean typeChanged)
    {
        // The field type is computed once and cached in _fieldType.
        if (_fieldType == null) _fieldType = getFieldType();

        LyConsultBehaviorInterface behavior = (LyConsultBehaviorInterface)getBehavior();

        LyAction action = behavior.
            getAction((LyConsultController)_formController, (LyRelationFieldInfo)_fieldInfo, _fieldType);

        // When the behavior supplies no action, the lookup order is: the field type's own action,
        // then the application action whose id is the field type id and the action id joined by
        // ".", and finally a new action under that id, based on the application's generic action.
        if (action == null)
        {
            LyApplication application = getApplication();
            String actionId = LyAction.ID_CONSULT_RELATION_TABLE;

            action = _fieldType.getActionWithId(actionId);

            if (action == null)
            {
                String fieldTypeActionId = _fieldType.getId() + "." + actionId;

                action = application.getAction(fieldTypeActionId);

                if (action == null)
                {
                    LyAction initAction = application.getActionWithId(actionId, null);
                    action = new LyAction(fieldTypeActionId, initAction, _fieldType, null);
                }
            }
        }

        // A custom controller class is used only when it is set and differs from
        // LyRelationTableController itself.
        if (action.getControllerClass() != null &&
            !action.getControllerClass().equals(LyRelationTableController.class))
        {
            // a controller is defined on the action
            LyEnvironment environment = getEnvironment();
            Class<?> controllerClass = action.getControllerClass();

            if (!LyRelationTableController.class.isAssignableFrom(controllerClass))
            {
                // A class that is neither a relation-table subclass nor an LyFormInterface raises
                // IllegalStateException. A form controller is instead created by the session, and
                // any failure is written out and makes the method return null.
                if (!LyFormInterface.class.isAssignableFrom(controllerClass))
                {
                    throw new IllegalStateException("BF AppEngine : invalid controller " +
                                                    controllerClass + " for action " + action +
                                                    ", controller class must extend " +
                                                    LyRelationTableController.class);
                }
                else
                {
                    // the controller is a form controller 
                    try
                    {
                        _areaController = (LyAreaController)
                            _session.invokeAction(this, action, _fieldType, null, false);
                    }
                    catch (Exception exc)
                    {
                        environment.writeException(exc);
                        return null;
                    }
                }
            }
            else
            {
                // Relation-table subclasses must have a public constructor taking exactly these
                // seven types in this order; the array field and the initial object list are
                // passed as null.
                Class<?>[] types = new Class[7];
                Object[] parameters = new Object[7];
    
                types[0] = LySession.class;
                parameters[0] = getSession();
                types[1] = LyFieldController.class;
                parameters[1] = this;
                types[2] = LyAction.class;
                parameters[2] = action;
                types[3] = LyRelationFieldInfo.class;
                parameters[3] = _fieldInfo;
                types[4] = LyArrayFieldInfo.class;
                parameters[4] = null;
                types[5] = LyClassInfo.class;
                parameters[5] = _fieldType;
                types[6] = LyObjectList.class;
                parameters[6] = null;
    
                Constructor<?> constructor = null;
    
                try
                {
                    constructor = controllerClass.getConstructor(types);
                    _areaController = (LyAreaController)constructor.newInstance(parameters);
                }
                catch (NoSuchMethodException exc)
                {
                    // The log message lists the seven expected parameter types so the missing
                    // constructor can be identified.
                    String message = "BF AppEngine : constructor with parameters (" +
                                     types[0] + ", " + types[1] + ", " + types[2] + ", " +
                                     types[3] + ", " + types[4] + ", " + types[5] + ", " +
                                     types[6];
    
                    message += ") not found on class " + controllerClass;
    
                    environment.logError(message);
                    environment.writeException(exc);
                    return null;
                }
                catch (InvocationTargetException exc)
                {
                    // The exception thrown inside the constructor is written, not its reflective
                    // wrapper.
                    environment.writeException(exc.getTargetException());
                    return null;
                }
                catch (Exception exc)
                {
                    environment.writeException(exc);
                    return null;
                }
            }
        }

        if (_areaController == null)
        {
            // With no custom controller, the default relation table is built without an array
            // field or an initial object list.
            _areaController = new LyRelationTableController(getSession(), this,
                                                            action, (LyRelationFieldInfo)_fieldInfo,
                                                            null, _fieldType, null);
        }

        // Consult views are read-only, so any form-like area controller is made non-editable
        // before initialize.
        if (_areaController instanceof LyFormInterface)
            ((LyFormInterface)_areaController).setEditable(false);

        _areaController.initialize();
        return _areaController;
    }

    @Override
    public LyClassInfo getFieldType()
    {
        LyRelationFieldInfo relation = (LyRelationFieldInfo)_fieldInfo;

        // A composition relation that comes from a field tag takes its class list from its
        // template relation.
        if (relation.fromFieldTag() && relation.getType() == LyRelationFieldInfo.Type.COMPOSITION)
        {
            relation = (LyRelationFieldInfo)relation.getTemplate();
        }

        LyClassInfo fieldType = null;
        boolean found = false;

        LyInfoList<LyClassInfo> classInfos = relation.getClassInfos();

        // Stops at the first class whose subclass list, including itself, satisfies
        // contains(classInfos).
        for (int i = 0, n = classInfos.getSize(); i < n; i++)
        {
            fieldType = classInfos.getInfo(i);
            LyInfoList<LyClassInfo> subClasses = fieldType.getSubClasses(true);

            // A null subclass list becomes an empty list, so each candidate's own class is still
            // tested. With classes {A, B} where B extends A, A's list holds both, so A is chosen.
            if (subClasses == null)
            {
                subClasses = new LyInfoList<LyClassInfo>();
            }
            subClasses.addInfo(fieldType);

            if (subClasses.contains(classInfos))
            {
                found = true;
                break;
            }
        }

        // Without a match, or when the relation has no class infos, the first class is taken.
        if (!found)
        {
            fieldType = classInfos.getInfo(0);
        }

        return fieldType;
    }

    /**
     * Update the view controlled by this field controller, using a new value.
     * @param newValue new value of the field
     * @param oldValue previous value of the field
     *        (may be different if the valueChanged() method is called)
     * Input value is an instance of the Java type associated to this field.
     * For a relation field, it is an instance of LyObjectList.
     */
    @Override
    protected void updateValue(Object newValue, Object oldValue)
    {
        LyAreaController areaController = getAreaController();
        LyRelationFieldInfo relationField = (LyRelationFieldInfo)_fieldInfo;

        LyObject object = getObject();
        // The context is a one-element list holding the current object, or null when there is no
        // object.
        LyObjectList context = (object == null)? null: new LySimpleObjectList(object);

        // check if the context object is the same
        LyObjectList previousContext = areaController.getContext();

        // The context counts as changed when exactly one side is null or both differ by equals;
        // then the area gets the new context. Otherwise the area is reset only when the relation
        // field reports a value change.
        if ((context == null && previousContext != null) ||
            (context != null && previousContext == null) ||
            (context != null && previousContext != null && !context.equals(previousContext)))
        {
            areaController.setContext(context);
        }
        else // context has not changed
        {
            if (!relationField.equals(newValue, oldValue))
                areaController.reset();
        }
    }
}
