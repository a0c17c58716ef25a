package fr.w4.http;

import fr.w4.marshal.TWFservletRequest;
import fr.w4.session.TWFsessionContext;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Method used by TWFbypassFilter to handle bypassing
 */
public interface TWFbypassFilterAction {
	
	/**
	 * Method called upon bypass.<br>
	 * Should return a boolean.
	 * 
	 * @param request TWfservletRequest - Parameter
	 * @param context TWFsessionContext - Context
	 * @param servletRequest ServletRequest - HttpServeltRequest as received
	 * @param servletResponse ServletResponse - HttpServeltResponse ready to be sent
	 * @param config FilterConfig - Filter configuration
	 * @param chain FilterChain - Filtering chain
	 * @return boolean - bypass allowed or not
	 * @throws TWFbypassFilterException - If an error arise
	 * @see fr.w4.http.TWFbypassFilterException
	 */
	public boolean bypassAllowed(
		TWFservletRequest request, TWFsessionContext context,
		ServletRequest servletRequest, ServletResponse servletResponse,
		FilterConfig config, FilterChain chain)
		throws TWFbypassFilterException;
}
