package cpdt.domain.preference;

/**
 * Source of preferences, handed to mailing rule engines.
 */
public interface PreferenceSource {
}
