package eu.w4.ac.src.filters;

import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.infos.Objectinfo_cls;

import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyResponse;
import leon.data.LySimpleObjectList;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyFilter;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyFilterRelation;

public  class Filtre_cls    extends Objectinfo_cls
{
public Filtre_cls()
{
	super();
	LyApplication lyApplication = LyApplication.getApplication("eu.w4.ac");
	this._classInfo = lyApplication.getClassInfo("filtre_cls");
}

/**
 * Get the value of field "filtre_template"
 * @return value of the field
 */
public LyObjectId getFiltre_template()
{
	 return (LyObjectId)get("filtre_template");
}

/**
 * Set the field "filtre_template" to a specific value
 * @param value Value
 */
public void setFiltre_template(LyObjectId value)
{
	set("filtre_template", value);
}

/**
 * Get the value of field "filtre_type"
 * @return value of the field
 */
public Short getFiltre_type()
{
	 return (Short)get("filtre_type");
}

/**
 * Set the field "filtre_type" to a specific value
 * @param value Value
 */
public void setFiltre_type(Short value)
{
	set("filtre_type", value);
}

/**
 * Get the choice option id for the field "filtre_type"
 * @return choice option id
 */
public String getFiltre_typeById()
{
	LyChoiceFieldInfo fi = (LyChoiceFieldInfo) _classInfo.getFieldInfo("filtre_type");
	// A null filtre_type throws a NullPointerException here.
	LyChoiceOption co = fi.getChoiceOption(getFiltre_type().shortValue());
	return co.getId();
}

/**
 * Set the field "filtre_type" from a choice option id
 * @param valueById choice option id
 */
public void setFiltre_type(String valueById)
{
	LyChoiceFieldInfo fi = (LyChoiceFieldInfo) _classInfo.getFieldInfo("filtre_type");
	int valueIndex = fi.getChoiceOptionIndex(valueById);
	setFiltre_type(new Short((short) valueIndex));
}

/**
 * Get the value of field "filtre_expressions"
 * @return value of the field
 */
public LyObjectId[] getFiltre_expressions()
{
	 return (LyObjectId[])get("filtre_expressions");
}

/**
 * Set the field "filtre_expressions" to a specific value
 * @param value Value
 */
public void setFiltre_expressions(LyObjectId[] value)
{
	set("filtre_expressions", value);
}

/**
 * Get the number of objects in the field "filtre_expressions"
 * @return number of objects
 */
public int getFiltre_expressionsCount()
{
	 LyObjectId[] ol = getFiltre_expressions();
	return ol == null ? 0 : ol.length;
}

/**
 * Get the i-th object in the field "filtre_expressions"
 * @return value of the field
 */
public LyObjectId getFiltre_expressions(int i)
{
	 LyObjectId[] ol = getFiltre_expressions();
	// When the field is unset this returns null for any i. Otherwise an index outside the array
	// throws.
	return ol == null ? null : ol[i];
}

/**
 * Get the value of field "filtre_marks_specific"
 * @return value of the field
 */
public LyObjectId[] getFiltre_marks_specific()
{
	 return (LyObjectId[])get("filtre_marks_specific");
}

/**
 * Set the field "filtre_marks_specific" to a specific value
 * @param value Value
 */
public void setFiltre_marks_specific(LyObjectId[] value)
{
	set("filtre_marks_specific", value);
}

/**
 * Get the number of objects in the field "filtre_marks_specific"
 * @return number of objects
 */
public int getFiltre_marks_specificCount()
{
	 LyObjectId[] ol = getFiltre_marks_specific();
	return ol == null ? 0 : ol.length;
}

/**
 * Get the i-th object in the field "filtre_marks_specific"
 * @return value of the field
 */
public LyObjectId getFiltre_marks_specific(int i)
{
	 LyObjectId[] ol = getFiltre_marks_specific();
	// When the field is unset this returns null for any i. Otherwise an index outside the array
	// throws.
	return ol == null ? null : ol[i];
}

@Override
public LyResponse delete()
{

    // Delete the expressions of this filter first

    if (getFiltre_expressionsCount() > 0) {

        // Ids whose object no longer resolves are skipped. The responses from deleting the
        // expressions are ignored; only the filter's own delete response is returned.
        LyObjectId[] oids = getFiltre_expressions();

        for (int i = 0; i < oids.length; i++) {

            if (oids[i].getLogicalObject() != null) {

                oids[i].getLogicalObject().delete();
            }
        }
    }

    return super.delete();
}

@Override
public LyResponse create()
{

    LyResponse response = super.create();

    // The filter is linked to its project only after its own creation has completed.
    if (response.getStatus() == LyResponse.Status.COMPLETED) {

        // Objects whose id starts with "_" are never added to the project's filter relation.
        boolean addOnRootProjet = !getObjectId().toString().startsWith("_");
        if (addOnRootProjet) {

            LyObjectId projectId = getInfo_project();
            if (projectId != null) {

                // This assumes the project id resolves to a Project_cls; a null object would
                // throw.
                Project_cls project = (Project_cls) projectId.getLogicalObject();
                project.addToRelation("project_filters", new LySimpleObjectList(this));
            }
        }
    }
    return response;
}

/** Returns the most precise or specific class info of the fields
 * used in this filter, or NULL if this filter is not precise
 * (example complex template filter).
 */
public LyObject getAssociatedClassInfo()
{
    LyObjectList fields = getFieldInfos();
    
    // Extract the associated classes info
    LySimpleObjectList classes = new LySimpleObjectList();
    int s = fields.getSize();
    for (int i = 0; i < s; i++) {
        LyObject field    = fields.getObject(i); 
        LyObjectId classeId = (LyObjectId) field.getValue("info_parent");
        if (classeId != null) {
            LyObject classe = classeId.getLogicalObject();
            if (classe != null) {
                // A single field whose parent is not a Classinfo_cls makes the whole result null.
                if (!(classe instanceof Classinfo_cls)) {
                    return null;
                } else {
                    classes.addObject(classe);
                }
            }
        }
    }

    // look for the best class info
    s = classes.getSize();
    // When no class is found, the loop below does not run and null is returned. The same class
    // appearing several times is not merged, so s can exceed 1.
    if (s == 1) {
        return classes.getObject(0);
    }
    
    // This keeps the most derived class along an inheritance chain, or the most derived along a
    // template chain. For example, with classes A and B where B inherits from A, B is returned.
    // Once an inheritance link has been used, template links no longer count, and unrelated
    // classes give null.
    Classinfo_cls topClassInfo = null;
    boolean toTop = false;
    boolean toBottom = false;
    for (int i = 0; i < s; i++) {
        Classinfo_cls current = (Classinfo_cls) classes.getObject(i);
        if (topClassInfo == null) {
            topClassInfo = current;
        } else {
            if ((!toBottom) && (current.inheritsFrom(topClassInfo))) {
                topClassInfo = current;
                toTop = true;
            } else if ((!toBottom) && (topClassInfo.inheritsFrom(current))) {
                toTop = true;
            } else if ((!toTop) && (current.templateFrom(topClassInfo))) {
                topClassInfo = current;
            } else if ((!toTop) && (topClassInfo.templateFrom(current))) {
                // current is a template of the top class info: keep the top one
            } else {
                // Both class info are not in inheritance or in template
                return null;
            }
        }
    }
    return topClassInfo;
}

/** Lists the fields used in this filter: fields of the expressions,
 * of the nested filters and of the relation filters.
 */
public LyObjectList getFieldInfos()
{
    LyObjectId[] fexs = getFiltre_expressions();
    
    LySimpleObjectList liste = new LySimpleObjectList();
    
    int s = (fexs == null ? 0 : fexs.length);
    for (int i = 0; i < s; i++) {
        
        // Nested filters are flattened recursively. Duplicate fields are kept.
        LyObject exp = fexs[i].getLogicalObject();
        if (exp != null) {
            
            if (exp instanceof Filtre_cls) {
                
                liste.addList(((Filtre_cls)exp).getFieldInfos());
            } else if (exp instanceof Fex_cls) {
                
                Fex_cls fex = (Fex_cls) exp;
                LyObjectId v = fex.getFex_field();
                if (v != null) {
                    LyObject o = v.getLogicalObject();
                    if (o != null) {
                        liste.addObject(o);
                    }
                }
             } else if (exp.getClassInfo().getId().equals("filter_relation_cls")) {
                 
                 LyObjectId v = (LyObjectId) exp.getValue("filter_relation_field");
                  if (v != null) {
                      LyObject o = v.getLogicalObject();
                      if (o != null) {
                          liste.addObject(o);
                      }
                  } 
            }
        }
    }
    
    return liste;
}

public static String toFilterName(LyFilter f)
{
    StringBuffer sb = new StringBuffer(500);

    Vector<LyFilterElement> l = f.getElements();
    int             n = l.size();
    // Any type other than AND is joined with " OR ".
    boolean typeAnd = (f.getType() == LyFilter.Type.AND);

    // The output has the form "(" then optionally "!(" then the elements then ")" then an optional
    // ")". For example, a negated AND of x and y gives "(!(x AND y))".
    sb.append('(');
    if (f.isNot()) {
        sb.append("!(");
    }

    for (int i = 0; i < n; i++) {

        LyFilterElement e = l.elementAt(i);

        if (i != 0) {
            if (typeAnd) {
                sb.append(" AND ");
            } else {
                sb.append(" OR ");
            }
        }

        if (e instanceof LyFilterExpression) {

            sb.append(Fex_cls.toFilterName((LyFilterExpression) e));

        } else if (e instanceof LyFilter) {

            // Nested filter

            sb.append(Filtre_cls.toFilterName((LyFilter) e));

        } else if (e instanceof LyFilterRelation) {

            // A relation element is written as "(<relation field> match <nested filter>)", where
            // the nested filter is rendered recursively.
            LyFilterRelation fr = (LyFilterRelation)e;
            sb.append("(");
            sb.append(fr.getRelationFieldInfo() == null ? "null" : fr.getRelationFieldInfo().getName());
            sb.append(" match ");
            sb.append(fr.getFilter() == null ? "null" : Filtre_cls.toFilterName(fr.getFilter()));
            sb.append(")");
            
        } else {

            // Unknown element types fall back to their own toString.
            sb.append(e.toString());
        }
    }

    sb.append(')');

    if (f.isNot()) {
        sb.append(')');
    }

    return sb.toString();
}
}
