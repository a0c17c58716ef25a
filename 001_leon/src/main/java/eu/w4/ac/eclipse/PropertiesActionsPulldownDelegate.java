/*
 * Pulldown delegate whose menu offers the seven property actions in ACTIONS, in that order; the
 * base class adds one item per action the studio application knows.
 */
package eu.w4.ac.eclipse;

public class PropertiesActionsPulldownDelegate extends StudioButtonPulldownDelegate
{
	public static String[] ACTIONS =
			new String[] {
				"propertiesActionStrings",
				"propertiesActionMessages",
				"propertiesActionFiles",
				"propertiesActionImages",
				"propertiesActionColors",				
				"propertiesActionFonts", 
				"propertiesActionRessources" 
			};
	
	/**
	 * default constructor.
	 */
	public PropertiesActionsPulldownDelegate()
	{
		super(ACTIONS);		
	}
}
