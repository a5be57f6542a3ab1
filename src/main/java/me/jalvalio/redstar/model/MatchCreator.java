package me.jalvalio.redstar.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind Match.CREATOR. It rebuilds a Match through the protected Parcel constructor and
 * sizes arrays for unparcelling.
 */
final class MatchCreator implements Parcelable.Creator<Match> {

	@Override
	public final Match createFromParcel(Parcel parcel) {
		return new Match(parcel);
	}

	@Override
	public final Match[] newArray(int size) {
		// Only sizes the array; its slots stay null.
		return new Match[size];
	}
}
