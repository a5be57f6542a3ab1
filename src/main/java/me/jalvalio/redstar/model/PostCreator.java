/*
 * Rebuilds Post objects from a Parcel through Post's protected constructor, and makes Post arrays
 * of the requested size.
 */
package me.jalvalio.redstar.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PostCreator implements Parcelable.Creator<Post> {

	@Override
	public final Post createFromParcel(Parcel parcel) {
		return new Post(parcel);
	}

	@Override
	public final Post[] newArray(int size) {
		return new Post[size];
	}
}
