/*
 * Drives the bottom bar from a UIBottomBar state and a UIBottomBarHandler. Setting either variable
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes the bits, reads the
 * enabled flags and processing state into locals, and applies enabled states, visibility and click
 * listeners to the buttons. Clicks reach the handler through five small listener classes; each is
 * cached in a field, bound to the current handler when the handler changes, and forwards onClick
 * to one handler method.
 */
package com.talvitia.team.gcapp.databinding;

import com.talvitia.team.gcapp.BR;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.util.UIBottomBarHandler;

public class BindedBottomBarBindingImpl extends BindedBottomBarBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No layouts are included here, so mapBindings needs only the id table.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // bottom_bar is found by id and put in slot 7, after the root at 0 and the six tagged
        // buttons at 1 to 6.
        sViewsWithIds.put(R.id.bottom_bar, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mBottomBarHandlerOnCalibrateClickAndroidViewViewOnClickListener;
    /**
     * One cached instance per click action, allocated the first time a non-null handler is bound.
     */
    private OnClickListenerImpl1 mBottomBarHandlerOnInProcessClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mBottomBarHandlerOnModeClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mBottomBarHandlerOnAnalyzeClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mBottomBarHandlerOnRetrieveClickAndroidViewViewOnClickListener;

    public BindedBottomBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root, the six buttons and the bottom_bar container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private BindedBottomBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order fixes the button mapping: 5 is analyze, 4 calibrate, 1 in-process, 2 the
        // in-process animation, 3 mode and 6 retrieve.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[6]
            );
        // The tags only served as markers while mapping, so they are cleared once the views are
        // held.
        this.bottomBarAnalyze.setTag(null);
        this.bottomBarCalibrate.setTag(null);
        this.bottomBarInprocess.setTag(null);
        this.bottomBarInprocessAnimation.setTag(null);
        this.bottomBarMode.setTag(null);
        this.bottomBarRetrieve.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass applies state and listeners even while both
        // variables are null; that leaves the five buttons with bound enabled states disabled and
        // all click listeners cleared.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit, part of both masks 0x5 and 0x6.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no included bindings, so only this binding's own flags count.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.bottomBarHandler is the same id the enclosing activity binding uses for its own bottom bar handler.
        if (BR.bottomBarData == variableId) {
            // A wrong object type fails the cast with ClassCastException; an unknown id falls
            // through and returns false.
            setBottomBarData((com.talvitia.team.gcapp.model.UIBottomBar) variable);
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
    public void setBottomBarData(@Nullable com.talvitia.team.gcapp.model.UIBottomBar BottomBarData) {
        this.mBottomBarData = BottomBarData;
        synchronized(this) {
            // Bit 0x1 means the bar state changed; it is tested with mask 0x5.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bottomBarData);
        // The rebind is scheduled, not run, so calls made before it runs are merged by OR into one
        // pass.
        super.requestRebind();
    }
    @Override
    public void setBottomBarHandler(@Nullable com.talvitia.team.gcapp.util.UIBottomBarHandler BottomBarHandler) {
        this.mBottomBarHandler = BottomBarHandler;
        synchronized(this) {
            // Bit 0x2 means the handler changed; it is tested with mask 0x6.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.bottomBarHandler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes made inside a UIBottomBar are not seen
        // here; the bar updates only when setBottomBarData is called again or the binding is
        // invalidated.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock lets a setter that runs during this pass leave
            // its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talvitia.team.gcapp.model.UIBottomBar bottomBarData = mBottomBarData;
        // These defaults stand for a null bar state: nothing enabled and processing false.
        boolean bottomBarDataAnalyzeEnabled = false;
        int bottomBarDataProcessingViewVISIBLEViewGONE = 0;
        boolean bottomBarDataModeEnabled = false;
        boolean bottomBarDataRetrieveEnabled = false;
        boolean bottomBarDataHomeEnabled = false;
        com.talvitia.team.gcapp.util.UIBottomBarHandler bottomBarHandler = mBottomBarHandler;
        boolean bottomBarDataProcessing = false;
        int bottomBarDataProcessingViewGONEViewVISIBLE = 0;
        boolean bottomBarDataCalibrateEnabled = false;
        OnClickListenerImpl bottomBarHandlerOnCalibrateClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 bottomBarHandlerOnInProcessClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 bottomBarHandlerOnModeClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 bottomBarHandlerOnAnalyzeClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl4 bottomBarHandlerOnRetrieveClickAndroidViewViewOnClickListener = null;

        // Mask 0x5 matches when the bar state changed or on full invalidation.
        if ((dirtyFlags & 0x5L) != 0) {


                // A null bar keeps the false defaults, so the five bound buttons end up disabled
                // and, with processing false, the in-process button shows while its animation
                // stays hidden.
                if (bottomBarData != null) {
                    // read bottomBarData.analyzeEnabled
                    bottomBarDataAnalyzeEnabled = bottomBarData.isAnalyzeEnabled();
                    // read bottomBarData.modeEnabled
                    bottomBarDataModeEnabled = bottomBarData.isModeEnabled();
                    // read bottomBarData.retrieveEnabled
                    bottomBarDataRetrieveEnabled = bottomBarData.isRetrieveEnabled();
                    // read bottomBarData.homeEnabled
                    bottomBarDataHomeEnabled = bottomBarData.isHomeEnabled();
                    // read bottomBarData.processing
                    bottomBarDataProcessing = bottomBarData.getProcessing();
                    // read bottomBarData.calibrateEnabled
                    bottomBarDataCalibrateEnabled = bottomBarData.isCalibrateEnabled();
                }

            // Processing picks one of two opposite visibilities: when it is true the in-process
            // button is GONE and its animation VISIBLE, and when it is false the reverse, so
            // exactly one of the pair is shown.
            if((dirtyFlags & 0x5L) != 0) {
                if(bottomBarDataProcessing) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read bottomBarData.processing ? View.VISIBLE : View.GONE
                bottomBarDataProcessingViewVISIBLEViewGONE = ((bottomBarDataProcessing) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read bottomBarData.processing ? View.GONE : View.VISIBLE
                bottomBarDataProcessingViewGONEViewVISIBLE = ((bottomBarDataProcessing) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Mask 0x6 matches when the handler changed or on full invalidation; a null handler leaves
        // all five listener locals null.
        if ((dirtyFlags & 0x6L) != 0) {

                // listeners are reused and rebound to the current handler
                if (bottomBarHandler != null) {
                    // read bottomBarHandler::onCalibrateClick
                    bottomBarHandlerOnCalibrateClickAndroidViewViewOnClickListener = (((mBottomBarHandlerOnCalibrateClickAndroidViewViewOnClickListener == null) ? (mBottomBarHandlerOnCalibrateClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mBottomBarHandlerOnCalibrateClickAndroidViewViewOnClickListener).setValue(bottomBarHandler));
                    // read bottomBarHandler::onInProcessClick
                    bottomBarHandlerOnInProcessClickAndroidViewViewOnClickListener = (((mBottomBarHandlerOnInProcessClickAndroidViewViewOnClickListener == null) ? (mBottomBarHandlerOnInProcessClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mBottomBarHandlerOnInProcessClickAndroidViewViewOnClickListener).setValue(bottomBarHandler));
                    // read bottomBarHandler::onModeClick
                    bottomBarHandlerOnModeClickAndroidViewViewOnClickListener = (((mBottomBarHandlerOnModeClickAndroidViewViewOnClickListener == null) ? (mBottomBarHandlerOnModeClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mBottomBarHandlerOnModeClickAndroidViewViewOnClickListener).setValue(bottomBarHandler));
                    // read bottomBarHandler::onAnalyzeClick
                    bottomBarHandlerOnAnalyzeClickAndroidViewViewOnClickListener = (((mBottomBarHandlerOnAnalyzeClickAndroidViewViewOnClickListener == null) ? (mBottomBarHandlerOnAnalyzeClickAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mBottomBarHandlerOnAnalyzeClickAndroidViewViewOnClickListener).setValue(bottomBarHandler));
                    // read bottomBarHandler::onRetrieveClick
                    bottomBarHandlerOnRetrieveClickAndroidViewViewOnClickListener = (((mBottomBarHandlerOnRetrieveClickAndroidViewViewOnClickListener == null) ? (mBottomBarHandlerOnRetrieveClickAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mBottomBarHandlerOnRetrieveClickAndroidViewViewOnClickListener).setValue(bottomBarHandler));
                }
        }

        // Example: with processing true and only analyzeEnabled true, analyze is enabled, the
        // other buttons are disabled, the in-process button is GONE and its animation VISIBLE. The
        // in-process button's enabled state comes from homeEnabled, not from processing.
        if ((dirtyFlags & 0x5L) != 0) {

            this.bottomBarAnalyze.setEnabled(bottomBarDataAnalyzeEnabled);
            this.bottomBarCalibrate.setEnabled(bottomBarDataCalibrateEnabled);
            this.bottomBarInprocess.setVisibility(bottomBarDataProcessingViewGONEViewVISIBLE);
            this.bottomBarInprocess.setEnabled(bottomBarDataHomeEnabled);
            this.bottomBarInprocessAnimation.setVisibility(bottomBarDataProcessingViewVISIBLEViewGONE);
            this.bottomBarMode.setEnabled(bottomBarDataModeEnabled);
            this.bottomBarRetrieve.setEnabled(bottomBarDataRetrieveEnabled);
        }
        // A null listener clears that button's click handling; the animation button only gets
        // visibility and never a listener here.
        if ((dirtyFlags & 0x6L) != 0) {

            this.bottomBarAnalyze.setOnClickListener(bottomBarHandlerOnAnalyzeClickAndroidViewViewOnClickListener);
            this.bottomBarCalibrate.setOnClickListener(bottomBarHandlerOnCalibrateClickAndroidViewViewOnClickListener);
            this.bottomBarInprocess.setOnClickListener(bottomBarHandlerOnInProcessClickAndroidViewViewOnClickListener);
            this.bottomBarMode.setOnClickListener(bottomBarHandlerOnModeClickAndroidViewViewOnClickListener);
            this.bottomBarRetrieve.setOnClickListener(bottomBarHandlerOnRetrieveClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The handler this listener forwards to; setValue replaces it on each handler change.
         */
        private UIBottomBarHandler value;
        /**
         * Returns this for a non-null handler so that one expression can store, rebind and assign
         * the listener; a null handler yields null, which would clear the view's listener.
         */
        public OnClickListenerImpl setValue(UIBottomBarHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click, with the clicked view, to the handler's calibrate action;
            // setValue must have stored a non-null handler before the view is clicked.
            this.value.onCalibrateClick(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private UIBottomBarHandler value;
        public OnClickListenerImpl1 setValue(UIBottomBarHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click in the same way to the in-process action.
            this.value.onInProcessClick(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private UIBottomBarHandler value;
        public OnClickListenerImpl2 setValue(UIBottomBarHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click in the same way to the mode action.
            this.value.onModeClick(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private UIBottomBarHandler value;
        public OnClickListenerImpl3 setValue(UIBottomBarHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click in the same way to the analyze action.
            this.value.onAnalyzeClick(arg0); 
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private UIBottomBarHandler value;
        public OnClickListenerImpl4 setValue(UIBottomBarHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click in the same way to the retrieve action.
            this.value.onRetrieveClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
