/*
 * Fills news_list_item rows from a list whose entries are either news items or holders of native
 * express ads. A news item shows its full or short title, depending on type, with a friendly
 * publish time and a thumbnail from the app image cache, and opens NewsDetailActivity on tap. An
 * ad entry hides the news group and places its ad view in the express container, and its current
 * list position is recorded in AdviewUtils.mAdViewPositionMap.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.MainApplication;
import cn.lorvaria.miraclewarmassist.NewsDetailActivity;
import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.data.BaseAdData;
import cn.lorvaria.miraclewarmassist.data.NewsRaiders;
import cn.lorvaria.miraclewarmassist.util.AdviewUtils;
import cn.lorvaria.miraclewarmassist.util.StringUtils;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public class NewsRaidersAdapter extends BaseAdapter {
    private int type;//为1时显示完整标题，否则显示短标题

    public NewsRaidersAdapter(Activity context, List<NewsRaiders> list, ListView listView, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    private Activity context;
    private List<NewsRaiders> list;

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.e("gamedogdog", list.size() + "~~~~~~~~");

        // Read through its BaseAdData type only to test for an attached ad view; a null getAdview
        // marks a news entry.
        BaseAdData data = list.get(position);

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.news_list_item, null);
        }

        TextView tvNewsraidersTitle = ViewHolder.get(convertView, R.id.tv_newsraiders_title);
        TextView tvNewsraidersDate = ViewHolder.get(convertView, R.id.tv_newsraiders_date);
        ImageView iv_icon = ViewHolder.get(convertView, R.id.iv_icon);
        FrameLayout express = ViewHolder.get(convertView, R.id.express_ad_container);
        View group = ViewHolder.get(convertView, R.id.group1);

        if (data.getAdview() == null) {
            NewsRaiders newsRaiders = list.get(position);
            // Both the group and the ad container get their visibility set on every bind, because
            // a reused row may last have shown the other kind of entry.
            group.setVisibility(View.VISIBLE);
            express.setVisibility(View.GONE);
            if (type == 1) {
                tvNewsraidersTitle.setText(newsRaiders.getTitle());
            } else {
                tvNewsraidersTitle.setText(newsRaiders.getShortTitle());
            }
            tvNewsraidersDate.setText(StringUtils.friendly_time2(newsRaiders.getPubdate()));
            // With no thumbnail URL, the image view keeps whatever the reused row last displayed.
            if (newsRaiders.getLitpic() != null) {
                MainApplication.IMAGE_CACHE.get(newsRaiders.getLitpic(), iv_icon);
            }
        } else {
            try {
                group.setVisibility(View.GONE);
                express.setVisibility(View.VISIBLE);
                NativeExpressADView adView = data.getAdview();
                // Recorded on every bind, before the early return below, so the map follows the
                // ad's latest position.
                AdviewUtils.mAdViewPositionMap.put(adView, position);
                // When this row already holds the same ad view, returning here skips re-rendering.
                // It also skips setting the click listener, so the row keeps the listener from its
                // earlier bind.
                if (express.getChildCount() > 0 && express.getChildAt(0) == adView) {
                    return convertView;
                }
                if (express.getChildCount() > 0) {
                    express.removeAllViews();
                }

                // A view can have only one parent, so the ad is detached from the row that showed
                // it before; otherwise addView would throw.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                express.addView(adView);
                adView.render();
            } catch (Exception e) {
                group.setVisibility(View.GONE);
                express.setVisibility(View.GONE);
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Checks the entry at the captured position at click time. Ad entries do nothing,
                // and news entries pass aid, title and litpic to the detail screen.
                if (list.get(position).getAdview() == null) {
                    NewsRaiders newsRaiders = list.get(position);
                    Intent intent = new Intent(context,
                            NewsDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putString("aid", newsRaiders.getAid());
                    b.putString("title", newsRaiders.getTitle());
                    b.putString("litpic", newsRaiders.getLitpic());
                    intent.putExtras(b);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }
}
