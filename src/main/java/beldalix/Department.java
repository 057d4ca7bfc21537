/*
 * Shows a form for entering one department record and saving it to the database through the static
 * helpers in ElectronicsMarket. Reset only clears the four fields. Save first checks that every
 * field is non-empty, then opens the shared connection and inserts one DEPARTMENT row with the
 * field texts bound as parameters. It reports the outcome in a dialog and clears the fields only
 * on success. The connection is closed at the end of every save click, whatever the outcome.
 */
package beldalix;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class Department extends JPanel {


    /**
     * Every component field is created in initComponents, so it must run here before the panel is
     * shown or any handler can fire.
     */
    public Department() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new JLabel();
        departmentIDField = new JTextField();
        jLabel2 = new JLabel();
        departmentNameField = new JTextField();
        jLabel3 = new JLabel();
        locationField = new JTextField();
        jLabel4 = new JLabel();
        managerSSNField = new JTextField();
        saveButton = new JButton();
        resetFieldsButton = new JButton();

        jLabel1.setFont(new Font("Consolas", Font.PLAIN, 18)); // NOI18N
        jLabel1.setText("Department ID:");

        departmentIDField.setHorizontalAlignment(JTextField.CENTER);
        // The tooltips are hints only: save checks just for empty fields, so a non-numeric ID or a
        // wrong-length SSN is left for the database to reject.
        departmentIDField.setToolTipText("department ID must be a number");

        jLabel2.setFont(new Font("Consolas", Font.PLAIN, 18)); // NOI18N
        jLabel2.setText("Departmen Name:");

        departmentNameField.setHorizontalAlignment(JTextField.CENTER);
        departmentNameField.setToolTipText("department name must be a text\n");

        jLabel3.setFont(new Font("Consolas", Font.PLAIN, 18)); // NOI18N
        jLabel3.setText("Location:");

        locationField.setHorizontalAlignment(JTextField.CENTER);
        locationField.setToolTipText("location is a text");

        jLabel4.setFont(new Font("Consolas", Font.PLAIN, 18)); // NOI18N
        jLabel4.setText("Manger's SSN:");

        managerSSNField.setHorizontalAlignment(JTextField.CENTER);
        managerSSNField.setToolTipText("manager's SSN is a 14-digit number");

        saveButton.setText("save>>");
        saveButton.setToolTipText("click to save record");
        // The anonymous listener only forwards to a named private method, which keeps the save
        // logic outside the layout code.
        saveButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        resetFieldsButton.setText("Reset Fields");
        resetFieldsButton.setToolTipText("click to reset all fields\n");
        resetFieldsButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                resetFieldsButtonActionPerformed(evt);
            }
        });

        // The layout is installed on this panel itself, so the panel's preferred size comes from
        // these groups when the frame calls pack.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the four labels share one column stretched to the widest label, with a
        // 14px gap before the field column. The ID field's minimum width of 267 sets that column,
        // and 90px is left to the right. The buttons sit right-aligned on their own row, 30px
        // apart and 189px from the edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(jLabel4, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGap(14, 14, 14).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(managerSSNField).addComponent(departmentIDField, GroupLayout.DEFAULT_SIZE, 267, Short.MAX_VALUE).addComponent(departmentNameField).addComponent(locationField)).addGap(90, 90, 90)).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(resetFieldsButton).addGap(30, 30, 30).addComponent(saveButton).addGap(189, 189, 189))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Vertically, there is a 24px top gap, and each label sits beside its field in its own
        // row, baseline-aligned except the location row, which is trailing-aligned. Small gaps
        // separate the rows, a larger gap comes before the buttons, and at least 19px is left at
        // the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(24, 24, 24).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(departmentIDField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE).addComponent(departmentNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel3).addComponent(locationField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel4).addComponent(managerSSNField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(saveButton).addComponent(resetFieldsButton)).addContainerGap(19, Short.MAX_VALUE)));
    }//GEN-END:initComponents

    /**
     * Clears the form without touching the database.
     */
    private void resetFieldsButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resetFieldsButtonActionPerformed
        departmentIDField.setText("");
        departmentNameField.setText("");
        locationField.setText("");
        managerSSNField.setText("");
    }//GEN-LAST:event_resetFieldsButtonActionPerformed
    /**
     * True only when none of the four texts equals the empty string; a field holding just a space,
     * e.g. " ", counts as filled.
     */
    private boolean allFieldsFilled() {
        return !(departmentIDField.getText().equals("") || departmentNameField.getText().equals("") || locationField.getText().equals("") || managerSSNField.getText().equals(""));
    }

    /**
     * The connection is opened and closed within this one click, so no connection is held between
     * saves.
     */
    private void saveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
        if (allFieldsFilled()) {
            // If this fails on the first save, the connection stays null and the insert below
            // returns false, so the error dialog is shown.
            ElectronicsMarket.connectToDatabase();
            // The placeholders follow the column order, and the arguments below are passed in that
            // same order. All four are bound as strings, so an ID typed as "7" is sent as the text
            // "7".
            String sql = "insert into DEPARTMENT (Dep_ID,Dep_Name,Location,Manager_SSN) values (?,?,?,?)";
            if (ElectronicsMarket.performPreparedStatement(sql, departmentIDField.getText(), departmentNameField.getText(),
                    locationField.getText(), managerSSNField.getText())) { //if there is no proble saving in the database
                JOptionPane.showMessageDialog(null, "Record added successfully !", "Operation Done", JOptionPane.INFORMATION_MESSAGE);
                // Clearing happens only after a successful insert; on failure the typed values
                // stay so the user can correct them.
                departmentIDField.setText("");
                departmentNameField.setText("");
                locationField.setText("");
                managerSSNField.setText("");
            } else { //there is a problem in the database
                // The dialog lists likely causes only; the actual SQLException is printed to
                // standard error by performPreparedStatement.
                JOptionPane.showMessageDialog(null, "Cannot perform operation\nYou may have broken validation rules\n"
                        + "There might be a duplication in Department ID\n"
                        + "Manager SSN might have not found or duplicated", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);

            }
        } else { //there is some missing values
            JOptionPane.showMessageDialog(null, "Some messing values\nPlease Enter all fields", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
        // This also runs on the missing-values branch, where no connection was opened in this
        // call; it closes the last statement and connection held in ElectronicsMarket.
        ElectronicsMarket.closeConnection();
    }//GEN-LAST:event_saveButtonActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTextField departmentIDField;
    private JTextField departmentNameField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JTextField locationField;
    private JTextField managerSSNField;
    private JButton resetFieldsButton;
    private JButton saveButton;
    // End of variables declaration//GEN-END:variables
}
