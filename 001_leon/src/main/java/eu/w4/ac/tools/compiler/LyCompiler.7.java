package eu.w4.ac.tools.compiler;

import java.util.Vector;
import leon.data.LyFieldInfoValue;
import leon.info.LyChartInfo;
import leon.info.LyClassInfo;
import leon.info.LyControl;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterCriterion;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyFilterRelation;
import leon.info.LyInfo;
import leon.info.LyInfoCharType;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LyPath;
import leon.info.LyPreference;
import leon.info.LyRegExp;
import leon.info.LyRelationFieldInfo;
import leon.info.LyRoute;
import leon.info.LySort;
import leon.info.LySortCriterion;
import leon.info.LyStep;
import leon.info.LyTag;
import leon.info.LyUnit;
import leon.info.LyUnits;
import leon.info.misc.LyArgument;
import leon.info.misc.LyFieldGroup;
import leon.info.misc.LyFieldTab;
import leon.info.misc.LyFormat;
import leon.info.misc.LyFormula;

public class LyCompiler {

	/**
	 * Emits Java source that rebuilds this filter. The declaration and object info are written
	 * even for an extern filter; only its elements are skipped.
	 */
	protected void completeFilter(LyFilter filter) {
		String oid = getOId(filter);
		println("\t\tLyFilter " + oid + "=(LyFilter)" + getInfo(filter) + ";");
		completeObjectInfo(filter);
		if (isExtern(filter))
			return;
		int n = filter.getSize();
		for (int i = 0; i < n; i++) {
			LyFilterElement element = filter.getElement(i);
			// Nested filters are only referenced through getInfo, never written here, so they must
			// be built by their own pass. Element types not matched below emit nothing.
			if (element instanceof LyFilter) {
				println("\t\t" + oid + ".addElement((LyFilter)" + getInfo((LyFilter) element) + ");");
				continue;
			}
			if (element instanceof LyFilterRelation) {
				// An element is written inline only when this filter is its parent. A shared
				// element is just referenced by its oid, so it must already be declared earlier in
				// the generated method.
				if ((((LyInfo) element).getParent()) == filter)
					writeFilterRelation((LyFilterRelation) element);
				println("\t\t" + oid + ".addElement(" + getOId((LyFilterRelation) element) + ");");
				continue;
			}
			if (element instanceof LyFilterCriterion) {
				if ((((LyInfo) element).getParent()) == filter)
					writeFilterCriterion((LyFilterCriterion) element);
				println("\t\t" + oid + ".addElement(" + getOId((LyFilterCriterion) element) + ");");
				continue;
			}
			if (element instanceof LyFilterExpression) {
				if ((((LyInfo) element).getParent()) == filter)
					writeFilterExpression((LyFilterExpression) element);

				println("\t\t" + oid + ".addElement(" + getOId((LyFilterExpression) element) + ");");
				continue;
			}
			if (element instanceof LyFormula) {
				String formula = ((LyFormula) element).getExpression();

				// Formulas are attached through addFormula with the expression text, not added as
				// an element object.
				println("\t\taddFormula(" + oid + "," + get(formula) + ");");
				continue;
			}
		}

	}

	protected void writeFilterRelation(LyFilterRelation filterRelation) {
		String oid = getOId(filterRelation);
		String id = filterRelation.getId();
		LyRelationFieldInfo relation = filterRelation.getRelationFieldInfo();
		LyFilter filter = filterRelation.getFilter();
		println("\t\tLyFilterRelation " + oid + "=new LyFilterRelation(" + get(id) + ",(LyRelationFieldInfo)" + getInfo(relation) + ",(LyFilter)"
				+ getInfo(filter) + ");");
		setApplication(filterRelation);
		setParent(filterRelation);
	}

