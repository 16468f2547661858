/*
 * Mutable bean holding one option code; ProductDetails keeps a list of these as the options a
 * product may carry.
 */
package cpdt.domain.product;

import cpdt.domain.common.OptionCode;

/**
 * An option a product may carry.
 */
public class ProductOption {

    private OptionCode optionCode;

    public OptionCode getOptionCode() {
        return optionCode;
    }

    public void setOptionCode(OptionCode optionCode) {
        this.optionCode = optionCode;
    }
}
