/*
 * Contract for objects with a read-write validity period held as TimePeriod.
 */
package oracle.communications.inventory.api;

public interface TimeBound {

    public TimePeriod getValidFor();

    public void setValidFor(TimePeriod validFor);
}
