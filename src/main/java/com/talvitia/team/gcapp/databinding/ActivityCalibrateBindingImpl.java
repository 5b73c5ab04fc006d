/*
 * Concrete binding for activity_calibrate that routes its twelve variables into nested bindings
 * instead of setting views directly. Static tables declare five main_item includes and one
 * binded_bottom_bar include, plus two views found only by id. The constructor collects all of them
 * into a 15-slot array through mapBindings. Each setter stores its value, sets one bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits and hands
 * each changed variable to the matching child binding. It finishes by running the child bindings
 * themselves, so child views update in the same pass. invalidateAll sets a separate bit, 0x1000,
 * that matches every test and forces all variables to be pushed again.
 */
package com.talvitia.team.gcapp.databinding;

import com.talvitia.team.gcapp.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talvitia.team.gcapp.R;

public class ActivityCalibrateBindingImpl extends ActivityCalibrateBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Fifteen slots: 0 to 6 hold tagged views of this layout, 7 to 11 the main_item includes, 12
    // the bottom bar include, and 13 and 14 the views located only by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(15);
    // The five main_item includes sit inside the view at slot 1, which is innerContainer, and fill
    // slots 7 through 11 in order.
    sIncludes.setIncludes(1, 
        new String[] {"main_item", "main_item", "main_item", "main_item", "main_item"},
        new int[] {7, 8, 9, 10, 11},
        new int[] {R.layout.main_item,
        R.layout.main_item,
        R.layout.main_item,
        R.layout.main_item,
        R.layout.main_item});
    // The bottom bar include sits inside the view at slot 6 and fills slot 12.
    sIncludes.setIncludes(6, 
        new String[] {"binded_bottom_bar"},
        new int[] {12},
        new int[] {R.layout.binded_bottom_bar});
    // These views have ids but no binding expressions, so they are found by id rather than by tag:
    // animation_iv goes to slot 13 and progress_score to slot 14.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.animation_iv, 13);
    sViewsWithIds.put(R.id.progress_score, 14);
  }
  /**
   * Child bindings by slot: mboundView1 is slot 7 (calibrate), mboundView11 slot 8 (complete),
   * mboundView12 slot 9 (failed), mboundView13 slot 10 (analyze) and mboundView14 slot 11
   * (reCalibrate).
   */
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
  /**
   * Container at slot 6 that holds the bottom bar include; it is kept only so its tag can be
   * cleared and is not exposed on the public binding.
   */
  @NonNull
  private final android.widget.RelativeLayout mboundView6;
  @Nullable
  private final com.talvitia.team.gcapp.databinding.BindedBottomBarBinding mboundView61;

  public ActivityCalibrateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root view tree once and fills the 15-slot array using the include and
    // id tables above; the private constructor then unpacks that array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private ActivityCalibrateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 0 local fields, which is why onFieldChange below has nothing to handle; the slot
    // indices chosen here must match the table layout above.
    super(bindingComponent, root, 0
      , (android.widget.RelativeLayout) bindings[0]
      , (android.widget.RelativeLayout) bindings[2]
      , (android.widget.ImageView) bindings[13]
      , (android.widget.RelativeLayout) bindings[3]
      , (android.widget.RelativeLayout) bindings[4]
      , (android.widget.RelativeLayout) bindings[5]
      , (android.widget.LinearLayout) bindings[1]
      , (android.widget.TextView) bindings[14]
      );
    // The layout tags let mapBindings find these views, and they are cleared once the views are
    // held, so those tags are not left on the views.
    this.activityCalibrating.setTag(null);
    this.animationItem.setTag(null);
    this.emptyItem1.setTag(null);
    this.emptyItem2.setTag(null);
    this.emptyItem3.setTag(null);
    this.innerContainer.setTag(null);
    mboundView1 = (com.talvitia.team.gcapp.databinding.MainItemBinding) bindings[7];
    // Registers each child as contained in this binding, so the child's rebind requests are
    // handled through this binding rather than scheduled on their own.
    setContainedBinding(this.mboundView1);
    mboundView11 = (com.talvitia.team.gcapp.databinding.MainItemBinding) bindings[8];
    setContainedBinding(this.mboundView11);
    mboundView12 = (com.talvitia.team.gcapp.databinding.MainItemBinding) bindings[9];
    setContainedBinding(this.mboundView12);
    mboundView13 = (com.talvitia.team.gcapp.databinding.MainItemBinding) bindings[10];
    setContainedBinding(this.mboundView13);
    mboundView14 = (com.talvitia.team.gcapp.databinding.MainItemBinding) bindings[11];
    setContainedBinding(this.mboundView14);
    this.mboundView6 = (android.widget.RelativeLayout) bindings[6];
    this.mboundView6.setTag(null);
    mboundView61 = (com.talvitia.team.gcapp.databinding.BindedBottomBarBinding) bindings[12];
    setContainedBinding(this.mboundView61);
    // Tags the root with this binding so DataBindingUtil can later return this instance for the
    // same view.
    setRootTag(root);
    // Starting with the invalidate bit guarantees the first pass pushes every variable, null
    // included, into the child bindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment, not OR: any single pending bits are replaced by 0x1000 alone, which
        // already satisfies every mask in executeBindings.
        mDirtyFlags = 0x1000L;
    }
    // Children are invalidated too, so their own views refresh even where this binding pushes an
    // unchanged value.
    mboundView1.invalidateAll();
    mboundView11.invalidateAll();
    mboundView12.invalidateAll();
    mboundView13.invalidateAll();
    mboundView14.invalidateAll();
    mboundView61.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Checks its own flags first, under the same lock the setters use, then each child in turn; it
    // returns true as soon as any of them has work pending.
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
    if (mboundView61.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns false for an id this layout does not declare; a matching id with a value of the
    // wrong type throws ClassCastException from the cast.
    boolean variableSet = true;
    if (BR.analyzeMainItem == variableId) {
      setAnalyzeMainItem((com.talvitia.team.gcapp.model.UIMainItem) variable);
    }
    else if (BR.reCalibrateMainItem == variableId) {
      setReCalibrateMainItem((com.talvitia.team.gcapp.model.UIMainItem) variable);
    }
    else if (BR.calibrateMainItemHandler == variableId) {
      setCalibrateMainItemHandler((com.talvitia.team.gcapp.util.ItemHandler) variable);
    }
    else if (BR.calibrateMainItem == variableId) {
      setCalibrateMainItem((com.talvitia.team.gcapp.model.UIMainItem) variable);
    }
    else if (BR.failedMainItemHandler == variableId) {
      setFailedMainItemHandler((com.talvitia.team.gcapp.util.ItemHandler) variable);
    }
    else if (BR.analyzeMainItemHandler == variableId) {
      setAnalyzeMainItemHandler((com.talvitia.team.gcapp.util.ItemHandler) variable);
    }
    else if (BR.reCalibrateMainItemHandler == variableId) {
      setReCalibrateMainItemHandler((com.talvitia.team.gcapp.util.ItemHandler) variable);
    }
    else if (BR.completeMainItemHandler == variableId) {
      setCompleteMainItemHandler((com.talvitia.team.gcapp.util.ItemHandler) variable);
    }
    else if (BR.bottomBar == variableId) {
      setBottomBar((com.talvitia.team.gcapp.model.UIBottomBar) variable);
    }
    else if (BR.completeMainItem == variableId) {
      setCompleteMainItem((com.talvitia.team.gcapp.model.UIMainItem) variable);
    }
    else if (BR.bottomBarHandler == variableId) {
      setBottomBarHandler((com.talvitia.team.gcapp.util.UIBottomBarHandler) variable);
    }
    else if (BR.failedMainItem == variableId) {
      setFailedMainItem((com.talvitia.team.gcapp.model.UIMainItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAnalyzeMainItem(@Nullable com.talvitia.team.gcapp.model.UIMainItem AnalyzeMainItem) {
    // Each setter follows the same steps with its own bit. For example, setFailedMainItem sets
    // 0x800; on the next pass, mask 0x1800 matches, so only mboundView12 receives the new failed
    // item data.
    this.mAnalyzeMainItem = AnalyzeMainItem;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies listeners registered for this BR id on every call, even when the same value is set
    // again, and then schedules the pass that applies it.
    notifyPropertyChanged(BR.analyzeMainItem);
    super.requestRebind();
  }
  @Override
  public void setReCalibrateMainItem(@Nullable com.talvitia.team.gcapp.model.UIMainItem ReCalibrateMainItem) {
    this.mReCalibrateMainItem = ReCalibrateMainItem;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.reCalibrateMainItem);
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
  public void setFailedMainItemHandler(@Nullable com.talvitia.team.gcapp.util.ItemHandler FailedMainItemHandler) {
    this.mFailedMainItemHandler = FailedMainItemHandler;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.failedMainItemHandler);
    super.requestRebind();
  }
  @Override
  public void setAnalyzeMainItemHandler(@Nullable com.talvitia.team.gcapp.util.ItemHandler AnalyzeMainItemHandler) {
    this.mAnalyzeMainItemHandler = AnalyzeMainItemHandler;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.analyzeMainItemHandler);
    super.requestRebind();
  }
  @Override
  public void setReCalibrateMainItemHandler(@Nullable com.talvitia.team.gcapp.util.ItemHandler ReCalibrateMainItemHandler) {
    this.mReCalibrateMainItemHandler = ReCalibrateMainItemHandler;
    synchronized(this) {
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(BR.reCalibrateMainItemHandler);
    super.requestRebind();
  }
  @Override
  public void setCompleteMainItemHandler(@Nullable com.talvitia.team.gcapp.util.ItemHandler CompleteMainItemHandler) {
    this.mCompleteMainItemHandler = CompleteMainItemHandler;
    synchronized(this) {
      mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(BR.completeMainItemHandler);
    super.requestRebind();
  }
  @Override
  public void setBottomBar(@Nullable com.talvitia.team.gcapp.model.UIBottomBar BottomBar) {
    this.mBottomBar = BottomBar;
    synchronized(this) {
      mDirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(BR.bottomBar);
    super.requestRebind();
  }
  @Override
  public void setCompleteMainItem(@Nullable com.talvitia.team.gcapp.model.UIMainItem CompleteMainItem) {
    this.mCompleteMainItem = CompleteMainItem;
    synchronized(this) {
      mDirtyFlags |= 0x200L;
    }
    notifyPropertyChanged(BR.completeMainItem);
    super.requestRebind();
  }
  @Override
  public void setBottomBarHandler(@Nullable com.talvitia.team.gcapp.util.UIBottomBarHandler BottomBarHandler) {
    this.mBottomBarHandler = BottomBarHandler;
    synchronized(this) {
      mDirtyFlags |= 0x400L;
    }
    notifyPropertyChanged(BR.bottomBarHandler);
    super.requestRebind();
  }
  @Override
  public void setFailedMainItem(@Nullable com.talvitia.team.gcapp.model.UIMainItem FailedMainItem) {
    this.mFailedMainItem = FailedMainItem;
    synchronized(this) {
      mDirtyFlags |= 0x800L;
    }
    notifyPropertyChanged(BR.failedMainItem);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    mboundView1.setLifecycleOwner(lifecycleOwner);
    mboundView11.setLifecycleOwner(lifecycleOwner);
    mboundView12.setLifecycleOwner(lifecycleOwner);
    mboundView13.setLifecycleOwner(lifecycleOwner);
    mboundView14.setLifecycleOwner(lifecycleOwner);
    mboundView61.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copies the flags and clears them inside the lock, so a setter called during this pass sets a
    // fresh bit for a later pass instead of being wiped out.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Reads every variable into a local once, so the pass works from one snapshot even if a setter
    // runs on another thread meanwhile.
    com.talvitia.team.gcapp.model.UIMainItem analyzeMainItem = mAnalyzeMainItem;
    com.talvitia.team.gcapp.model.UIMainItem reCalibrateMainItem = mReCalibrateMainItem;
    com.talvitia.team.gcapp.util.ItemHandler calibrateMainItemHandler = mCalibrateMainItemHandler;
    com.talvitia.team.gcapp.model.UIMainItem calibrateMainItem = mCalibrateMainItem;
    com.talvitia.team.gcapp.util.ItemHandler failedMainItemHandler = mFailedMainItemHandler;
    com.talvitia.team.gcapp.util.ItemHandler analyzeMainItemHandler = mAnalyzeMainItemHandler;
    com.talvitia.team.gcapp.util.ItemHandler reCalibrateMainItemHandler = mReCalibrateMainItemHandler;
    com.talvitia.team.gcapp.util.ItemHandler completeMainItemHandler = mCompleteMainItemHandler;
    com.talvitia.team.gcapp.model.UIBottomBar bottomBar = mBottomBar;
    com.talvitia.team.gcapp.model.UIMainItem completeMainItem = mCompleteMainItem;
    com.talvitia.team.gcapp.util.UIBottomBarHandler bottomBarHandler = mBottomBarHandler;
    com.talvitia.team.gcapp.model.UIMainItem failedMainItem = mFailedMainItem;

    // Each mask is 0x1000 plus one variable bit. For example, 0x1001 is non-zero after
    // setAnalyzeMainItem (0x1) or after invalidateAll (0x1000), but not after any other setter.
    if ((dirtyFlags & 0x1001L) != 0) {
      mboundView13.setMainItemData(analyzeMainItem);
    }
    if ((dirtyFlags & 0x1002L) != 0) {
      mboundView14.setMainItemData(reCalibrateMainItem);
    }
    // The calibrate handler and item both go to mboundView1, the first main_item include; every
    // other item/handler pair also shares one child.
    if ((dirtyFlags & 0x1004L) != 0) {
      mboundView1.setMainItemHandler(calibrateMainItemHandler);
    }
    if ((dirtyFlags & 0x1008L) != 0) {
      mboundView1.setMainItemData(calibrateMainItem);
    }
    if ((dirtyFlags & 0x1010L) != 0) {
      mboundView12.setMainItemHandler(failedMainItemHandler);
    }
    if ((dirtyFlags & 0x1020L) != 0) {
      mboundView13.setMainItemHandler(analyzeMainItemHandler);
    }
    if ((dirtyFlags & 0x1040L) != 0) {
      mboundView14.setMainItemHandler(reCalibrateMainItemHandler);
    }
    if ((dirtyFlags & 0x1080L) != 0) {
      mboundView11.setMainItemHandler(completeMainItemHandler);
    }
    // The bottom bar data and handler both go to mboundView61, the binded_bottom_bar include at
    // slot 12.
    if ((dirtyFlags & 0x1100L) != 0) {
      mboundView61.setBottomBarData(bottomBar);
    }
    if ((dirtyFlags & 0x1200L) != 0) {
      mboundView11.setMainItemData(completeMainItem);
    }
    if ((dirtyFlags & 0x1400L) != 0) {
      mboundView61.setBottomBarHandler(bottomBarHandler);
    }
    if ((dirtyFlags & 0x1800L) != 0) {
      mboundView12.setMainItemData(failedMainItem);
    }
    // After the new values are handed over, the children's pending bindings run immediately, so
    // the nested views reflect them within this same pass.
    executeBindingsOn(mboundView1);
    executeBindingsOn(mboundView11);
    executeBindingsOn(mboundView12);
    executeBindingsOn(mboundView13);
    executeBindingsOn(mboundView14);
    executeBindingsOn(mboundView61);
  }
  /**
   * Starts with every bit set; the constructor's invalidateAll replaces this with 0x1000 before
   * the first pass reads it.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): analyzeMainItem
      flag 1 (0x2L): reCalibrateMainItem
      flag 2 (0x4L): calibrateMainItemHandler
      flag 3 (0x8L): calibrateMainItem
      flag 4 (0x10L): failedMainItemHandler
      flag 5 (0x20L): analyzeMainItemHandler
      flag 6 (0x40L): reCalibrateMainItemHandler
      flag 7 (0x80L): completeMainItemHandler
      flag 8 (0x100L): bottomBar
      flag 9 (0x200L): completeMainItem
      flag 10 (0x400L): bottomBarHandler
      flag 11 (0x800L): failedMainItem
      flag 12 (0x1000L): null
    flag mapping end*/
}
