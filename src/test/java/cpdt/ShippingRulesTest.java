/*
 * Tests shipping validation through a ShippingValidationRuleRunner built over
 * BaseShippingRuleEngineImpl engines. The engines read shared in-memory customer and product
 * fixtures. Each test changes the mailer, MOBO or payer customers, the contracts or the product
 * offers, then checks the message ids raised for a request under a rule context. validate stores
 * the messages on the request, while executeRules only returns them, and getMandatoryProperties
 * names the missing field paths. Further cases cover an optional customer refresh source, an
 * engine that throws, and de-duplication across engines.
 */
package cpdt;

import cpdt.domain.common.MeterInfo;
import cpdt.domain.common.Message;
import cpdt.domain.customer.Customer;
import cpdt.domain.customer.CustomerRefreshSource;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.rule.engine.RuleContext;
import cpdt.rule.engine.validation.BaseShippingRuleEngineImpl;
import cpdt.rule.engine.validation.ShippingValidationRuleRunner;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static cpdt.Fixtures.*;
import static cpdt.domain.common.PaymentMethodId.ACCOUNT;
import static cpdt.domain.common.PaymentMethodId.METER;
import static cpdt.domain.common.PaymentMethodId.STAMP;
import static cpdt.rule.engine.RuleContext.DR_MANDATORY;
import static cpdt.rule.engine.RuleContext.DR_VALIDATION;
import static cpdt.rule.engine.RuleContext.RATING;
import static cpdt.rule.util.ApplicationMessages.*;
import static cpdt.rule.util.RuleConstants.CATEGORY_AUTH_RETURN;
import static cpdt.rule.util.RuleConstants.CATEGORY_OPEN_RETURN;
import static org.junit.jupiter.api.Assertions.*;

class ShippingRulesTest {

    /**
     * The engine reads these stores on every run, so changes a test makes to mailer, mobo or the
     * offers after the runner is built still take effect, as the blocking tests show.
     */
    private final Customers customers = new Customers();
    /**
     * DOM.EP is offered with a null contract, which the contract test shows means it needs no
     * contract.
     */
    private final Products products = new Products().offer(null, "DOM.EP");
    private final Customer mailer = customers.add(customer(MAILER, "SP", ACCOUNT));
    private final Customer mobo = customers.add(customer(MOBO, "LT", ACCOUNT, METER));
    private ShippingValidationRuleRunner runner;

    @BeforeEach
    void setUp() {
        // The relationship's on-behalf-of id is reset before each test because the runner and its
        // engine read it.
        customers.relationship.setOnBehalfOfCustomerID(MOBO);
        runner = runner(null);
    }

    /**
     * A null refresh source means stored customer flags are checked as they stand. The refresh
     * test swaps in a lambda instead.
     */
    private ShippingValidationRuleRunner runner(CustomerRefreshSource refresh) {
        return new ShippingValidationRuleRunner(List.of(new BaseShippingRuleEngineImpl(customers, refresh, products)));
    }

    /** Mailed by the SP mailer on behalf of the LT MOBO, which pays for itself by account. */
    private DeliveryRequest valid() {
        return dr(SHP, "DOM.EP", MAILER, MOBO, MOBO, ACCOUNT);
    }

    /**
     * Runs full validation and keeps only the ids, so expected lists compare by id order.
     */
    private List<String> check(DeliveryRequest dr) {
        return ids(runner.executeRules(dr, DR_VALIDATION));
    }

    @Test
    void validateSetsTheMessagesOnTheRequest() {
        DeliveryRequest ok = valid();
        assertTrue(runner.validate(ok));
        assertTrue(ok.getMessages().isEmpty());

        // valid() uses MOBO both as on-behalf-of customer and as payer, so blocking it raises one
        // message for each role, M2551 and M2552.
        mobo.setBlocked(true);
        DeliveryRequest bad = valid();
        assertFalse(runner.validate(bad));
        assertEquals(ids(M2551, M2552), ids(bad.getMessages()));
    }

    @Test
    void mandatoryPropertiesNameTheMissingFields() {
        // The request lacks the MOBO and a payment method, and the two paths name exactly those
        // fields.
        assertEquals(Set.of("settlementDetails.mailedOnBehalfOfCustomer", "settlementDetails.payment.method"),
                runner.getMandatoryProperties(dr(SHP, "DOM.EP", MAILER, null, MOBO, null)));
    }

    @Test
    void executeRulesRunsTheGivenContextWithoutSettingMessages() {
        mailer.setBlocked(true);
        DeliveryRequest dr = dr(SHP, "DOM.EP", MAILER, MOBO, MOBO, null);
        // RATING still reports the blocked mailer, but executeRules leaves the request's own
        // message list untouched.
        assertEquals(ids(M6030), ids(runner.executeRules(dr, RATING)));
        assertTrue(dr.getMessages().isEmpty());
    }

