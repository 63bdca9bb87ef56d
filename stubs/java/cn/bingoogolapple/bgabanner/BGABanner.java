// Stand-in for BGABanner (cn.bingoogolapple.bgabanner): a ViewPager of image pages with a tip line; reports page clicks, can auto-play.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import cn.bingoogolapple.bgabanner.transformer.TransitionEffect;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class BGABanner extends FrameLayout {
    /** Fills page itemView with model. */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    /** Told when page itemView, showing model, is clicked. */
    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    // Fixed at 3 seconds in this stub, whereas the library's BGABanner lets the interval be
    // changed through setAutoPlayInterval.
    private static final long AUTO_PLAY_MS = 3000;
    private final ViewPager pager;
    private final TextView tip;
    private Adapter adapter;
    private Delegate delegate;
    private List<?> models = Collections.emptyList();
    private List<String> tips = Collections.emptyList();
    private boolean autoPlay;
    private final Runnable next = new Runnable() {
        public void run() {
            int n = models.size();
            if (n > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % n, true);
            startAutoPlay();
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tip = new TextView(context);
        tip.setTextColor(0xFFFFFFFF);
        tip.setBackgroundColor(0x66000000);
        addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) { showTip(position); }
        });
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return models.size(); }

            public boolean isViewFromObject(View view, Object object) { return view == object; }

            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView page = new ImageView(getContext());
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final Object model = models.get(position);
                if (adapter != null) adapter.fillBannerItem(BGABanner.this, page, model, position);
                page.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (delegate != null) delegate.onBannerItemClick(BGABanner.this, page, model, position);
                    }
                });
                container.addView(page);
                return page;
            }

            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }

            public int getItemPosition(Object object) { return POSITION_NONE; }
        });
        showTip(0);
    }

    public void setAdapter(Adapter adapter) { this.adapter = adapter; }

    public void setDelegate(Delegate delegate) { this.delegate = delegate; }

    /** Default, the only effect, is the ViewPager's own slide. */
    public void setTransitionEffect(TransitionEffect effect) { }

    /** One page per model; tips[i], when given, is shown over page i. */
    public void setData(List<?> models, List<String> tips) {
        this.models = models == null ? Collections.emptyList() : models;
        this.tips = tips == null ? Collections.<String>emptyList() : tips;
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        showTip(0);
        startAutoPlay();
    }

    /** True: while shown, the banner moves to the next page every 3 seconds. */
    public void setAutoPlayAble(boolean autoPlay) {
        this.autoPlay = autoPlay;
        startAutoPlay();
    }

    private void showTip(int position) {
        String t = position < tips.size() ? tips.get(position) : null;
        tip.setText(t);
        tip.setVisibility(t == null || t.isEmpty() ? GONE : VISIBLE);
    }

    private void startAutoPlay() {
        removeCallbacks(next);
        if (autoPlay && models.size() > 1 && isAttachedToWindow()) postDelayed(next, AUTO_PLAY_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
