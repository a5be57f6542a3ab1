package unnamed;

import android.content.Context;
import android.content.Intent;

import me.jalvalio.redstar.model.Match;
import me.jalvalio.redstar.ui.activity.LiveActivity;

/**
 * Builds the intent that opens the live screen of a match known by its id.
 */
public final class LiveIntentFactory {

    public static Intent createIntent(Context context, String matchId, boolean fromNotification) {
        // A Match carrying only the id; every other field keeps its default.
        Match match = new Match();
        match.setId(matchId);
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("detail:item", match);
        // Tells the live screen that a notification opened it.
        intent.putExtra("extra:notif", fromNotification);
        return intent;
    }
}
