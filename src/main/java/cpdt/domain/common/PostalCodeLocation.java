package cpdt.domain.common;

import java.util.Date;

/**
 * The province of a postal code or FSA, up to the last date it is valid.
 */
public class PostalCodeLocation {

    private Date lastValidDate;
    private String prov;

    public Date getLastValidDate() {
        return lastValidDate;
    }

    public void setLastValidDate(Date lastValidDate) {
        this.lastValidDate = lastValidDate;
    }

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }
}
