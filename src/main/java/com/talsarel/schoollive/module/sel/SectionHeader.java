package com.talsarel.schoollive.module.sel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A letter heading in the SelectItemActivity list. It only lives in that list and is never passed
 * on, but the list holds Parcelables.
 */
class SectionHeader implements Parcelable {
    String letter;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(letter);
    }

    public static final Creator<SectionHeader> CREATOR = new Creator<SectionHeader>() {
        @Override
        public SectionHeader createFromParcel(Parcel source) {
            SectionHeader header = new SectionHeader();
            header.letter = source.readString();
            return header;
        }

        @Override
        public SectionHeader[] newArray(int size) {
            return new SectionHeader[size];
        }
    };
}
