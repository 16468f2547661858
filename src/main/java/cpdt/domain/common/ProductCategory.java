package cpdt.domain.common;

/**
 * Category of products a delivery request is made for, such as "SHP" or "ORET".
 */
public final class ProductCategory extends CodeValue {

    private ProductCategory(String code) {
        super(code);
    }

    public static ProductCategory getInstance(String code) {
        return new ProductCategory(code);
    }
}
