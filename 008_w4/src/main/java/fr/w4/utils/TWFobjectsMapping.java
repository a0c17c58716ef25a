/*
 * Builds a table from object type names to the classes that implement them, and answers lookups in
 * it. The static initializer loads each class by its fully qualified name through loadClass, keeps
 * it in a matching static field, and stores it under the upper-cased type name. getClassFromName
 * upper-cases its argument the same way and reads the table, so callers can spell a name in any
 * case. Java finishes the whole static initializer before any other class or thread can enter
 * getClassFromName, so outside callers always see the complete table.
 */
package fr.w4.utils;

/**
 * Declared abstract and holding only static members, so it cannot be instantiated directly; all
 * use goes through the static lookup and the package-level cache fields.
 */
public abstract class TWFobjectsMapping
{
	// Object type names (upper-cased) to their implementing classes
	private static java.util.Hashtable classesByUpperName;
        /**
         * Cache of the loaded Class for one type name. There is one such field for each name put
         * into the table below, and each field appears only in its own put call. It starts at the
         * default null and is filled by the conditional in that call, so after initialization it
         * holds the same object as the table entry. These fields have package access, so other
         * code in fr.w4.utils can read a class directly without the string lookup.
         */
        static Class TWFserverConfigClass;
        static Class TWFnameClass;
        static Class TWFdateClass;
        static Class TWFdurationClass;
        static Class TWFperiodClass;
        static Class TWFblobClass;
        static Class TWFsortClass;
        static Class TWFselectionClass;
        static Class TWFserverClass;
        static Class TWFactorClass;
        static Class TWFroleClass;
        static Class TWFdomainClass;
        static Class TWFbusinessTypeClass;
        static Class TWFprocIdClass;
        static Class TWFprocAttrIdClass;
        static Class TWFprocAttributeClass;
        static Class TWFcolorClass;
        static Class TWFsizeNodeClass;
        static Class TWFsizeRectClass;
        static Class TWFfontClass;
        static Class TWFactivityVariableClass;
        static Class TWFactivityClass;
        static Class TWFprocVariableClass;
        static Class TWFpointClass;
        static Class TWFvariableMappingClass;
        static Class TWFnodeClass;
        static Class TWFarcClass;
        static Class TWFicnClass;
        static Class TWFrectClass;
        static Class TWFcolorBGRClass;
        static Class TWFlogPenClass;
        static Class TWFgraphicNodeClass;
        static Class TWFgraphicLinkClass;
        static Class TWFgraphicClass;
        static Class TWFprocedureClass;
        static Class TWFfullProcedureClass;
        static Class TWFmapEntryClass;
        static Class TWFmapClass;
        static Class TWFlanguageClass;
        static Class TWFworkcaseClass;
        static Class TWFfullWorkcaseClass;
        static Class TWFtaskClass;
        static Class TWFfullTaskClass;
        static Class TWFtaskMetricsClass;
        static Class TWFcaseMetricsClass;
        static Class TWFrawVariableClass;
        static Class TWFdocumentClass;
        static Class TWFcommentClass;
        static Class TWFcaseDataClass;
        static Class TWFeventClass;
        static Class TWFarchivedCaseClass;
        /**
         * From here the fields back the names that begin with T. Each one maps to a TWFT class in
         * the same package as its counterpart without the T; for example, Tsort and sort both
         * resolve into fr.w4.buildtime.basic, and Ttask and task into fr.w4.runtime.dynamic.
         */
        static Class TWFTsortClass;
        static Class TWFTselectionClass;
        static Class TWFTserverClass;
        static Class TWFTactorClass;
        static Class TWFTroleClass;
        static Class TWFTdomainClass;
        static Class TWFTbusinessTypeClass;
        static Class TWFTprocAttributeClass;
        static Class TWFTactivityVariableClass;
        static Class TWFTactivityClass;
        static Class TWFTprocVariableClass;
        static Class TWFTpointClass;
        static Class TWFTvariableMappingClass;
        static Class TWFTnodeClass;
        static Class TWFTarcClass;
        static Class TWFTgraphicNodeClass;
        static Class TWFTgraphicLinkClass;
        static Class TWFTprocedureClass;
        static Class TWFTfullProcedureClass;
        static Class TWFTmapEntryClass;
        static Class TWFTmapClass;
        static Class TWFTlanguageClass;
        static Class TWFTworkcaseClass;
        static Class TWFTfullWorkcaseClass;
        static Class TWFTtaskClass;
        static Class TWFTfullTaskClass;
        static Class TWFTtaskMetricsClass;
        static Class TWFTcaseMetricsClass;
        static Class TWFTrawVariableClass;
        static Class TWFTdocumentClass;
        static Class TWFTcommentClass;
        static Class TWFTcaseDataClass;
        static Class TWFTeventClass;
        static Class TWFTarchivedCaseClass;
	/**
	 * Runs once, when the class is first initialized, for example on the first call to
	 * getClassFromName. Each put evaluates a conditional whose cache field is still null here, so
	 * it calls loadClass, assigns the result to the field, and the value of that assignment
	 * becomes the table entry. Class.forName(String) also initializes each class it loads, so the
	 * static code of every mapped class runs during this block. If such code calls
	 * getClassFromName on this same thread, it sees only the entries put so far.
	 */
	static
	{
		// Hashtable rejects null keys and values, and neither can reach it here, because each key
		// is an upper-cased literal and loadClass either returns a Class or throws. Putting an
		// existing key again would replace the earlier class. No two names below upper-case to the
		// same key, so each class keeps its own entry.
		classesByUpperName = new java.util.Hashtable();
	        // The key is built from the short name only, so the package path plays no part in
	        // lookup. "serverConfig".toUpperCase() gives "SERVERCONFIG", so a later
	        // getClassFromName("ServerConfig") or getClassFromName("serverconfig") finds
	        // fr.w4.admin.TWFserverConfig. Upper-casing uses the JVM default locale, both here and
	        // in the lookup, so keys and queries are converted by the same rules.
	        classesByUpperName.put("serverConfig".toUpperCase(),
                                       (TWFserverConfigClass == null ?
                                           TWFserverConfigClass = loadClass("fr.w4.admin.TWFserverConfig") :
                                           TWFserverConfigClass));

	        // The entries from name through blob load their classes from fr.w4.basic.
	        classesByUpperName.put("name".toUpperCase(),
                                       (TWFnameClass == null ?
                                           TWFnameClass = loadClass("fr.w4.basic.TWFname") :
                                           TWFnameClass));

	        classesByUpperName.put("date".toUpperCase(),
                                       (TWFdateClass == null ?
                                           TWFdateClass = loadClass("fr.w4.basic.TWFdate") :
                                           TWFdateClass));

	        classesByUpperName.put("duration".toUpperCase(),
                                       (TWFdurationClass == null ?
                                           TWFdurationClass = loadClass("fr.w4.basic.TWFduration") :
                                           TWFdurationClass));

	        classesByUpperName.put("period".toUpperCase(),
                                       (TWFperiodClass == null ?
                                           TWFperiodClass = loadClass("fr.w4.basic.TWFperiod") :
                                           TWFperiodClass));

	        classesByUpperName.put("blob".toUpperCase(),
                                       (TWFblobClass == null ?
                                           TWFblobClass = loadClass("fr.w4.basic.TWFblob") :
                                           TWFblobClass));

	        // Buildtime types start here. Each entry's class comes from either
	        // fr.w4.buildtime.basic or fr.w4.buildtime.dynamic, chosen entry by entry, so a
	        // neighbouring entry gives no hint of the package and each path must be read on its
	        // own line.
	        classesByUpperName.put("sort".toUpperCase(),
                                       (TWFsortClass == null ?
                                           TWFsortClass = loadClass("fr.w4.buildtime.basic.TWFsort") :
                                           TWFsortClass));

	        classesByUpperName.put("selection".toUpperCase(),
                                       (TWFselectionClass == null ?
                                           TWFselectionClass = loadClass("fr.w4.buildtime.basic.TWFselection") :
                                           TWFselectionClass));

	        classesByUpperName.put("server".toUpperCase(),
                                       (TWFserverClass == null ?
                                           TWFserverClass = loadClass("fr.w4.buildtime.dynamic.TWFserver") :
                                           TWFserverClass));

	        classesByUpperName.put("actor".toUpperCase(),
                                       (TWFactorClass == null ?
                                           TWFactorClass = loadClass("fr.w4.buildtime.dynamic.TWFactor") :
                                           TWFactorClass));

	        classesByUpperName.put("role".toUpperCase(),
                                       (TWFroleClass == null ?
                                           TWFroleClass = loadClass("fr.w4.buildtime.dynamic.TWFrole") :
                                           TWFroleClass));

	        classesByUpperName.put("domain".toUpperCase(),
                                       (TWFdomainClass == null ?
                                           TWFdomainClass = loadClass("fr.w4.buildtime.dynamic.TWFdomain") :
                                           TWFdomainClass));

	        classesByUpperName.put("businessType".toUpperCase(),
                                       (TWFbusinessTypeClass == null ?
                                           TWFbusinessTypeClass = loadClass("fr.w4.buildtime.dynamic.TWFbusinessType") :
                                           TWFbusinessTypeClass));

	        classesByUpperName.put("procId".toUpperCase(),
                                       (TWFprocIdClass == null ?
                                           TWFprocIdClass = loadClass("fr.w4.buildtime.basic.TWFprocId") :
                                           TWFprocIdClass));

	        classesByUpperName.put("procAttrId".toUpperCase(),
                                       (TWFprocAttrIdClass == null ?
                                           TWFprocAttrIdClass = loadClass("fr.w4.buildtime.basic.TWFprocAttrId") :
                                           TWFprocAttrIdClass));

	        classesByUpperName.put("procAttribute".toUpperCase(),
                                       (TWFprocAttributeClass == null ?
                                           TWFprocAttributeClass = loadClass("fr.w4.buildtime.dynamic.TWFprocAttribute") :
                                           TWFprocAttributeClass));

	        classesByUpperName.put("color".toUpperCase(),
                                       (TWFcolorClass == null ?
                                           TWFcolorClass = loadClass("fr.w4.buildtime.basic.TWFcolor") :
                                           TWFcolorClass));

	        classesByUpperName.put("sizeNode".toUpperCase(),
                                       (TWFsizeNodeClass == null ?
                                           TWFsizeNodeClass = loadClass("fr.w4.buildtime.basic.TWFsizeNode") :
                                           TWFsizeNodeClass));

	        classesByUpperName.put("sizeRect".toUpperCase(),
                                       (TWFsizeRectClass == null ?
                                           TWFsizeRectClass = loadClass("fr.w4.buildtime.basic.TWFsizeRect") :
                                           TWFsizeRectClass));

	        classesByUpperName.put("font".toUpperCase(),
                                       (TWFfontClass == null ?
                                           TWFfontClass = loadClass("fr.w4.buildtime.basic.TWFfont") :
                                           TWFfontClass));

	        classesByUpperName.put("activityVariable".toUpperCase(),
                                       (TWFactivityVariableClass == null ?
                                           TWFactivityVariableClass = loadClass("fr.w4.buildtime.basic.TWFactivityVariable") :
                                           TWFactivityVariableClass));

	        classesByUpperName.put("activity".toUpperCase(),
                                       (TWFactivityClass == null ?
                                           TWFactivityClass = loadClass("fr.w4.buildtime.dynamic.TWFactivity") :
                                           TWFactivityClass));

	        classesByUpperName.put("procVariable".toUpperCase(),
                                       (TWFprocVariableClass == null ?
                                           TWFprocVariableClass = loadClass("fr.w4.buildtime.basic.TWFprocVariable") :
                                           TWFprocVariableClass));

	        classesByUpperName.put("point".toUpperCase(),
                                       (TWFpointClass == null ?
                                           TWFpointClass = loadClass("fr.w4.buildtime.basic.TWFpoint") :
                                           TWFpointClass));

	        classesByUpperName.put("variableMapping".toUpperCase(),
                                       (TWFvariableMappingClass == null ?
                                           TWFvariableMappingClass = loadClass("fr.w4.buildtime.basic.TWFvariableMapping") :
                                           TWFvariableMappingClass));

	        classesByUpperName.put("node".toUpperCase(),
                                       (TWFnodeClass == null ?
                                           TWFnodeClass = loadClass("fr.w4.buildtime.dynamic.TWFnode") :
                                           TWFnodeClass));

	        classesByUpperName.put("arc".toUpperCase(),
                                       (TWFarcClass == null ?
                                           TWFarcClass = loadClass("fr.w4.buildtime.basic.TWFarc") :
                                           TWFarcClass));

	        classesByUpperName.put("icn".toUpperCase(),
                                       (TWFicnClass == null ?
                                           TWFicnClass = loadClass("fr.w4.buildtime.dynamic.TWFicn") :
                                           TWFicnClass));

	        classesByUpperName.put("rect".toUpperCase(),
                                       (TWFrectClass == null ?
                                           TWFrectClass = loadClass("fr.w4.buildtime.basic.TWFrect") :
                                           TWFrectClass));

	        classesByUpperName.put("colorBGR".toUpperCase(),
                                       (TWFcolorBGRClass == null ?
                                           TWFcolorBGRClass = loadClass("fr.w4.buildtime.basic.TWFcolorBGR") :
                                           TWFcolorBGRClass));

	        classesByUpperName.put("logPen".toUpperCase(),
                                       (TWFlogPenClass == null ?
                                           TWFlogPenClass = loadClass("fr.w4.buildtime.basic.TWFlogPen") :
                                           TWFlogPenClass));

	        classesByUpperName.put("graphicNode".toUpperCase(),
                                       (TWFgraphicNodeClass == null ?
                                           TWFgraphicNodeClass = loadClass("fr.w4.buildtime.basic.TWFgraphicNode") :
                                           TWFgraphicNodeClass));

	        classesByUpperName.put("graphicLink".toUpperCase(),
                                       (TWFgraphicLinkClass == null ?
                                           TWFgraphicLinkClass = loadClass("fr.w4.buildtime.basic.TWFgraphicLink") :
                                           TWFgraphicLinkClass));

	        classesByUpperName.put("graphic".toUpperCase(),
                                       (TWFgraphicClass == null ?
                                           TWFgraphicClass = loadClass("fr.w4.buildtime.basic.TWFgraphic") :
                                           TWFgraphicClass));

	        classesByUpperName.put("procedure".toUpperCase(),
                                       (TWFprocedureClass == null ?
                                           TWFprocedureClass = loadClass("fr.w4.buildtime.dynamic.TWFprocedure") :
                                           TWFprocedureClass));

	        // procedure and fullProcedure are separate keys with separate classes. Matching is on
	        // the whole upper-cased string, so "PROCEDURE" never returns TWFfullProcedure; the
	        // same holds for map and mapEntry below.
	        classesByUpperName.put("fullProcedure".toUpperCase(),
                                       (TWFfullProcedureClass == null ?
                                           TWFfullProcedureClass = loadClass("fr.w4.buildtime.dynamic.TWFfullProcedure") :
                                           TWFfullProcedureClass));

	        classesByUpperName.put("mapEntry".toUpperCase(),
                                       (TWFmapEntryClass == null ?
                                           TWFmapEntryClass = loadClass("fr.w4.buildtime.basic.TWFmapEntry") :
                                           TWFmapEntryClass));

	        classesByUpperName.put("map".toUpperCase(),
                                       (TWFmapClass == null ?
                                           TWFmapClass = loadClass("fr.w4.buildtime.dynamic.TWFmap") :
                                           TWFmapClass));

	        classesByUpperName.put("language".toUpperCase(),
                                       (TWFlanguageClass == null ?
                                           TWFlanguageClass = loadClass("fr.w4.buildtime.dynamic.TWFlanguage") :
                                           TWFlanguageClass));

	        // Runtime types start here. All entries from workcase through archivedCase load from
	        // fr.w4.runtime.dynamic.
	        classesByUpperName.put("workcase".toUpperCase(),
                                       (TWFworkcaseClass == null ?
                                           TWFworkcaseClass = loadClass("fr.w4.runtime.dynamic.TWFworkcase") :
                                           TWFworkcaseClass));

	        classesByUpperName.put("fullWorkcase".toUpperCase(),
                                       (TWFfullWorkcaseClass == null ?
                                           TWFfullWorkcaseClass = loadClass("fr.w4.runtime.dynamic.TWFfullWorkcase") :
                                           TWFfullWorkcaseClass));

	        classesByUpperName.put("task".toUpperCase(),
                                       (TWFtaskClass == null ?
                                           TWFtaskClass = loadClass("fr.w4.runtime.dynamic.TWFtask") :
                                           TWFtaskClass));

	        classesByUpperName.put("fullTask".toUpperCase(),
                                       (TWFfullTaskClass == null ?
                                           TWFfullTaskClass = loadClass("fr.w4.runtime.dynamic.TWFfullTask") :
                                           TWFfullTaskClass));

	        classesByUpperName.put("taskMetrics".toUpperCase(),
                                       (TWFtaskMetricsClass == null ?
                                           TWFtaskMetricsClass = loadClass("fr.w4.runtime.dynamic.TWFtaskMetrics") :
                                           TWFtaskMetricsClass));

	        classesByUpperName.put("caseMetrics".toUpperCase(),
                                       (TWFcaseMetricsClass == null ?
                                           TWFcaseMetricsClass = loadClass("fr.w4.runtime.dynamic.TWFcaseMetrics") :
                                           TWFcaseMetricsClass));

	        classesByUpperName.put("rawVariable".toUpperCase(),
                                       (TWFrawVariableClass == null ?
                                           TWFrawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFrawVariable") :
                                           TWFrawVariableClass));

	        classesByUpperName.put("document".toUpperCase(),
                                       (TWFdocumentClass == null ?
                                           TWFdocumentClass = loadClass("fr.w4.runtime.dynamic.TWFdocument") :
                                           TWFdocumentClass));

	        classesByUpperName.put("comment".toUpperCase(),
                                       (TWFcommentClass == null ?
                                           TWFcommentClass = loadClass("fr.w4.runtime.dynamic.TWFcomment") :
                                           TWFcommentClass));

	        classesByUpperName.put("caseData".toUpperCase(),
                                       (TWFcaseDataClass == null ?
                                           TWFcaseDataClass = loadClass("fr.w4.runtime.dynamic.TWFcaseData") :
                                           TWFcaseDataClass));

	        classesByUpperName.put("event".toUpperCase(),
                                       (TWFeventClass == null ?
                                           TWFeventClass = loadClass("fr.w4.runtime.dynamic.TWFevent") :
                                           TWFeventClass));

	        classesByUpperName.put("archivedCase".toUpperCase(),
                                       (TWFarchivedCaseClass == null ?
                                           TWFarchivedCaseClass = loadClass("fr.w4.runtime.dynamic.TWFarchivedCase") :
                                           TWFarchivedCaseClass));

	        // Names with a leading T start here. The T stays part of the key, so "Tsort" becomes
	        // "TSORT" and never collides with "SORT". A lookup of "tsort" therefore returns
	        // TWFTsort, while "sort" returns TWFsort.
	        classesByUpperName.put("Tsort".toUpperCase(),
                                       (TWFTsortClass == null ?
                                           TWFTsortClass = loadClass("fr.w4.buildtime.basic.TWFTsort") :
                                           TWFTsortClass));

	        classesByUpperName.put("Tselection".toUpperCase(),
                                       (TWFTselectionClass == null ?
                                           TWFTselectionClass = loadClass("fr.w4.buildtime.basic.TWFTselection") :
                                           TWFTselectionClass));

	        classesByUpperName.put("Tserver".toUpperCase(),
                                       (TWFTserverClass == null ?
                                           TWFTserverClass = loadClass("fr.w4.buildtime.dynamic.TWFTserver") :
                                           TWFTserverClass));

	        classesByUpperName.put("Tactor".toUpperCase(),
                                       (TWFTactorClass == null ?
                                           TWFTactorClass = loadClass("fr.w4.buildtime.dynamic.TWFTactor") :
                                           TWFTactorClass));

	        classesByUpperName.put("Trole".toUpperCase(),
                                       (TWFTroleClass == null ?
                                           TWFTroleClass = loadClass("fr.w4.buildtime.dynamic.TWFTrole") :
                                           TWFTroleClass));

	        classesByUpperName.put("Tdomain".toUpperCase(),
                                       (TWFTdomainClass == null ?
                                           TWFTdomainClass = loadClass("fr.w4.buildtime.dynamic.TWFTdomain") :
                                           TWFTdomainClass));

	        classesByUpperName.put("TbusinessType".toUpperCase(),
                                       (TWFTbusinessTypeClass == null ?
                                           TWFTbusinessTypeClass = loadClass("fr.w4.buildtime.dynamic.TWFTbusinessType") :
                                           TWFTbusinessTypeClass));

	        classesByUpperName.put("TprocAttribute".toUpperCase(),
                                       (TWFTprocAttributeClass == null ?
                                           TWFTprocAttributeClass = loadClass("fr.w4.buildtime.dynamic.TWFTprocAttribute") :
                                           TWFTprocAttributeClass));

	        classesByUpperName.put("TactivityVariable".toUpperCase(),
                                       (TWFTactivityVariableClass == null ?
                                           TWFTactivityVariableClass = loadClass("fr.w4.buildtime.basic.TWFTactivityVariable") :
                                           TWFTactivityVariableClass));

	        classesByUpperName.put("Tactivity".toUpperCase(),
                                       (TWFTactivityClass == null ?
                                           TWFTactivityClass = loadClass("fr.w4.buildtime.dynamic.TWFTactivity") :
                                           TWFTactivityClass));

	        classesByUpperName.put("TprocVariable".toUpperCase(),
                                       (TWFTprocVariableClass == null ?
                                           TWFTprocVariableClass = loadClass("fr.w4.buildtime.basic.TWFTprocVariable") :
                                           TWFTprocVariableClass));

	        classesByUpperName.put("Tpoint".toUpperCase(),
                                       (TWFTpointClass == null ?
                                           TWFTpointClass = loadClass("fr.w4.buildtime.basic.TWFTpoint") :
                                           TWFTpointClass));

	        classesByUpperName.put("TvariableMapping".toUpperCase(),
                                       (TWFTvariableMappingClass == null ?
                                           TWFTvariableMappingClass = loadClass("fr.w4.buildtime.basic.TWFTvariableMapping") :
                                           TWFTvariableMappingClass));

	        classesByUpperName.put("Tnode".toUpperCase(),
                                       (TWFTnodeClass == null ?
                                           TWFTnodeClass = loadClass("fr.w4.buildtime.dynamic.TWFTnode") :
                                           TWFTnodeClass));

	        classesByUpperName.put("Tarc".toUpperCase(),
                                       (TWFTarcClass == null ?
                                           TWFTarcClass = loadClass("fr.w4.buildtime.basic.TWFTarc") :
                                           TWFTarcClass));

	        classesByUpperName.put("TgraphicNode".toUpperCase(),
                                       (TWFTgraphicNodeClass == null ?
                                           TWFTgraphicNodeClass = loadClass("fr.w4.buildtime.basic.TWFTgraphicNode") :
                                           TWFTgraphicNodeClass));

	        classesByUpperName.put("TgraphicLink".toUpperCase(),
                                       (TWFTgraphicLinkClass == null ?
                                           TWFTgraphicLinkClass = loadClass("fr.w4.buildtime.basic.TWFTgraphicLink") :
                                           TWFTgraphicLinkClass));

	        classesByUpperName.put("Tprocedure".toUpperCase(),
                                       (TWFTprocedureClass == null ?
                                           TWFTprocedureClass = loadClass("fr.w4.buildtime.dynamic.TWFTprocedure") :
                                           TWFTprocedureClass));

	        classesByUpperName.put("TfullProcedure".toUpperCase(),
                                       (TWFTfullProcedureClass == null ?
                                           TWFTfullProcedureClass = loadClass("fr.w4.buildtime.dynamic.TWFTfullProcedure") :
                                           TWFTfullProcedureClass));

	        classesByUpperName.put("TmapEntry".toUpperCase(),
                                       (TWFTmapEntryClass == null ?
                                           TWFTmapEntryClass = loadClass("fr.w4.buildtime.basic.TWFTmapEntry") :
                                           TWFTmapEntryClass));

	        classesByUpperName.put("Tmap".toUpperCase(),
                                       (TWFTmapClass == null ?
                                           TWFTmapClass = loadClass("fr.w4.buildtime.dynamic.TWFTmap") :
                                           TWFTmapClass));

	        classesByUpperName.put("Tlanguage".toUpperCase(),
                                       (TWFTlanguageClass == null ?
                                           TWFTlanguageClass = loadClass("fr.w4.buildtime.dynamic.TWFTlanguage") :
                                           TWFTlanguageClass));

	        // From Tworkcase on, the T classes come from fr.w4.runtime.dynamic, following the
	        // plain runtime entries above.
	        classesByUpperName.put("Tworkcase".toUpperCase(),
                                       (TWFTworkcaseClass == null ?
                                           TWFTworkcaseClass = loadClass("fr.w4.runtime.dynamic.TWFTworkcase") :
                                           TWFTworkcaseClass));

	        classesByUpperName.put("TfullWorkcase".toUpperCase(),
                                       (TWFTfullWorkcaseClass == null ?
                                           TWFTfullWorkcaseClass = loadClass("fr.w4.runtime.dynamic.TWFTfullWorkcase") :
                                           TWFTfullWorkcaseClass));

	        classesByUpperName.put("Ttask".toUpperCase(),
                                       (TWFTtaskClass == null ?
                                           TWFTtaskClass = loadClass("fr.w4.runtime.dynamic.TWFTtask") :
                                           TWFTtaskClass));

	        classesByUpperName.put("TfullTask".toUpperCase(),
                                       (TWFTfullTaskClass == null ?
                                           TWFTfullTaskClass = loadClass("fr.w4.runtime.dynamic.TWFTfullTask") :
                                           TWFTfullTaskClass));

	        classesByUpperName.put("TtaskMetrics".toUpperCase(),
                                       (TWFTtaskMetricsClass == null ?
                                           TWFTtaskMetricsClass = loadClass("fr.w4.runtime.dynamic.TWFTtaskMetrics") :
                                           TWFTtaskMetricsClass));

	        classesByUpperName.put("TcaseMetrics".toUpperCase(),
                                       (TWFTcaseMetricsClass == null ?
                                           TWFTcaseMetricsClass = loadClass("fr.w4.runtime.dynamic.TWFTcaseMetrics") :
                                           TWFTcaseMetricsClass));

	        classesByUpperName.put("TrawVariable".toUpperCase(),
                                       (TWFTrawVariableClass == null ?
                                           TWFTrawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable") :
                                           TWFTrawVariableClass));

	        classesByUpperName.put("Tdocument".toUpperCase(),
                                       (TWFTdocumentClass == null ?
                                           TWFTdocumentClass = loadClass("fr.w4.runtime.dynamic.TWFTdocument") :
                                           TWFTdocumentClass));

	        classesByUpperName.put("Tcomment".toUpperCase(),
                                       (TWFTcommentClass == null ?
                                           TWFTcommentClass = loadClass("fr.w4.runtime.dynamic.TWFTcomment") :
                                           TWFTcommentClass));

	        classesByUpperName.put("TcaseData".toUpperCase(),
                                       (TWFTcaseDataClass == null ?
                                           TWFTcaseDataClass = loadClass("fr.w4.runtime.dynamic.TWFTcaseData") :
                                           TWFTcaseDataClass));

	        classesByUpperName.put("Tevent".toUpperCase(),
                                       (TWFTeventClass == null ?
                                           TWFTeventClass = loadClass("fr.w4.runtime.dynamic.TWFTevent") :
                                           TWFTeventClass));

	        // Last entry. Once the block ends, the table is not written again, because the field
	        // is private and no method in this class puts into it or removes from it.
	        classesByUpperName.put("TarchivedCase".toUpperCase(),
                                       (TWFTarchivedCaseClass == null ?
                                           TWFTarchivedCaseClass = loadClass("fr.w4.runtime.dynamic.TWFTarchivedCase") :
                                           TWFTarchivedCaseClass));

	}

