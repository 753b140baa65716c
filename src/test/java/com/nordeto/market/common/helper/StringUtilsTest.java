/*
 * Checks that StringUtils.convertMoney puts "Rp " before an amount and groups thousands with dots,
 * so 1250000 becomes Rp 1.250.000 and zero becomes Rp 0. It also checks that the form without Rp
 * reads back as the same number once its dots are removed.
 */
package com.nordeto.market.common.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void convertMoneyGroupsThousandsWithDotsAfterRp() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Rp 1.250.000", StringUtils.convertMoney(context, 1250000));
        assertEquals("Rp 0", StringUtils.convertMoney(context, 0));
        // Callers parse the amount back by dropping "Rp " and the dots.
        String shown = StringUtils.convertMoneyWithoutRp(context, 987654321);
        assertEquals(987654321L, Long.parseLong(shown.replace(".", "")));
    }
}
