package leon.control;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LyPasswordBehaviorInterface;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.view.LyFieldItem;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.event.LyParameterValues;

/**
 * This controller is a specialized LyUserInputController that obtains the necessary paramaters:
 * old password, new password, and a confirmation of the new password.
 */
public class LyPasswordController extends LyUserInputController {

    public static final String __VERSION = "$Id: LyPasswordController.java 28997 2010-12-23 10:17:15Z jsmith $";

    
    /**
     * These ids name the form fields and are the request keys that checkPassword reads back.
     */
    public static String PARAM_CURRENT_PASSWORD = "_currentPassword";
    public static String PARAM_NEW_PASSWORD = "_newPassword";
    public static String PARAM_CONFIRM_PASSWORD = "_confirmPassword";
    
    /** 
     * User object whose password is changed, if given to the controller.
     */
    protected LyObject _user;
    
    /** useful cache for classinfo */
    protected LyClassInfo _userClassInfo;
    protected LyFieldInfo _passwordFieldInfo;
    protected boolean _allowEmptyPassword;

    /**
     * Constructeur
     */
    public LyPasswordController(
        final LySession session, 
        final LyController parent,
        final LyAction action, 
        final LyClassInfo classInfo, 
        final LyObjectList objects) {
        super(session, parent, action, classInfo, objects);
        
        // userClassInfo and passwordFieldInfo can be defined as parameters:
        _userClassInfo = classInfo==null ? (LyClassInfo)getParameter("_userClassInfo") : classInfo;
        _passwordFieldInfo = (LyFieldInfo)getParameter("_passwordFieldInfo");

        if (objects!=null) {
            // Only the first object is looked at. It becomes the user only if its class is the
            // same instance as _userClassInfo. A known user hides the current-password field.
            LyObject object = objects.getObject(0);
            if (object!= null && object.getClassInfo()==_userClassInfo) _user = object;
        }

    }

    /**
     * {@inheritDoc}<br>
     * Needed at construction time, in order to find the right behavior.
     */
    public Class<?> getBehaviorInterface() {
        return LyPasswordBehaviorInterface.class;
    }

    /**
     * {@inheritDoc}
     */
    protected void completeComponent() {

        // get main objects
        LySession session = getSession();
        LyApplication application = session.getApplication();
        LyEnvironment environment = getEnvironment();
        
        // find action
        if (_action==null) _action = application.getAction(LyAction.ID_PASSWORD);

        // get behavior
        LyPasswordBehaviorInterface behavior = (LyPasswordBehaviorInterface)getBehavior();
        // Called before the defaults below, which fill only values that are still null, so values
        // set here are kept.
        if (behavior!=null) behavior.initializePassword(this);

        // get default classinfo
        if (_userClassInfo==null) {
            _userClassInfo = application.getClassInfo(LyLoginController.USER_CLASS_ID);            
        }
        // Without a user class no fields are added and super.completeComponent is not called.
        if (_userClassInfo==null) {
            environment.logWarning("PasswordController : classInfo not found.");
            return;
        }
        
        // get default password field
        if (_passwordFieldInfo==null) {
            // The first field returned is taken as the password field. If there is none it stays
            // null and only a warning is logged.
            LyInfoList<LyFieldInfo> fields = _userClassInfo.getFieldInfos(LyFieldInfo.MARK_SECRET);
            if (fields!=null && fields.getSize()>0) _passwordFieldInfo = fields.getInfo(0);
            else environment.logWarning("PasswordController : fieldInfo password not found in class "+_userClassInfo);
        }

        // set title and image
        if (_action!=null) {
            setImage(getImage(_action));
            if (_user==null) setTitleBar(_action.getName());
            else setTitleBar(_action.getName()+" : "+getName(_user));
        }
        
        // check if password is required:
        _allowEmptyPassword = false;
        // Passed to each addText below as the "allow empty" flag.
        if (_passwordFieldInfo!=null && _passwordFieldInfo.hasMark(LyFieldInfo.MARK_OPTIONAL)) _allowEmptyPassword = true;
        
        int nCols=30;
        if (_user==null) {
        	LyText currentPText = addText(PARAM_CURRENT_PASSWORD,"LY_CURRENT_PASSWORD",null,nCols,null,_allowEmptyPassword);
        	currentPText.setSecret(true);
        }
        LyText newPText = addText(PARAM_NEW_PASSWORD,"LY_NEW_PASSWORD",null,nCols,null,_allowEmptyPassword);
        newPText.setSecret(true);
        LyText confirmPText = addText(PARAM_CONFIRM_PASSWORD,"LY_CONFIRM_PASSWORD",null,nCols,null,_allowEmptyPassword);
        confirmPText.setSecret(true);
        
        // Runs after the password fields exist and before the inherited completion.
        if (behavior!=null) behavior.completeInitializePassword(this);
        super.completeComponent();
    }

