package com.sun.netstorage.array.mgmt.util;

import java.util.logging.Logger;

/**
 * The log of the providers: a singleton java.util.logging.Logger that
 * WBEMDebug writes every trace to. Its records reach the handlers that the
 * logging configuration sets (java.util.logging.config.file).
 */
public class ProviderLogger {

    private static Logger singleton =
        Logger.getLogger(ProviderLogger.class.getName());

    public static Logger getInstance() {
        return singleton;
    }
}
