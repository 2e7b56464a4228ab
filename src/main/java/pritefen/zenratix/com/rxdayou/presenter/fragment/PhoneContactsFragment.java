/*
 * Finds which of the device's phone contacts belong to registered users and lists them. A click on
 * the not-matched layout, or a refresh event aimed at this fragment's view, asks for the contacts
 * permission. Once it is granted, contacts are read on a computation thread and their numbers are
 * normalized. They are then filtered and deduplicated and sent to the friend service. Server users
 * replace the local entries, and unmatched ones are dropped before the list or empty state is
 * shown. The fields set in onViewCreated are used by every later step.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment;

import android.Manifest;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.PhoneContactsUI;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.network.FriendService;
import pritefen.zenratix.com.rxdayou.presenter.activity.StrangerInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterFragment;
import pritefen.zenratix.com.rxdayou.view.PhoneContactsView;
import pritefen.zenratix.com.rxdayou.widget.MLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneContactsFragment extends BasePresenterFragment<PhoneContactsView> {

    private User currentUser;
    private FriendDao friendDao;
    private FriendService friendService;

    @Override
    public Class<PhoneContactsView> getPresenterClass() {
        return PhoneContactsView.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        currentUser = PritefenApplication.getInstance().getCurrentUser();
        friendDao = new FriendDao(getActivity());
        friendService = RetrofitHelper.getInstance().getFriendService(getContext());
        // The flag starts visible, and tapping its layout is what first triggers reading contacts.
        mView.showNotMatchFlag(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_not_match_flag:
                tryReadPhoneContacts(false);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event) {
        // Every subscriber receives each bus event, so comparing the view limits the refresh to
        // this fragment's own screen.
        if (event.getMvpView() == mView) {
            tryReadPhoneContacts(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemClickEvent<PhoneContactsUI> event){
        // Only clicks from this fragment's view open the stranger screen, passing the tapped
        // contact and the "contact" add way.
        if(event.getMvpView() == mView){
            PhoneContactsUI data = event.getData();
            Bundle bundle = new Bundle();
            bundle.putParcelable("phone_contact", data);
            bundle.putString("addWay", "contact");
            toActivity(StrangerInfoActivity.class, bundle);
        }
    }

    /**
     * The flag only suppresses the denial message, and both callers shown pass false, so the
     * message is always shown on denial.
     */
    private void tryReadPhoneContacts(boolean isOncreate) {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.READ_CONTACTS)
                .subscribe(granted -> {
                    if (granted) {
                        MLog.d("读取手机联系人权限请求成功！");
                        readPhoneContacts();
                    } else {
                        // Oups permission denied
                        if (!isOncreate) {
                            mView.showErrorMsg(getString(R.string.notice_refuse_contacts_permission));
                        }
                        // No network call follows a denial, so the refresh indicator has to be
                        // stopped here.
                        mView.setRefreshing(false);
                    }
                });
    }

    private void readPhoneContacts() {
        queryLocalContacts()
                .flatMap(phoneContactsUIs -> Observable.fromArray(phoneContactsUIs.toArray(new PhoneContactsUI[phoneContactsUIs.size()])))
                .doOnNext(phoneContactsUI -> {
                    // Spaces, every "+86" and dashes are stripped, so "+86 138-0000-0000" becomes
                    // "+86138-0000-0000", then "138-0000-0000", then "13800000000".
                    String phone = phoneContactsUI.getUser().getPhoneNo();
                    phone = phone.replace(" ", "");
                    phone = phone.replace("+86", "");
                    phone = phone.replace("-", "");
                    phoneContactsUI.getUser().setPhoneNo(phone);
                })
                .filter(phoneContactsUI -> RegUtil.isNumber(phoneContactsUI.getUser().getPhoneNo()))
                .filter(phoneContactsUI -> friendDao.queryFriendByPhoneNoObservable(currentUser.getDyuu(), phoneContactsUI.getUser().getPhoneNo()) == null)
                .toList()
                .doOnSuccess(phoneContactsUIs -> {//去重
                    // Each item is compared with all earlier ones, and an earlier equal item is
                    // removed. The pos and index decrements make up for the shift. For [A,B,A],
                    // index 0 is removed at pos 2, giving [B,A], so the later copy survives.
                    for (int pos = 1; pos < phoneContactsUIs.size(); pos++) {
                        for (int index = 0; index < pos; index++) {
                            PhoneContactsUI obj1 = phoneContactsUIs.get(pos);
                            PhoneContactsUI obj2 = phoneContactsUIs.get(index);
                            if (obj1.equals(obj2)) {
                                phoneContactsUIs.remove(index);
                                pos--;
                                index--;
                            }
                        }
                    }

                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(phoneContactsUIs -> {
                    loadDataFromNetwork(phoneContactsUIs);
                }, e -> {
                    e.printStackTrace();
                    // Any failure while reading or filtering only stops the refresh indicator, and
                    // the list is left unchanged.
                    mView.setRefreshing(false);
                });
    }

    private void loadDataFromNetwork(List<PhoneContactsUI> phoneContactsUIs) {
        List<String> phones = parsePhones(phoneContactsUIs);
        friendService.matchPhoneContacts(phones.toArray(new String[phones.size()]))
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(listHttpModel -> {
                    mView.dismissLoading();
                    // A status code of 1 means success. Any other status maps the returned code to
                    // a string resource for the error message.
                    if (listHttpModel.getStatusCode() == 1) {
                        List<User> users = listHttpModel.getData();
                        // Null data counts as no matches, so generateData drops every entry whose
                        // user id is still 0.
                        if (users == null) {
                            users = new ArrayList<>();
                        }
                        generateData(phoneContactsUIs, users);
                    } else {
                        String msg = ResourceUtils.getString(getContext(), listHttpModel.getCode());
                        mView.showErrorMsg(msg);
                    }
                    // The indicator is stopped on both the success and error-status branches.
                    mView.setRefreshing(false);
                }, e -> {
                    e.printStackTrace();
                    mView.dismissLoading();
                    mView.setRefreshing(false);
                });
    }

    private void generateData(List<PhoneContactsUI> phoneContactsUIs, List<User> users) {
        // Each contact takes the server user with the same normalized number. That user is removed
        // so it cannot match a second contact, and the break right after the removal keeps the
        // for-each from going on over the changed list.
        for (PhoneContactsUI entity : phoneContactsUIs) {
            for (User user : users) {
                if (entity.getUser().getPhoneNo().equals(user.getPhoneNo())) {
                    entity.setUser(user);
                    users.remove(user);
                    break;
                }
            }
        }
        Iterator<PhoneContactsUI> iterator = phoneContactsUIs.iterator();
        while (iterator.hasNext()) {
            PhoneContactsUI item = iterator.next();
            // Contacts whose user id is still 0 are removed. The iterator is used so that removing
            // while looping is allowed.
            if (item.getUser().getDyuu() == 0) {
                iterator.remove();
            }
        }
        // An empty result shows the empty state instead of an empty list.
        if (phoneContactsUIs.size() == 0) {
            mView.setEmpty();
        } else {
            ((PhoneContactsView) mView).setListData(phoneContactsUIs);
        }
    }

    /**
     * The phone order follows the contact list, one number per contact, including numbers that
     * repeat.
     */
    private List<String> parsePhones(List<PhoneContactsUI> phoneContactsUIs) {
        List<String> phones = new ArrayList<>();
        for (PhoneContactsUI phoneContactsUI : phoneContactsUIs) {
            phones.add(phoneContactsUI.getUser().getPhoneNo());
        }
        return phones;
    }

    private Observable<List<PhoneContactsUI>> queryLocalContacts() {
        // The cursor has every column, and each phone row becomes one entry, so a contact with two
        // numbers yields two entries. The whole list is emitted once, followed by completion.
        return Observable.create(em -> {
            List<PhoneContactsUI> data = new ArrayList<>();
            Cursor cursor = getActivity()
                    .getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, null, null, null);
            while (cursor.moveToNext()) {
                int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                String name = cursor.getString(nameFieldColumnIndex);
                int numberFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String number = cursor.getString(numberFieldColumnIndex);
                PhoneContactsUI phoneContact = PhoneContactsUI.obtain(number, name);
                data.add(phoneContact);
            }
            // The cursor is closed before the list is emitted.
            cursor.close();
            em.onNext(data);
            em.onComplete();
        });
    }
}
