/*
 * Forwards validation and mandatory-property queries to the validator that a ValidatorRegistry
 * holds for the request's product category. The lookup is repeated on each call, so validators
 * registered after construction are still found.
 */
package cpdt.rule.engine.registry;

import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.validation.DeliveryRequestValidator;

import java.util.Set;

/**
 * Proxy delegate validator implementation that looks up the correct registered {@link DeliveryRequestValidator}
 * and delegates incoming validation requests.
 */
public class RegistryLookupDrValidator implements DeliveryRequestValidator {

    private ValidatorRegistry validatorRegistry;

    public RegistryLookupDrValidator(ValidatorRegistry validatorRegistry) {
        this.validatorRegistry = validatorRegistry;
    }

    public boolean validate(DeliveryRequest deliveryRequest) {
        // The registry throws IllegalArgumentException when no validator matches the request's
        // category, so this call propagates that exception rather than returning false.
        DeliveryRequestValidator validator = validatorRegistry.getValidator(deliveryRequest);
        return validator.validate(deliveryRequest);
    }

    public ProductCategory getProductCategory() {
        // Returns null because this proxy is not tied to one category; it serves whichever
        // category the request carries.
        return null;
    }

    public Set<String> getMandatoryProperties(DeliveryRequest deliveryRequest) {
        DeliveryRequestValidator validator = validatorRegistry.getValidator(deliveryRequest);
        return validator.getMandatoryProperties(deliveryRequest);
    }


}
