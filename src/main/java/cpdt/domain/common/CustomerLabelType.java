package cpdt.domain.common;

/**
 * How the customer labels an item.
 */
public enum CustomerLabelType {
    NO_LABEL,
    ADDRESS_ONLY,
    FULL_LABEL_292
}
