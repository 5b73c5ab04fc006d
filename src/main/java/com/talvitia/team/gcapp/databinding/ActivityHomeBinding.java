/*
 * Declares the typed binding for the home layout. It holds two view references fixed at
 * construction and ten bindable slots: one UIMainItem and one ItemHandler for each of five items
 * (pair, mode, calibrate, analyze, retrieve). Getters read the protected fields directly, while
 * the setters are abstract so a subclass can store the value and schedule a rebind. The static
 * inflate and bind factories resolve the activity_home layout through DataBindingUtil or
 * ViewDataBinding.bind, use the default binding component when none is given, and cast the result
 * to this type.
 */
package com.talvitia.team.gcapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.model.UIMainItem;
import com.talvitia.team.gcapp.util.ItemHandler;

public abstract class ActivityHomeBinding extends ViewDataBinding {
  /**
   * Root RelativeLayout of the layout, supplied by the subclass constructor from the mapped views;
   * it is final, so it stays the same for the binding's lifetime.
   */
  @NonNull
  public final RelativeLayout activityHome;

  /**
   * Container for the included item rows; like the root, it is non-null and fixed at construction.
   */
  @NonNull
  public final LinearLayout contentArea;

  /**
   * Bindable slots change only through the abstract setters below. Each getter returns the last
   * stored value, which may be null because every setter accepts null.
   */
  @Bindable
  protected UIMainItem mAnalyzeMainItem;

  @Bindable
  protected UIMainItem mCalibrateMainItem;

  @Bindable
  protected ItemHandler mRetrieveMainItemHandler;

  @Bindable
  protected ItemHandler mCalibrateMainItemHandler;

  @Bindable
  protected ItemHandler mAnalyzeMainItemHandler;

  @Bindable
  protected ItemHandler mPairMainItemHandler;

  @Bindable
  protected UIMainItem mModeMainItem;

  @Bindable
  protected ItemHandler mModeMainItemHandler;

  @Bindable
  protected UIMainItem mRetrieveMainItem;

  @Bindable
  protected UIMainItem mPairMainItem;

  /**
   * _localFieldCount goes straight to ViewDataBinding and sets how many observable local fields
   * the base class tracks; the two views are stored exactly as passed.
   */
  protected ActivityHomeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout activityHome, LinearLayout contentArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityHome = activityHome;
    this.contentArea = contentArea;
  }

  /**
   * Implementations store the value in mAnalyzeMainItem and request a rebind; getAnalyzeMainItem
   * only returns that field.
   */
  public abstract void setAnalyzeMainItem(@Nullable UIMainItem analyzeMainItem);

  @Nullable
  public UIMainItem getAnalyzeMainItem() {
    return mAnalyzeMainItem;
  }

  public abstract void setCalibrateMainItem(@Nullable UIMainItem calibrateMainItem);

  @Nullable
  public UIMainItem getCalibrateMainItem() {
    return mCalibrateMainItem;
  }

  public abstract void setRetrieveMainItemHandler(@Nullable ItemHandler retrieveMainItemHandler);

  @Nullable
  public ItemHandler getRetrieveMainItemHandler() {
    return mRetrieveMainItemHandler;
  }

  public abstract void setCalibrateMainItemHandler(@Nullable ItemHandler calibrateMainItemHandler);

  @Nullable
  public ItemHandler getCalibrateMainItemHandler() {
    return mCalibrateMainItemHandler;
  }

  public abstract void setAnalyzeMainItemHandler(@Nullable ItemHandler analyzeMainItemHandler);

  @Nullable
  public ItemHandler getAnalyzeMainItemHandler() {
    return mAnalyzeMainItemHandler;
  }

  public abstract void setPairMainItemHandler(@Nullable ItemHandler pairMainItemHandler);

  @Nullable
  public ItemHandler getPairMainItemHandler() {
    return mPairMainItemHandler;
  }

  public abstract void setModeMainItem(@Nullable UIMainItem modeMainItem);

  @Nullable
  public UIMainItem getModeMainItem() {
    return mModeMainItem;
  }

  public abstract void setModeMainItemHandler(@Nullable ItemHandler modeMainItemHandler);

  @Nullable
  public ItemHandler getModeMainItemHandler() {
    return mModeMainItemHandler;
  }

  public abstract void setRetrieveMainItem(@Nullable UIMainItem retrieveMainItem);

  @Nullable
  public UIMainItem getRetrieveMainItem() {
    return mRetrieveMainItem;
  }

  public abstract void setPairMainItem(@Nullable UIMainItem pairMainItem);

  @Nullable
  public UIMainItem getPairMainItem() {
    return mPairMainItem;
  }

  /**
   * Uses the default component. When root is given it supplies layout parameters, and with
   * attachToRoot true the inflated views are added to it.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // The cast relies on the activity_home resource producing a binding of this type; any other
    // result fails with ClassCastException.
    return (ActivityHomeBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_home, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Creates a detached hierarchy with no parent, so the caller places getRoot() wherever it is
    // needed.
    return (ActivityHomeBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_home, null, false, component);
  }

  /**
   * Attaches a binding to a view tree already inflated from activity_home, using the default
   * component.
   */
  public static ActivityHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityHomeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // ViewDataBinding.bind creates the binding for the given layout id, and the cast assumes the
    // view tree came from activity_home.
    return (ActivityHomeBinding)bind(component, view, R.layout.activity_home);
  }
}
