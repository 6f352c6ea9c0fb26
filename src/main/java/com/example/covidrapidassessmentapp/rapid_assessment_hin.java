/*
 * Runs a four-part household survey (groups A to D) on one screen, showing one group's panel at a
 * time and writing each group's answers to a remote SQL Server database through Connectivity,
 * keyed by the device ID. Location codes come from a chain of background tasks: the district list
 * loads on start, and each spinner selection queries and fills the next level (block, then
 * panchayat, then village), storing the chosen codes in fields that the group A insert reads.
 * Group A must be saved first, because its submit inserts the group A row along with empty group
 * B, C and D rows that the later submits update in place. Each submit sets that group's flag
 * column to '1', and the is_group_*_submitted lookups read those flags. Once all four flags are
 * set, the screen hands off to thanku_page and finishes.
 */
package com.example.covidrapidassessmentapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Activity that holds every survey widget as a field so that the anonymous click handlers and the
 * inner AsyncTask classes can read and write them directly without passing references around.
 */
public class rapid_assessment_hin extends AppCompatActivity {
    /**
     * Device identifier from Utility. Every insert, update and flag lookup filters on this value,
     * so all four groups' rows for this device are found by dev_id rather than by the generated
     * entry ID.
     */
    String dev_id;
    /**
     * Cascading location spinners. Each one is filled by its own background task, and a selection
     * in one starts the task that fills the next.
     */
    Spinner cmb_dist, cmb_block, cmb_panch, cmb_vill;
    Animation ani_zoom_in, ani_zoom_out;
    /**
     * One panel per survey group. all_hide() hides all four, and callers then make exactly one
     * visible, so the screen behaves like a set of tabs.
     */
    LinearLayout lin_group_a, lin_group_b, lin_group_c, lin_group_d;
    Button btn_submit_group_a, btn_submit_group_b, btn_submit_group_c, btn_submit_group_d;
    /**
     * Free-text "other" boxes for the multi-choice questions. Each starts hidden and is revealed
     * only while the last checkbox of its question is ticked.
     */
    EditText txt_nm, txt_age, txt_relation, txt_qn2_other, txt_qn3_other, txt_qn6_other, txt_qn7_other, txt_qn12_other,
            txt_qn16_other;


