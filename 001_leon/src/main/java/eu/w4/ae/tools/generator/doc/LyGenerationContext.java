package eu.w4.ae.tools.generator.doc;

import eu.w4.ac.tools.genHibernate.LyContext;

/**
 * A variable of a generation: a name with its value, put in the template context under that name.
 * It is the context entry of the studio's generators.
 */
public class LyGenerationContext extends LyContext {

	public LyGenerationContext(String name, Object var) {
		super(name, var);
	}
}
