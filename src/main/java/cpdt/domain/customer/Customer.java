package cpdt.domain.customer;

import cpdt.domain.common.CustomerId;
import cpdt.domain.common.Message;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A customer: its status, group, the customers that may pay for it, the payment methods it may
 * use per product category, and the messages it carries into a validation.
 */
public class Customer {

    private CustomerId id;
    private boolean blocked;
    private String customerGroup;
    private boolean failedCreditAuth;
    private Set<CustomerId> payerCustomerIds = new HashSet<>();
    private Map<ProductCategory, Set<PaymentMethodId>> paymentMethods = new HashMap<>();
    private List<Message> messages = new ArrayList<>();

    public CustomerId getId() {
        return id;
    }

    public void setId(CustomerId id) {
        this.id = id;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public String getCustomerGroup() {
        return customerGroup;
    }

    public void setCustomerGroup(String customerGroup) {
        this.customerGroup = customerGroup;
    }

    public boolean isFailedCreditAuth() {
        return failedCreditAuth;
    }

    public void setFailedCreditAuth(boolean failedCreditAuth) {
        this.failedCreditAuth = failedCreditAuth;
    }

    public Set<CustomerId> getPayerCustomerIds() {
        return payerCustomerIds;
    }

    public void setPayerCustomerIds(Set<CustomerId> payerCustomerIds) {
        this.payerCustomerIds = payerCustomerIds;
    }

    public void setPaymentMethods(Map<ProductCategory, Set<PaymentMethodId>> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    /**
     * The payment methods the customer may use for the category, empty when none is set for it.
     */
    public Set<PaymentMethodId> getPaymentMethodsByCategory(ProductCategory category) {
        return paymentMethods.getOrDefault(category, Collections.emptySet());
    }
}
