// Stand-in for the support library's android.support.v4.app.FragmentActivity (served only from
// Google's Maven repository, not reachable here). The SDK only names the type, as the owner of an
// image load in GlideUtils.withFragmentActivityIntoImageView: an Activity and nothing more.
package android.support.v4.app;

import android.app.Activity;

/**
 * Adds nothing to Activity, unlike the support library class, which also manages fragments.
 */
public class FragmentActivity extends Activity {
}
