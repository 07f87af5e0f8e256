/*
 * Checks the process-name lookup with this JVM's own pid and with an unused pid, and checks the
 * maker test against three manufacturer strings.
 */
package com.prinotia.thermometer.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinotia.thermometer.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import java.lang.management.ManagementFactory;

public class CtxUtilsTest extends AppTestBase {

    // Job 14: process name from /proc (null when unknown) and the VIVO/OPPO check on the manufacturer.
    @Test
    public void processNameAndManufacturer() {
        // The runtime name has the form pid@host, so the part before @ is this JVM's pid.
        int pid = Integer.parseInt(ManagementFactory.getRuntimeMXBean().getName().split("@")[0]);
        assertTrue(CtxUtils.INSTANCE.getProcessName(pid).contains("java"));
        assertNull(CtxUtils.INSTANCE.getProcessName(Integer.MAX_VALUE));
        ShadowBuild.setManufacturer("OPPO");
        assertTrue(CtxUtils.INSTANCE.isVIVOOrOPPO());
        // Lowercase vivo also passes, so the check is not limited to one letter case.
        ShadowBuild.setManufacturer("vivo");
        assertTrue(CtxUtils.INSTANCE.isVIVOOrOPPO());
        ShadowBuild.setManufacturer("samsung");
        assertFalse(CtxUtils.INSTANCE.isVIVOOrOPPO());
    }
}
