/*
 * Checks that StorEdge_CriptoUtility encrypts and decrypts bytes with a key it keeps in a JCEKS
 * keystore file, or with a key the caller passes in. It also checks that reading the key leaves no
 * file open. A class-level setup points the account.keystore and account.keystore.password system
 * properties at a fresh temporary directory, so all the tests share one keystore file, which the
 * utility creates on first use.
 */
package com.sun.netstorage.array.mgmt.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.junit.BeforeClass;
import org.junit.Test;

public class StorEdge_CriptoUtilityTest {

    private static File keyStore;
    private static final byte[] TEXT = "array-password".getBytes();
    private static final char[] PASSWORD = "keystore-test-password".toCharArray();

    @BeforeClass
    public static void pointTheKeystoreAtATemporaryFile() throws Exception {
        // The file does not exist yet, so the first encryption or getSecretKey call has to create
        // it; the first test proves this by loading it.
        keyStore = new File(Files.createTempDirectory("keystore").toFile(), ".providerkeystore");
        System.setProperty("account.keystore", keyStore.getPath());
        System.setProperty("account.keystore.password", new String(PASSWORD));
    }

    @Test
    public void encryptThenDecryptWithTheStoredKeyGivesTheTextBack() throws Exception {
        byte[] encrypted = StorEdge_CriptoUtility.doEncryption(
            StorEdge_CriptoUtility.ENCRYPT, TEXT, null);

        // Loading the file separately with the same password shows that the key was saved under
        // the alias "maserati" and equals the one that getSecretKey returns.
        KeyStore stored = KeyStore.getInstance("JCEKS");
        try (InputStream in = new FileInputStream(keyStore)) {
            stored.load(in, PASSWORD);
        }
        assertEquals(StorEdge_CriptoUtility.getSecretKey(), stored.getKey("maserati", PASSWORD));
        assertFalse(Arrays.equals(TEXT, encrypted));
        assertArrayEquals(TEXT, StorEdge_CriptoUtility.doEncryption(
            StorEdge_CriptoUtility.DECRYPT, encrypted, null));
    }

    @Test
    public void aKeyPassedInIsUsedInsteadOfTheStoredOne() throws Exception {
        // A freshly generated DES key differs from the stored one, so its ciphertext must differ
        // from the stored key's ciphertext, and the same key must decrypt it.
        SecretKey key = KeyGenerator.getInstance("DES").generateKey();
        byte[] encrypted = StorEdge_CriptoUtility.doEncryption(
            StorEdge_CriptoUtility.ENCRYPT, TEXT, key);

        assertFalse(Arrays.equals(encrypted, StorEdge_CriptoUtility.doEncryption(
            StorEdge_CriptoUtility.ENCRYPT, TEXT, null)));
        assertArrayEquals(TEXT, StorEdge_CriptoUtility.doEncryption(
            StorEdge_CriptoUtility.DECRYPT, encrypted, key));
    }

    @Test
    public void gettingTheKeyLeavesNoFileOpen() throws Exception {
        StorEdge_CriptoUtility.getSecretKey();
        // With the file deleted, the twenty calls below are expected to write it again, which the
        // exists check confirms.
        keyStore.delete();
        // Counts the process's open descriptors on Linux; any stream left open by the repeated
        // calls would raise the count at the end.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            StorEdge_CriptoUtility.getSecretKey();
        }

        assertTrue(keyStore.exists());
        assertEquals(open, new File("/proc/self/fd").list().length);
    }
}
