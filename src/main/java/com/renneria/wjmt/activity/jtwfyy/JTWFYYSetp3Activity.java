/*
 * Confirmation screen for a booking. onCreate reads a JTWFYYResultParams from the
 * "mJtwfyyResultParams" extra, copies its values into string fields, and fills a layout whose rows
 * depend on the business type. Submit posts one of three parameter sets to InterfaceWJTImpl4NSYY
 * on a worker thread. It parses the JSON reply, stores the returned number in lsh, and reports an
 * integer code to the handler. The handler runs on the main thread: it closes the progress dialog
 * and shows either a toast or the success dialog, whose OK button finishes the earlier screens of
 * the flow through their static instance fields.
 */
package com.renneria.wjmt.activity.jtwfyy;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renneria.android.common.util.Constants;
import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl4NSYY;
import com.renneria.wojingtong.vo.JTWFYYResultParams;

import org.json.JSONObject;

/**
 * 交通违法预约详情
 *
 */
public class JTWFYYSetp3Activity extends BaseActivity {
    private Button btn_back, btn_submit;
    private TextView txt_sqyw, txt_hpzl, txt_fdjh, txt_hphm, txt_blrsfzhm, txt_yyfs, txt_yysjhm, txt_yysj, txt_qzcspzbh, txt_clsbdm;
    private LinearLayout ll_hpzl, ll_fdjh, ll_hphm, ll_qzcspzbh, ll_clsbdm;
    private String ywlx, hpzl, fdjh, hphm, blrsfzhm, yyfs, yysjh, yysj, qzcspzbh, blfs, yysjdxh, brigadeNo, tsyy, driver, dabh;
    private String hpzlparams, ywlxparams, clsbdm;
    private String lsh = null;

