/*
 * Stateless GrabRpCallBack that forwards each integer result to
 * ConversationActivity._lambda$openGroupRedPackage$b8e455f8$1 without binding an activity.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import com.jrmf360.rplib.utils.callback.GrabRpCallBack;

final /* synthetic */ class ConversationActivity$$Lambda$22 implements GrabRpCallBack {
    /**
     * Holds no captured state, so lambdaFactory$ always returns this single instance.
     */
    private static final ConversationActivity$$Lambda$22 instance = new ConversationActivity$$Lambda$22();

    private ConversationActivity$$Lambda$22() {
    }

    public static GrabRpCallBack lambdaFactory$() {
        return instance;
    }

    public void grabRpResult(int result) {
        ConversationActivity._lambda$openGroupRedPackage$b8e455f8$1(result);
    }
}
