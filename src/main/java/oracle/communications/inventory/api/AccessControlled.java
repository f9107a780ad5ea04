/*
 * Declares no methods, so implementing it only adds this type to a class.
 */
package oracle.communications.inventory.api;

public interface AccessControlled {
}