    /**
     * Group headings that work as tab buttons: tapping one re-checks completion against the
     * database and then shows that group's panel.
     */
    TextView lbl_group_a, lbl_group_b, lbl_group_c, lbl_group_d;
    /**
     * Multi-choice answers. Each box is stored as the text of its boolean, so a ticked box writes
     * 'true' and an unticked one writes 'false'.
     */
    CheckBox chk_qn_2_1, chk_qn_2_2, chk_qn_2_3, chk_qn_2_4, chk_qn_2_5, chk_qn_2_6, chk_qn_2_7, chk_qn_2_8,
            chk_qn_3_1, chk_qn_3_2, chk_qn_3_3, chk_qn_3_4, chk_qn_3_5, chk_qn_3_6, chk_qn_3_7, chk_qn_3_8, chk_qn_3_9,
            chk_qn_6_1, chk_qn_6_2, chk_qn_6_3, chk_qn_6_4, chk_qn_6_5, chk_qn_6_6, chk_qn_7_1, chk_qn_7_2, chk_qn_7_3,
            chk_qn_7_4, chk_qn_7_5, chk_qn_7_6, chk_qn_12_1, chk_qn_12_2, chk_qn_12_3, chk_qn_12_4, chk_qn_12_5,
            chk_qn_12_6, chk_qn_12_7, chk_qn_13_1, chk_qn_13_2, chk_qn_13_3, chk_qn_13_4, chk_qn_13_5, chk_qn_13_6,
            chk_qn_13_7, chk_qn_16_1, chk_qn_16_2, chk_qn_16_3, chk_qn_16_4, chk_qn_16_5, chk_qn_16_6, chk_qn_16_7,
            chk_qn_16_8;
    /**
     * Yes/no answer pairs. The submit code tests only the yes button, so an answer is stored as
     * "No" whenever yes is not checked, including when neither button is checked.
     */
    RadioButton rdo_male, rdo_female, rdo_qn_1_yes, rdo_qn_1_no,
            rdo_qn_4_yes, rdo_qn_4_no, rdo_qn_5_yes, rdo_qn_5_no,
            rdo_qn_8_yes, rdo_qn_8_no, rdo_qn_9_yes, rdo_qn_9_no,
            rdo_qn_10_yes, rdo_qn_10_no, rdo_qn_11_yes, rdo_qn_11_no,
            rdo_qn_14_yes, rdo_qn_14_no, rdo_qn_15_yes, rdo_qn_15_no,
            rdo_qn_17_yes, rdo_qn_17_no;
    /**
     * Location codes and names set by the spinner listeners. A code becomes "" when the
     * placeholder row is chosen and stays null until its spinner's listener first runs. The group
     * A insert reads the four codes.
     */
    String dist_code, dist_nm, block_code, block_nm, vill_nm, panch_code, panch_nm, vill_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rapid_assessment_hin);
        // The device ID must be read before the completion check below, because that check queries
        // the database by dev_id.
        dev_id = Utility.getDeviceUniqueID(rapid_assessment_hin.this);

        ani_zoom_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        ani_zoom_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);

        lbl_group_a = (TextView) findViewById(R.id.lbl_rapid_assessment_hin_group_a);
        lbl_group_b = (TextView) findViewById(R.id.lbl_rapid_assessment_hin_group_b);
        lbl_group_c = (TextView) findViewById(R.id.lbl_rapid_assessment_hin_group_c);
        lbl_group_d = (TextView) findViewById(R.id.lbl_rapid_assessment_hin_group_d);
        lin_group_a = (LinearLayout) findViewById(R.id.lin_rapid_assessment_hin_group_a);
        lin_group_b = (LinearLayout) findViewById(R.id.lin_rapid_assessment_hin_group_b);
        lin_group_c = (LinearLayout) findViewById(R.id.lin_rapid_assessment_hin_group_c);
        lin_group_d = (LinearLayout) findViewById(R.id.lin_rapid_assessment_hin_group_d);

        txt_nm = (EditText) findViewById(R.id.txt_rapid_assessment_hin_name);
        txt_age = (EditText) findViewById(R.id.txt_rapid_assessment_hin_age);
        txt_relation = (EditText) findViewById(R.id.txt_rapid_assessment_hin_relation_hh_head);

        txt_qn2_other = (EditText) findViewById(R.id.txt_rapid_assessment_hin_qn2_other);
        txt_qn3_other = (EditText) findViewById(R.id.txt_rapid_assessment_hin_qn3_other);
        txt_qn6_other = (EditText) findViewById(R.id.txt_rapid_assessment_hin_qn6_other);
        txt_qn7_other = (EditText) findViewById(R.id.txt_rapid_assessment_hin_qn7_other);
        txt_qn12_other = (EditText) findViewById(R.id.txt_rapid_assessment_hin_qn12_other);
        txt_qn16_other = (EditText) findViewById(R.id.txt_rapid_assessment_hin_qn16_other);

        // Hide every "other" box at start. The checkbox listeners registered further down only
        // toggle visibility on later changes, so without this the boxes would show before any
        // tick.
        txt_qn2_other.setVisibility(View.GONE);
        txt_qn3_other.setVisibility(View.GONE);
        txt_qn6_other.setVisibility(View.GONE);
        txt_qn7_other.setVisibility(View.GONE);
        txt_qn12_other.setVisibility(View.GONE);
        txt_qn16_other.setVisibility(View.GONE);


        cmb_dist = (Spinner) findViewById(R.id.cmb_rapid_assessment_hin_dist);
        cmb_block = (Spinner) findViewById(R.id.cmb_rapid_assessment_hin_block);
        cmb_panch = (Spinner) findViewById(R.id.cmb_rapid_assessment_hin_panchayat);
        cmb_vill = (Spinner) findViewById(R.id.cmb_rapid_assessment_hin_village);


        rdo_male = (RadioButton) findViewById(R.id.rdo_rapid_assessment_hin_male);
        rdo_female = (RadioButton) findViewById(R.id.rdo_rapid_assessment_hin_female);

        rdo_qn_1_yes = (RadioButton) findViewById(R.id.rdo_rapid_assessment_hin_qn_1_yes);
        rdo_qn_1_no = (RadioButton) findViewById(R.id.rdo_rapid_assessment_hin_qn_1_no);

        rdo_qn_4_yes = (RadioButton) findViewById(R.id.rdo_rapid_assessment_hin_qn_4_yes);
        rdo_qn_4_no = (RadioButton) findViewById(R.id.rdo_rapid_assessment_hin_qn_4_no);

        rdo_qn_5_yes = (RadioButton) findViewById(R.id.rdo_rapid_assessment_hin_qn_5_yes);
        rdo_qn_5_no = (RadioButton) findViewById(R.id.rdo_rapid_assessment_hin_qn_5_no);

        rdo_qn_8_yes = (RadioButton) findViewById(R.id.rdo_rapid_assessment_hin_qn_8_yes);
        rdo_qn_8_no = (RadioButton) findViewById(R.id.rdo_rapid_assessment_hin_qn_8_no);

        rdo_qn_9_yes = (RadioButton) findViewById(R.id.rdo_rapid_assessment_hin_qn_9_yes);
        rdo_qn_9_no = (RadioButton) findViewById(R.id.rdo_rapid_assessment_hin_qn_9_no);

        rdo_qn_10_yes = (RadioButton) findViewById(R.id.rdo_rapid_assessment_hin_qn_10_yes);
        rdo_qn_10_no = (RadioButton) findViewById(R.id.rdo_rapid_assessment_hin_qn_10_no);

        rdo_qn_11_yes = (RadioButton) findViewById(R.id.rdo_rapid_assessment_hin_qn_11_yes);
        rdo_qn_11_no = (RadioButton) findViewById(R.id.rdo_rapid_assessment_hin_qn_11_no);

        rdo_qn_14_yes = (RadioButton) findViewById(R.id.rdo_rapid_assessment_hin_qn_14_yes);
        rdo_qn_14_no = (RadioButton) findViewById(R.id.rdo_rapid_assessment_hin_qn_14_no);

        rdo_qn_15_yes = (RadioButton) findViewById(R.id.rdo_rapid_assessment_hin_qn_15_yes);
        rdo_qn_15_no = (RadioButton) findViewById(R.id.rdo_rapid_assessment_hin_qn_15_no);

        rdo_qn_17_yes = (RadioButton) findViewById(R.id.rdo_rapid_assessment_hin_qn_17_yes);
        rdo_qn_17_no = (RadioButton) findViewById(R.id.rdo_rapid_assessment_hin_qn_17_no);

        chk_qn_2_1 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_2_1);
        chk_qn_2_2 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_2_2);
        chk_qn_2_3 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_2_3);
        chk_qn_2_4 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_2_4);
        chk_qn_2_5 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_2_5);
        chk_qn_2_6 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_2_6);
        chk_qn_2_7 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_2_7);
        chk_qn_2_8 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_2_8);

        chk_qn_3_1 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_3_1);
        chk_qn_3_2 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_3_2);
        chk_qn_3_3 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_3_3);
        chk_qn_3_4 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_3_4);
        chk_qn_3_5 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_3_5);
        chk_qn_3_6 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_3_6);
        chk_qn_3_7 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_3_7);
        chk_qn_3_8 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_3_8);
        chk_qn_3_9 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_3_9);


        chk_qn_6_1 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_6_1);
        chk_qn_6_2 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_6_2);
        chk_qn_6_3 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_6_3);
        chk_qn_6_4 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_6_4);
        chk_qn_6_5 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_6_5);
        chk_qn_6_6 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_6_6);

        chk_qn_7_1 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_7_1);
        chk_qn_7_2 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_7_2);
        chk_qn_7_3 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_7_3);
        chk_qn_7_4 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_7_4);
        chk_qn_7_5 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_7_5);
        chk_qn_7_6 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_7_6);


        chk_qn_12_1 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_12_1);
        chk_qn_12_2 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_12_2);
        chk_qn_12_3 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_12_3);
        chk_qn_12_4 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_12_4);
        chk_qn_12_5 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_12_5);
        chk_qn_12_6 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_12_6);
        chk_qn_12_7 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_12_7);


        chk_qn_13_1 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_13_1);
        chk_qn_13_2 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_13_2);
        chk_qn_13_3 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_13_3);
        chk_qn_13_4 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_13_4);
        chk_qn_13_5 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_13_5);
        chk_qn_13_6 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_13_6);
        chk_qn_13_7 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_13_7);


        chk_qn_16_1 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_16_1);
        chk_qn_16_2 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_16_2);
        chk_qn_16_3 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_16_3);
        chk_qn_16_4 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_16_4);
        chk_qn_16_5 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_16_5);
        chk_qn_16_6 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_16_6);
        chk_qn_16_7 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_16_7);
        chk_qn_16_8 = (CheckBox) findViewById(R.id.chk_rapid_assessment_hin_qn_16_8);


        btn_submit_group_a = (Button) findViewById(R.id.btn_rapid_assessment_hin_group_a_submit);
        btn_submit_group_b = (Button) findViewById(R.id.btn_rapid_assessment_hin_group_b_submit);
        btn_submit_group_c = (Button) findViewById(R.id.btn_rapid_assessment_hin_group_c_submit);
        btn_submit_group_d = (Button) findViewById(R.id.btn_rapid_assessment_hin_group_d_submit);

        // If this device has already completed all four groups, go straight to the thank-you page.
        // The return skips all listener setup and the district load for a form that can no longer
        // be filled in.
        if (is_group_A_submitted() && is_group_B_submitted() && is_group_C_submitted() && is_group_D_submitted()) {
            Intent intent = new Intent(rapid_assessment_hin.this, thanku_page.class);
            startActivity(intent);
            finish();
            return;
        }

        // The last option of question 2 shows or hides its "other" box. The group B submit writes
        // this box's text whether or not the box is visible.
        chk_qn_2_8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                txt_qn2_other.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // Same toggle for question 3's last option and its "other" box.
        chk_qn_3_9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                txt_qn3_other.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // Same toggle for question 6's last option; the group C submit saves the text regardless
        // of visibility.
        chk_qn_6_6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                txt_qn6_other.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // Same toggle for question 7's last option and its "other" box.
        chk_qn_7_6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                txt_qn7_other.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // Same toggle for question 12's last option; the group D submit saves the text regardless
        // of visibility.
        chk_qn_12_7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                txt_qn12_other.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // Same toggle for question 16's last option and its "other" box.
        chk_qn_16_8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                txt_qn16_other.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // The form opens on group A, because the B, C and D submits refuse to save until group A
        // is stored.
        all_hide();
        lin_group_a.setVisibility(View.VISIBLE);

        // Heading A: four database lookups decide whether to leave for the thank-you page, and
        // then the group A panel is shown.
        lbl_group_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_group_A_submitted() && is_group_B_submitted() && is_group_C_submitted() && is_group_D_submitted()) {
                    Intent intent = new Intent(rapid_assessment_hin.this, thanku_page.class);
                    startActivity(intent);
                    finish();
                }
                all_hide();
                lin_group_a.setVisibility(View.VISIBLE);
            }
        });

        // Heading B: same completion check as the other headings, then only the group B panel is
        // shown. Its submit still requires group A.
        lbl_group_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_group_A_submitted() && is_group_B_submitted() && is_group_C_submitted() && is_group_D_submitted()) {
                    Intent intent = new Intent(rapid_assessment_hin.this, thanku_page.class);
                    startActivity(intent);
                    finish();
                }
                all_hide();
                lin_group_b.setVisibility(View.VISIBLE);
            }
        });


        // Heading C: same completion check, then only the group C panel is shown.
        lbl_group_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_group_A_submitted() && is_group_B_submitted() && is_group_C_submitted() && is_group_D_submitted()) {
                    Intent intent = new Intent(rapid_assessment_hin.this, thanku_page.class);
                    startActivity(intent);
                    finish();
                }
                all_hide();
                lin_group_c.setVisibility(View.VISIBLE);
            }
        });

        // Heading D: same completion check, then only the group D panel is shown.
        lbl_group_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_group_A_submitted() && is_group_B_submitted() && is_group_C_submitted() && is_group_D_submitted()) {
                    Intent intent = new Intent(rapid_assessment_hin.this, thanku_page.class);
                    startActivity(intent);
                    finish();
                }
                all_hide();
                lin_group_d.setVisibility(View.VISIBLE);
            }
        });

        /**********LOAD DIST NAME*****************/
        String qry = "select DISTRICT_ID, DISTRICT_NAME as District from m_district order by district_name";
        // Starts the cascade. The district task fills cmb_dist, and its selection listener starts
        // the block task, and so on down to village. The query returns the ID first and the name
        // second, which the "__" parsing in the task relies on.
        myclass_add_item_in_dist task = new myclass_add_item_in_dist();
        task.execute(qry);

        /**********SUBMIT GROUP A*****************/
        btn_submit_group_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate_group_A shows its own dialog on failure, so this handler does nothing
                // further when it returns false.
                if (validate_group_A()) {
                    // The entry ID is the current year, month, day, hour, minute, second and
                    // millisecond joined with no separator. The same value is used as ID in all
                    // four inserts, which ties the group rows together.
                    String entry_id = "" + Utility.get_current_year() + Utility.get_current_month() + Utility.get_current_days() +
                            Utility.get_current_hour() + Utility.get_current_minute() + Utility.get_current_second() + Utility.get_current_millisecond();
                    // "Female" is chosen whenever male is unchecked. validate_group_A has already
                    // required one of the two to be checked.
                    String gen = rdo_male.isChecked() ? "Male" : "Female";
                     // Typed text passes through sql_text and is wrapped in N'...' so that SQL
                     // Server treats it as a Unicode literal and keeps Devanagari input. getdate()
                     // stamps the server time, and submit_group_A is set to '1' so
                     // is_group_A_submitted sees it.
                     String qry ="insert into Group_A_General_Info(ID,dev_id,name,gender,age,relation_hh_head,dist_code,block_code,panch_code,vill_code,entry_date,submit_group_A)"+
                            " values('"+entry_id+"','"+dev_id+"',N'"+sql_text(txt_nm.getText())+"','"+gen+"','"+sql_text(txt_age.getText())+"',N'"+sql_text(txt_relation.getText())+"','"+dist_code+"','"+block_code+"'," +
                            "'"+panch_code+"','"+vill_code+"',getdate(),'1') ";

                     // Appends three more inserts into the same batch, separated only by spaces,
                     // which creates the B, C and D rows for this entry with just ID and dev_id.
                     // The later group submits are updates, so they need these rows to exist
                     // first.
                     qry =qry + "insert into Group_B_Info(ID,dev_id) values('"+entry_id+"','"+dev_id+"') " +
                             "insert into Group_C_Info(ID,dev_id) values('"+entry_id+"','"+dev_id+"') " +
                             "insert into Group_D_Info(ID,dev_id) values('"+entry_id+"','"+dev_id+"')";

                     // The whole four-statement batch goes out in a single save_record_sql call,
                     // and the result comes back as a string.
                     String res = Connectivity.save_record_sql(qry);
                     // "4" is treated as success, matching the four insert statements in the
                     // batch. The form then moves on to the group B panel.
                     if(res.equalsIgnoreCase("4")){
                         Utility.msgdlg(rapid_assessment_hin.this, "Jeevika", "सामान्य जानकारी सफलता पूर्वक सुरक्षित हो गया").show();
                         all_hide();
                         lin_group_b.setVisibility(View.VISIBLE);
                     }
                     else if(is_group_A_submitted()){
                         Utility.msgdlg(rapid_assessment_hin.this, "Jeevika", "सामान्य जानकारी पहले से ही सफलता पूर्वक सुरक्षित है।").show();
                         all_hide();
                         lin_group_b.setVisibility(View.VISIBLE);
                     }
                     else{
                         // Neither success nor an existing submission: the raw result text from
                         // Connectivity is shown to the user as it is.
                         Utility.msgdlg(rapid_assessment_hin.this, "Jeevika", res).show();
                     }

                }
            }
        });


        btn_submit_group_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Groups B, C and D may only be saved after group A, because they update rows that
                // the group A submit inserts.
                if(is_group_A_submitted()){
                    if(validate_group_B()){
                        // The question 1 pair collapses to "Yes" only when the yes button is
                        // checked.
                        String qn1 = rdo_qn_1_yes.isChecked()?"Yes":"No";
                        // Updates the row created by the group A submit, matched by dev_id. Each
                        // isChecked() concatenates to 'true' or 'false', and both "other" texts
                        // are always written, escaped by sql_text. The statement also sets
                        // submit_group_B to '1'.
                        String qry = "update Group_B_Info set qn_1='"+qn1+"',"+
                                "qn_2_1='"+chk_qn_2_1.isChecked()+"',qn_2_2='"+chk_qn_2_2.isChecked()+"',qn_2_3='"+chk_qn_2_3.isChecked()+"',qn_2_4='"+chk_qn_2_4.isChecked()+"',qn_2_5='"+chk_qn_2_5.isChecked()+"',"+
                                "qn_2_6='"+chk_qn_2_6.isChecked()+"',qn_2_7='"+chk_qn_2_7.isChecked()+"',qn_2_8='"+chk_qn_2_8.isChecked()+"',qn_2_other=N'"+sql_text(txt_qn2_other.getText())+"',"+
                                "qn_3_1='"+chk_qn_3_1.isChecked()+"',qn_3_2='"+chk_qn_3_2.isChecked()+"',qn_3_3='"+chk_qn_3_3.isChecked()+"',qn_3_4='"+chk_qn_3_4.isChecked()+"',qn_3_5='"+chk_qn_3_5.isChecked()+"',"+
                                "qn_3_6='"+chk_qn_3_6.isChecked()+"',qn_3_7='"+chk_qn_3_7.isChecked()+"',qn_3_8='"+chk_qn_3_8.isChecked()+"',qn_3_9='"+chk_qn_3_9.isChecked()+"',"+
                                "qn_3_other=N'"+sql_text(txt_qn3_other.getText())+"',entry_date=getdate(),submit_group_B='1'  where dev_id='"+dev_id+"' ";
                        String res = Connectivity.save_record_sql(qry);
                        // A single update is expected, so "1" counts as success, and the form
                        // advances to the group C panel.
                        if(res.equalsIgnoreCase("1")) {
                            Utility.msgdlg(rapid_assessment_hin.this, "Jeevika", "ज्ञान तथा व्यवहार सफलता पूर्वक सुरक्षित हो गया").show();
                            all_hide();
                            lin_group_c.setVisibility(View.VISIBLE);
                        }
                        else{
                            // Any other result, including an error message, is shown to the user
                            // unchanged.
                            Utility.msgdlg(rapid_assessment_hin.this, "Jeevika", res).show();
                        }
                    }

                }
                else{
                    Utility.msgdlg(rapid_assessment_hin.this, "Jeevika", "पहले सामान्य जानकारी सुरक्षित करें").show();
                }

            }
        });

        btn_submit_group_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Same group A gate as group B. Without it the update would have no row to change
               // for this device.
               if(is_group_A_submitted()){
                   if(validate_group_C()){
                       // Questions 4 and 5 store "No" unless their yes button is checked.
                       String qn4 = rdo_qn_4_yes.isChecked()?"Yes":"No";
                       String qn5 = rdo_qn_5_yes.isChecked()?"Yes":"No";
                       // Writes questions 4 to 7 plus both "other" texts into this device's group
                       // C row and sets submit_group_C to '1'.
                       String qry="update Group_C_Info set qn_4='"+qn4+"',qn_5='"+qn5+"',"+
                               "qn_6_1='"+chk_qn_6_1.isChecked()+"',qn_6_2='"+chk_qn_6_2.isChecked()+"',qn_6_3='"+chk_qn_6_3.isChecked()+"',qn_6_4='"+chk_qn_6_4.isChecked()+"',"+
                               "qn_6_5='"+chk_qn_6_5.isChecked()+"',qn_6_6='"+chk_qn_6_6.isChecked()+"',qn_6_other=N'"+sql_text(txt_qn6_other.getText())+"',qn_7_1='"+chk_qn_7_1.isChecked()+"',"+
                               "qn_7_2='"+chk_qn_7_2.isChecked()+"',qn_7_3='"+chk_qn_7_3.isChecked()+"',qn_7_4='"+chk_qn_7_4.isChecked()+"',qn_7_5='"+chk_qn_7_5.isChecked()+"',qn_7_6='"+chk_qn_7_6.isChecked()+"',"+
                               "qn_7_other=N'"+sql_text(txt_qn7_other.getText())+"',entry_date=getdate(),submit_group_C='1'  where dev_id='"+dev_id+"' ";
                       String res = Connectivity.save_record_sql(qry);
                       // "1" means the update succeeded, and the form advances to the group D
                       // panel.
                       if(res.equalsIgnoreCase("1")){
                           Utility.msgdlg(rapid_assessment_hin.this,"Jeevika","सफलता पूर्वक सुरक्षित हो गया").show();
                           all_hide();
                           lin_group_d.setVisibility(View.VISIBLE);
                       }
                       else{
                           Utility.msgdlg(rapid_assessment_hin.this,"Jeevika",res).show();
                       }
                   }
               }
               else{
                   // Shown when group A has not yet been saved for this device.
                   Utility.msgdlg(rapid_assessment_hin.this,"Jeevika","पहले सामान्य जानकारी सुरक्षित करें").show();
               }
            }
        });

        btn_submit_group_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(is_group_A_submitted()){
                   // Group D has no later panel. On success it offers to leave the form instead of
                   // switching panels.
                   if(validate_group_D()){
                       // Each yes/no pair collapses to "Yes" or "No" by testing only its yes
                       // button.
                       String qn8 = rdo_qn_8_yes.isChecked()?"Yes":"No";
                       String qn9 = rdo_qn_9_yes.isChecked()?"Yes":"No";
                       String qn10 = rdo_qn_10_yes.isChecked()?"Yes":"No";
                       String qn11 = rdo_qn_11_yes.isChecked()?"Yes":"No";
                       String qn14 = rdo_qn_14_yes.isChecked()?"Yes":"No";
                       String qn15 = rdo_qn_15_yes.isChecked()?"Yes":"No";
                       String qn17 = rdo_qn_17_yes.isChecked()?"Yes":"No";
                       // Writes questions 8 to 17, with 'true'/'false' for every checkbox and
                       // escaped "other" texts, into this device's group D row. The statement also
                       // sets submit_group_D to '1'.
                       String qry = "update Group_D_Info set qn_8='"+qn8+"',qn_9='"+qn9+"',qn_10='"+qn10+"',qn_11='"+qn11+"',qn_12_1='"+chk_qn_12_1.isChecked()+"',"+
                               "qn_12_2='"+chk_qn_12_2.isChecked()+"',qn_12_3='"+chk_qn_12_3.isChecked()+"',qn_12_4='"+chk_qn_12_4.isChecked()+"',qn_12_5='"+chk_qn_12_5.isChecked()+"',qn_12_6='"+chk_qn_12_6.isChecked()+"',"+
                               "qn_12_7='"+chk_qn_12_7.isChecked()+"',qn_12_other=N'"+sql_text(txt_qn12_other.getText())+"',qn_13_1='"+chk_qn_13_1.isChecked()+"',qn_13_2='"+chk_qn_13_2.isChecked()+"',qn_13_3='"+chk_qn_13_3.isChecked()+"',"+
                               "qn_13_4='"+chk_qn_13_4.isChecked()+"',qn_13_5='"+chk_qn_13_5.isChecked()+"',qn_13_6='"+chk_qn_13_6.isChecked()+"',qn_13_7='"+chk_qn_13_7.isChecked()+"',qn_14='"+qn14+"',qn_15='"+qn15+"',"+
                               "qn_16_1='"+chk_qn_16_1.isChecked()+"',qn_16_2='"+chk_qn_16_2.isChecked()+"',qn_16_3='"+chk_qn_16_3.isChecked()+"',qn_16_4='"+chk_qn_16_4.isChecked()+"',qn_16_5='"+chk_qn_16_5.isChecked()+"',qn_16_6='"+chk_qn_16_6.isChecked()+"',"+
                               "qn_16_7='"+chk_qn_16_7.isChecked()+"',qn_16_8='"+chk_qn_16_8.isChecked()+"',qn_16_other=N'"+sql_text(txt_qn16_other.getText())+"',qn_17='"+qn17+"' ,entry_date=getdate(),submit_group_D='1'  where dev_id='"+dev_id+"' ";

                       String res = Connectivity.save_record_sql(qry);
                       if(res.equalsIgnoreCase("1")){
                           // Utility.msgdlg returns a builder rather than a shown dialog, so a
                           // positive button can be attached here before show().
                           AlertDialog.Builder bldr = Utility.msgdlg(rapid_assessment_hin.this,"Jeevika","जाँच एवं टीकाकरण सफलता पूर्वक सुरक्षित हो गया");
                           bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int id) {
                                   // Pressing OK re-queries all four flags. The thank-you page
                                   // opens only if groups B and C are also saved; otherwise the
                                   // dialog just closes and the form stays open.
                                   if(is_group_A_submitted() && is_group_B_submitted() && is_group_C_submitted() && is_group_D_submitted()){
                                       Intent intent = new Intent(rapid_assessment_hin.this, thanku_page.class);
                                       startActivity(intent);
                                       finish();
                                   }
                               }
                           });
                           bldr.show();
                       }
                       else{
                           // A failed group D update shows the raw result text, and the OK handler
                           // above is not attached.
                           Utility.msgdlg(rapid_assessment_hin.this,"Jeevika",res).show();
                       }

                   }
               }
               else{
                   Utility.msgdlg(rapid_assessment_hin.this,"Jeevika","पहले सामान्य जानकारी सुरक्षित करें").show();
               }
            }
        });




    }

    // doubles single quotes so typed text stays inside its SQL string literal
    String sql_text(CharSequence text){
        // For example, it's becomes it''s, which the N'...' literal stores back as it's. The
        // result is only valid inside single quotes.
        return text.toString().replace("'", "''");
    }

    /**
     * Reads the group A flag for this device. Only the exact text "1", compared without case,
     * counts as submitted; any other returned text counts as not submitted.
     */
    boolean is_group_A_submitted(){
        return Connectivity.find_one_record_sql("Select submit_group_A from Group_A_General_Info where dev_id='"+dev_id+"'").equalsIgnoreCase("1");
    }

    /**
     * Same flag lookup against the group B row, which exists once group A has been submitted.
     */
    boolean is_group_B_submitted(){
        return Connectivity.find_one_record_sql("Select Submit_Group_B from Group_B_Info where dev_id='"+dev_id+"'").equalsIgnoreCase("1");
    }
    /**
     * Same flag lookup against the group C row.
     */
    boolean is_group_C_submitted(){
        return Connectivity.find_one_record_sql("Select Submit_Group_C from Group_C_Info where dev_id='"+dev_id+"'").equalsIgnoreCase("1");
    }
    /**
     * Same flag lookup against the group D row.
     */
    boolean is_group_D_submitted(){
        return Connectivity.find_one_record_sql("Select Submit_Group_D from Group_D_Info where dev_id='"+dev_id+"'").equalsIgnoreCase("1");
    }



    /**
     * Checks the group A fields in a fixed order and stops at the first failure, so only one
     * message is shown per tap. For example, a blank name hides any missing gender or age until
     * the name is filled.
     */
    boolean validate_group_A(){
        String msg ="";
        boolean flag = true;
        // Length zero means an empty box. A box holding only spaces passes this check.
        if(txt_nm.getText().length()==0){
            msg = "अपना नाम लिखें।";
            flag = false;
        }
        else if(!rdo_male.isChecked() && !rdo_female.isChecked()){
            msg = "अपना लिंग चूनें।";
            flag = false;
        }
        else if(txt_age.getText().length()==0){
            msg = "अपना उम्र लिखें।";
            flag = false;
        }
        else if(txt_relation.getText().length()==0){
            msg = "घर के मुखिया के साथ आपका क्या संबंध है लिखें";
            flag = false;
        }
        else if(cmb_dist.getSelectedItemPosition()<=0 || cmb_block.getSelectedItemPosition()<=0 || cmb_panch.getSelectedItemPosition()<=0
                || cmb_vill.getSelectedItemPosition()<=0){
            msg = "अपना जिला, प्रखंड, पंचायत और गांव को चूनें।";
            flag = false;
        }
        // The message is shown only when a check failed, so a valid form produces no dialog.
        if(!flag){
            Utility.msgdlg(rapid_assessment_hin.this,"Jeevika",msg).show();
        }
        return flag;
    }
    boolean validate_group_B(){
        String msg ="";
        boolean flag = true;

        if(!flag){
            Utility.msgdlg(rapid_assessment_hin.this,"Jeevika",msg).show();
        }
        return flag;
    }

    boolean validate_group_C(){
        String msg ="";
        boolean flag = true;

        if(!flag){
            Utility.msgdlg(rapid_assessment_hin.this,"Jeevika",msg).show();
        }
        return flag;
    }
    boolean validate_group_D(){
        String msg ="";
        boolean flag = true;

        if(!flag){
            Utility.msgdlg(rapid_assessment_hin.this,"Jeevika",msg).show();
        }
        return flag;
    }

    /**
     * Callers always follow this with one setVisibility(VISIBLE), which leaves exactly one group
     * panel on screen.
     */
    void all_hide(){
        lin_group_a.setVisibility(View.GONE);
        lin_group_b.setVisibility(View.GONE);
        lin_group_c.setVisibility(View.GONE);
        lin_group_d.setVisibility(View.GONE);
    }



    /**
     * Background loader for the district spinner. It runs the query off the UI thread and builds
     * the adapter and selection listener once the result arrives.
     */
    class myclass_add_item_in_dist extends AsyncTask<String, String, String> {
        /**
         * Progress dialog shown for the duration of the query.
         */
        ProgressDialog pd;
        /**
         * Raw records from the last result. The selection listener indexes into this array to find
         * the chosen code.
         */
        String[] arr;
        /**
         * Display list: the placeholder at index 0, followed by one name per record.
         */
        ArrayList<String> al = new ArrayList<String>();

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            // Connectivity returns the whole result as one string. onPostExecute splits it,
            // records first and then fields.
            return Connectivity.get_records_sql_cbo(params[0]);
        }

        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is up while the query is
            // in flight.
            pd = ProgressDialog.show(rapid_assessment_hin.this, "ProgressDialog", "Wait for a few Seconds");
        }

        protected void onPostExecute(String res) {
            // Dismiss first so that both the success path and the error path clear the progress
            // dialog.
            pd.dismiss();
            // Records are separated by ":::" and fields by "__". For example,
            // "D1__Alpha:::D2__Beta" gives arr = ["D1__Alpha","D2__Beta"].
            arr = res.split(":::");
            // A first record with no "__" is treated as an error message rather than data, and the
            // else branch shows it to the user.
            if (arr.length >= 1 && arr[0].split("__").length > 1) {
                // The placeholder is inserted at index 0, so spinner position p corresponds to
                // arr[p - 1] in the listener below.
                al.add(0, "---SELECT DISTRICT---");
                for (String s : arr) {
                    String[] dist = s.split("__");
                    if (dist.length == 2) {
                        al.add(dist[1]);
                    }
                }
                // Built on the UI thread in onPostExecute, which is where Android allows spinner
                // adapters to be set.
                ArrayAdapter<String> da = new ArrayAdapter<String>(rapid_assessment_hin.this, android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_dist.setAdapter(da);
                // Attached after the adapter is set. Android also reports the initial placeholder
                // selection at position 0, and that lands in the else branch.
                cmb_dist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos1, long l) {
                        // The handler re-reads the position from the spinner, which gives the same
                        // value that was passed in.
                        pos1 = cmb_dist.getSelectedItemPosition();
                        if (pos1 > 0) {
                            // Continuing the example above, choosing "Beta" at position 2 reads
                            // arr[1], so dist_code becomes D2 and dist_nm becomes Beta.
                            dist_code = arr[pos1 - 1].split("__")[0];
                            dist_nm = arr[pos1 - 1].split("__")[1];
                            // The block list is filtered by the chosen district code. Each new
                            // selection starts a fresh task, which replaces the block adapter when
                            // it finishes.
                            String block_qry = "select BLOCK_ID,BLOCK_NAME from m_block where DISTRICT_ID='"+dist_code+"' order by BLOCK_NAME";
                            myclass_add_item_in_block task = new myclass_add_item_in_block();
                            task.execute(block_qry);
                        }
                        else{
                            // Returning to the placeholder clears the district code and removes
                            // the block list, so validate_group_A then fails on the block
                            // spinner's position.
                            dist_code = "";
                            dist_nm ="";
                            cmb_block.setAdapter(null);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            } else {
                // The error path shows the raw result string and leaves the district spinner
                // without an adapter.
                Utility.msgdlg(rapid_assessment_hin.this, "Jeevika", res).show();
            }
        }
    }


    /**
     * Block loader: same result format and parsing as the district loader, but a selection here
     * starts the panchayat load.
     */
    class myclass_add_item_in_block extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        String[] arr;
        ArrayList<String> al = new ArrayList<String>();

        @Override
        protected String doInBackground(String... params) {
            // Runs the block query built by the district listener.
            return Connectivity.get_records_sql_cbo(params[0]);
        }

        protected void onPreExecute() {
            pd = ProgressDialog.show(rapid_assessment_hin.this, "ProgressDialog", "Wait for a few Seconds");
        }

        protected void onPostExecute(String res) {
            pd.dismiss();
            arr = res.split(":::");
            if (arr.length >= 1 && arr[0].split("__").length > 1) {
                // The placeholder at index 0 again shifts positions by one relative to arr.
                al.add(0, "---SELECT BLOCK---");
                for (String s : arr) {
                    String[] block = s.split("__");
                    if (block.length == 2) {
                        al.add(block[1]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(rapid_assessment_hin.this, android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_block.setAdapter(da);
                cmb_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos1, long l) {
                        pos1 = cmb_block.getSelectedItemPosition();
                        if (pos1 > 0) {
                            // Maps block position p to arr[p - 1], taking the ID field as
                            // block_code for the panchayat query and the insert.
                            block_code = arr[pos1 - 1].split("__")[0];
                            block_nm = arr[pos1 - 1].split("__")[1];
                            // The panchayat list is filtered by the chosen block code.
                            String panch_qry = "select PANCHAYAT_ID,PANCHAYAT_NAME from m_panchayat where BLOCK_ID='"+block_code+"' order by PANCHayat_NAME";
                            myclass_add_item_in_panch task = new myclass_add_item_in_panch();
                            task.execute(panch_qry);
                        }
                        else{
                            // Only the block code and name are reset here. The panchayat and
                            // village spinners are left as they are.
                            block_code = "";
                            block_nm = "";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            } else {
                Utility.msgdlg(rapid_assessment_hin.this, "Jeevika", res).show();
            }
        }
    }

    /**
     * Panchayat loader: same result format and parsing, and a selection here starts the village
     * load.
     */
    class myclass_add_item_in_panch extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        String[] arr;
        ArrayList<String> al = new ArrayList<String>();

        @Override
        protected String doInBackground(String... params) {
            return Connectivity.get_records_sql_cbo(params[0]);
        }

        protected void onPreExecute() {
            pd = ProgressDialog.show(rapid_assessment_hin.this, "ProgressDialog", "Wait for a few Seconds");
        }

        protected void onPostExecute(String res) {
            pd.dismiss();
            arr = res.split(":::");
            if (arr.length >= 1 && arr[0].split("__").length > 1) {
                // The placeholder at index 0 keeps the offset-by-one mapping between spinner
                // position and arr.
                al.add(0, "---SELECT PANCHAYAT---");
                for (String s : arr) {
                    String[] panch = s.split("__");
                    if (panch.length == 2) {
                        al.add(panch[1]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(rapid_assessment_hin.this, android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_panch.setAdapter(da);
                cmb_panch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos1, long l) {
                        pos1 = cmb_panch.getSelectedItemPosition();
                        if (pos1 > 0) {
                            // panch_code is taken from the ID field of the chosen record and is
                            // used in the village query and the group A insert.
                            panch_code = arr[pos1 - 1].split("__")[0];
                            panch_nm = arr[pos1 - 1].split("__")[1];
                            // The village list is filtered by the chosen panchayat code.
                            String vill_qry = "select VILLAGE_ID,VILLAGE_NAME from m_village where PANCHAYAT_ID='"+panch_code+"' order by VILLAGE_NAME";
                            myclass_add_item_in_vill task = new myclass_add_item_in_vill();
                            task.execute(vill_qry);
                        }
                        else{
                            panch_code = "";
                            panch_nm = "";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            } else {
                Utility.msgdlg(rapid_assessment_hin.this, "Jeevika", res).show();
            }
        }
    }

    /**
     * Village loader: last level of the cascade. A selection here only records the code and name
     * and starts no further task.
     */
    class myclass_add_item_in_vill extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        String[] arr;
        ArrayList<String> al = new ArrayList<String>();

        @Override
        protected String doInBackground(String... params) {
            return Connectivity.get_records_sql_cbo(params[0]);
        }

        protected void onPreExecute() {
            pd = ProgressDialog.show(rapid_assessment_hin.this, "ProgressDialog", "Wait for a few Seconds");
        }

        protected void onPostExecute(String res) {
            pd.dismiss();
            arr = res.split(":::");
            if (arr.length >= 1 && arr[0].split("__").length > 1) {
                // The placeholder at index 0 keeps the offset-by-one mapping, as at the other
                // levels.
                al.add(0, "---SELECT VILLAGE---");
                for (String s : arr) {
                    String[] vill = s.split("__");
                    if (vill.length == 2) {
                        al.add(vill[1]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(rapid_assessment_hin.this, android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_vill.setAdapter(da);
                cmb_vill.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos1, long l) {
                        pos1 = cmb_vill.getSelectedItemPosition();
                        if (pos1 > 0) {
                            // vill_code is the last location code read by the group A insert.
                            vill_code = arr[pos1 - 1].split("__")[0];
                            vill_nm = arr[pos1 - 1].split("__")[1];
                        }
                        else{
                            // Returning to the placeholder blanks the village code.
                            // validate_group_A blocks the save anyway, because the spinner
                            // position is then 0.
                            vill_code = "";
                            vill_nm = "";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            } else {
                // Same error path as the other loaders: the raw result string is shown, and the
                // village spinner gets no adapter.
                Utility.msgdlg(rapid_assessment_hin.this, "Jeevika", res).show();
            }
        }
    }

}
