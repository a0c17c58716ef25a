package leon.info.misc;

import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import leon.app.LyApplication;
import leon.data.LyError;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.datainterface.LyClassControl;
import leon.data.datainterface.LyFieldInfoControl;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyControl;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyFilterElement;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.misc.LyEnvironment;

/**
 * Cet objet permet de r?cup?rer des valeurs.
 */
public abstract class LyFormula implements LyFilterElement, LyClassControl, LyFieldInfoControl {

	/** L'objet auquel appartient cette formule. */
	LyInfo _info;

	/** L'expression de la formule. */
	String _expression;

	/** Expression compil?e. */
	Object _compiledExpression;

	/** D?pendances de l'expression. */
	String[] _formulaNames;
	
	/** FieldInfos de l'expression. */
	LyInfoList<LyFieldInfo> _formulaFields;

	/** Inversion du crit?re de filtre. */
	boolean _not;

	/**
	 * Constructeur utilis? par checkExpression.
	 */
	protected LyFormula() {}

	/**
	 * Constructeur
	 */
	protected LyFormula(LyInfo info, String expression) {
		// Names read by the expression are collected during compilation and frozen into
		// _formulaNames once it returns. compileExpression runs before any subclass constructor
		// body, so it must not rely on subclass fields. A compile failure aborts construction.
		List<String> fieldNames = new ArrayList<String>();
		_info = info;
		_expression = expression;
		_compiledExpression = compileExpression(_expression, fieldNames);
		_not = false;
		_formulaNames = fieldNames.toArray(new String[fieldNames.size()]);
	}

	/**
	 * Clone la formule.
	 */
	public LyFormula cloneFormula() {
		// Goes back through the factory, so the class is chosen again from the environment. The
		// copy always starts with _not false, whatever setInverted did on this one.
		return formulaFactory(_info,_expression);				
	}
	
	/**
	 * Retourne l'info sur laquelle est fond?e la formule.
	 */
	protected LyInfo getInfo() {
		return _info;
	}

	/**
	 * Fabrique une formule.
	 * @param info l'objet auquel appartient cette formule
	 * @param expression l'expression de la formule
	 */
	public static LyFormula formulaFactory(LyInfo info, String expression) {
		// A null expression gives null without logging anything.
		if (expression == null)
			return null;
		LyFormula formula = null;
		LyEnvironment environment = info.getEnvironment();
		String className = environment.getEnv("_LY_FORMULA_CLASS");
		if (className == null) {
			if (expression != null && expression.startsWith("webservice://"))
				className = "leon.info.misc.LyWSFormula";
			else
				className = "leon.info.misc.LyMvelFormula";
		}
		try {
			ClassLoader classLoader = environment.getClassLoader();
			// The environment's class loader is preferred, so formula classes it alone can see
			// still load.
			Class formulaClass = (classLoader == null) ? Class.forName(className) : classLoader.loadClass(className);
			Class[] types = { LyInfo.class, String.class };
			Object[] parameters = { info, expression };
			// getConstructor only finds a public (LyInfo, String) constructor, so every formula
			// class needs one.
			Constructor constructor = formulaClass.getConstructor(types);
			formula = (LyFormula) constructor.newInstance(parameters);
		}
		catch(InvocationTargetException e) {
			environment.writeException(e.getTargetException());
		}
		catch (java.lang.Exception e) {
			environment.writeException(e);
		}
		// Null on any failure, after logging; callers must handle a missing formula.
		return formula;
	}
	
	/**
	 * V?rifie si une expression est valide.
	 * @param environment l'environement d'ex?cution de l'application
	 * @param expression l'expression ? v?rifier
	 * @return le message d'erreur si l'expression est invalide (<code>null</code>, si l'expression est valide)
	 */
	public static String checkExpression(LyEnvironment environment, String expression) {
		LyFormula formula = null;
		String className = environment.getEnv("_LY_FORMULA_CLASS");
		List<String> fieldNames = new ArrayList<String>(); 
		if (className == null)
			className = "leon.info.misc.LyMvelFormula";
		try {
			ClassLoader classLoader = environment.getClassLoader();
			Class formulaClass = (classLoader == null) ? Class.forName(className) : classLoader.loadClass(className);
			// Uses the no-arg constructor, which must be reachable from this package. The instance
			// has no _info, so only compileExpression may be called on it.
			formula = (LyFormula) formulaClass.newInstance();
			formula.compileExpression(expression, fieldNames);
			return null;
		}
		catch (java.lang.Exception e) {
			environment.logError("BF AppEngine : invalid expression : " + expression);
			return e.getMessage();
		}
	}
	
	/**
	 * Compile une expression.
	 * @param expression l'expression ? compiler
	 * @param fieldNames la liste des fiels names trouv?s dans la formule
	 */
	protected abstract Object compileExpression(String expression, List<String> fieldNames);
	
