/*
 * Holds the fixed values that rules share: product categories, product families, product and
 * option codes, country codes, currency and customer group strings, delivery request mode numbers
 * and numeric limits. Most domain values come from getInstance factory calls that run once when
 * the class loads. A few country codes reuse constants already defined on CountryCode. The class
 * has only static members and is used by naming them directly, as GenericValidationUtil.getDRMode
 * does with the mode numbers.
 */
package cpdt.rule.util;

import cpdt.domain.common.CountryCode;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.PrepaidScopeCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.product.ProductFamily;

import java.math.BigDecimal;

/**
 * This class defines Constants that are used in the rules.
 * 
 */
public class RuleConstants {
    /**
     * Private so the class cannot be instantiated; it only carries static fields.
     */
    private RuleConstants() {
    }

    // PRODUCT CATEGORIES
    public static final ProductCategory CATEGORY_OPEN_RETURN = ProductCategory.getInstance("ORET");
    public static final ProductCategory CATEGORY_OSS = ProductCategory.getInstance("OSS");
    public static final ProductCategory CATEGORY_SHP = ProductCategory.getInstance("SHP");
    public static final ProductCategory CATEGORY_AUTH_RETURN = ProductCategory.getInstance("ARET");

    // PRODUCT FAMILIES
    public static final ProductFamily DOM = ProductFamily.getInstance("DOM");
    /**
     * US is a ProductFamily built from the code USA, unlike the CountryCode constant USA further
     * down; the two types are not interchangeable.
     */
    public static final ProductFamily US = ProductFamily.getInstance("USA");

    /**
     * The family codes below are dotted strings that begin with the code of one of the top-level
     * families DOM, USA or INT.
     */
    public static final ProductFamily FAM_USA_XP = ProductFamily.getInstance("USA.XP");
    public static final ProductFamily FAM_USA_XP_PP_CONTENV_GQC = ProductFamily.getInstance("USA.XP.PP.CONTENV.GQC");
    public static final ProductFamily FAM_USA_EP = ProductFamily.getInstance("USA.EP");
    public static final ProductFamily FAM_USA_SP = ProductFamily.getInstance("USA.SP");
    public static final ProductFamily USA_SMALL_PACKET_AIR = ProductFamily.getInstance("USA.SP.AIR");
    public static final ProductFamily FAM_USA_TP = ProductFamily.getInstance("USA.TP");
    public static final ProductFamily FAM_USA_TP_LVM = ProductFamily.getInstance("USA.TP.LVM");

    public static final ProductFamily INT = ProductFamily.getInstance("INT");

    public static final ProductFamily FAM_DOM_XP_PP_CERT = ProductFamily.getInstance("DOM.XP.PP.CERT");
    public static final ProductFamily FAM_DOM_PC_PP = ProductFamily.getInstance("DOM.PC.PP");
    public static final ProductFamily FAM_DOM_XP_PP = ProductFamily.getInstance("DOM.XP.PP");
    public static final ProductFamily FAM_DOM_XP = ProductFamily.getInstance("DOM.XP");
    public static final ProductFamily FAM_DOM_EP = ProductFamily.getInstance("DOM.EP");
    public static final ProductFamily FAM_DOM_RP = ProductFamily.getInstance("DOM.RP");
    public static final ProductFamily FAM_DOM_PC = ProductFamily.getInstance("DOM.PC");

    public static final ProductFamily FAM_INT_IP_SURF = ProductFamily.getInstance("INT.IP.SURF");
    /**
     * Shares its code string with the ProductId INT_IP_AIR, but one is a ProductFamily and the
     * other a ProductId, so they are separate values.
     */
    public static final ProductFamily FAM_INT_IP_AIR = ProductFamily.getInstance("INT.IP.AIR");
    public static final ProductFamily FAM_INT_XP = ProductFamily.getInstance("INT.XP");
    public static final ProductFamily FAM_INT_SP = ProductFamily.getInstance("INT.SP");
    public static final ProductFamily FAM_INT_TP = ProductFamily.getInstance("INT.TP");

    public static final ProductFamily INT_SMALL_PACKET_SURF = ProductFamily.getInstance("INT.SP.SURF");
    public static final ProductFamily INT_SMALL_PACKET_AIR = ProductFamily.getInstance("INT.SP.AIR");

