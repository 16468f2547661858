package cpdt.domain.product;

import cpdt.domain.common.ContractId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.ProductCategory;

import java.util.List;
import java.util.Locale;

/**
 * Source of the products offered to customers.
 */
public interface ProductSource {

    /**
     * The products of the category for the destination country, contract (null for none) and
     * customer. The shipping engine passes true as the flag, GenericValidationUtil false; its
     * meaning is the source's.
     */
    List<Product> getProducts(ProductCategory category, CountryCode countryCode, ContractId contractId, CustomerId customerId,
                              boolean flag);

    List<Product> getProducts(ProductCategory category, CountryCode countryCode, ContractId contractId, CustomerId customerId,
                              Locale locale);

    List<Product> getReturnProducts(ProductCategory category);

    List<Product> getPrepaidProducts(ContractId contractId, ProductCategory category, Locale locale);
}
