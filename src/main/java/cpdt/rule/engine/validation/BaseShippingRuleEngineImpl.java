package cpdt.rule.engine.validation;

import com.google.common.collect.ImmutableSet;

import cpdt.domain.common.ContractId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.Message;
import cpdt.domain.common.Payment;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.SourceApp;
import cpdt.domain.customer.Customer;
import cpdt.domain.customer.CustomerMOBORelationship;
import cpdt.domain.customer.CustomerRefreshSource;
import cpdt.domain.customer.CustomerSource;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.SettlementDetails;
import cpdt.domain.product.Product;
import cpdt.domain.product.ProductSource;
import cpdt.domain.util.DateUtil;
import cpdt.rule.engine.RuleContext;
import cpdt.rule.engine.ShippingDRRuleEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

import static cpdt.domain.common.PaymentMethodId.ACCOUNT;
import static cpdt.rule.engine.RuleContext.DR_MANDATORY;
import static cpdt.rule.engine.RuleContext.DR_VALIDATION;
import static cpdt.rule.util.ApplicationMessages.M1120;
import static cpdt.rule.util.ApplicationMessages.M1653;
import static cpdt.rule.util.ApplicationMessages.M1711;
import static cpdt.rule.util.ApplicationMessages.M2104;
import static cpdt.rule.util.ApplicationMessages.M2185;
import static cpdt.rule.util.ApplicationMessages.M2206;
import static cpdt.rule.util.ApplicationMessages.M2551;
import static cpdt.rule.util.ApplicationMessages.M2552;
import static cpdt.rule.util.ApplicationMessages.M2553;
import static cpdt.rule.util.ApplicationMessages.M6030;
import static cpdt.rule.util.ApplicationMessages.M6031;
import static cpdt.rule.util.ApplicationMessages.M7039;
import static cpdt.rule.util.ApplicationMessages.M7073;
import static cpdt.rule.util.RuleConstants.CATEGORY_AUTH_RETURN;
import static cpdt.rule.util.RuleConstants.CATEGORY_OPEN_RETURN;
import static cpdt.rule.util.RuleConstants.CATEGORY_OSS;
import static cpdt.rule.util.RuleConstants.CATEGORY_SHP;
import static cpdt.rule.util.RuleUtils.addMessage;

/**
 * The base/super class for all of the actual rule engines.
 *
 */
public class BaseShippingRuleEngineImpl implements ShippingDRRuleEngine {

    private final CustomerSource customerSource;
    private final CustomerRefreshSource customerRefreshSource;
    private final ProductSource productService;

    /**
     * Products that isContractRequired exempts outright: a contract is never demanded for these,
     * whatever the category or MOBO relationship.
     */
    private static final Set<ProductId> PRODUCTS_NOT_REQUIRING_CONTRACT
            = ImmutableSet.of(ProductId.getInstance("USA.TP"), ProductId.getInstance("INT.TP"), ProductId.getInstance("USA.SP.AIR"),
            ProductId.getInstance("INT.SP.AIR"), ProductId.getInstance("INT.SP.SURF"));
    /**
     * Requests in these categories skip the per-payer payment method check and the contract check
     * in validate.
     */
    private static final Set<ProductCategory> RETURN_CATEGORIES = ImmutableSet.of(CATEGORY_OPEN_RETURN, CATEGORY_AUTH_RETURN);

    /**
     * Construct the class setting the dependencies.
     *
     * @param customerSource        the source for customers.
     * @param customerRefreshSource the refresh customer source which should try to get the latest info from primary source.
     * @param productService       the product service.
     */
    public BaseShippingRuleEngineImpl(CustomerSource customerSource, @Nullable CustomerRefreshSource customerRefreshSource,
                                      ProductSource productService) {

        this.customerSource = customerSource;
        // May be null. Then a payer whose stored credit auth failed gets M1653 with no refresh
        // attempt.
        this.customerRefreshSource = customerRefreshSource;
        this.productService = productService;
    }

    /**
     * Does nothing. This engine keeps no reference to the runner that registers it.
     */
    @Override
    public void setRuleRunner(ShippingValidationRuleRunner ruleRunner) {

    }

