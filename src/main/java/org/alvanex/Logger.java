/*
 * Logging contract: trace, debug and info each also take a Throwable, while warn and error take
 * only a message.
 */
package org.alvanex;

public interface Logger {

    public void trace(String msg);

    public void trace(String msg, Throwable t);

    public void debug(String msg);

    public void debug(String msg, Throwable t);

    public void info(String msg);

    public void info(String msg, Throwable t);

    public void warn(String msg);

    public void error(String msg);

}
