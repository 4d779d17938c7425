/*
 * Example: does the CIMOM's part for one provider, with the stand-in CIMOM
 * of stubs/. Run from the project's root after the build:
 *   java -Dauthorization.userattr=example/user_attr -cp target/classes example/ExampleProvider.java
 */
import cimom.InMemoryCIMOM;

import com.sun.netstorage.array.mgmt.util.StorEdge_CriptoUtility;
import com.sun.netstorage.array.mgmt.util.StorEdge_InstanceProvider;
import com.sun.netstorage.array.mgmt.util.StorEdge_PersistentStorage;

import java.util.Arrays;
import java.util.Vector;

import javax.wbem.cim.CIMClass;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;

/**
 * A provider of the disks of the array, Example_Disk.
 */
public class ExampleProvider extends StorEdge_InstanceProvider {

    /**
     * Names the CIM class that this provider serves; enumerate builds its instances from that
     * class's definition.
     */
    public String getClassName() {
        return "Example_Disk";
    }

    /**
     * Builds two disk instances, disk0 and disk1, in the given namespace, each with the same
     * capacity and status.
     */
    protected Vector enumerate(String sNameSpace) throws CIMException {
        Vector result = new Vector();
        CIMObjectPath op = new CIMObjectPath(getClassName());
        op.setNameSpace(sNameSpace);
        // Fetches the Example_Disk definition from the CIMOM in the caller's namespace, so
        // newInstance starts from the class the CIMOM holds.
        CIMClass cc = getCimomHandle().getClass(op, false, true, true, null);
        for (int i = 0; i < 2; i++) {
            CIMInstance ci = cc.newInstance();
            Vector properties = new Vector();
            properties.addElement(property("Name", "disk" + i, "Example_Disk"));
            // The long literal keeps the shift from overflowing an int: 146L << 30 = 146 ×
            // 1,073,741,824 = 156,766,306,304.
            properties.addElement(property("Capacity", Long.valueOf(146L << 30), "Example_Disk"));
            // Status is tagged with Example_Device as its origin class, unlike Name and Capacity,
            // which Example_Disk declares itself.
            properties.addElement(property("Status", "OK", "Example_Device"));
            ci.setProperties(properties);
            result.addElement(ci);
        }
        return result;
    }

    /**
     * Builds one property that carries its value and the class that declares it.
     */
    private static CIMProperty property(String name, Object value, String originClass) {
        CIMProperty property = new CIMProperty(name);
        property.setValue(new CIMValue(value));
        property.setOriginClass(originClass);
        return property;
    }

    public static void main(String[] args) throws Exception {
        // The CIMOM is built with "root", while the second provider's CIMOM below is built with
        // "guest".
        InMemoryCIMOM cimom = new InMemoryCIMOM("root");
        // Registers the chain Example_Disk → Example_Device → CIM_ManagedElement, the chain that
        // the isChild check below walks.
        cimom.addClass("CIM_ManagedElement", null);
        cimom.addClass("Example_Device", "CIM_ManagedElement");
        cimom.addClass("Example_Disk", "Example_Device");
        // Solaris_LogEntry is registered with no parent, beside the disk classes.
        cimom.addClass("Solaris_LogEntry", null);

        ExampleProvider provider = new ExampleProvider();
        provider.initialize(cimom);
        CIMObjectPath op = new CIMObjectPath("Example_Disk");
        // The object path takes the namespace that a default CIMNameSpace reports.
        op.setNameSpace(new CIMNameSpace().getNameSpace());
        System.out.println("names: "
            + Arrays.toString(provider.enumerateInstanceNames(op, null)));
        System.out.println("instances: " + Arrays.toString(
            provider.enumerateInstances(op, false, false, false, null, null)));
        // Same enumeration, but the property list asks for only Name and Status.
        System.out.println("Name, Status: " + Arrays.toString(provider.enumerateInstances(
            op, false, false, false, new String[] {"Name", "Status"}, null)));
        // Here localOnly is true, the only change from the second enumeration.
        System.out.println("local only: " + Arrays.toString(
            provider.enumerateInstances(op, true, false, false, null, null)));
        System.out.println("Example_Disk is a CIM_ManagedElement: "
            + provider.isChild(op, "CIM_ManagedElement"));
        provider.logEvent(new CIMValue("System"), "ExampleProvider", new CIMValue("Info"),
            "Disks enumerated.", "2 disks", "", false);
        System.out.println("log: " + cimom.getInstances());
        // Cleans up the first provider before a second one is set up on another CIMOM.
        provider.cleanup();

        ExampleProvider guestProvider = new ExampleProvider();
        guestProvider.initialize(new InMemoryCIMOM("guest"));
        // An enumeration through the guest CIMOM is expected to fail, so only the exception's
        // message is printed.
        try {
            guestProvider.enumerateInstances(op, false, false, false, null, null);
        } catch (CIMException ex) {
            System.out.println("guest: " + ex.getMessage());
        }

        // Encrypts the password bytes, stores them under example.password with AUTO_SAVE, then
        // reads them back and decrypts them to show the round trip.
        byte[] encrypted = StorEdge_CriptoUtility.doEncryption(
            StorEdge_CriptoUtility.ENCRYPT, "array-password".getBytes(), null);
        StorEdge_PersistentStorage storage = StorEdge_PersistentStorage.getInstance();
        storage.setPersistentEncodedString("example.password", encrypted,
            StorEdge_PersistentStorage.AUTO_SAVE);
        byte[] stored = storage.getPersistentEncodedString("example.password");
        System.out.println("password: " + new String(StorEdge_CriptoUtility.doEncryption(
            StorEdge_CriptoUtility.DECRYPT, stored, null)));
    }
}
