/*
 * Registers one DeliveryRequestValidator in the ValidatorRegistry, keyed by the product category
 * that the validator itself reports. Both setters must run before the container calls init after
 * construction. If either field is still null, init throws NullPointerException.
 */
package cpdt.rule.util;

import cpdt.domain.validation.DeliveryRequestValidator;
import cpdt.rule.engine.registry.ValidatorRegistry;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeliveryRequestValidatorConfig {
    private final Logger logger = LoggerFactory.getLogger(DeliveryRequestValidatorConfig.class);

    private DeliveryRequestValidator deliveryRequestValidator;
    private ValidatorRegistry validatorRegistry;

    @PostConstruct
    public void init() {
        this.logger.debug(" product category  {}", this.deliveryRequestValidator.getProductCategory());
        // The key comes from the validator's own category, so this config needs no separate
        // category setting.
        this.validatorRegistry.register(this.deliveryRequestValidator.getProductCategory(), this.deliveryRequestValidator);
    }

    public void setDeliveryRequestValidator(DeliveryRequestValidator deliveryRequestValidator) {
        this.deliveryRequestValidator = deliveryRequestValidator;
    }

    public void setValidatorRegistry(ValidatorRegistry validatorRegistry) {
        this.validatorRegistry = validatorRegistry;
    }
}
