package cpdt.domain.common;

/**
 * The application a delivery request comes from.
 */
public enum SourceApp {
    CPO
}
