/*
 * Relation field controller for editable forms whose transverse actions run with no objects
 * passed. If the resulting area controller implements LyTransverseInterface and the form
 * implements LyFormResultInterface, it is linked to the form and this relation before being shown.
 */
package leon.control.form;

import leon.control.LyAreaController;
import leon.control.LyFormResultInterface;
import leon.control.LyTransverseInterface;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyRelationFieldInfo;

public class LyRelationFieldController extends LyFieldController
{
	public static final String __VERSION =
		"$Id: LyRelationFieldController.java 28422 2010-11-03 12:03:38Z mbrown $";

	public LyRelationFieldController(LyAreaController parent, LyRelationFieldInfo relation)
	{
		super(parent, relation);
	}

	@Override
	public void invokeTransverseAction(LyAction action, LyClassInfo classInfo)
	{
		LyAreaController controller = (LyAreaController)
			invokeAction(action, classInfo, null, false);

		if (controller != null)
		{
			// Both type checks are needed because setRelationParent exists only on the transverse
			// interface and takes the form as a result receiver.
			if (controller instanceof LyTransverseInterface &&
				_formController instanceof LyFormResultInterface)
			{
				((LyTransverseInterface)controller).setRelationParent(
					(LyFormResultInterface)_formController,
					((LyRelationFieldInfo)_fieldInfo));
			}

			controller.showView();
		}
	}
}
