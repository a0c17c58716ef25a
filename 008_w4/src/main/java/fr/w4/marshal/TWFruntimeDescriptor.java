/*
 * Builds descriptors that pair a class from the fr.w4 packages, a target method name string and
 * two arrays of parameter names and parameter types that line up index by index. Each descriptor
 * comes from a public static factory with no arguments, and most factories are named as the
 * upper-case form of the target name without its wf prefix. getDescriptor picks a factory by that
 * exact name through reflection and invokes it, so any new public static factory with no arguments
 * can be reached by name without other changes here. Every factory call builds a new descriptor,
 * while the Class objects it needs are resolved once through loadClass and kept in the shared
 * static fields. A class that cannot be found surfaces as NoClassDefFoundError from a direct
 * factory call, but as a null result from getDescriptor.
 */
package fr.w4.marshal;

import fr.w4.utils.log.TWFlog;

/**
 * The class is package-private, so only code in fr.w4.marshal can name it directly; getDescriptor
 * hands results out as the TWFapiDescriptor supertype.
 */
class TWFruntimeDescriptor extends TWFapiDescriptor
{
    /**
     * Each static Class field caches one type resolved by name. It starts null, is filled by the
     * first factory that needs it and is then read by every later factory, so TWFworkcaseRef is
     * loaded once however many of its factories run. The fields are package-private and not final,
     * so other code in the package can assign them too, and a factory uses whatever non-null value
     * it finds.
     */
    static Class workcaseRefClass;
    static Class tWorkcaseRefClass;
    static Class runtimeFactoryClass;
    /**
     * TWFname is the most common parameter type. Within one factory, the first nameClass
     * conditional in the type array may load it, and the later ones read the cached value, because
     * Java evaluates array initializer elements left to right.
     */
    static Class nameClass;
    static Class dateClass;
    static Class workcaseClass;
    /**
     * java.lang.String is resolved by name like every other type here, so String parameters go
     * through the same cache and loadClass path as the fr.w4 types.
     */
    static Class stringClass;
    static Class dataClass;
    static Class tWorkcaseClass;
    static Class workcaseSelectionClass;
    static Class workcaseSortByClass;
    static Class sortModeClass;
    static Class rawVariableClass;
    static Class fullWorkcaseRefClass;
    static Class fullWorkcaseFieldNameClass;
    static Class tNameClass;
    static Class taskRefClass;
    static Class tTaskRefClass;
    static Class vectorClass;
    static Class taskClass;
    static Class tTaskClass;
    static Class taskSelectionClass;
    static Class taskSortByClass;
    static Class fullTaskRefClass;
    static Class fullTaskFieldNameClass;
    static Class documentRefClass;
    static Class documentClass;
    static Class tDocumentClass;
    static Class documentSelectionClass;
    static Class documentSortByClass;
    static Class commentClass;
    static Class eventClass;
    static Class eventRefClass;
    static Class tEventClass;
    static Class eventSelectionClass;
    static Class eventSortByClass;
    static Class archivedCaseRefClass;
    static Class tArchivedCaseRefClass;
    static Class tArchivedCaseClass;
    static Class archivedcaseSelectionClass;
    static Class archivedcaseSortByClass;
    static Class tFullWorkcaseClass;
    static Class fullWorkcaseSortClass;
    static Class tFullTaskClass;
    static Class fullTaskSortClass;
    /**
     * This field is filled with loadClass("[B"), the JVM binary name for byte[], which
     * Class.forName resolves to the byte array class; it types the bytes parameter of the two
     * upload factories.
     */
    static Class byteArrayClass;
    /**
     * Holds this class itself, resolved by name inside getDescriptor, so that reflection can
     * search its public static factories.
     */
    static Class runtimeDescriptorClass;

