package cpdt.domain.common;

/**
 * Code of a product option, such as "COD".
 */
public final class OptionCode extends CodeValue {

    private OptionCode(String code) {
        super(code);
    }

    public static OptionCode getInstance(String code) {
        return new OptionCode(code);
    }
}
