/*
 * Part of the device stand-in (Robolectric plays the device): Android's own TabHost. Robolectric
 * replaces TabHost and TabHost.TabSpec with simplified fakes that keep the tabs apart from the
 * TabWidget (no tab indicator views, so no badges) and call the tab listener again for the tab
 * already shown (so a listener that switches back loops for ever). These two empty shadows take
 * the fakes' place, so the framework's code runs. Named in src/test/resources/robolectric.properties.
 */
package stubs.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
