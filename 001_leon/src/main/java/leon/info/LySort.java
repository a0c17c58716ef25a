package leon.info;

import java.io.PrintWriter;
import java.util.Vector;

import leon.misc.LyString;

/**
 * A sort: the ordered list of the criteria objects are compared on. The first criterion decides,
 * the next ones only break ties.
 */
public class LySort
	extends LyObjectInfo
{
	public static final String __VERSION = "$Id: LySort.java $";

	Vector<LySortCriterion> _criteria;

	@Override
	protected void init()
	{
		super.init();
		_criteria = new Vector<LySortCriterion>();
	}

	@Override
	void initFromTemplate()
	{
		// The criteria are copied only once and only while none is set.
		if ((_initParts & 0xf) > 0 || _template == null)
		{
			return;
		}
		super.initFromTemplate();
		LySort template = (LySort) _template;
		if (_criteria.isEmpty())
		{
			_criteria = new Vector<LySortCriterion>(template._criteria);
		}
	}

	/**
	 * An empty sort.
	 */
	public LySort()
	{
		super();
	}

	/**
	 * A sort built from a template, whose criteria it gets.
	 */
	public LySort(String id, LySort template)
	{
		super(id, template);
		initFromTemplate();
	}

	protected void construct(LySort template)
	{
		super.construct(template);
		initFromTemplate();
	}

	/**
	 * A new sort with the same criteria, detached from any project.
	 */
	public LySort cloneSort()
	{
		LySort sort = new LySort();
		sort._criteria.addAll(_criteria);
		return sort;
	}

	/**
	 * Adds a criterion on the field info; the criterion is returned.
	 */
	public LySortCriterion addCriterion(LyFieldInfo fieldInfo, boolean increasing)
	{
		LySortCriterion criterion = new LySortCriterion(fieldInfo, increasing);
		addCriterion(criterion);
		return criterion;
	}

	/**
	 * Adds the criterion at the end of the sort.
	 */
	public void addCriterion(LySortCriterion criterion)
	{
		if (criterion.getParent() == null)
		{
			criterion.setParent(this);
		}
		_criteria.addElement(criterion);
	}

	public LySortCriterion getCriterion(int index)
	{
		return _criteria.elementAt(index);
	}

	/**
	 * The criterion on the field info, or null.
	 */
	public LySortCriterion getCriterion(LyFieldInfo fieldInfo)
	{
		int index = getIndex(fieldInfo);
		return index < 0 ? null : _criteria.elementAt(index);
	}

	/**
	 * The index of the criterion on the field info, or -1.
	 */
	public int getIndex(LyFieldInfo fieldInfo)
	{
		int n = _criteria.size();
		for (int i = 0; i < n; i++)
		{
			if (_criteria.elementAt(i).getFieldInfo() == fieldInfo)
			{
				return i;
			}
		}
		return -1;
	}

	public int getCriterionCount()
	{
		return _criteria.size();
	}

	public Vector<LySortCriterion> getCriteria()
	{
		return _criteria;
	}

	public boolean contains(LyFieldInfo fieldInfo)
	{
		return getIndex(fieldInfo) >= 0;
	}

	public boolean contains(LySortCriterion criterion)
	{
		return _criteria.contains(criterion);
	}

	/**
	 * The field infos of the criteria, in order.
	 */
	public LyInfoList<LyFieldInfo> getFieldInfos()
	{
		LyInfoList<LyFieldInfo> result = new LyInfoList<LyFieldInfo>();
		for (LySortCriterion criterion : _criteria)
		{
			result.addInfo(criterion.getFieldInfo());
		}
		return result;
	}

	/**
	 * The field infos of the group-by criteria, in order.
	 */
	public LyInfoList<LyFieldInfo> getGroupByFieldInfos()
	{
		LyInfoList<LyFieldInfo> result = new LyInfoList<LyFieldInfo>();
		for (LySortCriterion criterion : _criteria)
		{
			if (criterion.isGroupBy())
			{
				result.addInfo(criterion.getFieldInfo());
			}
		}
		return result;
	}

	public boolean hasGroups()
	{
		for (LySortCriterion criterion : _criteria)
		{
			if (criterion.isGroupBy())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * True when a criterion is on a field whose value is calculated or computed in the class, so
	 * that objects can't be placed by comparing stored values only.
	 */
	public boolean hasCalculatedFields(LyClassInfo classInfo)
	{
		for (LySortCriterion criterion : _criteria)
		{
			LyFieldInfo fieldInfo = criterion.getFieldInfo();
			LyFieldInfo classField = (classInfo == null) ? null : classInfo.getFieldInfo(fieldInfo.getId(), false);
			if (classField != null)
			{
				fieldInfo = classField;
			}
			if (fieldInfo.isCalculated() || fieldInfo.isComputed())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes the sort in XML.
	 */
	public void writeXml(PrintWriter pw)
	{
		pw.println("<SORT id='" + LyString.getXmlString(getId()) + "'>");
		for (LySortCriterion criterion : _criteria)
		{
			pw.print("<SORT_CRITERIA idref='" + LyString.getXmlString(criterion.getFieldInfo().getId()) + "'");
			pw.print(" increasing='" + criterion.isIncreasing() + "'");
			if (criterion.isGroupBy())
			{
				pw.print(" groupBy='true'");
			}
			if (criterion.getJavaName() != null)
			{
				pw.print(" javaName='" + LyString.getXmlString(criterion.getJavaName()) + "'");
			}
			pw.println("/>");
		}
		pw.println("</SORT>");
	}
}
