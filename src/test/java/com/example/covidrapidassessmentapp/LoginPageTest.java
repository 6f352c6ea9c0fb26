package com.example.covidrapidassessmentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GeocoderStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderStandIn.class)
public class LoginPageTest {
    // Menu, Login on the home screen
    static login_page open() {
        home_page home = HomePageTest.start("login-device");
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_main_login, 0);
        // getNextStartedActivity hands back the Intent the home screen started without running it.
        // The page is then built from that Intent, so it receives the same extras.
        Intent it = shadowOf(home).getNextStartedActivity();
        assertEquals(login_page.class.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(login_page.class, it).setup().get();
    }

    static String login(login_page page, String uid, String pwd) {
        ((EditText) page.findViewById(R.id.txt_login_page_user_id)).setText(uid);
        ((EditText) page.findViewById(R.id.txt_login_page_pwd)).setText(pwd);
        page.findViewById(R.id.btn_login_page_submit).performClick();
        // Runs the tasks posted to the main looper, so whatever the click posted has finished
        // before the dialog is read.
        RapidAssessmentTest.idle();
        return RapidAssessmentTest.message();
    }

    @Test
    public void menu_login_opens_login_page() {
        login_page page = open();
        assertEquals("App Version : " + Utility.ver, ((TextView) page.findViewById(R.id.lbl_login_page_ver)).getText().toString());
    }

    @Test
    public void empty_fields_and_wrong_password_keep_the_page() {
        user_info.user_id = null;
        login_page page = open();
        assertEquals("Input Your User ID.", login(page, "", "block1@123"));
        assertEquals("Input Your Password.", login(page, "block1", ""));
        assertEquals("Invalid User ID or Password.", login(page, "block1", "wrong"));
        // Input with quotes that would match every row if pasted into SQL text must still be
        // refused.
        assertEquals("Invalid User ID or Password.", login(page, "block1' or '1'='1", "x' or '1'='1"));
        // None of the failed attempts set user_id, so it is still the null set at the start of the
        // test.
        assertNull(user_info.user_id);
        assertFalse(page.isFinishing());
    }

    @Test
    public void right_pair_fills_user_info_and_ok_closes() {
        login_page page = open();
        assertEquals("Login Successful", login(page, "block1", "block1@123"));
        assertEquals("block1 Block Officer 2 officer block 1 1-1 District 1 Block 1-1", user_info.user_id + " " + user_info.user_nm + " "
                + user_info.user_role + " " + user_info.utype + " " + user_info.ulevel + " " + user_info.dist_code + " "
                + user_info.block_code + " " + user_info.dist_nm + " " + user_info.block_nm);
        // OK on the success dialog closes the page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RapidAssessmentTest.idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void back_asks_before_closing() {
        login_page page = open();
        page.onBackPressed();
        assertEquals("Are you sure? Want to Close the Application", RapidAssessmentTest.message());
        // The negative button keeps the page open; the positive button, on the second try, closes
        // it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        RapidAssessmentTest.idle();
        assertFalse(page.isFinishing());
        page.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RapidAssessmentTest.idle();
        assertTrue(page.isFinishing());
    }
}
