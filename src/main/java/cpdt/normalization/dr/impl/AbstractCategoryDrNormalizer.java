package cpdt.normalization.dr.impl;

import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.normalization.dr.DeliveryRequestNormalizer;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Normalizer implementation that ties normalization routines to a specific product category
 */
public abstract class AbstractCategoryDrNormalizer implements DeliveryRequestNormalizer {

    private final Set<ProductCategory> supportedCategories;

    /**
     * Construct a normalizer for a specified product categories
     * @param categories Product categories that can be supported
     */
    protected AbstractCategoryDrNormalizer(ProductCategory ... categories) {
        // One category gets an immutable singleton set. Several categories are copied into a
        // HashSet, so duplicates collapse. No arguments give an empty set that matches no request.
        if (categories.length == 1) {
            supportedCategories = Collections.singleton(categories[0]);
        }
        else {
            supportedCategories = new HashSet<ProductCategory>(Arrays.asList(categories));
        }
    }

    /**
     * True if this class can normalize the delivery request
     *
     * @param dr Delivery to normalize
     * @return True if the category associated with the DR is one of the normalizable categories set in the constructor
     */
    @Override
    public boolean canNormalize(DeliveryRequest dr) {
        // Membership uses equals on the request's category. A request outside the set is left to
        // other normalizers.
        return supportedCategories.contains(dr.getCategory());
    }
}
