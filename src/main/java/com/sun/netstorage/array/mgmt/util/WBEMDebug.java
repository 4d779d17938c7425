package com.sun.netstorage.array.mgmt.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

/**
 * This class can be use to trace a Java program when it can
 * not be debugged in a conventional way. If the requested
 * trace level is greater than 0, output will be written to
 * the selected device. Trace levels lower than the level
 * requested are written.
 * <p>
 * There are 3 possible trace level values, 1, 2, and
 * 3. For trace level, the character, 't' can be added to the string to
 * request that a time stamp be included with the trace output.
 * The character, 'm' can be added to request that the calling
 * method name be included with the trace output. For thread name,
 * the character, 'p' can is used. The
 * characters can appear in any order.
 * <p>
 * To setup this class it is also necessary to specified a trace file
 * path, or a file where the tracing is to be written. This path can be
 * fully qualified, or  relative to the default log directory.
 * A date time stamp is appended to the trace file to make it unique.
 * If no trace file is fully qualified, and the log directory does not
 * exist, the trace function will be disabled. If a level is specified,
 * and no file path is specified, tracing will be directed to
 * <code>System.err</code>.
 */

public final class WBEMDebug {
	private static final boolean
		ON = true;
	private static final String
		TRACE_DIR = "/var/tmp",
		TRACE_STDOUT_NAME = "stdout",
		TRACE_STDERR_NAME = "stderr";

	// Where output will be written
	private static final int
		TRACE_OFF = 0,
		TRACE_STDOUT = 1,
		TRACE_STDERR = 2,
		TRACE_FILE = 3,
		TRACE_RETRY = 5;  // max number of retries to create file name

	// State variables
	private static boolean
		traceInit = false;
	/**
	 * At level 0 nothing is written here, but trace1..trace3 still forward every message to
	 * ProviderLogger.
	 */
	private static int
		traceLevel = 0,
		traceOut = TRACE_STDERR;
	private static boolean
		traceTime = false,
		traceMethod = false,
		traceThread = false;

	// Provide ability to output trace in detail
	private static Writer traceFW;
	private static BufferedWriter traceBW;
	private static PrintWriter tracePW;
	// Module Information
	static final String sccs_id =
		"@(#)Debug.java 1.2  02/02/13 SMI";

/*---------------------------------------------------------------------------*/

	/**
	 * Open trace file. Tracing will be active if the trace level is
	 * greater than 0 and a trace file can be opened.
	 * <p>
	 * If no trace file is provided, <code>System.err</code> will
	 * be used.
	 * If <code>System.out</code> or <code>System.err</code> are specified,
	 * they will be used, otherwise the file name will be relative to
	 * <code>/var/tmp</code>, or be a fully qualified path.
	 * Once tracing has been set up, further calls take no action.
	 * @param level Determines the trace level. A value of 1, 2, or 3
	 * can be used to show increasing amounts of trace output. One or
	 * more of the characters, 't', 'm',
	 * or'p' can be appended to include a time stamp, a method name, or a
	 * thread name in the trace output.
	 * @param filename Specifies the trace file name or location.  A file or
	 * device is determined as follows: if the file name is null or
	 * empty, <code>System.err</code> is used. If <code>System.out</code>
	 * or <code>System.err</code> are specified, they will be used.
	 * Otherwise, the file name will be placed under
	 * <code>/var/tmp</code>, or be a fully qualified path.
	 * A date time stamp is appended to file name
	 * supplied to make it unique.
	 */
	public static final void traceOpen(String level, String filename) {
		openTrace(level, filename);
		return;
	}

	/**
	 * Return true if trace is on.
	 * @return <code>true</code> if trace is on, else <code>false</code>
	 */
	public static final boolean isOn() {
		if (traceLevel > 0) return ON;
		else return !ON;
	}

	/**
	 * Return trace level.
	 * @return The trace level
	 */
	public static final int getTraceLevel() {
		return traceLevel;
	}

	/**
	 * Write a string to the trace file or device.
	 * @param str The string to write to the trace
	 */
	public static final void trace1(String str) {
		// The level only gates local output. ProviderLogger always receives the message, at SEVERE
		// here, WARNING for trace2 and INFO for trace3.
		if (traceLevel > 0)
			writeTrace(str);
		com.sun.netstorage.array.mgmt.util.ProviderLogger.getInstance().
		log(Level.SEVERE, str);
		return;
	}

