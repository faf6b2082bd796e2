/*
 * The contract behind LoggerFactory: it maps a name to a Logger.
 */
package org.alvanex;

/**
 * Hands out the logger registered under a name.
 */
public interface ILoggerFactory {

    public Logger getLogger(String name);

}
