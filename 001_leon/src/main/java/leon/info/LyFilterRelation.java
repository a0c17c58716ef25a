/*
 * Matches an object or value set by reading one relation field and checking whether any related
 * object belongs to a class the nested filter accepts and also passes that filter. The
 * constructors attach the field info and filter, and take the application from the field info when
 * one is given. Setters throw once the info is locked, and locking also locks the nested filter.
 * getClassInfo caches the first target class of the field that the filter accepts.
 * getPossibleClasses lists candidate target classes, preferring an explicit accepted-target list
 * over the field's own classes.
 */
package leon.info;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.data.LyObject;
import leon.data.LyRelationValue;
import leon.data.LyValueSet;
import leon.misc.LyEnvironment;
import leon.misc.LyString;

/**
 * Arc filter is a kind of filter used on relations of a class, beside a
 * field filter and a node filter for instance.
 */

public final class LyFilterRelation extends LyInfo implements LyFilterElement {

    public final static String __VERSION =
        "$Id: LyFilterRelation.java 28422 2010-11-03 12:03:38Z ehelmste $";

    LyRelationFieldInfo _fieldInfo;
    LyClassInfo         _classInfo;
    LyFilter            _filter;
    ArrayList<LyClassInfo> _acceptedTargetClassInfos;
    /**
     * Assigned here but not read by any method in this class.
     */
    boolean _ignoreAliases = false;
    
    @Override
    protected void init() {
        _fieldInfo = null;
        _filter    = null;
        _classInfo = null;
    }
    
    public LyFilterRelation(String id, LyRelationFieldInfo relationFieldInfo, LyFilter filter) {
        super(id);
        init();
        _fieldInfo = relationFieldInfo;
        _filter = filter;
        if (relationFieldInfo != null) {
            _application = relationFieldInfo.getApplication();
        }
    }
    
    public LyFilterRelation(LyRelationFieldInfo relationFieldInfo, LyFilter filter) {
        this(null, relationFieldInfo, filter);
    }
    
    public LyFilterRelation(LyRelationFieldInfo relationFieldInfo) {
        this(null, relationFieldInfo, null);
    }
    
    public LyFilterRelation() {
        this(null, null, null);
    }
    
    /**
     * A null object never matches. Without a nested filter, any non-null object matches and the
     * field is not read. Otherwise the object is cast to LyObject, so other types throw
     * ClassCastException.
     */
    public boolean match(Object object) {
        if (object == null)
            return false;
        if (_filter == null)
            return true;
        LyObject lyObject = (LyObject) object;
        LyRelationValue relationValue = lyObject.getRelationValue(_fieldInfo);
        return matchRelationValue(relationValue);
    }

    /**
     * Same rules as match(Object), but the relation value is taken from the value set's field
     * entry instead of from a live object.
     */
    public boolean match(LyValueSet valueSet) {
        if (valueSet == null)
            return false;
        if (_filter == null)
            return true;
        LyRelationValue relationValue =
            (LyRelationValue) valueSet.getFieldValue(_fieldInfo);
        return matchRelationValue(relationValue);

    }

    /**
     * Succeeds on the first related object whose class passes matchClass and which itself passes
     * match. Null entries are logged and skipped rather than failing the whole relation. An empty
     * or null relation value yields false.
     */
    protected boolean matchRelationValue(LyRelationValue relationValue) {
        if (relationValue == null)
            return false;
        short count = relationValue.getValueCount();
        LyEnvironment environment = getEnvironment();
        for (short i = 0; i < count; i++) {
            LyObject relationObject = relationValue.getObject(i);
            if (relationObject == null) {
                environment
                    .logError("BF AppEngine : Unknown object found " + relationValue.getName() + " when filtering on relation " + _fieldInfo);
            } else {
                LyClassInfo classInfo = relationObject.getClassInfo();
                if ((_filter.matchClass(classInfo)) && (_filter.match(relationObject)))
                    return true;
            }
        }
        return false;
    }
    
    /**
     * The nested filter is locked with this info, so it cannot be changed through its own setters
     * afterwards either.
     */
    @Override
    public void lock() {
        super.lock();
        if (_filter != null)
            _filter.lock();
    }
    
    /**
     * The copy gets a null id, so LyInfo gives it a fresh generated id. It starts unlocked and
     * keeps the cached target class.
     */
    public LyFilterRelation cloneFilterRelation() {
        LyFilterRelation rv = new LyFilterRelation(getRelationFieldInfo(), _filter
            .cloneFilter());
        rv.setClassInfo(_classInfo);
        return rv;
    }

    public String dump() {
        StringBuffer sb = new StringBuffer(500);
        sb.append((_fieldInfo == null) ? "null" : _fieldInfo.getName());
        sb.append(" match ");
        sb.append((_filter == null) ? "null" : _filter.toString());
        return sb.toString();
    }
    
    /**
     * Writes the field by its id as an idref attribute and nests the filter's own XML inside the
     * element.
     */
    public void writeXml(PrintWriter pw) {
        pw.print("<FILTER_RELATION");
        String id = getRelationFieldInfo().getId();
        pw.print(" idref='" + LyString.getXmlString(id) + "'");
        pw.println(">");
        _filter.writeXml(pw);
        pw.println("</FILTER_RELATION>");
    }

