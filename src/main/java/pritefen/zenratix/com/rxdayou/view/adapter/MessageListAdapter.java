/*
 * Extends the chat library's message list adapter so each bound message row shows the sender's
 * name and portrait from this app's own user data, and posts an OnPortraitClickEvent when a
 * portrait is tapped. bindView resolves the sender in order: the current user from the
 * application, then the usersMap cache, then loadUserFromDb, which falls back to
 * loadUserFromNetwork when the database has no row. Successful loads store the user in usersMap
 * and fill the row on the main thread. Names prefer group cards once setQunlist has run. The
 * context must implement LifecycleProvider, because every subscription is cast to it and ends at
 * activity DESTROY.
 */
package pritefen.zenratix.com.rxdayou.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.Optional;
import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.entity.GroupMember;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.OnPortraitClickEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.dao.QunzuDao;
import pritefen.zenratix.com.rxdayou.model.dao.UserDao;
import pritefen.zenratix.com.rxdayou.model.network.UserService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MessageListAdapter extends io.rong.imkit.widget.adapter.MessageListAdapter {

	/**
	 * 群聊成员信息
	 */
	ArrayList<GroupMember> data;
	/**
	 * Keys are member ids as decimal strings and values are group cards. It stays null until
	 * setQunlist runs, and once it is set, names come from cards, or from the nickname when a
	 * member has no card.
	 */
	HashMap<String, String> memberMap;
	private UserDao userDao;
	private QunzuDao qunzuDao;
	private FriendDao friendDao;
	private UserService userService;

	/**
	 * Fetched once in the constructor; bindView and the click handler compare its dyuu with sender
	 * ids to show this user's portrait without any lookup.
	 */
	private User currentUser;
	/**
	 * Holds senders already loaded from the database or the network, keyed by numeric id. It is
	 * read on every bind and on portrait clicks.
	 */
	private Map<Long, User> usersMap;
	/**
	 * Cast to LifecycleProvider for every subscription, so passing a context that does not
	 * implement it throws ClassCastException on the first bind.
	 */
	private Context context;
	/**
	 * Keyed by portrait view, so a recycled view can have its previous click subscription disposed
	 * before a new one is attached; an entry is only replaced, never removed without a
	 * replacement.
	 */
	private Map<View, Disposable> clickDisposables = new HashMap<>();

	/**
	 * 设置当前群的群成员List，如果该方法中的不是空的List，那显示名字将选用备注而不是NickName
	 *
	 * @param data
	 */
	public void setQunlist(ArrayList<GroupMember> data) {
		this.data = data;
		// The map is rebuilt on each call, so cards from an earlier group are dropped; a null list
		// throws in the loop below.
		memberMap = new HashMap();
		for (GroupMember member : data) {
			// For example, member id 42 with card "Boss" is stored as "42" -> "Boss"; a repeated
			// id keeps the later card, and a null card is stored and later skipped by displayName.
			memberMap.put(String.valueOf(member.getMemberId()), member.getCard());
		}
	}

	private String displayName(long userId, User user) {
		if (memberMap != null) {
			String card = memberMap.get(String.valueOf(userId));
			// Null or empty cards fall through, so a member with no card, or any user when no
			// group list was set, shows the nickname.
			if (card != null && !card.isEmpty()) {
				return card;
			}
		}
		return user.getNickname();
	}

	/**
	 * 该构造函数将没有群成员List，选用NickName作为allback的显示名字
	 *
	 * @param context
	 */
	public MessageListAdapter(Context context) {
		super(context);
		this.context = context;
		userDao = new UserDao(context);
		qunzuDao = new QunzuDao(context);
		friendDao = new FriendDao(context);
		// Used only on a database miss, to fetch the sender's profile.
		userService = RetrofitHelper.getInstance().getUserService(context);

		//获取当前用户
		currentUser = PritefenApplication.getInstance().getCurrentUser();

		//初始化map
		usersMap = new HashMap<>();
	}

	/**
	 * @param context
	 * @param data    群成员List，传入后名字显示用备注而不是nickName
	 */
	public MessageListAdapter(Context context, ArrayList<GroupMember> data) {
		// Builds the caches first, because setQunlist only writes memberMap.
		this(context);
		setQunlist(data);
	}

	@Override
	public void setOnItemHandlerListener(OnItemHandlerListener onItemHandlerListener) {
		super.setOnItemHandlerListener(onItemHandlerListener);
	}

	/**
	 * 当消息item绑定子视图，将执行此操作
	 *
	 * @param v
	 * @param position
	 * @param data
	 */
	@Override
	protected void bindView(View v, int position, io.rong.imkit.model.UIMessage data) {
		// The base class binds the row first; the name and portrait set below then override what
		// it showed.
		super.bindView(v, position, data);

		if (data == null) {
			return;
		}
		// Relies on the holder stored as the row view's tag.
		ViewHolder holder = (ViewHolder) v.getTag();
		String userIdStr = data.getMessage().getSenderUserId();
		//判断ID是否是数字，标准的dyuu只能是Long类型
		if (RegUtil.isNumber(userIdStr)) {
			// Ids that fail RegUtil.isNumber skip everything below, so such rows keep the base
			// class's name and portrait and get no click subscription.
			final long userId = Long.parseLong(userIdStr);

			final AsyncImageView ivPortrait;
			// Whichever portrait is visible for this message is the one that gets the avatar and
			// the click handler.
			if (holder.leftIconView.getVisibility() == View.VISIBLE) {
				ivPortrait = holder.leftIconView;
			} else {
				ivPortrait = holder.rightIconView;
			}
			if (userId == currentUser.getDyuu()) {
				// Only the avatar is set for the current user; the name view is left as the base
				// class bound it.
				ivPortrait.setAvatar(currentUser.getHeadImage(), R.mipmap.ic_logo_blue);
			} else {
				final User user = usersMap.get(userId);
				//如果map中已经存在对应user，直接设置为map中的user
				if (user != null) {
					//如果是群聊，则名字为群备注
					holder.nameView.setText(displayName(userId, user));
					ivPortrait.setAvatar(user.getHeadImage(), R.mipmap.ic_logo_blue);
				} else {
					// Cleared before the async load so a recycled row does not keep showing the
					// previous sender's name while this one loads.
					holder.nameView.setText(null);
					loadUserFromDb(userId, ivPortrait, holder.nameView);
				}
			}
			LifecycleProvider life = (LifecycleProvider) context;
			//绑定头像点击事件
			ivPortrait.setTag(userId);
			// Without disposing, a reused view would keep its old subscription and post one event
			// per past bind on a single tap.
			Disposable oldClick = clickDisposables.remove(ivPortrait);
			if (oldClick != null) {
				oldClick.dispose();
			}
			// throttleFirst passes the first tap and drops any further taps within the next 500
			// ms.
			clickDisposables.put(ivPortrait, RxView.clicks(ivPortrait)
					.throttleFirst(500L, TimeUnit.MILLISECONDS)
					.observeOn(AndroidSchedulers.mainThread())
					.compose(life.<Object>bindUntilEvent(ActivityEvent.DESTROY))
					.subscribe(new Consumer<Object>() {
						@Override
						public void accept(Object o) throws Exception {
							// The tag holds a boxed Long set in bindView and is unboxed here.
							long tag = (long) ivPortrait.getTag();
							User thisUser;
							if (tag == currentUser.getDyuu()) {
								thisUser = currentUser;
							} else {
								thisUser = usersMap.get(tag);
							}
							// A sender still loading is not in usersMap yet, so tapping that
							// portrait posts nothing.
							if (thisUser != null) {
								EventBus.getDefault().post(new OnPortraitClickEvent(thisUser));
							}
						}
					}));
		}
	}

	/**
	 * 从数据库加载个人信息
	 *
	 * @param userId
	 * @param ivPortrait
	 * @param tvName
	 */
	private void loadUserFromDb(final long userId, final AsyncImageView ivPortrait, final TextView tvName) {
		LifecycleProvider life = (LifecycleProvider) context;
		// The query and doOnNext run on the io thread; on a miss the network load starts from
		// there, and the filter and map then drop the empty result so only found users reach the
		// UI consumer.
		userDao.queryUserById(userId)
				.doOnNext(new Consumer<Optional<User>>() {
					@Override
					public void accept(Optional<User> userOptional) throws Exception {
						if (userOptional.get() == null) {
							loadUserFromNetwork(userId, ivPortrait, tvName);
						}
					}
				})
				.filter(new Predicate<Optional<User>>() {
					@Override
					public boolean test(Optional<User> userOptional) throws Exception {
						return userOptional.get() != null;
					}
				})
				.map(new Function<Optional<User>, User>() {
					@Override
					public User apply(Optional<User> userOptional) throws Exception {
						return userOptional.get();
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(life.<User>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new Consumer<User>() {
					@Override
					public void accept(User user) throws Exception {
						usersMap.put(userId, user);
						tvName.setText(displayName(userId, user));
						ivPortrait.setAvatar(user.getHeadImage(), R.mipmap.ic_logo_blue);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {

					}
				});
	}

	/**
	 * 从网络加载联系人信息
	 *
	 * @param userId
	 * @param ivPortrait
	 * @param tvName
	 */
	private void loadUserFromNetwork(final long userId, final AsyncImageView ivPortrait, final TextView tvName) {
		LifecycleProvider life = (LifecycleProvider) context;
		userService.getUserInfo(userId)
				.doOnNext(new Consumer<HttpModel<User>>() {
					@Override
					public void accept(HttpModel<User> model) throws Exception {
						if (model.getStatusCode() == 1) {
							User user = model.getData();
							//存数据库
							userDao.smartSave(user);
						}
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(life.<HttpModel<User>>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new Consumer<HttpModel<User>>() {
					@Override
					public void accept(HttpModel<User> model) throws Exception {
						// A status code of 1 is treated as success in both steps; any other code
						// clears the name and shows the default logo.
						if (model.getStatusCode() == 1) {
							User user = model.getData();
							usersMap.put(userId, user);
							tvName.setText(displayName(userId, user));
							ivPortrait.setAvatar(user.getHeadImage(), R.mipmap.ic_logo_blue);
						} else {
							tvName.setText(null);
							ivPortrait.setImageResource(R.mipmap.ic_logo_blue);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {

					}
				});
	}
}
