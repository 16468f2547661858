package cpdt.domain.outlet;

import cpdt.domain.common.PostalCode;

import java.util.Date;

/**
 * What outlets are looked for: those near a postal code, open for deposit on a date.
 */
public class OutletFilter {

    private PostalCode postalCode;
    private Date depositDate;

    public PostalCode getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(PostalCode postalCode) {
        this.postalCode = postalCode;
    }

    public Date getDepositDate() {
        return depositDate;
    }

    public void setDepositDate(Date depositDate) {
        this.depositDate = depositDate;
    }
}
