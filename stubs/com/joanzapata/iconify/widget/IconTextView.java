// Stand-in for Iconify 2.0's IconTextView: a TextView that shows {key ...} icon markup as icons.
package com.joanzapata.iconify.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.joanzapata.iconify.Iconify;

public class IconTextView extends TextView {

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // a transformation such as all caps would rewrite the icon spans
        setTransformationMethod(null);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(Iconify.compute(getContext(), text, this), type);
    }
}
