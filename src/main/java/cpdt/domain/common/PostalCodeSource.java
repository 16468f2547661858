package cpdt.domain.common;

import java.util.Date;

/**
 * Answers questions about postal codes, FSAs and zip codes on a mailing date (today when null).
 */
public interface PostalCodeSource {

    boolean isValidPostalCode(String fsaOrPostalCode, Date mailingDate);

    boolean isValidZipCode(String zipCode);

    String getProvinceForFSA(String fsaOrPostalCode, Date mailingDate);

    boolean isAirStageLocation(OutletId outletId, Date mailingDate);

    boolean isAirStageLocation(String fsaOrPostalCode, Date mailingDate);

    boolean isNearestOutletAirStageLocation(String fsaOrPostalCode, Date mailingDate);
}
