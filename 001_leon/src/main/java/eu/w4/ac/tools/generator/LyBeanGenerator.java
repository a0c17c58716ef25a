/*
 * Builds a Java bean source for a field type and viewer technology, all inside the constructor.
 * The type and viewer strings are checked, then mapped to up to three interface names: consult,
 * edit and viewer. Each name is loaded through the given class loader, or Class.forName when none
 * is given, and passed to getInterfaces in that order. A default class name is then derived if
 * needed, and writeJavaFile produces the file. main reads options from system properties and calls
 * the nine-argument constructor, so comments are generated and no class loader is used.
 */
package eu.w4.ac.tools.generator;

public class LyBeanGenerator extends LyGenerator
{
    public static final String __VERSION = "$Id: LyBeanGenerator.java 28997 2010-12-23 10:17:15Z builduser $";

    public LyBeanGenerator(String destination, String className, 
        String packageName, String copyright, String type, boolean multiple,
        String viewerType, boolean edit, boolean consult)
    {
       // Delegates with generateComments true and a null class loader.
       this(destination, className, packageName, copyright, type, multiple,
            viewerType, edit, consult, true, null);
    }
    
    public LyBeanGenerator(String destination, String className, 
        String packageName, String copyright, String type, boolean multiple,
        String viewerType, boolean edit, boolean consult, boolean generateComments)
    {
      this(destination, className, packageName, copyright, type, multiple,
            viewerType, edit, consult, generateComments, null);
    }
    	
    /** 
     * generateComments indicates whether comments are generated in the bean
     * source. The default value is true.
     */ 
    public LyBeanGenerator(String destination, String className, 
        String packageName, String copyright, String type, boolean multiple,
        String viewerType, boolean edit, boolean consult, boolean generateComments,
        ClassLoader classLoader)
    {
    	super(destination, className, packageName, copyright, generateComments);
    	_classLoader = classLoader;
    	// Type and viewer names are compared case-insensitively; a null type throws
    	// NullPointerException here, while a null viewer type is allowed.
    	if (!type.equalsIgnoreCase("CHOICE") && !type.equalsIgnoreCase("DATE") && !type.equalsIgnoreCase("FILE") && 
            !type.equalsIgnoreCase("NUMBER") && !type.equalsIgnoreCase("RELATION") && 
            !type.equalsIgnoreCase("TEXT"))
            throw new IllegalArgumentException("Leonardi : invalid field type \"" + type + 
                "\", valid types are : CHOICE, DATE, FILE, NUMBER, RELATION, TEXT");
        if  (viewerType != null && !viewerType.equalsIgnoreCase("SWING") && !viewerType.equalsIgnoreCase("SWT") &&
            !viewerType.equalsIgnoreCase("STRUTS"))
            throw new IllegalArgumentException("Leonardi : invalid viewer type \"" + 
                        viewerType + "\", valid types are : SWING, SWT, STRUTS");

        String consultInterfaceName = null;
        String editInterfaceName = null;
        // The multiple flag only matters for a RELATION field in consult mode; FILE and RELATION
        // get dedicated interfaces, and every other type uses the generic field interface.
        if (consult)
		{
			if (type.equalsIgnoreCase("FILE"))
	            consultInterfaceName = "leon.view.beaninterface.LyIconFieldBeanInterface";
	        else if (type.equalsIgnoreCase("RELATION"))
				if (!multiple)
	            	consultInterfaceName = "leon.view.beaninterface.LyHRefFieldBeanInterface";
	        	else
	            	consultInterfaceName = "leon.view.beaninterface.LyHRefsFieldBeanInterface";
	        else
	            consultInterfaceName = "leon.view.beaninterface.LyFieldBeanInterface";
		}
            
		// Edit mode maps RELATION and CHOICE to their own interfaces; all remaining types,
		// including DATE and FILE, use the label-set interface.
		if (edit)
		{
        	if (type.equalsIgnoreCase("RELATION"))
            	editInterfaceName = "leon.view.beaninterface.LyRelationFieldBeanInterface";
        	else if (type.equalsIgnoreCase("CHOICE"))
            	editInterfaceName = "leon.view.beaninterface.LyChoiceFieldBeanInterface";
		    else
            	editInterfaceName = "leon.view.beaninterface.LyLabelSetFieldBeanInterface";
        }
		
		String viewerInterfaceName;	
        // After validation, the final else can only be reached by STRUTS, which maps to the web
        // component.
        if (viewerType == null)
            viewerInterfaceName = "leon.view.beaninterface.LyFullComponent";
        else if (viewerType.equalsIgnoreCase("SWING"))
            viewerInterfaceName = "leon.view.win.swing.LySwingComponent";
        else if (viewerType.equalsIgnoreCase("SWT"))
            viewerInterfaceName = "eu.w4.ae.view.swt.LySwtComponent";
        else
            viewerInterfaceName = "leon.view.web.LyWebComponent";

        Class consultInterfaceClass = null;
        Class editInterfaceClass = null;
        if (consultInterfaceName != null)
        {
        	// Any loading failure is rethrown as IllegalArgumentException, and the original
        	// exception is dropped.
        	try
        	{
            	if (_classLoader == null)
            		consultInterfaceClass = Class.forName(consultInterfaceName);
            	else
            		consultInterfaceClass = _classLoader.loadClass(consultInterfaceName);
        	}
        	catch(Exception e)
        	{
                throw new IllegalArgumentException("Leonardi : Can't find interface '" + 
                    consultInterfaceName + "'");
        	}
        }
        if (editInterfaceName != null)
        {
	        try
	        {
            	if (_classLoader == null)
	            	editInterfaceClass = Class.forName(editInterfaceName);
	            else
            		editInterfaceClass = _classLoader.loadClass(editInterfaceName);        		
	        }
	        catch(Exception e)
	        {
                throw new IllegalArgumentException("Leonardi : Can't find interface '" + 
                     editInterfaceName + "'");
	        }        
		}
		
		Class viewerInterfaceClass;
    	try
    	{
            if (_classLoader == null)
            	viewerInterfaceClass = Class.forName(viewerInterfaceName);
            else
           		viewerInterfaceClass = _classLoader.loadClass(viewerInterfaceName);            		
		}
		catch(Exception e)
		{
	        throw new IllegalArgumentException("Leonardi : Can't find bean interface for given viewer '" + 
    	        viewerInterfaceName + "'");
		}        
		
		// Consult and edit interfaces are skipped when their mode is off, but the viewer interface
		// is always processed, and it is the one handed to writeJavaFile.
		if (consultInterfaceClass != null)
	        getInterfaces(consultInterfaceClass);
	    if (editInterfaceClass != null)
    	    getInterfaces(editInterfaceClass);
        getInterfaces(viewerInterfaceClass);
        
        // The default name is the lower-cased type plus a mode suffix: "DATE" with only edit gives
        // "dateEditBean", and with both modes gives "dateAllBean".
        if (_className == null)
        {
            _className = type.toLowerCase();
            if (edit && consult)
            	_className += "AllBean";
            else
                _className += (edit ? "EditBean" : "ConsultBean");
        }
        writeJavaFile(viewerInterfaceClass);
    }

