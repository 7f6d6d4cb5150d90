package smoke;
import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import android.view.ContextThemeWrapper;
import com.google.android.material.button.MaterialButton;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void res() {
    assertEquals("Dorrolin VPN", RuntimeEnvironment.getApplication().getString(com.dorrolin.app.R.string.app_name));
    new MaterialButton(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.dorrolin.app.R.style.AppTheme));
  }
}
