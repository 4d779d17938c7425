/*
 * Runs StorEdge_InstanceProvider through three small subclasses loaded into an InMemoryCIMOM. The
 * tests cover enumeration for single-class and multi-class providers, property filtering,
 * authorization from a temporary user_attr file, the default not-supported operations,
 * class-hierarchy checks and event logging. Before each test, makeTheCimom rebuilds a CIMOM for
 * user root with the chain Test_Disk, Test_Device, CIM_ManagedElement and aims
 * authorization.userattr at the file. A test that needs another user or repository replaces the
 * cimom field before calling loaded, because initialize binds whichever handle is current.
 */
package com.sun.netstorage.array.mgmt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cimom.InMemoryCIMOM;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.wbem.cim.CIMClass;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class StorEdge_InstanceProviderTest {

    private static File userAttr;
    private InMemoryCIMOM cimom;

    /** A provider of one class, as most providers are. */
    static class DiskProvider extends StorEdge_InstanceProvider {
        /**
         * Kept as a field that the tests can change, so a test can slip a null element in among
         * the instances.
         */
        Vector instances = new Vector(Arrays.asList(disk("Test_Disk", "d0"), disk("Test_Disk", "d1")));
        public String getClassName() { return "Test_Disk"; }
        /**
         * Only the namespace form of enumerate is overridden; the single-class test expects the
         * base class to reach it.
         */
        protected Vector enumerate(String sNameSpace) { return instances; }
    }

    /** A provider of two classes, which enumerates by object path. */
    static class StorageProvider extends StorEdge_InstanceProvider {
        public boolean isMultiClassProvider() { return true; }
        public String getClassName() { return "Test_Disk"; }
        public Vector getClassNames() { return new Vector(Arrays.asList("Test_Disk", "Test_Port")); }
        /**
         * The instance takes its class name from the requested path, so the result shows which
         * class was asked for, e.g. Test_Port.
         */
        protected Vector enumerate(CIMObjectPath op) {
            return new Vector(Arrays.asList(disk(op.getObjectName(), "x0")));
        }
    }

    /** A provider that overrides nothing but its class name. */
    static class BareProvider extends StorEdge_InstanceProvider {
        public String getClassName() { return "Test_Disk"; }
    }

    static CIMInstance disk(String className, String name) {
        // Name is declared by Test_Device and Size by the instance's own class, so a localOnly
        // enumeration keeps only Size.
        CIMInstance ci = new CIMClass(className, "Test_Device").newInstance();
        ci.setProperties(new Vector(Arrays.asList(
            property("Name", name, "Test_Device"), property("Size", "10", className))));
        return ci;
    }

    static CIMProperty property(String name, String value, String originClass) {
        CIMProperty property = new CIMProperty(name);
        property.setValue(new CIMValue(value));
        property.setOriginClass(originClass);
        return property;
    }

    static CIMObjectPath path(String className) {
        CIMObjectPath op = new CIMObjectPath(className);
        op.setNameSpace("root/cimv2");
        return op;
    }

    @BeforeClass
    public static void writeUserAttr() throws Exception {
        userAttr = File.createTempFile("user_attr", null);
        // Root's entry sunw.nws.* grants any name that starts with sunw.nws. Guest's entry grants
        // only names under sunw.nws.provider.Test_Port., so guest is refused Test_Disk operations.
        Files.write(userAttr.toPath(), ("root::::auths=sunw.nws.*\n"
            + "guest::::auths=sunw.nws.provider.Test_Port.*\n").getBytes());
    }

    @Before
    public void makeTheCimom() {
        // Set before every test because the system property is process-wide, and
        // AuthorizationUtilityTest points it at a file of its own.
        System.setProperty("authorization.userattr", userAttr.getPath());
        cimom = new InMemoryCIMOM("root");
        cimom.addClass("CIM_ManagedElement", null);
        cimom.addClass("Test_Device", "CIM_ManagedElement");
        cimom.addClass("Test_Disk", "Test_Device");
        // Solaris_LogEntry has to be in the repository for logEvent to find its class; the logging
        // test drops it by making a new CIMOM.
        cimom.addClass("Solaris_LogEntry", null);
    }

    private <T extends StorEdge_InstanceProvider> T loaded(T provider) throws CIMException {
        provider.initialize(cimom);
        return provider;
    }

    @Test
    public void aSingleClassProviderEnumeratesForAUserGrantedByAWildcard() throws Exception {
        DiskProvider provider = loaded(new DiskProvider());
        // The lowercase name is expected to match ignoring case, and the results carry the
        // provider's spelling, Test_Disk.
        CIMObjectPath op = path("test_disk");

        assertEquals("[Test_Disk.Name=d0,Size=10, Test_Disk.Name=d1,Size=10]",
            Arrays.toString(provider.enumerateInstanceNames(op, null)));
        // The null inserted between d0 and d1 is expected to be skipped, since the output still
        // lists just the two disks.
        provider.instances.insertElementAt(null, 1);
        assertEquals("[Test_Disk[Name=d0, Size=10], Test_Disk[Name=d1, Size=10]]",
            Arrays.toString(provider.enumerateInstances(op, false, false, false, null, null)));
        // The list entry "size" matches Size ignoring case, so Name is dropped from each instance.
        assertEquals("[Test_Disk[Size=10], Test_Disk[Size=10]]", Arrays.toString(
            provider.enumerateInstances(op, false, false, false, new String[] {"size"}, null)));
        // With localOnly true, Name goes because Test_Device declared it, while Size stays.
        assertEquals("[Test_Disk[Size=10], Test_Disk[Size=10]]",
            Arrays.toString(provider.enumerateInstances(op, true, false, false, null, null)));
    }

    @Test
    public void aMultiClassProviderEnumeratesEachOfItsClassesByPath() throws Exception {
        StorageProvider provider = loaded(new StorageProvider());

        // Test_Port is not in the CIMOM's repository, yet the provider answers for it because
        // getClassNames lists it.
        assertEquals("[Test_Port.Name=x0,Size=10]",
            Arrays.toString(provider.enumerateInstanceNames(path("Test_Port"), null)));
        assertEquals("[Test_Disk[Name=x0]]", Arrays.toString(provider.enumerateInstances(
            path("Test_Disk"), false, false, false, new String[] {"Name"}, null)));
    }

    @Test
    public void anUnknownClassIsInvalidForNamesAndAnsweredWithNullForInstances() throws Exception {
        // Test_Fan is neither DiskProvider's class nor one of StorageProvider's classes. The names
        // call has to throw CIM_ERR_INVALID_PARAMETER, while the instances call returns null.
        StorEdge_InstanceProvider[] providers = {loaded(new DiskProvider()), loaded(new StorageProvider())};
        for (int i = 0; i < providers.length; i++) {
            final StorEdge_InstanceProvider provider = providers[i];
            assertFails(CIMException.CIM_ERR_INVALID_PARAMETER,
                () -> provider.enumerateInstanceNames(path("Test_Fan"), null));
            assertNull(provider.enumerateInstances(path("Test_Fan"), false, false, false, null, null));
        }
    }

    @Test
    public void aUserWithoutTheAuthorizationIsDenied() throws Exception {
        // Replaced before loaded, so the provider sees guest, whose grant covers only Test_Port
        // names.
        cimom = new InMemoryCIMOM("guest");
        final DiskProvider provider = loaded(new DiskProvider());

        assertFails(CIMException.CIM_ERR_ACCESS_DENIED,
            () -> provider.enumerateInstanceNames(path("Test_Disk"), null));
        assertFails(CIMException.CIM_ERR_ACCESS_DENIED,
            () -> provider.enumerateInstances(path("Test_Disk"), false, false, false, null, null));
    }

    @Test
    public void operationsAreNotSupportedUntilAProviderOverridesThem() throws Exception {
        final BareProvider provider = loaded(new BareProvider());
        final CIMObjectPath op = path("Test_Disk");

        assertFails(CIMException.CIM_ERR_NOT_SUPPORTED,
            () -> provider.enumerateInstances(op, false, false, false, null, null));
        assertFails(CIMException.CIM_ERR_NOT_SUPPORTED,
            () -> provider.getInstance(op, false, false, false, null, null));
        assertFails(CIMException.CIM_ERR_NOT_SUPPORTED, () -> provider.createInstance(op, null));
        // setInstance and deleteInstance return nothing, so these lambdas return null to fit
        // Callable.
        assertFails(CIMException.CIM_ERR_NOT_SUPPORTED, () -> {
            provider.setInstance(op, null, false, null);
            return null;
        });
        assertFails(CIMException.CIM_ERR_NOT_SUPPORTED, () -> {
            provider.deleteInstance(op);
            return null;
        });
        assertFails(CIMException.CIM_ERR_NOT_SUPPORTED, () -> provider.execQuery(op, "", "WQL", null));
        assertFails(CIMException.CIM_ERR_NOT_SUPPORTED, () -> provider.invokeMethod(op, "Reset", null, null));
    }

    @Test
    public void isParentAndIsChildWalkTheClassHierarchy() throws Exception {
        DiskProvider provider = loaded(new DiskProvider());

        // isChild holds for an ancestor and for the class itself, with case ignored, but not for a
        // descendant; isParent is the reverse relation.
        assertTrue(provider.isChild(path("Test_Disk"), "CIM_ManagedElement"));
        assertTrue(provider.isChild(path("Test_Disk"), "test_disk"));
        assertFalse(provider.isChild(path("Test_Device"), "Test_Disk"));
        assertTrue(provider.isParent(path("CIM_ManagedElement"), "Test_Disk"));
        assertFalse(provider.isParent(path("Test_Disk"), "Test_Device"));
    }

    @Test
    public void logEventAddsASolarisLogEntryAndFailsSilentlyWithoutItsClass() throws Exception {
        DiskProvider provider = loaded(new DiskProvider());
        provider.logEvent(new CIMValue("System"), "Test", new CIMValue("Info"),
            "Summary.", "Detail", "data", true);

        // The properties are expected in this order, with each argument of logEvent under its own
        // name.
        assertEquals("[Solaris_LogEntry[category=System, Source=Test, severity=Info, "
            + "SummaryMessage=Summary., DetailedMessage=Detail, RecordData=data, SyslogFlag=true]]",
            cimom.getInstances().toString());

        // This CIMOM lacks Solaris_LogEntry, so its getClass throws CIM_ERR_NOT_FOUND; logEvent is
        // expected to swallow that error and store nothing.
        cimom = new InMemoryCIMOM("root");
        loaded(new DiskProvider()).logEvent(new CIMValue("System"), "Test", new CIMValue("Info"),
            "Summary.", "Detail", "data", true);
        assertTrue(cimom.getInstances().isEmpty());
    }

    /**
     * A CIMException's message is its error identifier, so comparing it with id checks the kind of
     * error. The AssertionError from fail is not a CIMException, so it escapes the catch and fails
     * the test.
     */
    private static void assertFails(String id, Callable call) throws Exception {
        try {
            call.call();
            fail("no " + id);
        } catch (CIMException ex) {
            assertEquals(id, ex.getMessage());
        }
    }
}