    @Test
    void mandatoryAndOtherContextsRunOnlyTheirChecks() {
        mailer.setBlocked(true);
        DeliveryRequest dr = dr(SHP, "DOM.EP", MAILER, null, MOBO, null);
        // Under DR_MANDATORY the blocked mailer is not reported, only the missing payment method
        // and MOBO. RATING reports the blocked mailer and the missing MOBO. PRICE_SHOPPING raises
        // nothing.
        assertEquals(ids(M1120, M2104), ids(runner.executeRules(dr, DR_MANDATORY)));
        assertEquals(ids(M6030, M2104), ids(runner.executeRules(dr, RATING)));
        assertEquals(List.of(), ids(runner.executeRules(dr, RuleContext.PRICE_SHOPPING)));
    }

    @Test
    void customersNotFoundBlockedOrInZconAreReported() {
        // An unknown customer in each role gives that role's own id: mailer M6030, MOBO M2551,
        // payer M2552. The mailer's id matches the blocked-mailer case below.
        assertEquals(ids(M6030), check(dr(SHP, "DOM.EP", UNKNOWN, MOBO, MOBO, ACCOUNT)));
        assertEquals(ids(M2551), check(dr(SHP, "DOM.EP", MAILER, UNKNOWN, MOBO, ACCOUNT)));
        assertEquals(ids(M2552), check(dr(SHP, "DOM.EP", MAILER, MOBO, UNKNOWN, ACCOUNT)));
        mailer.setBlocked(true);
        assertEquals(ids(M6030), check(valid()));
        mailer.setBlocked(false);
        // A MOBO in customer group ZCON is reported with M6031.
        mobo.setCustomerGroup("ZCON");
        assertEquals(ids(M6031), check(valid()));
    }

    @Test
    void failedCreditAuthIsReportedUnlessARefreshClearsIt() {
        mobo.setFailedCreditAuth(true);
        assertEquals(ids(M1653), check(valid()));

        Customer refreshed = customer(MOBO, "LT", ACCOUNT);
        // The refreshed customer has no failed credit authorisation, so the flag on the stored
        // MOBO is ignored. Setting the flag on the refreshed copy brings M1653 back, showing that
        // the refreshed customer is the one checked.
        runner = runner(customer -> refreshed);
        assertEquals(List.of(), check(valid()));
        refreshed.setFailedCreditAuth(true);
        assertEquals(ids(M1653), check(valid()));
    }

    @Test
    void payerMustBeAllowedByTheMailerOrTheMobo() {
        Customer payer = customers.add(customer(PAYER, "LT", ACCOUNT));
        DeliveryRequest dr = dr(SHP, "DOM.EP", MAILER, MOBO, PAYER, ACCOUNT);
        // PAYER is on neither the mailer's nor the MOBO's payer list, so M2553 is raised.
        assertEquals(ids(M2553), check(dr));

        mobo.getPayerCustomerIds().add(PAYER);
        assertEquals(List.of(), check(dr));

        mobo.getPayerCustomerIds().remove(PAYER);
        // With PAYER taken off the MOBO's list and added to the mailer's, the check passes, so the
        // mailer alone can allow a payer.
        mobo.setCustomerGroup("XX");
        mailer.getPayerCustomerIds().add(PAYER);
        assertEquals(List.of(), check(dr));

        // An SP payer for an LT MOBO fails both routes and the SP/LT check, and is reported once.
        payer.setCustomerGroup("SP");
        mobo.setCustomerGroup("LT");
        mobo.getPayerCustomerIds().add(PAYER);
        assertEquals(ids(M2553), check(dr));
    }

    @Test
    void meterPaymentNeedsAMeterNumber() {
        DeliveryRequest dr = dr(SHP, "DOM.EP", MAILER, MOBO, MOBO, METER);
        MeterInfo meter = new MeterInfo();
        // A blank meter number counts as missing for meter payment and gives M7039; "12345" clears
        // it.
        meter.setMeterNumber(" ");
        dr.getSettlementDetails().getPayment().setMeterInfo(meter);
        assertEquals(ids(M7039), check(dr));
        meter.setMeterNumber("12345");
        assertEquals(List.of(), check(dr));
    }

    @Test
    void paymentMethodMustBeAllowedForThePayerExceptStampsAndReturns() {
        // An empty payment-method map on the MOBO rejects ACCOUNT with M1711. A stamp payment and
        // an authorised-return category still pass with the same empty map.
        mobo.setPaymentMethods(Map.of());
        assertEquals(ids(M1711), check(valid()));
        assertEquals(List.of(), check(dr(SHP, "DOM.EP", MAILER, MOBO, MOBO, STAMP)));
        assertEquals(List.of(), check(dr(CATEGORY_AUTH_RETURN, "DOM.EP", MAILER, MOBO, MOBO, ACCOUNT)));
    }

