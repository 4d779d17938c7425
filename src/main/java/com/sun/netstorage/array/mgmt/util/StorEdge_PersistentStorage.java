package com.sun.netstorage.array.mgmt.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 * This class is responsible for maintaining a small amount of data in a 
 * properties file. It holds plain strings, byte arrays stored as delimited
 * byte values, and arrays of strings stored under indexed keys
 * ("name.0", "name.1", ...).
 *
 * Class is a singleton class.
 * The values are saved to the file right away when AUTO_SAVE is passed.
 * 
 */

public class StorEdge_PersistentStorage {

	
	/**
	 * Created eagerly when the class loads, so the file is read once, before the first getInstance
	 * call.
	 */
	private static StorEdge_PersistentStorage singleton = 
		new StorEdge_PersistentStorage();
		
	private static final String CLASSNAME = "StorEdge_PersistentStorage";
	
	// Modes of persistance
	public static final boolean AUTO_SAVE = true;
	public static final boolean MANUAL_SAVE = false;	
	
	/**
	 * Separates the decimal byte values of an encoded string, e.g. bytes {1, -2, 127} are stored
	 * as "1:-2:127".
	 */
	private final static String DELIMITER = ":"; 

	private Properties properties;

	private final static String PERSISTENT_FILE = 
                "/opt/se6x20/data";
			
	private StorEdge_PersistentStorage() {
		
		final String METHOD = "constructor";
                                                                                
		// create an instance of the properties                                 
		properties = new Properties();

		// read the persistent information from the file if it exists

		File file = new File(PERSISTENT_FILE);
		// A missing file leaves the store empty. A read failure is only traced, and construction
		// still succeeds.
		if (file.exists()) {
			InputStream in = null;
			try {
                        	in = new FileInputStream(file);
				// load the properties from the file
				properties.load(in);
                        } catch(Exception e) {
                               WBEMDebug.trace1(CLASSNAME+"."+METHOD +
                               " Exception while reading the persistent file " +
                               PERSISTENT_FILE);
			} finally {
				try {
					if (in != null) {
						in.close();
					}		
				} catch (IOException ioe ) {}
			}
		}
	}

	public static StorEdge_PersistentStorage getInstance() {
	
		final String METHOD = "getInstance";
                WBEMDebug.trace3(CLASSNAME+"."+METHOD+
                    " Method entered. ");
		return singleton;
	}

/*--- PERSISTENT GETTERS ----------------------- */	
	
	public String getPersistentString(String propertyName) {

		final String METHOD = "getPersistentString";
		String persistentValue;
		
                WBEMDebug.trace3(CLASSNAME+"."+METHOD+
                    " Method entered. ");

		persistentValue = 
			properties.getProperty(propertyName);
		
		return persistentValue;
	}

	/**
	 * Returns null when the key is absent. An empty stored value has no tokens and yields an empty
	 * array, not null. Each token must be a decimal in -128..127, otherwise the whole read fails
	 * with an Exception.
	 */
	public byte[] getPersistentEncodedString (String propertyName) 
				throws Exception {
		
		final String METHOD = "getPersistentEncodedString";

		WBEMDebug.trace3(CLASSNAME+"."+METHOD+
                    " Method entered. ");

		String strValue = properties.getProperty(propertyName);
		byte[] result = null;
	
		if (strValue != null) {
			// StringTokenizer skips empty tokens, so "1::2" yields two bytes, not three.
			StringTokenizer tokenizer =
				new StringTokenizer(strValue,DELIMITER);
			int byteNumber = tokenizer.countTokens();
			result = new byte[byteNumber];
			
			for (int i=0;i<byteNumber; i++) {
				try{	
					String next = tokenizer.nextToken();
					Byte nextByte = new Byte(next);
					result[i] = nextByte.byteValue();
				  WBEMDebug.trace2(CLASSNAME+"."+METHOD +
                                  " Read encoded value " + nextByte);
				} catch (NumberFormatException nfe) {
					WBEMDebug.trace1(
					" Persisted encoded string not of " +
					" expected format");
					throw new Exception(
						" Persisted encoded string " + 
						" not valid");
				}
			}
		}

		return result;
	}

	/**
	 * Reads "name.0", "name.1", ... and stops at the first missing index, so after "name.0" and
	 * "name.2" only one element is returned. The result is never null, only empty.
	 */
	public Vector getPersistentArray(String propertyName) {
		
		final String METHOD = "getPersistentArray";				
                WBEMDebug.trace3(CLASSNAME+"."+METHOD+
                    " Method entered. ");

		String persistentValue;		
		Vector result = new Vector();
		int index = 0;
		
		boolean searchMore = true;
		
		while (searchMore) {
			if (properties.containsKey(propertyName+"."+index)) {
				
 		  persistentValue = 
			properties.getProperty(propertyName+"."+index);

				result.addElement(persistentValue);
				index++;
			} else {
				searchMore = false;
			}		
		}
		
		return result;
	}
/*-- PERSISTENT SETTERS --- */	
	public synchronized void setPersistentString(
		String propertyName, String propertyValue, boolean isSavable) {
		
		final String METHOD = "setPersistentString";

		WBEMDebug.trace3(CLASSNAME+"."+METHOD+
                    " Method entered. ");

		
		// delete any persistant array with the same name
		removePersistentArray(propertyName, false);

		// now store the information under that key
		if (propertyValue != null) {
			properties.setProperty(propertyName, propertyValue);
		}
		
		//if this flag is set then save the values immediately to the file
		if (isSavable == AUTO_SAVE) {
			save();
		}	
	}



