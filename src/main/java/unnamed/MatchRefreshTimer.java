package unnamed;

import android.os.CountDownTimer;

// Reloads the match every minute for 90 minutes.
final class MatchRefreshTimer extends CountDownTimer {
    /**
     * The fragment is kept strongly until the countdown ends or the fragment cancels it.
     */
    final MatchDetailFragment fragment;

    MatchRefreshTimer(MatchDetailFragment fragment) {
        // 5,400,000 ms = 90 minutes total, 60,000 ms = one tick per minute.
        super(5400000L, 60000L);
        this.fragment = fragment;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        this.fragment.loadMatch();
    }

    @Override
    public final void onFinish() {
    }
}