    @Test
    void contractIsRequiredForAProductOfferedUnderOneOrNotOfferedAtAll() {
        // Contract C1 covers SHP, and DOM.XP and USA.TP are offered under it. DOM.XP without a
        // contract id and DOM.PC, which is not offered at all, both give M2206, while USA.TP
        // passes.
        customers.relationship.setContracts(List.of(contract(C1, SHP)));
        products.offer(C1, "DOM.XP", "USA.TP");
        assertEquals(ids(M2206), check(dr(SHP, "DOM.XP", MAILER, MOBO, MOBO, ACCOUNT)));
        assertEquals(ids(M2206), check(dr(SHP, "DOM.PC", MAILER, MOBO, MOBO, ACCOUNT)));
        assertEquals(List.of(), check(dr(SHP, "USA.TP", MAILER, MOBO, MOBO, ACCOUNT)));

        DeliveryRequest withContract = dr(SHP, "DOM.XP", MAILER, MOBO, MOBO, ACCOUNT);
        withContract.getSettlementDetails().setContractId(C1);
        // Naming C1 on the request clears M2206 for DOM.XP.
        assertEquals(List.of(), check(withContract));

        // The contract is no longer valid on a later mailing date, and the product is then
        // offered without one.
        DeliveryRequest later = dr(SHP, "DOM.XP", MAILER, MOBO, MOBO, ACCOUNT);
        later.getSettlementDetails().setMailingDate(daysFromToday(5));
        products.offer(null, "DOM.XP");
        assertEquals(List.of(), check(later));
    }

    @Test
    void paymentMethodAndPayerAreRequiredExceptForOpenReturns() {
        // A missing payment method gives M1120. An open return passes with neither payer nor
        // payment method.
        assertEquals(ids(M1120), check(dr(SHP, "DOM.EP", MAILER, MOBO, MOBO, null)));
        assertEquals(List.of(), check(dr(CATEGORY_OPEN_RETURN, "DOM.EP", MAILER, MOBO, null, null)));
    }

    @Test
    void missingPartiesAreReported() {
        // With all three parties null, the messages come in mailer, MOBO, payer order with
        // matching paths. A null mailer gives M2185, not the unknown-mailer M6030.
        List<Message> messages = runner.executeRules(dr(SHP, "DOM.EP", null, null, null, ACCOUNT), DR_VALIDATION);
        assertEquals(ids(M2185, M2104, M7073), ids(messages));
        assertEquals(List.of("settlementDetails.mailedByCustomer", "settlementDetails.mailedOnBehalfOfCustomer",
                "settlementDetails.paidByCustomer"), properties(messages));
    }

    @Test
    void moboMessagesComeFirstUnderFullValidation() {
        // The MOBO's own stored messages come before the engine's blocked-mailer message under
        // full validation.
        mobo.setMessages(new ArrayList<>(List.of(new Message("0001", null))));
        mailer.setBlocked(true);
        assertEquals(List.of("0001", "6030"), check(valid()));
    }

    @Test
    void anEngineThatThrowsLeavesOnlyValidationUnexpected() {
        // When one engine throws, the other engine's M6030 is discarded. The request gets a single
        // VALIDATION_UNEXPECTED with no property, and no mandatory properties are reported.
        BaseShippingRuleEngineImpl failing = new BaseShippingRuleEngineImpl(customers, null, products) {
            @Override
            public List<Message> validate(DeliveryRequest deliveryRequest, RuleContext ruleContext) {
                throw new IllegalStateException("source down");
            }
        };
        mailer.setBlocked(true);
        ShippingValidationRuleRunner two = new ShippingValidationRuleRunner(
                List.of(new BaseShippingRuleEngineImpl(customers, null, products), failing));
        DeliveryRequest dr = valid();
        assertFalse(two.validate(dr));
        assertEquals(ids(VALIDATION_UNEXPECTED), ids(dr.getMessages()));
        assertNull(dr.getMessages().get(0).getPropertyAssociation());
        assertEquals(Set.of(), two.getMandatoryProperties(dr));
    }

    @Test
    void messagesFromTwoEnginesAreDeDuplicated() {
        mailer.setBlocked(true);
        // Both engines raise M6030 for the blocked mailer, and the runner returns it once.
        ShippingValidationRuleRunner two = new ShippingValidationRuleRunner(List.of(
                new BaseShippingRuleEngineImpl(customers, null, products), new BaseShippingRuleEngineImpl(customers, null, products)));
        assertEquals(ids(M6030), ids(two.executeRules(valid(), DR_VALIDATION)));
    }
}
