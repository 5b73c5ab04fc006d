/*
 * Binds the software-update screen by mapping the inflated view tree into a ten-slot array and
 * handing values to two included bindings: main-item data and handler go to the included main_item
 * binding, and bottom-bar data and handler go to the included binded_bottom_bar binding. Each
 * setter stores its value, sets one bit in mDirtyFlags and asks for a rebind. executeBindings
 * later takes and clears those bits under the object lock, forwards only the changed values, then
 * runs both included bindings. Invalidation, pending checks and the lifecycle owner are all passed
 * down to the two included bindings.
 */
package com.talvitia.team.gcapp.databinding;

import com.talvitia.team.gcapp.BR;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvitia.team.gcapp.R;

public class ActivitySoftwareUpdateBindingImpl extends ActivitySoftwareUpdateBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot table sized to the ten entries mapBindings fills, indices 0 to 9; each include
        // entry names the parent slot that holds the included layout and the slot that receives
        // its binding object.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // The bottom bar layout is included inside the view at slot 6, and its binding lands in
        // slot 8, which the constructor casts to BindedBottomBarBinding.
        sIncludes.setIncludes(6, 
            new String[] {"binded_bottom_bar"},
            new int[] {8},
            new int[] {R.layout.binded_bottom_bar});
        // The main item layout sits inside the LinearLayout at slot 1, with its binding in slot 7.
        sIncludes.setIncludes(1, 
            new String[] {"main_item"},
            new int[] {7},
            new int[] {R.layout.main_item});
        sViewsWithIds = new android.util.SparseIntArray();
        // animation_iv is found by id rather than by tag, so it takes slot 9, after the tagged
        // views and the two include slots.
        sViewsWithIds.put(R.id.animation_iv, 9);
    }
    // views
    @Nullable
    private final com.talvitia.team.gcapp.databinding.MainItemBinding mboundView1;
    @NonNull
    private final android.widget.RelativeLayout mboundView6;
    @Nullable
    private final com.talvitia.team.gcapp.databinding.BindedBottomBarBinding mboundView61;

    public ActivitySoftwareUpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills the array that the private constructor then casts slot
        // by slot; the count 10 must match the slot table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivitySoftwareUpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields; with none registered, onFieldChange
        // never has anything to react to.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            );
        // The tags only served as markers while mapping, so they are cleared once the views are
        // held in fields.
        this.activitySoftwareUpdate.setTag(null);
        this.animationItem.setTag(null);
        this.emptyItem1.setTag(null);
        this.emptyItem2.setTag(null);
        this.emptyItem3.setTag(null);
        this.innerContainer.setTag(null);
        this.mboundView1 = (com.talvitia.team.gcapp.databinding.MainItemBinding) bindings[7];
        // Links the included binding to this one so that it is handled as part of this binding.
        setContainedBinding(this.mboundView1);
        this.mboundView6 = (android.widget.RelativeLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView61 = (com.talvitia.team.gcapp.databinding.BindedBottomBarBinding) bindings[8];
        setContainedBinding(this.mboundView61);
        setRootTag(root);
        // Starts with everything dirty so the first executeBindings pushes all four variables,
        // even while they are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the invalidate-all bit and every mask in executeBindings includes it, so
                // all four forwards run on the next pass; assigning instead of OR-ing drops
                // single-variable bits that this bit already covers.
                mDirtyFlags = 0x10L;
        }
        // The included bindings keep their own flags, so each is invalidated separately.
        mboundView1.invalidateAll();
        mboundView61.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work if this binding or either included binding has any, so clean
            // flags here can still return true because of a child.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        if (mboundView61.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each known variable id routes to its typed setter, and a wrong object type fails the
        // cast with ClassCastException; unknown ids return false so the caller can tell this
        // layout has no such variable.
        if (BR.softwareUpdateMainItem == variableId) {
            setSoftwareUpdateMainItem((com.talvitia.team.gcapp.model.UIMainItem) variable);
        }
        else if (BR.bottomBar == variableId) {
            setBottomBar((com.talvitia.team.gcapp.model.UIBottomBar) variable);
        }
        else if (BR.softwareUpdateMainItemHandler == variableId) {
            setSoftwareUpdateMainItemHandler((com.talvitia.team.gcapp.util.ItemHandler) variable);
        }
        else if (BR.bottomBarHandler == variableId) {
            setBottomBarHandler((com.talvitia.team.gcapp.util.UIBottomBarHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSoftwareUpdateMainItem(@Nullable com.talvitia.team.gcapp.model.UIMainItem SoftwareUpdateMainItem) {
        this.mSoftwareUpdateMainItem = SoftwareUpdateMainItem;
        synchronized(this) {
            // Bit 0x1 marks the main item; executeBindings tests it with mask 0x11.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.softwareUpdateMainItem);
        // Only schedules the rebind, so several setter calls before it runs merge into one pass
        // with their bits OR-ed together.
        super.requestRebind();
    }
    @Override
    public void setBottomBar(@Nullable com.talvitia.team.gcapp.model.UIBottomBar BottomBar) {
        this.mBottomBar = BottomBar;
        synchronized(this) {
            // Bit 0x2 marks the bottom bar data, tested with mask 0x12.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.bottomBar);
        super.requestRebind();
    }
    @Override
    public void setSoftwareUpdateMainItemHandler(@Nullable com.talvitia.team.gcapp.util.ItemHandler SoftwareUpdateMainItemHandler) {
        this.mSoftwareUpdateMainItemHandler = SoftwareUpdateMainItemHandler;
        synchronized(this) {
            // Bit 0x4 marks the main item handler, tested with mask 0x14.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.softwareUpdateMainItemHandler);
        super.requestRebind();
    }
    @Override
    public void setBottomBarHandler(@Nullable com.talvitia.team.gcapp.util.UIBottomBarHandler BottomBarHandler) {
        this.mBottomBarHandler = BottomBarHandler;
        synchronized(this) {
            // Bit 0x8 marks the bottom bar handler, tested with mask 0x18.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.bottomBarHandler);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included bindings get the same owner as this screen.
        mboundView1.setLifecycleOwner(lifecycleOwner);
        mboundView61.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false: with zero local fields nothing is observed, so no field change can mark
        // this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setter that runs during this pass sets
        // fresh bits for the next pass instead of having them lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talvitia.team.gcapp.model.UIMainItem softwareUpdateMainItem = mSoftwareUpdateMainItem;
        com.talvitia.team.gcapp.model.UIBottomBar bottomBar = mBottomBar;
        com.talvitia.team.gcapp.util.ItemHandler softwareUpdateMainItemHandler = mSoftwareUpdateMainItemHandler;
        com.talvitia.team.gcapp.util.UIBottomBarHandler bottomBarHandler = mBottomBarHandler;
        // Example: after only setBottomBar, dirtyFlags is 0x2, so masks 0x11 and 0x14 miss, 0x12
        // matches, and only the bottom bar data is forwarded; after invalidateAll it is 0x10 and
        // all four checks match.
        if ((dirtyFlags & 0x11L) != 0) {

            this.mboundView1.setMainItemData(softwareUpdateMainItem);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.mboundView1.setMainItemHandler(softwareUpdateMainItemHandler);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.mboundView61.setBottomBarData(bottomBar);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.mboundView61.setBottomBarHandler(bottomBarHandler);
        }
        // Runs the included bindings within this same pass, so the values just handed to them show
        // without waiting for a separate rebind of their own.
        executeBindingsOn(mboundView1);
        executeBindingsOn(mboundView61);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