    /**
     * Returns the settlement-detail messages for ruleContext, never null. DR_VALIDATION runs every
     * block. RATING runs only the customer status checks and the required-id checks. DR_MANDATORY
     * runs only the required-field checks. Any other context gives an empty list.
     */
    @Override
    public List<Message> validate(DeliveryRequest deliveryRequest, RuleContext ruleContext) {
        List<Message> messages = new ArrayList<>();

        DeliverySpecification currentDS = deliveryRequest.getDeliverySpec();
        ProductCategory category = deliveryRequest.getCategory();
        SourceApp sourceApp = deliveryRequest.getSourceApp();

        // settlementDetails must not be null; it is dereferenced in every context, before any
        // context test.
        SettlementDetails settlementDetails = deliveryRequest.getSettlementDetails();

        Date mailingDate = settlementDetails.getMailingDate();

        CustomerId mailedBy = settlementDetails.getMailedByCustomer();
        CustomerId mobo = settlementDetails.getMailedOnBehalfOfCustomer();
        CustomerId paidBy = settlementDetails.getPaidByCustomer();

        Payment payment = settlementDetails.getPayment();
        // A missing payment leaves payMethod null, so it is treated like a payment without a
        // method.
        PaymentMethodId payMethod = payment == null ? null : payment.getMethod();

        // Customers are looked up in every context, even where no later block reads them.
        Customer mailedByCust = mailedBy == null ? null : customerSource.getCustomer(mailedBy);
        Customer moboCust = mobo == null ? null : customerSource.getCustomer(mobo);
        Customer paidByCust = paidBy == null ? null : customerSource.getCustomer(paidBy);

        // For full validation, the MOBO customer's own messages come first, ahead of this engine's
        // messages.
        if (ruleContext == RuleContext.DR_VALIDATION) {
            // Aggregate any messages from the MOBO customer
            if (moboCust != null) {
                messages.addAll(moboCust.getMessages());
            }
        }

        if (ruleContext == RuleContext.DR_VALIDATION || ruleContext == RuleContext.RATING) {

            if (mailedBy != null) {
                // A mailed-by id that finds no customer and a blocked mailed-by customer both
                // report M6030 on the same property.
                if (mailedByCust == null) {
                    // Couldn't find MailedBy customer
                    addMessage(M6030, "settlementDetails.mailedByCustomer", messages);
                } else if (mailedByCust.isBlocked()) {
                    // M6030: Customer is blocked.
                    addMessage(M6030, "settlementDetails.mailedByCustomer", messages);
                }
            }

            if (mobo != null) {
                if (moboCust == null || moboCust.isBlocked()) {
                    // Couldn't find MOBO customer, or it is blocked
                    addMessage(M2551, "settlementDetails.mailedOnBehalfOfCustomer", messages);
                } else if ("ZCON".equals(moboCust.getCustomerGroup())) {
                    // M6031: Issues with the customer group.
                    addMessage(M6031, "settlementDetails.mailedOnBehalfOfCustomer", messages);
                }
            }

            if (paidBy != null) {
                if (paidByCust == null || paidByCust.isBlocked()) {
                    // M2552: Payer missing or blocked.
                    addMessage(M2552, "settlementDetails.paidByCustomer", messages);
                }
            }
        }

        if (ruleContext == RuleContext.DR_VALIDATION) {

            // Check if payment method is valid
            if ((!CATEGORY_AUTH_RETURN.equals(category) || sourceApp != SourceApp.CPO) && ACCOUNT.equals(payMethod) && paidByCust != null
                    && paidByCust.isFailedCreditAuth()) {
                // Customer has a failed credit auth check. We need to check if refreshing the customer gives us
                // and updated value.
                if (customerRefreshSource == null || customerRefreshSource.refresh(paidByCust).isFailedCreditAuth()) {
                    addMessage(M1653, "settlementDetails.payment.method", messages);
                }
            }

            // The payer is accepted if either route allows it. M2553 is added only when both the
            // mailed-by route and the MOBO route reject it.
            if (paidByCust != null && mailedByCust != null && moboCust != null) {
                if (!isPaidByValidForMailedBy(paidByCust, mailedByCust, moboCust) && !isPaidByValidForMobo(paidByCust, moboCust)) {
                    // M2553: Customer is not allowed to pay for this DR.
                    addMessage(M2553, "settlementDetails.paidByCustomer", messages);
                }
            }

            // This check is separate from the one above and can add M2553 a second time on the
            // same property. The runners pass all results through
            // RuleUtils.removeDuplicatesFromMessages.
            if (paidByCust != null && mailedByCust != null && moboCust != null) {
                if ("SP".equals(paidByCust.getCustomerGroup()) && "LT".equals(moboCust.getCustomerGroup())) {
                    // M2553: Customer is not allowed to pay for this DR.
                    addMessage(M2553, "settlementDetails.paidByCustomer", messages);
                }
            }

            // M7039: Invalid/missing meter number
            if (PaymentMethodId.METER.equals(payMethod) && StringUtils.isBlank(payment.getMeterInfo().getMeterNumber())) {
                addMessage(M7039, "settlementDetails.payment", messages);
            }

            if (!RETURN_CATEGORIES.contains(category)) {

                // Stamp payments skip the per-category allowed-method check, as do requests with
                // no method or no found payer.
                if (payMethod != null && !PaymentMethodId.STAMP.equals(payMethod) && paidByCust != null) {
                    if (!paidByCust.getPaymentMethodsByCategory(category).contains(payMethod)) {
                        // M1711: Payment method not allowed for this payer.
                        addMessage(M1711, "settlementDetails.payment.method", messages);
                    }
                }

                // A contract is searched for only when none was supplied and the mailed-by id,
                // MOBO id and mailing date are all present.
                if (settlementDetails.getContractId() == null) {
                    // See if a contract id is needed.
                    if (mailedBy != null && mobo != null && mailingDate != null) {
                        CustomerMOBORelationship relationship = customerSource.getMOBORelationship(mailedBy, mobo);
                        if (isContractRequired(category, currentDS.getProductId(), relationship, mailingDate, currentDS)) {
                            // Customer does not have a contract for this product.
                            addMessage(M2206, "settlementDetails.contractId", messages);
                        }
                    }
                }

            }
        }

        // Open returns may leave the payment method out.
        if (ruleContext == DR_VALIDATION || ruleContext == DR_MANDATORY) {
            if (!CATEGORY_OPEN_RETURN.equals(category) && payMethod == null) {
                // M1120: Payment method is required.
                addMessage(M1120, "settlementDetails.payment.method", messages);
            }
        }

        // Missing ids are reported here, not in the customer checks above, which run only when an
        // id is present.
        if (ruleContext == DR_VALIDATION || ruleContext == DR_MANDATORY || ruleContext == RuleContext.RATING) {
            // Add missing mandatory fields
            if (mailedBy == null) {
                // M2185: Mailed By Customer ID is required.
                addMessage(M2185, "settlementDetails.mailedByCustomer", messages);
            }

            if (mobo == null) {
                // M2104: Mail On Behalf of Customer ID is required.
                addMessage(M2104, "settlementDetails.mailedOnBehalfOfCustomer", messages);
            }

            // Open returns need no payer.
            if (paidBy == null && !CATEGORY_OPEN_RETURN.equals(category)) {
                //Missing mandatory property: Payer of the deposit
                addMessage(M7073, "settlementDetails.paidByCustomer", messages);
            }
        }

        return messages;
    }

