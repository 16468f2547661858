package cpdt.domain.validation;

import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;

import java.util.Set;

/**
 * Validates delivery requests of one product category.
 */
public interface DeliveryRequestValidator {

    /**
     * True when the request is valid.
     */
    boolean validate(DeliveryRequest deliveryRequest);

    /**
     * The category this validator serves.
     */
    ProductCategory getProductCategory();

    /**
     * The properties that must be set to validate the request.
     */
    Set<String> getMandatoryProperties(DeliveryRequest deliveryRequest);
}
