package leon.control;

import leon.data.LyValue;
import leon.info.LyFieldInfo;

/**
 * This interface is implemented by the views that contain forms.
 * The forms contained in the view interact with their controller
 * thru this interface.
 * 
 *
 *
 */
public interface LyFormInterface extends LyControllerContextInterface
{
	/**
	 * Negative statuses mean cancel (-2) or ignore (-1), 0 means success and 1 failure.
	 * startValidate and control return one of them.
	 */
	public static final String __VERSION = "$Id: LyFormInterface.java 28422 2010-11-03 12:03:38Z bdev $";

	/**
	 * Status returned when canceling.
	 */
	short STATUS_CANCEL = -2;

	/**
	 * Status returned when ignoring.
	 */
	short STATUS_IGNORE = -1;

	/**
	 * Status returned when OK.
	 */
  short STATUS_OK = 0;

	/**
	 * Status returned when KO.
	 */
  short STATUS_KO = 1;

	/**
	 * Tests the validation of the given values (checks referencesAllowed
	 * and base referencesAllowed etc) and validates them in the underlying objects
	 * if there is no error.
	 *
	 * Controls then commits first.
	 *
	 * @return LyFormInterface#STATUS_OK or LyFormInterface#STATUS_KO or
	 *         LyFormInterface#STATUS_CANCEL
	 */
	short startValidate();

	/**
	 * Usually returns LyFormInterface#STATUS_OK
	 *
	 * @return usually <code>0</code>
	 */
	short endValidate();

	/**
	 * Writes the form values into the underlying objects. startValidate does this only after its
	 * control step finds no error.
	 */
	void commit();

	void cancel();

  /**
   * Control the values of the form.
   * An error message is NOT displayed in the method that implements
   * this method.<br>
   *
   * @return LyFormInterface#STATUS_OK or LyFormInterface#STATUS_KO or
   *         LyFormInterface#STATUS_CANCEL
   */
  short control();

  /**
   * @return true if this form has modified values
   */
  boolean checkIfModified();

  /**
   * Returns the <code>LyValue</code> of the field with the given reference.
   * Should return <code>null</code> if the field does not exist.
   *
   * @param refs the reference of the field which the value is looked for.
   * @return the <code>LyValue</code> of the field,
   *         <code>null</code> if the field does not have any value.
   */
  LyValue getFieldValue(LyFieldInfo refs);

  /**
   * Specifies if the form is editable.<br>
   *
   * @param editable true if the form can be edited
   */
  void setEditable(boolean editable);

  /**
   * Enables or disables the whole form.
   *
   * @param newValue the new state of the form
   */
  public void setEnabled(boolean newValue);
}
