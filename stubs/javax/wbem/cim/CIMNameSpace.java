/*
 * Stand-in for Sun's WBEM Services API (javax.wbem), which no registry serves:
 * only the members that the providers call.
 */
package javax.wbem.cim;

/**
 * A CIM namespace; the one made with no arguments is the default, root/cimv2.
 */
public class CIMNameSpace {

    private static final String DEFAULT_NAMESPACE = "root/cimv2";

    public String getNameSpace() {
        return DEFAULT_NAMESPACE;
    }
}
