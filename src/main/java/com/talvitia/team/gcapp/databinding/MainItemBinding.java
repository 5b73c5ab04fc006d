/*
 * Binds the main_item layout to one UIMainItem and one ItemHandler, and keeps references to four
 * of its views for callers. Callers get an instance from inflate or bind, then pass in the data
 * and handler through the abstract setters, which MainItemBindingImpl implements by scheduling a
 * rebind. The overloads without a DataBindingComponent use the default component. The overloads
 * without a parent inflate a view that is not attached to any parent.
 */
package com.talvitia.team.gcapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.model.UIMainItem;
import com.talvitia.team.gcapp.util.ItemHandler;

public abstract class MainItemBinding extends ViewDataBinding {

    /**
     * Protected so the subclass setters can store into them; the getters below return these fields
     * directly.
     */
    @Bindable
    protected UIMainItem mMainItemData;
    @Bindable
    protected ItemHandler mMainItemHandler;

    /**
     * Final view references, assigned once in the constructor from the views the layout mapped.
     */
    @NonNull
    public final ImageButton mainItemImageButton;
    @NonNull
    public final ImageButton mainItemShareButton;
    @NonNull
    public final LinearLayout mainItemTexts;
    @NonNull
    public final ImageView warningIcon;

    /**
     * The subclass passes 0 for _localFieldCount because it observes no fields.
     */
    protected MainItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                       ImageButton mainItemImageButton, ImageButton mainItemShareButton,
                       LinearLayout mainItemTexts, ImageView warningIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainItemImageButton = mainItemImageButton;
        this.mainItemShareButton = mainItemShareButton;
        this.mainItemTexts = mainItemTexts;
        this.warningIcon = warningIcon;
    }

    @Nullable
    public UIMainItem getMainItemData() {
        return mMainItemData;
    }

    /**
     * The implementation stores the value, marks it dirty and requests a rebind, so views update
     * on the next binding pass and not at once.
     */
    public abstract void setMainItemData(@Nullable UIMainItem mainItemData);

    @Nullable
    public ItemHandler getMainItemHandler() {
        return mMainItemHandler;
    }

    public abstract void setMainItemHandler(@Nullable ItemHandler mainItemHandler);

    /**
     * Delegates with the default binding component.
     */
    @NonNull
    public static MainItemBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup root,
                                          boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MainItemBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup root,
                                          boolean attachToRoot,
                                          @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on R.layout.main_item producing this binding type.
        return (MainItemBinding) DataBindingUtil.inflate(inflater,
                R.layout.main_item,
                root,
                attachToRoot,
                bindingComponent);
    }

    @NonNull
    public static MainItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MainItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Passing a null parent with attachToRoot false gives a detached view, so no parent layout
        // params are applied.
        return (MainItemBinding) DataBindingUtil.inflate(inflater, R.layout.main_item,
                null,
                false,
                bindingComponent);
    }

    /**
     * For a view already inflated from main_item; uses the default component.
     */
    public static MainItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MainItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (MainItemBinding)bind(bindingComponent, view, R.layout.main_item);
    }

}
