/*
 * Binds a UIMainItem and an ItemHandler to the main_item views, using a bit set in mDirtyFlags to
 * decide what to refresh: 0x1 means the data changed, 0x2 the handler changed and 0x4 a full
 * refresh. The setters and invalidateAll set bits and request a rebind. executeBindings then takes
 * and clears the flags under a lock, derives visibility, title size, colors and background from
 * the item, and builds click listeners from the handler. Each group of views is written only when
 * its mask matches, so the constructor's invalidateAll makes the first pass write everything.
 */
package com.talvitia.team.gcapp.databinding;

import com.talvitia.team.gcapp.BR;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.model.UIMainItem;
import com.talvitia.team.gcapp.util.CustomFontTextView;
import com.talvitia.team.gcapp.util.ItemHandler;

public class MainItemBindingImpl extends MainItemBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Puts main_item_texts at index 6 of the mapped bindings array; slots 0 to 5 hold the
        // views that carry binding expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_item_texts, 6);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * mboundView3 shows the title, with size and color; mboundView4 shows the description.
     */
    @NonNull
    private final CustomFontTextView mboundView3;
    @NonNull
    private final CustomFontTextView mboundView4;

    /**
     * Cached and reused across passes; only the handler inside is replaced through setValue.
     */
    private OnClickListenerImpl mMainItemHandlerOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mMainItemHandlerOnShareClickAndroidViewViewOnClickListener;

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1;

    public MainItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, indices 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MainItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[2]
            );
        // Clears the view tags that the mapping step used.
        this.mainItemImageButton.setTag(null);
        this.mainItemShareButton.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (CustomFontTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (CustomFontTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.warningIcon.setTag(null);
        // Links this binding to the root view so that a later bind on that view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone matches both the 0x5 data mask and the 0x6
                // handler mask.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to apply.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.mainItemData == variableId) {
            setMainItemData((UIMainItem) variable);
        }
        else if (BR.mainItemHandler == variableId) {
            setMainItemHandler((ItemHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMainItemData(@Nullable UIMainItem MainItemData) {
        this.mMainItemData = MainItemData;
        synchronized(this) {
            // Bit 0x1 selects only the data-driven view updates in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs observers of this binding's bindable properties, and
        // requestRebind schedules executeBindings.
        notifyPropertyChanged(BR.mainItemData);
        super.requestRebind();
    }
    @Override
    public void setMainItemHandler(@Nullable ItemHandler MainItemHandler) {
        this.mMainItemHandler = MainItemHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.mainItemHandler);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter called during this pass
        // sets fresh bits and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.Boolean mainItemDataWarningVisible = null;
        java.lang.String mainItemDataDescription = null;
        boolean mainItemDataLargeTitle = false;
        java.lang.String mainItemDataTitle = null;
        java.lang.Boolean mainItemDataShareVisible = null;
        Drawable mainItemImageButtonBackground = null;
        java.lang.Boolean mainItemDataVisible = null;
        float mainItemTitleTextSize = 0f;
        java.lang.Boolean mainItemDataEnabled = null;
        boolean mainItemDataEnabledUnboxed = false;
        // The fields are read once into locals, so one pass uses one consistent data and handler
        // pair.
        UIMainItem mainItemData = mMainItemData;
        int shareButtonVisibility = 0;
        int rootVisibility = 0;
        int mainItemDataTitleTextSize = 0;
        int mainItemDataImageSelector = 0;
        ItemHandler mainItemHandler = mMainItemHandler;
        int warningIconVisibility = 0;
        int mainItemDataTextColor = 0;
        int enabledTextColor = 0;
        int titleTextColor = 0;
        int descriptionTextColor = 0;
        OnClickListenerImpl mainItemHandlerOnClick = null;
        OnClickListenerImpl1 mainItemHandlerOnShareClick = null;

        // Data changed (0x1) or full refresh (0x4).
        if ((dirtyFlags & 0x5L) != 0) {

                // With null data every Boolean stays null and safeUnbox turns each into false. The
                // item is then GONE, disabled, has no share button or warning icon, and the image
                // button has no background.
                if (mainItemData != null) {
                    mainItemDataWarningVisible = mainItemData.getWarningVisible();
                    mainItemDataDescription = mainItemData.getDescription();
                    mainItemDataTitle = mainItemData.getTitle();
                    mainItemDataShareVisible = mainItemData.getShareVisible();
                    mainItemDataVisible = mainItemData.getVisible();
                    mainItemDataTitleTextSize = mainItemData.getTitleTextSize();
                    mainItemDataImageSelector = mainItemData.getImageSelector();
                    mainItemDataEnabled = mainItemData.getEnabled();
                }

                // safeUnbox maps null to false.
                boolean warningVisibleUnboxed = ViewDataBinding.safeUnbox(mainItemDataWarningVisible);
                boolean shareVisibleUnboxed = ViewDataBinding.safeUnbox(mainItemDataShareVisible);
                boolean visibleUnboxed = ViewDataBinding.safeUnbox(mainItemDataVisible);
                // TEXT_SIZE_NORMAL selects the large title size
                mainItemDataLargeTitle = mainItemDataTitleTextSize == UIMainItem.TEXT_SIZE_NORMAL;
                // No image (null data or selector 0) leaves the button without a background.
                mainItemImageButtonBackground = mainItemDataImageSelector == 0 ? null : getRoot().getContext().getDrawable(mainItemDataImageSelector);
                mainItemDataEnabledUnboxed = ViewDataBinding.safeUnbox(mainItemDataEnabled);
            // These branch bits record which case was taken. Only the enabled case's 0x1000 and
            // 0x4000 are tested later, through the 0x5000 mask.
            if((dirtyFlags & 0x5L) != 0) {
                if(warningVisibleUnboxed) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(shareVisibleUnboxed) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(visibleUnboxed) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(mainItemDataLargeTitle) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(mainItemDataEnabledUnboxed) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
            }
                // GONE, unlike INVISIBLE, also removes the view from layout.
                warningIconVisibility = warningVisibleUnboxed ? View.VISIBLE : View.GONE;
                shareButtonVisibility = shareVisibleUnboxed ? View.VISIBLE : View.GONE;
                rootVisibility = visibleUnboxed ? View.VISIBLE : View.GONE;
                // getDimension returns the size in pixels.
                mainItemTitleTextSize = mboundView3.getResources().getDimension(mainItemDataLargeTitle ? R.dimen.main_item_title_text_size : R.dimen.main_item_title_text_size_small);
        }
        // Handler changed (0x2) or full refresh (0x4). With a null handler both listeners stay
        // null, and the block at the end then removes the click listeners.
        if (((dirtyFlags & 0x6L) != 0) && (mainItemHandler) != (null)) {
            if (mMainItemHandlerOnClickAndroidViewViewOnClickListener == null) {
                mMainItemHandlerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            // setValue returns the cached listener here, because the handler is known to be
            // non-null.
            mainItemHandlerOnClick = mMainItemHandlerOnClickAndroidViewViewOnClickListener.setValue(mainItemHandler);
            if (mMainItemHandlerOnShareClickAndroidViewViewOnClickListener == null) {
                mMainItemHandlerOnShareClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
            }
            mainItemHandlerOnShareClick = mMainItemHandlerOnShareClickAndroidViewViewOnClickListener.setValue(mainItemHandler);
        }
        // the item's own text color is only resolved while it is enabled
        if ((dirtyFlags & 0x5000L) != 0) {
                if (mainItemData != null) {
                    mainItemDataTextColor = mainItemData.getTextColor();
                }
                // getTextColor is used as a color resource ID.
                enabledTextColor = ContextCompat.getColor(getRoot().getContext(), mainItemDataTextColor);
        }
        // Example: when enabled is false, both texts take grey, so the unset enabledTextColor of 0
        // is never applied.
        if ((dirtyFlags & 0x5L) != 0) {
                // disabled items are drawn grey
                descriptionTextColor = mainItemDataEnabledUnboxed ? enabledTextColor : getColorFromResource(mboundView4, R.color.grey);
                titleTextColor = mainItemDataEnabledUnboxed ? enabledTextColor : getColorFromResource(mboundView3, R.color.grey);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The image button and the root share one enabled state.
            this.mainItemImageButton.setEnabled(mainItemDataEnabledUnboxed);
            // A null background removes any previous image.
            ViewBindingAdapter.setBackground(this.mainItemImageButton, mainItemImageButtonBackground);
            this.mainItemShareButton.setVisibility(shareButtonVisibility);
            this.mboundView0.setEnabled(mainItemDataEnabledUnboxed);
            this.mboundView0.setVisibility(rootVisibility);
            this.mboundView3.setTextColor(titleTextColor);
            TextViewBindingAdapter.setTextSize(this.mboundView3, mainItemTitleTextSize);
            TextViewBindingAdapter.setText(this.mboundView3, mainItemDataTitle);
            this.mboundView4.setTextColor(descriptionTextColor);
            TextViewBindingAdapter.setText(this.mboundView4, mainItemDataDescription);
            this.warningIcon.setVisibility(warningIconVisibility);
        }
        // Kept separate from the data block, so a handler change rewires the listeners without
        // rewriting text or colors.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mainItemImageButton.setOnClickListener(mainItemHandlerOnClick);
            this.mainItemShareButton.setOnClickListener(mainItemHandlerOnShareClick);
            // The root and the image button share the onClick listener; the share button uses
            // onShareClick.
            this.mboundView0.setOnClickListener(mainItemHandlerOnClick);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered, so there is no field change
        // to react to.
        return false;
    }

    /**
     * Forwards clicks to ItemHandler.onClick.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.talvitia.team.gcapp.util.ItemHandler value;
        public OnClickListenerImpl setValue(com.talvitia.team.gcapp.util.ItemHandler value) {
            this.value = value;
            // Returning null for a null handler lets the caller clear the view's listener instead
            // of installing one with no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // A listener is installed only when setValue returned it, so value is non-null at this
            // point.
            this.value.onClick(view);
        }
    }
    /**
     * Forwards clicks to ItemHandler.onShareClick.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.talvitia.team.gcapp.util.ItemHandler value;
        public OnClickListenerImpl1 setValue(com.talvitia.team.gcapp.util.ItemHandler value) {
            this.value = value;
            // Returns null for a null handler, as in OnClickListenerImpl, so the share button is
            // left without a listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onShareClick(view);
        }
    }
}
