/*
 * The six object states LifeCycleManaged.getObjectState can report.
 */
package oracle.communications.inventory.api;

public enum ObjectState {
    ACTIVE, INACTIVE, PLANNED, QUEUED, CANCELLED, DELETED
}
