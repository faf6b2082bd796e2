/*
 * Hands out one DelegatingLogger per name, creating it on first request; getLoggers returns a
 * snapshot list of all the loggers created so far.
 */
package org.alvanex.support;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.alvanex.ILoggerFactory;
import org.alvanex.Logger;

public class DelegatingLoggerFactory implements ILoggerFactory {

    final ConcurrentMap<String, DelegatingLogger> loggers = new ConcurrentHashMap<String, DelegatingLogger>();

    public List<DelegatingLogger> getLoggers() {
        return new ArrayList<DelegatingLogger>(loggers.values());
    }

    @Override
    public Logger getLogger(String name) {
        DelegatingLogger logger = loggers.get(name);
        if (logger == null) {
            logger = new DelegatingLogger(name);
            // If another thread stored a logger for this name after the get, putIfAbsent returns
            // that instance and it is used instead, so each name maps to one object.
            DelegatingLogger oldInstance = loggers.putIfAbsent(name, logger);
            if (oldInstance != null) {
                logger = oldInstance;
            }
        }
        return logger;
    }

    /**
     * Loggers already handed out keep working but are no longer listed, and the next getLogger for
     * that name creates a new instance.
     */
    public void clear() {
        loggers.clear();
    }
}
