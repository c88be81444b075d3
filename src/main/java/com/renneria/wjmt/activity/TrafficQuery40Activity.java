/*
 * Lists a vehicle's unhandled violations, passed as vehicleIllegalList, and opens the payment
 * screen for the tapped one. The title shows the plate, the type text and the count. Each row
 * joins time, place, offence, fine and points.
 */
package com.renneria.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renneria.wojingtong.vo.VehicleIllegal;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆未处理的违法记录，选一条去缴款
 */
public class TrafficQuery40Activity extends BaseActivity {
	/**
	 * Kept as a field because the click listener reads the tapped record from it.
	 */
	private List<VehicleIllegal> list;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_query40);
		list = (List<VehicleIllegal>) getIntent().getSerializableExtra("vehicleIllegalList");
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("hphm") + " " + getIntent().getStringExtra("hpzl")
				+ "  未处理违法" + list.size() + "宗");
		findViewById(R.id.btn_back).setOnClickListener(this);
		List<String> rows = new ArrayList<String>();
		for (VehicleIllegal v : list) {
			rows.add(v.getWfsj() + " " + v.getWfdz() + "\n" + v.getWfxw() + "  罚款" + v.getFkje() + "元  记" + v.getWfjfs() + "分");
		}
		ListView listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		// position indexes both the adapter rows and list, since rows were built in list order.
		// The decision number, the record, flag "0" and the row index all go to
		// TrafficQuery44Activity.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TrafficQuery40Activity.this, TrafficQuery44Activity.class);
				intent.putExtra("jdsbh", list.get(position).getJdsbh());
				intent.putExtra("vehicleIllegal", list.get(position));
				intent.putExtra("flag", "0");
				intent.putExtra("item", position);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
}
