package leon.info;

import java.io.PrintWriter;

import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;

/**
 * Class information specifying a filtering condition on another class based on a relation between two entities
 */
public final class LyJoinFilter extends LyInfo implements LyFilterElement {

    //------------------------------------------------------------------------------------------------------------------- 
    //                                                         ATTRIBUTES
    //------------------------------------------------------------------------------------------------------------------- 

    /**
     * RCS identifier
     */
    public static final String __VERSION = "$Id: LyJoinFilter.java 35476 2012-05-14 08:05:16Z kjones $";

    /**
     * The source class information on which the result set is built 
     */
    LyClassInfo _sourceClassInfo;

    /**
     * The filter condition on the source class
     */
    LyFilter _sourceFilter;

    /**
     * The source field information
     */
    LyFieldInfo _sourceFieldInfo;

    /**
     * The target field information
     */
    LyFieldInfo _targetFieldInfo;

    //------------------------------------------------------------------------------------------------------------------- 
    //                                                      CONSTRUCTORS
    //------------------------------------------------------------------------------------------------------------------- 

    /**
     * Initialize the different attributes of the class
     */
    protected void init() {
        _sourceClassInfo = null;
        _sourceFilter = null;
        _sourceFieldInfo = null;
        _targetFieldInfo = null;
    }//init()

    /**
     * Build a join filter based on the specified parameters 
     * @param id The unique id of the join filter
     * @param sourceClassInfo The source class info or null
     * @param sourceFilter The filter condition on the source class or null
     * @param sourceFieldInfo The source field info or null
     * @param targetFieldInfo The target field info or null
     */
    public LyJoinFilter(String id, LyClassInfo sourceClassInfo, LyFilter sourceFilter, LyFieldInfo sourceFieldInfo,
            LyFieldInfo targetFieldInfo) {
        super(id);
        // The fields are reset first, then overwritten with the constructor arguments.
        init();
        _sourceClassInfo = sourceClassInfo;
        _sourceFilter = sourceFilter;
        _sourceFieldInfo = sourceFieldInfo;
        _targetFieldInfo = targetFieldInfo;

        // The application is taken from the source class info only when one is given.
        if (_sourceClassInfo != null) {
            _application = _sourceClassInfo.getApplication();
        }
    }//LyJoinFilter()

    /**
     * Build a join filter based on the specified parameters 
     * @param sourceClassInfo The source class info or null
     * @param sourceFilter The filter condition on the source class or null
     * @param sourceFieldInfo The source field info or null
     * @param targetFieldInfo The target field info or null
     */
    public LyJoinFilter(LyClassInfo sourceClassInfo, LyFilter sourceFilter, LyFieldInfo sourceFieldInfo,
            LyFieldInfo targetFieldInfo) {
        this((String) null, sourceClassInfo, sourceFilter, sourceFieldInfo, targetFieldInfo);
    }//LyJoinFilter()

    //------------------------------------------------------------------------------------------------------------------- 
    //                                              INSTANCE METHODS: EVALUATION
    //------------------------------------------------------------------------------------------------------------------- 

    /**
     * Evaluate if an object matches the join filter
     * @param source The object to evaluate (can be null)
     * @return  true when the object matches the join filter, false otherwise (also when passed object is null) 
     */
    public boolean match(Object source) {
        if (source == null) {
            return false;
        }
        // A non-null source must be a LyObject, or the cast throws ClassCastException.
        LyObject obj = (LyObject) source;
        LyValue value = obj.getFieldValue(_targetFieldInfo);
        return matchValue(value);
    }//match()

    /**
     * Evaluate if the specified values set matches the join filter 
     * @param source The value set to evaluate (can be null)
     * @return  true when the values set matches the join filter, false otherwise (also when passed values set is null) 
     */
    public boolean match(LyValueSet source) {
        if (source == null) {
            return false;
        }
        LyValue value = source.getFieldValue(_targetFieldInfo);
        return matchValue(value);
    }//match()

