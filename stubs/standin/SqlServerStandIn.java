/*
 * Stand-in for the app's SQL Server database, which can't be had here (tests and the start command).
 * A JDBC driver, named by the db.driver setting, that hands the app's T-SQL to an in-memory H2 database in
 * MSSQLServer mode, kept for the life of the run. Its first connection loads db/schema.sql and a little sample
 * master data: districts, blocks, panchayats, villages, and a user. A batch runs statement by statement and
 * reports each statement's update count in turn, as SQL Server does; a failing statement raises its error.
 */
package standin;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class SqlServerStandIn implements Driver {
    static final String URL = "jdbc:sqlserver-stand-in:";
    static final Pattern STATEMENT_START = Pattern.compile("(?i)(insert|update|delete|select)\\b");
    static boolean loaded;

    static {
        try {
            DriverManager.registerDriver(new SqlServerStandIn());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        // Every connection shares one in-memory H2 database kept for the whole run, and user and
        // password are ignored, unlike SQL Server, which checks the login.
        Connection h2 = new org.h2.Driver().connect("jdbc:h2:mem:sqlserver;MODE=MSSQLServer;DB_CLOSE_DELAY=-1", new Properties());
        synchronized (SqlServerStandIn.class) {
            if (!loaded) {
                load(h2);
                loaded = true;
            }
        }
        // Only createStatement is wrapped; prepared statements go straight to H2, whose SQL Server
        // mode is not T-SQL.
        return proxy(Connection.class, (p, m, a) ->
                m.getName().equals("createStatement") ? batchStatement(h2.createStatement()) : call(h2, m, a));
    }

    static void load(Connection h2) throws SQLException {
        try (InputStream in = SqlServerStandIn.class.getResourceAsStream("/db/schema.sql"); Statement st = h2.createStatement()) {
            st.execute(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new SQLException(e);
        }
        for (int d = 1; d <= 3; d++) {
            insert(h2, "insert into m_district values(?,?)", "" + d, "District " + d);
            for (int b = 1; b <= 2; b++) {
                String block = d + "-" + b;
                insert(h2, "insert into m_block values(?,?,?)", block, "Block " + block, "" + d);
                for (int p = 1; p <= 2; p++) {
                    String panch = block + "-" + p;
                    insert(h2, "insert into m_panchayat values(?,?,?)", panch, "Panchayat " + panch, block);
                    for (int v = 1; v <= 2; v++) {
                        insert(h2, "insert into m_village values(?,?,?)", panch + "-" + v, "Village " + panch + "-" + v, panch);
                    }
                }
            }
        }
        insert(h2, "insert into m_user values(?,?,?,?,?,?,?,?,?,?)",
                "block1", "block1@123", "Block Officer", "2", "officer", "block", "1", "1-1", "District 1", "Block 1-1");
    }

    static void insert(Connection h2, String sql, String... values) throws SQLException {
        try (PreparedStatement ps = h2.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setString(i + 1, values[i]);
            }
            ps.executeUpdate();
        }
    }

    // A Statement whose execute runs a batch one statement at a time, moved on by getMoreResults
    static Statement batchStatement(Statement st) {
        Deque<String> rest = new ArrayDeque<>();
        int[] count = {-1};
        return proxy(Statement.class, (p, m, a) -> {
            switch (m.getName()) {
                case "execute":
                    rest.clear();
                    rest.addAll(split((String) a[0]));
                    return next(st, rest, count);
                case "getMoreResults":
                    return next(st, rest, count);
                case "getUpdateCount":
                    return count[0];
                default:
                    return call(st, m, a);
            }
        });
    }

    static boolean next(Statement st, Deque<String> rest, int[] count) throws SQLException {
        if (rest.isEmpty()) {
            count[0] = -1;
            return false;
        }
        boolean is_rs = st.execute(rest.poll());
        count[0] = is_rs ? -1 : st.getUpdateCount();
        return is_rs;
    }

    // Splits a batch before each INSERT, UPDATE, DELETE or SELECT that begins a statement outside quotes
    static List<String> split(String sql) {
        List<String> parts = new ArrayList<>();
        boolean quoted = false;
        int depth = 0, start = 0;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && (c == '(' || c == ')')) {
                depth += c == '(' ? 1 : -1;
            } else if (!quoted && depth == 0 && i > 0 && Character.isWhitespace(sql.charAt(i - 1))
                    && STATEMENT_START.matcher(sql).region(i, sql.length()).lookingAt()) {
                parts.add(sql.substring(start, i));
                start = i;
            }
        }
        parts.add(sql.substring(start));
        parts.removeIf(s -> s.trim().isEmpty());
        return parts;
    }

    static Object call(Object target, Method m, Object[] a) throws Throwable {
        try {
            return m.invoke(target, a);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(SqlServerStandIn.class.getClassLoader(), new Class<?>[]{type}, handler);
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(URL);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() {
        return Logger.getGlobal();
    }
}