    /**
     * Passes empty parameter-name and parameter-type arrays with owner TWFworkcaseRef. The
     * conditional both tests and assigns workcaseRefClass: the first call of any TWFworkcaseRef
     * factory loads the class, and later calls reuse it.
     */
    public static final TWFruntimeDescriptor ARCHIVECASE()
    {
        return new TWFruntimeDescriptor((workcaseRefClass==null
                ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef"))
                : workcaseRefClass), "wfArchiveCase", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Has the same owner and empty arrays as ARCHIVECASE, so the two descriptors differ only in
     * the target name string wfExportCase.
     */
    public static final TWFruntimeDescriptor EXPORTCASE()
    {
        return new TWFruntimeDescriptor((workcaseRefClass==null
                ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef"))
                : workcaseRefClass), "wfExportCase", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Also owned by TWFworkcaseRef and without parameters; it shares the cached workcaseRefClass
     * with the two factories before it.
     */
    public static final TWFruntimeDescriptor DELETEARCHCASE()
    {
        return new TWFruntimeDescriptor((workcaseRefClass==null
                ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef"))
                : workcaseRefClass), "wfDeleteArchCase", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Counterpart of ARCHIVECASE whose owner, TWFTworkcaseRef, is cached separately in
     * tWorkcaseRefClass, so loading one of the two reference classes never loads the other.
     */
    public static final TWFruntimeDescriptor ARCHIVETCASE()
    {
        return new TWFruntimeDescriptor((tWorkcaseRefClass==null
                ? (tWorkcaseRefClass = loadClass("fr.w4.runtime.ref.TWFTworkcaseRef"))
                : tWorkcaseRefClass), "wfArchiveTcase", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Reuses tWorkcaseRefClass once ARCHIVETCASE or any other TWFTworkcaseRef factory has filled
     * it; the parameter lists are empty.
     */
    public static final TWFruntimeDescriptor EXPORTTCASE()
    {
        return new TWFruntimeDescriptor((tWorkcaseRefClass==null
                ? (tWorkcaseRefClass = loadClass("fr.w4.runtime.ref.TWFTworkcaseRef"))
                : tWorkcaseRefClass), "wfExportTcase", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Needs only tWorkcaseRefClass, so if TWFTworkcaseRef cannot be found this throws
     * NoClassDefFoundError while the TWFworkcaseRef factories still work.
     */
    public static final TWFruntimeDescriptor DELETEARCHTCASE()
    {
        return new TWFruntimeDescriptor((tWorkcaseRefClass==null
                ? (tWorkcaseRefClass = loadClass("fr.w4.runtime.ref.TWFTworkcaseRef"))
                : tWorkcaseRefClass), "wfDeleteArchTcase", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * The owner is TWFruntimeFactory, and the ten names pair with the ten types by index: 0
     * prefixCaseName is TWFname, 1 makesUniqueName is boolean, 5 priorityOverride is int, 6
     * alarmOverride and 7 overdueOverride are TWFdate, and the rest are TWFname. Adding a name
     * without the matching type shifts every later pair out of line.
     */
    public static final TWFruntimeDescriptor CREATECASE()
    {
        return new TWFruntimeDescriptor((runtimeFactoryClass==null
                ? (runtimeFactoryClass = loadClass("fr.w4.runtime.dynamic.TWFruntimeFactory"))
                : runtimeFactoryClass), "wfCreateCase", new String[] {
            "prefixCaseName", "makesUniqueName", "procedure", "initiator", "responsible", "priorityOverride", "alarmOverride", "overdueOverride", "parentTask", "serverParentTask" }, new Class[] {
            (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), boolean.class, (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), int.class, (dateClass==null ? (dateClass = loadClass("fr.w4.basic.TWFdate")) : dateClass), (dateClass==null ? (dateClass = loadClass("fr.w4.basic.TWFdate")) : dateClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass)
        });
    }

    /**
     * Keeps the first ten pairs of CREATECASE and adds an eleventh, domain at index 10, typed
     * TWFname, so both arrays have length 11.
     */
    public static final TWFruntimeDescriptor CREATECASEONDOMAIN()
    {
        return new TWFruntimeDescriptor((runtimeFactoryClass==null
                ? (runtimeFactoryClass = loadClass("fr.w4.runtime.dynamic.TWFruntimeFactory"))
                : runtimeFactoryClass), "wfCreateCaseOnDomain", new String[] {
            "prefixCaseName", "makesUniqueName", "procedure", "initiator", "responsible", "priorityOverride", "alarmOverride", "overdueOverride", "parentTask", "serverParentTask", "domain" }, new Class[] {
            (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), boolean.class, (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), int.class, (dateClass==null ? (dateClass = loadClass("fr.w4.basic.TWFdate")) : dateClass), (dateClass==null ? (dateClass = loadClass("fr.w4.basic.TWFdate")) : dateClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass)
        });
    }

    /**
     * Unlike STARTNEWCASE, the owner is TWFworkcaseRef rather than TWFruntimeFactory, and both
     * arrays are empty.
     */
    public static final TWFruntimeDescriptor STARTCASE()
    {
        return new TWFruntimeDescriptor((workcaseRefClass==null
                ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef"))
                : workcaseRefClass), "wfStartCase", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Has the same owner and empty parameter list as STARTCASE; the two differ only in the target
     * name string.
     */
    public static final TWFruntimeDescriptor STARTCASEGETNEWTASKS()
    {
        return new TWFruntimeDescriptor((workcaseRefClass==null
                ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef"))
                : workcaseRefClass), "wfStartCaseGetNewTasks", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Uses exactly the ten name/type pairs of CREATECASE. A change to that list has to be made
     * alike in CREATECASE, STARTNEWCASE, STARTNEWCASEGETNEWTASKS and NEWCASEWITHINITIATOR to keep
     * them matching.
     */
    public static final TWFruntimeDescriptor STARTNEWCASE()
    {
        return new TWFruntimeDescriptor((runtimeFactoryClass==null
                ? (runtimeFactoryClass = loadClass("fr.w4.runtime.dynamic.TWFruntimeFactory"))
                : runtimeFactoryClass), "wfStartNewCase", new String[] {
            "prefixCaseName", "makesUniqueName", "procedure", "initiator", "responsible", "priorityOverride", "alarmOverride", "overdueOverride", "parentTask", "serverParentTask" }, new Class[] {
            (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), boolean.class, (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), int.class, (dateClass==null ? (dateClass = loadClass("fr.w4.basic.TWFdate")) : dateClass), (dateClass==null ? (dateClass = loadClass("fr.w4.basic.TWFdate")) : dateClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass)
        });
    }

    /**
     * The parameter list is identical to that of STARTNEWCASE; only the target name
     * wfStartNewCaseGetNewTasks differs.
     */
    public static final TWFruntimeDescriptor STARTNEWCASEGETNEWTASKS()
    {
        return new TWFruntimeDescriptor((runtimeFactoryClass==null
                ? (runtimeFactoryClass = loadClass("fr.w4.runtime.dynamic.TWFruntimeFactory"))
                : runtimeFactoryClass), "wfStartNewCaseGetNewTasks", new String[] {
            "prefixCaseName", "makesUniqueName", "procedure", "initiator", "responsible", "priorityOverride", "alarmOverride", "overdueOverride", "parentTask", "serverParentTask" }, new Class[] {
            (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), boolean.class, (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), int.class, (dateClass==null ? (dateClass = loadClass("fr.w4.basic.TWFdate")) : dateClass), (dateClass==null ? (dateClass = loadClass("fr.w4.basic.TWFdate")) : dateClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass)
        });
    }

    /**
     * Takes only the first two pairs of CREATECASE, prefixCaseName as TWFname and makesUniqueName
     * as boolean, on a TWFworkcaseRef owner.
     */
    public static final TWFruntimeDescriptor MODIFYCASENAME()
    {
        return new TWFruntimeDescriptor((workcaseRefClass==null
                ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef"))
                : workcaseRefClass), "wfModifyCaseName", new String[] {
            "prefixCaseName", "makesUniqueName" }, new Class[] {
            (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), boolean.class
        });
    }

    /**
     * The owner is TWFworkcase from the dynamic package rather than the reference class, and it is
     * cached in its own workcaseClass field; there are no parameters.
     */
    public static final TWFruntimeDescriptor MODIFYCASE()
    {
        return new TWFruntimeDescriptor((workcaseClass==null
                ? (workcaseClass = loadClass("fr.w4.runtime.dynamic.TWFworkcase"))
                : workcaseClass), "wfModifyCase", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Has one pair, responsibleName typed TWFname, and loads TWFname only if no earlier factory
     * has done so.
     */
    public static final TWFruntimeDescriptor SETCASERESPONSIBLE()
    {
        return new TWFruntimeDescriptor((workcaseRefClass==null
                ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef"))
                : workcaseRefClass), "wfSetCaseResponsible", new String[] {
            "responsibleName" }, new Class[] {
            (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass)
        });
    }

    /**
     * Takes no parameters on TWFworkcaseRef; its counterpart on TWFTworkcaseRef is DELETETCASE.
     */
    public static final TWFruntimeDescriptor DELETECASE()
    {
        return new TWFruntimeDescriptor((workcaseRefClass==null
                ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef"))
                : workcaseRefClass), "wfDeleteCase", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * The owner comes from tWorkcaseRefClass, which it shares with the archive, export and cancel
     * factories for TWFTworkcaseRef; there are no parameters.
     */
    public static final TWFruntimeDescriptor DELETETCASE()
    {
        return new TWFruntimeDescriptor((tWorkcaseRefClass==null
                ? (tWorkcaseRefClass = loadClass("fr.w4.runtime.ref.TWFTworkcaseRef"))
                : tWorkcaseRefClass), "wfDeleteTcase", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Each call builds a new descriptor, so two calls of this factory return distinct objects even
     * though their contents match.
     */
    public static final TWFruntimeDescriptor PUSHCASEBACK()
    {
        return new TWFruntimeDescriptor((workcaseRefClass==null
                ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef"))
                : workcaseRefClass), "wfPushCaseBack", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Has a single boolean confirm parameter. Primitive types such as boolean.class are language
     * constants and need no cache field or loadClass.
     */
    public static final TWFruntimeDescriptor CANCELCASE()
    {
        return new TWFruntimeDescriptor((workcaseRefClass==null
                ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef"))
                : workcaseRefClass), "wfCancelCase", new String[] {
            "confirm" }, new Class[] {
            boolean.class
        });
    }

    /**
     * Has the same confirm boolean as CANCELCASE, but the owner comes from tWorkcaseRefClass.
     */
    public static final TWFruntimeDescriptor CANCELTCASE()
    {
        return new TWFruntimeDescriptor((tWorkcaseRefClass==null
                ? (tWorkcaseRefClass = loadClass("fr.w4.runtime.ref.TWFTworkcaseRef"))
                : tWorkcaseRefClass), "wfCancelTcase", new String[] {
            "confirm" }, new Class[] {
            boolean.class
        });
    }

    /**
     * Takes two short parameters, overdueDetected then alarmDetected. Both have the same type, so
     * only the order of the name array tells them apart.
     */
    public static final TWFruntimeDescriptor CASEDEADLINEDETECTED()
    {
        return new TWFruntimeDescriptor((workcaseRefClass==null
                ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef"))
                : workcaseRefClass), "wfCaseDeadlineDetected", new String[] {
            "overdueDetected", "alarmDetected" }, new Class[] {
            short.class, short.class
        });
    }

    /**
     * variableName is java.lang.String resolved into stringClass, and value is TWFdata from
     * fr.w4.buildtime.basic; both types are cached for the other variable factories.
     */
    public static final TWFruntimeDescriptor SETCASEVARIABLE()
    {
        return new TWFruntimeDescriptor((workcaseRefClass==null
                ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef"))
                : workcaseRefClass), "wfSetCaseVariable", new String[] {
            "variableName", "value" }, new Class[] {
            (stringClass==null ? (stringClass = loadClass("java.lang.String")) : stringClass), (dataClass==null ? (dataClass = loadClass("fr.w4.buildtime.basic.TWFdata")) : dataClass)
        });
    }

    /**
     * Owner and parameter types are identical to SETCASEVARIABLE; only the target name
     * wfAddCaseVariableValue differs.
     */
    public static final TWFruntimeDescriptor ADDCASEVARIABLEVALUE()
    {
        return new TWFruntimeDescriptor((workcaseRefClass==null
                ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef"))
                : workcaseRefClass), "wfAddCaseVariableValue", new String[] {
            "variableName", "value" }, new Class[] {
            (stringClass==null ? (stringClass = loadClass("java.lang.String")) : stringClass), (dataClass==null ? (dataClass = loadClass("fr.w4.buildtime.basic.TWFdata")) : dataClass)
        });
    }

    /**
     * The third factory with the variableName/value pair on TWFworkcaseRef. The task-level
     * equivalents further down use TWFtaskRef as the owner.
     */
    public static final TWFruntimeDescriptor REMOVECASEVARIABLEVALUE()
    {
        return new TWFruntimeDescriptor((workcaseRefClass==null
                ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef"))
                : workcaseRefClass), "wfRemoveCaseVariableValue", new String[] {
            "variableName", "value" }, new Class[] {
            (stringClass==null ? (stringClass = loadClass("java.lang.String")) : stringClass), (dataClass==null ? (dataClass = loadClass("fr.w4.buildtime.basic.TWFdata")) : dataClass)
        });
    }

    /**
     * Takes no parameters and shares workcaseRefClass with the other case factories.
     */
    public static final TWFruntimeDescriptor GETCASE()
    {
        return new TWFruntimeDescriptor((workcaseRefClass==null
                ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef"))
                : workcaseRefClass), "wfGetCase", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * The owner is TWFTworkcase, and the parameters are selectionValues, sortBy, sortMode and
     * maxElem, the last a primitive short, which caps it at 32767. The same four-part shape recurs
     * in SEARCHTASK, SEARCHDOCUMENT, SEARCHEVENT and SEARCHARCHIVEDCASE with their own selection
     * and sort types, while TWFsortMode is shared through sortModeClass.
     */
    public static final TWFruntimeDescriptor SEARCHCASE()
    {
        return new TWFruntimeDescriptor((tWorkcaseClass==null
                ? (tWorkcaseClass = loadClass("fr.w4.runtime.dynamic.TWFTworkcase"))
                : tWorkcaseClass), "wfSearchCase", new String[] {
            "selectionValues", "sortBy", "sortMode", "maxElem" }, new Class[] {
            (workcaseSelectionClass==null ? (workcaseSelectionClass = loadClass("fr.w4.search.TWFTworkcaseSelection")) : workcaseSelectionClass), (workcaseSortByClass==null ? (workcaseSortByClass = loadClass("fr.w4.search.TWFworkcaseSortBy")) : workcaseSortByClass), (sortModeClass==null ? (sortModeClass = loadClass("fr.w4.buildtime.basic.TWFsortMode")) : sortModeClass), short.class
        });
    }

    /**
     * Has one boolean, showProtected; GETCASEDATA has the same signature under a different target
     * name.
     */
    public static final TWFruntimeDescriptor GETCASEVARIABLES()
    {
        return new TWFruntimeDescriptor((workcaseRefClass==null
                ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef"))
                : workcaseRefClass), "wfGetCaseVariables", new String[] {
            "showProtected" }, new Class[] {
            boolean.class
        });
    }

    /**
     * The same single boolean showProtected as GETCASEVARIABLES, on the same TWFworkcaseRef owner.
     */
    public static final TWFruntimeDescriptor GETCASEDATA()
    {
        return new TWFruntimeDescriptor((workcaseRefClass==null
                ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef"))
                : workcaseRefClass), "wfGetCaseData", new String[] {
            "showProtected" }, new Class[] {
            boolean.class
        });
    }

    /**
     * Takes no parameters on TWFworkcaseRef.
     */
    public static final TWFruntimeDescriptor GETCASEMETRICS()
    {
        return new TWFruntimeDescriptor((workcaseRefClass==null
                ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef"))
                : workcaseRefClass), "wfGetCaseMetrics", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Pairs the String variableName used by SETCASEVARIABLE with the boolean showProtected flag of
     * GETCASEVARIABLES.
     */
    public static final TWFruntimeDescriptor GETCASEVARIABLE()
    {
        return new TWFruntimeDescriptor((workcaseRefClass==null
                ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef"))
                : workcaseRefClass), "wfGetCaseVariable", new String[] {
            "variableName", "showProtected" }, new Class[] {
            (stringClass==null ? (stringClass = loadClass("java.lang.String")) : stringClass), boolean.class
        });
    }

    /**
     * Takes no parameters; it and the two factories after it need only workcaseRefClass.
     */
    public static final TWFruntimeDescriptor GETCASEANCILLARY()
    {
        return new TWFruntimeDescriptor((workcaseRefClass==null
                ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef"))
                : workcaseRefClass), "wfGetCaseAncillary", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Both arrays are empty, as in GETCASEANCILLARY.
     */
    public static final TWFruntimeDescriptor GETANCILLARYDOCS()
    {
        return new TWFruntimeDescriptor((workcaseRefClass==null
                ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef"))
                : workcaseRefClass), "wfGetAncillaryDocs", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Both arrays are empty, on the same TWFworkcaseRef owner.
     */
    public static final TWFruntimeDescriptor GETCOMMENTS()
    {
        return new TWFruntimeDescriptor((workcaseRefClass==null
                ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef"))
                : workcaseRefClass), "wfGetComments", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Takes one TWFTrawVariable named Tvariable instead of a String/TWFdata pair. rawVariableClass
     * is shared with the end, hold, suspend and event-wait factories.
     */
    public static final TWFruntimeDescriptor SETCASEVARIABLES()
    {
        return new TWFruntimeDescriptor((workcaseRefClass==null
                ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef"))
                : workcaseRefClass), "wfSetCaseVariables", new String[] {
            "Tvariable" }, new Class[] {
            (rawVariableClass==null ? (rawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")) : rawVariableClass)
        });
    }

    /**
     * The owner is TWFruntimeFactory, with one TWFname parameter, caseName.
     */
    public static final TWFruntimeDescriptor UPDATECALENDAR()
    {
        return new TWFruntimeDescriptor((runtimeFactoryClass==null
                ? (runtimeFactoryClass = loadClass("fr.w4.runtime.dynamic.TWFruntimeFactory"))
                : runtimeFactoryClass), "wfUpdateCalendar", new String[] {
            "caseName" }, new Class[] {
            (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass)
        });
    }

    /**
     * The owner is TWFfullWorkcaseRef, with fields typed TWFTfullWorkcaseFieldName and
     * caseVariables typed TWFTname. SEARCHFULLCASE reuses both of those cache fields.
     */
    public static final TWFruntimeDescriptor GETFULLCASE()
    {
        return new TWFruntimeDescriptor((fullWorkcaseRefClass==null
                ? (fullWorkcaseRefClass = loadClass("fr.w4.runtime.ref.TWFfullWorkcaseRef"))
                : fullWorkcaseRefClass), "wfGetFullCase", new String[] {
            "fields", "caseVariables" }, new Class[] {
            (fullWorkcaseFieldNameClass==null ? (fullWorkcaseFieldNameClass = loadClass("fr.w4.search.TWFTfullWorkcaseFieldName")) : fullWorkcaseFieldNameClass), (tNameClass==null ? (tNameClass = loadClass("fr.w4.basic.TWFTname")) : tNameClass)
        });
    }

    /**
     * Another copy of the ten CREATECASE pairs on TWFruntimeFactory; only the target name
     * wfNewCaseWithInitiator differs.
     */
    public static final TWFruntimeDescriptor NEWCASEWITHINITIATOR()
    {
        return new TWFruntimeDescriptor((runtimeFactoryClass==null
                ? (runtimeFactoryClass = loadClass("fr.w4.runtime.dynamic.TWFruntimeFactory"))
                : runtimeFactoryClass), "wfNewCaseWithInitiator", new String[] {
            "prefixCaseName", "makesUniqueName", "procedure", "initiator", "responsible", "priorityOverride", "alarmOverride", "overdueOverride", "parentTask", "serverParentTask" }, new Class[] {
            (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), boolean.class, (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), int.class, (dateClass==null ? (dateClass = loadClass("fr.w4.basic.TWFdate")) : dateClass), (dateClass==null ? (dateClass = loadClass("fr.w4.basic.TWFdate")) : dateClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass)
        });
    }

    /**
     * The owner is TWFtaskRef, with outValue typed TWFname and Tvariable typed TWFTrawVariable.
     * The first call of any TWFtaskRef factory fills taskRefClass for all of them.
     */
    public static final TWFruntimeDescriptor ENDTASK()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfEndTask", new String[] {
            "outValue", "Tvariable" }, new Class[] {
            (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (rawVariableClass==null ? (rawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")) : rawVariableClass)
        });
    }

    /**
     * Has the same two pairs as ENDTASK under the target name wfEndTaskGetNewTasks.
     */
    public static final TWFruntimeDescriptor ENDTASKGETNEWTASKS()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfEndTaskGetNewTasks", new String[] {
            "outValue", "Tvariable" }, new Class[] {
            (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (rawVariableClass==null ? (rawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")) : rawVariableClass)
        });
    }

    /**
     * Extends the ENDTASK pairs with a third, isNewTaskRequested as boolean, so both arrays have
     * length 3.
     */
    public static final TWFruntimeDescriptor ENDTASKSELECTIVE()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfEndTaskSelective", new String[] {
            "outValue", "Tvariable", "isNewTaskRequested" }, new Class[] {
            (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (rawVariableClass==null ? (rawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")) : rawVariableClass), boolean.class
        });
    }

    /**
     * Has the same outValue/Tvariable pairs as ENDTASK under the target name wfEndTaskGetNext.
     */
    public static final TWFruntimeDescriptor ENDTASKGETNEXT()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfEndTaskGetNext", new String[] {
            "outValue", "Tvariable" }, new Class[] {
            (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (rawVariableClass==null ? (rawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")) : rawVariableClass)
        });
    }

    /**
     * Takes no parameters on TWFtaskRef.
     */
    public static final TWFruntimeDescriptor COMPLETETASK()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfCompleteTask", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * The parameter lists are empty, as in COMPLETETASK, under a different target name.
     */
    public static final TWFruntimeDescriptor COMPLETETASKGETNEWTASKS()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfCompleteTaskGetNewTasks", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * The owner is TWFTtaskRef, cached in tTaskRefClass separately from taskRefClass.
     */
    public static final TWFruntimeDescriptor COMPLETETTASK()
    {
        return new TWFruntimeDescriptor((tTaskRefClass==null
                ? (tTaskRefClass = loadClass("fr.w4.runtime.ref.TWFTtaskRef"))
                : tTaskRefClass), "wfCompleteTtask", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Takes no parameters on TWFtaskRef.
     */
    public static final TWFruntimeDescriptor PUSHTASKBACK()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfPushTaskBack", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Takes no parameters on TWFtaskRef; PROCESSTTASK is the TWFTtaskRef form.
     */
    public static final TWFruntimeDescriptor PROCESSTASK()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfProcessTask", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Takes no parameters, and the owner comes from tTaskRefClass.
     */
    public static final TWFruntimeDescriptor PROCESSTTASK()
    {
        return new TWFruntimeDescriptor((tTaskRefClass==null
                ? (tTaskRefClass = loadClass("fr.w4.runtime.ref.TWFTtaskRef"))
                : tTaskRefClass), "wfProcessTtask", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Takes one TWFTrawVariable named Tvariable; ONHOLDTASKSELECTIVE uses the same target name,
     * wfOnHoldTask.
     */
    public static final TWFruntimeDescriptor ONHOLDTASK()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfOnHoldTask", new String[] {
            "Tvariable" }, new Class[] {
            (rawVariableClass==null ? (rawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")) : rawVariableClass)
        });
    }

    /**
     * Shares the target name wfOnHoldTask with ONHOLDTASK. Only the added boolean isSelective
     * makes the type list, and so the signature, different. getDescriptor looks up the factory
     * name, not the target name, so both stay reachable.
     */
    public static final TWFruntimeDescriptor ONHOLDTASKSELECTIVE()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfOnHoldTask", new String[] {
            "Tvariable", "isSelective" }, new Class[] {
            (rawVariableClass==null ? (rawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")) : rawVariableClass), boolean.class
        });
    }

    /**
     * Takes no parameters on TWFtaskRef.
     */
    public static final TWFruntimeDescriptor CANCELTASK()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfCancelTask", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Takes only Tvariable; SUSPENDTASKSELECTIVE reuses the target name wfSuspendTask with an
     * extra boolean.
     */
    public static final TWFruntimeDescriptor SUSPENDTASK()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfSuspendTask", new String[] {
            "Tvariable" }, new Class[] {
            (rawVariableClass==null ? (rawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")) : rawVariableClass)
        });
    }

    /**
     * Has the same target name as SUSPENDTASK and is told apart by the trailing boolean
     * isSelective, which makes two name/type pairs instead of one.
     */
    public static final TWFruntimeDescriptor SUSPENDTASKSELECTIVE()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfSuspendTask", new String[] {
            "Tvariable", "isSelective" }, new Class[] {
            (rawVariableClass==null ? (rawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")) : rawVariableClass), boolean.class
        });
    }

    /**
     * Takes no parameters; the owner comes from tTaskRefClass.
     */
    public static final TWFruntimeDescriptor CANCELTTASK()
    {
        return new TWFruntimeDescriptor((tTaskRefClass==null
                ? (tTaskRefClass = loadClass("fr.w4.runtime.ref.TWFTtaskRef"))
                : tTaskRefClass), "wfCancelTtask", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Has nine pairs on TWFruntimeFactory: caseName, node, actor and previousActor as TWFname,
     * priority as short where CREATECASE uses int, overdueDate then alarmDate as TWFdate, and
     * parentServer and parentTask as TWFname. The overdue date comes before the alarm date here,
     * the reverse of CREATECASE; both are TWFdate, so swapping the two names would not show up in
     * the types.
     */
    public static final TWFruntimeDescriptor CREATETASK()
    {
        return new TWFruntimeDescriptor((runtimeFactoryClass==null
                ? (runtimeFactoryClass = loadClass("fr.w4.runtime.dynamic.TWFruntimeFactory"))
                : runtimeFactoryClass), "wfCreateTask", new String[] {
            "caseName", "node", "actor", "previousActor", "priority", "overdueDate", "alarmDate", "parentServer", "parentTask" }, new Class[] {
            (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), short.class, (dateClass==null ? (dateClass = loadClass("fr.w4.basic.TWFdate")) : dateClass), (dateClass==null ? (dateClass = loadClass("fr.w4.basic.TWFdate")) : dateClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass)
        });
    }

    /**
     * actor and role are both TWFname and transferParams is boolean; actor must stay at index 0
     * and role at index 1, since the types cannot tell them apart.
     */
    public static final TWFruntimeDescriptor REASSIGNTASK()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfReassignTask", new String[] {
            "actor", "role", "transferParams" }, new Class[] {
            (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), boolean.class
        });
    }

    /**
     * Has the same three pairs as REASSIGNTASK under the target name wfReassignTaskGetNewTasks.
     */
    public static final TWFruntimeDescriptor REASSIGNTASKGETNEWTASKS()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfReassignTaskGetNewTasks", new String[] {
            "actor", "role", "transferParams" }, new Class[] {
            (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), boolean.class
        });
    }

    /**
     * Has the three pairs of REASSIGNTASK, with the owner taken from tTaskRefClass.
     */
    public static final TWFruntimeDescriptor REASSIGNTTASK()
    {
        return new TWFruntimeDescriptor((tTaskRefClass==null
                ? (tTaskRefClass = loadClass("fr.w4.runtime.ref.TWFTtaskRef"))
                : tTaskRefClass), "wfReassignTtask", new String[] {
            "actor", "role", "transferParams" }, new Class[] {
            (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), boolean.class
        });
    }

    /**
     * Tdelegation is a TWFvector and transferParams is a boolean, on a TWFTtaskRef owner;
     * vectorClass is filled only by this factory and the next one.
     */
    public static final TWFruntimeDescriptor DELEGATETTASK()
    {
        return new TWFruntimeDescriptor((tTaskRefClass==null
                ? (tTaskRefClass = loadClass("fr.w4.runtime.ref.TWFTtaskRef"))
                : tTaskRefClass), "wfDelegateTtask", new String[] {
            "Tdelegation", "transferParams" }, new Class[] {
            (vectorClass==null ? (vectorClass = loadClass("fr.w4.basic.TWFvector")) : vectorClass), boolean.class
        });
    }

    /**
     * Has the same pairs as DELEGATETTASK under the target name wfDelegateTtaskGetNewTasks.
     */
    public static final TWFruntimeDescriptor DELEGATETTASKGETNEWTASKS()
    {
        return new TWFruntimeDescriptor((tTaskRefClass==null
                ? (tTaskRefClass = loadClass("fr.w4.runtime.ref.TWFTtaskRef"))
                : tTaskRefClass), "wfDelegateTtaskGetNewTasks", new String[] {
            "Tdelegation", "transferParams" }, new Class[] {
            (vectorClass==null ? (vectorClass = loadClass("fr.w4.basic.TWFvector")) : vectorClass), boolean.class
        });
    }

    /**
     * The owner is TWFtask from the dynamic package, cached in taskClass apart from taskRefClass;
     * there are no parameters.
     */
    public static final TWFruntimeDescriptor MODIFYTASK()
    {
        return new TWFruntimeDescriptor((taskClass==null
                ? (taskClass = loadClass("fr.w4.runtime.dynamic.TWFtask"))
                : taskClass), "wfModifyTask", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * The task-level twin of CASEDEADLINEDETECTED: two shorts in the order overdueDetected,
     * alarmDetected.
     */
    public static final TWFruntimeDescriptor TASKDEADLINEDETECTED()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfTaskDeadlineDetected", new String[] {
            "overdueDetected", "alarmDetected" }, new Class[] {
            short.class, short.class
        });
    }

    /**
     * Has the String and TWFdata pair of SETCASEVARIABLE, with TWFtaskRef as the owner.
     */
    public static final TWFruntimeDescriptor SETTASKVARIABLE()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfSetTaskVariable", new String[] {
            "variableName", "value" }, new Class[] {
            (stringClass==null ? (stringClass = loadClass("java.lang.String")) : stringClass), (dataClass==null ? (dataClass = loadClass("fr.w4.buildtime.basic.TWFdata")) : dataClass)
        });
    }

    /**
     * Has the same owner and parameter types as SETTASKVARIABLE; only the target name differs.
     */
    public static final TWFruntimeDescriptor ADDTASKVARIABLEVALUE()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfAddTaskVariableValue", new String[] {
            "variableName", "value" }, new Class[] {
            (stringClass==null ? (stringClass = loadClass("java.lang.String")) : stringClass), (dataClass==null ? (dataClass = loadClass("fr.w4.buildtime.basic.TWFdata")) : dataClass)
        });
    }

    /**
     * The third variableName/value factory on TWFtaskRef, matching REMOVECASEVARIABLEVALUE on the
     * case side.
     */
    public static final TWFruntimeDescriptor REMOVETASKVARIABLEVALUE()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfRemoveTaskVariableValue", new String[] {
            "variableName", "value" }, new Class[] {
            (stringClass==null ? (stringClass = loadClass("java.lang.String")) : stringClass), (dataClass==null ? (dataClass = loadClass("fr.w4.buildtime.basic.TWFdata")) : dataClass)
        });
    }

    /**
     * Takes no parameters on TWFtaskRef.
     */
    public static final TWFruntimeDescriptor GETTASK()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfGetTask", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * The owner is TWFtaskRef, with one TWFname parameter, caseName.
     */
    public static final TWFruntimeDescriptor GETNEWTASK()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfGetNewTask", new String[] {
            "caseName" }, new Class[] {
            (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass)
        });
    }

    /**
     * The owner is TWFTtask. TWFTtaskSelection and TWFtaskSortBy replace the case types of
     * SEARCHCASE, while sortMode and the short maxElem keep the same positions.
     */
    public static final TWFruntimeDescriptor SEARCHTASK()
    {
        return new TWFruntimeDescriptor((tTaskClass==null
                ? (tTaskClass = loadClass("fr.w4.runtime.dynamic.TWFTtask"))
                : tTaskClass), "wfSearchTask", new String[] {
            "selectionValues", "sortBy", "sortMode", "maxElem" }, new Class[] {
            (taskSelectionClass==null ? (taskSelectionClass = loadClass("fr.w4.search.TWFTtaskSelection")) : taskSelectionClass), (taskSortByClass==null ? (taskSortByClass = loadClass("fr.w4.search.TWFtaskSortBy")) : taskSortByClass), (sortModeClass==null ? (sortModeClass = loadClass("fr.w4.buildtime.basic.TWFsortMode")) : sortModeClass), short.class
        });
    }

    /**
     * Takes no parameters on TWFtaskRef.
     */
    public static final TWFruntimeDescriptor GETTASKSTATE()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfGetTaskState", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Both arrays are empty, on TWFtaskRef.
     */
    public static final TWFruntimeDescriptor GETTASKMETRICS()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfGetTaskMetrics", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Has one boolean showProtected; GETTASKDATA has the same signature.
     */
    public static final TWFruntimeDescriptor GETTASKVARIABLES()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfGetTaskVariables", new String[] {
            "showProtected" }, new Class[] {
            boolean.class
        });
    }

    /**
     * Has the same single boolean as GETTASKVARIABLES, under the target name wfGetTaskData.
     */
    public static final TWFruntimeDescriptor GETTASKDATA()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfGetTaskData", new String[] {
            "showProtected" }, new Class[] {
            boolean.class
        });
    }

    /**
     * Pairs String variableName with boolean showProtected, mirroring GETCASEVARIABLE.
     */
    public static final TWFruntimeDescriptor GETTASKVARIABLE()
    {
        return new TWFruntimeDescriptor((taskRefClass==null
                ? (taskRefClass = loadClass("fr.w4.runtime.ref.TWFtaskRef"))
                : taskRefClass), "wfGetTaskVariable", new String[] {
            "variableName", "showProtected" }, new Class[] {
            (stringClass==null ? (stringClass = loadClass("java.lang.String")) : stringClass), boolean.class
        });
    }

    /**
     * The owner is TWFfullTaskRef, with fields typed TWFTfullTaskFieldName and then taskVariables
     * and caseVariables, both TWFTname, so those two depend on name order only.
     */
    public static final TWFruntimeDescriptor GETFULLTASK()
    {
        return new TWFruntimeDescriptor((fullTaskRefClass==null
                ? (fullTaskRefClass = loadClass("fr.w4.runtime.ref.TWFfullTaskRef"))
                : fullTaskRefClass), "wfGetFullTask", new String[] {
            "fields", "taskVariables", "caseVariables" }, new Class[] {
            (fullTaskFieldNameClass==null ? (fullTaskFieldNameClass = loadClass("fr.w4.search.TWFTfullTaskFieldName")) : fullTaskFieldNameClass), (tNameClass==null ? (tNameClass = loadClass("fr.w4.basic.TWFTname")) : tNameClass), (tNameClass==null ? (tNameClass = loadClass("fr.w4.basic.TWFTname")) : tNameClass)
        });
    }

    /**
     * The owner is TWFdocumentRef, with caseName typed TWFname.
     */
    public static final TWFruntimeDescriptor DELETEDOCUMENT()
    {
        return new TWFruntimeDescriptor((documentRefClass==null
                ? (documentRefClass = loadClass("fr.w4.runtime.ref.TWFdocumentRef"))
                : documentRefClass), "wfDeleteDocument", new String[] {
            "caseName" }, new Class[] {
            (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass)
        });
    }

    /**
     * The parameter type comes from workcaseRefClass, the same cache the case factories use for
     * their owner, so whichever runs first loads TWFworkcaseRef for both.
     */
    public static final TWFruntimeDescriptor ATTACHDOC()
    {
        return new TWFruntimeDescriptor((documentRefClass==null
                ? (documentRefClass = loadClass("fr.w4.runtime.ref.TWFdocumentRef"))
                : documentRefClass), "wfAttachDoc", new String[] {
            "caseRef" }, new Class[] {
            (workcaseRefClass==null ? (workcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef")) : workcaseRefClass)
        });
    }

    /**
     * The owner is TWFdocument, cached in documentClass, which the two upload factories also use;
     * there are no parameters.
     */
    public static final TWFruntimeDescriptor REGISTERDOC()
    {
        return new TWFruntimeDescriptor((documentClass==null
                ? (documentClass = loadClass("fr.w4.runtime.dynamic.TWFdocument"))
                : documentClass), "wfRegisterDoc", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Takes no parameters, with owner TWFruntimeFactory.
     */
    public static final TWFruntimeDescriptor CREATEDOC()
    {
        return new TWFruntimeDescriptor((runtimeFactoryClass==null
                ? (runtimeFactoryClass = loadClass("fr.w4.runtime.dynamic.TWFruntimeFactory"))
                : runtimeFactoryClass), "wfCreateDoc", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Takes no parameters on TWFdocumentRef.
     */
    public static final TWFruntimeDescriptor GETDOCUMENT()
    {
        return new TWFruntimeDescriptor((documentRefClass==null
                ? (documentRefClass = loadClass("fr.w4.runtime.ref.TWFdocumentRef"))
                : documentRefClass), "wfGetDocument", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * The owner is TWFTdocument, with TWFTdocumentSelection and TWFdocumentSortBy followed by the
     * shared TWFsortMode and a short maxElem.
     */
    public static final TWFruntimeDescriptor SEARCHDOCUMENT()
    {
        return new TWFruntimeDescriptor((tDocumentClass==null
                ? (tDocumentClass = loadClass("fr.w4.runtime.dynamic.TWFTdocument"))
                : tDocumentClass), "wfSearchDocument", new String[] {
            "selectionValues", "sortBy", "sortMode", "maxElem" }, new Class[] {
            (documentSelectionClass==null ? (documentSelectionClass = loadClass("fr.w4.search.TWFTdocumentSelection")) : documentSelectionClass), (documentSortByClass==null ? (documentSortByClass = loadClass("fr.w4.search.TWFdocumentSortBy")) : documentSortByClass), (sortModeClass==null ? (sortModeClass = loadClass("fr.w4.buildtime.basic.TWFsortMode")) : sortModeClass), short.class
        });
    }

    /**
     * The owner is TWFcomment, cached in commentClass, which only this factory fills; caseName is
     * typed TWFname.
     */
    public static final TWFruntimeDescriptor ATTACHCOMMENT()
    {
        return new TWFruntimeDescriptor((commentClass==null
                ? (commentClass = loadClass("fr.w4.runtime.dynamic.TWFcomment"))
                : commentClass), "wfAttachComment", new String[] {
            "caseName" }, new Class[] {
            (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass)
        });
    }

    /**
     * Takes one TWFevent parameter on TWFruntimeFactory; eventClass is also the owner type of
     * MODIFYEVENT.
     */
    public static final TWFruntimeDescriptor CREATEEVENT()
    {
        return new TWFruntimeDescriptor((runtimeFactoryClass==null
                ? (runtimeFactoryClass = loadClass("fr.w4.runtime.dynamic.TWFruntimeFactory"))
                : runtimeFactoryClass), "wfCreateEvent", new String[] {
            "event" }, new Class[] {
            (eventClass==null ? (eventClass = loadClass("fr.w4.runtime.dynamic.TWFevent")) : eventClass)
        });
    }

    /**
     * Has three pairs: event as TWFevent, taskName as TWFname and Tvariable as TWFTrawVariable.
     */
    public static final TWFruntimeDescriptor CREATEEVENTWAITFOR()
    {
        return new TWFruntimeDescriptor((runtimeFactoryClass==null
                ? (runtimeFactoryClass = loadClass("fr.w4.runtime.dynamic.TWFruntimeFactory"))
                : runtimeFactoryClass), "wfCreateEventWaitFor", new String[] {
            "event", "taskName", "Tvariable" }, new Class[] {
            (eventClass==null ? (eventClass = loadClass("fr.w4.runtime.dynamic.TWFevent")) : eventClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (rawVariableClass==null ? (rawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")) : rawVariableClass)
        });
    }

    /**
     * Uses the same target name wfCreateEventWaitFor as CREATEEVENTWAITFOR and appends the boolean
     * isSelective, which gives four pairs.
     */
    public static final TWFruntimeDescriptor CREATEEVENTWAITFORSELECTIVE()
    {
        return new TWFruntimeDescriptor((runtimeFactoryClass==null
                ? (runtimeFactoryClass = loadClass("fr.w4.runtime.dynamic.TWFruntimeFactory"))
                : runtimeFactoryClass), "wfCreateEventWaitFor", new String[] {
            "event", "taskName", "Tvariable", "isSelective" }, new Class[] {
            (eventClass==null ? (eventClass = loadClass("fr.w4.runtime.dynamic.TWFevent")) : eventClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (rawVariableClass==null ? (rawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")) : rawVariableClass), boolean.class
        });
    }

    /**
     * The owner is TWFeventRef, and there are no parameters.
     */
    public static final TWFruntimeDescriptor EVENTOCCURRED()
    {
        return new TWFruntimeDescriptor((eventRefClass==null
                ? (eventRefClass = loadClass("fr.w4.runtime.ref.TWFeventRef"))
                : eventRefClass), "wfEventOccurred", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Takes taskName as TWFname and Tvariable as TWFTrawVariable on TWFeventRef.
     */
    public static final TWFruntimeDescriptor WAITFOREVENT()
    {
        return new TWFruntimeDescriptor((eventRefClass==null
                ? (eventRefClass = loadClass("fr.w4.runtime.ref.TWFeventRef"))
                : eventRefClass), "wfWaitForEvent", new String[] {
            "taskName", "Tvariable" }, new Class[] {
            (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (rawVariableClass==null ? (rawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")) : rawVariableClass)
        });
    }

    /**
     * Has the pairs of WAITFOREVENT plus an isSelective boolean, under the same target name
     * wfWaitForEvent.
     */
    public static final TWFruntimeDescriptor WAITFOREVENTSELECTIVE()
    {
        return new TWFruntimeDescriptor((eventRefClass==null
                ? (eventRefClass = loadClass("fr.w4.runtime.ref.TWFeventRef"))
                : eventRefClass), "wfWaitForEvent", new String[] {
            "taskName", "Tvariable", "isSelective" }, new Class[] {
            (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (rawVariableClass==null ? (rawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")) : rawVariableClass), boolean.class
        });
    }

    /**
     * Takes no parameters on TWFeventRef.
     */
    public static final TWFruntimeDescriptor CANCELEVENT()
    {
        return new TWFruntimeDescriptor((eventRefClass==null
                ? (eventRefClass = loadClass("fr.w4.runtime.ref.TWFeventRef"))
                : eventRefClass), "wfCancelEvent", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Both arrays are empty, on TWFeventRef.
     */
    public static final TWFruntimeDescriptor EVENTDEADLINEEXPIRED()
    {
        return new TWFruntimeDescriptor((eventRefClass==null
                ? (eventRefClass = loadClass("fr.w4.runtime.ref.TWFeventRef"))
                : eventRefClass), "wfEventDeadlineExpired", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * The owner is TWFevent rather than TWFeventRef, taken from the eventClass cache shared with
     * the event-creating factories.
     */
    public static final TWFruntimeDescriptor MODIFYEVENT()
    {
        return new TWFruntimeDescriptor((eventClass==null
                ? (eventClass = loadClass("fr.w4.runtime.dynamic.TWFevent"))
                : eventClass), "wfModifyEvent", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Takes no parameters on TWFeventRef.
     */
    public static final TWFruntimeDescriptor GETEVENT()
    {
        return new TWFruntimeDescriptor((eventRefClass==null
                ? (eventRefClass = loadClass("fr.w4.runtime.ref.TWFeventRef"))
                : eventRefClass), "wfGetEvent", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * The owner is TWFTevent, with TWFTeventSelection and TWFeventSortBy in the selection and sort
     * slots of the common search layout.
     */
    public static final TWFruntimeDescriptor SEARCHEVENT()
    {
        return new TWFruntimeDescriptor((tEventClass==null
                ? (tEventClass = loadClass("fr.w4.runtime.dynamic.TWFTevent"))
                : tEventClass), "wfSearchEvent", new String[] {
            "selectionValues", "sortBy", "sortMode", "maxElem" }, new Class[] {
            (eventSelectionClass==null ? (eventSelectionClass = loadClass("fr.w4.search.TWFTeventSelection")) : eventSelectionClass), (eventSortByClass==null ? (eventSortByClass = loadClass("fr.w4.search.TWFeventSortBy")) : eventSortByClass), (sortModeClass==null ? (sortModeClass = loadClass("fr.w4.buildtime.basic.TWFsortMode")) : sortModeClass), short.class
        });
    }

    /**
     * The owner is TWFarchivedCaseRef, and there are no parameters; this cache field is shared
     * with GETARCHIVEDVARIABLES and GETARCHIVEDCASE.
     */
    public static final TWFruntimeDescriptor IMPORTCASE()
    {
        return new TWFruntimeDescriptor((archivedCaseRefClass==null
                ? (archivedCaseRefClass = loadClass("fr.w4.runtime.ref.TWFarchivedCaseRef"))
                : archivedCaseRefClass), "wfImportCase", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * The only factory here that fills tArchivedCaseRefClass; both arrays are empty.
     */
    public static final TWFruntimeDescriptor IMPORTTCASE()
    {
        return new TWFruntimeDescriptor((tArchivedCaseRefClass==null
                ? (tArchivedCaseRefClass = loadClass("fr.w4.runtime.ref.TWFTarchivedCaseRef"))
                : tArchivedCaseRefClass), "wfImportTcase", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Has one boolean, showProtected, on TWFarchivedCaseRef.
     */
    public static final TWFruntimeDescriptor GETARCHIVEDVARIABLES()
    {
        return new TWFruntimeDescriptor((archivedCaseRefClass==null
                ? (archivedCaseRefClass = loadClass("fr.w4.runtime.ref.TWFarchivedCaseRef"))
                : archivedCaseRefClass), "wfGetArchivedVariables", new String[] {
            "showProtected" }, new Class[] {
            boolean.class
        });
    }

    /**
     * Takes no parameters on TWFarchivedCaseRef.
     */
    public static final TWFruntimeDescriptor GETARCHIVEDCASE()
    {
        return new TWFruntimeDescriptor((archivedCaseRefClass==null
                ? (archivedCaseRefClass = loadClass("fr.w4.runtime.ref.TWFarchivedCaseRef"))
                : archivedCaseRefClass), "wfGetArchivedCase", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * The owner is TWFTarchivedCase, with TWFTarchivedcaseSelection and TWFarchivedcaseSortBy
     * followed by the shared sort mode and the short maxElem.
     */
    public static final TWFruntimeDescriptor SEARCHARCHIVEDCASE()
    {
        return new TWFruntimeDescriptor((tArchivedCaseClass==null
                ? (tArchivedCaseClass = loadClass("fr.w4.runtime.dynamic.TWFTarchivedCase"))
                : tArchivedCaseClass), "wfSearchArchivedCase", new String[] {
            "selectionValues", "sortBy", "sortMode", "maxElem" }, new Class[] {
            (archivedcaseSelectionClass==null ? (archivedcaseSelectionClass = loadClass("fr.w4.search.TWFTarchivedcaseSelection")) : archivedcaseSelectionClass), (archivedcaseSortByClass==null ? (archivedcaseSortByClass = loadClass("fr.w4.search.TWFarchivedcaseSortBy")) : archivedcaseSortByClass), (sortModeClass==null ? (sortModeClass = loadClass("fr.w4.buildtime.basic.TWFsortMode")) : sortModeClass), short.class
        });
    }

    /**
     * Has six pairs in an order unlike SEARCHCASE: sorts as TWFTfullWorkcaseSort, fields as
     * TWFTfullWorkcaseFieldName, variables as TWFTname, where as TWFname, selectionValues as
     * TWFTworkcaseSelection and maxElem as short. There is no separate sortBy or sortMode, and
     * maxElem comes last, at index 5.
     */
    public static final TWFruntimeDescriptor SEARCHFULLCASE()
    {
        return new TWFruntimeDescriptor((tFullWorkcaseClass==null
                ? (tFullWorkcaseClass = loadClass("fr.w4.runtime.dynamic.TWFTfullWorkcase"))
                : tFullWorkcaseClass), "wfSearchFullCase", new String[] {
            "sorts", "fields", "variables", "where", "selectionValues", "maxElem" }, new Class[] {
            (fullWorkcaseSortClass==null ? (fullWorkcaseSortClass = loadClass("fr.w4.search.TWFTfullWorkcaseSort")) : fullWorkcaseSortClass), (fullWorkcaseFieldNameClass==null ? (fullWorkcaseFieldNameClass = loadClass("fr.w4.search.TWFTfullWorkcaseFieldName")) : fullWorkcaseFieldNameClass), (tNameClass==null ? (tNameClass = loadClass("fr.w4.basic.TWFTname")) : tNameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (workcaseSelectionClass==null ? (workcaseSelectionClass = loadClass("fr.w4.search.TWFTworkcaseSelection")) : workcaseSelectionClass), short.class
        });
    }

    /**
     * Has seven pairs, the SEARCHFULLCASE layout with caseVariables inserted after variables. Both
     * are TWFTname, so indexes 2 and 3 are told apart by name only, and maxElem moves to index 6.
     */
    public static final TWFruntimeDescriptor SEARCHFULLTASK()
    {
        return new TWFruntimeDescriptor((tFullTaskClass==null
                ? (tFullTaskClass = loadClass("fr.w4.runtime.dynamic.TWFTfullTask"))
                : tFullTaskClass), "wfSearchFullTask", new String[] {
            "sorts", "fields", "variables", "caseVariables", "where", "selectionValues", "maxElem" }, new Class[] {
            (fullTaskSortClass==null ? (fullTaskSortClass = loadClass("fr.w4.search.TWFTfullTaskSort")) : fullTaskSortClass), (fullTaskFieldNameClass==null ? (fullTaskFieldNameClass = loadClass("fr.w4.search.TWFTfullTaskFieldName")) : fullTaskFieldNameClass), (tNameClass==null ? (tNameClass = loadClass("fr.w4.basic.TWFTname")) : tNameClass), (tNameClass==null ? (tNameClass = loadClass("fr.w4.basic.TWFTname")) : tNameClass), (nameClass==null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass), (taskSelectionClass==null ? (taskSelectionClass = loadClass("fr.w4.search.TWFTtaskSelection")) : taskSelectionClass), short.class
        });
    }

    /**
     * The target name createComment has no wf prefix, unlike every other target here; the owner is
     * TWFruntimeFactory and there are no parameters.
     */
    public static final TWFruntimeDescriptor CREATECOMMENT()
    {
        return new TWFruntimeDescriptor((runtimeFactoryClass==null
                ? (runtimeFactoryClass = loadClass("fr.w4.runtime.dynamic.TWFruntimeFactory"))
                : runtimeFactoryClass), "createComment", new String[] {  }, new Class[] {
            
        });
    }

    /**
     * Has eight pairs on TWFdocument: docName and targetFile as String, bytes as byte[], maxKbSize
     * as int, docClass, contentManager and accessPath as String, and mkdirs as boolean.
     */
    public static final TWFruntimeDescriptor UPLOADNEWDOCUMENT()
    {
        return new TWFruntimeDescriptor((documentClass==null
                ? (documentClass = loadClass("fr.w4.runtime.dynamic.TWFdocument"))
                : documentClass), "wfUploadNewDocument", new String[] {
            "docName", "targetFile", "bytes", "maxKbSize", "docClass", "contentManager", "accessPath", "mkdirs" }, new Class[] {
            (stringClass==null ? (stringClass = loadClass("java.lang.String")) : stringClass), (stringClass==null ? (stringClass = loadClass("java.lang.String")) : stringClass), (byteArrayClass==null ? (byteArrayClass = loadClass("[B")) : byteArrayClass), int.class, (stringClass==null ? (stringClass = loadClass("java.lang.String")) : stringClass), (stringClass==null ? (stringClass = loadClass("java.lang.String")) : stringClass), (stringClass==null ? (stringClass = loadClass("java.lang.String")) : stringClass), boolean.class
        });
    }

    /**
     * Also has eight pairs, but docId as int comes first and mkdirs is dropped, so every shared
     * name sits one index later than in UPLOADNEWDOCUMENT: bytes is at index 3 here and at index 2
     * there.
     */
    public static final TWFruntimeDescriptor UPLOADDOCUMENT()
    {
        return new TWFruntimeDescriptor((documentClass==null
                ? (documentClass = loadClass("fr.w4.runtime.dynamic.TWFdocument"))
                : documentClass), "wfUploadDocument", new String[] {
            "docId", "docName", "targetFile", "bytes", "maxKbSize", "docClass", "contentManager", "accessPath" }, new Class[] {
            int.class, (stringClass==null ? (stringClass = loadClass("java.lang.String")) : stringClass), (stringClass==null ? (stringClass = loadClass("java.lang.String")) : stringClass), (byteArrayClass==null ? (byteArrayClass = loadClass("[B")) : byteArrayClass), int.class, (stringClass==null ? (stringClass = loadClass("java.lang.String")) : stringClass), (stringClass==null ? (stringClass = loadClass("java.lang.String")) : stringClass), (stringClass==null ? (stringClass = loadClass("java.lang.String")) : stringClass)
        });
    }

    // Looks up the static factory method of this class named after the descriptor and invokes it;
    // returns null when no such method exists.
    public static final TWFapiDescriptor getDescriptor(String name)
    {
        // The value stays null unless the reflective call returns, so every failure path below
        // ends in a null result.
        TWFapiDescriptor descriptor = null;
        // The trace is written before the lookup, so the log shows each requested name even when
        // the lookup then fails.
        TWFlog.trace("getting descriptor [" + name + "]");
        try
        {
            // getMethod with a null parameter-type array matches only a public method without
            // parameters, and invoke with a null target and null arguments calls it as a static
            // method. Names are case-sensitive: "ARCHIVECASE" finds a factory, "archiveCase" does
            // not. getDescriptor itself cannot match because it takes a String, and loadClass is
            // not public.
            descriptor = (TWFapiDescriptor)(runtimeDescriptorClass==null ? (runtimeDescriptorClass = loadClass("fr.w4.marshal.TWFruntimeDescriptor")) : runtimeDescriptorClass).getMethod(name, null).invoke(null, null);
        }
        catch(Exception e)
        {
            // Only Exception is caught. NoSuchMethodException for an unknown name and
            // InvocationTargetException wrapping anything a factory throws, including the
            // NoClassDefFoundError from loadClass, all end here. A NoClassDefFoundError from
            // resolving runtimeDescriptorClass itself is an Error raised outside invoke and passes
            // through uncaught.
            TWFlog.trace("descriptor [" + name + "] not found.");
        }
        // Callers get either a newly built descriptor or null and must check for null before use.
        return descriptor;
    }

    /**
     * The factories never call this constructor; being protected, it can be reached from
     * subclasses and from code in this package, and it sets nothing beyond what the superclass
     * constructor without arguments does.
     */
    protected TWFruntimeDescriptor()
    {
    }

    /**
     * Only the factories above call this constructor. It passes the same array references on to
     * the superclass, so their lengths and order must already line up index by index; for example,
     * names[5] "priorityOverride" pairs with types[5] int.class in CREATECASE.
     */
    private TWFruntimeDescriptor(Class ownerClass, String methodName, String parameterNames[], Class parameterTypes[])
    {
        super(ownerClass, methodName, parameterNames, parameterTypes);
    }

    // Resolves a class by name; results are cached in the static fields above.
    static Class loadClass(String className)
    {
        // Each call sits inside a conditional expression in a factory, so it must either return a
        // Class or throw; Class.forName never returns null.
        try
        {
            // Class.forName with one argument uses the class loader of this class and initializes
            // the loaded class, so static initializers of the named type run on its first
            // resolution.
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            // Turning the checked ClassNotFoundException into the unchecked NoClassDefFoundError
            // lets the factories call loadClass inside expressions without try blocks. Only the
            // original message is kept, and the cache field is left null, so the next call tries
            // again.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
