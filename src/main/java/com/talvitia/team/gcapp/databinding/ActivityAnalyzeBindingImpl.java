/*
 * Binds an analysis screen layout to twenty-two variables: ten UIMainItem and ItemHandler pairs,
 * each feeding one included main_item binding, plus a UIBottomBar and a UIBottomBarHandler feeding
 * the included bottom bar binding. A static table describes the include slots and the views with
 * ids, and the constructor resolves them once into a 24-slot array before wiring the eleven child
 * bindings. Each setter stores its value, sets one bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits, pushes only the changed values into the
 * matching child binding, and flushes every child. invalidateAll, hasPendingBindings and
 * setLifecycleOwner all forward to every child binding.
 */
package com.talvitia.team.gcapp.databinding;

import com.talvitia.team.gcapp.BR;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.model.UIBottomBar;
import com.talvitia.team.gcapp.model.UIMainItem;
import com.talvitia.team.gcapp.util.ItemHandler;
import com.talvitia.team.gcapp.util.UIBottomBarHandler;

/**
 * Holds no view logic of its own: every variable is forwarded unchanged to a child binding. Any
 * new variable needs a free dirty bit, a setVariable branch, a setter and a mask check in
 * executeBindings, kept consistent with each other.
 */
public class ActivityAnalyzeBindingImpl extends ActivityAnalyzeBinding  {

    /**
     * Shared by every instance. For each container slot it lists which layouts are included inside
     * it and which slots of the bindings array receive their binding objects.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to the slots of the bindings array where mapBindings stores those views, so
     * the constructor can find them by index.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized 24 to match the slot count passed to mapBindings. Slots 0 to 7 hold container
        // views, 8 to 18 hold included bindings, and 19 to 23 hold the id-bearing views listed
        // below.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        // The single bottom bar include sits inside container slot 7, and its binding lands in
        // slot 18, which the constructor reads as mboundView71.
        sIncludes.setIncludes(7, 
            new String[] {"binded_bottom_bar"},
            new int[] {18},
            new int[] {com.talvitia.team.gcapp.R.layout.binded_bottom_bar});
        // Container slot 3 includes main_item five times. The bindings go to slots 13 to 17 in
        // this order, and the constructor assigns them to mboundView3 and mboundView31 to
        // mboundView34 in the same order.
        sIncludes.setIncludes(3, 
            new String[] {"main_item", "main_item", "main_item", "main_item", "main_item"},
            new int[] {13, 14, 15, 16, 17},
            new int[] {com.talvitia.team.gcapp.R.layout.main_item, com.talvitia.team.gcapp.R.layout.main_item, com.talvitia.team.gcapp.R.layout.main_item, com.talvitia.team.gcapp.R.layout.main_item, com.talvitia.team.gcapp.R.layout.main_item});
        // Container slot 1 includes main_item five times, with bindings in slots 8 to 12, which
        // become mboundView1 and mboundView11 to mboundView14.
        sIncludes.setIncludes(1, 
            new String[] {"main_item", "main_item", "main_item", "main_item", "main_item"},
            new int[] {8, 9, 10, 11, 12},
            new int[] {com.talvitia.team.gcapp.R.layout.main_item, com.talvitia.team.gcapp.R.layout.main_item, com.talvitia.team.gcapp.R.layout.main_item, com.talvitia.team.gcapp.R.layout.main_item, com.talvitia.team.gcapp.R.layout.main_item});
        // Slots 19 to 23 are ordinary views found by id. The private constructor hands them to the
        // superclass as the ImageView, TextView, Button, ScrollView and RelativeLayout arguments.
        sViewsWithIds = new android.util.SparseIntArray();
        // The number stored for each id is its index into the bindings array and must match the
        // index read in the private constructor.
        sViewsWithIds.put(R.id.animation_iv, 19);
        sViewsWithIds.put(R.id.progress_score, 20);
        sViewsWithIds.put(R.id.force_analyze, 21);
        sViewsWithIds.put(R.id.resultsScroll_item, 22);
        sViewsWithIds.put(R.id.resultsScroll, 23);
    }
    // views
    @Nullable
    private final MainItemBinding mboundView1;
    /**
     * Together with mboundView1, these four hold the main_item bindings from container slot 1.
     * They receive the complete, failed, results and reAnalyze variables.
     */
    @Nullable
    private final MainItemBinding mboundView11;
    @Nullable
    private final MainItemBinding mboundView12;
    @Nullable
    private final MainItemBinding mboundView13;
    @Nullable
    private final MainItemBinding mboundView14;
    /**
     * With mboundView31 to mboundView34, these hold the main_item bindings from container slot 3.
     * They receive the thc, cbd, cbg, wtr and another variables.
     */
    @Nullable
    private final MainItemBinding mboundView3;
    @Nullable
    private final MainItemBinding mboundView31;
    @Nullable
    private final MainItemBinding mboundView32;
    @Nullable
    private final MainItemBinding mboundView33;
    @Nullable
    private final MainItemBinding mboundView34;
    /**
     * Slot 7 is kept as a plain view only so its tag can be cleared. It is the parent of the
     * bottom bar include.
     */
    @NonNull
    private final RelativeLayout mboundView7;
    /**
     * Child binding for the bottom bar. It receives bottomBar and bottomBarHandler in
     * executeBindings.
     */
    @Nullable
    private final BindedBottomBarBinding mboundView71;

