/*
 * Holds one chat message as text fields with a getter and setter for each, so a message read from
 * the server or built on the screen can be changed in place, for example when its read status or
 * download progress moves on.
 */
package in.ixdatix.NestAcademy.Feedback.bean;

import java.io.Serializable;

/**
 * One message of a feedback conversation, as display_chat, send_message and the chat push give
 * it. Serializable, because the chat adapter puts it into a broadcast's extras. progress and
 * selected are kept on the screen only: the download progress text and the multi-selection.
 */
public class ChatBean implements Serializable {
    /**
     * The ids tie the message to its room and to the sending and receiving users; all are strings,
     * so comparing ids means comparing text, where "7" and "07" differ.
     */
    private String chat_id;
    private String room_id;
    private String from_id;
    private String to_id;
    /**
     * Date and time are two separate strings; any sorting or display that needs one moment in time
     * must join and parse them.
     */
    private String date;
    private String time;
    private String msg;
    private String msg_type;
    private String doc;
    private String read_status;
    /**
     * progress and selected are ordinary fields, so they travel with the message whenever it is
     * serialized into extras.
     */
    private String progress;
    private boolean selected;

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getDoc() {
        return doc;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public String getRead_status() {
        return read_status;
    }

    public void setRead_status(String read_status) {
        this.read_status = read_status;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    /**
     * selected starts false for every new message.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
