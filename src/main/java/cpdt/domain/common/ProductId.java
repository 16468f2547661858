package cpdt.domain.common;

/**
 * Identifies a product, such as "DOM.EP".
 */
public final class ProductId extends CodeValue {

    private ProductId(String code) {
        super(code);
    }

    public static ProductId getInstance(String code) {
        return new ProductId(code);
    }
}
