/*
 * Carries one bus or route record as twenty public String fields, each paired with a getter and
 * setter that read or assign the field directly. Because the fields are public, code may set a
 * value through its setter or on the field itself, and both reach the same storage. Nothing is
 * checked, trimmed or converted on the way in or out.
 */
package in.ixdatix.NestAcademy.Transportation.bean;

public class BusBean {

    /**
     * Every value is held as text exactly as handed in, whether it is an id, a day list, a date, a
     * time or a status flag. Any numeric or date handling falls to the caller, and a field that
     * was never set reads as null.
     */
    public String type,bus_id, bus_no, title, r_days, s_id, r_id, r_uniq_id,r_type
            ,bus_name,place_id,req_status
            ,req_id,req_date_time,expire,conf_1,conf_2,conf_3,name,time;

    /**
     * The req_ and conf_ accessors below store request and confirmation values unchanged. The
     * three conf_ fields are independent slots, and nothing ties one to another.
     */
    public String getReq_id() {
        return req_id;
    }

    public void setReq_id(String req_id) {
        this.req_id = req_id;
    }

    public String getConf_1() {
        return conf_1;
    }

    public void setConf_1(String conf_1) {
        this.conf_1 = conf_1;
    }

    public String getConf_2() {
        return conf_2;
    }

    public void setConf_2(String conf_2) {
        this.conf_2 = conf_2;
    }

    public String getConf_3() {
        return conf_3;
    }

    public void setConf_3(String conf_3) {
        this.conf_3 = conf_3;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getReq_date_time() {
        return req_date_time;
    }

    public void setReq_date_time(String req_date_time) {
        this.req_date_time = req_date_time;
    }

    public String getReq_status() {
        return req_status;
    }

    public void setReq_status(String req_status) {
        this.req_status = req_status;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getBus_name() {
        return bus_name;
    }

    public void setBus_name(String bus_name) {
        this.bus_name = bus_name;
    }

    public String getR_type() {
        return r_type;
    }

    public void setR_type(String r_type) {
        this.r_type = r_type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * r_uniq_id is kept apart from r_id, and the bean imposes no link between the two values.
     */
    public String getR_uniq_id() {
        return r_uniq_id;
    }

    public void setR_uniq_id(String r_uniq_id) {
        this.r_uniq_id = r_uniq_id;
    }

    public String getR_id() {
        return r_id;
    }

    public void setR_id(String r_id) {
        this.r_id = r_id;
    }

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getR_days() {
        return r_days;
    }

    public void setR_days(String r_days) {
        this.r_days = r_days;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBus_no() {
        return bus_no;
    }

    public void setBus_no(String bus_no) {
        this.bus_no = bus_no;
    }

    public String getBus_id() {
        return bus_id;
    }

    public void setBus_id(String bus_id) {
        this.bus_id = bus_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
