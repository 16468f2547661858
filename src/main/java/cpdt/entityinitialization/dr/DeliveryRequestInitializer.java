package cpdt.entityinitialization.dr;

import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.preference.PreferenceSet;

/**
 * Adds/updates preferences and product options based on the logic of the
 * initializer. The additions are based on current state of the delivery
 * request, that could include other preferences or job details.
 *
 */
public interface DeliveryRequestInitializer {
    /**
     * The category this initializer is registered under; the registry rejects a null category and
     * a second initializer for the same category.
     */
    public ProductCategory getCategory();
    public void applyPreferences(DeliveryRequest deliveryRequest, PreferenceSet preferenceSet);
    public void applyOutputPreferences(DeliveryRequest deliveryRequest, PreferenceSet preferenceSet);
}
