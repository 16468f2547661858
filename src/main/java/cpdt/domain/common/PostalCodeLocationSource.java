package cpdt.domain.common;

import java.util.List;
import java.util.Map;

/**
 * Source of the postal code data: locations and zones by postal code or FSA, and the zip code\n * prefixes treated as Canadian.
 */
public interface PostalCodeLocationSource {

    Map<PostalCode, List<PostalCodeLocation>> getPostalCodeToLocationMap();

    List<String> getZipCodes();

    Map<PostalCode, List<PostalCodeZone>> getPostalCodeZoneMap();
}
