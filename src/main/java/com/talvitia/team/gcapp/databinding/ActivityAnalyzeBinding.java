/*
 * Binds the activity_analyze layout to its data. Its views are final fields fixed at construction,
 * and it holds bindable models and click handlers for a bottom bar and ten main items. Getters
 * return the stored fields, while the setters are abstract and left to a concrete subclass. The
 * static inflate overloads build the layout through DataBindingUtil, and bind wraps a view that is
 * already inflated. The overloads that take no component use the default DataBindingComponent.
 * Callers get an instance from inflate or bind, then call the setters so the layout's expressions
 * have data.
 */
package com.talvitia.team.gcapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

/**
 * Abstract; instances come from the static factories, which return the concrete binding
 * DataBindingUtil maps to this layout.
 */
public abstract class ActivityAnalyzeBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once in the constructor, so it cannot be swapped later; the
   * layout must contain every one of these views.
   */
  @NonNull
  public final RelativeLayout activityPairing;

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
  public final Button forceAnalyze;

  @NonNull
  public final LinearLayout innerContainer;

  @NonNull
  public final LinearLayout innerContainerResults;

  @NonNull
  public final TextView progressScore;

  @NonNull
  public final ScrollView resultsScroll;

  @NonNull
  public final RelativeLayout resultsScrollItem;

  @Bindable
  protected UIBottomBar mBottomBar;

  @Bindable
  protected UIBottomBarHandler mBottomBarHandler;

  /**
   * Ten UIMainItem slots follow, each independent of the others; setting one does not affect the
   * rest.
   */
  @Bindable
  protected UIMainItem mAnalyzeMainItem;

  @Bindable
  protected UIMainItem mCompleteMainItem;

  @Bindable
  protected UIMainItem mFailedMainItem;

  @Bindable
  protected UIMainItem mResultsMainItem;

  @Bindable
  protected UIMainItem mReAnalyzeMainItem;

  @Bindable
  protected UIMainItem mThcMainItem;

  @Bindable
  protected UIMainItem mCbdMainItem;

  @Bindable
  protected UIMainItem mWtrMainItem;

  @Bindable
  protected UIMainItem mCbgMainItem;

  @Bindable
  protected UIMainItem mAnotherMainItem;

  /**
   * Handler fields are kept apart from the item fields, so an item can be set without a handler
   * and the other way round.
   */
  @Bindable
  protected ItemHandler mAnalyzeMainItemHandler;

  @Bindable
  protected ItemHandler mCompleteMainItemHandler;

  @Bindable
  protected ItemHandler mFailedMainItemHandler;

  @Bindable
  protected ItemHandler mResultsMainItemHandler;

  @Bindable
  protected ItemHandler mReAnalyzeMainItemHandler;

  @Bindable
  protected ItemHandler mThcMainItemHandler;

  @Bindable
  protected ItemHandler mCbdMainItemHandler;

  @Bindable
  protected ItemHandler mWtrMainItemHandler;

  @Bindable
  protected ItemHandler mCbgMainItemHandler;

  @Bindable
  protected ItemHandler mAnotherMainItemHandler;

  /**
   * Called only by a subclass with the views found in the inflated root, in the order of the
   * parameters. _localFieldCount is passed straight to ViewDataBinding.
   */
  protected ActivityAnalyzeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout activityPairing, RelativeLayout animationItem,
      ImageView animationIv, RelativeLayout emptyItem1, RelativeLayout emptyItem2,
      RelativeLayout emptyItem3, Button forceAnalyze, LinearLayout innerContainer,
      LinearLayout innerContainerResults, TextView progressScore, ScrollView resultsScroll,
      RelativeLayout resultsScrollItem) {
    // Java requires super to run first; it stores the binding component and root view before the
    // view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.activityPairing = activityPairing;
    this.animationItem = animationItem;
    this.animationIv = animationIv;
    this.emptyItem1 = emptyItem1;
    this.emptyItem2 = emptyItem2;
    this.emptyItem3 = emptyItem3;
    this.forceAnalyze = forceAnalyze;
    this.innerContainer = innerContainer;
    this.innerContainerResults = innerContainerResults;
    this.progressScore = progressScore;
    this.resultsScroll = resultsScroll;
    this.resultsScrollItem = resultsScrollItem;
  }

  /**
   * Each getter returns whatever the last write stored, or null if there was none; no default
   * model is created.
   */
  @Nullable
  public UIBottomBar getBottomBar() {
    return mBottomBar;
  }

  @Nullable
  public UIBottomBarHandler getBottomBarHandler() {
    return mBottomBarHandler;
  }

  @Nullable
  public UIMainItem getAnalyzeMainItem() {
    return mAnalyzeMainItem;
  }

  @Nullable
  public UIMainItem getCompleteMainItem() {
    return mCompleteMainItem;
  }

  @Nullable
  public UIMainItem getFailedMainItem() {
    return mFailedMainItem;
  }

  @Nullable
  public UIMainItem getResultsMainItem() {
    return mResultsMainItem;
  }

  @Nullable
  public UIMainItem getReAnalyzeMainItem() {
    return mReAnalyzeMainItem;
  }

  @Nullable
  public UIMainItem getThcMainItem() {
    return mThcMainItem;
  }

  @Nullable
  public UIMainItem getCbdMainItem() {
    return mCbdMainItem;
  }

  @Nullable
  public UIMainItem getWtrMainItem() {
    return mWtrMainItem;
  }

  @Nullable
  public UIMainItem getCbgMainItem() {
    return mCbgMainItem;
  }

  @Nullable
  public UIMainItem getAnotherMainItem() {
    return mAnotherMainItem;
  }

  /**
   * Handler getters behave like the item getters: they return null until a handler has been set.
   */
  @Nullable
  public ItemHandler getAnalyzeMainItemHandler() {
    return mAnalyzeMainItemHandler;
  }

  @Nullable
  public ItemHandler getCompleteMainItemHandler() {
    return mCompleteMainItemHandler;
  }

  @Nullable
  public ItemHandler getFailedMainItemHandler() {
    return mFailedMainItemHandler;
  }

  @Nullable
  public ItemHandler getResultsMainItemHandler() {
    return mResultsMainItemHandler;
  }

  @Nullable
  public ItemHandler getReAnalyzeMainItemHandler() {
    return mReAnalyzeMainItemHandler;
  }

  @Nullable
  public ItemHandler getThcMainItemHandler() {
    return mThcMainItemHandler;
  }

  @Nullable
  public ItemHandler getCbdMainItemHandler() {
    return mCbdMainItemHandler;
  }

  @Nullable
  public ItemHandler getWtrMainItemHandler() {
    return mWtrMainItemHandler;
  }

  @Nullable
  public ItemHandler getCbgMainItemHandler() {
    return mCbgMainItemHandler;
  }

  @Nullable
  public ItemHandler getAnotherMainItemHandler() {
    return mAnotherMainItemHandler;
  }

  /**
   * The setters have no body here, so the getters only reflect what a subclass writes into the
   * protected fields.
   */
  public abstract void setBottomBar(@Nullable UIBottomBar bottomBar);

  public abstract void setBottomBarHandler(@Nullable UIBottomBarHandler bottomBarHandler);

  /**
   * Each main-item setter accepts null, which leaves that slot empty.
   */
  public abstract void setAnalyzeMainItem(@Nullable UIMainItem analyzeMainItem);

  public abstract void setCompleteMainItem(@Nullable UIMainItem completeMainItem);

  public abstract void setFailedMainItem(@Nullable UIMainItem failedMainItem);

  public abstract void setResultsMainItem(@Nullable UIMainItem resultsMainItem);

  public abstract void setReAnalyzeMainItem(@Nullable UIMainItem reAnalyzeMainItem);

  public abstract void setThcMainItem(@Nullable UIMainItem thcMainItem);

  public abstract void setCbdMainItem(@Nullable UIMainItem cbdMainItem);

  public abstract void setWtrMainItem(@Nullable UIMainItem wtrMainItem);

  public abstract void setCbgMainItem(@Nullable UIMainItem cbgMainItem);

  public abstract void setAnotherMainItem(@Nullable UIMainItem anotherMainItem);

  /**
   * Each handler setter accepts null as well, so a handler can be cleared.
   */
  public abstract void setAnalyzeMainItemHandler(@Nullable ItemHandler analyzeMainItemHandler);

  public abstract void setCompleteMainItemHandler(@Nullable ItemHandler completeMainItemHandler);

  public abstract void setFailedMainItemHandler(@Nullable ItemHandler failedMainItemHandler);

  public abstract void setResultsMainItemHandler(@Nullable ItemHandler resultsMainItemHandler);

  public abstract void setReAnalyzeMainItemHandler(@Nullable ItemHandler reAnalyzeMainItemHandler);

  public abstract void setThcMainItemHandler(@Nullable ItemHandler thcMainItemHandler);

  public abstract void setCbdMainItemHandler(@Nullable ItemHandler cbdMainItemHandler);

  public abstract void setWtrMainItemHandler(@Nullable ItemHandler wtrMainItemHandler);

  public abstract void setCbgMainItemHandler(@Nullable ItemHandler cbgMainItemHandler);

  public abstract void setAnotherMainItemHandler(@Nullable ItemHandler anotherMainItemHandler);

  /**
   * Uses the default component. The root supplies layout params, and it receives the view only
   * when attachToRoot is true.
   */
  @NonNull
  public static ActivityAnalyzeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAnalyzeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // The explicit type argument makes DataBindingUtil return this binding type without a cast.
    return DataBindingUtil.<ActivityAnalyzeBinding>inflate(inflater, R.layout.activity_analyze, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityAnalyzeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAnalyzeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null root with attachToRoot false means the view is never attached here; the caller must
    // add it, for example with setContentView.
    return DataBindingUtil.<ActivityAnalyzeBinding>inflate(inflater, R.layout.activity_analyze, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from activity_analyze instead of inflating a new one.
   */
  public static ActivityAnalyzeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAnalyzeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast is needed because ViewDataBinding's static bind returns the base type for the given
    // layout id.
    return (ActivityAnalyzeBinding)bind(bindingComponent, view, R.layout.activity_analyze);
  }
}
