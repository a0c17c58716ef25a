/*
 * Routes MVEL property reads to the formula stored under CURRENT_FORMULA in an LyThreadData
 * holder, and refuses every property write. setCurrentFormula must store a formula before MVEL
 * calls getProperty or setProperty, because both use it without a null check.
 */
package leon.info.misc;

import leon.info.LyInfo;
import leon.misc.LyThreadData;

import org.mvel2.integration.PropertyHandler;
import org.mvel2.integration.VariableResolverFactory;
import org.mvel2.optimizers.dynamic.DynamicOptimizer;

class _LyPropertyHandler
	implements
		PropertyHandler
{

	static
	{
		// Runs once when the class loads and sets MVEL's DynamicOptimizer.timeSpan to 0 for the
		// whole process.
		DynamicOptimizer.timeSpan = 0;
	}

	static final String CURRENT_FORMULA = "_currentFormula";

	LyThreadData<LyFormula> _formulas;

	_LyPropertyHandler()
	{
		_formulas = new LyThreadData<LyFormula>();
	}

	public void setCurrentFormula(LyFormula formula)
	{
		_formulas.putData(CURRENT_FORMULA, formula);
	}

	public LyFormula getCurrentFormula()
	{
		return _formulas.getData(CURRENT_FORMULA);
	}

	public Object getProperty(String name, Object ctx, VariableResolverFactory factory)
	{
		LyFormula formula = getCurrentFormula();
		
		return formula.getValue(name, ctx);
	}

	public Object setProperty(String name, Object ctx, VariableResolverFactory factory, Object value)
	{
		LyFormula formula = getCurrentFormula();
		
		LyInfo info = formula.getInfo();

		// Every write ends here with an exception that names the formula's info.
		throw new IllegalStateException("BF AppEngine : invalid formula on field "
				+ info + ", setProperty is not allowed.");
	}

}
