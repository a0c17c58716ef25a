package leon.view.print;

/**
 * A field to print through a relation: the field of the objects the relation leads to.
 */
public class LyPrintRelationDesc
{
    /**
     * For internal use
     */
    public final static String __VERSION = "$Id$";

    protected Object _relation;
    protected Object _field;

    /**
     * @param relation Relation field
     * @param field Field of the objects of the relation
     */
    public LyPrintRelationDesc(Object relation, Object field)
    {
        _relation = relation;
        _field = field;
    }

    public Object getRelation()
    {
        return _relation;
    }

    public Object getField()
    {
        return _field;
    }
}
