package cpdt.domain.currency;

/**
 * A currency, by its code such as "CAD".
 */
public class Currency {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
