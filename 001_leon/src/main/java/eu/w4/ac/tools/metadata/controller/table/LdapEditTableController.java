/*
 * Recomputes an LDAP edit table's workspace on reset. It applies the default sort the first time,
 * lets the table behavior substitute its own content for the context, opens the filter, loads the
 * list for this class, and registers as a listener. It then runs the inherited partial reset.
 */
package eu.w4.ac.tools.metadata.controller.table;

import leon.app.LySession;
import leon.app.behaviorinterface.LyTableBehaviorInterface;
import leon.control.LyController;
import leon.control.LyEditTableController;
import leon.data.LyObjectList;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyClassInfo;

public class LdapEditTableController extends LyEditTableController
{
	public LdapEditTableController(LySession session, LyController parent,
			LyAction action, LyClassInfo classInfo, LyObjectList context)
	{
		super(session, parent, action, classInfo, context);
	}

	@Override
	public void reset(boolean full)
	{
		LySession session = getSession();
		LyWorkSpace context;

		// The default sort is set only while none exists, so a sort chosen later survives further
		// resets.
		if (_sort == null)
		{
			_sort = getDefaultSort();
			updateFields(null);
		}

		context = getContext();

		LyTableBehaviorInterface behavior = (LyTableBehaviorInterface)getBehavior();
		LyWorkSpace content = behavior.getContent(this, context);
		if (content != null)
		{
			// Content from the behavior, when non-null, replaces the controller's context as the
			// list source.
			context = content;
		}

		openFilter();
		_workSpace = (LyWorkSpace)context.getList(session, _classInfo, _dynamic);

		// The initial workspace and the current one are the same object after each reset.
		_initialWorkSpace = _workSpace;

		_workSpace.setSort(_sort);
		_workSpace.addListener(this);

		// Passing false runs only the inherited partial reset once the workspace has been replaced
		// here.
		super.reset(false);
	}

	@Override
	protected void updateContent()
	{
		super.updateContent();
	}
}
