/*
 * Stand-in for Sun's WBEM Services API (javax.wbem), which no registry serves:
 * only the members that the providers call.
 */
package javax.wbem.client;

import javax.wbem.cim.CIMClass;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMObjectPath;

/**
 * The CIMOM's repository as a provider sees it.
 */
public interface CIMOMHandle {

    CIMClass getClass(CIMObjectPath path, boolean localOnly,
        boolean includeQualifiers, boolean includeClassOrigin,
        String[] propertyList) throws CIMException;

    CIMObjectPath createInstance(CIMObjectPath path, CIMInstance ci)
        throws CIMException;
}
