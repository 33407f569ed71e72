// Stand-in for jaaksi pickerview's org.jaaksi.pickerview.picker.TimePicker (not served here): a date picker
// with year / month / day wheels (type flags TYPE_YEAR | TYPE_MONTH | TYPE_DAY) limited to a range; confirm
// reports the selected day to the OnTimeSelectListener.
package org.jaaksi.pickerview.picker;

import android.content.Context;

import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Only the year, month and day flags make wheels here: jaaksi's TimePicker also has hour and
 * minute types, which this stub ignores, and getSelectedDate keeps no time of day.
 */
public class TimePicker extends BasePicker {
    public static final int TYPE_YEAR = 0x01;
    public static final int TYPE_MONTH = 0x02;
    public static final int TYPE_DAY = 0x04;

    public interface OnTimeSelectListener {
        void onTimeSelect(TimePicker picker, Date date);
    }

    private final int mType;
    private final OnTimeSelectListener mListener;
    private final Calendar mStart = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();
    private final Calendar mSelected = Calendar.getInstance();
    private PickerView<Integer> mYearPicker, mMonthPicker, mDayPicker;

    private TimePicker(Context context, int type, OnTimeSelectListener listener) {
        super(context);
        mType = type;
        mListener = listener;
    }

    private void init() {
        if ((mType & TYPE_YEAR) != 0) {
            mYearPicker = wheel("年", Calendar.YEAR);
        }
        if ((mType & TYPE_MONTH) != 0) {
            mMonthPicker = wheel("月", Calendar.MONTH);
        }
        if ((mType & TYPE_DAY) != 0) {
            mDayPicker = wheel("日", Calendar.DAY_OF_MONTH);
        }
        update();
    }

    private PickerView<Integer> wheel(String unit, final int field) {
        final PickerView<Integer> picker = new PickerView<>(mContext, unit);
        picker.setOnSelectedListener(new PickerView.OnSelectedListener() {
            @Override
            public void onSelected(PickerView<?> view, int position) {
                int value = picker.getItem(position);
                mSelected.set(field, field == Calendar.MONTH ? value - 1 : value);
                update();
            }
        });
        addPicker(picker);
        return picker;
    }

    /** Clamps the selected day into the range and refills the wheels for it. */
    private void update() {
        if (mSelected.get(Calendar.DAY_OF_MONTH) > mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            mSelected.set(Calendar.DAY_OF_MONTH, mSelected.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        if (mSelected.before(mStart)) {
            mSelected.setTimeInMillis(mStart.getTimeInMillis());
        } else if (mSelected.after(mEnd)) {
            mSelected.setTimeInMillis(mEnd.getTimeInMillis());
        }
        int year = mSelected.get(Calendar.YEAR);
        int month = mSelected.get(Calendar.MONTH);
        boolean firstYear = year == mStart.get(Calendar.YEAR);
        boolean lastYear = year == mEnd.get(Calendar.YEAR);
        boolean firstMonth = firstYear && month == mStart.get(Calendar.MONTH);
        boolean lastMonth = lastYear && month == mEnd.get(Calendar.MONTH);
        fill(mYearPicker, mStart.get(Calendar.YEAR), mEnd.get(Calendar.YEAR), year);
        fill(mMonthPicker, firstYear ? mStart.get(Calendar.MONTH) + 1 : 1, lastYear ? mEnd.get(Calendar.MONTH) + 1 : 12, month + 1);
        fill(mDayPicker, firstMonth ? mStart.get(Calendar.DAY_OF_MONTH) : 1,
                lastMonth ? mEnd.get(Calendar.DAY_OF_MONTH) : mSelected.getActualMaximum(Calendar.DAY_OF_MONTH),
                mSelected.get(Calendar.DAY_OF_MONTH));
    }

    private static void fill(PickerView<Integer> picker, int from, int to, int selected) {
        if (picker == null) {
            return;
        }
        List<Integer> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(i);
        }
        picker.setItems(items, selected - from);
    }

    public Date getSelectedDate() {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(mSelected.get(Calendar.YEAR), mSelected.get(Calendar.MONTH), mSelected.get(Calendar.DAY_OF_MONTH));
        return day.getTime();
    }

    @Override
    public void onConfirm() {
        if (mListener != null) {
            mListener.onTimeSelect(this, getSelectedDate());
        }
    }

    public static class Builder {
        private final TimePicker mPicker;

        public Builder(Context context, int type, OnTimeSelectListener listener) {
            mPicker = new TimePicker(context, type, listener);
            mPicker.mStart.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
            mPicker.mEnd.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }

        public Builder setRangDate(long startDate, long endDate) {
            mPicker.mStart.setTimeInMillis(startDate);
            mPicker.mEnd.setTimeInMillis(endDate);
            return this;
        }

        public Builder setSelectedDate(long date) {
            mPicker.mSelected.setTimeInMillis(date);
            return this;
        }

        public Builder dialog(IPickerDialog dialog) {
            mPicker.mPickerDialog = dialog;
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            mPicker.mInterceptor = interceptor;
            return this;
        }

        public TimePicker create() {
            mPicker.init();
            if (mPicker.mPickerDialog != null) {
                mPicker.mPickerDialog.onCreate(mPicker);
            }
            return mPicker;
        }
    }
}
