/*
 * Builds a form row in code from three children of a horizontal LinearLayout: a RichTextView for
 * the name, a value view, and a unit label. The value view is an EditText only when the layout
 * sets android:inputType, and a plain TextView otherwise. The unit label stays hidden until a
 * non-empty unit is set. The constructor reads the styled attributes once, so editability is fixed
 * when the row is created, and the accessors then work on the child views.
 */
package com.kelin.uikit.widget.formview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kelin.uikit.R;
import com.kelin.uikit.widget.richtextview.RichTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * 表单的一行：名称、值(可编辑时为输入框)和单位。
 * 布局属性：android:text 为名称，android:hint 为值的提示，设置了 android:inputType 时值可编辑。
 * <p>
 * 用 Java 声明是因为应用既调用 setValue(x)/setName(x) 也使用 value = x/name = x 的属性写法。
 */
public class FormView extends LinearLayout {

    private final RichTextView nameView;
    private final TextView valueView;
    private final TextView unitView;

    public FormView(Context context) {
        this(context, null);
    }

    public FormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(50));
        // The default 15dp side padding is applied only when neither side was given, so padding
        // set through layout attributes is kept.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(dp(15), getPaddingTop(), dp(15), getPaddingBottom());
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FormView);
        // Editability depends on whether the attribute is present at all, not on its value.
        boolean editable = ta.hasValue(R.styleable.FormView_android_inputType);
        nameView = new RichTextView(context);
        nameView.setTextColor(Color.parseColor("#333333"));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        nameView.setText(ta.getText(R.styleable.FormView_android_text));
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        valueView = editable ? new EditText(context) : new TextView(context);
        valueView.setTextColor(Color.parseColor("#666666"));
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        valueView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        valueView.setSingleLine(true);
        valueView.setHint(ta.getText(R.styleable.FormView_android_hint));
        if (editable) {
            // An editable value loses the EditText background and gets 10dp of left padding to
            // keep it apart from the name.
            valueView.setBackground(null);
            valueView.setPadding(dp(10), 0, 0, 0);
            valueView.setInputType(ta.getInt(R.styleable.FormView_android_inputType, InputType.TYPE_CLASS_TEXT));
        }
        // Zero width with weight 1 makes the value take all the space left between the name and
        // the unit, and END gravity puts its text against the unit.
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        unitView = new TextView(context);
        unitView.setTextColor(Color.parseColor("#999999"));
        unitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        unitView.setPadding(dp(5), 0, 0, 0);
        unitView.setVisibility(GONE);
        addView(unitView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Recycled last because every attribute read above needs the TypedArray.
        ta.recycle();
    }

    private int dp(int dp) {
        // Converts dp to pixels for the current density and drops the fraction: at density 2.75,
        // 15dp gives 41.25, which becomes 41.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public CharSequence getName() {
        return nameView.getText();
    }

    /**
     * 设置名称，可以包含 RichTextView 的 rich 标签。
     */
    public void setName(CharSequence name) {
        nameView.setText(name);
    }

    public String getValue() {
        return valueView.getText().toString();
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    public String getHint() {
        CharSequence hint = valueView.getHint();
        // Returns null when no hint was set, not an empty string.
        return hint == null ? null : hint.toString();
    }

    public void setUnit(CharSequence unit) {
        unitView.setText(unit);
        // A null or empty unit hides the label with GONE, so it takes no space and its 5dp left
        // padding goes with it.
        unitView.setVisibility(unit == null || unit.length() == 0 ? GONE : VISIBLE);
    }

    /**
     * 值的控件，可编辑时是 EditText。
     */
    public TextView getValueView() {
        return valueView;
    }

    /**
     * 设置值的文字改变后的监听。
     */
    public void setAfterTextChangedListener(final Function2<? super FormView, ? super Editable, Unit> listener) {
        // Each call adds another watcher instead of replacing one, so every listener passed in
        // keeps being invoked on each change.
        valueView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.invoke(FormView.this, s);
            }
        });
    }
}
