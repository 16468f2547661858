/*
 * Tests PostalCodeServiceImpl against location and outlet sources that read the maps of this
 * class, so each test fills the maps after the service is built. It covers postal code validity
 * with fallback from a full code to its three-character FSA, province lookup, zip prefixes, and
 * air stage zones by code, by outlet and by nearest outlet, with last valid dates counted in days
 * from today.
 */
package cpdt;

import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.Outlet;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.PostalCode;
import cpdt.domain.common.PostalCodeLocation;
import cpdt.domain.common.PostalCodeLocationSource;
import cpdt.domain.common.PostalCodeZone;
import cpdt.domain.outlet.OutletFilter;
import cpdt.domain.outlet.OutletSource;
import cpdt.domain.util.DateUtil;
import cpdt.rule.engine.validation.PostalCodeServiceImpl;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static cpdt.Fixtures.daysFromToday;
import static org.junit.jupiter.api.Assertions.*;

class PostalCodeServiceTest {

    private final Map<PostalCode, List<PostalCodeLocation>> locations = new HashMap<>();
    private final Map<PostalCode, List<PostalCodeZone>> zones = new HashMap<>();
    private final Map<OutletId, Outlet> outletsById = new HashMap<>();
    private final Map<PostalCode, List<Outlet>> nearestOutlets = new HashMap<>();
    private final Date today = DateUtil.today();

    /**
     * Both sources return the live maps, so entries a test adds are seen without rebuilding the
     * service.
     */
    private final PostalCodeServiceImpl service = new PostalCodeServiceImpl(new PostalCodeLocationSource() {
        @Override
        public Map<PostalCode, List<PostalCodeLocation>> getPostalCodeToLocationMap() {
            return locations;
        }

        @Override
        public List<String> getZipCodes() {
            return List.of("980", "981");
        }

        @Override
        public Map<PostalCode, List<PostalCodeZone>> getPostalCodeZoneMap() {
            return zones;
        }
    }, new OutletSource() {
        @Override
        public Outlet getOutletById(OutletId outletId) {
            return outletsById.get(outletId);
        }

        @Override
        public List<Outlet> getNearestOutlets(OutletFilter filter) {
            return nearestOutlets.getOrDefault(filter.getPostalCode(), List.of());
        }
    });

    /** Adds a location for the code, valid until that many days from today. */
    private void location(String code, int daysValid, String prov) {
        PostalCodeLocation location = new PostalCodeLocation();
        location.setLastValidDate(daysFromToday(daysValid));
        location.setProv(prov);
        // Entries are appended in call order, which the province test depends on.
        locations.computeIfAbsent(new PostalCode(code), c -> new ArrayList<>()).add(location);
    }

    private void zone(String code, int daysValid, String zoneName) {
        PostalCodeZone zone = new PostalCodeZone();
        zone.setLastValidDate(daysFromToday(daysValid));
        zone.setZone(zoneName);
        zones.computeIfAbsent(new PostalCode(code), c -> new ArrayList<>()).add(zone);
    }

    private static Outlet outlet(String postalCode) {
        MailingAddress address = new MailingAddress();
        address.setPostalZipCode(postalCode);
        Outlet outlet = new Outlet();
        outlet.setMailingAddress(address);
        return outlet;
    }

    @Test
    void postalCodeIsValidWhileItsLocationIsValid() {
        location("K1A0B1", 10, "ON");
        // Case and the space are ignored; the code is valid through its last valid day, day 10,
        // and not on day 11.
        assertTrue(service.isValidPostalCode("k1a 0b1", today));
        assertFalse(service.isValidPostalCode("K1A0B1", daysFromToday(11)));
    }

