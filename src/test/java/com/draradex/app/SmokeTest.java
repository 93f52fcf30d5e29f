package com.draradex.app;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import androidx.work.WorkManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmokeTest {
    @Test
    public void loadsResources() {
        assertEquals("Draradex", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertEquals("com.draradex.app", RuntimeEnvironment.getApplication().getPackageName());
    }
}
