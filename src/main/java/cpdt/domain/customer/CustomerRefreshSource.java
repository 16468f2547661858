package cpdt.domain.customer;

/**
 * Reloads a customer from its primary source, to get its latest state.
 */
public interface CustomerRefreshSource {

    Customer refresh(Customer customer);
}
