package com.example.likun.myapp;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChongxinjiazaiActivityTest {

    @Test
    public void theButtonClosesTheScreen() {
        ChongxinjiazaiActivity activity = Robolectric.setupActivity(ChongxinjiazaiActivity.class);
        activity.findViewById(R.id.chongxin).performClick();
        assertTrue(activity.isFinishing());
    }
}
