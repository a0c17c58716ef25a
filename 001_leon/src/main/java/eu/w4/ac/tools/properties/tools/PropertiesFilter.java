/*
 * Filters objects so that only one object per "property_id" passes, and keeps per-language fields
 * on that object filled from the other objects that share its id. For each object class, match
 * lazily builds a workspace sorted ascending by property_id, registers this instance as its
 * listener, and accepts an object only when it comes first among objects of its id.
 * checkProperties walks such a workspace group by group and copies each object's language data
 * value into a field named after its language on the group's first object; additions and changes
 * reported to the listener rerun it. State is static: _singleton is the latest constructed
 * instance, and _idle suppresses checks both during a check and while a caller has set it.
 */
package eu.w4.ac.tools.properties.tools;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyRelationValue;
import leon.data.LySubWorkSpace;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.LySortCriterion;

public class PropertiesFilter implements LyFilterElement, LyWorkSpaceListener {
	
    /**
     * Set by the constructor, so the static methods act on the last instance created.
     */
    protected static PropertiesFilter _singleton;
    /**
     * One sorted workspace per class, created on the first match for that class; null until any
     * match runs.
     */
    protected Hashtable<LyClassInfo, LyClassWorkSpace> _workspaces;
    /**
     * Serves both as a reentrancy guard and as a pause switch, shared by all instances.
     */
    protected static boolean _idle;
    
    /**
     * Frees each workspace and empties the table; the next match for a class rebuilds its
     * workspace and runs a fresh check.
     */
    public static void unloadData() {
        if(_singleton == null || _singleton._workspaces == null)
            return;
        
        for(LyClassWorkSpace ws : _singleton._workspaces.values()) {
            ws.free(_singleton);
        }
        
        _singleton._workspaces.clear();
    }
    
    public static void setIdle(boolean idle) {
        if(_singleton == null || _singleton._workspaces == null)
            return;
        // setIdle(true) only raises the flag, because every check then returns at once;
        // setIdle(false) lowers it and then checks every class that has a workspace.
        _idle = idle;
        Enumeration<LyClassInfo> classes = _singleton._workspaces.keys();
        while(classes.hasMoreElements()){
        	LyClassInfo classInfo = classes.nextElement();
        	checkProperties(classInfo);
        }
    }
    public static void checkProperties(LyClassInfo classInfo) {
    	if (_singleton == null || _singleton._workspaces == null)
    		return;
    	if (_idle)
    		return;
    	
        // Raised for the whole check so listener callbacks arriving meanwhile return early instead
        // of starting nested checks; the finally block lowers it even if the check throws.
        _idle = true;
        try {
        LyClassWorkSpace ws = _singleton._workspaces.get(classInfo);
        boolean checkAgain=false;
    	if (ws != null) {
            int mark = LyFieldInfo
                    .getMark("MARK_LANG_DATA_FIELD");
            LyInfoList<LyFieldInfo> langDataFields = classInfo.getFieldInfos(mark);
            LyRelationFieldInfo propertyLangField = (LyRelationFieldInfo) classInfo.getFieldInfo("property_lang");
            LyFieldInfo langFieldInfo = null;
            // The first field carrying the MARK_LANG_DATA_FIELD mark supplies the values; with no
            // such field the class is left unchanged.
            if((langDataFields != null) && (langDataFields.getSize() !=0)){
            	langFieldInfo = langDataFields.getInfo(0);
            }
            LyFieldInfo propertyIdField = classInfo.getFieldInfo("property_id");
            int n = ws.getSize();
            if(langFieldInfo != null)
            {
            	
            	// Sorting by property_id makes equal ids adjacent, so each run of equal ids is one
            	// group whose first object collects the values.
            	int i = 0;
            	while(i<n){
            		LyObject currentObject = ws.getObject(i);
            		String currentObjectPropertyId = currentObject.getFieldValue(propertyIdField).getString();
            		boolean setObject = false;
            		// The inner loop stops on the first object with a different id, leaving i
            		// there, so the outer loop resumes with the next group and each object is read
            		// once.
            		// copy the values of the current object and of the following ones with the same property id into the current one
            		for(; i <n; i++)
            		{
            			// The first pass compares the current object with itself, so i always
            			// advances at least once.
            			LyObject nextObject = ws.getObject(i);
                		String nextObjectPropertyId = nextObject.getFieldValue(propertyIdField).getString();
                		if(!nextObjectPropertyId.equals(currentObjectPropertyId)){
                			break;
                		}
                        LyValue value = nextObject.getFieldValue(langFieldInfo);
                        if(value!=null){
                        	LyRelationValue langValue = nextObject.getRelationValue(propertyLangField);
                        	if( langValue != null
                        		&&  !(langValue.isNull())
                        		&& (langValue.getValueCount()>0)
                        		&& (langValue.getObject(0)!=null)){
                        		LyObject lang = langValue.getObject(0);
                        		String langName = lang.getName();
                        		// The target field id is the template id, "_" and the lower-cased
                        		// language name: template id label and language FR give label_fr.
                        		// The first object's own value is copied too.
                        		String langFieldId = langFieldInfo.getTemplate().getId()+"_"+langName.toLowerCase();
                        		currentObject.setValue(langFieldId, value);
                        		setObject=true;
                        	}
                        		
                        }
            		}
            		// set() is called only when at least one value was copied into the group's
            		// first object.
            		if(setObject){
            			currentObject.set();
            		}
            	}
            }
            
        }
    	if(checkAgain){
    		checkProperties(classInfo);
    	}
        } finally {
        _idle = false;
        }
    }

