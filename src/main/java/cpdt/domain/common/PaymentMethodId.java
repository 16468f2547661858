package cpdt.domain.common;

/**
 * How a delivery request is paid for.
 */
public enum PaymentMethodId {
    ACCOUNT,
    METER,
    STAMP
}
