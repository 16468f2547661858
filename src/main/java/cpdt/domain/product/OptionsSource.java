/*
 * Declares the lookup of the option details offered for a product category, narrowed by customer,
 * contract, destination country and locale; GenericValidationUtilTest implements it with a lambda.
 */
package cpdt.domain.product;

import cpdt.domain.common.ContractId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.ProductCategory;

import java.util.List;
import java.util.Locale;

/**
 * Source of the options offered for a category.
 */
public interface OptionsSource {

    List<OptionDetails> getAllOptionDetails(ProductCategory category, CustomerId customerId, ContractId contractId,
                                            CountryCode countryCode, Locale locale);
}
