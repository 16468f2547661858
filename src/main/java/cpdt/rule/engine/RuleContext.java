/*
 * Names the situation a rule engine validates under; the validate methods take one of these values
 * to decide which checks run.
 */
package cpdt.rule.engine;

import java.io.Serializable;

public enum RuleContext implements Serializable {
    ADDRESS_BOOK,
    DR_VALIDATION,
    DG_VALIDATION,
    MPI_MANDATORY,
    DR_MANDATORY,
    MPI_VALIDATION,
    PRICE_SHOPPING,
    RATING,
    PREF_VALIDATION,
    PREF_MANDATORY,
    CREDITCARD_VALIDATION,
    CREDITCARD_MANDATORY,
    DATA_MAINTENANCE_VALIDATION,
    DATA_MAINTENANCE_MANDATORY,
    OFFLINE,
    RM_LABEL_VALIDATION
}
