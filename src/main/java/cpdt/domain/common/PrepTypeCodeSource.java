package cpdt.domain.common;

/**
 * Source of preparation type codes, handed to mailing rule engines.
 */
public interface PrepTypeCodeSource {
}
