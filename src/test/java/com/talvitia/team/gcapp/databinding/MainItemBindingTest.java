/*
 * Inflates the generated data binding classes for the main list item and for the calibrate screen,
 * and checks how UIMainItem fields reach the views. Variables set on a binding take effect only
 * after the main looper is idled, so each test sets its variables, idles and then inspects the
 * view tree by searching for exact text. The item test covers visibility, enabled state, the grey
 * title colour, the share button and click routing through an ItemHandler whose listener counts
 * calls. The calibrate test checks that the screen's five included items appear in a fixed order
 * and that one of them rebinds when it is updated.
 */
package com.talvitia.team.gcapp.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.model.UIMainItem;
import com.talvitia.team.gcapp.util.ItemHandler;
import com.talvitia.team.gcapp.util.ItemHandlerWithShareListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainItemBindingTest {

    private LayoutInflater mInflater;
    /**
     * Click counters that the countingHandler listener increments. JUnit creates a new test
     * instance for each test, so both counters start at zero.
     */
    private int mClicks;
    private int mShareClicks;

    @Before
    public void setUp() {
        // Inflating through a ContextThemeWrapper applies AppTheme, so themed attributes in the
        // layouts resolve as they would inside an activity.
        mInflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text view under root showing exactly this text, or null. */
    private static TextView findText(View root, String text) {
        // Depth-first search that checks the root before its children, in child index order, so
        // the first match in layout order is returned. Equality must be exact, so a partial title
        // does not match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private ItemHandler countingHandler() {
        // The listener's two callbacks only increment the counters, which lets the test count how
        // many clicks of each kind the binding forwards.
        return new ItemHandler(new ItemHandlerWithShareListener() {
            @Override
            public void onClick() {
                mClicks++;
            }

            @Override
            public void onShareClick() {
                mShareClicks++;
            }
        });
    }

    @Test
    public void itemShowsItsDataAndPassesClicksToItsHandler() {
        MainItemBinding binding = DataBindingUtil.inflate(mInflater, R.layout.main_item, null, false);
        UIMainItem item = new UIMainItem("Calibrate", "Keep GC device steady", R.drawable.calibrate_selector);
        binding.setMainItemData(item);
        binding.setMainItemHandler(countingHandler());
        // Setting the variables only schedules a rebind. The views change when the pending
        // bindings execute on the idled main looper, which the assertFalse after idle confirms.
        assertTrue(binding.hasPendingBindings());
        idle();

        View root = binding.getRoot();
        assertFalse(binding.hasPendingBindings());
        assertNotNull(findText(root, "Calibrate"));
        assertNotNull(findText(root, "Keep GC device steady"));
        assertEquals(View.VISIBLE, root.getVisibility());
        assertTrue(root.isEnabled());
        assertTrue(binding.mainItemImageButton.isEnabled());
        assertEquals(View.GONE, binding.mainItemShareButton.getVisibility());
        assertEquals(View.GONE, binding.warningIcon.getVisibility());

        // The row and the image button both reach onClick, so these two clicks bring mClicks to 2.
        root.performClick();
        binding.mainItemImageButton.performClick();
        assertEquals(2, mClicks);

        // A changed item shows only after the setter is called again and the looper runs.
        item.setTitle("Warming up");
        item.setEnabled(false);
        item.setShareVisible(true);
        binding.setMainItemData(item);
        idle();
        TextView title = findText(root, "Warming up");
        assertNotNull(title);
        assertFalse(root.isEnabled());
        assertFalse(binding.mainItemImageButton.isEnabled());
        // Once the item is disabled, the title text takes the grey colour resource, and both the
        // row and its image button report themselves disabled.
        assertEquals(root.getContext().getColor(R.color.grey), title.getCurrentTextColor());
        assertEquals(View.VISIBLE, binding.mainItemShareButton.getVisibility());
        // The share button appears only after setShareVisible(true), and its click reaches
        // onShareClick rather than onClick, so mShareClicks becomes 1 while mClicks stays 2.
        binding.mainItemShareButton.performClick();
        assertEquals(1, mShareClicks);

        item.setVisible(false);
        binding.setMainItemData(item);
        idle();
        // Marking the item invisible hides the whole row as GONE, not just its contents.
        assertEquals(View.GONE, root.getVisibility());

        // no item at all hides the row, image and all
        binding.setMainItemData(null);
        idle();
        assertEquals(View.GONE, root.getVisibility());
        assertNull(binding.mainItemImageButton.getBackground());
    }

    @Test
    public void calibrateLayoutBindsItsIncludedItemsInOrder() {
        // Each of the calibrate layout's five included main items is bound through its own
        // variable, and every one of them is set before the looper runs.
        ActivityCalibrateBinding binding = DataBindingUtil.inflate(mInflater, R.layout.activity_calibrate, null, false);
        UIMainItem calibrate = new UIMainItem("Calibrate", "", R.drawable.calibrate_selector);
        binding.setCalibrateMainItem(calibrate);
        binding.setCompleteMainItem(new UIMainItem("Complete", "", R.drawable.positive_gray));
        binding.setFailedMainItem(new UIMainItem("Failed", "", R.drawable.negative));
        binding.setAnalyzeMainItem(new UIMainItem("Analyze", "", R.drawable.analyze_selector));
        binding.setReCalibrateMainItem(new UIMainItem("Retry Calibrate", "", R.drawable.calibrate_selector));
        idle();

        String[] order = {"Calibrate", "Complete", "Failed", "Analyze", "Retry Calibrate"};
        // The inner container must hold exactly five children, and child i must contain order[i],
        // so reordering or adding includes in the layout fails here.
        assertEquals(order.length, binding.innerContainer.getChildCount());
        for (int i = 0; i < order.length; i++) {
            assertNotNull(order[i], findText(binding.innerContainer.getChildAt(i), order[i]));
        }
        // Checks that the binding exposes the score progress view under its layout id.
        assertEquals(R.id.progress_score, binding.progressScore.getId());

        // Changing the same object and setting it again rebinds it, and the new title shows in the
        // first included item.
        calibrate.setTitle("Cooling Down");
        binding.setCalibrateMainItem(calibrate);
        idle();
        assertNotNull(findText(binding.innerContainer.getChildAt(0), "Cooling Down"));
    }
}
