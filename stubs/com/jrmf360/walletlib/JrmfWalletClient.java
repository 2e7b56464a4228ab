// Stand-in for jrmf360's JrmfWalletClient (not served here): there is no jrmf360 wallet, so it opens nothing.
package com.jrmf360.walletlib;

import android.app.Activity;

public class JrmfWalletClient {
    public static void intentWallet(Activity activity, String userId, String token, String nickname, String avatar) {
    }
}
