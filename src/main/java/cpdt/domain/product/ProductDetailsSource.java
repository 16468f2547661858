/*
 * Declares the lookup of one product's details, the options it may carry, for a category,
 * destination country and contract.
 */
package cpdt.domain.product;

import cpdt.domain.common.ContractId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;

/**
 * Source of product details.
 */
public interface ProductDetailsSource {

    ProductDetails getProductDetails(ProductId productId, ProductCategory category, CountryCode countryCode, ContractId contractId);
}
