/*
 * Holds one calendar occasion; start and end stay as the unparsed strings read from the service,
 * and nothing here checks that debut comes before fin.
 */
package entites;

/**
 * One occasion of the calendar. fin holds "null" when the occasion has no end date.
 */
public class Calendrier {
    private String occasion;
    private String debut;
    private String fin;

    public String getOccasion() {
        return occasion;
    }

    public void setOccasion(String occasion) {
        this.occasion = occasion;
    }

    public String getDebut() {
        return debut;
    }

    public void setDebut(String debut) {
        this.debut = debut;
    }

    public String getFin() {
        return fin;
    }

    public void setFin(String fin) {
        this.fin = fin;
    }
}
