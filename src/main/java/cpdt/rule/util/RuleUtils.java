package cpdt.rule.util;

import cpdt.domain.common.Message;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.ItemSpecification;
import cpdt.rule.engine.RuleContext;
import cpdt.util.MessageIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Rule Utility class.
 * 
 */
public class RuleUtils {

    private RuleUtils() {
    }

    /**
     * Creates a message for the given message ID, attaches its related property and adds it to the list.
     * 
     * @param msgID the message ID.
     * @param property the property the message refers to.
     * @param msgs the list the message is added to.
     * @param msgParam array of Strings with the message parameters.
     */
    public static void addMessage(final MessageIdentifier msgID, final String property, final List<Message> msgs, final String... msgParam) {
        // Set propertyAssociation and also add message parameters
        final Message msg = new Message(msgID.getMessageId(), null);
        // The property may be null. Such messages are left out of getMandatoryProperties and get
        // no prefix in handleDSMessages or handleISMessages.
        msg.setPropertyAssociation(property);
        // An explicit null varargs array adds no parameters. Otherwise the parameters are added in
        // the order given.
        if (msgParam != null) {
            for (final String element : msgParam) {
                msg.addMessageParameters(element);
            }
        }
        msgs.add(msg);
    }

    /**
     * Get all the mandatory properties for a list of validation messages.
     * 
     * @param validationMsgs - List of validation messages
     * @return the mandatory properties
     */
    public static Set<String> getMandatoryProperties(final List<Message> validationMsgs) {

        // Messages without a property are skipped. Repeated properties collapse into a single set
        // entry.
        return validationMsgs.stream().map(Message::getPropertyAssociation)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());

    }

    /**
     * This method handles the Delivery Specification messages.
     * If the rule context is DR_VALIDATION, then the messages are added to the Delivery Specification.
     * Otherwise the message properties are prefixed with the Delivery Specification path and the messages are added
     * into a list that will later be added into Delivery Request object.
     * 
     * @param dsMsgs
     * @param currentDS
     * @param currentDsIndex
     * @param drMsgs
     * @param ruleContext
     */
    public static void handleDSMessages(final List<Message> dsMsgs, final DeliverySpecification currentDS, final int currentDsIndex,
            final List<Message> drMsgs, final RuleContext ruleContext) {
        // In DR_VALIDATION the messages are attached to the delivery spec unchanged.
        if (ruleContext == RuleContext.DR_VALIDATION) {
            currentDS.addMessages(dsMsgs);
        } else {
            // Otherwise the same Message objects are changed in place. For example, "weight" at
            // index 2 becomes "deliverySpecList[2].weight".
            final String delSpecPrefix = "deliverySpecList[" + currentDsIndex + "].";

            for (final Message msg : dsMsgs) {
                final String oldProperty = msg.getPropertyAssociation();
                if (oldProperty != null) {
                    msg.setPropertyAssociation(delSpecPrefix + oldProperty);
                }
            }

            drMsgs.addAll(dsMsgs);
        }
    }

    /**
     * This method handles the Item Specification messages.
     * If the rule context is DR_VALIDATION, then the messages are added to the Item Specification.
     * Otherwise the message properties are prefixed with the Item Specification path and the messages are added
     * into a list that will later be added into Delivery Request object.
     * 
     * @param isMsgs
     * @param currentIS
     * @param currentDsIndex
     * @param currentISIndex
     * @param drMsgs
     * @param ruleContext
     */
    public static void handleISMessages(final List<Message> isMsgs, final ItemSpecification currentIS, final int currentDsIndex,
            final int currentISIndex, final List<Message> drMsgs, final RuleContext ruleContext) {
        if (ruleContext == RuleContext.DR_VALIDATION) {
            currentIS.addMessages(isMsgs);
        } else {
            final String delSpecPrefix = "deliverySpecList[" + currentDsIndex + "].";
            // For example, delivery spec 0 and item spec 1 turn "weight" into
            // "deliverySpecList[0].itemSpecificationList[1].weight".
            final String itemSpecPrefix = delSpecPrefix + "itemSpecificationList[" + currentISIndex + "].";
            for (final Message msg : isMsgs) {
                final String oldProperty = msg.getPropertyAssociation();
                if (oldProperty != null) {
                    msg.setPropertyAssociation(itemSpecPrefix + oldProperty);

                }
            }
            drMsgs.addAll(isMsgs);
        }
    }

    public static List<Message> removeDuplicatesFromMessages(final List<Message> msgs) {

        // An empty input returns the same list instance. Any other input returns a new list.
        if (msgs.isEmpty()) {
            return msgs;
        }

        // The map holds the properties of every message kept for each ID, so a message is checked
        // against all of them. For example, (A,x), (A,y), (A,x) keeps the first two.
        final Map<String, Set<String>> msgIDToPropMap = new HashMap<>(msgs.size());
        final List<Message> filteredMessages = new ArrayList<>(msgs.size());
        for (final Message msg : msgs) {

            final String msgID = msg.getMessageId();
            final String prop = msg.getPropertyAssociation();

            // A message is a duplicate when one with the same ID and the same property was already
            // kept; a null property counts as a property too.
            final boolean duplicate = msgIDToPropMap.getOrDefault(msgID, Collections.emptySet()).contains(prop);

            if (!duplicate) {
                filteredMessages.add(msg);
                msgIDToPropMap.computeIfAbsent(msgID, id -> new HashSet<>()).add(prop);
            }
        }
        return filteredMessages;
    }
}
