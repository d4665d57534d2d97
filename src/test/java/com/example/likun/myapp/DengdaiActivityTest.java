/*
 * Checks the waiting screen that a login opens for a member whose request to join a company is
 * pending: it shows the pending message and the company id taken from the intent, and its back
 * button starts the login screen and finishes itself.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DengdaiActivityTest {

    @Test
    public void aJoinWaitsForTheCompanyThenGoesBackToLogin() {
        // as a login of a member whose request to join waits (empStatus 4) opens it
        Intent intent = new Intent().putExtra("empStatus", "4").putExtra("companyId", "1001");
        DengdaiActivity dengdai = Robolectric.buildActivity(DengdaiActivity.class, intent).setup().get();
        assertEquals("您的加入申请已提交，请等待企业管理员审核", ((TextView) dengdai.findViewById(R.id.tishi)).getText().toString());
        assertEquals("企业ID：1001", ((TextView) dengdai.findViewById(R.id.qiyeid)).getText().toString());

        dengdai.findViewById(R.id.fanhui).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(dengdai).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dengdai.isFinishing());
    }
}
