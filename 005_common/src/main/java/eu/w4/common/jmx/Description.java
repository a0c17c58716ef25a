package eu.w4.common.jmx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention is needed so AnnotatedStandardMBean can read it at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.PARAMETER})
/**
 * Annotation used to set the description of an MBean, of its attributes, operations and parameters
 */
public @interface Description {
	
	/**
	 * MBean description
	 */
	String value();
	
}
