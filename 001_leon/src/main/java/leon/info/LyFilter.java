/*
 * Combines a list of filter elements (expressions, nested filters, relations, formulas, criteria)
 * under AND or OR logic, with an optional negation flag, and evaluates them against single
 * objects, value sets or enumerations of objects. Each matching method calls load() first, takes
 * an array snapshot of the elements and short-circuits: AND stops on the first false child and OR
 * on the first true one. The negation flag is applied to that final answer. Other methods walk the
 * same list, recursing into nested filters, to collect fields and values, clone, invert, dump or
 * write XML, and to swap date-relative expressions for their peer expressions. The add, remove and
 * type setters refuse changes once the filter is locked, and adds and removes reset the cached
 * dynamic flag. Mutators and several readers synchronize on the element list itself.
 */
package leon.info;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import leon.app.LyDataSession;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.data.daemon.LyFieldInfoDaemon;
import leon.data.daemon.LyJoinRelationDaemon;
import leon.data.daemon.LyReverseRelationDaemon;
import leon.info.misc.LyFormula;
import leon.misc.LyString;

/**
 * Represents a searching filter.
 *
 *
 * @see leon.info.LyFilterExpression
 * @see leon.info.LyFilterCriterion
 */
public final class LyFilter
    extends LyObjectInfo
    implements LyFilterElement
{
    public static final String __VERSION =
    "$Id: LyFilter.java 41445 2012-11-07 10:15:37Z jdoe $";

    //
    // types of supported searching filters:
    //

    public enum Type
    {
        /**
         * all filter expressions must be evaluated to true.
         */
        AND,
        /**
         * only one filter expression must be evaluated to true.
         */
        OR
    }

    ///////////////////////////////////////////////////////////////////////////
    // fields
    ///////////////////////////////////////////////////////////////////////////

    /**
     * type of this filter, default = _AND_
     */
    Type _type;

    /**
     * list of filter expressions
     */
    List<LyFilterElement> _filterElements;

    /**
     * Converse information
     */
    boolean _not;

    /**
     * cached result of isDynamic(), null when not yet computed
     */
    Boolean _dynamic;

    ///////////////////////////////////////////////////////////////////////////
    // contructors
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void init()
    {
        // The base state is initialised first. This class then starts as an AND filter with an
        // empty element list, no negation and no cached dynamic flag.
        super.init();
        _type = Type.AND;
        _filterElements = new ArrayList<LyFilterElement>();
        _not = false;
        _dynamic = null;
    }

    /**
     * Gives this filter its own copy of the template's element list, so later adds and removes
     * here leave the template's list untouched; the element instances themselves stay shared with
     * the template.
     */
    @Override
    void initFromTemplate()
    {

        // Returns early, keeping the current elements, when any of the low four bits of _initParts
        // is set.
        if((_initParts & 0xf) > 0)
        {
            return;
        }
        // Without a template there is nothing to copy, and the base-class step is skipped as well.
        if (_template == null)
        {
            return;
        }

        super.initFromTemplate();

        // Throws ClassCastException if the template is not itself a LyFilter.
        LyFilter template = (LyFilter)_template;

        if(template._filterElements != null)
        {
            _filterElements = new ArrayList<LyFilterElement>(template._filterElements);
        }
    }

    public LyFilter(String id, LyFilter template, Type type)
    {
        this(id, template, type, false);
    }

    /**
     * Order matters: the id is set first, then construct() hands the template to the base class
     * and records type and negation, and only then does initFromTemplate() read _template and copy
     * its elements.
     */
    public LyFilter(String id, LyFilter template, Type type, boolean not)
    {
        this(id);
        construct(template, type, not);
        // When the template is null, this call returns without changes and the filter keeps
        // whatever element list it already has.
        initFromTemplate();
    }

    protected void construct(LyFilter template, Type type)
    {
        construct(template, type, false);
    }

    /**
     * A null type falls back to AND, so a filter built through construct() always holds a type
     * that setType() would accept.
     */
    protected void construct(LyFilter template, Type type, boolean not)
    {
        super.construct(template);
        _type = type == null ? Type.AND : type;
        _not = not;
    }

    public LyFilter(Type type)
    {
        this(type, false);
    }

    public LyFilter(Type type, boolean not)
    {
        _type = type;
        _not = not;
    }

    /**
     * The default filter is AND and not negated; with no elements every match method accepts
     * everything.
     */
    public LyFilter()
    {
        this(Type.AND, false);
    }

    LyFilter(String id)
    {
        this(id, false);
    }

    /**
     * Sets only the id and the negation flag; the type is left for construct() to set.
     */
    LyFilter(String id, boolean not)
    {
        super(id, false);
        _not = not;
    }

    @Override
    public void setId(String id)
    {
        // Renaming takes effect only while the current id both starts and ends with two
        // underscores; otherwise the call does nothing.
        if(_id.startsWith("__") && _id.endsWith("__"))
        {
            super.setId(id);
        }
    }

    /**
     * Checks each direct expression child against the conditions its field info allows, comparing
     * conditions by identity, and throws IllegalStateException on the first one that is not
     * allowed. Nested filters, relations and other elements are not examined, and the parent
     * argument is not read.
     */
    void check(LyObjectInfo parent)
    {
        int nElements = _filterElements.size();
        for(int i = 0; i < nElements; i++)
        {
            LyFilterElement filterElement = _filterElements.get(i);
            if(filterElement instanceof LyFilterExpression)
            {
                LyFilterExpression exp = (LyFilterExpression)filterElement;
                LyFilterExpression.Condition[] conditions
                    = exp.getFieldInfo().getFilterConditions();
                LyFilterExpression.Condition condition = exp.getCondition();
                int n = conditions.length;
                boolean match = false;
                for(int j = 0; j < n; j++)
                {
                    if(condition == conditions[j])
                    {
                        match = true;
                        break;
                    }
                }
                if(!match)
                {
                    // The first eight characters of the condition text are dropped before it goes
                    // into the exception message.
                    String conditionExp
                    = LyFilterExpression.getCondition(condition);
                    throw new IllegalStateException(
                        "BF AppEngine : "
                        + "condition " + conditionExp.substring(8, conditionExp.length())
                        + " not authorized on field info " + exp.getFieldInfo() );
                }
            }
        }
    }

    /**
     * create clone of this filter. Of course the clone is unlocked
     *
     * @return
     */
    public LyFilter cloneFilter()
    {
        return cloneFilter(null);
    }

    /**
     * create clone of this filter. Of course the clone is unlocked
     *
     * @param session
     * @return
     */
    public LyFilter cloneFilter(LyDataSession session)
    {
        // The copy gets no id and no template but keeps the type, negation and name. Nested
        // filters and expressions are cloned with the same session and re-parented to the copy,
        // while relations, formulas and criteria are added as the same instances.
        LyFilter filter = new LyFilter(null, null, getType(), _not);
        filter._name = getName();
        // Holding this filter's list lock keeps the source elements stable during copying; the
        // copy's addElement() locks the copy's own list, not this one.
        synchronized ( _filterElements )
        {
            int n = _filterElements.size();
            for(int i = 0; i < n; i++)
            {
                LyFilterElement element = _filterElements.get(i);
                if(element instanceof LyFilter)
                {
                    element = ((LyFilter)element).cloneFilter(session);
                    ((LyFilter)element)._parent = filter;
                }
                else
                {
                    if(element instanceof LyFilterExpression)
                    {
                        element = ((LyFilterExpression)element).cloneFilterExpression(session);
                        ((LyFilterExpression)element)._parent = filter;
                    }
                }
                filter.addElement(element);
            }
            return filter;
        }
    }

    /**
     * Gets the inverted filter, i.e. returns a filter which will <code>match()</code> all object which
     * should not be matched with this one.
     *
     *@return
     */
    public LyFilter getInvertedFilter()
    {
        // Applies De Morgan's law: AND becomes OR and each child is inverted, so (a AND b) turns
        // into (!a OR !b). The negation flag carries over unchanged, and a random suffix keeps the
        // new id distinct from this one.
        LyFilter filter = new LyFilter(
                                       getId() + LyString.getRandomId(),
                                       null,
                                       (getType() == Type.AND)
                                           ?Type.OR
                                               :Type.AND,
                                       _not);
        filter._name = getName();
        synchronized ( _filterElements )
        {
            int n = _filterElements.size();
            for(int i = 0; i < n; i++)
            {
                LyFilterElement element = _filterElements.get(i);
                if(element instanceof LyFilter)
                {
                    // Nested filters are inverted recursively, which also flips their type.
                    element = ((LyFilter)element).getInvertedFilter();
                }
                else
                {
                    if(element instanceof LyFilterExpression)
                    {
                        // Expressions are cloned before their inverted flag is toggled, so this
                        // filter's own expressions keep their state.
                        element = ((LyFilterExpression)element).cloneFilterExpression();
                        ((LyFilterExpression)element).setInverted(
                            !((LyFilterExpression)element).isInverted());
                    }
                    else
                    {
                        if(element instanceof LyFilterRelation)
                        {
                            // A relation is cloned, and its inner filter, when present, is
                            // replaced by that filter's inverse.
                            element = ((LyFilterRelation)element).cloneFilterRelation();
                            LyFilter relationFilter = ((LyFilterRelation)element).getFilter();
                            if(relationFilter != null)
                            {
                                ((LyFilterRelation)element).setFilter(
                                                                      relationFilter.getInvertedFilter());
                            }
                        }
                        else
                        {
                            if(element instanceof LyFormula)
                            {
                                element = ((LyFormula)element).cloneFormula();
                                ((LyFormula)element).setInverted(true);
                            }
                        }
                    }
                }
                // Elements of any other kind are added to the inverse unchanged, as the same
                // instances.
                filter.addElement(element);
            }
            return filter;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * tests whether this set of filter expressions match the given object.
     *
     * @param object
     * @return
     */
    @Override
    public boolean match(Object object)
    {
        // app engine load
        load();

        // Under AND the first false child decides the result, and under OR the first true child
        // does; the negation flag then flips that answer. Example: an AND filter whose children
        // give true then false, with _not false, returns false at the second child without
        // evaluating any more.
        boolean typeAnd = (getType() == Type.AND);

        // Iterating an array snapshot keeps concurrent adds or removes from disturbing the loop;
        // no lock is held while the children are evaluated.
        Object[] elements = _filterElements.toArray();
        int n = (elements == null ? 0 : elements.length);

        for(int i = 0; i < n; i++)
        {
            //
            // we have to match every filter elements:
            //
            boolean result = ((LyFilterElement)elements[i]).match(object);

            if(typeAnd && !result)
            {
                //
                // false, so abort loop:
                //
                return _not;
            }
            else if(!typeAnd && result)
            {
                //
                // true:
                //
                return ! _not;
            }
        }

        // Reached only when no child short-circuited. An empty filter of either type matches
        // unless negated, a full pass under AND matches, and an OR in which no child was true
        // fails.
        if( n == 0 )
        {
            //
            // no filter => we accept everything
            //
            return ! _not;
        }
        else if(typeAnd)
        {
            return ! _not;
        }
        else
        {
            return _not;
        }
    }

    /**
     * tests whether this set of filter expressions match the given ctx.of values.
     *
     * @param values
     * @return
     */
    public boolean match(LyValueSet values)
    {
        // app engine load
        load();

        // Follows the same short-circuit rules as match(Object), with each child evaluated against
        // the value set.
        boolean typeAnd = (getType()==Type.AND);

        Object[] elements = _filterElements.toArray();
        int n = (elements==null ? 0 : elements.length);

        for (int i = 0; i < n; i++)
        {
            //
            // we have to match every filter elements:
            //
            boolean result
                = ((LyFilterElement)elements[i]).match(values);

            if(typeAnd && !result)
            {
                // false, so abort loop:
                return _not;
            }
            else if(!typeAnd && result)
            {
                // true, so stop loop:
                return ! _not;
            }
        }

        // An empty list gets no special case here, so an empty AND filter yields !_not and an
        // empty OR filter yields _not.
        if (typeAnd)
        {   // terminaison had occured with last expression being true
            // and filter type being AND -> match:
            return ! _not;
        }
        else
        {   // terminaison had occured with last expression being false
            // and filter type being OR -> no not:
            return _not;
        }
    }

    /**
     * tests whether this set of filter expressions match the given class ctx. of values.
     *
     *@param classInfo
     *@return
     */
    public boolean matchClass(LyClassInfo classInfo)
    {
        // app engine load
        load();

        // The non-recursing field list is used, so a relation contributes its own relation field
        // rather than the fields of its inner filter.
        LyInfoList<LyFieldInfo> fieldInfos = getFieldInfos(false);

        int n=fieldInfos.getSize();
        for(int i=0; i<n; i++)
        {
            LyFieldInfo field=fieldInfos.getInfo(i);
            // Any field the class lacks, looked up by id, makes the result _not whatever the
            // filter type; with no fields at all the result is !_not.
            if(classInfo.getFieldInfo(field.getId(), false)==null)
            {
                return _not;
            }
        }

        return !_not;
    }

    /**
     * dump as string
     *
     * @return
     */
    public String dump()
    {
        // Builds a parenthesised text form with each child rendered by toString(). For example, a
        // negated AND filter over a and b gives "(!(a AND b))", and an empty non-negated filter
        // gives "()".
        StringBuffer sb = new StringBuffer(500);

        synchronized ( _filterElements )
        {
            int n = _filterElements.size();
            boolean typeAnd = (getType()==Type.AND);

            sb.append('(');

            if (_not)
            {
                sb.append("!(");
            }

            for(int i = 0; i < n; i++)
            {
                LyFilterElement element = _filterElements.get(i);

                // The joining word goes before every element except the first, so a single element
                // appears with no operator.
                if(i != 0)
                {
                    if (typeAnd)
                    {
                        sb.append(" AND ");
                    }
                    else
                    {
                        sb.append(" OR ");
                    }
                }
                sb.append(element.toString());
            }
            sb.append(')');
            if (_not)
            {
                sb.append(')');
            }
        }

        return sb.toString();
    }

    /**
     * write in xml format
     *
     * @param pw
     */
    public void writeXml(PrintWriter pw)
    {
        // Each child writes its own XML inside the FILTER element, in list order.
        pw.print("<FILTER");
        if (getId() != null)
        {
            pw.print(" id='" + getId() + "'");
        }
        else
        {
            // Without an id, a random one prefixed with _filter is generated, so two writes of the
            // same id-less filter produce different ids.
            pw.print(" id='_filter"
                     + LyString.getXmlString(LyString.getRandomId()) + "'");
        }
        // Only OR is written as an attribute; AND is written by leaving the attribute out.
        if(getType()
            == Type.OR)
        {
            pw.print(" type='OR'");
        }

        pw.println(">");

        // A name that starts with an underscore is not written.
        if( getName() != null && ! getName().startsWith("_") )
        {
            pw.print("<NAME value='");
            pw.print(LyString.getXmlString(getName()));
            pw.println("'/>");
        }

        synchronized ( _filterElements )
        {
            int n = _filterElements.size();
            for(int i = 0; i < n; i++)
            {
                LyFilterElement element = _filterElements.get(i);
                element.writeXml(pw);
            }
        }
        pw.println("</FILTER>");
    }

    /**
     * return field infos concerning by this filter
     *
     * @return
     */
    public LyInfoList<LyFieldInfo> getFieldInfos()
    {
        return getFieldInfos(true);
    }

    /**
     * return field infos concerning this filter
     *
     * @param recurseFilterRelation
     * @return
     */
    public LyInfoList<LyFieldInfo> getFieldInfos(boolean recurseFilterRelation)
    {
        // app engine load
        load();

        // Collects the fields of every element, recursing into nested filters with the same flag.
        // The flag only changes how relation elements contribute: either all the fields the
        // relation reports, or just its relation field.
        synchronized ( _filterElements )
        {
            LyInfoList<LyFieldInfo> fieldInfos = new LyInfoList<LyFieldInfo>();
            int n = _filterElements.size();
            for(int i = 0; i < n; i++)
            {
                LyFilterElement element = _filterElements.get(i);
                if(element instanceof LyFilter)
                {
                    fieldInfos.addList(((LyFilter)element).getFieldInfos(recurseFilterRelation));
                }
                else if(element instanceof LyFilterExpression)
                {
                    fieldInfos.addInfo(((LyFilterExpression)element).getFieldInfo());
                }
                else if(element instanceof LyFilterRelation)
                {
                    // if recursing, take the filter relation field infos,
                    // otherwise, process on the relation field info:
                    if(recurseFilterRelation)
                    {
                        fieldInfos.addList(((LyFilterRelation)element).getFieldInfos());
                    }
                    else
                    {
                        fieldInfos.addInfo(((LyFilterRelation)element).getRelationFieldInfo());
                    }
                }
                else if(element instanceof LyFormula)
                {
                    // Formulas contribute every field they reference.
                    fieldInfos.addList(((LyFormula)element).getFormulaFields());
                }
            }
            return fieldInfos;
        }
    }

    /**
     * return values concerning by this filter for the given field info
     *
     * @param fieldInfo
     * @param result
     */
    public void getValues(LyFieldInfo fieldInfo, Vector<Object> result)
    {
        // app engine load
        load();

        // Appends to the caller's vector the value of each expression whose field info is the same
        // instance as the given one, searching nested filters as well; relations and formulas are
        // not searched. This method takes no lock on the list.
        int n = _filterElements.size();
        for(int i = 0; i < n; i++)
        {
            LyFilterElement element = _filterElements.get(i);

            if(element instanceof LyFilterExpression)
            {
                if(((LyFilterExpression)element).getFieldInfo() == fieldInfo)
                {
                    result.addElement( ((LyFilterExpression)element).getValue());
                }
            }
            else if(element instanceof LyFilter)
            {
                ((LyFilter)element).getValues(fieldInfo, result);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // methods that returns a list of objects instead of a value set
    ///////////////////////////////////////////////////////////////////////////

    /**
     * returns the given objects matching this set of filter expressions.
     *
     * @param objects
     * @param list
     * @return
     */
    public LyObjectList match(Enumeration<?> objects, LySimpleObjectList list)
    {
        // A null enumeration yields null rather than an empty list, and load() is skipped in that
        // case.
        if( objects == null)
        {
            return null;
        }

        // app engine load
        load();

        // Matches are appended to the caller's list when one is given, otherwise to a new list,
        // and that list is returned.
        if( list == null)
        {
            list = new LySimpleObjectList();
        }

        boolean typeAnd = (getType() == Type.AND);

        Object[] elements = _filterElements.toArray();
        int n = (elements==null ? 0 : elements.length);

        while( objects.hasMoreElements() )
        {
            // Each enumerated item must be a LyObject, otherwise the cast throws
            // ClassCastException.
            LyObject lyObject = (LyObject) objects.nextElement();
            int i;
            for (i = 0; i < n; i++)
            {
                //
                // we have to match every filter elements:
                //
                boolean result
                    = ((LyFilterElement)elements[i]).match(lyObject);

                // Under AND a false child settles the object: it is kept only when the filter is
                // negated.
                if( typeAnd && !result )
                {   // false, so abort loop:
                    if( this._not )
                    {
                        list.addObject(lyObject);
                    }
                    break;
                }
                else if( !typeAnd && result )
                {   // true, so stop loop:
                    // Under OR a true child settles the object: it is kept only when the filter is
                    // not negated.
                    if( !this._not )
                    {
                        list.addObject(lyObject);
                    }
                    break;
                }
            }

            // i equals n only when no child short-circuited, so the fall-through rules of
            // match(Object) apply. For example, an OR filter with _not true keeps an object for
            // which no child matched.
            if( i == n )
            {
                if( ( n == 0 && !this._not ) ||
                    ( typeAnd && !this._not  ) ||
                    ( !typeAnd && this._not  ) )
                {// terminaison had occured with last expression being true
                    // and filter type being AND -> match:
                    // or
                    // no filter => we accept everything
                    // or
                    // terminaison had occured with last expression being false
                    // and filter type being OR -> no not:
                    list.addObject(lyObject);
                }
            }
        }

        return list;
    }

    /**
     * counts the given objects matching this set of filter expressions.
     *
     * @param objects
     * @return
     */
    public int match(Enumeration<Object> objects)
    {
        // Counts matches with the same rules as the list-building variant; a null enumeration
        // counts as zero.
        if( objects == null)
        {
            return 0;
        }

        // app engine load
        load();

        boolean typeAnd = (getType() == Type.AND);

        Object[] elements = _filterElements.toArray();
        int n = (elements==null ? 0 : elements.length);

        // Running total of accepted objects, incremented at most once per object because each
        // branch breaks or falls through only once.
        int nm = 0;
        while( objects.hasMoreElements() )
        {
            LyObject lyObject = (LyObject) objects.nextElement();
            int i;
            for(i = 0; i < n; i++)
            {
                //
                // we have to match every filter elements:
                //
                boolean result
                    = ((LyFilterElement)elements[i]).match(lyObject);
                if(typeAnd && !result)
                {// false, so abort loop:
                    if(this._not)
                    {
                        nm++;
                    }
                    break;
                }
                else if(!typeAnd && result)
                {// true, so stop loop:
                    if(!this._not)
                    {
                        nm++;
                    }
                    break;
                }
            }
            if(i == n)
            {
                if ((n == 0 && !this._not) // no filter => we accept everything
                    || (typeAnd && !this._not) // terminaison had occured with last expression being true
                    // and filter type being AND -> match:
                    || (!typeAnd && this._not))
                {
                    // terminaison had occured with last expression being false
                    // and filter type being OR -> no not:
                    nm++;
                }
            }
        }
        return nm;
    }

    /**
     * return idx element
     *
     * @param idx
     * @return
     */
    public LyFilterElement getElement(int idx)
    {
        // app engine load
        load();

        synchronized ( _filterElements )
        {
            // Out-of-range indexes, negative ones included, return null instead of throwing.
            if(idx < 0 || idx >= _filterElements.size())
            {
                return null;
            }
            return _filterElements.get(idx);
        }
    }

    /**
     * get a clone of elements vector
     *
     * @return
     */
    public Vector<LyFilterElement> getElements()
    {
        // app engine load
        load();

        // The result is a new Vector, so changes to it do not alter this filter, though the
        // elements inside it are shared.
        return new Vector<LyFilterElement>(_filterElements);
    }

    /**
     * get number of elements
     *
     * @return
     */
    public int getSize()
    {
        // app engine load
        load();

        // A missing list counts as zero elements.
        return _filterElements==null ? 0 : _filterElements.size();
    }

    /**
     * return type of this filter
     *
     * @return
     */
    public Type getType()
    {
        return _type;
    }

    /**
     * test if this filter is extended
     *
     * @return
     */
    public boolean isExtended()
    {
        // Decides whether the filter goes beyond plain conditions on a single field. Any nested
        // filter, relation or criterion makes it extended, and so do expressions on two different
        // fields.
        int n = _filterElements.size();
        if( n > 0 )
        {
            LyFilterElement        element;
            LyFilterExpression     expression;
            LyFieldInfo            field     = null;
            LyFieldInfo            fieldTmp  = null;

            for( int i = 0; i < n; i++ )
            {
                element = getElement(i);

                if ( element instanceof LyFilter ||
                    element instanceof LyFilterRelation )
                {
                    return true;
                }
                else if( element instanceof LyFilterCriterion )
                {
                    return true;
                }
                else
                {
                    // Every element that is not a filter, relation or criterion is treated as an
                    // expression here.
                    expression = (LyFilterExpression)element;
                    fieldTmp   = expression.getFieldInfo();

                    // The first expression fixes the reference field, and later ones are compared
                    // to it by identity. A repeated field counts as extended unless it is a
                    // relation or choice field: two expressions on one choice field give false,
                    // while two on a plain field give true at the second.
                    if( field == null )
                    {
                        field = fieldTmp;
                    }
                    else if( field != fieldTmp )
                    {
                        return true;
                    }
                    else  if(
                             ( n > 1 ) &&
                             ! (
                                fieldTmp instanceof LyRelationFieldInfo ||
                                fieldTmp instanceof LyChoiceFieldInfo
                                )
                             )
                    {
                        return  true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * tests whether this filter use a given field
     *
     * @param fieldInfo
     * @return
     */
    public boolean contains(LyFieldInfo fieldInfo)
    {
        // app engine load
        load();

        // Expressions are matched by field-info identity, and nested filters, relations and
        // formulas are asked in turn; the first hit returns true.
        synchronized ( _filterElements )
        {
            int n = _filterElements.size();
            for (int i = 0; i < n; i++)
            {
                LyFilterElement element = _filterElements.get(i);
                if(element instanceof LyFilterExpression &&
                        ((LyFilterExpression)element).getFieldInfo() == fieldInfo )
                {
                    return true;
                }

                else if(element instanceof LyFilter)
                {
                    if (((LyFilter)element).contains(fieldInfo)){
                        return true;
                    }
                }

                else if (element instanceof LyFilterRelation)
                {
                    if(((LyFilterRelation)element).contains(fieldInfo))
                    {
                        return true;
                    }
                }
                else if(element instanceof LyFormula)
                {
                    if(((LyFormula)element).contains(fieldInfo))
                    {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Looks only at direct children, using the list's equals-based lookup.
     */
    public boolean contains(LyFilterElement element)
    {
        if(_filterElements != null)
        {
            return _filterElements.contains(element);
        }

        return false;
    }

    /**
     * Returns true if this filter is negated; else return false.
     *
     * @return
     */
    public boolean isNot()
    {
        return _not;
    }

    /**
     * Tests if this filter has local fields (fields that are not notified).

     * @return boolean , 'true' if this filter accesses local fields.
     */
    public boolean hasLocalFields()
    {
        // The recursing field list is used, so fields inside relation filters count too.
        LyInfoList<LyFieldInfo> fields = getFieldInfos(true);

        int n = (fields==null ? 0 : fields.getSize());
        for(int i=0; i<n; i++)
        {
            LyFieldInfo fieldInfo = fields.getInfo(i);

            // A field whose parent class is local counts as local whatever the field's own flag
            // says.
            if(fieldInfo.getParent() instanceof LyClassInfo &&
                ((LyClassInfo)fieldInfo.getParent()).isLocal())
            {
                return true;
            }
            else
            {
                if(fieldInfo.isLocal())
                {
                    if(this.getApplication() != null)
                    {
                        // A local field is excused only when the application is known and the
                        // field's daemon is a join or reverse relation daemon; with no
                        // application, any local field returns true.
                        LyFieldInfoDaemon daemon = this.getApplication().getDaemon(fieldInfo);
                        if(daemon != null &&
                               (daemon instanceof LyJoinRelationDaemon ||
                                daemon instanceof LyReverseRelationDaemon)
                          )
                        {
                            continue;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public void setType(Type type)
    {
        // Locked filters are read-only, so this check comes before any validation or change.
        if(isLocked())
        {
            throw new IllegalStateException(
                "BF AppEngine : "
                + "filter " + this + " was locked and thus can't be modified anymore");
        }

        // Besides checking for AND and OR, this test also rejects null.
        if(type != Type.AND && type != Type.OR)
        {
            throw new IllegalArgumentException(
                "BF AppEngine : "
                + "invalid filter type " + type);
        }

        _type = type;
    }

    public void addElement(LyFilterElement element)
    {
        if(isLocked())
        {
            throw new IllegalStateException(
                "BF AppEngine : "
                + "filter " + this + " was locked and thus can't be modified anymore");
        }

        // Null elements are ignored, yet the dynamic cache is still cleared, so the next
        // isDynamic() call recomputes.
        synchronized ( _filterElements )
        {
            if(element != null)
            {
                _filterElements.add(element);
            }
        }
        _dynamic = null;
    }

    public void addElement(LyFilterElement element, int position)
    {
        if(isLocked())
        {
            throw new IllegalStateException(
                "BF AppEngine : "
                + "filter " + this + " was locked and thus can't be modified anymore");
        }

        synchronized ( _filterElements )
        {
            if(element != null)
            {
                // An out-of-range position makes the list throw IndexOutOfBoundsException.
                _filterElements.add(position, element);
            }
        }
        _dynamic = null;
    }

    public void removeElement(LyFilterElement element)
    {
        if(isLocked())
        {
            throw new IllegalStateException(
                "BF AppEngine : "
                + "filter " + this + " was locked and thus can't be modified anymore");
        }

        synchronized ( _filterElements )
        {
            if(element != null)
            {
                // Only the first element equal to the given one is removed.
                _filterElements.remove(element);
            }
        }
        _dynamic = null;
    }

    public int getIndex(LyFilterElement element)
    {
        // Returns -1 both when the list is absent and when the element is not in it.
        return _filterElements==null ? -1 : _filterElements.indexOf(element);
    }

    /**
     * tests wich the given values impact (can modify) this filter.
     *
     * @param values
     * @param recurse
     * @return
     */
    public boolean isImpacted(LyValueSet values, boolean recurse)
    {
        // Without a value set, the filter is assumed to be impacted.
        if( values == null )
        {
            return true;
        }

        // The recurse flag selects whether relations contribute their inner fields or only their
        // relation field.
        LyInfoList<LyFieldInfo> fieldInfos = getFieldInfos(recurse);

        int n=fieldInfos.getSize();
        for(int i=0; i<n; i++)
        {
            LyFieldInfo fieldInfo = fieldInfos.getInfo(i);
            // One filter field with a non-null value in the set is enough; a field whose lookup
            // returns null does not count.
            if(values.getFieldValue(fieldInfo) != null)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Internal method that checks if the filter contains a dynamic criteria that must be evaluated at
     * runtime (from session, preferences...). In such case the filter can't be stored/cached, since it
     * depends on some context related data.
     * The dynamicity is determined by the presence of dynamic filter expressions (today,
     * yesterday...), searched recursively in sub filters.
     *
     * @return boolean true if the filter contains dynamic criteria.
     */
    public boolean isDynamic()
    {
        // The result is cached until addElement or removeElement clears it.
        if(_dynamic != null)
        {
            return _dynamic.booleanValue();
        }

        boolean dynamic = false;
        synchronized ( _filterElements )
        {
            int n = _filterElements.size();

            // The loop stops at the first dynamic child. Only nested filters and expressions are
            // asked; relations, formulas and criteria never make the result true.
            for(int i = 0; i < n && !dynamic; i++)
            {
                LyFilterElement element = _filterElements.get(i);

                if(element instanceof LyFilter)
                {
                    dynamic |= ((LyFilter)element).isDynamic();
                }
                else
                {
                    if(element instanceof LyFilterExpression)
                    {
                        dynamic |= ((LyFilterExpression)element).isDynamic();
                    }
                }
            }
        }

        _dynamic = dynamic;
        return dynamic;
    }

    protected void setElements(Vector<LyFilterElement> elements)
    {
        // Replaces the list with a fresh Vector and routes each entry through addElement(), so a
        // locked filter throws, nulls are skipped and the dynamic cache is cleared.
        _filterElements = new Vector<LyFilterElement>();
        int n = elements == null ? 0 : elements.size();
        for( int i = 0; i < n; i++)
        {
            addElement( elements.elementAt(i) );
        }
    }

    /**
     * Adds an formula to that filter.
     *
     * @param expression
     */
    void addFormula(String expression)
    {
        // Parses the text into a formula bound to this filter and adds it as a child, subject to
        // the lock check.
        LyFormula formula = LyFormula.formulaFactory(this, expression);
        addElement(formula);
    }

    public LyFilter getPeerFilter()
    {

        // A missing or empty element list returns this filter itself, not a copy.
        if(_filterElements == null || _filterElements.size() < 1)
        {   // empty
            return this;
        }
        // Otherwise a new filter with the same type and negation is built, recursing into nested
        // filters.
        LyFilter tempFilter = new LyFilter(_type, _not);
        LyFilterElement filterElem;

        int n = _filterElements.size();
        for(int i = 0; i < n; i++)
        {
            filterElem = _filterElements.get(i);

            if(filterElem instanceof LyFilter)
            {
                tempFilter.addElement(((LyFilter)filterElem).getPeerFilter());
            }
            else if(filterElem instanceof LyFilterExpression)
            {
                LyFilterExpression filterExpr = (LyFilterExpression)filterElem;
                Object value = filterExpr.getValue();
                // Only expressions whose value is the today marker, or whose text starts with the
                // day prefix, are replaced by their peer elements; all other elements are added as
                // the same instances.
                if(value != null
                    && (value.equals(LyDateFieldInfo.VALUE_TODAY) || value.toString().startsWith(
                                                                                                LyDateFieldInfo.VALUE_DAY)))
                {
                    LyFilterElement[] peerElement = filterExpr.getPeerExpression();
                    // Several peer elements are grouped in a sub-filter, combined with AND
                    // normally and with OR when the expression is inverted; a single peer element
                    // is added directly.
                    if(peerElement.length > 1)
                    {
                        LyFilter subFilter = new LyFilter();
                        if(filterExpr.isInverted())
                        {
                            subFilter.setType(Type.OR);
                        }
                        else
                        {
                            subFilter.setType(Type.AND);
                        }
                        for(int j = 0; j < peerElement.length; j++)
                        {
                            subFilter.addElement(peerElement[j]);
                        }
                        tempFilter.addElement(subFilter);
                    }
                    else
                    {
                        tempFilter.addElement(peerElement[0]);
                    }
                }
                else
                {
                    tempFilter.addElement(filterElem);
                }
            }
            else
            {
                tempFilter.addElement(filterElem);
            }
        }
        return tempFilter;
    }

}
