/*
 * Holds an address line, country, province or state, and postal or zip code as plain mutable
 * fields with no checks; any field stays null until set.
 */
package cpdt.domain.common;

/**
 * A postal address.
 */
public class MailingAddress {

    private String address1;
    /**
     * Stored as a CountryCode, so it compares to CountryCode.CANADA and the others by code.
     */
    private CountryCode country;
    private String provState;
    private String postalZipCode;

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public CountryCode getCountry() {
        return country;
    }

    public void setCountry(CountryCode country) {
        this.country = country;
    }

    public String getProvState() {
        return provState;
    }

    public void setProvState(String provState) {
        this.provState = provState;
    }

    public String getPostalZipCode() {
        return postalZipCode;
    }

    public void setPostalZipCode(String postalZipCode) {
        this.postalZipCode = postalZipCode;
    }
}