	public synchronized void setPersistentEncodedString (
		String propertyName, byte[] encodedArray, boolean isSavable) {

		final String METHOD = "setPersistentEncodedString";
                WBEMDebug.trace3(CLASSNAME+"."+METHOD+
                    " Method entered. ");

		// delete any persistant array with the same name
		removePersistentArray(propertyName, false);

		// A null array leaves any earlier value unchanged. An empty array is stored as an empty
		// string, which reads back as an empty array.
		if (encodedArray != null) {
		 	StringBuffer strValue = new StringBuffer("");
			for (int i=0; i < encodedArray.length; i++) {
				strValue.append(encodedArray[i]);
				// The delimiter goes only between values, with none trailing.
				if (i != (encodedArray.length-1)) {
					strValue.append(DELIMITER);
				}
			}
			WBEMDebug.trace3(CLASSNAME+"."+METHOD +
                      " Persisting encoded value " + strValue);

			if (encodedArray != null) {
				properties.setProperty(propertyName, 
						strValue.toString());
			}
		}
		
		//if this flag is set then save the values immediately to the file
                if (isSavable == AUTO_SAVE) {
                        save();
                }

        }


	public synchronized void removePersistentString(
                String propertyName, boolean isSavable) {

                final String METHOD = "setPersistentString";
                WBEMDebug.trace3(CLASSNAME+"."+METHOD+
                    " Method entered. ");

		if (properties.containsKey(propertyName)) {
                	properties.remove(propertyName);
		}

		//if this flag is set then save the values immediately to the file
                if (isSavable == AUTO_SAVE) {
                        save();
                }
        }



  	public synchronized void removePersistentEncodedString(
		String propertyName, boolean isSavable) {

		final String METHOD = "setPersistentEncodedString";
		WBEMDebug.trace3(CLASSNAME+"."+METHOD+
                    " Method entered. ");
		
		// Encoded strings share the plain-string key, so removing one is removing the string.
		removePersistentString(propertyName, isSavable);
	}

	
	public synchronized void setPersistentArray(String propertyName, 
			Vector propertyValues, boolean isSavable) {
		
		final String METHOD = "setPersistentArray";
                WBEMDebug.trace3(CLASSNAME+"."+METHOD+
                    " Method entered. ");
		
		// remove the array if it was persisted earlier
		removePersistentArray(propertyName, false);
		
		if (propertyValues != null) {
			for (int i=0; i<propertyValues.size(); i++) {
				// Elements must be Strings or the cast throws. Properties rejects null values, as
				// Hashtable does.
				String value = (String)propertyValues.get(i);
				properties.setProperty(
					propertyName+"."+i, value);
			}					
		}
	
		//if this flag is set then save the values immediately to the file
		if (isSavable == AUTO_SAVE) {
			save();
		}
	
	}

	/**
	 * Stops at the first missing index, so entries past a gap in the numbering stay.
	 */
	public synchronized void removePersistentArray(
		String propertyName, boolean isSavable) {
		
		final String METHOD = "setPersistentArray";
                WBEMDebug.trace3(CLASSNAME+"."+METHOD+
                    " Method entered. ");
		
		int index = 0;
		
		boolean searchMore = true;
		
		while (searchMore) {
			if (properties.containsKey(propertyName+"."+index)) {
				properties.remove(propertyName+"."+index);
				index++;
			} else {
				searchMore = false;
			}				
		}
		
		//if this flag is set then save the values immediately to the file
		if (isSavable == AUTO_SAVE) {
			save();
		}			
	}				

	/**
	 * Rewrites the whole file with every property. A write failure is only traced, and the
	 * in-memory values stay as they are.
	 */
	public void save() {

		final String METHOD = "save";

		File file = new File(PERSISTENT_FILE);
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		} catch(Exception e) {
			WBEMDebug.trace1(CLASSNAME+"."+METHOD + 
                        " Exception trying to store " +
                        " to a file " + PERSISTENT_FILE);
		}
	}


	public Set getAvailableProperties () {
		final String METHOD = "getAvailableProperties";
		WBEMDebug.trace3(CLASSNAME+"."+METHOD+
                    " Method entered. ");

		// This is the live key view of the properties, so later changes to the store show through
		// it.
		return properties.keySet();
	}	
}
