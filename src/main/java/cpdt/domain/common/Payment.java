package cpdt.domain.common;

/**
 * How a delivery request is paid: the method, and the meter for a meter payment.
 */
public class Payment {

    private PaymentMethodId method;
    private MeterInfo meterInfo;

    public PaymentMethodId getMethod() {
        return method;
    }

    public void setMethod(PaymentMethodId method) {
        this.method = method;
    }

    public MeterInfo getMeterInfo() {
        return meterInfo;
    }

    public void setMeterInfo(MeterInfo meterInfo) {
        this.meterInfo = meterInfo;
    }
}
