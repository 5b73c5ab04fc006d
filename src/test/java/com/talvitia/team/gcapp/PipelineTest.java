package com.talvitia.team.gcapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.core.content.ContextCompat;
import org.robolectric.RuntimeEnvironment;

import com.talvitia.team.gcapp.Controller.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PipelineTest {
    @Test
    public void manifestApplicationAndResourcesLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertEquals(0xFF1565C0, ContextCompat.getColor(app, R.color.blue));
        assertEquals("gcapp_saved_data", app.getString(R.string.Default_Key_Save_Data));
    }
}