	protected void writeFilterExpression(LyFilterExpression expression) {
		String oid = getOId(expression);
		LyFieldInfo fieldInfo = expression.getFieldInfo();
		boolean not = expression.isInverted();
		boolean caseSensitive = expression.isCaseSensitive();
		LyFilterExpression.Condition condition = expression.getCondition();
		LyFieldInfoValue value = (LyFieldInfoValue) expression.getFieldValue();
		Object val = expression.getInitValue();
		String strVal = null;
		// An init value starting with "$" or "_" is emitted verbatim in place of the field value's
		// string. The field value is read only in the other branch.
		if (val instanceof String && (((((String) val).startsWith("$")) || ((String) val).startsWith("_"))))
			strVal = (String) val;
		else
			strVal = value.getString();
		println("\t\tLyFilterExpression " + oid + "=new LyFilterExpression((LyFieldInfo)" + getInfo(fieldInfo) + "," + not + "," + get(condition) + ","
				+ get(strVal) + ");");
		// Only the case-sensitive flag is emitted. Nothing is written for the false case.
		if (caseSensitive)
			println("\t\t" + oid + ".setModifier(LyFilterExpression.MOD_CASE_SENSITIVE);");
		setApplication(expression);
		setParent(expression);
	}

	/**
	 * Unlike completeFilter, an extern route returns before its variable is declared.
	 */
	protected void completeRoute(LyRoute route) {
		if (isExtern(route))
			return;
		String oid = getOId(route);
		println("\t\tLyRoute " + oid + "=(LyRoute)" + getInfo(route) + ";");
		completeInfo(route);
		LyClassInfo target = route.getTarget();
		Vector<LyStep> steps = route.getSteps();
		// A null step list is treated as zero steps.
		int n = steps == null ? 0 : steps.size();
		if (target != null)
			println("\t\tsetTarget(" + oid + ",(LyClassInfo)" + getInfo(target) + ");");
		for (int i = 0; i < n; i++) {
			LyStep step = steps.elementAt(i);
			String id = step.getId();
			LyClassInfo stepTarget = step.getTarget();
			LyInfoList<LyFieldInfo> relations = step.getRelations();
			LyFilter filter = step.getFilter();
			boolean reverse = step.isReverse();
			println("\t\taddStep(" + oid + ",newStep(" + get(id) + ", (LyClassInfo)" + getInfo(stepTarget) + ",newInfoList(" + getInfoList(relations)
					+ "),(LyFilter)" + getInfo(filter) + "," + reverse + "));");
			// The parent link is emitted per step, after the step is added to the route.
			println("\t\tsetParent(" + getInfo(step) + "," + getInfo(step.getParent()) + ");");

		}

	}

	protected void completePath(LyPath path) {
		if (isExtern(path))
			return;
		String oid = getOId(path);
		LyClassInfo sourceClassInfo = path.getSourceClassInfo();
		LyFieldInfo targetFieldInfo = path.getTargetFieldInfo();
		LyInfoLabel fieldLabel = path.getFieldLabel();
		// completeRoute declares the oid variable, so the path setters must follow it. They cast
		// to LyPath because that variable is typed LyRoute. Nothing is emitted for an extern path.
		completeRoute(path);
		if (sourceClassInfo != null)
			println("\t\tsetSourceClassInfo((LyPath)" + oid + ",(LyClassInfo)" + getInfo(sourceClassInfo) + ");");
		if (targetFieldInfo != null)
			println("\t\tsetTargetFieldInfo((LyPath)" + oid + ",(LyFieldInfo)" + getInfo(targetFieldInfo) + ");");
		if (fieldLabel != null)
			println("\t\tsetFieldLabel((LyPath)" + oid + ",(LyInfoLabel)" + getInfo(fieldLabel) + ");");
	}

