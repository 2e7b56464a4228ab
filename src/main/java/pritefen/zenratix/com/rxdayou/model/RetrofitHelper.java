/*
 * Holds the app's single Retrofit instance and hands out API service proxies built from it.
 * getInstance returns one helper; each getXService call builds its proxy through getRetrofit on
 * first use and caches it in a field. getRetrofit fills in a default base URL when none was
 * stored, then builds Retrofit once with the OkHttp client from getClient, which adds certificate
 * pinning, two cookie interceptors and a disk cache. Because Retrofit is built only once, later
 * changes to nowBaseURl do not reach it.
 */
package pritefen.zenratix.com.rxdayou.model;

import android.content.Context;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.model.network.DabaService;
import pritefen.zenratix.com.rxdayou.model.network.FriendService;
import pritefen.zenratix.com.rxdayou.model.network.GoodReadService;
import pritefen.zenratix.com.rxdayou.model.network.LabelServices;
import pritefen.zenratix.com.rxdayou.model.network.LiftService;
import pritefen.zenratix.com.rxdayou.model.network.MomentService;
import pritefen.zenratix.com.rxdayou.model.network.OrderService;
import pritefen.zenratix.com.rxdayou.model.network.PetNetworkServices;
import pritefen.zenratix.com.rxdayou.model.network.QunzuService;
import pritefen.zenratix.com.rxdayou.model.network.RongService;
import pritefen.zenratix.com.rxdayou.model.network.TourService;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.model.network.VoteService;
import pritefen.zenratix.com.rxdayou.model.network.WalletService;
import pritefen.zenratix.com.rxdayou.model.network.ZhiwuServices;
import pritefen.zenratix.com.rxdayou.net.AddCookiesInterceptor;
import pritefen.zenratix.com.rxdayou.net.ReceivedCookiesInterceptor;

import java.io.File;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.JsonConverterFactory;

public class RetrofitHelper {
    /**
     * Read from shared preferences under the key "server" when the class loads; it stays null if
     * nothing was stored until getRetrofit supplies the default.
     */
    public static String nowBaseURl= SharedPreferencesUtil.pop(PritefenApplication.getInstance(),"server");

    /**
     * Static and volatile so the double-checked build in getRetrofit publishes one fully built
     * instance to all threads.
     */
    private static volatile Retrofit retrofit;

    /**
     * Each service field starts null and is filled by its getter on first call, then returned on
     * every later call.
     */
    private UserService userService;
    private MomentService momentService;
    private QunzuService qunzuService;
    private DabaService dabaService;
    private FriendService friendService;
    private ZhiwuServices zhiwuServices;
    private RongService rongService;
    private LiftService liftService;
    private OrderService orderService;
    private VoteService voteService;
    private WalletService walletService;
    private LabelServices labelServices;
    private PetNetworkServices petNetworkServices;
    private TourService tourService;
    private GoodReadService goodReadService;


    /**
     * The cache sits in a HttpCache folder under the app cache directory and is capped at
     * 1024*1024*10 = 10,485,760 bytes; the single helper creates it once.
     */
    File cacheFile = new File(PritefenApplication.getInstance().getCacheDir().getAbsolutePath(), "HttpCache");
    Cache cache = new Cache(cacheFile, 1024 * 1024 * 10);


    /**
     * Private so instances come only from RetrofitHolder.
     */
    private RetrofitHelper() {
    }