    private JTWFYYResultParams mJtwfyyResultParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jtwfyysetp3activity);
        new InterfaceWJTImpl().sendMsg2("page124");
        mJtwfyyResultParams = new JTWFYYResultParams();
        // The object created on the line above is replaced here, so the value that counts is the
        // serialized extra. If the caller sends no such extra, this is null and the getter calls
        // below fail.
        mJtwfyyResultParams = (JTWFYYResultParams) getIntent().getSerializableExtra("mJtwfyyResultParams");
        ywlx = mJtwfyyResultParams.getYwlx();
        ywlxparams = mJtwfyyResultParams.getYwlxparams();
        hpzl = mJtwfyyResultParams.getHpzl();
        hpzlparams = mJtwfyyResultParams.getHpzlparams();
        hphm = mJtwfyyResultParams.getHphm();
        fdjh = mJtwfyyResultParams.getFdjh();
        blrsfzhm = mJtwfyyResultParams.getSfzmhm();
        yyfs = mJtwfyyResultParams.getYydd();
        yysjh = mJtwfyyResultParams.getSjhm();
        clsbdm = mJtwfyyResultParams.getClsbdm();
        yysj = mJtwfyyResultParams.getYyrq();
        qzcspzbh = mJtwfyyResultParams.getQzcspzbh();
        blfs = mJtwfyyResultParams.getCmctypeparams();
        // The request takes only string values, so the time-slot index is converted to text here.
        yysjdxh = String.valueOf(mJtwfyyResultParams.getSjdxh());
        brigadeNo = mJtwfyyResultParams.getBrigadeNo();
        tsyy = mJtwfyyResultParams.getTsyy();
        driver = mJtwfyyResultParams.getDriver();
        dabh = mJtwfyyResultParams.getDabh();
        InitView();
        InitEvent();
        InitLayout();
        InitData();
        // Handler
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                dismissDialog();
                switch (msg.what) {
                    // 接口访问成功
                    case 1:
                        Showdialog();
                        break;
                    case -99:
                        showToast((String) msg.obj);
                        break;
                    case 0:
                        showToast((String) msg.obj);
                        break;
                    case 2:
                        showToast("数据提交错误，请重试！");
                        break;
                }
            }

            ;
        };
    }

    /**
     * 初始化数据
     */
    private void InitData() {
        // ywlxparams "02" fills the vehicle rows (plate type, engine number, plate, vehicle code).
        // Any other value fills the qzcspzbh row instead. InitLayout picks the visible rows from
        // the ywlx display text rather than this code, so the two have to agree for the filled
        // rows to be the ones shown.
        if ("02".equals(ywlxparams)) {
            txt_sqyw.setText(ywlx);
            txt_hpzl.setText(hpzl);
            txt_fdjh.setText(fdjh);
            txt_blrsfzhm.setText(blrsfzhm);
            txt_yyfs.setText(yyfs);
            txt_yysjhm.setText(yysjh);
            txt_hphm.setText(hphm);
            txt_clsbdm.setText(clsbdm);
            // The time row joins the booking date, a space, and the slot text from getSjd().
            txt_yysj.setText(yysj + " " + mJtwfyyResultParams.getSjd());
        } else {
            txt_sqyw.setText(ywlx);
            txt_blrsfzhm.setText(blrsfzhm);
            txt_yyfs.setText(yyfs);
            txt_yysjhm.setText(yysjh);
            txt_yysj.setText(yysj + " " + mJtwfyyResultParams.getSjd());
            txt_qzcspzbh.setText(qzcspzbh);
        }
    }

    /**
     * 初始化布局
     */
    private void InitLayout() {
        // An exact string match on the display text is needed to show the vehicle rows. Any other
        // text, including null, shows only the qzcspzbh row.
        if ("非现场一般/简单程序".equals(mJtwfyyResultParams.getYwlx())) {
            ll_qzcspzbh.setVisibility(View.GONE);
            ll_hpzl.setVisibility(View.VISIBLE);
            ll_fdjh.setVisibility(View.VISIBLE);
            ll_hphm.setVisibility(View.VISIBLE);
            ll_clsbdm.setVisibility(View.VISIBLE);
        } else {
            ll_qzcspzbh.setVisibility(View.VISIBLE);
            ll_hpzl.setVisibility(View.GONE);
            ll_fdjh.setVisibility(View.GONE);
            ll_hphm.setVisibility(View.GONE);
            ll_clsbdm.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化事件
     */
    private void InitEvent() {
        btn_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void InitView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        txt_sqyw = (TextView) findViewById(R.id.txt_sqyw);
        txt_hpzl = (TextView) findViewById(R.id.txt_hpzl);
        txt_fdjh = (TextView) findViewById(R.id.txt_fdjh);
        txt_blrsfzhm = (TextView) findViewById(R.id.txt_blrsfzhm);
        txt_qzcspzbh = (TextView) findViewById(R.id.txt_qzcspzbh);
        txt_yyfs = (TextView) findViewById(R.id.txt_yyfs);
        txt_yysjhm = (TextView) findViewById(R.id.txt_yysjhm);
        txt_hphm = (TextView) findViewById(R.id.txt_hphm);
        txt_clsbdm = (TextView) findViewById(R.id.txt_clsbdm);
        txt_yysj = (TextView) findViewById(R.id.txt_yysj);

        ll_hpzl = (LinearLayout) findViewById(R.id.ll_hpzl);
        ll_fdjh = (LinearLayout) findViewById(R.id.ll_fdjh);
        ll_hphm = (LinearLayout) findViewById(R.id.ll_hphm);
        ll_clsbdm = (LinearLayout) findViewById(R.id.ll_clsbdm);
        ll_qzcspzbh = (LinearLayout) findViewById(R.id.ll_qzcspzbh);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_submit:
                Submit();
                break;
        }
    }

    /**
     * 提交预约
     */
    private void Submit() {
        // Each branch sends MethodCode JTWFYY009 and handles the reply the same way. Only the
        // parameter set differs. "02" sends the vehicle fields with tsyy fixed at "0". Otherwise,
        // blfs "0" sends qzcspzbh, tsyy and cmctype, and any other blfs value also adds driver and
        // dabh.
        if ("02".equals(ywlxparams)) {
            // The progress dialog opens before the thread starts. Every path in run() sends a
            // message, and handleMessage closes the dialog again on every one of them.
            showProgressDialog(JTWFYYSetp3Activity.this);
            // The blocking network call runs off the main thread. Its outcome reaches the screen
            // only as a handler message.
            new Thread() {
                @Override
                public void run() {
                    String[][] params = {{"MethodCode", "JTWFYY009"},
                            {"APPID", Constants.APPID},
                            {"ywlx", ywlxparams},
                            {"sfzmhm", blrsfzhm},
                            {"hphm", hphm},
                            {"hpzl", hpzlparams},
                            {"fdjh", fdjh},
                            {"clsbdm", clsbdm},
                            {"yyrq", yysj},
                            {"sjdxh", yysjdxh},
                            {"brigadeNo", brigadeNo},
                            {"sjhm", yysjh},
                            {"tsyy", "0"}
                    };
                    try {
                        // An exception from the request, from parsing, or from a missing key in
                        // the reply is caught below and becomes code 2.
                        String result = new InterfaceWJTImpl4NSYY()
                                .request(params);
                        Log.i("提交交通违法预约返回结果", result);
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing "flag" key throws JSONException. That is caught below and
                        // reported as a failed submission (2).
                        String flag = jsonObject.getString("flag");
                        // The message is obtained from the handler, so sendMessage delivers it
                        // back to the handler created in onCreate.
                        Message message = handler.obtainMessage();
                        // 返回成功
                        if ("1".equals(flag)) {
                            JSONObject jsonObject2 = jsonObject
                                    .getJSONObject("result");
                            // lsh is written before message 1 is sent. That way Showdialog, which
                            // runs from that message, shows this returned number.
                            lsh = jsonObject2.getString("yylsh");
                            message.what = 1;
                            handler.sendMessage(message);
                        } else if ("0".equals(flag)) {
                            // If flagmsg is absent, getString throws, and the catch reports code 2
                            // instead of 0.
                            message.obj = jsonObject.getString("flagmsg");
                            message.what = 0;
                            handler.sendMessage(message);
                        } else if ("-99".equals(flag)) {
                            message.obj = jsonObject.getString("flagmsg");
                            message.what = -99;
                            handler.sendMessage(message);
                        } else {
                            // A flag other than "1", "0" or "-99" is reported the same way as an
                            // exception.
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The catch still sends a message, so the progress dialog is closed even
                        // when the request or parsing fails.
                        handler.sendEmptyMessage(2);
                    }
                }
            }.start();
        } else if ("0".equals(blfs)) {
            showProgressDialog(JTWFYYSetp3Activity.this);
            new Thread() {
                @Override
                public void run() {
                    String[][] params = {{"MethodCode", "JTWFYY009"},
                            {"APPID", Constants.APPID},
                            {"ywlx", ywlxparams},
                            {"sfzmhm", blrsfzhm},
                            {"qzcspzbh", qzcspzbh},
                            {"yyrq", yysj},
                            {"sjdxh", yysjdxh},
                            {"brigadeNo", brigadeNo},
                            {"sjhm", yysjh},
                            {"tsyy", tsyy},
                            {"cmctype", blfs},
                    };
                    try {
                        String result = new InterfaceWJTImpl4NSYY()
                                .request(params);
                        Log.i("提交交通违法预约返回结果", result);
                        JSONObject jsonObject = new JSONObject(result);
                        String flag = jsonObject.getString("flag");
                        Message message = handler.obtainMessage();
                        // 返回成功
                        if ("1".equals(flag)) {
                            JSONObject jsonObject2 = jsonObject
                                    .getJSONObject("result");
                            lsh = jsonObject2.getString("yylsh");
                            message.what = 1;
                            handler.sendMessage(message);
                        } else if ("0".equals(flag)) {
                            message.obj = jsonObject.getString("flagmsg");
                            message.what = 0;
                            handler.sendMessage(message);
                        } else if ("-99".equals(flag)) {
                            message.obj = jsonObject.getString("flagmsg");
                            message.what = -99;
                            handler.sendMessage(message);
                        } else {
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }
            }.start();
        } else {
            // Any blfs other than "0", including null, takes this branch. It adds driver and dabh
            // to the parameters the previous branch sends.
            showProgressDialog(JTWFYYSetp3Activity.this);
            new Thread() {
                @Override
                public void run() {
                    String[][] params = {{"MethodCode", "JTWFYY009"},
                            {"APPID", Constants.APPID},
                            {"ywlx", ywlxparams},
                            {"sfzmhm", blrsfzhm},
                            {"driver", driver},
                            {"dabh", dabh},
                            {"qzcspzbh", qzcspzbh},
                            {"yyrq", yysj},
                            {"sjdxh", yysjdxh},
                            {"brigadeNo", brigadeNo},
                            {"sjhm", yysjh},
                            {"tsyy", tsyy},
                            {"cmctype", blfs},
                    };
                    try {
                        String result = new InterfaceWJTImpl4NSYY()
                                .request(params);
                        Log.i("提交交通违法预约返回结果", result);
                        JSONObject jsonObject = new JSONObject(result);
                        String flag = jsonObject.getString("flag");
                        Message message = handler.obtainMessage();
                        // 返回成功
                        if ("1".equals(flag)) {
                            JSONObject jsonObject2 = jsonObject
                                    .getJSONObject("result");
                            lsh = jsonObject2.getString("yylsh");
                            message.what = 1;
                            handler.sendMessage(message);
                        } else if ("0".equals(flag)) {
                            message.obj = jsonObject.getString("flagmsg");
                            message.what = 0;
                            handler.sendMessage(message);
                        } else if ("-99".equals(flag)) {
                            message.obj = jsonObject.getString("flagmsg");
                            message.what = -99;
                            handler.sendMessage(message);
                        } else {
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }
            }.start();
        }
    }

    /**
     * 预约成功提示
     */
    private void Showdialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View myview = inflater.inflate(R.layout.dialog_submit_item, null);
        // With setCanceledOnTouchOutside(false), a tap outside the dialog does not close it. The
        // OK button below is its in-app way out.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(myview);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        TextView txt_message = (TextView) myview.findViewById(R.id.txt_lsh);
        Button btn_ok = (Button) myview.findViewById(R.id.btn_ok);
        // lsh holds the yylsh value stored by the submit thread before it sent code 1.
        txt_message.setText(lsh);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK finishes each earlier screen through its static instance field and then this
                // screen. Only the JTWFYY_XZWFJL_Activity instance is checked for null. The other
                // instances have to be set, which means those screens were opened in this flow
                // before this one.
                JTWFYYSetp1Activity.instance.finish();
                if (JTWFYY_XZWFJL_Activity.instance != null) {
                    JTWFYY_XZWFJL_Activity.instance.finish();
                }
                JTWFYY_YYSJ_Activity.instance.finish();
                JTWFYY_YYFS_Activity.instance.finish();
                JTWFYY_YYSJD_Activity.instance.finish();
                JTWFYY_RZM_Activity.instance.finish();
                JTWFYYSetp3Activity.this.finish();
                // The dialog is dismissed after the finish calls, so it closes along with this
                // screen.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
