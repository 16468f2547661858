package cpdt.domain.customer;

import cpdt.domain.common.ContractId;
import cpdt.domain.common.ProductCategory;

import java.util.Date;

/**
 * A customer contract for one product category, valid from its start date to its end date,
 * both days included.
 */
public class Contract {

    private ContractId id;
    private ProductCategory category;
    private Date startDate;
    private Date endDate;

    public ContractId getId() {
        return id;
    }

    public void setId(ContractId id) {
        this.id = id;
    }

    public ProductCategory getCategory() {
        return category;
    }

    public void setCategory(ProductCategory category) {
        this.category = category;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
