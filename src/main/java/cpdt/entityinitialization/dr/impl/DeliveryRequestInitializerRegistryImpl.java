/*
 * Keeps an in-memory map from product category to initializer, filled by register and read by
 * getInitializer. Each category holds at most one initializer, keyed by the value the
 * initializer's own getCategory returns.
 */
package cpdt.entityinitialization.dr.impl;

import cpdt.domain.common.ProductCategory;
import cpdt.entityinitialization.dr.DeliveryRequestInitializer;
import cpdt.entityinitialization.dr.DeliveryRequestInitializerRegistry;

import java.util.HashMap;
import java.util.Map;

public class DeliveryRequestInitializerRegistryImpl implements DeliveryRequestInitializerRegistry {

   private Map<ProductCategory, DeliveryRequestInitializer> initializerByCategoryMap = new HashMap<ProductCategory, DeliveryRequestInitializer>();

   @Override
   public void register(DeliveryRequestInitializer initializer) {

      ProductCategory category = initializer.getCategory();

      // Rejects a null category and a second initializer for a category already taken, so an
      // earlier registration is never silently replaced.
      if (category == null || initializerByCategoryMap.containsKey(category)) {
         throw new IllegalArgumentException("Initializer must specify a category, and only one initializer may be set for each category:" + initializer.getClass().getName());
      }
      initializerByCategoryMap.put(category, initializer);
   }

   @Override
   public DeliveryRequestInitializer getInitializer(ProductCategory productCategory) {
      // Returns null when nothing was registered for the category, which includes a null category.
      return initializerByCategoryMap.get(productCategory);
   }
}
