/*
 * Binds each LoveData record to a love_notice_item row showing the contact number, avatar,
 * nickname, sex icon, send time and introduction, and wires two buttons on the row. The refresh
 * button sends the record back to the server through the shared Volley queue and, on success, asks
 * MyLoveNoticeActivity to reload. The modify button opens LoveMotifyActivity with the record's
 * fields and waits for a result on the hosting Activity. The avatar view is tagged with the
 * record's number, so a late image response can find the row that is now showing that number.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.miraclewarmassist.LoveMotifyActivity;
import cn.lorvaria.miraclewarmassist.MainApplication;
import cn.lorvaria.miraclewarmassist.MyLoveNoticeActivity;
import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.data.LoveData;
import cn.lorvaria.miraclewarmassist.dialog.util.BitmapCache;
import cn.lorvaria.miraclewarmassist.util.NetAddress;
import cn.lorvaria.miraclewarmassist.util.NetTool;
import cn.lorvaria.miraclewarmassist.util.TimeUtils;
import cn.lorvaria.miraclewarmassist.util.ToastUtils;
import cn.lorvaria.miraclewarmassist.view.DropDownListView;
import cn.lorvaria.miraclewarmassist.view.RoundImageView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class LoveNoticeAdapter extends BaseAdapter {

	/**
	 * Kept as an Activity rather than a Context because the modify button needs
	 * startActivityForResult.
	 */
	private Activity context;
	private List<LoveData> list;
	/**
	 * Only the stored "uid" int is read from here; it is sent with each refresh request and is -1
	 * when absent.
	 */
	private SharedPreferences preferences;
	private RequestQueue queue;
	/**
	 * Searched by tag when an avatar arrives asynchronously, because the row that asked for it may
	 * now show another record.
	 */
	private DropDownListView listview;

	public LoveNoticeAdapter(Activity context, List<LoveData> list,
			DropDownListView listview) {
		this.context = context;
		this.list = list;
		this.listview = listview;
		preferences = context.getSharedPreferences("miraclewarmassist",
				Context.MODE_PRIVATE);
		queue = MainApplication.queue;
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (list != null) {
			return list.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView when one is given, so every field and both button visibilities are set on
	 * each call; otherwise a value from an earlier record would stay on the row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LoveData data = list.get(position);

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.love_notice_item, null);
		}

		final RoundImageView img = ViewHolder.get(convertView,
				R.id.img);
		// The tag must be set before the image request starts, because a cached image answers at
		// once and the asynchronous path matches on this tag.
		img.setTag(data.getNumber());

		TextView number = ViewHolder.get(convertView, R.id.number);
		if (data.getType() != null) {
			// Type "1" is a WeChat number with a fixed icon; any other non-null type is taken as a
			// QQ number and its avatar is fetched. A null type leaves the image and number text as
			// the reused row last had them.
			if (data.getType().equals("1")) {
				img.setImageResource(R.drawable.love_weixin);
				number.setText("微信号：" + data.getNumber());
			} else {
				// The current time in seconds goes into the query, so the URL changes from one
				// second to the next and later binds request the image again.
				String url = "http://q1.qlogo.cn/g?b=qq&nk="
						+ data.getNumber()
						+ "&s=100&t="
						+ System.currentTimeMillis()
						/ 1000;
				ImageLoader imageLoader = new ImageLoader(MainApplication.queue,
						new BitmapCache());
				imageLoader.get(url, new ImageLoader.ImageListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// 列表项已被复用时，标签已换成别的号码
						if (data.getNumber().equals(img.getTag())) {
							img.setImageResource(R.drawable.love_qq);
						}
					}

					@Override
					public void onResponse(ImageLoader.ImageContainer response,
							boolean isImmediate) {
						// 缓存命中时立即回调，此时列表项还在绑定、未挂到列表上，直接设置；
						// 异步返回时列表项可能已被复用，按标签找回对应的头像控件
						RoundImageView view = isImmediate && response.getBitmap() != null ? img
								: (RoundImageView) listview.findViewWithTag(data.getNumber());
						if (view != null) {
							view.setImageBitmap(response.getBitmap());
						}
					}
				});
				number.setText("QQ号：" + data.getNumber());
			}
		}

		final Button btn_frush = ViewHolder.get(convertView,
				R.id.btn_frush);
		final Button btn_motify = ViewHolder.get(convertView,
				R.id.btn_motify);
		btn_frush.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a connection no request is built, and a long toast is shown instead.
				if (NetTool.isConnecting(context)) {

					// Free-text fields go through urlEncodeUTF8, while type, sex and id go in as
					// they are; "" + turns a null type or sex into the text "null".
					String url = NetAddress.getLoveUpdate(new String[][] {
							{ "type", "" + data.getType() },
							{ "number", urlEncodeUTF8(data.getNumber()) },
							{ "sex", "" + data.getSex() },
							{ "did", "878597" },
							{ "nick", urlEncodeUTF8(data.getNick()) },
							{ "game", urlEncodeUTF8("奇迹暖暖") },
							{ "introduce", urlEncodeUTF8(data.getIntroduce()) },
							{ "uid", "" + preferences.getInt("uid", -1) },
							{ "id", data.getId() } });

					JsonObjectRequest request = new JsonObjectRequest(
							Request.Method.GET, url, null,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									// Returns a pair: the status as an Integer at index 0 and a
									// message String at index 1.
									Object[] objs = NetAddress.getLoveData(response);
									Integer status = (Integer) objs[0];
									String info = (String) objs[1];

									// Status 1 hides both buttons and reloads the owner list if
									// that activity exists. Status 0 hides them after an "already
									// updated today" toast. Any other status shows the server's
									// message and leaves the buttons usable.
									if (status == 1) {
										ToastUtils.show(context, "数据更新成功");
										btn_frush.setVisibility(View.GONE);
										btn_motify.setVisibility(View.GONE);
										if (MyLoveNoticeActivity.myLoveNoticeActivity != null) {
											MyLoveNoticeActivity.myLoveNoticeActivity
													.reGetData();
										}
									} else if (status == 0) {
										ToastUtils.show(context, "更新失败，你今天已经更新过");
										btn_frush.setVisibility(View.GONE);
										btn_motify.setVisibility(View.GONE);
									} else {
										ToastUtils.show(context, info);
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									ToastUtils.show(context, "留言更新失败");
								}
							}) {
					};
					// Caching is turned off so that each click reaches the server.
					request.setShouldCache(false);
					queue.add(request);
				} else {
					Toast.makeText(context, "当前无网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
		btn_motify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LoveMotifyActivity.class);
				intent.putExtra("type", data.getType());
				intent.putExtra("number", data.getNumber());
				intent.putExtra("sex", data.getSex());
				intent.putExtra("nickname", data.getNick());
				intent.putExtra("desContent", data.getIntroduce());
				intent.putExtra("id", data.getId());
				// Uses request code 0; the result is delivered to the hosting Activity's
				// onActivityResult.
				context.startActivityForResult(intent, 0);
			}
		});

		// 发布时间前五位与当前时间相同时隐藏刷新和修改按钮
		if (TimeUtils.getTimetwo(System.currentTimeMillis()).substring(0, 5)
				.equals(TimeUtils.getTimetwo(
						Long.valueOf(data.getSenddate()) * 1000).substring(0,
						5))) {
			btn_frush.setVisibility(View.GONE);
			btn_motify.setVisibility(View.GONE);
		} else {
			// The buttons must be shown again here, because a reused row may have had them hidden
			// by an earlier record or by a refresh response.
			btn_frush.setVisibility(View.VISIBLE);
			btn_motify.setVisibility(View.VISIBLE);
		}

		TextView time = ViewHolder
				.get(convertView, R.id.time);
		TextView name = ViewHolder
				.get(convertView, R.id.name);
		TextView desc = ViewHolder
				.get(convertView, R.id.desc);
		ImageView sex = ViewHolder
				.get(convertView, R.id.sex);
		// If formatting the send time fails, the error is swallowed and the reused row keeps its
		// old time text.
		try {

			time.setText(TimeUtils.getTimetwo(Long
					.valueOf(data.getSenddate()) * 1000));
		} catch (Exception e) {

		}
		// A nickname that is null, empty or the literal text "null" shows the no-nickname label.
		if (data.getNick() == null || data.getNick().equals("")
				|| data.getNick().equals("null")) {
			name.setText("无昵称");
		} else {
			name.setText("游戏昵称:" + data.getNick());
		}

		// getSex must not be null here; "1" selects the nan drawable and anything else selects nv.
		if (data.getSex().equals("1")) {
			sex.setBackgroundResource(R.drawable.nan);
		} else {
			sex.setBackgroundResource(R.drawable.nv);
		}
		if (data.getIntroduce() == null || data.getIntroduce().equals("")
				|| data.getIntroduce().equals("null")) {
			desc.setText("个人介绍：暂无介绍");

		} else {
			desc.setText("个人介绍：" + data.getIntroduce());
		}

		return convertView;
	}

	/**
	 * Appends the text to a buffer, so a null argument becomes the four characters "null". The
	 * UTF-8 bytes are turned back into a String with the platform default charset, which on
	 * Android is UTF-8 and gives back the same text. URLEncoder then percent-encodes it as UTF-8,
	 * so "奇迹暖暖" becomes twelve %XX groups and a space becomes "+". If the encoding fails, the
	 * method returns an empty string.
	 */
	public static String urlEncodeUTF8(String text) {
		StringBuffer sb = new StringBuffer();
		sb.append(text);
		String xmString = "";
		String xmlUTF8 = "";
		try {
			xmString = new String(sb.toString().getBytes("UTF-8"));
			xmlUTF8 = URLEncoder.encode(xmString, "UTF-8");
			System.out.println("utf-8 编码：" + xmlUTF8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return xmlUTF8;
	}
}
