/*
 * Wraps a country code and holds three predefined instances; getInstance always builds a new
 * object, which CodeValue equality matches to these by code.
 */
package cpdt.domain.common;

/**
 * Two-letter code of a country, such as "CA".
 */
public final class CountryCode extends CodeValue {

    public static final CountryCode USA = getInstance("US");
    public static final CountryCode CANADA = getInstance("CA");
    public static final CountryCode GB = getInstance("GB");

    private CountryCode(String code) {
        super(code);
    }

    public static CountryCode getInstance(String code) {
        return new CountryCode(code);
    }
}
