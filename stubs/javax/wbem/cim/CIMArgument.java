/*
 * Stand-in for Sun's WBEM Services API (javax.wbem), which no registry serves:
 * only the members that the providers call.
 */
package javax.wbem.cim;

/**
 * A parameter of an extrinsic method; the providers only pass it on.
 */
public class CIMArgument {
}