    /**
     * Lets the behavior change the password; on failure clears the field labels.
     */
    public boolean checkPassword(LyParameterValues values) {
        
        Object currentPassword = values.getParameter(PARAM_CURRENT_PASSWORD);
        Object newPassword = values.getParameter(PARAM_NEW_PASSWORD);
        Object confirmPassword = values.getParameter(PARAM_CONFIRM_PASSWORD);
        
        // Any exception, including one from a null field info, is only logged. Values not yet
        // parsed keep their raw strings.
        try {
	        currentPassword = _passwordFieldInfo.parse((String)currentPassword);
	        newPassword = _passwordFieldInfo.parse((String)newPassword);
	        confirmPassword = _passwordFieldInfo.parse((String)confirmPassword);        
        }catch(Exception e){
        	this.getEnvironment().writeException(e);
        }

        LyPasswordBehaviorInterface behavior = (LyPasswordBehaviorInterface)getBehavior();
        // Without a behaviour the change always fails.
        if (behavior!=null) {
            if (behavior.changePassword(this,(String)currentPassword,(String)newPassword,(String)confirmPassword,values)) return true;
        }
        LyFieldItem currentPText = null;
        // The current-password field exists only when no user was given, as in completeComponent.
        if (this._user==null) {
            currentPText = ((LyFormField)_component.getComponent(PARAM_CURRENT_PASSWORD)).getFieldItem();
        }
        LyFieldItem newPText = ((LyFormField)_component.getComponent(PARAM_NEW_PASSWORD)).getFieldItem();
        LyFieldItem confirmPText = ((LyFormField)_component.getComponent(PARAM_CONFIRM_PASSWORD)).getFieldItem();
        // On failure the field labels are cleared.
        if (currentPText!=null) currentPText.setLabel(null);
        newPText.setLabel(null);
        confirmPText.setLabel(null);
        return false;
    }

    /**
     * Invokes the next actions
     */
    public void invokeNextActions() {
        LySession session = getSession();
        // Sub-actions of the action are invoked in order.
        int i,n = _action.getActionCount();
        for (i=0;i<n;i++) {
            LyAction action = _action.getAction(i);
            session.invokeAction(null,action,null,null,true);
        }
    }
    
    /**
     * @return the  User object.
     */    
    public LyObject getUser() {
        return _user;
    }

    /**
     * @return the  UserClassInfo object.
     */    
    public LyClassInfo getUserClassInfo() {
        return _userClassInfo;
    }

    /**
     * @return the  PasswordFieldInfo object.
     */    
    public LyFieldInfo getPasswordFieldInfo() {
        return _passwordFieldInfo;
    }

    /**
     * Sets the UserClassInfo object (useful to use the controller
     * with another class than the default one).
     */
    public void setUserClassInfo(LyClassInfo userClassInfo) {
        _userClassInfo = userClassInfo;
    }

    /**
     * Sets the PasswordFieldInfo object (useful to use another password
     * field than the default one).
     */
    public void setPasswordFieldInfo(LyFieldInfo passwordFieldInfo) {
        _passwordFieldInfo = passwordFieldInfo;
    }
    
    /**
     * @return true if the password field allows empty password
     */
    public boolean allowEmptyPassword() {
        return _allowEmptyPassword;
    }
}
