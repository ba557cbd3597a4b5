/*
 * Holds one texture's fields as Gson fills them from the catalogue JSON, and carries them between
 * activities through a Parcel. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR is what the platform calls to rebuild an item from an
 * intent extra.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obterel.textures.data.request.utils.PostProcessingEnabler.PostProcessable;

/**
 * One texture of the catalogue, handed to the detail screen as a Parcelable extra.
 */
public class TextureItem implements Parcelable, PostProcessable {

    private int id;
    private String title;
    private String description;
    private long size;
    private String date;
    private String type;
    private String[] images;
    private String file;

    /**
     * The reads must mirror writeToParcel field for field: a field added to only one side shifts
     * every later read, so, for example, description would come back holding the date.
     */
    protected TextureItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        size = in.readLong();
        date = in.readString();
        type = in.readString();
        images = in.createStringArray();
        file = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeLong(size);
        dest.writeString(date);
        dest.writeString(type);
        dest.writeStringArray(images);
        dest.writeString(file);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TextureItem> CREATOR = new Creator<TextureItem>() {
        @Override
        public TextureItem createFromParcel(Parcel in) {
            return new TextureItem(in);
        }

        @Override
        public TextureItem[] newArray(int size) {
            return new TextureItem[size];
        }
    };

    /**
     * A texture whose JSON has no images gets an empty array.
     */
    @Override
    public void postProcess() {
        // After this, getImages never returns null, so a caller can read its length directly, and
        // the empty array survives a Parcel round trip.
        if (images == null) images = new String[0];
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getSize() {
        return size;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String[] getImages() {
        return images;
    }

    public String getFile() {
        return file;
    }
}