    /**
     * Example: a payer that is the MOBO itself passes even as an SP, provided the MOBO lists its
     * own id among its payers.
     */
    private boolean isPaidByValidForMobo(Customer paidBy, Customer mobo) {
        // The paidBy customer must be one of the mobo's payerCustomerIds, and may only be an SP if it is the mobo itself.
        return mobo.getPayerCustomerIds().contains(paidBy.getId()) &&
                (paidBy.getId().equals(mobo.getId()) || !"SP".equals(paidBy.getCustomerGroup()));
    }

    private boolean isPaidByValidForMailedBy(Customer paidBy, Customer mailedBy, Customer mobo) {
        // paidBy must belong to mailedBy's payerCustomerIds, mailedBy must be an SP and the mobo must not be an LT
        return mailedBy.getPayerCustomerIds().contains(paidBy.getId()) && "SP".equals(mailedBy.getCustomerGroup()) &&
                !"LT".equals(mobo.getCustomerGroup());
    }


    /**
     * Determine whether a contract is needed for the data in this shipping DR.
     *
     * @param category                the product category
     * @param product                 the product id.
     * @param relation                the mailing relation for this shipping DR.
     * @param mailDate                the mailing date.
     * @param deliverySpecification   the current delivery spec.
     * @return true if a contract is required, otherwise false.
     */
    private boolean isContractRequired(ProductCategory category, ProductId product, CustomerMOBORelationship relation,
                                       Date mailDate, DeliverySpecification deliverySpecification) {

        // We only do this for SHP and OSS
        if (!CATEGORY_SHP.equals(category) && !CATEGORY_OSS.equals(category)) {
            return false;
        }

        // Products in this list never require a contract
        if (PRODUCTS_NOT_REQUIRING_CONTRACT.contains(product)) {
            return false;
        }

        // A missing or past mailing date is replaced by today before contracts are fetched.
        Date today = DateUtil.today();
        if (mailDate == null || mailDate.before(today)) {
            mailDate = today;
        }
        CustomerId mobo = relation.getOnBehalfOfCustomerID();
        // When the destination or its recipient is absent, the product lookups use CANADA.
        CountryCode destCountry = null;
        if (deliverySpecification.getDestination() != null && deliverySpecification.getDestination().getRecipient() != null) {
            destCountry = deliverySpecification.getDestination().getRecipient().getCountry();
        }
        //FIXME: Can we pass in null when destination isn't present?
        if (destCountry == null) {
            destCountry = CountryCode.CANADA;
        }

        // Returns true as soon as any contract the relationship holds for this category and date
        // offers the product.
        for (ContractId contractId : relation.getContracts(category, mailDate)) {
            List<Product> products = productService.getProducts(category, destCountry, contractId, mobo, true);
            boolean offered = products.stream().anyMatch(prod -> prod.getId().equals(product));
            if (offered) {
                return true;
            }
        }

        // Get mobo's products with no contract id
        List<Product> products = productService.getProducts(category, destCountry, null, mobo, true);
        // When no contract offers it, a contract is required only if the product is missing from
        // the MOBO's no-contract list. Example: absent from both gives true, which adds M2206.
        boolean offered = products.stream().anyMatch(prod -> prod.getId().equals(product));
        return !offered;
    }
}
