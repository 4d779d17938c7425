/*
 * Exercises the StorEdge_PersistentStorage singleton, which keeps strings, byte arrays and lists
 * as named properties. With AUTO_SAVE, it writes them to /opt/se6x20/data. All the tests share
 * this one instance and file, so every name they use starts with "test.". The class cleanup
 * removes those names with AUTO_SAVE and leaves the other entries as they were.
 */
package com.sun.netstorage.array.mgmt.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class StorEdge_PersistentStorageTest {

    private final StorEdge_PersistentStorage storage = StorEdge_PersistentStorage.getInstance();

    @BeforeClass
    public static void makeTheInstallDirectory() {
        // The directory must exist for AUTO_SAVE to write the data file; the test process needs
        // permission to create it under /opt.
        new File("/opt/se6x20").mkdirs();
    }

    @AfterClass
    public static void removeTheTestValues() {
        StorEdge_PersistentStorage storage = StorEdge_PersistentStorage.getInstance();
        // Copying the names first keeps the removals from changing the collection that the loop is
        // walking.
        Iterator names = new ArrayList(storage.getAvailableProperties()).iterator();
        while (names.hasNext()) {
            String name = (String)names.next();
            if (name.startsWith("test.")) {
                storage.removePersistentString(name, StorEdge_PersistentStorage.AUTO_SAVE);
            }
        }
    }

    @Test
    public void valuesSetWithAutoSaveStandInTheFileAndReadBack() throws Exception {
        // These bytes sit at the ends and middle of the signed range; the file is expected to hold
        // them as signed decimals joined by ':', giving -128:-1:0:127.
        byte[] bytes = {-128, -1, 0, 127};
        storage.setPersistentString("test.name", "array0", StorEdge_PersistentStorage.AUTO_SAVE);
        storage.setPersistentEncodedString("test.secret", bytes, StorEdge_PersistentStorage.AUTO_SAVE);
        // A list is expected to be stored as one property per element, named after the list with a
        // dot and an index from 0, e.g. test.hosts.0.
        storage.setPersistentArray("test.hosts", new Vector(Arrays.asList("a", "b")),
            StorEdge_PersistentStorage.AUTO_SAVE);

        Properties saved = new Properties();
        InputStream in = new FileInputStream("/opt/se6x20/data");
        saved.load(in);
        in.close();
        assertEquals("array0", saved.getProperty("test.name"));
        assertEquals("-128:-1:0:127", saved.getProperty("test.secret"));
        assertEquals("a", saved.getProperty("test.hosts.0"));
        assertEquals("b", saved.getProperty("test.hosts.1"));

        assertEquals("array0", storage.getPersistentString("test.name"));
        assertArrayEquals(bytes, storage.getPersistentEncodedString("test.secret"));
        assertEquals(Arrays.asList("a", "b"), storage.getPersistentArray("test.hosts"));
        assertTrue(storage.getAvailableProperties().containsAll(Arrays.asList(
            "test.name", "test.secret", "test.hosts.0", "test.hosts.1")));
    }

    @Test
    public void aStringReplacesAnArrayOfTheSameNameAndTheRemoveCallsDelete() throws Exception {
        // MANUAL_SAVE changes only the values in memory, so this test reads everything back from
        // memory, not from the file.
        storage.setPersistentArray("test.over", new Vector(Arrays.asList("x", "y")),
            StorEdge_PersistentStorage.MANUAL_SAVE);
        storage.setPersistentString("test.over", "plain", StorEdge_PersistentStorage.MANUAL_SAVE);
        // A plain string set under a name that held a list leaves no list elements, and reading
        // the list gives an empty Vector, not null.
        assertTrue(storage.getPersistentArray("test.over").isEmpty());
        assertEquals("plain", storage.getPersistentString("test.over"));

        storage.removePersistentString("test.over", StorEdge_PersistentStorage.MANUAL_SAVE);
        assertNull(storage.getPersistentString("test.over"));

        storage.setPersistentEncodedString("test.key", new byte[] {1},
            StorEdge_PersistentStorage.MANUAL_SAVE);
        storage.removePersistentEncodedString("test.key", StorEdge_PersistentStorage.MANUAL_SAVE);
        assertNull(storage.getPersistentEncodedString("test.key"));

        storage.setPersistentArray("test.list", new Vector(Arrays.asList("x")),
            StorEdge_PersistentStorage.MANUAL_SAVE);
        storage.removePersistentArray("test.list", StorEdge_PersistentStorage.MANUAL_SAVE);
        assertTrue(storage.getPersistentArray("test.list").isEmpty());
    }

    @Test
    public void aMalformedEncodedValueIsRefused() {
        // The middle part "x" is not a number, so reading this value as bytes must fail with a
        // message containing "not valid".
        storage.setPersistentString("test.bad", "1:x:3", StorEdge_PersistentStorage.MANUAL_SAVE);
        try {
            storage.getPersistentEncodedString("test.bad");
            fail("a malformed encoded value was read");
        } catch (Exception ex) {
            assertTrue(ex.getMessage(), ex.getMessage().contains("not valid"));
        }
    }
}