    public Retrofit getRetrofit(Context context) {
        if(nowBaseURl==null){
            nowBaseURl="https://api.app.example:443/v100/";
        }
        // The client and its interceptors receive the application context, so the long-lived
        // singleton does not keep the caller's Activity or other short-lived context.
        context = context.getApplicationContext();
        // Double-checked locking: the outer test skips the lock once built, and the inner test
        // stops two threads that both saw null from building twice.
        if (retrofit == null) {
            synchronized (RetrofitHelper.class) {
                if (retrofit == null) {
                    // The context matters only on this first build; later calls with another
                    // context return the same instance.
                    retrofit = new Retrofit.Builder()
                            .client(getClient(context))
                            .baseUrl(nowBaseURl)
                            .addConverterFactory(JsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }
        return retrofit;
    }

    public OkHttpClient getClient(Context context) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Connections to the API host are accepted only when a certificate in the chain matches
        // this SHA-256 pin; a mismatch fails the request.
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add("api.app.example", "sha256/+Eabhrc/fbaTzndtZtThR7hq1KzGWCQh0ilTj2foJ3U=")
                .build();
        // Application interceptors run in the order added, so ReceivedCookiesInterceptor runs
        // before AddCookiesInterceptor on each request.
        OkHttpClient client = new OkHttpClient.Builder()
                .certificatePinner(certificatePinner)
                .addInterceptor(new ReceivedCookiesInterceptor(context))
                .addInterceptor(new AddCookiesInterceptor(context))
                .cache(cache)
                .build();
        return client;
    }

    /**
     * The JVM initializes RetrofitHolder once, on the first call here, so the helper is created
     * lazily without explicit locking.
     */
    public static RetrofitHelper getInstance() {
        return RetrofitHelper.RetrofitHolder.instance;
    }

    private static class RetrofitHolder {
        private static final RetrofitHelper instance = new RetrofitHelper();
    }

    /**
     * Every getter below follows this pattern: create the proxy from the shared Retrofit on first
     * call, then return the cached one.
     */
    public UserService getUserService(Context context) {
        if (userService == null) {
            userService = getRetrofit(context).create(UserService.class);
        }
        return userService;
    }

    public DabaService getDabaService(Context context) {
        if (dabaService == null) {
            dabaService = getRetrofit(context).create(DabaService.class);
        }
        return dabaService;
    }


    public MomentService getMomentService(Context context) {
        if (momentService == null) {
            momentService = getRetrofit(context).create(MomentService.class);
        }
        return momentService;
    }


    public QunzuService getQunzuService(Context context) {
        if (qunzuService == null) {
            qunzuService = getRetrofit(context).create(QunzuService.class);
        }
        return qunzuService;
    }

    public FriendService getFriendService(Context context) {
        if (friendService == null) {
            friendService = getRetrofit(context).create(FriendService.class);
        }
        return friendService;
    }

    public ZhiwuServices getZhiwuServices(Context context) {
        if (zhiwuServices == null) {
            zhiwuServices = getRetrofit(context).create(ZhiwuServices.class);
        }
        return zhiwuServices;
    }

    public RongService getRongService(Context context) {
        if (rongService == null) {
            rongService = getRetrofit(context).create(RongService.class);
        }
        return rongService;
    }

    public LiftService getLiftService(Context context) {
        if (liftService == null) {
            liftService = getRetrofit(context).create(LiftService.class);
        }
        return liftService;
    }

    public OrderService getOrderService(Context context) {
        if (orderService == null) {
            orderService = getRetrofit(context).create(OrderService.class);
        }
        return orderService;
    }

    public VoteService getVoteService(Context context) {
        if (voteService == null) {
            voteService = getRetrofit(context).create(VoteService.class);
        }
        return voteService;
    }

    public WalletService getWalletService(Context context) {
        if (walletService == null) {
            walletService = getRetrofit(context).create(WalletService.class);
        }
        return walletService;
    }
    public LabelServices getLabelServices( Context context){
        if (labelServices == null) {
            labelServices = getRetrofit(context).create(LabelServices.class);
        }
        return labelServices;
    }
    public PetNetworkServices getPetServices( Context context){
        if (petNetworkServices == null) {
            petNetworkServices = getRetrofit(context).create(PetNetworkServices.class);
        }
        return petNetworkServices;
    }
    public TourService getTourService(Context context){
        if(tourService==null){
            tourService=getRetrofit(context).create(TourService.class);
        }
        return tourService;
    }
    public GoodReadService getGoodReadService( Context context){
        if (goodReadService == null) {
            goodReadService = getRetrofit(context).create(GoodReadService.class);
        }
        return goodReadService;
    }

}
