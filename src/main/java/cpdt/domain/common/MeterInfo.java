package cpdt.domain.common;

/**
 * The postage meter a payment is made with.
 */
public class MeterInfo {

    private String meterNumber;

    public String getMeterNumber() {
        return meterNumber;
    }

    public void setMeterNumber(String meterNumber) {
        this.meterNumber = meterNumber;
    }
}
