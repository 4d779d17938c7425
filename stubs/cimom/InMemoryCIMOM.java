/*
 * Stand-in for the CIMOM, Sun's WBEM server, which loads the providers: a
 * plain in-memory handle for one user, with a class repository and an
 * instance store. It is not the real server.
 */
package cimom;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.wbem.cim.CIMClass;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.client.ProviderCIMOMHandle;
import javax.wbem.provider.CIMInstanceProvider;

public class InMemoryCIMOM implements ProviderCIMOMHandle {

    private String user;
    private Map classes = new HashMap();
    private Vector instances = new Vector();

    /**
     * Make a CIMOM that serves the requests of the given user.
     */
    public InMemoryCIMOM(String user) {
        this.user = user;
    }

    /**
     * Add a class to the repository; superClass is null at the top.
     */
    public void addClass(String name, String superClass) {
        classes.put(name.toLowerCase(), new CIMClass(name, superClass));
    }

    public CIMClass getClass(CIMObjectPath path, boolean localOnly,
        boolean includeQualifiers, boolean includeClassOrigin,
        String[] propertyList) throws CIMException {
        CIMClass cc = (CIMClass)classes.get(path.getObjectName().toLowerCase());
        if (cc == null) {
            throw new CIMException(CIMException.CIM_ERR_NOT_FOUND);
        }
        return cc;
    }

    public CIMObjectPath createInstance(CIMObjectPath path, CIMInstance ci) {
        instances.addElement(ci);
        return path;
    }

    /**
     * Return the instances created so far.
     */
    public Vector getInstances() {
        return instances;
    }

    /**
     * No internal instance provider stands in here: nothing calls one.
     */
    public CIMInstanceProvider getInternalCIMInstanceProvider() {
        return null;
    }

    public String getCurrentUser() {
        return user;
    }
}
