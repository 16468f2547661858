package cpdt.rule.engine.validation;

import cpdt.domain.common.Outlet;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.PostalCode;
import cpdt.domain.common.PostalCodeLocation;
import cpdt.domain.common.PostalCodeLocationSource;
import cpdt.domain.common.PostalCodeSource;
import cpdt.domain.common.PostalCodeZone;
import cpdt.domain.outlet.OutletFilter;
import cpdt.domain.outlet.OutletSource;
import cpdt.domain.util.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the {@link PostalCodeSource} interface.  This implementation leverages the
 * the PostalCodeLocationSource to get the mappings needed for postal code validation.
 *
 */
public class PostalCodeServiceImpl implements PostalCodeSource {

    private final PostalCodeLocationSource postalCodeLocationSource;
    private final OutletSource outletSource;

    /**
     * Construct the service providing the source for postal code and outlet info.
     * @param postalCodeLocationSource the source for postal code info.
     * @param outletSource the source for outlet info.
     */
    public PostalCodeServiceImpl(PostalCodeLocationSource postalCodeLocationSource, OutletSource outletSource) {

        this.postalCodeLocationSource = postalCodeLocationSource;
        this.outletSource = outletSource;
    }


    /**
     * Get the mappings between various postal codes and where they are located.
     *
     * @return a Map with every Postal code and their respective locations.
     */
    private Map<PostalCode, List<PostalCodeLocation>> getPostalCodeToLocationMap() {
        return postalCodeLocationSource.getPostalCodeToLocationMap();
    }

    /**
     * Get the list of zip codes.
     *
     * @return a List of possible zip codes.
     */
    private List<String> getZipCodes() {
        return postalCodeLocationSource.getZipCodes();
    }

    /**
     * This method retrieves the first {@link PostalCodeLocation} for the input postal code, or failing that
     * for its FSA, that has an end date that is not before mailingDate.
     * <p>
     * If fsaOrPostalCode is null, then null is returned.
     *
     * @param fsaOrPostalCode an FSA (3 character postal code) or a Postal Code (6 character postal code).
     * @param mailingDate     validity date of the postal location. If null mailingDate will be set to today.
     * @return the PostalCodeLocation that is found or null.
     */
    private PostalCodeLocation getPostalLocation(String fsaOrPostalCode, Date mailingDate) {

        if (fsaOrPostalCode == null) {
            return null;
        }

        Date date = (mailingDate == null) ? DateUtil.today() : mailingDate;
        Map<PostalCode, List<PostalCodeLocation>> map = this.getPostalCodeToLocationMap();
        PostalCode pcode = new PostalCode(fsaOrPostalCode);
        // Entries are scanned in list order. The first whose last valid date is not before the
        // date wins, so an entry ending on that date still counts.
        List<PostalCodeLocation> entries = map.get(pcode);
        if (entries != null) {
            for (PostalCodeLocation ret : entries) {
                if (!ret.getLastValidDate().before(date)) {
                    return ret;
                }
            }
        }

        // Lookup with just the fsa portion
        entries = map.get(new PostalCode(pcode.getFsa()));
        // Also reached when the full code has entries but all of them ended before the date, not
        // only when the code is absent.
        if (entries != null) {
            for (PostalCodeLocation ret : entries) {
                if (!ret.getLastValidDate().before(date)) {
                    return ret;
                }
            }
        }

        return null;
    }

    /**
     * Validates an FSA or PostalCode against the known postal code locations.
     *
     * @param fsaOrPostalCode an FSA (3 character postal code) or a Postal Code (6 character postal code).
     *                        If the full code is not found, its FSA is looked up instead.
     * @param mailingDate     validity date of the postal location. If null mailingDate will be set to today.
     * @return true if exists in the list of valid codes or false otherwise.
     */
    @Override
    public boolean isValidPostalCode(String fsaOrPostalCode, Date mailingDate) {
        return this.getPostalLocation(fsaOrPostalCode, mailingDate) != null;
    }

    /**
     * Takes the first 3 characters of a ZipCode and validates if it exists in the list of valid Zip Codes.
     * This is a list of Zip codes that are to be treated as Canadian.
     *
     * @param zipCode is the ZipCode to validate
     * @return true if exists in the list of valid codes or false otherwise.
     */
    @Override
    public boolean isValidZipCode(String zipCode) {

        // A code shorter than three characters has no prefix to compare. It is rejected before
        // substring could throw.
        if (zipCode == null || zipCode.length() < 3) {
            return false;
        }

        List<String> zipCodes = this.getZipCodes();
        // Only the first three characters are compared, so any longer zip with a listed prefix
        // passes.
        return zipCodes.contains(zipCode.substring(0, 3));
    }

