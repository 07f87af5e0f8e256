/*
 * Checks the unit conversions and the feels-like values: 281.15 K is 281.15 - 273.15 = 8°C, and 8
 * * 9 / 5 + 32 = 46.4°F.
 */
package com.prinotia.thermometer.utils;

import static org.junit.Assert.assertEquals;

import com.prinotia.thermometer.AppTestBase;

import org.junit.Test;

public class ConvertUtilsTest extends AppTestBase {

    @Test // Rule: K/°C/°F conversions and feels-like (cToHuman(20, 50, 0) is about 20.43)
    public void convertsUnitsAndFeelsLike() {
        assertEquals(8, ConvertUtils.kToC(281.15), 1e-9);
        assertEquals(46.4, ConvertUtils.kToF(281.15), 1e-9);
        assertEquals(100, ConvertUtils.fToC(212), 1e-9);
        assertEquals(212, ConvertUtils.cToF(100), 1e-9);
        assertEquals(20.43, ConvertUtils.cToHuman(20, 50, 0), 0.01);
        assertEquals(41.3, ConvertUtils.fToHuman(46.4, 70, 3), 0.01);
    }
}
