package com.renneria.wjmt.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renneria.wjmt.Screens;
import com.renneria.wjmt.WjmtTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The start: the home screen opens through the manifest's launcher. The README's start command runs it. */
@RunWith(WjmtTestRunner.class)
public class StartTest {
	@Test
	public void homeScreenOpens() throws Exception {
		Activity home = Screens.launch();
		String texts = Screens.texts(home);
		System.out.println("== home screen ==\n" + texts);
		assertTrue(home instanceof MainActivity);
		assertTrue(texts.contains("便民服务"));
	}
}
