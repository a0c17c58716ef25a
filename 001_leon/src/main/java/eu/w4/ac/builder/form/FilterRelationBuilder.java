/*
 * Relation filter builder whose only change from its parent is that strings are translated through
 * SessionBehavior.translateString with a null second argument, as FilterBuilder does.
 */
package eu.w4.ac.builder.form;

import eu.w4.ac.behavior.other.SessionBehavior;

import leon.control.LyController;
import leon.control.builder.LyFilterRelationBuilder;

/**
 * Object filtre relation Builder pour ajout Translate code utilisateur
 */

public class FilterRelationBuilder extends LyFilterRelationBuilder
{

	/*----------------------------------*/
    /*          METHODES PUBLIC         */
    /*----------------------------------*/


    public FilterRelationBuilder(LyController parent)
    {
	super(parent);
    }
    
    
	@Override
	public String translate(String value)
	{
		return SessionBehavior.translateString(value, null);
	}

}
