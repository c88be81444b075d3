/*
 * Exercises the more tab of a logged-in traffic account and the InterfaceYdjw police client.
 * moreTab logs in as zhangsan and opens the more tab, addresses opens the address list from there
 * and waits for its adapter, and choose clicks a row and then one action in the dialog that
 * appears. The address tests check editing, setting the default and deleting against StandInServer
 * rows, and the push test checks the edit mode and that the entry is hidden after logout. The
 * police tests call InterfaceYdjw directly and check room, alarm, login and note replies.
 */
package com.renneria.wjmt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.renneria.android.common.util.Constants;
import com.renneria.wjmt.Screens;
import com.renneria.wjmt.WjmtTestRunner;
import com.renneria.wojingtong.hessian.InterfaceYdjw;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** Addresses and push messages from the traffic account's more tab; the police service client. */
@RunWith(WjmtTestRunner.class)
public class UserTest {
	@Before
	public void setUp() throws Exception {
		// Only server state is reset here; the screen tests log in through moreTab, and the client
		// tests need no login.
		StandInServer.reset();
	}

	private TrafficModifyActivity moreTab() throws Exception {
		TrafficInfoActivity info = Screens.login("zhangsan", "123456");
		Screens.clickText(info, "更多");
		return Screens.next(info, TrafficModifyActivity.class);
	}

	private BizUserManage2Activity addresses(TrafficModifyActivity more) throws Exception {
		Screens.clickText(more, "地址管理");
		final BizUserManage2Activity list = Screens.next(more, BizUserManage2Activity.class);
		// The list adapter is set once the address reply arrives, so callers can click rows only
		// after this wait.
		Screens.until(() -> ((ListView) list.findViewById(R.id.listview)).getAdapter() != null);
		return list;
	}

	private static void choose(BizUserManage2Activity list, int row, int action) {
		((ListView) list.findViewById(R.id.listview)).performItemClick(null, row, row);
		// The action is a view id inside the latest alert dialog, which is the menu raised by the
		// row click just before.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(action).performClick();
	}

	@Test
	public void editAnAddressReloadsTheList() throws Exception {
		final BizUserManage2Activity list = addresses(moreTab());
		choose(list, 1, R.id.tv_modify);
		// The edit screen is started for a result, so its intent is taken from the list and
		// started by hand. The result code is then fed back to the list, which reloads and shows
		// the new address.
		Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
		BizUserModifyAddressActivity modify = Screens.start(edit);
		assertEquals("广州市越秀路2号", ((android.widget.EditText) modify.findViewById(R.id.et_address)).getText().toString());
		Screens.type(modify, R.id.et_address, "广州市越秀路20号");
		Screens.clickText(modify, "保存");
		Screens.until(modify::isFinishing);
		shadowOf(list).receiveResult(edit, shadowOf(modify).getResultCode(), null);
		Screens.until(() -> Screens.texts(list).contains("广州市越秀路20号"));
	}

	@Test
	public void setDefaultKeepsTheRowAndSaysSo() throws Exception {
		final BizUserManage2Activity list = addresses(moreTab());
		choose(list, 0, R.id.tv_set_default);
		// Row 0 is already the default, so setting it again changes nothing and says so.
		Screens.toastIs("当前地址已为默认地址");
		choose(list, 1, R.id.tv_set_default);
		Screens.toastIs("设置成功");
		assertEquals("1", StandInServer.field("addresses", "LOCATIONID", "L2", "DEFAULTFLAG"));
		// Making L2 the default clears the flag on L1, so only one address holds DEFAULTFLAG 1.
		assertEquals("0", StandInServer.field("addresses", "LOCATIONID", "L1", "DEFAULTFLAG"));
		Screens.until(() -> ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount() == 2);
	}

	@Test
	public void deleteThenAFailedDelete() throws Exception {
		TrafficModifyActivity more = moreTab();
		BizUserManage2Activity first = addresses(more);
		// Both list screens load two rows before any delete. Deleting row 1 on the first leaves
		// one row, and the second list still offers the removed row, whose delete then fails.
		BizUserManage2Activity second = addresses(more);
		choose(first, 1, R.id.tv_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.toastIs("删除成功");
		assertEquals(1, ((ListView) first.findViewById(R.id.listview)).getAdapter().getCount());
		choose(second, 1, R.id.tv_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.toastIs("删除失败");
	}

	@Test
	public void pushMessagesAndTheirEditMode() throws Exception {
		TrafficModifyActivity more = moreTab();
		Screens.clickText(more, "消息提醒");
		TuiSongListActivity push = Screens.next(more, TuiSongListActivity.class);
		// The static adapter holds the push messages; deleting in edit mode must drop the count
		// from 2 to 1.
		assertEquals(2, TuiSongListActivity.adapter.getCount());
		assertTrue(Screens.texts(push).contains("年检提醒"));
		Screens.clickText(push, "编辑");
		Screens.until(() -> true);
		Screens.clickText(push, "删除");
		assertEquals(1, TuiSongListActivity.adapter.getCount());

		// 注销后更多页不再提供消息提醒
		Screens.logout();
		TrafficInfoActivity info = Screens.infoTab();
		Screens.clickText(info, "更多");
		// After logout the more tab no longer lists 消息提醒.
		assertFalse(Screens.texts(Screens.next(info, TrafficModifyActivity.class)).contains("消息提醒"));
	}

	@Test
	public void policeRoomsNearestFirst() {
		// The call passes the longitude, the latitude and 5. Two rooms come back, because closed
		// rooms are left out, and the nearest, 天河警务室, is first.
		List<HashMap<String, String>> rooms = new InterfaceYdjw().getRoomList("113.35", "23.13", 5);
		assertEquals("closed rooms are left out", 2, rooms.size());
		assertEquals("天河警务室", rooms.get(0).get("title"));
	}

	@Test
	public void alarmsOfThePolice() {
		List<HashMap<String, String>> alarms = new InterfaceYdjw().getAlarmInfos("P001", "U001", "1", 1);
		assertEquals(2, alarms.size());
		// The two alarms for P001 come back in an order that puts 赵六 first.
		assertEquals("赵六", alarms.get(0).get("FAlarmName"));
	}

	@Test
	public void policeLogin() {
		assertEquals("1", new InterfaceYdjw().pLogin("P001", "888888").get("typeResult"));
		// The right password gives typeResult 1, and a wrong one gives flag 0.
		assertEquals("0", new InterfaceYdjw().pLogin("P001", "000000").get("flag"));
	}

	@Test
	public void savedNoteIsListed() {
		assertTrue(new InterfaceYdjw().saveNote(new Object[][] { { "MethodCode", "NOTESAVE" }, { "APPID", Constants.APPID },
				{ "policeCode", "P002" }, { "title", "巡逻记录" }, { "msg", "天河路一切正常" } }));
		List<HashMap<String, String>> notes = new InterfaceYdjw().getNoteLists("P002", 1);
		assertEquals(1, notes.size());
		assertEquals("巡逻记录", notes.get(0).get("Ftitle"));
		// A note is saved and listed for a known police code P002, while saving for the unknown
		// code P999 returns false.
		assertFalse(new InterfaceYdjw().saveNote(new Object[][] { { "MethodCode", "NOTESAVE" }, { "APPID", Constants.APPID },
				{ "policeCode", "P999" }, { "title", "巡逻记录" }, { "msg", "无此警号" } }));
	}
}
