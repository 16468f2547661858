package cpdt.domain.common;

import java.util.Objects;

/**
 * Base of the code and id values: a value is its code, so two values of the same type with the
 * same code are equal and serve as one map key or set member.
 */
public abstract class CodeValue {

    private final String code;

    protected CodeValue(String code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && Objects.equals(code, ((CodeValue) other).code);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(code);
    }

    /**
     * The code itself, as messages and logs show it.
     */
    @Override
    public String toString() {
        return code;
    }
}
