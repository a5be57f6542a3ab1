/*
 * Orders matches by match date, earliest first, and returns 0 for equal dates. The fragment
 * reference it holds plays no part in the comparison.
 */
package unnamed;

import java.util.Comparator;

import me.jalvalio.redstar.model.Match;

final class MatchDateComparator implements Comparator<Match> {
    final MatchListFragment fragment;

    MatchDateComparator(MatchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Match firstMatch, Match secondMatch) {
        return firstMatch.getMatchDate().before(secondMatch.getMatchDate()) ? -1 : (firstMatch.getMatchDate().after(secondMatch.getMatchDate()) ? 1 : 0);
    }
}
