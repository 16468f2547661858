package cpdt.domain.customer;

/**
 * Source of customers' third-party accounts, handed to mailing rule engines.
 */
public interface CustomerThirdPartyAccountSource {
}
