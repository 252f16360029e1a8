package com.daltedex.module_pixelpaint.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps the text at a number of characters and tells the user when input was cut.
 */
public class MaxTextLengthFilter extends InputFilter.LengthFilter {

    private final Context mContext;
    private final int mMax;

    public MaxTextLengthFilter(Context context, int max) {
        super(max);
        mContext = context;
        mMax = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // LengthFilter returns null when the input fits, and otherwise the part that fits, which
        // may be empty. So a non-null result means input was cut.
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        if (result != null && mContext != null) {
            // Shown on every input that is cut, including each keystroke at the limit.
            ToastUtil.showToast(mContext, "最多只能输入" + mMax + "个字");
        }
        return result;
    }
}
