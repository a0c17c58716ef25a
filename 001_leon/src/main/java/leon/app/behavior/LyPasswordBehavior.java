package leon.app.behavior;

import leon.app.behaviorinterface.LyPasswordBehaviorInterface;
import leon.app.behaviorinterface.LyUserInputBehaviorInterface;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyPasswordController;
import leon.data.LyObject;
import leon.info.LyFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * Default password behavior.
 *
 */
public class LyPasswordBehavior
  extends LyActionBehavior
  implements LyPasswordBehaviorInterface, LyUserInputBehaviorInterface {
  public static final String __VERSION = "$Id: LyPasswordBehavior.java 28422 2010-11-03 12:03:38Z devuser $";

  /* Initialize fields of a new password controller. */
  public void initializePassword(LyPasswordController _controller) {
  }

  /* Complete initialization of a password. */
  public void completeInitializePassword(LyPasswordController _controller) {
  }

  /**
   * Change the password.
   */
  public boolean changePassword(
    LyPasswordController _controller,
    String _currentPs,
    String _newPs,
    String _confirmNewPs,
    LyParameterValues _values) {
    // Returns false only on a rejected check. A missing user shows an error but still returns
    // true.
    LyObject o = this.getCurrentUser(_controller, _values);

    // No current user.
    if (o == null) {
      LyEnvironment e = _controller.getEnvironment();
      e.logWarning("LyPasswordBehavior is unable to get current user. Override getCurrentUser.");
      _controller.showError("LY_ER_CURRENT_USER");
      return true;
    }
    LyFieldInfo passwordFieldInfo = _controller.getPasswordFieldInfo();

    // Check current password.
    if (_controller.getUser() == null || _currentPs != null) {
      Object pass = o.getValue(passwordFieldInfo);
      if (passwordFieldInfo.compare(pass, _currentPs) != 0) {
        _controller.showError("LY_ER_CURRENT_PASSWORD");
        return false;
      }
    }
    // A null new password is refused unless the controller allows an empty password.
    if (!_controller.allowEmptyPassword() && _newPs == null) {
      _controller.showError("LY_ER_CURRENT_PASSWORD_NOT_NULL");
      return false;
    }
    // Check confirmNew password.
    if (_newPs != null && !_newPs.equals(_confirmNewPs)) {
      _controller.showError("LY_ER_CONFIRM_PASSWORD");
      return false;
    }
    // Check new password is valid and different from the current.
    if (this.checkPasswordValidity(_newPs)) {
      // Nothing is saved when the new password is null or equal to the current one, yet the result
      // is still true.
      if (_newPs != null && !_newPs.equals(_currentPs)) {
        o.setValue(passwordFieldInfo, _newPs);
        o.set();
        _controller.showWarning("LY_PASSWORD_CHANGED");
      }
      return true;
    } else {
      _controller.showError("LY_ER_INVALID_NEW_PASSWORD");
      return false;
    }
  }

  /**
   * Check if a new password valid. Nothing is checked yet, but you can override this method to apply any constraints.
   */
  protected boolean checkPasswordValidity(String _newPs) {
    // Accepts any value, null included.
    return true;
  }

  /**
   * Gets the current user, that is the object that is the current password's object.
   *
   * @param _values Parameter values, build in the password db form.
   * @return The current user's object.
   */
  protected LyObject getCurrentUser(LyPasswordController _controller, LyParameterValues _values) {
    // A user set on the controller takes precedence over the session user.
    LyObject user = _controller.getUser();
    if (user != null)
      return user;
    return _controller.getSession().getUser();
  }

  /**
   * Demand of user (validation, cancel...)
   */
  public void userInputDemand(LyController _controller, LyDemand _demand) {
    if (_demand != null) {
      String id = _demand.getSource();
      // On validate the view closes only when the password check succeeds. Cancel always closes
      // it.
      if (LyFormController.DEMAND_VALIDATE.equals(_demand.getSource())) {
        if (((LyPasswordController) _controller).checkPassword(_demand.getParameterValues())) {
          _controller.hideView();
          _controller.free();
        }
      } else if (LyFormController.DEMAND_CANCEL.equals(id)) {
        _controller.hideView();
        _controller.free();
      }

    }
  }
}
