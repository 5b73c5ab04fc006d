/*
 * Declares the typed binding for the software update layout. It holds seven view references fixed
 * at construction and four bindable slots: one UIMainItem with its ItemHandler, and a UIBottomBar
 * with its UIBottomBarHandler. Getters return the stored fields, while the abstract setters leave
 * storing the value and scheduling a rebind to a subclass. The static inflate and bind factories
 * resolve the activity_software_update layout through DataBindingUtil or ViewDataBinding.bind, use
 * the default binding component when none is given, and cast the result to this type.
 */
package com.talvitia.team.gcapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

public abstract class ActivitySoftwareUpdateBinding extends ViewDataBinding {
  /**
   * Root of the layout; it and the six views below come from the subclass constructor and never
   * change afterwards.
   */
  @NonNull
  public final RelativeLayout activitySoftwareUpdate;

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

  /**
   * Bindable slots start null and change only through the abstract setters. Each getter returns
   * the last stored value, which may be null.
   */
  @Bindable
  protected UIMainItem mSoftwareUpdateMainItem;

  @Bindable
  protected ItemHandler mSoftwareUpdateMainItemHandler;

  @Bindable
  protected UIBottomBar mBottomBar;

  @Bindable
  protected UIBottomBarHandler mBottomBarHandler;

  /**
   * Each view argument is stored as given, so the subclass must pass the views in this parameter
   * order; _localFieldCount goes straight to ViewDataBinding.
   */
  protected ActivitySoftwareUpdateBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout activitySoftwareUpdate, RelativeLayout animationItem,
      ImageView animationIv, RelativeLayout emptyItem1, RelativeLayout emptyItem2,
      RelativeLayout emptyItem3, LinearLayout innerContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activitySoftwareUpdate = activitySoftwareUpdate;
    this.animationItem = animationItem;
    this.animationIv = animationIv;
    this.emptyItem1 = emptyItem1;
    this.emptyItem2 = emptyItem2;
    this.emptyItem3 = emptyItem3;
    this.innerContainer = innerContainer;
  }

  public abstract void setSoftwareUpdateMainItem(@Nullable UIMainItem softwareUpdateMainItem);

  @Nullable
  public UIMainItem getSoftwareUpdateMainItem() {
    return mSoftwareUpdateMainItem;
  }

  public abstract void setSoftwareUpdateMainItemHandler(@Nullable ItemHandler softwareUpdateMainItemHandler);

  @Nullable
  public ItemHandler getSoftwareUpdateMainItemHandler() {
    return mSoftwareUpdateMainItemHandler;
  }

  /**
   * Implementations store the value in mBottomBar and request a rebind; getBottomBar only returns
   * that field.
   */
  public abstract void setBottomBar(@Nullable UIBottomBar bottomBar);

  @Nullable
  public UIBottomBar getBottomBar() {
    return mBottomBar;
  }

  public abstract void setBottomBarHandler(@Nullable UIBottomBarHandler bottomBarHandler);

  @Nullable
  public UIBottomBarHandler getBottomBarHandler() {
    return mBottomBarHandler;
  }

  /**
   * Uses the default component. When root is given it supplies layout parameters, and with
   * attachToRoot true the inflated views are added to it.
   */
  @NonNull
  public static ActivitySoftwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySoftwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // The cast relies on activity_software_update producing a binding of this type; any other
    // result fails with ClassCastException.
    return (ActivitySoftwareUpdateBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_software_update, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySoftwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySoftwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Creates a detached hierarchy with no parent, so the caller places getRoot() wherever it is
    // needed.
    return (ActivitySoftwareUpdateBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_software_update, null, false, component);
  }

  public static ActivitySoftwareUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds to a view tree already inflated from activity_software_update, and the cast relies on
   * that layout id.
   */
  public static ActivitySoftwareUpdateBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ActivitySoftwareUpdateBinding)bind(component, view, R.layout.activity_software_update);
  }
}
