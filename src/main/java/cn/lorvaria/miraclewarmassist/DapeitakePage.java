/*
 * Drives an outfit-matching screen: the category chosen in the left list filters a DAO query, the
 * results are sorted by score and listed, and items picked from that list build up a selection
 * with a running total that can be saved under a name. Four tabs choose the query source. One uses
 * basic attribute keys, and three use a level chosen in a sports grid, a union grid or a chapter
 * and level picker, each confirmed through one shared confirm popup. Static fields (Class, Type,
 * basicarray, the item lists, the adapters and the counter views) carry state between the
 * activity, its inner popups and the static refushData and refushDataDecline methods. SearchMode
 * records which query the last confirmation used, and each category-row tap reruns that query with
 * new Class and Type values. Each query is wrapped as a task and posted to a handler on the main
 * looper, and it replaces dpeiList and its adapter.
 */
package cn.lorvaria.miraclewarmassist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.miraclewarmassist.adapter.CheckClothAdapter;
import cn.lorvaria.miraclewarmassist.adapter.DPGuankaBtnAdapter;
import cn.lorvaria.miraclewarmassist.adapter.DPGuankaGridAdapter;
import cn.lorvaria.miraclewarmassist.adapter.DPSpecialNatureAdapter;
import cn.lorvaria.miraclewarmassist.adapter.DPbtnlistAdapter;
import cn.lorvaria.miraclewarmassist.adapter.DPeiProInfoAdapter;
import cn.lorvaria.miraclewarmassist.dao.DaPeiDao;
import cn.lorvaria.miraclewarmassist.data.ClothData;
import cn.lorvaria.miraclewarmassist.data.DPeiChapterInfo;
import cn.lorvaria.miraclewarmassist.data.DPeiProInfo;
import cn.lorvaria.miraclewarmassist.util.AppManager;
import cn.lorvaria.miraclewarmassist.util.MessageHandler;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DapeitakePage extends BaseActivity {
	//关卡标签
	private int SearchMode = 0 ;
	/**
	 * These are the five mode values that SearchMode, declared just above, is compared against.
	 * SearchMode starts at 0, which equals jichuMode, the basic mode.
	 */
	private int jichuMode = 0;
	private int LabelMode = 1;
	private int SportsMode = 2;
	private int UnionMode = 3;
	private int GuankaMode = 4;

	 
	/**
	 * Level weights paired by index with FiveArray: "simple" goes with 1, "lovely" with 2, and so
	 * on. Both arrays go to getChapterFengDatas when a level is confirmed, and then to
	 * getDPeiGuankaDatas for the level query.
	 */
	int[] FiveCountarray = {1,2,2,1,1} ; 
	/**
	 * The five attribute keys used in the sports, union and level modes. getAttribute_score writes
	 * these names into a save made in those modes.
	 */
	String[] FiveArray = {"simple","lovely","lively","pure","cool"};
	/**
	 * Style label for the label queries. It starts as the first entry of gridSpecial. A grid tap
	 * in the style popup replaces it, and the union tab's second button sets it to "和风".
	 */
	private String labelname = "中性风";
	/**
	 * Class and Type together form the category filter that every query passes to the DAO. With
	 * the main categories shown, Type is "class" and Class is a name from listbtnList1. With the
	 * accessory rows shown, Type is "type" and Class is the matching key from listshipins. Both
	 * are static and are not reset in onCreate, so a new page instance starts its first query with
	 * the last values.
	 */
	public static String Class = "头发";
	public static String Type = "class";
	private ImageView btn_back;
	private ListView listView;
	private EditText searched;
	private static TextView Backbtn;
	private Button MyClothing;
	private RelativeLayout noResult;
	private TextView Jichu;
	private TextView Teshu;
	private LinearLayout unmen_ll;
	private TextView ba1;
	private TextView ba2;
	private TextView ba3;
	private TextView ba4;
	private TextView unmen_tv;
	private TextView unmen_tv2;
	public static TextView yescheck;
	public static TextView scores;
	public static TextView checkcount;
	private ImageView search_img;
	private TextView ent_search;
	private TextView cancel_search;
	private RelativeLayout search_title;
	private RelativeLayout top_title;
	private ImageView DPshou;
	private LinearLayout dp_tongji;
	private RelativeLayout dp_yixuan;
	private ListView selectListView;
	private ListView dp_btnlist;
	private LinearLayout main_layout;
	public static int yescheckcount;
	public static DPbtnlistAdapter adapter1;
	public static CheckClothAdapter checkAdapter;
	public static DPeiProInfo checkinfo;
	/**
	 * Sum of getCount over selectdpList. It is rebuilt from zero on every refresh and shown in
	 * both scores and checkcount.
	 */
	public static int scorecount;
	String n1 ;
	String n2 ;
	/**
	 * Totals of the five countz values over the selected items. getAttribute_score recomputes them
	 * on each call.
	 */
	int sum1,sum2,sum3,sum4,sum5;
	/**
	 * Result list of the last query. Each query clears it, then the posted task replaces the
	 * reference with the DAO's sorted result and builds a new InfoAdapter on it.
	 */
	public static List<DPeiProInfo> dpeiList = new ArrayList<DPeiProInfo>() ;
	/**
	 * Items the user has picked. refushData adds copies to it, refushDataDecline removes from it,
	 * clearData and initselectListView empty it, and checkAdapter shows it. The save popup reads
	 * it through getDescription and getAttribute_score.
	 */
	public static List<DPeiProInfo> selectdpList = new ArrayList<DPeiProInfo>();
	public static DPeiProInfoAdapter InfoAdapter;


	/**
	 * Set once in onCreate, before intData, because every query method and every picker popup
	 * reads it.
	 */
	public static DaPeiDao dapeiDao;
	/**
	 * Rows of the left category list, shared with adapter1. Rows are built in array order with
	 * their index as id, so a tap position can index listshipins directly while the accessory rows
	 * are shown.
	 */
	public static List<ClothData> clothList = new ArrayList<ClothData>();
	private SharedPreferences.Editor editor;
	/**
	 * The ten main categories. The last one, 饰品, is the row whose tap swaps the list to the
	 * accessory rows.
	 */
	private String[] listbtnList1 = {"头发",
		                             "连衣裙",
									 "外套",
									 "上衣",
									 "下装",
									 "袜子",
									 "袜套",
									 "鞋",
									 "妆容",
									 "饰品"};
	/**
	 * Display labels for the 19 accessory rows, padded with spaces before the bracketed part.
	 * Index i lines up with listshipins[i], which holds the key used in queries and in matching.
	 */
	private String[] listbtnList2 = {"头饰",
			                         "耳饰",
									 "颈饰                （围巾）",
									 "颈饰                （项链）",
									 "手饰                （右）",
									 "手饰                （左）",
									 "手饰                （双）",
									 "手持                （左）",
									 "手持                （右）",
									 "腰饰",
									 "特殊                （脸部）",
									 "特殊                （颈部）",
									 "特殊                （纹身）",
									 "特殊                （肩部）",
									 "特殊                （尾部）",
									 "特殊                （前景）",
									 "特殊                （背景）",
									 "特殊                （头部）",
									 "特殊                （翅膀）"};
	/**
	 * Query and match keys for the accessory rows, in the same order and of the same length as
	 * listbtnList2. A key becomes Class with Type "type", and refushData compares it with an
	 * item's class and type through getNameOrnaments.
	 */
	private String[] listshipins = {"头饰","耳饰","颈饰*围巾","颈饰*项链","手饰*右","手饰*左"
			 ,"手饰*双","手持*左","手持*右","腰饰","特殊*脸部","特殊*颈部",
			 "特殊*纹身","特殊*肩部","特殊*尾部","特殊*前景","特殊*背景",
			 "特殊*头部","特殊*翅膀"};
	private TextView Topname;  //顶部的文字
	/**
	 * The 44 style labels for the grid in the style popup. A grid position indexes this array
	 * directly to set labelname.
	 */
	private String[] gridSpecial = {"中性风", "大小姐", 
			                        "欧式古典", "中式古典","舞者","波西米亚",
			                        "摇滚风","和风","医务使者","OL",
			                        "英伦","哥特风","洛丽塔","童话系",
			                        "中式现代","民族风","军装","未来系",
			                        "女神系","小动物","围裙","晚礼服",
			                        "碎花","女仆装","民国服饰","旗袍",
			                        "婚纱","森女系列","防晒","居家服",
			                        "牛仔布","睡衣","沐浴","冬装",
			                        "兔女郎","学院系","泳装","海军风",
			                        "运动系","侠客联盟","雨季装备","原宿系",
			                        "pop","印度服饰",
			                        };
	private TextView notice_list;  //没有符合条件的数据显示
	/**
	 * chosen_ba starts at tab 1, the basic tab. The constant can be used before its declaration
	 * because it is a compile-time constant.
	 */
	private int chosen_ba = open_ba1;
	/**
	 * Tab ids compared by setSelectedba and by the confirm popup. The code here only relies on
	 * their being distinct.
	 */
	private static final int open_ba1 = 201;
	private static final int open_ba2 = 203;
	private static final int open_ba3 = 207;
	private static final int open_ba4 = 209;
	/**
	 * Title shown in Topname after a level-based tab is confirmed. Each picker popup sets a
	 * default when it opens and overwrites it when a grid cell is tapped.
	 */
	private String level_title = "";// 关卡名称
	/**
	 * Limits the automatic basic popup in onWindowFocusChanged to one showing per activity
	 * instance, since the window can gain focus many times.
	 */
	private boolean isFirstShow = true;  	
	/**
	 * Full name of the chosen level, passed to getChapterFengDatas on confirmation. Each picker
	 * popup sets it to its first entry when it opens.
	 */
	private String guank_name;
	private String myDaPeiname;
	private String myDaPeicount;
	private String myDaPeipro;
	private String description = "";
	private String attribute_score;
	private TextView Save_btn;
	/**
	 * The five basic attribute keys, one per slot. In the basic popup each slot toggles within a
	 * pair: simple/gorgeous, lovely/mature, lively/grace, sexy/pure and warm/cool. The array is
	 * static and changed in place, so choices carry over between popups and are read by the basic,
	 * search and label queries.
	 */
	public static String[] basicarray = {"simple","lovely","lively","sexy","warm"};
	/**
	 * Built on the main looper, so messages posted through it are handled on the main thread,
	 * where the list views may be changed.
	 */
	private Handler messageHandler;
	private SharedPreferences preferences;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dapei_take);
		// The handler, the preferences editor and the DAO must exist before intData below posts
		// the first query.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		preferences = getSharedPreferences("miraclewarmassist", MODE_PRIVATE);
		editor = preferences.edit() ;
		dapeiDao = DaPeiDao.getInstance(DapeitakePage.this);

		// Views are bound first because intData's task and the listeners use them. On first use
		// the static filter gives Type "class" and Class "头发".
		intView();
		intData(Type,Class);
		initListeners();
		AppManager.getAppManager().addActivity(this);
	
	}

	//初始化信息
	private void intView() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		MyClothing = (Button) findViewById(R.id.btn_search);
		main_layout = (LinearLayout) findViewById(R.id.yiguilist);
		ba1 =(TextView) findViewById(R.id.ba1);
		ba2 =(TextView) findViewById(R.id.ba2);
		ba3 =(TextView) findViewById(R.id.ba3);
		ba4 =(TextView) findViewById(R.id.ba4);
		yescheck = (TextView) findViewById(R.id.tv_ycheck);
		scores = (TextView) findViewById(R.id.tv_scorecount);
	    Topname = (TextView) findViewById(R.id.tv_topname);
		checkcount = (TextView) findViewById(R.id.tv_checkcount);
		listView = (ListView) findViewById(R.id.listview);
		// The header is added before the list gets an adapter, because older Android versions
		// reject addHeaderView after setAdapter.
		View view = View.inflate(this, R.layout.dp_listview_head, null);
		listView.addHeaderView(view);
		top_title = (RelativeLayout) findViewById(R.id.top_title);
		search_title = (RelativeLayout) findViewById(R.id.search_title);
		this.searched = (EditText) findViewById(R.id.searched);
		search_img = (ImageView) findViewById(R.id.search_img);
		ent_search = (TextView) findViewById(R.id.ent_search);
		cancel_search = (TextView) findViewById(R.id.cal_seaech);
		DPshou = (ImageView) findViewById(R.id.dp_shou);
		dp_tongji = (LinearLayout) findViewById(R.id.dp_tongji);
		dp_yixuan = (RelativeLayout) findViewById(R.id.dp_yixuan);
		selectListView = (ListView) findViewById(R.id.yix_list);
		dp_btnlist = (ListView) findViewById(R.id.dp_btnlist);
		Jichu = (TextView) findViewById(R.id.basisaa);
		Teshu = (TextView) findViewById(R.id.specialaa);
		Backbtn = (TextView) findViewById(R.id.backbtn);
		notice_list = (TextView) findViewById(R.id.notice_list);
		Save_btn = (TextView) findViewById(R.id.tv_save);
		unmen_ll = (LinearLayout) findViewById(R.id.unmen_ll);
		 unmen_tv = (TextView) findViewById(R.id.unmen_tv);
		 unmen_tv2 = (TextView) findViewById(R.id.unmen_tv2);
		checkAdapter = new CheckClothAdapter(DapeitakePage.this, selectdpList);
		selectListView.setAdapter(checkAdapter);// 已经选中的套装列表加载
		// clothList is static and may still hold rows from an earlier page instance. It is cleared
		// and rebuilt with the ten main categories, all unchecked, each with "饰品" as its accessory
		// key.
		if(clothList!=null){
			clothList.clear();
		}
		    for(int i=0;i<listbtnList1.length;i++){
		    	clothList.add(new ClothData(i, listbtnList1[i],"饰品", false));
		    }
	
		adapter1 = new DPbtnlistAdapter(DapeitakePage.this, clothList);
		dp_btnlist.setAdapter(adapter1);

		// Starts the selection empty, since selectdpList is static as well.
		initselectListView();
		
	}
	
	/**
	 * Empties the selected-item list and attaches a fresh CheckClothAdapter to it. clearData
	 * relies on this to reset the expanded selection panel.
	 */
	private void initselectListView(){
		if(selectdpList!=null){
			selectdpList.clear();			
		}
		checkAdapter = new CheckClothAdapter(DapeitakePage.this, selectdpList);
		selectListView.setAdapter(checkAdapter);// 已经选中的套装列表加载		
	}
	//初始化点击事件
	private void initListeners() {
		// Each tab button only opens a popup and records which tab asked, in chosen_ba. The tab is
		// not switched until the confirm popup's Ensure reads that value back.
		ba1.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
			
				// Tab 1 goes straight to the confirm popup. The other tabs first open a picker
				// popup, whose Ensure then opens the confirm popup.
				new PopConfirmWindows(DapeitakePage.this, main_layout);
				chosen_ba = open_ba1;
			}
		});
	//索普
		ba2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
								
				new PopSportsWindows(DapeitakePage.this, main_layout);
				chosen_ba = open_ba2;
	
			}
		});
  //联盟
		ba3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
							
				new PopUnionWindows(DapeitakePage.this, main_layout);
				chosen_ba = open_ba3;
			}
		});
  //关卡
		ba4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
								
				new PopGuanKaWindows(DapeitakePage.this, main_layout);
				chosen_ba = open_ba4;
	
			}
		});
		btn_back.setOnClickListener(new OnClickListener() {

	//返回键
			@Override
			public void onClick(View arg0) {
				finish();
				Inputmethodkill(searched);
			}

		});
		
		MyClothing.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Opens the saved-outfit page with no extras in the intent.
				startActivity(new Intent(DapeitakePage.this,DaPeimataozhuangPage.class));
			}
		});
		
		Jichu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// The basic popup's Ensure reruns intData with the current Class and Type and sets
				// the basic mode. Its cancel restores the default keys.
				new PopupWindows(DapeitakePage.this,main_layout);
				
			}
		});
		
		Teshu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// The style popup's Ensure runs intLabelData with the chosen label and switches to
				// LabelMode.
				new PopupSpecialWindows(DapeitakePage.this,main_layout);
				
			}
		});
		
		dp_tongji.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// The summary bar (dp_tongji) and the selected-list panel (dp_yixuan) take turns.
				// Tapping the bar expands the panel, and DPshou collapses it back.
				dp_tongji.setVisibility(View.GONE);
				dp_yixuan.setVisibility(View.VISIBLE);
				
			}
		});
		
		DPshou.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				dp_tongji.setVisibility(View.VISIBLE);
				dp_yixuan.setVisibility(View.GONE);
				
			}
		});
		
		Backbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This restores the ten main categories with all checks cleared.
				clothList.clear();
			    for(int i=0;i<listbtnList1.length;i++){
			    	clothList.add(new ClothData(i, listbtnList1[i],"饰品", false));
			    }
				adapter1.notifyDataSetChanged();
				// Hiding Backbtn is how the row handler and refushData know that the main
				// categories are showing again.
				Backbtn.setVisibility(View.GONE);
			}
		});
		

		
		search_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Opening search swaps the title bar for the search bar and hides the level title.
				search_title.setVisibility(View.VISIBLE);
				top_title.setVisibility(View.GONE);
				Topname.setVisibility(View.GONE);
			}
		});
		
		cancel_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				searched.setText("");
				Inputmethodkill(searched);
				// setSelectedba hides Topname on tab 1, so cancelling search brings the title back
				// only on the other tabs.
				if(chosen_ba ==open_ba1){
									
				Topname.setVisibility(View.GONE);
				}
				else{
				Topname.setVisibility(View.VISIBLE);
				}
				search_title.setVisibility(View.GONE);
				top_title.setVisibility(View.VISIBLE);
			}
		});
		//搜索
		ent_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The search runs with the trimmed text, the current category filter and the basic
				// attribute keys, whatever SearchMode is. SearchMode is not changed, so a later
				// row tap goes back to that mode's query.
				String queryName = searched.getText().toString().trim();
				intOKsearchData(Type, queryName, Class);
				Inputmethodkill(searched);
				
			}
		});
		
	
		//联盟任务
		unmen_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switching SearchMode to UnionMode means later row taps use the level query.
				intGuankaData(Type, Class);
				SearchMode = UnionMode;
				// The tapped button gets the highlighted colour and background and the other
				// button gets the plain style, so the pair shows which of the two queries is
				// active.
				unmen_tv.setTextColor(Color.parseColor("#ff9C742E"));
				unmen_tv.setBackgroundResource(R.drawable.dp_select_lianm_item4);
				unmen_tv2.setTextColor(Color.parseColor("#ff7F5805"));
				unmen_tv2.setBackgroundResource(R.drawable.dp_select_lianm_item3);
			}
		});
		//爱斯基摩
		unmen_tv2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sets a fixed style label and runs the alternate label query, getLabelDatasFU,
				// which is the same query LabelMode row taps use.
				labelname = "和风";
				intLabelDataFU(labelname, Type, Class);
				SearchMode = LabelMode;
				unmen_tv2.setTextColor(Color.parseColor("#ff9C742E"));
				unmen_tv2.setBackgroundResource(R.drawable.dp_select_lianm_item4);
				unmen_tv.setTextColor(Color.parseColor("#ff7F5805"));
				unmen_tv.setBackgroundResource(R.drawable.dp_select_lianm_item3);
			}
			
		});
		
		//左边的功能
		dp_btnlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				// Tapping the last row of the list being shown replaces the list with the 19
				// accessory rows and shows Backbtn. This happens before the branches below, so
				// their Backbtn check already sees the accessory rows.
				if(position == clothList.size() - 1 ){
					clothList.clear();
				    for(int i=0;i<listbtnList2.length;i++){
				    	clothList.add(new ClothData(i, listbtnList2[i],listshipins[i], false));
				    }
				    Backbtn.setVisibility(View.VISIBLE);
				    
				}
				
				adapter1.setPosition(position);
				adapter1.notifyDataSetChanged();
		        // SearchMode picks the query for a row tap. LabelMode uses the style-label query,
		        // jichuMode uses the basic-attribute query, and every other value (Sports, Union,
		        // Guanka) uses the level query.
		        if(SearchMode == LabelMode){
			// With Backbtn shown, the position indexes listshipins and the filter is by type.
			// Otherwise the tapped row's own name is used as the class.
			if(Backbtn.getVisibility() == View.VISIBLE){
				Class = listshipins[position];
				Type = "type";
				intLabelDataFU(labelname, Type, Class);
			}else{
				Class = clothList.get(position).getName();
				Type = "class";
				intLabelDataFU(labelname, Type, Class);
			}      
		        }
		        else if(SearchMode == jichuMode){
			    if(Backbtn.getVisibility() == View.VISIBLE){
			    	Class = listshipins[position];
				    Type = "type";
				    intData(Type, Class);
				    }else{
					Class = clothList.get(position).getName();
					Type = "class";
					intData(Type, Class);
					  }
		        }else {
		        	
		        	if(Backbtn.getVisibility() == View.VISIBLE){
				    	Class = listshipins[position];
					    Type = "type";
					    intGuankaData(Type, Class);
					    }else{
						Class = clothList.get(position).getName();
						Type = "class";
						intGuankaData(Type, Class);
						  }
		        	
		        }
			}
		});
		
		//保存键
		Save_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new PopSaveWindows(DapeitakePage.this, main_layout);
			}
		});
		
		
	}
	
	
	/**
	 * The five sums are named by the keys the items were scored with: basicarray in the basic and
	 * label modes, FiveArray in the sports, union and level modes. Two items with countz1 values
	 * of 3 and 4 under "simple" give "simple,7,…". An empty selection gives all zeros.
	 */
	private String getAttribute_score(){
			// The sums are fields, so they are reset here. Without the reset, a second save would
			// add onto the first.
			sum1 = 0;
			sum2 = 0;
			sum3 = 0;
			sum4 = 0;
			sum5 = 0;
			for (int i = 0; i < selectdpList.size(); i++) {
				sum1 += selectdpList.get(i).getCountz1();
				sum2 += selectdpList.get(i).getCountz2();
				sum3 += selectdpList.get(i).getCountz3();
				sum4 += selectdpList.get(i).getCountz4();
				sum5 += selectdpList.get(i).getCountz5();
			}
		String[] names = (SearchMode == jichuMode || SearchMode == LabelMode) ? basicarray : FiveArray;
		attribute_score = names[0] + "," + sum1 + "," + names[1]
				+ "," + sum2 + "," + names[2] + "," + sum3
				+ "," + names[3] + "," + sum4 + "," + names[4] + ","
				+ sum5;
		return attribute_score;
	} 
	
	/**
	 * Builds "type,name," for each selected item in list order and keeps the trailing comma. Two
	 * items give "t1,n1,t2,n2,", and an empty selection gives an empty string. The result is saved
	 * as the outfit's description.
	 */
	private String getDescription(){
		StringBuffer builder = new StringBuffer();
		for(DPeiProInfo info : selectdpList){
			builder.append(info.getTypes()+","+info.getName()+",");
		}
		description = builder.toString();
		return description;
	} 
	
	
	/**
	 * Basic query. It fetches items for the filter, weighted by the five keys in basicarray, sorts
	 * them by count and shows them, or shows notice_list when nothing matches. The work runs in a
	 * task posted to messageHandler, and the four other query methods follow the same pattern with
	 * a different DAO call.
	 */
	private void intData(final String Type,final String Class) {
		// The old list is emptied right away, before the posted task replaces the reference.
		if(dpeiList != null){
			dpeiList.clear();
		}
		// Message.obtain takes a message from the shared pool, and the task travels in its obj
		// field.
		Message message = Message.obtain();
		message.obj = new MessageHandler.HandlerMission() {
			
			@Override
			public void exec() {
				dpeiList = dapeiDao.getDPeiinfoDatas(basicarray,Type,Class);
				sortMatch(dpeiList);
				InfoAdapter = new DPeiProInfoAdapter(DapeitakePage.this, dpeiList);
				// A fresh adapter is built for every result. The list and the notice text swap
				// visibility depending on whether any row came back.
				if(!InfoAdapter.isEmpty()){
					listView.setAdapter(InfoAdapter); 
					listView.setVisibility(View.VISIBLE);
					notice_list.setVisibility(View.GONE);
				}else{
					listView.setVisibility(View.GONE);
					notice_list.setVisibility(View.VISIBLE);
				}
			}
			
		};
		messageHandler.sendMessage(message);
	}
	
	/**
	 * Search query. It works like intData but also filters by queryName through getSearchDatas,
	 * with the basic keys as weights.
	 */
	private void intOKsearchData(final String Type,final String queryName,final String Class){
    if(dpeiList != null){
    	dpeiList.clear();
    }
    	
    Message message = Message.obtain();
    message.obj = new MessageHandler.HandlerMission() {
		
		@Override
		public void exec() {
			dpeiList = dapeiDao.getSearchDatas(basicarray,queryName, Type, Class);
			sortMatch(dpeiList);
			InfoAdapter = new DPeiProInfoAdapter(DapeitakePage.this, dpeiList);
			if(!InfoAdapter.isEmpty()){
				listView.setAdapter(InfoAdapter); 
				listView.setVisibility(View.VISIBLE);
				notice_list.setVisibility(View.GONE);
			}else{
				listView.setVisibility(View.GONE);
				notice_list.setVisibility(View.VISIBLE);
			}
		}
	};
	messageHandler.sendMessage(message);
	}
	
	/**
	 * Label query used by the style popup's Ensure. It calls getLabelDatas with labelname and the
	 * basic keys.
	 */
	private void intLabelData(final String labelname,final String Type,final String Class){
		
		if(dpeiList != null){
	    	dpeiList.clear();
	    }
		Message message = Message.obtain();
	    message.obj = new MessageHandler.HandlerMission() {
			
			@Override
			public void exec() {
				dpeiList = dapeiDao.getLabelDatas(basicarray,labelname, Type, Class);
				sortMatch(dpeiList);
				InfoAdapter = new DPeiProInfoAdapter(DapeitakePage.this, dpeiList);
				if(!InfoAdapter.isEmpty()){
					listView.setAdapter(InfoAdapter); 
					listView.setVisibility(View.VISIBLE);
					notice_list.setVisibility(View.GONE);
				}else{
					listView.setVisibility(View.GONE);
					notice_list.setVisibility(View.VISIBLE);
				}
			}
		};
		messageHandler.sendMessage(message);
	}
	
	/**
	 * Alternate label query through getLabelDatasFU, used by LabelMode row taps and by the union
	 * tab's second button. Otherwise it matches intLabelData.
	 */
	private void intLabelDataFU(final String labelname,final String Type,final String Class){
		
		if(dpeiList != null){
	    	dpeiList.clear();
	    }
		Message message = Message.obtain();
	    message.obj = new MessageHandler.HandlerMission() {
			
			@Override
			public void exec() {
				dpeiList = dapeiDao.getLabelDatasFU(basicarray,labelname, Type, Class);
				sortMatch(dpeiList);
				InfoAdapter = new DPeiProInfoAdapter(DapeitakePage.this, dpeiList);
				if(!InfoAdapter.isEmpty()){
					listView.setAdapter(InfoAdapter); 
					listView.setVisibility(View.VISIBLE);
					notice_list.setVisibility(View.GONE);
				}else{
					listView.setVisibility(View.GONE);
					notice_list.setVisibility(View.VISIBLE);
				}
			}
		};
		messageHandler.sendMessage(message);
	}
	
	
	/**
	 * Level query. getDPeiGuankaDatas receives the filter plus FiveArray and FiveCountarray
	 * instead of basicarray. It serves the sports, union and level modes and the union tab's first
	 * button.
	 */
	private void intGuankaData(final String Type,final String Class){
		if(dpeiList!=null){
			dpeiList.clear();
		}
	Message message = Message.obtain();
	    message.obj = new MessageHandler.HandlerMission() {
			
			@Override
			public void exec() {
				dpeiList = dapeiDao.getDPeiGuankaDatas(Type,Class,FiveArray,FiveCountarray);
				sortMatch(dpeiList);
				InfoAdapter = new DPeiProInfoAdapter(DapeitakePage.this, dpeiList);
				if(!InfoAdapter.isEmpty()){
					listView.setAdapter(InfoAdapter); 
					listView.setVisibility(View.VISIBLE);
					notice_list.setVisibility(View.GONE);
				}else{
					listView.setVisibility(View.GONE);
					notice_list.setVisibility(View.VISIBLE);
				}
			}
		};
		messageHandler.sendMessage(message);		
	}
	
	
	
	/**
	 * Returns the current date as a four-digit year, month and day joined by hyphens, in the
	 * default time zone. It is appended to saved outfit names.
	 */
	private String NowString() {
        Date date = new Date(System.currentTimeMillis());

      SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd");
      return ymdFormat.format(date);
    }
	
	/**
	 * Applies a tab's look: the chosen tab gets dapei_tape1 and the other three get dapei_tape2.
	 * Tab 1 shows the basic and style buttons and hides the level title. Tabs 2 to 4 show the
	 * title and hide those buttons, and only tab 3 shows the union button pair. An unknown id
	 * changes nothing.
	 */
	private void setSelectedba(int j){
      switch (j) {
	case open_ba1:
		ba1.setBackgroundResource(R.drawable.dapei_tape1);
		ba2.setBackgroundResource(R.drawable.dapei_tape2);
		ba3.setBackgroundResource(R.drawable.dapei_tape2);
		ba4.setBackgroundResource(R.drawable.dapei_tape2);
		Topname.setVisibility(View.GONE);	
		Teshu.setVisibility(View.VISIBLE);
		Jichu.setVisibility(View.VISIBLE);
		unmen_ll.setVisibility(View.GONE);
		break;
	case open_ba2:
		ba1.setBackgroundResource(R.drawable.dapei_tape2);
		ba2.setBackgroundResource(R.drawable.dapei_tape1);
		ba3.setBackgroundResource(R.drawable.dapei_tape2);
		ba4.setBackgroundResource(R.drawable.dapei_tape2);
		Topname.setVisibility(View.VISIBLE);			
		Teshu.setVisibility(View.GONE);
		Jichu.setVisibility(View.GONE);
		unmen_ll.setVisibility(View.GONE);
		break;
	case open_ba3:
		ba1.setBackgroundResource(R.drawable.dapei_tape2);
		ba2.setBackgroundResource(R.drawable.dapei_tape2);
		ba3.setBackgroundResource(R.drawable.dapei_tape1);
		ba4.setBackgroundResource(R.drawable.dapei_tape2);
		Topname.setVisibility(View.VISIBLE);			
		Teshu.setVisibility(View.GONE);
		Jichu.setVisibility(View.GONE);
		unmen_ll.setVisibility(View.VISIBLE);
		break;
	case open_ba4:
		ba1.setBackgroundResource(R.drawable.dapei_tape2);
		ba2.setBackgroundResource(R.drawable.dapei_tape2);
		ba3.setBackgroundResource(R.drawable.dapei_tape2);
		ba4.setBackgroundResource(R.drawable.dapei_tape1);
		Topname.setVisibility(View.VISIBLE);			
		Teshu.setVisibility(View.GONE);
		Jichu.setVisibility(View.GONE);
		unmen_ll.setVisibility(View.GONE);
		break;

	default:
		break;
	}	
	}
	

	
	
	/**
	 * Appends every array element to the given list in order and returns that same list. Both
	 * callers ignore the return value.
	 */
	private List<String> Addlist(String[] array, List<String> list){
		for(int i = 0;i < array.length; i++  ){
		
			list.add(array[i]);
		}
		return list;
	}
	
	/**
	 * Appends one row per array element, with ids counted from 0 in this call and "饰品" as the
	 * accessory key. clothList is not cleared first.
	 */
	private void AddBtnList(String[] array){
		for(int i = 0;i < array.length; i++  ){
			
			clothList.add(new ClothData(i, array[i], "饰品",false));
		
		}
	}
	//监听隐藏键盘
	private void Inputmethodkill(EditText ed){
		// Hides the soft keyboard attached to the edit text's window. The flag 0 adds no extra
		// hide conditions.
		InputMethodManager manager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(ed.getWindowToken(), 0);
	}
	
	/**
	 * Writes false under "DapeitakePage", the key onWindowFocusChanged reads, so the basic popup
	 * stops opening by itself on later visits. commit() writes synchronously.
	 */
	private void stopAutoBasicPopup(){
		editor.putBoolean("DapeitakePage",false);
	    editor.commit();
	}
	
     /**
      * Opens the basic popup the first time the window gains focus, if the preference is true or
      * has never been set. Waiting for focus means the parent view is attached to a window, which
      * showAtLocation requires.
      */
     public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	
		if (hasFocus) {
			if (preferences.getBoolean("DapeitakePage", true)&&isFirstShow) {					
				new PopupWindows(DapeitakePage.this, main_layout);	
				isFirstShow = false;
			}		
		}

	}
	
	// 清空已选套装并恢复左侧分类列表
	private void clearData(){
		// Also collapses an expanded selection panel back to the summary bar. This method runs at
		// the end of every confirmed tab switch.
		selectdpList.clear();
		if(dp_yixuan.getVisibility() == View.VISIBLE){
			dp_yixuan.setVisibility(View.GONE);
			dp_tongji.setVisibility(View.VISIBLE);
		}
		clothList.clear();
	    for(int i=0;i<listbtnList1.length;i++){
	    	clothList.add(new ClothData(i, listbtnList1[i],"饰品", false));
	    }
		Backbtn.setVisibility(View.GONE);
		adapter1.notifyDataSetChanged();
		// The counters are reset to the text "0", which the save popup checks to refuse saving an
		// empty outfit.
		yescheck.setText("0");
		scores.setText("0");
		checkcount.setText("0");
		initselectListView();
	}
	
	// 选中一件服饰后更新已选列表和总分
	public static void refushData(DPeiProInfo info){
		// Marks every category row the item belongs to and adds a fresh copy of the item to
		// selectdpList for each such row, so checkinfo ends up holding the last copy made. With
		// the main categories shown, a row matches when its name equals the item's class or
		// appears inside the item's type. With the accessory rows shown, the same test uses the
		// row's accessory key. The method is static, so it works only through the static lists,
		// adapters and views.
		for(ClothData data : clothList){
			if(Backbtn.getVisibility() != View.VISIBLE){
				if(data.getName().equals(info.getClazz()) || info.getType().contains(data.getName())){
					data.setIscheck(true);
					checkinfo = new DPeiProInfo(info.getId(), info.getName(), info.getCount(), info.getClazz(),
							info.getTypes(), info.getCountz1(), info.getCountz2(), info.getCountz3(),
							info.getCountz4(), info.getCountz5());
					selectdpList.add(checkinfo);
				}
			}else{
				if(data.getNameOrnaments().equals(info.getClazz()) || info.getType().contains(data.getNameOrnaments())){
					data.setIscheck(true);
					checkinfo = new DPeiProInfo(info.getId(), info.getName(), info.getCount(), info.getClazz(),
							info.getTypes(), info.getCountz1(), info.getCountz2(), info.getCountz3(),
							info.getCountz4(), info.getCountz5());
					selectdpList.add(checkinfo);
				}
			}
		}
		adapter1.notifyDataSetChanged();
		checkAdapter.notifyDataSetChanged();
		// Both counters are rebuilt from the whole list instead of being adjusted by one item.
		// yescheck shows the number of entries, and both score views show the summed counts. For
		// example, entries with counts 120 and 80 give 2 and 200.
		yescheck.setText("" + selectdpList.size());
		scorecount = 0;
		for(DPeiProInfo selected : selectdpList){
			scorecount += selected.getCount();
		}
		scores.setText("" + scorecount);
		checkcount.setText("" + scorecount);
	}
	
	// 取消选中服饰后更新已选列表和总分
	public static void refushDataDecline(DPeiProInfo info){
		// Unchecks each row the item matches, by class equality or by type containment, choosing
		// between name and accessory key the same way refushData does. Each match removes the
		// object held in checkinfo, the copy refushData made last, from selectdpList. List.remove
		// drops only the first equal entry, and removing an absent object changes nothing.
		for(ClothData data : clothList){
			if(Backbtn.getVisibility() != View.VISIBLE){
				if(data.getName().equals(info.getClazz())){
					data.setIscheck(false);
					selectdpList.remove(checkinfo);
				}
				if(info.getType().contains(data.getName())){
					data.setIscheck(false);
					selectdpList.remove(checkinfo);
				}
			}else{
				if(data.getNameOrnaments().equals(info.getClazz())){
					data.setIscheck(false);
					selectdpList.remove(checkinfo);
				}
				if(info.getType().contains(data.getNameOrnaments())){
					data.setIscheck(false);
					selectdpList.remove(checkinfo);
				}
			}
		}
		checkAdapter.notifyDataSetChanged();
		adapter1.notifyDataSetChanged();
		yescheck.setText("" + selectdpList.size());
		scorecount = 0;
		for(DPeiProInfo selected : selectdpList){
			scorecount += selected.getCount();
		}
		scores.setText("" + scorecount);
		checkcount.setText("" + scorecount);
	}
	
	// 按分数从高到低排序
	private void sortMatch(List<DPeiProInfo> list){
		// Sorts the list in place with the comparator's arguments swapped on getCount.
		// Integer.compareTo avoids the overflow a subtraction could hit. Counts 5, 9 and 7 end up
		// as 9, 7, 5. Collections.sort is stable, so equal counts keep the DAO's order.
		Collections.sort(list, new Comparator<DPeiProInfo>() {
			@Override
			public int compare(DPeiProInfo lhs, DPeiProInfo rhs) {
				return Integer.valueOf(rhs.getCount()).compareTo(lhs.getCount());
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hands the activity to AppManager.finishActivity, the counterpart of the addActivity call
		// in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page timing for the two analytics SDKs. Each start here is matched by an end in onPause
		// under the same page name.
		StatService.onResume(this);
		MobclickAgent.onPageStart("DapeitakePage");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPageEnd("DapeitakePage");
		MobclickAgent.onPause(this);
	}
	

    /**
     * Basic attribute popup with five pairs of text buttons, each writing one slot of basicarray
     * in place as soon as it is tapped. Ensure reruns the basic query and cancel restores the
     * defaults. Because slots change on tap, closing the popup by touching outside it keeps
     * whatever was tapped.
     */
    public class PopupWindows extends PopupWindow implements View.OnClickListener {

		public Button quxiao;
		public Button Ensure;
		public SharedPreferences preferences;
		public TextView Simple;
		public TextView Gorgeous;
		public TextView Lovely;
		public TextView Mature;
		public TextView Lively;
		public TextView Grace;
		public TextView Pure;
		public TextView Sexy;
		public TextView Cool;
		public TextView Warm;
		public SharedPreferences.Editor editor;
		public boolean isFirstShow = true;
		public View viewpop;
		
    	/**
    	 * Constructing the popup also shows it. The constructor inflates the layout, starts the
    	 * fanzhuan animation on the dialog box, fills the screen, and sets a background drawable
    	 * so outside touches and the back key can dismiss it. The other popups in this class
    	 * repeat this setup with their own layouts.
    	 */
    	public PopupWindows(Context context, View parent) {

    		viewpop = View.inflate(context, R.layout.pop_yigui_jichu, null);
    		LinearLayout l = (LinearLayout) viewpop.findViewById(R.id.rl_dialog);
    		// 加载动画资源
    		Animation animation = AnimationUtils.loadAnimation(context,
    				R.anim.fanzhuan);
    		// 开始动画
    		l.startAnimation(animation);
    		this.setWidth(LayoutParams.MATCH_PARENT);
    		this.setHeight(LayoutParams.MATCH_PARENT);
    		this.setBackgroundDrawable(new BitmapDrawable());
    		this.setOutsideTouchable(true);
    		this.setFocusable(true);
    		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
    				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    		this.setContentView(viewpop);
    		this.showAtLocation(parent, Gravity.CENTER, 0, 0);
    		initView();
    		
    	}
    	
    	public void initView() {
    		
    		quxiao = (Button) viewpop.findViewById(R.id.btn_cancal);
    		Ensure = (Button) viewpop.findViewById(R.id.btn_right);
    		Simple = (TextView) viewpop.findViewById(R.id.simple);
    		Gorgeous = (TextView) viewpop.findViewById(R.id.gorgeous);
    		Lovely =(TextView) viewpop.findViewById(R.id.lovely);
    		Mature =(TextView) viewpop.findViewById(R.id.mature);
    		Lively =(TextView) viewpop.findViewById(R.id.lively);
    		Grace =(TextView) viewpop.findViewById(R.id.grace);
    		Pure =(TextView) viewpop.findViewById(R.id.pure);
    		Sexy =(TextView) viewpop.findViewById(R.id.sexy);
    		Cool =(TextView) viewpop.findViewById(R.id.cool);
    		Warm =(TextView) viewpop.findViewById(R.id.warm);
    		
    		// Each pair is drawn from the current basicarray slot, so reopening the popup shows
    		// the previous choices. setSelect1 applies the chosen style and setSelect2 the
    		// unchosen one.
    		if(basicarray[0].equals("simple")){
    			setSelect1(Simple);
    			setSelect2(Gorgeous);
    		}else{
    			setSelect1(Gorgeous);
    			setSelect2(Simple);
    		}
    		
    		if(basicarray[1].equals("lovely")){
    			setSelect1(Lovely);
    			setSelect2(Mature);
    		}else{
    			setSelect1(Mature);
    			setSelect2(Lovely);
    		}
    		
    		if(basicarray[2].equals("lively")){
    			setSelect1(Lively);
    			setSelect2(Grace);
    		}else{
    			setSelect1(Grace);
    			setSelect2(Lively);
    		}
    		
    		if(basicarray[3].equals("sexy")){
    			setSelect1(Sexy);
    			setSelect2(Pure);
    		}else{
    			setSelect1(Pure);
    			setSelect2(Sexy);
    		}
    		
    		if(basicarray[4].equals("warm")){
    			setSelect1(Warm);
    			setSelect2(Cool);
    		}else{
    			setSelect2(Warm);
    			setSelect1(Cool);
    		}
    		
    		
    		quxiao.setOnClickListener(this);
    		Ensure.setOnClickListener(this);
    		Simple.setOnClickListener(this);
    		Gorgeous.setOnClickListener(this);
    		Lovely.setOnClickListener(this);
    		Mature.setOnClickListener(this);
    		Lively.setOnClickListener(this);
    		Grace.setOnClickListener(this);
    		Pure.setOnClickListener(this);
    		Sexy.setOnClickListener(this);
    		Cool.setOnClickListener(this);
    		Warm.setOnClickListener(this);
    	}

    	@Override
    	public void onClick(View v) {
    		// Ensure keeps the keys as tapped and reruns the current category with them. Cancel
    		// resets all five slots to the defaults, reruns the query, turns off the automatic
    		// popup for later visits, and leaves SearchMode unchanged.
    		if (v == Ensure) {
    			intData( Type, Class);  
    			SearchMode = jichuMode; 
    			dismiss();
    		} else if (v == quxiao) {
    			basicarray[0] = "simple";
    			basicarray[1] = "lovely";
    			basicarray[2] = "lively";
    			basicarray[3] = "sexy";
    			basicarray[4] = "warm";
    			intData( Type, Class);
    			stopAutoBasicPopup();
    			dismiss();
    		}else if(v == Simple){    
    			setSelect1(Simple);
    			setSelect2(Gorgeous);
    			// The equals check only skips a write that would change nothing, and the highlight
    			// is updated either way. The other nine buttons follow the same pattern.
    			if(!basicarray[0].equals("simple")){    				  				    				
    				basicarray[0] = "simple";
    			}
    		}
    		else if(v == Gorgeous){
    			if(!basicarray[0].equals("gorgeous")){
    				basicarray[0] = "gorgeous";
    			}
    			    			
    			setSelect2(Simple);
    			setSelect1(Gorgeous);
    		}
    		else if(v == Lovely){   
    			if(!basicarray[1].equals("lovely")){
					basicarray[1] = "lovely";
				}
    			setSelect1(Lovely);
    			setSelect2(Mature);
    		}
    		else if(v == Mature){
    			if(!basicarray[1].equals("mature")){
    					basicarray[1] = "mature";
    			}
    			setSelect2(Lovely);
    			setSelect1(Mature);
    		}
    		else if(v == Lively){   
    			if(!basicarray[2].equals("lively")){
    				basicarray[2] = "lively";
    			}
    			setSelect1(Lively);
    			setSelect2(Grace);
    		}
    		else if(v == Grace){
    			if(!basicarray[2].equals("grace")){
    				basicarray[2] = "grace";
    			}
    			setSelect2(Lively);
    			setSelect1(Grace);
    		}
    		else if(v == Pure){
    			if(!basicarray[3].equals("pure")){
    				basicarray[3] = "pure";
    			}
    			
    			setSelect1(Pure);
    			setSelect2(Sexy);
    		}else if(v == Sexy){
    			if(!basicarray[3].equals("sexy")){
    				basicarray[3] = "sexy";
    			}
    			
    			setSelect2(Pure);
    			setSelect1(Sexy);
    		}
    		else if(v == Cool){
    			if(!basicarray[4].equals("cool")){
    				basicarray[4] = "cool";
    			}
    			
    			setSelect1(Cool);
    			setSelect2(Warm);
    		}else if(v == Warm){
    			if(!basicarray[4].equals("warm")){
    				basicarray[4] = "warm";
    			}
    			
    			setSelect2(Cool);
    			setSelect1(Warm);
    		}

    	}
    	
    	// 设置类型的点击选中样式状态
    	
    	public void setSelect1(TextView tc) {
    		// Chosen style: the dp_select_bg_item background with white text.
    		tc.setBackgroundResource(R.drawable.dp_select_bg_item);
    		tc.setTextColor(Color.parseColor("#ffffffff"));
    	}
    	
    	/**
    	 * Unchosen style: the dp_select_bg_item3 background with its own text colour.
    	 */
    	public void setSelect2(TextView tc) {
    		tc.setBackgroundResource(R.drawable.dp_select_bg_item3);
    		tc.setTextColor(Color.parseColor("#ffF8B551"));
    	}

    }
	
	 /**
	  * Style label popup showing a grid of the gridSpecial labels. A cell tap writes labelname
	  * right away, and Ensure runs the label query and switches to LabelMode. Cancel only
	  * dismisses, so a label tapped before cancelling stays in labelname for later LabelMode row
	  * taps.
	  */
	 public class PopupSpecialWindows extends PopupWindow {

			public Button quxiao;
			public Button Ensure;
			public SharedPreferences preferences;
			public SharedPreferences.Editor editor;
			public boolean isFirstShow = true;
			public View popSpecial;
			
			private DPSpecialNatureAdapter adapterNature;
			public GridView gridview;
			public List<String> listSpecial;
	    	public PopupSpecialWindows(Context context, View parent) {

	    		popSpecial = View.inflate(context, R.layout.pop_yigui_special, null);
	    		LinearLayout l = (LinearLayout) popSpecial.findViewById(R.id.rl_dialog);
	    		// 加载动画资源
	    		Animation animation = AnimationUtils.loadAnimation(context,
	    				R.anim.fanzhuan);
	    		// 开始动画
	    		l.startAnimation(animation);

	    		this.setWidth(LayoutParams.MATCH_PARENT);
	    		this.setHeight(LayoutParams.MATCH_PARENT);
	    		this.setBackgroundDrawable(new BitmapDrawable());
	    		this.setOutsideTouchable(true);
	    		this.setFocusable(true);
	    		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
	    				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	    		this.setContentView(popSpecial);
	    		this.showAtLocation(parent, Gravity.CENTER, 0, 0);
	    		// listSpecial must be filled before initSpecialView builds the grid adapter on it.
	    		listSpecial = new ArrayList<String>();
	    		Addlist(gridSpecial, listSpecial);
	    		initSpecialView();
	    		initSpecialListent();
	    	}
	    	
	    	public void initSpecialView() {
	    		
	    		gridview = (GridView) popSpecial.findViewById(R.id.pop_grid);
	    		quxiao = (Button) popSpecial.findViewById(R.id.btn_cancal);
	    		Ensure = (Button) popSpecial.findViewById(R.id.btn_right);
	    		adapterNature = new DPSpecialNatureAdapter(DapeitakePage.this, listSpecial);
				gridview.setAdapter(adapterNature);
	    	}
	    	
	    	public void initSpecialListent() {
				
				
				gridview.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						
						adapterNature.setPosition(position);
						adapterNature.notifyDataSetChanged();	
						// The position indexes gridSpecial directly, which matches listSpecial
						// because it was copied from gridSpecial in order.
						labelname = gridSpecial[position];
					}
				});
			quxiao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					dismiss();
				}
			});
			
			Ensure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					    // This calls getLabelDatas, while later LabelMode row taps call
					    // getLabelDatasFU.
					    intLabelData(labelname, Type, Class);
					    SearchMode = LabelMode;
					    dismiss();
				}
			});
	    		
	    	}

	 	
	 }
	 
 //更多玩法索普
	 public class PopSportsWindows extends PopupWindow {

			/**
			 * Sports picker showing a grid of levels read with getChapterDetailnames(1). A cell
			 * tap sets both level_title and guank_name to the cell's full name. Ensure hands over
			 * to the confirm popup, which reads those two fields and the chosen_ba the tab set.
			 * Cancel only dismisses, and by then chosen_ba and both fields have already been
			 * changed.
			 */
			public Button quxiao;
			public Button Ensure;
			public SharedPreferences preferences;
			public SharedPreferences.Editor editor;
			public boolean isFirstShow = true;
			public View popSports;
			
			public GridView gridview;
			public DPGuankaGridAdapter DpSportAdapter;
			public List<DPeiChapterInfo> DpSportslist = new ArrayList<DPeiChapterInfo>();
	    	public PopSportsWindows(Context context, View parent) {

	    		popSports = View.inflate(context, R.layout.pop_dp_sports, null);
	    		LinearLayout l = (LinearLayout) popSports.findViewById(R.id.rl_dialog);
	    		// 加载动画资源
	    		Animation animation = AnimationUtils.loadAnimation(context,
	    				R.anim.fanzhuan);
	    		// 开始动画
	    		l.startAnimation(animation);

	    		this.setWidth(LayoutParams.MATCH_PARENT);
	    		this.setHeight(LayoutParams.MATCH_PARENT);
	    		this.setBackgroundDrawable(new BitmapDrawable());
	    		this.setOutsideTouchable(true);
	    		this.setFocusable(true);
	    		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
	    				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	    		this.setContentView(popSports);
	    		this.showAtLocation(parent, Gravity.CENTER, 0, 0);
	    		initSpecialView();
	    		initSpecialListent();
	    	}
	    	
	    	public void initSpecialView() {
	    		
	    		gridview = (GridView) popSports.findViewById(R.id.pop_grid);
	    		quxiao = (Button) popSports.findViewById(R.id.btn_cancal);
	    		Ensure = (Button) popSports.findViewById(R.id.btn_right);
	    		// The grid is loaded from the DAO with key 1, and the title defaults to "办公室明星"
	    		// until a cell is tapped. guank_name defaults to the level of the highlighted first cell.
	    		DpSportslist = dapeiDao.getChapterDetailnames(1);
	    		DpSportAdapter = new DPGuankaGridAdapter(DapeitakePage.this, DpSportslist);
	    		gridview.setAdapter(DpSportAdapter);
	    		level_title = "办公室明星";
	    		// get(0) expects the DAO to return at least one level.
	    		guank_name = DpSportslist.get(0).getDetailname();
	    		
	    	}
	    	
	    	public void initSpecialListent() {
				
				
				gridview.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
				    
						DpSportAdapter.setPosition(position);
						DpSportAdapter.notifyDataSetChanged();
						// For sports levels the title is the full name. The union and level
						// pickers shorten it.
						level_title = DpSportslist.get(position).getDetailname();
						guank_name = DpSportslist.get(position).getDetailname();
					}
				});
			quxiao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					dismiss();
				}
			});
			
			Ensure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				    // The confirm popup is its own window on main_layout, so dismissing this popup
				    // afterwards leaves the confirm popup showing.
				    new PopConfirmWindows(DapeitakePage.this, main_layout);
					dismiss();
					
				}
			});
	    		
	    	}

	 	
	 }
	 
