package cpdt.rule.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Conversion factors for different measurement units. */
public class UnitsUtil {
    private UnitsUtil() {
    }

    public static final BigDecimal CM_TO_IN = new BigDecimal("0.3937008"); // 1 cm = .3937008 inches
    public static final BigDecimal KG_TO_LB = new BigDecimal("2.20462262185"); // 1 kg = 2.20462262185 pounds
    public static final BigDecimal KG_TO_G = new BigDecimal(1000); // 1 kg = 1000 grams

    /**
     * This division is exact, giving 0.00220462262185, so no rounding mode is needed and no
     * ArithmeticException occurs.
     */
    public static final BigDecimal GR_TO_LB = KG_TO_LB.divide(KG_TO_G); // 1 g = 0.00220462262185 pounds

    public static final BigDecimal GR_TO_OZ = new BigDecimal("0.035273962"); // 1g = 0.035 ounces

    /**
     * Converts a value from centimeters to inches.
     * 
     * @param metricValue
     * @param decimals
     * @return imperialValue, the value converted from centimeters to inches
     */
    public static BigDecimal cmToIn(final BigDecimal metricValue, final int decimals) {
        return cmToIn(metricValue, decimals, false);
    }

    /**
     * Converts a value from centimeters to inches.
     * 
     * @param metricValue
     * @param decimals
     * @param roundDown
     * @return imperialValue, the value converted from centimeters to inches
     */
    public static BigDecimal cmToIn(final BigDecimal metricValue, final int decimals, final boolean roundDown) {
        if (metricValue == null) {
            return null;
        } else {
            if (roundDown) {
                // A product of 10 cm gives 3.937008. With 2 decimals, DOWN gives 3.93 and HALF_UP
                // gives 3.94.
                return metricValue.multiply(CM_TO_IN).setScale(decimals, RoundingMode.DOWN);
            } else {
                return metricValue.multiply(CM_TO_IN).setScale(decimals, RoundingMode.HALF_UP);
            }
        }
    }

    /**
     * Converts a value from inches to centimeters.
     * 
     * @param imperialValue
     * @param decimals
     * @return metricValue, the value converted from inches to centimeters
     */
    public static BigDecimal inTocm(final BigDecimal imperialValue, final int decimals) {
        if (imperialValue == null) {
            return null;
        } else {
            // The input is rounded to the given decimals first. divide with only a rounding mode
            // keeps that scale, so 1 inch at 2 decimals becomes 1.00 / 0.3937008, which rounds to
            // 2.54.
            return imperialValue.setScale(decimals, RoundingMode.HALF_UP).divide(CM_TO_IN, RoundingMode.HALF_UP);
        }
    }

    /**
     * Converts a value from grams to pounds.
     * 
     * @param metricValue
     * @param decimals
     * @return imperialValue, the value converted from grams to pounds
     */
    public static BigDecimal grToLb(final BigDecimal metricValue, final int decimals) {
        return grToLb(metricValue, decimals, false);
    }

    /**
     * Converts a value from grams to pounds.
     * 
     * @param metricValue
     * @param decimals
     * @param roundDown
     * @return imperialValue, the value converted from grams to pounds
     */
    public static BigDecimal grToLb(final BigDecimal metricValue, final int decimals, final boolean roundDown) {
        if (metricValue == null) {
            return null;
        } else {
            if (roundDown) {
                // For example, 1000 g at 2 decimals gives 2.20462262185, which becomes 2.20 with
                // either rounding.
                return metricValue.multiply(GR_TO_LB).setScale(decimals, RoundingMode.DOWN);
            } else {
                return metricValue.multiply(GR_TO_LB).setScale(decimals, RoundingMode.HALF_UP);
            }
        }
    }

    /**
     * Converts a value from grams to ounces.
     * 
     * @param metricValue
     * @param decimals
     * @return imperialValue, the value converted from grams to ounces
     */
    public static BigDecimal gToOz(final BigDecimal metricValue, final int decimals) {
        if (metricValue == null) {
            return null;
        } else {
            // For example, 100 g at 1 decimal gives 3.5273962, which becomes 3.5.
            return metricValue.multiply(GR_TO_OZ).setScale(decimals, RoundingMode.HALF_UP);
        }
    }

