package pritefen.zenratix.com.rxdayou;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;

/**
 * The host's part: a Robolectric process has no /proc/<pid>/cmdline of its own, so the app's
 * process name is reported as the package name, as Android does for the main process.
 */
@Implements(PritefenApplication.class)
public class ShadowMainProcess extends ShadowApplication {
    @Implementation
    protected String getProcessName(int pid) {
        return RuntimeEnvironment.getApplication().getPackageName();
    }
}