	protected void completeSort(LySort sort) {
		if (isExtern(sort))
			return;
		String oid = getOId(sort);
		println("\t\tLySort " + oid + "=(LySort)" + getInfo(sort) + ";");
		completeObjectInfo(sort);
		int n = sort.getCriterionCount();
		for (int i = 0; i < n; i++) {
			LySortCriterion criterion = sort.getCriterion(i);
			String id = criterion.getId();
			String objectid = getOId(criterion);
			LyFieldInfo fieldInfo = criterion.getFieldInfo();
			boolean increasing = criterion.isIncreasing();
			String javaName = criterion.getJavaName();
			// Each criterion gets its own variable, its application and parent, and only then is
			// added to the sort by lookup.
			println("\t\tLySortCriterion " + objectid + "=new LySortCriterion(" + get(id) + ",(LyFieldInfo)" + getInfo(fieldInfo) + "," + increasing + ","
					+ get(javaName) + ");");
			setApplication(criterion);
			setParent(criterion);
			println("\t\t" + oid + ".addCriterion((LySortCriterion)" + getInfo(criterion) + ");");
		}

	}

	protected void completeChartInfo(LyChartInfo chartInfo) {
		if (isExtern(chartInfo))
			return;
		String oid = getOId(chartInfo);
		println("\t\tLyChartInfo " + oid + "=(LyChartInfo)" + getInfo(chartInfo) + ";");
		completeInfo(chartInfo);
		Vector<String> yfields = chartInfo.getSelectedYFieldsInfo();
		int n = yfields == null ? 0 : yfields.size();
		for (int i = 0; i < n; i++) {
			String yField = yfields.elementAt(i);
			println("\t\t" + oid + ".addYField(" + get(yField) + ");");
		}
	}

	protected void writeRegExp(LyRegExp regExp) {
		String id = regExp.getId();

		if (isExtern(regExp)) {
			println("\t\tnewRegExp(" + get(id) + ");");
			return;
		}

		String value = regExp.getValue();

		println("\t\tnewRegExp(" + get(id) + "," + get(value) + ");");
	}

	protected void writeCharType(LyInfoCharType charType) {
		String id = charType.getId();

		if (isExtern(charType)) {
			println("\t\tnewCharType(" + get(id) + ");");
			return;
		}

		String value = charType.getValue();

		println("\t\tnewCharType(" + get(id) + "," + get(value) + ");");
	}

	protected void writeUnits(LyUnits units) {
		String id = units.getId();
		if (isExtern(units)) {
			println("\t\tnewUnits(" + get(id) + ");");
			return;
		}
		String javaName = units.getJavaName();
		String name = units.getName();
		boolean convert = units.isConvert();
		println("\t\tnewUnits(" + get(id) + "," + get(javaName) + "," + get(name) + "," + convert + ");");
	}

	protected void writePreference(LyPreference preference) {
		String id = preference.getId();
		String objectInfoId = preference.getObjectInfoId();
		String name = preference.getName();
		LyFieldInfo fixedColumn = preference.getFixedColumn();
		// A missing fixed column becomes the literal null in the generated call.
		String fixedColumnOid = fixedColumn == null ? null : ("(LyFieldInfo)" + getInfo(fixedColumn));
		int nbObject = preference.getNbObjects();
		String user = preference.getUser();
		boolean defaultPref = preference.isDefault();
		boolean defaultForMobilePref = preference.isDefaultForMobile();
		boolean readOnly = preference.isReadOnly();
		String columnSizes = preference.getColumnSizes();
		String oid = getOId(preference);

		println("\t\tLyPreference " + oid + "= newPreference(" + get(id) + "," + get(objectInfoId) + "," + get(name) + "," + fixedColumnOid + ","
				+ nbObject + "," + get(user) + "," + defaultPref + "," + columnSizes + ");");
		// These two flags are emitted only when true.
		if (defaultForMobilePref)
			println("\t\t" + oid + ".setDefaultForMobile(true);");
		if (readOnly)
			println("\t\t" + oid + ".setReadOnly(true);");
	}

