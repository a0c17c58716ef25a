package leon.app.behaviorinterface;

import java.util.BitSet;
import java.util.Vector;

import leon.control.LyFilterController;
import leon.control.LyFormController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyInfoDataList;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;

/**
 * Interface for filter operation behavior. 
 * <br>All call backs are defined here.
 */
public interface LyFilterBehaviorInterface extends LyBehaviorInterface {

	/**
	 * Unlike the other call backs here, getFilterRelationClasses receives a LyFormController
	 * rather than a LyFilterController. The interface extends LyBehaviorInterface, not the action
	 * interface.
	 */
	public static final String __VERSION = "$Id: LyFilterBehaviorInterface.java 28422 2010-11-03 12:03:38Z jdoe $";

	/**
	 * This method allows to specify the objects
	 * that are proposed to be filtered given a relation field.
	 * <br>Returns null if relation domain is not modified. 
	 * 
	 * @param filterContext
	 * @param fieldInfo
	 * @return relation domain
	 */
	public LyObjectList getFilterRelationDomain(LyFilterController filterContext, LyRelationFieldInfo fieldInfo);
	
	
	/**
	 * This method allows to specify the classes that are accessible through a filterable relation.
	 * <br>Returns null if relation domain is not modified. 
	 * 
	 * @param filterContext the context of the notifying controller
	 * @param fieldInfo the relation field given as target
	 * @return relation domain
	 */
	public LyInfoList<LyClassInfo> getFilterRelationClasses(LyFormController filterContext, LyRelationFieldInfo fieldInfo);
	
	
	/**
	 * <p>This method allows to specify the actions that are accessible
	 * during the filtering of a field.</p>
	 * 
	 * @param filterContext
	 * @param fieldInfo
	 * @return
	 */
	public LyInfoDataList<LyAction, LyClassInfo> getFilterTransverseActions(LyFilterController filterContext, LyFieldInfo fieldInfo);
	
	
	/**
	 * <p>This method allows to specify the actions that are accessible
	 * during the filtering of a relation field.</p>
	 * 
	 * @param filterContext
	 * @param fieldInfo
	 * @return
	 */
	public LyInfoDataList<LyAction, LyClassInfo> getFilterTransverseActions(LyFilterController filterContext, LyRelationFieldInfo fieldInfo);
	

	/**
	 * This method allows to modify the standard domain of a choice field that can be filtered.
	 * <br>Returns null if filterable domain is not modified. 
	 * 
	 * @param filterContext
	 * @param choiceFieldInfo
	 * @return choice field choices
	 */
	public Vector<LyChoiceOption> getFilterChoiceDomain(LyFilterController filterContext, LyChoiceFieldInfo choiceFieldInfo);
	
	
	/**
	 * <p>This method allows to modify the standard structure of a filter element.</p> 
	 * 
	 * @param filterController 
	 * @param fieldInfo
	 * @param negated
	 * @param condition
	 * @param value
	 * @param flags
	 * @return modified filter element
	 */
	public LyFilterElement buildFilterElement(LyFilterController filterController, LyFieldInfo fieldInfo, 
			boolean negated, LyFilterExpression.Condition condition, Object value, BitSet flags);
	
}
