package eu.w4.ac.util;

import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;

/**
 * Each clone removes the source's id fields, clones the nested objects it owns, copies the
 * remaining values into a new instance and persists it with create(). A null result means the
 * class is not handled or no instance could be created.
 */
public class CloneUtils {
	/*
	 * =================================================================
	 * =================== BINDING CLONE METHODS =======================
	 * =================================================================
	 */
	/**
	 * Copy or clone a binding according to its class.
	 * Copy nested objects like FilterCriteria and Filter.
	 * 
	 * @param binding
	 * @return clone binding
	 */
	public static LyObject cloneBindingForClass(LyObject binding) {		
		// retrieve binding class info
		LyClassInfo classInfo = binding.getClassInfo();
		
		// Dispatch is on the exact class id, so a subclass of these classes returns null.
		if("classbinding_cls".equals(classInfo.getId())) {
			return cloneClassBinding(binding);
		}
		else if("unionbinding_cls".equals(classInfo.getId())) {
			return cloneUnionBinding(binding);
		}
		else if("classbinding_ldap_cls".equals(classInfo.getId())) {
			return cloneLdapBinding(binding);
		}
		else if("classbinding_info_cls".equals(classInfo.getId())) {
			return cloneInfoBinding(binding);
		}
		
		return null;
	}
	
	/**
	 * Clone class binding
	 * @param classBinding The class binding
	 * @return The clone object
	 */
	public static LyObject cloneClassBinding(LyObject classBinding) {
		// retieve class info
		LyClassInfo classInfo = classBinding.getClassInfo();
		
		// retrieve source object values
		LyValueSet values = classBinding.getValues();
		
		// retrieve field infos
		LyFieldInfo filterField = classInfo.getFieldInfo("classbinding_filter");
		
		// Read before removeValue, because the filter is dropped from the value set and re-added
		// only as the id of a new copy.
		LyRelationValue filterValue = (LyRelationValue)values.getFieldValue(filterField);
		
		// Without this, the copy would carry the source binding's id.
		values.removeValue(classInfo.getField("binding_id"));
		// Removed so the clone never points to the source's filter. It is replaced by a reference
		// to a fresh copy of that filter.
		values.removeValue(filterField);
		
		if(!filterValue.isNull()) {
			// The filter relation is treated as single valued; only its first object is cloned.
			LyObject filter = filterValue.getObject(0);
			LyObject newFilter = cloneFilter(filter);
			// The cloned filter must not be null, because its object id is read here.
			values.addValue(filterField, newFilter.getObjectId());
		}
		

		
		// instanciate new binding
		LyObject result = classInfo.createInstance();
		
		// Nested objects cloned above are already created and remain when this returns null.
		if(result == null) {
			return null;
		}
		
		// copy values to the new binding
		result.setValues(values);
		
		// create new binding
		result.create();
		
		return result;
	}
	
	/**
	 * Copy or clone an union binding.
	 * 
	 * Copy nested bindings.
	 * Copy nested unions
	 * 
	 * @param unionBinding
	 * @return clone binding
	 */
	public static LyObject cloneUnionBinding(LyObject unionBinding) {
		// retieve class info
		LyClassInfo classInfo = unionBinding.getClassInfo();
		
		// retrieve source object values
		LyValueSet values = unionBinding.getValues();
		
		// The union binding's own id is removed, so the copy does not reuse it.
		values.removeValue(classInfo.getField("binding_id"));
		
		// retrieve field infos
		LyFieldInfo binding1 = classInfo.getFieldInfo("unionbinding_classBinding1");
		LyFieldInfo binding2 = classInfo.getFieldInfo("unionbinding_classBinding2");
		LyFieldInfo unions = classInfo.getFieldInfo("unionbinding_unionfield");
		
		LyRelationValue bindingValue1 = (LyRelationValue)values.getFieldValue(binding1);
		LyRelationValue bindingValue2 = (LyRelationValue)values.getFieldValue(binding2);
		LyRelationValue unionValue = (LyRelationValue)values.getFieldValue(unions);
		
		values.removeValue(binding1);
		values.removeValue(binding2);
		values.removeValue(unions);
		
		if(!bindingValue1.isNull()) {
			LyObject binding = bindingValue1.getObject(0);
			// The nested binding must be one of the four classes handled by cloneBindingForClass,
			// because a null clone is dereferenced on the next line.
			binding = cloneBindingForClass(binding);
			values.addValue(binding1, binding.getObjectId());
		}
		
		if(!bindingValue2.isNull()) {
			
			LyObject binding = bindingValue2.getObject(0);
			binding = cloneBindingForClass(binding);
			values.addValue(binding2, binding.getObjectId());
		}
		
		if(!unionValue.isNull()) {
			LyObjectList unionsObject = unionValue.getObjectList();	
			LySimpleObjectList resultList = new LySimpleObjectList();
			int nbUnions = unionsObject.getSize();
			for(int i=0; i<nbUnions;i++) {
				LyObject unionOriginal = unionsObject.getObject(i);				
				LyObject unionClone = cloneUnion(unionOriginal);				
				// Unions that cannot be instantiated are left out, so the cloned list can be
				// shorter than the source list.
				if(unionClone!= null)
					resultList.addObject(unionClone);
			}
			values.addValue(unions, resultList);
		}
		
		// instanciate new binding
		LyObject result = classInfo.createInstance();
		
		if(result == null) {
			return null;
		}
		
		// copy values to the new binding
		result.setValues(values);
		
		// create new binding
		result.create();
		
		return result;
	}
	
