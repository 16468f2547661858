/*
 * Holds a mutable list of currencies, empty rather than null until replaced.
 */
package cpdt.domain.currency;

import java.util.ArrayList;
import java.util.List;

/**
 * The currencies a currency source offers.
 */
public class Currencies {

    private List<Currency> currencies = new ArrayList<>();

    public List<Currency> getCurrencies() {
        return currencies;
    }

    /**
     * Stores the given list itself, so a null argument is kept.
     */
    public void setCurrencies(List<Currency> currencies) {
        this.currencies = currencies;
    }
}
