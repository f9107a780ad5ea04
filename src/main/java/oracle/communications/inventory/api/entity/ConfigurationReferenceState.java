/*
 * Admin states of a configuration reference: referenced, or pending reference or unreference.
 */
package oracle.communications.inventory.api.entity;

import oracle.communications.platform.persistence.AdminStateEnum;

public enum ConfigurationReferenceState implements AdminStateEnum {
    REFERENCED, PENDING_REFERENCE, PENDING_UNREFERENCE
}
