/*
 * Implements GrabRpCallBack for one ConversationActivity by passing each integer result,
 * unchanged, to the static handler _lambda$clickToOpenRp$b8e455f8$1 along with that activity.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import com.jrmf360.rplib.utils.callback.GrabRpCallBack;

final /* synthetic */ class ConversationActivity$$Lambda$21 implements GrabRpCallBack {
    private final ConversationActivity arg$1;

    private ConversationActivity$$Lambda$21(ConversationActivity conversationActivity) {
        this.arg$1 = conversationActivity;
    }

    public static GrabRpCallBack lambdaFactory$(ConversationActivity conversationActivity) {
        return new ConversationActivity$$Lambda$21(conversationActivity);
    }

    /**
     * The int is forwarded as received, with no check or conversion, so the handler alone decides
     * what each value means.
     */
    public void grabRpResult(int result) {
        ConversationActivity._lambda$clickToOpenRp$b8e455f8$1(this.arg$1, result);
    }
}
