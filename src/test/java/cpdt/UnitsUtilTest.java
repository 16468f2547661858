/*
 * Tests UnitsUtil's BigDecimal conversions between metric and imperial lengths and weights. By
 * default results are rounded half up to the requested number of decimals. Passing true rounds
 * down, gToKgRoundUp rounds up, and each conversion returns null for null input.
 */
package cpdt;

import org.junit.jupiter.api.Test;

import java.math.BigDecimal;

import static cpdt.rule.util.UnitsUtil.*;
import static org.junit.jupiter.api.Assertions.*;

class UnitsUtilTest {

    private static BigDecimal bd(String value) {
        return new BigDecimal(value);
    }

    @Test
    void conversionsRoundHalfUpToTheGivenDecimals() {
        // BigDecimal equality also compares scale, so expected values must carry the exact
        // decimals. For example, 10 cm is 3.937 in, which rounds half up to 3.94.
        assertEquals(bd("3.94"), cmToIn(bd("10"), 2));
        assertEquals(bd("2.54"), inTocm(bd("1"), 2));
        assertEquals(bd("3.31"), grToLb(bd("1500"), 2));
        assertEquals(bd("3.5"), gToOz(bd("100"), 1));
        assertEquals(bd("28"), ozTog(bd("1"), 0));
        assertEquals(bd("1.23"), gTokg(bd("1234"), 2));
        assertEquals(bd("454"), lbTog(bd("1"), 0));
        assertEquals(bd("0.45"), lbTokg(bd("1"), 2));
        // 1.2345 kg is 1234.5 g, which rounds half up to 1235 at zero decimals.
        assertEquals(bd("1235"), kgTog(bd("1.2345"), 0));
        assertEquals(bd("3.31"), kgToLb(bd("1.5"), 2));
    }

    @Test
    void roundingDownAndRoundingUpVariants() {
        // The same 3.937 in rounded down gives 3.93.
        assertEquals(bd("3.93"), cmToIn(bd("10"), 2, true));
        // 1500 g is about 3.307 lb; rounded down it gives 3.30, which keeps the trailing zero at
        // scale 2.
        assertEquals(bd("3.30"), grToLb(bd("1500"), 2, true));
        assertEquals(bd("1.01"), gToKgRoundUp(bd("1001"), 0));
    }

    @Test
    void nullValuesGiveNull() {
        // Every converter is checked with null, including the rounding-up one, and each returns
        // null rather than throwing.
        assertNull(cmToIn(null, 2));
        assertNull(inTocm(null, 2));
        assertNull(grToLb(null, 2));
        assertNull(gToOz(null, 2));
        assertNull(ozTog(null, 2));
        assertNull(gTokg(null, 2));
        assertNull(gToKgRoundUp(null, 2));
        assertNull(kgTog(null, 2));
        assertNull(lbTog(null, 2));
        assertNull(kgToLb(null, 2));
        assertNull(lbTokg(null, 2));
    }
}
