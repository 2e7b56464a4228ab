/*
 * Shows the outcome of a WeChat payment. When the activity is created, and on each new intent, it
 * passes the intent to the WeChat API, which calls back onResp with an error code that sets the
 * result text. The system Back key does nothing, and the on-screen button opens the tour main
 * activity instead.
 */
package com.zenratix.pritefen.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenratix.pritefen.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import pritefen.zenratix.com.rxdayou.presenter.activity.TourMainActivity;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private SmartToolbar smartToolbar;
    private Button btBack;

	private TextView tvResult;
	
    private IWXAPI api;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
        smartToolbar=(SmartToolbar) findViewById(R.id.toolbar);
        btBack= (Button) findViewById(R.id.bt_back);
        tvResult= (TextView) findViewById(R.id.tv_result);

        smartToolbar.setTitle("支付结果");
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // This runs after the views are bound, since onResp writes to tvResult.
        api.handleIntent(getIntent(), this);


        btBack.setOnClickListener(v -> back(v));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls return the newest payment
		// result, not the one the activity was created with.
		setIntent(intent);			
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("req" + req.getType());
        builder.setMessage("");
        builder.show();
        Toast.makeText(getApplicationContext(), "onReq", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResp(BaseResp resp) {
		int result= resp.errCode;
		// Codes other than 0, -1 and -2 leave the result text as it was.
		if(result==0){
			tvResult.setText("支付成功");
		}
		if(result==-1){
			tvResult.setText("支付失败");
		}
		if(result==-2){
			tvResult.setText("支付取消");
		}
	}

    @Override
    public void onBackPressed() {
//不要让他有返回键的功能
    }

    /**
     * Starts the main screen without finishing this one, so this activity stays in the back stack.
     */
    final void back(View v){
        Intent i=new Intent(this,TourMainActivity.class);
        startActivity(i);
    }
}
