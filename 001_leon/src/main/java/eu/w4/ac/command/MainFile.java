package eu.w4.ac.command;

import leon.app.LyMain;

/**
 * Leon main entry class.
 */
public class MainFile 
               extends LyMain
{
	/**
	 * Main method
	 */
	public static void main(String[] argv)
	{
		// Placeholders are filled with the application id and ini file name at generation.
		startApplication("$APPLICATION_ID$", "$APPLICATION_INI$");
	}
}
