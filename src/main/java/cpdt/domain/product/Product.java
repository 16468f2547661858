package cpdt.domain.product;

import cpdt.domain.common.ProductId;

/**
 * A product, identified by its product id, which is also its code.
 */
public class Product {

    private ProductId id;

    public ProductId getId() {
        return id;
    }

    public void setId(ProductId id) {
        this.id = id;
    }

    public ProductId getCode() {
        return id;
    }
}
