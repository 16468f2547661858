package cpdt.domain.product;

import cpdt.domain.common.OptionCode;

/**
 * The details of an option offered for a category.
 */
public class OptionDetails {

    private OptionCode code;

    public OptionCode getCode() {
        return code;
    }

    public void setCode(OptionCode code) {
        this.code = code;
    }
}
