/*
 * Checks the settlement details of a delivery request and returns error messages that depend on
 * the rule context. validate resolves the mailed-by, mailed-on-behalf-of and paid-by customer ids
 * through customerSource, then adds messages for RATING and DR_MANDATORY and adds none for other
 * contexts. Collaborators arrive through setters. Some are stored in protected fields for
 * subclasses. Others go to addGlobal, which in this class only logs a warning, so those values
 * take effect only if a subclass overrides it. customerSource must be set before validate runs on
 * a request that carries any customer id.
 */
package cpdt.rule.engine.validation;

import cpdt.domain.calendar.CalendarSource;
import cpdt.domain.common.ContainerTypeSource;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.Message;
import cpdt.domain.common.Payment;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.PostalCodeSource;
import cpdt.domain.common.PrepTypeCodeSource;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.SizeClassCodeSource;
import cpdt.domain.customer.Customer;
import cpdt.domain.customer.CustomerCreditCardSource;
import cpdt.domain.customer.CustomerRefreshSource;
import cpdt.domain.customer.CustomerSource;
import cpdt.domain.customer.CustomerThirdPartyAccountSource;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.SettlementDetails;
import cpdt.domain.geography.CountrySource;
import cpdt.domain.geography.RegionSource;
import cpdt.domain.job.JobSource;
import cpdt.domain.outlet.OutletSource;
import cpdt.domain.preference.PreferenceSource;
import cpdt.domain.product.OptionsSource;
import cpdt.domain.product.ProductDetailsSource;
import cpdt.domain.product.ProductSource;
import cpdt.domain.util.PickupUtilService;
import cpdt.rule.engine.MailingDRRuleEngine;
import cpdt.rule.engine.RuleContext;
import cpdt.rule.util.ApplicationMessages;
import cpdt.rule.util.RuleConstants;
import cpdt.rule.util.RuleUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseMailingRuleEngineImpl implements MailingDRRuleEngine {
    private static final Logger logger = LoggerFactory.getLogger(BaseMailingRuleEngineImpl.class);

    protected CustomerSource customerSource;
    private CustomerRefreshSource customerRefreshSource;
    protected CalendarSource calendarSource;
    protected OutletSource outletSource;
    protected ContainerTypeSource containerTypeSource;
    protected ProductSource productSource;
    protected SizeClassCodeSource sizeClassCodeSource;
    protected PrepTypeCodeSource prepTypeCodeSource;
    protected OptionsSource optionsSource;
    protected ProductDetailsSource productDetailsSource;
    
    

    public void setProductDetailsSource(ProductDetailsSource productDetailsSource) {
        this.productDetailsSource = productDetailsSource;
    }

    public void setOptionsSource(OptionsSource optionsSource) {
        this.optionsSource = optionsSource;
    }

    public void setPrepTypeCodeSource(PrepTypeCodeSource prepTypeCodeSource) {
        this.prepTypeCodeSource = prepTypeCodeSource;
    }

    public void setSizeClassCodeSource(SizeClassCodeSource sizeClassCodeSource) {
        this.sizeClassCodeSource = sizeClassCodeSource;
    }


    public void setCustomerSource(CustomerSource customerSource) {
        this.customerSource = customerSource;
    }

    /**
     * Unlike setCustomerSource, this passes the source to addGlobal under the name customerSource
     * instead of storing it in the field, so validate never uses it.
     */
    public void setCustomerSourceGlobal(CustomerSource customerSource){
        addGlobal("customerSource", customerSource);
    }

    public void setCalendarSource(CalendarSource calendarSource) {
        this.calendarSource = calendarSource;
    }

    public void setRegionSource( RegionSource regionSource ) {
        addGlobal("regionSource", regionSource);
    }

    public void setContainerTypeSource(ContainerTypeSource containerTypeSource) {
        this.containerTypeSource = containerTypeSource;
    }

    public void setCustomerRefreshSource(CustomerRefreshSource customerRefreshSource) {
        this.customerRefreshSource = customerRefreshSource;
    }

    public void setPostalCodeService(PostalCodeSource service) {
        addGlobal("postalLookup", service);
    }

    public void setOutletSource(OutletSource outletSource) {
        this.outletSource = outletSource;
    }
    
    public void setProductSource(ProductSource productSource){
        this.productSource = productSource;
    }
    
    public void setCreditCardSource(CustomerCreditCardSource creditCardSource){
        addGlobal("creditCardSource", creditCardSource);
    }
    
    public void setThirdPartyAccountSource(CustomerThirdPartyAccountSource thirdPartyAccountSource){
        addGlobal("thirdPartyAccountSource", thirdPartyAccountSource);
    }
    
    public void setCountrySource(CountrySource src){
        addGlobal("countrySource", src);
    }
    
    public void setPickupUtilService(PickupUtilService pickupUtilService) {
        addGlobal("pickupUtilService", pickupUtilService);
    }
    
    public void setPreferenceSource(PreferenceSource src){
        addGlobal("preferenceSource", src);
    }
     
    public void setJobSource(JobSource src){
        addGlobal("jobSource", src);
    }
    

    /**
     * The base version logs a warning and discards the object. The nine setters that call it
     * (customer, region, postal lookup, credit card, third-party account, country, pickup util,
     * preference, job) keep their value only through a subclass override.
     */
    protected void addGlobal(String globalName, Object globalObject) {
        logger.warn("Unexpected call to addGlobal: {} in {}", globalName, getClass().getName());
    }


    public List<Message> validate(DeliveryRequest deliveryRequest, RuleContext ruleContext) {
        // The list starts empty and is returned empty when no rule fires, or when the context is
        // neither RATING nor DR_MANDATORY.
        List<Message> messages = new ArrayList<Message>();
        ProductCategory category = deliveryRequest.getCategory();

        // Settlement details are assumed present; a null value fails here with a
        // NullPointerException.
        SettlementDetails settlementDetails = deliveryRequest.getSettlementDetails();
        CustomerId mailedBy = settlementDetails.getMailedByCustomer();
        CustomerId mobo = settlementDetails.getMailedOnBehalfOfCustomer();
        CustomerId paidBy = settlementDetails.getPaidByCustomer();
        Payment payment = settlementDetails.getPayment();
        // A missing payment leaves payMethod null, which triggers M1120 under DR_MANDATORY.
        PaymentMethodId payMethod = payment == null ? null : payment.getMethod();

        // Customers are looked up whenever an id is present, in every context, so an unset
        // customerSource fails even for contexts that add no messages.
        Customer mailedByCust = mailedBy == null ? null : customerSource.getCustomer(mailedBy);
        Customer moboCust = mobo == null ? null : customerSource.getCustomer(mobo);
        Customer paidByCust = paidBy == null ? null : customerSource.getCustomer(paidBy);

        // RATING checks only the ids that are present: an id whose lookup returns null, or whose
        // customer is blocked, gets a message for that field.
        if (ruleContext == RuleContext.RATING) {
            if (mailedBy != null && (mailedByCust == null || mailedByCust.isBlocked())) {
                RuleUtils.addMessage(ApplicationMessages.M6030, "settlementDetails.mailedByCustomer", messages);
            }

            // A missing or blocked mailed-on-behalf-of customer gives M2551; only an active
            // customer whose group is "ZCON" gives M6031, so a blocked ZCON customer gets M2551
            // alone.
            if (mobo != null) {
                if (moboCust == null || moboCust.isBlocked()) {
                    RuleUtils.addMessage(ApplicationMessages.M2551, "settlementDetails.mailedOnBehalfOfCustomer", messages);
                }
                else if ("ZCON".equals(moboCust.getCustomerGroup())) {
                    RuleUtils.addMessage(ApplicationMessages.M6031, "settlementDetails.mailedOnBehalfOfCustomer", messages);
                }
            }

            if (paidBy != null && (paidByCust == null || paidByCust.isBlocked()) ) {
                RuleUtils.addMessage(ApplicationMessages.M2552, "settlementDetails.paidByCustomer", messages);
            }
        }

        // Only DR_MANDATORY requires a payment method; RATING does not check it.
        if (ruleContext == RuleContext.DR_MANDATORY && payMethod == null) {
            RuleUtils.addMessage(ApplicationMessages.M1120, "settlementDetails.payment.method", messages);
        }

        // Both contexts require the ids themselves. Because the RATING checks above skip null ids,
        // a missing id yields only its missing-id message. For example, under RATING with mailedBy
        // null, mobo a blocked customer and paidBy an active customer, the result is M2551 then
        // M2185.
        if (ruleContext == RuleContext.DR_MANDATORY || ruleContext == RuleContext.RATING) {
            if (mailedBy == null) {
                RuleUtils.addMessage(ApplicationMessages.M2185, "settlementDetails.mailedByCustomer", messages);
            }

            if (mobo == null) {
                RuleUtils.addMessage(ApplicationMessages.M2104, "settlementDetails.mailedOnBehalfOfCustomer", messages);
            }

            // Requests in the open-return category are exempt from the paid-by requirement; every
            // other category needs a paid-by customer.
            if (!RuleConstants.CATEGORY_OPEN_RETURN.equals(category) && paidBy == null) {
                RuleUtils.addMessage(ApplicationMessages.M7073, "settlementDetails.paidByCustomer", messages);
            }
        }
        return messages;
    }
}
