/*
 * Holds one file or folder entry as a mutable bundle of strings, with a selection flag and a
 * nested list of child entries so a folder can carry its contents. Every field is public and also
 * has a getter and setter, so callers and Gson may read or write it either way. Each constructor
 * fills a different subset of fields. Anything not passed stays null, except selected, which is
 * false, and progress, which starts at "0".
 */
package in.ixdatix.NestAcademy.Feedback.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FileBean {
    public String type;
    public String filename;
    public String path;
    /**
     * Child entries of the same type. This is null unless set, so an entry with no list and an
     * entry with an empty list are different states.
     */
    public ArrayList<FileBean> fileList;
    public boolean selected;
    public String length;
    public String last_modified;
    public String att_id;
    /**
     * Progress is kept as text, not a number. It starts at "0" on every instance, including those
     * Gson builds through the no-argument constructor.
     */
    public String progress="0";
    public String attch;
    public String orignal_file_name;
    public String foldername;
    public String live_attch;

    /**
     * The serialized name equals the field name, so the annotation fixes the JSON key rather than
     * changing it. The same holds for file_name and hits below.
     */
    @SerializedName("file_id")
    public String file_id;

    @SerializedName("file_name")
    public String file_name;

    @SerializedName("hits")
    public String hits;

    public String getLive_attch() {
        return live_attch;
    }

    public void setLive_attch(String live_attch) {
        this.live_attch = live_attch;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    /**
     * Sets both file_name and filename from separate arguments. They are two distinct fields, and
     * nothing keeps them in step afterwards.
     */
    public FileBean(String file_id, String file_name, String filename, String hits, String type) {
        this.file_id = file_id;
        this.filename = filename;
        this.file_name = file_name;
        this.hits = hits;
        this.type = type;
    }

    public FileBean() {
    }

    public FileBean(String filename) {
        this.filename = filename;
    }

    public FileBean(String filename, String path) {
        this.filename = filename;
        this.path = path;
    }

    /**
     * The argument order differs from the field order: length comes before last_modified, and path
     * comes last, after the selected flag.
     */
    public FileBean(String filename, String length, String last_modified, boolean selected, String path) {
        this.filename = filename;
        this.last_modified = last_modified;
        this.length = length;
        this.path = path;
        this.selected = selected;
    }

    /**
     * This is the only constructor that sets att_id. The four-argument form below is the same
     * without that field.
     */
    public FileBean(String filename, boolean selected, String type, String path, String att_id) {
        this.filename = filename;
        this.selected = selected;
        this.type = type;
        this.path = path;
        this.att_id = att_id;
    }

    public FileBean(String filename, boolean selected, String type, String path) {
        this.filename = filename;
        this.selected = selected;
        this.type = type;
        this.path = path;

    }


    public String getAtt_id() {
        return att_id;
    }

    public void setAtt_id(String att_id) {
        this.att_id = att_id;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }


    public String getAttch() {
        return attch;
    }

    public void setAttch(String attch) {
        this.attch = attch;
    }

    public String getOrignal_file_name() {
        return orignal_file_name;
    }

    public void setOrignal_file_name(String orignal_file_name) {
        this.orignal_file_name = orignal_file_name;
    }

    public String getFoldername() {
        return foldername;
    }

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public ArrayList<FileBean> getFileList() {
        return fileList;
    }

    public void setFileList(ArrayList<FileBean> fileList) {
        this.fileList = fileList;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
