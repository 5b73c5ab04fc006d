// Stand-in for the androidx data-binding runtime (databinding-adapters TextViewBindingAdapter):
// the two static adapters the generated bindings call.
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

public class TextViewBindingAdapter {

    /** Sets the text unless it already shows the same characters, so a rebind keeps the cursor and layout. */
    public static void setText(TextView view, CharSequence text) {
        String oldText = view.getText().toString();
        if (TextUtils.equals(text == null ? "" : text.toString(), oldText)) {
            return;
        }
        view.setText(text);
    }

    /** The size is in pixels (the bindings pass Resources.getDimension). */
    public static void setTextSize(TextView view, float size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