    @Test
    void fsaIsTheFallbackForACodeAbsentOrExpiredAndTheLastDayCounts() {
        location("H2X", 0, "QC");
        location("H2X1Y4", -1, "QC");
        location("J4B", -1, "QC");
        // The full code expired yesterday, so its FSA H2X, valid through today, decides; an
        // unknown full code does the same, tomorrow is past the FSA's last day, H3A has no entry,
        // H2 is too short, J4B has expired, and a null code is rejected.
        assertTrue(service.isValidPostalCode("H2X 1Y4", null));
        assertTrue(service.isValidPostalCode("H2X9Z9", today));
        assertFalse(service.isValidPostalCode("H2X9Z9", daysFromToday(1)));
        assertFalse(service.isValidPostalCode("H3A1A1", today));
        assertFalse(service.isValidPostalCode("H2", today));
        assertFalse(service.isValidPostalCode("J4B 1A1", null));
        assertFalse(service.isValidPostalCode(null, today));
    }

    @Test
    void provinceComesFromTheFirstLocationStillValid() {
        // The expired QC entry comes first, so the first entry still valid, NB, is returned; on
        // day 6 none is valid and the result is null.
        location("E1A", -1, "QC");
        location("E1A", 5, "NB");
        assertEquals("NB", service.getProvinceForFSA("E1A 2B3", today));
        assertNull(service.getProvinceForFSA("E1A 2B3", daysFromToday(6)));
    }

    @Test
    void zipCodesMatchOnTheirFirstThreeCharacters() {
        // Prefix 980 matches 98004, 972 is not listed, and a code shorter than three characters or
        // null is invalid.
        assertTrue(service.isValidZipCode("98004"));
        assertFalse(service.isValidZipCode("97201"));
        assertFalse(service.isValidZipCode("98"));
        assertFalse(service.isValidZipCode(null));
    }

    @Test
    void airStageZonesStartWithQOrU() {
        // Zones starting with Q or U mark air stage, on an FSA or a full code such as U3, even
        // with a null date; the expired Q1 on X0D1A1 does not count and its FSA zone A1 is not air
        // stage.
        zone("X0A", 10, "Q1");
        zone("X0B1C0", 10, "U3");
        zone("K1A", 10, "A1");
        zone("X0C", -1, "Q1");
        zone("X0D1A1", -1, "Q1");
        zone("X0D", 10, "A1");
        assertTrue(service.isAirStageLocation("X0A 1A0", today));
        assertTrue(service.isAirStageLocation("x0b 1c0", null));
        assertFalse(service.isAirStageLocation("K1A0B1", today));
        assertFalse(service.isAirStageLocation("X0C1A0", null));
        assertFalse(service.isAirStageLocation("X0D1A1", today));
        assertFalse(service.isAirStageLocation((String) null, today));
    }

    @Test
    void airStageByOutletAndByNearestOutlet() {
        zone("X0A", 10, "Q1");
        Outlet north = outlet("X0A 1A0");
        outletsById.put(OutletId.getInstance("O1"), north);
        // The outlet is found by id and the postal code of its address is checked like a plain
        // code.
        assertTrue(service.isAirStageLocation(OutletId.getInstance("O1"), today));
        assertFalse(service.isAirStageLocation((OutletId) null, today));

        // Keys are stored without spaces, so the service passes the code with its space removed to
        // the outlet filter.
        nearestOutlets.put(new PostalCode("K1A0B1"), List.of(north, outlet("K1A0B1")));
        nearestOutlets.put(new PostalCode("X0A2B2"), List.of(outlet("K1A0B1")));
        assertTrue(service.isNearestOutletAirStageLocation("K1A 0B1", today));
        // X0A 2B2 lies in an air stage FSA, yet its nearest outlet is in K1A, so the outlet
        // decides; X0A 3C3 has no outlets and the result is true, matching its own X0A zone.
        assertFalse(service.isNearestOutletAirStageLocation("X0A 2B2", today));
        assertTrue(service.isNearestOutletAirStageLocation("X0A 3C3", today));
        assertFalse(service.isNearestOutletAirStageLocation(null, today));
    }
}
