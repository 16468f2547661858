/*
 * Wraps a customer code; separate instances with equal codes compare equal and hash alike.
 */
package cpdt.domain.common;

/**
 * Identifies a customer.
 */
public final class CustomerId extends CodeValue {

    private CustomerId(String code) {
        super(code);
    }

    public static CustomerId getInstance(String code) {
        return new CustomerId(code);
    }
}
