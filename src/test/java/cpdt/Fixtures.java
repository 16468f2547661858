/*
 * Shared test fixtures: fixed categories and customer ids, in-memory CustomerSource and
 * ProductSource implementations backed by plain maps and fields, and builders for customers,
 * contracts and delivery requests. Tests fill a source, wire it into the code under test, build a
 * request with dr and compare the resulting messages through ids or properties. Every date is
 * taken relative to DateUtil.today, so contracts and mailing dates move with the day the tests
 * run.
 */
package cpdt;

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
import cpdt.domain.customer.CustomerSource;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.SettlementDetails;
import cpdt.domain.product.Product;
import cpdt.domain.product.ProductSource;
import cpdt.domain.util.DateUtil;
import cpdt.util.MessageIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * In-memory data sources and builders shared by the tests.
 */
final class Fixtures {

    static final ProductCategory SHP = ProductCategory.getInstance("SHP");
    static final ProductCategory OSS = ProductCategory.getInstance("OSS");
    static final CustomerId MAILER = CustomerId.getInstance("1001");
    static final CustomerId MOBO = CustomerId.getInstance("2002");
    static final CustomerId PAYER = CustomerId.getInstance("3003");
    /**
     * Never added to a Customers instance, so getCustomer returns null for it and rules see an
     * unknown customer.
     */
    static final CustomerId UNKNOWN = CustomerId.getInstance("9999");
    static final ContractId C1 = ContractId.getInstance("C-1");

    private Fixtures() {
    }

    /** Customers by id, and one MOBO relationship whatever the ids asked for. */
    static final class Customers implements CustomerSource {
        final Map<CustomerId, Customer> byId = new HashMap<>();
        /**
         * One shared instance is returned for every id pair, so contracts set on it affect all
         * lookups.
         */
        final CustomerMOBORelationship relationship = new CustomerMOBORelationship();

        /**
         * Keys by the customer's own id, replacing any earlier customer with that id, and returns
         * the customer for further set-up.
         */
        Customer add(Customer customer) {
            byId.put(customer.getId(), customer);
            return customer;
        }

        @Override
        public Customer getCustomer(CustomerId customerId) {
            return byId.get(customerId);
        }

        @Override
        public CustomerMOBORelationship getMOBORelationship(CustomerId mailedBy, CustomerId mobo) {
            return relationship;
        }
    }

    /** Products by contract (null for none), return products and prepaid products. */
    static final class Products implements ProductSource {
        /**
         * HashMap accepts a null key, which holds the products offered without a contract.
         */
        final Map<ContractId, List<Product>> byContract = new HashMap<>();
        /**
         * Both stay null until a test assigns them, and their getters return the field as is, so
         * an unset list reaches the rules as null.
         */
        List<Product> returns;
        List<Product> prepaid;

        /**
         * Replaces any list already offered under the same contract and returns this, so offers
         * chain.
         */
        Products offer(ContractId contractId, String... productIds) {
            byContract.put(contractId, products(productIds));
            return this;
        }

        @Override
        public List<Product> getProducts(ProductCategory category, CountryCode countryCode, ContractId contractId,
                                         CustomerId customerId, boolean flag) {
            // Ignores category, country, customer and flag; a contract with no offer, such as C1
            // before offer(C1, ...), gives an empty immutable list.
            return byContract.getOrDefault(contractId, List.of());
        }

        @Override
        public List<Product> getProducts(ProductCategory category, CountryCode countryCode, ContractId contractId,
                                         CustomerId customerId, Locale locale) {
            // Delegates to the flag overload with false, so both overloads see the same offers.
            return getProducts(category, countryCode, contractId, customerId, false);
        }

        @Override
        public List<Product> getReturnProducts(ProductCategory category) {
            return returns;
        }

        @Override
        public List<Product> getPrepaidProducts(ContractId contractId, ProductCategory category, Locale locale) {
            return prepaid;
        }
    }

    static List<Product> products(String... productIds) {
        return Arrays.stream(productIds).map(id -> {
            Product product = new Product();
            product.setId(ProductId.getInstance(id));
            return product;
        }).collect(Collectors.toList());
    }

    /** A customer that lists itself as payer and may use the methods for SHP. */
    static Customer customer(CustomerId id, String group, PaymentMethodId... methods) {
        Customer customer = new Customer();
        customer.setId(id);
        customer.setCustomerGroup(group);
        // A mutable HashSet copy, unlike Set.of, so payers can be added later.
        customer.setPayerCustomerIds(new HashSet<>(Set.of(id)));
        // Methods are listed only under SHP, so an OSS lookup finds none; the map and its set are
        // immutable.
        customer.setPaymentMethods(Map.of(SHP, Set.of(methods)));
        return customer;
    }

    /** A contract of the category valid from yesterday to tomorrow. */
    static Contract contract(ContractId id, ProductCategory category) {
        Contract contract = new Contract();
        contract.setId(id);
        contract.setCategory(category);
        // Yesterday and tomorrow at midnight bracket the whole of today, so a check dated today
        // falls inside the contract and one two days away falls outside.
        contract.setStartDate(daysFromToday(-1));
        contract.setEndDate(daysFromToday(1));
        return contract;
    }

    /** A request mailed today with one delivery spec; a null method means no payment. */
    static DeliveryRequest dr(ProductCategory category, String productId, CustomerId mailedBy, CustomerId mobo,
                              CustomerId paidBy, PaymentMethodId method) {
        SettlementDetails settlement = new SettlementDetails();
        settlement.setMailingDate(DateUtil.today());
        settlement.setMailedByCustomer(mailedBy);
        settlement.setMailedOnBehalfOfCustomer(mobo);
        settlement.setPaidByCustomer(paidBy);
        // With a null method no Payment object is set at all, so settlementDetails.payment itself
        // stays null.
        if (method != null) {
            Payment payment = new Payment();
            payment.setMethod(method);
            settlement.setPayment(payment);
        }
        DeliverySpecification spec = new DeliverySpecification();
        spec.setProductId(ProductId.getInstance(productId));
        DeliveryRequest dr = new DeliveryRequest();
        dr.setCategory(category);
        dr.setSettlementDetails(settlement);
        dr.setDeliverySpecList(new ArrayList<>(List.of(spec)));
        return dr;
    }

    static Date daysFromToday(int days) {
        // The 24L literal makes the whole product long arithmetic; for example 2 adds 172,800,000
        // ms to today's midnight and -1 subtracts 86,400,000.
        return new Date(DateUtil.today().getTime() + days * 24L * 3600 * 1000);
    }

    /**
     * Ids come back in message order, so assertEquals also checks the order in which the rules
     * reported them.
     */
    static List<String> ids(List<Message> messages) {
        return messages.stream().map(Message::getMessageId).collect(Collectors.toList());
    }

    static List<String> ids(MessageIdentifier... messages) {
        return Arrays.stream(messages).map(MessageIdentifier::getMessageId).collect(Collectors.toList());
    }

    /**
     * Property associations in message order, used to see which property a message was attached
     * to.
     */
    static List<String> properties(List<Message> messages) {
        return messages.stream().map(Message::getPropertyAssociation).collect(Collectors.toList());
    }
}
