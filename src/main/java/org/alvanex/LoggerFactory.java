/*
 * Sends every lookup to one DelegatingLoggerFactory, created when the class loads and shared by
 * all callers. The class cannot be instantiated.
 */
package org.alvanex;

import org.alvanex.support.DelegatingLoggerFactory;

/**
 * Static entry point for loggers. Every logger delegates to the no-op logger until a delegate is
 * set on it.
 */
public final class LoggerFactory {

    private static final ILoggerFactory FACTORY = new DelegatingLoggerFactory();

    private LoggerFactory() {
    }

    public static Logger getLogger(String name) {
        return FACTORY.getLogger(name);
    }

    public static Logger getLogger(Class<?> clazz) {
        // Loggers for classes are keyed by the fully qualified name, for example
        // "org.alvanex.LoggerFactory".
        return getLogger(clazz.getName());
    }
}
