/*
 * Starts the program and holds one JDBC connection, plus the last statement run on it, in static
 * fields shared by every caller. Callers go in order: connectToDatabase, then performStatement or
 * performPreparedStatement, optionally getResultSet, then closeConnection. Failures either show a
 * dialog or print the exception and return false, so callers learn of them without handling
 * SQLException.
 */
package beldalix;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ElectronicsMarket {

    private static String fileName = "ElectronicsMarket.mdb";
    /**
     * The URL is built once at class initialization from fileName, so changing fileName afterwards
     * does not change where connectToDatabase points.
     */
    private static String dataBase = "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=" + fileName.trim() + ";DriverID=22;READONLY=false}";
    private static Connection connection;
    private static Statement statement;
    private static ResultSet resultSet;
    private static int selectedFields;

    public ElectronicsMarket() {
    }

    /**
     * Opens the Department form in a window; closing the window ends the program.
     */
    public static void main(String[] args) {
        // The frame is built on the Swing event thread, as Swing components require.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                JFrame frame = new JFrame("Electronics Market");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.add(new Department());
                frame.pack();
                frame.setVisible(true);
            }
        });
    }
    /**
     * On failure it shows a dialog and leaves the connection field as it was, so callers must
     * check the perform result rather than assume a connection.
     */
    public static void connectToDatabase(){
                 try {
            connection = DriverManager.getConnection(dataBase);
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(null, "Cannot connect to Database", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Returns false without running anything when no connection exists. The statement is kept in
     * the static field so getResultSet and closeConnection can reach it.
     */
    public static boolean performStatement(String sqlStatment) {
        if (connection == null) {
            return false;
        }
        try {
            statement = connection.createStatement();
            statement.execute(sqlStatment);
            return true;
        } catch (SQLException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    // runs a statement with '?' placeholders bound, in order, to the given values
    public static boolean performPreparedStatement(String sqlStatment, String... parameters) {
        if (connection == null) {
            return false;
        }
        try {
            PreparedStatement preparedStatement = connection.prepareStatement(sqlStatment);
            // Stored as the shared statement so closeConnection closes it and getResultSet reads
            // its result.
            statement = preparedStatement;
            // JDBC parameter indices start at 1, so parameters[0] binds the first '?'; with four
            // values the indices run 1 to 4.
            for (int i = 0; i < parameters.length; i++) {
                preparedStatement.setString(i + 1, parameters[i]);
            }
            preparedStatement.execute();
            return true;
        } catch (SQLException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * The statement is closed before the connection; if closing the statement throws, the
     * connection close is skipped and only the dialog appears.
     */
    public static void closeConnection() {
        try {
            if (statement != null) {
                statement.close();
            }
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(null, "Cannot close connection\nData may be lost", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Reads the result of the most recent perform call, which returns null when that statement was
     * an insert or update. A perform call must come first, because the statement field is null
     * until one has run.
     */
    public static ResultSet getResultSet() {
        try {
            resultSet = statement.getResultSet();
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(null, "Cannot get the result of the query", "Error", JOptionPane.ERROR_MESSAGE);
        }
        return resultSet;
    }
}
