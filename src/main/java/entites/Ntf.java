/*
 * Holds one journal notification: a title, a date string and a description, none of them checked
 * or parsed here.
 */
package entites;

/**
 * One notification of the journal. dt is the date as sent, yyyy-mm-dd first.
 */
public class Ntf {
    private String title;
    private String dt;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
