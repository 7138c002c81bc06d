package cn.lorvaria.miraclewarmassist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 专题列表界面 (extras "sid", "title"): PingxRaiderPage's paged grid on specical_list, which
 * already reports itself as "SpecicalRaiderPage"; here both search views search this page's own sid.
 */
public class SpecicalRaiderPage extends PingxRaiderPage {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read after super.onCreate has built the page. A missing "sid" gives 0, which is then
		// searched as typeid 0.
		final int sid = getIntent().getIntExtra("sid", 0);
		View.OnClickListener toSearch = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SpecicalRaiderPage.this, SearchPage.class);
				intent.putExtra("typeid", sid);
				intent.putExtra("type", "typeid");
				// No "intenttype" is passed, so SearchPage reads 0, not the full-title mode 1 that
				// ShaonvPage sends.
				startActivity(intent);
			}
		};
		findViewById(R.id.btn_search).setOnClickListener(toSearch);
		findViewById(R.id.searched).setOnClickListener(toSearch);
	}
}
