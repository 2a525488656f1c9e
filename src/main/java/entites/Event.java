/*
 * Holds one listed item. EventListAdapter shows only its title and date.
 */
package entites;

/**
 * One event, formation or actu. date is filled from "date", or from "dateDeCreation" for actus.
 */
public class Event {
    /**
     * Stays 0 until setId is called.
     */
    private int id;
    private String titre;
    private String desc;
    private String img;
    private String date;
    /**
     * Has a setter but no getter, so nothing outside this class reads it back.
     */
    private String typeEv;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTypeEv(String typeEv) {
        this.typeEv = typeEv;
    }
}
