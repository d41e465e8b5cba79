package com.obdera.chinaacc.caishui;
import org.junit.Test; import org.junit.runner.RunWith; import org.robolectric.RobolectricTestRunner; import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class) @org.robolectric.annotation.Config(application = android.app.Application.class)
public class PipeTest { @Test public void t() { assertEquals("财税", RuntimeEnvironment.getApplication().getString(R.string.app_name)); } }
