package com.chaos.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * Stand-in for PinView of the PinView library (com.chaos.view), which no registry serves: a plain
 * text field for a code; callers use its EditText members only.
 */
public class PinView extends AppCompatEditText {
    public PinView(Context context) {
        super(context);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
