package cpdt.domain.common;

import java.util.Locale;

/**
 * A Canadian postal code or its FSA (forward sortation area, the first three characters). Case and
 * spaces are ignored, so "k1a 0b1" and "K1A0B1" are the same code.
 */
public final class PostalCode extends CodeValue {

    public PostalCode(String code) {
        super(code.replace(" ", "").toUpperCase(Locale.ROOT));
    }

    /**
     * The first three characters of the code, or the whole code when it is shorter.
     */
    public String getFsa() {
        String code = toString();
        return code.length() > 3 ? code.substring(0, 3) : code;
    }
}
