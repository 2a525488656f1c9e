/*
 * Holds one timetable session as four strings. ExpandableListAdapter puts seance in the time field
 * of a child row, followed by subject, trainer and room.
 */
package entites;

/**
 * One session of the timetable; its day decides the list that it goes in.
 */
public class Seance {
    private String seance;
    private String matiere;
    private String formateur;
    private String salle;

    public String getSeance() {
        return seance;
    }

    public void setSeance(String seance) {
        this.seance = seance;
    }

    public String getMatiere() {
        return matiere;
    }

    public void setMatiere(String matiere) {
        this.matiere = matiere;
    }

    public String getFormateur() {
        return formateur;
    }

    public void setFormateur(String formateur) {
        this.formateur = formateur;
    }

    public String getSalle() {
        return salle;
    }

    public void setSalle(String salle) {
        this.salle = salle;
    }
}
