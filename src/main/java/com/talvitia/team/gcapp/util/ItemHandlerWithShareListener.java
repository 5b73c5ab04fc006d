/*
 * Adds a share callback; ItemHandler.onShareClick works only with this type.
 */
package com.talvitia.team.gcapp.util;

public interface ItemHandlerWithShareListener extends ItemHandlerListener
{
    void onShareClick();
}
