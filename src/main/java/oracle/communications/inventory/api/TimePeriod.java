/*
 * Mutable start and end dates of a validity period; either may be null, and no order between them
 * is checked.
 */
package oracle.communications.inventory.api;

import java.util.Date;

public class TimePeriod {

    private Date startDate;
    private Date endDate;

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
