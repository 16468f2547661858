package cpdt.domain.geography;

/**
 * Source of regions, handed to mailing rule engines.
 */
public interface RegionSource {
}
