package com.sun.netstorage.mgmt.dm.util.authorization;

import com.sun.netstorage.array.mgmt.util.WBEMDebug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Checks the RBAC authorizations of a user, as the user_attr file grants
 * them: a line user:qualifier:res1:res2:attr, whose attr holds key=value
 * pairs separated by ';', and whose auths value is a comma-separated list.
 * An entry ending in '*' grants every name that starts with what stands
 * before the '*'.
 *
 * Class is a singleton class.
 */
public class AuthorizationUtility {

    private static final String CLASSNAME = "AuthorizationUtility";

    private static final String USER_ATTR_DEFAULT = "/etc/user_attr";
    private static final String AUTHS_KEY = "auths=";

    private static AuthorizationUtility singleton = new AuthorizationUtility();

    public static AuthorizationUtility getInstance() {
        return singleton;
    }

    /**
     * Return true if the user has the authorization of the given name.
     * The file is /etc/user_attr, unless the system property
     * authorization.userattr names another.
     */
    public boolean checkAuthName(String user, String authName) {
        final String METHOD = "checkAuthName";
        String userAttr = System.getProperty("authorization.userattr",
            USER_ATTR_DEFAULT);
        WBEMDebug.trace3(CLASSNAME + "." + METHOD + " Checking " + authName
            + " for " + user + " in " + userAttr);

        try {
            BufferedReader in = new BufferedReader(new FileReader(userAttr));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    String[] fields = line.split(":", 5);
                    if (line.startsWith("#") || fields.length < 5
                        || !fields[0].equals(user)) {
                        continue;
                    }
                    String[] attrs = fields[4].split(";");
                    for (int i = 0; i < attrs.length; i++) {
                        if (attrs[i].startsWith(AUTHS_KEY)
                            && isGranted(attrs[i].substring(AUTHS_KEY.length()), authName)) {
                            return true;
                        }
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException ex) {
            WBEMDebug.trace1(CLASSNAME + "." + METHOD
                + " Cannot read " + userAttr, ex);
        }
        return false;
    }

    private static boolean isGranted(String auths, String authName) {
        String[] entries = auths.split(",");
        for (int i = 0; i < entries.length; i++) {
            String entry = entries[i].trim();
            if (entry.equals(authName) || (entry.endsWith("*")
                && authName.startsWith(entry.substring(0, entry.length() - 1)))) {
                return true;
            }
        }
        return false;
    }
}
