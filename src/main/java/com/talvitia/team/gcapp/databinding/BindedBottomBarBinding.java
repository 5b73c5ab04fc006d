/*
 * Declares the bottom bar's binding contract: final references to its container and six image
 * buttons, two bindable variables for bar state and click handler, and static factories that
 * inflate or bind the binded_bottom_bar layout through DataBindingUtil. The setters are abstract,
 * so storing a value and scheduling a rebind is left to the subclass, while the getters just
 * return the stored field.
 */
package com.talvitia.team.gcapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.model.UIBottomBar;
import com.talvitia.team.gcapp.util.UIBottomBarHandler;

public abstract class BindedBottomBarBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageButton bottomBarAnalyze;

  @NonNull
  public final ImageButton bottomBarCalibrate;

  @NonNull
  public final ImageButton bottomBarInprocess;

  @NonNull
  public final ImageButton bottomBarInprocessAnimation;

  @NonNull
  public final ImageButton bottomBarMode;

  @NonNull
  public final ImageButton bottomBarRetrieve;

  /**
   * Holds whatever setBottomBarData last stored, and reads as null before any call.
   */
  @Bindable
  protected UIBottomBar mBottomBarData;

  /**
   * Holds whatever setBottomBarHandler last stored, and reads as null before any call.
   */
  @Bindable
  protected UIBottomBarHandler mBottomBarHandler;

  /**
   * The view references arrive already resolved from the subclass's binding array, so this
   * constructor only stores them.
   */
  protected BindedBottomBarBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomBar, ImageButton bottomBarAnalyze, ImageButton bottomBarCalibrate,
      ImageButton bottomBarInprocess, ImageButton bottomBarInprocessAnimation,
      ImageButton bottomBarMode, ImageButton bottomBarRetrieve) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.bottomBarAnalyze = bottomBarAnalyze;
    this.bottomBarCalibrate = bottomBarCalibrate;
    this.bottomBarInprocess = bottomBarInprocess;
    this.bottomBarInprocessAnimation = bottomBarInprocessAnimation;
    this.bottomBarMode = bottomBarMode;
    this.bottomBarRetrieve = bottomBarRetrieve;
  }

  public abstract void setBottomBarData(@Nullable UIBottomBar bottomBarData);

  @Nullable
  public UIBottomBar getBottomBarData() {
    return mBottomBarData;
  }

  public abstract void setBottomBarHandler(@Nullable UIBottomBarHandler bottomBarHandler);

  @Nullable
  public UIBottomBarHandler getBottomBarHandler() {
    return mBottomBarHandler;
  }

  @NonNull
  public static BindedBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component when the caller supplies none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BindedBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // Inflates the layout and returns its binding; root and attachToRoot behave as they do for
    // LayoutInflater.
    return DataBindingUtil.<BindedBottomBarBinding>inflate(inflater, R.layout.binded_bottom_bar, root, attachToRoot, component);
  }

  @NonNull
  public static BindedBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BindedBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With no parent and attachToRoot false, the new view is left unattached for the caller to
    // place.
    return DataBindingUtil.<BindedBottomBarBinding>inflate(inflater, R.layout.binded_bottom_bar, null, false, component);
  }

  public static BindedBottomBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static BindedBottomBarBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Binds a view that is already inflated instead of creating a new one; the cast assumes the
    // view came from binded_bottom_bar.
    return (BindedBottomBarBinding)bind(component, view, R.layout.binded_bottom_bar);
  }
}
