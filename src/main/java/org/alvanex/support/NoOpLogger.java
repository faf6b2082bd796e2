/*
 * Logger that discards every message; its shared INSTANCE is what DelegatingLogger falls back to.
 */
package org.alvanex.support;

public class NoOpLogger extends AbstractLogger {

    public static final NoOpLogger INSTANCE = new NoOpLogger();

    /**
     * Protected, so outside code uses INSTANCE rather than creating its own.
     */
    protected NoOpLogger() {
    }

    /**
     * Returns a fixed name instead of the inherited field, so toString shows NOP as the logger
     * name.
     */
    @Override
    public String getName() {
        return "NOP";
    }

    @Override
    public final void trace(String s) {
    }

    @Override
    public final void trace(String s, Throwable throwable) {
    }

    @Override
    public final void debug(String s) {
    }

    @Override
    public final void debug(String s, Throwable throwable) {
    }

    @Override
    public final void info(String s) {
    }

    @Override
    public final void info(String s, Throwable throwable) {
    }

    @Override
    public final void warn(String s) {
    }

    @Override
    public final void error(String s) {
    }
}
