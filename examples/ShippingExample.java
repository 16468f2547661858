/*
 * Wires a shipping rule engine to in-memory customer, refresh and product sources, then normalizes
 * and validates two delivery requests and prints each result with the request's messages. The main
 * method builds the data first: a stored customer map, a primary copy that differs only for
 * customer 2002, one MOBO relationship with contract C-1, and a catalogue that picks the product
 * by whether a contract id is passed. The helpers customer, product, request and date build the
 * domain objects, all in category SHP. Each request is normalized before validate is called on it,
 * and the faulty one is asked for its mandatory properties last.
 */
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.Message;
import cpdt.domain.common.Payment;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.customer.Contract;
import cpdt.domain.customer.Customer;
import cpdt.domain.customer.CustomerMOBORelationship;
import cpdt.domain.customer.CustomerRefreshSource;
import cpdt.domain.customer.CustomerSource;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.SettlementDetails;
import cpdt.domain.product.Product;
import cpdt.domain.product.ProductSource;
import cpdt.normalization.dr.impl.DeliveryRequestNormalizerImpl;
import cpdt.rule.engine.validation.BaseShippingRuleEngineImpl;
import cpdt.rule.engine.validation.ShippingValidationRuleRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Runs the shipping rules the way a caller does: small in-memory data sources stand in for the
 * caller's customer store, its primary customer system (for refreshes) and its product catalogue.
 */
public class ShippingExample {

    /**
     * Shared by every customer's payment methods, the contract and both requests; CodeValue
     * equality by code means another getInstance("SHP") would match it as a map key too.
     */
    static final ProductCategory SHP = ProductCategory.getInstance("SHP");

    public static void main(String[] args) {
        // Customers as the caller's store holds them: 2002's credit auth failed when it was cached.
        Map<CustomerId, Customer> stored = new HashMap<>();
        // Arguments are id, group, blocked and failed credit auth; only 3003 is blocked, so only
        // it gets no payment methods.
        Customer mailer = customer("1001", "SP", false, false);
        Customer mobo = customer("2002", "LT", false, true);
        Customer blocked = customer("3003", "LT", true, false);
        for (Customer c : List.of(mailer, mobo, blocked)) {
            stored.put(c.getId(), c);
        }
        // The primary system has the latest state: 2002's credit auth has since passed.
        Map<CustomerId, Customer> primary = new HashMap<>(stored);
        // The copy is shallow: 1001 and 3003 stay the same objects in both maps, and only 2002 is
        // swapped for a customer whose credit auth flag is false.
        primary.put(mobo.getId(), customer("2002", "LT", false, false));

        CustomerMOBORelationship relationship = new CustomerMOBORelationship();
        relationship.setOnBehalfOfCustomerID(mobo.getId());
        Contract contract = new Contract();
        // Valid from one year before today to one year after, and getContracts includes both ends,
        // so any mailing date in that span finds C-1.
        contract.setId(ContractId.getInstance("C-1"));
        contract.setCategory(SHP);
        contract.setStartDate(date(LocalDate.now().minusYears(1)));
        contract.setEndDate(date(LocalDate.now().plusYears(1)));
        relationship.setContracts(List.of(contract));

        CustomerSource customers = new CustomerSource() {
            public Customer getCustomer(CustomerId id) {
                return stored.get(id);
            }

            // Returns the same relationship for any pair of ids, including a null MOBO, so every
            // lookup sees MOBO 2002 and contract C-1.
            public CustomerMOBORelationship getMOBORelationship(CustomerId mailedBy, CustomerId onBehalfOf) {
                return relationship;
            }
        };
        // Looks the customer up by id in the primary map; an id that is not there gives null.
        CustomerRefreshSource refresh = c -> primary.get(c.getId());
        // The catalogue: DOM.XP is sold under contract C-1, DOM.EP to anyone without a contract.
        ProductSource products = new ProductSource() {
            public List<Product> getProducts(ProductCategory category, CountryCode country, ContractId contractId,
                                             CustomerId customerId, boolean flag) {
                // A null contract id yields DOM.EP and any contract id yields DOM.XP; category,
                // country, customer and flag are ignored.
                return List.of(product(contractId == null ? "DOM.EP" : "DOM.XP"));
            }

            public List<Product> getProducts(ProductCategory category, CountryCode country, ContractId contractId,
                                             CustomerId customerId, Locale locale) {
                // The locale overload delegates to the boolean one with false, so both give the
                // same list.
                return getProducts(category, country, contractId, customerId, false);
            }

            // This catalogue has no return or prepaid products.
            public List<Product> getReturnProducts(ProductCategory category) {
                return List.of();
            }

            public List<Product> getPrepaidProducts(ContractId contractId, ProductCategory category, Locale locale) {
                return List.of();
            }
        };

        BaseShippingRuleEngineImpl engine = new BaseShippingRuleEngineImpl(customers, refresh, products);
        // The runner gets a one-element list holding the single engine.
        ShippingValidationRuleRunner runner = new ShippingValidationRuleRunner(List.of(engine));
        DeliveryRequestNormalizerImpl normalizer = new DeliveryRequestNormalizerImpl();

        // 1001 mails on behalf of 2002, which pays by account for a product it may have without a contract.
        DeliveryRequest valid = request("DOM.EP", "1001", "2002", "2002");
        // A blocked payer, no MOBO, and a payer with no payment method allowed for SHP.
        DeliveryRequest faulty = request("DOM.XP", "1001", null, "3003");

        for (DeliveryRequest dr : List.of(valid, faulty)) {
            // Normalization runs first, so validate sees the request with its normalized dates.
            normalizer.normalize(dr);
            boolean ok = runner.validate(dr);
            System.out.println("Request for " + dr.getDeliverySpec().getProductId() + ": " + (ok ? "valid" : "invalid"));
            // Only the request's own messages are printed; hasMessages would also count those on
            // its delivery and item specs.
            for (Message m : dr.getMessages()) {
                System.out.println("  message " + m.getMessageId() + " on " + m.getPropertyAssociation());
            }
        }
        // Asked after both requests have been validated.
        System.out.println("Mandatory properties missing from the second request: " + runner.getMandatoryProperties(faulty));
    }

