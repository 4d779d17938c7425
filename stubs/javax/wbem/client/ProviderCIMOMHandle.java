/*
 * Stand-in for Sun's WBEM Services API (javax.wbem), which no registry serves:
 * only the members that the providers call.
 */
package javax.wbem.client;

import javax.wbem.cim.CIMException;
import javax.wbem.provider.CIMInstanceProvider;

/**
 * The handle the CIMOM gives to the providers it loads.
 */
public interface ProviderCIMOMHandle extends CIMOMHandle {

    /**
     * Return the CIMOM's own instance provider for its repository.
     */
    CIMInstanceProvider getInternalCIMInstanceProvider() throws CIMException;

    /**
     * Return the name of the user whose request is served.
     */
    String getCurrentUser();
}
