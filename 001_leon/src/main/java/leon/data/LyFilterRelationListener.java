package leon.data;

import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyFilterRelation;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;

/**
 * Class which listen to the osLists of all possible classes of a relation.
 * When an maybe affected object appears an event is send to the architecture
 * above , so that, maybe the relation loading may be proceed.
 */
public class LyFilterRelationListener
    implements LyDataSourceListener
{
    public final static String __VERSION = "$Id: LyFilterRelationListener.java 29141 2011-01-12 11:22:10Z jdoe $";

    /** LyWorkSpace on which we are working. */
    LyWorkSpace _workSpace;

    /** A parent Listener if any. */
    LyFilterRelationListener _parent;

    /** LyClassInfo on which we are working. */
    LyClassInfo _classInfo;

    /** LyFilter to test with. */
    LyFilter _filter;

    /** LyFilterRelation on which we are working. */
    LyFilterRelation _filterRelation;

    /**
     * Constructs a FilterRelationListener.
     * @param workSpace a LyWorkSpace
     * @param parent a parent listener, may be null
     * @param classInfo a LyClassInfo
     * @param filter a LyFilter
     * @param filterRelation a LyFilterRelation
     */
    public LyFilterRelationListener(LyWorkSpace workSpace, LyFilterRelationListener parent,
            LyClassInfo classInfo,
            LyFilter filter,
            LyFilterRelation filterRelation)
    {
        _workSpace = workSpace;
        _parent = parent;
        _classInfo = classInfo;
        _filter = filter;
        _filterRelation = filterRelation;

        // Registers with the object source of every possible class of the relation. free() removes
        // it using the same getPossibleClasses(false) list, so the two must stay in step.
        LyInfoList<LyClassInfo> relationClasses = filterRelation.getPossibleClasses(false);
        int n = relationClasses.getSize();
        for (int i = 0; i < n; i++)
        {
            LyClassInfo relationClassInfo = relationClasses.getInfo(i);
            LyObjectSource objectSource = _workSpace.getObjectSource(relationClassInfo);
            objectSource.addListener(this);
        }
    }

    /**
     * Free the FilterRelationListener. 
     */
    void free()
    {
        LyInfoList<LyClassInfo> classes = _filterRelation.getPossibleClasses(false);
        int n = classes.getSize();
        for (int i = 0; i < n; i++)
        {
            LyClassInfo classInfo = classes.getInfo(i);
            LyObjectSource objectSource = _workSpace.getObjectSource(classInfo);
            objectSource.removeListener(this);
        }
    }

    // LyDataSourceListener implementation

    /**
     * An object creation is not usualy important.
     * @param event
     * @return true if the Listener caught the event.
     */
    public boolean objectCreated(LyDataSourceEvent event)
    {
        // Creations are never handled here and always report false.
        return false;
    }

    /**
     * If the modified values may change the matching with the filter,
     * check the impacted sources.
     * @param event has been catch by the listener
     * @return is the event has been successful treated
     */
    public boolean objectModified(LyDataSourceEvent event)
    {
        LyValueSet values = event.getValues();
        LyFilter filter = _filterRelation.getFilter();
        // Null values are treated as possibly impacting the filter. Otherwise the event is skipped
        // when none of the changed values can affect the relation filter.
        if ((values != null) && !filter.isImpacted(values, false))
            return false;

        LyObject object = (LyObject) event.getObject();
        // add is true when the object now matches the relation filter, so the linked sources may
        // gain a match. When it is false they may lose one.
        boolean add = filter.match(object);
        checkSources(object, add);
        return true;
    }

    /**
     * If an object is deleted check if its matching the filter,
     * in this case the besides relation are not longer important.
     * @param event catch by the listener
     * @return is the event has been successful treated
     */
    public boolean objectDeleted(LyDataSourceEvent event)
    {
        LyObject object = (LyObject) event.getObject();
        LyFilter filter = _filterRelation.getFilter();
        // A deleted object that never matched could not have made any source match, so only
        // matching objects trigger a recheck.
        if (!filter.match(object))
            return false;
        checkSources(object, false);

        return true;
    }

    /**
     * checkSources.
     * @param target object which has been modified
     * @param add boolean if the carry modificator so can be adapted or not
     */
    protected void checkSources(LyObject target, boolean add)
    {
        LyObjectList sources = getImpactedObjects(target, add);
        if ((sources == null) || (sources.getSize() == 0))
            return;
        // Nested listeners pass the impacted objects up the chain. Only the root listener hands
        // them to the workspace.
        if (_parent != null)
            _parent.checkFilter(sources, add);
        else
            _workSpace.checkFilter(sources, add);
    }

    /**
     * getImpactedObject.
     * @param object
     * @param match boolean if the carry modificator will match the filter or not
     * @return objects
     */
    protected LyObjectList getImpactedObjects(
    LyObject object,
            boolean match)
    {
        LyRelationFieldInfo relation = _filterRelation.getRelationFieldInfo();

        LyFilter relFilter = new LyFilter();
        // A multiple relation is queried with CONTAINS and a single relation with EQUALS, both
        // against the target's object id.
        LyFilterExpression.Condition condition =
                relation.isMultiple() ? LyFilterExpression.Condition.CONTAINS : LyFilterExpression.Condition.EQUALS;
        LyFilterExpression filterExp = new LyFilterExpression(relation, false, condition, object.getObjectId());
        filterExp.setModifier((short) 0);
        relFilter.addElement(filterExp);

        // Builds a workspace of _classInfo objects whose relation refers to the target, with an
        // empty field list.
        LyWorkSpace list =
                new LyClassWorkSpace(_workSpace.getSession(), _classInfo, new LyInfoList<LyFieldInfo>(), relFilter,
                        null, false, false, false);

        int n = list.getSize();
        LySimpleObjectList objects = null;
        for (int i = 0; i < n; i++)
        {
            LyObject source = list.getObject(i);
            // Keeps only the sources whose own filter result equals match. Returns null when none
            // qualify, which checkSources() treats like an empty list.
            if ((match && (_filter.match(source))) || (!match && (!_filter.match(source))))
            {
                if (objects == null)
                    objects = new LySimpleObjectList();
                objects.addObject(source);
            }
        }

        return objects;
    }

    /**
     * @param objects
     * @param add
     */
    protected void checkFilter(LyObjectList objects, boolean add)
    {
        LyFilter filter = _filterRelation.getFilter();
        int n = objects.getSize();
        for (int i = 0; i < n; i++)
        {
            LyObject object = objects.getObject(i);
            // Each object is re-tested against this level's relation filter. Only those consistent
            // with add are passed further up.
            if (add && filter.match(object))
                checkSources(object, true);
            else if (!add && !filter.match(object))
                checkSources(object, false);
        }
    }
}