    /**
     * This method retrieves the {@link PostalCodeLocation} for the input postal code or its FSA, that has an end date
     * that is not before mailingDate and returns the province of that Location
     * or null if none is found.
     *
     * @param fsaOrPostalCode an FSA (3 character postal code) or a Postal Code (6 character postal code).
     * @param mailingDate validity date of the postal location. If null mailingDate will be set to today.
     * @return the Prov that is found or null.
     */
    @Override
    public String getProvinceForFSA(String fsaOrPostalCode, Date mailingDate) {
        PostalCodeLocation pcLocation = this.getPostalLocation(fsaOrPostalCode, mailingDate);

        // Null when no location for the code or its FSA is valid on the date.
        return (pcLocation == null) ? null : pcLocation.getProv().toString();
    }

    @Override
    public boolean isAirStageLocation(OutletId outletId, Date mailingDate) {
        if (outletId == null) {
            return false;
        }

        // The outlet id must resolve to an outlet with a mailing address; neither is null-checked.
        Outlet outlet = outletSource.getOutletById(outletId);
        String postalCode = outlet.getMailingAddress().getPostalZipCode();
        return isAirStageLocation(postalCode, mailingDate);
    }

    /**
     * The method checks if the FSA/postal code passed in parameter is an Air-stage location ie it is in
     * the postal zone Q or U mapping.
     *
     * @param fsaOrPostalCode The FSA or PostalCode to validate.
     * @param mailingDate     validity date of the postal location. If null mailingDate will be set to today.
     * @return true if the fsaOrPostalCode is in an AirStage Location (Postal Zone starts with Q or U), false otherwise.
     */
    @Override
    public boolean isAirStageLocation(String fsaOrPostalCode, Date mailingDate) {
        if (fsaOrPostalCode == null) {
            return false;
        }

        PostalCodeZone pcZone = this.getPostalCodeZone(fsaOrPostalCode, mailingDate);
        // Only the zone's first letter matters: a zone starting with Q or U is air stage.
        return pcZone != null && (pcZone.getZone().startsWith("Q") || pcZone.getZone().startsWith("U"));
    }

    @Override
    public boolean isNearestOutletAirStageLocation(String fsaOrPostalCode, Date mailingDate) {
        if (fsaOrPostalCode == null) {
            return false;
        }

        OutletFilter filter = new OutletFilter();
        filter.setPostalCode(new PostalCode(fsaOrPostalCode));
        filter.setDepositDate(mailingDate);
        List<Outlet> outletList = outletSource.getNearestOutlets(filter);

        // With no outlets returned, the input code itself is tested. Otherwise only the first
        // outlet in the list is used.
        String nearestFSAOrPC = outletList.isEmpty() ?
                fsaOrPostalCode :
                outletList.get(0).getMailingAddress().getPostalZipCode();

        return isAirStageLocation(nearestFSAOrPC, mailingDate);
    }

    /**
     * Same rules as getPostalLocation, over the zone map: first the full code, then its FSA. In
     * each, the first entry still valid on the date wins, and null means neither matched.
     */
    private PostalCodeZone getPostalCodeZone(String fsaOrPostalCode, Date mailingDate) {
        if (fsaOrPostalCode == null) {
            return null;
        }

        Date date = (mailingDate == null) ? DateUtil.today() : mailingDate;
        Map<PostalCode, List<PostalCodeZone>> map = postalCodeLocationSource.getPostalCodeZoneMap();
        PostalCode pcode = new PostalCode(fsaOrPostalCode);
        List<PostalCodeZone> entries = map.get(pcode);

        if (entries != null) {
            for (PostalCodeZone ret : entries) {
                if (!ret.getLastValidDate().before(date)) {
                    return ret;
                }
            }
        }

        // Lookup with just the fsa portion
        entries = map.get(new PostalCode(pcode.getFsa()));
        if (entries != null) {
            for (PostalCodeZone ret : entries) {
                if (!ret.getLastValidDate().before(date)) {
                    return ret;
                }
            }
        }

        return null;
    }

}
