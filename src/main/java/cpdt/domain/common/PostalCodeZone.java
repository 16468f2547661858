package cpdt.domain.common;

import java.util.Date;

/**
 * The postal zone of a postal code or FSA, up to the last date it is valid.
 */
public class PostalCodeZone {

    private Date lastValidDate;
    private String zone;

    public Date getLastValidDate() {
        return lastValidDate;
    }

    public void setLastValidDate(Date lastValidDate) {
        this.lastValidDate = lastValidDate;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
