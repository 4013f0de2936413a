// Stand-in for addapp AndroidPicker 1.0.x (not served): year / month / day wheels kept inside the
// start..end range; strings given to the listeners are zero-padded ("03").
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends WheelPicker {
    private int startYear = 1970, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    private int selectedYear, selectedMonth = 1, selectedDay = 1;
    private NumberPicker yearWheel, monthWheel, dayWheel;
    private OnYearMonthDayPickListener onDatePickListener;
    private OnWheelListener onWheelListener;

    public DatePicker(Activity activity) {
        super(activity);
        selectedYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(yearWheel.getValue());
    }

    public String getSelectedMonth() {
        return pad(monthWheel.getValue());
    }

    public String getSelectedDay() {
        return pad(dayWheel.getValue());
    }

    private static String pad(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(android.view.Gravity.CENTER);
        yearWheel = makeWheel();
        monthWheel = makeWheel();
        dayWheel = makeWheel();
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return pad(value);
            }
        };
        monthWheel.setFormatter(twoDigits);
        dayWheel.setFormatter(twoDigits);
        yearWheel.setMinValue(startYear);
        yearWheel.setMaxValue(endYear);
        yearWheel.setValue(selectedYear);
        updateRanges();
        monthWheel.setValue(selectedMonth);
        updateRanges();
        dayWheel.setValue(selectedDay);
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
                if (onWheelListener == null) {
                    return;
                }
                if (picker == yearWheel) {
                    onWheelListener.onYearWheeled(newVal - startYear, getSelectedYear());
                } else if (picker == monthWheel) {
                    onWheelListener.onMonthWheeled(newVal - monthWheel.getMinValue(), getSelectedMonth());
                } else {
                    onWheelListener.onDayWheeled(newVal - dayWheel.getMinValue(), getSelectedDay());
                }
            }
        };
        for (NumberPicker wheel : new NumberPicker[]{yearWheel, monthWheel, dayWheel}) {
            wheel.setOnValueChangedListener(changed);
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    private void updateRanges() {
        int year = yearWheel.getValue();
        monthWheel.setMinValue(year == startYear ? startMonth : 1);
        monthWheel.setMaxValue(year == endYear ? endMonth : 12);
        int month = monthWheel.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setMinValue(year == startYear && month == startMonth ? startDay : 1);
        dayWheel.setMaxValue(year == endYear && month == endMonth ? Math.min(endDay, days) : days);
        for (NumberPicker wheel : new NumberPicker[]{yearWheel, monthWheel, dayWheel}) {
            wheel.setWrapSelectorWheel(canLoop);
        }
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        }
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }
}
