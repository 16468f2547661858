package cpdt.domain.calendar;

/**
 * Source of calendars, handed to mailing rule engines.
 */
public interface CalendarSource {
}
