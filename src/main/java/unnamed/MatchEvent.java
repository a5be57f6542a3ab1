/*
 * Holds one Match, fixed at construction, as an event object.
 */
package unnamed;

import me.jalvalio.redstar.model.Match;

public final class MatchEvent {
    public final Match match;

    public MatchEvent(Match match) {
        this.match = match;
    }
}
