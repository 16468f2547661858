package cpdt.domain.util;

/**
 * Pickup services, handed to mailing rule engines.
 */
public interface PickupUtilService {
}
