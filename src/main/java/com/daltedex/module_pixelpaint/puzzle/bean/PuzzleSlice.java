/*
 * Describes one puzzle slice both as a database row, mapped by ORM annotations onto the table
 * named "ImageModel", and as a Parcelable that can travel in Intents or Bundles. The size and
 * overlap floats start with defaults for slices built with the no-arg constructor, while the
 * Parcel constructor replaces every field, including the key, with the values that were written.
 */
package com.daltedex.module_pixelpaint.puzzle.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("ImageModel")
public class PuzzleSlice implements Parcelable {
    public static final Creator<PuzzleSlice> CREATOR = new Creator<PuzzleSlice>() {
        @Override
        public PuzzleSlice createFromParcel(Parcel in) {
            return new PuzzleSlice(in);
        }

        @Override
        public PuzzleSlice[] newArray(int size) {
            return new PuzzleSlice[size];
        }
    };

    /**
     * The key is filled in by the ORM on insert; it has no setter, so outside the ORM it only
     * changes when a slice is rebuilt from a Parcel.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column("id")
    private long id;

    @Column("imageId")
    public String imageId;

    @Column("index")
    public int index;

    @Column("scale")
    public float scale;

    /**
     * The defaults of 265, 265 and 50 apply only to the no-arg constructor; a slice read from a
     * Parcel takes whatever the sender wrote.
     */
    @Column("width")
    public float width = 265;

    @Column("height")
    public float height = 265;

    @Column("overlap")
    public float overlap = 50;

    @Column("column")
    public int column;

    @Column("line")
    public int line;

    @Column("frameIndex")
    public int frameIndex;

    public PuzzleSlice() {
    }

    /**
     * The field order here must match writeToParcel exactly, starting with the long id and then
     * the String imageId, or every later value is misread.
     */
    protected PuzzleSlice(Parcel in) {
        id = in.readLong();
        imageId = in.readString();
        index = in.readInt();
        scale = in.readFloat();
        width = in.readFloat();
        height = in.readFloat();
        overlap = in.readFloat();
        column = in.readInt();
        line = in.readInt();
        frameIndex = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(imageId);
        dest.writeInt(index);
        dest.writeFloat(scale);
        dest.writeFloat(width);
        dest.writeFloat(height);
        dest.writeFloat(overlap);
        dest.writeInt(column);
        dest.writeInt(line);
        dest.writeInt(frameIndex);
    }

}
