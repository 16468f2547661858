/*
 * Checks DeliveryRequestNormalizerImpl: it moves the mailing date to the earliest deposit date,
 * both truncated to midnight, then runs only the child normalizers whose categories include the
 * request's category, in array order. Recording children log their name and the mailing date they
 * see.
 */
package cpdt;

import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.util.DateUtil;
import cpdt.normalization.dr.DeliveryRequestNormalizer;
import cpdt.normalization.dr.impl.AbstractCategoryDrNormalizer;
import cpdt.normalization.dr.impl.DeliveryRequestNormalizerImpl;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static cpdt.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

class NormalizerTest {

    private final List<String> ran = new ArrayList<>();
    private final DeliveryRequestNormalizerImpl root = new DeliveryRequestNormalizerImpl();

    /** Records its name and the mailing date it sees. */
    private DeliveryRequestNormalizer recording(String name, ProductCategory... categories) {
        return new AbstractCategoryDrNormalizer(categories) {
            @Override
            public void normalize(DeliveryRequest dr) {
                ran.add(name + " " + dr.getSettlementDetails().getMailingDate().getTime());
            }
        };
    }

    /**
     * Midnight that many days from today plus 15:30, that is 55,800,000 ms, so truncation has a
     * time of day to remove.
     */
    private static Date afternoon(int days) {
        return new Date(daysFromToday(days).getTime() + 15 * 3600 * 1000L + 30 * 60 * 1000L);
    }

    @Test
    void normalizeCopiesTheDepositDateThenRunsTheAcceptingNormalizersInOrder() {
        // Only the SHP and OSS-plus-SHP children accept the request, and they run in array order.
        root.setNormalizers(new DeliveryRequestNormalizer[] {recording("shp", SHP), recording("oss", OSS),
                recording("both", OSS, SHP), recording("none"), root});
        DeliveryRequest dr = dr(SHP, "DOM.EP", MAILER, MOBO, MOBO, null);
        dr.setEarliestDepositDate(afternoon(2));
        root.normalize(dr);

        long depositDay = daysFromToday(2).getTime();
        // Both dates end at midnight two days ahead, and the children saw that value, so the date
        // is set before they run.
        assertEquals(depositDay, dr.getSettlementDetails().getMailingDate().getTime());
        assertEquals(depositDay, dr.getEarliestDepositDate().getTime());
        assertEquals(List.of("shp " + depositDay, "both " + depositDay), ran);
    }

    @Test
    void withoutADepositDateTheMailingDateOnlyLosesItsTimeOfDay() {
        DeliveryRequest dr = dr(SHP, "DOM.EP", MAILER, MOBO, MOBO, null);
        dr.getSettlementDetails().setMailingDate(afternoon(0));
        // With no deposit date, the mailing date keeps its day but loses its 15:30, and the
        // deposit date stays null.
        root.normalize(dr);
        assertEquals(DateUtil.today(), dr.getSettlementDetails().getMailingDate());
        assertNull(dr.getEarliestDepositDate());
    }
}
