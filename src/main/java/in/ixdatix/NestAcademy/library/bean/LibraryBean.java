/*
 * Carries one library book's id, title, cover image, url and category. It can be parcelled, so
 * lists of books can travel in a Bundle to another activity. writeToParcel and the Parcel
 * constructor must keep the same field order, which differs from the declaration order.
 */
package in.ixdatix.NestAcademy.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LibraryBean implements Parcelable{
    public String Book_Id;
    public String Cover_Image;
    public String Book_title;
    public String Url;
    public String book_category;

    public LibraryBean() {
    }

    /**
     * Reads in write order: id, title, cover, url, category. Because every field is a String,
     * swapping any two reads would silently swap those values rather than fail.
     */
    public LibraryBean(Parcel in) {
        this.Book_Id = in.readString();
        this.Book_title = in.readString();
        this.Cover_Image = in.readString();
        this.Url = in.readString();
        this.book_category = in.readString();

    }

    public String getBook_category() {
        return book_category;
    }

    public void setBook_category(String book_category) {
        this.book_category = book_category;
    }

    public String getBook_Id() {
        return Book_Id;
    }

    public void setBook_Id(String book_Id) {
        Book_Id = book_Id;
    }

    public String getBook_title() {
        return Book_title;
    }

    public void setBook_title(String book_title) {
        Book_title = book_title;
    }


    public String getCover_Image() {
        return Cover_Image;
    }

    public void setCover_Image(String cover_Image) {
        Cover_Image = cover_Image;
    }


    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    /**
     * The platform uses this to rebuild beans and arrays of them when a parcelled list is read
     * back, as with getParcelableArrayList.
     */
    public static final Creator<LibraryBean> CREATOR = new Creator<LibraryBean>() {
        @Override
        public LibraryBean createFromParcel(Parcel in) {
            return new LibraryBean(in);
        }

        @Override
        public LibraryBean[] newArray(int size) {
            return new LibraryBean[size];
        }
    };

    /**
     * Zero means none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Book_Id);
        dest.writeString(this.Book_title);
        dest.writeString(this.Cover_Image);
        dest.writeString(this.Url);
        dest.writeString(this.book_category);
    }
}
