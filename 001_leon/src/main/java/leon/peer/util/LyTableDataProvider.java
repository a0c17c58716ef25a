/*
 * Builds the peer model for table-backed storage from class and field bindings, creating a
 * LyTableClass per class and a LyColumnField per field. A column's Java value class comes from the
 * binding's java type when that class loads. Otherwise getValueClass derives it from the field
 * info. registerPeerField copies the binding's default onto the column after registration.
 * checkPeerField logs an error when a binding shared by several fields would need a different
 * value class.
 */
package leon.peer.util;

import leon.app.LyApplication;
import leon.info.LyArrayFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyNumberFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.binding.LyFieldsBinding;
import leon.info.location.LyLocation;
import leon.peer.LyPeerClass;
import leon.peer.LyPeerDataProvider;
import leon.peer.LyPeerField;

public abstract class LyTableDataProvider extends LyPeerDataProvider {
public static final String __VERSION = "$Id: LyTableDataProvider.java 40908 2012-09-24 11:57:26Z jdoe $";

/* Constructor */
public LyTableDataProvider(LyApplication application, LyLocation location) {
	super( application, location );
}

public LyTableDataProvider(LyApplication application, String id) {
	super(application, id);
}

/**
 * Checks run in order, so a multiple field gets String[] even when it is an array, date or number;
 * an array whose element is multiple gets String[][]. Date and number fields take the info's own
 * value class, and all other fields use String.
 */
protected Class<?> getValueClass(LyTableClass tableClass, LyColumnField columnField, LyFieldInfo fieldInfo) {
	Class<?> valueClass = null;
	if (fieldInfo.isMultiple()) {
		valueClass = String[].class;
	} else if (fieldInfo instanceof LyArrayFieldInfo) {
		LyFieldInfo fi = ((LyArrayFieldInfo) fieldInfo).getFieldInfo();
		if (fi.isMultiple())
			valueClass = String[][].class;
		else
			valueClass = String[].class;
	} else if (fieldInfo instanceof LyDateFieldInfo) {
		valueClass = fieldInfo.getValueClass();
	} else if (fieldInfo instanceof LyNumberFieldInfo) {
		valueClass = fieldInfo.getValueClass();
	} else {
		valueClass = String.class;
	}
	return valueClass;
}

protected LyPeerClass createPeerClass(String id, LyClassBinding classBinding) {
	String binding = classBinding.getBinding();
	LyTableClass tableClass = createTableClass(classBinding);
	tableClass.setId(id);
	tableClass.setName(binding);
	return tableClass;
}

protected LyTableClass createTableClass(LyClassBinding classBinding) {
	return new LyTableClass();
}

protected LyPeerField createPeerField(String id, LyFieldInfo fieldInfo, LyClassBinding classBinding)
	{
	LyFieldBinding fieldBinding = fieldInfo.getBinding();
	// Keeps the sub-binding whose binding text equals id; if none matches, fieldBinding ends as
	// null and no java type or peer type is read.
	if (fieldBinding instanceof LyFieldsBinding) {
		LyFieldsBinding fbinds = (LyFieldsBinding) fieldBinding;
		for (int i = 0; i < fbinds.getFieldBindingCount(); i++) {
			fieldBinding = fbinds.getFieldBinding(i);
			if (id.equals(fieldBinding.getBinding())) break;
			fieldBinding = null;
		}
	}

	LyColumnField columnField = createColumnField(fieldBinding);
	Class<?> valueClass = null;
	LyTableClass tableClass = (LyTableClass) classBinding.getPeerClass();
	columnField.setId(id);
	if((fieldBinding != null) && (fieldBinding.getJavaType()!=null)) {
			String javaType = fieldBinding.getJavaType();
			ClassLoader appClassLoader = _application.getClassLoader();
			try {
					if (appClassLoader != null) {
							// Passing false loads the class without running its static
							// initializers, and the application's class loader is used when it has
							// one.
							valueClass = Class.forName(javaType, false, appClassLoader); 
				}	else {
							valueClass = Class.forName(javaType); 
						}
				}catch(ClassNotFoundException e) {
						_application
							.getEnvironment()
							.logError(
									"The java type for the field " + fieldInfo.getId()
									+ " (with binding " + id + ")"
									+ " is invalid. Ignoring it.");
								valueClass = null;
			}
			}		
		if ((fieldBinding != null)	&& ((fieldInfo instanceof LyTextFieldInfo) || (fieldInfo instanceof LyFileFieldInfo))) {
			// Only text and file fields take a peer type, and "DEFAULT" is treated as no peer
			// type.
			if((fieldBinding.getPeerType()!=null)&&(!"DEFAULT".equals(fieldBinding.getPeerType())))
				{
				String peerType= fieldBinding.getPeerType();
				columnField.setPeerType(peerType);
				}
			}
			if (valueClass == null) {
					valueClass = getValueClass(tableClass, columnField, fieldInfo);
			}
			columnField.setValueClass(valueClass);
		return columnField;
}

protected LyColumnField createColumnField(LyFieldBinding fieldBinding) {
	return new LyColumnField();
}

protected void registerPeerField(LyClassBinding classBinding,	LyFieldInfo fieldInfo, LyPeerField peerField)
	{
	super.registerPeerField(classBinding, fieldInfo, peerField);
	if(peerField != null) {
		// When several fields share a column, each registration sets the default again, and
		// setDefault warns if two of them differ.
		LyFieldBinding fieldBinding = fieldInfo.getBinding();
		((LyColumnField)peerField).setDefault(fieldBinding.getDefault());
		}
}

protected void checkPeerField(LyClassInfo classInfo,LyFieldInfo fieldInfo, LyPeerClass peerClass, LyPeerField peerField, LyFieldBinding fieldBinding)
	{
	super.checkPeerField(classInfo, fieldInfo, peerClass, peerField, fieldBinding);
	// Recomputes the class from this field's info and compares it by identity with the class
	// already on the shared column.
	Class<?> valueClass = getValueClass((LyTableClass) peerClass, (LyColumnField) peerField, fieldInfo);
	if (valueClass != peerField.getValueClass()) {
		_application
				.getEnvironment()
				.logError(
						"BF AppEngine : binding \""
								+ peerField.getId()
								+ "\" is used several times for "
								+ "different attributes that need different types of values \""
								+ valueClass + "\" and \""
								+ peerField.getValueClass()
								+ "\", check consistency of all fields using this binding for class " + peerClass
								+ ".");
	}
}

}
