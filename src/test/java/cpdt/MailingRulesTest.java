/*
 * Drives BaseMailingRuleEngineImpl through MailingValidationRuleRunner and directly under the
 * RATING and DR_MANDATORY contexts, with customers from the Customers fixture. It checks message
 * ids in order, that duplicate spec and item messages are kept once where they are attached, and
 * that an engine failing during validation leaves only VALIDATION_UNEXPECTED.
 */
package cpdt;

import cpdt.domain.common.Message;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.ItemSpecification;
import cpdt.rule.engine.RuleContext;
import cpdt.rule.engine.validation.BaseMailingRuleEngineImpl;
import cpdt.rule.engine.validation.MailingValidationRuleRunner;
import cpdt.rule.util.RuleUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static cpdt.Fixtures.*;
import static cpdt.domain.common.PaymentMethodId.ACCOUNT;
import static cpdt.rule.engine.RuleContext.DR_MANDATORY;
import static cpdt.rule.engine.RuleContext.RATING;
import static cpdt.rule.util.ApplicationMessages.*;
import static cpdt.rule.util.RuleConstants.CATEGORY_OPEN_RETURN;
import static org.junit.jupiter.api.Assertions.*;

class MailingRulesTest {

    private final Customers customers = new Customers();
    private final MailingValidationRuleRunner runner = new MailingValidationRuleRunner();
    /**
     * An empty anonymous subclass, so the base rules run unchanged.
     */
    private final BaseMailingRuleEngineImpl engine = new BaseMailingRuleEngineImpl() {
    };

    @BeforeEach
    void setUp() {
        customers.add(customer(MAILER, "SP", ACCOUNT));
        customers.add(customer(MOBO, "LT", ACCOUNT));
        engine.setCustomerSource(customers);
    }

    @Test
    void validateAndMandatoryPropertiesRunTheEngine() {
        // A complete request passes; dropping the payer and the payment leaves exactly these two
        // property paths mandatory.
        assertTrue(runner.validate(engine, dr(SHP, "DOM.EP", MAILER, MOBO, MOBO, ACCOUNT)));
        assertEquals(Set.of("settlementDetails.payment.method", "settlementDetails.paidByCustomer"),
                runner.getMandatoryProperties(engine, dr(SHP, "DOM.EP", MAILER, MOBO, null, null)));
    }

    @Test
    void ratingChecksTheCustomersAndTheMissingIds() {
        customers.getCustomer(MAILER).setBlocked(true);
        customers.getCustomer(MOBO).setCustomerGroup("ZCON");
        // The blocked mailer, the ZCON mobo group and the unknown payer give the first three ids;
        // no mailer, an unknown mobo and no payer give the other three, each in this order.
        assertEquals(ids(M6030, M6031, M2552), ids(engine.validate(dr(SHP, "DOM.EP", MAILER, MOBO, UNKNOWN, null), RATING)));
        assertEquals(ids(M2551, M2185, M7073), ids(engine.validate(dr(SHP, "DOM.EP", null, UNKNOWN, null, ACCOUNT), RATING)));
    }

    @Test
    void mandatoryNeedsPaymentAndPartiesButNoPayerForOpenReturns() {
        customers.getCustomer(MAILER).setBlocked(true);
        // With every party and the payment missing four messages come back; an open return with a
        // blocked mailer and no payer gets only M1120.
        assertEquals(ids(M1120, M2185, M2104, M7073), ids(engine.validate(dr(SHP, "DOM.EP", null, null, null, null), DR_MANDATORY)));
        assertEquals(ids(M1120), ids(engine.validate(dr(CATEGORY_OPEN_RETURN, "DOM.EP", MAILER, MOBO, null, null), DR_MANDATORY)));
    }

    @Test
    void validateDeDuplicatesSpecAndItemMessagesAndCountsThem() {
        // Posts the same message twice on the item, or on the spec when there is no item, and
        // returns no request-level messages.
        BaseMailingRuleEngineImpl specChecks = new BaseMailingRuleEngineImpl() {
            @Override
            public List<Message> validate(DeliveryRequest deliveryRequest, RuleContext ruleContext) {
                // Messages go on the item when there is one, else on the spec.
                DeliverySpecification spec = deliveryRequest.getDeliverySpec();
                ItemSpecification item = spec.getItemSpecification();
                if (item == null) {
                    RuleUtils.handleDSMessages(twice("weight"), spec, 0, null, ruleContext);
                } else {
                    RuleUtils.handleISMessages(twice("length"), item, 0, 0, null, ruleContext);
                }
                return new ArrayList<>();
            }
        };
        DeliveryRequest specOnly = dr(SHP, "DOM.EP", MAILER, MOBO, MOBO, ACCOUNT);
        // The request level stays empty and the spec keeps one copy, yet validate is false, so
        // spec messages count as failures.
        assertFalse(runner.validate(specChecks, specOnly));
        assertTrue(specOnly.getMessages().isEmpty());
        assertEquals(1, specOnly.getDeliverySpec().getMessages().size());

        DeliveryRequest withItem = dr(SHP, "DOM.EP", MAILER, MOBO, MOBO, ACCOUNT);
        ItemSpecification item = new ItemSpecification();
        withItem.getDeliverySpec().getItemSpecificationList().add(item);
        assertFalse(runner.validate(specChecks, withItem));
        // With an item present the pair lands on the item once, as a single length message.
        assertEquals(List.of("length"), properties(item.getMessages()));
    }

    private static List<Message> twice(String property) {
        return List.of(new Message("1101", property), new Message("1101", property));
    }

    @Test
    void anEngineThatThrowsLeavesOnlyValidationUnexpected() {
        BaseMailingRuleEngineImpl unwired = new BaseMailingRuleEngineImpl() {
        };
        DeliveryRequest dr = dr(SHP, "DOM.EP", MAILER, MOBO, MOBO, null);
        // This engine has no customer source; validation fails with only VALIDATION_UNEXPECTED,
        // and the mandatory properties come back empty instead of an exception.
        assertFalse(runner.validate(unwired, dr));
        assertEquals(ids(VALIDATION_UNEXPECTED), ids(dr.getMessages()));
        assertEquals(Set.of(), runner.getMandatoryProperties(unwired, dr));
    }
}
