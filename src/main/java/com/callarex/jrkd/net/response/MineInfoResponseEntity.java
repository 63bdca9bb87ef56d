/*
 * Deserialised reply for the mine tab, nested as datas, then userInfo and menu. userInfo holds the
 * avatar, the user code, a link and the account's money figures. menu holds a centre list and a
 * bottom list of rows. Coloured texts use ColorValueEntity: value in its color, between the plain
 * value_pre and value_next. No field here has a default, so any part the reply leaves out is null,
 * and each level needs a null check before the next.
 */
package com.callarex.jrkd.net.response;

import com.callarex.jrkd.entity.ColorValueEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The mine tab's data (INF_ME): the user's info and account, and the centre and bottom menus.
 */
public class MineInfoResponseEntity implements Serializable {

    private String ret;
    private String return_msg;
    /**
     * Null when the reply has no datas, so a failed call must be caught before getUserInfo or
     * getMenu.
     */
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean implements Serializable {
        private UserInfoBean userInfo;
        private MenuBean menu;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public MenuBean getMenu() {
            return menu;
        }

        public static class UserInfoBean implements Serializable {
            private String headurl;
            private String usercode;
            private String userLinkUrl;
            /**
             * Null when absent, so check it before reading income, account or todayAccount.
             */
            private AccountBean account;

            public String getHeadurl() {
                return headurl;
            }

            public String getUsercode() {
                return usercode;
            }

            public String getUserLinkUrl() {
                return userLinkUrl;
            }

            public AccountBean getAccount() {
                return account;
            }

            /** Total income, balance and today's income. */
            public static class AccountBean implements Serializable {
                private String income;
                private String account;
                /**
                 * The money values are strings and can be shown as sent, for example "1.50", with
                 * no number parsing.
                 */
                private String todayAccount;

                public String getIncome() {
                    return income;
                }

                public String getAccount() {
                    return account;
                }

                public String getTodayAccount() {
                    return todayAccount;
                }
            }
        }

        public static class MenuBean implements Serializable {
            /**
             * Centre and bottom entries share picUrl, title, linkUrl and opentype; bottom entries
             * add a type, texts, a red-dot flag and share data.
             */
            private List<CenterBean> center;
            private List<BottomBean> bottom;

            public List<CenterBean> getCenter() {
                return center;
            }

            public List<BottomBean> getBottom() {
                return bottom;
            }

            public static class CenterBean implements Serializable {
                private String picUrl;
                /**
                 * A coloured text, not a plain string; read getValue and getColor from it, and
                 * either may be null.
                 */
                private ColorValueEntity title;
                private String linkUrl;
                /**
                 * Sent as a string alongside linkUrl; both are null when absent.
                 */
                private String opentype;

                public String getPicUrl() {
                    return picUrl;
                }

                public ColorValueEntity getTitle() {
                    return title;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }

                public String getOpentype() {
                    return opentype;
                }
            }

            /**
             * type: 0 empty, 1 text row, 2 share grid, 3 banner (comma-separated picUrl, linkUrl
             * and opentype), 4 menu row with red dot.
             */
            public static class BottomBean implements Serializable {
                /**
                 * Chooses the row's layout from the codes listed above; a reply without type reads
                 * as 0, the empty row.
                 */
                private int type;
                /**
                 * For type 3 it holds several comma-separated values: "a.png,b.png" splits into
                 * two banners, the first picture going with the first link and opentype.
                 */
                private String picUrl;
                /**
                 * Three coloured texts for the row's title, content and title tip; any of them may
                 * be null.
                 */
                private ColorValueEntity title;
                private ColorValueEntity content;
                private ColorValueEntity titleTip;
                private String linkUrl;
                private String opentype;
                /**
                 * An int with no initialiser, so it reads as 0 when the reply leaves it out.
                 */
                private int redDotSign;
                /**
                 * Used by type 2 share grids, with one entry per share button; null on rows that
                 * carry none.
                 */
                private List<ShareDataBean> shareData;

                public int getType() {
                    return type;
                }

                public String getPicUrl() {
                    return picUrl;
                }

                public ColorValueEntity getTitle() {
                    return title;
                }

                public ColorValueEntity getContent() {
                    return content;
                }

                public ColorValueEntity getTitleTip() {
                    return titleTip;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }

                public String getOpentype() {
                    return opentype;
                }

                public int getRedDotSign() {
                    return redDotSign;
                }

                public List<ShareDataBean> getShareData() {
                    return shareData;
                }

                /** shareType: wxsingle, wxtimeline, qq or qrcode. */
                public static class ShareDataBean implements Serializable {
                    /**
                     * Each entry holds what one share button needs: its name, and the title, text,
                     * picture and link to share.
                     */
                    private String shareType;
                    private String name;
                    private String title;
                    private String shareText;
                    private String userPic;
                    private String linkUrl;

                    public String getShareType() {
                        return shareType;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public String getShareText() {
                        return shareText;
                    }

                    public String getUserPic() {
                        return userPic;
                    }

                    public String getLinkUrl() {
                        return linkUrl;
                    }
                }
            }
        }
    }
}