	public static void main(String[] argv)
    {        
		if (argv.length < 1 || argv.length > 2)
        {
      		System.out.println("Usage : java [-D<option>=<value>]* eu.w4.ac.tools.generator.LyBeanGenerator <field type (CHOICE|DATE|FILE|NUMBER|RELATION|TEXT)> [<viewer type (SWING|SWT|STRUTS)>]");
      		System.err.println("Options :");
      		System.out.println("\tdestination : name of the destination directory where files are written");
      		System.out.println("\tclassName : name of the java class that contains the generated code");
      		System.out.println("\tpackage : name of the package to which this class belongs");
      		System.out.println("\tcopyright : content of the copyright put at the beginning of generated files");
        	System.out.println("\tconsult : boolean indicating if the corresponding bean will be used for consultation");
        	System.out.println("\tedit : boolean indicating if the corresponding bean will be used for edition");
        	System.out.println("\tmultiple : boolean indicating if the corresponding field is multiple or not");
        	System.exit(1);
    	}
       
        String destination = System.getProperty("destination");
		String className = System.getProperty("className");
    	String packagePrefix = System.getProperty("package");
    	String copyright = System.getProperty("copyright");

        String type = argv[0];
		String viewerType = argv.length > 1 ? argv[1] : null;


    	String value = System.getProperty("edit");
    	// Each flag is true only when its property equals "true" in any case; a missing or other
    	// value gives false.
    	boolean edit = value != null && value.equalsIgnoreCase("true");

		value = System.getProperty("consult");
		boolean consult = value != null && value.equalsIgnoreCase("true");

		value = System.getProperty("multiple");
        boolean multiple = value != null && value.equalsIgnoreCase("true");
				
		// This check exists only here, and the constructor does not enforce it; with neither mode,
		// only the viewer interface would be processed.
		if (!edit && !consult) 
		{
        	System.out.println("Usage : a bean must be at least in consult mode or in edit mode");
            System.exit(1);
        }				

        new LyBeanGenerator(destination, className, packagePrefix, copyright, 
        		type, multiple, viewerType, edit, consult);
    }

}
