/*
 * One Gson-mapped class serves several list kinds by accepting many JSON names for the same two
 * fields, and it also carries file fields, a hit count, a semester, an image and a selection flag.
 * Fields without an annotation are read under their own names. The constructors set an id and a
 * name plus, at most, hits, sem or image.
 */
package in.ixdatix.bean;

import com.google.gson.annotations.SerializedName;

public class StreamBean {

    public boolean selected;
    /**
     * Gson writes streem_id and course when serializing; the alternate names only count when
     * reading, so a sub_id or dept_name in the input lands in these same two fields.
     */
    @SerializedName(value = "streem_id",alternate = {"course_id","class_id","ins_id","sub_id","emp_id","dept_id"})
    public String streem_id;
    @SerializedName(value = "course",alternate = {"ins_name","class_name","sub_name","name","dept_name"})
    public String name;
    /**
     * sem starts as "" rather than null, and Gson keeps that when the JSON has no sem key, because
     * it builds the object through the no-argument constructor.
     */
    public String sem = "";
    private int image;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getSem() {
        return sem;
    }

    public void setSem(String sem) {
        this.sem = sem;
    }

    @SerializedName("hits")
    public String hits;
    @SerializedName("file_id")
    public String file_id;
    @SerializedName("file_name")
    public String file_name;
    @SerializedName("orignal_file_name")
    public String orignal_file_name;


    public StreamBean(String streem_id, String name, String hits)
    {
        this.streem_id = streem_id;
        this.name = name;
        this.hits = hits;
    }

    public StreamBean(String streem_id, String name, String hits, String sem)
    {
        this.streem_id = streem_id;
        this.name = name;
        this.hits = hits;
        this.sem = sem;
    }

    public StreamBean(String streem_id, String name)
    {
        this.streem_id = streem_id;
        this.name = name;
    }

    /**
     * The only constructor that sets image; the others leave it 0.
     */
    public StreamBean(String streem_id, String name, int image)
    {
        this.streem_id = streem_id;
        this.name = name;
        this.image = image;
    }

    public StreamBean()
    {

    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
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

    public String getOrignal_file_name() {
        return orignal_file_name;
    }

    public void setOrignal_file_name(String orignal_file_name) {
        this.orignal_file_name = orignal_file_name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getStreem_id() {
        return streem_id;
    }

    public void setStreem_id(String streem_id) {
        this.streem_id = streem_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
