/*
 * Exercises the static checks of GenericValidationUtil on small hand-built sources: product,
 * return and prepaid availability, allowed option codes, contract activity, currencies and rates,
 * delivery request mode, postal code and number formats, and field-wise calendar comparison. Each
 * test sets the least data that makes one case true and its neighbour false, so the asserted pairs
 * mark the boundaries.
 */
package cpdt;

import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.ItemType;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.ProductId;
import cpdt.domain.currency.Currencies;
import cpdt.domain.currency.Currency;
import cpdt.domain.currency.CurrencySource;
import cpdt.domain.customer.CustomerMOBORelationship;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.product.OptionDetails;
import cpdt.domain.product.OptionsSource;
import cpdt.domain.product.ProductDetails;
import cpdt.domain.product.ProductDetailsSource;
import cpdt.domain.product.ProductOption;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static cpdt.Fixtures.*;
import static cpdt.domain.common.CountryCode.CANADA;
import static cpdt.rule.util.GenericValidationUtil.*;
import static org.junit.jupiter.api.Assertions.*;

class GenericValidationUtilTest {

    private static final ProductId DOM_EP = ProductId.getInstance("DOM.EP");
    private static final ProductId DOM_XP = ProductId.getInstance("DOM.XP");

    @Test
    void productChecksAskTheSourceWithOrWithoutAContract() {
        // DOM.EP is offered without a contract and DOM.XP only under C1, so DOM.XP is invalid
        // without a contract but valid with C1.
        Products products = new Products().offer(null, "DOM.EP").offer(C1, "DOM.XP");
        assertFalse(isNotValidProduct(products, SHP, CANADA, null, MAILER, DOM_EP));
        assertTrue(isNotValidProduct(products, SHP, CANADA, null, MAILER, DOM_XP));
        assertFalse(isNotValidProduct(products, SHP, CANADA, C1, MAILER, DOM_XP));
    }

    @Test
    void returnAndPrepaidProductsComeFromTheirListsAndNoListMeansNone() {
        // returns and prepaid stay null here, and the first two checks show that a missing list
        // counts as offering nothing.
        Products products = new Products();
        assertTrue(isNotValidReturnProduct(products, SHP, DOM_EP));
        assertFalse(isPrepaidProduct(products, SHP, C1, DOM_EP));
        products.returns = products("DOM.EP");
        products.prepaid = products("DOM.EP");
        assertFalse(isNotValidReturnProduct(products, SHP, DOM_EP));
        assertTrue(isNotValidReturnProduct(products, SHP, DOM_XP));
        assertTrue(isPrepaidProduct(products, SHP, C1, DOM_EP));
        assertFalse(isPrepaidProduct(products, SHP, C1, DOM_XP));
    }

    @Test
    void allowedOptionCodesAreTheProductsOptionsOfferedForTheCategory() {
        // The category offers COD and SO whatever the arguments.
        OptionsSource options = (category, customer, contract, country, locale) -> Stream.of("COD", "SO").map(code -> {
            OptionDetails details = new OptionDetails();
            details.setCode(OptionCode.getInstance(code));
            return details;
        }).collect(Collectors.toList());
        // The product carries SO and DC whatever the arguments.
        ProductDetailsSource details = (product, category, country, contract) -> {
            ProductDetails productDetails = new ProductDetails();
            for (String code : List.of("SO", "DC")) {
                ProductOption option = new ProductOption();
                option.setOptionCode(OptionCode.getInstance(code));
                productDetails.getProductOptions().add(option);
            }
            return productDetails;
        };
        // With no product the allowed codes are all the category's options, {COD, SO}; for DOM.EP
        // they are the intersection with the product's options, {SO}, since DC is not offered for
        // the category.
        assertEquals(Set.of(OptionCode.getInstance("COD"), OptionCode.getInstance("SO")),
                getAllowedOptionCodes(details, options, null, CANADA, null, MAILER, SHP));
        assertEquals(Set.of(OptionCode.getInstance("SO")), getAllowedOptionCodes(details, options, DOM_EP, CANADA, null, MAILER, SHP));
    }

    @Test
    void contractChecksUseTheRelationshipsContractsOnTheDate() {
        CustomerMOBORelationship relationship = new CustomerMOBORelationship();
        relationship.setContracts(List.of(contract(C1, SHP)));
        // A null date is accepted; two days ahead is past the end date, OSS is the wrong category,
        // and a null relationship finds nothing.
        assertTrue(checkForContract(relationship, SHP, C1, null));
        assertFalse(checkForContract(relationship, SHP, C1, daysFromToday(2)));
        assertFalse(checkForContract(relationship, OSS, C1, daysFromToday(0)));
        assertFalse(checkForContract(null, SHP, C1, null));
        assertTrue(isAnyActiveContract(relationship, SHP, null));
        // Two days back is before the start date, so no contract is active then.
        assertFalse(isAnyActiveContract(relationship, SHP, daysFromToday(-2)));
        assertFalse(isAnyActiveContract(null, SHP, null));
    }

    @Test
    void currencyCodesMatchIgnoringCaseAndRatesAreBounded() {
        CurrencySource currencies = locale -> {
            Currencies all = new Currencies();
            for (String code : List.of("CAD", "USD")) {
                Currency currency = new Currency();
                currency.setCode(code);
                all.getCurrencies().add(currency);
            }
            return all;
        };
        // Matching ignores case, so cad finds CAD; an unlisted code or null is not valid.
        assertTrue(isValidCurrency(currencies, "cad"));
        assertFalse(isValidCurrency(currencies, "EUR"));
        assertFalse(isValidCurrency(currencies, null));

        // The cases show at most six decimals once trailing zeros are dropped (1.25000000 passes,
        // 1.1234567 fails) and that 10000 itself is out of range.
        assertTrue(isValidCurrencyConversionRate(new BigDecimal("9999.999999")));
        assertTrue(isValidCurrencyConversionRate(new BigDecimal("1.25000000")));
        assertFalse(isValidCurrencyConversionRate(new BigDecimal("1.1234567")));
        assertFalse(isValidCurrencyConversionRate(new BigDecimal("10000")));
        assertFalse(isValidCurrencyConversionRate(null));
    }

