/*
 * Holds a game's details parsed from its details JSON. GameFile implements Parcelable by hand so
 * the downloads screen can receive files in a navigation bundle. title is written before url, and
 * createFromParcel must read them back in that same order.
 */
package com.evvatia.cars.domain

import android.os.Parcel
import android.os.Parcelable

data class GameDetailsBusiness(
    val id: Int,
    val title: String,
    val youtubeVideoId: String,
    val imageUrlsList: List<String>,
    val supportedVersions: List<SupportedVersion>,
    val files: List<GameFile>,
    val links: Links,
) {
    data class SupportedVersion(val title: String)

    data class Links(val gameInstalled: String)

    data class GameFile(val title: String, val url: String) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(url)
        }

        companion object CREATOR : Parcelable.Creator<GameFile> {
            override fun createFromParcel(source: Parcel) = GameFile(source.readString()!!, source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<GameFile>(size)
        }
    }
}
