/*
 * Acts as a named Logger whose real implementation is plugged in later through setDelegate. Every
 * logging call goes through delegate(), which falls back to NoOpLogger.INSTANCE while no delegate
 * is set, so messages logged before then are dropped. Equality and hash code use only the name.
 */
package org.alvanex.support;

import org.alvanex.Logger;

public class DelegatingLogger implements Logger {

    /**
     * Volatile, so a delegate set on one thread is seen by logging calls made on other threads.
     */
    private volatile Logger delegate;

    private final String name;

    public DelegatingLogger(String name) {
        this.name = name;
    }

    /**
     * Return the name of this {@code Logger} instance.
     *
     * @return name of this logger instance
     */
    public String getName() {
        return name;
    }

    @Override
    public void trace(String s) {
        delegate().trace(s);
    }

    @Override
    public void trace(String s, Throwable throwable) {
        delegate().trace(s, throwable);
    }

    /**
     * Passing null makes the logger discard messages again.
     */
    public void setDelegate(Logger logger) {
        this.delegate = logger;
    }

    /**
     * Returns the delegate, or the no-op logger while none is set.
     */
    Logger delegate() {
        return (delegate != null) ? delegate : NoOpLogger.INSTANCE;
    }

    @Override
    public void debug(String s) {
        delegate().debug(s);
    }

    @Override
    public void debug(String s, Throwable throwable) {
        delegate().debug(s, throwable);
    }

    @Override
    public void info(String s) {
        delegate().info(s);
    }

    @Override
    public void info(String s, Throwable throwable) {
        delegate().info(s, throwable);
    }

    @Override
    public void warn(String s) {
        delegate().warn(s);
    }

    @Override
    public void error(String s) {
        delegate().error(s);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        DelegatingLogger logger = (DelegatingLogger) other;
        // The delegate is not compared, so two instances with the same name are equal even if they
        // forward to different loggers.
        if (!name.equals(logger.name)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
