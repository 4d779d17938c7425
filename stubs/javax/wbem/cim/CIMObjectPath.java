/*
 * Stand-in for Sun's WBEM Services API (javax.wbem), which no registry serves:
 * only the members that the providers call.
 */
package javax.wbem.cim;

import java.util.Vector;

/**
 * The path of a class or instance: namespace, class name and key properties.
 */
public class CIMObjectPath {

    private String objectName;
    private String nameSpace;
    private Vector keys;

    public CIMObjectPath(String objectName) {
        this(objectName, new Vector());
    }

    public CIMObjectPath(String objectName, Vector keys) {
        this.objectName = objectName;
        this.keys = keys;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    /**
     * Return the path as namespace:class.key=value,...
     */
    public String toString() {
        StringBuffer path = new StringBuffer();
        if (nameSpace != null) {
            path.append(nameSpace).append(':');
        }
        path.append(objectName);
        for (int i = 0; i < keys.size(); i++) {
            path.append(i == 0 ? '.' : ',').append(keys.elementAt(i));
        }
        return path.toString();
    }
}