	private static LyObject cloneUnion(LyObject union) {
		// retieve class info
		LyClassInfo classInfo = union.getClassInfo();
		
		// retrieve source object values
		LyValueSet values = union.getValues();

		// union_id is removed, so the union copy does not carry the source's id.
		values.removeValue(classInfo.getField("union_id"));
		
		// instanciate new union
		LyObject result = classInfo.createInstance();
		
		if(result == null) {
			return null;
		}
		
		// copy values to the new union
		result.setValues(values);
		
		// create new union
		result.create();
		
		return result;
	}
	
	/**
	 * Clone ldap binding
	 * @param ldapBinding The ldap binding
	 * @return The clone object
	 */
	public static LyObject cloneLdapBinding(LyObject ldapBinding) {
		// retieve class info
		LyClassInfo classInfo = ldapBinding.getClassInfo();
		
		// retrieve source object values
		LyValueSet values = ldapBinding.getValues();
		
		// retrieve field infos
		LyFieldInfo filterField = classInfo.getFieldInfo("classbinding_ldap_filter");
		
		LyRelationValue filterValue = (LyRelationValue)values.getFieldValue(filterField);
		
		values.removeValue(classInfo.getField("binding_id"));
		values.removeValue(filterField);
		
		if(!filterValue.isNull()) {
			LyObject filter = filterValue.getObject(0);
			LyObject newFilter = cloneFilter(filter);
			values.addValue(filterField, newFilter.getObjectId());
		}

		
		// instanciate new binding
		LyObject result = classInfo.createInstance();
		
		if(result == null) {
			return null;
		}
		
		// copy values to the new binding
		result.setValues(values);
		
		// create new binding
		result.create();
		
		return result;
	}
	
	/**
	 * Clone info binding
	 * @param infoBinding The infoBinding binding
	 * @return The clone object
	 */
	public static LyObject cloneInfoBinding(LyObject infoBinding) {
		// retieve class info
		LyClassInfo classInfo = infoBinding.getClassInfo();
		
		// retrieve source object values
		LyValueSet values = infoBinding.getValues();
		
		// retrieve field infos
		LyFieldInfo filterField = classInfo.getFieldInfo("classbinding_info_filter");
		
		LyRelationValue filterValue = (LyRelationValue)values.getFieldValue(filterField);
		
		values.removeValue(classInfo.getField("binding_id"));
		values.removeValue(filterField);
		
		if(!filterValue.isNull()) {
			LyObject filter = filterValue.getObject(0);
			LyObject newFilter = cloneFilter(filter);
			values.addValue(filterField, newFilter.getObjectId());
		}

		
		// instanciate new binding
		LyObject result = classInfo.createInstance();
		
		if(result == null) {
			return null;
		}
		
		// copy values to the new binding
		result.setValues(values);
		
		// create new binding
		result.create();
		
		return result;
	}

