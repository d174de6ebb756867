/*
 * Holds one file entry as strings plus a selection flag, filled by Gson from JSON or by the
 * constructors. Gson reads file_id, hits, file_name and orignal_file_name through their
 * annotations and every other field under its own name. Each constructor sets only its own subset
 * of fields; the rest stay null, or false for selected. fileList lets one entry hold further
 * entries of the same type.
 */
package in.ixdatix.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FileBean
{


    /**
     * filename and file_name are two separate fields; some constructors set one, some the other,
     * so check which one the producer filled before reading.
     */
    public String filename;
    public String type;
    /**
     * length, like hits, is kept as text; nothing here parses it.
     */
    public String length;
    public String path;
    public boolean selected;
    /**
     * Argument order differs from field order: length is second and last_modified third. type,
     * file_id, hits and file_name stay null.
     */
    public FileBean(String filename, String length, String last_modified, boolean selected, String path)
    {
        this.filename=filename;
        this.last_modified=last_modified;
        this.length=length;
        this.path=path;
        this.selected=selected;
    }

    @SerializedName("file_id")
    public String file_id;


    @SerializedName("hits")
    public String hits;

    @SerializedName("file_name")
    public String file_name;

    @SerializedName("orignal_file_name")
    public String orignal_file_name;

    public String foldername;

    public String last_modified;

    public FileBean(String filename, String path)
    {
        this.filename=filename;
        this.path=path;
    }
    public FileBean()
    {

    }

    /**
     * file_name comes before filename here, so swapped arguments still compile and land in the
     * wrong field.
     */
    public FileBean(String file_id, String file_name, String filename, String hits, String type)
    {
        this.file_id = file_id;
        this.filename = filename;
        this.file_name = file_name;
        this.hits = hits;
        this.type = type;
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
    /**
     * The first argument fills file_name and the second filename; path, type and length stay null.
     */
    public FileBean(String file_name, String filename, String hits)
    {
        this.filename = filename;
        this.file_name=file_name;
        this.hits = hits;
    }
    /**
     * Sets file_name but leaves filename null.
     */
    public FileBean(String file_name, boolean selected, String type, String path, String hits)
    {
        this.file_name=file_name;
        this.selected=selected;
        this.type=type;
        this.path=path;
        this.hits=hits;
    }
    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getOrignal_file_name() {
        return orignal_file_name;
    }

    public void setOrignal_file_name(String orignal_file_name) {
        this.orignal_file_name = orignal_file_name;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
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

    /**
     * Null until setFileList runs or Gson finds a fileList key; the getter hands back this same
     * list, so changes made through it show here.
     */
    public ArrayList<FileBean> fileList;

    public FileBean(String filename, boolean selected)
    {
        this.filename = filename;
        this.selected=selected;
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
