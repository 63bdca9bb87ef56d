/*
 * Renders a list of BottomBean entries as rows in a RecyclerView, each drawn as one of five kinds
 * chosen by the bean's type field: an empty row, an icon row with three coloured texts, a grid of
 * share targets, an image banner, and an icon row with a red dot. getItemViewType maps the bean's
 * type to a view type, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills that holder from the same bean. Plain row clicks on types 1 and 4 go to
 * the OnItemClickListener set through setOnItemClickListener, with the bound position. Grid and
 * banner clicks are handled here and passed to JsBridge, UIHelper or DownloadHelper. The
 * constructor keeps the caller's list itself, and every method reads it again on each call.
 */
package com.callarex.jrkd.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.transformer.TransitionEffect;

import com.bumptech.glide.Glide;
import com.callarex.jrkd.R;
import com.callarex.jrkd.adapter.holder.BannerHolder;
import com.callarex.jrkd.adapter.holder.EmptyHolder;
import com.callarex.jrkd.adapter.holder.GridHolder;
import com.callarex.jrkd.adapter.holder.MineMenuGroupHolder;
import com.callarex.jrkd.adapter.holder.MineMenuType3Holder;
import com.callarex.jrkd.activity.main.MainActivity;
import com.callarex.jrkd.listener.OnItemClickListener;
import com.callarex.jrkd.net.response.MineInfoResponseEntity;
import com.callarex.jrkd.util.DownloadHelper;
import com.callarex.jrkd.util.JsBridge;
import com.callarex.jrkd.util.Logger;
import com.callarex.jrkd.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class MineBottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Log tag used when the banner's picture URLs are logged one by one.
     */
    private final String TAG = "ItemMineBottomAdapter";
    /**
     * Each view type constant equals the bean type value it is returned for, so a bean of type 2
     * yields view type 2 and gets a GridHolder.
     */
    private final int VIEW_TYPE_0 = 0;
    private final int VIEW_TYPE_1 = 1;
    private final int VIEW_TYPE_2 = 2;
    private final int VIEW_TYPE_3 = 3;
    private final int VIEW_TYPE_4 = 4;

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list, read on every count, type and bind call; changes to it show only once the
     * RecyclerView is notified.
     */
    private List<MineInfoResponseEntity.DatasBean.MenuBean.BottomBean> list;
    /**
     * Stays null until setOnItemClickListener is called, and row clicks are dropped until then.
     */
    private OnItemClickListener onItemClickListener = null;

    public MineBottomAdapter(Context context, List<MineInfoResponseEntity.DatasBean.MenuBean.BottomBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type outside 0 to 4 falls through to the base RecyclerView.Adapter, which returns 0.
        // Example: a bean of type 7 is drawn as the empty type-0 row.
        MineInfoResponseEntity.DatasBean.MenuBean.BottomBean bean = list.get(position);
        int type = bean.getType();
        switch (type) {
            case 0:
                return VIEW_TYPE_0;
            case 1:
                return VIEW_TYPE_1;
            case 2:
                return VIEW_TYPE_2;
            case 3:
                return VIEW_TYPE_3;
            case 4:
                return VIEW_TYPE_4;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type the switch does not list, and getItemViewType yields
        // only 0 to 4, all of which are listed.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_0:
                holder = new EmptyHolder(inflater.inflate(R.layout.item_mine_bottom_menu_type0, parent, false));
                break;

            case VIEW_TYPE_1:
                holder = new MineMenuType3Holder(inflater.inflate(R.layout.item_mine_bottom_menu_type1, parent, false));
                break;

            case VIEW_TYPE_2:
                holder = new GridHolder(inflater.inflate(R.layout.item_mine_bottom_menu_type2, parent, false));
                break;

            case VIEW_TYPE_3:
                holder = new BannerHolder(inflater.inflate(R.layout.item_mine_bottom_menu_type3, parent, false));
                break;

            case VIEW_TYPE_4:
                holder = new MineMenuGroupHolder(inflater.inflate(R.layout.item_mine_bottom_menu_type4, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The view type is worked out again from the bean, not from the holder. Each case also
        // checks the holder's class, so a holder of another kind is left unbound rather than
        // failing a cast.
        int itemViewType = getItemViewType(position);
        final MineInfoResponseEntity.DatasBean.MenuBean.BottomBean bean = list.get(position);

        switch (itemViewType) {
            case VIEW_TYPE_0:
                break;
            case VIEW_TYPE_1:
                if (holder instanceof MineMenuType3Holder) {
                    // Prefixing "" turns a null picUrl into the text "null" instead of passing
                    // null to Glide.
                    String picUrl = "" + bean.getPicUrl();
                    Glide.with(context).load(picUrl).into(((MineMenuType3Holder) holder).mineMenuType3Icon);

                    // Title, content and tip are handled alike: an empty value clears the text,
                    // and a present colour is applied. When the whole object is null, the view
                    // keeps whatever it showed for its previous bean.
                    if (bean.getTitle() != null) {
                        String title = bean.getTitle().getValue();
                        String titleColor = bean.getTitle().getColor();

                        if (title == null || "".equals(title)) {
                            ((MineMenuType3Holder) holder).mineMenuType3TitleOne.setText("");

                        } else {
                            ((MineMenuType3Holder) holder).mineMenuType3TitleOne.setText(title);
                        }
                        // The colour is only set when given; a recycled row otherwise keeps the
                        // colour from its last bind. A malformed one, which Color.parseColor
                        // rejects, is not set either.
                        if (titleColor != null && !"".equals(titleColor)) {
                            try {
                                ((MineMenuType3Holder) holder).mineMenuType3TitleOne.setTextColor(Color.parseColor(titleColor));
                            } catch (IllegalArgumentException ignored) {
                            }
                        }
                    }
                    if (bean.getContent() != null) {
                        String title = bean.getContent().getValue();
                        String titleTwoColor = bean.getContent().getColor();

                        if (title == null || "".equals(title)) {
                            ((MineMenuType3Holder) holder).mineMenuType3TitleTwo.setText("");

                        } else {
                            ((MineMenuType3Holder) holder).mineMenuType3TitleTwo.setText(title);
                        }
                        if (titleTwoColor != null && !"".equals(titleTwoColor)) {
                            try {
                                ((MineMenuType3Holder) holder).mineMenuType3TitleTwo.setTextColor(Color.parseColor(titleTwoColor));
                            } catch (IllegalArgumentException ignored) {
                            }
                        }
                    }
                    if (bean.getTitleTip() != null) {
                        String titleSub = bean.getTitleTip().getValue();
                        String titleSubColor = bean.getTitleTip().getColor();

                        if (titleSub == null || "".equals(titleSub)) {
                            ((MineMenuType3Holder) holder).mineMenuType3TitleSub.setText("");

                        } else {
                            ((MineMenuType3Holder) holder).mineMenuType3TitleSub.setText(titleSub);
                        }
                        if (titleSubColor != null && !"".equals(titleSubColor)) {
                            try {
                                ((MineMenuType3Holder) holder).mineMenuType3TitleSub.setTextColor(Color.parseColor(titleSubColor));
                            } catch (IllegalArgumentException ignored) {
                            }
                        }
                    }
                    // The arrow is shown only when there is a non-empty linkUrl to follow.
                    if (bean.getLinkUrl() != null && !"".equals(bean.getLinkUrl())) {
                        ((MineMenuType3Holder) holder).mineMenuType3Arrow.setVisibility(View.VISIBLE);

                    } else {
                        ((MineMenuType3Holder) holder).mineMenuType3Arrow.setVisibility(View.GONE);
                    }
                    ((MineMenuType3Holder) holder).mineMenuType3Parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the position captured when this row was bound, together with
                            // the clicked row parent view.
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(v, position);
                            }
                        }
                    });
                }

                break;
            case VIEW_TYPE_2:
                // Each bind builds a fresh ShareGridAdapter over this bean's shareData list, so
                // the grid always matches the current bean.
                if (holder instanceof GridHolder) {
                    ((GridHolder) holder).gridView.setAdapter(new ShareGridAdapter(context, bean.getShareData()));
                    ((GridHolder) holder).gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Here position is the grid cell's index and hides the row position.
                            // The context is cast to MainActivity, so the adapter must be built
                            // with that activity for grid clicks to work.
                            JsBridge bridge = new JsBridge(context, (MainActivity) context, true);
                            // Four shareType values are matched, and any other value makes the
                            // click do nothing. Each matched branch calls bridge.share with the
                            // item's fields and a fixed target word. A null title or text reaches
                            // it as "null" because of the "" prefix.
                            if (bean.getShareData().get(position).getShareType().equals("wxsingle")) {
                                bridge.share("" + bean.getShareData().get(position).getTitle(), "" + bean.getShareData().get(position).getShareText(), bean.getShareData().get(position).getUserPic(), "" + bean.getShareData().get(position).getLinkUrl(), "", "weixin");
                            } else if (bean.getShareData().get(position).getShareType().equals("wxtimeline")) {
                                // In this branch the linkUrl goes in the fifth argument and the
                                // fourth is empty, the other way round from the branches before
                                // and after.
                                bridge.share("" + bean.getShareData().get(position).getTitle(), "" + bean.getShareData().get(position).getShareText(), bean.getShareData().get(position).getUserPic(), "", "" + bean.getShareData().get(position).getLinkUrl(), "weixintmline");
                            } else if (bean.getShareData().get(position).getShareType().equals("qq")) {
                                bridge.share("" + bean.getShareData().get(position).getTitle(), "" + bean.getShareData().get(position).getShareText(), bean.getShareData().get(position).getUserPic(), "" + bean.getShareData().get(position).getLinkUrl(), "", "qq");
                            } else if (bean.getShareData().get(position).getShareType().equals("qrcode")) {
                                Logger.logError("mBean.shareData.get(position).linkUrl:" + bean.getShareData().get(position).getLinkUrl());
                                // This branch passes only the linkUrl, in the third slot where the
                                // other branches pass userPic, and uses the same target word as
                                // the first branch.
                                bridge.share("", "", bean.getShareData().get(position).getLinkUrl(), "", "", "weixin");
                            }
                        }
                    });
                }
                break;
            case VIEW_TYPE_3:
                if (holder instanceof BannerHolder) {

                    // These lists are final because the banner's click delegate below reads them
                    // after onBindViewHolder has returned.
                    final List<String> picUrls = new ArrayList<>();
                    List<String> tips = new ArrayList<>();
                    final List<String> openTypes = new ArrayList<>();
                    final List<String> linkUrls = new ArrayList<>();

                    // opentype, linkUrl and picUrl hold comma-separated values, one per banner page
                    if (bean.getOpentype().indexOf(",") > 0) {
                        // The split happens only when the first comma is past index 0, so ",x" is
                        // kept whole as a single entry. Example: "a,b," gives ["a", "b"], because
                        // String.split drops trailing empty strings.
                        String[] split = bean.getOpentype().split(",");
                        if (split.length > 0) {
                            for (String part : split) {
                                openTypes.add(part);
                            }
                        }
                    } else {
                        openTypes.add(bean.getOpentype());
                    }

                    if (bean.getLinkUrl().indexOf(",") > 0) {
                        String[] split = bean.getLinkUrl().split(",");
                        if (split.length > 0) {
                            for (String part : split) {
                                linkUrls.add(part);
                            }
                        }
                    } else {
                        linkUrls.add(bean.getLinkUrl());
                    }

                    // Each picture gets one empty tip, so tips is as long as picUrls when both are
                    // passed to setData.
                    if (bean.getPicUrl().indexOf(",") > 0) {
                        String[] split = bean.getPicUrl().split(",");
                        if (split.length > 0) {
                            for (String part : split) {
                                Logger.logVerbose(TAG, "picUrl = " + part);
                                picUrls.add(part);
                                tips.add("");
                            }
                        }
                    } else {
                        picUrls.add(bean.getPicUrl());
                        tips.add("");
                    }

                    // Autoplay is on only when there is more than one link and picture; with one the
                    // banner stays still.
                    if (linkUrls.size() > 1 && picUrls.size() > 1) {
                        ((BannerHolder) holder).banner.setAutoPlayAble(true);
                    } else {
                        ((BannerHolder) holder).banner.setAutoPlayAble(false);
                    }

                    ((BannerHolder) holder).banner.setTransitionEffect(TransitionEffect.Default);
                    ((BannerHolder) holder).banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                        @Override
                        public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                            // The model is the page's URL string; Glide loads it as a bitmap into
                            // the page's ImageView.
                            Glide.with(context).asBitmap().load(model).into(itemView);
                        }
                    });

                    ((BannerHolder) holder).banner.setData(picUrls, tips);
                    ((BannerHolder) holder).banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                        @Override
                        public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                            if (linkUrls != null) {
                                try {
                                    // A page with no matching link does nothing. Example: three
                                    // pictures but only two links, so a click on page 2 is
                                    // ignored.
                                    if (linkUrls.size() > position) {
                                        if (openTypes.size() > 0) {
                                            // Order matters here. An empty opentype opens the link
                                            // in a WebView first, then the named opentypes are
                                            // tried, and any other word opens a non-empty link in
                                            // a WebView. If openTypes is shorter than the page
                                            // index, this test fails and openTypes.get(position)
                                            // throws. Example: opentype "x," with links "u1,u2"
                                            // gives one opentype, so a click on page 1 ends in the
                                            // catch below.
                                            if (openTypes.size() > position && openTypes.get(position).equals("")) {
                                                // Every branch casts the context to Activity, so the
                                                // adapter must be built with an Activity for banner
                                                // clicks.
                                                UIHelper.Companion.getInstance().toWebView((Activity) context, linkUrls.get(position));
                                            } else if (openTypes.get(position).equals("taobao")) {
                                                UIHelper.Companion.getInstance().openTaobao((Activity) context, null, linkUrls.get(position));
                                            } else if (openTypes.get(position).equals("zhifubao")) {
                                                UIHelper.Companion.getInstance().copyAndOpenAlipay((Activity) context, "" + linkUrls.get(position));

                                            } else if (openTypes.get(position).equals("store")) {
                                                UIHelper.Companion.getInstance().toCollect((Activity) context);
                                            } else if (openTypes.get(position) != null && openTypes.get(position).equals("download")) {
                                                DownloadHelper helper = new DownloadHelper(context);
                                                helper.download("" + linkUrls.get(position), "tg");

                                            } else if (!"".equals(linkUrls.get(position))) {
                                                UIHelper.Companion.getInstance().toWebView((Activity) context, linkUrls.get(position));
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any failure while handling a banner click is printed and
                                    // swallowed, so the click just does nothing.
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                break;
            case VIEW_TYPE_4:
                if (holder instanceof MineMenuGroupHolder) {
                    // Unlike type 1, picUrl is passed to Glide as it is, without the "" prefix.
                    Glide.with(context).load(bean.getPicUrl()).into(((MineMenuGroupHolder) holder).mineMenuIcon);

                    // When the title object is null, the text, red dot and arrow are all reset
                    // below, so a recycled row shows none of its earlier state.
                    if (bean.getTitle() != null) {
                        if (bean.getTitle().getValue() != null) {
                            ((MineMenuGroupHolder) holder).mineMenuMenu1.setText(bean.getTitle().getValue());

                        } else {
                            ((MineMenuGroupHolder) holder).mineMenuMenu1.setText("");
                        }

                        // Only a redDotSign of exactly 1 shows the dot; 0 or any other value hides
                        // it.
                        if (bean.getRedDotSign() == 1) {
                            ((MineMenuGroupHolder) holder).mineMenuRedShape.setVisibility(View.VISIBLE);
                        } else {
                            ((MineMenuGroupHolder) holder).mineMenuRedShape.setVisibility(View.GONE);
                        }

                        if (bean.getLinkUrl() != null && !"".equals(bean.getLinkUrl())) {
                            ((MineMenuGroupHolder) holder).mineMenuArrow.setVisibility(View.VISIBLE);
                        } else {
                            ((MineMenuGroupHolder) holder).mineMenuArrow.setVisibility(View.GONE);
                        }

                    } else {
                        ((MineMenuGroupHolder) holder).mineMenuMenu1.setText("");
                        ((MineMenuGroupHolder) holder).mineMenuRedShape.setVisibility(View.GONE);
                        ((MineMenuGroupHolder) holder).mineMenuArrow.setVisibility(View.GONE);
                    }

                    // A null content object clears the text and sets the default grey, in the else
                    // branch below.
                    if (bean.getContent() != null) {
                        String content = bean.getContent().getValue();
                        String color = bean.getContent().getColor();

                        if (!(content == null) && !"".equals(content)) {
                            ((MineMenuGroupHolder) holder).mineMenuMenu2.setText(content);

                        } else {
                            ((MineMenuGroupHolder) holder).mineMenuMenu2.setText("");
                        }

                        // Falls back to the default grey so a recycled row does not keep a custom
                        // colour; a malformed colour, which Color.parseColor rejects, too.
                        if (!(color == null) && !"".equals(color)) {
                            try {
                                ((MineMenuGroupHolder) holder).mineMenuMenu2.setTextColor(Color.parseColor(color));
                            } catch (IllegalArgumentException e) {
                                ((MineMenuGroupHolder) holder).mineMenuMenu2.setTextColor(Color.parseColor("#949494"));
                            }

                        } else {
                            ((MineMenuGroupHolder) holder).mineMenuMenu2.setTextColor(Color.parseColor("#949494"));
                        }

                    } else {
                        ((MineMenuGroupHolder) holder).mineMenuMenu2.setTextColor(Color.parseColor("#949494"));
                        ((MineMenuGroupHolder) holder).mineMenuMenu2.setText("");
                    }
                    ((MineMenuGroupHolder) holder).mineMenuParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(v, position);
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives; the
        // RecyclerView then asks for no types or binds.
        return list == null ? 0 : list.size();
    }
}
