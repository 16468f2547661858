package cpdt.domain.customer;

import cpdt.domain.common.CustomerId;

/**
 * Source of customers and of the relationships between a mailing customer and its MOBO.
 */
public interface CustomerSource {

    Customer getCustomer(CustomerId customerId);

    CustomerMOBORelationship getMOBORelationship(CustomerId mailedBy, CustomerId mobo);
}