	/*
	 * =================================================================
	 * ==================== OBJECT CLONE METHODS =======================
	 * =================================================================
	 */
	/**
	 * Clone filter.
	 * Clone inner filter elements.
	 * 
	 * @param Filter The Filter
	 * @return The clone object
	 */
	public static LyObject cloneFilter(LyObject Filter) {
		// retieve class info
		LyClassInfo classInfo = Filter.getClassInfo();
		
		// retrieve source object values
		LyValueSet values = Filter.getValues();
		
		// retrieve field infos
		LyFieldInfo expressionsField = classInfo.getFieldInfo("filtre_expressions");
		
		LyRelationValue expressionsValue = (LyRelationValue)values.getFieldValue(expressionsField);
		
		// info_id and info_parent are both removed, so the copy has neither the source's id nor
		// its parent.
		values.removeValue(classInfo.getField("info_id"));
		values.removeValue(classInfo.getField("info_parent"));
		
		values.removeValue(expressionsField);
		
		if(!expressionsValue.isNull()) {
			LyObjectList expressions = expressionsValue.getObjectList();
			LySimpleObjectList cloneExpressions = new LySimpleObjectList();
			int nbExp = expressions.getSize();
			// Each element goes through cloneFilterElement, so a nested filter is cloned
			// recursively with its own expressions.
			for(int i = 0; i<nbExp; i++) {
				LyObject expression = expressions.getObject(i);
				LyObject clone = cloneFilterElement(expression);
				// Elements of a class that cloneFilterElement does not handle are dropped from the
				// copy.
				if(clone!=null)
					cloneExpressions.addObject(clone);
			}
			values.addValue(expressionsField, cloneExpressions);
		}

		
		// instanciate new filter
		LyObject result = classInfo.createInstance();
		
		if(result == null) {
			return null;
		}
		
		// copy values to the new filter
		result.setValues(values);
		
		// create new filter
		result.create();
		
		return result;
	}
	
	/**
	 * Clone filter expression
	 * @param FilterExpression The FilterExpression
	 * @return The clone object
	 */
	public static LyObject cloneFilterExpression(LyObject FilterExpression) {
		// retieve class info
		LyClassInfo classInfo = FilterExpression.getClassInfo();
		
		// retrieve source object values
		LyValueSet values = FilterExpression.getValues();

		values.removeValue(classInfo.getField("info_id"));
		
		// instanciate new FilterExpression
		LyObject result = classInfo.createInstance();
		
		if(result == null) {
			return null;
		}
		
		// copy values to the new filter element
		result.setValues(values);
		
		// create new filter element
		result.create();
		
		return result;
	}
	
	/**
	 * Clone filter criteria.
	 * @param FilterCriteria The FilterCriteria
	 * @return The clone object
	 */
	public static LyObject cloneFilterCriteria(LyObject FilterCriteria) {
		// retieve class info
		LyClassInfo classInfo = FilterCriteria.getClassInfo();
		
		// retrieve source object values
		LyValueSet values = FilterCriteria.getValues();

		values.removeValue(classInfo.getField("info_id"));
		
		// instanciate new filter element
		LyObject result = classInfo.createInstance();
		
		if(result == null) {
			return null;
		}
		
		// copy values to the new filter element
		result.setValues(values);
		
		// create new filter element
		result.create();
		
		return result;
	}

	/**
	 * Clone filter relation.
	 * Clone nested filter.
	 * 
	 * @param FilterRelation The FilterRelation
	 * @return The clone object
	 */
	public static LyObject cloneFilterRelation(LyObject FilterRelation) {
		// retieve class info
		LyClassInfo classInfo = FilterRelation.getClassInfo();
		
		// retrieve source object values
		LyValueSet values = FilterRelation.getValues();
		
		LyFieldInfo filterField = classInfo.getFieldInfo("filter_relation_filter");
		LyRelationValue filterValue = (LyRelationValue)values.getFieldValue(filterField);
		// The nested filter is read before removal and then replaced by the id of its clone.
		values.removeValue(filterField);
		values.removeValue(classInfo.getField("info_id"));
		if(!filterValue.isNull()) {
			LyObject filter = filterValue.getObject(0);
			LyObject newFilter = cloneFilter(filter);
			values.addValue(filterField, newFilter.getObjectId());
		}
		
		// instanciate new filter relation
		LyObject result = classInfo.createInstance();
		
		if(result == null) {
			return null;
		}		
		// copy values to the new filter relation
		result.setValues(values);		
		// create new filter relation
		result.create();
		
		return result;
	}
	
	/**
	 * Clone filter element
	 * Filter : filtre_cls filter 
	 * FilterCriteria : filter_criteria_cls
	 * FilterRelation : filter_relation_cls
	 * FilterExpression : fex_cls
	 * @param element The filter element
	 * @return The clone object
	 */
	public static LyObject cloneFilterElement(LyObject element) {
		// retieve class info
		LyClassInfo classInfo = element.getClassInfo();
		// This matches the exact class id only; any other class returns null, and cloneFilter
		// skips that element.
		if("filtre_cls".equals(classInfo.getId())) {
			return cloneFilter(element);
		}
		else if("filter_criteria_cls".equals(classInfo.getId())) {
			return cloneFilterCriteria(element);
		}
		else if("filter_relation_cls".equals(classInfo.getId())) {
			return cloneFilterRelation(element);
		}
		else if("fex_cls".equals(classInfo.getId())) {
			return cloneFilterExpression(element);
		}
		return null;
	}
}
