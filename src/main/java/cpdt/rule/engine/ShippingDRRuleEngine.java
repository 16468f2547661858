/*
 * Contract for a shipping rule engine that is given a rule runner and validates a delivery request
 * under a rule context.
 */
package cpdt.rule.engine;

import cpdt.domain.common.Message;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.rule.engine.validation.ShippingValidationRuleRunner;

import java.util.List;

public interface ShippingDRRuleEngine {
    
    void setRuleRunner(ShippingValidationRuleRunner runner);

    List<Message> validate(DeliveryRequest deliveryRequest, RuleContext context);
    
}
