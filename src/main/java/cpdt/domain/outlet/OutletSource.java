package cpdt.domain.outlet;

import cpdt.domain.common.Outlet;
import cpdt.domain.common.OutletId;

import java.util.List;

/**
 * Source of post outlets.
 */
public interface OutletSource {

    Outlet getOutletById(OutletId outletId);

    /**
     * The outlets that match the filter, nearest first.
     */
    List<Outlet> getNearestOutlets(OutletFilter filter);
}
