/*
 * Unchecked exception that declares only the implicit no-argument constructor.
 */
package oracle.communications.inventory.api.exception;

public class ReadOnlyEntityException extends RuntimeException {
}
