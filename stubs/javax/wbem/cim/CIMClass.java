/*
 * Stand-in for Sun's WBEM Services API (javax.wbem), which no registry serves:
 * only the members that the providers call.
 */
package javax.wbem.cim;

/**
 * A CIM class: its name and the name of its superclass.
 */
public class CIMClass {

    private String name;
    private String superClass;

    public CIMClass(String name, String superClass) {
        this.name = name;
        this.superClass = superClass;
    }

    /**
     * Return the superclass name, or null at the top of the hierarchy.
     */
    public String getSuperClass() {
        return superClass;
    }

    public CIMInstance newInstance() {
        return new CIMInstance(name);
    }
}
