/*
 * Unchecked exception with only the implicit no-argument constructor.
 */
package oracle.communications.inventory.api.exception;

public class InvalidBusinessInteractionException extends RuntimeException {
}
