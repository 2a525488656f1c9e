/*
 * Holds one row of the reglement list: the mois label, the montant and reste amounts as float, and
 * the regle string as received.
 */
package entites;

public class Reglement {
    private String mois;

    private float montant;

    private float reste;
    private String regle;

    public String getMois() {
        return mois;
    }

    public void setMois(String mois) {
        this.mois = mois;
    }

    public float getReste() {
        return reste;
    }

    public void setReste(float reste) {
        this.reste = reste;
    }



public float getMontant() {
        return montant;
    }

    /**
     * Takes a boxed Float that is unboxed on assignment, so passing null throws a
     * NullPointerException.
     */
    public void setMontant(Float montant) {
        this.montant = montant;
    }

    public String getRegle() {
        return regle;
    }

    public void setRegle(String regle) {
        this.regle = regle;
    }
}