	/**
	 * Retourne la valeure d'une expression
	 */
	public abstract Object getValue(LyObject object);
	
	/**
	 * Retourne la valeure d'une expression sur valeurs.
	 */
	public abstract Object getValue(LyValueSet values);
	
	/**
	 * Retourne l'expression de la formule.
	 */
	public String getExpression() {
		return _expression;
	}

	/**
	 * Retourne les dependances de la formule.
	 */
	public LyInfoList<LyFieldInfo> getDependencies(LyClassInfo classInfo) {
		// Null when nothing was compiled; otherwise a list, possibly empty. "$" names are never
		// included because getFieldInfo rejects them when a class is given.
		if (_formulaNames == null)
			return null;
		LyInfoList<LyFieldInfo> dependencies = new LyInfoList<LyFieldInfo>();
		// on v?rifie si la classInfo a des d?pendences vers la formule
		int n = _formulaNames.length;
		for (int i = 0; i < n; ++i) {
			LyFieldInfo fieldInfo = getFieldInfo(classInfo, _formulaNames[i]);
			if (fieldInfo != null)
				dependencies.addInfo(fieldInfo);
		}
		return dependencies;
	}
	
	/**
	 * Retourne la liste des fields names trouv?s dans la formule
	 */
	public final String[] getFormulaNames() {
		return _formulaNames;
	}
	
	/**
	 * Retourne les fieldInfos issues de la formule.
	 */
	public LyInfoList<LyFieldInfo> getFormulaFields() {
		// Built on the first call and cached; later calls return the same list even if the
		// application's infos change.
		if (_formulaFields != null)
			return _formulaFields;
		if (_formulaNames == null)
			return null;
		_formulaFields = new LyInfoList<LyFieldInfo>();
		int n = _formulaNames.length;
		for (int i = 0; i < n; ++i) {
			LyFieldInfo fieldInfo = getFieldInfo(null, _formulaNames[i]);
			if (fieldInfo != null)
				_formulaFields.addInfo(fieldInfo);
		}
		return _formulaFields;
	}
	
	/**
	 * V?rifie si une {@link LyFieldInfo} est contenue dans la formule.
	 * @param fieldInfo le field info ? v?rifier
	 * @return <code>true</code>, si le field info est contenue dans la formule, sinon <code>false</code>
	 */
	public boolean contains(LyFieldInfo fieldInfo) {
		LyInfoList<LyFieldInfo> formulaFields = getFormulaFields();
		return (formulaFields == null) ? false : formulaFields.contains(fieldInfo);
	}
	
	/**
	 * Retourne la {@link LyFieldInfo} correspondant au field name ou <code>null</code>.<br>Les field names pr?c?d?s de '$' sont exclus.
	 */
	protected LyFieldInfo getFieldInfo(LyClassInfo classInfo, String name) {
		// With a class, names are looked up on that class and "$" names are rejected. Without one,
		// the "$" is stripped and the name must be an application field info.
		if (name == null)
			return null;
		LyApplication application = _info.getApplication();
		if (name.startsWith("$")) {
			if (classInfo != null)
				return null;
			name = name.substring(1);
			if (!(application.getInfo(name) instanceof LyFieldInfo))
				return null;
		}
		LyFieldInfo field = null;
		if (classInfo != null)
			field = classInfo.getFieldInfo(name, false);
		else {
			LyInfo info = application.getInfo(name);
			if (info instanceof LyFieldInfo)
				field = (LyFieldInfo)info;
		}
		return field;
	}
	
