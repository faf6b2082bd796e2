package org.alvanex.support;

import org.alvanex.Logger;

/**
 * Base class that supplies toString, for example "org.alvanex.support.NoOpLogger(NOP)".
 */
public abstract class AbstractLogger extends NamedLoggerBase implements Logger {

    /**
     * Prints the class name together with the logger name.
     */
    @Override
    public String toString() {
        return getClass().getName() + "(" + getName() + ")";
    }
}
