/*
 * Stand-in for droidninja.filepicker's FilePickerBuilder, which no Maven repository serves: the
 * members that the app calls. pickPhoto and pickFile start FilePickerActivity for a result
 * (request codes 233 and 234); it hands the chosen paths back under SELECTED_PHOTOS or
 * SELECTED_DOCS, as the calling screens read them.
 */
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class FilePickerBuilder {
    public static final int REQUEST_CODE_PHOTO = 233;
    public static final int REQUEST_CODE_DOC = 234;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";

    private int maxCount = Integer.MAX_VALUE;
    private ArrayList<String> selectedFiles = new ArrayList<>();
    private boolean docSupport = true;
    private int theme;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Paths shown as already chosen; they count towards the maximum. */
    public FilePickerBuilder setSelectedFiles(ArrayList<String> selectedFiles) {
        this.selectedFiles = new ArrayList<>(selectedFiles);
        return this;
    }

    /** Whether pickFile lists documents; without it there is no other kind to list. */
    public FilePickerBuilder enableDocSupport(boolean docSupport) {
        this.docSupport = docSupport;
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public void pickPhoto(Activity activity) {
        start(activity, FilePickerActivity.KIND_PHOTOS, REQUEST_CODE_PHOTO);
    }

    public void pickFile(Activity activity) {
        start(activity, docSupport ? FilePickerActivity.KIND_DOCS : FilePickerActivity.KIND_NONE, REQUEST_CODE_DOC);
    }

    private void start(Activity activity, String kind, int requestCode) {
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.EXTRA_KIND, kind);
        intent.putExtra(FilePickerActivity.EXTRA_MAX, maxCount);
        intent.putStringArrayListExtra(FilePickerActivity.EXTRA_SELECTED, selectedFiles);
        intent.putExtra(FilePickerActivity.EXTRA_THEME, theme);
        activity.startActivityForResult(intent, requestCode);
    }
}
