/*
 * Fourth step of the vehicle transfer booking, which collects photos. Each pick button calls
 * pickPhoto with its request code. onActivityResult reads the chosen image, previews it and stores
 * it as Base64 text in clzyyyRequestParams. btn_next passes both parameter objects to step five
 * only once the required photos are set.
 */
package com.renneria.wjmt.activity.clzyyy;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.vo.CLZYYYRequestParams;
import com.renneria.wojingtong.vo.CLZYYYResultParams;

/**
 * 车辆转移预约第四步：上传发票照片和登记证书照片（Base64 文本）
 */
public class CLZYYYStep4Activity extends BaseActivity {
	/**
	 * These codes tell onActivityResult which slot a returned image fills; any code other than
	 * REQUEST_FPZP goes to the certificate slot.
	 */
	private static final int REQUEST_FPZP = 1, REQUEST_DJZSZP = 2;
	static CLZYYYStep4Activity instance = null;
	private CLZYYYRequestParams clzyyyRequestParams;
	private CLZYYYResultParams clzyyyResultParams;
	// 发票照片仅在有发票的业务（0151-0153）需要
	private boolean needFpzp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clzyyy_step4);
		new InterfaceWJTImpl().sendMsg2("page111");
		clzyyyRequestParams = (CLZYYYRequestParams) getIntent().getSerializableExtra("clzyyyRequestParams");
		clzyyyResultParams = (CLZYYYResultParams) getIntent().getSerializableExtra("clzyyyResultParams");
		// Every business type except 0154 and 0155 needs the invoice photo: 0151 shows ll_fpzp,
		// while 0155 hides it.
		needFpzp = !"0154".equals(clzyyyRequestParams.getYwlxparams()) && !"0155".equals(clzyyyRequestParams.getYwlxparams());
		instance = this;
		findViewById(R.id.ll_fpzp).setVisibility(needFpzp ? View.VISIBLE : View.GONE);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		findViewById(R.id.btn_fpzp).setOnClickListener(this);
		findViewById(R.id.btn_djzszp).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_fpzp:
			pickPhoto(REQUEST_FPZP);
			break;
		case R.id.btn_djzszp:
			pickPhoto(REQUEST_DJZSZP);
			break;
		case R.id.btn_next:
			// The invoice check comes first, so when both photos are missing the user is asked for
			// the invoice before the certificate.
			if (needFpzp && clzyyyRequestParams.getFpzp() == null) {
				showToast("请选择发票照片");
			} else if (clzyyyRequestParams.getDjzszp() == null) {
				showToast("请选择登记证书照片");
			} else {
				Intent intent = new Intent(this, CLZYYYStep5Activity.class);
				intent.putExtra("clzyyyRequestParams", clzyyyRequestParams);
				intent.putExtra("clzyyyResultParams", clzyyyResultParams);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or an empty result leaves the stored photo unchanged.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			byte[] bytes = readAll(getContentResolver().openInputStream(data.getData()));
			// NO_WRAP keeps the encoded photo as one line of text with no line breaks inside.
			String photo = Base64.encodeToString(bytes, Base64.NO_WRAP);
			ImageView iv = (ImageView) findViewById(requestCode == REQUEST_FPZP ? R.id.iv_fpzp : R.id.iv_djzszp);
			iv.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
			if (requestCode == REQUEST_FPZP) {
				clzyyyRequestParams.setFpzp(photo);
			} else {
				clzyyyRequestParams.setDjzszp(photo);
			}
		} catch (Exception e) {
			showToast("读取照片失败");
		}
	}
}
