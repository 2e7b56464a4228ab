/*
 * Carries one boolean, set in the constructor and read through isBackground. It has no setter, and
 * the field is package-private.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

public class AppBackgroundState {

    public boolean isBackground() {
        return isBackground;
    }

    boolean isBackground;

    public AppBackgroundState(boolean isBackground) {
        this.isBackground = isBackground;
    }

}
