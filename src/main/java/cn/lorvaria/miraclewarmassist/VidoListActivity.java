/*
 * Lists the video URLs held in NewsDetailActivity's static videoList and plays the tapped one full
 * screen. The list is read when loadlisten sets the adapter, and loadlisten must run after
 * loadview has found the views it uses.
 */
package cn.lorvaria.miraclewarmassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.lorvaria.miraclewarmassist.adapter.VideoListAdapter;

import com.baidu.mobstat.StatService;

public class VidoListActivity extends Activity {

	private ListView listView;
	private ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.videolist);

		loadview();

		loadlisten();

	}

	private void loadview() {

		listView = (ListView) findViewById(R.id.list);

		ivBack = (ImageView) findViewById(R.id.btn_back);
	}

	private void loadlisten() {

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				finish();
			}
		});

		// The adapter takes NewsDetailActivity's static list as it is when this screen is created,
		// and it is built with the application context.
		listView.setAdapter(new VideoListAdapter(getApplicationContext(),
				NewsDetailActivity.videoList));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Items are cast to String on tap, so every entry of the shared list must be a URL
				// string or the cast fails.
				String url = (String) listView.getItemAtPosition(position);
				Intent intent = new Intent(getApplicationContext(),
						FullScreenVideo.class);
				// The URL goes to FullScreenVideo under the "url" key, and the intent is started
				// from the application context.
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stats resume and pause are paired across onResume and onPause.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
