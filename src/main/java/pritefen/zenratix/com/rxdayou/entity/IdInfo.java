package pritefen.zenratix.com.rxdayou.entity;

/**
 * The real name and ID card number the user set for the wallet.
 */
public class IdInfo {
    private String name;
    private String idno;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }
}
