/*
 * Loads every car label from the network when the screen is created and shows them as one list.
 * onCreate fetches the label service from the shared RetrofitHelper and then starts the request. A
 * successful response is cast to CarLable, its per-letter groups are concatenated by generateData,
 * and the result is handed to mView. Failures go to the inherited errorConsumer.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import pritefen.zenratix.com.rxdayou.entity.CarLable;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.LabelServices;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.AllCarLabelView;

import java.util.ArrayList;
import java.util.List;

public class AllCarLabelActivty extends BasePresenterActivity<AllCarLabelView> {
    /**
     * Assigned in onCreate and null before that, so nothing may use it earlier.
     */
    LabelServices labelServices;

    @Override
    public Class<AllCarLabelView> getPresenterClass() {
        // Reports AllCarLabelView as the view type this activity drives through mView.
        return AllCarLabelView.class;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Base setup runs first, before any request is made.
        super.onCreate(savedInstanceState);
        // Must come before initData, which dereferences labelServices at once.
        labelServices = RetrofitHelper.getInstance().getLabelServices(this);
        initData();
    }

    private void initData() {
        // The base transformer sets the schedulers and lifecycle binding. The success handler
        // assumes getData holds a CarLable, so a response carrying any other type fails the cast.
        labelServices.viewAllCarLabel().compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> generateData((CarLable) model.getData()), e -> errorConsumer.accept(e));
    }

    /**
     * Flattens the A-Z grouped labels into a single list, skipping missing groups.
     */
    private void generateData(CarLable carLable) {
        // Groups are appended in A to Z order, and each group keeps its own order. For example,
        // A=[x, y], B=null and C=[z] give [x, y, z]. If every group is null, the view gets an
        // empty list.
        ArrayList<String> data = new ArrayList<>();
        List<String> listA = carLable.getA();
        List<String> listB = carLable.getB();
        List<String> listC = carLable.getC();
        List<String> listD = carLable.getD();
        List<String> listE = carLable.getE();
        List<String> listF = carLable.getF();
        List<String> listG = carLable.getG();
        List<String> listH = carLable.getH();
        List<String> listI = carLable.getI();
        List<String> listJ = carLable.getJ();
        List<String> listK = carLable.getK();
        List<String> listL = carLable.getL();
        List<String> listM = carLable.getM();
        List<String> listN = carLable.getN();
        List<String> listO = carLable.getO();
        List<String> listP = carLable.getP();
        List<String> listQ = carLable.getQ();
        List<String> listR = carLable.getR();
        List<String> listS = carLable.getS();
        List<String> listT = carLable.getT();
        List<String> listU = carLable.getU();
        List<String> listV = carLable.getV();
        List<String> listW = carLable.getW();
        List<String> listX = carLable.getX();
        List<String> listY = carLable.getY();
        List<String> listZ = carLable.getZ();

        // Each group is null-checked on its own, so a missing letter is skipped instead of failing
        // addAll. An empty group simply adds nothing.
        if (listA != null) {
            data.addAll(listA);
        }
        if (listB != null) {
            data.addAll(listB);
        }
        if (listC != null) {
            data.addAll(listC);
        }
        if (listD != null) {
            data.addAll(listD);
        }
        if (listE != null) {
            data.addAll(listE);
        }
        if (listF != null) {
            data.addAll(listF);
        }
        if (listG != null) {
            data.addAll(listG);
        }
        if (listH != null) {
            data.addAll(listH);
        }
        if (listI != null) {
            data.addAll(listI);
        }
        if (listJ != null) {
            data.addAll(listJ);
        }
        if (listK != null) {
            data.addAll(listK);
        }
        if (listL != null) {
            data.addAll(listL);
        }
        if (listM != null) {
            data.addAll(listM);
        }
        if (listN != null) {
            data.addAll(listN);
        }
        if (listO != null) {
            data.addAll(listO);
        }
        if (listP != null) {
            data.addAll(listP);
        }
        if (listQ != null) {
            data.addAll(listQ);
        }
        if (listR != null) {
            data.addAll(listR);
        }
        if (listS != null) {
            data.addAll(listS);
        }
        if (listT != null) {
            data.addAll(listT);
        }
        if (listU != null) {
            data.addAll(listU);
        }
        if (listV != null) {
            data.addAll(listV);
        }
        if (listW != null) {
            data.addAll(listW);
        }
        if (listX != null) {
            data.addAll(listX);
        }
        if (listY != null) {
            data.addAll(listY);
        }
        if (listZ != null) {
            data.addAll(listZ);
        }

        // A new list is built on every response and passed to the view.
        mView.setData(data);
    }

    @Override
    protected void onClick(View v) {
        // The switch has no cases, so clicks routed here have no effect.
        switch (v.getId()) {

        }
    }


}
