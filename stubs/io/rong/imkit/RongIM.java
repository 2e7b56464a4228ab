// Stand-in for RongCloud IMKit's RongIM (not served here): a local, in-process IM for the signed-in
// user. There is no server: messages stay in this process's memory, with the content object they were
// sent with, and reach their receiver when that user signs in here.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.widget.provider.FileMessageItemProvider;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.ImageMessageItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imkit.widget.provider.VoiceMessageItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class RongIM {
    private static RongIM sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Every stored message, in sending order. */
    private final List<Message> messages = new ArrayList<>();
    private final Set<Class<? extends MessageContent>> messageTypes = new HashSet<>();
    /** Per user: the ids that user blocked. */
    private final Map<String, Set<String>> blacklists = new HashMap<>();
    /** Keyed by key(type, targetId), i.e. per user and conversation. */
    private final Map<String, ConversationNotificationStatus> notificationStatus = new HashMap<>();
    private final Map<String, Long> readTimes = new HashMap<>();
    private final Map<String, Long> removedTimes = new HashMap<>();
    /** Per user: how many stored messages that user's last connect had looked at. */
    private final Map<String, Integer> delivered = new HashMap<>();
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private final List<Runnable> messageObservers = new ArrayList<>();
    private String currentUserId;
    private UserInfo currentUserInfo;
    private long lastSentTime;
    private UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    private boolean attachUserInfo;
    private boolean newComingMessageIcon;
    private boolean unreadMessageIcon;
    private IGroupMembersProvider groupMembersProvider;
    private RongIMClient.ConnectionStatusListener connectionStatusListener;
    private RongIMClient.OnReceiveMessageListener receiveMessageListener;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }

    public static RongIM getInstance() {
        if (sInstance == null) {
            sInstance = new RongIM();
        }
        return sInstance;
    }

    /**
     * Sets the IM up once per Application: the built-in message types, their templates and the
     * default extension module. A new Application (as in each test) starts with an empty IM.
     */
    public static void init(Context context) {
        Context application = context.getApplicationContext();
        RongContext rongContext = RongContext.getInstance();
        if (rongContext != null && rongContext.getBaseContext() == application) {
            return;
        }
        if (rongContext != null) {
            sInstance = null;
        }
        RongContext.init(application);
        RongExtensionManager.init();
        getInstance().messageTypes.addAll(Arrays.asList(TextMessage.class, ImageMessage.class, VoiceMessage.class, FileMessage.class));
        registerMessageTemplate(new TextMessageItemProvider());
        registerMessageTemplate(new ImageMessageItemProvider());
        registerMessageTemplate(new VoiceMessageItemProvider());
        registerMessageTemplate(new FileMessageItemProvider());
        RongExtensionManager.getInstance().registerExtensionModule(new DefaultExtensionModule());
    }

    /**
     * Signs in. A token is {@code "<userId>:<secret>"}, both parts non-empty (the backend stand-in
     * issues them); the part before the first ':' becomes the current user id and is passed to
     * onSuccess. Any other token gets onTokenIncorrect. After onSuccess the connection listener hears
     * CONNECTED, and the messages sent to this user since the user's last connect go to the receive
     * listener.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIM im = getInstance();
        int colon = token == null ? -1 : token.indexOf(':');
        if (colon <= 0 || colon == token.length() - 1) {
            im.handler.post(callback::onTokenIncorrect);
            return;
        }
        String userId = token.substring(0, colon);
        im.currentUserId = userId;
        im.handler.post(() -> {
            if (userId.equals(im.currentUserId)) {
                callback.onSuccess(userId);
                im.changeStatus(ConnectionStatus.CONNECTED);
                im.deliverOfflineMessages();
            }
        });
    }

    /** Only messages of registered types (and the built-in ones) can be sent. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        getInstance().messageTypes.add(type);
    }

    /** The provider's ProviderTag names the content class it shows. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        RongContext.getInstance().registerMessageTemplate(provider);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        getInstance().connectionStatusListener = listener;
    }

    /** @param isCacheUserInfo keep what the provider returns instead of asking it again */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongIM im = getInstance();
        im.userInfoProvider = provider;
        im.cacheUserInfo = isCacheUserInfo;
        im.userInfoCache.clear();
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        getInstance().receiveMessageListener = listener;
    }

    /** When on, each sent content carries the current user's info (setCurrentUserInfo). */
    public void setMessageAttachedUserInfo(boolean state) {
        attachUserInfo = state;
    }

    /** Asked for a group's members when '@' is typed and the mention listener does not take it. */
    public void setGroupMembersProvider(IGroupMembersProvider provider) {
        groupMembersProvider = provider;
    }

    public IGroupMembersProvider getGroupMembersProvider() {
        return groupMembersProvider;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    /** Conversation screens show a tip when new messages arrive while the list is scrolled up. */
    public void enableNewComingMessageIcon(boolean state) {
        newComingMessageIcon = state;
    }

    public boolean isNewComingMessageIconEnabled() {
        return newComingMessageIcon;
    }

    /** Conversation screens show a tip with the unread count on opening. */
    public void enableUnreadMessageIcon(boolean state) {
        unreadMessageIcon = state;
    }

    public boolean isUnreadMessageIconEnabled() {
        return unreadMessageIcon;
    }

    /** The user's info: the current user's own, else the cache, else the provider's. */
    public UserInfo getUserInfo(String userId) {
        if (currentUserInfo != null && userId.equals(currentUserInfo.getUserId())) {
            return currentUserInfo;
        }
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (cacheUserInfo && info != null) {
                userInfoCache.put(userId, info);
            }
        }
        return info;
    }

    /** Null when nobody is signed in. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    public void logout() {
        currentUserId = null;
        currentUserInfo = null;
        changeStatus(ConnectionStatus.DISCONNECTED);
    }

    /**
     * Opens the conversation screen: ACTION_VIEW on
     * {@code rong://<package>/conversation/<private|group>?targetId=<id>&title=<title>}, which the
     * manifest routes to the app's conversation activity.
     */
    public void startConversation(Context context, ConversationType type, String targetId, String title) {
        Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .appendPath("conversation").appendPath(type.name().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title)
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName()));
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, ConversationType.PRIVATE, targetId, title);
    }

    /**
     * Sends as the current user: the message is stored (if its MessageTag says so) and the callback
     * (may be null) hears onAttached, then onSuccess. It fails when nobody is signed in, for an
     * unregistered type, or when the private receiver has blocked the sender. There is no push
     * service, so pushContent and pushData go nowhere.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        MessageContent content = message.getContent();
        ErrorCode error = null;
        if (currentUserId == null) {
            error = ErrorCode.NOT_CONNECTED;
        } else if (!messageTypes.contains(content.getClass())) {
            error = ErrorCode.UNKNOWN_MESSAGE_TYPE;
        } else if (message.getConversationType() == ConversationType.PRIVATE
                && blacklist(message.getTargetId()).contains(currentUserId)) {
            error = ErrorCode.REJECTED_BY_BLACKLIST;
        }
        if (error != null) {
            ErrorCode code = error;
            if (callback != null) {
                handler.post(() -> callback.onError(message, code));
            }
            return;
        }
        message.setSenderUserId(currentUserId);
        lastSentTime = Math.max(System.currentTimeMillis(), lastSentTime + 1);
        message.setSentTime(lastSentTime);
        if (attachUserInfo) {
            content.setUserInfo(currentUserInfo);
        }
        if ((content.getClass().getAnnotation(MessageTag.class).flag() & MessageTag.ISPERSISTED) != 0) {
            messages.add(message);
        }
        handler.post(() -> {
            if (callback != null) {
                callback.onAttached(message);
                if (callback instanceof IRongCallback.ISendMediaMessageCallback) {
                    ((IRongCallback.ISendMediaMessageCallback) callback).onProgress(message, 100);
                }
                callback.onSuccess(message);
            }
            for (Runnable observer : new ArrayList<>(messageObservers)) {
                observer.run();
            }
        });
    }

    /**
     * Sends a media (e.g. picture) message. Its file is on this device, where the receiver reads it
     * too, so nothing is uploaded: it is sent as sendMessage sends.
     */
    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        sendMessage(message, pushContent, pushData, callback);
    }

    /** The observer runs on the main thread after each message sent. */
    public void addMessageObserver(Runnable observer) {
        messageObservers.add(observer);
    }

    public void removeMessageObserver(Runnable observer) {
        messageObservers.remove(observer);
    }

    /** The current user's messages of one conversation, oldest first. */
    public List<Message> getHistoryMessages(ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.getConversationType() == type && targetId.equals(targetOf(m, currentUserId))) {
                list.add(m);
            }
        }
        return list;
    }

    /** Marks the conversation read; returns how many messages were unread. */
    public int clearMessagesUnreadStatus(ConversationType type, String targetId) {
        String key = key(type, targetId);
        int unread = 0;
        for (Message m : getHistoryMessages(type, targetId)) {
            if (isUnread(m, key)) {
                unread++;
            }
        }
        readTimes.put(key, lastSentTime);
        return unread;
    }

    /** The current user's conversations, newest first, each with its unread count. */
    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback) {
        ifConnected(() -> {
            List<Conversation> list = conversations();
            handler.post(() -> callback.onSuccess(list));
        }, () -> callback.onError(ErrorCode.NOT_CONNECTED));
    }

    /** Unread messages over the conversations of these types. */
    public void getUnreadCount(ConversationType[] types, RongIMClient.ResultCallback<Integer> callback) {
        ifConnected(() -> {
            List<ConversationType> wanted = Arrays.asList(types);
            int count = 0;
            for (Conversation c : conversations()) {
                if (wanted.contains(c.getConversationType())) {
                    count += c.getUnreadMessageCount();
                }
            }
            int total = count;
            handler.post(() -> callback.onSuccess(total));
        }, () -> callback.onError(ErrorCode.NOT_CONNECTED));
    }

    /** Hides the conversation from the list (its messages stay) until a newer message comes. */
    public void removeConversation(ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        ifConnected(() -> {
            removedTimes.put(key(type, targetId), lastSentTime);
            readTimes.put(key(type, targetId), lastSentTime);
            handler.post(() -> callback.onSuccess(true));
        }, () -> callback.onError(ErrorCode.NOT_CONNECTED));
    }

    /** A blocked user's private messages to the current user are rejected. */
    public void addToBlacklist(String userId, RongIMClient.OperationCallback callback) {
        ifConnected(() -> {
            blacklist(currentUserId).add(userId);
            handler.post(callback::onSuccess);
        }, () -> callback.onError(ErrorCode.NOT_CONNECTED));
    }

    public void removeFromBlacklist(String userId, RongIMClient.OperationCallback callback) {
        ifConnected(() -> {
            blacklist(currentUserId).remove(userId);
            handler.post(callback::onSuccess);
        }, () -> callback.onError(ErrorCode.NOT_CONNECTED));
    }

    public void getBlacklist(RongIMClient.GetBlacklistCallback callback) {
        ifConnected(() -> {
            String[] ids = blacklist(currentUserId).toArray(new String[0]);
            handler.post(() -> callback.onSuccess(ids));
        }, () -> callback.onError(ErrorCode.NOT_CONNECTED));
    }

    /** NOTIFY unless set otherwise. */
    public void getConversationNotificationStatus(ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<ConversationNotificationStatus> callback) {
        ifConnected(() -> {
            ConversationNotificationStatus status = notificationStatus.get(key(type, targetId));
            ConversationNotificationStatus result = status == null ? ConversationNotificationStatus.NOTIFY : status;
            handler.post(() -> callback.onSuccess(result));
        }, () -> callback.onError(ErrorCode.NOT_CONNECTED));
    }

    public void setConversationNotificationStatus(ConversationType type, String targetId, ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<ConversationNotificationStatus> callback) {
        ifConnected(() -> {
            notificationStatus.put(key(type, targetId), status);
            handler.post(() -> callback.onSuccess(status));
        }, () -> callback.onError(ErrorCode.NOT_CONNECTED));
    }

    /** Runs the operation, or posts onNotConnected when nobody is signed in. */
    private void ifConnected(Runnable operation, Runnable onNotConnected) {
        if (currentUserId == null) {
            handler.post(onNotConnected);
        } else {
            operation.run();
        }
    }

    private void changeStatus(ConnectionStatus status) {
        if (connectionStatusListener != null) {
            handler.post(() -> connectionStatusListener.onChanged(status));
        }
    }

    private void deliverOfflineMessages() {
        Integer from = delivered.get(currentUserId);
        List<Message> received = new ArrayList<>();
        for (Message m : messages.subList(from == null ? 0 : from, messages.size())) {
            if (!currentUserId.equals(m.getSenderUserId()) && targetOf(m, currentUserId) != null) {
                received.add(m);
            }
        }
        delivered.put(currentUserId, messages.size());
        if (receiveMessageListener != null) {
            for (int i = 0; i < received.size(); i++) {
                receiveMessageListener.onReceived(received.get(i), received.size() - 1 - i);
            }
        }
    }

    private List<Conversation> conversations() {
        Map<String, Message> latest = new HashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        for (Message m : messages) {
            String target = targetOf(m, currentUserId);
            if (target == null) {
                continue;
            }
            String key = key(m.getConversationType(), target);
            if (m.getSentTime() > time(removedTimes, key)) {
                latest.put(key, m);
                if (isUnread(m, key)) {
                    Integer n = unread.get(key);
                    unread.put(key, n == null ? 1 : n + 1);
                }
            }
        }
        List<Conversation> list = new ArrayList<>();
        for (Map.Entry<String, Message> entry : latest.entrySet()) {
            Message m = entry.getValue();
            Integer n = unread.get(entry.getKey());
            list.add(new Conversation(m.getConversationType(), targetOf(m, currentUserId), m.getContent(),
                    m.getSentTime(), n == null ? 0 : n));
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        return list;
    }

    /**
     * The conversation under which this user sees the message, or null when it is not the user's.
     * No server keeps group membership, so every user here sees a group's messages.
     */
    private static String targetOf(Message m, String userId) {
        if (m.getConversationType() == ConversationType.GROUP || m.getSenderUserId().equals(userId)) {
            return m.getTargetId();
        }
        return m.getTargetId().equals(userId) ? m.getSenderUserId() : null;
    }

    private boolean isUnread(Message m, String key) {
        return !m.getSenderUserId().equals(currentUserId)
                && (m.getContent().getClass().getAnnotation(MessageTag.class).flag() & MessageTag.ISCOUNTED) != 0
                && m.getSentTime() > time(readTimes, key);
    }

    private String key(ConversationType type, String targetId) {
        return currentUserId + '/' + type + '/' + targetId;
    }

    private static long time(Map<String, Long> times, String key) {
        Long time = times.get(key);
        return time == null ? 0 : time;
    }

    private Set<String> blacklist(String userId) {
        Set<String> set = blacklists.get(userId);
        if (set == null) {
            set = new HashSet<>();
            blacklists.put(userId, set);
        }
        return set;
    }
}
