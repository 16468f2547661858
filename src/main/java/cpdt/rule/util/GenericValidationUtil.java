package cpdt.rule.util;

import cpdt.domain.common.ContractId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.ItemType;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.currency.Currency;
import cpdt.domain.currency.CurrencySource;
import cpdt.domain.customer.CustomerMOBORelationship;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.product.OptionDetails;
import cpdt.domain.product.OptionsSource;
import cpdt.domain.product.Product;
import cpdt.domain.product.ProductDetails;
import cpdt.domain.product.ProductDetailsSource;
import cpdt.domain.product.ProductOption;
import cpdt.domain.product.ProductSource;
import cpdt.domain.util.DateUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

public class GenericValidationUtil {

    /**
     * Used with String.matches, so the whole trimmed string must fit: letter, digit, letter, any
     * number of spaces, digit, letter, digit. For example "A1B 2C3" and "A1B2C3" both match.
     */
    private static final String VALID_POSTAL_CODE = "^[a-zA-Z][0-9][a-zA-Z]([ ]*)[0-9][a-zA-Z][0-9]";
    /**
     * Its scale of 6 is also used as the maximum number of decimal places in
     * isValidCurrencyConversionRate.
     */
    private static final BigDecimal MAX_CONVERSION_RATE = new BigDecimal("9999.999999");

    private GenericValidationUtil() {
    }

    /**
     * Returns false if either argument is null. Otherwise returns true only when a is strictly
     * less than b.
     */
    public static boolean isLessBigDecimal(final BigDecimal a, final BigDecimal b) {
        return a != null && b != null && a.compareTo(b) < 0;
    }

    /**
     * Returns null for a null or zero quantity. Otherwise the result is rounded half up to 3
     * decimals, e.g. 10 / 3 = 3.333. total must not be null.
     */
    public static BigDecimal averageBD(final BigDecimal total, final Integer quantity) {

        if (quantity == null || quantity == 0) {
            return null;
        }
        return total.divide(BigDecimal.valueOf(quantity), 3, RoundingMode.HALF_UP);
    }

