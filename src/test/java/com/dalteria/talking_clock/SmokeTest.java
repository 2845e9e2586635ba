package com.dalteria.talking_clock;
import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void res() {
    android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
    assertEquals("Talking Clock", c.getString(R.string.app_name));
  }
}
