/*
 * Supplies JMX descriptions and parameter names from annotations on the MBean interface, and falls
 * back to the text StandardMBean produces when no annotation applies. Each override first asks the
 * superclass for its default. It then maps the operation or attribute back to a reflective Method,
 * using the member's name and its parameter type names (methodFor, findMethod). If that method
 * carries a Description or ParameterName annotation, the annotation's value replaces the default.
 * Type names are resolved through the interface's own class loader, with a static table for
 * primitives.
 */
package eu.w4.common.jmx;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.NotCompliantMBeanException;
import javax.management.StandardMBean;

/**
 * A subclass of {@link javax.management.StandardMBean StandardMBean} that uses
 * annotations to provide descriptions and parameter names.
 */
public class AnnotatedStandardMBean extends StandardMBean {

    // Primitive classes cannot be acquired with Class.forName, so we put
    // them in a map.
    private static final Map<String,Class<?>> _primitiveClasses =
            new HashMap<String,Class<?>>();

    static {
        // The table is keyed by Class.getName, so "int" maps to int.class; these are the names
        // MBeanParameterInfo.getType reports for primitive parameters.
        Class<?>[] prims = new Class<?>[] {
            byte.class, short.class, int.class, long.class,
            float.class, double.class, char.class, boolean.class
        };
        for (Class<?> c : prims)
            _primitiveClasses.put(c.getName(), c);
    }


    public <T> AnnotatedStandardMBean(
            T implementation, Class<T> mbeanInterface)
            throws NotCompliantMBeanException {
        super(implementation, mbeanInterface);
    }

    protected AnnotatedStandardMBean(Class<?> mbeanInterface)
            throws NotCompliantMBeanException {
        super(mbeanInterface);
    }


    /* 
     * @see javax.management.StandardMBean#getDescription(javax.management.MBeanOperationInfo)
     */
    @Override
    protected String getDescription(MBeanOperationInfo operationInfo) {
        String description = super.getDescription(operationInfo);
       
        Method method = methodFor(getMBeanInterface(), operationInfo);
        
        if (method != null) {
            Description desc = method.getAnnotation(Description.class);
            if (desc != null)
                description = desc.value();
        }
        return description;
    }
    
    /* 
     * @see javax.management.StandardMBean#getDescription(javax.management.MBeanAttributeInfo)
     */
    @Override
    protected String getDescription(MBeanAttributeInfo attributeInfo) {
        String description = super.getDescription(attributeInfo);

        // build the accessor method name by adding the prefix "is", "get" or "set" to the attribute name
        String attribute = attributeInfo.getName();
        boolean isIs = attributeInfo.isIs();
        boolean isReadable = attributeInfo.isReadable();

        String[] paramTypes = null;
        
        String prefix;
        
        // Readable attributes map to a no-argument getter: isX for "is" attributes and getX
        // otherwise. Write-only attributes map to a setter taking the attribute's type, so an
        // attribute that is both readable and writable takes its description from the getter's
        // annotation only.
        if (isReadable) {
        	if (isIs) {
        		prefix = "is";
        	} else {
        		prefix = "get";
        	}
        } else {
        	prefix = "set";
        	paramTypes = new String[1];
        	paramTypes[0] = attributeInfo.getType();
        }
        
        // Example: a readable, non-"is" attribute named "count" gives "getCount"; a write-only
        // "count" of type "int" gives setCount(int).
        String methodName =  prefix + Character.toUpperCase(attribute.charAt(0)) + attribute.substring(1);

        Method method = findMethod(getMBeanInterface(), methodName, paramTypes);

        if (method != null) {
        	Description desc = method.getAnnotation(Description.class);
            if (desc != null)
                description = desc.value();
        }
        return description;
    }
    
    
    /* @see javax.management.StandardMBean#getDescription(javax.management.MBeanOperationInfo, javax.management.MBeanParameterInfo, int)
     */
    @Override
    protected String getDescription(MBeanOperationInfo operationInfo, MBeanParameterInfo param, int sequence) {
        String description = super.getDescription(operationInfo, param, sequence);

        Method method = methodFor(getMBeanInterface(), operationInfo);
        if (method != null) {
            // sequence is the zero-based parameter position, so sequence 1 reads the annotations
            // of the operation's second parameter.
            Description desc = getParameterAnnotation(method, sequence, Description.class);
            if (desc != null)
                description = desc.value();
        }
        return description;
    }
    
