/*
 * Collects the identification and vehicle details for a new-card application, checks them with the
 * server and, once a phone verification code is confirmed, opens FillApplyInfoActivity. The
 * get-phone button runs checkCarInfos, the get-code button runs getCode, and the next button
 * validates the form and then calls verifyCode. Each request runs on a background thread that
 * stores its result map in a field and posts a message to mHandler, which reads that map on the
 * main thread. Confirmed values are copied into the static cardInfo. Spinner listeners keep the
 * selected codes current and show or hide the extra fields that some document types need.
 */
package com.renneria.wjmt.activity.trafficinfos;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.renneria.android.common.util.Constants;
import com.renneria.view.swipetodeleteListview.NewCarCardInfo;
import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;

import java.util.HashMap;

/**
 * 填写校验信息
 */
public class FilloutVerificationActivity extends BaseActivity {
    /**
     * Set in onCreate to the running screen, so other classes can reach it through the class
     * without an instance.
     */
    public static FilloutVerificationActivity instance;
    private Button btn_back, btn_next,btn_get_code,btn_get_phoneno;
    private TextView  necc22, tv_emission;
    private EditText et_index_no, et_id_no,et_id_no2,et_phone_no, et_temp_no, et_engine_no,et_emission,et_id_wtrsfz,et_id_wtrxm,et_verify_no;
    /**尾气排量**/
    private String  emission; 
    /**中小客车指标号**/
    private String index_no;
    /**证件号码**/
    private String id_no,id_no2,code,typename;
    /**临牌号码**/
    private String temp_no;
    /**发动机号**/
    private String engine_no;
    private Spinner  spinner_engine_type,spinner_engine_place_type;
    private RelativeLayout lay1,lay2;
    private RelativeLayout layoutzjhm;
    /**
     * Codes chosen in the three spinners: id_type for the ID type, engineFrom for the vehicle
     * origin, and enginetypeFrom for the vehicle type. Each stays null until its spinner's
     * listener first fires.
     */
    private String id_type, engineFrom,enginetypeFrom;
    /**
     * Server replies written by worker threads and read by mHandler: mapResult for the vehicle
     * check, mapGetCode for the code request, and mapVerify for code verification. A null map is
     * treated as a server failure.
     */
    private HashMap<String,String> mapResult,mapGetCode,mapVerify;
    private TimeCount time;
    private String clpl,wtrsfz,wtrxm,phone_no;
    /**
     * Shared holder for the collected application values. onCreate replaces it with a new instance
     * and onDestroy sets it to null, so it only carries values from this screen's current
     * lifetime.
     */
    public static NewCarCardInfo cardInfo = new NewCarCardInfo();
    private Spinner spinner_id_type;
    /**
     * Message codes that tell mHandler which request finished; only the fact that they differ
     * matters.
     */
    private static final int CHECK_CAR = 4097;
    private static final int GET_CODE = 4098;
    private static final int VERIFY = 4099;
    /**
     * Built on the thread that creates the activity, so handleMessage runs on the main thread and
     * may touch views. Each branch first closes the progress dialog that its request opened.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            
            if (msg.what == CHECK_CAR) {
                dismissDialog();
                if(mapResult!=null){
                    // Flag "1" means the vehicle matched: the phone field is unlocked, and the
                    // typed values plus the server's vehicle fields are copied into cardInfo. Any
                    // other flag shows the server's flagmsg in a dialog.
                    if("1".equals(mapResult.get("flag"))){
                        et_phone_no.setEnabled(true);
                        // Prefills the phone number from the server's sjhm when it is non-empty;
                        // otherwise the user has to type it.
                        if(mapResult.get("sjhm")!=null&&!"".equals(mapResult.get("sjhm"))){
                            et_phone_no.setText(mapResult.get("sjhm"));
                            phone_no = mapResult.get("sjhm");
                            cardInfo.setSjhm(mapResult.get("sjhm"));
                        }else{
                            showToast("请手动输入电话号码");
                        }
                        cardInfo.setZbbh(index_no);
                        // checkCarInfos has already joined the two parts of the number.
                        cardInfo.setSfzmhm(id_no);
                        cardInfo.setLshphm(temp_no);
                        cardInfo.setFdjh(engine_no);
                        cardInfo.setSfzmmc(id_type);
                        cardInfo.setWtrsfz(wtrsfz);
                        cardInfo.setWtrxm(wtrxm);
                        cardInfo.setPpxh(mapResult.get("ppxh"));
                        cardInfo.setSyr(mapResult.get("syr"));
                        cardInfo.setZsdz(mapResult.get("zsdz"));
                        cardInfo.setClsbdh(mapResult.get("clsbdh"));
                        cardInfo.setYjdz(mapResult.get("yjdz"));
                    }else{
                        new AlertDialog.Builder(FilloutVerificationActivity.this)
                        .setTitle("提示")
                        .setMessage(mapResult.get("flagmsg"))
                        .setPositiveButton("确定", null)
                        .show();
                    }
                }else{
                    showToast("访问服务器出错");
                }
            }else if(msg.what == GET_CODE){
                dismissDialog();
                if(mapGetCode!=null){
                    showToast(mapGetCode.get("flagmsg"));
                }else{
                    showToast("获取验证码失败!");
                }
            }else if(msg.what == VERIFY){
                dismissDialog();
                if(mapVerify!=null){
                    // Only flag "1" moves on to FillApplyInfoActivity. This screen does not
                    // finish, so it stays underneath.
                    if("1".equals(mapVerify.get("flag"))){
                        Intent intent = new Intent(FilloutVerificationActivity.this,FillApplyInfoActivity.class);
                        startActivity(intent);
                    }else{
                        showToast(mapVerify.get("flagmsg"));
                    }
                }else{
                    showToast("访问服务器出错！");
                }
            }
        };
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_infos);
        instance = this;
        cardInfo = new NewCarCardInfo();
        // A 60-second countdown that ticks once per second, used to lock the get-code button after
        // a code is requested.
        time = new TimeCount(60000, 1000);
        initView(); 
    }
    private void initView() {
        btn_back = (Button)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        
        btn_next = (Button)findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        
        btn_get_code = (Button)findViewById(R.id.btn_get_code);
        btn_get_code.setOnClickListener(this);
        
        btn_get_phoneno = (Button)findViewById(R.id.btn_get_phoneno);
        btn_get_phoneno.setOnClickListener(this);
        
        et_index_no = (EditText)findViewById(R.id.et_index_no);
        et_id_no = (EditText)findViewById(R.id.et_id_no);
        et_id_no2 = (EditText)findViewById(R.id.et_id_no2);
        necc22 = (TextView)findViewById(R.id.tv_necessary22);
        et_temp_no = (EditText)findViewById(R.id.et_temp_no);
        et_engine_no = (EditText)findViewById(R.id.et_engine_no);
        et_emission = (EditText)findViewById(R.id.et_emission);
        et_phone_no = (EditText)findViewById(R.id.et_phone_no);
        et_verify_no = (EditText)findViewById(R.id.et_verify_no);
        
        tv_emission =  (TextView)findViewById(R.id.tv_emission);
        tv_emission.setText(Html.fromHtml(getString(R.string.emission)));
        
        et_id_wtrsfz = (EditText)findViewById(R.id.et_id_wtrsfz);
        et_id_wtrxm = (EditText)findViewById(R.id.et_id_wtrxm);
        lay1 = (RelativeLayout)findViewById(R.id.layout1);
        lay2 = (RelativeLayout)findViewById(R.id.layout2);
        layoutzjhm = (RelativeLayout)findViewById(R.id.layoutzjhm);
        
        spinner_id_type = (Spinner) findViewById(R.id.spinner_id_type);
        spinner_engine_place_type =  (Spinner) findViewById(R.id.spinner_engine_place_type);
        spinner_engine_type = (Spinner) findViewById(R.id.spinner_engine_type);
        
        // Each spinner shows the FName of every entry in its Constants list. Its listener reads
        // the FCode at the same position from a new call to that Constants method.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this,Constants.idType(), R.layout.simple_adapter,
                new String[]{"FName"},new int[]{R.id.tv_show});
        spinner_id_type.setAdapter(simpleAdapter);
        spinner_id_type.setPrompt("请选择证件种类");
        spinner_id_type.setSelection(0);
        spinner_id_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                id_type = Constants.idType().get(arg2).get("FCode");
                typename = Constants.idType().get(arg2).get("FName");
                // These three organisation document types reveal lay1 and lay2. btn_next requires
                // the agent fields wtrsfz and wtrxm for exactly these three types.
                if (typename.equals("组织机构代码证书")||typename.equals("单位注销证明")||typename.equals("驻华机构证明")) {
                    lay1.setVisibility(View.VISIBLE);
                    lay2.setVisibility(View.VISIBLE);
                }else{
                    lay1.setVisibility(View.GONE);
                    lay2.setVisibility(View.GONE);
                }
                
                // These two types show the second ID field. Whether et_id_no2 is visible later
                // decides, in checkCarInfos, verifyCode and btn_next, whether the ID is sent as
                // first part, dash, second part.
                if (typename.equals("组织机构代码证书")||typename.equals("统一社会信用代码")) {
                    necc22.setVisibility(View.VISIBLE);
                    et_id_no2.setVisibility(View.VISIBLE);
                }else{
                    necc22.setVisibility(View.GONE);
                    et_id_no2.setVisibility(View.GONE);
                }
                
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                
            }
        });
        
        SimpleAdapter simpleAdapter1 = new SimpleAdapter(this,Constants.carFrom(), R.layout.simple_adapter,
                new String[]{"FName"},new int[]{R.id.tv_show});
        spinner_engine_place_type.setAdapter(simpleAdapter1);
        spinner_engine_place_type.setPrompt("请选择车辆产地");
        spinner_engine_place_type.setSelection(0);
        spinner_engine_place_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                engineFrom = Constants.carFrom().get(arg2).get("FCode");
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                
            }
        });
        
        SimpleAdapter simpleAdapter2 = new SimpleAdapter(this,Constants.carType(), R.layout.simple_adapter,
                new String[]{"FName"},new int[]{R.id.tv_show});
        spinner_engine_type.setAdapter(simpleAdapter2);
        spinner_engine_type.setPrompt("请选择机动车类型");
        spinner_engine_type.setSelection(0);
        spinner_engine_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                enginetypeFrom = Constants.carType().get(arg2).get("FCode");
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                
            } 
        });
    }
    /**
     * 
     *  Description 获取验证码 
     */
    private void getCode(){
        // An empty phone field stops here with a toast, before the countdown or any request
        // starts.
        phone_no = et_phone_no.getText().toString().trim();
        if(phone_no==null||"".equals(phone_no)){
            showToast("请输入手机号或者获取手机号码 ");
            return;
        }
        // The countdown starts as soon as the request is sent, whatever the server answers. The
        // button therefore stays locked for 60 seconds even when the code request fails.
        time.start();
        showProgressDialog(this);
        // The phone number is stored in cardInfo now; a later successful vehicle check may
        // overwrite it with the server's sjhm.
        cardInfo.setSjhm(phone_no);
        new Thread(new Runnable() {
            @Override
            public void run() {
                mapGetCode = new InterfaceWJTImpl().getCode(phone_no);
                mHandler.sendEmptyMessage(GET_CODE);
            }
        }).start();
    }
    /***
     * 校验车辆信息并获取手机号
     */
    private void checkCarInfos(){
        // The values go into member fields because the worker thread and, afterwards, mHandler
        // read them from there.
        index_no = et_index_no.getText().toString().trim();
        id_no = et_id_no.getText().toString().trim();
        id_no2 = et_id_no2.getText().toString().trim();
        // For example, "ABC" and "123" become "ABC-123". If either part is empty, the joined
        // string starts or ends with a dash, and the check below rejects it.
        if(et_id_no2.getVisibility()!=View.GONE){
            id_no = id_no+"-"+id_no2;
        }
        temp_no = et_temp_no.getText().toString().trim();
        engine_no = et_engine_no.getText().toString().trim();
        emission = et_emission.getText().toString().trim();
        // Only the first missing value is reported. temp_no and emission are read here but not
        // required.
        if (index_no == null || "".equals(index_no)) {
            showToast("请输入中小客车指标号");
        } else if (id_no == null || "".equals(id_no) || id_no.startsWith("-") || id_no.endsWith("-")) {
            showToast("请输入证件号码");
        } else if (engine_no == null || "".equals(engine_no)) {
            showToast("请输入发动机号");
        } else {
            showProgressDialog(this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The reply, possibly null, is stored before the message is posted, so
                    // mHandler sees it when the CHECK_CAR branch runs.
                    mapResult = new InterfaceWJTImpl().CheckCarInfos(id_no,id_type,index_no,temp_no,engine_no);
                    mHandler.sendEmptyMessage(CHECK_CAR);
                }
            }).start();
        }
    }
   
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // From here until the next onCreate, cardInfo is null.
        cardInfo = null;
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_next:
                // clpl and emission both come from the emission field; clpl is the one that is
                // validated and stored.
                clpl = et_emission.getText().toString().trim();
                index_no = et_index_no.getText().toString().trim();
                id_no = et_id_no.getText().toString().trim();
                id_no2 = et_id_no2.getText().toString().trim();
                temp_no = et_temp_no.getText().toString().trim();
                engine_no = et_engine_no.getText().toString().trim();
                emission = et_emission.getText().toString().trim();
                code = et_verify_no.getText().toString().trim();
                phone_no = et_phone_no.getText().toString().trim();
                wtrsfz = et_id_wtrsfz.getText().toString().trim();
                wtrxm = et_id_wtrxm.getText().toString().trim();
                // The order of these checks decides which single toast appears; each later check
                // runs only when all earlier values are present.
                if (index_no == null || "".equals(index_no)) {
                    showToast("请输入中小客车指标号");
                } else if (id_no == null || "".equals(id_no)) {
                    showToast("请输入证件号码");
                }else if (temp_no == null || "".equals(temp_no)) {
                    showToast("请输入临牌号码");
                } else if (engine_no == null || "".equals(engine_no)) {
                    showToast("请输入发动机号");
                } else if (phone_no == null || "".equals(phone_no)) {
                    showToast("请输入手机号码");
                } else if(engineFrom==null||"".equals(engineFrom)){
                    showToast("请输入车辆产地");
                } else if(clpl==null||"".equals(clpl)){
                    showToast("请输入车辆排量");
                } else if(code==null||"".equals(code)){
                    showToast("请输入手机验证码");
                } else {
                    // For the three organisation document types, the agent ID must be present and
                    // exactly 18 characters long, and a name must be given. Other types skip these
                    // checks but still store whatever agent fields were typed.
                    if(typename.equals("组织机构代码证书")||typename.equals("单位注销证明")||typename.equals("驻华机构证明")){
                        if (wtrsfz == null || "".equals(wtrsfz)) {
                            showToast("请输入委托人身份证号码");
                        }
                        else if(wtrsfz.length()!=18){
                            showToast("请输入18位身份证号码");
                        }
                        else if(wtrxm ==null || "".equals(wtrxm)){
                            showToast("请输入委托人姓名");
                        }
                        else{
                            cardInfo.setZbbh(index_no);
                            // The stored ID joins the two parts only while the second field is
                            // visible, matching what verifyCode sends.
                            if(et_id_no2.getVisibility()==View.GONE){
                                cardInfo.setSfzmhm(id_no);
                            }else{
                                cardInfo.setSfzmhm(id_no+"-"+id_no2);
                            }
                            cardInfo.setLshphm(temp_no);
                            cardInfo.setFdjh(engine_no);
                            cardInfo.setSfzmmc(id_type);
                            cardInfo.setClcd(engineFrom);
                            cardInfo.setJdclx(enginetypeFrom);
                            cardInfo.setClpl(clpl);
                            cardInfo.setWtrsfz(wtrsfz);
                            cardInfo.setWtrxm(wtrxm);
                            // verifyCode reads index_no, engine_no, temp_no and id_type from the
                            // fields set above, so those must be refreshed before this call.
                            verifyCode(code,phone_no);
                        }
                        
                    }
                    else{
                        cardInfo.setZbbh(index_no);
                        if(et_id_no2.getVisibility()==View.GONE){
                            cardInfo.setSfzmhm(id_no);
                        }else{
                            cardInfo.setSfzmhm(id_no+"-"+id_no2);
                        }
                        cardInfo.setLshphm(temp_no);
                        cardInfo.setFdjh(engine_no);
                        cardInfo.setSfzmmc(id_type);
                        cardInfo.setClcd(engineFrom);
                        cardInfo.setJdclx(enginetypeFrom);
                        cardInfo.setClpl(clpl);
                        cardInfo.setWtrsfz(wtrsfz);
                        cardInfo.setWtrxm(wtrxm);
                        verifyCode(code,phone_no);
                    }
                    
                }
                break;
            case R.id.btn_get_phoneno:
                checkCarInfos();
                break;
            case R.id.btn_get_code:
                getCode();
                break;
            default:
                break;
        }
    }
    /**
     * Opens the progress dialog and sends the code together with the identification values held in
     * fields. mHandler's VERIFY branch decides whether to move on.
     */
    private void verifyCode(final String code,final String phone_no){
        showProgressDialog(this);
        // Rebuilds id_no from the fields, because onClick left only the first part in it; this way
        // the joined form is what gets sent.
        id_no = et_id_no.getText().toString().trim();
        id_no2 = et_id_no2.getText().toString().trim();
        if(et_id_no2.getVisibility()!=View.GONE){
            id_no = id_no+"-"+id_no2;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                mapVerify = new InterfaceWJTImpl().verifyCode(code,phone_no,id_no,id_type,index_no,engine_no,temp_no);
                mHandler.sendEmptyMessage(VERIFY);
            }
        }).start();
        
    }
    /**
     * Keeps the get-code button unclickable while counting and shows the whole seconds left. For
     * example, 59000 ms remaining gives 59000 / 1000 = 59, shown as "59秒".
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // Makes the button clickable again and relabels it so another code can be requested.
            btn_get_code.setText("重新获取");
            btn_get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_get_code.setClickable(false);
            btn_get_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
