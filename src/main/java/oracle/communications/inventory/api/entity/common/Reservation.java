/*
 * Defines a persistent reservation record that also acts as a Consumer, holding its reservation
 * type, a reserved-for type and value, an expiry date, a long reservation number and a reason.
 * Each property is exposed as a getter-setter pair with no other behaviour declared.
 */
package oracle.communications.inventory.api.entity.common;

import java.util.Date;

import oracle.communications.inventory.api.entity.ReservationType;
import oracle.communications.inventory.api.entity.ReservedForType;
import oracle.communications.platform.persistence.Persistent;

public interface Reservation extends Persistent, Consumer {
    public ReservationType getReservationType();
    public void setReservationType(ReservationType type);
    public ReservedForType getReservedForType();
    public void setReservedForType (ReservedForType type);
    public String getReservedFor();
    public void setReservedFor(String reservedFor);
    public Date getExpiry();
    public void setExpiry(Date date);
    public long getReservationNumber();
    public void setReservationNumber(long number);
    public String getReason();
    public void setReason(String reason);
}
