package pritefen.zenratix.com.rxdayou.entity.event;

/**
 * The number of unread moment notifications changed; nub is the new number.
 */
public class DongtaiNumberChange {
    private int nub;

    public DongtaiNumberChange(int nub) {
        this.nub = nub;
    }

    public int getNub() {
        return nub;
    }
}
