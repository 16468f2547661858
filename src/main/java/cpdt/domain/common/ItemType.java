package cpdt.domain.common;

/**
 * Who supplies an item.
 */
public enum ItemType {
    USER_SUPPLIED,
    CPC_PREPAID
}
