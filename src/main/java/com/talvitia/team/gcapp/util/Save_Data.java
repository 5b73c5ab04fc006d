/*
 * Reads and writes int and String values in a SharedPreferences file whose name, like every key,
 * comes from a string resource id resolved through the Context. The Types argument picks the typed
 * accessor, and Write_Data sets the editor field before the private write helpers use it.
 */
package com.talvitia.team.gcapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvitia.team.gcapp.R;

public class Save_Data
{
    private SharedPreferences sharedPref;
    private Context context;
    private SharedPreferences.Editor editor;

    public Save_Data(Context context, int mode)
    {
        this.context = context;
        sharedPref = this.context.getSharedPreferences(this.context.getString(R.string.Default_Key_Save_Data), mode);
    }

    public void Write_Data(int Key , Object Value , Types type)
    {
        editor = sharedPref.edit();

        switch (type)
        {
            case Integer:
                Write_Int(Value, Key); break;
            case String:
                Write_String(Value, Key); break;
        }

        // apply commits to memory at once and writes to disk in the background, with no success
        // result returned.
        editor.apply();
    }

    private void Write_Int(Object Value, int Key)
    {
        editor.putInt(context.getString(Key), (int) Value);
    }

    private void Write_String(Object Value, int Key)
    {
        editor.putString(context.getString(Key), (String) Value);
    }

    /**
     * Returns null for a Types value other than the two handled; the default must match the type,
     * and a null default with Integer throws NullPointerException on unboxing.
     */
    public Object Read_Data(int Key,Object Default_Value, Types type)
    {
        Object Returned_Value = null;

        switch (type)
        {
            case Integer:
                Returned_Value = Read_Integer(Key, (int) Default_Value); break;
            case String:
                Returned_Value = Read_String(Key, (String) Default_Value); break;
        }
        return Returned_Value;
    }

    private String Read_String(int Key,String Default_Value)
    {
        return sharedPref.getString(context.getString(Key), Default_Value);
    }

    private int Read_Integer(int Key,int Default_Value)
    {
        return sharedPref.getInt(context.getString(Key), Default_Value);
    }
}
