/*
 * Holds one module's absence row: a code, a module name and two int counts, which stay 0 until
 * their setters are called.
 */
package entites;

/**
 * One module's absences. nba is filled from nbabs and nb from nb; an empty value gives 0.
 */
public class Absence {
    private String code;
    private String module;
    private int nba;
    private int nb;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public int getNba() {
        return nba;
    }

    public void setNba(int nba) {
        this.nba = nba;
    }

    public int getNb() {
        return nb;
    }

    public void setNb(int nb) {
        this.nb = nb;
    }
}
