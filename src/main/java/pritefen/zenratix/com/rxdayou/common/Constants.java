/*
 * Holds app-wide constants in one static holder: debug switches, server base addresses, version
 * values, string keys, and numeric codes grouped by prefix. Nothing here is computed, and other
 * code compares against these values, so changing a value changes every place that reads or writes
 * it. Numeric codes are unique only within their own group, as the comments below show.
 */
package pritefen.zenratix.com.rxdayou.common;

public final class Constants {



    /**
     * Declared as boxed Boolean rather than boolean, so these are not compile-time constants;
     * reading them unboxes at run time, and code guarded by them is still compiled in.
     */
    public static final Boolean IS_DEBUG = false;

    public static final Boolean LIFECYCLE_DEBUG = false;
    public static final String URL_MY_TEST = "https://api.sample-app.example:443/mytest/";
    public static final String URL_TEST = "https://api.sample-app.example:443/test/";
    public static final String URL_SERVER = "https://api.sample-app.example:443/v100/";
    public static final String URL_LOCAL = "http://192.168.11.100:8080/pritefen/";
    //APP版本
    public static final String VERSION_NAME = "1.4.4";
    /**
     * Integer counterpart of VERSION_NAME; the two are separate literals and nothing here ties
     * them together.
     */
    public static final int APP_VERSION = 57;

    public static final String ENDPOINT = "http://oss-cn-shanghai.aliyuncs.com";
    public static final String IMAGE_HEAD = "http://image.sample-app.example";
    //参数
    public static final  String NOPICTURE = "#NBSP";
    /**
     * APP_VERSION_STRING is a key name, app_version, not a version value; the version itself is in
     * VERSION_NAME and APP_VERSION above.
     */
    public static final  String APP_VERSION_STRING = "app_version";
    public static final  String CHECK_CODE="check_code";
    public static final  String PHONE_NO="phoneNo";
    /**
     * Several values differ from their constant names, e.g. OPERATION holds register_way and
     * DABA_MUKUAI holds daba_mokuai, so always use the constant rather than a string spelled from
     * its name.
     */
    public static final  String OPERATION="register_way";
    public static final  String EMAIL = "email";
    public static final  String SEARCH_PRITEFEN = "SEARCH_PRITEFEN";
    public static final  String FROM_ACTIVITY = "from_activity";
    public static final  String JUMP = "jump";
    public static final  String PHONE_CONTACT = "phone_contact";
    public static final  String USER = "user";
    public static final  String PHONE = "phone";
    public static final  String JRMF_KEY = "YOUR_JRMF_KEY";
    public static final  String JRMF_SECRET = "YOUR_JRMF_SECRET";
    public static final  String weixinAppId = "YOUR_WEIXIN_APP_ID";
    public static final  String GROUP = "group";
    public static final  String FRIEND = "friend";
    public static final  String SEARCH_THE_SITE = "search_the_site";
    public static final  String SEARCH_MIN_AGE = "search_min_age";
    public static final  String SEARCH_MAX_AGE = "search_max_age";
    public static final  String SEARCH_SEX = "search_sex";
    public static final  String SEARCH_JOB = "search_job";
    public static final  String SEARCH_HOBBY = "search_hobby";
    public static final  String BANKUAI = "ban_kuai";
    public static final  String VOTE_DETAIL = "voteDetail";
    public static final  String COMMENT_DETAIL = "comment_detail";
    public static final  String LIFTSERVICE = "LiftService";
    public static final  String LIFTSERVICE_ID = "LiftService_id";
    public static final  String QUN_ID = "qun_id";
    public static final  String COMMENT_ID = "comment_id";
    public static final  String FRIEND_NOTICE = "friend_notice";
    public static final  String DABA_MUKUAI = "daba_mokuai";
    public static final  String VOTE_ID = "voteId";
    public static final  String CONTACT_NAME = "contact_name";
    public static final  String CONTENT="content";
    public static final  String CONTENT_TYPE="content_type";
    public static final  String LIFTDETAIL="LiftDetail";
    public static final  String QUN_MEMBERS = "qun_members";
    public static final  String ADD_WAY = "addWay";
    public static final  String TITLE = "title";
    public static final  String LIMIT = "limit";
    public static final  String TIEZI = "TIEZI";
    public static final  String PUBLISH_SERVICES = "publish_services";
    public static final  String QUNZU = "qunzu";
    public static final  String DYUU = "dyuu";
    public static final  String SEARCH_XINGZUO = "search_xingzuo";