	public static final void trace1(String str, Throwable ex) {
		if (traceLevel > 0) {
			writeTrace(str);
			if (ex != null)
				writeStackTrace(ex);
		}
		com.sun.netstorage.array.mgmt.util.ProviderLogger
		.getInstance().log(Level.SEVERE, str, ex);
		return;
	}

	/**
	 * Write a string to the trace file or device.
	 * @param str The string to write to the trace
	 */
	public static final void trace2(String str) {
		if (traceLevel > 1)
			writeTrace(str);
		com.sun.netstorage.array.mgmt.util.ProviderLogger.getInstance().
		log(Level.WARNING, str);
		return;
	}

	public static final void trace2(String str, Throwable ex) {
		if (traceLevel > 1) {
			writeTrace(str);
			if (ex != null)
				writeStackTrace(ex);
		}
		com.sun.netstorage.array.mgmt.util.ProviderLogger.getInstance().
		log(Level.WARNING, str, ex);
		return;
	}

	/**
	 * Write a string to the trace file or device.
	 * @param str The string to write to the trace
	 */
	public static final void trace3(String str) {
		if (traceLevel > 2)
			writeTrace(str);
		com.sun.netstorage.array.mgmt.util.ProviderLogger.getInstance().
		log(Level.INFO, str);
		return;
	}

	public static final void trace3(String str, Throwable ex) {
		if (traceLevel > 2) {
			writeTrace(str);
			if (ex != null)
				writeStackTrace(ex);
		}
		com.sun.netstorage.array.mgmt.util.ProviderLogger.
		getInstance().log(Level.INFO, str, ex);
		return;
	}

/*---------------------------------------------------------------------------*/

	private static void openTrace(String level, String filename) {
		Integer ix;
		String traceFile = null;
		String traceSufx = null;

		// Set only at the end, so a call with level 0 returns early and leaves a later call free
		// to enable tracing. A failed file open still marks setup as done, and no further attempt
		// is made.
		if (traceInit) return;

		// Check trace level and options
		traceLevel = 0;
		traceTime = false;
		traceMethod = false;
		traceThread = false;
		if (level != null) {
			try {
				// Only the first character is the level: "3tm" gives 3. A non-digit first
				// character, such as "-", or an empty string, gives 0. Digits above 3 behave like
				// 3.
				ix = new Integer(level.substring(0, 1));
			} catch (Exception ex) {
				ix = new Integer(0);
			}
			traceLevel = ix.intValue();

			// Option letters count only after position 0, e.g. "2tp" turns on time and thread but
			// not method.
			if (level.indexOf('t') > 0)
				traceTime = true;
			if (level.indexOf('m') > 0)
				traceMethod = true;
			if (level.indexOf('p') > 0)
				traceThread = true;
		}
		if (traceLevel == 0)
			return;

		// Select output destination
		if (filename == null || filename.trim().length() == 0) {
			traceOut = TRACE_STDERR;
		} else if (filename.equals(TRACE_STDOUT_NAME)) {
			traceOut = TRACE_STDOUT;
		} else if (filename.equals(TRACE_STDERR_NAME)) {
			traceOut = TRACE_STDERR;
		} else {
			traceOut = TRACE_FILE;
			traceFile = filename.trim();
		}

		// Try to open the trace file
		if (traceOut == TRACE_FILE && traceLevel > 0) {
			// A name with no separator is placed under /var/tmp.
			if (traceFile.indexOf(File.separatorChar) < 0) {
				// relative - append default log path
		traceFile = getLogDir() + File.separator +
				    traceFile;
			}
			// A suffix "_MMdd_HHmm" is added, so "/var/tmp/trace" becomes
			// "/var/tmp/trace_MMdd_HHmm".
			SimpleDateFormat sdf = new SimpleDateFormat("MMdd_HHmm");
			traceSufx = "_" + sdf.format(new Date());
			traceFile = traceFile + traceSufx;

			String name = traceFile;
			int i;
			// Checks the base name, then base_1 to base_4. If all five exist, i ends at 6 and
			// tracing is disabled.
			for (i=1; i<=TRACE_RETRY; i++) {
				try {
					File fd1 = new File(name);
					if (!fd1.exists()) break;
					name = traceFile + "_" + i;
				} catch (Exception ex) { continue; }
			}

			if (i <= TRACE_RETRY) {
				try {
					// CREATE_NEW fails if the file appeared after the exists check. That failure
					// also disables tracing.
					traceFW = new OutputStreamWriter(Files.newOutputStream(
					    Paths.get(name), StandardOpenOption.CREATE_NEW));
					traceBW = new BufferedWriter(traceFW);
					// Auto-flush pushes each println to the file straight away.
					tracePW = new PrintWriter(traceBW, true);
				} catch (Exception ex) {
					// Could not create dump file
					traceLevel = 0;
				}
			} else {
				// Could not create dump file
				traceLevel = 0;
			}
		}
		traceInit = true;
	}

/*---------------------------------------------------------------------------*/

