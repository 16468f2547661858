package cpdt.domain.customer;

import cpdt.domain.common.ContractId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.ProductCategory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The relationship between a mailing customer and the customer it mails on behalf of (MOBO),
 * with the MOBO's contracts.
 */
public class CustomerMOBORelationship {

    private CustomerId onBehalfOfCustomerID;
    private List<Contract> contracts = new ArrayList<>();

    public CustomerId getOnBehalfOfCustomerID() {
        return onBehalfOfCustomerID;
    }

    public void setOnBehalfOfCustomerID(CustomerId onBehalfOfCustomerID) {
        this.onBehalfOfCustomerID = onBehalfOfCustomerID;
    }

    public void setContracts(List<Contract> contracts) {
        this.contracts = contracts;
    }

    /**
     * The ids of the contracts of the category that are valid on the date.
     */
    public List<ContractId> getContracts(ProductCategory category, Date date) {
        return contracts.stream()
                .filter(c -> c.getCategory().equals(category) && !date.before(c.getStartDate()) && !date.after(c.getEndDate()))
                .map(Contract::getId)
                .collect(Collectors.toList());
    }

    /**
     * True when the contract id is among the contracts of the category valid on the date.
     */
    public boolean isContractValid(ProductCategory category, ContractId contractId, Date date) {
        return getContracts(category, date).contains(contractId);
    }
}
