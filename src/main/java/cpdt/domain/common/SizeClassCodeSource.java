package cpdt.domain.common;

/**
 * Source of size class codes, handed to mailing rule engines.
 */
public interface SizeClassCodeSource {
}
