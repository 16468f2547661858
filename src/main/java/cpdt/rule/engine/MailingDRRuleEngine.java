/*
 * Contract for validating a delivery request under a rule context and returning messages.
 */
package cpdt.rule.engine;

import cpdt.domain.common.Message;
import cpdt.domain.dr.DeliveryRequest;

import java.util.List;

public interface MailingDRRuleEngine {

    List<Message> validate(DeliveryRequest deliveryRequest, RuleContext context);

}
