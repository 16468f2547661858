/*
 * Contract for looking up and registering the delivery request initializer that belongs to a
 * product category.
 */
package cpdt.entityinitialization.dr;

import cpdt.domain.common.ProductCategory;

public interface DeliveryRequestInitializerRegistry {

    DeliveryRequestInitializer getInitializer(ProductCategory productCategory);

    void register(DeliveryRequestInitializer initializer);
}
