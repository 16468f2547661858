package cpdt.rule.engine.validation;

import cpdt.domain.common.Message;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.ItemSpecification;
import cpdt.rule.engine.MailingDRRuleEngine;
import cpdt.rule.engine.RuleContext;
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

/**
 * Encapsulates the logic for executing a given mailing
 * rule engine against a provided delivery request.
 *
 */
public class MailingValidationRuleRunner {

    private static final Logger logger = LoggerFactory.getLogger(MailingValidationRuleRunner.class);

    /**
     * Executes the given rule engine against
     * the input delivery request.  Any validation
     * messages generated during this process are set
     * on the delivery request.
     *
     * @param ruleEngine      The mailing delivery request rule engine to use in the validation
     * @param deliveryRequest the delivery request to be validated
     * @return true if the delivery request is valid, i.e., if it does NOT have any messages
     */
    public boolean validate(MailingDRRuleEngine ruleEngine, DeliveryRequest deliveryRequest) {
        logger.debug("Beginning DR Validation Run ...");
        // Validity is read back from the request after the messages are set on it.
        List<Message> messages = validateInternal(ruleEngine, deliveryRequest, RuleContext.DR_VALIDATION);
        deliveryRequest.setMessages(messages);
        logger.debug("Done DR Validation Run with results: DR={}", messages);

        return !deliveryRequest.hasMessages();
    }

    /**
     * Never throws. Any exception from the engine or the clean-up drops every partial result. It
     * then returns only VALIDATION_UNEXPECTED, which has no property.
     */
    @NotNull
    private List<Message> validateInternal(MailingDRRuleEngine ruleEngine, DeliveryRequest deliveryRequest, RuleContext ruleContext) {
        List<Message> messages = new ArrayList<>();
        try {

            List<Message> validationMessages = ruleEngine.validate(deliveryRequest, ruleContext);
            messages.addAll(validationMessages);

            // Only full validation tidies the per-spec and per-item messages held on the request.
            // Mandatory runs read just the returned list.
            if (ruleContext == RuleContext.DR_VALIDATION) {
                // Eliminate bogus duplicate messages... this should be handled within each rule, but ...

                for(DeliverySpecification currentDS : deliveryRequest.getDeliverySpecList()) {

                    currentDS.setMessages(RuleUtils.removeDuplicatesFromMessages(currentDS.getMessages()));

                    for (ItemSpecification is : currentDS.getItemSpecificationList()) {
                        is.setMessages(RuleUtils.removeDuplicatesFromMessages(is.getMessages()));
                    }

                }
            }

            // The returned list is deduplicated in every context.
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
     * @param ruleEngine the mailing rule engine to use
     * @param deliveryRequest the delivery request to be validated
     * @return the set of field names that are mandatory to validate the provided DR.
     */
    public Set<String> getMandatoryProperties(MailingDRRuleEngine ruleEngine, DeliveryRequest deliveryRequest) {
        logger.debug("Beginning DR Mandatory Validation Run ...");
        List<Message> messages = validateInternal(ruleEngine, deliveryRequest, RuleContext.DR_MANDATORY);

        // Only messages tied to a property count, and repeats collapse. If the run failed, the
        // lone VALIDATION_UNEXPECTED has no property, so the set comes back empty.
        Set<String> missingFields = messages.stream()
                .map(Message::getPropertyAssociation)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());

        logger.debug("Done DR MandatoryValidation Run with results: {}", missingFields);

        return missingFields;
    }

}
