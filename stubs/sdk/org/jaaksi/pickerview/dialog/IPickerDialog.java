// Stand-in for jaaksi pickerview's org.jaaksi.pickerview.dialog.IPickerDialog (not served here):
// the dialog a picker is shown in; it gets the picker once on create and shows it on demand.
package org.jaaksi.pickerview.dialog;

import org.jaaksi.pickerview.picker.BasePicker;

public interface IPickerDialog {
    void onCreate(BasePicker picker);

    void showDialog();
}
