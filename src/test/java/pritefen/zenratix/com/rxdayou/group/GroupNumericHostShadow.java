package pritefen.zenratix.com.rxdayou.group;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: Android's InetAddresses.isNumericAddress accepts only IP literals, while
 * Robolectric's resolves names as well ("localhost" counts as numeric). The OSS SDK asks it to
 * choose between a host-name and an IP endpoint.
 */
@Implements(android.net.InetAddresses.class)
public class GroupNumericHostShadow {
    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.contains(":");
    }
}
