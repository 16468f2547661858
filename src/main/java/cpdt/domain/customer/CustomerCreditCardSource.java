package cpdt.domain.customer;

/**
 * Source of customers' credit cards, handed to mailing rule engines.
 */
public interface CustomerCreditCardSource {
}
