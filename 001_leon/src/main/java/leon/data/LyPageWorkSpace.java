package leon.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

import leon.app.LyDataSession;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyFilterRelation;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.LySortCriterion;

/**
 * Class workspace which is loaded page by page.
 * <p>
 * Only the objects of the current page are kept, up to the limit. The page sort is the workspace sort
 * completed with the id fields, and the page filter is the workspace filter combined with conditions on
 * the first or the last object of the current page, used to load the next or the previous page.
 */
public final class LyPageWorkSpace extends LyClassWorkSpace
	{
	public final static String __VERSION = "$Id: LyPageWorkSpace.java 40675 2012-09-05 16:26:11Z builder $";

	public static boolean FORCE_RELOAD_PAGE_FOR_DATES = false;
	/**
	 * Default number of objects of a page.
	 */
	public static int DEFAULT_LIMIT = 10;
	/**
	 * Limit factor used for each page when the peer handles the pagination.
	 */
	public static int MAX_LIMIT = 10000;
	/**
	 * Limit factor used when the peer notifies the objects partially.
	 */
	public static int MAX_PEER_LIMIT = 1000000;
	// number of objects of each page loaded by the iterator
	public static int ITERATOR_LIMIT = 1000;
	/**
	 * Sort used to load the current page, reversed when loading the previous page.
	 */
	LySort _pageSort;
	/**
	 * Sort given to the workspace, returned by getSort().
	 */
	LySort _classSort;
	/**
	 * Number of objects of a page.
	 */
	int _limit;
	/**
	 * Real page limit while _limit is temporarily enlarged to move over several pages, -1 otherwise.
	 */
	int _temporaryLimit;
	/**
	 * First object of the page.
	 */
	LyObject _min;
	/**
	 * Last object of the page.
	 */
	LyObject _max;
	/**
	 * Indicates if the last load was towards the next page (true value) rather than the previous one.
	 */
	boolean _next;
	/**
	 * Index of the current page.
	 */
	short _page;
	/**
	 * Filter used to load the current page, built from the page bounds.
	 */
	LyFilter _pageFilter;
	/**
	 * Total number of objects matching the filter, null when unknown.
	 */
	Integer _totalCount;
	/**
	 * Indicates if the peer handles the pagination itself.
	 */
	boolean _paginatedByPeer;
	/**
	 * Indicates if the peer notifies the objects partially.
	 */
	boolean _partialNotificationByPeer;

	final class _LyPageWorkSpaceIterator implements Iterator<LyObject>
		{
		int _currentIndex;
		LyPageWorkSpace _list;
		_LyPageWorkSpaceIterator(LyObjectList l)
			{
			_list = new LyPageWorkSpace(_session, _classInfo, _fieldInfos, _filter, _sort, ITERATOR_LIMIT, false/*dynamic*/, _sorted);
			}
		
		public boolean hasNext()
			{
			// Counts against the total of this workspace; the inner list loads pages of
			// ITERATOR_LIMIT objects.
			if(_currentIndex >= getTotalCount())
				return false;
			else
				return true;
			}
		public void remove()
			{
			throw new IllegalStateException("Unsupported method");
			}
		public LyObject next()
			{
			// if exceeds what the list now contains
			if(_currentIndex > ((_list._page+1)*_list._limit)-1)
				_list.loadPage(true);
			try
			{
			LyObject o = _list.getObject(_currentIndex%_list._limit);
			_currentIndex++;
			return o;
			}
			catch(IndexOutOfBoundsException e)
			{
			// Reading past the loaded objects ends the iteration as the Iterator contract
			// requires.
			throw new NoSuchElementException();
			}
			}
		}
		
	/**
	 * Creates a LyPageWorkSpace with a sort, a filter and a limit.
	 */
	public LyPageWorkSpace(LyDataSession session, LyClassInfo classInfo, LyFilter filter, LySort sort, int limit)
		{
		this(session, classInfo, null/*the field infos*/, filter, sort, limit, true/*dynamic*/, true/*isSorted*/);
		}

	/**
	 * Creates a LyPageWorkSpace with a sort, a filter and a limit.
	 */
	public LyPageWorkSpace(LyDataSession session, LyClassInfo classInfo, LyInfoList<LyFieldInfo> fieldInfos, LyFilter filter, LySort sort, int limit)
		{
		this(session, classInfo, fieldInfos, filter, sort, limit, true/*dynamic*/, true/*isSorted*/);
		}
	/**
	 * Creates a LyPageWorkSpace with a sort, a filter and a limit.
	 */
	public LyPageWorkSpace(LyDataSession session, LyClassInfo classInfo, LyInfoList<LyFieldInfo> fieldInfos, LyFilter filter, LySort sort, int limit, boolean dynamic, boolean sorted)
		{
		// The filter and sort are not given to the parent; they are set here so that the page sort
		// and filter are built from them.
		super(session, classInfo, fieldInfos, null/*filter*/, null/*sort*/, dynamic, sorted);
		_filter = getRealFilter(filter);
		_pageSort = null;
		// Zero or a negative limit falls back to DEFAULT_LIMIT.
		_limit = (limit <= 0 ? DEFAULT_LIMIT : limit);
		_temporaryLimit = -1;
		_min = null;
		_max = null;
		_page = 0;
		_pageFilter = filter;
		_totalCount = null;
		setSort(sort);
		
		if(dynamic)
			{
			LyObjectSource ds = getObjectSource();
			if(ds != null)
				ds.addListener(this);
			createFilterListeners(filter);
			}
		}

	@Override
	protected void free()
		{
		setMin(null);
		setMax(null);
		_pageFilter = null;
		super.free();
		}

	/** 
	 * Returns the filter.
	 */
	@Override
	public LyFilter getFilter()
		{
		// Returns the page filter, which includes the bound conditions.
		return _pageFilter;
		}
	
	/**
	 * Sets the filter.
	 */
	public void setFilter(LyFilter filter)
		{
		setFilter(filter, true/*reset*/);
		}

	/**
	 * Sets the filter.
	 */
	public void setFilter(LyFilter filter, boolean reset)
		{
		_filter = getRealFilter(filter);
		_pageFilter = _filter;
		_pageSort = null;
		if (reset)
			reset();
		}

	/**
	 * Sets the sort.
	 */
	@Override
	public void setSort(LySort sort)
		{
		setSort(sort, true/*reset*/);
		}

	/**
	 * Sets the sort.
	 */
	public void setSort(LySort sort, boolean reset)
		{
		if (reset)
			clear();
		_classSort = sort;
		if (_classInfo.isVirtual())
			_sort = getRealSort(sort);
		else
			_sort = sort;
		// _sort itself is completed with the id fields, so objects with equal sort values keep a
		// fixed order. Later page sorts find the ids already present and do not add them twice.
		_sort = buildPageSort(true, false);
		_pageSort = null;
		_pageFilter = _filter;
		
		if (reset)
			reset();
		}
	
	public void setFilterAndSort(LyFilter filter, LySort sort, boolean reset)
		{
		// Both are set without a reset so that the objects are loaded only once.
		setFilter(filter, false/*reset*/);
		
		setSort(sort, false/*reset*/);
		
		if (reset)
			reset();
		}
	
	/**
	 * Reset the workspace which means : it is reloaded with the first page
	 */
	@Override
	public synchronized void reset()
		{
		clear();
		_next = true;
		_pageSort = buildPageSort(_next, false);
		// After clear() the bounds are null, so the build gives back _filter.
		_pageFilter = buildPageFilter(_next, _pageSort, false);
		
		setSorted(false);
		
		LyObjectSource ds = getObjectSource();
		if(ds == null)
			return;

		Vector<LyFieldInfo> fields = null;
		if (_fieldInfos != null)
			{
			fields = _fieldInfos.getInfos();
			if (fields == null)
				fields = new Vector<LyFieldInfo>();
			}
		_page = 0;
		LyResponse response = ds.getObjects(fields, _pageSort, _pageFilter, _limit, _local, new _LyResponseListener());
		// Only a completed response updates the peer flags; otherwise they keep their last values.
		if((response != null) && (response.getStatus() == LyResponse.Status.COMPLETED))
			_paginatedByPeer = response.isPaginated();
		if((response != null) && (response.getStatus() == LyResponse.Status.COMPLETED))
			_partialNotificationByPeer = response.isPartialNotification();
		// Drops the cached count so the next getTotalCount asks the source again.
		_totalCount = null;
		}

	/**
	 * Reloads the objects with the current page sort and page filter.
	 */
	public synchronized void reload()
		{
		clear();
		setSorted(false);
		
		LyObjectSource ds = getObjectSource();
		
		Vector<LyFieldInfo> fields = null;
		if (_fieldInfos != null)
			{
			fields = _fieldInfos.getInfos();
			if (fields == null)
				fields = new Vector<LyFieldInfo>();
			}
		ds.getObjects(fields, _pageSort, _pageFilter, _limit, _local, new _LyResponseListener());
		
		_totalCount = null;
		}

	/**
	 * Clears this list of objects and its bounds.
	 */
	@Override
	protected synchronized void clear()
		{
		setMin(null);
		setMax(null);
		super.clear();
		}


	/**
	 * Loads the page after/before this page.
	 * The min and max of the current page are used to build the page sort and the page filter,
	 * which are merged with the real sort and the real filter.
	 */
	public synchronized void loadPage(boolean next)
		{
		_pageSort = buildPageSort(next, false);
		_pageFilter = buildPageFilter(next, _pageSort, false);
		_next = next;
		
		if((!next) && (_min != null))
			{
			int previousPageCount = _page*_limit;
			int pagesSize = 0;
			// Going back to page 0 of 1, the objects really before min are counted, since
			// creations may have added some. If more than one page's worth remain, _page is raised
			// so the decrement after the load leaves it at 1. Otherwise the first page is
			// reloaded.
			if((_page == 1) && (!_paginatedByPeer))
				pagesSize = getPreviousPagesSize();
			else 
				pagesSize = previousPageCount;
			if(pagesSize > previousPageCount)
				_page++;
			else if((pagesSize <= _limit) || (_page <= 1) )
				{
				// back to the first page
				setSort(_classSort);
				return;
				}
			}
		
		clear();
		
		setSorted(false);
		
		LyObjectSource ds = getObjectSource();
		
		Vector<LyFieldInfo> fields = null;
		if (_fieldInfos != null)
			{
			fields = _fieldInfos.getInfos();
			if (fields == null)
				fields = new Vector<LyFieldInfo>();
			}
		int limit = _limit;
		if(_paginatedByPeer)
			limit = (next ? (_page+1) * MAX_LIMIT + _limit: (_page-1) * MAX_LIMIT + _limit);
		ds.getObjects(fields, _pageSort, _pageFilter, limit, _local, new _LyResponseListener());
		
		if(!checkIfEmpty())
			{
			if (next)
				_page++;
			else
				_page--;
			}
		}
	

	
	/**
	 * Loads the page of the given index.
	 * <p>When the peer handles the pagination, the page is requested directly. Else the limit is
	 * temporarily enlarged so that the wanted page is reached in one load, from the current page or
	 * from the end, and then the real limit is set back.
	 */
	public synchronized void loadPage(short page)
		{
		if(page == _page)
			return;
		
		boolean next = ((page - _page) > 0);

		// ---------- Pagination handled by the peer ------------- //
		if(_paginatedByPeer)
			{
			_pageSort = buildPageSort(next, false);
			_pageFilter = buildPageFilter(next, _pageSort, false);
			_next = next;
			_page = page;
			clear();
			
			setSorted(false);
			
			LyObjectSource ds = getObjectSource();
			
			Vector<LyFieldInfo> fields = null;
			if (_fieldInfos != null)
				{
				fields = _fieldInfos.getInfos();
				if (fields == null)
					fields = new Vector<LyFieldInfo>();
				}
			
			int limit = _limit;
			if(_paginatedByPeer)
				limit = (_page * MAX_LIMIT + _limit);
			ds.getObjects(fields, _pageSort, _pageFilter, limit, _local, new _LyResponseListener());
			checkIfEmpty();
			return;
			}
		// ---------- Pagination handled locally ------------- //
		if(page == 0)
			{
			_pageSort = null;
			_pageFilter = _filter;
			reset();
			}
		else
			{
			int totalCount = getTotalCount();
			int pagesNumber = totalCount / _limit;
			int lastPageCount = totalCount % _limit;
			int realLimit = _limit;
			
			// Moving forward from page 1 to page 3 with limit 10 loads 20 objects after the max;
			// the trim keeps the last 10.
			int tmpLimit = _limit * Math.abs(page	- _page);
			// The load starts from the end when the wanted page lies past the middle. Example: 95
			// objects, limit 10, current page 0, wanted page 7: 9 full pages and 5 objects on the
			// last one. Since 7 > 4, tmpLimit = 5 + (9-7)*10 = 25. Those are objects 70 to 94, and
			// the trim keeps 70 to 79.
			boolean startFromEnd = (page > (_page + pagesNumber) / 2 ? true : false);
			if(startFromEnd)
				tmpLimit = lastPageCount + (pagesNumber - page) * _limit ;
			
			if(_partialNotificationByPeer)
				{
				if(page == pagesNumber)
					tmpLimit = lastPageCount * MAX_PEER_LIMIT + tmpLimit;
				else
					tmpLimit = _limit * MAX_PEER_LIMIT + tmpLimit;
				}

			_temporaryLimit = _limit;
			_limit = tmpLimit;

			if(startFromEnd)
				{
				next = false;
				// With no bounds, buildPageFilter returns the plain filter, so the reversed sort
				// reads from the end of the whole set.
				_min = null;
				_max = null;
				_pageSort = buildPageSort(next, false);
				_pageFilter = buildPageFilter(next, _pageSort, false);
				}
			loadPage(next);
			// loadPage(next) has moved _page by one; it is overwritten with the wanted index, and
			// the real limit is restored.
			_page = page;
			_limit = realLimit;
			_temporaryLimit = -1;
			}
		return;
		}
	
	protected synchronized void reloadCurrentPage()
		{
		short page = _page;
		// An impossible index stops loadPage(short) from returning early on the same page.
		_page = -1;
		setMin(null);
		setMax(null);
		loadPage(page);
		}
	
	/**
	 * In case we reach an empty page, we must then go back to a page with objects.
	 * @return true if the workspace was actually empty and a reload of the page has been made.
	 */
	protected boolean checkIfEmpty()
		{
		if(getSize() == 0)
			{
			if(_paginatedByPeer)
				{
				reset();
				return true;
				}
			if(_page > 0)
				{
				_page = 0;
				loadPage(true);
				_page = 0;
				}
			else
				{
				_pageSort = null;
				_pageFilter = _filter;
				reset();
				}
			return true;
			}
		return false;
		}

	/**
	 * Loads the object which is bound (immediately before or after) the current min or max object.
	 * The boolean min indicates to the class if we load the object before min (true value) or the
	 * object after the max object.
	 */
	protected synchronized void loadBound(boolean min)
		{
		// Fetches one object, the one just after the max or just before the min, with its own sort
		// and filter. The page sort and page filter are left unchanged.
		LySort pageSort = buildPageSort(!min, true);
		// when sorted on a date, the whole current page is reloaded
		if ((FORCE_RELOAD_PAGE_FOR_DATES) && (pageSort != null))
			{
			int count = pageSort.getCriterionCount();
			for (int i = 0; i < count; i++)
				{
				LySortCriterion sortCriterion = pageSort.getCriterion(i);
				LyFieldInfo fieldInfo = sortCriterion.getFieldInfo();
				if (fieldInfo instanceof LyDateFieldInfo)
					{
					sendReloadEvent(true);
					reloadCurrentPage();
					sendReloadEvent(false);
					return;
					}
				}
			}
		LyFilter filter = buildPageFilter(!min, pageSort, true);
		
		LyObjectSource ds = getObjectSource();
		
		Vector<LyFieldInfo> fields = null;
		if (_fieldInfos != null)
			{
			fields = _fieldInfos.getInfos();
			if (fields == null)
				fields = new Vector<LyFieldInfo>();
			}
		ds.getObjects(fields, pageSort, filter, 1, _local, new _LyResponseListener());
		}

	/**
	 * Builds the page sort : the workspace sort, reversed when loading backwards (always for a bound,
	 * only when the peer does not paginate otherwise), completed with the id fields which are not
	 * already in the sort.
	 */
	LySort buildPageSort(boolean next, boolean boundSort)
		{
		LySort sort = new LySort();
		if (_sort != null)
			{
			int count = _sort.getCriterionCount();
			for (int i = 0; i < count; i++)
				{
				LySortCriterion criterion = _sort.getCriterion(i);
				// A forward load keeps the directions. A backward load reverses them, except for a
				// page load paginated by the peer. A bound is always reversed when it is before
				// the min.
				if((next) || ((!boundSort) && (_paginatedByPeer)))
					sort.addCriterion(criterion);
				else
					{ 
					LyFieldInfo fieldInfo = criterion.getFieldInfo();
					sort.addCriterion(fieldInfo, !criterion.isIncreasing());
					}
				}
			}
		Vector<LyFieldInfo> ids = _classInfo.getIdFields();
		// Without id fields the sort is returned as is, so page bounds may not be unique.
		if (ids == null)
			{
			if(_session != null)
				_session.getEnvironment().logWarning("Trying to use a Lypageworkspace on a class (probably abstract) with no id fields");
			return sort;
			}
		int count = ids.size();
		for (int i = 0; i < count; i++)
			{
			LyFieldInfo fieldInfo = ids.elementAt(i);
			// Id fields are increasing for next and decreasing otherwise, matching the reversed
			// criteria.
			if ((_sort == null) || (_sort.getCriterion(fieldInfo) == null))
				sort.addCriterion(fieldInfo, next);
			}
		return sort;
		}

	/**
	 * Returns the page filter : the existing filter and an OR filter selecting the objects after the
	 * max (next) or before the min (previous) of the page, following the page sort.
	 * <p>For a sort on a, b, c, the OR filter is like :
	 * (a = ref.a and b = ref.b and c > ref.c) or (a = ref.a and b > ref.b) or (a > ref.a)
	 * <p>When the peer handles the pagination and it's not a bound, the existing filter is returned.
	 */
	LyFilter buildPageFilter(boolean next, LySort pageSort, boolean bound)
		{
		if ((_pageSort == null) || ((!bound) && (_paginatedByPeer)))
			return _filter ;
		LyObject ref = (next ? _max : _min);
		if (ref == null)
			return _filter;
		int count = pageSort.getCriterionCount();
		LyFilter pageFilter = new LyFilter(LyFilter.Type.OR);
		LyFilter andFilter = null;
		LyFilter orFilter = null;
		
		// Built from the weakest criterion to the strongest. Each term holds the stronger criteria
		// equal to the reference and the current one strictly after it. The terms are joined by
		// OR.
		for (int crit_i = count - 1; crit_i >= 0; crit_i--)
			{

			if (count > 1)
				{
				andFilter = new LyFilter(LyFilter.Type.AND);
				for (int crit_j = 0; crit_j < crit_i; crit_j++)
					{
					LySortCriterion criterion = pageSort.getCriterion(crit_j);
					LyFieldInfo fieldInfo = criterion.getFieldInfo();
					LyFilterElement exp = null;
					if (fieldInfo instanceof LyRelationFieldInfo)
						exp = buildNameRelationFilterElement((LyRelationFieldInfo) fieldInfo, ref, null);
					if (exp == null)
						exp = new LyFilterExpression( fieldInfo, false, LyFilterExpression.Condition.EQUALS, ref.getOldValue(fieldInfo));
					andFilter.addElement(exp);
					}
				}	
			LySortCriterion criterion = pageSort.getCriterion(crit_i);
			LyFieldInfo fieldInfo = criterion.getFieldInfo();
			orFilter = new LyFilter(LyFilter.Type.OR);

			//  Le filtre pour les relations par nom
			LyFilterElement exp = null;
			if (fieldInfo instanceof LyRelationFieldInfo)
				exp = buildNameRelationFilterElement((LyRelationFieldInfo) fieldInfo, ref, criterion.isIncreasing());
			// si pas de filtre pour la relation par nom, le traitement normal
			if (exp == null)
				{				
				exp = new LyFilterExpression(fieldInfo, false,criterion.isIncreasing() ? LyFilterExpression.Condition.GREATER_THAN : LyFilterExpression.Condition.LOWER_THAN,ref.getOldValue(fieldInfo));
				}
			orFilter.addElement(exp);

			// null values come first in increasing order
			if ( (criterion.isIncreasing() == false) && (ref.getOldValue(fieldInfo) != null))
				{
				exp = new LyFilterExpression(fieldInfo, false, LyFilterExpression.Condition.EQUALS, null);
				orFilter.addElement(exp);
				}
			else if ((criterion.isIncreasing() == true) && (ref.getOldValue(fieldInfo) == null))
				{
				exp = new LyFilterExpression(fieldInfo, true, LyFilterExpression.Condition.EQUALS, null);
				orFilter.addElement(exp);
				}
			if (count > 1)
				{
				andFilter.addElement(orFilter);
				pageFilter.addElement(andFilter);
				}
			else 
				pageFilter.addElement(orFilter);


			// When the next stronger value of the reference is null, that criterion's term is
			// skipped. Criterion 0 is never skipped.
			if (crit_i > 1)
				{
				criterion = pageSort.getCriterion(crit_i -1);
				fieldInfo = criterion.getFieldInfo();
				if (ref.getOldValue(fieldInfo) ==null) 
					{
					crit_i--; // on ne traite pas la condition suivante
					}
				}
			}
		LyFilter filter = null;
		if ((_filter != null) && (pageFilter != null))
			{
			filter = new LyFilter(LyFilter.Type.AND);
			filter.addElement(_filter);
			filter.addElement(pageFilter);
			}
		else if (_filter != null)
			filter = _filter;
		else if (pageFilter != null)
			filter = pageFilter;
		return filter;
		}


	/**
	 * Returns the filters to find the number of objects before the given object, one filter
	 * for each criterion of the page sort.
	 * The terms of the filters are the same as in the buildPageFilter.
	 * 
	 * @param min the reference object
	 * @param pageSort the page sort
	 * @return the filters for each subset
	 */
	LyInfoList<LyFilter> buildSizeFilters(LyObject min, LySort pageSort)
		{
		LyInfoList<LyFilter> filters = new LyInfoList<LyFilter>(); 
		if (_pageSort == null) // si pas de tri de page, rien à vérifier
			{
			filters.addInfo(_filter);
			return filters;
			}
		if (min == null) // si pas d'objet de référence
			{
			filters.addInfo(_filter);
			return filters;
			}

		int count = pageSort.getCriterionCount();
		LyFilter pageFilter = new LyFilter(LyFilter.Type.OR);
		LyFilter subPageFilter = null;
		LyFilter conditionFilter = null;
		
		Vector<LyFilterElement> relationfilters = null;
		
		// Unlike buildPageFilter, each criterion gives its own filter. The subsets do not overlap,
		// so getPreviousPagesSize can add their sizes.
		for (int p_i = count - 1; p_i >= 0; p_i--)
			{
			if (count > 1)
				{
				subPageFilter = new LyFilter(LyFilter.Type.AND);
				for (int s_i = 0; s_i < p_i; s_i++)
					{
					LySortCriterion criterion = pageSort.getCriterion(s_i);
					LyFieldInfo fieldInfo = criterion.getFieldInfo();
					LyFilterElement exp = null;
					if (fieldInfo instanceof LyRelationFieldInfo)
						exp = buildNameRelationFilterElement((LyRelationFieldInfo) fieldInfo, min, null);
					if (exp == null)
						exp = new LyFilterExpression( fieldInfo, false, LyFilterExpression.Condition.EQUALS, min.getOldValue(fieldInfo));
					subPageFilter.addElement(exp);
					}
				}	
			LySortCriterion criterion = pageSort.getCriterion(p_i);
			LyFieldInfo fieldInfo = criterion.getFieldInfo();
			
			LyFilterElement exp = null;
			
			// lorsque c'est une relation par nom
			if (fieldInfo instanceof LyRelationFieldInfo)
				{
				exp = buildNameRelationFilterElement((LyRelationFieldInfo) fieldInfo, min, criterion.isIncreasing());
				}
			
			// si c'est un filtre "normal"
			if (exp == null)
				{
				conditionFilter = new LyFilter(LyFilter.Type.OR);
				// a null value skips this criterion
				if (min.getOldValue(fieldInfo) != null)
					{
					exp = new LyFilterExpression(fieldInfo, false,criterion.isIncreasing() ? LyFilterExpression.Condition.GREATER_THAN : LyFilterExpression.Condition.LOWER_THAN,min.getOldValue(fieldInfo));
					conditionFilter.addElement(exp);
					}
				else
					continue;
				}
			else // si c'était une relation par nom, on mémorise le filtre
				{
				if (relationfilters == null)
					relationfilters = new Vector<LyFilterElement>();
				relationfilters.add(exp);
				}
			
			// null values come first in increasing order
			if ( (criterion.isIncreasing() == false) && (min.getOldValue(fieldInfo) != null))
				{
				if (conditionFilter == null)
					conditionFilter = new LyFilter(LyFilter.Type.OR);
				exp = new LyFilterExpression(fieldInfo, false, LyFilterExpression.Condition.EQUALS, null);
				conditionFilter.addElement(exp);
				}
			else if ((criterion.isIncreasing() == true) && (min.getOldValue(fieldInfo) == null))
				{
				if (conditionFilter == null)
					conditionFilter = new LyFilter(LyFilter.Type.OR);
				exp = new LyFilterExpression(fieldInfo, true, LyFilterExpression.Condition.EQUALS, null);
				conditionFilter.addElement(exp);
				}
			// the name relation filters replace the condition filter
			if (relationfilters != null)
				{
				LyFilter supFilter = new LyFilter(LyFilter.Type.AND);
				for (int i =0; i <relationfilters.size(); i ++)
					{
					supFilter.addElement(relationfilters.get(i));
					}
				conditionFilter = supFilter;
				relationfilters = null;
				}
			
			if (count > 1)
				{
				subPageFilter.addElement(conditionFilter);
				pageFilter.addElement(subPageFilter);
				}
			else 
				pageFilter.addElement(conditionFilter);

			if (p_i > 1) // s'il y a encore un critère plus "faible".
				{
				criterion = pageSort.getCriterion(p_i - 1);
				fieldInfo = criterion.getFieldInfo();
				if (min.getOldValue(fieldInfo) ==null)
					{
					p_i--; // on ne traite pas la condition suivante
					}
				}

			LyFilter filter = null;
			if ((_filter != null) && (pageFilter != null))
				{
				filter = new LyFilter(LyFilter.Type.AND);
				filter.addElement(_filter);
				filter.addElement(pageFilter);
				}
			else if (_filter != null)
				filter = _filter;
			else if (pageFilter != null)
				filter = pageFilter;
			
			// Cloned because each criterion gets its own result; pageFilter is then restarted
			// empty for the next criterion.
			filters.addInfo(filter.cloneFilter());
			pageFilter = new LyFilter(LyFilter.Type.OR);
			}
		return filters;
		}

	/**
	 * Builds a filter on the name of the object referenced by a single relation, when the name of
	 * its class differs from its id and the class is not local.
	 * @param rel : the relation field.
	 * @param ref : the object holding the relation.
	 * @param bool : null for an equality, else true for a greater than, false for a lower than.
	 * @return the FilterElement (LyFilterRelation), or null when not applicable.
	 */
	protected LyFilterElement buildNameRelationFilterElement( LyRelationFieldInfo rel, LyObject ref, Boolean bool)
		{
		// we do nothing on multi valued 
		if( ! rel.isMultiple())
			{
			// raw relation field value
			LyObjectId oid = null;
			LyObject obj = null;
			if(ref != null)
				oid = (LyObjectId) ref.getValue( rel);
			if(oid != null)
				obj = oid.getLogicalObject();
			if (obj != null)
				{
				LyFilter subfilter = new LyFilter();
				LyClassInfo refClass = obj.getClassInfo();
				if ( refClass.isNameDifferentOfId()  && ( refClass.isLocal () == false))
					{
					LyInfoList<LyFieldInfo> lf = refClass.getFieldInfos( LyFieldInfo.MARK_NAME);
					LyFieldInfo f = lf.getInfo( 0);
					LyFilterExpression exp = new LyFilterExpression(
							f, 
							false, 
							bool == null ? LyFilterExpression.Condition.EQUALS : (bool.booleanValue() ? LyFilterExpression.Condition.GREATER_THAN : LyFilterExpression.Condition.LOWER_THAN), 
							obj.getValue( f));
					subfilter.addElement( exp);
					return new LyFilterRelation( rel, subfilter);
					}
				}	
			return null;
			} 
		else 
			return null;
		}
	
	/**
	 * Returns the number of objects which are before the first object of this page.
	 */
	protected int getPreviousPagesSize()
		{
		LySort pageSort = buildPageSort(false/*next*/, false);
		LyInfoList<LyFilter> filters = buildSizeFilters(_min, pageSort);

		LyObjectSource ds = getObjectSource();
		
		int count = filters.getSize();
		int size = 0;
		for(int i = 0 ; i < count ; i++)
			{
			LyFilter filter = filters.getInfo(i);
			size += ds.getSize(filter);
			}
		return size;
		}
	
	// -------------------------------------------------- LyObject List methods ----------------------------------------- //
	
	/**
	 * Returns true if the peer handles the pagination itself.
	 */
	public boolean isPaginatedByPeer()
		{
		return _paginatedByPeer;
		}

	@Override
	public String toString()
		{
		return super.toString() + ", limit="+_limit;
		}

	/** 
	 * Returns the page index.
	 */
	public short getPage()
		{
		return _page;
		}

	public short getPageCount()
		{
		// Rounds up. Example: 95 objects, limit 10 gives (95+9)/10 = 10 pages.
		return (short)((getTotalCount() + _limit - 1) / _limit);
		}

	public int getTotalCount()
		{
		if (_totalCount == null)
			{
			LyObjectSource ds = getObjectSource();
			if (ds != null)
				_totalCount = new Integer(ds.getSize(_filter));
			}
		int count = getSize();
		// The loaded objects can outnumber a cached count, so the larger value is returned.
		if (_totalCount != null)
			return Math.max(_totalCount.intValue(), count);
		return count;
		}

	/**
	 * The LyPageWorkSpace updates itself if there is a created object which is in its bounds.
	 * Else it returns. 
	 */
	@Override
	public boolean objectCreated(LyDataSourceEvent event)
		{
		LyObject object = (LyObject) event.getObject();
		// During a load, only notified creations are handled; the others are already part of the
		// response.
		if (event.isLoading() && !event.isNotified())
			return true;
		
		synchronized (this)
			{
			if (contains(object))
				return true;
			if (_filter != null)
				{
				if (!matchFilter(_filter, object))
					{
					return false;
					}
				}
			if(_totalCount != null)
				_totalCount = new Integer(_totalCount.intValue() + 1);
			// After the max with a full page, the object is not added, since the page would hold
			// limit+1 objects. Listeners get an ADD with index -1, and the count is dropped.
			if((_max == null) || ((object.compare(_max, _sort, false)) > 0))
				{
				// a cause du limit on n'a pas le droit d'ajouter l'objet sinon la page contient limit+1 objets
				if(getSize() >= _limit)
					{
					LyWorkSpaceEvent wsEvent = new LyWorkSpaceEvent(this, LyWorkSpaceEvent.Type.ADD, object, -1);
					wsEvent.setEventInfo(event.getEventInfo());
					notify(wsEvent);
					_totalCount = null;
					return false;
					}
				super.objectCreated(event);
				setMax(object);
				if(_min == null)
					setMin(object);
				return true;
				}
			
			// the page is full, its last object leaves it
			if(getSize() >= _limit)
				{
				removeObject(_max);
				}
			if((object.compare(_min, _sort, false)) > 0)
				super.objectCreated(event);
			else
				{
				// object before the page : the bound is reloaded when not on the first page
				if(_page > 0)
					{
					loadBound(true);
					return true;
					}
				super.objectCreated(event);
				setMin(object);
				}
			// Inserting or dropping may have changed the last object.
			setMax(getObject(getSize()-1));

			return true;
			}
		}
	
	private void sendReloadEvent(boolean start) 
		{
		LyWorkSpaceEvent.Type type = start ? LyWorkSpaceEvent.Type.ADD: LyWorkSpaceEvent.Type.REMOVE;
		LyWorkSpaceEvent wsEvent = new LyWorkSpaceEvent(this, type);
		wsEvent.setEventInfo(null);
		notify(wsEvent);
		} 

	/**
	 * Updates the page when an object is modified, moving it in or out of the page bounds.
	 */
	@Override
	public synchronized boolean objectModified(LyDataSourceEvent event)
		{
		// When none of the changed fields is used by the filter or the sort, the position cannot
		// change, and a plain update is enough.
		LyValueSet oldValues = event.getValues();
		if (oldValues != null)
			{
			LyInfoList<LyFieldInfo> fields = null;
			if (_pageFilter != null)
				fields = _pageFilter.getFieldInfos();
			else if (_filter != null)
				fields = _filter.getFieldInfos();
			if (_sort != null)
				{
				if (fields == null)
					fields = _sort.getFieldInfos();
				else
					fields.addList(_sort.getFieldInfos());
				}
			if (fields != null)
				{
				int count = fields.getSize();
				boolean using = false;
				for (int i = 0; (i < count) && !using; i++)
					{
					LyFieldInfo fieldInfo = fields.getInfo(i);
					using = oldValues.contains((LyField) fieldInfo);
					}
				if (!using)
					return super.objectModified(event);
				}
			}
		
		LyObject object = (LyObject) event.getObject();
		// the object is already in the workspace
		if (indexOf(object) >= 0)
			{
			if (_filter != null)
				{
				// the object now doesn't match the filter anymore, so deleted event is sent
				if (!matchFilter(_filter, object))
					{
					return objectDeleted(event);
					}
				}
			// if was min or max of the workspace
			if((object == _min) || (object == _max))
				{
				sendReloadEvent(true);
				reloadCurrentPage();
				sendReloadEvent(false);
				return true;
				}
			// if the modified one is greater than max, it is removed
			// and the next bound is loaded
			if((object.compare(_max, _sort, false)) > 0)
				{
				removeObject(object);
				loadBound(false);
				return true;
				}
			// if the modified one is smaller than min, it is removed
			// and the previous bound is loaded
			if((object.compare(_min, _sort, false)) < 0)
				{
				removeObject(object);
				loadBound(true);
				return true;
				}
			// else
			if (!super.objectModified(event))
				return false;
			setMin(getObject(0));
			setMax(getObject(getSize()-1));
			return true;
			}
		// the object was not in the workspace
		boolean using = true;
		if (_filter != null)
			{
			LyValueSet values = new LyValueSet();
			LyInfoList<LyFieldInfo> fields = _filter.getFieldInfos(false/*clone*/);
			int count = fields.getSize();
			for (int i = 0; i < count; i++)
				{
				LyFieldInfo fieldInfo = fields.getInfo(i);
				if ((oldValues != null) && (oldValues.contains(fieldInfo)))
					values.addValue(oldValues.getFieldValue(fieldInfo));
				else
					values.addValue(object.getFieldValue(fieldInfo));
				}
			using = matchFilter(_filter, values);
			}
		// if the object doesn't match the filter anyway, not necessary to forward it
		if (_filter != null)
			{
			if(!matchFilter(_filter, object))
				{
				if(!using)
					return false;
			
				// else it matched the filter before
				return objectDeleted(event);
				}

			}
		if(using && (_min != null))
			{
			// true when the old values were before the min of the page
			boolean inBounds = false;
			int count = _sort == null ? 0 : _sort.getCriterionCount();
			int result = 0;
			for (int i = 0; i < count; i++)
				{
				LySortCriterion criterion = _sort.getCriterion(i);
				LyFieldInfo fieldInfo = criterion.getFieldInfo();
				LyValue oldFieldValue = (oldValues == null ? null : oldValues.getFieldValue(fieldInfo));
				Object oldValue;
				if(oldFieldValue != null)
					oldValue = oldFieldValue.getValue();
				else
					oldValue = object.getValue(fieldInfo);
				Object valueWs = _min.getValue(fieldInfo);
				result = criterion.compare(oldValue, valueWs);
				if (result != 0)
					{
					inBounds = result < 0;
					break;
					}
				}
			if (result == 0)
				return false;
			// The object moved from after the page to before it. The page shifts back, so the max
			// leaves and the previous bound is loaded.
			if((object.compare(_min, _sort, false)) < 0)
				{
				// was already before the page
				if(inBounds)
					return false;
				// else it moves before the page : delete last
				removeObject(_max);
				// and reloads the bound
				loadBound(true);
				}
			else if((object.compare(_max, _sort, false)) > 0)
				{
				if (!inBounds)
					return false;
				removeObject(_min);
				loadBound(false);
				}
			else
				{ // replaces the first or the last by the modified one
				// The object moves into the page, replacing the min if it came from before, else
				// the max.
				if (inBounds)
					{
					removeObject(_min);
					addObject(object);
					}
				else
					{
					removeObject(_max);
					addObject(object);
					}
				setMin(getObject(0));
				setMax(getObject(getSize()-1));
				}
			return true;
			}
		// An object that did not match before is handled as a creation.
		return objectCreated(event);
		}

	@Override
	protected boolean useEvent(LyDataSourceEvent event)
		{
		return false;
		}
	
	/** 
	 * Remove the object
	 */
	@Override
	public synchronized boolean objectDeleted(LyDataSourceEvent event)
		{
		LyObject object = (LyObject) event.getObject();
		if ((event.getType() == LyDataSourceEvent.TYPE_DELETE) && (_filter != null))
			{
			// the object does not match the filter, so nothing happens.
			if (!matchFilter(_filter, object))
				return false;
			}
		if(_totalCount != null)
			_totalCount = new Integer(_totalCount.intValue() - 1);
		if(contains(object))
			{
			if(!super.objectDeleted(event))
				return false;
			// The page was full before the removal, so the next bound fills the gap. Example:
			// limit 10, 9 left: 9+1 >= 10.
			if(getSize()+1 >= _limit)
				loadBound(false);
			else if((_page > 0) && (getSize() == 0))
				loadPage(!_next);
			}
		else if((_max != null) && ((object.compare(_max, _sort, false)) > 0))
			{
			// A deletion after a full page changes only later pages; listeners get a REMOVE with
			// index -1.
			if(getSize() >= _limit)
				{
				LyWorkSpaceEvent wsEvent = new LyWorkSpaceEvent(this, LyWorkSpaceEvent.Type.REMOVE, object, -1);
				wsEvent.setEventInfo(event.getEventInfo());
				notify(wsEvent);
				}
			}
		else if ((_min != null) && ((object.compare(_min, _sort, false)) < 0))
			{
			// A deletion before the page shifts it forward by one.
			if (getSize() == 1)
				{
				if(_page > 0)
					loadPage(!_next);
				return true;
				}
			removeObject(_min);
			setMin(getObject(0));

			if(getSize()+1 >= _limit)
				{
				loadBound(false);
				}
			}
		return true;
		}
	
	/** 
	 * Notifies the list that events have been grouped
	 */
	@Override
	public boolean dataSourceEventsGrouped(ArrayList<LyDataSourceEvent> events)
		{
		if(events.size()>1)
			{
			// Several grouped events reload the whole page and drop the count. Listeners get one
			// ADD for the first event.
			_totalCount = null;
			reloadCurrentPage();
			
			LyDataSourceEvent event = events.get(0);
			LyObject object = (LyObject) event.getObject();
			LyWorkSpaceEvent wsEvent = new LyWorkSpaceEvent(this, LyWorkSpaceEvent.Type.ADD, object, -1);
			wsEvent.setEventInfo(event.getEventInfo());
			notify(wsEvent);
			return true;
			}
		else
			{
			return super.dataSourceEventsGrouped(events);
			}
		}

	
	
	
	class _LyResponseListener implements LyResponseListener
		{
		LySimpleObjectList list;
		public void newResponse(LyResponse response, Object item, LyValueSet values)
			{
			// Forward or peer-paginated results arrive in page order and are appended directly.
			if (_next || _paginatedByPeer)
				{
				addObject((LyObject)item);
				}
			else
				{
				// previous page : the objects come in reverse order, they are added at the end of the response
				if(list == null)
					{
					list = new LySimpleObjectList();
					list.setSorted(false);
					}
				list.addObject((LyObject)item);
				}
			}
		
		public void endResponse(LyResponse response)
			{
			// Previous-page results arrived in reversed sort order; adding them from last to first
			// restores page order.
			if(!_next)
				{
				int count = list == null ? 0 : list.getSize();
				for(int i = count -1; i >= 0; i--)
					{
					LyObject object = list.getObject(i);
					addObject(object);
					}
				list = null;
				}
			int count = getSize();
			
			// An unsorted response is sorted locally; otherwise only the flag is set.
			if(!response.isSorted())
				setSorted(true);
			else
				_sorted = true;
			
			if (count == 0)
				{
				setMin(null);
				setMax(null);
				}
			else
				{
				// Trims the load down to one page. The first case is a jump over several pages;
				// the second is a source that returned more objects than the limit. A source with
				// partial notification keeps everything on a jump.
				if(((!_partialNotificationByPeer) && (_temporaryLimit > 0 )) ||
						((!response.isCounted()) && (_limit >= 1) && (count > _limit)))
					{
					// keeps only the objects of the page
					boolean isTemporaryLimit = (_temporaryLimit > 0); 
					int limit = isTemporaryLimit ? _temporaryLimit : _limit;
					// With the normal limit, a next load keeps the first _limit objects and a
					// previous load keeps the last ones, nearest the old min. With a temporary
					// limit this is inverted, so the page farthest from the old bound is kept.
					int indexToRemove = (_next ? limit : 0);
					if(isTemporaryLimit)
						indexToRemove = (_next ? 0 : limit);
					while (getSize() > limit)
						{
						LyObject obj = getObject(indexToRemove);
						removeObject(obj);
						}
					count = getSize();
					}
				
				setMin(getObject(0));
				setMax(getObject(count-1));
				}
			}
		}

	protected void setMin(LyObject object)
		{
		// Bounds are compared by identity.
		if (_min == object)
			return;
		_min = object;
		}

	protected void setMax(LyObject object)
		{
		if (_max == object)
			return;
		_max = object;
		}
	
	@Override
	public LySort getSort()
		{
		// Returns the sort as given, without the id fields added to _sort.
		return _classSort;
		}
	@Override
	public Iterator<LyObject> iterator()
		{
		return new _LyPageWorkSpaceIterator(this);
		}
	}
