/*
 * Two independent groups of integer codes. The ACTION_ constants name login, share and favourite
 * actions (0 to 7), and the MShareType constants name kinds of shared content (1 to 8). The two
 * groups reuse values: 1 is both QQ login and text share. A code therefore means something only
 * within its own group.
 */
package com.evvenia.gup.sharesdk.model;

/**
 * The content-kind codes are plain static ints rather than final constants, so code anywhere can
 * reassign them at runtime.
 */
public final class MShareType {
    /** 用户资料相关 */
    public static final int ACTION_USER_INFO = 0;
    /** QQ登录 */
    public static final int ACTION_QQ_LOGIN = 1;
    /** QQ分享好友*/
    public static final int ACTION_QQ_SHARE = 2;
    /** QQ空间分享 */
    public static final int ACTION_QZONE_SHARE = 3;
    /** 微信登录 */
    public static final int ACTION_WX_LOGIN = 4;
    /** 微信分享好友*/
    public static final int ACTION_WX_SHARE = 5;
    /** 微信分享朋友圈 */
    public static final int ACTION_WXMOMENTS_SHARE = 6;
    /** 微信收藏 */
    public static final int ACTION_WX_FAVORITE = 7;

    /**分享:文本*/
    public static int MShareTypeText = 1;
    /**分享:图片*/
    public static int MShareTypeImage = 2;
    /**分享:网页*/
    public static int MShareTypeWebPage = 3;
    /**分享:应用 App*/
    public static int MShareTypeApp = 4;
    /**分享:音乐*/
    public static int MShareTypeAudio = 5;
    /**分享:视频*/
    public static int MShareTypeVideo = 6;
    /**分享:文件*/
    public static int MShareTypeFile = 7;
    /**微信分享:小程序*/
    public static int MShareTypeMiniProgram = 8;
}
