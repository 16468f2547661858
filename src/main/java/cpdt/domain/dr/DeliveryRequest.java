package cpdt.domain.dr;

import cpdt.domain.common.Message;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.SourceApp;
import cpdt.domain.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A delivery request (DR): its category and source, its settlement, its delivery specifications
 * and the messages that concern the request as a whole.
 */
public class DeliveryRequest {

    private ProductCategory category;
    private SourceApp sourceApp;
    private SettlementDetails settlementDetails;
    private List<DeliverySpecification> deliverySpecList = new ArrayList<>();
    private Date earliestDepositDate;
    private List<Message> messages = new ArrayList<>();

    public ProductCategory getCategory() {
        return category;
    }

    public void setCategory(ProductCategory category) {
        this.category = category;
    }

    public SourceApp getSourceApp() {
        return sourceApp;
    }

    public void setSourceApp(SourceApp sourceApp) {
        this.sourceApp = sourceApp;
    }

    public SettlementDetails getSettlementDetails() {
        return settlementDetails;
    }

    public void setSettlementDetails(SettlementDetails settlementDetails) {
        this.settlementDetails = settlementDetails;
    }

    public List<DeliverySpecification> getDeliverySpecList() {
        return deliverySpecList;
    }

    public void setDeliverySpecList(List<DeliverySpecification> deliverySpecList) {
        this.deliverySpecList = deliverySpecList;
    }

    public Date getEarliestDepositDate() {
        return earliestDepositDate;
    }

    public void setEarliestDepositDate(Date earliestDepositDate) {
        this.earliestDepositDate = earliestDepositDate;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    /**
     * The request's delivery spec: the first of its list, or null when there is none.
     */
    public DeliverySpecification getDeliverySpec() {
        return deliverySpecList.isEmpty() ? null : deliverySpecList.get(0);
    }

    /**
     * True when the request, any of its delivery specs or any of their item specs holds a message.
     */
    public boolean hasMessages() {
        return !messages.isEmpty() || deliverySpecList.stream().anyMatch(ds -> !ds.getMessages().isEmpty()
                || ds.getItemSpecificationList().stream().anyMatch(is -> !is.getMessages().isEmpty()));
    }

    /**
     * The request's own normalization: its dates, the earliest deposit date and the settlement
     * mailing date, lose their time of day, so that rules compare them by day with DateUtil.today().
     */
    public void normalize() {
        earliestDepositDate = DateUtil.dayOf(earliestDepositDate);
        if (settlementDetails != null) {
            settlementDetails.setMailingDate(DateUtil.dayOf(settlementDetails.getMailingDate()));
        }
    }
}