	// Case-insensitive lookup of a registered object type
	public static java.lang.Class getClassFromName(String name)
	{
		// The argument is upper-cased and used as the key, so getClassFromName("fullTask") and
		// getClassFromName("FULLTASK") both look up "FULLTASK" and return
		// fr.w4.runtime.dynamic.TWFfullTask. An unregistered name returns null; for example,
		// "unknown" becomes "UNKNOWN", finds no key, and gives null, so a caller that uses the
		// result unchecked fails later. A null name throws NullPointerException from toUpperCase
		// before the table is read. The cast is needed because the raw Hashtable's get returns
		// Object.
		return (java.lang.Class)classesByUpperName.get(name.toUpperCase());
	}

        /**
         * Resolves a fully qualified class name to its Class object. Within this class it is
         * called only from the static initializer, once per entry, to fill the cache field and the
         * table value.
         */
        static Class loadClass(String name)
        {
            // The checked ClassNotFoundException must be handled inside this method, because a
            // static initializer may not throw a checked exception. That lets each put call
            // loadClass directly inside its conditional.
            try {
                // forName(String) uses the class loader that defined TWFobjectsMapping and
                // initializes the loaded class. So each target's static code runs now, during this
                // table's setup, rather than at that class's first use.
                return Class.forName(name);
            } catch (ClassNotFoundException exception) {
                // A missing class is rethrown as the unchecked NoClassDefFoundError, keeping only
                // the original message. Because it is an Error, it leaves the static initializer
                // unwrapped rather than as ExceptionInInitializerError. The class is then left
                // unusable, and any later use of TWFobjectsMapping in the same loader fails with
                // NoClassDefFoundError, so one absent class stops every lookup, not just its own.
                throw new NoClassDefFoundError(exception.getMessage());
            }
        }
}
