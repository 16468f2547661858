package cpdt.domain.currency;

import java.util.Locale;

/**
 * Source of the currencies offered.
 */
public interface CurrencySource {

    Currencies getCurrencies(Locale locale);
}
