/*
 * Forwards view click callbacks to a listener; share clicks need the share-capable listener.
 */
package com.talvitia.team.gcapp.util;

import android.view.View;

public class ItemHandler
{
    ItemHandlerListener mListener;

    public ItemHandler(ItemHandlerListener listener)
    {
        this.mListener = listener;
    }

    public ItemHandler(ItemHandlerWithShareListener listener)
    {
        this.mListener = listener;
    }

    public void onClick(View view) { mListener.onClick(); }

    /**
     * Casts the listener, so a handler created with a plain ItemHandlerListener throws
     * ClassCastException here.
     */
    public void onShareClick(View view)
    {
        ((ItemHandlerWithShareListener)mListener).onShareClick();
    }
}
