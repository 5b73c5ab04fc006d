/*
 * Implements the home binding. It maps the activity_home views, wraps five included main_item
 * layouts as MainItemBinding children, and pushes each stored item and handler into its child.
 * Each setter stores its value, sets one bit in mDirtyFlags under the object lock, notifies
 * listeners and requests a rebind. executeBindings later takes and clears those bits and forwards
 * only the values whose bits are set. invalidateAll sets a bit that every forwarding mask
 * contains, so the next pass refreshes all ten values; lifecycle owner, pending checks and
 * rebinding are passed down to all five children.
 */
package com.talvitia.team.gcapp.databinding;

import com.talvitia.team.gcapp.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talvitia.team.gcapp.R;

public class ActivityHomeBindingImpl extends ActivityHomeBinding {

    /**
     * The include table covers seven binding slots: slot 1 (contentArea) holds five main_item
     * layouts stored in slots 2 to 6. No extra views are looked up by id, which is why
     * sViewsWithIds is null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"main_item", "main_item", "main_item", "main_item", "main_item"},
            new int[] {2, 3, 4, 5, 6},
            new int[] {R.layout.main_item, R.layout.main_item, R.layout.main_item, R.layout.main_item, R.layout.main_item});
        sViewsWithIds = null;
    }
    @Nullable
    private final com.talvitia.team.gcapp.databinding.MainItemBinding mboundView1;
    @Nullable
    private final com.talvitia.team.gcapp.databinding.MainItemBinding mboundView11;
    @Nullable
    private final com.talvitia.team.gcapp.databinding.MainItemBinding mboundView12;
    @Nullable
    private final com.talvitia.team.gcapp.databinding.MainItemBinding mboundView13;
    @Nullable
    private final com.talvitia.team.gcapp.databinding.MainItemBinding mboundView14;

    public ActivityHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root using the include table and returns a seven-element array:
        // index 0 is the root RelativeLayout, 1 is the content LinearLayout, and 2 to 6 are the
        // included item bindings.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: this binding observes no objects itself and only forwards values to
        // its children.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            );
        // Resets the tags on the two mapped views; setRootTag below then stores this binding on
        // the root view.
        this.activityHome.setTag(null);
        this.contentArea.setTag(null);
        // Pairing by index, as executeBindings forwards it: slot 2 is the pair item, 3 is mode, 4
        // is calibrate, 5 is analyze and 6 is retrieve.
        this.mboundView1 = (com.talvitia.team.gcapp.databinding.MainItemBinding) bindings[2];
        // Registers each included binding as a contained child of this binding.
        setContainedBinding(this.mboundView1);
        this.mboundView11 = (com.talvitia.team.gcapp.databinding.MainItemBinding) bindings[3];
        setContainedBinding(this.mboundView11);
        this.mboundView12 = (com.talvitia.team.gcapp.databinding.MainItemBinding) bindings[4];
        setContainedBinding(this.mboundView12);
        this.mboundView13 = (com.talvitia.team.gcapp.databinding.MainItemBinding) bindings[5];
        setContainedBinding(this.mboundView13);
        this.mboundView14 = (com.talvitia.team.gcapp.databinding.MainItemBinding) bindings[6];
        setContainedBinding(this.mboundView14);
        setRootTag(root);
        // Called last so all child fields already exist. It replaces the all-ones initial value of
        // mDirtyFlags with 0x400 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is assignment, not OR, so bits set by earlier setters are dropped. Nothing
                // is lost, because 0x400 appears in every mask in executeBindings and forces all
                // ten values to be forwarded.
                mDirtyFlags = 0x400L;
        }
        // Children are invalidated too, so their own views refresh on the next pass even when the
        // forwarded values are unchanged.
        mboundView1.invalidateAll();
        mboundView11.invalidateAll();
        mboundView12.invalidateAll();
        mboundView13.invalidateAll();
        mboundView14.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked under the lock first; then each child is asked in turn, and the
        // first one with pending work returns true.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView12.hasPendingBindings()) {
            return true;
        }
        if (mboundView13.hasPendingBindings()) {
            return true;
        }
        if (mboundView14.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.analyzeMainItem == variableId) {
            setAnalyzeMainItem((com.talvitia.team.gcapp.model.UIMainItem) variable);
        }
        else if (BR.modeMainItemHandler == variableId) {
            setModeMainItemHandler((com.talvitia.team.gcapp.util.ItemHandler) variable);
        }
        else if (BR.calibrateMainItemHandler == variableId) {
            setCalibrateMainItemHandler((com.talvitia.team.gcapp.util.ItemHandler) variable);
        }
        else if (BR.calibrateMainItem == variableId) {
            setCalibrateMainItem((com.talvitia.team.gcapp.model.UIMainItem) variable);
        }
        else if (BR.analyzeMainItemHandler == variableId) {
            setAnalyzeMainItemHandler((com.talvitia.team.gcapp.util.ItemHandler) variable);
        }
        else if (BR.modeMainItem == variableId) {
            setModeMainItem((com.talvitia.team.gcapp.model.UIMainItem) variable);
        }
        else if (BR.retrieveMainItem == variableId) {
            setRetrieveMainItem((com.talvitia.team.gcapp.model.UIMainItem) variable);
        }
        else if (BR.pairMainItemHandler == variableId) {
            setPairMainItemHandler((com.talvitia.team.gcapp.util.ItemHandler) variable);
        }
        else if (BR.retrieveMainItemHandler == variableId) {
            setRetrieveMainItemHandler((com.talvitia.team.gcapp.util.ItemHandler) variable);
        }
        else if (BR.pairMainItem == variableId) {
            setPairMainItem((com.talvitia.team.gcapp.model.UIMainItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAnalyzeMainItem(@Nullable com.talvitia.team.gcapp.model.UIMainItem AnalyzeMainItem) {
        // Setters store the value even when it equals the current one, so every call sets its bit
        // and causes that child slot to be forwarded again.
        this.mAnalyzeMainItem = AnalyzeMainItem;
        synchronized(this) {
            // Bit 0x1 is tested by mask 0x401 in executeBindings, which feeds mboundView13's item
            // data.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.analyzeMainItem);
        super.requestRebind();
    }
    @Override
    public void setModeMainItemHandler(@Nullable com.talvitia.team.gcapp.util.ItemHandler ModeMainItemHandler) {
        this.mModeMainItemHandler = ModeMainItemHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.modeMainItemHandler);
        super.requestRebind();
    }
    @Override
    public void setCalibrateMainItemHandler(@Nullable com.talvitia.team.gcapp.util.ItemHandler CalibrateMainItemHandler) {
        this.mCalibrateMainItemHandler = CalibrateMainItemHandler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.calibrateMainItemHandler);
        super.requestRebind();
    }
    @Override
    public void setCalibrateMainItem(@Nullable com.talvitia.team.gcapp.model.UIMainItem CalibrateMainItem) {
        this.mCalibrateMainItem = CalibrateMainItem;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.calibrateMainItem);
        super.requestRebind();
    }
    @Override
    public void setAnalyzeMainItemHandler(@Nullable com.talvitia.team.gcapp.util.ItemHandler AnalyzeMainItemHandler) {
        this.mAnalyzeMainItemHandler = AnalyzeMainItemHandler;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.analyzeMainItemHandler);
        super.requestRebind();
    }
    @Override
    public void setModeMainItem(@Nullable com.talvitia.team.gcapp.model.UIMainItem ModeMainItem) {
        this.mModeMainItem = ModeMainItem;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.modeMainItem);
        super.requestRebind();
    }
    @Override
    public void setRetrieveMainItem(@Nullable com.talvitia.team.gcapp.model.UIMainItem RetrieveMainItem) {
        this.mRetrieveMainItem = RetrieveMainItem;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.retrieveMainItem);
        super.requestRebind();
    }
    @Override
    public void setPairMainItemHandler(@Nullable com.talvitia.team.gcapp.util.ItemHandler PairMainItemHandler) {
        this.mPairMainItemHandler = PairMainItemHandler;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.pairMainItemHandler);
        super.requestRebind();
    }
    @Override
    public void setRetrieveMainItemHandler(@Nullable com.talvitia.team.gcapp.util.ItemHandler RetrieveMainItemHandler) {
        this.mRetrieveMainItemHandler = RetrieveMainItemHandler;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.retrieveMainItemHandler);
        super.requestRebind();
    }
    @Override
    public void setPairMainItem(@Nullable com.talvitia.team.gcapp.model.UIMainItem PairMainItem) {
        this.mPairMainItem = PairMainItem;
        synchronized(this) {
            // Example: if this is the only call, mDirtyFlags becomes 0x200. Since 0x200 & 0x600 is
            // nonzero, mboundView1 receives the new data; since 0x200 & 0x480 is zero, its handler
            // is not set again.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.pairMainItem);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Each child receives the same owner, so all five rows observe with the same lifecycle as
        // this binding.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
        mboundView12.setLifecycleOwner(lifecycleOwner);
        mboundView13.setLifecycleOwner(lifecycleOwner);
        mboundView14.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the clear happen together under the lock, so a setter that runs
            // during this pass sets bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read after the lock is released. A value written after the snapshot may be
        // forwarded now and, because its bit is set again, forwarded once more on the next pass.
        com.talvitia.team.gcapp.model.UIMainItem analyzeMainItem = mAnalyzeMainItem;
        com.talvitia.team.gcapp.util.ItemHandler modeMainItemHandler = mModeMainItemHandler;
        com.talvitia.team.gcapp.util.ItemHandler calibrateMainItemHandler = mCalibrateMainItemHandler;
        com.talvitia.team.gcapp.model.UIMainItem calibrateMainItem = mCalibrateMainItem;
        com.talvitia.team.gcapp.util.ItemHandler analyzeMainItemHandler = mAnalyzeMainItemHandler;
        com.talvitia.team.gcapp.model.UIMainItem modeMainItem = mModeMainItem;
        com.talvitia.team.gcapp.model.UIMainItem retrieveMainItem = mRetrieveMainItem;
        com.talvitia.team.gcapp.util.ItemHandler pairMainItemHandler = mPairMainItemHandler;
        com.talvitia.team.gcapp.util.ItemHandler retrieveMainItemHandler = mRetrieveMainItemHandler;
        com.talvitia.team.gcapp.model.UIMainItem pairMainItem = mPairMainItem;

        // Each mask pairs one value's own bit with 0x400. For example, 0x600 is 0x200
        // (pairMainItem) combined with 0x400 (full invalidate).
        if ((dirtyFlags & 0x600L) != 0) {
                mboundView1.setMainItemData(pairMainItem);
        }
        if ((dirtyFlags & 0x480L) != 0) {
                mboundView1.setMainItemHandler(pairMainItemHandler);
        }
        if ((dirtyFlags & 0x420L) != 0) {
                mboundView11.setMainItemData(modeMainItem);
        }
        if ((dirtyFlags & 0x402L) != 0) {
                mboundView11.setMainItemHandler(modeMainItemHandler);
        }
        if ((dirtyFlags & 0x408L) != 0) {
                mboundView12.setMainItemData(calibrateMainItem);
        }
        if ((dirtyFlags & 0x404L) != 0) {
                mboundView12.setMainItemHandler(calibrateMainItemHandler);
        }
        if ((dirtyFlags & 0x401L) != 0) {
                mboundView13.setMainItemData(analyzeMainItem);
        }
        if ((dirtyFlags & 0x410L) != 0) {
                mboundView13.setMainItemHandler(analyzeMainItemHandler);
        }
        if ((dirtyFlags & 0x440L) != 0) {
                mboundView14.setMainItemData(retrieveMainItem);
        }
        if ((dirtyFlags & 0x500L) != 0) {
                mboundView14.setMainItemHandler(retrieveMainItemHandler);
        }
        // Children run their own pending bindings after receiving the new values, so the included
        // rows reflect this pass before executeBindings returns.
        executeBindingsOn(mboundView1);
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView12);
        executeBindingsOn(mboundView13);
        executeBindingsOn(mboundView14);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): analyzeMainItem
        flag 1 (0x2L): modeMainItemHandler
        flag 2 (0x4L): calibrateMainItemHandler
        flag 3 (0x8L): calibrateMainItem
        flag 4 (0x10L): analyzeMainItemHandler
        flag 5 (0x20L): modeMainItem
        flag 6 (0x40L): retrieveMainItem
        flag 7 (0x80L): pairMainItemHandler
        flag 8 (0x100L): retrieveMainItemHandler
        flag 9 (0x200L): pairMainItem
        flag 10 (0x400L): null
    flag mapping end*/
}