//联盟任务
	 public class PopUnionWindows extends PopupWindow {

			/**
			 * Union picker, built the same way as the sports picker but reading chapter key 11,
			 * with a fixed default title until a cell is tapped.
			 */
			public Button quxiao;
			public Button Ensure;
			public SharedPreferences preferences;
			public SharedPreferences.Editor editor;
			public boolean isFirstShow = true;
			public View popUnion;
			
			public GridView gridview;
			public DPGuankaGridAdapter DpUnionAdapter;
			public List<DPeiChapterInfo> DpUnionlist = new ArrayList<DPeiChapterInfo>();
	    	public PopUnionWindows(Context context, View parent) {

	    		popUnion = View.inflate(context, R.layout.pop_dp_sports, null);
	    		LinearLayout l = (LinearLayout) popUnion.findViewById(R.id.rl_dialog);
	    		// 加载动画资源
	    		Animation animation = AnimationUtils.loadAnimation(context,
	    				R.anim.fanzhuan);
	    		// 开始动画
	    		l.startAnimation(animation);

	    		this.setWidth(LayoutParams.MATCH_PARENT);
	    		this.setHeight(LayoutParams.MATCH_PARENT);
	    		this.setBackgroundDrawable(new BitmapDrawable());
	    		this.setOutsideTouchable(true);
	    		this.setFocusable(true);
	    		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
	    				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	    		this.setContentView(popUnion);
	    		this.showAtLocation(parent, Gravity.CENTER, 0, 0);
	    		initSpecialView();
	    		initSpecialListent();
	    	}
	    	
	    	public void initSpecialView() {
	    		
	    		gridview = (GridView) popUnion.findViewById(R.id.pop_grid);
	    		quxiao = (Button) popUnion.findViewById(R.id.btn_cancal);
	    		Ensure = (Button) popUnion.findViewById(R.id.btn_right);
	    		DpUnionlist = dapeiDao.getChapterDetailnames(11);
	    		DpUnionAdapter = new DPGuankaGridAdapter(DapeitakePage.this, DpUnionlist);
	    		gridview.setAdapter(DpUnionAdapter);
	    		level_title = "爱斯基摩旅游节";
	    		guank_name = DpUnionlist.get(0).getDetailname();
	    	}
	    	
	    	public void initSpecialListent() {
				
				
				gridview.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
				    
						DpUnionAdapter.setPosition(position);
						DpUnionAdapter.notifyDataSetChanged();
						// The title drops the first three characters of the name, so names need at
						// least three characters or substring throws. For example, a
						// five-character name shows its last two characters.
						level_title = DpUnionlist.get(position).getDetailname().substring(3);
						guank_name = DpUnionlist.get(position).getDetailname();
					}
				});
			quxiao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					dismiss();
				}
			});
			
			Ensure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				    new PopConfirmWindows(DapeitakePage.this, main_layout);
					dismiss();
					
				}
			});
	    		
	    	}

	 	
	 }
 
 //关卡查找提示框
	 public class PopConfirmWindows extends PopupWindow {

			/**
			 * Confirm popup shared by all four tabs. Its Ensure applies the tab that chosen_ba
			 * names.
			 */
			public Button quxiao;
			public Button Ensure;
			public View popConfirm;
			
	    	public PopConfirmWindows(Context context, View parent) {

	    		popConfirm = View.inflate(context, R.layout.pop_dp_confirm, null);
	    		LinearLayout l = (LinearLayout) popConfirm.findViewById(R.id.rl_dialog);
	    		// 加载动画资源
	    		Animation animation = AnimationUtils.loadAnimation(context,
	    				R.anim.fanzhuan);
	    		// 开始动画
	    		l.startAnimation(animation);

	    		this.setWidth(LayoutParams.MATCH_PARENT);
	    		this.setHeight(LayoutParams.MATCH_PARENT);
	    		this.setBackgroundDrawable(new BitmapDrawable());
	    		this.setOutsideTouchable(true);
	    		this.setFocusable(true);
	    		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
	    				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	    		this.setContentView(popConfirm);
	    		this.showAtLocation(parent, Gravity.CENTER, 0, 0);
	    		initSpecialView();
	    		initSpecialListent();
	    	}
	    	
	    	public void initSpecialView() {
	    		
	    		quxiao = (Button) popConfirm.findViewById(R.id.btn_cancal);
	    		Ensure = (Button) popConfirm.findViewById(R.id.btn_right);
	    		
	    	}
	    	
	    	public void initSpecialListent() {
			
			
			quxiao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					dismiss();
				}
			});
			
			Ensure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				    // This is where a tab switch takes effect, chosen by the chosen_ba value that
				    // the tab's click handler stored. Each branch ends with clearData(), so
				    // choosing a new tab always drops the current selection and zeroes the
				    // counters.
				    if(chosen_ba ==open_ba1){
					   setSelectedba(open_ba1);
					   // Tab 1 resets the filter to the hair category, which is its first row.
					   // Tabs 2 to 4 keep the current Type and Class.
					   Class = "头发";
					   Type = "class";
					   
					   intData(Type, Class);
					   SearchMode = jichuMode;
					   clearData();

				    }else if(chosen_ba == open_ba2){
				    	Topname.setText(level_title);
				    	setSelectedba(open_ba2);
    				    // The level name and the FiveCountarray and FiveArray arrays go to the DAO
    				    // before the level query, which reads the same two arrays. The return
    				    // value is not used.
    				    dapeiDao.getChapterFengDatas(guank_name, FiveCountarray, FiveArray);
    				    intGuankaData(Type, Class); 
    				    SearchMode = SportsMode;
    				    clearData();

				    }
				    else if(chosen_ba == open_ba3){
				    	Topname.setText(level_title);
				    	setSelectedba(open_ba3);
    				    dapeiDao.getChapterFengDatas(guank_name, FiveCountarray, FiveArray);
    				    intGuankaData(Type, Class); 
    				    SearchMode = UnionMode;
    				    clearData();

				    }else{
				    	setSelectedba(open_ba4);
				    	Topname.setText(level_title);
    				    dapeiDao.getChapterFengDatas(guank_name, FiveCountarray, FiveArray);
    				    intGuankaData(Type, Class);
    				    SearchMode = GuankaMode;
    				    clearData();

				    }
					
					  // Dismissal comes after the chosen branch has posted its query and reset the
					  // selection.
					  dismiss();
					
				}
			});
	    		
	    	}

	 	
	 }

 //关卡查找
	 public class PopGuanKaWindows extends PopupWindow {

			/**
			 * Level picker: a left list of ten chapters and a right grid of the chosen chapter's
			 * levels, with Ensure handing over to the confirm popup.
			 */
			public Button quxiao;
			public Button Ensure;
			public boolean isFirstShow = true;
			public View popGuanka;
			
			public GridView gridview;
			public ListView listview;
			private List<DPeiChapterInfo> listChapter;
			public List<String> listGuanka;
			/**
			 * Ten chapter labels. A row's position plus 2 becomes the chapter key given to the
			 * DAO.
			 */
			public String[] listzhanji = {"第一章","第二章","第三章","第四章",
					"第五章","第六章","第七章","第八章","第九章","活动"};
			/**
			 * Chapter key passed as text to getChapterGuanDatas. It starts at "2", which matches
			 * row 0, and a tap on row p sets it to p+2. For example, 第三章 at row 2 gives "4", and
			 * 活动 at row 9 gives "11".
			 */
			private String Position = "2";
			
			private DPGuankaBtnAdapter gkbtnadapter;
			private DPGuankaGridAdapter gkgridadapter;
			
			public SharedPreferences preferences;
			
			public SharedPreferences.Editor editor;
			
	    	public PopGuanKaWindows(Context context, View parent) {

	    		popGuanka = View.inflate(context, R.layout.pop_guanka_pdl, null);
	    		LinearLayout l = (LinearLayout) popGuanka.findViewById(R.id.rl_dialog);
	    		// 加载动画资源
	    		Animation animation = AnimationUtils.loadAnimation(context,
	    				R.anim.fanzhuan);
	    		// 开始动画
	    		l.startAnimation(animation);

	    		this.setWidth(LayoutParams.MATCH_PARENT);
	    		this.setHeight(LayoutParams.MATCH_PARENT);
	    		this.setBackgroundDrawable(new BitmapDrawable());
	    		this.setOutsideTouchable(true);
	    		this.setFocusable(true);
	    		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
	    				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	    		this.setContentView(popGuanka);
	    		this.showAtLocation(parent, Gravity.CENTER, 0, 0);
	    		listGuanka = new ArrayList<String>();
	    		listChapter = new ArrayList<DPeiChapterInfo>();
	    		
	    		Addlist(listzhanji, listGuanka);
	    		
	    		// The order matters. initSpecialView binds the gridview that InitChaapter fills,
	    		// and guank_name can only be read after InitChaapter has loaded listChapter.
	    		initSpecialView();
	    		initSpecialListent();
	    		InitChaapter();
	    		// Defaults to the chapter's first level, which requires the DAO to return at least
	    		// one.
	    		guank_name = listChapter.get(0).getDetailname();
	    	}
	    	
	    	public void initSpecialView() {
	    		
	    		gridview = (GridView) popGuanka.findViewById(R.id.pop_grid);
	    		quxiao = (Button) popGuanka.findViewById(R.id.btn_cancal);
	    		Ensure = (Button) popGuanka.findViewById(R.id.btn_right);
	    		listview = (ListView) popGuanka.findViewById(R.id.pop_list);
	    		gkbtnadapter = new DPGuankaBtnAdapter(DapeitakePage.this, listGuanka);
				listview.setAdapter(gkbtnadapter);
				// The title stays "1-1" until a grid cell is tapped.
				level_title = "1-1";

	    	}
	    	
	    	public void initSpecialListent() {
				
				
				listview.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						gkbtnadapter.setPosition(position);
						gkbtnadapter.notifyDataSetChanged();
						Position = Integer.toString(position+2);
						// Switching chapters reloads the grid, but level_title and guank_name keep
						// the earlier pick until a cell in the new grid is tapped.
						InitChaapter();					
					}
				});
						
				gridview.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
					
						gkgridadapter.setPosition(position);
						gkgridadapter.notifyDataSetChanged();	
						// The title shows only the first four characters of the level name, while
						// guank_name keeps the whole name. A name shorter than four characters is
						// shown whole.
						level_title =  listChapter.get(position).getDetailname().substring(0, Math.min(4, listChapter.get(position).getDetailname().length()));
						guank_name = listChapter.get(position).getDetailname();
					}
				});
			quxiao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					dismiss();
				}
			});
			
			Ensure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					    new PopConfirmWindows(DapeitakePage.this, main_layout);			
                        dismiss();
					
				}
			});
	    		
	    	}
	    	
			
			/**
			 * Loads the levels for the chapter in Position and attaches a fresh
			 * DPGuankaGridAdapter, so a highlight from the previous chapter is dropped. The old
			 * list is emptied before its reference is replaced.
			 */
			private void InitChaapter(){
				
				if(listChapter != null){
					listChapter.clear();
				}
				listChapter = dapeiDao.getChapterGuanDatas(Position);
				gkgridadapter = new DPGuankaGridAdapter(DapeitakePage.this, listChapter);
				gridview.setAdapter(gkgridadapter);		
			}


	 	
	 }
	 
	 //保存键
	 public class PopSaveWindows extends PopupWindow {

			/**
			 * Save popup that names the current selection and stores it through the DAO.
			 */
			public Button quxiao;
			public Button Ensure;
			public EditText SaveEdit;
			public View popSave;
			
	    	public PopSaveWindows(Context context, View parent) {

	    		popSave = View.inflate(context, R.layout.pop_dp_save, null);
	    		LinearLayout l = (LinearLayout) popSave.findViewById(R.id.rl_dialog);
	    		// 加载动画资源
	    		Animation animation = AnimationUtils.loadAnimation(context,
	    				R.anim.fanzhuan);
	    		// 开始动画
	    		l.startAnimation(animation);

	    		this.setWidth(LayoutParams.MATCH_PARENT);
	    		this.setHeight(LayoutParams.MATCH_PARENT);
	    		this.setBackgroundDrawable(new BitmapDrawable());
	    		this.setOutsideTouchable(true);
	    		this.setFocusable(true);
	    		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
	    				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	    		this.setContentView(popSave);
	    		this.showAtLocation(parent, Gravity.CENTER, 0, 0);
	    		initSpecialView();
	    		initSpecialListent();
	    	}
	    	
	    	public void initSpecialView() {
	    		
	    		quxiao = (Button) popSave.findViewById(R.id.btn_cancal);
	    		Ensure = (Button) popSave.findViewById(R.id.btn_right);
	    		SaveEdit = (EditText) popSave.findViewById(R.id.save_edit);

	    	}
	    	
	    	public void initSpecialListent() {
			
			
			quxiao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					dismiss();
				}
			});
			
			Ensure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Nothing is saved while the counter shows "0", as it does on a fresh page or
					// after clearData. A toast asks for a selection instead.
					if(!checkcount.getText().equals("0")){
					    // An empty name becomes "我的套装". In both cases a comma and the date from
					    // NowString are appended, so a typed name "A" is stored as "A," followed
					    // by the date.
					    if(SaveEdit.getText().toString().equals("")){					   
					        myDaPeiname = "我的套装,"+ NowString();   	
					    }else{					
					   	myDaPeiname = SaveEdit.getText().toString()+","+ NowString();
					    }   	
		
					    // The stored total is the counter's text rather than scorecount. Both hold
					    // the same sum after every refresh.
					    myDaPeicount =  checkcount.getText().toString();
					    myDaPeipro = getAttribute_score();
					    // Stores the name, the attribute string, the description and the total,
					    // then opens the saved-outfit page. The selection on this page is not
					    // cleared.
					    dapeiDao.saveMyDpDatas(myDaPeiname, myDaPeipro,getDescription(), myDaPeicount);
					    dismiss();
					    startActivity(new Intent(DapeitakePage.this,DaPeimataozhuangPage.class));	
						
					}else{
						Toast.makeText(DapeitakePage.this, "您还没选择套装，请继续选择套装！", Toast.LENGTH_LONG).show();					    
						dismiss();
					}					
				}
			});
	    		
	    	}

	 	
	 }
	 
}
