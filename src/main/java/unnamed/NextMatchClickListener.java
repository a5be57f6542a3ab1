/*
 * Click handler for the home next-match card. It starts the intent that LiveIntentFactory builds
 * from the next match's id, with false as the flag, using the home fragment that the callback
 * belongs to.
 */
package unnamed;

import android.view.View;

import me.jalvalio.redstar.model.Home;

final class NextMatchClickListener implements View.OnClickListener {
    final HomeFragmentCallback callback;

    NextMatchClickListener(HomeFragmentCallback callback, Home home) {
        this.callback = callback;
        this.home = home;
    }

    final Home home;

    @Override
    public final void onClick(final View view) {
        // Uses the Home captured when the listener was set, not any later response.
        callback.fragment.startActivity(LiveIntentFactory.createIntent(callback.fragment.getActivity(), home.getNextMatch().getId(), false));
    }
}
