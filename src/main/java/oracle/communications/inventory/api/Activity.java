/*
 * The seven kinds of change a LifeCycleManaged entity can record as its activity.
 */
package oracle.communications.inventory.api;

public enum Activity {
    CREATE, UPDATE, DELETE, ACTIVATE, DEACTIVATE, DISCONNECT, NO_CHANGE
}
