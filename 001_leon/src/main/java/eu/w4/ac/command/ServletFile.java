package eu.w4.ac.command;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import leon.view.web.struts.LyStrutsServlet;

/**
 * Leon servlet entry class.
 * ServletFileGenerator copies the lines between the class braces (both in column zero) into the
 * application's specific servlet.
 */
public class ServletFile 
               extends LyStrutsServlet
{
	/**
	 * Initializes the servlet as the leon struts servlet does.
	 */
	@Override
	public void init(ServletConfig config) throws ServletException
	{
		super.init(config);
	}
}
