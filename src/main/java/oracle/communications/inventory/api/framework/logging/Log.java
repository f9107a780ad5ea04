package oracle.communications.inventory.api.framework.logging;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import oracle.communications.inventory.api.exception.ValidationException;
import oracle.communications.inventory.api.framework.resource.MessageResource;

/**
 * A log over java.util.logging. A message key is resolved through MessageResource with the arguments;
 * with an empty key the arguments themselves are the message. The clientVisible flags are not used here.
 */
public class Log {

    private final Logger logger;

    Log(Logger logger) {
        this.logger = logger;
    }

    public boolean isDebugEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    public void debug(String key, Object... args) {
        log(Level.FINE, key, null, args);
    }

    public void warn(String key, Object... args) {
        log(Level.WARNING, key, null, args);
    }

    public void error(String key, Object... args) {
        log(Level.SEVERE, key, null, args);
    }

    public void error(String key, Throwable t, Object... args) {
        log(Level.SEVERE, key, t, args);
    }

    public void error(String key, boolean clientVisible, String message) {
        log(Level.SEVERE, key, null, new Object[] { message });
    }

    public void error(String key, boolean clientVisible, Throwable t, Object[] args) {
        log(Level.SEVERE, key, t, args);
    }

    /** Logs and throws the exception given. */
    public void exception(String key, RuntimeException e, Object... args) {
        log(Level.SEVERE, key, e, args);
        throw e;
    }

    /** Logs and throws the exception given. */
    public void exception(String key, boolean clientVisible, RuntimeException e, Object... args) {
        exception(key, e, args);
    }

    /** Logs and throws the exception given. */
    public void validationException(String key, ValidationException e, Object... args) throws ValidationException {
        log(Level.SEVERE, key, e, args);
        throw e;
    }

    private void log(Level level, String key, Throwable t, Object[] args) {
        if (!logger.isLoggable(level))
            return;
        String message = key.isEmpty() ? Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(" "))
                : MessageResource.getMessage(key, args);
        logger.logp(level, logger.getName(), null, message, t);
    }
}
