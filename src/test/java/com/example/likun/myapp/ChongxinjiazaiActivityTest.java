/*
 * Checks that the reload screen's button reads 重新加载 and that clicking it finishes the activity.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.likun.Fuwu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChongxinjiazaiActivityTest {

    @Test
    public void theButtonClosesTheScreen() {
        ChongxinjiazaiActivity activity = Robolectric.setupActivity(ChongxinjiazaiActivity.class);
        assertEquals("重新加载", Fuwu.ciyu(activity.findViewById(R.id.chongxin)));
        activity.findViewById(R.id.chongxin).performClick();
        // Finishing is the button's whole effect as checked here; no other screen is expected to
        // start.
        assertTrue(activity.isFinishing());
    }
}
