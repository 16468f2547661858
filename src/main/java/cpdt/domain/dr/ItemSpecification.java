/*
 * Holds an item's type, label type and messages; the message list starts empty and is returned
 * directly, so messages added through it or through addMessages land in the same list.
 */
package cpdt.domain.dr;

import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.ItemType;
import cpdt.domain.common.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of a delivery specification and the messages that concern it.
 */
public class ItemSpecification {

    private ItemType itemType;
    private CustomerLabelType customerLabelType;
    private List<Message> messages = new ArrayList<>();

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public CustomerLabelType getCustomerLabelType() {
        return customerLabelType;
    }

    public void setCustomerLabelType(CustomerLabelType customerLabelType) {
        this.customerLabelType = customerLabelType;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    /**
     * Appends all given messages in order; a null argument throws, and so does an unmodifiable
     * list installed earlier by setMessages.
     */
    public void addMessages(List<Message> newMessages) {
        messages.addAll(newMessages);
    }
}
