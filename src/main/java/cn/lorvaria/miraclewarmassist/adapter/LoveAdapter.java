package cn.lorvaria.miraclewarmassist.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.MainApplication;
import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.data.LoveData;
import cn.lorvaria.miraclewarmassist.dialog.util.BitmapCache;
import cn.lorvaria.miraclewarmassist.util.TimeUtils;
import cn.lorvaria.miraclewarmassist.view.DropDownListView;
import cn.lorvaria.miraclewarmassist.view.RoundImageView;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.List;

/**
 * 情缘留言板列表：头像（QQ 头像或微信图标）、号码、时间、昵称、性别和介绍。
 */
public class LoveAdapter extends BaseAdapter {

	private Activity context;
	private List<LoveData> list;
	private DropDownListView listview;

	public LoveAdapter(Activity context, List<LoveData> list, DropDownListView listview) {
		this.context = context;
		this.list = list;
		this.listview = listview;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LoveData data = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.love_notice_item, null);
			// 公共留言板不提供刷新和修改
			ViewHolder.get(convertView, R.id.btn_frush).setVisibility(View.GONE);
			ViewHolder.get(convertView, R.id.btn_motify).setVisibility(View.GONE);
		}

		final RoundImageView img = ViewHolder.get(convertView, R.id.img);
		img.setTag(data.getNumber());
		TextView number = ViewHolder.get(convertView, R.id.number);
		if ("1".equals(data.getType())) {
			img.setImageResource(R.drawable.love_weixin);
			number.setText("微信号：" + data.getNumber());
		} else {
			img.setImageResource(R.drawable.love_qq);
			number.setText("QQ号：" + data.getNumber());
			String url = "http://q1.qlogo.cn/g?b=qq&nk=" + data.getNumber()
					+ "&s=100&t=" + System.currentTimeMillis() / 1000;
			new ImageLoader(MainApplication.queue, new BitmapCache()).get(url,
					new ImageLoader.ImageListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}

						@Override
						public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
							// 缓存命中时直接设置；异步返回时列表项可能已被复用，按标签找回对应的头像控件
							RoundImageView view = isImmediate ? img
									: (RoundImageView) listview.findViewWithTag(data.getNumber());
							if (view != null && response.getBitmap() != null) {
								view.setImageBitmap(response.getBitmap());
							}
						}
					});
		}

		TextView time = ViewHolder.get(convertView, R.id.time);
		TextView name = ViewHolder.get(convertView, R.id.name);
		TextView desc = ViewHolder.get(convertView, R.id.desc);
		ImageView sex = ViewHolder.get(convertView, R.id.sex);
		try {
			time.setText(TimeUtils.getTimetwo(Long.valueOf(data.getSenddata()) * 1000));
		} catch (Exception e) {
			time.setText("");
		}
		if (data.getNick() == null || data.getNick().equals("") || data.getNick().equals("null")) {
			name.setText("无昵称");
		} else {
			name.setText("游戏昵称:" + data.getNick());
		}
		if ("1".equals(data.getSex())) {
			sex.setBackgroundResource(R.drawable.nan);
		} else {
			sex.setBackgroundResource(R.drawable.nv);
		}
		if (data.getIntroduce() == null || data.getIntroduce().equals("") || data.getIntroduce().equals("null")) {
			desc.setText("个人介绍：暂无介绍");
		} else {
			desc.setText("个人介绍：" + data.getIntroduce());
		}
		return convertView;
	}
}