	protected void writeUnit(LyUnit unit) {
		String id = unit.getId();
		if (isExtern(unit)) {
			println("\t\tnewUnit(" + get(id) + ");");
			return;
		}
		double factor = unit.getFactor();
		double offset = unit.getOffset();
		String javaName = unit.getJavaName();
		String value = unit.getValue();
		String name = unit.getName();
		String alias = unit.getAlias();
		boolean print = unit.isPrint();
		println("\t\tnewUnit(" + get(id) + "," + factor + "," + offset + "," + get(javaName) + "," + get(value) + "," + get(name) + "," + get(alias)
				+ "," + print + ");");
	}

	protected void completeUnit(LyUnit unit) {
		// Keyed by the id string, as in the other complete methods that take a definition created
		// by its write counterpart.
		String oid = getOId(unit.getId());
		LyFormat format = unit.getFormat();
		println("\t\tLyUnit " + oid + "=(LyUnit)" + getInfo(unit) + ";");
		completeInfo(unit);
		// The format is set after completeInfo and before completeUnit in the generated code.
		if (format != null) {
			println("\t\tsetFormat(" + oid + ",new LyFormat(" + get(format.getValue()) + "," + format.isEditable() + "," + format.getNCols() + ","
					+ get(format.getJavaName()) + "));");
		}
		String value = unit.getValue();
		String name = unit.getName();
		String alias = unit.getAlias();
		boolean print = unit.isPrint();
		println("\t\tcompleteUnit(" + oid + "," + get(value) + "," + get(name) + "," + get(alias) + "," + print + ");");
	}

	protected void completePreference(LyPreference preference) {
		String oid = getOId(preference.getId());
		LyFilter filter = preference.getFilter();
		LySort sort = preference.getSort();
		LyInfoList<LyFieldInfo> fields = preference.getFieldInfos();
		println("\t\tLyPreference " + oid + "=(LyPreference)" + getInfo(preference) + ";");
		completeInfo(preference);
		if (filter != null) {
			println("\t\t" + oid + ".setFilter((LyFilter)" + getInfo(filter) + ");");
		}
		if (sort != null)
			println("\t\t" + oid + ".setSort((LySort)" + getInfo(sort) + ");");
		if (fields != null) {
			if (fields.getSize() > 0)
				println("\t\t" + oid + ".setFieldInfos(newInfoList(" + getInfoList(fields) + "));");
		}
	}

	protected void completeUnits(LyUnits units) {
		String oid = getOId(units.getId());
		println("\t\tLyUnits " + oid + "=(LyUnits)" + getInfo(units) + ";");
		completeInfo(units);
		int n = units.getUnitCount();
		for (int i = 0; i < n; i++) {
			LyUnit unit = units.getUnit(i);
			println("\t\taddUnit(" + oid + ",(LyUnit)" + getInfo(unit) + ");");
		}
		String name = units.getName();
		println("\t\tsetName(" + oid + "," + get(name) + ");");
	}

	protected void completeCharType(LyInfoCharType charType) {
		String oid = getOId(charType.getId());
		println("\t\tLyInfoCharType " + oid + "=(LyInfoCharType)" + getInfo(charType) + ";");
		completeInfo(charType);
	}

	protected void completeRegExp(LyRegExp regExp) {
		String oid = getOId(regExp.getId());
		println("\t\tLyRegExp " + oid + "=(LyRegExp)" + getInfo(regExp) + ";");
		completeInfo(regExp);
	}

	protected void writeControl(LyControl control) {
		String id = control.getId();
		if (isExtern(control)) {
			println("\t\tnewControl(" + get(id) + ");");
			return;
		}
		int priority = control.getPriority();
		String javaName = control.getJavaName();
		LyTag.Model type = control.getModelType();
		LyControl.Level level = control.getLevel();
		String formula = control.getFormula();
		String message = control.getMessage();

		println("\t\tnewControl(" + get(id) + "," + get(javaName) + "," + get(level) + "," + priority + "," + get(formula) + "," + get(message) + ","
				+ get(type) + ");");
	}