    //码
    public static final int PAGE_MESSAGE_LIST = 0;
    /**
     * PAGE_* codes share values with other groups: 1 is also FIND_PASSWORD_BY_PHONE and
     * TOUR_DIARY_ACTIVITY, and 2 is also FIND_PASSWORD_BY_EMAIL and GOOD_READ_ACTIVITY, so compare
     * a code only against its own group.
     */
    public static final int PAGE_CONTACTS_MANAGER = 1;
    public static final int PAGE_SEEDING = 2;
    /**
     * FIND_PASSWORD_BY_* and REGISTER_BY_* form one run from 1 to 4, so all four ways stay
     * distinct from each other.
     */
    public static final int FIND_PASSWORD_BY_PHONE = 1;
    public static final int FIND_PASSWORD_BY_EMAIL = 2;
    public static final int REGISTER_BY_PHONE = 3;
    public static final int REGISTER_BY_EMAIL = 4;
    /**
     * The 1000 range is shared by JUMP_TO_* (1000 to 1007), SEARCH_RESULT_* and EDIT_QUN_CARD
     * (1011 to 1013), FRIEND_TYPE_* (1024 to 1027) and TYPE_GROUPS (1028); a new code here must
     * avoid all of them.
     */
    public static final int JUMP_TO_ADD_MIYOU = 1000;
    public static final int JUMP_TO_ADD_PRITEFEN = 1001;
    public static final int JUMP_TO_JUSHOU = 1002;
    public static final int JUMP_TO_DABA = 1003;
    public static final int JUMP_TO_MIYOU = 1004;
    public static final int JUMP_TO_PRITEFEN = 1005;
    public static final int JUMP_TO_INFO = 1006;
    public static final int JUMP_TO_FIND_PRITEFEN = 1007;
    public static final int FRIEND_TYPE_MI_YOU = 1024;
    public static final int FRIEND_TYPE_DA_YOU = 1025;
    public static final int FRIEND_TYPE_FRIENDS = 1026;
    public static final int FRIEND_TYPE_FEN_ZU = 1027;
    public static final int TYPE_GROUPS = 1028;
    public static final int SEARCH_RESULT_TITILE = 1011;
    public static final int SEARCH_RESULT_CONTENT = 1012;
    //编辑群名片
    public static final int EDIT_QUN_CARD = 1013;
    /**
     * Profile field types use their own run from 10001 to 10011, clear of the 1000 range above.
     */
    public static final int TYPE_BIRTHDAY = 10001;
    public static final int TYPE_NICKNAME = 10002;
    public static final int TYPE_JOB = 10003;
    public static final int TYPE_COMPANY = 10004;
    public static final int TYPE_SCHOOL = 10005;
    public static final int TYPE_CITY = 10006;
    public static final int TYPE_EMAIL = 10007;
    public static final int TYPE_SEX = 10008;
    public static final int TYPE_SIGNATURE = 10009;
    public static final int TYPE_REMARKS = 10010;
    public static final int TYPE_HOBBY = 10011;
    //旅游板块
    //游记
    public static final int TOUR_DIARY_ACTIVITY = 1;
    //点赞
    public static final int PRAISE = 11;
    //好书推荐
    public static final int GOOD_READ_ACTIVITY = 2;
    //留言
    public static final int COMMENT_CHILD = 3001;
    //留言后跳转的
    public static final int COMMENT_PARENT = 3002;
    //广播接收器
    public static final  String ACTION_EVENT_RECEIVER = "pritefen.zenratix.com.rxdayou.service.EventReceiver";
    //数据库
    public static final int DATABASE_VERSION = 1;
    public static final  String DATABASE_NAME = "sql-dyuu.db";
    /**
     * ITEM_MASTER and ITEM_MEMBER sit at 2000 and 2001, apart from every other numeric group in
     * this class.
     */
    public static final int ITEM_MASTER = 2000;
    public static final int ITEM_MEMBER = 2001;

    /**
     * 透传消息
     */
    public static final class TransparentMsg {

        /**
         * Nested so that message-type strings are referenced as
         * Constants.TransparentMsg.MESSAGE_ADD_FRIEND, apart from the flat keys above.
         */
        public static final String MESSAGE_ADD_FRIEND = "addFriend";
    }
}
