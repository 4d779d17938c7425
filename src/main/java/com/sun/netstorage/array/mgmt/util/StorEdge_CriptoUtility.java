package com.sun.netstorage.array.mgmt.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.Certificate;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 *
 * A Cripto utility to encrypt and decrypt information using the java JCE ecryption framework.
 */
public class StorEdge_CriptoUtility {
    private static final String CLASSNAME = "StorEdge_CriptoUtility";

    // Constant indicating that the operation to be done is encryption.
    public static final int ENCRYPT = 0;

    // Constant indicating that the operation to be done is decryption.
    public static final int DECRYPT = 1;

    // The algorithm used by the cipher.
    private static final String ALGORITHM = "DES/ECB/PKCS5Padding";

    private static final String KEYSTORE_DEFAULT = "/opt/se6x20/.providerkeystore";
    private static final String ALIAS = "maserati";
    private static final String PASSWORD = System.getProperty("account.keystore.password", "masPass");

    private static KeyGenerator keyGenerator;
    /**
     * Read once when the class loads; setting account.keystore later has no effect on this class.
     */
    private static String keyStorePath = System.getProperty("account.keystore", KEYSTORE_DEFAULT);
    private static KeyStore keyStore;

    private static Cipher cipher;
    private static Cipher getCipher() throws GeneralSecurityException {
	if (cipher == null) {
	    cipher = Cipher.getInstance(ALGORITHM);
	}
	return cipher;
    }

    /**
     * Returns the secret key used by the cipher.
     * <p>
     * The key is retrieved from the java key store system.
     *
     * @return SecretKey Secret key used to encrypt and decrypt information.
     */
    public static SecretKey getSecretKey() throws Exception {
	final String METHOD = "getSecretKey";
	WBEMDebug.trace3(CLASSNAME + "." + METHOD + " Method entered.");
	WBEMDebug.trace3(CLASSNAME + "." + METHOD + " Getting the key ");

	SecretKey result = null;
	File          keyStoreFile = new File(keyStorePath);
	// On first use the store file is created, and createKeyStore also fills keyStore, so the load
	// below is skipped for that run.
	if (!keyStoreFile.exists())  {
	    createKeyStore();
	}

	// The store is loaded once and kept, so a file replaced later is not reread.
	if (keyStore == null) {
	    try (InputStream in = new FileInputStream(keyStoreFile)) {
		keyStore = KeyStore.getInstance("JCEKS", "SunJCE");
		keyStore.load(in, null);
	    }
	}

	// Returns null when the store holds no entry under ALIAS.
	result = (SecretKey)keyStore.getKey(ALIAS, PASSWORD.toCharArray());
	WBEMDebug.trace3(CLASSNAME + "." + METHOD + " key now is "
	    + (result == null ? null : result.getAlgorithm()));
	return result;
    }

    /**
     * Encrypt/Decrypt information using a javax.crypto.Cipher object.
     *
     * @param action One of two ints, ENCRYPT or DECRYPT, indicating what
     *               action should be performed.
     * @param text Array of bytes containing the information to be
     *             encrypted/decrypted.
     * @param key Key to use to encrypt/decrypt the information. If not passed
     *            it will use the default secret key.
     * @return Array of bytes containing the information encrypted or decrypted.
     */
    public static byte[] doEncryption(int action, byte [] text, Key key) throws Exception {
	final String METHOD = "doEncryption";
	WBEMDebug.trace3(CLASSNAME + "." + METHOD + " Method entered.");

	if (key == null) {
	    key = getSecretKey();
	}
	WBEMDebug.trace2(CLASSNAME + "." + METHOD + " Secret key is "
	    + (key == null ? null : key.getAlgorithm()));
	// The shared cipher is re-initialised with the mode and key on every call, so no earlier mode
	// or key carries over.
	if (cipher == null) {
	    cipher = Cipher.getInstance(ALGORITHM);
	}
       	byte[] result = null;
	// Any action other than ENCRYPT decrypts.
	if (action == ENCRYPT) {
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS5 padding rounds up to the next multiple of 8 bytes: 5 bytes become 8, and 8
            // bytes become 16.
            result = cipher.doFinal(text);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, key);
            result = cipher.doFinal(text);
        }

	WBEMDebug.trace3(CLASSNAME + "." + METHOD + " Method exited.");
	return result;
    }


    private static void createKeyStore() throws Exception {
	final String METHOD = "getKeyStore";
	WBEMDebug.trace3(CLASSNAME + "." + METHOD + " Method entered.");
        WBEMDebug.trace2(CLASSNAME + "." + METHOD +
                         " Creating key store");
        // A DES key, to match the DES transformation in ALGORITHM; the two must change together.
        KeyGenerator keyGen = KeyGenerator.getInstance("DES");
        SecretKey desKey = keyGen.generateKey();
        keyStore = KeyStore.getInstance("JCEKS", "SunJCE");
        keyStore.load(null, PASSWORD.toCharArray());
        // A secret key entry carries no certificates, so the chain is empty.
        Certificate[] chain = new Certificate[0];
        keyStore.setKeyEntry(ALIAS, desKey, PASSWORD.toCharArray(), chain);
        try (FileOutputStream f = new FileOutputStream(keyStorePath)) {
            keyStore.store(f, PASSWORD.toCharArray());
        }
    }

}
