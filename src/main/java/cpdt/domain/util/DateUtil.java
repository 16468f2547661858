package cpdt.domain.util;

import java.time.ZoneId;
import java.util.Date;

/**
 * Date helpers for the rules, in the default time zone.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * Today at 00:00.
     */
    public static Date today() {
        return dayOf(new Date());
    }

    /**
     * The given date at 00:00 of its day, or null for null.
     */
    public static Date dayOf(Date date) {
        if (date == null) {
            return null;
        }
        ZoneId zone = ZoneId.systemDefault();
        return Date.from(date.toInstant().atZone(zone).toLocalDate().atStartOfDay(zone).toInstant());
    }
}