    /**
     * Evaluate if the specified value matches the join filter target value
     * @param value The value to evaluate (can be null)
     * @return  true when the value matches the filter joint value, false otherwise 
     */
    protected boolean matchValue(LyValue value) {
        // The source class objects are fetched with an AND filter: source field equal to the
        // target value, plus the optional source filter. Each fetched object is then rechecked
        // with matchValues.
        LyFilter filter = new LyFilter(LyFilter.Type.AND);
        filter.addElement(new LyFilterExpression(_sourceFieldInfo, value));
        if (_sourceFilter != null) {
            filter.addElement(_sourceFilter);
        }
        // A new workspace is built for every evaluated value, so matching N objects builds N
        // workspaces.
        LyObjectList list = new LyClassWorkSpace(null, _sourceClassInfo, null, filter, null, false, false, false);

        boolean match = false;
        Object castValue = null;
        Object castField = null;
        int i, max;
        // A null target value is compared as null, so it matches only source objects whose source
        // field is also null.
        if (value == null) {
            castValue = null;
        } else {
            castValue = value.getValue();
        }
        // The loop stops at the first match. An empty workspace gives false.
        for (i = 0, max = list.getSize(); i < max && !match; i++) {
            LyObject rel = list.getObject(i);
            castField = rel.getValue(_sourceFieldInfo);
            match = matchValues(castField, castValue);
        }
        return match;
    }//matchValue()

    /**
     * Evaluate if a value matches another one
     * @param source The source value or null
     * @param target The target value or null
     * @return true when there is a match, false otherwise
     */
    protected boolean matchValues(Object source, Object target) {
        // Two nulls match. Exactly one null never matches.
        if (source == null && target == null) {
            return true;
        }
        if (source == null && target != null) {
            return false;
        }
        if (source != null && target == null) {
            return false;
        }

        Class<? extends LyFieldInfo> sourceInfoClass = _sourceFieldInfo.getClass();
        Class<? extends LyFieldInfo> targetInfoClass = _targetFieldInfo.getClass();
        // With the same field info class, either field info's equals accepting the pair is a
        // match. The target side is tried with the arguments reversed.
        if (sourceInfoClass == targetInfoClass) {
            //same field info type: equality checked from either side
            if (_sourceFieldInfo.equals(source, target) == false) {
                if (_targetFieldInfo.equals(target, source) == false) {
                    return false;
                }
            }
            return true;
        } else {
            //field infos of different types: compare the string representations of the two values
            String sourceString = source.toString();
            String targetString = target.toString();
            return sourceString.equals(targetString) ? true : false;
        }
    } //matchValues()

    //------------------------------------------------------------------------------------------------------------------- 
    //                                                  INSTANCE METHODS
    //------------------------------------------------------------------------------------------------------------------- 

    /**
     * Lock the join filter and it's subfilter
     */
    public void lock() {
        // Locking also locks the source filter, so it can't be modified through this join filter
        // either.
        super.lock();
        if (_sourceFilter != null) {
            _sourceFilter.lock();
        }
    }//lock()

    /**
     * Dump the join filter as a readable string
     * @return the dump of the join filter
     */
    public String dump() {
        StringBuffer dumpBuf = new StringBuffer(500);
        // Missing parts are printed as "null", so dump works on a partly built filter.
        dumpBuf.append((_sourceClassInfo == null) ? "null" : _sourceClassInfo.getName());
        dumpBuf.append(" match ");
        dumpBuf.append((_sourceFilter == null) ? "null" : _sourceFilter.toString());
        dumpBuf.append(" and ");
        dumpBuf.append("(");
        dumpBuf.append((_sourceFieldInfo == null) ? "null" : _sourceFieldInfo.getName());
        dumpBuf.append(" == ");
        dumpBuf.append((_targetFieldInfo == null) ? "null" : _targetFieldInfo.getName());
        dumpBuf.append(")");
        return dumpBuf.toString();
    }//dump()

    /**
     * Writes nothing
     */
    public void writeXml(PrintWriter out) {
    }//writeXml()

