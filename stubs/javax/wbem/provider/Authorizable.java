/*
 * Stand-in for Sun's WBEM Services API (javax.wbem), which no registry serves:
 * only the members that the providers call.
 */
package javax.wbem.provider;

/**
 * Marks a provider that checks the authorization of each request itself.
 */
public interface Authorizable {
}