    /**
     * These three reuse constants from CountryCode, while the countries further down are built
     * from two-letter codes through getInstance.
     */
    public static final CountryCode USA = CountryCode.USA;
    public static final CountryCode CANADA = CountryCode.CANADA;
    public static final CountryCode GB = CountryCode.GB;

    // OPTION CODES
    public static final OptionCode OPTION_CODE_COD = OptionCode.getInstance("COD");
    public static final OptionCode OPTION_CODE_HFP = OptionCode.getInstance("HFP");
    public static final OptionCode OPTION_CODE_D2PO = OptionCode.getInstance("D2PO");
    public static final OptionCode OPTION_CODE_DC = OptionCode.getInstance("DC");
    public static final OptionCode OPTION_CODE_COVERAGE = OptionCode.getInstance("COV");
    public static final OptionCode OPTION_CODE_RPG = OptionCode.getInstance("RPG");

    // PRODUCT IDS
    public static final ProductId INT_IP_AIR = ProductId.getInstance("INT.IP.AIR");
    public static final ProductId USA_PW_ENV = ProductId.getInstance("USA.PW.ENV");
    public static final ProductId USA_PW_PAK = ProductId.getInstance("USA.PW.PAK");
    public static final ProductId USA_PW_PARCEL = ProductId.getInstance("USA.PW.PARCEL");

    public static final CountryCode KENYA = CountryCode.getInstance("KE");
    public static final CountryCode FRANCE = CountryCode.getInstance("FR");
    public static final CountryCode BARBADOS = CountryCode.getInstance("BB");
    public static final CountryCode ETHIOPIA = CountryCode.getInstance("ET");

    public static final CountryCode AUSTRIA = CountryCode.getInstance("AT");// Austria

    /**
     * Both caps are 8 but are separate constants, so either can change without the other.
     */
    public static final int MAX_NUMBER_OF_GOODS_SP = 8; // maximum number of goods a small packets DS can have.
    public static final int MAX_NUMBER_OF_GOODS_TP = 8; // maximum number of goods a TP DS can have.

    // OTHER
    public static final String CURRENCY_CANADIAN = "CAD";
    /**
     * Currency codes are plain strings, not domain objects; GenericValidationUtil.isValidCurrency
     * compares codes with equalsIgnoreCase.
     */
    public static final String CURRENCY_AMERICAN = "USD";
    // Delivery Request Modes 1 - 5
    public static final int DR_MODE_1 = 1; // Mode 1: USER_SUPPLIED/NO_LABEL
    /**
     * Modes 1 to 3 cover USER_SUPPLIED items and modes 4 to 5 cover CPC_PREPAID ones; ADDRESS_ONLY
     * has a mode only for USER_SUPPLIED.
     */
    public static final int DR_MODE_2 = 2; // Mode 2: USER_SUPPLIED/ADDRESS_ONLY
    public static final int DR_MODE_3 = 3; // Mode 3: USER_SUPPLIED/FULL_LABEL_292
    public static final int DR_MODE_4 = 4; // Mode 4: CPC_PREPAID/NO_LABEL
    public static final int DR_MODE_5 = 5; // Mode 5: CPC_PREPAID/FULL_LABEL_292
    /**
     * GenericValidationUtil.getDRMode returns this when the item type and label type match none of
     * modes 1 to 5. Examples are CPC_PREPAID with ADDRESS_ONLY, or any other item type.
     */
    public static final int DR_MODE_INVALID = 0;
    // Prepaid scope
    public static final PrepaidScopeCode PRODUCT_SCOPE_REGIONAL = PrepaidScopeCode.getInstance("REG");
    // Customer group
    public static final String CustomerGroup_LongTerm = "LT";
    public static final String CustomerGroup_MSP = "SP";
    // Option codes
    public static final OptionCode OPTION_CODE_COV = OptionCode.getInstance("COV");
    /**
     * Built from the same code string as OPTION_CODE_COVERAGE.
     */
    public static final OptionCode OPTION_CODE_REG = OptionCode.getInstance("REG");
    public static final int LARGE_ORDER_SIZE = 1000;
    public static final ProductId DOM_DT = ProductId.getInstance("DOM.DT");

    /**
     * Built from an int, so like COD_LIMIT below it has scale 0; compare against it with
     * compareTo, because BigDecimal.equals treats 100 and 100.00 as different.
     */
    public static final BigDecimal OVERSIZE_LIMIT = new BigDecimal(100);

    // COD amount limit
    public static final BigDecimal COD_LIMIT = new BigDecimal(5000);
}