    @Test
    void drModeFollowsItemTypeAndLabelType() {
        // One item is added and then changed on each pass, so getDRMode reads the type and label
        // pair set for that case.
        DeliveryRequest dr = dr(SHP, "DOM.EP", MAILER, MOBO, MOBO, null);
        ItemSpecification item = new ItemSpecification();
        dr.getDeliverySpec().getItemSpecificationList().add(item);
        // Any other pair, such as prepaid with an address-only label, or a null item type, gives
        // mode 0.
        Object[][] cases = {
            {ItemType.USER_SUPPLIED, CustomerLabelType.NO_LABEL, 1},
            {ItemType.USER_SUPPLIED, CustomerLabelType.ADDRESS_ONLY, 2},
            {ItemType.USER_SUPPLIED, CustomerLabelType.FULL_LABEL_292, 3},
            {ItemType.CPC_PREPAID, CustomerLabelType.NO_LABEL, 4},
            {ItemType.CPC_PREPAID, CustomerLabelType.FULL_LABEL_292, 5},
            {ItemType.CPC_PREPAID, CustomerLabelType.ADDRESS_ONLY, 0},
            {null, CustomerLabelType.NO_LABEL, 0},
        };
        for (Object[] c : cases) {
            item.setItemType((ItemType) c[0]);
            item.setCustomerLabelType((CustomerLabelType) c[1]);
            assertEquals(c[2], getDRMode(dr), c[0] + "/" + c[1]);
        }
    }

    @Test
    void postalCodeFormatAndNumberChecks() {
        // Spaces anywhere and lower case are accepted; a hyphen or a five-character code is not.
        assertTrue(isPostalCodeValid(" a1b  2c3 "));
        assertTrue(isPostalCodeValid("A1B2C3"));
        assertFalse(isPostalCodeValid("A1B-2C3"));
        assertFalse(isPostalCodeValid("A1B2C"));

        // True means more decimals than allowed: 1.234 has three against a limit of two, while
        // 1.230 counts as 1.23.
        assertTrue(checkDecimals(new BigDecimal("1.234"), 2));
        assertFalse(checkDecimals(new BigDecimal("1.230"), 2));
        assertFalse(checkDecimals(null, 2));
        // Compared by value, so 2.0 is not less than 2 although the scales differ.
        assertTrue(isLessBigDecimal(new BigDecimal("1.0"), new BigDecimal("2")));
        assertFalse(isLessBigDecimal(new BigDecimal("2.0"), new BigDecimal("2")));
        assertFalse(isLessBigDecimal(null, BigDecimal.ONE));
        // 10 / 3 comes back with three decimals as 3.333; a zero or null count gives null instead
        // of a division error.
        assertEquals(new BigDecimal("3.333"), averageBD(BigDecimal.TEN, 3));
        assertNull(averageBD(BigDecimal.TEN, 0));
        assertNull(averageBD(BigDecimal.TEN, null));
    }

    @Test
    void calendarsCompareDownToTheField() {
        Calendar morning = new GregorianCalendar(2026, Calendar.MARCH, 10, 9, 30, 15);
        Calendar evening = new GregorianCalendar(2026, Calendar.MARCH, 10, 18, 30, 15);
        Calendar nextYear = new GregorianCalendar(2027, Calendar.JANUARY, 1, 0, 0, 0);
        // 09:30 and 18:30 on the same day are equal at DATE and WEEK_OF_YEAR, but morning is
        // earlier at HOUR.
        assertEquals(0, compare(morning, evening, Calendar.DATE));
        assertEquals(0, compare(morning, evening, Calendar.WEEK_OF_YEAR));
        // 29 December 2025 falls in week 1 of 2026, a later week than 1 December 2025.
        assertEquals(1, compare(new GregorianCalendar(2025, Calendar.DECEMBER, 29),
                new GregorianCalendar(2025, Calendar.DECEMBER, 1), Calendar.WEEK_OF_YEAR));
        assertEquals(-1, compare(morning, evening, Calendar.HOUR));
        // Across a year boundary the later year wins at MONTH and DAY_OF_YEAR, although January is
        // before March.
        assertEquals(1, compare(nextYear, morning, Calendar.MONTH));
        assertEquals(-1, compare(morning, nextYear, Calendar.DAY_OF_YEAR));
        // The clone keeps date and time, and the two set calls leave the pair differing by exactly
        // 500 ms.
        Calendar sameSecond = (Calendar) morning.clone();
        sameSecond.set(Calendar.MILLISECOND, 500);
        morning.set(Calendar.MILLISECOND, 0);
        assertEquals(0, compare(morning, sameSecond, Calendar.SECOND));
        assertEquals(-1, compare(morning, sameSecond, Calendar.MILLISECOND));
        // ERA throws for this pair, yet morning against evening gives -1, so the outcome at ERA
        // depends on the two calendars.
        assertThrows(IllegalArgumentException.class, () -> compare(morning, sameSecond, Calendar.ERA));
        assertEquals(-1, compare(morning, evening, Calendar.ERA));
    }
}
