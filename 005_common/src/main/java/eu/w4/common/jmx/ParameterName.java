package eu.w4.common.jmx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention is needed so getParameterAnnotations can see this at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
/**
 * Annotation used to set parameter name for a method 
 */
public @interface ParameterName {
	
	/**
	 * MBean parameter label
	 */
	String value();
	
}
