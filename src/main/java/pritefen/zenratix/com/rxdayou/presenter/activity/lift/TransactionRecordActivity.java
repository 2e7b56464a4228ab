/*
 * Loads three lists of transaction records from the wallet service in a fixed chain when the
 * screen is created: all records, then income records, then cost records. Each request starts only
 * from the success callback of the one before it. A status other than 1 at any step shows the
 * server's message and stops the chain, so the later lists are never requested. The service is
 * fetched once in onCreate and shared through the walletService field. The loading indicator is
 * shown before the first request and dismissed when that response arrives, not after the last.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.os.Bundle;
import android.support.annotation.Nullable;

import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.WalletService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.TransactionRecordView;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 交易记录页面
 */
public class TransactionRecordActivity extends BasePresenterActivity<TransactionRecordView> {
    @Override
    public Class<TransactionRecordView> getPresenterClass() {
        return TransactionRecordView.class;
    }

    /**
     * Assigned in onCreate, and every load method dereferences it, so none of them may run before
     * that assignment.
     */
    private WalletService walletService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service must be assigned before loadAllTransactionRecord, which uses it immediately.
        walletService = RetrofitHelper.getInstance().getWalletService(this);
        loadAllTransactionRecord();
    }

    /**
     * 获取所有的收支交易信息
     */
    private void loadAllTransactionRecord() {
        mView.showLoading();
        walletService.getAllTransactionRecord()
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(new Consumer<HttpModel<List<TransactionRecordView.TransactionRecord>>>() {
                    @Override
                    public void accept(HttpModel<List<TransactionRecordView.TransactionRecord>> model) throws Exception {
                        // Loading is dismissed on the first response, so the income and cost
                        // requests that follow run without an indicator.
                        mView.dismissLoading();
                        if (model.getStatusCode() == 1) {
                            // 服务器返回成功
                            List<TransactionRecordView.TransactionRecord> data = model.getData();
                            // The all-records list reaches the view before the next request
                            // starts, so it stays shown even if income or cost fails later.
                            mView.setAllData(data);

                            // 加载激励交易信息
                            loadIncomeTransactionRecord();
                        } else {
                            // 服务器返回失败
                            mView.showErrorMsg(model.getMsg());
                        }
                    }
                }, errorConsumer);
    }

    /**
     * 加载激励交易记录信息
     */
    private void loadIncomeTransactionRecord() {
        // Runs only after the all-records request succeeded. An error thrown by this request goes
        // to the inherited errorConsumer and also ends the chain, because
        // loadCostTransactionRecord is only called from accept.
        walletService.getIncomeRecord()
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(new Consumer<HttpModel<List<TransactionRecordView.TransactionRecord>>>() {
                    @Override
                    public void accept(HttpModel<List<TransactionRecordView.TransactionRecord>> model) throws Exception {
                        // On failure the message is shown and the cost request is skipped
                        // entirely.
                        if (model.getStatusCode() == 1) {
                            // 服务器返回成功
                            List<TransactionRecordView.TransactionRecord> data = model.getData();
                            mView.setIncomeData(data);

                            // 加载消费记录
                            loadCostTransactionRecord();
                        } else {
                            // 服务器返回失败
                            mView.showErrorMsg(model.getMsg());
                        }
                    }
                }, errorConsumer);
    }

    /**
     * 加载消费记录
     */
    private void loadCostTransactionRecord() {
        // This is the last step of the chain, reached only after both earlier requests returned
        // status 1.
        walletService.getCostRecord()
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(new Consumer<HttpModel<List<TransactionRecordView.TransactionRecord>>>() {
                    @Override
                    public void accept(HttpModel<List<TransactionRecordView.TransactionRecord>> model) throws Exception {
                        if (model.getStatusCode() == 1) {
                            List<TransactionRecordView.TransactionRecord> data = model.getData();
                            // Nothing further is loaded after the cost list is handed to the view.
                            mView.setCostData(data);
                        } else {
                            mView.showErrorMsg(model.getMsg());
                        }
                    }
                }, errorConsumer);
    }
}
