/*
 * Wraps an outlet code; instances with the same code are equal keys.
 */
package cpdt.domain.common;

/**
 * Identifies a post outlet.
 */
public final class OutletId extends CodeValue {

    private OutletId(String code) {
        super(code);
    }

    public static OutletId getInstance(String code) {
        return new OutletId(code);
    }
}
