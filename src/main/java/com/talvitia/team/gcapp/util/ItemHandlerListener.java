/*
 * Callback with one no-argument method, invoked by ItemHandler on a view click.
 */
package com.talvitia.team.gcapp.util;

public interface ItemHandlerListener
{
    void onClick();
}
