package org.alvanex.support;

import java.io.Serializable;

import org.alvanex.Logger;

/**
 * Package-private. The name field stays null unless a subclass assigns it.
 */
abstract class NamedLoggerBase implements Serializable, Logger {

    /** Protected name field. */
    protected String name;

    /**
     * Return logger name.
     * @return name
     */
    public String getName() {
        return name;
    }

}
