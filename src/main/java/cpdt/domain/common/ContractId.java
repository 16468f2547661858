/*
 * Wraps a contract code; each getInstance call builds a new object, equal to others with the same
 * code.
 */
package cpdt.domain.common;

/**
 * Identifies a customer contract.
 */
public final class ContractId extends CodeValue {

    private ContractId(String code) {
        super(code);
    }

    public static ContractId getInstance(String code) {
        return new ContractId(code);
    }
}
