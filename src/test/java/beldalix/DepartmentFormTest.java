/*
 * Tests the department form from the outside, the way a user would, on the window that
 * ElectronicsMarket.main opens. Each test starts the program and waits for the "Electronics
 * Market" frame, then types into the fields, clicks buttons and closes the message boxes that
 * appear. Every read or change of a Swing component goes through onEdt, so it runs on the event
 * dispatch thread. save only queues the click, and messages then polls for each box, reads its
 * text and disposes it. rows checks what was stored by going through the program's own connect,
 * statement and close calls.
 */
package beldalix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Drives the window that ElectronicsMarket.main opens, as a user would: typing in the fields,
 * clicking the buttons and reading each message box. Runs in target/test-run, on a fresh copy of
 * ElectronicsMarket.mdb.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class DepartmentFormTest {

    private static final String ADDED = "Record added successfully !";
    /**
     * These must match the text of the program's message boxes exactly, because messages compares
     * the whole string.
     */
    private static final String MISSING = "Some messing values\nPlease Enter all fields";
    private static final String FAILED = "Cannot perform operation\nYou may have broken validation rules\n"
            + "There might be a duplication in Department ID\n"
            + "Manager SSN might have not found or duplicated";

    private JFrame frame;

    @BeforeEach
    void start() throws Exception {
        ElectronicsMarket.main(new String[0]);
        // main returns before the frame need be showing, so the frame is polled for by its title.
        frame = await(() -> {
            for (Frame each : Frame.getFrames()) {
                if (each.isShowing() && "Electronics Market".equals(each.getTitle())) {
                    return (JFrame) each;
                }
            }
            return null;
        });
    }

    @AfterEach
    void close() throws Exception {
        // dispose does not trigger the EXIT_ON_CLOSE operation, so the JVM keeps running for the
        // next test.
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    @Test
    void startShowsTheDepartmentForm() throws Exception {
        assertEquals(JFrame.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());
        assertTrue(frame.getContentPane().getComponent(0) instanceof Department);
        // Labels are read top to bottom, which is also the order the fields are filled in type.
        assertEquals(List.of("Department ID:", "Departmen Name:", "Location:", "Manger's SSN:"),
                onEdt(() -> all(JLabel.class).stream().map(JLabel::getText).toList()));
        assertEquals(4, onEdt(() -> all(JTextField.class).size()));
        assertEquals(List.of("Reset Fields", "save>>"),
                onEdt(() -> all(AbstractButton.class).stream().map(AbstractButton::getText).sorted().toList()));
    }

    @Test
    void resetFieldsEmptiesEveryField() throws Exception {
        type("1", "Sales", "Cairo", "12345678901234");
        onEdt(() -> {
            button("Reset Fields").doClick();
            return null;
        });
        assertEquals(List.of("", "", "", ""), fieldTexts());
    }

    @Test
    void saveStoresEachDepartment() throws Exception {
        save("1", "Sales", "Cairo", "12345678901234");
        assertEquals(List.of(ADDED), messages(1));
        // A successful save empties the fields, so the second save starts from a blank form.
        assertEquals(List.of("", "", "", ""), fieldTexts());
        save("2", "Repairs", "Giza", "23456789012345");
        assertEquals(List.of(ADDED), messages(1));
        assertEquals(List.of("", "", "", ""), fieldTexts());
        assertEquals(List.of("1|Sales|Cairo|12345678901234", "2|Repairs|Giza|23456789012345"),
                rows("select Dep_ID, Dep_Name, Location, Manager_SSN from DEPARTMENT where Dep_ID in (1, 2) order by Dep_ID"));
    }

    @Test
    void saveRefusesMissingValuesDuplicatesAndAMissingDatabase() throws Exception {
        // An empty Location is enough to get the missing-values box, and no row is written.
        save("3", "Sales", "", "12345678901234");
        assertEquals(List.of(MISSING), messages(1));
        assertEquals(List.of(), rows("select Dep_ID from DEPARTMENT where Dep_ID = 3"));

        save("3", "Sales", "Cairo", "12345678901234");
        assertEquals(List.of(ADDED), messages(1));
        save("3", "Stores", "Giza", "23456789012345");
        assertEquals(List.of(FAILED), messages(1));
        // After a failed insert the fields keep what was typed, unlike after a success.
        assertEquals(List.of("3", "Stores", "Giza", "23456789012345"), fieldTexts());
        assertEquals(List.of("3|Sales"), rows("select Dep_ID, Dep_Name from DEPARTMENT where Dep_ID = 3"));

        File database = new File("ElectronicsMarket.mdb");
        File aside = new File("aside.mdb");
        // With the file moved away, connecting fails and the click shows two boxes in turn.
        assertTrue(database.renameTo(aside));
        try {
            save("4", "Sales", "Cairo", "12345678901234");
            assertEquals(List.of("Cannot connect to Database", FAILED), messages(2));
            // This checks that the failed connection did not leave a new, empty database file
            // behind.
            assertFalse(database.exists());
        } finally {
            // The file is put back in finally, so the rows query below, and later tests, still
            // find it.
            assertTrue(aside.renameTo(database));
        }
        assertEquals(List.of(), rows("select Dep_ID from DEPARTMENT where Dep_ID = 4"));
    }

    /** Reads rows through the program's own shared connection, each row's columns joined by '|'. */
    private static List<String> rows(String sql) throws Exception {
        ElectronicsMarket.connectToDatabase();
        try {
            // The statement must succeed before getResultSet holds the rows from this query.
            assertTrue(ElectronicsMarket.performStatement(sql));
            ResultSet resultSet = ElectronicsMarket.getResultSet();
            List<String> rows = new ArrayList<>();
            while (resultSet.next()) {
                List<String> columns = new ArrayList<>();
                // JDBC column indexes start at 1, so a two-column select gives i = 1 and 2.
                for (int i = 1; i <= resultSet.getMetaData().getColumnCount(); i++) {
                    columns.add(resultSet.getString(i));
                }
                rows.add(String.join("|", columns));
            }
            return rows;
        } finally {
            // The shared connection is closed even when reading a row throws.
            ElectronicsMarket.closeConnection();
        }
    }

    /** Fills the fields, top to bottom, then clicks save>> without waiting for the messages. */
    private void save(String... values) throws Exception {
        type(values);
        // invokeLater is used because the click opens a modal box, and the handler does not return
        // until that box is closed; invokeAndWait would block the test thread, which has to close
        // it.
        SwingUtilities.invokeLater(() -> button("save>>").doClick());
    }

    private void type(String... values) throws Exception {
        onEdt(() -> {
            List<JTextField> fields = all(JTextField.class);
            // Fewer values than fields leaves the later fields as they were; more values than
            // fields throws.
            for (int i = 0; i < values.length; i++) {
                fields.get(i).setText(values[i]);
            }
            return null;
        });
    }

    private List<String> fieldTexts() throws Exception {
        return onEdt(() -> all(JTextField.class).stream().map(JTextField::getText).toList());
    }

    /** Reads and closes the next count message boxes, then checks that the click opens no more. */
    private static List<String> messages(int count) throws Exception {
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            JDialog dialog = await(DepartmentFormTest::messageBox);
            messages.add(onEdt(() -> {
                // messageBox only returns dialogs whose first content component is a JOptionPane,
                // so this cast holds; getMessage returns an Object, which String.valueOf turns
                // into text.
                String message = String.valueOf(((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage());
                dialog.dispose();
                return message;
            }));
        }
        // Once count boxes have been read, no further box may be showing at that moment.
        assertNull(onEdt(DepartmentFormTest::messageBox));
        return messages;
    }

    private static JDialog messageBox() {
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && window instanceof JDialog dialog
                    && dialog.getContentPane().getComponent(0) instanceof JOptionPane) {
                return dialog;
            }
        }
        return null;
    }

    private AbstractButton button(String text) {
        // orElseThrow raises NoSuchElementException when no button has this exact text.
        return all(AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
    }

    /** The form's components of one type, in the order they stand on screen, top to bottom. */
    private <T extends Component> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<>();
        // The form is the first component of the frame's content pane, and only its direct
        // children are searched.
        for (Component each : ((Container) frame.getContentPane().getComponent(0)).getComponents()) {
            if (type.isInstance(each)) {
                found.add(type.cast(each));
            }
        }
        // The sort is stable, so components with the same y keep their container order; index 0 is
        // the topmost field, Department ID.
        found.sort(Comparator.comparingInt(Component::getY));
        return found;
    }

    private static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception ex) {
                // The wrapped exception comes back to the caller through invokeAndWait as an
                // InvocationTargetException.
                throw new IllegalStateException(ex);
            }
        });
        return result.get();
    }

    private static <T> T await(Callable<T> find) throws Exception {
        // The search is repeated every 50 ms until it returns something other than null or 30
        // seconds have passed.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            T found = onEdt(find);
            if (found != null) {
                return found;
            }
        }
        // fail always throws, and its generic return type lets the call stand as the method's
        // result.
        return fail("not shown within 30 s");
    }
}
