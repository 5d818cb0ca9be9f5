// Stand-in for the maker's shared UI library (not published): the library's TextView (fonts come from Calligraphy).
package com.bravenix.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class PMTextView extends AppCompatTextView {

    public PMTextView(Context context) {
        super(context);
    }

    public PMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
