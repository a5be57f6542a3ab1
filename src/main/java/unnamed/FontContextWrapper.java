package unnamed;

import android.content.Context;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Wraps an activity's base context so that its views get the fonts set in their layouts.
 */
public final class FontContextWrapper extends CalligraphyContextWrapper {
    public FontContextWrapper(Context base) {
        super(base, CalligraphyConfig.get().getAttrId());
    }
}
