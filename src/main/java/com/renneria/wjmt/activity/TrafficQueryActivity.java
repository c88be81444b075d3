package com.renneria.wjmt.activity;

/**
 * 交通业务：查询页
 */
public class TrafficQueryActivity extends TrafficTabActivity {
}
