/*
 * Makes share parameters Parcelable so they can be passed between Android components. The
 * constructor reads fields in exactly the order writeToParcel writes them: title, text, url, the
 * extra map, and then a media type code that decides which single media field follows. CREATOR is
 * the entry point Android uses to rebuild an instance from a parcel.
 */
package com.evvenia.gup.sharesdk;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.evvenia.gup.sharesdk.model.InnerShareParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 封装类 ShareParams
 */
public class MShareParams extends InnerShareParams {

    public MShareParams() {
    }

    /**
     * Reading must mirror writeToParcel step for step; a field added on one side only would shift
     * every later read.
     */
    protected MShareParams(Parcel in) {
        title = in.readString();
        text = in.readString();
        url = in.readString();
        extraMap = (HashMap) in.readSerializable();
        // The type read here selects the one media field that follows. For a type that matches
        // none of the branches, nothing more is read and every media field keeps its default.
        objMediaType = in.readInt();

        // 媒体类型：1 位图，2 本地文件，3 网络图片，4 资源图片，5 本地图片列表
        if (objMediaType == MediaType.TYPE_BITMAP) {
            bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        } else if (objMediaType == MediaType.TYPE_FILE) {
            file = (File) in.readSerializable();
        } else if (objMediaType == MediaType.TYPE_NET_IMGURL) {
            netImgUrl = in.readString();
        } else if (objMediaType == MediaType.TYPE_RES_ID) {
            resId = in.readInt();
        } else if (objMediaType == MediaType.TYPE_IMG_LIST) {
            imgList = in.createStringArrayList();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(url);
        dest.writeSerializable(extraMap);
        dest.writeInt(objMediaType);

        // Only the media field that matches objMediaType is written. For example, with
        // TYPE_NET_IMGURL the parcel holds title, text, url, extraMap, the type and then
        // netImgUrl, and bitmap or file are dropped even if they are set.
        if (objMediaType == MediaType.TYPE_BITMAP) {
            dest.writeParcelable(bitmap, flags);
        } else if (objMediaType == MediaType.TYPE_FILE) {
            dest.writeSerializable(file);
        } else if (objMediaType == MediaType.TYPE_NET_IMGURL) {
            dest.writeString(netImgUrl);
        } else if (objMediaType == MediaType.TYPE_RES_ID) {
            dest.writeInt(resId);
        } else if (objMediaType == MediaType.TYPE_IMG_LIST) {
            dest.writeStringList(imgList);
        }
    }

    public static final Parcelable.Creator<MShareParams> CREATOR = new Parcelable.Creator<MShareParams>() {
        @Override
        public MShareParams createFromParcel(Parcel source) {
            return new MShareParams(source);
        }

        @Override
        public MShareParams[] newArray(int size) {
            return new MShareParams[size];
        }
    };
}
