package cpdt.domain.product;

import cpdt.domain.common.CodeValue;

/**
 * A family of products, such as "DOM" or "USA.XP".
 */
public final class ProductFamily extends CodeValue {

    private ProductFamily(String code) {
        super(code);
    }

    public static ProductFamily getInstance(String code) {
        return new ProductFamily(code);
    }
}
