package cpdt.domain.geography;

/**
 * Source of countries, handed to mailing rule engines.
 */
public interface CountrySource {
}
