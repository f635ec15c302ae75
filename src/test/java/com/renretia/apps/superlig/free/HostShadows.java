/*
 * Robolectric shadows for Main's tests. The empty TabHost and TabSpec shadows let the framework
 * methods run as written. The TabActivity shadow sends getTabHost and getCurrentActivity to the
 * framework implementations through direct reflectors. The Activity shadow falls back to the
 * mParent field when the stock shadow reports no parent, and the sandbox shadow makes
 * isSdkSandboxActivityIntent false for every intent.
 */
package com.renretia.apps.superlig.free;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTabActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Host configuration: stock Robolectric fakes TabActivity and TabHost, so no tab activity would
 * start. These shadows let the real TabHost code run Main's tabs.
 */
public class HostShadows {

    /**
     * Extends ShadowViewGroup without overrides, so every TabHost method runs its framework code.
     */
    @Implements(TabHost.class)
    public static class TabHostShadow extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class TabSpecShadow {
    }

    @Implements(TabActivity.class)
    public static class TabActivityShadow extends ShadowTabActivity {

        @org.robolectric.annotation.RealObject
        private TabActivity realTabActivity;

        @Implementation
        @Override
        protected TabHost getTabHost() {
            // @Direct calls the framework's own getTabHost on the real object, skipping this
            // shadow, which would otherwise call itself again.
            return reflector(TabActivityReflector.class, realTabActivity).getTabHost();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return reflector(ActivityGroupReflector.class, realTabActivity).getCurrentActivity();
        }
    }

    @ForType(TabActivity.class)
    interface TabActivityReflector {
        @Direct
        TabHost getTabHost();
    }

    @ForType(ActivityGroup.class)
    interface ActivityGroupReflector {
        @Direct
        Activity getCurrentActivity();
    }

    @Implements(Activity.class)
    public static class ActivityShadow extends ShadowActivity {

        @org.robolectric.annotation.RealObject
        private Activity realActivity;

        @Implementation
        @Override
        public Activity getParent() {
            Activity parent = super.getParent();
            // Tab activities started by the LocalActivityManager have mParent set; LiveTest reads
            // live.getParent() this way to reach Main's refresh bar.
            return parent != null ? parent : ReflectionHelpers.getField(realActivity, "mParent");
        }
    }

    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class SdkSandboxShadow {

        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
