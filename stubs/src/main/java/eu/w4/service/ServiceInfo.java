// Stand-in for eu.w4.service.ServiceInfo (no registry serves it): only the members the engine calls.
package eu.w4.service;

import java.util.Locale;

/**
 * The description of a service: its properties, input and output parameters, their types,
 * defaults, help and whether they are mandatory. A dynamic service accepts parameters it does not
 * declare.
 */
public interface ServiceInfo {

	String[] getPropertyNames();

	String[] getInputParameterNames();

	String[] getOutputParameterNames();

	Class<?> getPropertyType(String name);

	Class<?> getInputParameterType(String name);

	boolean isPropertyMandatory(String name);

	boolean isInputparameterMandatory(String name);

	String getPropertyHelp(String name, Locale locale);

	String getInputParameterHelp(String name, Locale locale);

	Object getDefaultPropertyValue(String name);

	Object getDefaultInputParameterValue(String name);

	boolean isDynamic();
}