    /**
     * Returns true when a has more significant decimals than numOfDecimals. With 2 decimals, 1.234
     * shifts to 123.4, which differs from 123, so the result is true. 1.230 shifts to 123.0, which
     * compareTo treats as equal to 123, so the result is false. A null value returns false.
     */
    public static boolean checkDecimals(final BigDecimal a, final int numOfDecimals) {
        if (a == null) {
            return false;
        }

        final BigDecimal intVal = new BigDecimal(a.scaleByPowerOfTen(numOfDecimals).toBigInteger());
        if (a.scaleByPowerOfTen(numOfDecimals).compareTo(intVal) == 0) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Calculates the difference between the value and compare Calendar instances. Assumes both value and compare are
     * not null and values for constant field are the same between the two Calendar objects.
     * 
     * @param value
     * @param compare
     */
    private static int calculateCompareResult(final Calendar value, final Calendar compare, final int field) {

        // Only the sign of the difference is kept.
        final int difference = value.get(field) - compare.get(field);
        int compareResult;

        if (difference < 0) {
            compareResult = -1;
        } else if (difference > 0) {
            compareResult = 1;
        } else {
            compareResult = 0;
        }
        return compareResult;
    }

    /**
     * Compares the day, month, year and time properties according to the input parameters field type.
     * 
     * @param value
     * @param compare
     * @param field
     * @return 1 if value > compare, 0 if value == compare, or -1 if value < compare
     */
    public static int compare(final Calendar value, final Calendar compare, final int field) {

        // Year is always compared first. WEEK_OF_YEAR and DAY_OF_YEAR then skip the month, because
        // once the years are equal they already order the dates; a week also compares its week year,
        // as a late-December day may fall in week 1 of the next year.
        final int yearResult = calculateCompareResult(value, compare, Calendar.YEAR);

        if (yearResult != 0 || field == Calendar.YEAR) {
            return yearResult;
        }

        if (field == Calendar.WEEK_OF_YEAR) {
            final int weekYearResult = Integer.compare(value.getWeekYear(), compare.getWeekYear());
            return weekYearResult != 0 ? weekYearResult
                    : calculateCompareResult(value, compare, Calendar.WEEK_OF_YEAR);
        }

        if (field == Calendar.DAY_OF_YEAR) {
            return calculateCompareResult(value, compare, Calendar.DAY_OF_YEAR);
        }

        final int monthResult = calculateCompareResult(value, compare, Calendar.MONTH);

        if (monthResult != 0 || field == Calendar.MONTH) {
            return monthResult;
        }

        if (field == Calendar.WEEK_OF_MONTH) {
            return calculateCompareResult(value, compare, Calendar.WEEK_OF_MONTH);
        }

        final int dateResult = calculateCompareResult(value, compare, Calendar.DATE);

        if (dateResult != 0 || field == Calendar.DATE || field == Calendar.DAY_OF_MONTH || field == Calendar.DAY_OF_WEEK
                || field == Calendar.DAY_OF_WEEK_IN_MONTH) {
            return dateResult;
        }

        // Fields finer than a day end up here. An unsupported field throws only when hour, minute
        // and second are all equal; otherwise the first difference is returned.
        return compareTime(value, compare, field);
    }

    /**
     * Compares values for hour, minute, second and millisecond fields.
     * 
     * @param value
     * @param compare
     * @param field
     */
    private static int compareTime(final Calendar value, final Calendar compare, final int field) {

        int result = calculateCompareResult(value, compare, Calendar.HOUR_OF_DAY);
        // HOUR is compared through HOUR_OF_DAY, which already tells AM from PM.
        if (result == 0 && field != Calendar.HOUR && field != Calendar.HOUR_OF_DAY) {
            result = calculateCompareResult(value, compare, Calendar.MINUTE);
            if (result == 0 && field != Calendar.MINUTE) {
                result = calculateCompareResult(value, compare, Calendar.SECOND);
                if (result == 0 && field != Calendar.SECOND) {
                    if (field == Calendar.MILLISECOND) {
                        return calculateCompareResult(value, compare, Calendar.MILLISECOND);
                    }
                    // Reached only when hours, minutes and seconds are all equal and the field is
                    // not a supported time field.
                    throw new IllegalArgumentException("Invalid field: " + field);
                }
                return result;
            }
            return result;
        }
        return result;
    }

    /**
     * Verifies if the provided productId is a valid product for the given product category and contract (if contract ID
     * is provided) or country (if contract ID is null).
     * 
     * @param productSource
     * @param productCategory
     *            acceptance category of the delivery request
     * @param destinationCountry
     * the second parameter of the ProductSource.getProducts method is called 'countryCode' but its value is
     * actually the destination country code.
     * @param contractId
     * contract id (may be null)
     * @param customerId
     * @param productId
     * product id to validate
     * @return true if the product id is NOT valid, false is it is valid
     */
    public static boolean isNotValidProduct(final ProductSource productSource, final ProductCategory productCategory,
            final CountryCode destinationCountry, final ContractId contractId, final CustomerId customerId,
            final ProductId productId) {

        // The two cases call different getProducts overloads. Without a contract, null and false
        // are passed; with a contract, Locale.CANADA is passed.
        final Collection<Product> prods = (contractId == null)
                ? productSource.getProducts(productCategory, destinationCountry, null, customerId, false)
                : productSource.getProducts(productCategory, destinationCountry, contractId, customerId, Locale.CANADA);
        // A null product list counts as not valid. Each product code is matched with
        // ProductId.equals.
        return (prods == null) || prods.stream().map(Product::getCode).noneMatch(pcode -> pcode.equals(productId));
    }

    /**
     * Verifies if the provided productId is a valid return product for the given product category.
     * 
     * @param productSource
     * @param productCategory
     *            category of the article to return
     * @param productId
     * product id to validate
     * @return true if the product id is NOT valid, false is it is valid
     */
    public static boolean isNotValidReturnProduct(final ProductSource productSource, final ProductCategory productCategory,
            final ProductId productId) {
        final Collection<Product> prods = productSource.getReturnProducts(productCategory);
        // A null list of return products also makes the product not valid.
        return (prods == null) || prods.stream().map(Product::getCode).noneMatch(pcode -> pcode.equals(productId));
    }

    /**
     * Verifies if the provided productId is a valid prepaid product for the given acceptance category and parent
     * contract id.
     * 
     * @param productSource
     * @param productCategory
     *            acceptance category of the delivery request
     * @param contractId
     * contract id
     * @param productId
     * product id to validate
     * @return true if the product id is a valid prepaid product, false otherwise
     */
    public static boolean isPrepaidProduct(final ProductSource productSource, final ProductCategory productCategory,
            final ContractId contractId, final ProductId productId) {

        final Collection<Product> prods = productSource.getPrepaidProducts(contractId, productCategory, Locale.CANADA);
        // The result here means the opposite of the two methods above: true means the product was
        // found. A null list gives false.
        return prods != null && prods.stream().map(Product::getCode).anyMatch(pcode -> pcode.equals(productId));
    }

    /**
     * Obtains the option codes allowed for a delivery specification.
     * 
     * @param productDetailsSource
     * @param optionSource
     * @param productId
     * @param countryCode
     * @param contractId
     * @param mailedBy
     * @param productCategory
     */
    public static Set<OptionCode> getAllowedOptionCodes(final ProductDetailsSource productDetailsSource,
            final OptionsSource optionSource, final ProductId productId, final CountryCode countryCode, final ContractId contractId,
            final CustomerId mailedBy, final ProductCategory productCategory) {

        if (productId == null) {
            // If product id is not specified, use all available options
            return optionSource.getAllOptionDetails(productCategory, mailedBy, contractId, countryCode, Locale.CANADA).stream()
                    .map(OptionDetails::getCode).collect(Collectors.toSet());

        }
        // With a product given, only that product's options whose codes are also in the general
        // allowed set are kept.
        return getProductOptions(productDetailsSource, optionSource, productId, countryCode, contractId, mailedBy, productCategory)
                .stream().map(ProductOption::getOptionCode).collect(Collectors.toSet());
    }

    /**
     * Obtains the product options for the given product id.
     * 
     * @param productDetailsSource
     * @param optionSource
     * @param productId
     * @param countryCode
     * @param contractId
     * @param mailedBy
     * @param productCategory
     */
    private static Set<ProductOption> getProductOptions(final ProductDetailsSource productDetailsSource,
            final OptionsSource optionSource, final ProductId productId, final CountryCode countryCode, final ContractId contractId,
            final CustomerId mailedBy, final ProductCategory productCategory) {

        // prodDetails is used without a null check, so a product ID with no details causes a
        // NullPointerException.
        final ProductDetails prodDetails = productDetailsSource.getProductDetails(productId, productCategory, countryCode,
                contractId);
        final Set<OptionCode> allowedOptions = optionSource.getAllOptionDetails(productCategory, mailedBy, contractId, countryCode,
                Locale.CANADA).stream().map(OptionDetails::getCode).collect(Collectors.toSet());

        return prodDetails.getProductOptions().stream().filter(opt -> allowedOptions.contains(opt.getOptionCode()))
                .collect(Collectors.toSet());
    }

    /**
     * field must not be null. Leading and trailing whitespace is ignored; inside the code only
     * spaces are accepted.
     */
    public static boolean isPostalCodeValid(final String field) {
        return field.trim().matches(GenericValidationUtil.VALID_POSTAL_CODE);
    }

    // Determines the delivery request mode from the item type and the customer label type
    public static int getDRMode(final DeliveryRequest dr) {
        // The delivery spec and the item spec must both be non-null.
        final ItemSpecification is = dr.getDeliverySpec().getItemSpecification();
        // Any combination not listed here, such as CPC_PREPAID with ADDRESS_ONLY, returns
        // DR_MODE_INVALID.
        if (is.getItemType() == ItemType.USER_SUPPLIED) {
            // 1. NO_LABEL
            if (is.getCustomerLabelType() == CustomerLabelType.NO_LABEL) {
                return RuleConstants.DR_MODE_1;
            }
            // 2. ADDRESS_ONLY
            if (is.getCustomerLabelType() == CustomerLabelType.ADDRESS_ONLY) {
                return RuleConstants.DR_MODE_2;
            }
            // 3. FULL_LABEL_292
            if (is.getCustomerLabelType() == CustomerLabelType.FULL_LABEL_292) {
                return RuleConstants.DR_MODE_3;
            }
        }

        if (is.getItemType() == ItemType.CPC_PREPAID) {
            // 4. NO_LABEL
            if (is.getCustomerLabelType() == CustomerLabelType.NO_LABEL) {
                return RuleConstants.DR_MODE_4;
            }
            // 5. FULL_LABEL_292
            if (is.getCustomerLabelType() == CustomerLabelType.FULL_LABEL_292) {
                return RuleConstants.DR_MODE_5;
            }
        }

        return RuleConstants.DR_MODE_INVALID;

    }

    /**
     * Checks if the ContractID is linked to the given customer.
     * 
     * @param customerRelationship
     * @param productCategory
     * @param contractID
     * @param acceptanceDate
     */
    public static boolean checkForContract(final CustomerMOBORelationship customerRelationship,
            final ProductCategory productCategory, final ContractId contractID, Date acceptanceDate) {

        if (customerRelationship == null) {
            return false;
        }
        // A missing acceptance date means the check is made for today.
        if (acceptanceDate == null) {
            acceptanceDate = DateUtil.today();
        }

        return customerRelationship.isContractValid(productCategory, contractID, acceptanceDate);
    }

    /**
     * Checks if the given customer has any active contract for the product category.
     * 
     * @param customerRelationship
     * @param productCategory
     * @param acceptanceDate
     */
    public static boolean isAnyActiveContract(final CustomerMOBORelationship customerRelationship,
            final ProductCategory productCategory, Date acceptanceDate) {

        if (customerRelationship == null) {
            return false;
        }

        // A missing acceptance date means the check is made for today.
        if (acceptanceDate == null) {
            acceptanceDate = DateUtil.today();
        }

        // getContracts must not return null.
        return !customerRelationship.getContracts(productCategory, acceptanceDate).isEmpty();
    }

    /**
     * Checks if the currency conversion rate specified has at most 6 digits after the decimal and does not exceed
     * the maximum value for a conversion rate, 9999.999999.
     * 
     * @param conversionRate
     */
    public static boolean isValidCurrencyConversionRate(final BigDecimal conversionRate) {

        if (conversionRate == null) {
            return false;
        }

        // Make sure value does not have more than 6 digits after the decimal
        if (conversionRate.stripTrailingZeros().scale() > MAX_CONVERSION_RATE.scale()) {
            return false;
        }

        // Make sure greater than 4 digits before the decimal are not specified...
        return conversionRate.compareTo(MAX_CONVERSION_RATE) <= 0;
    }

    /**
     * Checks if the currency is valid or not.
     * 
     * @param currencyCode
     */
    public static boolean isValidCurrency(final CurrencySource currencySource, final String currencyCode) {
        // The match ignores case, so "cad" matches "CAD". A null currencyCode returns false,
        // because equalsIgnoreCase(null) is false.
        return currencySource.getCurrencies(Locale.CANADA).getCurrencies().stream()
                .map(Currency::getCode)
                .anyMatch(cur -> cur.equalsIgnoreCase(currencyCode));
    }

}
