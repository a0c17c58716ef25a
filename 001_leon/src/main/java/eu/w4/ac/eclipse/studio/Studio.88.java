package eu.w4.ac.eclipse.studio;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyFilterExpression.Condition;
import leon.info.LyMetaModel;

public class Studio extends LyMetaModel
{
	// Builds the filter expressions, attaches them to their parent filters and to the application,
	// then continues with completeFilters1().
	protected void completeFilters()
	{
		// If getInfo returns null here, the addElement call below throws NullPointerException; an
		// info of another type makes the cast throw ClassCastException.
		LyFilter __suspendBfstoreApplication_Filter1_ = (LyFilter) getInfo("_suspendBfstoreApplication.Filter1_");
		setParent(__suspendBfstoreApplication_Filter1_, getInfo("suspendBfstoreApplication",false));
		LyFilterExpression ___suspendBfstoreApplication_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("bfstore_application_online"), false, Condition.EQUALS, "bfstore_application_online.yes");
		// The expression is bound to the application only when no info is registered under its
		// key, so an existing entry is never replaced; the parent and the filter membership below
		// are set either way. The key is the filter name with one more leading underscore plus the
		// expression suffix: "_suspendBfstoreApplication.Filter1_" gives
		// "__suspendBfstoreApplication.Filter1_.FilterExpression1_".
		if  (_application.getInfo("__suspendBfstoreApplication.Filter1_.FilterExpression1_")==null)
			setApplication(___suspendBfstoreApplication_Filter1__FilterExpression1_, _application);
		setParent(___suspendBfstoreApplication_Filter1__FilterExpression1_, getInfo("_suspendBfstoreApplication.Filter1_",false));
		__suspendBfstoreApplication_Filter1_.addElement(___suspendBfstoreApplication_Filter1__FilterExpression1_);
		LyFilter __restoreBfstoreApplication_Filter1_ = (LyFilter) getInfo("_restoreBfstoreApplication.Filter1_");
		setParent(__restoreBfstoreApplication_Filter1_, getInfo("restoreBfstoreApplication",false));
		// Mirrors the suspend filter with the same field and boolean argument; only the value
		// differs, "no" instead of "yes".
		LyFilterExpression ___restoreBfstoreApplication_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("bfstore_application_online"), false, Condition.EQUALS, "bfstore_application_online.no");
		if  (_application.getInfo("__restoreBfstoreApplication.Filter1_.FilterExpression1_")==null)
			setApplication(___restoreBfstoreApplication_Filter1__FilterExpression1_, _application);
		setParent(___restoreBfstoreApplication_Filter1__FilterExpression1_, getInfo("_restoreBfstoreApplication.Filter1_",false));
		__restoreBfstoreApplication_Filter1_.addElement(___restoreBfstoreApplication_Filter1__FilterExpression1_);
		LyFilter _javaStatusFilter = (LyFilter) getInfo("javaStatusFilter");
		setParent(_javaStatusFilter, getInfo("view_java_class",false));
		// javaStatusFilter, javaStatusFilter2 and the java_delete filter all get this same
		// java_status expression, each under its own parent.
		LyFilterExpression __javaStatusFilter_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("java_status"), true, Condition.EQUALS, "not_found");
		if  (_application.getInfo("_javaStatusFilter.FilterExpression1_")==null)
			setApplication(__javaStatusFilter_FilterExpression1_, _application);
		setParent(__javaStatusFilter_FilterExpression1_, getInfo("javaStatusFilter",false));
		_javaStatusFilter.addElement(__javaStatusFilter_FilterExpression1_);
		LyFilter _javaStatusFilter2 = (LyFilter) getInfo("javaStatusFilter2");
		setParent(_javaStatusFilter2, getInfo("compile_java",false));
		LyFilterExpression __javaStatusFilter2_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("java_status"), true, Condition.EQUALS, "not_found");
		if  (_application.getInfo("_javaStatusFilter2.FilterExpression1_")==null)
			setApplication(__javaStatusFilter2_FilterExpression1_, _application);
		setParent(__javaStatusFilter2_FilterExpression1_, getInfo("javaStatusFilter2",false));
		_javaStatusFilter2.addElement(__javaStatusFilter2_FilterExpression1_);
		LyFilter __java_delete_Filter1_ = (LyFilter) getInfo("_java_delete.Filter1_");
		setParent(__java_delete_Filter1_, getInfo("java_delete",false));
		LyFilterExpression ___java_delete_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("java_status"), true, Condition.EQUALS, "not_found");
		if  (_application.getInfo("__java_delete.Filter1_.FilterExpression1_")==null)
			setApplication(___java_delete_Filter1__FilterExpression1_, _application);
		setParent(___java_delete_Filter1__FilterExpression1_, getInfo("_java_delete.Filter1_",false));
		__java_delete_Filter1_.addElement(___java_delete_Filter1__FilterExpression1_);
		// This is a second expression on the same filter, so the java_delete filter carries both
		// the java_status test and the java_id prefix test.
		LyFilterExpression ___java_delete_Filter1__FilterExpression2_ = new LyFilterExpression((LyFieldInfo) getInfo("java_id"), true, Condition.STARTS_WITH, "leon.");
		if  (_application.getInfo("__java_delete.Filter1_.FilterExpression2_")==null)
			setApplication(___java_delete_Filter1__FilterExpression2_, _application);
		setParent(___java_delete_Filter1__FilterExpression2_, getInfo("_java_delete.Filter1_",false));
		__java_delete_Filter1_.addElement(___java_delete_Filter1__FilterExpression2_);
		LyFilter ___deleteLibrary_Filter1_ = (LyFilter) getInfo("__deleteLibrary.Filter1_");
		setParent(___deleteLibrary_Filter1_, getInfo("_deleteLibrary",false));
		LyFilterExpression ____deleteLibrary_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("library_applicationPath"), true, Condition.EQUALS, "library_applicationPath.yes");
		if  (_application.getInfo("___deleteLibrary.Filter1_.FilterExpression1_")==null)
			setApplication(____deleteLibrary_Filter1__FilterExpression1_, _application);
		setParent(____deleteLibrary_Filter1__FilterExpression1_, getInfo("__deleteLibrary.Filter1_",false));
		___deleteLibrary_Filter1_.addElement(____deleteLibrary_Filter1__FilterExpression1_);
		// mon_filtre is added as a child here, before its own parent and expressions are set
		// below, so this filter holds it while it is still empty for the next few steps.
		___deleteLibrary_Filter1_.addElement((LyFilter) getInfo("mon_filtre"));
		LyFilter _mon_filtre = (LyFilter) getInfo("mon_filtre");
		setParent(_mon_filtre, getInfo("__deleteLibrary.Filter1_",false));
		// Same field and value as the parent filter's own expression, but with false instead of
		// true as the boolean argument; this nested filter adds a library_status test as well.
		LyFilterExpression __mon_filtre_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("library_applicationPath"), false, Condition.EQUALS, "library_applicationPath.yes");
		if  (_application.getInfo("_mon_filtre.FilterExpression1_")==null)
			setApplication(__mon_filtre_FilterExpression1_, _application);
		setParent(__mon_filtre_FilterExpression1_, getInfo("mon_filtre",false));
		_mon_filtre.addElement(__mon_filtre_FilterExpression1_);
		LyFilterExpression __mon_filtre_FilterExpression2_ = new LyFilterExpression((LyFieldInfo) getInfo("library_status"), false, Condition.EQUALS, "library_status.not_found");
		if  (_application.getInfo("_mon_filtre.FilterExpression2_")==null)
			setApplication(__mon_filtre_FilterExpression2_, _application);
		setParent(__mon_filtre_FilterExpression2_, getInfo("mon_filtre",false));
		_mon_filtre.addElement(__mon_filtre_FilterExpression2_);
		LyFilter __generateActionBehavior_Filter1_ = (LyFilter) getInfo("_generateActionBehavior.Filter1_");
		setParent(__generateActionBehavior_Filter1_, getInfo("generateActionBehavior",false));
		// The same specificAction filter is added to all four generate filters; its parent is not
		// set in this method.
		__generateActionBehavior_Filter1_.addElement((LyFilter) getInfo("specificAction"));
		// The compared value is null, as in the other action_template and action_base_builder
		// expressions below.
		LyFilterExpression ___generateActionBehavior_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("action_template"), true, Condition.EQUALS, null);
		if  (_application.getInfo("__generateActionBehavior.Filter1_.FilterExpression1_")==null)
			setApplication(___generateActionBehavior_Filter1__FilterExpression1_, _application);
		setParent(___generateActionBehavior_Filter1__FilterExpression1_, getInfo("_generateActionBehavior.Filter1_",false));
		__generateActionBehavior_Filter1_.addElement(___generateActionBehavior_Filter1__FilterExpression1_);
		LyFilter __generateActionBuilder_Filter1_ = (LyFilter) getInfo("_generateActionBuilder.Filter1_");
		setParent(__generateActionBuilder_Filter1_, getInfo("generateActionBuilder",false));
		__generateActionBuilder_Filter1_.addElement((LyFilter) getInfo("specificAction"));
		LyFilterExpression ___generateActionBuilder_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("action_template"), true, Condition.EQUALS, null);
		if  (_application.getInfo("__generateActionBuilder.Filter1_.FilterExpression1_")==null)
			setApplication(___generateActionBuilder_Filter1__FilterExpression1_, _application);
		setParent(___generateActionBuilder_Filter1__FilterExpression1_, getInfo("_generateActionBuilder.Filter1_",false));
		__generateActionBuilder_Filter1_.addElement(___generateActionBuilder_Filter1__FilterExpression1_);
		LyFilter __generateActionView_Filter1_ = (LyFilter) getInfo("_generateActionView.Filter1_");
		setParent(__generateActionView_Filter1_, getInfo("generateActionView",false));
		__generateActionView_Filter1_.addElement((LyFilter) getInfo("specificAction"));
		// The nested filter is added first, like mon_filtre, and gets its parent and its two
		// expressions only afterwards.
		__generateActionView_Filter1_.addElement((LyFilter) getInfo("__generateActionView.Filter1_.Filter1_"));
		LyFilter ___generateActionView_Filter1__Filter1_ = (LyFilter) getInfo("__generateActionView.Filter1_.Filter1_");
		setParent(___generateActionView_Filter1__Filter1_, getInfo("_generateActionView.Filter1_",false));
		LyFilterExpression ____generateActionView_Filter1__Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("action_template"), true, Condition.EQUALS, null);
		if  (_application.getInfo("___generateActionView.Filter1_.Filter1_.FilterExpression1_")==null)
			setApplication(____generateActionView_Filter1__Filter1__FilterExpression1_, _application);
		setParent(____generateActionView_Filter1__Filter1__FilterExpression1_, getInfo("__generateActionView.Filter1_.Filter1_",false));
		___generateActionView_Filter1__Filter1_.addElement(____generateActionView_Filter1__Filter1__FilterExpression1_);
		LyFilterExpression ____generateActionView_Filter1__Filter1__FilterExpression2_ = new LyFilterExpression((LyFieldInfo) getInfo("action_base_builder"), true, Condition.EQUALS, null);
		if  (_application.getInfo("___generateActionView.Filter1_.Filter1_.FilterExpression2_")==null)
			setApplication(____generateActionView_Filter1__Filter1__FilterExpression2_, _application);
		setParent(____generateActionView_Filter1__Filter1__FilterExpression2_, getInfo("__generateActionView.Filter1_.Filter1_",false));
		___generateActionView_Filter1__Filter1_.addElement(____generateActionView_Filter1__Filter1__FilterExpression2_);
		LyFilter __generateProcessActionInterface_Filter1_ = (LyFilter) getInfo("_generateProcessActionInterface.Filter1_");
		setParent(__generateProcessActionInterface_Filter1_, getInfo("generateProcessActionInterface",false));
		__generateProcessActionInterface_Filter1_.addElement((LyFilter) getInfo("specificAction"));
		// Same field, condition and null value as the three generate filters above; only the
		// boolean argument differs, false here instead of true.
		LyFilterExpression ___generateProcessActionInterface_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("action_template"), false, Condition.EQUALS, null);
		if  (_application.getInfo("__generateProcessActionInterface.Filter1_.FilterExpression1_")==null)
			setApplication(___generateProcessActionInterface_Filter1__FilterExpression1_, _application);
		setParent(___generateProcessActionInterface_Filter1__FilterExpression1_, getInfo("_generateProcessActionInterface.Filter1_",false));
		__generateProcessActionInterface_Filter1_.addElement(___generateProcessActionInterface_Filter1__FilterExpression1_);
		completeFilters1();
	}
}
