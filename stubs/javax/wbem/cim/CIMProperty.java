/*
 * Stand-in for Sun's WBEM Services API (javax.wbem), which no registry serves:
 * only the members that the providers call.
 */
package javax.wbem.cim;

/**
 * A named property with its value and the class that declared it.
 */
public class CIMProperty {

    String name;
    String originClass;
    private CIMValue value;

    public CIMProperty(String name) {
        this.name = name;
    }

    public void setValue(CIMValue value) {
        this.value = value;
    }

    /**
     * Set the class that declared this property.
     */
    public void setOriginClass(String originClass) {
        this.originClass = originClass;
    }

    public String toString() {
        return name + "=" + value;
    }
}