    static Customer customer(String id, String group, boolean isBlocked, boolean failedCreditAuth) {
        Customer c = new Customer();
        c.setId(CustomerId.getInstance(id));
        c.setCustomerGroup(group);
        c.setBlocked(isBlocked);
        c.setFailedCreditAuth(failedCreditAuth);
        // Each customer may be paid for only by itself; Set.of makes this set unchangeable.
        c.setPayerCustomerIds(Set.of(c.getId()));
        // Blocked customers keep the empty default map, so getPaymentMethodsByCategory(SHP) gives
        // them an empty set; the others get ACCOUNT for SHP only.
        if (!isBlocked) {
            c.setPaymentMethods(Map.of(SHP, Set.of(PaymentMethodId.ACCOUNT)));
        }
        return c;
    }

    static Product product(String id) {
        Product p = new Product();
        p.setId(ProductId.getInstance(id));
        return p;
    }

    static DeliveryRequest request(String productId, String mailedBy, String onBehalfOf, String paidBy) {
        SettlementDetails settlement = new SettlementDetails();
        settlement.setMailedByCustomer(CustomerId.getInstance(mailedBy));
        // A null MOBO id stays null instead of being wrapped.
        settlement.setMailedOnBehalfOfCustomer(onBehalfOf == null ? null : CustomerId.getInstance(onBehalfOf));
        settlement.setPaidByCustomer(CustomerId.getInstance(paidBy));
        Payment payment = new Payment();
        // Both requests pay by ACCOUNT, the one method set for unblocked customers.
        payment.setMethod(PaymentMethodId.ACCOUNT);
        settlement.setPayment(payment);
        DeliverySpecification spec = new DeliverySpecification();
        spec.setProductId(ProductId.getInstance(productId));
        DeliveryRequest dr = new DeliveryRequest();
        dr.setCategory(SHP);
        dr.setSettlementDetails(settlement);
        // One delivery spec holding only a product id: no destination and no item specs.
        dr.setDeliverySpecList(List.of(spec));
        // Deposit tomorrow afternoon: normalizing makes it the mailing date, without the time of day.
        dr.setEarliestDepositDate(new Date(System.currentTimeMillis() + 30 * 3600 * 1000L));
        return dr;
    }

    static Date date(LocalDate day) {
        // Midnight of the day in the system default zone; for example, the contract starts at
        // 00:00 local time one year ago.
        return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
