/*
 * Exercises the RuleUtils message helpers and the application message ids. Adding messages keeps
 * duplicates, collecting mandatory properties skips null properties, and de-duplication keeps the
 * first message for each id and property pair. Spec and item messages go to the request list with
 * an indexed path prefix in most contexts. Under DR_VALIDATION they are stored on the spec or item
 * without a prefix. Message ids keep their text form and parse to an int only when numeric.
 */
package cpdt;

import cpdt.domain.common.Message;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.ItemSpecification;
import cpdt.rule.util.RuleUtils;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import static cpdt.Fixtures.ids;
import static cpdt.Fixtures.properties;
import static cpdt.rule.engine.RuleContext.DR_MANDATORY;
import static cpdt.rule.engine.RuleContext.DR_VALIDATION;
import static cpdt.rule.engine.RuleContext.RATING;
import static cpdt.rule.util.ApplicationMessages.*;
import static org.junit.jupiter.api.Assertions.*;

class RuleUtilsTest {

    @Test
    void messagesAreAddedDeDuplicatedAndGiveTheMandatoryProperties() {
        List<Message> messages = new ArrayList<>();
        RuleUtils.addMessage(M2185, "settlementDetails.mailedByCustomer", messages);
        // The extra "1001" argument does not make this a different entry, and nothing is filtered
        // on add: both M2185 messages are kept.
        RuleUtils.addMessage(M2185, "settlementDetails.mailedByCustomer", messages, "1001");
        // A message with a null property stays in the list but adds nothing to the mandatory set,
        // which ends up holding one path.
        RuleUtils.addMessage(VALIDATION_UNEXPECTED, null, messages);
        assertEquals(ids(M2185, M2185, VALIDATION_UNEXPECTED), ids(messages));
        assertEquals(Set.of("settlementDetails.mailedByCustomer"), RuleUtils.getMandatoryProperties(messages));
        assertEquals(ids(M2185, VALIDATION_UNEXPECTED), ids(RuleUtils.removeDuplicatesFromMessages(messages)));
    }

    @Test
    void deDuplicationKeepsTheFirstOfEachIdAndProperty() {
        Message ax = new Message("A", "x");
        Message ay = new Message("A", "y");
        Message aNone = new Message("A", null);
        Message bx = new Message("B", "x");
        // Duplicates are found by equal id and property, not by identity: the fresh A/x and A/y
        // objects are dropped, and the two A/null messages collapse into one.
        List<Message> messages = Arrays.asList(ax, ay, new Message("A", "x"), aNone, new Message("A", null), bx, new Message("A", "y"));
        assertEquals(List.of(ax, ay, aNone, bx), RuleUtils.removeDuplicatesFromMessages(messages));
        List<Message> empty = new ArrayList<>();
        // An empty input comes back as the same list instance rather than a copy.
        assertSame(empty, RuleUtils.removeDuplicatesFromMessages(empty));
    }

    @Test
    void specAndItemMessagesArePrefixedOutsideFullValidation() {
        DeliverySpecification spec = new DeliverySpecification();
        ItemSpecification item = new ItemSpecification();
        List<Message> drMessages = new ArrayList<>();
        // Spec index 2 gives the prefix "deliverySpecList[2].". The null property stays null
        // instead of getting a bare prefix.
        RuleUtils.handleDSMessages(List.of(new Message("1", "weight"), new Message("2", null)), spec, 2, drMessages, DR_MANDATORY);
        // The two indexes are the spec index and the item index within it, giving the nested path
        // "deliverySpecList[0].itemSpecificationList[1].length".
        RuleUtils.handleISMessages(List.of(new Message("3", "length")), item, 0, 1, drMessages, RATING);
        assertEquals(Arrays.asList("deliverySpecList[2].weight", null, "deliverySpecList[0].itemSpecificationList[1].length"),
                properties(drMessages));
        assertTrue(spec.getMessages().isEmpty());
        assertTrue(item.getMessages().isEmpty());

        List<Message> none = new ArrayList<>();
        // Under DR_VALIDATION the messages land on the spec and item unprefixed, and the
        // request-level list is left empty.
        RuleUtils.handleDSMessages(List.of(new Message("1", "weight")), spec, 2, none, DR_VALIDATION);
        RuleUtils.handleISMessages(List.of(new Message("3", "length")), item, 0, 1, none, DR_VALIDATION);
        assertEquals(List.of("weight"), properties(spec.getMessages()));
        assertEquals(List.of("length"), properties(item.getMessages()));
        assertTrue(none.isEmpty());
    }

    @Test
    void applicationMessageIdsKeepTheirFormAndParseOnlyWhenNumeric() {
        // The text form keeps its leading zeros, while the int form drops them: "0001" parses to
        // 1.
        assertEquals("0001", M0001.getMessageId());
        assertEquals(1, M0001.getMessageIdAsInt());
        assertEquals(20011, M20011.getMessageIdAsInt());
        assertEquals("lineRejected", UAImportLineRejected.getMessageId());
        // A non-numeric id fails only when it is parsed, with NumberFormatException.
        assertThrows(NumberFormatException.class, REMOTE_SERVICE_MESSAGE::getMessageIdAsInt);
    }
}
