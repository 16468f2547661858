package cpdt.rule.engine.validation;

import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.validation.DeliveryRequestValidator;

import java.util.Collections;
import java.util.Set;

/**
 * Simple Stub implementation of a delivery request validator.
 *
 */
public class StubbedDeliveryRequestValidator implements DeliveryRequestValidator {

    private final boolean result;

    /**
     * Defaults the result to true.
     */
    public StubbedDeliveryRequestValidator() {
        // Every validate call returns true with this constructor.
        this.result = true;
    }

    /**
     * Sets the result returned when validating a delivery Request.
     * @param result the result returned when validate is called.
     */
    public StubbedDeliveryRequestValidator(boolean result) {
        this.result = result;
    }



    @Override
    public boolean validate(DeliveryRequest deliveryRequest) {
        // The request is ignored; the fixed result is returned.
        return result;
    }

    @Override
    public ProductCategory getProductCategory() {
        // The stub has no product category.
        return null;
    }

    @Override
    public Set<String> getMandatoryProperties(DeliveryRequest deliveryRequest) {
        // Reports no mandatory properties for any request.
        return Collections.emptySet();
    }
}
