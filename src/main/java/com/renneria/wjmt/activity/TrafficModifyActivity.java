package com.renneria.wjmt.activity;

/**
 * 交通业务：更多页
 */
public class TrafficModifyActivity extends TrafficTabActivity {
}
