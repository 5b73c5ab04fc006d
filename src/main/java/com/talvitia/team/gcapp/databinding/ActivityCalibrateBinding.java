/*
 * Abstract binding for the activity_calibrate layout. It holds final references to eight views of
 * that layout and twelve bindable variables: five UIMainItem values, five ItemHandler values, one
 * UIBottomBar and one UIBottomBarHandler. Each getter only returns its protected field, while each
 * setter is abstract and is implemented by the concrete subclass. The subclass stores the value
 * and schedules a rebind. The static inflate and bind methods delegate to DataBindingUtil with
 * R.layout.activity_calibrate and cast the result to this type.
 */
package com.talvitia.team.gcapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.model.UIBottomBar;
import com.talvitia.team.gcapp.model.UIMainItem;
import com.talvitia.team.gcapp.util.ItemHandler;
import com.talvitia.team.gcapp.util.UIBottomBarHandler;

public abstract class ActivityCalibrateBinding extends ViewDataBinding {
  /**
   * The view fields are assigned exactly once, in the constructor, from views the subclass has
   * already located in the inflated layout, so they are never reassigned afterwards.
   */
  @NonNull
  public final RelativeLayout activityCalibrating;

  @NonNull
  public final RelativeLayout animationItem;

  @NonNull
  public final ImageView animationIv;

  @NonNull
  public final RelativeLayout emptyItem1;

  @NonNull
  public final RelativeLayout emptyItem2;

  @NonNull
  public final RelativeLayout emptyItem3;

  @NonNull
  public final LinearLayout innerContainer;

  @NonNull
  public final TextView progressScore;

  /**
   * Bindable variables are protected so the subclass setters can write them directly; each getter
   * returns null until the matching setter has been called with a non-null value.
   */
  @Bindable
  protected UIMainItem mAnalyzeMainItem;

  @Bindable
  protected UIMainItem mReCalibrateMainItem;

  @Bindable
  protected ItemHandler mCalibrateMainItemHandler;

  @Bindable
  protected UIMainItem mCalibrateMainItem;

  @Bindable
  protected ItemHandler mFailedMainItemHandler;

  @Bindable
  protected ItemHandler mAnalyzeMainItemHandler;

  @Bindable
  protected ItemHandler mReCalibrateMainItemHandler;

  @Bindable
  protected ItemHandler mCompleteMainItemHandler;

  @Bindable
  protected UIBottomBar mBottomBar;

  @Bindable
  protected UIMainItem mCompleteMainItem;

  @Bindable
  protected UIBottomBarHandler mBottomBarHandler;

  @Bindable
  protected UIMainItem mFailedMainItem;

  /**
   * _localFieldCount tells the base class how many observable fields it must track; the subclass
   * passes 0, so no observable object is watched for field changes.
   */
  protected ActivityCalibrateBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout activityCalibrating, RelativeLayout animationItem,
      ImageView animationIv, RelativeLayout emptyItem1, RelativeLayout emptyItem2,
      RelativeLayout emptyItem3, LinearLayout innerContainer, TextView progressScore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityCalibrating = activityCalibrating;
    this.animationItem = animationItem;
    this.animationIv = animationIv;
    this.emptyItem1 = emptyItem1;
    this.emptyItem2 = emptyItem2;
    this.emptyItem3 = emptyItem3;
    this.innerContainer = innerContainer;
    this.progressScore = progressScore;
  }

  /**
   * Setters are abstract because the work of recording the change and scheduling a view update
   * lives in the subclass, which keeps one dirty bit per variable.
   */
  public abstract void setAnalyzeMainItem(@Nullable UIMainItem analyzeMainItem);

  @Nullable
  public UIMainItem getCalibrateMainItem() {
    return mCalibrateMainItem;
  }

  public abstract void setReCalibrateMainItem(@Nullable UIMainItem reCalibrateMainItem);

  @Nullable
  public UIMainItem getCompleteMainItem() {
    return mCompleteMainItem;
  }

  public abstract void setCalibrateMainItemHandler(@Nullable ItemHandler calibrateMainItemHandler);

  @Nullable
  public UIMainItem getFailedMainItem() {
    return mFailedMainItem;
  }

  public abstract void setCalibrateMainItem(@Nullable UIMainItem calibrateMainItem);

  @Nullable
  public UIMainItem getAnalyzeMainItem() {
    return mAnalyzeMainItem;
  }

  public abstract void setFailedMainItemHandler(@Nullable ItemHandler failedMainItemHandler);

  @Nullable
  public UIMainItem getReCalibrateMainItem() {
    return mReCalibrateMainItem;
  }

  public abstract void setAnalyzeMainItemHandler(@Nullable ItemHandler analyzeMainItemHandler);

  @Nullable
  public ItemHandler getCalibrateMainItemHandler() {
    return mCalibrateMainItemHandler;
  }

  public abstract void setReCalibrateMainItemHandler(@Nullable ItemHandler reCalibrateMainItemHandler);

  @Nullable
  public ItemHandler getCompleteMainItemHandler() {
    return mCompleteMainItemHandler;
  }

  public abstract void setCompleteMainItemHandler(@Nullable ItemHandler completeMainItemHandler);

  @Nullable
  public ItemHandler getFailedMainItemHandler() {
    return mFailedMainItemHandler;
  }

  public abstract void setBottomBar(@Nullable UIBottomBar bottomBar);

  @Nullable
  public ItemHandler getAnalyzeMainItemHandler() {
    return mAnalyzeMainItemHandler;
  }

  public abstract void setCompleteMainItem(@Nullable UIMainItem completeMainItem);

  @Nullable
  public ItemHandler getReCalibrateMainItemHandler() {
    return mReCalibrateMainItemHandler;
  }

  public abstract void setBottomBarHandler(@Nullable UIBottomBarHandler bottomBarHandler);

  @Nullable
  public UIBottomBar getBottomBar() {
    return mBottomBar;
  }

  public abstract void setFailedMainItem(@Nullable UIMainItem failedMainItem);

  @Nullable
  public UIBottomBarHandler getBottomBarHandler() {
    return mBottomBarHandler;
  }

  /**
   * Convenience overload that fills in the default DataBindingComponent so callers need not supply
   * one.
   */
  @NonNull
  public static ActivityCalibrateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCalibrateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast holds because DataBindingUtil builds the binding class registered for
    // R.layout.activity_calibrate, which is a subclass of this type.
    return (ActivityCalibrateBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_calibrate, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityCalibrateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCalibrateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null parent and attachToRoot false, the inflated root is not added to any ViewGroup;
    // the caller must attach it, for example by passing getRoot() to setContentView.
    return (ActivityCalibrateBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_calibrate, null, false, bindingComponent);
  }

  /**
   * Binds an already inflated view of this layout instead of inflating a new one, using the
   * default component.
   */
  public static ActivityCalibrateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityCalibrateBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The base bind resolves the binding class from the layout id; the cast fails at runtime if
    // the view was not inflated from activity_calibrate.
    return (ActivityCalibrateBinding)bind(bindingComponent, view, R.layout.activity_calibrate);
  }
}