    /**
     * Obtains the MBean's description, which is taken from the {@link Description} annotation,
     * if present.
     * 
     * @param info an {@link MBeanInfo} instance
     * @return the MBean's description
     */
    @Override
    protected String getDescription(MBeanInfo info) {
        // Here the annotation is read from the interface type itself rather than from a method.
        String description = super.getDescription(info);
        Class<?> c = getMBeanInterface();
        Description desc = c.getAnnotation(Description.class);
        if (desc != null)
            description = desc.value();
        return description;
    }
    

    @Override
    protected String getParameterName(MBeanOperationInfo operationInfo,
            MBeanParameterInfo parameter, int sequence) {
        String name = super.getParameterName(operationInfo, parameter, sequence);

        Method method = methodFor(getMBeanInterface(), operationInfo);
        if (method != null) {
            ParameterName pname = getParameterAnnotation(method,sequence,ParameterName.class);
            if (pname != null)
                name = pname.value();
        }
        return name;
    }

    // This is basically Method.isAnnotationPresent but instead of returning
    // a boolean, it returns the annotation instance if present.
    private static <A extends Annotation> A getParameterAnnotation(
            Method method, int sequence, Class<A> annotation) {
        // getParameterAnnotations returns one array per parameter, indexed like sequence; the
        // first annotation of the requested type is returned.
        for (Annotation x : method.getParameterAnnotations()[sequence])
            if (annotation.isInstance(x))
                return annotation.cast(x);
        return null;
    }

    private static Class<?> classForName(String name, ClassLoader loader)
            throws ClassNotFoundException {
        // Non-primitive names are loaded without running static initializers (the false argument),
        // through the loader passed in.
        Class<?> c = _primitiveClasses.get(name);
        if (c == null)
            c = Class.forName(name, false, loader);
        return c;
    }


    //find the method that the MBeanOperationInfo describes in the MBean interface with annotations
    private static Method methodFor(Class<?> mbeanInterface, MBeanOperationInfo operationInfo) {
        
        // The signature's type strings are class names, and findMethod turns them back into Class
        // objects to match the exact overload.
        MBeanParameterInfo[] params = operationInfo.getSignature();
        String[] paramTypes = new String[params.length];
        for (int i = 0; i < params.length; i++) {
            paramTypes[i] = params[i].getType();
        }
    
        return findMethod(mbeanInterface, operationInfo.getName(), paramTypes);

    }
    
    // Find a public method in the MBean interface from its name and parameter
    // type names; returns null if it cannot be found.
    private static Method findMethod(
            Class<?> mbeanInterface,
            String name,
            String ... paramTypes) {
            try {
                ClassLoader loader = mbeanInterface.getClassLoader();
                Class<?>[] classes = null;
                // With no parameter types, classes stays null, which Class.getMethod treats as an
                // empty array, so a no-argument method is looked up.
                if (paramTypes != null && paramTypes.length > 0) {
                    classes = new Class<?>[paramTypes.length];
                    for (int i = 0; i < paramTypes.length; i++) {
                        classes[i] = classForName(paramTypes[i], loader);
                    }
                }
            
                // getMethod matches public methods only, by exact parameter types.
                return mbeanInterface.getMethod(name, classes);
            } catch (RuntimeException e) {
                // Runtime exceptions propagate to the caller. Checked failures such as
                // ClassNotFoundException or NoSuchMethodException make the lookup return null, and
                // the caller keeps the superclass text.
                throw e;
            } catch (Exception e) {
                return null;
            }
        }
    
    
}
