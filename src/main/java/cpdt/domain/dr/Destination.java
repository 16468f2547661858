package cpdt.domain.dr;

import cpdt.domain.common.MailingAddress;

/**
 * Where a delivery specification goes: its recipient's address.
 */
public class Destination {

    private MailingAddress recipient;

    public MailingAddress getRecipient() {
        return recipient;
    }

    public void setRecipient(MailingAddress recipient) {
        this.recipient = recipient;
    }
}
