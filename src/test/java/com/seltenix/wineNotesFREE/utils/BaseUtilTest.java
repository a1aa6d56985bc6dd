/*
 * Pins down BaseUtil's number cleaning for the wine fields and its part-by-part version
 * comparison.
 */
package com.seltenix.wineNotesFREE.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The conversions the wine screen and the version check rest on. */
public class BaseUtilTest {

    @Test
    public void cleanDoubleAndCleanIntNormaliseOrBlank() {
        // cleanDouble trims and formats to two decimals, and it returns an empty string for text
        // that is not a number and for null.
        assertEquals("24.50", BaseUtil.cleanDouble(" 24.5 "));
        assertEquals("3.00", BaseUtil.cleanDouble("3"));
        assertEquals("", BaseUtil.cleanDouble("cheap"));
        assertEquals("", BaseUtil.cleanDouble(null));
        // cleanInt drops leading zeros and gives an empty string for decimals and whitespace-only
        // input.
        assertEquals("7", BaseUtil.cleanInt("007"));
        assertEquals("", BaseUtil.cleanInt("7.5"));
        assertEquals("", BaseUtil.cleanInt(" "));
    }

    @Test
    public void isVersionNewerComparesPartsAsNumbers() {
        // Parts compare as numbers, so 10 beats 9 where text order would not.
        assertTrue(BaseUtil.isVersionNewer("1.10", "1.9"));
        assertFalse(BaseUtil.isVersionNewer("1.9", "1.10"));
        // An extra part makes 1.2.1 newer than 1.2, while 1.2 is not newer than 1.2.0 and equal
        // versions are not newer.
        assertTrue(BaseUtil.isVersionNewer("1.2.1", "1.2"));
        assertFalse(BaseUtil.isVersionNewer("1.2", "1.2.0"));
        assertFalse(BaseUtil.isVersionNewer("1.0", "1.0"));
    }
}
