/*
 * Models one page of an article feed as Gson reads it from JSON: a status envelope, a version
 * string, paging cursors in NextBean, ad slots in AdsBean, article rows in DatasBean, and a
 * TopFloatBean banner. The banner's text pieces are CharBean triples of bold, color and value.
 * Initializers set the value a field keeps when its key is absent. The lists and nested objects
 * have no initializer, so they are null when the reply omits them, and every reader must check
 * them before use. Each nested type is static and also implements Serializable.
 */
package com.callarex.jrkd.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ArticleListResponseEntity implements Serializable {

    /**
     * ret, err_code and return_msg default to empty text, so a reply missing them reads as ""
     * rather than null.
     */
    @SerializedName("ret")
    private String ret = "";
    @SerializedName("err_code")
    private String err_code = "";
    @SerializedName("return_msg")
    private String return_msg = "";
    /**
     * This field defaults to empty text and is only stored and returned; nothing in this class
     * compares it.
     */
    @SerializedName("version")
    private String version = "";

    /**
     * This is the cursor for the following request. It is null when the reply has no next object,
     * and in that case NextBean's own defaults never apply.
     */
    @SerializedName("next")
    private NextBean next;

    /**
     * Ads are kept apart from datas, and this class does no merging of ads into the article list,
     * so any interleaving happens in the caller.
     */
    @SerializedName("ads")
    private List<AdsBean> ads;

    /**
     * Article rows arrive in server order; this field is null, not an empty list, when the key is
     * missing.
     */
    @SerializedName("datas")
    private List<DatasBean> datas;

    /**
     * Gson matches fields by key, so declaring this field last has no effect on how the JSON is
     * read.
     */
    @SerializedName("topFloat")
    private TopFloatBean topFloat;

    public TopFloatBean getTopFloat() {
        return topFloat;
    }

    public void setTopFloat(TopFloatBean topFloat) {
        this.topFloat = topFloat;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getErr_code() {
        return err_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public NextBean getNext() {
        return next;
    }

    public void setNext(NextBean next) {
        this.next = next;
    }

    public List<AdsBean> getAds() {
        return ads;
    }

    public void setAds(List<AdsBean> ads) {
        this.ads = ads;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * The paging cursors are kept as Strings: start_id and last_time default to "0" and page
     * defaults to "1", so an empty next object yields "0", "0" and "1" rather than nulls.
     */
    public static class NextBean implements Serializable{
        @SerializedName("start_id")
        private String start_id = "0";
        @SerializedName("last_time")
        private String last_time = "0";
        @SerializedName("page")
        private String page = "1";

        public String getStart_id() {
            return start_id;
        }

        public void setStart_id(String start_id) {
            this.start_id = start_id;
        }

        public String getLast_time() {
            return last_time;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }
    }

    /**
     * The three ints default to 0, which is also what a missing key leaves in a primitive; the
     * String fields default to empty text.
     */
    public static class AdsBean implements Serializable{
        @SerializedName("ad_page")
        private int ad_page = 0;
        @SerializedName("ad_row")
        private int ad_row = 0;
        @SerializedName("open_type")
        private int open_type = 0;
        /**
         * image_model and api_type are free-form Strings; no value is checked against a known set
         * here.
         */
        @SerializedName("image_model")
        private String image_model = "";
        @SerializedName("api_type")
        private String api_type = "";
        @SerializedName("api_url")
        private String api_url = "";
        /**
         * api_param_0 and api_param_1 are two fixed slots, not a list, so Gson drops any further
         * parameter the server sends because no field matches its key.
         */
        @SerializedName("api_param_0")
        private String api_param_0 = "";
        @SerializedName("api_param_1")
        private String api_param_1 = "";

        public int getAd_page() {
            return ad_page;
        }

        public void setAd_page(int ad_page) {
            this.ad_page = ad_page;
        }

        public int getAd_row() {
            return ad_row;
        }

        public void setAd_row(int ad_row) {
            this.ad_row = ad_row;
        }

        public int getOpen_type() {
            return open_type;
        }

        public void setOpen_type(int open_type) {
            this.open_type = open_type;
        }

        public String getImage_model() {
            return image_model;
        }

        public void setImage_model(String image_model) {
            this.image_model = image_model;
        }

        public String getApi_type() {
            return api_type;
        }

        public void setApi_type(String api_type) {
            this.api_type = api_type;
        }

        public String getApi_url() {
            return api_url;
        }

        public void setApi_url(String api_url) {
            this.api_url = api_url;
        }

        public String getApi_param_0() {
            return api_param_0;
        }

        public void setApi_param_0(String api_param_0) {
            this.api_param_0 = api_param_0;
        }

        public String getApi_param_1() {
            return api_param_1;
        }

        public void setApi_param_1(String api_param_1) {
            this.api_param_1 = api_param_1;
        }
    }

    /**
     * Represents one article row. Most text fields default to empty strings and several flags
     * default to "0", but vistts has no initializer, so unlike its neighbours it reads as null
     * when its key is missing.
     */
    public static class DatasBean implements Serializable{
        @SerializedName("ad")
        private String ad = "";
        /**
         * This is an int, unlike most fields here, so an absent key leaves 0.
         */
        @SerializedName("art_id")
        private int art_id = 0;
        @SerializedName("art_title")
        private String art_title = "";
        @SerializedName("art_typeid")
        private String art_typeid = "";
        /**
         * art_share_domain, art_preview_domain and art_url are stored separately; no method here
         * joins them into one address.
         */
        @SerializedName("art_share_domain")
        private String art_share_domain = "";
        @SerializedName("art_preview_domain")
        private String art_preview_domain = "";
        @SerializedName("art_model")
        private String art_model = "";
        @SerializedName("art_url")
        private String art_url = "";
        /**
         * This String flag defaults to "0", so comparing it with "0" works even when the key is
         * missing.
         */
        @SerializedName("art_ad")
        private String art_ad = "0";
        /**
         * readprice and read_price are two separate JSON keys mapped to two fields with different
         * defaults, empty text here and "0" below; setting one never changes the other.
         */
        @SerializedName("readprice")
        private String readprice = "";
        /**
         * art_pic holds one String, not a list, so whatever the server packs into it arrives
         * unsplit.
         */
        @SerializedName("art_picmode")
        private String art_picmode = "";
        @SerializedName("art_pic")
        private String art_pic = "";
        @SerializedName("art_source")
        private String art_source = "";
        /**
         * comments is a String while allcomment is an int; they come from separate keys and
         * neither is derived from the other.
         */
        @SerializedName("comments")
        private String comments = "";
        @SerializedName("art_time")
        private String art_time = "";
        /**
         * With no initializer this field is null when its key is absent, so callers formatting it
         * must handle null, unlike the empty-string fields around it.
         */
        @SerializedName("vistts")
        private String vistts;
        /**
         * allup, allcomment and store are ints with no initializer, so they start at 0 and an
         * absent key leaves them at 0.
         */
        @SerializedName("allup")
        private int allup ;
        @SerializedName("allcomment")
        private int allcomment ;
        @SerializedName("store")
        private int store;
        /**
         * art_timestr comes from its own key next to art_time; neither setter derives one value
         * from the other.
         */
        @SerializedName("art_timestr")
        private String art_timestr = "";
        /**
         * The explicit 0 matches what an int has with no initializer, so a missing key and a
         * server-sent 0 look the same.
         */
        @SerializedName("allowcomment")
        private int allowcomment = 0;
        @SerializedName("art_typename")
        private String art_typename = "";
        /**
         * This bold is an int, while CharBean.bold is a String, so the two bold values cannot be
         * compared directly.
         */
        @SerializedName("bold")
        private int bold = 0;
        @SerializedName("read_desc")
        private String read_desc = "";
        @SerializedName("read_price")
        private String read_price = "0";
        @SerializedName("read_unit")
        private String read_unit = "";
        /**
         * All video fields are Strings, duration included, so any arithmetic on duration requires
         * parsing by the caller; the flags default to "0".
         */
        @SerializedName("articlevideo")
        private String articlevideo = "0";
        @SerializedName("videosource")
        private String videosource = "";
        @SerializedName("duration")
        private String duration = "";
        @SerializedName("video_top_ad")
        private String video_top_ad = "0";

        /**
         * This is the only field in this bean with no SerializedName key; it starts false, and
         * setReadOver is its one setter.
         */
        private boolean readOver = false;

        public String getVideo_top_ad() {
            return video_top_ad;
        }

        public void setVideo_top_ad(String video_top_ad) {
            this.video_top_ad = video_top_ad;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getArticlevideo() {
            return articlevideo;
        }

        public void setArticlevideo(String articlevideo) {
            this.articlevideo = articlevideo;
        }

        public String getVideosource() {
            return videosource;
        }

        public void setVideosource(String videosource) {
            this.videosource = videosource;
        }

        public int getBold() {
            return bold;
        }

        public void setBold(int bold) {
            this.bold = bold;
        }

        public String getRead_desc() {
            return read_desc;
        }

        public void setRead_desc(String read_desc) {
            this.read_desc = read_desc;
        }

        public String getRead_price() {
            return read_price;
        }

        public void setRead_price(String read_price) {
            this.read_price = read_price;
        }

        public String getRead_unit() {
            return read_unit;
        }

        public void setRead_unit(String read_unit) {
            this.read_unit = read_unit;
        }

        /**
         * The boolean getter uses the is prefix, so bean tools see the property as readOver.
         */
        public boolean isReadOver() {
            return readOver;
        }

        public void setReadOver(boolean readOver) {
            this.readOver = readOver;
        }

        public String getAd() {
            return ad;
        }

        public void setAd(String ad) {
            this.ad = ad;
        }

        public int getArt_id() {
            return art_id;
        }

        public void setArt_id(int art_id) {
            this.art_id = art_id;
        }

        public String getArt_title() {
            return art_title;
        }

        public void setArt_title(String art_title) {
            this.art_title = art_title;
        }

        public String getArt_typeid() {
            return art_typeid;
        }

        public void setArt_typeid(String art_typeid) {
            this.art_typeid = art_typeid;
        }

        public String getArt_share_domain() {
            return art_share_domain;
        }

        public void setArt_share_domain(String art_share_domain) {
            this.art_share_domain = art_share_domain;
        }

        public String getArt_preview_domain() {
            return art_preview_domain;
        }

        public void setArt_preview_domain(String art_preview_domain) {
            this.art_preview_domain = art_preview_domain;
        }

        public String getArt_model() {
            return art_model;
        }

        public void setArt_model(String art_model) {
            this.art_model = art_model;
        }

        public String getArt_url() {
            return art_url;
        }

        public void setArt_url(String art_url) {
            this.art_url = art_url;
        }

        public String getArt_ad() {
            return art_ad;
        }

        public void setArt_ad(String art_ad) {
            this.art_ad = art_ad;
        }

        public String getReadprice() {
            return readprice;
        }

        public void setReadprice(String readprice) {
            this.readprice = readprice;
        }

        public String getArt_picmode() {
            return art_picmode;
        }

        public void setArt_picmode(String art_picmode) {
            this.art_picmode = art_picmode;
        }

        public String getArt_pic() {
            return art_pic;
        }

        public void setArt_pic(String art_pic) {
            this.art_pic = art_pic;
        }

        public String getArt_source() {
            return art_source;
        }

        public void setArt_source(String art_source) {
            this.art_source = art_source;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getArt_time() {
            return art_time;
        }

        public void setArt_time(String art_time) {
            this.art_time = art_time;
        }

        public String getVistts() {
            return vistts;
        }

        public void setVistts(String vistts) {
            this.vistts = vistts;
        }

        public int getAllup() {
            return allup;
        }

        public void setAllup(int allup) {
            this.allup = allup;
        }

        public int getAllcomment() {
            return allcomment;
        }

        public void setAllcomment(int allcomment) {
            this.allcomment = allcomment;
        }

        public int getStore() {
            return store;
        }

        public void setStore(int store) {
            this.store = store;
        }

        public String getArt_timestr() {
            return art_timestr;
        }

        public void setArt_timestr(String art_timestr) {
            this.art_timestr = art_timestr;
        }

        public int getAllowcomment() {
            return allowcomment;
        }

        public void setAllowcomment(int allowcomment) {
            this.allowcomment = allowcomment;
        }

        public String getArt_typename() {
            return art_typename;
        }

        public void setArt_typename(String art_typename) {
            this.art_typename = art_typename;
        }
    }

    /**
     * Banner data comes in four nested parts plus an image and a link. expand, collapse, income
     * and content have no defaults, so each is null when absent and must be checked before its
     * CharBeans are read.
     */
    public static class TopFloatBean implements Serializable{

        @SerializedName("expand")
        private ExpandBean expand;
        @SerializedName("collapse")
        private CollapseBean collapse;
        @SerializedName("income")
        private IncomeBean income;
        /**
         * This default is used only when picUrl is missing from the JSON; a reply that sends the
         * key replaces it, and so can setPicUrl.
         */
        @SerializedName("picUrl")
        private String picUrl =" http://float-img.example/ssy/weixin20/resource-xdz/img/top_rec_float.png?1=1";
        /**
         * linkUrl has no default, so it is null when absent, unlike picUrl.
         */
        @SerializedName("linkUrl")
        private String linkUrl;
        @SerializedName("content")
        private ContentBean content;

        public ExpandBean getExpand() {
            return expand;
        }

        public void setExpand(ExpandBean expand) {
            this.expand = expand;
        }

        public CollapseBean getCollapse() {
            return collapse;
        }

        public void setCollapse(CollapseBean collapse) {
            this.collapse = collapse;
        }

        public IncomeBean getIncome() {
            return income;
        }

        public void setIncome(IncomeBean income) {
            this.income = income;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

    }

    /**
     * Holds five text pieces, each a CharBean carrying its own bold, color and value; any of them
     * can be null if the server leaves it out.
     */
    public static class ExpandBean implements Serializable{

        /**
         * title holds a CharBean object, not plain text, so Gson fails to parse a plain string
         * sent under this key.
         */
        @SerializedName("title")
        private CharBean title;
        @SerializedName("artName")
        private CharBean artName;
        @SerializedName("visits")
        private CharBean visits;
        @SerializedName("unit")
        private CharBean unit;
        @SerializedName("time")
        private CharBean time;

        public CharBean getTitle() {
            return title;
        }

        public void setTitle(CharBean title) {
            this.title = title;
        }

        public CharBean getArtName() {
            return artName;
        }

        public void setArtName(CharBean artName) {
            this.artName = artName;
        }

        public CharBean getVisits() {
            return visits;
        }

        public void setVisits(CharBean visits) {
            this.visits = visits;
        }

        public CharBean getUnit() {
            return unit;
        }

        public void setUnit(CharBean unit) {
            this.unit = unit;
        }

        public CharBean getTime() {
            return time;
        }

        public void setTime(CharBean time) {
            this.time = time;
        }
    }

    /**
     * Holds three CharBean pieces. The today, desc and go keys repeat in ContentBean, but the two
     * classes are separate and share no values.
     */
    public static class CollapseBean implements Serializable{

        @SerializedName("today")
        private CharBean today;
        @SerializedName("desc")
        private CharBean desc;
        @SerializedName("go")
        private CharBean go;

        public CharBean getToday() {
            return today;
        }

        public void setToday(CharBean today) {
            this.today = today;
        }

        public CharBean getDesc() {
            return desc;
        }

        public void setDesc(CharBean desc) {
            this.desc = desc;
        }

        public CharBean getGo() {
            return go;
        }

        public void setGo(CharBean go) {
            this.go = go;
        }
    }

    /**
     * Holds two CharBean pieces, price and unit; price stays a CharBean of Strings, so nothing
     * here treats it as a number.
     */
    public static class IncomeBean implements Serializable{

        @SerializedName("price")
        private CharBean price;
        @SerializedName("unit")
        private CharBean unit;

        public CharBean getPrice() {
            return price;
        }

        public void setPrice(CharBean price) {
            this.price = price;
        }

        public CharBean getUnit() {
            return unit;
        }

        public void setUnit(CharBean unit) {
            this.unit = unit;
        }
    }

    /**
     * Carries the keys of CollapseBean and IncomeBean combined, five CharBeans in all, in one
     * object; TopFloatBean holds it alongside those two, and each part is parsed independently.
     */
    public static class ContentBean implements Serializable{

        @SerializedName("today")
        private CharBean today;
        @SerializedName("desc")
        private CharBean desc;
        @SerializedName("price")
        private CharBean price;
        @SerializedName("unit")
        private CharBean unit;
        @SerializedName("go")
        private CharBean go;

        public CharBean getToday() {
            return today;
        }

        public void setToday(CharBean today) {
            this.today = today;
        }

        public CharBean getDesc() {
            return desc;
        }

        public void setDesc(CharBean desc) {
            this.desc = desc;
        }

        public CharBean getPrice() {
            return price;
        }

        public void setPrice(CharBean price) {
            this.price = price;
        }

        public CharBean getUnit() {
            return unit;
        }

        public void setUnit(CharBean unit) {
            this.unit = unit;
        }

        public CharBean getGo() {
            return go;
        }

        public void setGo(CharBean go) {
            this.go = go;
        }
    }

    /**
     * This is the leaf of the banner tree. bold, color and value are Strings with no defaults, so
     * each is null when its key is missing, and nothing here converts bold to a flag or checks the
     * color format.
     */
    public static class CharBean implements Serializable{

        /**
         * Because bold is text that may be null, a check such as "1".equals(getBold()) handles the
         * missing-key case, while getBold().equals(...) would throw.
         */
        @SerializedName("bold")
        private String bold;
        @SerializedName("color")
        private String color;
        @SerializedName("value")
        private String value;

        public String getBold() {
            return bold;
        }

        public void setBold(String bold) {
            this.bold = bold;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
