/*
 * Stand-in for the JDBC-ODBC bridge and its Microsoft Access driver, which left Java with version 8
 * and never ran on Linux. It takes the program's jdbc:odbc: URL, reads the file named by its DBQ=
 * part and hands the connection on to UCanAccess, which reads and writes the .mdb file itself. The
 * URL's other keywords are not acted on.
 */
package odbcbridge;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class OdbcBridgeDriver implements Driver {

    private static final String PREFIX = "jdbc:odbc:";

    static {
        try {
            DriverManager.registerDriver(new OdbcBridgeDriver());
        } catch (SQLException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        for (String part : url.substring(PREFIX.length()).split(";")) {
            if (part.regionMatches(true, 0, "DBQ=", 0, 4)) {
                // each connection opens the file afresh, and closing it lets go of the file
                return DriverManager.getConnection("jdbc:ucanaccess://" + part.substring(4).trim()
                        + ";immediatelyReleaseResources=true", info);
            }
        }
        throw new SQLException("No DBQ= file in " + url);
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
