/*
 * Checks that request validators and initializers are kept and found by product category. The
 * config's init puts its validator into the shared registry. The lookup validator then picks the
 * validator for the request's current category and passes validation and mandatory-property calls
 * to it. A second registration for a category fails, and so does a lookup for a category with no
 * validator. The initializer registry returns the registered instance for its category and null
 * for an unregistered one. It rejects a second or a null category.
 */
package cpdt;

import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.preference.PreferenceSet;
import cpdt.domain.validation.DeliveryRequestValidator;
import cpdt.entityinitialization.dr.DeliveryRequestInitializer;
import cpdt.entityinitialization.dr.impl.DeliveryRequestInitializerRegistryImpl;
import cpdt.rule.engine.registry.RegistryLookupDrValidator;
import cpdt.rule.engine.registry.ValidatorRegistry;
import cpdt.rule.engine.validation.StubbedDeliveryRequestValidator;
import cpdt.rule.util.DeliveryRequestValidatorConfig;
import org.junit.jupiter.api.Test;

import java.util.Set;

import static cpdt.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

class RegistryTest {

    /**
     * The lookup wraps this same registry, so anything registered directly or through the config
     * is visible to it. JUnit's default lifecycle builds a new instance per test method, so each
     * test starts with an empty registry.
     */
    private final ValidatorRegistry registry = new ValidatorRegistry();
    private final RegistryLookupDrValidator lookup = new RegistryLookupDrValidator(registry);

    /** A failing validator that reports its category and one mandatory property. */
    private static DeliveryRequestValidator shippingValidator() {
        // Built with false, the stub's validate answers false, as the first test asserts. The
        // no-argument stub used elsewhere validates true and reports no mandatory properties.
        return new StubbedDeliveryRequestValidator(false) {
            @Override
            public ProductCategory getProductCategory() {
                return SHP;
            }

            @Override
            public Set<String> getMandatoryProperties(DeliveryRequest deliveryRequest) {
                return Set.of("settlementDetails.payment");
            }
        };
    }

    @Test
    void configRegistersAValidatorThatTheLookupDelegatesTo() {
        // The registry and validator are set before init because init is the step that registers
        // the validator; without it the SHP lookup below would fail.
        DeliveryRequestValidatorConfig config = new DeliveryRequestValidatorConfig();
        config.setValidatorRegistry(registry);
        config.setDeliveryRequestValidator(shippingValidator());
        config.init();
        registry.register(OSS, new StubbedDeliveryRequestValidator());

        DeliveryRequest dr = dr(SHP, "DOM.EP", MAILER, MOBO, MOBO, null);
        assertFalse(lookup.validate(dr));
        assertEquals(Set.of("settlementDetails.payment"), lookup.getMandatoryProperties(dr));
        // The same request is reused with only its category changed, which shows the lookup
        // resolves the validator from the category on every call rather than once.
        dr.setCategory(OSS);
        assertTrue(lookup.validate(dr));
        assertEquals(Set.of(), lookup.getMandatoryProperties(dr));
    }

    @Test
    void duplicateAndUnknownCategoriesAreRejected() {
        registry.register(SHP, shippingValidator());
        // The second registration is rejected even though it offers a different validator; the
        // category alone decides the clash.
        assertThrows(IllegalArgumentException.class, () -> registry.register(SHP, new StubbedDeliveryRequestValidator()));
        // OSS was never registered in this test, so the lookup throws instead of falling back to a
        // default answer.
        assertThrows(IllegalArgumentException.class, () -> lookup.validate(dr(OSS, "DOM.EP", MAILER, MOBO, MOBO, null)));
    }

    private static DeliveryRequestInitializer initializer(ProductCategory category) {
        return new DeliveryRequestInitializer() {
            @Override
            public ProductCategory getCategory() {
                return category;
            }

            @Override
            public void applyPreferences(DeliveryRequest deliveryRequest, PreferenceSet preferenceSet) {
            }

            @Override
            public void applyOutputPreferences(DeliveryRequest deliveryRequest, PreferenceSet preferenceSet) {
            }
        };
    }

    @Test
    void initializerRegistryLooksUpByCategory() {
        DeliveryRequestInitializerRegistryImpl initializers = new DeliveryRequestInitializerRegistryImpl();
        DeliveryRequestInitializer shipping = initializer(SHP);
        initializers.register(shipping);
        // The key is obtained again from the code "SHP" rather than the SHP constant, and it still
        // finds the same instance.
        assertSame(shipping, initializers.getInitializer(ProductCategory.getInstance("SHP")));
        // Unlike the validator lookup, a missing category here gives null rather than an
        // exception.
        assertNull(initializers.getInitializer(OSS));
    }

    @Test
    void initializerRegistryRejectsASecondOrANullCategory() {
        DeliveryRequestInitializerRegistryImpl initializers = new DeliveryRequestInitializerRegistryImpl();
        initializers.register(initializer(SHP));
        assertThrows(IllegalArgumentException.class, () -> initializers.register(initializer(SHP)));
        // The category comes from the initializer's own getCategory, so an initializer that
        // reports null is refused at registration.
        assertThrows(IllegalArgumentException.class, () -> initializers.register(initializer(null)));
    }
}
