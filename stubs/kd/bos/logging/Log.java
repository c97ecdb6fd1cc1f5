/*
 * Stand-in for the platform's logger: hands every call on to an slf4j logger, with {} arguments.
 */
package kd.bos.logging;

import org.slf4j.Logger;

public class Log {

    private final Logger logger;

    Log(Logger logger) {
        this.logger = logger;
    }

    public void info(String format, Object... args) {
        logger.info(format, args);
    }

    public void warn(String format, Object... args) {
        logger.warn(format, args);
    }

    public void debug(String format, Object... args) {
        logger.debug(format, args);
    }

    public boolean isWarnEnabled() {
        return logger.isWarnEnabled();
    }

    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }
}
