/*
 * Checks checkAuthName against a temporary user_attr file, covering exact names, prefix wildcards,
 * comment lines and an unreadable file.
 */
package com.sun.netstorage.mgmt.dm.util.authorization;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class AuthorizationUtilityTest {

    private static final String NAME = "sunw.nws.provider.Test_Disk.enumerateInstances";

    @Test
    public void theUsersAuthsInUserAttrGrantTheName() throws Exception {
        File userAttr = File.createTempFile("user_attr", null);
        // The guest line is a comment, and the blank line has fewer than five fields, so neither
        // counts. Admin's attr puts type before auths, which splitting on ';' handles.
        Files.write(userAttr.toPath(), (
            "# guest::::auths=sunw.nws.*\n"
            + "\n"
            + "admin::::type=normal;auths=solaris.*," + NAME + "\n"
            + "operator::::auths=sunw.nws.provider.Test_Port*\n").getBytes());
        System.setProperty("authorization.userattr", userAttr.getPath());
        AuthorizationUtility auth = AuthorizationUtility.getInstance();

        assertTrue(auth.checkAuthName("admin", NAME));
        // An exact entry grants only that name; it does not grant a longer name that starts with
        // it.
        assertFalse(auth.checkAuthName("admin", NAME + "Names"));
        // The "Test_Port*" entry grants only names starting with sunw.nws.provider.Test_Port, so a
        // Test_Disk name is refused.
        assertFalse(auth.checkAuthName("operator", NAME));
        assertFalse(auth.checkAuthName("guest", NAME));

        userAttr.delete();
        // With the file gone, reading it throws IOException, which is traced, and the check
        // returns false.
        assertFalse(auth.checkAuthName("admin", NAME));
    }
}
