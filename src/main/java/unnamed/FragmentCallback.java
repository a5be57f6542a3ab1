/*
 * Contract through which a caller hands over a fragment together with a tag.
 */
package unnamed;

import android.support.v4.app.Fragment;

public interface FragmentCallback {
    void addFragment(String tag, Fragment fragment);
}