	protected void completeControl(LyControl control) {
		String oid = getOId(control.getId());
		println("\t\tLyControl " + oid + "=(LyControl)" + getInfo(control) + ";");
		completeInfo(control);
		LyArgument[] args = control.getArguments();
		int n = args == null ? 0 : args.length;
		for (int i = 0; i < n; i++) {
			String name = args[i].getName();
			Object value = args[i].getValue();
			// An info-valued argument is passed by its id, null as the literal null, and anything
			// else through get().
			if (value instanceof LyInfo)
				println("\t\taddInfoArgument(" + oid + "," + get(name) + "," + get(((LyInfo) value).getId()) + ");");
			else
				println("\t\taddArgument(" + oid + "," + get(name) + "," + (value == null ? "null" : ("" + get(value))) + ");");
		}
	}

	protected void writeFieldTab(LyFieldTab tab) {
		String id = tab.getId();
		String name = tab.getName();
		println("\t\tnewFieldTab(" + get(id) + "," + get(name) + ");");
	}

	protected void completeFieldTab(LyFieldTab tab) {
		String oid = getOId(tab.getId());
		String prefix = tab.getPrefix();
		println("\t\tLyFieldTab " + oid + "=(LyFieldTab)" + getInfo(tab) + ";");
		// The tab prefix is set before completeInfo runs.
		if (prefix != null)
			println("\t\t" + oid + ".setPrefix(" + get(prefix) + ");");
		completeInfo(tab);
	}

	protected void writeFieldGroup(LyFieldGroup group) {
		String id = group.getId();
		String name = group.getName();
		LyFieldGroup.State state = group.getState();
		println("\t\tnewFieldGroup(" + get(id) + "," + get(name) + "," + get(state) + ");");
	}

	protected void completeFieldGroup(LyFieldGroup group) {
		String oid = getOId(group.getId());
		String prefix = group.getPrefix();
		LyFieldConstraint constraint = group.getConstraint();
		println("\t\tLyFieldGroup " + oid + "=(LyFieldGroup)" + getInfo(group) + ";");
		if (prefix != null) {
			// Unlike the tab prefix, this one is wrapped in quotes directly rather than passed
			// through get().
			println("\t\t" + oid + ".setPrefix(\"" + prefix + "\");");
		}
		if (constraint != null) {
			// The constraint is written under the variable name oid + "Constraint", which the next
			// line then references.
			writeConstraint(oid + "Constraint", constraint);
			println("\t\t" + oid + ".setConstraint(" + oid + "Constraint" + ");");
		}
		completeInfo(group);
	}

	/**
	 * Generates checkInfos. With null infos it is an empty method. Otherwise it calls checkRoutes,
	 * which is generated only after checkInfos is closed, since the two method bodies must not
	 * nest.
	 */
	protected void checkInfos(LyInfoList<LyInfo> infos) {
		beginMethod("checkInfos");

		if (infos == null) {
			endMethod();
		} else {
			// First call checkRoutes
			println("\t\tcheckRoutes();");
			endMethod();

			// Write the route checks
			LyInfoList<LyRoute> routes = infos.getInfos(LyRoute.class);
			checkRoutes(routes);
		}

	}

	protected void checkRoutes(LyInfoList<LyRoute> infos) {
		// infos must be non-null here, because its size is read before the method is opened.
		int n = infos.getSize();
		beginMethod("checkRoutes");

		for (int i = 0; i < n; i++) {
			// Called before each route check is written.
			checkMethod("checkRoutes");

			LyInfo info = infos.getInfo(i);

			// Only bidirectional routes owned directly by a class info get a check. Routes with
			// any other parent are skipped.
			if (((LyRoute) info).isBidirectional() && (info.getParent() instanceof LyClassInfo)) {
				println("\t\tcheck((LyRoute)" + getInfo(info) + ",(LyClassInfo)" + getInfo(info.getParent()) + ");");
			}
		}
		endMethod();
	}

}