	/**
	 * Write a stack trace to the output.
	 * @param ex Throwable object to write.
	 */
	private static void writeStackTrace(Throwable ex) {
		try {
			if (traceOut == TRACE_FILE)
				ex.printStackTrace(tracePW);
			else if (traceOut == TRACE_STDOUT)
				ex.printStackTrace(System.out);
			else if (traceOut == TRACE_STDERR)
				ex.printStackTrace(System.err);
		} catch (Exception x) { }
	}

	/**
	 * Return trace log output directory.
	 * @return The trace file directory
	 */
	private static String getLogDir() {
		return TRACE_DIR;
	}

	/**
	 * Return the class name of the method from which trace
	 * was last called.
	 */
	private static String getClassMethod() {
		String clm = null;

		try {
			// A null stream makes the reader fail, and that is caught as "??:??".
			InputStream is = getStackStream();
			BufferedReader br = new BufferedReader(
						new InputStreamReader(is));
			String line;

			// The frame search depends on this class being named WBEMDebug and the method named
			// writeTrace. Renaming either yields "??:??".
			do {
				line = br.readLine();
				if (null == line) return "??:??";
			} while (!getCaller(line).equals("WBEMDebug:writeTrace"));

			// The frame after writeTrace is trace1/2/3, so the one after that is their caller.
			br.readLine();  // skip the public trace method
			line = br.readLine();
			if (null == line) return "??:??";
			clm = getCaller(line);
			br.close();
		} catch (Exception ex) {
			clm = "??:??";
		}
		return clm;
	}

	/**
	 * Trace write() method
	 * @param msg The message to write.
	 */
	private synchronized static void writeTrace(String msg) {
		// Add extra information if requested
		String traceMsg = "NWS: ";
		if (traceTime) {
			// Time.toString gives only hh:mm:ss, with no date.
			Time tim = new Time(System.currentTimeMillis());
			traceMsg = traceMsg + tim.toString() + " | ";
		}
		if (traceThread) {
			Thread th = Thread.currentThread();
			traceMsg = traceMsg + th.getName() + " | ";
		}
		if (traceMethod) {
			traceMsg = traceMsg + getClassMethod() + " | ";
		}
		traceMsg = traceMsg + msg;

		// Write the message
		try {
			if (traceOut == TRACE_FILE)
				tracePW.println(traceMsg);
			else if (traceOut == TRACE_STDOUT)
				System.out.println(traceMsg);
			else if (traceOut == TRACE_STDERR)
				System.err.println(traceMsg);
		} catch (Exception ex) { }
	}

	/**
	 * Return the current stack trace as a readable stream.
	 */
	private static InputStream getStackStream() {
		ByteArrayInputStream is = null;
		ByteArrayOutputStream os = new ByteArrayOutputStream();

		try {
			PrintWriter pw = new PrintWriter(os);
			(new Exception()).printStackTrace(pw);
			pw.close();
			is = new ByteArrayInputStream(os.toByteArray());
		} catch (Exception ex) {
			is = null;
		}

		return is;
	}

	/**
	 * The stackStream record for a method call from which trace was
	 * called. Extract the class name followed by the method name
	 * and return that string.
	 * @param line The record from the stack containing method data.
	 * @return The class name followed by the method name.
	 */
	private static String getCaller(String line) {
		// Example: "\tat com.x.Foo.bar(Foo.java:10)" is cut at '(', stripped of "\tat ", and split
		// at the last two dots into "Foo:bar".
		String str = line;
		int i = 0;
		String cls, mth;

		// Eliminate the method arguments
		i = line.indexOf('(');
		if (i > 0)
			str = line.substring(0, i);

		// Eliminate the 1st word, "at"
		i = str.indexOf("at");
		// Only an "at" after position 0 is stripped, so a line that starts with "at" with no
		// leading whitespace keeps it.
		if (i > 0)
			str = str.substring(i+3);

		// Extract the method name
		i = str.lastIndexOf('.');
		if (i > 0) {
			mth = str.substring(i+1);
			str = str.substring(0, i);

			// Extract the class name
			i = str.lastIndexOf('.');
			if (i > 0)
				cls = str.substring(i+1);
			else
				cls = str;
			str = cls + ":" + mth;
		}

		return str;
	}
}
