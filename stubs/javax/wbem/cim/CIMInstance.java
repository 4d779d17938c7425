/*
 * Stand-in for Sun's WBEM Services API (javax.wbem), which no registry serves:
 * only the members that the providers call.
 */
package javax.wbem.cim;

import java.util.Vector;

/**
 * An instance of a CIM class: its class name and properties.
 */
public class CIMInstance {

    private String className;
    private Vector properties = new Vector();

    CIMInstance(String className) {
        this.className = className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Set the properties, a Vector of CIMProperty.
     */
    public void setProperties(Vector properties) {
        this.properties = new Vector(properties);
    }

    /**
     * Return the path of this instance, its properties as the keys.
     */
    public CIMObjectPath getObjectPath() {
        return new CIMObjectPath(className, properties);
    }

    /**
     * Keep only the properties named in the list, all of them if it is null.
     */
    public void filterProperties(String[] propertyList,
        boolean includeQualifiers, boolean includeClassOrigin) {
        if (propertyList == null) {
            return;
        }
        Vector kept = new Vector();
        for (int i = 0; i < properties.size(); i++) {
            CIMProperty property = (CIMProperty)properties.elementAt(i);
            for (int j = 0; j < propertyList.length; j++) {
                if (property.name.equalsIgnoreCase(propertyList[j])) {
                    kept.addElement(property);
                    break;
                }
            }
        }
        properties = kept;
    }

    /**
     * Drop the properties that a superclass declared.
     */
    public void localElements() {
        Vector local = new Vector();
        for (int i = 0; i < properties.size(); i++) {
            CIMProperty property = (CIMProperty)properties.elementAt(i);
            if (property.originClass == null
                || property.originClass.equalsIgnoreCase(className)) {
                local.addElement(property);
            }
        }
        properties = local;
    }

    public String toString() {
        return className + properties;
    }
}