    /**
     * Resolves the inflated view tree into the 24-slot array once, using the static include and id
     * tables, and passes the result to the private constructor.
     */
    public ActivityAnalyzeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    /**
     * Every index read here must agree with the static tables. Reading a slot under the wrong type
     * would throw ClassCastException during construction.
     */
    private ActivityAnalyzeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the superclass that no observable fields are tracked, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (RelativeLayout) bindings[2]
            , (ImageView) bindings[19]
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[5]
            , (RelativeLayout) bindings[6]
            , (Button) bindings[21]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[20]
            , (ScrollView) bindings[23]
            , (RelativeLayout) bindings[22]
            );
        // Clears the tags on the container views once mapBindings has used them to locate them.
        this.activityPairing.setTag(null);
        this.animationItem.setTag(null);
        this.emptyItem1.setTag(null);
        this.emptyItem2.setTag(null);
        this.emptyItem3.setTag(null);
        this.innerContainer.setTag(null);
        this.innerContainerResults.setTag(null);
        // Each included binding is registered with setContainedBinding so it is attached to this
        // parent binding.
        this.mboundView1 = (com.talvitia.team.gcapp.databinding.MainItemBinding) bindings[8];
        setContainedBinding(this.mboundView1);
        this.mboundView11 = (com.talvitia.team.gcapp.databinding.MainItemBinding) bindings[9];
        setContainedBinding(this.mboundView11);
        this.mboundView12 = (com.talvitia.team.gcapp.databinding.MainItemBinding) bindings[10];
        setContainedBinding(this.mboundView12);
        this.mboundView13 = (com.talvitia.team.gcapp.databinding.MainItemBinding) bindings[11];
        setContainedBinding(this.mboundView13);
        this.mboundView14 = (com.talvitia.team.gcapp.databinding.MainItemBinding) bindings[12];
        setContainedBinding(this.mboundView14);
        this.mboundView3 = (com.talvitia.team.gcapp.databinding.MainItemBinding) bindings[13];
        setContainedBinding(this.mboundView3);
        this.mboundView31 = (com.talvitia.team.gcapp.databinding.MainItemBinding) bindings[14];
        setContainedBinding(this.mboundView31);
        this.mboundView32 = (com.talvitia.team.gcapp.databinding.MainItemBinding) bindings[15];
        setContainedBinding(this.mboundView32);
        this.mboundView33 = (com.talvitia.team.gcapp.databinding.MainItemBinding) bindings[16];
        setContainedBinding(this.mboundView33);
        this.mboundView34 = (com.talvitia.team.gcapp.databinding.MainItemBinding) bindings[17];
        setContainedBinding(this.mboundView34);
        // Slot 7 needs a cast to RelativeLayout only so its tag can be reset. No variable is ever
        // bound to it.
        this.mboundView7 = (android.widget.RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView71 = (com.talvitia.team.gcapp.databinding.BindedBottomBarBinding) bindings[18];
        setContainedBinding(this.mboundView71);
        // Sets the root tag to this binding, so the root view can later be matched back to this
        // object.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x400000 and schedules the
        // first full bind.
        invalidateAll();
    }

    /**
     * Forces a complete rebind of this binding and all eleven children, even for variables that
     * were never set.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 22 (0x400000) is part of every mask tested in executeBindings. Setting it
                // alone therefore makes the next pass push all twenty-two variables, including
                // nulls, into the children. It is assigned rather than OR-ed, so no earlier bits
                // need to survive.
                mDirtyFlags = 0x400000L;
        }
        // The children are invalidated as well, so their own views are fully refreshed when
        // executeBindingsOn flushes them.
        mboundView1.invalidateAll();
        mboundView11.invalidateAll();
        mboundView12.invalidateAll();
        mboundView13.invalidateAll();
        mboundView14.invalidateAll();
        mboundView3.invalidateAll();
        mboundView31.invalidateAll();
        mboundView32.invalidateAll();
        mboundView33.invalidateAll();
        mboundView34.invalidateAll();
        mboundView71.invalidateAll();
        // Only schedules the rebind. The views change later, when executeBindings runs.
        requestRebind();
    }

    /**
     * Reports true if this binding has any dirty bit or if any child still has pending work. The
     * children are checked in a fixed order and the check stops at the first hit.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child can be dirty while this binding's own flags are zero, for example after its own
        // variables were changed directly.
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
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        if (mboundView31.hasPendingBindings()) {
            return true;
        }
        if (mboundView32.hasPendingBindings()) {
            return true;
        }
        if (mboundView33.hasPendingBindings()) {
            return true;
        }
        if (mboundView34.hasPendingBindings()) {
            return true;
        }
        if (mboundView71.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Generic entry that maps a variable id to the matching typed setter. It returns false for an
     * id this layout does not declare. A value of the wrong type for a known id throws
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.analyzeMainItem == variableId) {
            setAnalyzeMainItem((UIMainItem) variable);
        }
        else if (BR.thcMainItem == variableId) {
            setThcMainItem((UIMainItem) variable);
        }
        else if (BR.wtrMainItem == variableId) {
            setWtrMainItem((UIMainItem) variable);
        }
        else if (BR.failedMainItemHandler == variableId) {
            setFailedMainItemHandler((ItemHandler) variable);
        }
        else if (BR.analyzeMainItemHandler == variableId) {
            setAnalyzeMainItemHandler((ItemHandler) variable);
        }
        else if (BR.anotherMainItem == variableId) {
            setAnotherMainItem((UIMainItem) variable);
        }
        else if (BR.cbgMainItemHandler == variableId) {
            setCbgMainItemHandler((ItemHandler) variable);
        }
        else if (BR.cbdMainItemHandler == variableId) {
            setCbdMainItemHandler((ItemHandler) variable);
        }
        else if (BR.reAnalyzeMainItemHandler == variableId) {
            setReAnalyzeMainItemHandler((ItemHandler) variable);
        }
        else if (BR.completeMainItemHandler == variableId) {
            setCompleteMainItemHandler((ItemHandler) variable);
        }
        else if (BR.resultsMainItem == variableId) {
            setResultsMainItem((UIMainItem) variable);
        }
        else if (BR.resultsMainItemHandler == variableId) {
            setResultsMainItemHandler((ItemHandler) variable);
        }
        else if (BR.bottomBar == variableId) {
            setBottomBar((UIBottomBar) variable);
        }
        else if (BR.completeMainItem == variableId) {
            setCompleteMainItem((UIMainItem) variable);
        }
        else if (BR.thcMainItemHandler == variableId) {
            setThcMainItemHandler((ItemHandler) variable);
        }
        else if (BR.wtrMainItemHandler == variableId) {
            setWtrMainItemHandler((ItemHandler) variable);
        }
        else if (BR.reAnalyzeMainItem == variableId) {
            setReAnalyzeMainItem((UIMainItem) variable);
        }
        else if (BR.bottomBarHandler == variableId) {
            setBottomBarHandler((UIBottomBarHandler) variable);
        }
        else if (BR.cbgMainItem == variableId) {
            setCbgMainItem((UIMainItem) variable);
        }
        else if (BR.anotherMainItemHandler == variableId) {
            setAnotherMainItemHandler((ItemHandler) variable);
        }
        else if (BR.cbdMainItem == variableId) {
            setCbdMainItem((UIMainItem) variable);
        }
        else if (BR.failedMainItem == variableId) {
            setFailedMainItem((UIMainItem) variable);
        }
        else {
            // An unknown id changes no state and requests no rebind.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter follows this same pattern: store the field, OR in its own bit under the lock,
     * notify observers of that property, then schedule a rebind. The value reaches the child only
     * on the next executeBindings. This one sets bit 0 (0x1), which feeds mboundView1's item data.
     */
    @Override
    public void setAnalyzeMainItem(@Nullable UIMainItem AnalyzeMainItem) {
        this.mAnalyzeMainItem = AnalyzeMainItem;
        synchronized(this) {
            // The bit is OR-ed, so setting several variables before a rebind accumulates their
            // bits, and one pass pushes them all.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.analyzeMainItem);
        super.requestRebind();
    }
    /**
     * Bit 1 (0x2), pushed to mboundView3 as its item data.
     */
    @Override
    public void setThcMainItem(@Nullable UIMainItem ThcMainItem) {
        this.mThcMainItem = ThcMainItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.thcMainItem);
        super.requestRebind();
    }
    /**
     * Bit 2 (0x4), pushed to mboundView33 as its item data.
     */
    @Override
    public void setWtrMainItem(@Nullable UIMainItem WtrMainItem) {
        this.mWtrMainItem = WtrMainItem;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.wtrMainItem);
        super.requestRebind();
    }
    /**
     * Bit 3 (0x8), pushed to mboundView12 as its handler.
     */
    @Override
    public void setFailedMainItemHandler(@Nullable ItemHandler FailedMainItemHandler) {
        this.mFailedMainItemHandler = FailedMainItemHandler;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.failedMainItemHandler);
        super.requestRebind();
    }
    /**
     * Bit 4 (0x10), pushed to mboundView1 as its handler.
     */
    @Override
    public void setAnalyzeMainItemHandler(@Nullable ItemHandler AnalyzeMainItemHandler) {
        this.mAnalyzeMainItemHandler = AnalyzeMainItemHandler;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.analyzeMainItemHandler);
        super.requestRebind();
    }
    /**
     * Bit 5 (0x20), pushed to mboundView34 as its item data.
     */
    @Override
    public void setAnotherMainItem(@Nullable UIMainItem AnotherMainItem) {
        this.mAnotherMainItem = AnotherMainItem;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.anotherMainItem);
        super.requestRebind();
    }
    /**
     * Bit 6 (0x40), pushed to mboundView32 as its handler.
     */
    @Override
    public void setCbgMainItemHandler(@Nullable ItemHandler CbgMainItemHandler) {
        this.mCbgMainItemHandler = CbgMainItemHandler;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.cbgMainItemHandler);
        super.requestRebind();
    }
    /**
     * Bit 7 (0x80), pushed to mboundView31 as its handler.
     */
    @Override
    public void setCbdMainItemHandler(@Nullable ItemHandler CbdMainItemHandler) {
        this.mCbdMainItemHandler = CbdMainItemHandler;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.cbdMainItemHandler);
        super.requestRebind();
    }
    /**
     * Bit 8 (0x100), pushed to mboundView14 as its handler.
     */
    @Override
    public void setReAnalyzeMainItemHandler(@Nullable ItemHandler ReAnalyzeMainItemHandler) {
        this.mReAnalyzeMainItemHandler = ReAnalyzeMainItemHandler;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.reAnalyzeMainItemHandler);
        super.requestRebind();
    }
    /**
     * Bit 9 (0x200), pushed to mboundView11 as its handler.
     */
    @Override
    public void setCompleteMainItemHandler(@Nullable ItemHandler CompleteMainItemHandler) {
        this.mCompleteMainItemHandler = CompleteMainItemHandler;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.completeMainItemHandler);
        super.requestRebind();
    }
    /**
     * Bit 10 (0x400), pushed to mboundView13 as its item data.
     */
    @Override
    public void setResultsMainItem(@Nullable UIMainItem ResultsMainItem) {
        this.mResultsMainItem = ResultsMainItem;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR.resultsMainItem);
        super.requestRebind();
    }
    /**
     * Bit 11 (0x800), pushed to mboundView13 as its handler.
     */
    @Override
    public void setResultsMainItemHandler(@Nullable ItemHandler ResultsMainItemHandler) {
        this.mResultsMainItemHandler = ResultsMainItemHandler;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BR.resultsMainItemHandler);
        super.requestRebind();
    }
    /**
     * Bit 12 (0x1000), pushed to the bottom bar child through setBottomBarData.
     */
    @Override
    public void setBottomBar(@Nullable UIBottomBar BottomBar) {
        this.mBottomBar = BottomBar;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(BR.bottomBar);
        super.requestRebind();
    }
    /**
     * Bit 13 (0x2000), pushed to mboundView11 as its item data.
     */
    @Override
    public void setCompleteMainItem(@Nullable UIMainItem CompleteMainItem) {
        this.mCompleteMainItem = CompleteMainItem;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(BR.completeMainItem);
        super.requestRebind();
    }
    /**
     * Bit 14 (0x4000), pushed to mboundView3 as its handler.
     */
    @Override
    public void setThcMainItemHandler(@Nullable ItemHandler ThcMainItemHandler) {
        this.mThcMainItemHandler = ThcMainItemHandler;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(BR.thcMainItemHandler);
        super.requestRebind();
    }
    /**
     * Bit 15 (0x8000), pushed to mboundView33 as its handler.
     */
    @Override
    public void setWtrMainItemHandler(@Nullable ItemHandler WtrMainItemHandler) {
        this.mWtrMainItemHandler = WtrMainItemHandler;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(BR.wtrMainItemHandler);
        super.requestRebind();
    }
    /**
     * Bit 16 (0x10000), pushed to mboundView14 as its item data.
     */
    @Override
    public void setReAnalyzeMainItem(@Nullable UIMainItem ReAnalyzeMainItem) {
        this.mReAnalyzeMainItem = ReAnalyzeMainItem;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(BR.reAnalyzeMainItem);
        super.requestRebind();
    }
    /**
     * Bit 17 (0x20000), pushed to the bottom bar child as its handler.
     */
    @Override
    public void setBottomBarHandler(@Nullable UIBottomBarHandler BottomBarHandler) {
        this.mBottomBarHandler = BottomBarHandler;
        synchronized(this) {
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(BR.bottomBarHandler);
        super.requestRebind();
    }
    /**
     * Bit 18 (0x40000), pushed to mboundView32 as its item data.
     */
    @Override
    public void setCbgMainItem(@Nullable UIMainItem CbgMainItem) {
        this.mCbgMainItem = CbgMainItem;
        synchronized(this) {
            mDirtyFlags |= 0x40000L;
        }
        notifyPropertyChanged(BR.cbgMainItem);
        super.requestRebind();
    }
    /**
     * Bit 19 (0x80000), pushed to mboundView34 as its handler.
     */
    @Override
    public void setAnotherMainItemHandler(@Nullable ItemHandler AnotherMainItemHandler) {
        this.mAnotherMainItemHandler = AnotherMainItemHandler;
        synchronized(this) {
            mDirtyFlags |= 0x80000L;
        }
        notifyPropertyChanged(BR.anotherMainItemHandler);
        super.requestRebind();
    }
    /**
     * Bit 20 (0x100000), pushed to mboundView31 as its item data.
     */
    @Override
    public void setCbdMainItem(@Nullable UIMainItem CbdMainItem) {
        this.mCbdMainItem = CbdMainItem;
        synchronized(this) {
            mDirtyFlags |= 0x100000L;
        }
        notifyPropertyChanged(BR.cbdMainItem);
        super.requestRebind();
    }
    /**
     * Bit 21 (0x200000), pushed to mboundView12 as its item data. This is the highest variable
     * bit, and bit 22 is reserved for invalidateAll.
     */
    @Override
    public void setFailedMainItem(@Nullable UIMainItem FailedMainItem) {
        this.mFailedMainItem = FailedMainItem;
        synchronized(this) {
            mDirtyFlags |= 0x200000L;
        }
        notifyPropertyChanged(BR.failedMainItem);
        super.requestRebind();
    }

    /**
     * Passes the same owner to every child, so lifecycle-aware expressions inside the included
     * layouts follow the same owner as this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
        mboundView12.setLifecycleOwner(lifecycleOwner);
        mboundView13.setLifecycleOwner(lifecycleOwner);
        mboundView14.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
        mboundView31.setLifecycleOwner(lifecycleOwner);
        mboundView32.setLifecycleOwner(lifecycleOwner);
        mboundView33.setLifecycleOwner(lifecycleOwner);
        mboundView34.setLifecycleOwner(lifecycleOwner);
        mboundView71.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Returns false because no observable fields are registered here. A change inside a bound
     * UIMainItem or UIBottomBar does not trigger a rebind from this binding; only calling a setter
     * does.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs on the rebind request. It pushes each changed variable into its child binding and then
     * makes every child bind immediately.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed in one locked step. A setter running after this point sets
        // a fresh bit and is handled by the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are copied to locals once, so each push below uses one consistent value per
        // variable.
        UIMainItem analyzeMainItem = mAnalyzeMainItem;
        UIMainItem thcMainItem = mThcMainItem;
        UIMainItem wtrMainItem = mWtrMainItem;
        ItemHandler failedMainItemHandler = mFailedMainItemHandler;
        ItemHandler analyzeMainItemHandler = mAnalyzeMainItemHandler;
        UIMainItem anotherMainItem = mAnotherMainItem;
        ItemHandler cbgMainItemHandler = mCbgMainItemHandler;
        ItemHandler cbdMainItemHandler = mCbdMainItemHandler;
        ItemHandler reAnalyzeMainItemHandler = mReAnalyzeMainItemHandler;
        ItemHandler completeMainItemHandler = mCompleteMainItemHandler;
        UIMainItem resultsMainItem = mResultsMainItem;
        ItemHandler resultsMainItemHandler = mResultsMainItemHandler;
        UIBottomBar bottomBar = mBottomBar;
        UIMainItem completeMainItem = mCompleteMainItem;
        ItemHandler thcMainItemHandler = mThcMainItemHandler;
        ItemHandler wtrMainItemHandler = mWtrMainItemHandler;
        UIMainItem reAnalyzeMainItem = mReAnalyzeMainItem;
        UIBottomBarHandler bottomBarHandler = mBottomBarHandler;
        UIMainItem cbgMainItem = mCbgMainItem;
        ItemHandler anotherMainItemHandler = mAnotherMainItemHandler;
        UIMainItem cbdMainItem = mCbdMainItem;
        UIMainItem failedMainItem = mFailedMainItem;

        // Each mask is bit 22 OR-ed with one variable's bit. With dirtyFlags 0x1 from
        // setAnalyzeMainItem, 0x1 & 0x400001 is nonzero and the item is pushed. With dirtyFlags
        // 0x10, this test gives 0 and the data push is skipped.
        if ((dirtyFlags & 0x400001L) != 0) {
            this.mboundView1.setMainItemData(analyzeMainItem);
        }
        if ((dirtyFlags & 0x400010L) != 0) {
            this.mboundView1.setMainItemHandler(analyzeMainItemHandler);
        }
        if ((dirtyFlags & 0x402000L) != 0) {
            this.mboundView11.setMainItemData(completeMainItem);
        }
        if ((dirtyFlags & 0x400200L) != 0) {
            this.mboundView11.setMainItemHandler(completeMainItemHandler);
        }
        // Worked case: after only setFailedMainItem, dirtyFlags is 0x200000, and 0x200000 &
        // 0x600000 is nonzero, so mboundView12 gets the new item. Every other mask here ANDs to 0,
        // so no other child is touched.
        if ((dirtyFlags & 0x600000L) != 0) {
            this.mboundView12.setMainItemData(failedMainItem);
        }
        if ((dirtyFlags & 0x400008L) != 0) {
            this.mboundView12.setMainItemHandler(failedMainItemHandler);
        }
        if ((dirtyFlags & 0x400400L) != 0) {
            this.mboundView13.setMainItemData(resultsMainItem);
        }
        if ((dirtyFlags & 0x400800L) != 0) {
            this.mboundView13.setMainItemHandler(resultsMainItemHandler);
        }
        if ((dirtyFlags & 0x410000L) != 0) {
            this.mboundView14.setMainItemData(reAnalyzeMainItem);
        }
        if ((dirtyFlags & 0x400100L) != 0) {
            this.mboundView14.setMainItemHandler(reAnalyzeMainItemHandler);
        }
        if ((dirtyFlags & 0x400002L) != 0) {
            this.mboundView3.setMainItemData(thcMainItem);
        }
        if ((dirtyFlags & 0x404000L) != 0) {
            this.mboundView3.setMainItemHandler(thcMainItemHandler);
        }
        // 0x500000 combines bit 22 with bit 20 (cbdMainItem). After invalidateAll, dirtyFlags
        // 0x400000 also passes, so the current value, possibly null, is pushed.
        if ((dirtyFlags & 0x500000L) != 0) {
            this.mboundView31.setMainItemData(cbdMainItem);
        }
        if ((dirtyFlags & 0x400080L) != 0) {
            this.mboundView31.setMainItemHandler(cbdMainItemHandler);
        }
        if ((dirtyFlags & 0x440000L) != 0) {
            this.mboundView32.setMainItemData(cbgMainItem);
        }
        if ((dirtyFlags & 0x400040L) != 0) {
            this.mboundView32.setMainItemHandler(cbgMainItemHandler);
        }
        if ((dirtyFlags & 0x400004L) != 0) {
            this.mboundView33.setMainItemData(wtrMainItem);
        }
        if ((dirtyFlags & 0x408000L) != 0) {
            this.mboundView33.setMainItemHandler(wtrMainItemHandler);
        }
        if ((dirtyFlags & 0x400020L) != 0) {
            this.mboundView34.setMainItemData(anotherMainItem);
        }
        if ((dirtyFlags & 0x480000L) != 0) {
            this.mboundView34.setMainItemHandler(anotherMainItemHandler);
        }
        // The bottom bar child uses its own setter names, but the same mask rule applies, with
        // bits 12 and 17.
        if ((dirtyFlags & 0x401000L) != 0) {
            this.mboundView71.setBottomBarData(bottomBar);
        }
        if ((dirtyFlags & 0x420000L) != 0) {
            this.mboundView71.setBottomBarHandler(bottomBarHandler);
        }
        // Flushes each child right away instead of waiting for its own scheduled pass, so the
        // included views show the new values in the same frame. The children are flushed even when
        // none of their variables changed.
        executeBindingsOn(mboundView1);
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView12);
        executeBindingsOn(mboundView13);
        executeBindingsOn(mboundView14);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView32);
        executeBindingsOn(mboundView33);
        executeBindingsOn(mboundView34);
        executeBindingsOn(mboundView71);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): analyzeMainItem
        flag 1 (0x2L): thcMainItem
        flag 2 (0x4L): wtrMainItem
        flag 3 (0x8L): failedMainItemHandler
        flag 4 (0x10L): analyzeMainItemHandler
        flag 5 (0x20L): anotherMainItem
        flag 6 (0x40L): cbgMainItemHandler
        flag 7 (0x80L): cbdMainItemHandler
        flag 8 (0x100L): reAnalyzeMainItemHandler
        flag 9 (0x200L): completeMainItemHandler
        flag 10 (0x400L): resultsMainItem
        flag 11 (0x800L): resultsMainItemHandler
        flag 12 (0x1000L): bottomBar
        flag 13 (0x2000L): completeMainItem
        flag 14 (0x4000L): thcMainItemHandler
        flag 15 (0x8000L): wtrMainItemHandler
        flag 16 (0x10000L): reAnalyzeMainItem
        flag 17 (0x20000L): bottomBarHandler
        flag 18 (0x40000L): cbgMainItem
        flag 19 (0x80000L): anotherMainItemHandler
        flag 20 (0x100000L): cbdMainItem
        flag 21 (0x200000L): failedMainItem
        flag 22 (0x400000L): invalidateAll
    flag mapping end*/
}
