/*
 * Contract for a specification; its only member returns the specification's name.
 */
package oracle.communications.inventory.api.entity;

public interface Specification {

    public String getName();
}
