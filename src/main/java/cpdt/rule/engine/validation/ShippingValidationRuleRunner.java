package cpdt.rule.engine.validation;

import cpdt.domain.common.Message;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.rule.engine.RuleContext;
import cpdt.rule.engine.ShippingDRRuleEngine;
import cpdt.rule.util.ApplicationMessages;
import cpdt.rule.util.RuleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Encapsulates the logic for executing each of the
 * configured validation rule engines against a provided delivery request.
 *
 */
public class ShippingValidationRuleRunner {

    private static final Logger logger = LoggerFactory.getLogger(ShippingValidationRuleRunner.class);

    private final List<ShippingDRRuleEngine> validationRuleEngines;

    /**
     * Constructs the validation rule runner with the provided rule engines.
     * @param validationRuleEngines The shipping rule engines to use
     */
    @Autowired
    public ShippingValidationRuleRunner(List<ShippingDRRuleEngine> validationRuleEngines) {
        // Each engine is handed this runner at construction, before any validation runs.
        this.validationRuleEngines = validationRuleEngines;
        for (ShippingDRRuleEngine ruleEngine : validationRuleEngines) {
            ruleEngine.setRuleRunner(this);
        }
    }

    /**
     * Runs the engines for any context and returns the messages without setting them on the
     * request.
     */
    public List<Message> executeRules(DeliveryRequest deliveryRequest, RuleContext ruleContext) {
        return validateInternal(deliveryRequest, ruleContext);
    }

    /**
     * Executes each of the configured rule engines (in order) against
     * the input delivery request.  Any validation
     * messages generated during this process are set
     * on the delivery request.
     *
     * @param deliveryRequest the delivery request to be validated
     * @return true if the delivery request is valid, i.e., if it does NOT have any messages
     */
    public boolean validate(DeliveryRequest deliveryRequest) {
        logger.debug("Beginning DR Validation Run ...");
        List<Message> messages = validateInternal(deliveryRequest, RuleContext.DR_VALIDATION);
        deliveryRequest.setMessages(messages);
        logger.debug("Done DR Validation Run with results: DR={}", messages);

        return !deliveryRequest.hasMessages();
    }

    /**
     * Engines run in list order and their messages are concatenated. An exception from any engine
     * discards the output of all, including engines that already ran. It then returns only
     * VALIDATION_UNEXPECTED, which has no property.
     */
    @NotNull
    private List<Message> validateInternal(DeliveryRequest deliveryRequest, RuleContext ruleContext) {
        List<Message> messages = new ArrayList<>();
        try {
            for (ShippingDRRuleEngine ruleEngine : validationRuleEngines) {
                List<Message> validationMessages = ruleEngine.validate(deliveryRequest, ruleContext);
                messages.addAll(validationMessages);
            }
            // Only the combined list is deduplicated. Messages held on delivery or item specs are
            // left as they are.
            messages = RuleUtils.removeDuplicatesFromMessages(messages);
        } catch (Exception ex) {

            logger.error("The delivery request is bad shape and cannot be validated", ex);

            // Throw away any other existing messages... we could not even try
            // to validate the DR at this point.
            messages.clear();

            // Report a generic validation failure
            messages.add(new Message(ApplicationMessages.VALIDATION_UNEXPECTED.getMessageId(), null));
        }
        return messages;
    }

    /**
     * Gets the set of fields that are mandatory to validate the provided DR.  The field names could
     * include the field name of the delivery request (MailedByCustomer), the name of the delivery specification
     * (RecipientInfo), or the name of the item specification.
     *
     * Here are some examples of what these might look like:
     *
     * Delivery Request columns:
     *      settlementDetails.mailedByCustomer
     *      settlementDetails.mailedOnBehalfOfCustomer
     *
     * Delivery Specification columns:
     *      deliverySpec[1].recipientInfo.cust.name
     *      deliverySpec[1].destinationInfo.address1
     *
     * Item Specification columns:
     *      itemSpec[1][1].weight.amount
     *
     * @param deliveryRequest the delivery request to be validated
     * @return the set of field names that are mandatory to validate the provided DR.
     */
    public Set<String> getMandatoryProperties(DeliveryRequest deliveryRequest) {
        logger.debug("Beginning DR Mandatory Validation Run ...");
        List<Message> messages = validateInternal(deliveryRequest, RuleContext.DR_MANDATORY);

        // Only messages tied to a property count, and repeats collapse. After a failed run the set
        // is empty, since VALIDATION_UNEXPECTED carries no property.
        Set<String> missingFields = messages.stream()
                .map(Message::getPropertyAssociation)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());

        logger.debug("Done DR MandatoryValidation Run with results: {}", missingFields);

        return missingFields;
    }

}