    /**
     * @see leon.info.LyInfo#getName()
     */
    public String getName() {
        return toString();
    }//getName()

    /**
     * @see leon.info.LyFilterElement#contains(leon.info.LyFieldInfo)
     */
    public boolean contains(LyFieldInfo fieldInfo) {
        // Field infos are compared by identity, then searched in the source filter too.
        if (_sourceFieldInfo == fieldInfo) {
            return true;
        }
        if (_targetFieldInfo == fieldInfo) {
            return true;
        }
        if (_sourceFilter != null) {
            if (_sourceFilter.contains(fieldInfo) == true) {
                return true;
            }
        }
        return false;
    }//contains()

    //------------------------------------------------------------------------------------------------------------------- 
    //                                         INSTANCE METHODS: ACCESSORS
    //------------------------------------------------------------------------------------------------------------------- 

    /**
     * Get the source class information
     * @return a LyClassInfo or null
     */
    public LyClassInfo getSourceClassInfo() {
        return _sourceClassInfo;
    }//getSourceClassInfo()

    /**
     * Get the source field info
     * @return a LyFieldInfo or null
     */
    public LyFieldInfo getSourceFieldInfo() {
        return _sourceFieldInfo;
    }//getSourceFieldInfo()

    /**
     * Get the target field info
     * @return a LyFieldInfo or null
     */
    public LyFieldInfo getTargetFieldInfo() {
        return _targetFieldInfo;
    }//getTargetFieldInfo()

    /**
     * Get the filter on the source class
     * @return a LyFilter or null
     */
    public LyFilter getSourceFilter() {
        return _sourceFilter;
    }//getSourceFilter()

    /**
     * Get the field infos used by the join filter, including the ones of the source filter
     * @return a LyInfoList object (can't be null)
     */
    public LyInfoList<LyFieldInfo> getFieldInfos() {
        LyInfoList<LyFieldInfo> fieldInfos = new LyInfoList<LyFieldInfo>();
        if (_sourceFieldInfo != null) {
            fieldInfos.addInfo(_sourceFieldInfo);
        }
        if (_targetFieldInfo != null) {
            fieldInfos.addInfo(_targetFieldInfo);
        }
        if (_sourceFilter != null) {
            fieldInfos.addList(_sourceFilter.getFieldInfos());
        }
        return fieldInfos;
    }//getFieldInfos()

    /**
     * Set the source class info
     * @param sourceClassInfo The source class information
     */
    public void setSourceClassInfo(LyClassInfo sourceClassInfo) {
        // Once locked, every setter throws IllegalStateException.
        if (isLocked() == true) {
            throw new IllegalStateException("BF AppEngine : join filter " + this
                    + " was locked and thus can't be modified anymore");
        }
        _sourceClassInfo = sourceClassInfo;
    }//setSourceClassInfo()

    /**
     * Set the source field info
     * @param sourceFieldInfo The source field information
     */
    public void setSourceFieldInfo(LyFieldInfo sourceFieldInfo) {
        if (isLocked() == true) {
            throw new IllegalStateException("BF AppEngine : join filter " + this
                    + " was locked and thus can't be modified anymore");
        }
        _sourceFieldInfo = sourceFieldInfo;
    }//setSourceFieldInfo()

    /**
     * Set the target field info
     * @param targetFieldInfo The target field information
     */
    public void setTargetFieldInfo(LyFieldInfo targetFieldInfo) {
        if (isLocked() == true) {
            throw new IllegalStateException("BF AppEngine : join filter " + this
                    + " was locked and thus can't be modified anymore");
        }
        _targetFieldInfo = targetFieldInfo;
    }//setTargetFieldInfo()

    /**
     * Set the source filter
     * @param sourceFilter The filter corresponding to the source
     */
    public void setSourceFilter(LyFilter sourceFilter) {
        if (isLocked() == true) {
            throw new IllegalStateException("BF AppEngine : relation filter " + this
                    + " was locked and thus can't be modified anymore");
        }
        _sourceFilter = sourceFilter;
    }

}//LyJoinFilter
