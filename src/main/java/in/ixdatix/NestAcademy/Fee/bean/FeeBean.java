/*
 * Holds one fee record as plain string fields with a getter and setter for each, plus a
 * no-argument constructor that leaves every field null. Fields with no access modifier can only be
 * reached through the accessors or from this package. The public fields can also be assigned
 * directly, and a direct write and its setter change the same field. Implementing Serializable
 * lets a whole instance be written out and restored with the standard Java serialization
 * mechanism.
 */
package in.ixdatix.NestAcademy.Fee.bean;

import java.io.Serializable;

public class FeeBean implements Serializable {

    /**
     * Amounts, installment counts and dates are all kept as text, so any sum or comparison must
     * parse them first. An unset amount reads back as null, not zero or an empty string.
     */
    String ft_id, fee_head_name, amount, no_of_installment, title, icon,dirham_amount,collect_in_dirham,
            remain_in_dirham;

    /**
     * These fields are public and also have accessors, so code may bypass the setters. Both routes
     * read and write the same field.
     */
    public String sft_id, fee_head_id, collection_date, collect_by, note;
    /**
     * Like the line above, these are public as well as exposed through getters and setters, with
     * no check on what is stored.
     */
    public String fc_id, i_id, ins_date, collect, remain;

    /**
     * These three fields have the only accessors placed before the others. Like the rest, they are
     * strings that start as null.
     */
    String rec_amount;
    String rec_amount_icon;
    String rec_currency_icon;

    public String getRec_amount_icon() {
        return rec_amount_icon;
    }

    public void setRec_amount_icon(String rec_amount_icon) {
        this.rec_amount_icon = rec_amount_icon;
    }

    public String getRec_amount() {
        return rec_amount;
    }

    public void setRec_amount(String rec_amount) {
        this.rec_amount = rec_amount;
    }

    public String getRec_currency_icon() {
        return rec_currency_icon;
    }

    public void setRec_currency_icon(String rec_currency_icon) {
        this.rec_currency_icon = rec_currency_icon;
    }

    public String getDirham_amount() {
        return dirham_amount;
    }

    public void setDirham_amount(String dirham_amount) {
        this.dirham_amount = dirham_amount;
    }

    public String getCollect_in_dirham() {
        return collect_in_dirham;
    }

    public void setCollect_in_dirham(String collect_in_dirham) {
        this.collect_in_dirham = collect_in_dirham;
    }

    public String getRemain_in_dirham() {
        return remain_in_dirham;
    }

    public void setRemain_in_dirham(String remain_in_dirham) {
        this.remain_in_dirham = remain_in_dirham;
    }

    public String getSft_id() {
        return sft_id;
    }

    public void setSft_id(String sft_id) {
        this.sft_id = sft_id;
    }

    public String getFee_head_id() {
        return fee_head_id;
    }

    public void setFee_head_id(String fee_head_id) {
        this.fee_head_id = fee_head_id;
    }

    public String getFee_head_name() {
        return fee_head_name;
    }

    public void setFee_head_name(String fee_head_name) {
        this.fee_head_name = fee_head_name;
    }

    public String getCollection_date() {
        return collection_date;
    }

    public void setCollection_date(String collection_date) {
        this.collection_date = collection_date;
    }

    public String getCollect_by() {
        return collect_by;
    }

    public void setCollect_by(String collect_by) {
        this.collect_by = collect_by;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getFc_id() {
        return fc_id;
    }

    public void setFc_id(String fc_id) {
        this.fc_id = fc_id;
    }

    public String getI_id() {
        return i_id;
    }

    public void setI_id(String i_id) {
        this.i_id = i_id;
    }

    public String getIns_date() {
        return ins_date;
    }

    public void setIns_date(String ins_date) {
        this.ins_date = ins_date;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    /**
     * Sets nothing, so every field stays null until a setter or direct assignment fills it.
     * Readers of any field must handle null.
     */
    public FeeBean() {
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getFt_id() {
        return ft_id;
    }

    public void setFt_id(String ft_id) {
        this.ft_id = ft_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNo_of_installment() {
        return no_of_installment;
    }

    public void setNo_of_installment(String no_of_installment) {
        this.no_of_installment = no_of_installment;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
