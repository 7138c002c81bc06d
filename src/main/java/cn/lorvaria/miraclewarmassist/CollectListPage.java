/*
 * Lists the favorite articles that CollectDao stores. The list is read from storage again each
 * time the page resumes, so favorites added elsewhere show up. The adapter and the empty-result
 * view both work from the one collectList, which is cleared and refilled in place.
 */
package cn.lorvaria.miraclewarmassist;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.lorvaria.miraclewarmassist.adapter.CollectAdapter;
import cn.lorvaria.miraclewarmassist.dao.CollectDao;
import cn.lorvaria.miraclewarmassist.data.CollectData;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: the articles saved in NewsDetailActivity.
 */
public class CollectListPage extends Activity {

	/**
	 * This is the instance the adapter was built on. It is refilled rather than replaced, so the
	 * adapter keeps seeing current data.
	 */
	private List<CollectData> collectList = new ArrayList<CollectData>();
	private CollectAdapter adapter;
	private RelativeLayout layoutNoresult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_list);
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layoutNoresult = (RelativeLayout) findViewById(R.id.news_none_result_layout);
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new CollectAdapter(this, collectList, listView, 1);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded each time, since favorites are added from the detail page.
		collectList.clear();
		collectList.addAll(new CollectDao(this).getCollectList());
		adapter.notifyDataSetChanged();
		// With nothing stored, the empty-result layout takes the list's place.
		layoutNoresult.setVisibility(collectList.size() > 0 ? View.GONE : View.VISIBLE);
		MobclickAgent.onPageStart("CollectListPage");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CollectListPage");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
