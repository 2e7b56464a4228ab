/*
 * Draws NotificationMessage rows as centred text with no portrait, filling the message's format
 * pattern with a name. When the operator is the current user the name is the you string. Otherwise
 * it is the friend's remark or nickname from the local friend table, or a nickname fetched from
 * the user service when no friend row exists. Because lookups finish later, bindView tags the
 * TextView with its message, and each callback that writes checks that tag first, so a recycled
 * row keeps its own text.
 */
package pritefen.zenratix.com.rxdayou.rongcloud;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.network.UserService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = NotificationMessage.class, showPortrait = false, centerInHorizontal = true,showProgress = false,showWarning = false, showSummaryWithName = false)
public class NotificationMessageItemProvider extends IContainerItemProvider.MessageProvider<NotificationMessage> {
    /**
     * Both helpers are built once per provider from the application instance and shared by every
     * row it binds.
     */
    private FriendDao mFriendDao;
    private UserService userService;

    public NotificationMessageItemProvider() {
        super();
        mFriendDao =new FriendDao(PritefenApplication.getInstance());
        userService=RetrofitHelper.getInstance().getUserService(PritefenApplication.getInstance());
    }

    /**
     * Created and stored as the row's tag by newView; bindView reads it back.
     */
    static class ViewHolder{
        TextView contentTextView;
    }
    @Override
    public void bindView(View v, int position, NotificationMessage content, UIMessage message) {
        ViewHolder viewHolder= (ViewHolder) v.getTag();
        String information;
        if (content!=null&&message!=null){
            // Marks which message this TextView currently shows; the asynchronous callbacks below
            // compare against it and drop stale results.
            viewHolder.contentTextView.setTag(content);
            if (content.getOperatorId().equals(RongIM.getInstance().getCurrentUserId())){
                // For example, a pattern of "%s created the group" becomes that sentence with the
                // you string in place of %s.
                information= String.format(content.getNotificationMessage(), PritefenApplication.getInstance().getString(R.string.you));
                viewHolder.contentTextView.setText(information);
            }else {
                // For anyone else, operatorId must be a decimal number, as obtain stores it;
                // otherwise parseLong throws.
                final long  friendId=Long.parseLong(content.getOperatorId());
               // The friend row is looked up for the signed-in user on an IO thread, and the
               // result is handled on the main thread.
               mFriendDao.queryFriendById(PritefenApplication.getInstance().getCurrentUser().getDyuu(), friendId)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe((FriendDB friendDB) -> {
                            // Skips the result if the row was rebound to a different message while
                            // the query ran.
                            if (viewHolder.contentTextView.getTag() != content) return;
                            // An empty id means no friend row exists, so the name comes from the
                            // network instead.
                            if (TextUtils.isEmpty(friendDB.getId())){
                                loadUserInfoFromNetwork(friendId,viewHolder.contentTextView);
                            }else {
                                if (viewHolder.contentTextView!= null) {
                                    // A non-empty remark wins over the friend's own nickname.
                                    String nickName = TextUtils.isEmpty(friendDB.getRemark()) ? friendDB.getUserInfo().getNickname() : friendDB.getRemark();
                                    String friendInformation = String.format(content.getNotificationMessage(), nickName);
                                    viewHolder.contentTextView.setText(friendInformation);
                                }
                            }
                        });
            }



        }


    }

    @Override
    public Spannable getContentSummary(NotificationMessage data) {
        // Every notification gets the same fixed summary text, whatever its content.
        return new SpannableString(PritefenApplication.getInstance().getString(R.string.notification_message));
    }

    @Override
    public void onItemClick(View view, int i, NotificationMessage notificationMessage, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view= LayoutInflater.from(context).inflate(R.layout.rc_item_information_notification_message,null);
        ViewHolder viewHolder=new ViewHolder();
        viewHolder.contentTextView= (TextView) view.findViewById(R.id.rc_msg);
        viewHolder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Status code 1 fills the notification pattern with the nickname from the response; any other
     * code shows the numeric friendId followed by rc_recalled_a_message. Errors are only printed, and
     * the text view is left as it was.
     */
    private void loadUserInfoFromNetwork(long friendId, TextView contentTextView){
        userService.getUserInfo(friendId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpModel<User>>() {
                    @Override
                    public void accept(HttpModel<User> model) throws Exception {
                        if (contentTextView!=null){
                            // Writes only if the view still shows a message from this operator;
                            // friendId 42 matches only a tag whose operatorId is the string "42".
                            Object tag = contentTextView.getTag();
                            if (!(tag instanceof NotificationMessage)
                                    || !String.valueOf(friendId).equals(((NotificationMessage) tag).getOperatorId())) {
                                return;
                            }
                            if (model.getStatusCode()==1){
                                User user =model.getData();
                                contentTextView.setText(String.format(((NotificationMessage) tag).getNotificationMessage(), user.getNickname()));
                            }else {
                                contentTextView.setText(friendId+ RongContext.getInstance().getString(R.string.rc_recalled_a_message));
                            }
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });


    }
}