	/**
	 * M?thode utilitaire : Renvoie la valeur du name dans formula
	 */
	protected Object getValue(String name, Object contextObj) {
		// Resolution order: "$" keys from the current evaluator, then an evaluator context, then
		// the application info named. That info can be a choice option constant, a field read from
		// a value set or object, or a class or field applied to a list. name must be non-empty,
		// since charAt(0) is read.
		LyApplication application = _info.getApplication();
		if (name.charAt(0) == '$') {
			name = name.substring(1);
			LyEvaluator evaluator = application.getCurrentEvaluator();
			Object value = (evaluator == null) ? null : evaluator.getKeyValue(name);
			return (value == null) ? getNullValue() : value;
		}
		if (contextObj instanceof LyEvaluator) {
			Object value = ((LyEvaluator)contextObj).getKeyValue(name);
			return (value == null) ? getNullValue() : (value instanceof LyValue) ? ((LyValue)value).getValue() : value;
		}
		LyFieldInfo fieldInfo = null;
		LyClassInfo classInfo = null;
		// on r?cup?re la Info d?sign?e par name
		LyInfo info = application.getInfo(name);
		if (info instanceof LyClassInfo)
			classInfo = (LyClassInfo)info;
		else if (info instanceof LyFieldInfo) {
			fieldInfo = (LyFieldInfo)info;
		} else
			return (info instanceof LyChoiceOption) ? ((LyChoiceOption)info).getValue() : null;
		if ((contextObj instanceof LyValueSet) && (fieldInfo != null)) {
			LyValue fieldValue = ((LyValueSet)contextObj).getFieldValue(fieldInfo);
			Object value = (fieldValue == null) ? null : fieldValue.getValue();
			return (value == null) ? getNullValue() : value;
		}
		// on v?rifie ? quoi on applique le nom :
		LyObject object = null;
		if (contextObj instanceof LyObject)
			object = (LyObject)contextObj;
		else if (contextObj instanceof LyObjectId)
			object = ((LyObjectId)contextObj).getLogicalObject();
		if (object != null) { // on applique sur un objet
			Object value = null;
			if (fieldInfo != null) { // c'est un champ
				value = object.getValue(fieldInfo);
				return (value == null) ? getNullValue() : value;
			} else if (classInfo != null) {//c'est une classe
				// A class name on one object gives its related objects: null for none, the object
				// itself for one, the whole list for more.
				LyObjectList list = object.getList(classInfo.getApplication().getCurrentSession(), classInfo);
				int n = (list == null) ? 0 : list.getSize();
				if (n == 0)
					return null;
				return (n == 1) ? list.getObject(0) : list;
			}
		}
		// sinon on applique sur les objets
		LyObjectList objects = null;
		if (contextObj instanceof LyObjectList)
			objects = (LyObjectList)contextObj;
		else if (contextObj instanceof LyObjectId[]) { // on essaye ObjectId[]
			LyObjectId[] objectIds = (LyObjectId[])contextObj;
			int n = objectIds.length;
			// An empty id array gives the null value. With several ids, null ids and ids without a
			// logical object are skipped. If none resolve, the list stays null.
			if (n == 0)
				return getNullValue();
			if (n != 1) {
				LySimpleObjectList list = null;
				for (int i = 0; i < n; ++i) {
					if (objectIds[i] != null) {
						object = objectIds[i].getLogicalObject();
						if (object != null) {
							if (list == null)
								list = new LySimpleObjectList();
							list.addObject(object);
						}
					}
				}
				objects = list;
			} else
				return getValue(name, objectIds[0].getLogicalObject());
		}
		if (objects != null)
		{
			// A field over several objects is computed by the field info across the whole list.
			if (fieldInfo != null) {//c'est un pattern champ
				return (objects == null) ? getNullValue() : fieldInfo.compute(objects);
			} else if (classInfo != null) {//c'est une classe
				return (objects == null) ? getNullValue() : objects.getList(null, classInfo);
			}
		}
		return getNullValue();
	}

	/**
	 * Renvoie une valeur nulle.
	 */
	protected Object getNullValue() {
		// Missing values become Integer 0 for number fields and "" for text or file fields, so
		// such formulas do not get null for them. Other owners get null.
		if (_info instanceof LyNumberFieldInfo)
			return (Integer)0;
		if ((_info instanceof LyTextFieldInfo) || (_info instanceof LyFileFieldInfo))
			return "";
		return null;
	}

	/**
	 * Retourne les imports de la formule.<br>Les imports sont en fait toutes les fieldInfos li?es par une RelationFieldInfo ?? la classInfo pr?cis?.
	 * @param classInfo la ClassInfo
	 * @return la liste des fieldinfos issues des relations servants ? relier ?? la classInfo, ou NULL, sinon.
	 */
	public LyInfoList<LyFieldInfo> getImports(LyClassInfo classInfo) {
		// pour le cas d'un field relation, reprendre la liste d'import d'un pattern field
		LyInfoList<LyFieldInfo> formulaFields = getFormulaFields();
		if (formulaFields == null)
			return null;
		int n = formulaFields.getSize();
		int l = _expression.length();
		LyInfoList<LyFieldInfo> importedFields = null;
		// on inspecte la liste des fieldInfos issues de la formule ? ordre fix? (cf formulafields)
		for (int i = 0; i < n; ++i) {
			LyFieldInfo fieldInfo = formulaFields.getInfo(i);
			if ((fieldInfo instanceof LyRelationFieldInfo) && ((LyRelationFieldInfo)fieldInfo).relatedWith(classInfo)) { // on s'int?resse ? la relation
				int p = 0;
				// The scan is textual. For each relation id found, the next '.' after it is taken.
				// The identifier after that dot (letters, digits, '_') is looked up on classInfo.
				// Example: "client.city == 'X'" with relation id "client" looks up "city". p moves
				// to past that identifier each time, so the loop always ends.
				while ((p >= 0) && (p < l) && (p = _expression.indexOf(fieldInfo.getId(), p)) >= 0) {	// on cherche la cdr de la relation
					p = _expression.indexOf('.', p);	// on cherche le debut de l'import
					if (p >= 0) {
						// on r?cup?re l'id du champ
						int p2 = p+1;
						// on cherche la fin du field id
						while (p2 < l) {
							char c = _expression.charAt(p2);
							if (!(Character.isDigit(c) || Character.isLetter(c) || (c == '_')))
								break;
							++p2;
						}
						// on construit l'id du champ
						String fieldId = _expression.substring(p+1, p2);
						// on cherche le fieldInfo
						LyFieldInfo importedField = classInfo.getFieldInfo(fieldId, false);
						if (importedField != null) {
							if (importedFields == null)
								importedFields = new LyInfoList<LyFieldInfo>();
							importedFields.addInfo(importedField);
						}
						// on cherche le champ suivant
						p = p2;
					}
				}
			}
		}
		return importedFields;
	}

