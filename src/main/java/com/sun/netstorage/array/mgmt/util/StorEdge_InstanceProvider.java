package com.sun.netstorage.array.mgmt.util;

import com.sun.netstorage.mgmt.dm.util.authorization.AuthorizationUtility;

import java.util.Vector;

import javax.wbem.cim.CIMArgument;
import javax.wbem.cim.CIMClass;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;
import javax.wbem.client.CIMOMHandle;
import javax.wbem.client.ProviderCIMOMHandle;
import javax.wbem.provider.Authorizable;
import javax.wbem.provider.CIMInstanceProvider;
import javax.wbem.provider.CIMMethodProvider;

/**
 *
 * This is a base class for all instance providers.  It provides functionality that
 * is common to many different classes.  Specifically, each instance provider
 * has a few basic properties
 * <p>
 */
public abstract class StorEdge_InstanceProvider
    implements CIMInstanceProvider, CIMMethodProvider, Authorizable {

    /**
     * Handle to cimom object for accessing repository.
     */
    private ProviderCIMOMHandle cimomhandle = null;
    
    /**
     * Internal instance provider.
     */
    private CIMInstanceProvider cimomprov = null;
    
    /**
     * The base that all instance providers use when referencing their
     *   authorization strings.
     */
    public static final String AUTHBASE = "sunw.nws.provider";


    /**
     * Authorization Utility.
     */
    private AuthorizationUtility auth = null;

    private static String debugLevel = null;
    
    static final String SCCS_ID = "@(#)StorEdge_InstanceProvider.java 1.19  02/04/15 SMI";

    /**
     * Runs once per class load. Any non-empty wbem.debug.level opens tracing with a 't' added when
     * missing, so "2" opens as "2t" while "3t" is used unchanged. An unset or empty level opens
     * nothing.
     */
    static
    {
        // Open tracing when a debug level is set as a system property.

        debugLevel = System.getProperty("wbem.debug.level");

        if (debugLevel != null && debugLevel.length() > 0) {
            if ( -1 == debugLevel.indexOf('t') ) {
                // append the 't' to the debugLevel.
                debugLevel += "t";
            }
            WBEMDebug.traceOpen(debugLevel,
                System.getProperty("wbem.debug.device"));
        }
    }
    
    /**
     * Override this method if the provider should support more than one class.
     */
    public boolean isMultiClassProvider() {
        // When this returns true, getClassNames and enumerate(CIMObjectPath) must both be
        // overridden; otherwise only getClassName matches and enumeration throws
        // CIM_ERR_NOT_SUPPORTED.
        return false;
    }
    
    /**
     * Return the class this instance provider supports.
     */
    public abstract String getClassName();
    
    /**
     * Return all the class names this instance provider supports.
     */
    public Vector getClassNames() {
        // A new one-element Vector on each call; a multi-class provider overrides this to list
        // every class it serves.
        Vector result = new Vector();
        result.addElement(getClassName());
        return result;
    }

    /**
     * Method to initialize the InstanceProvider.
     *
     * @param    cimom    ProviderCIMOMHandle object.
     */
    public void initialize(CIMOMHandle cimom) throws CIMException {
	final String METHOD = "initialize";
	WBEMDebug.trace3(getClassName() +"."+ METHOD+" entered");

        // The handle must be a ProviderCIMOMHandle; any other CIMOMHandle fails this cast with a
        // ClassCastException.
        cimomhandle = (ProviderCIMOMHandle)cimom;
        // Keep the internal CIMInstanceProvider for later use.
        cimomprov = cimomhandle.getInternalCIMInstanceProvider();

        // checkAuth depends on auth and cimomhandle, so the authorised operations work only after
        // initialize and before cleanup.
        auth = AuthorizationUtility.getInstance();
    
	WBEMDebug.trace3(getClassName() +"."+ METHOD+" exit");
    }

    /**
     * Clean up all resources usage.
     */
    public void cleanup() throws CIMException {
	final String METHOD = "cleanup";
	WBEMDebug.trace3(getClassName() +"."+ METHOD+" entered");
	cimomhandle = null;
	auth = null;
	WBEMDebug.trace3(getClassName() +"."+ METHOD+" exit");
    }

    /**
     * Enumerate all objects of a class in a given namespace.  Drivers that
     *   require the CIMObjectPath should override the other enumerate method.
     * @param sNameSpace The namespace to search for all objects.
     * @return Vector A Vector of CIMInstances, one for each found
     *   object.
     */
    protected Vector enumerate(String sNameSpace) throws CIMException {
	final String METHOD = "enumerate";
	WBEMDebug.trace3(getClassName() +"."+ METHOD+" entered");
	// This is the default for single-class providers. A subclass that enumerates must override it,
	// otherwise every enumeration reports CIM_ERR_NOT_SUPPORTED.
	throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);	 
    }

    /**
     * Enumerate all objects of a class in a given namespace.  Drivers that
     *   do not need the CIMObjectPath should override the other enumerate
     *   method.
     * @param op The CIMObjectPath representing the query (should contain
     *   the NameSpace property).
     * @return Vector A Vector of CIMInstances, one for each found
     *   object.
     */
    protected Vector enumerate(CIMObjectPath op) throws CIMException {
	final String METHOD = "enumerate";
	WBEMDebug.trace3(getClassName() +"."+ METHOD+" entered");
	// Multi-class providers are routed here instead, so they must override this one.
	throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);	 
    }

    /**
     * Return a list of the <CODE>CIMObjectPath</CODE> objects (<I>without</I> any key properties
     *   filled in or any other property information) for the instances of the
     *   requested CIM class.
     * @param op The CIM object path of the class to be enumerated.
     * @param cc The meta information about the class to be enumerated.
     * @return An array of all CIM object paths for the found instances or null if there are none.
     * @exception CIMException If there is a system error while enumerating the instances, or
     *   if the class name in the <CODE>CIMObjectPath</CODE> is not a class this provider supports.
     */
    public CIMObjectPath[] enumerateInstanceNames(CIMObjectPath op, CIMClass cc)
	throws CIMException {

	final String METHOD = "enumerateInstanceNames";
	WBEMDebug.trace3(getClassName() + "." + METHOD + " entered");
	// Authorization runs before the class name is checked, so a user without rights gets access
	// denied even for an unknown class. The checked string is AUTHBASE, the class name and the
	// method joined by dots, for example sunw.nws.provider.<class>.enumerateInstanceNames.
	checkAuth(AUTHBASE + "." + getClassName() + "." + METHOD);
	
	Vector v = new Vector();

	try {
	    // A single-class provider matches the class name ignoring case. A multi-class provider
	    // relies on Vector.contains, which matches only the exact spelling.
	    if ( (!isMultiClassProvider() && op.getObjectName().equalsIgnoreCase(getClassName())) ||
		 (isMultiClassProvider() && getClassNames().contains(op.getObjectName())) ) {
		
		// Multi-class providers get the whole path so they can tell which class was asked for;
		// single-class providers get only the namespace.
		Vector vi = (isMultiClassProvider() ? enumerate(op) : enumerate(op.getNameSpace()));
		
		for (int i = 0; i < vi.size(); i++) {
		    CIMInstance ci = (CIMInstance)vi.elementAt(i);
		    CIMObjectPath cop = ci.getObjectPath();
		    v.addElement(cop);
		}
		
	    } else {
		WBEMDebug.trace1(getClassName() + "." + METHOD + " client requested unrecognized class: " + op.getObjectName());
		throw new CIMException(CIMException.CIM_ERR_INVALID_PARAMETER);
	    }
	} catch (CIMException ex) {
	    // This catch also receives the CIM_ERR_INVALID_PARAMETER thrown just above. It only traces
	    // and rethrows, so that error reaches the caller unchanged.
	    WBEMDebug.trace1(getClassName() + "." + METHOD + " unknown failure.", ex);
	    throw ex;
	}

	CIMObjectPath   array[]   = null;
	// When there are no instances the result is null, not an empty array.
	if (v.size() > 0) {
	    array = new CIMObjectPath[v.size()];
	    v.toArray(array);
	}
	return array;
    }

    /**
     * Return a list of the Instance objects for the instances in a provider.
     * @param op The path of the class whose instances are being requested.
     * @param localOnly If true, only return locally-set properties.
     * @param includeQualifiers If true, include all qualifiers.
     * @param includeClassOrigin If true, include the class origin.
     * @param propertyList If null, return all properties.
     * @param cc The CIMClass of the instances.
     * @return An array of the requested CIMInstance objects, or null if there are none
     *   or the class is not one this provider supports.
     * @exception CIMException If there is a system error while enumerating the requested instance.
     */
    public CIMInstance [] enumerateInstances(CIMObjectPath op, boolean localOnly,
	boolean includeQualifiers, boolean includeClassOrigin, String[] propertyList, CIMClass cc)
	throws CIMException {

	final String METHOD = "enumerateInstances";
	WBEMDebug.trace3(getClassName() + "." + METHOD + " entered");
	checkAuth(AUTHBASE + "." + getClassName() + "." + METHOD);

	Vector v = new Vector();

	try {
	    // Because && binds tighter than ||, this reads as (single-class and the name differs) or
	    // (multi-class and the name is not listed). An unsupported class returns null here,
	    // whereas enumerateInstanceNames throws.
	    if ( !(isMultiClassProvider()) && !(op.getObjectName().equalsIgnoreCase(getClassName())) ||
		 isMultiClassProvider() && !(getClassNames().contains(op.getObjectName())) ) {
		return null;
	    }

	    Vector vi = (isMultiClassProvider() ? enumerate(op) : enumerate(op.getNameSpace()));
		    
	    for (int i = 0; i < vi.size(); i++) {
		CIMInstance ci = (CIMInstance)vi.elementAt(i);
		// Null entries from enumerate are skipped rather than failing the whole call.
		if (ci == null) {
		    WBEMDebug.trace2(getClassName() + "." + METHOD + " found null entry at index " + i);
		    continue;
		}
		// Property, qualifier and class-origin filtering happen here for every provider, so
		// enumerate implementations need not apply them.
		ci.filterProperties(propertyList, includeQualifiers, includeClassOrigin);
		if (localOnly) {
		    ci.localElements();
		}
		v.addElement(ci);
	    }
	} catch (CIMException ex) {
	    WBEMDebug.trace1(getClassName() + "." + METHOD + " unknown failure.", ex);
	    throw ex;
	}

	CIMInstance   array[]   = null;
	// As in enumerateInstanceNames, an empty result is returned as null.
	if (v.size() > 0) {
	    array = new CIMInstance[v.size()];
	    v.toArray(array);
	}
	return array;
    }

    /**
     * Return all properties of a particular object in a providers instance store.
     * @param op The CIMObjectPath for the requested object to return.
     * @param localOnly If true, only return locally-set properties.
     * @param includeQualifiers If true, include all qualifiers.
     * @param propertyList If null, return all properties.
     * @param cc The qualifiers that define the instances should be returned.
     * CIMClass to speed up the operation.
     * @return ci The CIMInstance of the requested CIM object.
     * @exception CIMException If there is a system error while enumerating the requested instance.
     * @exception IllegalArgumentException If the class name in the reference is not null and
     * not the class this provider was registered for.
     */
    public CIMInstance getInstance(CIMObjectPath op, boolean localOnly, boolean includeQualifiers,
        boolean includeClassOrigin, String[] propertyList, CIMClass cc)
        throws CIMException {

	final String METHOD = "getInstance";
	WBEMDebug.trace3(getClassName() + "." + METHOD + " entered");

	// The base class serves no single instance. The arguments are only traced and
	// CIM_ERR_NOT_SUPPORTED is thrown, so subclasses that support reads override this.
	WBEMDebug.trace3("op=" + op);
	WBEMDebug.trace3("localOnly=" + localOnly);
	WBEMDebug.trace3("includeQualifiers=" + includeQualifiers);
	WBEMDebug.trace3("includeClassOrigin=" + includeClassOrigin);
	WBEMDebug.trace3("propertyList=" + propertyList);
	WBEMDebug.trace3("cc=" + cc);
	throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);	 
    }

    /**
     * Add an object to a provider's instance store.
     * @param op The CIM Object Path of the new CIM object to add.
     * @param ci The CIMInstance to be added.
     * @return CIMObjectPath The CIMObjectPath for the new object.
     * @exception CIMException If there is a system error while creating the requested instance.
     * @exception IllegalArgumentException If the CIM object does not include all required key.
     * properties or not all key properties have valid values. Also thrown if the object
     * already exists or if no namespace is set in it's CIMObjectPath property.
     */
    public CIMObjectPath createInstance(CIMObjectPath op, CIMInstance ci)
        throws CIMException {

	final String METHOD = "createInstance";
	WBEMDebug.trace3(getClassName() + "." + METHOD + " entered");

	// Creation, modification, deletion, queries and method calls below are likewise unsupported
	// until a subclass overrides them.
	WBEMDebug.trace3("op=" + op);
	WBEMDebug.trace3("ci=" +ci);
	throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);	 
    }

    /**
    * Modifies an existing object in a provider's instance store.
    * @param op The CIM Object Path of the CIM object to modify.
    * @param ci The modified CIMInstance.
    * @exception CIMException If there is a system error while modifying the requested instance.
    * @exception IllegalArgumentException If the CIM object does not include all of the required
    * key properties or if not all key properties have valid values. Also thrown if the object
    * does not exist or if no namespace is set in it's CIMObjectPath property.
    */
    public void setInstance(CIMObjectPath op, CIMInstance ci,
        boolean includeQualifiers, String[] propertyList)
        throws CIMException {

	final String METHOD = "setInstance";
	WBEMDebug.trace3(getClassName() + "." + METHOD + " entered");

	WBEMDebug.trace3("op=" + op);
	WBEMDebug.trace3("ci=" +ci);
	throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);	 
    }

    /**
     * Deletes an instance from a provider's instance store.
     * @param op The CIMObjectPath of the CIMInstance to be deleted
     */
    public void deleteInstance(CIMObjectPath op) throws CIMException {
	final String METHOD = "deleteInstance";
	WBEMDebug.trace3(getClassName() + "." + METHOD + " entered");

	WBEMDebug.trace3("op=" + op);
	throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);	     
    }

    /**
     * Perform a query.
     */
    public CIMInstance[] execQuery(CIMObjectPath op, String query, String ql, CIMClass cc) throws CIMException {
	final String METHOD = "execQuery";
	WBEMDebug.trace3(getClassName() + "." + METHOD + " entered");

	WBEMDebug.trace3("op=" + op);
	WBEMDebug.trace3("query=" + query);
	WBEMDebug.trace3("ql=" + ql);
	throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
    }

    /**
     * Executes a method on a particular object in an InstanceProvider's
     *   object store.
     *
     * @param op The CIMObjectPath of the CIMObject on which the
     *   method is to be invoked.
     * @param sMethodName The name of the method to be invoked.
     * @param inParams The in parameters expected by the method.
     * @param outParams The expected out parameters of the method.
     */
    public CIMValue invokeMethod(CIMObjectPath op, String sMethodName,
        CIMArgument[] inParams, CIMArgument[] outParams)
        throws CIMException {
	final String METHOD = "invokeMethod";
	WBEMDebug.trace3(getClassName() + "." + METHOD + " entered");

        WBEMDebug.trace3("op= "+ op);
        WBEMDebug.trace3("sMethodName= "+ sMethodName);
        WBEMDebug.trace3("vInParams= "+ inParams);
        WBEMDebug.trace3("vOutParams= "+ outParams);
	throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
    }

    /**
     * Returns <code>true</code> if this class is the parent of the child
     * else <code>false</code>.
     *
     * @param copParent Class to be tested as parent.
     * @param sChildClassName Class to be tested as child.
     * @return boolean true if copParent is parent of child else false.
     */
    protected final boolean isParent(CIMObjectPath copParent, String sChildClassName)
        throws CIMException {

	final String METHOD = "isParent";
	WBEMDebug.trace3(getClassName() + "." + METHOD + " entered");

        // check if haven't already determined parenthood.
        if (copParent.getObjectName().equalsIgnoreCase(sChildClassName)) {
            // Names match ignoring case, so a class counts as its own parent.
            return true;
        }

        // Requires initialize to have set cimomhandle. Each level of the walk costs one getClass
        // call, so a child with three ancestors makes up to four calls.
        CIMObjectPath copChild = new CIMObjectPath(sChildClassName);

        // The namespace is needed for the getClass operation to work properly.
        copChild.setNameSpace(copParent.getNameSpace());
     	CIMClass clazz =
            cimomhandle.getClass(copChild, false, true, true, null);

        // Check if there is a parent above this child.
        String sParentClassName = clazz.getSuperClass();

        // Walk sChildClassName's parents looking for copParentClassName.
        while(sParentClassName != null && !sParentClassName.equals("")) {

            if(sParentClassName.equalsIgnoreCase(copParent.getObjectName())) {
                return true;
            }

            copChild = new CIMObjectPath(sParentClassName);
            copChild.setNameSpace(copParent.getNameSpace());

            clazz =
                cimomhandle.getClass(copChild, false, true, true, null);

            // Get the next superclass and continue the search
            // until we have reached the top of the hierachy.
            sParentClassName = clazz.getSuperClass();
        }

	WBEMDebug.trace3(getClassName() + "." + METHOD + " exit");

        //If this point is reached, no match was found.
        return false;
    }

    /**
     * Returns true if there is any class in the inheritance tree of the source child
     *   class that matches the name specified in the parent class parameter.
     * @param copSrcChild The full path of the class we are checking to see if it
     *   is a descendant of the specified parent class.
     * @param sParentClassName The desired parent class we are searching the
     *   the inheritance tree of copSrcChild to see if it descends from.
     * @return true if any of the classes in the tree of copSrcChild match sParentClassName
     */
    protected final boolean isChild(CIMObjectPath copSrcChild, String sParentClassName) throws CIMException {
            // Delegates with this provider's handle and class name, so initialize must have run
            // first.
            return isChild(copSrcChild, sParentClassName, cimomhandle, getClassName());
    }

    /**
     * Returns <code>true</code> if this class is a child of the parent.
     * given
     * else <code>false</code>.
     * @param cimomhandle The handle we are requesting the class data from.
     * @param className Class name of the class issuing this method, for debug output.
     */
    public static final boolean isChild(CIMObjectPath copSrcChild, String sParentClassName,
                            CIMOMHandle cimomhandle, String className)
        throws CIMException {

	final String METHOD = "isChild";
	WBEMDebug.trace3(className + "." + METHOD + " entered");

        // check if haven't already determined parenthood.
        if (copSrcChild.getObjectName().equalsIgnoreCase(sParentClassName)) {
            // Names match ignoring case, so a class counts as its own child.
            return true;
        }

        // Only the class name is kept, so any keys in copSrcChild do not reach getClass; the
        // namespace is copied next.
        CIMObjectPath copChild = new CIMObjectPath(copSrcChild.getObjectName());

        // The namespace is needed for the getClass operation to work properly.
        copChild.setNameSpace(copSrcChild.getNameSpace());
     	CIMClass clazz =
            cimomhandle.getClass(copChild, false, true, true, null);

        // Check if there is a parent above this child.
        String sTestParentClassName = clazz.getSuperClass();

        // Walk copChild's parents looking for copParentClassName.
        while(sTestParentClassName  != null && !sTestParentClassName.equals("")) {

            if(sTestParentClassName.equalsIgnoreCase(sParentClassName)) {
                return true;
            }

            copChild = new CIMObjectPath(sTestParentClassName);
            copChild.setNameSpace(copSrcChild.getNameSpace());

            clazz = cimomhandle.getClass(copChild, false, true, true, null);

            // Get the next superclass and continue the search
            // until we have reached the top of the hierachy.
            sTestParentClassName  = clazz.getSuperClass();
        }

	WBEMDebug.trace3(className + "." + METHOD + " exit");

        //If this point is reached, no match was found.
        return false;
    }   

    /**
     * Log an event.
     * @param category The SolarisLogCategory EnumerationValue for the event
     * The enumerations to be used for this project are:
     * {
     *      "System",          // For events about the system or our management software.
     *      "Initialization",  // For initialization, file or other errors that may cause
     *                         // our software to not be able to participate.
     *      "Collection",      // For collection of device data.
     *      "Indication",      // For processing of indications.
     *      "Operational",     // For any other operational error.
     *      "Other"            // General.
     * }
     *
     * @param appName The Source for the event should be the class name this originated from.
     * @param severity The severity matching one of the value names of the SolarisLogSeverity enumeration:
     * The enumerations to be used for this project are:
     * {
     *      "Info",            // Informational.
     *      "Warning",         // Abnormal but recoverable condition.
     *      "Error",           // Error but no fatal failure category.
     *      "Fatal"            // Administrative action required.
     * }
     *
     * @param summaryMessage Summary message about the event.
     * This should be a short description that is a more human-readable version of the event number.
     * It should not contain dynamic content.
     * Acceptable non-dynamic content:  "Failed to perform method on device."
     * Unacceptable dynamic content:  "Failed to change status of %s to %s; permissions problem?"
     *
     * @param detailedMessage Detailed message about the event.
     * This message should be a longer form message with information about dynamic content.
     *      Examples:
     *          "MyOp"
     *          "http://203.0.113.7/..../MD_IP"
     *          "CIMObjectPath = http://203.0.113.7/..../MD_IP; new status =" + status + "; old status =" + oldStatus + "."
     *
     * @param data Data record associated with this event.
     *  This could be historical failure information if the failure is related
     *   to another event.  Examples:
     *          historical detailed failure information
     *          /var/adm/messages data
     *
     * @param syslogFlag Indicates that the event should be forwarded via syslog.
     *
     * This method is designed to fail silently without causing any major issues
     *   for the caller of this method.
     */
    public void logEvent(CIMValue category, String appName, CIMValue severity,
        String summaryMessage, String detailedMessage, String data, boolean syslogFlag) {

	final String METHOD = "logEvent";
	WBEMDebug.trace3(getClassName() + "." + METHOD + " method entered");

        // Every failure is caught and traced at level 2, including runtime exceptions such as an
        // unset cimomhandle. The caller never sees an error, and the entry is simply not written.
        try {
            CIMProperty logsvcKey = null;
            Vector keys = new Vector();

            // add the properties.
            logsvcKey = new CIMProperty("category");
            logsvcKey.setValue(category);
            keys.addElement(logsvcKey);
    
            logsvcKey = new CIMProperty("Source");
            logsvcKey.setValue(new CIMValue(appName));
            keys.addElement(logsvcKey);
    
            logsvcKey = new CIMProperty("severity");
            logsvcKey.setValue(severity);
            keys.addElement(logsvcKey);

            logsvcKey = new CIMProperty("SummaryMessage");
            logsvcKey.setValue(new CIMValue(summaryMessage));
            keys.addElement(logsvcKey);

            logsvcKey = new CIMProperty("DetailedMessage");
            logsvcKey.setValue(new CIMValue(detailedMessage));
            keys.addElement(logsvcKey);


            logsvcKey = new CIMProperty("RecordData");
            logsvcKey.setValue(new CIMValue(data));
            keys.addElement(logsvcKey);

            logsvcKey = new CIMProperty("SyslogFlag");
            logsvcKey.setValue(new CIMValue(new Boolean(syslogFlag)));
            keys.addElement(logsvcKey);

            // The same property Vector serves as the path's keys and, below, as the new instance's
            // properties.
            CIMObjectPath logCOP = new CIMObjectPath("Solaris_LogEntry", keys);

            // use the default namespace and get the log entry class from the repository.
            logCOP.setNameSpace(new CIMNameSpace().getNameSpace());
            CIMClass logClass =
                cimomhandle.getClass(logCOP, false, false, false, null);

            // create the log entry instance.
            CIMInstance logCI = logClass.newInstance();
            logCI.setClassName("Solaris_LogEntry");
            logCI.setProperties(keys);

	    cimomhandle.createInstance(logCOP, logCI);
        } catch (Exception ex) {
            WBEMDebug.trace2(ex.getMessage(), ex);
        }
	WBEMDebug.trace3(getClassName() + "." + METHOD + "method exit");
    }

    /**
     * Ensure the passed in user has the following rights.
     * @param authString The fully qualified method path to check auth for.
     * @exception A CIMException for access denied will be thrown
     * if the user does not have access.
     */
    protected void checkAuth(String authString) throws CIMException {
	final String METHOD = "checkAuth";
	WBEMDebug.trace3(getClassName() + "." + METHOD + " Checking authorization for " + authString);

	// Any false result from checkAuthName ends the call with CIM_ERR_ACCESS_DENIED, so callers run
	// this before doing any work.
	if (!auth.checkAuthName(cimomhandle.getCurrentUser(), authString)) {
		WBEMDebug.trace1(getClassName() + "." + METHOD +
                "User " + cimomhandle.getCurrentUser()
                + " does not have rights to access " + authString);

	    throw new CIMException(CIMException.CIM_ERR_ACCESS_DENIED);
	}
    }

    /**
     * Get the cimom handle.
     */
    protected ProviderCIMOMHandle getCimomHandle() {
	return cimomhandle;
    }

    /**
     * Get the internal CIMOM instance provider.
     */
    protected CIMInstanceProvider getInternalInstanceProvider() {
	return cimomprov;
    }
}