    @Override
    public String getName() {
        return toString();
    }
    
    /**
     * The field info is compared by identity, not equality, before the question is delegated to
     * the nested filter.
     */
    public boolean contains(LyFieldInfo fieldInfo) {
        if ( _fieldInfo == fieldInfo )
            return true;
        if ( _filter != null && _filter.contains(fieldInfo))
            return true;
        return false;
    }

    public LyRelationFieldInfo getRelationFieldInfo() {
        return _fieldInfo;
    }

    /**
     * The first field class accepted by the filter is cached, in the field's own class order. If
     * none is accepted the cache stays null, so the scan is repeated on the next call.
     */
    public LyClassInfo getClassInfo() {
        if ( (_classInfo == null) && (_filter != null) && (_fieldInfo != null) ) {
            int n = _fieldInfo.getClassInfoCount();
            for (int i=0;i<n;i++) {
                LyClassInfo classInfo = _fieldInfo.getClassInfo(i);
                if (_filter.matchClass(classInfo)) {
                    _classInfo = classInfo;
                    break;
                }
            }
        }
        return _classInfo;
    }

    public LyFilter getFilter() {
        return _filter;
    }
    
    /**
     * The relation field comes first, followed by every field the nested filter refers to.
     */
    public LyInfoList<LyFieldInfo> getFieldInfos() {
        LyInfoList<LyFieldInfo> fieldInfos = new LyInfoList<LyFieldInfo>();
        if (_fieldInfo != null)
            fieldInfos.addInfo(_fieldInfo);
        if (_filter != null) {
            fieldInfos.addList(_filter.getFieldInfos());
        }
        return fieldInfos;
    }
    
    public LyInfoList<LyClassInfo> getPossibleClasses(boolean notAbstract) {
        LyInfoList<LyClassInfo> result = new LyInfoList<LyClassInfo>();
        // An explicit accepted-target list replaces the filter-based search completely. Those
        // classes are returned without being checked against the filter or for abstractness.
        int nClass = getAcceptedTargetCount();
        if (nClass > 0) {
        	// we use the accepted target of the field
        	for (int i=0;i<nClass;i++) {
        		result.addInfo(getAcceptedTargetClassInfos(i));
        	}
        	return result;
        }
        LyRelationFieldInfo fieldInfo = getRelationFieldInfo();
        LyInfoList<LyClassInfo> classInfos = fieldInfo.getClassInfos();
        LyFilter filter = getFilter();
        nClass = classInfos.getSize();
        for (int i=0;i<nClass;i++) {
            LyClassInfo classInfo = classInfos.getInfo(i);
            boolean classMatchFilter = filter.matchClass(classInfo);
            // An abstract class is replaced by its concrete subclasses that pass the filter when
            // concrete classes are requested, or when the filter rejects the abstract class
            // itself. For example, if abstract A passes the filter and notAbstract is false, A
            // itself is added. If notAbstract is true, only A's concrete subclasses that pass the
            // filter are added.
            if ( classInfo.isAbstract() && (notAbstract || !classMatchFilter) ) {
                LyInfoList<LyClassInfo> subClasses = classInfo.getSubClasses(true);
                int nSubClasses = (subClasses == null) ? 0 : subClasses.getSize();
                for (int j=0;j<nSubClasses;j++) {
                    classInfo = subClasses.getInfo(j);
                    if (!classInfo.isAbstract() && filter.matchClass(classInfo))
                        result.addInfo(classInfo);
                }
            } else {
                if (classMatchFilter)
                    result.addInfo(classInfo);
            }
        }
        return result;
    }

    public void setRelationFieldInfo(LyRelationFieldInfo fieldInfo) {
        if (isLocked())
            throw new IllegalStateException("BF AppEngine : relation filter "+this+" was locked and thus can't be modified anymore");
        _fieldInfo = fieldInfo;
    }
    
    public void setFilter(LyFilter filter) {
        if (isLocked())
            throw new IllegalStateException("BF AppEngine : relation filter "+this+" was locked and thus can't be modified anymore");
        _filter = filter;
    }
    
    public void setClassInfo(LyClassInfo classInfo) {
        if (isLocked())
            throw new IllegalStateException("BF AppEngine : relation filter "+this+" was locked and thus can't be modified anymore");
        _classInfo = classInfo;
    }

	/**
	 * Null and duplicate targets are ignored, and the list is created on the first add.
	 */
	public void addAcceptedTargetClassInfo(LyClassInfo targetClassInfo) {
		if (targetClassInfo == null) return;
		if (_acceptedTargetClassInfos == null) _acceptedTargetClassInfos = new ArrayList<LyClassInfo>();
		if (!_acceptedTargetClassInfos.contains(targetClassInfo))
			_acceptedTargetClassInfos.add(targetClassInfo);
	}
	
	/**
	 * Returns null when no target was ever added. Otherwise an out-of-range index throws from
	 * ArrayList.
	 */
	public LyClassInfo getAcceptedTargetClassInfos(int index) {
		if (_acceptedTargetClassInfos == null) return null;
		return _acceptedTargetClassInfos.get(index);
	}
	
	public int getAcceptedTargetCount() {
		if (_acceptedTargetClassInfos == null) return 0;
		return _acceptedTargetClassInfos.size();
	}
}
