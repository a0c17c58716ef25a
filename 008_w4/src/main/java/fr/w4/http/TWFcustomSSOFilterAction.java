package fr.w4.http;

import fr.w4.TWFexception;
import fr.w4.marshal.TWFservletRequest;
import fr.w4.session.TWFsessionContext;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Interface implemented by the user class called by TWFcustomSSOFilter
 * to find out the Actor name of a request.
 */
public interface TWFcustomSSOFilterAction {
	
	/**
	 * Method called by TWFcustomSSOFilter.<br>
	 * Should return the Actor name.
	 * 
	 * @param request TWfservletRequest - Parameter
	 * @param context TWFsessionContext - Context, may be null
	 * @param servletRequest ServletRequest - HttpServeltRequest as received
	 * @param servletResponse ServletResponse - HttpServeltResponse ready to be sent
	 * @param config FilterConfig - Filter configuration
	 * @param chain FilterChain - Filtering chain
	 * @return String - Actor name, or null if none
	 * @throws TWFexception - If an error arise
	 */
	public String getActorName(
		TWFservletRequest request, TWFsessionContext context,
		ServletRequest servletRequest, ServletResponse servletResponse,
		FilterConfig config, FilterChain chain)
		throws TWFexception;
}
