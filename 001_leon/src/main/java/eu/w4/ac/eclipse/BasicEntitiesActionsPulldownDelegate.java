/*
 * Pulldown delegate whose menu offers the four action ids in ACTIONS, in order, through the base
 * class.
 */
package eu.w4.ac.eclipse;

public class BasicEntitiesActionsPulldownDelegate extends StudioButtonPulldownDelegate
{
	public static String[] ACTIONS =
			new String[] {
				"_classesTable",
				"fieldsTable",
				"_actionsTable",
				"routesEtEtapes"
			};
	
	/**
	 * default constructor.
	 */
	public BasicEntitiesActionsPulldownDelegate()
	{
		super(ACTIONS);		
	}
}
