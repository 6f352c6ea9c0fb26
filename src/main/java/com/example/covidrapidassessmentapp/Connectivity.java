/*
 * Opens a fresh JDBC connection on every call and turns what the query gives back into a String:
 * an update count, one value, or rows joined with delimiters. Each public method opens its own
 * connection through connect and closes it with try-with-resources, so no connection is shared
 * between calls. If a call throws, the exception's message comes back in place of the result. The
 * settings are read once when the class loads, but the fields are not final, so reassigning url
 * changes the target of the next connect.
 */
package com.example.covidrapidassessmentapp;

import android.os.StrictMode;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

// All the app's data goes through here: T-SQL sent to its SQL Server database over JDBC.
// The driver, URL, user and password are settings: the system properties db.driver, db.url, db.user, db.password.
public class Connectivity {
    static String driver = System.getProperty("db.driver", "net.sourceforge.jtds.jdbc.Driver");
    static String url = System.getProperty("db.url", "jdbc:jtds:sqlserver://dbserver:1433/CovidRapidAssessment");
    static String user = System.getProperty("db.user", "sa");
    static String password = System.getProperty("db.password", "");

    static Connection connect() throws Exception {
        // the screens call in from the main thread
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // Loading the class lets a JDBC driver register itself with DriverManager; an unknown
        // class name fails here with ClassNotFoundException, and the callers return its message.
        Class.forName(driver);
        return DriverManager.getConnection(url, user, password);
    }

    // Runs a batch: the sum of its statements' update counts, or the error's message
    public static String save_record_sql(String qry) {
        try (Connection con = connect(); Statement st = con.createStatement()) {
            int count = 0;
            boolean is_rs = st.execute(qry);
            // A count of -1 on a non-result-set result is JDBC's sign that no results remain.
            // Result sets are skipped rather than counted, so "insert ... one row; select ..."
            // gives "1".
            while (is_rs || st.getUpdateCount() != -1) {
                if (!is_rs) {
                    count += st.getUpdateCount();
                }
                is_rs = st.getMoreResults();
            }
            return "" + count;
        } catch (Exception e) {
            // Errors share the String with counts, so callers can tell them apart only by the
            // text; a null message becomes "null".
            return "" + e.getMessage();
        }
    }

    // The first column of the first row as text; "" when there is no row or it is NULL
    public static String find_one_record_sql(String qry) {
        try (Connection con = connect(); Statement st = con.createStatement(); ResultSet rs = st.executeQuery(qry)) {
            String val = rs.next() ? rs.getString(1) : null;
            return val == null ? "" : val;
        } catch (Exception e) {
            return "" + e.getMessage();
        }
    }

    // Each row's columns joined by "__", rows joined by ":::"; with no row, or on an error, a message.
    // params fill the query's ? marks in turn.
    public static String get_records_sql_cbo(String qry, String... params) {
        try (Connection con = connect(); PreparedStatement ps = con.prepareStatement(qry)) {
            for (int i = 0; i < params.length; i++) {
                ps.setString(i + 1, params[i]);
            }
            ResultSet rs = ps.executeQuery();
            int cols = rs.getMetaData().getColumnCount();
            StringBuilder res = new StringBuilder();
            int rows = 0;
            while (rs.next()) {
                // Rows (a,b) and (c,NULL) give "a__b:::c__".
                res.append(rows++ > 0 ? ":::" : "");
                for (int i = 1; i <= cols; i++) {
                    String val = rs.getString(i);
                    res.append(i > 1 ? "__" : "").append(val == null ? "" : val);
                }
            }
            return rows == 0 ? "No Record Found" : res.toString();
        } catch (Exception e) {
            return "" + e.getMessage();
        }
    }
}
