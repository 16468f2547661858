package cpdt.domain.common;

import java.util.ArrayList;
import java.util.List;

/**
 * A validation message: the id of an application message, the property it refers to (null for
 * none) and the parameters of its text.
 */
public class Message {

    private final String messageId;
    private String propertyAssociation;
    private final List<String> messageParameters = new ArrayList<>();

    public Message(String messageId, String propertyAssociation) {
        this.messageId = messageId;
        this.propertyAssociation = propertyAssociation;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPropertyAssociation() {
        return propertyAssociation;
    }

    public void setPropertyAssociation(String propertyAssociation) {
        this.propertyAssociation = propertyAssociation;
    }

    public void addMessageParameters(String messageParameter) {
        messageParameters.add(messageParameter);
    }
}
