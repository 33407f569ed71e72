// Stand-in for jaaksi pickerview's org.jaaksi.pickerview.picker.BasePicker (not served here):
// a row of PickerView wheels, laid out through an optional Interceptor and shown in an IPickerDialog.
package org.jaaksi.pickerview.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.widget.PickerView;

public abstract class BasePicker {
    /** Lets the caller style each wheel and its layout params before it is added. */
    public interface Interceptor {
        void intercept(PickerView<?> pickerView, LinearLayout.LayoutParams params);
    }

    protected final Context mContext;
    protected final LinearLayout mPickerContainer;
    protected Interceptor mInterceptor;
    protected IPickerDialog mPickerDialog;

    protected BasePicker(Context context) {
        mContext = context;
        mPickerContainer = new LinearLayout(context);
        mPickerContainer.setOrientation(LinearLayout.HORIZONTAL);
        mPickerContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected void addPicker(PickerView<?> pickerView) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        if (mInterceptor != null) {
            mInterceptor.intercept(pickerView, params);
        }
        mPickerContainer.addView(pickerView, params);
    }

    public View view() {
        return mPickerContainer;
    }

    /** False while a wheel is still being moved. */
    public boolean canSelected() {
        for (int i = 0; i < mPickerContainer.getChildCount(); i++) {
            if (((PickerView<?>) mPickerContainer.getChildAt(i)).isMoving()) {
                return false;
            }
        }
        return true;
    }

    public abstract void onConfirm();

    public void show() {
        mPickerDialog.showDialog();
    }
}
