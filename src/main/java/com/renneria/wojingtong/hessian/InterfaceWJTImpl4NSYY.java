/*
 * Client for the NS and MJNS method codes of the remote request service. Methods that build their
 * own table start it with MethodCode and APPID rows. They send it through request(), which uses
 * the lazily created proxy held in the static impl field. They then turn the JSON reply into a
 * list of maps, a parsed map or a plain string. The proxy is shared by every instance of this
 * class.
 */
package com.renneria.wojingtong.hessian;

import android.text.TextUtils;
import android.util.Log;

import com.caucho.hessian.client.HessianProxyFactory;
import com.renneria.android.common.util.Constants;
import com.renneria.android.common.util.JSONParserUtil;
import com.renneria.wojingtong.vo.NSYYQueryDetail;
import com.renneria.wojingtong.vo.NSYYRequestParams;
import com.renneria.wojingtong.vo.NSYYSubmitResult;
import com.renneria.wojingtong.vo.SiteItem;
import com.renneria.wojingtong.vo.TimeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterfaceWJTImpl4NSYY {
	/**
	 * Shared by all instances; stays null until a create succeeds, so a failed create is tried
	 * again on the next call.
	 */
	public static InterfaceWJT impl;
	/**
	 * With a value of 1, request() makes exactly one attempt.
	 */
	private final static int MAX_TRY = 1;
	/**
	 * Builds the Hessian proxy for InterfaceWJT at Constants.HESSIAN_URL with a 10000 ms read
	 * timeout; if create throws, the trace is printed and null is returned.
	 */
	public static InterfaceWJT getInterface() {
		if (impl == null) {
			try {
				HessianProxyFactory factory = new HessianProxyFactory();
				factory.setReadTimeout(10000);
				impl = (InterfaceWJT) factory.create(InterfaceWJT.class,Constants.HESSIAN_URL);
				factory.setDebug(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return impl;
	}
	
	/**
	 * Returns "" when the call throws, including the NullPointerException raised when
	 * getInterface() gave null, and null when the remote call itself returns null. Callers here
	 * only test for null, so an empty string reaches new JSONObject and its JSONException
	 * propagates to them.
	 */
	public String request(Object[][] params) {
		String str = "";
		for (int j = 0; j < MAX_TRY; j++) {
			try {
				str = getInterface().request(params);
				if (!TextUtils.isEmpty(str)) {
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return str;
	}
	
	//获取预约日期
		public List<HashMap<String,String>> getyyDate(
	    		String hphm,String hpzl) throws Exception{
	    	// Each entry of the reply's result array becomes a one-key map holding its yyrq, e.g.
	    	// [{yyrq:A},{yyrq:B}] gives two maps; an empty array gives an empty list, and a
	    	// missing result or yyrq key throws.
	    	List<HashMap<String,String>> lists = new ArrayList<HashMap<String,String>>();
	    	String[][] s=new String[][] {
	                {"MethodCode","NS001"},
	                {"APPID",Constants.APPID},
	                {"hphm",hphm},
	                {"hpzl",hpzl}
	        };
	    	String re=request(s);
	    	// A null reply returns the empty list; an empty reply throws from the JSONObject
	    	// constructor.
	    	if(re!=null){
	    		JSONObject jsonObject = new JSONObject(re);
		    	   JSONArray jsonarray = jsonObject.getJSONArray("result");
	        		for(int i=0;i<jsonarray.length();i++){
	        			HashMap<String, String> map = new HashMap<String, String>();
	        			map.put("yyrq", jsonarray.getJSONObject(i).getString("yyrq"));
	        			lists.add(map);
	        		}
	    	}
	    	return lists;
	    }
	  
	  //获取预约日期
			public List<HashMap<String,String>> getyyDateMJ(
		    		String hphm,String hpzl) throws Exception{
		    	// Parses exactly like getyyDate; only the method code differs.
		    	List<HashMap<String,String>> lists = new ArrayList<HashMap<String,String>>();
		    	String[][] s=new String[][] {
		                {"MethodCode","MJNS001"},
		                {"APPID",Constants.APPID},
		                {"hphm",hphm},
		                {"hpzl",hpzl}
		        };
		    	String re=request(s);
		    	if(re!=null){
		    		JSONObject jsonObject = new JSONObject(re);
			    	   JSONArray jsonarray = jsonObject.getJSONArray("result");
		        		for(int i=0;i<jsonarray.length();i++){
		        			HashMap<String, String> map = new HashMap<String, String>();
		        			map.put("yyrq", jsonarray.getJSONObject(i).getString("yyrq"));
		        			lists.add(map);
		        		}
		    	}
		    	return lists;
		    }

		    //获取 Site
		    public Map<String,Object> getYYSite(
		    		String yyrq,String rylb,String qdlx,String hpzl,String cllx,String clxz) throws Exception{
		    	// The six query values follow MethodCode and APPID in this fixed order; the reply
		    	// goes to JSONParserUtil.parseHessianResult with SiteItem as the item class.
		    	String[][] s=new String[][] {
		                {"MethodCode","MJNS002"},
		                {"APPID",Constants.APPID},
		                {"yyrq",yyrq},
		                {"rylb",rylb},
		                {"qdlx",qdlx},
		                {"hpzl",hpzl},
		                {"cllx",cllx},
		                {"clxz",clxz}
		        };
		    	// Stays null only when request() returned null.
		    	Map<String,Object> map = null;
		    	String re=request(s);
		    	if(re!=null){
		    		map=JSONParserUtil.parseHessianResult(SiteItem.class, re);
		    	}
		    	return map;
		    }
		    
		    
		   //获取 Site
		    public Map<String,Object> getYYSiteMJ(
		    		String yyrq,String rylb,String qdlx,String hpzl,String cllx,String clxz,String yylx) throws Exception{
		    	// Same as getYYSite plus a trailing yylx row and its own method code.
		    	String[][] s=new String[][] {
		                {"MethodCode","MJNS003"},
		                {"APPID",Constants.APPID},
		                {"yyrq",yyrq},
		                {"rylb",rylb},
		                {"qdlx",qdlx},
		                {"hpzl",hpzl},
		                {"cllx",cllx},
		                {"clxz",clxz},
		                {"yylx",yylx}
		        };
		    	Map<String,Object> map = null;
		    	String re=request(s);
		    	if(re!=null){
		    		map=JSONParserUtil.parseHessianResult(SiteItem.class, re);
		    	}
		    	return map;
		    }
		    
		    //获取 时间段
		    public Map<String,Object> getYYTime(String yyrq,String zddh,String yylx) throws Exception{
		    	// Keyed by yyrq, zddh and yylx; the reply is parsed with TimeItem as the item
		    	// class.
		    	String[][] s=new String[][] {
		                {"MethodCode","NS004"},
		                {"APPID",Constants.APPID},
		                {"yyrq",yyrq},
		                {"zddh",zddh},
		                {"yylx",yylx}
		        };
		    	Map<String,Object> map = null;
		    	String re=request(s);
		    	if(re!=null){
		    		map=JSONParserUtil.parseHessianResult(TimeItem.class, re);
		    	}
		    	return map;
		    }
		    
		  //获取 时间段
		    public Map<String,Object> getYYTimeMJ(String yyrq,String zddh,String yylx) throws Exception{
		    	// Differs from getYYTime only in the method code.
		    	String[][] s=new String[][] {
		                {"MethodCode","MJNS004"},
		                {"APPID",Constants.APPID},
		                {"yyrq",yyrq},
		                {"zddh",zddh},
		                {"yylx",yylx}
		        };
		    	Map<String,Object> map = null;
		    	String re=request(s);
		    	if(re!=null){
		    		map=JSONParserUtil.parseHessianResult(TimeItem.class, re);
		    	}
		    	return map;
		    }
		    
		    /**
		     * The caller supplies the whole row table, MethodCode and APPID included. The map
		     * holds flag, flagmsg and jdbz; when flag is "1", jdbz is copied from result's jcbz
		     * field, otherwise it is "-100". For example {flag:"0",flagmsg:"x"} gives jdbz "-100",
		     * while {flag:"1",result:{jcbz:"2"}} gives "2".
		     */
		    public Map<String, Object> getclyx(
		    		String[][] s) throws Exception {
		  	  Map<String, Object> map = null;
		  	  String re = request(s);
		  	  Log.i("ns005",re);
		  	  Log.e("resultns", ""+re);
		  	  if(re!=null){
		  		  map = new HashMap<String, Object>();
		  		  JSONObject jso = new JSONObject(re);
		  		  // getString throws when flag or flagmsg is missing, so the exception reaches the
		  		  // caller and no map is returned.
		  		  String flag = jso.getString("flag");
		  		  String flagmsg = jso.getString("flagmsg");
		  		  map.put("flag",flag);
		  		  map.put("flagmsg",flagmsg);
		  		  String jdbz = null;
		  		  if(flag.equals("1")){
		  			  if(jso.getJSONObject("result")!=null){
		  				  jdbz = jso.getJSONObject("result").getString("jcbz");
		  			  }
		  		  }else{
		  			  jdbz = "-100";
		  		  }
		  		  map.put("jdbz", jdbz);
		  	  }
		  	  return map;
		  }
		  
		//  提交 
		    public Map<String,Object> submitNSYY(NSYYRequestParams values) throws Exception{
		    	Map<String, Object> map = null;
		    	// Copies the thirteen fields of NSYYRequestParams into rows after MethodCode and
		    	// APPID in this fixed order; the reply is parsed with NSYYSubmitResult as the item
		    	// class.
		    	String[][] s=new String[][] {
		                {"MethodCode","NS007"},
		                {"APPID",Constants.APPID},
		                {"hphm",values.getHphm()},
		                {"cllx",values.getCllx()},
		                {"hpzl",values.getHpzl()},
		                {"clxz",values.getClxz()},
		                {"qdlx",values.getQdlx()},
		                {"rylb",values.getRylb()},
		                {"fdjh",values.getFdjh()},
		                {"sfzmhm",values.getSfzmhm()},
		                {"sjhm",values.getSjhm()},
		                {"ydnslsh",values.getYdnslsh()},
		                {"yyrq",values.getYyrq()},
		                {"zddh",values.getZddh()},
		                {"sjdxh",values.getSjdxh()}
		        };
		    	String re=request(s);
		    	if(re!=null){
		    		map=JSONParserUtil.parseHessianResult(NSYYSubmitResult.class, re);
		    	}
		    	return map;
		    }
		    
		  //  提交 MJ
		    public Map<String,Object> submitNSYYMJ(NSYYRequestParams values,String yylx) throws Exception{
		    	Map<String, Object> map = null;
		    	// Same rows as submitNSYY with yylx appended last, under its own method code.
		    	String[][] s=new String[][] {
		                {"MethodCode","MJNS007"},
		                {"APPID",Constants.APPID},
		                {"hphm",values.getHphm()},
		                {"cllx",values.getCllx()},
		                {"hpzl",values.getHpzl()},
		                {"clxz",values.getClxz()},
		                {"qdlx",values.getQdlx()},
		                {"rylb",values.getRylb()},
		                {"fdjh",values.getFdjh()},
		                {"sfzmhm",values.getSfzmhm()},
		                {"sjhm",values.getSjhm()},
		                {"ydnslsh",values.getYdnslsh()},
		                {"yyrq",values.getYyrq()},
		                {"zddh",values.getZddh()},
		                {"sjdxh",values.getSjdxh()},
		                {"yylx",yylx}
		        };
		    	String re=request(s);
		    	if(re!=null){
		    		map=JSONParserUtil.parseHessianResult(NSYYSubmitResult.class, re);
		    	}
		    	return map;
		    }
		    
		    /**
		     * Returns "1" when the reply's flag is "1", the reply's flagmsg for any other flag,
		     * and null for a null or unparsable reply. Parse errors are printed and swallowed
		     * here, so no exception is declared.
		     */
		    public String getSerialAndPwd(String hphm,String hpzl,String sjhm){
		    	String flagmsg = null;
		    	String[][] s=new String[][] {
		                {"MethodCode","NS009"},
		                {"APPID",Constants.APPID},
		                {"hphm",hphm},
		                {"hpzl",hpzl},
		                {"sjhm",sjhm},
		        };
		    	String re=request(s);
		    	if(re!=null){
		    		try {
						JSONObject jso = new JSONObject(re);
						String flag = jso.getString("flag");
						if("1".equals(flag)){
							flagmsg = "1";
						}else{
							flagmsg = jso.getString("flagmsg");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
		    		
		    	}
				
		    	return flagmsg;
		    }
		    
		  //查询预约状态
		    public Map<String,Object> getYYState(String yylsh,String yymm) throws Exception{
		    	// Looks up by yylsh and yymm; the reply is parsed with NSYYQueryDetail as the item
		    	// class, and the map stays null only for a null reply.
		    	String[][] s=new String[][] {
		                {"MethodCode","NS006"},
		                {"APPID",Constants.APPID},
		                {"yylsh",yylsh},
		                {"yymm",yymm},
		        };
		    	Map<String,Object> map = null;
		    	String re=request(s);
		    	if(re!=null){
		    		map=JSONParserUtil.parseHessianResult(NSYYQueryDetail.class, re);
		    	}
		    	return map;
		    }
		    
		    //取消预约
		    public String cancelYY(String yylsh,String yymm){
		    	
		    	// Returns the raw reply unparsed, so callers get "" when the call throws and must
		    	// read flag themselves.
		    	String[][] s=new String[][] {
		                {"MethodCode","NS008"},
		                {"APPID",Constants.APPID},
		                {"yylsh",yylsh},
		                {"yymm",yymm},
		        	};
		    	return request(s);
		    }
		    
}
