package cpdt.rule.util;

import cpdt.domain.common.MailingAddress;

public class MailingAddressUtil {

    /**
     * Checks if the address is usable for the from address except the name and company fields.
     *
     * @param address
     * @return true if the address is usable. If False the address cannot be used.
     */
    public static boolean isUsableAsFromAddress(final MailingAddress address) {

        // Only address line 1, country and province/state are required. No other field is checked.
        if (address == null || address.getAddress1() == null || address.getCountry() == null
                || address.getProvState() == null) {
            return false;
        }
        return true;
    }

}
