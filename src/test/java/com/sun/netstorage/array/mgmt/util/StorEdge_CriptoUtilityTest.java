package com.sun.netstorage.array.mgmt.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.junit.BeforeClass;
import org.junit.Test;

public class StorEdge_CriptoUtilityTest {

    private static File keyStore;
    private static final byte[] TEXT = "array-password".getBytes();

    @BeforeClass
    public static void pointTheKeystoreAtATemporaryFile() throws Exception {
        keyStore = new File(Files.createTempDirectory("keystore").toFile(), ".providerkeystore");
        System.setProperty("account.keystore", keyStore.getPath());
    }

    @Test
    public void encryptThenDecryptWithTheStoredKeyGivesTheTextBack() throws Exception {
        byte[] encrypted = StorEdge_CriptoUtility.doEncryption(
            StorEdge_CriptoUtility.ENCRYPT, TEXT, null);

        assertTrue(keyStore.exists());
        assertFalse(Arrays.equals(TEXT, encrypted));
        assertArrayEquals(TEXT, StorEdge_CriptoUtility.doEncryption(
            StorEdge_CriptoUtility.DECRYPT, encrypted, null));
    }

    @Test
    public void aKeyPassedInIsUsedInsteadOfTheStoredOne() throws Exception {
        SecretKey key = KeyGenerator.getInstance("DES").generateKey();
        byte[] encrypted = StorEdge_CriptoUtility.doEncryption(
            StorEdge_CriptoUtility.ENCRYPT, TEXT, key);

        assertFalse(Arrays.equals(encrypted, StorEdge_CriptoUtility.doEncryption(
            StorEdge_CriptoUtility.ENCRYPT, TEXT, null)));
        assertArrayEquals(TEXT, StorEdge_CriptoUtility.doEncryption(
            StorEdge_CriptoUtility.DECRYPT, encrypted, key));
    }
}