	/**
	 * Renvoie <CODE>true</CODE> si l'objet fit le crit?re.
	 */
	public boolean match(Object object) {
		if ((object instanceof LyObject)) {
			// Only a Boolean equal to true (false when inverted) matches. Any other result, and
			// any argument that is not a LyObject, does not match.
			return getValue((LyObject)object).equals(_not ? false : true);
		}
		return false;
	}

	/**
	 * Renvoie <CODE>TRUE</CODE> si le <code>LyValueSet</code> fit le crit?re.
	 */
	public boolean match(LyValueSet values) {
		return getValue(values).equals(_not ? false : true);
	}

	/**
	 * Ecris les informations d'un ??<tt>LyFilterElement</tt>?? au format <tt>XML</tt>. * Les classes h?riti?res pourront surcharger pour ajouter d'autres informations * sur le filtrage.
	 * @param pw Le flux dans lequel sont ?crites les informations.
	 */
	public void writeXml(PrintWriter pw) {}

	/**
	 * Renvoie le nom du ??filtre??
	 */
	public String getName() {
		return _expression;
	}
	
	/**
	 * Place le crit?re de filtre en n?gation
	 */
	public void setInverted(boolean not) {
		_not = not;
	}


	/**
	 * Teste si ce controleur exprime la validit? d'un objet.
	 * @param control Le controleur.
	 * @param object L'objet ? tester.
	 * @param args Les argumetns de validation.
	 * @return Le niveau de s?v?rit? des erreurs rencontr?es.
	 */
	public short validate(LyControl control, LyObject object, LyValueSet newValues, LyArgument[] args) {
		// Pending new values go in first; the object's stored values fill only fields absent from
		// them, so pending edits win.
		LyValueSet values = new LyValueSet();
		LyClassInfo classInfo = object.getClassInfo();
		int n = classInfo.getFieldInfoCount();
		values.addValues(newValues);
		for (int i = 0; i < n; ++i) {
			LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);
			if (!values.contains(fieldInfo)) { //L'objet (existant) contient de nouvelles valeurs pour les donnees de values
				values.addValue(object.getFieldValue(fieldInfo));
			}
		}
		boolean result = getValue(values).equals(_not ? false : true);
		if (result)
			return 0;
		String message = control.getMessage();
		if (message == null)
			message = "LY_ER_CONTROL_FORMULA";
		LyError error = new LyError(
			(short) 1, message, new String[] { _expression }, null, // topError
			object, null	// subError
		);
		object.addError(error);
		return 1;
	}

	/**
	 * Teste si ce controleur exprime les contraintes sur valeur.
	 * @param control Le controleur.
	 * @param object L'objet que l'on teste.
	 * @param newValue La nouvelle valeur de la donn?e.
	 * @param args Les arguments de contr?le.
	 * @return Le niveau de s?v?rit? des erreurs rencontr?es.
	 */
	public short checkNewValue(LyControl control, LyObject object, LyFieldInfoValue newValue, LyArgument[] args) {
		LyValueSet values = new LyValueSet();
		// The new value is added after all current values of the object.
		values.addValues(object.getValues());
		values.addValue(newValue);
		boolean result = getValue(values).equals(_not ? false : true);
		if (result)
			return 0;
		String message = control.getMessage();
		if (message == null)
			message = "LY_ER_CONTROL_FORMULA";
		// Unlike validate, the error is attached to the edited field at both levels.
		LyFieldInfo fieldInfo = newValue.getFieldInfo();
		LyError error = new LyError(
			(short) 1, message, new String[] { _expression }, fieldInfo, // topError
			object, fieldInfo // subError
		);
		object.addError(error);
		return 1;
	}
}
