/*
 * Holds the content of one share: a title, text, link, free-form extras and a single media object.
 * setObjMedia looks at the media object's runtime type and stores it in the matching typed field,
 * along with a MediaType code. Readers check getObjMediaType first and then call the matching
 * getter. The class is abstract and declares Parcelable without implementing it, so concrete
 * subclasses must supply the parceling methods.
 */
package com.evvenia.gup.sharesdk.model;

import android.graphics.Bitmap;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分享参数实体
 *
 * 媒体对象类型：
 * 资源ID（R.drawable.xx） 类型4
 * ArrayList<String>imgUrlList 多图  类型5
 * 网络图片路径 path 类型3
 * 本地图片文件 file   类型2
 * Bitmap图片   类型1
 */
public abstract class InnerShareParams implements Parcelable{

    /**分享的标题*/
    protected String title;
    /**分享的文本*/
    protected String text;
    /**分享链接地址*/
    protected String url;
    /**媒体对象，图片、多图片、图片链接*/
    protected Object objMedia;
    /**媒体对象类型*/
    protected int objMediaType = -1;

    /**二进制图片*/
    protected Bitmap bitmap;
    /**文件图片*/
    protected File file;
    /**网络图片*/
    protected String netImgUrl;
    /**本地资源ID，如果有*/
    protected int resId = -1;
    /**多图地址，如果有*/
    protected ArrayList<String> imgList;
    /**扩展字段*/
    protected HashMap<String, Object> extraMap = new HashMap<String, Object>();

    /**
     * Codes stored in objMediaType. Until setObjMedia accepts an object, the field keeps its
     * initial -1.
     */
    public class MediaType {
        public static final int TYPE_BITMAP = 1;
        public static final int TYPE_FILE = 2;
        public static final int TYPE_NET_IMGURL = 3;
        public static final int TYPE_RES_ID = 4;
        public static final int TYPE_IMG_LIST = 5;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getText() {
        return text;
    }


    public void setText(String text) {
        this.text = text;
    }


    public String getUrl() {
        return url;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public Object getObjMedia() {
        return objMedia;
    }

    /**
     * Null and unrecognised types are ignored, so the previous media and code stay in place. Each
     * call sets only its own typed field and never clears fields set by an earlier call of another
     * type. For example, a Bitmap followed by a File leaves both getBitmap and getFile non-null,
     * with type 2. Any String counts as a network image address. Passing Integer 5 gives type 4
     * and resId 5.
     */
    public void setObjMedia(Object objMedia) {
        if (objMedia != null) {
            if (objMedia instanceof Bitmap) {
                this.objMediaType = MediaType.TYPE_BITMAP;
                this.bitmap = (Bitmap)objMedia;
                this.objMedia = objMedia;
            } else if (objMedia instanceof File) {
                this.objMediaType = MediaType.TYPE_FILE;
                this.file = (File)objMedia;
                this.objMedia = objMedia;
            } else if (objMedia instanceof String) {
                this.objMediaType =  MediaType.TYPE_NET_IMGURL;
                this.netImgUrl = (String)objMedia;
                this.objMedia = objMedia;
            } else if (objMedia instanceof Integer) {
                this.objMediaType = MediaType.TYPE_RES_ID;
                this.resId = (Integer)objMedia;
                this.objMedia = objMedia;
            } else if (objMedia instanceof ArrayList) {
                this.objMediaType = MediaType.TYPE_IMG_LIST;
                // Any ArrayList is taken as the image list. The cast does not check element types.
                this.imgList = (ArrayList<String>) objMedia;
                this.objMedia = objMedia;
            }
        }
    }

    public HashMap<String, Object> getExtraMap() {
        return extraMap;
    }

    /**
     * This replaces the map created with the object, so passing null makes getExtraMap return
     * null.
     */
    public void setExtraMap(HashMap<String, Object> extraMap) {
        this.extraMap = extraMap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public File getFile() {
        return file;
    }

    public String getNetImgUrl() {
        return netImgUrl;
    }

    /**
     * Returns -1 unless an Integer was passed to setObjMedia.
     */
    public int getResId() {
        return resId;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public int getObjMediaType() {
        return objMediaType;
    }
}
