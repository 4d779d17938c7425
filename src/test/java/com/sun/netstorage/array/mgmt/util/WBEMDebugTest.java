/*
 * Checks WBEMDebug tracing in two ways. traceOpen with options and a base path writes the allowed
 * levels to a file. Every trace call also reaches the ProviderLogger at a level that matches its
 * number, along with any exception passed.
 */
package com.sun.netstorage.array.mgmt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;

public class WBEMDebugTest {

    @Test
    public void traceToAFileWritesTheLevelsItAllowsWithTimeAndMethod() throws Exception {
        File dir = Files.createTempDirectory("trace").toFile();
        // The options "2tm" are expected to allow levels 1 and 2 and to add the time and the
        // calling class and method to each line, as the checks below show.
        WBEMDebug.traceOpen("2tm", new File(dir, "provider").getPath());
        WBEMDebug.trace1("one");
        WBEMDebug.trace2("two", new IllegalStateException("cause"));
        WBEMDebug.trace3("three");

        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        // The file is named after the base path "provider" plus two four-digit groups, each led by
        // an underscore.
        assertTrue(files[0].getName(), files[0].getName().matches("provider_\\d{4}_\\d{4}"));
        String[] lines = new String(Files.readAllBytes(files[0].toPath())).split("\n");
        // Each line is expected to read "NWS: ", then the time as HH:MM:SS, then caller
        // class:method and the message, with " | " between parts.
        String prefix = "NWS: \\d\\d:\\d\\d:\\d\\d \\| "
            + "WBEMDebugTest:traceToAFileWritesTheLevelsItAllowsWithTimeAndMethod \\| ";
        assertTrue(lines[0], lines[0].matches(prefix + "one"));
        assertTrue(lines[1], lines[1].matches(prefix + "two"));
        // The exception passed to trace2 is expected on its own line after the message, in its
        // toString form.
        assertEquals("java.lang.IllegalStateException: cause", lines[2]);
        assertFalse(String.join("\n", lines).contains("three"));
    }

    @Test
    public void everyTraceReachesTheProviderLoggerAtItsLevel() {
        final List<LogRecord> records = new ArrayList<LogRecord>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) { records.add(record); }
            public void flush() { }
            public void close() { }
        };
        Exception ex = new Exception("cause");
        // The handler is attached to the shared logger and removed in finally, so later tests
        // never see it.
        ProviderLogger.getInstance().addHandler(handler);
        try {
            WBEMDebug.trace1("one");
            WBEMDebug.trace2("two");
            WBEMDebug.trace3("three", ex);
        } finally {
            ProviderLogger.getInstance().removeHandler(handler);
        }

        assertEquals(3, records.size());
        // trace1 maps to SEVERE, trace2 to WARNING and trace3 to INFO, and the same exception
        // object arrives as the record's thrown.
        assertEquals(Level.SEVERE, records.get(0).getLevel());
        assertEquals("one", records.get(0).getMessage());
        assertEquals(Level.WARNING, records.get(1).getLevel());
        assertEquals(Level.INFO, records.get(2).getLevel());
        assertSame(ex, records.get(2).getThrown());
    }
}
