/*
 * Extends LitePal's DataSupport, so a day log can be saved and queried as a table row.
 * Single-choice answers are kept as strings, multi-choice answers as string lists, and a flag
 * marks a period day.
 */
package com.melnelin.qcf.mjhz.bean;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * One day's log (flow, mood, leucorrhea, sex, notes, symptoms, medicines), stored by its date.
 */
public class SymptomBean extends DataSupport {
    /**
     * Per CommonUtil.transDate, day records are stored under the unpadded y-M-d form, such as
     * 2024-5-1 rather than 2024-05-01, so a padded value here would not match that key.
     */
    private String date;
    private String flow;
    private String mood;
    private String leucorrhea;
    private String sex;
    private String notes;
    private boolean period;
    /**
     * The symptoms and medicines lists are null until set, and the getters return the stored list
     * itself, not a copy.
     */
    private List<String> symptoms;
    private List<String> medicines;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public String getLeucorrhea() {
        return leucorrhea;
    }

    public void setLeucorrhea(String leucorrhea) {
        this.leucorrhea = leucorrhea;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean isPeriod() {
        return period;
    }

    public void setPeriod(boolean period) {
        this.period = period;
    }

    public List<String> getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(List<String> symptoms) {
        this.symptoms = symptoms;
    }

    public List<String> getMedicines() {
        return medicines;
    }

    public void setMedicines(List<String> medicines) {
        this.medicines = medicines;
    }
}