    /**
     * Converts a value from ounces to grams.
     * 
     * @param imperialValue
     * @param decimals
     * @return metricValue, the value converted from ounces to grams
     */
    public static BigDecimal ozTog(final BigDecimal imperialValue, final int decimals) {
        if (imperialValue == null) {
            return null;
        } else {
            // The result keeps the rounded input's scale. For example, 1 oz at 0 decimals gives
            // 28.349..., which becomes 28.
            return imperialValue.setScale(decimals, RoundingMode.HALF_UP).divide(GR_TO_OZ, RoundingMode.HALF_UP);
        }
    }

    /**
     * Converts the value from grams to kilograms.
     * 
     * @param gramsValue
     * @param decimals
     * @return kilogramsValue, the value converted from grams to kilograms
     */
    public static BigDecimal gTokg(final BigDecimal gramsValue, final int decimals) {
        // The method divide(BigDecimal) will throw an ArithmeticException if the exact result has a
        // non-terminating decimal
        // expansion. We need to specify the RoundingMode.
        if (gramsValue == null) {
            return null;
        } else {
            // The result has the given number of decimals. For example, 1234 g at 2 decimals gives
            // 1.234, which becomes 1.23; at 0 decimals it becomes 1.
            return gramsValue.setScale(decimals, RoundingMode.HALF_UP).divide(KG_TO_G, RoundingMode.HALF_UP);
        }
    }

    /**
     * Converts the value from grams to kilograms rounded up to 2 decimal places.
     * 
     * @param gramsValue
     * @param decimals
     * @return kilogramsValue, the value converted from grams to kilograms rounded up to 2 decimal places
     */
    public static BigDecimal gToKgRoundUp(final BigDecimal gramsValue, final int decimals) {
        // The method divide(BigDecimal) will throw an ArithmeticException if the exact result has a
        // non-terminating decimal
        // expansion. We need to specify the RoundingMode.
        if (gramsValue == null) {
            return null;
        } else {
            // The decimals argument is ignored. The result always has 2 decimals, rounded away
            // from zero, so 1001 g becomes 1.01.
            return gramsValue.divide(KG_TO_G, 2, RoundingMode.UP);
        }
    }

    /**
     * Converts the value from kilograms to grams.
     * 
     * @param kilogramsValue
     * @param decimals
     * @return gramsValue, the value converted from kilograms to grams
     */
    public static BigDecimal kgTog(final BigDecimal kilogramsValue, final int decimals) {
        if (kilogramsValue == null) {
            return null;
        } else {
            // For example, 1.2345 kg at 0 decimals gives 1234.5000, which becomes 1235.
            return kilogramsValue.multiply(KG_TO_G).setScale(decimals, RoundingMode.HALF_UP);
        }
    }

    /**
     * Converts the value from pounds to grams.
     * 
     * @param imperialValue
     * @param decimals
     * @return metricValue, the value converted from pounds to grams
     */
    public static BigDecimal lbTog(final BigDecimal imperialValue, final int decimals) {
        if (imperialValue == null) {
            return null;
        } else {
            // For example, 1 lb at 0 decimals gives 453.59..., which becomes 454.
            return imperialValue.setScale(decimals, RoundingMode.HALF_UP).divide(GR_TO_LB, RoundingMode.HALF_UP);
        }
    }

    /**
     * Converts the value from kilograms to pounds.
     * 
     * @param metricValue
     * @param decimals
     * @return imperialValue, the value converted from kilograms to pounds
     */
    public static BigDecimal kgToLb(final BigDecimal metricValue, final int decimals) {
        if (metricValue == null) {
            return null;
        } else {
            // For example, 1.5 kg at 2 decimals gives 3.30693..., which becomes 3.31.
            return metricValue.multiply(KG_TO_LB).setScale(decimals, RoundingMode.HALF_UP);
        }
    }

    /**
     * Converts the value from pounds to kilograms.
     * 
     * @param imperialValue
     * @param decimals
     * @return metricValue, the value converted from pounds to kilograms
     */
    public static BigDecimal lbTokg(final BigDecimal imperialValue, final int decimals) {
        if (imperialValue == null) {
            return null;
        } else {
            // For example, 1 lb at 2 decimals gives 0.4535..., which becomes 0.45.
            return imperialValue.setScale(decimals, RoundingMode.HALF_UP).divide(KG_TO_LB, RoundingMode.HALF_UP);
        }
    }
}
