package cpdt.util;

/**
 * Identifies an application message by the id that serves as its resource key.
 */
public interface MessageIdentifier {

    String getMessageId();
}
