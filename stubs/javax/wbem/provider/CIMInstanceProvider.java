/*
 * Stand-in for Sun's WBEM Services API (javax.wbem), which no registry serves:
 * only the members that the providers call.
 */
package javax.wbem.provider;

import javax.wbem.cim.CIMClass;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.client.CIMOMHandle;

/**
 * A provider of the instances of one or more CIM classes.
 */
public interface CIMInstanceProvider {

    void initialize(CIMOMHandle cimom) throws CIMException;

    void cleanup() throws CIMException;

    CIMObjectPath[] enumerateInstanceNames(CIMObjectPath op, CIMClass cc)
        throws CIMException;

    CIMInstance[] enumerateInstances(CIMObjectPath op, boolean localOnly,
        boolean includeQualifiers, boolean includeClassOrigin,
        String[] propertyList, CIMClass cc) throws CIMException;

    CIMInstance getInstance(CIMObjectPath op, boolean localOnly,
        boolean includeQualifiers, boolean includeClassOrigin,
        String[] propertyList, CIMClass cc) throws CIMException;

    CIMObjectPath createInstance(CIMObjectPath op, CIMInstance ci)
        throws CIMException;

    void setInstance(CIMObjectPath op, CIMInstance ci,
        boolean includeQualifiers, String[] propertyList) throws CIMException;

    void deleteInstance(CIMObjectPath op) throws CIMException;

    CIMInstance[] execQuery(CIMObjectPath op, String query, String ql,
        CIMClass cc) throws CIMException;
}
