// Stand-in for Iconify 2.0's ParsingUtil: turns {key option...} markup into icon spans. Options are
// a size (14dp, 14sp, 14px or 120% of the text), a colour (#rrggbb, #aarrggbb or @color/name) and
// spin. Markup whose key no registered font holds stays as written.
package com.joanzapata.iconify.a;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.widget.TextView;

import com.joanzapata.iconify.Icon;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class c_2 {

    private static final Pattern MARKUP = Pattern.compile("\\{([^{}]+)\\}");

    private c_2() {
    }

    /** Redraws target while a spinning icon shows in it; target may be null. */
    public static CharSequence a(Context context, List<IconFontDescriptorWrapper> fonts, CharSequence text,
            TextView target) {
        if (text == null) {
            return null;
        }
        final SpannableStringBuilder builder = new SpannableStringBuilder(text);
        final Matcher matcher = MARKUP.matcher(text);
        int shift = 0;
        boolean spinning = false;
        while (matcher.find()) {
            final String[] words = matcher.group(1).trim().split("\\s+");
            IconFontDescriptorWrapper font = null;
            for (IconFontDescriptorWrapper candidate : fonts) {
                if (font == null && candidate.iconsByKey.containsKey(words[0])) {
                    font = candidate;
                }
            }
            if (font == null) {
                continue;
            }
            final Icon icon = font.iconsByKey.get(words[0]);
            float size = -1, ratio = -1;
            int color = Integer.MAX_VALUE;
            boolean spin = false;
            for (int n = 1; n < words.length; n++) {
                final String word = words[n];
                if (word.equals("spin")) {
                    spin = true;
                } else if (word.endsWith("%")) {
                    ratio = Float.parseFloat(word.substring(0, word.length() - 1)) / 100f;
                } else if (word.endsWith("dp")) {
                    size = dimension(context, TypedValue.COMPLEX_UNIT_DIP, word);
                } else if (word.endsWith("sp")) {
                    size = dimension(context, TypedValue.COMPLEX_UNIT_SP, word);
                } else if (word.endsWith("px")) {
                    size = dimension(context, TypedValue.COMPLEX_UNIT_PX, word);
                } else if (word.startsWith("#")) {
                    color = Color.parseColor(word);
                } else if (word.startsWith("@color/")) {
                    color = ContextCompat.getColor(context, context.getResources()
                            .getIdentifier(word.substring(7), "color", context.getPackageName()));
                } else {
                    // An @dimen/name size option reaches this throw as unknown in this stub,
                    // unlike Iconify, which takes the size from that dimension resource.
                    throw new IllegalArgumentException("Unknown icon option " + word + " in " + matcher.group());
                }
            }
            final int start = matcher.start() - shift;
            builder.replace(start, matcher.end() - shift, String.valueOf(icon.b()));
            builder.setSpan(new CustomTypefaceSpan(icon, font.getTypeface(context), size, ratio, color, spin),
                    start, start + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            shift += matcher.end() - matcher.start() - 1;
            spinning |= spin;
        }
        if (spinning && target != null) {
            ViewCompat.postOnAnimation(target, new SpinRedrawLoop(target, builder));
        }
        return builder;
    }

    private static float dimension(Context context, int unit, String word) {
        return TypedValue.applyDimension(unit, Float.parseFloat(word.substring(0, word.length() - 2)),
                context.getResources().getDisplayMetrics());
    }
}
