package leon.control;

import java.util.BitSet;

import leon.app.LySession;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.view.LyComponent;
import leon.view.LyFrame;
import leon.view.LyItem;
import leon.view.LyMenuBar;
import leon.view.LyTool;
import leon.view.LyView;
import leon.view.LyViewManager;

/**
 * A LyFindController is a controller that deals with searches in the structure
 * associated with the controller at hand. The structure is not defined in the
 * controller but in the related views (LyTree for instance). This controller
 * thus extends the LyUserInputController rather than LyFormController as no
 * processing is done on the object associated with the controller.
 *
 */
public class LyFindController extends LyUserInputController
{
	/**
	 * Keeps the search settings for views implementing LyFindInterface. The controller has no view
	 * controller of its own.
	 */
	public static final String			__VERSION = "$Id: LyFindController.java 28997 2010-12-23 10:17:15Z ddev $";

	public static final String DEMAND_FIND = "_find".intern();
	public static final String DEMAND_CLOSE_FIND = "_closeFind".intern();
	public static final String DEMAND_NEXT = "_next".intern();
	public static final String DEMAND_PREVIOUS = "_previous".intern();
	public static final String DEMAND_FIND_PATTERN = "_findPattern".intern();
	public static final String DEMAND_FIND_FIELD = "_findField".intern();
	public static final String DEMAND_FIND_WHOLE_WORD = "_findWholeWord".intern();
	public static final String DEMAND_FIND_CASE_SENSITIVE = "_findCaseSensitive".intern();
	//the pattern to find
	protected String _pattern = null;
	protected LyFieldInfo _fieldInfo = null;
	protected boolean _wholeWord = false;
	protected boolean _caseSensitive = false;
	/**
	 * Tracks whether the find view is shown; showView and hideView use it to ignore repeated
	 * calls.
	 */
	protected boolean _visible = false;	// visible default state
	protected LyInfoList<LyFieldInfo> _fields;	// See getFields

	/**
	 * Constructor for a new LyFindController.
	 * @param session the session where to link the newly created controller
	 * @param parent the parent controller
	 * @param action the triggering action
	 * @param classInfo the description of the objects to search
	 * @param context the list of context objects
	 */
	public LyFindController(final LySession session, final LyController parent,
											 final LyAction action, final LyClassInfo classInfo,
											 final LyObjectList context)
	{
		super(session, parent, action, classInfo, context);
		_hasViewController = false;
		_fields = null;
	}

	public String getPattern()
	{
		return _pattern;
	}

	public void setPattern(final String pattern)
	{
		_pattern = pattern;
	}

	public LyFieldInfo getFieldInfo()
	{
		return _fieldInfo;
	}

	public void setFieldInfo(final LyFieldInfo fieldInfo)
	{
		_fieldInfo = fieldInfo;
	}

	public boolean isWholeWord()
	{
		return _wholeWord;
	}

	public void setWholeWord(final boolean word)
	{
		_wholeWord = word;
	}

	public boolean isCaseSensitive()
	{
		return _caseSensitive;
	}

	public void setCaseSensitive(final boolean sensitive)
	{
		_caseSensitive = sensitive;
	}

	/**
	 * Returns the fields over which the find is to be performed.
	 * Returns the preset fields if there are some, else computes them
	 * from the action parameters or the class info.
	 * @return the fields
	 */
	public LyInfoList<LyFieldInfo> getFields()
	{
		// Fields preset in _fields win. A computed list is not stored there, so it is recomputed
		// on every call.
		if(_fields != null)
		{
			return _fields;
		}
		// If there are some fields given in the action parameters
		int i = 1;
		LyInfoList<LyFieldInfo> fields = null;
		LyFieldInfo fieldInfo = (LyFieldInfo)_action.getParameter(
				"_fieldInfo",
				true);
		if(fieldInfo != null)
		{
			i = 2;
		}
		while(true)
		{
			if(fieldInfo != null)
			{
				if(fields == null)
				{
					fields = new LyInfoList<LyFieldInfo>();
				}
				fields.addInfo(fieldInfo);
			}
			fieldInfo = (LyFieldInfo)_action.getParameter(
				"_fieldInfo" + i,
				true);
			i++;
			if(fieldInfo == null)
				break;
		}
		if(fields == null)
		{
			// Get fields marks
			final BitSet fieldMarks = getParameterMarks("_fieldMarks",
				LyBitSet.Type.F_MARKS);
			if(fieldMarks != null)
			{
				fields = _classInfo.getFieldInfos(fieldMarks);
			}
		}
		//if there is no field marks in the parameters nor a field info
		if((fields == null) || (fields.getSize() < 1))
		{
			// then fall back on the class fields, filtered by field type.
			fields = _classInfo.getFieldInfos();
			// Both filters are applied in turn to the class fields.
			fields = fields.getInfos(LyFieldInfo.MARK_HIDDEN, true);
			fields = fields.getInfos(LyFieldInfo.MARK_SECRET, true);
		}
		return fields;
	}

	/**
	 * Overrides LyController so that calling showView() twice doesn't do anything.
	 * @see LyController#showView()
	 */
	@Override
	public void showView()
	{
		if(_visible)
		{
			return;
		}
		// Set before the superclass call, so a nested showView returns at once.
		_visible = true;

		super.showView();
		final LyAreaController parent = getParentAreaController();
		updateFindMenu(parent);
	}

	/**
	 * Overrides LyController so that calling hideView() twice doesn't do anything.
	 * @see LyController#hideView(boolean)
	 */
	@Override
	public void hideView(final boolean free)
	{
		if(!_visible)
		{
			return;
		}
		_visible = false;

		super.hideView(free);
		final LyAreaController parent = getParentAreaController();
		updateFindMenu(parent);
	}

	public boolean isVisible()
	{
		return _visible;
	}

	/**
	 * Update the state of the item associated with the find controller.
	 * @param parent
	 */
	public void updateFindMenu(final LyAreaController parent)
	{
		// An idle parent is left untouched.
		if(parent.isIdle())
		{
			return;
		}
		final LyViewManager viewManager = getViewManager();
		final boolean hasMenu = viewManager.hasProperty("MENU");
		final LyView view = parent.getView();
		// With a menu bar the menu items are updated,
		// otherwise the tools of the view are updated directly.
		LyItem item = null;
		LyComponent comp = null;
		// With a MENU property and a frame menu bar, the menu items are updated; otherwise the
		// view's tools are. Next and previous are enabled only once a pattern is set.
		final LyMenuBar menuBar = view instanceof LyFrame ? ((LyFrame)view).getMenuBar() : null;
		if(hasMenu && (menuBar != null))
		{
			item = menuBar.findItem(DEMAND_FIND, parent.getId());
			if(item != null)
			{
				item.setChecked(_visible);
			}
			item = menuBar.findItem(DEMAND_NEXT, parent.getId());
			if(item != null)
			{
				item.setEnabled(_pattern != null);
			}
			item = menuBar.findItem(DEMAND_PREVIOUS, parent.getId());
			if(item != null)
			{
				item.setEnabled(_pattern != null);
			}
		}
		else if(view != null)
		{
			// Tool ids combine the demand and the parent id, for example "_next::" followed by the
			// parent id.
			comp = view.getComponent(DEMAND_NEXT + "::" + parent.getId());
			if((comp != null) && (comp instanceof LyTool))
			{
				((LyTool)comp).setEnabled(_pattern != null);
			}
			comp = view.getComponent(DEMAND_PREVIOUS + "::" + parent.getId());
			if((comp != null) && (comp instanceof LyTool))
			{
				((LyTool)comp).setEnabled(_pattern != null);
			}
		}
	}
}
