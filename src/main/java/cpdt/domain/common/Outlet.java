package cpdt.domain.common;

/**
 * A post outlet where mail is deposited.
 */
public class Outlet {

    private MailingAddress mailingAddress;

    public MailingAddress getMailingAddress() {
        return mailingAddress;
    }

    public void setMailingAddress(MailingAddress mailingAddress) {
        this.mailingAddress = mailingAddress;
    }
}
