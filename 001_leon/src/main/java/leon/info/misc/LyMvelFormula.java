package leon.info.misc;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyFieldInfo;
import leon.info.LyInfo;
import leon.misc.LyEnvironment;

import org.mvel2.MVEL;
import org.mvel2.ParserContext;
import org.mvel2.integration.PropertyHandlerFactory;

/**
 * MVEL (or MVFLEX Expression Language) is a Java based language. 
 * However it dynamically compiles ... or interprets Expressions written in
 * MVEL to Java byte code, or if they cannot be compiled, to a highly optimized runtime representation.
 * 
 */
public class LyMvelFormula extends LyFormula {
	static _LyPropertyHandler _propertyHandler;
	
	/**
	 * Constructeur pour le Spy.
	 */
	protected LyMvelFormula() {}

	/**
	 * Constructeur.
	 * @param info L'objet auquel appartient cette formule.
	 * @param expression L'expression de la formule.
	 */
	public LyMvelFormula(LyInfo info, String expression) {
		super(info,expression);
		// Contruction d'un propertyHandler qui recherche la formule courante d?s la v?rification d'une exp?rssion
		// Optimisation: on le construit une seule fois
		if (_propertyHandler == null) {
			_LyPropertyHandler propertyHandler = new _LyPropertyHandler();
			PropertyHandlerFactory.registerPropertyHandler(LyObject.class, propertyHandler);
			PropertyHandlerFactory.registerPropertyHandler(LyValueSet.class, propertyHandler);
			PropertyHandlerFactory.registerPropertyHandler(LyObjectId.class, propertyHandler);
			PropertyHandlerFactory.registerPropertyHandler(LyObjectList.class, propertyHandler);
			PropertyHandlerFactory.registerPropertyHandler(LyEvaluator.class, propertyHandler);
			_propertyHandler = propertyHandler;
		}
	}
	
	/**
	 * Compile une expression.
	 * @param expression l'expression ? compiler
	 * @param fieldNames la liste des fiels names trouv?s dans la formule
	 */
	protected Object compileExpression(String expression, List<String> fieldNames) {
		// The parser context records the variables the expression reads; those names become the
		// formula's dependencies.
		ParserContext ctx = new ParserContext();
		Serializable compiledExpression = MVEL.compileExpression(expression, ctx);
		Map<String, Class<?>> inputs = (Map) ctx.getInputs();
		Set<String> keys = inputs.keySet();
		fieldNames.addAll(keys);
		return compiledExpression;
	}

	/**
	 * Retourne la valeure de l'expression sur un objet.
	 */
	public Object getValue(LyObject instance) {
		// The previous current formula is saved and restored in finally, so a formula evaluated
		// while another is running hands control back to the outer one.
		LyFormula currentFormula = _propertyHandler.getCurrentFormula();
		try {
			_propertyHandler.setCurrentFormula(this);
			// A fresh, empty variable map each call; names resolve against the instance through
			// the property handler.
			Object expValue = MVEL.executeExpression(_compiledExpression, instance, new HashMap());
			// A field owner converts the raw result through buildFieldValue. A conversion failure
			// is logged and gives null.
			if (_info instanceof LyFieldInfo) {
				try {
					LyValue fieldValue = ((LyFieldInfo)_info).buildFieldValue(expValue);
					return fieldValue.getValue();
				} catch (Exception e) {
					LyEnvironment environment = _info.getEnvironment();
					environment.logError("BF AppEngine : can't compute value for formula \"" + _expression + "\" set on fieldinfo " + _info + " for given object " + instance);
					return null;
				}
			}
			return expValue;
		} catch (Exception e) {
			// Other failures give null; the stack trace is written only at debug level 1, whereas
			// the value-set variant always writes it.
			if (_info.getEnvironment().isDebugLevel(LyEnvironment.DEBUG_ALL)) {
				_info.getEnvironment().writeException(e);
			}
			return null;
		} finally {
			_propertyHandler.setCurrentFormula(currentFormula);
		}
	}

	/**
	 * Retourne la valeure de l'expression sur un ensemble de valeurs.
	 */
	public Object getValue(LyValueSet values) {
		LyFormula currentFormula = _propertyHandler.getCurrentFormula();
		try {
			_propertyHandler.setCurrentFormula(this);
			Object expValue = MVEL.executeExpression(_compiledExpression, values, new HashMap());
			if (_info instanceof LyFieldInfo) {
				try {
					LyValue fieldValue = ((LyFieldInfo)_info).buildFieldValue(expValue);
					return fieldValue.getValue();
				} catch (Exception e) {
					LyEnvironment environment = _info.getEnvironment();
					environment.logError("BF AppEngine : can't compute value for formula \"" + _expression + "\" set on fieldinfo " + _info + " for given values " + values);
					return null;
				}
			}
			return expValue;
		} catch (Exception e) {
			_info.getEnvironment().writeException(e);
			return null;
		} finally {
			_propertyHandler.setCurrentFormula(currentFormula);
		}
	}
}
