package cpdt.normalization.dr.impl;

import cpdt.domain.dr.DeliveryRequest;
import cpdt.normalization.dr.DeliveryRequestNormalizer;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Root delivery request normalizer that delegates to a set of pluggable normalizers
 */
public class DeliveryRequestNormalizerImpl implements DeliveryRequestNormalizer {

    private DeliveryRequestNormalizer[] normalizers;

    /**
     * Set the plugable normalizers. If nobody is injected the MailingDr normalizers will not take part in the normalization process.
     * @param normalizers Normalizers to be injected
     */
    @Autowired(required = false)
    public void setNormalizers(DeliveryRequestNormalizer[] normalizers) {
        this.normalizers = normalizers;
    }

    /** always false*/
    @Override
    public boolean canNormalize(DeliveryRequest dr) {
        // Returning false means the delegation loop below never selects this class, even if it is
        // among the injected normalizers.
        return false;
    }

    /** Normalize the DR by overriding the mailingdate with the earliestdepositdate if the earliestdepositdate exists*/
    @Override
    public void normalize(DeliveryRequest dr) {

        // The request's own normalization runs first. Only then is the deposit date copied and the
        // pluggable normalizers called.
        dr.normalize();

        Date date = dr.getEarliestDepositDate();
        if (date != null) {
            dr.getSettlementDetails().setMailingDate(date);
        }

        // This is null when nothing was injected. Otherwise every accepting normalizer runs in
        // array order, and each sees the changes made by earlier ones.
        if (normalizers != null) {
            for (DeliveryRequestNormalizer normalizer : normalizers) {
                if (normalizer.canNormalize(dr)) normalizer.normalize(dr);
            }
        }
    }
}
