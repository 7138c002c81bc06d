/*
 * Builds request URLs by appending "&name=value" pairs to fixed base addresses, and turns JSON
 * responses into the app's data objects such as gift cards, news items, forum posts, banners, love
 * posts and app listings. All members are static and share no state. Most parsers walk a "data"
 * array and silently drop any element with a missing or unparsable field. Results go back either
 * as return values or through GetDataBackcall, often packed in Object arrays whose positions
 * callers must know. Many parsers sit in a loop that stops after one pass, or re-reads the same
 * object after a failure up to a bounded count and then returns defaults.
 */
package cn.lorvaria.miraclewarmassist.util;

import android.content.Context;
import android.util.Log;

import cn.lorvaria.miraclewarmassist.data.AppListItemData;
import cn.lorvaria.miraclewarmassist.data.BannerData;
import cn.lorvaria.miraclewarmassist.data.BbsData;
import cn.lorvaria.miraclewarmassist.data.GiftData;
import cn.lorvaria.miraclewarmassist.data.LoveData;
import cn.lorvaria.miraclewarmassist.data.NewsDetailInfo;
import cn.lorvaria.miraclewarmassist.data.NewsRaiders;
import cn.lorvaria.miraclewarmassist.data.SearchHotData;
import cn.lorvaria.miraclewarmassist.webinterface.GetDataBackcall;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetAddress {

	/**
	 * Each row of par supplies the name in [0] and the value in [1], and values are appended
	 * exactly as given. Because the base already ends in "?json=1", every pair uses "&". For
	 * example {{"a","1"},{"b","2"}} adds "&a=1&b=2". A null par or a row shorter than two elements
	 * throws.
	 */
	public static String getUserRegist(String[][] par) {
		String str = "http://pass.portal.example/api2/reg/?json=1";
		for (String[] param : par) {
			str += "&"+param[0]+"="+param[1];
		}
		return str;
	}
	
	
	/**获取我的礼包列表数据
	 * 
	 * */
	public static List<GiftData> getMyCardData(JSONObject jobject){
		List<GiftData>list = new ArrayList<GiftData>();
		// isTry is cleared after the try/catch whatever the outcome, so the loop body runs exactly
		// once, i is 1, and the failure log reports attempt 0.
		boolean isTry = true;
		int i=0;// 需要连接多少次的标记
		while (isTry) {
			i++;
			list.clear();
			try {
				JSONArray jArray = jobject.getJSONArray("data");
				for (int j = 0; j < jArray.length(); j++) {
					try {
						JSONObject	json = jArray.getJSONObject(j);
							String ftitle =  json.getString("ftitle");//礼包标题
							
							String fid = json.getString("fid");
							// An empty fid becomes "0" so that Integer.valueOf below gets a
							// number. A non-numeric fid throws and drops the element.
							if (fid == null || "".equals(fid)) {
								fid= "0";
							}
							
							String number = json.getString("number");//礼包卡号
							String id = json.getString("id");//礼包卡号ID
							String urlString = json.getString("icon");//游戏图标图路径
							// dname is optional and defaults to "". Every other key read here must
							// be present or the element is skipped.
							String dname = json.has("dname")?json.getString("dname"):"";//礼包来源
							
							GiftData data = new GiftData(Integer.valueOf(fid),ftitle, "", "", "", "", "", 0, 0,0,urlString,"",0, 0, dname);
							data.setCardNo(number);
							
							// An empty id is stored as 0. A non-numeric id throws and drops the
							// whole element, so the card number set above is lost with it.
							data.setId((id != null && !"".equals(id))? Integer.valueOf(id): 0);
							
							list.add(data);
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				// Reached when "data" is absent or not an array. The method then returns an empty
				// list.
				LogUtil.error("连接失败 进行第"+(i-1)+"次重连连接");
				Log.i("出错啦!获取我的礼包数据错误请看======>", e.toString());
			}
			isTry = false;
		}
		return list;
	}
	
	/**解析我的礼包列表最新接口数据
	 * 
	 * */
	public static void getCardGiftListDataMy(GetDataBackcall backcall, JSONObject jobject) {
		// The callback normally receives {list, next, errcode, msg}, but only {list, next} when
		// "data" is absent, so callers must check the array length before reading positions 2 and
		// 3.
		List<GiftData>list = new ArrayList<GiftData>();
		int errcode = 0;
		boolean next = false;
		String msg = "";
		try {
			// errcode arrives as a string and is parsed. A non-numeric value throws into the outer
			// catch, leaving errcode 0, next false and the list empty, and the callback below
			// still fires with those defaults.
			errcode = jobject.has("errcode")?Integer.parseInt(jobject.getString("errcode")):0;
			
				if (jobject.has("msg")) {
					msg = jobject.getString("msg");
				}
				// "next" is required. If it is missing, the outer catch runs before any element is
				// parsed.
				next = jobject.getBoolean("next");
				if(jobject.has("data")==false){
					backcall.backcall(new Object[]{list,next});
					// The return stops the full four-element callback at the end from also firing.
					return;
				}
				JSONArray jArray  = jobject.getJSONArray("data");
				for (int j = 0; j < jArray.length(); j++) {
					try {
						JSONObject	json = jArray.getJSONObject(j);
						int id = json.getInt("aid");//礼包ID
							String ftitle =  json.getString("shorttitle");//礼包标题
							String urlString = json.getString("icon");//游戏图标图路径
							int proportion = json.getInt("proportion");// 剩余多少卡
							String edate = json.getString("endline");//结束时间
								String dname = json.getString("dname");
							
							String reward = json.getString("reward");//礼包有多厉害
							String sdate = json.getString("beginline");//开始时间
							int status = json.getInt("status");
							// The constructor call matches getCardGiftListData's except for the
							// fourteenth argument, which is 1 here and 0 there.
							list.add(new GiftData(id, ftitle,sdate,edate,"",reward,"",0, status,proportion, urlString, "",0, 1, dname));
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		backcall.backcall(new Object[]{list,next,errcode,msg});
	}
	
	
	/**解析礼包列表最新接口数据
	 * 
	 * */
	public static void getCardGiftListData(GetDataBackcall backcall,JSONObject jobject) {
		// Same flow and callback shapes as getCardGiftListDataMy: {list, next} when "data" is
		// missing, otherwise {list, next, errcode, msg}.
		List<GiftData>list = new ArrayList<GiftData>();
		int errcode=0;
		boolean next = false;
		String msg = "";
		
		try {
			 errcode = jobject.has("errcode")?Integer.parseInt(jobject.getString("errcode")):0;
				if(jobject.has("msg")){
					msg = jobject.getString("msg");
				}
				
				next = jobject.getBoolean("next");
				if(jobject.has("data")==false){
					backcall.backcall(new Object[]{list,next});
					return;
				}
				JSONArray jArray  = jobject.getJSONArray("data");
				for (int j = 0; j < jArray.length(); j++) {
					try {
						JSONObject	json = jArray.getJSONObject(j);
						int id = json.getInt("aid");//礼包ID
							String ftitle =  json.getString("shorttitle");//礼包标题
							String urlString = json.getString("icon");//游戏图标图路径
							int proportion = json.getInt("proportion");// 剩余多少卡
							
							String edate = json.getString("endline");//结束时间
							
							String dname = json.getString("dname");

							String reward = json.getString("reward");//礼包有多厉害
							String sdate = json.getString("beginline");//开始时间
							int status = json.getInt("status");
							
							list.add(new GiftData(id, ftitle,sdate,edate,"",reward,"",0, status,proportion, urlString, "",0, 0, dname));
					} catch (Exception e) {
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		backcall.backcall(new Object[]{list,next,errcode,msg});
	}
	
	
	/**解析搜索热词数据
	 * 
	 * */
	public static void getSearchKeyWordsData(GetDataBackcall backcall,JSONObject jobject){
		// The callback receives three different shapes. errorBackcall(null) is called when "data"
		// is absent. backcall(null) is called when "data" exists but is not an array, because the
		// list is never created. Otherwise backcall gets a possibly empty list.
		List<SearchHotData> list = null;
		try {
			if(jobject.has("data")==false){
				backcall.errorBackcall(null);
				return;
			}
			JSONArray jArray = jobject.getJSONArray("data");
			list = new ArrayList<SearchHotData>();
			// An empty array still yields an empty, non-null list.
			if(jArray.length()>0){
				for (int i = 0; i < jArray.length(); i++) {
					try {
						SearchHotData data = new SearchHotData();
						JSONObject job = jArray.getJSONObject(i);
						String app_name = job.getString("shorttitle");
						String icon_url= job.getString("icon");
						data.setAppName(app_name);
						data.setIcon_url(icon_url);
						list.add(data);
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		backcall.backcall(list);
	}
	
	/**解析搜索数据数据
	 * 
	 * */
	public static void getNewsRaidersSearchData(GetDataBackcall backcall,JSONObject jobject) {
		// i is incremented at both the top and the bottom of each pass, so on repeated failure the
		// check sees i = 1, 3, 5, 7, 9, 11 and stops on the sixth pass. The callback always gets
		// {list, next}, with the list cleared at the start of each pass.
		List<NewsRaiders>list = new ArrayList<NewsRaiders>();
		boolean isTry = true;
		int i=0;// 需要连接多少次的标记
		boolean next = false;
		while (isTry) {
			i++;
			list.clear();
			try {
				next = jobject.getBoolean("next");
				JSONArray jArray = jobject.getJSONArray("data");
				for (int j = 0; j < jArray.length(); j++) {
					try {
						JSONObject json = jArray.getJSONObject(j);
							String title = json.getString("title");//标题
							String shorttitle =  json.getString("shorttitle");//短标题
							String aid = json.getString("aid");//AID
							String desc = json.getString("description");//描述
							String pubdate = json.getString("pubdate");//更新时间
							String litpic = json.getString("litpic");//图标
							// Every key listed in this block must be present for the element to be
							// kept.
							String arcurl = json.getString("arcurl");
							list.add(new NewsRaiders(aid, title, shorttitle, desc, pubdate, litpic, arcurl));
					} catch (Exception e) {
						
					}
				}
				isTry = false;
			} catch (Exception e) {
				if (i > 10) {
					// 只连接10次之后就不在连接啦
					break;
				}
				LogUtil.error(e);
				LogUtil.error("连接失败 进行第"+i+"次重连连接");
				Log.i("出错啦!错误请看--->", e.toString());
			}
			i++;
		}
		
		backcall.backcall(new Object[]{list,next});
	}

	/**
	 * On failure i rises by one per pass, so the loop stops on the eleventh pass (i = 11) and
	 * returns false. A readable "result" ends the loop on the first pass.
	 */
	public static boolean cardDelete(JSONObject jobject){
		boolean isTry = true;
		int i=0;// 需要连接多少次的标记
		boolean result = false;
		while (isTry) {
			i++;
			try {
				result = jobject.getBoolean("result");//返回删除是否成功的结果
				
				isTry = false;
			} catch (Exception e) {
				if (i > 10) {
					break;
				}
				LogUtil.error("连接失败 进行第"+(i-1)+"次重连连接");
				Log.i("出错啦!礼包删除错误请看======>", e.toString());
			}
		}
		return result;
	}

	public static String cardDelete(String[][] params) {
		// Only the route part of the query is given here. getNewFullUrl prefixes the head address
		// and appends the pairs.
		return getNewFullUrl("m=apizhushou&a=cardboxdele", params);
	}

	public static String getMyCard(String[][] params){
		return getNewFullUrl("m=apizhushou&a=cardbox", params);
	}
	
	
	/**
	 * The route string is concatenated directly onto NEW_HEAD_URL(), so the head must already end
	 * where query text can follow. Unlike the fixed-base builders, a null par is allowed and
	 * simply adds nothing.
	 */
	public static String getNewFullUrl(String str, String[][] par) {
		String urlString = DataTypeMap.NetHeadURL.NEW_HEAD_URL()+str;
		if (par != null) {
			for (String[] strings : par) {
				urlString += "&" + strings[0] + "=" + strings[1];
			}
		}
		return urlString;
	}
	public static String getFullUrl(String str, String[][] par) {
		// Same as getNewFullUrl but uses the HEAD_URL constant instead of calling NEW_HEAD_URL().
		String urlString = DataTypeMap.NetHeadURL.HEAD_URL +str;
		if (par != null) {
			for (String[] strings : par) {
				urlString += "&" + strings[0] + "=" + strings[1];
			}
		}
		return urlString;
	}
	
	/**** json解析 ******************/
	
	
	public static List<NewsRaiders>  getTujianData(JSONObject jobject){
		// Runs a single pass, as in getMyCardData. Each kept element needs all seven keys,
		// including arcurl, even though only six of them are copied onto the NewsRaiders object.
		List<NewsRaiders> list = new ArrayList<NewsRaiders>();
		boolean isTry = true;
		int i=0;// 需要连接多少次的标记
		while (isTry) {
			i++;
			
			list.clear();
			try {
				JSONArray jArray = jobject.getJSONArray("data");
				
				for (int j = 0; j < jArray.length(); j++) {
					try {
						JSONObject	json = jArray.getJSONObject(j);
							String title = json.getString("title");//标题
							String shorttitle =  json.getString("shorttitle");//短标题
							String aid = json.getString("aid");
							if (aid == null || "".equals(aid)) {	aid= "0";}
							String desc = json.getString("description");//描述
							String litpic = json.getString("litpic");//图标
							String pubdate = json.getString("pubdate");//更新时间
							String arcurl = json.getString("arcurl");
							
							NewsRaiders jc = new NewsRaiders();
							jc.setAid(aid);
							jc.setTitle(title);
							jc.setShortTitle(shorttitle);
							jc.setDesc(desc);
							jc.setLitpic(litpic);
							jc.setPubdate(pubdate);
							
							list.add(jc);
						
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				LogUtil.error("连接失败 进行第"+(i-1)+"次重连连接");
				Log.i("获取获取宠物大全数据错误请看======>", e.toString());
			}
			isTry = false;
		}
		return list;
	}
	
	/**
	 * Same pattern as getUserRegist: each row adds "&" + row[0] + "=" + row[1], and a null par
	 * throws.
	 */
	public static String getsubZhuanji(String[][]par){
		String str = "http://zhushouapi.portal.example/index.php?m=android&a=lists";
		for (String[] param : par) {
			str += "&"+param[0]+"="+param[1];
		}
		return str;
	}
	
	public static String getTopic(String[][] par) {
		String str = "http://bbs.portal.example/api/zhushouapi.php?action=list";
		for (String[] param : par) {
			str += "&"+param[0]+"="+param[1];
		}
		return str;
	}

	public static String getAppdetail(String[][] par){
		String str = "http://zhushouapi.portal.example/index.php?m=android&a=view";
		for (String[] param : par) {
			str += "&"+param[0]+"="+param[1];
		}
		return str;
	}
	
	
	/**
	 * The email is appended after NEW_BBS exactly as passed, following the fixed lost-password
	 * query flags.
	 */
	public static String getUserPwd(String email){
		return DataTypeMap.NetHeadURL.NEW_BBS+"mod=lostpasswd" +
				"&lostpwsubmitzhushouapi=yes" +
				"&email="+email;
	}
	
	public static String getUserLogin(String[][]par){
		String str = "http://pass.portal.example/user/loginjsonp/?json=1";
		for (String[] param : par) {
			str += "&"+param[0]+"="+param[1];
		}
		return str;
	}
	public static String getLoveCommit(String[][] par){
			String str="http://zhushouapi.portal.example/index.php?m=love&a=create";
			for (String[] strings : par) {
				str+="&"+strings[0]+"="+strings[1];
			}
			return str;
	}
	
	
	/**
	 * A status of zero or below takes the server's msg. A positive status keeps the default
	 * success text. If status itself cannot be read, the loop stops on the eleventh pass and
	 * returns {0, default success text}.
	 */
	public static Object[] getUserRegistData(JSONObject jobject){
		int status = 0;
		String msg = "恭喜，您已注册成功！";
		boolean isTry = true;
		int i=0;// 需要连接多少次的标记
		while (isTry) {
			i++;
			try {
				status = jobject.getInt("status");
				if (status <= 0) {
					msg = jobject.getString("msg");
				}
				isTry = false;
			} catch (Exception e) {
				if (i > 10) {
					break;
				}
				LogUtil.error("连接失败 进行第"+(i-1)+"次重连连接");
				Log.i("出错啦!用户注册数据错误请看======>", e.toString());
			}
			
		}
		return new Object[]{status,msg};
	}	
	
	/**
	 * Parses once with no loop. If status is missing, the result is {0, default text}. If status
	 * is at or below zero but msg is missing, the status is kept and the default text is returned
	 * with it.
	 */
	public static Object[] getUserPwdData(JSONObject jobject){
		int status = 0;
		String msg = "密码成功发送您邮箱，请立即登录邮箱重置密码，三天内如不处理示为重置无效";
		try {
			status = jobject.getInt("status");
			 if(status<=0){
				msg = jobject.getString("msg");
			 }
		} catch (Exception e) {
			Log.i("出错啦!密码找回数据返回错误请看======>", e.toString());
		}
		return new Object[]{status,msg};
	}
	
	/**
	 * Returns {status, uid, msg}. uid is read from the nested "info" object only when status
	 * equals 1 and stays "" otherwise. Any other status reads msg instead. On repeated failure the
	 * loop stops on the eleventh pass.
	 */
	public static Object[] getUserLoginData(JSONObject jobject){
		int status = 0;
		String msg = "恭喜，您已经登录成功！";
		String uid = "";
		boolean isTry = true;
		int i=0;// 需要连接多少次的标记
		while (isTry) {
			i++;
			try {
				status = jobject.getInt("status");
				
				if (status == 1) {
					
					
					JSONObject job = jobject.getJSONObject("info");
					
					uid = job.getString("uid");
				}else{
					
					msg = jobject.getString("msg");
					
				}
				isTry = false;
			} catch (Exception e) {
				if (i > 10) {
					break;
				}
				LogUtil.error("连接失败 进行第"+(i-1)+"次重连连接");
				Log.i("出错啦!用户登录数据错误请看======>", e.toString());
			}
		}
		return new Object[]{status,uid,msg};
	}
	
	/**
	 * status stays -1 when the response has no "status" key. msg is read in both branches, so a
	 * response without "msg" fails and, after eleven passes, returns {status, default text}.
	 */
	public static Object[] getLoveData(JSONObject jobject){
		int status = -1;
		String msg = "恭喜，您已经登录成功！";
		boolean isTry = true;
		int i=0;// 需要连接多少次的标记
		while (isTry) {
			i++;
			try {
				
				if(jobject.has("status")){
					status=jobject.getInt("status");
					msg=jobject.getString("msg");
				}else{
					msg = jobject.getString("msg");
				}
				isTry = false;
			} catch (Exception e) {
				if (i > 10) {
					break;
				}
				LogUtil.error("连接失败 进行第"+(i-1)+"次重连连接");
				Log.i("出错啦!用户登录数据错误请看======>", e.toString());
			}
		}
		return new Object[]{status,msg};
	}
	
	
	/**解析web轮播对象的数据json字符串
	 * 
	 * */
	public static List<BannerData> getBannerData(JSONObject jobject){
		// Passes are counted as in getNewsRaidersSearchData, with i incremented twice, so there
		// are at most six passes.
		List<BannerData> list = new ArrayList<BannerData>();
		boolean isTry = true;
		int i=0;// 需要连接多少次的标记
		while (isTry) {
			i++;
			list.clear();
			try {
				JSONArray jArray = jobject.getJSONArray("data");
				
				for (int j = 0; j < jArray.length(); j++) {
					try {
						JSONObject	json = jArray.getJSONObject(j);
							String aid = json.getString("aid");
							String title = json.getString("title");
							String description = json.getString("description");
							String litpic = json.getString("litpic");
							String pubdate = json.getString("pubdate");
						
							// The last argument is the element's index in the response array, not
							// in the result list. If element 1 fails to parse, the kept banners
							// carry 0 and 2.
							list.add(new BannerData(aid, title, description, litpic, pubdate,j));
						
					} catch (Exception e) {
					}
				}
				isTry = false;
			} catch (Exception e) {
				if (i > 10) {
					// 只连接10次之后就不在连接啦
					break;
				}
				LogUtil.error(e);
				
				LogUtil.error("连接失败 进行第"+i+"次重连连接");
				Log.i("出错啦!错误请看--->", e.toString());
			}
			i++;
		}
		return list;
	}
	
	/**解析新闻情缘的数据json字符串
	 * 
	 * */
	public static Object[] getNewsLoveData(JSONObject jobject){
		// Returns {next, list}, which is the reverse of the {list, next} order used by the
		// callback-based parsers. A missing "next" aborts the pass before any element is read.
		List<LoveData> list = new ArrayList<LoveData>();
		boolean isTry = true;
		int i=0;// 需要连接多少次的标记
		boolean next = false;
		while (isTry) {
			i++;
			list.clear();
			try {
				next = jobject.getBoolean("next");
				
				JSONArray jArray = jobject.getJSONArray("data");
				for (int j = 0; j < jArray.length(); j++) {
					try {
						JSONObject json = jArray.getJSONObject(j);
						String id = json.getString("id");
						String type = json.getString("type");
						String sex = json.getString("sex");
						String number = json.getString("number");
						String nick = json.getString("nick");
						String did = json.getString("did");
						String game = json.getString("game");
						String introduce = json.getString("introduce");
						String senddate = json.getString("senddate");
							list.add(new LoveData(id, type, sex, number, nick, did, game, introduce, senddate));
						
					} catch (Exception e) {
						
					}
				}
				isTry = false;
			} catch (Exception e) {
				if (i > 10) {
					// 只连接10次之后就不在连接啦
					break;
				}
				LogUtil.error(e);
				LogUtil.error("连接失败 进行第"+i+"次重连连接");
				Log.i("出错啦!错误请看--->", e.toString());
			}
			i++;
		}
		return new Object[]{next,list};
	}
	
	/**解析新闻列表的数据json字符串
	 * 
	 * */
	public static Object[] getNewsRaidersData(JSONObject jobject){
		// Same shape and retry counting as getNewsLoveData: returns {next, list} and makes at most
		// six passes.
		List<NewsRaiders> list = new ArrayList<NewsRaiders>();
		boolean isTry = true;
		int i=0;// 需要连接多少次的标记
		boolean next = false;
		while (isTry) {
			i++;
			list.clear();
			try {
				next = jobject.getBoolean("next");
				JSONArray jArray = jobject.getJSONArray("data");
				for (int j = 0; j < jArray.length(); j++) {
					try {
						JSONObject json = jArray.getJSONObject(j);
							
						String aid = json.getString("aid");
						String title = json.getString("title");
						String shortTitle = json.getString("shorttitle");
						String description = json.getString("description");
						String pubdate = json.getString("pubdate");
						String litpic = json.getString("litpic");
						String arcurl = json.getString("arcurl");
							list.add(new NewsRaiders(aid, title, shortTitle, description, pubdate, litpic, arcurl));
						
					} catch (Exception e) {
						
					}
				}
				isTry = false;
			} catch (Exception e) {
				if (i > 10) {
					// 只连接10次之后就不在连接啦
					break;
				}
				LogUtil.error(e);
				LogUtil.error("连接失败 进行第"+i+"次重连连接");
				Log.i("出错啦!错误请看--->", e.toString());
			}
			i++;
		}
		return new Object[]{next,list};
	}
	
	/**解析帖子列表的数据json字符串
	 * 
	 * */
	public static Object[] getTopicData(JSONObject jobject){
		// tid must parse as an integer. A non-numeric tid drops that post while the other posts
		// are kept.
		List<BbsData> list = new ArrayList<BbsData>();
		boolean isTry = true;
		int i=0;// 需要连接多少次的标记
		boolean next = false;
		while (isTry) {
			i++;
			list.clear();
			try {
				next = jobject.getBoolean("next");
				JSONArray jArray = jobject.getJSONArray("data");
				for (int j = 0; j < jArray.length(); j++) {
					try {
						JSONObject json = jArray.getJSONObject(j);
							
						String tid =json.getString("tid");
						String subject =json.getString("subject");
						String dateline =json.getString("dateline");
						String author =json.getString("author");
						String authoricon =json.getString("authoricon");
						String views =json.getString("views");
						String replies =json.getString("replies");
							list.add(new BbsData(Integer.parseInt(tid), subject, dateline, author, authoricon, views, replies));
						
					} catch (Exception e) {
						
					}
				}
				isTry = false;
			} catch (Exception e) {
				if (i > 10) {
					// 只连接10次之后就不在连接啦
					break;
				}
				LogUtil.error(e);
				LogUtil.error("连接失败 进行第"+i+"次重连连接");
				Log.i("出错啦!错误请看--->", e.toString());
			}
			i++;
		}
		return new Object[]{next,list};
	}
	
	/**解析帖子详情的数据json字符串
	 * 
	 * */
	public static Object[] getTopicDetailData(JSONObject jobject){
		// pid, tid and first must all be integer strings, otherwise the element is dropped.
		List<BbsData> list = new ArrayList<BbsData>();
		boolean isTry = true;
		int i=0;// 需要连接多少次的标记
		boolean next = false;
		while (isTry) {
			i++;
			list.clear();
			try {
				next = jobject.getBoolean("next");
				JSONArray jArray = jobject.getJSONArray("data");
				for (int j = 0; j < jArray.length(); j++) {
					try {
						JSONObject json = jArray.getJSONObject(j);
							
						String pid = json.getString("pid");
						String tid = json.getString("tid");
						String first = json.getString("first");
						String subject = json.getString("subject");
						String dateline = json.getString("dateline");
						String author = json.getString("author");
						String authoricon = json.getString("authoricon");
						String views = json.getString("views");
						String replies = json.getString("replies");
						String message = json.getString("message");
						// The last argument j+1 is the one-based position in the response array,
						// so the third element gets 3 even if earlier ones were skipped.
						list.add(new BbsData(Integer.parseInt(pid), Integer.parseInt(tid), Integer.parseInt(first), 
								subject, dateline, author, authoricon, views, replies, message, j+1));
						
					} catch (Exception e) {
						
					}
				}
				isTry = false;
			} catch (Exception e) {
				if (i > 10) {
					// 只连接10次之后就不在连接啦
					break;
				}
				LogUtil.error(e);
				LogUtil.error("连接失败 进行第"+i+"次重连连接");
				Log.i("出错啦!错误请看--->", e.toString());
			}
			i++;
		}
		return new Object[]{next,list};
	}
	
	/**
	 * 新闻详情
	 */
	public static NewsDetailInfo getNewsRaidersDetail(JSONObject jobject,boolean isBbs){
		// The top-level fields are set one by one. If a later one is missing, the earlier setters
		// have already run and setList is never reached, so a partly filled object is returned
		// after at most six passes. Because list is not cleared between passes, a failure after
		// the body array has been read would add its items again on the next pass.
		NewsDetailInfo newsDetailInfo = new NewsDetailInfo();
		List<String> list = new ArrayList<String>();
		boolean isTry = true;
		int i=0;// 需要连接多少次的标记
		while (isTry) {
			i++;
			try {
				newsDetailInfo.setAid(jobject.getString("aid"));
				newsDetailInfo.setTitle(jobject.getString("title"));
				newsDetailInfo.setUrl(jobject.getString("url"));
				newsDetailInfo.setPubdate(jobject.getString("pubdate"));
				JSONArray jArray = jobject.getJSONArray("bodyshipinarray");
				for (int j = 0; j < jArray.length(); j++) {
					try {
						// Each body entry is stored as its toString() text. An entry that throws
						// is skipped without ending the loop.
						if (jArray.get(j) != null) {
							list.add(jArray.get(j).toString());
						}
						
					} catch (Exception e) {e.toString();}
				}
				
				newsDetailInfo.setList(list);
				
				
				isTry = false;
			} catch (Exception e) {
				if (i > 10) {
					// 只连接10次之后就不在连接啦
					break;
				}
				LogUtil.error(e);
				LogUtil.error("连接失败 进行第"+i+"次重连连接");
				Log.i("出错啦!错误请看--->", e.toString());
			}
			i++;
		}
		return newsDetailInfo;
	}
	
	
	public static List<AppListItemData> getAppList(JSONObject job,Context context){
		List<AppListItemData> list = new ArrayList<AppListItemData>();
		boolean isTry = true;
		int i=0;// 需要连接多少次的标记
		while (isTry) {
			i++;
			list.clear();
			try {
				JSONArray jArray = job.getJSONArray("data");
				for (int j = 0; j < jArray.length(); j++) {
					try {
						JSONObject jobjectAll = jArray.getJSONObject(j);
						int id = jobjectAll.getInt("id");
						String shortTitle = jobjectAll.getString("title");
						String tokenString = jobjectAll.getString("token");

						String iconUrl = jobjectAll.getString("icon");
						String versions = jobjectAll.getString("versions");
						int classId = jobjectAll.getInt("classid");// 游戏分类ID
						String channel = jobjectAll.getString("channel");
						String appkey = jobjectAll.getString("appkey");
						String typename = jobjectAll.getString("typename");
						String remark = jobjectAll.getString("remark");
						String zqString = jobjectAll.getString("zq");
						int did =jobjectAll.getInt("did");
						String rankString=jobjectAll.getString("rank");//游戏评分
						
						// An empty rank gives 0. Otherwise it is trimmed and parsed, so " 8 "
						// becomes 8, while a blank " " trims to "" and throws, dropping the app.
						int ranki = "".equals(rankString)?0:Integer.parseInt(jobjectAll.getString("rank").trim());
						String versioncodeString=jobjectAll.getString("versioncode");
						int versioncode ="".equals(versioncodeString)?0:Integer.parseInt(jobjectAll.getString("versioncode").trim());
								
								
						// size stays 0 when it is missing, empty or non-numeric. Its own try keeps
						// a bad size from dropping the app.
						float size=0;
						
						try {
							if(!"".equals(jobjectAll.getString("size"))){//游戏大小
								size=(float) jobjectAll.getDouble("size");
							}
						} catch (Exception e) {
						}
						
						// zt and ka must both be booleans. If either fails, only this inner try
						// fails, and the app is left out of the list.
						try {
							Boolean zt = jobjectAll.getBoolean("zt");
							Boolean ka =jobjectAll.getBoolean("ka");//礼包
							AppListItemData ai = new AppListItemData(id, shortTitle, "", iconUrl, versions, size,
									ranki, classId, tokenString, appkey,
									versioncode, zt, ka, typename, remark, did, zqString, null);
							
							list.add(ai);
						} catch (Exception e) {}						
					} catch (Exception e) {}
				}
				isTry = false;
			} catch (Exception e) {
				if (i > 10) {
					// 只连接10次之后就不在连接啦
					break;
				}
				LogUtil.error(e);
				LogUtil.error("连接失败 进行第"+i+"次重连连接");
				Log.i("出错啦!错误请看--->", e.toString());
			}
			i++;
		}
		return list;
	}

	/**
	 * Only row[1] of each row is used and the name in row[0] is ignored. Every row adds its own
	 * aid with a fixed page size of 10 and page 1, so {{"aid","42"}} gives
	 * "&aid=42&pagesize=10&page=1".
	 */
	public static String getComment(String[][] par) {//评论
		String str = "http://pinglun.portal.example/index.php?m=apizhushou&a=lists";
		for (String[] param : par) {
			str += "&aid="+param[1]+"&pagesize=10&page=1";
		}
		return str;
	}

	
	/**
	 * The uid is appended as a decimal integer after the fixed size parameter.
	 */
	public static String getUserInfoFace(int id){
		String str = "http://ucenter.portal.example/avatar.php?size=middle";
		str += "&uid="+id;
		return str;
	}
	
	public static String getLoveUpdate(String[][] par){
		// The base query already carries a=create followed by a=edit, and the pairs are appended
		// after both.
		String str="http://zhushouapi.portal.example/index.php?m=love&a=create&a=edit";
		for (String[] strings : par) {
			str+="&"+strings[0]+"="+strings[1];
		}
		return str;
	}
	/******* 名人名言**********/
	public static Object[] getFamousData(JSONObject jobject){
		// Single pass, with the same element rules as getTujianData. "count" is read before
		// "data", so a missing count leaves the list empty and count 0. Returns {list, count}.
		List<NewsRaiders> list = new ArrayList<NewsRaiders>();
		boolean isTry = true;
		int i=0;// 需要连接多少次的标记
		int count = 0;
		while (isTry) {
			i++;
			
			list.clear();
			try {
				count = jobject.getInt("count");
				JSONArray jArray = jobject.getJSONArray("data");
				for (int j = 0; j < jArray.length(); j++) {
					try {
						JSONObject	json = jArray.getJSONObject(j);
							String title = json.getString("title");//标题
							String shorttitle =  json.getString("shorttitle");//短标题
							String aid = json.getString("aid");
							if (aid == null || "".equals(aid)) {
								aid= "0";
							}
							String desc = json.getString("description");//描述
							String litpic = json.getString("litpic");//图标
							String pubdate = json.getString("pubdate");//更新时间
							String arcurl = json.getString("arcurl");
							NewsRaiders jc = new NewsRaiders();
							jc.setAid(aid);
							jc.setTitle(title);
							jc.setShortTitle(shorttitle);
							jc.setDesc(desc);
							jc.setLitpic(litpic);
							jc.setPubdate(pubdate);
							list.add(jc);
							
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				LogUtil.error("连接失败 进行第"+(i-1)+"次重连连接");
				Log.i("获取获取宠物大全数据错误请看======>", e.toString());
			}
			isTry = false;
		}
		
		
		return new Object[]{list,count};
	}
	
	
}
