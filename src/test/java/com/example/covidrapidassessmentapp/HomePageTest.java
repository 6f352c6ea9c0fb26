/*
 * Robolectric tests for the home screen, reached through StartApp.launch with a chosen device id.
 * They check the screen's version label and buttons, and the device_details row that its start
 * writes. The GeocoderStandIn shadow makes address lines predictable ("Near lat, long"), so the
 * expected rows can be written out in full. The other test classes use start to reach their own
 * screens from home.
 */
package com.example.covidrapidassessmentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.GeocoderStandIn;
import standin.StartApp;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderStandIn.class)
public class HomePageTest {
    static home_page start(String dev_id) {
        Activity screen = StartApp.launch(dev_id);
        assertEquals(home_page.class, screen.getClass());
        return (home_page) screen;
    }

    @Test
    public void start_shows_home_and_registers_device() {
        home_page home = start("home-first");
        assertEquals("App Version : " + Utility.ver, ((TextView) home.findViewById(R.id.lbl_home_page_ver)).getText().toString());
        assertTrue(home.findViewById(R.id.btn_home_page_rapid_assessment_entry).isShown());
        assertTrue(home.findViewById(R.id.btn_home_page_rapid_assessment_entry_hin).isShown());
        // Columns are joined by "__". On a first start, address and last_location both hold the
        // geocoded text.
        assertEquals("home-first__25.5941__85.1376__Near 25.5941, 85.1376__Near 25.5941, 85.1376", Connectivity.get_records_sql_cbo(
                "select dev_id,lat_val,long_val,address,last_location from device_details where dev_id='home-first'"));
    }

    @Test
    public void later_start_updates_last_update_and_location_off_the_ui_thread() {
        // Seeds the device with an old date and place, so the screen's start takes the path for a
        // device that is already known.
        assertEquals("1", Connectivity.save_record_sql("insert into device_details(dev_id,address,last_update,last_location)"
                + " values('home-again','Old place','2020-01-01','Old place')"));
        // DriverManager logs each getConnection: note whether it came from the UI thread
        List<Boolean> on_ui_thread = new ArrayList<>();
        // PrintWriter passes each logged String to write(String,int,int), so overriding only this
        // method is enough to catch every getConnection log line.
        DriverManager.setLogWriter(new PrintWriter(new StringWriter() {
            @Override
            public void write(String line, int off, int len) {
                if (line.startsWith("DriverManager.getConnection")) {
                    on_ui_thread.add(Looper.getMainLooper().isCurrentThread());
                }
            }
        }));
        try {
            start("home-again");
        } finally {
            // Clearing the log writer keeps connections made by later tests out of this list.
            DriverManager.setLogWriter(null);
        }
        // Exactly two connections are expected, both off the main looper's thread; a third
        // connection, or one made on the UI thread, fails the test.
        assertEquals("insert, then update", Arrays.asList(false, false), on_ui_thread);
        // address keeps Old place while last_location takes the geocoded text. The case expression
        // gives 1 only if last_update moved past the seeded 2020 date.
        assertEquals("Old place__Near 25.5941, 85.1376__1", Connectivity.get_records_sql_cbo("select address,last_location,"
                + "case when last_update>'2021-01-01' then 1 else 0 end from device_details where dev_id='home-again'"));
    }
}
