/*
 * Checked exception carrying a message; callers must catch or declare it.
 */
package oracle.communications.inventory.api.exception;

public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }
}
