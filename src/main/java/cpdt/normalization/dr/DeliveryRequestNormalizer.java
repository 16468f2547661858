package cpdt.normalization.dr;

import cpdt.domain.dr.DeliveryRequest;

/**
 * Converts/Normalizes data so that it is in compliance with an expected contract.   
 */
public interface DeliveryRequestNormalizer {

    /**
     * True if this class can normalize the delivery request
     * @param dr Delivery to normalize
     * @return True if normalization can be handled.
     */
    boolean canNormalize(DeliveryRequest dr);

    /**
     * Normalize the dr.   If the DR cannot be normalized this call is not required to provide any guarantees about modification
     * of the dr.
     * @param dr Request to be normalized
     */
    void normalize(DeliveryRequest dr);
}
