/*
 * Checks that MailingAddressUtil accepts a from-address only when its first line, country and
 * province are all set, and rejects a null address.
 */
package cpdt;

import cpdt.domain.common.CountryCode;
import cpdt.domain.common.MailingAddress;
import cpdt.rule.util.MailingAddressUtil;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MailingAddressUtilTest {

    /**
     * Sets only the three fields the check reads, so each case can leave one of them null.
     */
    private static MailingAddress address(String line1, CountryCode country, String provState) {
        MailingAddress address = new MailingAddress();
        address.setAddress1(line1);
        address.setCountry(country);
        address.setProvState(provState);
        return address;
    }

    @Test
    void fromAddressNeedsLineOneCountryAndProvince() {
        // Each case after the first nulls a single field, so a failure names that field.
        assertTrue(MailingAddressUtil.isUsableAsFromAddress(address("2701 Riverside Dr", CountryCode.CANADA, "ON")));
        assertFalse(MailingAddressUtil.isUsableAsFromAddress(address(null, CountryCode.CANADA, "ON")));
        assertFalse(MailingAddressUtil.isUsableAsFromAddress(address("2701 Riverside Dr", null, "ON")));
        assertFalse(MailingAddressUtil.isUsableAsFromAddress(address("2701 Riverside Dr", CountryCode.CANADA, null)));
        assertFalse(MailingAddressUtil.isUsableAsFromAddress(null));
    }
}
