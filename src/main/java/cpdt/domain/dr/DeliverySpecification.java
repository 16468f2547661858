/*
 * Holds one delivery's product id, destination, item specifications and messages in mutable
 * fields; the two lists start empty and are returned directly, so callers and setters share the
 * same list objects.
 */
package cpdt.domain.dr;

import cpdt.domain.common.Message;
import cpdt.domain.common.ProductId;

import java.util.ArrayList;
import java.util.List;

/**
 * What is delivered where: the product, the destination, the items and the messages that
 * concern the specification.
 */
public class DeliverySpecification {

    private ProductId productId;
    private Destination destination;
    private List<ItemSpecification> itemSpecificationList = new ArrayList<>();
    private List<Message> messages = new ArrayList<>();

    public ProductId getProductId() {
        return productId;
    }

    public void setProductId(ProductId productId) {
        this.productId = productId;
    }

    public Destination getDestination() {
        return destination;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    public List<ItemSpecification> getItemSpecificationList() {
        return itemSpecificationList;
    }

    public void setItemSpecificationList(List<ItemSpecification> itemSpecificationList) {
        this.itemSpecificationList = itemSpecificationList;
    }

    public List<Message> getMessages() {
        return messages;
    }

    /**
     * Replaces the list object rather than copying into it.
     */
    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    /**
     * The first item specification, or null when there is none.
     */
    public ItemSpecification getItemSpecification() {
        // Returns the first item or null, as DeliveryRequest.getDeliverySpec does for its spec
        // list.
        return itemSpecificationList.isEmpty() ? null : itemSpecificationList.get(0);
    }

    /**
     * Appends to the current list, which throws UnsupportedOperationException if a setter
     * installed an unmodifiable list such as one from List.of.
     */
    public void addMessages(List<Message> newMessages) {
        messages.addAll(newMessages);
    }
}
