package cpdt.domain.common;

/**
 * Scope of a prepaid product, such as "REG".
 */
public final class PrepaidScopeCode extends CodeValue {

    private PrepaidScopeCode(String code) {
        super(code);
    }

    public static PrepaidScopeCode getInstance(String code) {
        return new PrepaidScopeCode(code);
    }
}
