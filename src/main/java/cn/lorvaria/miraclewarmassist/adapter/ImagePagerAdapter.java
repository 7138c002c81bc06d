/*
 * Pager for the home-page banner, one page per BannerData, each with title and image and opening
 * NewsDetailActivity for the banner's aid when tapped. With setInfiniteLoop(true) the count
 * becomes Integer.MAX_VALUE and page position maps to banner position % size. Pages are inflated
 * in instantiateItem, added to the container and returned as their own key, which isViewFromObject
 * compares by identity. destroyItem removes them again.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.MainApplication;
import cn.lorvaria.miraclewarmassist.NewsDetailActivity;
import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.data.BannerData;

import java.util.List;

/**
 * 首页轮播图，无限循环时第 position 页显示第 position % size 张，点击打开文章详情。
 */
public class ImagePagerAdapter extends PagerAdapter {
	private Context context;
	private List<BannerData> list;
	/**
	 * Off by default, so the pager shows exactly list.size() pages; setInfiniteLoop returns this
	 * so the call can be chained after construction.
	 */
	private boolean isInfiniteLoop = false;

	public ImagePagerAdapter(Context context, List<BannerData> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 pages even in loop mode, so instantiateItem never takes a
		// modulo by zero.
		if (list == null || list.size() == 0) {
			return 0;
		}
		// In loop mode the pager sees Integer.MAX_VALUE pages and can keep swiping in one
		// direction.
		return isInfiniteLoop ? Integer.MAX_VALUE : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Page position maps onto a banner by remainder; with 3 banners, page 7 shows banner 7 % 3
		// = 1, the second one.
		final BannerData data = list.get(position % list.size());
		View page = View.inflate(context, R.layout.banner_item, null);
		ImageView imageView = (ImageView) page.findViewById(R.id.banner_img);
		((TextView) page.findViewById(R.id.banner_title)).setText(data.getTitle());
		// The banner image is fetched by its litpic URL through MainApplication.IMAGE_CACHE into
		// this page's ImageView.
		MainApplication.IMAGE_CACHE.get(data.getLitpic(), imageView);
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// aid, title and litpic are passed as extras, so the detail screen gets the same
				// values the banner showed.
				Intent intent = new Intent(context, NewsDetailActivity.class);
				intent.putExtra("aid", data.getAid());
				intent.putExtra("title", data.getTitle());
				intent.putExtra("litpic", data.getLitpic());
				context.startActivity(intent);
			}
		});
		// The page view is both added and returned, because isViewFromObject treats the returned
		// object as the view itself.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the exact view returned by instantiateItem for this position.
		container.removeView((View) object);
	}

	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
}
