package cpdt.domain.product;

import java.util.ArrayList;
import java.util.List;

/**
 * The details of a product: the options it may carry.
 */
public class ProductDetails {

    private List<ProductOption> productOptions = new ArrayList<>();

    public List<ProductOption> getProductOptions() {
        return productOptions;
    }

    public void setProductOptions(List<ProductOption> productOptions) {
        this.productOptions = productOptions;
    }
}
