package fr.w4.marshal;

/**
 * Describes one api entry: the class to call, the method name, and the argument names and classes
 * used to invoke it.
 */
class TWFapiDescriptor {

    //////////////////////////////////////////////////////////////////////////////
    //
    // Members
    //
    // ////////////////////////

    /**
     * Constructor Object reference
     */
    public Class objClass = null;

    /**
     * Name of the method to invoke on the constructor
     */
    public String methodName = "";

    /**
     * List of arguments of the method
     */
    public String[] argsName = null;

    /**
     * Arguments class
     */
    public Class[] argsClass = null;

    
    //////////////////////////////////////////////////////////////////////////////
    //
    // Constructors
    //
    // ////////////////////////////////////

	protected TWFapiDescriptor() {
	}
	
	protected TWFapiDescriptor(Class objClass, String methodName, String[] argsName, Class[] argsClass) {
		this.objClass = objClass;
		this.methodName = methodName;
		this.argsName = argsName;
		this.argsClass = argsClass;
	}


    //////////////////////////////////////////////////////////////////////////////
    //
    // Static methods
    //
    // ////////////////////////////////////

	/**
     *	Get the TWFapiDescriptor of the given api name, runtime first, then buildtime
	 */
	protected static TWFapiDescriptor getDescriptor(String api) {
		TWFapiDescriptor apiDescriptor = null;
		// The runtime table wins. The buildtime table is consulted only when the runtime lookup
		// returns null, so a name known to both resolves to the runtime descriptor. The result is
		// null when neither knows the name.
		apiDescriptor = TWFruntimeDescriptor.getDescriptor(api);
		if (apiDescriptor == null)
			apiDescriptor = TWFbuildtimeDescriptor.getDescriptor(api);
		return apiDescriptor;
	}

}
