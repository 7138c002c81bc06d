/*
 * Shows the user's saved outfits from DaPeiDao and swaps between a list and a detail panel on the
 * same screen. Tapping a row splits that outfit's comma-separated Name, Score and Descrition
 * strings. The detail panel then shows the first name part, the remark, five style ratings and a
 * grid of name/value pairs. The back button closes the detail panel first and finishes the
 * activity only when the list is showing. The activity registers itself with AppManager in
 * onCreate and hands itself back in onDestroy.
 */
package cn.lorvaria.miraclewarmassist;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.adapter.DPeiMyTZAdapter;
import cn.lorvaria.miraclewarmassist.adapter.DPeiMydetailsAdapter;
import cn.lorvaria.miraclewarmassist.dao.DaPeiDao;
import cn.lorvaria.miraclewarmassist.data.DPeiMyGridInfo;
import cn.lorvaria.miraclewarmassist.data.DPeiMylistsInfo;
import cn.lorvaria.miraclewarmassist.util.AppManager;
import cn.lorvaria.miraclewarmassist.util.MessageHandler;
import com.android.volley.RequestQueue;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DaPeimataozhuangPage extends Activity  {
    private ImageView Backfinish;	
    private ListView mylistview;
    private RelativeLayout Rl_fanmian;
    private TextView nameDetail,countDetail,proDetail1,proDetail2,proDetail3,proDetail4,proDetail5;
    private GridView contextgrid;
    private DPeiMydetailsAdapter gridAdapter;
    private DPeiMyTZAdapter itemadapter;
	/**
	 * Replaced in initView by the DAO result. Click positions index into this list, which is the
	 * list given to the adapter.
	 */
	private List<DPeiMylistsInfo> DPeiMylist = new ArrayList<DPeiMylistsInfo>();
	/**
	 * Reused for every detail view and cleared in getNamepro before it is rebuilt.
	 */
	private List<DPeiMyGridInfo> DPeiMygrid= new ArrayList<DPeiMyGridInfo>();
	private String Name,Descrition,Remark,Score;
	private Handler messageHandler;
	private DaPeiDao dapeiDao;
	private RequestQueue mQueue;
	/**
	 * Split results for the last tapped row, read later by showPro and getNamepro.
	 */
	public String[] name_arry,name_timArray,strary;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dapei_mytaozhuang);
		messageHandler= new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		dapeiDao = DaPeiDao.getInstance(this);
		initView();
		initListen();
		AppManager.getAppManager().addActivity(DaPeimataozhuangPage.this);
	}

	private void initView(){
		Backfinish= (ImageView) findViewById(R.id.btn_back);
		mylistview= (ListView) findViewById(R.id.lv_listview);
		Rl_fanmian= (RelativeLayout) findViewById(R.id.re_details);
		nameDetail= (TextView) findViewById(R.id.tv_name);
		countDetail= (TextView) findViewById(R.id.tv_count);
		proDetail1= (TextView) findViewById(R.id.tv_pro1);
		proDetail2= (TextView) findViewById(R.id.tv_pro2);
		proDetail3= (TextView) findViewById(R.id.tv_pro3);
		proDetail4= (TextView) findViewById(R.id.tv_pro4);
		proDetail5= (TextView) findViewById(R.id.tv_pro5);
		
		contextgrid= (GridView) findViewById(R.id.gv_context);
		// The list must be loaded before the adapter is built, because the adapter receives this
		// exact list.
		DPeiMylist = dapeiDao.getMyDplistDatas();
		itemadapter = new DPeiMyTZAdapter(this,DPeiMylist);
		mylistview.setAdapter(itemadapter);
	}
	
	private void initListen(){
		Backfinish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// While the detail panel is open, back returns to the list instead of closing the
				// screen.
				if (Rl_fanmian.getVisibility()==View.VISIBLE) {
					Rl_fanmian.setVisibility(View.GONE);
					mylistview.setVisibility(View.VISIBLE);
				}else {
					finish();
				}
			}
		});
		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Name=DPeiMylist.get(position).getName();
				Descrition=DPeiMylist.get(position).getDescrition();
				Remark=DPeiMylist.get(position).getRemark();
				Score=DPeiMylist.get(position).getScore();
				
				// Score must split into at least 10 comma-separated items in name,value pairs, or
				// showPro throws ArrayIndexOutOfBoundsException.
				strary=StrToArray(Score);
				// Only the first comma-separated part of Name is displayed. A Name without commas
				// is shown whole.
				name_timArray=StrToArray(Name);
				nameDetail.setText(name_timArray[0]);
				countDetail.setText(Remark);
				/**显示套装风格属性*/
				showPro();
				/*套装grid*/
				name_arry=StrToArray(Descrition);
				gridAdapter = new DPeiMydetailsAdapter(DaPeimataozhuangPage.this, getNamepro());
				contextgrid.setAdapter(gridAdapter);
				
				mylistview.setVisibility(View.GONE);
				Rl_fanmian.setVisibility(View.VISIBLE);
			}
           
		});
	}
	
	/*获取grid数组的方法*/
	public List<DPeiMyGridInfo> getNamepro(){
		if (DPeiMygrid!=null) {
			DPeiMygrid.clear();
		}
		// Reads the parts two at a time as name and value. An odd count throws
		// ArrayIndexOutOfBoundsException at i+1 on the last step.
		for (int i =0 ; i < name_arry.length; i += 2) {
			DPeiMyGridInfo DpeiMyGrid = new DPeiMyGridInfo(name_arry[i], name_arry[i+1]);
			if (isDPeiMygridable(DpeiMyGrid)) {
				continue;
			}else {
				DPeiMygrid.add(new DPeiMyGridInfo(name_arry[i], name_arry[i+1]));
			}
		}
		
		return DPeiMygrid;
	}
	
	/**判断列表内是否有显示的选项*/
	public boolean isDPeiMygridable(DPeiMyGridInfo dpeiMyGrid){
		// Compares with ==, so it finds only the very same instance already in DPeiMygrid, not an
		// equal name/value pair.
		for (int i = 0; i < DPeiMygrid.size(); i++) {
			DPeiMyGridInfo dpeiMyGrid2 = DPeiMygrid.get(i);
			if (dpeiMyGrid2 == dpeiMyGrid) {
				return true;
			}else {
				continue;
			}
		}
		return false;
	}
    
	
	/**显示套装风格属性*/
	public void showPro(){
		// Each even slot names one side of a style axis, and the following odd slot holds its
		// value. Any key other than the expected one gets the opposite label. For
		// "gorgeous,3,mature,2,…", line one reads "华丽：3"; "mature" is not "lovely", so line two
		// reads "成熟：2".
		if (strary[0].equals("gorgeous")) {
			proDetail1.setText("华丽："+strary[1]);
		}else {
			proDetail1.setText("简约："+strary[1]);
		}
		if (strary[2].equals("lovely")) {
			proDetail2.setText("可爱："+strary[3]);
		}else {
			proDetail2.setText("成熟："+strary[3]);
		}
		if (strary[4].equals("lively")) {
			proDetail3.setText("活泼："+strary[5]);
		}else {
			proDetail3.setText("优雅："+strary[5]);
		}
		if (strary[6].equals("sexy")) {
			proDetail4.setText("性感："+strary[7]);
		}else {
			proDetail4.setText("清纯："+strary[7]);
		}
		if (strary[8].equals("warm")) {
			proDetail5.setText("保暖："+strary[9]);
		}else {
			proDetail5.setText("清凉："+strary[9]);
		}
	}
	
	/*分割数据的方法*/
	public static String[] StrToArray(String array) {
		// String.split takes a regex and drops trailing empty strings, so "a,b,," yields
		// ["a","b"]. A null argument throws NullPointerException.
		return array.split(",");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		AppManager.getAppManager().finishActivity(DaPeimataozhuangPage.this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		/** 百度统计 **/
		StatService.onResume(this);
		/** 友盟统计 **/
		MobclickAgent.onPageStart("DaPeimataozhuangPage");
		// The Umeng page and session calls are paired with the matching calls in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		/** 百度统计 **/
		StatService.onPause(DaPeimataozhuangPage.this);
		/** 友盟统计 **/
		MobclickAgent.onPageEnd("DaPeimataozhuangPage");
		MobclickAgent.onPause(this);
	}

  
	
}
