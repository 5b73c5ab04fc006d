// Stand-in for the androidx data-binding runtime (databinding-adapters ViewBindingAdapter):
// the background adapter the generated bindings call.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {

    /** Sets the background drawable; a null drawable removes it. */
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
