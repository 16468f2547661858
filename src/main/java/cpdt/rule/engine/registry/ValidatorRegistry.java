package cpdt.rule.engine.registry;

import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.validation.DeliveryRequestValidator;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry for {@link DeliveryRequestValidator}s.  The correct validator is looked up based on the products category and added (registered) to the
 * registry.
 */
public class ValidatorRegistry {

    private Map<ProductCategory, DeliveryRequestValidator> validatorMap = new HashMap<ProductCategory, DeliveryRequestValidator>();

    /**
     * Register a specific validator for a specific category of DR.
     * @param category Category type
     * @param validator Validator to map to the category
     */
    public void register(ProductCategory category, DeliveryRequestValidator validator) {

        // Registering a category twice throws. A null category is accepted once, since HashMap
        // permits a null key.
        if (validatorMap.containsKey(category))  {
            throw new IllegalArgumentException("ProductCategory already contains validator for product category " + category);
        }

        validatorMap.put(category, validator);
    }

    /**
     * Return the validator for a specific type of DR.   The category is extracted from the dr and used to find the appropriate validator
     * @param dr Try to get a validator for this type of category.
     * @return Appropriate validator
     */
    public DeliveryRequestValidator getValidator(DeliveryRequest dr) {
        ProductCategory pc = dr.getCategory();

        DeliveryRequestValidator validator = validatorMap.get(pc);

        // An unknown category fails fast here instead of returning null, so callers need no null
        // check.
        if(validator == null) {
            throw new IllegalArgumentException("A validator for product category \"" + pc + "\" was not found");
        }

        return validator;
    }

    /**
     * Returns the live backing map, so entries put through it skip the duplicate check in
     * register.
     */
    public Map<ProductCategory, DeliveryRequestValidator> getValidatorMap() {
        return validatorMap;
    }
}
