/*
 * Stand-in for Sun's WBEM Services API (javax.wbem), which no registry serves:
 * only the members that the providers call.
 */
package javax.wbem.provider;

import javax.wbem.cim.CIMArgument;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMValue;

/**
 * A provider of extrinsic methods.
 */
public interface CIMMethodProvider {

    CIMValue invokeMethod(CIMObjectPath op, String sMethodName,
        CIMArgument[] inParams, CIMArgument[] outParams) throws CIMException;
}