	/**
	 * Each new instance replaces the static singleton.
	 */
	public PropertiesFilter()
		{
			_singleton = this;
		}
	
	/* (non-Javadoc)
	 * @see leon.info.LyFilterElement#match(java.lang.Object)
	 */
	public boolean match(Object object){
		if(object==null || !(object instanceof LyObject)){
			return false;
		}
		if(_workspaces ==null){
			_workspaces = new Hashtable<LyClassInfo, LyClassWorkSpace>();
		}
		LyObject lyobject = (LyObject) object;
		LyClassInfo classInfo = lyobject.getClassInfo();
		LyClassWorkSpace ws = _workspaces.get(classInfo);
		LyFieldInfo propertyIdField = classInfo.getFieldInfo("property_id");
		// On the first object of a class: build its sorted workspace, listen to it, and fill the
		// language fields once before filtering.
		if(ws==null){
			LySort sort = new LySort();
			LySortCriterion criterion = new LySortCriterion(propertyIdField, true);
			sort.addCriterion(criterion);
			ws = new LyClassWorkSpace(null, classInfo, null, sort, true);
			ws.addListener(this);
			_workspaces.put(classInfo, ws);
			checkProperties(classInfo);
		
		}
		
		String objectPropertyId = lyobject.getFieldValue(propertyIdField).getString();
		
		
		// Inside the sorted workspace, an object passes only when its predecessor has another id.
		// Example: A(1), B(1), C(2) give A true because it has no predecessor, B false and C true.
		int index = ws.getIndex(lyobject);
		LyObject previousObject = null;
		if(index >0){
			previousObject= ws.getObject(index-1);
		}
		
		// For an object not in the workspace, the first object already holding the same id is
		// compared instead, so it passes only when no such object exists.
		if(index < 0)
		{
			LyFilter filter = new LyFilter();
			LyFilterExpression exp = new LyFilterExpression(propertyIdField, objectPropertyId);
			filter.addElement(exp);
			LySubWorkSpace subWs = new LySubWorkSpace(null, ws, classInfo, filter, false);
			if (subWs.getSize()>0)
				previousObject = subWs.getObject(0);
		}
		String previousObjectPropertyId = previousObject==null? null:previousObject.getFieldValue(propertyIdField).getString();
		
		// != compares identity, so an object is not rejected for matching itself.
		if(previousObjectPropertyId!=null && previousObjectPropertyId.equals(objectPropertyId) && (previousObject !=object)){
			return false;
		}			
		
		return true;
	}

	/* (non-Javadoc)
	 * @see leon.info.LyFilterElement#match(leon.data.LyValueSet)
	 */
	public boolean match(LyValueSet values) {
		// Value sets never match.
		return false;
	}

	/* (non-Javadoc)
	 * @see leon.info.LyFilterElement#writeXml(java.io.PrintWriter)
	 */
	public void writeXml(PrintWriter pw) {
		pw.println("<FILTER_CRITERIA javaName=\"" + getClass().getName()
                + "\"/>");
		
	}

	/* (non-Javadoc)
	 * @see leon.info.LyFilterElement#getName()
	 */
	public String getName() {
		return "Application Composer One property filter";
	}

	/* (non-Javadoc)
	 * @see leon.data.LyWorkSpaceListener#objectAdded(leon.data.LyWorkSpaceEvent)
	 */
	public boolean objectAdded(LyWorkSpaceEvent event) {
		// Dropped with false during a check or while paused; otherwise the whole class is
		// rechecked, not only the added object.
		if (_idle)
            return false;

        LyObject object = event.getObject();
        LyClassInfo classInfo = object.getClassInfo();
        checkProperties(classInfo);

        return true;
	}

	/* (non-Javadoc)
	 * @see leon.data.LyWorkSpaceListener#objectRemoved(leon.data.LyWorkSpaceEvent)
	 */
	public boolean objectRemoved(LyWorkSpaceEvent event) {
		// Removals trigger no check, so values already copied into a group's first object stay as
		// they are.
		return false;
	}

	/* (non-Javadoc)
	 * @see leon.data.LyWorkSpaceListener#objectChanged(leon.data.LyWorkSpaceEvent)
	 */
	public boolean objectChanged(LyWorkSpaceEvent event) {
		// Dropped while a check runs or while paused; an event with no values is accepted without
		// a check.
		if (_idle)
            return false;

        // only changes with values not carrying field mark 14 trigger a check
        if ((event.getValues() == null)
                || event.getValues().hasMark(LyFieldInfo.MARK_LOCAL))
            return true;

        LyObject object = event.getObject();
        LyClassInfo classInfo = object.getClassInfo();
        checkProperties(classInfo);

        return true;
	}

}
