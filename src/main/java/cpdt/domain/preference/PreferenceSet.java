package cpdt.domain.preference;

/**
 * A set of preferences applied to a delivery request by its initializer.
 */
public class PreferenceSet {

}
