/*
 * A parameterized Robolectric test that runs every case twice: once on rapid_assessment with
 * English messages, and once on rapid_assessment_hin with Hindi ones. The two screens use view ids
 * that differ only by the screen name, which view(name) inserts. open starts from a fresh home
 * screen with a device id of its own, so rows in the shared database never clash between cases or
 * screens. The helpers type, tick, pick and click, then read the latest dialog's message once the
 * main looper has drained; row reads the device's saved answers back through Connectivity. offline
 * points Connectivity at a URL that no driver accepts for one step, then restores it.
 */
package com.example.covidrapidassessmentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.GeocoderStandIn;

// The questionnaire on the English and on the Hindi screen: its location lists, sections, groups and thank-you page
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(shadows = GeocoderStandIn.class)
public class RapidAssessmentTest {
    // validation messages (name, gender, age, relation, location), then group A saved, already saved,
    // group A first, groups B, C and D saved
    static final String[] EN = {"Input Your Name.",
            "Select Your Gender.",
            "Input your Age.",
            "Input your Relation with Household head.",
            "Select Your District, Block, Panchayat and Village first.",
            "Successfully Submitted General Information",
            "Already Submitted General Information.",
            "General Information Submit First.",
            "Successfully Submitted KNOWLEDGE AND ATTITUDES.",
            "Successfully Submitted",
            "TESTING AND VACCINATION are Successfully Submitted"};
    /**
     * Same order as EN. The tests index both arrays by position, so they must keep their eleven
     * entries in step.
     */
    static final String[] HIN = {"अपना नाम लिखें।",
            "अपना लिंग चूनें।",
            "अपना उम्र लिखें।",
            "घर के मुखिया के साथ आपका क्या संबंध है लिखें",
            "अपना जिला, प्रखंड, पंचायत और गांव को चूनें।",
            "सामान्य जानकारी सफलता पूर्वक सुरक्षित हो गया",
            "सामान्य जानकारी पहले से ही सफलता पूर्वक सुरक्षित है।",
            "पहले सामान्य जानकारी सुरक्षित करें",
            "ज्ञान तथा व्यवहार सफलता पूर्वक सुरक्षित हो गया",
            "सफलता पूर्वक सुरक्षित हो गया",
            "जाँच एवं टीकाकरण सफलता पूर्वक सुरक्षित हो गया"};

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // Each entry is the screen name, the home button's id suffix and the messages, in the
        // constructor's order.
        return Arrays.asList(new Object[]{"rapid_assessment", "", EN}, new Object[]{"rapid_assessment_hin", "_hin", HIN});
    }

    /**
     * button is the suffix of the home button's id, and its being empty also decides which
     * activity class open builds.
     */
    final String screen, button;
    final String[] msg;
    Activity activity;
    String dev_id;

    public RapidAssessmentTest(String screen, String button, String[] msg) {
        this.screen = screen;
        this.button = button;
        this.msg = msg;
    }

    // Opens the screen as its home button does, on a device of its own
    void open(String device) {
        // For example rapid_assessment_hin-thanks. Calling open again with the same device reopens
        // that device's saved records.
        dev_id = screen + "-" + device;
        home_page home = HomePageTest.start(dev_id);
        view("btn_home_page_rapid_assessment_entry" + button, home).performClick();
        Intent it = shadowOf(home).getNextStartedActivity();
        // getShortClassName starts with "." for a class in the app's own package; substring(1)
        // drops it.
        assertEquals(screen, it.getComponent().getShortClassName().substring(1));
        Class<? extends Activity> opened = button.isEmpty() ? rapid_assessment.class : rapid_assessment_hin.class;
        activity = Robolectric.buildActivity(opened, it).setup().get();
        // Lets the screen's first posted work, such as loading the district list, finish before
        // the test acts.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    View view(String name, Activity in) {
        return in.findViewById(in.getResources().getIdentifier(name, "id", in.getPackageName()));
    }

    // a view of the screen: "lbl_group_a" is lbl_rapid_assessment_group_a, or lbl_rapid_assessment_hin_group_a
    View view(String name) {
        int kind = name.indexOf('_');
        // Inserts the screen name after the first underscore. For lbl_group_a on the Hindi screen,
        // kind is 3, which gives "lbl_" + "rapid_assessment_hin" + "_group_a".
        return view(name.substring(0, kind + 1) + screen + name.substring(kind), activity);
    }

    void type(String name, String text) {
        ((EditText) view("txt_" + name)).setText(text);
    }

    void tick(String name) {
        ((CompoundButton) view(name)).setChecked(true);
    }

    List<String> pick(String spinner, int pos) {
        Spinner s = (Spinner) view("cmb_" + spinner);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < s.getCount(); i++) {
            items.add((String) s.getItemAtPosition(i));
        }
        // The items returned are the ones read before the selection; idle then lets any work the
        // selection posted, such as loading the next list, run.
        s.setSelection(pos);
        idle();
        return items;
    }

    String click(String name) {
        view(name).performClick();
        idle();
        return message();
    }

    static String message() {
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        // Null only when no dialog has been shown. Otherwise it returns the latest dialog, even
        // one from an earlier step, so a click that shows nothing returns the previous message.
        return dlg == null ? null : shadowOf(dlg).getMessage().toString();
    }

    String row(String qry) {
        // A where clause is appended with dev_id as its parameter, so qry must not have a where
        // clause of its own.
        return Connectivity.get_records_sql_cbo(qry + " where dev_id=?", dev_id);
    }

    String rows(String table) {
        return row("select count(*) from " + table);
    }

    // Runs a step while the database can't be reached; the message it shows
    String offline(Runnable step) {
        String url = Connectivity.url;
        // No registered driver accepts this URL, so DriverManager throws "No suitable driver found
        // for jdbc:unreachable:", which the screen shows.
        Connectivity.url = "jdbc:unreachable:";
        try {
            step.run();
        } finally {
            // Restored in finally, so a failing step does not leave later steps offline.
            Connectivity.url = url;
        }
        return message();
    }

    void fill_group_A(String name) {
        type("name", name);
        tick("rdo_female");
        type("age", "34");
        type("relation_hh_head", "Wife");
        // Position 1 is the first real entry after the ---SELECT--- prompt: District 1, then its
        // first block, panchayat and village.
        pick("dist", 1);
        pick("block", 1);
        pick("panchayat", 1);
        pick("village", 1);
    }

    void visible(String... groups) {
        for (String g : new String[]{"a", "b", "c", "d"}) {
            // Exactly the named groups must be visible; the group letter serves as the assertion
            // message.
            assertEquals(g, Arrays.asList(groups).contains(g), view("lin_group_" + g).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void location_lists_load_in_turn_and_keep_codes() {
        open("lists");
        // pick returns the list as it was before selecting. Choosing District 2 then fills the
        // block list with blocks 2-1 and 2-2.
        assertEquals(Arrays.asList("---SELECT DISTRICT---", "District 1", "District 2", "District 3"), pick("dist", 2));
        assertEquals(Arrays.asList("---SELECT BLOCK---", "Block 2-1", "Block 2-2"), pick("block", 2));
        assertEquals(Arrays.asList("---SELECT PANCHAYAT---", "Panchayat 2-2-1", "Panchayat 2-2-2"), pick("panchayat", 1));
        assertEquals(Arrays.asList("---SELECT VILLAGE---", "Village 2-2-1-1", "Village 2-2-1-2"), pick("village", 2));
        type("name", "Asha");
        tick("rdo_female");
        type("age", "34");
        type("relation_hh_head", "Wife");
        assertEquals(msg[5], click("btn_group_a_submit"));
        // The saved codes follow the picks: district 2, its second block 2-2, that block's first
        // panchayat 2-2-1, and that panchayat's second village 2-2-1-2.
        assertEquals("2__2-2__2-2-1__2-2-1-2", row("select dist_code,block_code,panch_code,vill_code from Group_A_General_Info"));
    }

    @Test
    public void sections_and_other_boxes_show_and_hide() {
        open("sections");
        visible("a");
        // Clicking a header shows only that group. Ending on a leaves the screen as it opened.
        for (String g : new String[]{"b", "c", "d", "a"}) {
            view("lbl_group_" + g).performClick();
            visible(g);
        }
        // Each pair is an "other" checkbox's suffix and its question number. Its text box stays
        // hidden until the box is ticked and hides again when it is unticked.
        for (String[] other : new String[][]{{"2_8", "2"}, {"3_9", "3"}, {"6_6", "6"}, {"7_6", "7"}, {"12_7", "12"}, {"16_8", "16"}}) {
            CompoundButton chk = (CompoundButton) view("chk_qn_" + other[0]);
            View box = view("txt_qn" + other[1] + "_other");
            assertEquals(View.GONE, box.getVisibility());
            chk.setChecked(true);
            assertEquals(View.VISIBLE, box.getVisibility());
            chk.setChecked(false);
            assertEquals(View.GONE, box.getVisibility());
        }
    }

    @Test
    public void group_A_checks_each_answer_saves_once_and_keeps_quotes() {
        open("group-a");
        // Each check is reached only when the answers before it are present, so fields are filled
        // one at a time to bring up each message in turn.
        assertEquals(msg[0], click("btn_group_a_submit"));
        type("name", "D'Souza");
        assertEquals(msg[1], click("btn_group_a_submit"));
        tick("rdo_male");
        assertEquals(msg[2], click("btn_group_a_submit"));
        type("age", "41");
        assertEquals(msg[3], click("btn_group_a_submit"));
        type("relation_hh_head", "Self");
        pick("dist", 1);
        pick("block", 1);
        pick("panchayat", 1);
        assertEquals(msg[4], click("btn_group_a_submit"));
        // Without a village, nothing is saved.
        assertEquals("0", rows("Group_A_General_Info"));

        pick("village", 1);
        assertEquals(msg[5], click("btn_group_a_submit"));
        visible("b");
        // The apostrophe in D'Souza comes back intact, and submit_group_A is 1.
        assertEquals("D'Souza__Male__41__Self__1", row("select name,gender,age,relation_hh_head,submit_group_A from Group_A_General_Info"));
        // Saving group A also creates one row each for groups B, C and D.
        assertEquals("1 1 1", rows("Group_B_Info") + " " + rows("Group_C_Info") + " " + rows("Group_D_Info"));

        view("lbl_group_a").performClick();
        // A second submit for the same device is refused, and the row count stays at one.
        assertEquals(msg[6], click("btn_group_a_submit"));
        assertEquals("1", rows("Group_A_General_Info"));
    }

    @Test
    public void database_errors_are_shown_and_save_nothing() {
        open("offline");
        type("name", "Sita");
        tick("rdo_female");
        type("age", "29");
        type("relation_hh_head", "Daughter");
        pick("dist", 1);
        String error = "No suitable driver found for jdbc:unreachable:";
        // Loading the panchayat list after picking a block fails while offline, and the screen
        // shows the driver error.
        assertEquals(error, offline(() -> pick("block", 1)));
        // Submit now fails on the location check, since no panchayat could be picked.
        assertEquals("panchayat list not loaded", msg[4], click("btn_group_a_submit"));

        // Picking another block while online reloads the panchayat list.
        pick("block", 2);
        pick("panchayat", 1);
        pick("village", 1);
        assertEquals(error, offline(() -> click("btn_group_a_submit")));
        visible("a");
        assertEquals("0", rows("Group_A_General_Info"));
        // Back online, the same answers save, which shows the failed submit left nothing behind
        // that blocks it.
        assertEquals(msg[5], click("btn_group_a_submit"));
    }

    @Test
    public void groups_B_C_D_need_group_A_then_save_their_answers() {
        open("groups");
        for (String g : new String[]{"b", "c", "d"}) {
            // Until group A is saved, each later group refuses with the same message.
            assertEquals(msg[7], click("btn_group_" + g + "_submit"));
        }
        fill_group_A("Ravi");
        click("btn_group_a_submit");

        tick("rdo_qn_1_yes");
        tick("chk_qn_2_8");
        type("qn2_other", "Radio");
        tick("chk_qn_3_1");
        assertEquals(msg[8], click("btn_group_b_submit"));
        visible("c");
        // Checkboxes come back as true/false text, so the unticked 2_1 and 3_9 read false.
        assertEquals("Yes__false__true__Radio__true__false__1",
                row("select qn_1,qn_2_1,qn_2_8,qn_2_other,qn_3_1,qn_3_9,submit_group_B from Group_B_Info"));

        tick("rdo_qn_4_no");
        tick("rdo_qn_5_yes");
        tick("chk_qn_7_6");
        type("qn7_other", "Neighbour's advice");
        assertEquals(msg[9], click("btn_group_c_submit"));
        visible("d");
        assertEquals("No__Yes__true__Neighbour's advice__1", row("select qn_4,qn_5,qn_7_6,qn_7_other,submit_group_C from Group_C_Info"));

        tick("rdo_qn_8_yes");
        tick("chk_qn_13_7");
        tick("chk_qn_16_8");
        type("qn16_other", "Camp");
        tick("rdo_qn_17_yes");
        assertEquals(msg[10], click("btn_group_d_submit"));
        assertEquals("Yes__No__true__true__Camp__Yes__1",
                row("select qn_8,qn_9,qn_13_7,qn_16_8,qn_16_other,qn_17,submit_group_D from Group_D_Info"));
    }

    @Test
    public void thank_you_page_after_group_D_and_on_reopening() {
        open("thanks");
        fill_group_A("Meena");
        for (String g : new String[]{"a", "b", "c", "d"}) {
            click("btn_group_" + g + "_submit");
        }
        // After the four clicks, group D's success dialog is the latest one.
        assertEquals(msg[10], message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // OK on that dialog starts thanku_page and closes the questionnaire.
        assertEquals(thanku_page.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The same device reopened goes straight to thanku_page and never loads its district list.
        open("thanks");
        assertEquals(thanku_page.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull("no district list loads behind it", ((Spinner) view("cmb_dist")).getAdapter());
    }
}
