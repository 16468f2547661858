/*
 * Holds the settlement of a delivery request as mutable fields with no checks: the mailing date,
 * the mailing, MOBO and paying customer ids, the payment and the contract id.
 */
package cpdt.domain.dr;

import cpdt.domain.common.ContractId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.Payment;

import java.util.Date;

/**
 * Who mails, for whom, who pays and how, under which contract, and when.
 */
public class SettlementDetails {

    /**
     * DeliveryRequest.normalize replaces this with the same date stripped of its time of day,
     * leaving null as null.
     */
    private Date mailingDate;
    private CustomerId mailedByCustomer;
    /**
     * Null when the request has no MOBO, as in the example's second request.
     */
    private CustomerId mailedOnBehalfOfCustomer;
    private CustomerId paidByCustomer;
    private Payment payment;
    /**
     * Null unless set; neither example request sets it.
     */
    private ContractId contractId;

    public Date getMailingDate() {
        return mailingDate;
    }

    public void setMailingDate(Date mailingDate) {
        this.mailingDate = mailingDate;
    }

    public CustomerId getMailedByCustomer() {
        return mailedByCustomer;
    }

    public void setMailedByCustomer(CustomerId mailedByCustomer) {
        this.mailedByCustomer = mailedByCustomer;
    }

    public CustomerId getMailedOnBehalfOfCustomer() {
        return mailedOnBehalfOfCustomer;
    }

    public void setMailedOnBehalfOfCustomer(CustomerId mailedOnBehalfOfCustomer) {
        this.mailedOnBehalfOfCustomer = mailedOnBehalfOfCustomer;
    }

    public CustomerId getPaidByCustomer() {
        return paidByCustomer;
    }

    public void setPaidByCustomer(CustomerId paidByCustomer) {
        this.paidByCustomer = paidByCustomer;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public ContractId getContractId() {
        return contractId;
    }

    public void setContractId(ContractId contractId) {
        this.contractId = contractId;
    }
}
